/*
 * Lets the presenter hand parsed result rows and a more-pages flag to the search screen.
 */
package com.raltetix.news.changchunrb.search.view;

import java.util.ArrayList;
import java.util.HashMap;

import com.raltetix.news.changchunrb.welcome.view.base.LoadingView;

public interface SearchView extends LoadingView {
    void loadSearchData(ArrayList<HashMap<String, String>> data, boolean hasMore);
}
