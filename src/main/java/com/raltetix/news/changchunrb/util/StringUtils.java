/*
 * Small string helpers: emptiness and blankness checks, network URL detection through URLUtil, and
 * title trimming.
 */
package com.raltetix.news.changchunrb.util;

import android.webkit.URLUtil;

public class StringUtils {

    /**
     * Unlike isBlank, this treats a string of spaces as not empty.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /** true for null, empty or whitespace only */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isUrl(String str) {
        return URLUtil.isNetworkUrl(str);
    }

    /** A list title without surrounding whitespace; "" for null. */
    public static String formatTitle(String title) {
        return title == null ? "" : title.trim();
    }
}
