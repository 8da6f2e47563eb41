/*
 * Builds and shows an AlertDialog with the given message and one confirm button whose null
 * listener simply lets the click dismiss the dialog.
 */
package com.raltetix.news.changchunrb.widget;

import android.app.AlertDialog;
import android.content.Context;

import com.raltetix.news.changchunrb.R;

/**
 * Shows a short notice with a single confirm button.
 */
public class TipDialogUtils {

    public static void show(Context context, String message) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton(R.string.base_sure, null).show();
    }
}
