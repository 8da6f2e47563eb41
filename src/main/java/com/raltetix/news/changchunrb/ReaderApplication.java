package com.raltetix.news.changchunrb;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class ReaderApplication extends Application {
    private static ReaderApplication instance;
    public static Context applicationContext;
    public static String appID;
    public static int currentColumnID;
    public static boolean isThirdParyLogin;
    public static boolean isForget;

    public boolean isLogins;
    public boolean isLoginOthers;
    public String pubServer;
    public String columnServer = "https://h5.news-platform.example/api/";
    public String memberCenterServer;
    public String mallUrl;
    public String configUrl;
    public String contentTemplate;
    private final List<Activity> activities = new ArrayList<>();

    public static ReaderApplication getInstace() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        applicationContext = getApplicationContext();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /**
     * Finishes every activity still open.
     */
    public void exitApp() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
