/*
 * Shows one news column's article list in an Android fragment, fed by a NewsListPresenter and
 * backed by a shared newsList that the NewsAdapter displays. initView either sets the list up at
 * once through setupColumnView or, when opened from "bottom_tab", first loads the sub-column tree
 * and picks a child column in showSubColumns before calling setupColumnView. showNewsList replaces
 * the list, while appendNewsList and setHasMoreData extend it and move the load-more cursor. In
 * recommend mode, load-more pages backwards through locally stored history using pendingIndex
 * instead of the network. Sticky EventBus events scroll the list to the top or switch the
 * sub-column, and the fragment's cache (mCache) holds the per-column refresh time, the chosen
 * sub-column id and the parsed sub-column tree between calls.
 */
package com.raltetix.news.changchunrb.home.ui.newsFragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.changchunrb.R;
import com.raltetix.news.changchunrb.ReaderApplication;
import com.raltetix.news.changchunrb.base.NewsListBaseFragment;
import com.raltetix.news.changchunrb.bean.Column;
import com.raltetix.news.changchunrb.bean.NewColumn;
import com.raltetix.news.changchunrb.common.MessageEvents;
import com.raltetix.news.changchunrb.common.ReaderHelper;
import com.raltetix.news.changchunrb.home.column.NewsListPresenter;
import com.raltetix.news.changchunrb.home.column.SubColumnsPresenter;
import com.raltetix.news.changchunrb.home.view.NewsListView;
import com.raltetix.news.changchunrb.home.view.SubColumnsView;
import com.raltetix.news.changchunrb.home.ui.LocationActivityK;
import com.raltetix.news.changchunrb.home.ui.adapter.NewsAdapter;
import com.raltetix.news.changchunrb.provider.RecHistoryHelper;
import com.raltetix.news.changchunrb.search.ui.SearchNewsActivity;
import com.raltetix.news.changchunrb.util.DeviceInfo;
import com.raltetix.news.changchunrb.util.LogUtil;
import com.raltetix.news.changchunrb.util.NetworkStateUtils;
import com.raltetix.news.changchunrb.util.StringUtils;
import com.raltetix.news.changchunrb.util.ToastUtils;
import com.raltetix.news.changchunrb.welcome.beans.ColumnClassifyResponse;
import com.raltetix.news.changchunrb.welcome.presenter.BasePresenter;
import com.raltetix.news.changchunrb.widget.ListViewOfNews;
import com.raltetix.news.changchunrb.widget.LocationBar;
import com.raltetix.news.changchunrb.widget.SearchBar;
import com.igexin.sdk.PushManager;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Works as its own refresh/load-more listener (onRefresh, onLoadMore), as the list view for the
 * presenter, and as the sub-column view that receives showSubColumns.
 */
public class NewsColumnListFragment extends NewsListBaseFragment implements NewsListBaseFragment.RefreshLoadListener, NewsListView, SubColumnsView {
    ListViewOfNews listView;
    TextView emptyText;
    AVLoadingIndicatorView loadingIndicator;
    LinearLayout emptyLayout;
    /**
     * Set by readArguments from the "column" argument. Most methods read columnId from it for
     * cache keys, event matching and intents, so it must be present.
     */
    public Column column = null;
    /**
     * Optional sub-column. It comes from the arguments or is filled in by showSubColumns and
     * refreshColumn. setupColumnView hands it to the presenter instead of column when its style is
     * 新闻, 新闻icon or 生活.
     */
    public Column childColumn = null;
    /**
     * Built lazily by the first refreshAdapter call. refreshColumn sets it back to null so the
     * next refresh builds and attaches a fresh adapter.
     */
    public NewsAdapter adapter = null;
    /**
     * Created in the constructor and used only to drop the search bar header two seconds after
     * setup.
     */
    private Handler handler;
    /**
     * True only while the user is touch-scrolling, and false when idle or flinging. onScroll uses
     * it to decide whether to add or remove the search bar.
     */
    private boolean scrolling;
    private int headerCount = 0;
    /**
     * Cursor for the next network page, passed to loadMore. setHasMoreData and loadCachedArticles
     * update it from the last article's fileID.
     */
    private int lastFileId = 0;
    /**
     * The same list object is handed to the adapter. It is cleared and refilled on refresh and
     * appended to on load-more.
     */
    public ArrayList<HashMap<String, String>> newsList = new ArrayList<>();
    private float startX = 0;
    private float startY = 0;
    /**
     * Refilled by filterVisibleColumns and assigned by reference to adapter.columns, so both names
     * point to one list.
     */
    private ArrayList<NewColumn> visibleColumns = new ArrayList<>();
    private SearchBar searchBar;
    /**
     * Comes from the "searchbar" argument, which is false when absent. It controls whether the
     * search bar header is ever shown.
     */
    private boolean showSearchBar = false;
    private LocationBar locationBar;
    /**
     * True when column's style is 本地. It changes where the top count comes from, how an empty
     * result is handled, and whether the location bar header is shown.
     */
    private boolean isLocal = false;
    /**
     * Assigned only in setupColumnView. onRefresh, requestNextData, refreshColumn and the
     * empty-layout click all cast it to NewsListPresenter, so setup must have run first.
     */
    private BasePresenter presenter;
    private String clientId;
    private String userId;

