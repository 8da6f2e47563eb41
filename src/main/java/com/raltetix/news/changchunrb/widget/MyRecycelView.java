/*
 * RecyclerView that remembers the one decoration passed to addDivider, so the next call can remove
 * it before adding the new one.
 */
package com.raltetix.news.changchunrb.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView that keeps one divider: setting a new one replaces the old, so a screen that
 * binds its data again does not stack dividers.
 */
public class MyRecycelView extends RecyclerView {
    /**
     * Only the last decoration added through addDivider; decorations added directly with
     * addItemDecoration are not tracked.
     */
    private ItemDecoration divider;

    public MyRecycelView(Context context) {
        super(context);
    }

    public MyRecycelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addDivider(ItemDecoration decoration) {
        if (divider != null)
            removeItemDecoration(divider);
        divider = decoration;
        addItemDecoration(decoration);
    }
}
