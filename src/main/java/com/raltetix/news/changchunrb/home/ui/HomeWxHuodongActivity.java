/*
 * Shows one home-screen entry taken from the "wx_activity_key" extra: readIntentExtras stores it
 * first, then the title comes from it and its URL loads in the layout's WebView with JavaScript
 * on.
 */
package com.raltetix.news.changchunrb.home.ui;

import android.os.Bundle;
import android.webkit.WebViewClient;

import com.raltetix.news.changchunrb.R;
import com.raltetix.news.changchunrb.base.BaseActivity;
import com.raltetix.news.changchunrb.home.model.HomeWxResponse;
import com.tencent.smtt.sdk.WebView;

/**
 * The home screen's WeChat activity (extra "wx_activity_key"): its title and its page.
 */
public class HomeWxHuodongActivity extends BaseActivity {
    private HomeWxResponse.WxListEntity entry;

    @Override
    protected int getLayoutId() {
        return R.layout.home_web_activity;
    }

    @Override
    protected void readIntentExtras(Bundle extras) {
        // getActivityTitle and setupViews both dereference entry, so this extra must be present.
        entry = (HomeWxResponse.WxListEntity) extras.getSerializable("wx_activity_key");
    }

    @Override
    protected String getActivityTitle() {
        return entry.getWxMsgTitle();
    }

    @Override
    protected void setupViews() {
        WebView webView = (WebView) findViewById(R.id.home_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(entry.getWxMsgUrl());
    }
}
