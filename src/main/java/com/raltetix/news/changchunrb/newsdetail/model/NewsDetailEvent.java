/*
 * Plain event holder for a news detail result: the parsed response, request parameters, content
 * file URL, and flags for error, loading, collected, refresh and cache origin.
 */
package com.raltetix.news.changchunrb.newsdetail.model;

import com.raltetix.news.changchunrb.newsdetail.bean.NewsDetailResponse;

import java.util.HashMap;

public class NewsDetailEvent {
    public NewsDetailResponse newsDetailResponse;
    public HashMap<String, String> params;
    public boolean isError;

    /**
     * 新闻文件地址
     */
    public String contentUrl;
    public boolean isLoading;
    public boolean isCollected;
    public boolean isRefresh;

    /**
     * 标记是否是使用缓存数据,true-当前的数据是使用上次缓存的数据
     */
    public boolean isFromCache;
}
