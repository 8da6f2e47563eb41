/*
 * Receives YouzanLoginPresenter's results: the raw body on success, the failure text otherwise.
 */
package com.raltetix.news.changchunrb.home.view;

public interface LoginView {
    void onSuccess(String result);
    void onFail(String result);

}
