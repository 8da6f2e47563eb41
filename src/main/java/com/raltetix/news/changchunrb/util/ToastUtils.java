/*
 * Shows a toast with the given context, at short or long duration. Each call creates and shows a
 * new Toast.
 */
package com.raltetix.news.changchunrb.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short and long toasts. showShort and showToast are other names for show.
 */
public class ToastUtils {

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public static void showShort(Context context, String msg) {
        show(context, msg);
    }

    public static void showToast(Context context, String msg) {
        show(context, msg);
    }
}
