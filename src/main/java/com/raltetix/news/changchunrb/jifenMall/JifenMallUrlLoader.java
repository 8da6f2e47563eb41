/*
 * Turns the configured mall address into a full URL and delivers it through JifenMallListener.
 * init must run before loadMallUrl, because loadMallUrl only reads the mallUrl that init found and
 * reports null without it.
 */
package com.raltetix.news.changchunrb.jifenMall;

import com.raltetix.news.changchunrb.R;
import com.raltetix.news.changchunrb.ReaderApplication;
import com.raltetix.news.changchunrb.core.cache.CacheManager;
import com.raltetix.news.changchunrb.welcome.beans.ConfigResponse;

import java.net.URLEncoder;

/**
 * Builds the points-mall URL from the config's mallUrl, for a user (uid) or a guest (null),
 * optionally with the page to open (redirect), and hands it to the listener.
 */
public class JifenMallUrlLoader {
    private JifenMallListener listener;
    private String mallUrl;

    public JifenMallUrlLoader(JifenMallListener listener) {
        this.listener = listener;
    }

    /**
     * Takes mallUrl from the applied config, else from the cached one.
     */
    public void init() {
        ReaderApplication app = ReaderApplication.getInstace();
        mallUrl = app.mallUrl;
        if (mallUrl == null) {
            // Falls back to the config cached under "cache_config"; when that yields no config,
            // mallUrl stays null.
            ConfigResponse config = ConfigResponse.objectFromData(CacheManager.get(app).getAsString("cache_config"));
            mallUrl = config == null ? null : config.getMallUrl();
        }
    }

    public void loadMallUrl(String uid, String redirect) {
        if (mallUrl == null) {
            listener.getHomeMallUrl(null);
            return;
        }
        // Adds "&" if the address already carries a query and "?" otherwise. For a base with no
        // "?" and uid 12 the result is base?<sid>&uid=12.
        StringBuilder url = new StringBuilder(mallUrl).append(mallUrl.contains("?") ? "&" : "?")
                .append(ReaderApplication.getInstace().getString(R.string.sid));
        if (uid != null) {
            url.append("&uid=").append(uid);
        }
        // An encoding failure is swallowed, so the URL is still delivered, just without redirect.
        try {
            if (redirect != null) {
                url.append("&redirect=").append(URLEncoder.encode(redirect, "UTF-8"));
            }
        } catch (Exception ignored) {
        }
        listener.getHomeMallUrl(url.toString());
    }
}
