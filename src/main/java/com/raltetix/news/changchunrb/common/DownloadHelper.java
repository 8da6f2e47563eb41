/*
 * Downloads one URL synchronously with the shared OkHttp client into a cache file, and skips the
 * network when that file already exists.
 */
package com.raltetix.news.changchunrb.common;

import android.content.Context;

import com.raltetix.news.changchunrb.core.network.api.ApiServiceFactory;

import java.io.File;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Blocking GET whose body is saved as dir/outputPathBaseName/cacheKey. Returns the HTTP status,
 * or -1 when the request fails.
 */
public class DownloadHelper {

    public int download(Context context, String url, String outputPathBaseName, String cacheKey, String dir,
                        Object headers, Object params, boolean overwrite) {
        File target = FileHelper.getFile(context, outputPathBaseName, cacheKey, dir);
        // With overwrite false, an existing file counts as a cache hit and 200 comes back without
        // any request.
        if (!overwrite && target.exists()) {
            return 200;
        }
        try {
            // execute() blocks until the answer arrives, so this must run off the main thread.
            Response response = ApiServiceFactory.CLIENT.newCall(new Request.Builder().url(url).build()).execute();
            try {
                if (response.isSuccessful()) {
                    // Only a 2xx body is saved; a 404 writes nothing but still returns 404.
                    // target's parent plus cacheKey names the same file as target.
                    FileHelper.writeToFile(target.getParent(), cacheKey, response.body().byteStream());
                }
                return response.code();
            } finally {
                // Closing the response on every path releases its body and connection.
                response.close();
            }
        } catch (Exception e) {
            return -1;
        }
    }
}
