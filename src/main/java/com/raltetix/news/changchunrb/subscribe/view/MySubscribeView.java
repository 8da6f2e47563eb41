/*
 * SubListFragmentK implements this, parsing through RecSubscribeBean into the recommendation row.
 */
package com.raltetix.news.changchunrb.subscribe.view;

import com.raltetix.news.changchunrb.welcome.view.base.LoadingView;

/**
 * Gets the raw getRecSubColumns answer, or the error text.
 */
public interface MySubscribeView extends LoadingView {
    void getRecSubColumns(String str);
}
