/*
 * View contract that receives its sub-column data as one raw string.
 */
package com.raltetix.news.changchunrb.home.view;

import com.raltetix.news.changchunrb.welcome.view.base.LoadingView;

public interface SunColumnsView extends LoadingView{

    void showSubColumns(String datalistString);
}
