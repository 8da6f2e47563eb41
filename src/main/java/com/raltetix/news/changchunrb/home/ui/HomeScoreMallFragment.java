/*
 * Creates a WebView in code and asks JifenMallUrlLoader for the mall address, which arrives
 * through getHomeMallUrl and is loaded then. The uid is read from the cached "login" account on
 * each load, so a reload after the login changes picks up the new user. The fragment is registered
 * with EventBus from onCreateView to onDestroyView, matching the lifetime of its view.
 */
package com.raltetix.news.changchunrb.home.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import com.raltetix.news.changchunrb.common.SessionState;
import com.raltetix.news.changchunrb.core.cache.CacheManager;
import com.raltetix.news.changchunrb.jifenMall.JifenMallListener;
import com.raltetix.news.changchunrb.jifenMall.JifenMallUrlLoader;
import com.raltetix.news.changchunrb.memberCenter.beans.Account;
import com.raltetix.news.changchunrb.util.StringUtils;
import com.tencent.smtt.sdk.WebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 积分商城栏目：打开积分商城页面（JifenMallUrlLoader，登录用户带 uid）；收到 BoolEvent4(true)（商城需刷新、
 * 退出登录）时重新载入。
 */
public class HomeScoreMallFragment extends Fragment implements JifenMallListener {

    private WebView webView;
    private JifenMallUrlLoader mallUrlLoader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        mallUrlLoader = new JifenMallUrlLoader(this);
        mallUrlLoader.init();
        loadMall();
        // Registers after mallUrlLoader is set, because a sticky event is delivered during
        // register and refreshMall uses the loader.
        EventBus.getDefault().register(this);
        return webView;
    }

    private void loadMall() {
        Account account = Account.objectFromData(CacheManager.getInstance(getActivity()).getAsString("login"));
        // A guest passes null as uid.
        mallUrlLoader.loadMallUrl(account != null ? "" + account.getUid() : null, null);
    }

    @Override
    public void getHomeMallUrl(String mallUrl) {
        // A null or empty answer leaves the current page in place.
        if (!StringUtils.isEmpty(mallUrl)) {
            webView.loadUrl(mallUrl);
        }
    }

    /**
     * Because the event is sticky, a true event posted before this view existed loads the mall a
     * second time right after onCreateView's own load.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void refreshMall(SessionState.BoolEvent4 event) {
        if (event.flag) {
            loadMall();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
