/*
 * Shows a web page whose title comes from extra "columnName" and whose address comes from extra
 * "url". readIntentExtras fills both fields, initView prepares the web view and initData loads the
 * page, so initView must run before initData.
 */
package com.raltetix.news.changchunrb.home.ui.service;

import android.os.Bundle;
import android.webkit.WebViewClient;

import com.raltetix.news.changchunrb.R;
import com.raltetix.news.changchunrb.base.BaseActivity;
import com.raltetix.news.changchunrb.util.StringUtils;
import com.tencent.smtt.sdk.WebView;

/**
 * 服务网页（如积分规则）：标题为 columnName，页面内打开 url。
 */
public class HomeServiceWebViewActivity extends BaseActivity {

    protected String url;
    protected String title;
    protected WebView webView;

    @Override
    protected void readIntentExtras(Bundle extras) {
        url = extras.getString("url");
        title = extras.getString("columnName");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.page_web;
    }

    @Override
    protected String getActivityTitle() {
        return title;
    }

    @Override
    protected void initView() {
        webView = (WebView) findViewById(R.id.page_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps followed links inside this view instead of handing them to
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initData() {
        // A null or empty url leaves the page blank.
        if (!StringUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }
}
