/*
 * Receives the article rows and paging position from ArticlePresenter, plus loading and error
 * state from LoadingView.
 */
package com.raltetix.news.changchunrb.home.view;

import com.raltetix.news.changchunrb.welcome.view.base.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;

public interface ArticleView extends LoadingView{

    void getServiceNewListData(ArrayList<HashMap<String, String>> dataList);
    void setHasNextPage(boolean hasNext, int lastFileID);

}
