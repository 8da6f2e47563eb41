/*
 * One timestamp is shared by all callers, so an accepted tap anywhere blocks every guarded control
 * for 500 ms. Taps at 1000, 1300 and 1600 ms give false, true and false, because the rejected tap
 * does not move the timestamp.
 */
package com.raltetix.news.changchunrb.digital.util;

/**
 * Drops repeated taps: isFastClick() is true when the previous accepted tap was under 500 ms ago.
 */
public class ClickGuard {

    private static final long MIN_INTERVAL = 500;
    private static long lastClickTime;

    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < MIN_INTERVAL) return true;
        lastClickTime = now;
        return false;
    }
}
