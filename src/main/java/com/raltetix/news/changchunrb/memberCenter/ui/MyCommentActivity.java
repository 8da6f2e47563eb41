/*
 * Shows the logged-in user's comments page by page through CommentPresenter, which calls back
 * through the CommentView methods here. initView builds the list and a scroll listener, and
 * initData creates and starts the presenter. The presenter's callbacks set the loading and
 * has-more flags that decide when scrolling asks for the next page. Refresh data replaces the
 * list; more data appends to it.
 */
package com.raltetix.news.changchunrb.memberCenter.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.raltetix.news.changchunrb.R;
import com.raltetix.news.changchunrb.base.BaseActivity;
import com.raltetix.news.changchunrb.memberCenter.beans.Account;
import com.raltetix.news.changchunrb.memberCenter.beans.MyComment;
import com.raltetix.news.changchunrb.memberCenter.presenter.CommentPresenter;
import com.raltetix.news.changchunrb.memberCenter.view.CommentView;
import com.raltetix.news.changchunrb.util.StringUtils;
import com.raltetix.news.changchunrb.util.ToastUtils;

import java.util.ArrayList;

/**
 * The logged-in user's comments through CommentPresenter, a page of 20 at a time; the next page
 * loads when the list reaches its end.
 */
public class MyCommentActivity extends BaseActivity implements CommentView {

    private final ArrayList<MyComment.ListEntity> comments = new ArrayList<>();
    private ArrayAdapter<MyComment.ListEntity> adapter;
    private TextView emptyView;
    private CommentPresenter presenter;
    private int pageIndex = 0;
    /**
     * Starts false, so the scroll listener cannot call the presenter before initData has created
     * it.
     */
    private boolean hasMore = false;
    /**
     * Set by setLoadState and cleared by hideLoading. onScroll fires many times per gesture, and
     * this flag keeps it from asking for the same page twice.
     */
    private boolean loading = false;

    @Override
    protected int getLayoutId() {
        return R.layout.member_list;
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.home_uc_my_comment);
    }

    @Override
    protected void initView() {
        emptyView = (TextView) findViewById(R.id.member_list_empty);
        ListView listView = (ListView) findViewById(R.id.member_list);
        adapter = new ArrayAdapter<MyComment.ListEntity>(this, android.R.layout.simple_list_item_2, android.R.id.text1, comments) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                MyComment.ListEntity comment = getItem(position);
                ((TextView) row.findViewById(android.R.id.text1)).setText(comment.getContent());
                ((TextView) row.findViewById(android.R.id.text2)).setText(comment.getTopic() + "  " + comment.getCreateTime());
                return row;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last row is visible: first 12, visible 8, total 20 gives 20 >=
                // 20. totalItemCount > 0 keeps an empty list from triggering.
                if (hasMore && !loading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    // Pre-increment: from pageIndex 0 the first request asks for page 1.
                    presenter.loadMore(++pageIndex);
                }
            }
        });
    }

    @Override
    protected void initData() {
        Account account = getAccountInfo();
        // Without a stored account the presenter gets an empty uid.
        presenter = new CommentPresenter(this, readApp, this, account != null ? String.valueOf(account.getUid()) : "");
        presenter.start();
    }

    @Override
    public void setLoadState(boolean isRefreshing, boolean isLoadingMore) {
        loading = isRefreshing || isLoadingMore;
    }

    @Override
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    @Override
    public void showRefreshData(ArrayList<MyComment.ListEntity> list) {
        comments.clear();
        // Clearing first and then reusing the append path keeps one place that notifies the
        // adapter and toggles the empty view; a null list leaves the list empty.
        showMoreData(list);
    }

    @Override
    public void showMoreData(ArrayList<MyComment.ListEntity> list) {
        if (list != null) {
            comments.addAll(list);
        }
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
        loading = false;
    }

    @Override
    public void showNetError() {
    }

    @Override
    public void showError(String msg) {
        // An empty message falls back to the generic network-error text.
        ToastUtils.show(mContext, StringUtils.isEmpty(msg) ? getString(R.string.base_check_net_error) : msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.cancelRequest();
    }
}
