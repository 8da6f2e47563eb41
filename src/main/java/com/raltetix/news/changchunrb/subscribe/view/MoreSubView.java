/*
 * SubMoreActivity implements this and parses the string itself into MoreSubscribeBean.
 */
package com.raltetix.news.changchunrb.subscribe.view;

import com.raltetix.news.changchunrb.welcome.view.base.LoadingView;

/**
 * Gets the raw getSubColumns answer (MoreSubscribeBean), or the error text.
 */
public interface MoreSubView extends LoadingView {
    void getSubColumnsView(String str);
}
