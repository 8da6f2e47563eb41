/*
 * SubSearchPresenter calls this; empty error text never arrives, and a null body arrives as "".
 */
package com.raltetix.news.changchunrb.subscribe.view;

import com.raltetix.news.changchunrb.welcome.view.base.LoadingView;

/**
 * Gets the raw subscription search answer, or the error text.
 */
public interface SubSearchView extends LoadingView {
    void searchSubColumnsView(String str);
}
