/*
 * onInitData asks ColumnsPresenter for this column and its sub-columns; getServiceViewPagerColumns
 * adds the grid header once, sets a NewsAdapter over dataList and has ArticlePresenter load the
 * first page. Pages come back through setHasNextPage and getServiceNewListData, and the scroll
 * listener requests the next page once the end of the list is visible. isLoadMore marks a paging
 * request in flight: it blocks duplicate requests and tells getServiceNewListData to append
 * instead of replace.
 */
package com.raltetix.news.changchunrb.home.ui.service;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltetix.news.changchunrb.R;
import com.raltetix.news.changchunrb.base.BaseFragment;
import com.raltetix.news.changchunrb.bean.Column;
import com.raltetix.news.changchunrb.bean.NewColumn;
import com.raltetix.news.changchunrb.bean.NewColumnConverter;
import com.raltetix.news.changchunrb.home.column.ArticlePresenter;
import com.raltetix.news.changchunrb.home.column.ColumnsPresenter;
import com.raltetix.news.changchunrb.home.ui.adapter.NewsAdapter;
import com.raltetix.news.changchunrb.home.view.ArticleView;
import com.raltetix.news.changchunrb.home.view.ServiceColumnsView;
import com.raltetix.news.changchunrb.widget.ViewPagerGridView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 服务栏目页：上方是服务子栏目的宫格（ColumnsPresenter），下方是本栏目的文章列表（ArticlePresenter），
 * 滑到底部加载下一页。栏目 ID 来自参数 thisAttID；没有参数时（ServiceComonActivityK）取页面的 column。
 */
public class HomeServiceFragment extends BaseFragment implements ServiceColumnsView, ArticleView {

    private int thisAttID;
    private ListView listView;
    private TextView emptyView;
    /**
     * Set once the grid header is added; with a header the page never shows the empty text.
     */
    private boolean hasHeader;
    private NewsAdapter adapter;
    private ArticlePresenter articlePresenter;
    private ArrayList<HashMap<String, String>> dataList = new ArrayList<>();
    /**
     * Set by setHasNextPage together with lastFileID, which seeds the next page request.
     */
    private boolean hasNextPage;
    private int lastFileID;
    private boolean isLoadMore;

    @Override
    protected int getLayoutId() {
        return R.layout.page_home_service;
    }

    @Override
    protected void readArguments(Bundle arguments) {
        Column hostColumn = (Column) getActivity().getIntent().getSerializableExtra("column");
        // Default ID from the host activity's "column" extra, or 0 without one.
        thisAttID = arguments.getInt("thisAttID", hostColumn != null ? hostColumn.columnId : 0);
    }

    @Override
    protected void initView() {
        listView = (ListView) rootView.findViewById(R.id.page_service_list);
        emptyView = (TextView) rootView.findViewById(R.id.page_service_empty);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last row is visible, e.g. first 10 plus 8 visible reaches a total
                // of 18. hasNextPage stays false until setHasNextPage, so no request is made
                // before articlePresenter exists.
                if (hasNextPage && !isLoadMore && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    isLoadMore = true;
                    // The last file ID and the current count give the paging position.
                    articlePresenter.loadArticles(thisAttID, lastFileID, dataList.size());
                }
            }
        });
    }

    @Override
    protected void onInitData() {
        new ColumnsPresenter(mContext, "" + thisAttID, this).load();
    }

    @Override
    public void getServiceViewPagerColumns(NewColumn column, ArrayList<NewColumn> columns) {
        // A null column shows a network error and no articles are requested.
        if (column == null) {
            showEmpty(getString(R.string.network_error));
            return;
        }
        ArrayList<NewColumn> visibleColumns = new ArrayList<>();
        for (NewColumn subColumn : columns) {
            if (subColumn.isHide == 0) {
                visibleColumns.add(subColumn);
            }
        }
        // hasHeader keeps a repeated callback from adding a second header.
        if (!hasHeader && visibleColumns.size() > 0) {
            int showCols = 4;
            try {
                // keyword holds JSON; a missing key or unparseable keyword keeps 4.
                showCols = new JSONObject(column.keyword).optInt("showCols", 4);
            } catch (Exception e) {
            }
            // Values out of range fall back to 4: showCols 6 or 0 gives 4, 3 stays 3.
            listView.addHeaderView(new ViewPagerGridView(mActivity, visibleColumns, showCols > 4 || showCols <= 0 ? 4 : showCols));
            hasHeader = true;
        }
        Column serviceColumn = NewColumnConverter.convert(column);
        adapter = new NewsAdapter(mActivity, dataList, 0, serviceColumn);
        listView.setAdapter(adapter);
        articlePresenter = new ArticlePresenter(this, serviceColumn);
        // Offset 0 and count 0 ask for the first page; isLoadMore is false, so its answer replaces
        // dataList.
        articlePresenter.loadArticles(thisAttID, 0, 0);
    }

    @Override
    public void setHasNextPage(boolean hasNext, int lastFileID) {
        this.hasNextPage = hasNext;
        this.lastFileID = lastFileID;
    }

    @Override
    public void getServiceNewListData(ArrayList<HashMap<String, String>> list) {
        // A first-page answer replaces the list; a paging answer appends to it.
        if (!isLoadMore) {
            dataList.clear();
        }
        isLoadMore = false;
        dataList.addAll(list);
        adapter.setData(dataList);
        adapter.notifyDataSetChanged();
        // The empty text shows only with no articles and no header; with a header the grid alone
        // fills the page.
        if (dataList.isEmpty() && !hasHeader) {
            showEmpty(getString(R.string.sub_detail_no_data));
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(String errorMsg) {
        // Clearing the flag lets a later scroll retry the page.
        isLoadMore = false;
        if (dataList.isEmpty() && !hasHeader) {
            showEmpty(getString(R.string.network_error));
        }
    }

    private void showEmpty(String text) {
        emptyView.setText(text);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (articlePresenter != null) {
            // articlePresenter is null when the column never loaded.
            articlePresenter.release();
        }
    }
}
