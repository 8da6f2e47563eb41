/*
 * Wraps HttpClient.get, forwards every callback step and adds a first-page cache keyed by the full
 * request URL. A successful first page overwrites its entry. A failed first page is answered from
 * the entry, as a success, when one exists. Later pages are neither stored nor replayed.
 */
package com.raltetix.news.changchunrb.home.model;

import com.raltetix.news.changchunrb.ReaderApplication;
import com.raltetix.news.changchunrb.core.cache.CacheManager;
import com.raltetix.news.changchunrb.core.network.upload.HttpClient;
import com.raltetix.news.changchunrb.digital.callback.RequestCallback;

/**
 * Article lists: getArticles, or getRecArticles for the recommend column. A first page is kept
 * in the cache and served from there when the request fails.
 */
public class NewsListRequest {
    private static final String SERVER = "https://h5.news-platform.example/api/";
    private static NewsListRequest instance;

    public static synchronized NewsListRequest getInstance() {
        if (instance == null) {
            instance = new NewsListRequest();
        }
        return instance;
    }

    public void getNewsList(boolean useRecParams, final boolean isFirstPage, String urlParams, final RequestCallback<String> callback) {
        // With useRecParams true the address is SERVER + "getRecArticles?" + urlParams, and
        // otherwise it uses "getArticles?".
        final String url = SERVER + (useRecParams ? "getRecArticles?" : "getArticles?") + urlParams;
        final CacheManager cache = CacheManager.get(ReaderApplication.applicationContext);
        HttpClient.getInstance().get(url, new RequestCallback<String>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(String result) {
                if (isFirstPage) {
                    // Stored without a lifetime, so the copy never expires and is replaced only by
                    // the next successful first page for the same URL.
                    cache.put("news_list_" + url, result);
                }
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(String result) {
                String cached = isFirstPage ? cache.getAsString("news_list_" + url) : null;
                if (cached != null) {
                    // The caller can't tell a cached reply from a fresh one; onComplete still
                    // follows.
                    callback.onSuccess(cached);
                } else {
                    callback.onFailure(result);
                }
            }

            @Override
            public void onComplete() {
                callback.onComplete();
            }
        });
    }
}
