/*
 * Loading view that also receives the parsed app config to show the splash.
 */
package com.raltetix.news.changchunrb.welcome.view;

import com.raltetix.news.changchunrb.welcome.beans.ConfigResponse;
import com.raltetix.news.changchunrb.welcome.view.base.LoadingView;

public interface SplashView extends LoadingView{
    void loadSplashData(ConfigResponse config);
}
