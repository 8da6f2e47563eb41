/*
 * Converts between dp and pixels using the display density. Adding 0.5 before truncating rounds to
 * the nearest whole pixel.
 */
package com.raltetix.news.changchunrb.util;

import android.content.Context;

/**
 * dp/px conversion. dip2px is another name for dpToPx.
 */
public class DensityUtils {

    public static int dpToPx(Context context, float dp) {
        // Example: at density 2.75, 10 dp is 27.5, plus 0.5 is 28.0, which truncates to 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int pxToDp(Context context, int px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
