/*
 * Fetches comment JSON with HttpClient GETs, parses it with NewsComment.objectFromData and pushes
 * the rows to the view. Every path hands over a list and never null, so the view can always end
 * its loading state. Only loadComments reports paging state and errors; a failed hot-comment load
 * shows up only as an empty list.
 */
package com.raltetix.news.changchunrb.comment.presenter;

import com.raltetix.news.changchunrb.comment.bean.NewsComment;
import com.raltetix.news.changchunrb.comment.view.CommentDataView;
import com.raltetix.news.changchunrb.core.network.upload.HttpClient;
import com.raltetix.news.changchunrb.digital.callback.RequestCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads hot comments and pages of normal comments from the given URLs. A failed or unreadable
 * answer gives an empty list, so the view still learns that the load ended.
 */
public class CommentDataPresenter {
    private CommentDataView view;

    public CommentDataPresenter(CommentDataView view) {
        this.view = view;
    }

    public void loadHotComments(String url) {
        HttpClient.getInstance().get(url, new RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                view.getHotCommentsData(listOf(NewsComment.objectFromData(result)));
            }

            @Override
            public void onFailure(String result) {
                view.getHotCommentsData(new ArrayList<NewsComment.ListEntity>());
            }
        });
    }

    public void loadComments(String url) {
        HttpClient.getInstance().get(url, new RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                NewsComment comments = NewsComment.objectFromData(result);
                view.getNomalCommentsData(listOf(comments));
                // Paging state goes out only after a parsed answer and after the rows, so an
                // unreadable answer leaves the view's hasMore and lastFileId unchanged.
                if (comments != null) view.setHasMoretData(comments.isHasMore(), comments.getLastFileID());
            }

            @Override
            public void onFailure(String result) {
                view.getNomalCommentsData(new ArrayList<NewsComment.ListEntity>());
                // The empty list is sent first, so the view's row handler runs on failure as well.
                view.showError(result);
            }
        });
    }

    /**
     * A null page, or a page without "list", becomes an empty list; for example, the answers ""
     * and {"hasMore":false} both give an empty list.
     */
    private static List<NewsComment.ListEntity> listOf(NewsComment comments) {
        return comments != null && comments.getList() != null ? comments.getList() : new ArrayList<NewsComment.ListEntity>();
    }
}
