/*
 * Loads the sub-columns of one parent column and splits them into a selected list and an
 * unselected list. It merges the server's list with the user's earlier split, which is held in
 * ColumnRequest's cache. start shows loading and fires the request. onSuccess reads the two cached
 * splits, rebuilds both lists, writes them back under keys suffixed with columnId, and passes the
 * non-hidden entries to the ColumnListView. A cached serverColumnChange flag of "1" replaces the
 * user's split with each column's showInMore setting, and the flag is reset to "0" once it has
 * been used.
 */
package com.raltetix.news.changchunrb.home.column;

import android.content.Context;

import com.raltetix.news.changchunrb.R;
import com.raltetix.news.changchunrb.ReaderApplication;
import com.raltetix.news.changchunrb.bean.NewColumn;
import com.raltetix.news.changchunrb.digital.callback.RequestCallback;
import com.raltetix.news.changchunrb.home.view.ColumnListView;
import com.raltetix.news.changchunrb.util.LogUtil;
import com.raltetix.news.changchunrb.util.StringUtils;
import com.raltetix.news.changchunrb.welcome.request.ColumnRequest;
import com.raltetix.news.changchunrb.welcome.beans.ColumnsResponse;
import com.raltetix.news.changchunrb.welcome.presenter.BasePresenter;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONObject;

public class ColumnSplitPresenter implements BasePresenter {
    private ColumnListView view;
    private Context context;
    /**
     * Parent column whose children are loaded; it also suffixes every cache key read or written
     * here.
     */
    private int columnId;
    private ReaderApplication application = null;

    public ColumnSplitPresenter(Context context, ColumnListView view, int columnId, ReaderApplication application) {
        this.context = context;
        this.view = view;
        this.columnId = columnId;
        this.application = application;
    }

    @Override
    public void start() {
        // view is used without a null check here and in every callback, so it must stay set until
        // the request finishes.
        view.showLoading();
        loadColumns();
    }


