package com.raltetix.news.changchunrb.home.view;

import com.raltetix.news.changchunrb.welcome.view.base.LoadingView;

/**
 * The column news list screen as its presenter sees it (loading state and errors).
 */
public interface NewsListView extends LoadingView {
}
