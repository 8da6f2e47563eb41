/*
 * Loads a news article's detail text and its article script file, serving local data first and
 * then refreshing from the network. Detail text lives in a CacheManager under
 * "news_detail_<column>_<article>". Article files are written into the app-private "files"
 * directory as <column>/<article>_article.js, and a "true" marker keyed by the isUpdated value is
 * cached once a download succeeds. Each loader calls callback.onStart, may report local data at
 * once, and then suppresses the network's callbacks if it did.
 */
package com.raltetix.news.changchunrb.newsdetail.model;

import android.content.Context;

import com.raltetix.news.changchunrb.R;
import com.raltetix.news.changchunrb.ReaderApplication;
import com.raltetix.news.changchunrb.common.FileHelper;
import com.raltetix.news.changchunrb.core.cache.CacheManager;
import com.raltetix.news.changchunrb.digital.callback.RequestCallback;
import com.raltetix.news.changchunrb.util.LogUtil;

import java.io.File;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsDetailLoader {
    private static volatile NewsDetailLoader instance;
    /**
     * Shared by every load on this singleton; created once from
     * ReaderApplication.applicationContext in the constructor.
     */
    public CacheManager cache;

    private NewsDetailLoader() {
        cache = CacheManager.get(ReaderApplication.applicationContext);
    }

    public static NewsDetailLoader getInstance() {
        if (instance == null) {
            synchronized(NewsDetailLoader.class) {
                if (instance == null) {
                    instance = new NewsDetailLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the enqueued Call so a caller can cancel it. The order is onStart, then cached text
     * if present (non-empty and not the text "null"), then a network fetch. The fetch always
     * rewrites the cache but reports to the callback only when nothing was sent from cache.
     * Example: with a cached entry the callback sees onStart then onSuccess(cached text), and the
     * network result only updates the cache for the next call.
     */
    public Call loadNewsDetail (final int columnId, final int articleId, final RequestCallback callback) {
        boolean hadCache = false;
        if (callback != null) callback.onStart();
        String cacheValue = cache.getAsString("news_detail_" + columnId + "_" + articleId);
        if (cacheValue != null && !"".equals(cacheValue) && !"null".equalsIgnoreCase(cacheValue)) { // 先发送缓存数据
            if (callback != null) {
                // hadCache is set only when a callback exists; without one, the network path runs
                // as if uncached.
                hadCache = true;

                callback.onSuccess(cacheValue);
            }
        }

        Call request =NewsDetailApi.getInstance().fetchNewsDetail(buildArticleUrl(articleId));
        // The anonymous Callback needs an effectively final copy because hadCache is reassigned
        // above.
        final boolean finalHadCache = hadCache;
        request.enqueue(new Callback(){
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccessful()) {
                    if (response.body() != null && response.body().toString() != null) {
                        // The body is stored even when a cached copy was already reported, so the
                        // next call starts from the fresher text.
                        cache.put("news_detail_" + columnId + "_" + articleId, response.body().toString(), 604800);
                        if (callback != null && !finalHadCache) callback.onSuccess(response.body().toString());
                    } else {
                        if (callback != null && !finalHadCache) callback.onFailure("");
                    }
                } else {
                    if (callback != null && !finalHadCache) callback.onFailure("");
                }
            }

            @Override
            public void onFailure(Call call, Throwable throwable) {
                // The cache is read again here rather than reusing the first read. Any entry
                // written between the initial lookup and this failure can still be reported when
                // nothing was sent earlier.
                String cacheValue = cache.getAsString("news_detail_" + columnId + "_" + articleId);
                if (callback != null && (cacheValue != null && cacheValue.length() > 0) && !finalHadCache) {
                    callback.onSuccess(cacheValue);
                } else {
                    if (callback != null && !finalHadCache) callback.onFailure("");
                }
            }
        });
        return request;
    }

    /**
     * Reports the local article file path if the file exists. It downloads only when there is no
     * file or no "true" marker for this isUpdated value. Example: file present and marker "true"
     * gives one onSuccess with the local path and no request. File present with a new isUpdated
     * value gives onSuccess with the old path now, while the download silently overwrites the file
     * for later calls.
     */
    public void loadArticleFile (final String url, final int columnId, final int articleId, final String isUpdated,
                                 final RequestCallback callback) {
        boolean hadCache = false;
        if (callback != null) callback.onStart(); // 回调一次

        // getDir("files", MODE_PRIVATE) returns an app-private directory. This path must match the
        // one used when writing in the callback, or the existence check will never see downloaded
        // files.
        String articleJsPath = ReaderApplication.getInstace().getDir("files", Context.MODE_PRIVATE).getPath()
                + "/" + columnId+ "/" + articleId + "_article.js";
        File articleFile = new File(articleJsPath);
        if (articleFile != null && articleFile.exists() && callback != null) {
            hadCache = true;
            callback.onSuccess(articleFile.getAbsolutePath());
        }

        // Because the marker key ends with isUpdated, a caller passing a different isUpdated value
        // forces a re-download even when the file exists.
        String cacheValue = cache.getAsString("news_detail_" + columnId + "_" + articleId + "_" + isUpdated);

        if (!hadCache || !"true".equalsIgnoreCase(cacheValue)) {
            Call<ResponseBody> request = NewsDetailApi.getInstance().fetchArticleFile(url);
            final boolean finalHadCache = hadCache;
            request.enqueue(new Callback<ResponseBody>(){
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Any other response than a successful one takes the route of a network failure.
                    if (response != null && response.isSuccessful()) {
                        // writeToFile takes the directory, with its trailing slash, and the file
                        // name separately. The returned file's existence decides success.
                        File writtenFile = FileHelper.writeToFile(ReaderApplication.getInstace().getDir("files", Context.MODE_PRIVATE).getPath()
                                + "/" + columnId + "/",articleId + "_article.js", response.body().byteStream());
                        if (writtenFile.exists()) {
                            // Marks this article and isUpdated pair as downloaded, so later calls
                            // skip the network while the file exists.
                            cache.put("news_detail_" + columnId + "_" + articleId + "_" + isUpdated, "true", 604800);
                            if (callback != null && !finalHadCache) callback.onSuccess(writtenFile.getAbsolutePath());
                        } else {
                            // Routes a failed write into the same fallback path as a transport
                            // error.
                            onFailure(call, null);
                        }
                    } else {
                        onFailure(call, null);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                    // The fallback fetches from the OSS URL through loadArticleFileWithLog. That
                    // method calls onStart again and ends with onFailure instead of falling back
                    // further, so at most two downloads are attempted.
                    if (callback != null && !finalHadCache) {
                        // The fallback is skipped when a local file was already reported, so that
                        // file stays in use.
                        String ossUrl = buildOssArticleUrl(articleId);
                        loadArticleFileWithLog(ossUrl, columnId, articleId, isUpdated, callback);
                    }
                }
            });
        }
    }

    /**
     * Mirrors loadArticleFile's local-file check, download condition and marker logic. After
     * writing, it reads the file back only to log its path and full text.
     */
    public void loadArticleFileWithLog (final String url, final int columnId, final int articleId, final String isUpdated,
                                        final RequestCallback callback) {
        boolean hadCache = false;
        if (callback != null) callback.onStart(); // 回调一次

        String articleJsPath = ReaderApplication.getInstace().getDir("files", Context.MODE_PRIVATE).getPath()
                + "/" + columnId+ "/" + articleId + "_article.js";
        File articleFile = new File(articleJsPath);
        if (articleFile != null && articleFile.exists() && callback != null) {
            hadCache = true;
            callback.onSuccess(articleFile.getAbsolutePath());

        }

        String cacheValue = cache.getAsString("news_detail_" + columnId + "_" + articleId + "_" + isUpdated);

        if (!hadCache || !"true".equalsIgnoreCase(cacheValue)) {
            Call<ResponseBody> request = NewsDetailApi.getInstance().fetchArticleFile(url);
            final boolean finalHadCache = hadCache;
            request.enqueue(new Callback<ResponseBody>(){
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response != null && response.isSuccessful()) {
                        String articlePath = ReaderApplication.getInstace().getDir("files", Context.MODE_PRIVATE).getPath()
                                + "/" + columnId + "/";
                        File writtenFile = FileHelper.writeToFile(articlePath,articleId + "_article.js", response.body().byteStream());
                        // This articleFile shadows the outer local and points at the path
                        // writeToFile just wrote.
                        File articleFile = new File(articlePath + articleId + "_article.js");
                        String articalString = FileHelper.readFile(articleFile);

                        LogUtil.log("AAA-article.json", "AAAA-AAAA-0:" + (articlePath + articleId + "_article.js"));
                        LogUtil.log("AAA-article.json", "AAAA-AAAA-articalString:" + articalString);
                        if (writtenFile.exists()) {
                            cache.put("news_detail_" + columnId + "_" + articleId + "_" + isUpdated, "true", 604800);
                            if (callback != null && !finalHadCache) callback.onSuccess(writtenFile.getAbsolutePath());
                        } else {
                            onFailure(call, null);
                        }
                    } else {
                        onFailure(call, null);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                    // Reports failure only when no local file was delivered earlier; otherwise the
                    // earlier onSuccess stands.
                    if (callback != null && !finalHadCache) callback.onFailure("");

                }
            });
        }
    }

    /**
     * Concatenates the fixed endpoint, the R.string.sid resource text right after "?", then
     * "&aid=" and the id. Example: for articleId 42 the URL ends with "&aid=42" after the sid
     * text.
     */
    public static String buildOssArticleUrl(final int articleId) {
        StringBuffer articleUrl = new StringBuffer();
        StringBuffer urlH5 = new StringBuffer();
        urlH5.append("https://h5.reader-service.example/api/getOSSArticle?");
        urlH5.append(ReaderApplication.getInstace().getResources().getString(R.string.sid));
        articleUrl.append(urlH5);
        articleUrl.append("&aid=");
        articleUrl.append(articleId);
        return articleUrl.toString();
    }

    /**
     * Same layout as buildOssArticleUrl but for the getArticle endpoint; loadNewsDetail uses it to
     * fetch detail text.
     */
    public static String buildArticleUrl(final int articleId) {
        StringBuffer articleUrl = new StringBuffer();
        StringBuffer urlH5 = new StringBuffer();
        urlH5.append("https://h5.reader-service.example/api/getArticle?");
        urlH5.append(ReaderApplication.getInstace().getResources().getString(R.string.sid));
        articleUrl.append(urlH5);
        articleUrl.append("&aid=");
        articleUrl.append(articleId);
        return articleUrl.toString();
    }
}
