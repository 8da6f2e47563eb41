/*
 * Builds, once per process, a map from prefixed route keys to activity class names by scanning the
 * app's declared activities for the MLinkRouter annotation. getInstance creates the instance
 * lazily under a lock, and getRouterMap returns that same map every time.
 */
package com.raltetix.news.changchunrb.util;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.zxinsight.mlink.annotation.MLinkRouter;

import java.util.HashMap;

/**
 * Deep-link routes: ROUTER_PREFIX + each key of a declared activity's @MLinkRouter -> its class name.
 */
public class MagicWindowRouter {

    public static final String ROUTER_PREFIX = "mlink_router_";
    private static MagicWindowRouter instance;
    private final HashMap<String, String> routerMap = new HashMap<>();

    private MagicWindowRouter(Context context) {
        try {
            // GET_ACTIVITIES is needed for info.activities to be filled in. If the package lookup
            // fails, the map stays empty.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (info.activities == null) return;
            for (ActivityInfo activity : info.activities) {
                try {
                    // An activity class that cannot be loaded is skipped and the scan goes on.
                    MLinkRouter router = Class.forName(activity.name).getAnnotation(MLinkRouter.class);
                    if (router != null) {
                        // Example: an activity with keys "a" and "b" gets entries "mlink_router_a"
                        // and "mlink_router_b". If two activities claim the same key, the one
                        // scanned later wins.
                        for (String key : router.keys()) routerMap.put(ROUTER_PREFIX + key, activity.name);
                    }
                } catch (ClassNotFoundException ignored) {
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
    }

    public static synchronized MagicWindowRouter getInstance(Context context) {
        // Only the application context is passed on, so the singleton is never built from an
        // activity.
        if (instance == null) instance = new MagicWindowRouter(context.getApplicationContext());
        return instance;
    }

    public HashMap<String, String> getRouterMap() {
        return routerMap;
    }
}
