/*
 * Drives the splash screen. loadSplash shows the loader and starts SplashDownloadService with a
 * ResultReceiver, whose status codes update four flags and may show an error. Once a 202 has
 * arrived and no 206 has been seen, the loader is hidden and the config cached under
 * "cache_config" is handed to the view.
 */
package com.raltetix.news.changchunrb.welcome.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.raltetix.news.changchunrb.R;
import com.raltetix.news.changchunrb.ReaderApplication;
import com.raltetix.news.changchunrb.core.cache.CacheManager;
import com.raltetix.news.changchunrb.util.LogUtil;
import com.raltetix.news.changchunrb.welcome.beans.ConfigResponse;
import com.raltetix.news.changchunrb.welcome.view.SplashView;

public class SplashPresenterImpl implements SplashPresenter {
    private static final String TAG = SplashPresenterImpl.class.getSimpleName();
    private Context context = null;
    private SplashView view = null;
    private SplashDownloadReceiver downloadReceiver;
    public CacheManager cache;

    /**
     * The flags are never reset, so one 206 keeps dataError true and blocks the splash for the
     * rest of this presenter's life. columnDownloaded starts true and does not gate display.
     */
    private boolean configDownloaded = false;
    private boolean columnDownloaded = true;
    private boolean netError = false;
    private boolean dataError = false;

    public SplashPresenterImpl(Context context, SplashView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void loadSplash() {
        this.view.showLoading();
        // new Handler() binds to the calling thread's Looper, so loadSplash must run on a thread
        // that has one. Results, including the view calls, are delivered on that thread.
        this.downloadReceiver = new SplashDownloadReceiver(new Handler());
        Intent splashIntent = new Intent(ReaderApplication.getInstace().getApplicationContext(), SplashDownloadService.class);
        splashIntent.putExtra("receiver", this.downloadReceiver);
        this.context.startService(splashIntent);
    }

    @Override
    public void detach() {

    }

    @SuppressLint("ParcelCreator")
    private class SplashDownloadReceiver extends ResultReceiver {

        private SplashDownloadReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // Other result codes change no flag but still reach the log and the display check
            // below.
            if (resultCode == 8344) {
                int progress = resultData.getInt("DownloadProgress");
                if (progress == 202) {
                    configDownloaded = true;
                } else if (progress == 204) {
                    columnDownloaded = true;
                } else if (progress == 205) {
                    netError = true;
                    view.showNetError();
                } else if (progress == 206) {
                    dataError = true;
                    view.showError(context.getString(R.string.loading_error));
                }
            }

            LogUtil.log(TAG, TAG
                    + ", isConfigDownload=" + configDownloaded
                    + ", isTemplateDownload="
                    + ", isColumnDownload=" + columnDownloaded
                    + ", isDataError=" + dataError
                    + ", isNetError=" + netError
            );

            // For example, a 205 leaves configDownloaded false, so only the network error shows,
            // while a 202 with no earlier 206 shows the splash.
            if (configDownloaded) {
                if (!dataError) {
                    showCachedSplash();
                }
            }
        }
    }

    public void onResume() {

    }

    /**
     * Reads the config back from the cache rather than using the service's parsed object. Nothing
     * is loaded when the entry is missing, empty or the text "null", although the loader has
     * already been hidden.
     */
    private void showCachedSplash() {
        view.hideLoading();
        cache = CacheManager.get(ReaderApplication.applicationContext);

        String configData = cache.getAsString("cache_config");
        if (configData != null && !"null".equalsIgnoreCase(configData) && configData.length() > 0) {
            ConfigResponse config = ConfigResponse.objectFromData(configData);
            view.loadSplashData(config);
        }
    }
}
