/*
 * View contract that shows a parsed column classification response, alongside the loading methods
 * inherited from LoadingView.
 */
package com.raltetix.news.changchunrb.home.view;

import com.raltetix.news.changchunrb.welcome.beans.ColumnClassifyResponse;
import com.raltetix.news.changchunrb.welcome.view.base.LoadingView;

public interface ColumnClassifyView extends LoadingView{

    void showColumnClassify(ColumnClassifyResponse columnClassifyResponse);
}
