/*
 * Builds on HomeWebViewFragment, whose onCreateView creates the browser and starts loading the url
 * argument; then a YouzanLoginPresenter request is started that answers through the LoginView
 * callbacks. Either callback logs the result and reloads the browser, so the page is fetched again
 * after the session request, whether it succeeded or failed. The account comes from the "login"
 * cache entry, not from application state.
 */
package com.raltetix.news.changchunrb.home.ui;

import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltetix.news.changchunrb.R;
import com.raltetix.news.changchunrb.core.cache.CacheManager;
import com.raltetix.news.changchunrb.home.column.YouzanLoginPresenter;
import com.raltetix.news.changchunrb.home.view.LoginView;
import com.raltetix.news.changchunrb.memberCenter.beans.Account;
import com.raltetix.news.changchunrb.util.LogUtil;
import com.youzan.androidsdk.event.AbsAuthEvent;
import com.youzan.androidsdk.hybrid.YouzanBrowser;

/**
 * 有赞商城栏目（外链，keyword {"isYouZan":1}）：打开商城页面，并向有赞请求店铺会话（已登录用户 login，
 * 否则 initToken）；有赞答复后重新载入页面。
 */
public class YouZanTabBasicFragment extends HomeWebViewFragment implements LoginView {

    public YouzanBrowser browser;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // super must run first: it creates the browser that getWebView returns.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        browser = getWebView();
        YouzanLoginPresenter presenter = new YouzanLoginPresenter(getActivity(), new AbsAuthEvent() {
        }, this);
        String clientId = getString(R.string.youzan_client_id);
        String clientSecret = getString(R.string.youzan_client_secret);
        Account account = Account.objectFromData(CacheManager.getInstance(getActivity()).getAsString("login"));
        // Without a cached account the presenter gets initToken instead of login.
        if (account != null) {
            // The device's ANDROID_ID goes to login as the device identifier.
            String deviceId = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
            presenter.login(clientId, clientSecret, "" + account.getUid(), account.getNickName(), 0,
                    account.getMobile(), account.getFaceUrl(), "", deviceId);
        } else {
            presenter.initToken(clientId, clientSecret);
        }
        return view;
    }

    @Override
    public void onSuccess(String result) {
        LogUtil.d("YouZanTabBasicFragment", "token: " + result);
        browser.reload();
    }

    @Override
    public void onFail(String result) {
        LogUtil.d("YouZanTabBasicFragment", "failed: " + result);
        browser.reload();
    }
}
