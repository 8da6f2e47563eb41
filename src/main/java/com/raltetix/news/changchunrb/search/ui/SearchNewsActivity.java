/*
 * Search screen: the trimmed keyword from the edit text goes to SearchPresenter through either the
 * keyboard's search action or the search button. Results come back through loadSearchData into
 * mData, the list behind SearchNewsAdapter. onMyGetBootom requests the next page from offset
 * mData.size() while the last page was full. The inherited isFirst flag marks a fresh search,
 * which decides whether mData is replaced and whether the loading mask shows. Tapping a row opens
 * it through ArticleNavigator according to its articleType, and onDestroy detaches the presenter.
 */
package com.raltetix.news.changchunrb.search.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.raltetix.news.changchunrb.R;
import com.raltetix.news.changchunrb.base.NewsListBaseActivity;
import com.raltetix.news.changchunrb.common.ArticleNavigator;
import com.raltetix.news.changchunrb.common.MapUtils;
import com.raltetix.news.changchunrb.search.SearchNewsAdapter;
import com.raltetix.news.changchunrb.search.presenter.SearchPresenter;
import com.raltetix.news.changchunrb.search.view.SearchView;
import com.raltetix.news.changchunrb.util.KeyboardHelper;
import com.raltetix.news.changchunrb.util.LogUtil;
import com.raltetix.news.changchunrb.util.ToastUtils;
import com.raltetix.news.changchunrb.widget.ListViewOfNews;
import com.raltetix.news.changchunrb.widget.TypefaceEditText;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchNewsActivity extends NewsListBaseActivity implements TextView.OnEditorActionListener,
        NewsListBaseActivity.ListLoadListener, SearchView {
    @Bind(R.id.bt_search_searchbt)
    ImageView btSearchSearchbt;
    @Bind(R.id.et_search_keyword)
    TypefaceEditText etSearchKeyword;
    @Bind(R.id.bt_search_clearbt)
    ImageView btSearchClearbt;
    @Bind(R.id.lv_search_searchresult)
    ListViewOfNews lvSearchSearchresult;
    @Bind(R.id.tv_no_data)
    TextView tvNoData;
    @Bind(R.id.ll_search_loading_mask)
    LinearLayout llSearchLoadingMask;

    private Bundle savedState = null;

    private SearchPresenter presenter = null;

    private SearchNewsAdapter adapter;
    private String keyword;

    /**
     * This is the one list the adapter reads, handed over in initAdapter. It is cleared on a new
     * search and grows by each page.
     */
    public ArrayList<HashMap<String, String>> mData = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void leftMoveEvent() {
    }

    @Override
    public void rightMoveEvent() {
        finish();
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected String getActivityTitle() {
        return getResources().getString(R.string.base_search);
    }

    @Override
    protected void initExtras(Bundle extras) {
        savedState = extras;
    }

    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    @Override
    protected boolean isFootViewEnabled() {
        return false;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    private KeyboardHelper keyboardHelper;

    @Override
    protected void initViews() {
        keyboardHelper = KeyboardHelper.create(etSearchKeyword);
        etSearchKeyword.setOnEditorActionListener(this);
        setListView(lvSearchSearchresult, this);
        initAdapter();
        lvSearchSearchresult.setOnItemClickListener(new ItemClickListener());
    }

    @Override
    protected void initData() {
        super.initData();
        presenter = new SearchPresenter(context, this);
    }

    private class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Rows are read one place back from the click position, so position 1 opens mData[0].
            HashMap<String, String> item = mData.get(position - 1);
            LogUtil.log(TAG, TAG + "-onClick: " + item.toString());
            String articleType = MapUtils.getString(item, "articleType");

            // Types 0, 2 and 7 open as an article, 1 as an image article, 3 as a special and 6 as
            // live. Types 4, 8 and 99 open as a link that is passed the type, and any other type
            // does nothing.
            if (articleType.equalsIgnoreCase("0") || articleType.equalsIgnoreCase("2")) {
                ArticleNavigator.openArticle(context, item, 0);
            } else if (articleType.equalsIgnoreCase("1")) {
                ArticleNavigator.openImageArticle(context, item, 0);
            } else if (articleType.equalsIgnoreCase("3")) {
                ArticleNavigator.openSpecial(context, item, false);
            } else if (articleType.equalsIgnoreCase("4")) {
                ArticleNavigator.openLink(context, item, articleType);
            } else if (articleType.equalsIgnoreCase("6")) {
                ArticleNavigator.openLiving(context, item);
            } else if (articleType.equals("7")) {
                ArticleNavigator.openArticle(context, item, 0);
            } else if (articleType.equals("8")) {
                ArticleNavigator.openLink(context, item, articleType);
            } else if (articleType.equals("99")) {
                ArticleNavigator.openLink(context, item, articleType);
            }
        }
    }

    @Override
    public void loadSearchData(ArrayList<HashMap<String, String>> data, boolean isHashMore) {
        LogUtil.log(TAG, TAG + "-loadSearchData-0-" + data.size() + "-mHasMore-" + isHashMore);
        // Kept for onMyGetBootom, which asks for another page only while this is true.
        this.isHashMore = isHashMore;

        if (isFirst) {
            mData.clear();
        }
        // A later page with no rows changes nothing but the footer. An empty first page leaves the
        // list empty and shows the no-data text.
        if (data.size() > 0) {
            mData.addAll(data);
            // The adapter already holds mData from initAdapter, so this mainly triggers its
            // redraw.
            adapter.setNewsList(mData);
            tvNoData.setVisibility(View.GONE);
        } else if (isFirst) {
            adapter.notifyDataSetChanged();
            tvNoData.setVisibility(View.VISIBLE);
        }
        if (isFirst) {
            isFirst = false;
        }

        lvSearchSearchresult.onRefreshComplete();// 刷新完成
        addFootViewForListView(isHashMore);// 添加底布局
    }

    @Override
    public void onMyRefresh() {
        // 下拉刷新
    }

    @Override
    public void onMyGetBootom() {
        // 上拉加载
        if (isHashMore) {
            // The next page starts where the loaded rows end: after two full pages mData holds 40
            // rows, so the request sends rowNumber 40.
            offset = mData.size();
            // The isSearchPaper resource switches hasPaper in the request: "1" gives true, and any
            // other text gives false.
            presenter.search(keyword, offset, getResources().getString(R.string.isSearchPaper).equals("1"));
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        boolean result = false;
        switch (actionId) {

            // Only the keyboard's search action is handled, and it returns true to consume the
            // action. Other actions return false.
            case EditorInfo.IME_ACTION_SEARCH:
                isFirst = true;
                offset = 0;
                // This path empties the list at once, before the reply arrives.
                mData.clear();
                adapter.notifyDataSetChanged();

                keyword = etSearchKeyword.getText().toString().trim();

                keyboardHelper.hideKeyboard();
                presenter.search(keyword, offset, getResources().getString(R.string.isSearchPaper).equals("1"));
                result = true;
                break;

        }
        return result;
    }

    protected void initAdapter() {
        adapter = new SearchNewsAdapter(this, mData);
        lvSearchSearchresult.setAdapter(adapter);
    }

    protected int offset = 0;

    @OnClick({R.id.bt_search_searchbt, R.id.bt_search_clearbt})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_search_searchbt:

                // a new search replaces the previous results
                isFirst = true;
                // Unlike the keyboard action, mData is not cleared here. loadSearchData drops the
                // old rows when the first page arrives, because isFirst is set.
                offset = 0;
                keyword = etSearchKeyword.getText().toString().trim();

                presenter.search(keyword, offset, getResources().getString(R.string.isSearchPaper).equals("1"));

                break;
            case R.id.bt_search_clearbt:
                // Only the text is cleared, and the results already shown stay in the list.
                etSearchKeyword.setText(null);
                break;
        }

    }


    @Override
    public void showLoading() {
        // The mask shows only for a fresh search, so loading further pages leaves it hidden.
        if (isFirst) {
            llSearchLoadingMask.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        if (isFirst) {
            llSearchLoadingMask.setVisibility(View.GONE);
        }
    }

    public void showException(String msg) {

    }

    @Override
    public void showNetError() {

    }

    @Override
    public void showError(String msg) {
        ToastUtils.show(context, msg);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching nulls the presenter's view and cancels its pending request, so a late reply
        // does not reach this destroyed activity.
        presenter.detach();
    }
}
