/*
 * Callbacks that CommentDataPresenter uses to hand over hot comments, pages of normal comments and
 * the paging state, on top of the LoadingView methods.
 */
package com.raltetix.news.changchunrb.comment.view;

import com.raltetix.news.changchunrb.comment.bean.NewsComment;
import com.raltetix.news.changchunrb.welcome.view.base.LoadingView;

import java.util.List;

public interface CommentDataView extends LoadingView {
    void getHotCommentsData(List<NewsComment.ListEntity> data);
    void getNomalCommentsData(List<NewsComment.ListEntity> data);
    void setHasMoretData(boolean hasMore, String lastFileId);
}
