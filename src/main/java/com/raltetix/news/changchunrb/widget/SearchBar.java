/*
 * LinearLayout holding one rounded grey box with the search text and the platform search icon.
 * Sizes are given in dp and converted with the screen density, and no click handling is attached
 * here.
 */
package com.raltetix.news.changchunrb.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.changchunrb.R;

/**
 * Search box row put on top of a news list; the list's owner opens the search screen on a tap.
 */
public class SearchBar extends LinearLayout {

    public SearchBar(Context context) {
        this(context, null);
    }

    public SearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = getResources().getDisplayMetrics().density;
        // 10 dp at the sides and 8 dp at the top and bottom, i.e. 30 and 24 px at density 3.0.
        setPadding((int) (10 * dp), (int) (8 * dp), (int) (10 * dp), (int) (8 * dp));
        TextView box = new TextView(context);
        box.setText(R.string.base_search);
        box.setTextColor(Color.GRAY);
        box.setGravity(Gravity.CENTER);
        box.setCompoundDrawablesWithIntrinsicBounds(android.R.drawable.ic_menu_search, 0, 0, 0);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xFFF0F0F0);
        // 16 dp corners are half the 32 dp box height, so both ends are fully round.
        bg.setCornerRadius(16 * dp);
        box.setBackgroundDrawable(bg);
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (32 * dp)));
    }
}
