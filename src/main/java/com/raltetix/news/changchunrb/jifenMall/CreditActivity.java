/*
 * Hosts the points-mall web page given in extra "url" and lets its scripts call back into the app.
 * setupViews registers a bridge object and then loads the page. Each bridge call moves to the UI
 * thread and forwards to the static creditsListener, which must be set before the page calls in,
 * or the call is dropped. The listener gets the web view along with the page's values, so it can
 * act on the page itself.
 */
package com.raltetix.news.changchunrb.jifenMall;

import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebViewClient;

import com.raltetix.news.changchunrb.R;
import com.raltetix.news.changchunrb.base.BaseActivity;
import com.tencent.smtt.sdk.WebView;

/**
 * Score mall page (the mall URL in extra "url"). The page reaches the app through the JavaScript
 * object "duiba_app", whose calls go to the static creditsListener that the opener installed.
 */
public class CreditActivity extends BaseActivity {
    /*登录后唤起商城*/
    public static boolean IS_WAKEUP_LOGIN = false;
    /**
     * Static, so every instance of this screen shares it; whoever opens the mall sets it.
     */
    public static CreditsListener creditsListener;
    private WebView webView;
    private String url;

    public interface CreditsListener {
        void onShareClick(WebView webView, String shareUrl, String shareThumbnail, String shareTitle, String shareSubtitle);

        void onLoginClick(WebView webView, String currentUrl);

        void onCopyCode(WebView webView, String code);

        void onLocalRefresh(WebView webView, String credits);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_web_activity;
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.home_uc_score_mall);
    }

    @Override
    protected void readIntentExtras(Bundle extras) {
        url = extras.getString("url");
    }

    @Override
    protected void setupViews() {
        webView = (WebView) findViewById(R.id.home_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // Registered before loadUrl, so the object already exists when the page's scripts first
        // run.
        webView.addJavascriptInterface(new CreditsBridge(), "duiba_app");
        webView.loadUrl(url);
    }

    private class CreditsBridge {
        /**
         * Bridge methods are called on a WebView background thread, so each one posts its work to
         * the UI thread before touching webView.
         */
        @JavascriptInterface
        public void login() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (creditsListener != null) creditsListener.onLoginClick(webView, webView.getUrl());
                }
            });
        }

        @JavascriptInterface
        public void copyCode(final String code) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (creditsListener != null) creditsListener.onCopyCode(webView, code);
                }
            });
        }

        @JavascriptInterface
        public void localRefresh(final String credits) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (creditsListener != null) creditsListener.onLocalRefresh(webView, credits);
                }
            });
        }

        @JavascriptInterface
        public void share(final String shareUrl, final String thumbnail, final String title, final String subtitle) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The page's four share strings pass through unchanged and in the same order.
                    if (creditsListener != null) creditsListener.onShareClick(webView, shareUrl, thumbnail, title, subtitle);
                }
            });
        }
    }
}
