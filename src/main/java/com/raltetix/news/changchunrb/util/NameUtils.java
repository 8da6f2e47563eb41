/*
 * Formats user names for display and checks runtime permissions against the application instance.
 */
package com.raltetix.news.changchunrb.util;

import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.raltetix.news.changchunrb.ReaderApplication;

public class NameUtils {

    /** A user name for display: an 11-digit phone number shows as 138****0000; null gives "". */
    public static String formatName(String name) {
        if (name == null) return "";
        // Exactly eleven digits keep the first 3 and the last 4, so 13812345678 becomes
        // 138****5678. Ten or twelve digits are returned unchanged.
        if (name.matches("\\d{11}")) return name.substring(0, 3) + "****" + name.substring(7);
        return name;
    }

    public static boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(ReaderApplication.getInstace(), permission) == PackageManager.PERMISSION_GRANTED;
    }
}
