/*
 * View contract that receives two column lists, chosen and unchosen, together with the
 * loading-state methods inherited from LoadingView.
 */
package com.raltetix.news.changchunrb.home.view;

import com.raltetix.news.changchunrb.bean.NewColumn;
import com.raltetix.news.changchunrb.welcome.view.base.LoadingView;

import java.util.ArrayList;

public interface ColumnListView extends LoadingView{

    void showColumnLists(ArrayList<NewColumn> chosenColumns, ArrayList<NewColumn> unChosenColumns);
}
