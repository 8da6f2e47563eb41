/*
 * TextView that sets a font loaded from assets in its constructor through applyTypeface, which the
 * other font views call as well.
 */
package com.raltetix.news.changchunrb.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView drawn in the app font shipped in assets.
 */
public class TypefaceTextView extends TextView {
    /**
     * Loaded on first use and then shared by every view; being static, it lives as long as the
     * class.
     */
    private static Typeface appTypeface;

    public TypefaceTextView(Context context) {
        this(context, null);
    }

    public TypefaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(this);
    }

    /** Loads the font once and keeps the view's own style (bold, italic). */
    static void applyTypeface(TextView view) {
        if (appTypeface == null)
            appTypeface = Typeface.createFromAsset(view.getContext().getAssets(), "fonts/FZLTXHK-GBK_YS.ttf");
        // The view's current style is passed along, so bold set in XML survives; Android may
        // synthesize bold or italic when the font has no such face.
        view.setTypeface(appTypeface, view.getTypeface() != null ? view.getTypeface().getStyle() : Typeface.NORMAL);
    }
}
