/*
 * View contract that receives a parsed ColumnsResponse, plus the loading-state methods inherited
 * from LoadingView.
 */
package com.raltetix.news.changchunrb.home.view;

import com.raltetix.news.changchunrb.welcome.beans.ColumnsResponse;
import com.raltetix.news.changchunrb.welcome.view.base.LoadingView;

public interface ColumnView extends LoadingView{

    void showColumns(ColumnsResponse columnsResponse);
}
