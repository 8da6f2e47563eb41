/*
 * Collects article clicks in memory in one lazily created instance per process and writes them as
 * a single debug log line on flush. All methods are synchronized, so clicks from several threads
 * go into the one list.
 */
package com.raltetix.news.changchunrb.common;

import com.raltetix.news.changchunrb.util.LogUtil;

import java.util.ArrayList;

/**
 * Records article clicks ("column,fileId") and writes them to the log in one batch on flush().
 */
public class AnalyticsTracker {
    public static final String TAG = "AnalyticsTracker";
    private static AnalyticsTracker instance;
    private final ArrayList<String> clicks = new ArrayList<>();

    public static synchronized AnalyticsTracker getInstance() {
        if (instance == null) instance = new AnalyticsTracker();
        return instance;
    }

    public synchronized void trackArticleClick(String columnName, String fileId) {
        clicks.add(columnName + "," + fileId);
    }

    public synchronized void flush() {
        if (!clicks.isEmpty()) {
            // The list prints as, for example, "[news,101, sports,202]"; clearing it afterwards
            // means each click is logged once, and an empty list logs nothing.
            LogUtil.d(TAG, TAG + "-articleClicks-" + clicks);
            clicks.clear();
        }
    }
}
