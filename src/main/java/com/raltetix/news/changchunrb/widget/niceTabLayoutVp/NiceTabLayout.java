/*
 * Chooses the strip's text colours once, in the constructor, from the static colorMode: 1 applies
 * the second colour pair through TabSlideLayout's setters after its constructor has loaded the
 * defaults; any other value keeps those defaults.
 */
package com.raltetix.news.changchunrb.widget.niceTabLayoutVp;

import android.content.Context;
import android.util.AttributeSet;

import com.raltetix.news.changchunrb.R;
import com.raltetix.news.changchunrb.widget.tabSlideLayout.TabSlideLayout;

/**
 * Tab strip of the column header. Its text colours come from colorMode at creation: 0 the
 * normal pair, 1 the sub-column pair (the "2" colours).
 */
public class NiceTabLayout extends TabSlideLayout {
    /**
     * Read only while constructing, so changing it affects only strips created afterwards.
     */
    public static int colorMode = 0;

    public NiceTabLayout(Context context) {
        this(context, null);
    }

    public NiceTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (colorMode == 1) {
            setTextUnselectColor(getResources().getColor(R.color.toolbar_news_nomal_font_bg2));
            setTextSelectColor(getResources().getColor(R.color.toolbar_news_selected_font_bg2));
        }
    }
}
