/*
 * Worker-thread service that obtains the app configuration, copies its server addresses into the
 * shared application object and reports a status code to the caller's ResultReceiver. onCreate
 * prepares the application reference and the app ID. onHandleIntent then takes the receiver from
 * the intent. With a network it asks ColumnRequest for the config and handles the callback;
 * without one it reads the cached copy through loadOfflineConfig. On success both paths go through
 * applyConfig before reporting.
 */
package com.raltetix.news.changchunrb.welcome.presenter;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.raltetix.news.changchunrb.R;
import com.raltetix.news.changchunrb.ReaderApplication;
import com.raltetix.news.changchunrb.digital.callback.RequestCallback;
import com.raltetix.news.changchunrb.util.LogUtil;
import com.raltetix.news.changchunrb.util.NetworkStateUtils;
import com.raltetix.news.changchunrb.welcome.request.ColumnRequest;
import com.raltetix.news.changchunrb.welcome.beans.ConfigResponse;

/**
 * Runs onHandleIntent on a worker thread. It reports back through the ResultReceiver with code
 * 8344 and an int under "DownloadProgress": 202, 205 (offline with no cached config) or 206.
 */
public class SplashDownloadService extends IntentService {
    /**
     * Set in onCreate, which the platform runs before any onHandleIntent, so the handlers can use
     * it directly.
     */
    private ReaderApplication application = null;
    private Context context;

    /**
     * Taken from each intent's "receiver" extra. Every status message goes through it, so the
     * starting intent must supply one under that key.
     */
    private ResultReceiver resultReceiver = null;
    private long startTime = 0;
    private long endTime = 0;

    public SplashDownloadService() {
        super("SplashDownloadService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.application = (ReaderApplication) getApplication();
        this.context = this.application.getApplicationContext();
        // Fills the static app ID from resources before any request is made.
        ReaderApplication.appID = this.context.getString(R.string.app_Id);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            resultReceiver = intent.getParcelableExtra("receiver");

            if (NetworkStateUtils.isNetworkAvailable(this.context)) {
                ColumnRequest.getInstance().loadAppConfig(new RequestCallback() {
                    @Override
                    public void onFailure(Object error) {
                        // Both callback values are cast to String; any other type would throw
                        // ClassCastException.
                        handleFailure((String) error);
                    }

                    @Override
                    public void onSuccess(Object result) {
                        handleConfig((String) result);
                    }

                    @Override
                    public void onStart() {

                    }

                    // Null text sends 206. Text that makes ConfigResponse throw or return null
                    // also sends 206, and the exception is swallowed. A parsed config is applied
                    // and sends 202.
                    public void handleConfig(String configJson) {
                        LogUtil.log("SplashDownloadService", "SplashDownloadService-loadAppConfig-" + configJson);

                        ConfigResponse config = null;
                        if (configJson != null) {
                            try {
                                config = ConfigResponse.objectFromData(configJson);
                            } catch (Exception e) {
                            }
                        }
                        if (configJson != null && config != null) {
                            applyConfig(config);

                            Bundle bundle = new Bundle();
                            bundle.putInt("DownloadProgress", 202);
                            resultReceiver.send(8344, bundle);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putInt("DownloadProgress", 206);
                            resultReceiver.send(8344, bundle);
                        }
                    }

                    // The error text is not used; any request failure sends 206.
                    public void handleFailure(String error) {
                        LogUtil.log("SplashDownloadService", "SplashDownloadService-4");
                        Bundle bundle = new Bundle();
                        bundle.putInt("DownloadProgress", 206);
                        resultReceiver.send(8344, bundle);
                    }
                });
            } else {
                loadOfflineConfig();
            }
        }
        stopSelf();
    }

    /**
     * Sets pubServer to a fixed URL on every call, then copies the member-center, mall and config
     * URLs from the response onto the application object. Null values in the config are copied as
     * they are.
     */
    public void applyConfig(ConfigResponse config) {
        application.pubServer = "https://h5.news-platform.example/api/";
        LogUtil.log("SplashDownloadService", "SplashDownloadService-setDefaultServerUrl-" + application.contentTemplate);

        application.memberCenterServer = config.getUcUrl();
        application.mallUrl = config.getMallUrl();
        application.configUrl = config.getConfigUrl();
    }

    /**
     * Reads the config string cached under "cache_config". A missing or empty entry reports 205
     * (no network and nothing cached); one that fails to parse reports 206.
     */
    public void loadOfflineConfig() {
        LogUtil.log("SplashDownloadService", "离线模式");
        String configStr = ColumnRequest.getInstance().cache.getAsString("cache_config");

        ConfigResponse config = null;
        if (configStr != null && configStr.length() > 0) {
            config = ConfigResponse.objectFromData(configStr);
        }
        if (config != null) {
            applyConfig(config);

            Bundle bundle = new Bundle();
            bundle.putInt("DownloadProgress", 202);
            resultReceiver.send(8344, bundle);
        } else {
            Bundle bundle = new Bundle();
            // For example, an empty cached string sends 205, while a non-empty one that
            // objectFromData turns into null sends 206.
            bundle.putInt("DownloadProgress", configStr == null || configStr.length() == 0 ? 205 : 206);
            resultReceiver.send(8344, bundle);
        }
    }

}
