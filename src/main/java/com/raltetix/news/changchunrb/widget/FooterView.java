/*
 * Horizontal row built in code: a small platform spinner followed by a TextView whose text
 * setTextView replaces.
 */
package com.raltetix.news.changchunrb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * List footer shown while the next page loads: a small spinner and a text.
 */
public class FooterView extends LinearLayout {
    private TextView textView;

    public FooterView(Context context) {
        this(context, null);
    }

    public FooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12 dp converted to pixels with the screen density, e.g. 36 px at density 3.0.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        // LinearLayout is horizontal by default, so the text added next sits to the right of the
        // spinner.
        addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
        textView = new TextView(context);
        textView.setPadding(pad, 0, 0, 0);
        addView(textView);
    }

    public void setTextView(String text) {
        textView.setText(text);
    }
}
