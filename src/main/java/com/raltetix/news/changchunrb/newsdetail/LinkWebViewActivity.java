/*
 * Shows a title above an optional web page. readIntentExtras fills title and url, and subclasses
 * override it to read other extras. initView then uses both, so the extras must be read before
 * initView.
 */
package com.raltetix.news.changchunrb.newsdetail;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.raltetix.news.changchunrb.R;
import com.raltetix.news.changchunrb.base.BaseActivity;

/**
 * Web page screen (extras "title", "url"): shows the title and loads the url. The other article
 * target screens extend it and only read their own extras into title and url.
 */
public class LinkWebViewActivity extends BaseActivity {
    protected String title;
    protected String url;

    @Override
    protected int getLayoutId() {
        return R.layout.news_handed_page;
    }

    @Override
    protected void readIntentExtras(Bundle extras) {
        title = extras.getString("title");
        url = extras.getString("url");
    }

    @Override
    protected String getActivityTitle() {
        return title;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.news_handed_title)).setText(title);
        // With a null or empty url the web view is left as the layout declares it and nothing
        // loads.
        if (url != null && url.length() > 0) {
            WebView web = (WebView) findViewById(R.id.news_handed_web);
            web.setVisibility(View.VISIBLE);
            // A plain WebViewClient keeps followed links inside this view.
            web.setWebViewClient(new WebViewClient());
            web.loadUrl(url);
        }
    }
}
