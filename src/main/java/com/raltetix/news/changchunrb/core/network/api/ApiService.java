/*
 * Retrofit interface in which each call gets an absolute @Url that overrides the factory's base
 * URL. The String results rely on ApiServiceFactory's converter, and getArticleFile streams the
 * raw body instead of buffering it in memory.
 */
package com.raltetix.news.changchunrb.core.network.api;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Every request takes its full URL; bodies arrive as text.
 */
public interface ApiService {
    @GET
    Call<String> get(@Url String url);

    @FormUrlEncoded
    @POST
    Call<String> post(@Url String url, @FieldMap Map<String, String> fields);

    @GET
    Call<String> getNewsDetail(@Url String url);

    @Streaming
    @GET
    Call<ResponseBody> getArticleFile(@Url String url);
}
