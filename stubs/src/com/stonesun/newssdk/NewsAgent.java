// Stand-in for the stonesun recommended-news SDK, which no registry serves (the app calls its facade under the
// decompiled name a_2): the news feed is not rebuilt, so set-up is kept nowhere and the feed page is a plain
// NewsAFragment.
package com.stonesun.newssdk;

import android.content.Context;

import com.stonesun.newssdk.fragment.NewsAFragment;

public class NewsAgent {
    public static void init(Context context) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void setDetailActivity(Object detailActivity, String key) {
    }

    public static void bindDetailPage(String pageClassName, String dspotTag, String key) {
    }

    public static NewsAFragment getNewsFragment(String pageClassName) {
        return new NewsAFragment();
    }
}