    /**
     * Exactly "bottom_tab" defers list setup until sub-columns load. The value is also forwarded
     * to LocationActivityK.
     */
    private String clickFrom;
    /**
     * Number of history entries still available for recommend-mode paging. It is reset to the
     * store's total by onRefresh and setupColumnView, then lowered by showNewsList and
     * loadCachedArticles.
     */
    private int pendingIndex;
    private RecHistoryHelper localArticleStore;
    /**
     * True when column's style is 推荐. Load-more then reads local history, and refreshAdapter
     * forces the pinned top count to 0.
     */
    private boolean isRecommend = false;
    /**
     * Set together with bottomTabSelected when the first pass of showSubColumns matches a
     * sub-column. No code here clears either flag, and a true value skips the fallback pass.
     */
    boolean subColumnSelected;
    boolean bottomTabSelected = false;

    @Override
    public void showLoading() {
        // Shows the spinner only while the base class reports the fragment as user-visible.
        if (isUserVisible && loadingIndicator != null)
            loadingIndicator.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingIndicator.setVisibility(View.GONE);
    }

    @Override
    public void showNetError() {

    }

    @Override
    public void showError(String errorMsg) {

    }

    @Override
    protected void readArguments(Bundle arg) {
        column = (Column) arg.getSerializable("column");
        if (arg.containsKey("childColumn"))
            childColumn = (Column) arg.getSerializable("childColumn");
        showSearchBar = arg.getBoolean("searchbar");
        if (arg.containsKey("clickFrom"))
            clickFrom = arg.getString("clickFrom");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.debug(TAG, TAG + "-onHiddenChanged-" + hidden);
    }

    @Override
    protected void onFirstUserVisible() {
        LogUtil.debug(TAG, TAG + "-onFirstUserVisible-");
    }

    @Override
    protected void onUserVisible() {
        LogUtil.debug(TAG, TAG + "-onUserVisible-" + column.getColumnName());
    }

    @Override
    protected void onUserInvisible() {
        LogUtil.debug(TAG, TAG + "-onUserInvisible-");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.news_column_list_fragment;
    }

