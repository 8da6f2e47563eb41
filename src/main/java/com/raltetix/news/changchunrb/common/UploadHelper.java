/*
 * Sends a file as a multipart POST with the shared OkHttp client and reports the resulting URL
 * through a RequestCallback. Each upload runs onStart first, then onSuccess or onFailure, then
 * onComplete. The answer is read on OkHttp's thread, and the result callbacks are posted to
 * ApiServiceFactory.MAIN.
 */
package com.raltetix.news.changchunrb.common;

import com.raltetix.news.changchunrb.core.network.api.ApiServiceFactory;
import com.raltetix.news.changchunrb.digital.callback.RequestCallback;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads a local file (multipart field "file") and hands back its public URL, read from the
 * answer's "url". Callbacks arrive on the main thread.
 */
public class UploadHelper {
    private static final String UPLOAD_URL = "https://h5.news-platform.example/api/uploadFile";
    private static UploadHelper instance;

    public static synchronized UploadHelper getInstance() {
        if (instance == null) {
            instance = new UploadHelper();
        }
        return instance;
    }

    /**
     * A plain HTTP upload needs no preparation, so it is ready at once.
     */
    public void init(RequestCallback<Boolean> callback) {
        // All three callbacks run synchronously on the caller's thread before init returns.
        callback.onStart();
        callback.onSuccess(Boolean.TRUE);
        callback.onComplete();
    }

    public void uploadFile(String localPath, final RequestCallback<String> callback) {
        // onStart runs on the caller's thread, before any network work.
        callback.onStart();
        File file = new File(localPath);
        // The file's bytes are read when the request is sent, not here, and the part is typed
        // application/octet-stream whatever the file is.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        ApiServiceFactory.CLIENT.newCall(new Request.Builder().url(UPLOAD_URL).post(body).build()).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String url = "";
                try {
                    // Only the "url" field matters, whatever the HTTP status; a non-JSON body or a
                    // missing url leaves "", which becomes onFailure.
                    url = new JSONObject(response.body().string()).optString("url");
                } catch (Exception ignored) {
                } finally {
                    response.close();
                }
                // Copied into a final local so that the lambda can capture it.
                final String result = url;
                ApiServiceFactory.MAIN.post(() -> {
                    if (result.length() > 0) {
                        callback.onSuccess(result);
                    } else {
                        callback.onFailure("");
                    }
                    callback.onComplete();
                });
            }

            @Override
            public void onFailure(Call call, IOException e) {
                ApiServiceFactory.MAIN.post(() -> {
                    // A network error gives the same empty failure text as a missing url.
                    callback.onFailure("");
                    callback.onComplete();
                });
            }
        });
    }
}
