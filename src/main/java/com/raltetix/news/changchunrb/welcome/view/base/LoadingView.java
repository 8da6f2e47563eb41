/*
 * Callbacks a presenter uses to show loading state and errors.
 */
package com.raltetix.news.changchunrb.welcome.view.base;

public interface LoadingView {
    void showLoading();
    void hideLoading();
    void showNetError();
    void showError(String errorMsg);
}
