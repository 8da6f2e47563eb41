/*
 * Lazily created singleton that returns Retrofit Call objects for a news detail and for an article
 * file, each built from a caller-supplied URL string. Each fetch method creates a fresh ApiService
 * from ApiServiceFactory and stores it in the static field before using it. The service built in
 * getInstance is therefore replaced on the first fetch.
 */
package com.raltetix.news.changchunrb.newsdetail.model;

import com.raltetix.news.changchunrb.core.network.api.ApiService;
import com.raltetix.news.changchunrb.core.network.api.ApiServiceFactory;
import com.raltetix.news.changchunrb.util.LogUtil;

import retrofit2.Call;

public class NewsDetailApi {

    private static volatile NewsDetailApi instance;
    private static ApiService newsService;

    private NewsDetailApi() {
    }

    public static NewsDetailApi getInstance() {
        if (instance == null) {
            synchronized(NewsDetailApi.class) {
                if (instance == null) {
                    instance = new NewsDetailApi();

                    newsService = ApiServiceFactory.create(ApiService.class);
                }
            }
        }
        return instance;
    }

    /**
     * 获取咨询详情
     */
    public Call fetchNewsDetail(String urlParams) {
        LogUtil.log("getNewsDetail", "--getNewsDetail--urlParams:" + urlParams);

        newsService = ApiServiceFactory.create(ApiService.class);

        // The Call is returned unexecuted; the caller decides whether to enqueue or execute it.
        return newsService.getNewsDetail(urlParams);
    }

    /**
     * 获取咨询详情
     */
    public Call fetchArticleFile(String urlParams) {
        LogUtil.log("getNewsDetail", "--getNewsDetail--urlParams:" + urlParams);
        newsService = ApiServiceFactory.create(ApiService.class);
        return newsService.getArticleFile(urlParams);
    }
}
