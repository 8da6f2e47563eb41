/*
 * Uses one YouzanBrowser as the whole fragment view and loads the "url" argument once, when the
 * view is created. It keeps HomeActivity's back button in step with the browser history by
 * reporting canGoBack to setYouZanWebViewBack after each finished page while visible, and again
 * whenever the fragment is unhidden. Subclasses reach the browser through getWebView.
 */
package com.raltetix.news.changchunrb.home.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.raltetix.news.changchunrb.util.StringUtils;
import com.youzan.androidsdk.hybrid.YouzanBrowser;

/**
 * 外链栏目：在页面内打开栏目的 url（参数 url）。有上一页时首页工具栏显示返回键，返回键回到上一页。
 */
public class HomeWebViewFragment extends Fragment {

    private YouzanBrowser webView;

    /**
     * Null until onCreateView has run.
     */
    public YouzanBrowser getWebView() {
        return webView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new YouzanBrowser(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The isVisible check keeps a hidden tab from changing the back button of the tab
                // on screen.
                if (getActivity() instanceof HomeActivity && isVisible()) {
                    ((HomeActivity) getActivity()).setYouZanWebViewBack(view.canGoBack());
                }
            }
        });
        String url = getArguments() != null ? getArguments().getString("url") : null;
        // A missing or empty url leaves the browser blank.
        if (!StringUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        return webView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).setYouZanWebViewBack(webView.canGoBack());
        }
    }
}
