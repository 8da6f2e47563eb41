/*
 * Shows one article's comments as text rows and pages through them with CommentDataPresenter,
 * acting as its CommentDataView. onCreateView starts the first load through refreshComments, and
 * scrolling to the last row asks for the next page while the server reports more. isLoading,
 * isRefresh, hasMore and lastFileId are the shared paging state: loadComments sets isLoading,
 * getNomalCommentsData clears it and applies the rows, and setHasMoretData stores where the next
 * page starts.
 */
package com.raltetix.news.changchunrb.comment.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.raltetix.news.changchunrb.R;
import com.raltetix.news.changchunrb.comment.bean.NewsComment;
import com.raltetix.news.changchunrb.comment.presenter.CommentDataPresenter;
import com.raltetix.news.changchunrb.comment.view.CommentDataView;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments tab: pages of the comments on arguments "newsid"/"sourceType", newest first,
 * loading the next page at the end of the list.
 */
public class CommentListFragment extends Fragment implements CommentDataView {
    private CommentDataPresenter presenter;
    private ListView listView;
    private TextView emptyView;
    private ArrayAdapter<String> adapter;
    /**
     * "0" asks for the first page; each parsed answer replaces it with the server's lastFileID.
     */
    private String lastFileId = "0";
    /**
     * Stays false until an answer says otherwise, so no scroll load happens before the first page
     * arrives.
     */
    private boolean hasMore;
    private boolean isLoading;
    /**
     * True from a refresh request until its answer arrives, so that answer replaces the rows
     * instead of being appended.
     */
    private boolean isRefresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.detail_comment_list_fragment, container, false);
        listView = (ListView) root.findViewById(R.id.detail_comment_list);
        emptyView = (TextView) root.findViewById(R.id.detail_comment_empty);
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: with 20 rows and rows 15 to 19 visible, 15 + 5 >= 20 and a load starts.
                // isLoading blocks a second request while one is pending, and totalItemCount > 0
                // skips the empty list.
                if (hasMore && !isLoading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadComments();
                }
            }
        });
        // The presenter has to exist before refreshComments, which returns early while it is null.
        presenter = new CommentDataPresenter(this);
        refreshComments();
        return root;
    }

    private void loadComments() {
        isLoading = true;
        Bundle args = getArguments();
        // rowNumber is 0 for a refresh and the current row count for a next page, e.g. 20 after a
        // first page of 20 rows. The arguments must hold "newsid" and "sourceType".
        presenter.loadComments("https://h5.news-platform.example/api/getComments?" + getString(R.string.sid)
                + "&rootID=" + args.getInt("newsid") + "&sourceType=" + args.getInt("sourceType")
                + "&lastFileID=" + lastFileId + "&rowNumber=" + (isRefresh ? 0 : adapter.getCount()));
    }

    /** Reloads the first page (after a comment was submitted). */
    public void refreshComments() {
        // Before onCreateView there is no presenter, so a refresh requested then does nothing; the
        // first load comes from onCreateView instead.
        if (presenter == null) return;
        isRefresh = true;
        lastFileId = "0";
        loadComments();
    }

    public void scrollToTop() {
        if (listView != null) listView.setSelection(0);
    }

    /**
     * This fragment never loads hot comments, so the callback does nothing.
     */
    @Override
    public void getHotCommentsData(List<NewsComment.ListEntity> data) {
    }

    @Override
    public void getNomalCommentsData(List<NewsComment.ListEntity> data) {
        // Cleared on every answer, including the empty list the presenter sends after a failure,
        // so scroll paging can start again.
        isLoading = false;
        if (isRefresh) adapter.clear();
        isRefresh = false;
        for (NewsComment.ListEntity comment : data) {
            // Each row is the user name and the content joined by a full-width colon.
            adapter.add(comment.getUserName() + "：" + comment.getContent());
        }
        emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setHasMoretData(boolean hasMore, String lastFileId) {
        this.hasMore = hasMore;
        this.lastFileId = lastFileId;
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showError(String message) {
    }

    @Override
    public void showNetError() {
    }
}
