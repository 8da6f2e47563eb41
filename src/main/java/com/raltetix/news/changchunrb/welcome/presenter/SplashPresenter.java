/*
 * Presenter contract that adds loadSplash, the call that starts splash loading.
 */
package com.raltetix.news.changchunrb.welcome.presenter;

public interface SplashPresenter extends BasePresenter{
    void loadSplash();
}
