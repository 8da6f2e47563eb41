/*
 * ColumnsPresenter's target: receives the parent column and its list, and gets both as null when
 * the request failed.
 */
package com.raltetix.news.changchunrb.home.view;

import com.raltetix.news.changchunrb.bean.NewColumn;
import com.raltetix.news.changchunrb.welcome.view.base.LoadingView;

import java.util.ArrayList;

public interface ServiceColumnsView extends LoadingView{

    void getServiceViewPagerColumns(NewColumn column,ArrayList<NewColumn> columns);
}
