package com.raltetix.news.changchunrb.welcome.presenter;

/**
 * Common presenter contract. SplashPresenterImpl leaves detach empty.
 */
public interface BasePresenter {
    void detach();
}
