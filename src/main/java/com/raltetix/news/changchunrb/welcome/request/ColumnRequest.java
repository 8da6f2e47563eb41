/*
 * Lazily created singleton that builds request URLs from a fixed server base plus the app's sid
 * string resource, and sends them through HttpClient. loadAppConfig wraps the caller's callback so
 * that a successful body is written to the cache before the caller sees it. loadColumns passes its
 * callback straight through, and isSameTemplate only reads cache keys that other code writes.
 */
package com.raltetix.news.changchunrb.welcome.request;

import com.raltetix.news.changchunrb.R;
import com.raltetix.news.changchunrb.ReaderApplication;
import com.raltetix.news.changchunrb.core.cache.CacheManager;
import com.raltetix.news.changchunrb.core.network.upload.HttpClient;
import com.raltetix.news.changchunrb.digital.callback.RequestCallback;

/**
 * App config and column lists. The config body is kept in the cache as "cache_config".
 */
public class ColumnRequest {
    private static final String SERVER = "https://h5.news-platform.example/api/";
    private static ColumnRequest instance;
    public CacheManager cache;

    private ColumnRequest() {
        cache = CacheManager.get(ReaderApplication.applicationContext);
    }

    /**
     * synchronized so that two threads calling at once cannot each create an instance.
     */
    public static synchronized ColumnRequest getInstance() {
        if (instance == null) {
            instance = new ColumnRequest();
        }
        return instance;
    }

    public void loadAppConfig(final RequestCallback<String> callback) {
        HttpClient.getInstance().get(SERVER + "getConfig?" + sid(), new RequestCallback<String>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(String result) {
                // Cached as received, before the caller's onSuccess runs, so the caller can
                // already read cache_config inside it.
                cache.put("cache_config", result);
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(String result) {
                callback.onFailure(result);
            }

            @Override
            public void onComplete() {
                callback.onComplete();
            }
        });
    }

    /**
     * The column with id cid and its sub-columns (ColumnsResponse JSON).
     */
    public void loadColumns(String cid, RequestCallback<String> callback) {
        // The caller's callback goes directly to HttpClient, so nothing from this response is
        // cached here.
        HttpClient.getInstance().get(SERVER + "getColumns?" + sid() + "&cid=" + cid, callback);
    }

    /**
     * True when the template named templateName was already downloaded and unpacked.
     */
    public boolean isSameTemplate(String templateName) {
        // Both conditions must hold: the download flag must be the exact string "true", and the
        // stored name must equal templateName. A null templateName throws NullPointerException.
        return "true".equals(cache.getAsString("newsTemplateDown"))
                && templateName.equals(cache.getAsString("cache_Template_Name_"));
    }

    private String sid() {
        // The sid text is placed directly after the "?", ahead of any other parameters, e.g.
        // getColumns?<sid>&cid=12.
        return ReaderApplication.getInstace().getResources().getString(R.string.sid);
    }
}
