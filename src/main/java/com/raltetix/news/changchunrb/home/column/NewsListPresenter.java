/*
 * Loads pages of a column's article list into a NewsColumnListFragment for a first load, a
 * pull-to-refresh or a load-more. start, refreshList and loadMore set the isRefresh, isLoadMore
 * and isFirstPage flags and call loadNewsList. loadNewsList builds URL parameters and, for some
 * first pages, refreshes sub-columns before calling requestNewsList. The response is reshaped into
 * a map that ReaderHelper.getColumnArticleList turns into rows, and the last fileID found becomes
 * lastDocId, the paging cursor reported back to the fragment. Recommendation columns also join a
 * regular list with a recommended list and keep recent recommended lists in a RecHistoryHelper
 * store, used to pad short pages.
 */
package com.raltetix.news.changchunrb.home.column;

import android.content.Context;

import com.raltetix.news.changchunrb.ReaderApplication;
import com.raltetix.news.changchunrb.bean.Column;
import com.raltetix.news.changchunrb.common.ReaderHelper;
import com.raltetix.news.changchunrb.core.cache.CacheManager;
import com.raltetix.news.changchunrb.digital.callback.RequestCallback;
import com.raltetix.news.changchunrb.home.model.NewsListRequest;
import com.raltetix.news.changchunrb.home.model.NewsListUrls;
import com.raltetix.news.changchunrb.home.ui.newsFragments.NewsColumnListFragment;
import com.raltetix.news.changchunrb.provider.RecHistoryHelper;
import com.raltetix.news.changchunrb.util.LogUtil;
import com.raltetix.news.changchunrb.util.StringUtils;
import com.raltetix.news.changchunrb.welcome.request.ColumnRequest;
import com.raltetix.news.changchunrb.welcome.beans.ColumnsResponse;
import com.raltetix.news.changchunrb.welcome.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class NewsListPresenter implements BasePresenter {

    private static final String TAG = NewsListPresenter.class.getSimpleName();
    private NewsColumnListFragment fragment;
    /**
     * isRefresh and isLoadMore are set only by refreshList and loadMore, and start() leaves them
     * as they were. isLoadMore decides whether rows are appended or replace the list.
     */
    private boolean isRefresh;
    private boolean isLoadMore;
    private Column column;
    private Context context;
    private RecHistoryHelper recHelper;
    private String extraParam = "";
    /**
     * Row offset of the current request, copied into the response map under "rownum".
     */
    int rowNum = 0;
    /**
     * Selects the recommendation URL builder and the colList/bigList response format.
     */
    private boolean useRecParams;
    private String recKey;
    /**
     * Paging cursor. It is set to the requested value before each load, then overwritten with the
     * last fileID among the received rows.
     */
    public int lastDocId;
    public CacheManager cache;
    private ReaderApplication application;
    private boolean isFirstPage;


    /**
     * Plain-column constructor: useRecParams stays false, recKey stays null and extraParam stays
     * empty.
     */
    public NewsListPresenter(Context context, NewsColumnListFragment view, Column column,
                             ReaderApplication readerApplication) {
        this.context = context;
        this.fragment = view;
        this.column = column;
        this.application = readerApplication;
        cache = CacheManager.get(ReaderApplication.applicationContext);
    }

    public NewsListPresenter(Context context, NewsColumnListFragment view, Column column,
                             boolean useRecParams, String recKey, String extraParam, ReaderApplication readerApplication) {
        this.context = context;
        this.fragment = view;
        this.column = column;
        this.useRecParams = useRecParams;
        this.recKey = recKey;
        this.extraParam = extraParam;
        this.application = readerApplication;
        cache = CacheManager.get(ReaderApplication.applicationContext);
    }

    @Override
    public void start() {
        fragment.showLoading();
        isFirstPage = true;
        // A first load always starts from cursor 0 and row 0.
        loadNewsList(0, 0);
    }

    public void loadNewsList(final int nextLastdocID, final int nextRownum) {

        LogUtil.debug(TAG, TAG + "loadNewsListData--time");
        lastDocId = nextLastdocID;
        rowNum = nextRownum;
        final String urlParams;
        if (useRecParams) {
            urlParams = NewsListUrls.getRecUrlParams(column.getColumnId(),
                    lastDocId, useRecParams, recKey, extraParam, nextRownum);
        } else {
            urlParams = NewsListUrls.getUrlParams(column.getColumnId(),
                    lastDocId, nextRownum);
        }


        LogUtil.info("=====urlParams=====", urlParams);
        // isFirstPage is rederived from nextRownum here, overriding whatever the caller set. A
        // loadMore with rownum 0 is therefore still sent as a first page.
        if (nextRownum == 0) {
            isFirstPage = true;
        } else {
            isFirstPage = false;
        }

        // For column styles "生活" and "推荐" the first page refreshes the visible sub-columns before
        // the list. The list request is chained inside onSuccess, so it runs after
        // filterVisibleColumns; onFailure issues it too, with the sub-columns left as they were.
        if (isFirstPage && (("生活".equalsIgnoreCase(column.columnStyle) || "推荐".equalsIgnoreCase(column.columnStyle)))) {
            ColumnRequest.getInstance().loadColumns("" + column.columnId, new RequestCallback() {
                @Override
                public void onSuccess(Object data) {
                    String result = (String) data;
                    ColumnsResponse columnsResponse = ColumnsResponse.objectFromData(result);
                    // A null parse or an empty column list leaves the fragment's sub-columns
                    // unchanged; the list request follows either way.
                    if (columnsResponse != null) {
                        if (columnsResponse.columns != null && columnsResponse.columns.size() > 0) {
                            fragment.filterVisibleColumns(columnsResponse.columns);
                        }
                    }


                    requestNewsList(useRecParams, urlParams);
                    LogUtil.info("====onSuccess.urlParams====", urlParams);
                }

                @Override
                public void onFailure(Object e) {
                    requestNewsList(useRecParams, urlParams);
                }

                @Override
                public void onStart() {

                }
            });
        } else {

            requestNewsList(useRecParams, urlParams);
            LogUtil.info("====else.urlParams====", urlParams);
        }
    }


    /**
     * Turns the raw JSON string into a map with the keys getColumnArticleList reads: version, hasMore,
     * articles, rownum and adv.
     */
    private void requestNewsList(final boolean useRecParams, final String urlParams) {


        LogUtil.debug(TAG, TAG + "-loadNewsListData-urlParams:" + urlParams);
        // isFirstPage goes to NewsListRequest with the parameters. useRecParams selects how the
        // response is parsed below.
        NewsListRequest.getInstance().getNewsList(useRecParams, isFirstPage, urlParams, new RequestCallback() {
            @Override
            public void onSuccess(Object data) {

                String result = (String) data;
                if (useRecParams) {
                    LogUtil.info("====isRec.New==result====", result);
                    // A recommendation response holds two lists: colList.list for the column's
                    // regular articles and bigList.list for recommended ones. Both are handled as
                    // JSON array text.
                    HashMap<String, Object> responseMap = new HashMap<>();
                    String colList = null;
                    String bigList = null;
                    String mergedList = null;
                    // totalRecCount is the number of stored recommendation records after this
                    // response's insert and trim. It stays 0 when no bigList arrived, which turns
                    // off padding below.
                    int totalRecCount = 0;
                    recHelper = new RecHistoryHelper(context);
                    try {
                        // The contains check on the raw text comes before each parse, so an absent
                        // section skips its getString and the JSONException that call would raise.
                        if (!StringUtils.isEmpty(result) && result.contains("colList")) {
                            JSONObject responseObject = new JSONObject(result);
                            String colJson = responseObject.getString("colList");
                            LogUtil.info("====colJson===", colJson);
                            if (!StringUtils.isEmpty(colJson) && colJson.contains("list")) {
                                JSONObject colObject = new JSONObject(colJson);
                                colList = colObject.getString("list");
                                if (!StringUtils.isEmpty(colList)) {
                                    responseMap.put("version", "0");
                                    responseMap.put("hasMore", true);
                                    responseMap.put("articles", colList);
                                    responseMap.put("rownum", rowNum);
                                }
                            }

                            if (!StringUtils.isEmpty(colJson) && colJson.contains("adv")) {
                                JSONObject jsonObjectAdv = new JSONObject(colJson);
                                String advJsonStr = jsonObjectAdv.getString("adv");

                                if (!StringUtils.isEmpty(advJsonStr)) {
                                    responseMap.put("version", "0");
                                    responseMap.put("hasMore", true);
                                    responseMap.put("adv", advJsonStr);
                                }
                            }

                            // success false clears colList so it is left out of the merge below.
                            // An "articles" entry already put from it is not removed here.
                            if (!StringUtils.isEmpty(colJson) && colJson.contains("success")) {
                                JSONObject colObject = new JSONObject(colJson);
                                if (!colObject.getBoolean("success")) {
                                    colList = null;
                                }
                            }
                        }


                        if (!StringUtils.isEmpty(result) && result.contains("bigList")) {
                            JSONObject responseObject = new JSONObject(result);
                            String bigJson = responseObject.getString("bigList");
                            LogUtil.info("====bigList===", bigJson);
                            if (!StringUtils.isEmpty(bigJson) && bigJson.contains("list")) {
                                JSONObject bigObject = new JSONObject(bigJson);
                                bigList = bigObject.getString("list");

                                if (!StringUtils.isEmpty(bigList)) {
                                    responseMap.put("version", "0");
                                    responseMap.put("hasMore", true);

                                    // A length above 2 is taken as a non-empty array, since "[]"
                                    // has length 2. Only then does the recommended list replace
                                    // the regular articles in the map.
                                    if (bigList != null && bigList.length() > 2) {
                                        responseMap.put("articles", bigList);

                                    }

                                    //将推荐列表数据存入数据库
                                    Long nowTimeMills = System.currentTimeMillis();
                                    recHelper.insert(column.columnId, nowTimeMills, bigList);
                                    // The total is read again after trimRecords, so totalRecCount
                                    // reflects the trimmed store.
                                    LogUtil.info("====recHelper.queryTotal()====", recHelper.queryTotal() + "");
                                    if (recHelper.queryTotal() > 10) {
                                        //推荐数据超过10条时清理
                                        recHelper.trimRecords();
                                    }
                                    LogUtil.info("====recHelper.queryTotal()2====", recHelper.queryTotal() + "");

                                    totalRecCount = recHelper.queryTotal();

                                }


                            }

                        }

                        //将普通文章与推荐文章合并
                        if (colList != null && bigList != null && bigList.length() > 2 && colList.length() > 2) {
                            // Join example: colList [a,b] and bigList [c] give [a,b,c]. The
                            // closing bracket of colList and the opening bracket of bigList are
                            // dropped and a comma joins them. When only one side is non-empty,
                            // mergedList stays null and "articles" keeps whichever list was put
                            // above.
                            mergedList = colList.substring(0, colList.length() - 1) + "," +
                                    bigList.substring(1, bigList.length());

                        } else if ((colList != null && colList.length() > 2) && (bigList == null || bigList.length() <= 2)) {
                            mergedList = null;
                        } else if ((colList == null || colList.length() <= 2) && (bigList != null && bigList.length() > 2)) {
                            mergedList = null;
                        }
                        if (mergedList != null && mergedList.length() > 2) {
                            responseMap.put("articles", mergedList);
                        }
                    } catch (Exception e) {
                        // A parse error is printed, and whatever the map holds so far is still
                        // turned into rows.
                        e.printStackTrace();
                    }
                    final ArrayList<HashMap<String, String>> dataLists = ReaderHelper
                            .getColumnArticleList(responseMap, column.getColumnTopNum());
                    //当返回的条数小于10条且推荐表中还有数据,插入一条
                    if (dataLists.size() < 10 && totalRecCount >= 1) {
                        // The count is decremented first, so the index passed to queryList is one
                        // less than the stored total. For example, with 3 records index 2 is
                        // requested.
                        totalRecCount--;
                        String bigListStr = recHelper.queryList(totalRecCount);

                        // Padding needs a joined list. Without one, the map is left unchanged and
                        // the rows below are rebuilt from the same data.
                        if (mergedList != null && mergedList.length() > 2) {
                            mergedList = mergedList.substring(0, mergedList.length() - 1) + "," + bigListStr.substring(1, bigListStr.length());
                            responseMap.put("version", "0");
                            responseMap.put("hasMore", true);
                            responseMap.put("articles", mergedList);
                            responseMap.put("rownum", rowNum);

                        }
                        final ArrayList<HashMap<String, String>> dataList = ReaderHelper
                                .getColumnArticleList(responseMap, column.getColumnTopNum());

                        int dataListSize = dataList.size();
                        if (dataListSize > 0) {
                            // The cursor comes from the last row that has a fileID, scanning
                            // backwards past rows without one.
                            for (int i = dataListSize - 1; i >= 0; i--) {
                                HashMap<String, String> item = dataList.get(i);
                                if (item != null && item.containsKey("fileID")) {
                                    lastDocId = Integer.parseInt(item.get("fileID"));
                                    break;
                                }
                            }
                            LogUtil.info("========thisLastdocID==", lastDocId + "");

                            // hasMore is reported as true only for a load-more response. First
                            // pages and refreshes pass false, and an empty page passes false with
                            // the unchanged cursor.
                            if (!isLoadMore) {
                                fragment.setHasMoreData(false, lastDocId);
                            } else {
                                fragment.setHasMoreData(true, lastDocId);
                            }
                        } else {
                            fragment.setHasMoreData(false, lastDocId);
                        }
                        if (isLoadMore) {
                            fragment.appendNewsList(dataList);
                        } else {
                            fragment.showNewsList(dataList);
                            fragment.hideLoading();
                        }
                    } else {
                        // In this branch only the final row is checked for a fileID. If that row
                        // lacks one, lastDocId keeps the requested value.
                        int dataListSize = dataLists.size();

                        if (dataListSize > 0) {
                            HashMap<String, String> item = dataLists
                                    .get(dataListSize - 1);

                            if (item != null && item.containsKey("fileID")) {
                                lastDocId = Integer.parseInt(item.get("fileID"));
                            }

                            if (!isLoadMore) {
                                fragment.setHasMoreData(false, lastDocId);
                            } else {
                                fragment.setHasMoreData(true, lastDocId);
                            }

                        } else {
                            fragment.setHasMoreData(false, lastDocId);
                        }
                        if (isLoadMore) {
                            fragment.appendNewsList(dataLists);
                        } else {
                            fragment.showNewsList(dataLists);
                            fragment.hideLoading();
                        }
                    }


                } else {//一般栏目


                    LogUtil.info("====New==result====", result);
                    // For regular columns, the top-level list and adv strings are copied into the
                    // map. A missing list leaves no "articles" key, so no article rows are built.
                    HashMap<String, Object> responseMap = new HashMap<>();
                    try {
                        if (!StringUtils.isEmpty(result) && result.contains("list")) {
                            JSONObject jsonObject = new JSONObject(result);
                            String articles = jsonObject.getString("list");
                            if (!StringUtils.isEmpty(articles)) {
                                responseMap.put("version", "0");
                                responseMap.put("hasMore", true);
                                responseMap.put("articles", articles);
                                responseMap.put("rownum", rowNum);
                            }
                        }

                        if (!StringUtils.isEmpty(result) && result.contains("adv")) {
                            JSONObject jsonObjectAdv = new JSONObject(result);
                            String advJsonStr = jsonObjectAdv.getString("adv");

                            if (!StringUtils.isEmpty(advJsonStr)) {
                                responseMap.put("version", "0");
                                responseMap.put("hasMore", true);
                                responseMap.put("adv", advJsonStr);
                            }
                        }
                    } catch (Exception e) {
                        LogUtil.debug(TAG, TAG + "-loadNewsListData-e-" + e.toString());
                    }

                    LogUtil.debug(TAG, TAG + "-loadNewsListData-map-" + responseMap.toString());
                    final ArrayList<HashMap<String, String>> dataLists = ReaderHelper.getColumnArticleList(responseMap, column.getColumnTopNum());
                    int dataListSize = dataLists.size();
                    LogUtil.debug(TAG, TAG + "-loadNewsListData-dataLists-" + dataLists.size());
                    if (dataListSize > 0) {
                        // This uses the same backward scan for the last fileID. Integer.parseInt
                        // throws NumberFormatException if that fileID is not numeric.
                        for (int i = dataListSize - 1; i >= 0; i--) {
                            HashMap<String, String> item = dataLists.get(i);
                            if (item != null && item.containsKey("fileID")) {
                                lastDocId = Integer.parseInt(item.get("fileID"));
                                break;
                            }
                        }
                        LogUtil.info("====2222====thisLastdocID==", lastDocId + "");

                        if (!isLoadMore) {
                            fragment.setHasMoreData(false, lastDocId);
                        } else {
                            fragment.setHasMoreData(true, lastDocId);
                        }

                    } else {
                        fragment.setHasMoreData(false, lastDocId);

                    }
                    LogUtil.debug(TAG, TAG + "-loadNewsListData-thisLastdocID:" + lastDocId);
                    LogUtil.debug(TAG, TAG + "-loadNewsListData-isLoadMore:" + isLoadMore);
                    // A load-more appends to the rows already shown. Anything else replaces them
                    // and ends the loading state.
                    if (isLoadMore) {
                        fragment.appendNewsList(dataLists);

                    } else {
                        fragment.showNewsList(dataLists);
                        fragment.hideLoading();
                    }
                }
            }

            @Override
            public void onFailure(Object e) {
                // On failure the shown list stays as it is; loading ends and an empty error
                // message is shown.
                fragment.hideLoading();
                fragment.showError("");
            }

            @Override
            public void onStart() {
                // Runs when the request starts, passing the current refresh and load-more flags so
                // the fragment can show the matching indicator.
                fragment.setRefreshState(isRefresh, isLoadMore);
            }
        });


    }

    /**
     * Restarts from cursor 0 and row 0; rows that arrive replace the list.
     */
    public void refreshList() {
        isRefresh = true;
        isLoadMore = false;
        isFirstPage = true;
        loadNewsList(0, 0);
    }

    /**
     * Continues from the given cursor and row offset, and the rows that arrive are appended.
     */
    public void loadMore(int lastdocID, int rownum) {
        isRefresh = false;
        isLoadMore = true;
        isFirstPage = false;
        loadNewsList(lastdocID, rownum);


    }
}
