/*
 * Marker view type that adds nothing to LoadingView's loading methods.
 */
package com.raltetix.news.changchunrb.home.view;

import com.raltetix.news.changchunrb.welcome.view.base.LoadingView;

public interface HomeLoadingView extends LoadingView{

}