    private void loadColumns() {


        // onFailure reports the failure and ends the loading state set in start().
        ColumnRequest.getInstance().loadColumns("" + columnId, new RequestCallback() {

            @Override
            public void onSuccess(Object data) {
                // The response is cast to String and parsed. A null result or an empty column list
                // falls through to the data_error branch at the end.
                String result = (String) data;
                LogUtil.debug("getColumn", "-getColumn-result-:" + result);
                ColumnsResponse remoteColumnsResponse = ColumnsResponse.objectFromData(result);

                //update local data
                ColumnsResponse localSelectedColumns = (ColumnsResponse) ColumnRequest.getInstance().cache.getAsObject("cache_selected_columns_" + columnId);

                ColumnsResponse localUnselectedColumns = (ColumnsResponse) ColumnRequest.getInstance().cache.getAsObject("cache_unselected_columns_" + columnId);

                if (remoteColumnsResponse != null && remoteColumnsResponse.columns != null &&
                        remoteColumnsResponse.columns.size() > 0) {

                    // columnsResponse starts as a copy of the remote list and works as a
                    // remainder. Columns matched to a cached selected or unselected entry are
                    // removed from it, and whatever is left is appended to the selected list.
                    ColumnsResponse columnsResponse = new ColumnsResponse();
                    columnsResponse.columns = new ArrayList<NewColumn>();
                    columnsResponse.columns.addAll(remoteColumnsResponse.columns);
                    ColumnsResponse selectedColumns = new ColumnsResponse();
                    selectedColumns.columns = new ArrayList<NewColumn>();
                    ColumnsResponse unselectedColumns = new ColumnsResponse();
                    unselectedColumns.columns = new ArrayList<NewColumn>();


                    LogUtil.debug("-localSelectedColumn-", "-getColumns-localSelectedColumn-" + new Gson().toJson(localSelectedColumns));
                    // Only the exact string "1" takes the reset path. A missing value or any other
                    // string keeps the user's cached split.
                    String serverColumnChange=ColumnRequest.getInstance().cache.getAsString("serverColumnChange_"+columnId);
                    LogUtil.debug("BBB", "BBB:----4----"+columnId);
                    if ("1".equals(serverColumnChange)) {
                        LogUtil.debug("BBB", "BBB:----7----"+columnId);
                        // Writing "0" back means the reset is applied once per flagged change, not
                        // on every load.
                        ColumnRequest.getInstance().cache.put("serverColumnChange_"+columnId, "0");
                        selectedColumns.columns.clear();
                        unselectedColumns.columns.clear();
                        ArrayList<NewColumn> remoteSelectedColumns = new ArrayList<>();
                        remoteSelectedColumns.addAll(remoteColumnsResponse.columns);
                        // Each column's keyword is parsed as JSON. showInMore 1 puts the column in
                        // unselected and any other number keeps it selected. An empty keyword,
                        // invalid JSON or a missing showInMore key also leave it selected, because
                        // getInt then throws and the catch adds it to selected. For example,
                        // {"showInMore":1} goes to unselected and {"showInMore":0} to selected.
                        for (int i = 0; i < remoteSelectedColumns.size(); i++) {
                            NewColumn column= remoteSelectedColumns.get(i);
                            String keywords=column.keyword;
                            if (!StringUtils.isEmpty(keywords)) {
                                try {
                                    JSONObject jsonObject=new JSONObject(keywords);
                                    int showInMore=jsonObject.getInt("showInMore");
                                    if (showInMore == 1) {
                                        unselectedColumns.columns.add(column);
                                    } else {
                                        selectedColumns.columns.add(column);
                                    }
                                } catch (Exception e) {
                                    selectedColumns.columns.add(column);
                                }
                            } else {
                                selectedColumns.columns.add(column);
                            }


                        }

                    } else {
                        LogUtil.debug("AAA", "AAAAAA------1");
                        // Matching is by columnID, and the outer loop follows the cached order, so
                        // selected columns keep the user's saved order. Cached IDs no longer sent
                        // by the server are dropped. For example, cached selected [3,1] and remote
                        // [1,2,3] give selected [3,1] with remainder [2].
                        if (localSelectedColumns != null&&localSelectedColumns.columns!=null && localSelectedColumns.columns.size() > 0) {
                            for (int i = 0; i < localSelectedColumns.columns.size(); i++) {
                                for (int j = 0; j < remoteColumnsResponse.columns.size(); j++) {
                                    if (remoteColumnsResponse.columns.get(j).columnID == localSelectedColumns.columns.get(i).columnID) {
                                        NewColumn newColumn= remoteColumnsResponse.columns.get(j);
                                        columnsResponse.columns.remove(newColumn);
                                        selectedColumns.columns.add(newColumn);
                                    }

                                }
                            }
                        } else {
                            // Nothing is cached as selected, so every remote column becomes
                            // selected, except those the loop below moves to unselected. The
                            // working list is cleared so none is appended twice below.
                            columnsResponse.columns.clear();
                            selectedColumns.columns.addAll(remoteColumnsResponse.columns);
                        }

                        LogUtil.debug("-selectedColumns-", "-getColumns-selectedColumns-" + new Gson().toJson(selectedColumns));
                        // Cached unselected entries win: a column found in both cached lists is
                        // removed from selected and moved to unselected. Because the outer loop
                        // runs over the remote list, unselected follows the server's order, not
                        // the cached one.
                        if (localUnselectedColumns != null && localUnselectedColumns.columns != null && localUnselectedColumns.columns.size() > 0) {

                            for (int i = 0; i < remoteColumnsResponse.columns.size(); i++) {
                                for (int j = 0; j < localUnselectedColumns.columns.size(); j++) {
                                    if (remoteColumnsResponse.columns.get(i).columnID == localUnselectedColumns.columns.get(j).columnID) {
                                        NewColumn newColumn= remoteColumnsResponse.columns.get(i);
                                        columnsResponse.columns.remove(newColumn);
                                        selectedColumns.columns.remove(newColumn);
                                        unselectedColumns.columns.add(newColumn);
                                    }

                                }
                            }
                        }
                        // Remainder columns, which neither cached list matched, are appended after
                        // the user's selected ones. Continuing the example with no cached
                        // unselected list, column 2 lands last, giving [3,1,2].
                        if (columnsResponse.columns.size() > 0) {
                            LogUtil.debug("AAA", "AAA-columnsResponse-0：" + selectedColumns.columns.size());
                            selectedColumns.columns.addAll(columnsResponse.columns);
                        }
                    }

                    // With no cached selected split at all, the merge result above is discarded.
                    // The split is rebuilt from showInMore, using the same rule as the reset path.
                    if(localSelectedColumns==null){
                        selectedColumns.columns.clear();
                        unselectedColumns.columns.clear();
                        ArrayList<NewColumn> remoteSelectedColumns = new ArrayList<>();
                        remoteSelectedColumns.addAll(remoteColumnsResponse.columns);
                        for (int i = 0; i < remoteSelectedColumns.size(); i++) {
                            NewColumn column= remoteSelectedColumns.get(i);
                            String keywords=column.keyword;
                            if (!StringUtils.isEmpty(keywords)) {
                                try {
                                    JSONObject jsonObject=new JSONObject(keywords);
                                    int showInMore=jsonObject.getInt("showInMore");
                                    if (showInMore == 1) {
                                        unselectedColumns.columns.add(column);
                                    } else {
                                        selectedColumns.columns.add(column);
                                    }
                                } catch (Exception e) {
                                    selectedColumns.columns.add(column);
                                }
                            } else {
                                selectedColumns.columns.add(column);
                            }


                        }
                    }


                    // Both lists are stored before the isHide filter, so hidden columns stay in
                    // the cache with their position.
                    ColumnRequest.getInstance().cache.put("cache_selected_columns_" + columnId, selectedColumns);
                    ColumnRequest.getInstance().cache.put("cache_unselected_columns_" + columnId, unselectedColumns);
                    LogUtil.debug("AAA", "AAA-columnsResponse-1：" + selectedColumns.columns.size());
                    LogUtil.debug("AAA", "AAA-columnsResponse-2：" + unselectedColumns.columns.size());



                    ArrayList<NewColumn> newSelectedColumns = new ArrayList<>();
                    ArrayList<NewColumn> newUnselectedColumns = new ArrayList<>();
                    // Only columns with isHide 0 reach the view; any other value keeps the column
                    // out of both displayed lists.
                    int selectedColumnsSize = selectedColumns.columns.size();
                    int unselectedColumnsSize = unselectedColumns.columns.size();
                    for (int i = 0; i < selectedColumnsSize; i++) {
                        NewColumn newColumn = selectedColumns.columns.get(i);
                        if (newColumn.isHide == 0) {
                            newSelectedColumns.add(newColumn);
                        }
                    }
                    for (int i = 0; i < unselectedColumnsSize; i++) {
                        NewColumn newColumn = unselectedColumns.columns.get(i);
                        if (newColumn.isHide == 0) {
                            newUnselectedColumns.add(newColumn);
                        }
                    }

                    // The check uses the size before isHide filtering. If every selected column is
                    // hidden, showColumnLists still receives an empty selected list rather than an
                    // error.
                    if (selectedColumns.columns != null && selectedColumnsSize > 0) {
                        view.showColumnLists(newSelectedColumns, newUnselectedColumns);
                    } else {
                        view.showError(context.getResources().getString(R.string.data_error));
                    }


                } else {
                    // This branch leaves both caches and the serverColumnChange flag untouched.
                    view.showError(context.getResources().getString(R.string.data_error));

                }
                view.hideLoading();

            }

            @Override
            public void onFailure(Object e) {
                // A network failure shows the net-error state rather than data_error, and the
                // caches keep their previous contents.
                LogUtil.info("onFail", "onfail");
                view.showNetError();
                view.hideLoading();
            }

            // Loading is already shown by start(), so nothing happens here.
            @Override
            public void onStart() {

            }
        });


    }


}
