/*
 * get and post go through Retrofit and enqueue, whose callbacks already arrive on the main thread.
 * downloadFile uses the shared OkHttpClient directly, so it writes the file on the OkHttp worker
 * thread and posts its results to the main thread itself. Failures reach onFailure as the
 * exception message or as the HTTP code and reason, never as null. The lazy singleton needs
 * ReaderApplication.applicationContext to be set first.
 */
package com.raltetix.news.changchunrb.core.network.upload;

import com.raltetix.news.changchunrb.ReaderApplication;
import com.raltetix.news.changchunrb.common.FileHelper;
import com.raltetix.news.changchunrb.core.cache.CacheManager;
import com.raltetix.news.changchunrb.core.network.api.ApiService;
import com.raltetix.news.changchunrb.core.network.api.ApiServiceFactory;
import com.raltetix.news.changchunrb.digital.callback.RequestCallback;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Request;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asynchronous GET, form POST and file download. onStart is called at once; the result
 * (the body text, or the saved file's path) and onComplete arrive on the main thread.
 */
public class HttpClient {
    private static HttpClient instance;
    public CacheManager cache;
    private final ApiService api;

    private HttpClient() {
        cache = CacheManager.get(ReaderApplication.applicationContext);
        api = ApiServiceFactory.create(ApiService.class);
    }

    public static synchronized HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    public static HttpClient get() {
        return getInstance();
    }

    public Call<String> get(String url, RequestCallback<String> callback) {
        return enqueue(api.get(url), callback);
    }

    public Call<String> post(String url, Map<String, String> params, RequestCallback<String> callback) {
        return enqueue(api.post(url, params), callback);
    }

    /**
     * Saves the body as fileName in FileHelper.getDownloadDir(); the success payload is its path.
     */
    public void downloadFile(String url, final String fileName, final RequestCallback<String> callback) {
        // onStart runs on the calling thread, before the request is queued.
        callback.onStart();
        ApiServiceFactory.CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // Non-2xx answers take the same path as network errors; for example, a 404
                        // with reason "Not Found" reports "404 Not Found".
                        throw new IOException(response.code() + " " + response.message());
                    }
                    // The body is streamed to disk on the OkHttp thread, so the file is complete
                    // before the main thread hears of success.
                    final File file = FileHelper.writeToFile(FileHelper.getDownloadDir().getPath(), fileName, response.body().byteStream());
                    ApiServiceFactory.MAIN.post(() -> {
                        callback.onSuccess(file.getAbsolutePath());
                        callback.onComplete();
                    });
                } catch (IOException e) {
                    // Routes HTTP and write errors through the same onFailure used for network
                    // errors; exceptions other than IOException are not caught here.
                    onFailure(call, e);
                } finally {
                    // Closing in finally releases the connection on both the success path and the
                    // failure path.
                    response.close();
                }
            }

            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                final String error = e.getMessage() == null ? "" : e.getMessage();
                ApiServiceFactory.MAIN.post(() -> {
                    callback.onFailure(error);
                    callback.onComplete();
                });
            }
        });
    }

    private Call<String> enqueue(Call<String> call, final RequestCallback<String> callback) {
        callback.onStart();
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    // A null body, such as for a 204 reply, is passed on as an empty string, so
                    // onSuccess never gets null.
                    callback.onSuccess(response.body() == null ? "" : response.body());
                } else {
                    callback.onFailure(response.code() + " " + response.message());
                }
                // onComplete follows either outcome, keeping the order RequestCallback sets out.
                callback.onComplete();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                callback.onFailure(t.getMessage() == null ? "" : t.getMessage());
                callback.onComplete();
            }
        });
        return call;
    }
}
