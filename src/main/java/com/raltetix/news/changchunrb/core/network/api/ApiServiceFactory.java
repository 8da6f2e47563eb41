/*
 * One OkHttpClient and one Retrofit are built when the class loads and are then shared. create
 * returns service proxies on that Retrofit, and HttpClient also uses CLIENT directly for
 * downloads. Retrofit callbacks run on the main thread through MAIN.
 */
package com.raltetix.news.changchunrb.core.network.api;

import android.os.Handler;
import android.os.Looper;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Builds the Retrofit services over the app's one OkHttpClient. When the system property
 * "reader.server" is set, requests for the platform hosts (*.example) and the shop's sign-in host
 * (uic.youzan.com) go to that server instead, with the original host in the header X-Reader-Host.
 */
public class ApiServiceFactory {
    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static final OkHttpClient CLIENT = new OkHttpClient.Builder().addInterceptor(chain -> {
        Request request = chain.request();
        // The property is read on every request, so setting or clearing it takes effect at once,
        // without rebuilding the client.
        String server = System.getProperty("reader.server");
        String host = request.url().host();
        if (server != null && server.length() > 0 && (host.endsWith(".example") || host.equals("uic.youzan.com"))) {
            HttpUrl target = HttpUrl.get(server);
            request = request.newBuilder()
                    .url(request.url().newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build())
                    .header("X-Reader-Host", host)
                    .build();
        }
        return chain.proceed(request);
    }).build();

    private static final Retrofit RETROFIT = new Retrofit.Builder()
            .baseUrl("https://h5.news-platform.example/")
            .client(CLIENT)
            .callbackExecutor(MAIN::post)
            .addConverterFactory(new Converter.Factory() {
                @Override
                public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
                    // Returning null for other types lets Retrofit fall back to its built-in
                    // converters, such as the raw ResponseBody that getArticleFile needs.
                    return type == String.class ? (Converter<ResponseBody, String>) ResponseBody::string : null;
                }
            })
            .build();

    public static <T> T create(Class<T> service) {
        return RETROFIT.create(service);
    }
}
