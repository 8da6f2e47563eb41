/*
 * TextView set up in code as a padded, vertically centred row with the location_bar_text string
 * and the platform location icon at its start; it has no click handling of its own.
 */
package com.raltetix.news.changchunrb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.raltetix.news.changchunrb.R;

/**
 * Row on top of the local column's list; the list's owner opens the area picker on a tap.
 */
public class LocationBar extends TextView {

    public LocationBar(Context context) {
        this(context, null);
    }

    public LocationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 10 dp in pixels, e.g. 20 px at density 2.0.
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setGravity(Gravity.CENTER_VERTICAL);
        setText(R.string.location_bar_text);
        setCompoundDrawablesWithIntrinsicBounds(android.R.drawable.ic_menu_mylocation, 0, 0, 0);
    }
}
