/*
 * SubListFragmentK implements this, parsing the string with JSONObject and paging articles by
 * number.
 */
package com.raltetix.news.changchunrb.subscribe.view;

import com.raltetix.news.changchunrb.welcome.view.base.LoadingView;

/**
 * Gets the raw getMySubscribe answer, or the error text.
 */
public interface MySubView extends LoadingView {
    void getMySubscribe(String str);
}