    @Override
    protected void initView() {
        // Registers for the sticky events handled below. onDestroy unregisters.
        super.initView();
        EventBus.getDefault().register(this);
        // Falls back to inflating the layout itself when the base class left rootView unset.
        if (rootView == null) {
            rootView = LayoutInflater.from(mContext).inflate(R.layout.news_column_list_fragment, null);
        }
        listView = (ListViewOfNews) rootView.findViewById(R.id.newslist_fragment);
        loadingIndicator = (AVLoadingIndicatorView) rootView.findViewById(R.id.loading_indicator);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.layout_empty);
        emptyText = (TextView) rootView.findViewById(R.id.emptyText);
        // The null and empty checks add nothing beyond the equality test, so only exactly
        // "bottom_tab" takes this branch.
        if (clickFrom != null && !clickFrom.equals("") && clickFrom.equals("bottom_tab")) {
            // For "bottom_tab", list setup is deferred until the sub-column response arrives in
            // showSubColumns. Every other source sets up immediately.
            new SubColumnsPresenter(this).loadSubColumns(column.columnId + "");

        } else {
            setupColumnView();
        }
    }

    /**
     * Sets isRefreshing and hasMoreData every time. The refresh animation starts only when refresh
     * is requested and the network is available at that moment.
     */
    public void setRefreshState(boolean refresh, boolean hasMore) {
        isRefreshing = refresh;
        if (refresh && NetworkStateUtils.isNetworkAvailable(mContext)) {
            if (NetworkStateUtils.isNetworkAvailable(mContext))
                listView.startRefresh();
            else
                ToastUtils.showShort(mContext, getResources().getString(R.string.network_error));
        }
        hasMoreData = hasMore;
    }

    /**
     * The history count is re-read, less the newest stored entry (the batch just shown), so
     * loadCachedArticles goes on with older entries. The refresh time is stored whatever the
     * outcome, and autoRefreshIfExpired measures from it.
     */
    public void showNewsList(ArrayList<HashMap<String, String>> newsLists) {
        localArticleStore = new RecHistoryHelper(mContext);
        pendingIndex = localArticleStore.queryTotal() - 1;
        // A non-empty batch replaces the list. An empty batch outside local mode keeps what is
        // shown and displays the no-data text only if the list is also empty. An empty batch in
        // local mode clears the list.
        if (newsLists.size() > 0) {
            newsList.clear();
            newsList.addAll(newsLists);
            refreshAdapter();
            isRefreshing = false;
            LogUtil.debug(TAG, TAG + "-adapter.getCount()-" + adapter.getCount());
            if (emptyLayout != null)
                emptyLayout.setVisibility(View.GONE);
        } else if (!isLocal) {
            if (newsList.size() == 0) {
                if (emptyLayout != null) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyText.setText(mContext.getResources().getString(R.string.sub_detail_no_data));
                }
            }
        } else {
            newsList.clear();
            newsList.addAll(newsLists);
            refreshAdapter();
        }
        // Stored under a key built from the column id, which autoRefreshIfExpired reads back. For
        // example, column 12 uses key_news_column_update_time_12.
        mCache.put("key_news_column_update_time_" + column.columnId, "" + System.currentTimeMillis());
        if (listView != null)
            listView.onRefreshComplete();
    }

    /**
     * The docID becomes the cursor for the next loadMore, and the footer spinner follows hasMore.
     */
    public void setHasMoreData(boolean hasMore, int docID) {
        LogUtil.debug(TAG, TAG + "-setHasMoretData-" + hasMore + "," + docID);
        hasMoreData = hasMore;
        lastFileId = docID;
        setFooterLoading(hasMore);
    }

    /**
     * An empty batch changes nothing. Items appended before the first refreshAdapter stay in
     * newsList and appear once an adapter exists.
     */
    public void appendNewsList(ArrayList<HashMap<String, String>> items) {
        if (items.size() > 0) {
            LogUtil.debug(TAG, TAG + "-getNextData-" + items.size());
            newsList.addAll(items);
            updateAdapterView();
        }
    }

    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public void onRefresh() {
        localArticleStore = new RecHistoryHelper(this.mContext);
        pendingIndex = localArticleStore.queryTotal();
        if (NetworkStateUtils.isNetworkAvailable(mContext)) {
            LogUtil.debug(TAG, TAG + "-onMyRefresh-");
            ((NewsListPresenter) presenter).refreshList();
        } else {
            ToastUtils.showShort(mContext, getResources().getString(R.string.network_error));
            listView.onRefreshComplete();
        }
    }

    @Override
    public void onLoadMore() {
        // The network check applies to both branches, so recommend mode also needs a connection
        // even though it reads local history. That history read is delayed 500 ms.
        if (NetworkStateUtils.isNetworkAvailable(mContext)) {
            if (isRecommend) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadCachedArticles();
                    }
                }, 500);
            } else
                requestNextData();
        } else {
            ToastUtils.showShort(mContext, getResources().getString(R.string.network_error));
            setFooterLoading(false);
        }
    }

    /**
     * Works out how many leading items the adapter pins as top items, then attaches or updates the
     * adapter.
     */
    private void refreshAdapter() {
        int topCount;
        // ReaderHelper.articleCount wins whenever it is non-zero. Otherwise the count comes from
        // childColumn.topCount in local mode or column's top number otherwise, and falls to 0 if
        // that is also 0.
        if (isLocal) {
            if (childColumn != null && childColumn.topCount != 0) {
                topCount = childColumn.topCount;
                if (ReaderHelper.articleCount != 0)
                    topCount = ReaderHelper.articleCount;
            } else {
                topCount = ReaderHelper.articleCount;
            }
        } else if (column != null && column.getColumnTopNum() != 0) {
            topCount = column.getColumnTopNum();
            if (ReaderHelper.articleCount != 0)
                topCount = ReaderHelper.articleCount;
        } else {
            topCount = ReaderHelper.articleCount;
        }

        LogUtil.info("ReaderHelper.topCount", "topCount:" + topCount);
        // Capped at the list size and zeroed in recommend mode. For example, a column top number
        // of 3 with articleCount 0 and 2 loaded items gives 2, and gives 0 if recommend.
        topCount = newsList.size() < topCount ? newsList.size() : topCount;
        topCount = isRecommend ? 0 : topCount;
        // The first call wraps newsList and visibleColumns directly, so later changes to those
        // lists reach the adapter once notifyDataSetChanged runs.
        if (adapter == null) {
            adapter = new NewsAdapter(mActivity, newsList, topCount, column);
            adapter.columns = visibleColumns;
            listView.setAdapter(adapter);
            listView.setDateByColumnId(column.getColumnId());
        } else {
            adapter.columns = visibleColumns;
            adapter.setAboveCount(topCount);
            adapter.setData(newsList);
            adapter.notifyDataSetChanged();
        }
        // State 0 is applied every time. State 2 is applied only when there are no visible columns
        // and no news, and the footer count is not exactly 1.
        setEmptyState(0, getResources().getString(R.string.map_no_data), 100);
        if (visibleColumns.size() == 0 && newsList.size() == 0 && listView.getFooterViewsCount() != 1) {
            setEmptyState(2, getResources().getString(R.string.map_no_data), 100);
        }
    }

    /**
     * Used after appends. Unlike refreshAdapter it leaves the pinned count alone and does nothing
     * when no adapter exists yet.
     */
    private void updateAdapterView() {
        LogUtil.debug(TAG, TAG + "-updateAdapterView-dataLists.size-" + newsList.size());
        if (adapter != null) {
            adapter.columns = visibleColumns;
            adapter.setData(newsList);
            adapter.notifyDataSetChanged();
        }
    }

    private void requestNextData() {
        LogUtil.debug(TAG, TAG + "-getNextData-thisLastdocID:" + lastFileId);
        ((NewsListPresenter) presenter).loadMore(lastFileId, newsList.size());
    }

    public NewsColumnListFragment() {
        // Handler() binds to the Looper of the thread that constructs the fragment, and the
        // delayed search-bar removal runs there.
        handler = new Handler();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN,
            sticky = true
    )
    public void listViewToTop(MessageEvents.BoolStringPairEvent event) {
        // Removing the sticky copy first means a later-registered fragment does not receive an old
        // scroll request.
        EventBus.getDefault().removeStickyEvent(event);
        LogUtil.debug(TAG, TAG + "-ListViewToTop-currentColumn-0-" + column.getColumnId() + "-isVisible()-" + isVisible());
        LogUtil.debug(TAG, TAG + "-ListViewToTop-currentColumn-1-" + column.getColumnId() + "-isHidden()-" + isHidden());
        LogUtil.debug(TAG, TAG + "-ListViewToTop-currentColumn-2-" + column.getColumnId() + "," + event.message);
        if (isVisible() && listView != null && event.message.equalsIgnoreCase(column.columnId + "")) {
            LogUtil.debug(TAG, TAG + "-ListViewToTop-" + event.flag);
            listView.scrollToTop();
        }
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN,
            sticky = true
    )
    public void locationListViewToTop(MessageEvents.BoolStringPairEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        if (event != null && event.detail != null) {
            if (isVisible() && listView != null && childColumn != null && event.detail.equals(childColumn.columnId + "")) {
                listView.scrollToTop();
                EventBus.getDefault().post(new MessageEvents.IntStringEvent(column.columnId, childColumn.getColumnName()));
            }
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    /**
     * Clears and refills the shared list with columns where isHide is 0 and the style ends with
     * one of four suffixes. The adapter sees the result at its next notify.
     */
    public void filterVisibleColumns(ArrayList<NewColumn> newColumns) {
        visibleColumns.clear();
        for (NewColumn column : newColumns) {
            if (column.isHide == 0 && (column.columnStyle.endsWith("新闻")
                    || column.columnStyle.endsWith("新闻icon")
                    || column.columnStyle.endsWith("外链")
                    || column.columnStyle.endsWith("报料"))) {
                visibleColumns.add(column);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.debug(TAG, TAG + "-onResume-");
        // Publishes this column as the current one in application-wide state each time the
        // fragment resumes.
        ReaderApplication.currentColumnID = column.columnId;
    }

    /**
     * Refreshes only when a stored time exists and the elapsed milliseconds reach the threshold
     * held in the newsColumnUpdateTime string resource. For example, with a threshold of 300000
     * and a last refresh 400000 ms ago, it scrolls to the top and calls onRefresh 500 ms later.
     */
    public void autoRefreshIfExpired() {
        Long now = System.currentTimeMillis();
        String updateTime = mCache.getAsString("key_news_column_update_time_" + column.columnId);
        if (!StringUtils.isBlank(updateTime)) {
            // Long.valueOf and Integer.valueOf throw NumberFormatException if the cached value or
            // the resource is not a plain number.
            Long lastUpdate = Long.valueOf(updateTime);
            int threshold = Integer.valueOf(getResources().getString(R.string.newsColumnUpdateTime));
            if (now - lastUpdate >= threshold) {
                LogUtil.debug(TAG, TAG + "-updateDataRefresh-new-column-list-updata-");
                listView.scrollToTop();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onRefresh();
                    }
                }, 500);
            }
        }
    }

    /**
     * Pages backwards through locally stored history in recommend mode. pendingIndex is
     * decremented before each read, so entries are read from queryTotal()-1 down to 0. Once it
     * reaches 0, the footer spinner is turned off and nothing more is appended.
     */
    private void loadCachedArticles() {
        if (pendingIndex >= 1) {
            pendingIndex--;
            // For example, with pendingIndex 3, entry 2 is read and 2 entries remain.
            String data = localArticleStore.queryList(pendingIndex);
            setFooterLoading(true);

            // Builds a map shaped like a server page so ReaderHelper.getColumnArticleList can
            // parse the stored history string the same way, with the column's top number passed
            // along.
            HashMap<String, Object> pageData = new HashMap<>();
            pageData.put("version", "0");
            pageData.put("hasMore", true);
            // A payload of two characters or fewer is left out of the map, so getColumnArticleList
            // receives no "articles". An empty result then reports no more data.
            if (data != null && data.length() > 2) {
                pageData.put("articles", data);
            }
            ArrayList<HashMap<String, String>> newItems = ReaderHelper.getColumnArticleList(pageData, column.getColumnTopNum());
            int j = newItems.size();
            if (j > 0) {
                // The last parsed item's fileID becomes the cursor. An item without that key
                // leaves the cursor unchanged.
                HashMap<String, String> last = newItems.get(j - 1);
                if (last != null && last.containsKey("fileID")) {
                    lastFileId = Integer.parseInt(last.get("fileID"));
                }
            } else
                setHasMoreData(false, lastFileId);
            appendNewsList(newItems);
            hideLoading();
        } else
            setFooterLoading(false);
    }

    @Override
    public void showSubColumns(String response) {
        if (response == null || response.equals(""))
            return;
        ColumnClassifyResponse response1 = ColumnClassifyResponse.objectFromData(response);

        if (response1 != null) {
            String childColumnName = "";
            if (response1.getColumn() != null) {
                if (response1.getColumn().getHasSubColumn() > 0) {
                    for (int i = 0; i < response1.getColumns().size(); i++) {
                        // Only visible groups that have sub-columns are searched, and each
                        // candidate must be visible with style 新闻, 新闻icon or 生活.
                        if (response1.getColumns().get(i).getIsHide() == 0 && response1.getColumns().get(i).getColumns() != null && response1.getColumns().get(i).getColumns().size() > 0) {
                            for (int x = 0; x < response1.getColumns().get(i).getColumns().size(); x++) {
                                // When the location screen has stored a selected id, the match is
                                // by id. Otherwise the match is by the device's location name.
                                if (mCache.getAsString("selectBottomID") != null) {
                                    if (response1.getColumns().get(i).getColumns().get(x).getIsHide() == 0 && ("新闻".equalsIgnoreCase(response1.getColumns().get(i).getColumns().get(x).getColumnStyle()) || "新闻icon".equalsIgnoreCase(response1.getColumns().get(i).getColumns().get(x).getColumnStyle()) || "生活".equalsIgnoreCase(response1.getColumns().get(i).getColumns().get(x).getColumnStyle()))) {
                                        if (mCache.getAsString("selectBottomID").equals(response1.getColumns().get(i).getColumns().get(x).getColumnID() + "")) {
                                            subColumnSelected = true;
                                            bottomTabSelected = true;
                                            if (childColumn == null) {
                                                childColumn = new Column();
                                            }
                                            childColumn.setColumnStyle(response1.getColumns().get(i).getColumns().get(x).getColumnStyle());
                                            childColumn.setColumnId(response1.getColumns().get(i).getColumns().get(x).getColumnID());
                                            childColumn.setColumnName(response1.getColumns().get(i).getColumns().get(x).getColumnName());
                                            childColumn.setColumnImgUrl(response1.getColumns().get(i).getColumns().get(x).getImgUrl());
                                            childColumn.setFullNodeName(response1.getColumns().get(i).getColumns().get(x).getFullColumn());
                                            childColumn.hasSubColumn = response1.getColumns().get(i).getColumns().get(x).getHasSubColumn();
                                            childColumn.topCount = response1.getColumns().get(i).getColumns().get(x).getTopCount();
                                            childColumn.setDescription(response1.getColumns().get(i).getColumns().get(x).getDescription());
                                            childColumnName = response1.getColumns().get(i).getColumns().get(x).getColumnName();
                                        }
                                    }
                                } else {
                                    if (response1.getColumns().get(i).getColumns().get(x).getIsHide() == 0 && ("新闻".equalsIgnoreCase(response1.getColumns().get(i).getColumns().get(x).getColumnStyle()) || "新闻icon".equalsIgnoreCase(response1.getColumns().get(i).getColumns().get(x).getColumnStyle()) || "生活".equalsIgnoreCase(response1.getColumns().get(i).getColumns().get(x).getColumnStyle()))) {
                                        // Matches when the location name contains the sub-column
                                        // name. There is no break, so the last match wins: with
                                        // location "AB" and sub-columns "A" then "B", "B" is
                                        // chosen.
                                        if (DeviceInfo.getLocationName().indexOf(response1.getColumns().get(i).getColumns().get(x).getColumnName()) != -1) {
                                            subColumnSelected = true;
                                            bottomTabSelected = true;
                                            if (childColumn == null) {
                                                childColumn = new Column();
                                            }
                                            childColumn.setColumnStyle(response1.getColumns().get(i).getColumns().get(x).getColumnStyle());
                                            childColumn.setColumnId(response1.getColumns().get(i).getColumns().get(x).getColumnID());
                                            childColumn.setColumnName(response1.getColumns().get(i).getColumns().get(x).getColumnName());
                                            childColumn.setColumnImgUrl(response1.getColumns().get(i).getColumns().get(x).getImgUrl());
                                            childColumn.setFullNodeName(response1.getColumns().get(i).getColumns().get(x).getFullColumn());
                                            childColumn.hasSubColumn = response1.getColumns().get(i).getColumns().get(x).getHasSubColumn();
                                            childColumn.topCount = response1.getColumns().get(i).getColumns().get(x).getTopCount();
                                            childColumn.setDescription(response1.getColumns().get(i).getColumns().get(x).getDescription());
                                            childColumnName = response1.getColumns().get(i).getColumns().get(x).getColumnName();
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Nothing matched: fall back to a visible news/life sub-column. The backward
                    // pass does not stop, so the first one in the response wins.
                    if (!subColumnSelected)
                        for (int i = response1.getColumns().size() - 1; i >= 0; i--) {
                            if (response1.getColumns().get(i).getIsHide() == 0 && response1.getColumns().get(i).getColumns() != null && response1.getColumns().get(i).getColumns().size() > 0) {
                                for (int x = response1.getColumns().get(i).getColumns().size() - 1; x >= 0; x--) {
                                    if (response1.getColumns().get(i).getColumns().get(x).getIsHide() == 0 && (!bottomTabSelected && ("新闻".equalsIgnoreCase(response1.getColumns().get(i).getColumns().get(x).getColumnStyle()) || "新闻icon".equalsIgnoreCase(response1.getColumns().get(i).getColumns().get(x).getColumnStyle()) || "生活".equalsIgnoreCase(response1.getColumns().get(i).getColumns().get(x).getColumnStyle())))) {
                                        if (childColumn == null) {
                                            childColumn = new Column();
                                        }
                                        childColumn.columnStyle = response1.getColumns().get(i).getColumns().get(x).getColumnStyle();
                                        childColumn.columnId = response1.getColumns().get(i).getColumns().get(x).getColumnID();
                                        childColumn.setColumnName(response1.getColumns().get(i).getColumns().get(x).getColumnName());
                                        childColumn.setColumnImgUrl(response1.getColumns().get(i).getColumns().get(x).getImgUrl());
                                        childColumn.setFullNodeName(response1.getColumns().get(i).getColumns().get(x).getFullColumn());
                                        childColumn.hasSubColumn = response1.getColumns().get(i).getColumns().get(x).getHasSubColumn();
                                        childColumn.topCount = response1.getColumns().get(i).getColumns().get(x).getTopCount();
                                        childColumn.setDescription(response1.getColumns().get(i).getColumns().get(x).getDescription());
                                        childColumnName = response1.getColumns().get(i).getColumns().get(x).getColumnName();
                                    }
                                }
                            }
                        }
                    // Posted even when nothing matched, in which case childColumnName is empty. The
                    // response is cached under "localTabBean" because refreshColumn reads it back
                    // from there.
                    EventBus.getDefault().post(new MessageEvents.IntStringEvent(column.columnId, childColumnName));
                    // The parsed object is cached before setup, so refreshColumn can switch
                    // sub-columns without another request.
                    mCache.put("localTabBean", response1);
                    setupColumnView();
                }
            }
        }
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN,
            sticky = true
    )
    public void refreshColumn(MessageEvents.FiveStringEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        if (event != null && mCache.getAsObject("localTabBean") != null) {
            if (event.third.equals("bottom_tab")) {
                ColumnClassifyResponse res = (ColumnClassifyResponse) mCache.getAsObject("localTabBean");
                for (int i = 0; i < res.getColumns().size(); i++) {
                    for (int x = 0; res.getColumns().get(i).getColumns() != null && x < res.getColumns().get(i).getColumns().size(); x++) {
                        // Compares ids as text, so event.second must be the plain decimal id.
                        if (("" + res.getColumns().get(i).getColumns().get(x).getColumnID()).equals(event.second)) {
                            if ("新闻".equalsIgnoreCase(res.getColumns().get(i).getColumns().get(x).getColumnStyle()) || "新闻icon".equalsIgnoreCase(res.getColumns().get(i).getColumns().get(x).getColumnStyle()) || "生活".equalsIgnoreCase(res.getColumns().get(i).getColumns().get(x).getColumnStyle())) {
                                if (childColumn == null) {
                                    childColumn = new Column();
                                }
                                // Updates the existing childColumn object in place, so any code
                                // holding that same object sees the new values.
                                childColumn.columnStyle = res.getColumns().get(i).getColumns().get(x).getColumnStyle();
                                childColumn.columnId = res.getColumns().get(i).getColumns().get(x).getColumnID();
                                childColumn.setColumnName(res.getColumns().get(i).getColumns().get(x).getColumnName());
                                childColumn.setColumnImgUrl(res.getColumns().get(i).getColumns().get(x).getImgUrl());
                                childColumn.setFullNodeName(res.getColumns().get(i).getColumns().get(x).getFullColumn());
                                childColumn.hasSubColumn = res.getColumns().get(i).getColumns().get(x).getHasSubColumn();
                                childColumn.topCount = res.getColumns().get(i).getColumns().get(x).getTopCount();
                                childColumn.setDescription(res.getColumns().get(i).getColumns().get(x).getDescription());
                            }
                        }
                    }
                }

                // visibleColumns and adapter.columns are the same list once an adapter exists,
                // so clearing either empties both.
                if (visibleColumns != null)
                    visibleColumns.clear();
                if (adapter != null) {
                    if (adapter.columns != null)
                        adapter.columns.clear();
                }
                if (newsList != null)
                    newsList.clear();
                setEmptyState(0, getResources().getString(R.string.sub_detail_no_data), 100);
                // With the adapter gone, the next refreshAdapter creates a new one and calls
                // setAdapter again.
                adapter = null;
                // A non-null listView shows initView has run. The presenter must also exist,
                // meaning setupColumnView ran.
                if (listView != null) {
                    ((NewsListPresenter) presenter).refreshList();
                }
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Needs initView to have found listView and emptyLayout. The mode flags are recomputed on
     * every call, so a change of column style takes effect at the next setup.
     */
    public void setupColumnView() {
        if (column != null && column.columnStyle != null && "本地".equalsIgnoreCase(column.columnStyle)) {
            isLocal = true;
        } else {
            isLocal = false;
        }
        if (column != null && column.columnStyle != null && column.columnStyle.equals("推荐")) {
            isRecommend = true;
        } else {
            isRecommend = false;
        }

        // Client id from the push SDK, and the user id from the base class's account info, or
        // empty when there is no account. Only the recommend presenter receives them.
        clientId = PushManager.getInstance().getClientid(ReaderApplication.getInstace().getApplicationContext());
        userId = getAccountInfo() != null ? getAccountInfo().getUid() + "" : "";
        if (isRecommend) {
            // When childColumn is set, its columnStyle must be non-null, because it is
            // dereferenced here to choose between childColumn and column.
            presenter = new NewsListPresenter(mContext, this, (childColumn != null && (childColumn.columnStyle.equals("新闻") || childColumn.columnStyle.equals("新闻icon") || childColumn.columnStyle.equals("生活")) ? childColumn : column), isRecommend, clientId, userId, readerApp);
        } else {
            presenter = new NewsListPresenter(mContext, this, (childColumn != null && (childColumn.columnStyle.equals("新闻") || childColumn.columnStyle.equals("新闻icon") || childColumn.columnStyle.equals("生活")) ? childColumn : column), readerApp);
        }
        presenter.start();

        localArticleStore = new RecHistoryHelper(mContext);
        // If queryTotal throws, pendingIndex keeps its earlier value, 0 on first setup. History
        // paging then ends at once.
        try {
            // Starts history paging from the full count. This runs after presenter.start, and
            // showNewsList later lowers it by one.
            pendingIndex = localArticleStore.queryTotal();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The R.id.search_bar_id tag marks whether the search bar is attached, and the location
        // bar tag marks that a re-add is pending.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        scrolling = false;
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                        scrolling = true;
                        break;
                    case SCROLL_STATE_FLING:
                        scrolling = false;
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Past the first item and not touch-scrolling, it detaches the search bar. In
                // local mode it re-adds the location bar once, then clears that tag so it is not
                // repeated.
                if (firstVisibleItem >= 1) {
                    if (!scrolling && showSearchBar) {
                        if (listView.getTag(R.id.search_bar_id) != null) {
                            listView.removeHeaderView(searchBar);
                            listView.setTag(R.id.search_bar_id, null);
                            LogUtil.info("onScroll", "GONE 3 : " + firstVisibleItem);
                        }
                    }
                    if (isLocal) {
                        if (listView.getTag(R.id.location_bar_id) != null) {
                            listView.removeHeaderView(locationBar);
                            listView.addHeaderView(locationBar);
                            listView.setTag(R.id.location_bar_id, null);
                        }
                    }
                } else {
                    // Back at the top while touch-scrolling, the search bar is re-attached.
                    // Removing it first keeps a single copy among the headers.
                    if (scrolling && showSearchBar) {
                        listView.removeHeaderView(searchBar);
                        listView.addHeaderView(searchBar);
                        listView.setTag(R.id.search_bar_id, searchBar);
                    }
                }
            }
        });

        emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the empty view hides it and retries a full refresh.
                emptyLayout.setVisibility(View.GONE);
                ((NewsListPresenter) presenter).refreshList();
            }
        });
        // The base class wires this fragment's refresh and load-more callbacks to the list.
        bindListView(listView, this);
        listView.setHeaderDividersEnabled(false);
        searchBar = new SearchBar(mContext);
        searchBar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens search with column id "0" whichever column this fragment shows.
                Intent intent = new Intent();
                intent.putExtra("columnId", "0");
                intent.setClass(getContext(), SearchNewsActivity.class);
                getContext().startActivity(intent);
            }
        });
        // Created once and reused, so repeated setup calls keep a single location bar instance.
        if (locationBar == null) {
            locationBar = new LocationBar(mContext);
        }
        if (isLocal) {
            // Removing before adding prevents a second copy when setupColumnView runs again.
            listView.removeHeaderView(locationBar);
            listView.addHeaderView(locationBar);
            listView.setTag(R.id.location_bar_id, locationBar);
        }
        locationBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, LocationActivityK.class);
                // Passes the parent column id, the click source and the current sub-column id to
                // the location screen.
                intent.putExtra("cid", column.columnId + "");
                intent.putExtra("clickFrom", clickFrom);
                if (childColumn != null) {
                    intent.putExtra("selectID", childColumn.columnId);
                    // The selected sub-column id is cached so showSubColumns picks the same
                    // sub-column on its next pass.
                    mCache.put("selectBottomID", childColumn.columnId + "");
                }
                mContext.startActivity(intent);
            }
        });
        // The removal after two seconds runs only if the tag still shows the bar attached, because
        // scrolling may already have removed it.
        if (showSearchBar) {
            listView.removeHeaderView(searchBar);
            listView.addHeaderView(searchBar);
            listView.setTag(R.id.search_bar_id, searchBar);
            // Hide the search bar header again after two seconds
            Runnable myRunnable = new Runnable() {

                @Override
                public void run() {
                    if (listView.getTag(R.id.search_bar_id) != null) {
                        listView.removeHeaderView(searchBar);
                        listView.setTag(R.id.search_bar_id, null);
                    }
                }
            };
            handler.postDelayed(myRunnable, 2000);
        }

    }


}
