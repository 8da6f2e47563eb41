/*
 * Callbacks for the paged comment list. The presenter reports its loading state and whether
 * another page exists, then delivers either a first page that replaces the list or a further page
 * that is appended.
 */
package com.raltetix.news.changchunrb.memberCenter.view;

import com.raltetix.news.changchunrb.memberCenter.beans.MyComment;
import com.raltetix.news.changchunrb.welcome.view.base.LoadingView;

import java.util.ArrayList;

/**
 * My-comments list. The data callbacks may get null when a page is empty.
 */
public interface CommentView extends LoadingView {
    void setLoadState(boolean isRefreshing, boolean isLoadingMore);
    void setHasMore(boolean hasMore);
    void showRefreshData(ArrayList<MyComment.ListEntity> list);
    void showMoreData(ArrayList<MyComment.ListEntity> list);
}
