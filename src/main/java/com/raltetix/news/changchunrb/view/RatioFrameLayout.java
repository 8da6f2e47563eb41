/*
 * Measures as a FrameLayout whose height is derived from the width the parent offers. Once a
 * positive ratio is set through setRatioCusCode or setRatio, onMeasure replaces the incoming
 * height spec with an exact one, and requestLayout makes the new ratio apply on the next layout
 * pass.
 */
package com.raltetix.news.changchunrb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * FrameLayout whose height follows its width: height = width / ratio (1.778 gives 16:9). With no
 * ratio set it measures like a plain FrameLayout.
 */
public class RatioFrameLayout extends FrameLayout {
    /**
     * Zero until set; zero or a negative value leaves measuring to FrameLayout unchanged.
     */
    private float ratio;

    public RatioFrameLayout(Context context) {
        super(context);
    }

    public RatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRatioCusCode(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    /** The width is the layout's own (it fills the screen), so only the ratio is used. */
    public void setRatio(float ratio, int widthDp) {
        setRatioCusCode(ratio);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // The cast truncates, so a width of 1080 px with ratio 1.778 gives an exact height of
            // 607 px.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width / ratio), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
