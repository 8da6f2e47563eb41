/*
 * Item decoration that reserves room to the right of and below each child, equal to the divider's
 * intrinsic width and height. onDraw then paints the drawable into that room: one vertical strip
 * and one horizontal strip for each visible child.
 */
package com.raltetix.news.changchunrb.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts the divider drawable right of and below every item; its intrinsic width and height are
 * the gaps.
 */
public class ListDividerDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;

    public ListDividerDecoration(Context context, Drawable divider) {
        this.divider = divider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Math.max turns the -1 that a drawable without an intrinsic size reports into 0, so such
        // a drawable reserves no space.
        outRect.set(0, 0, Math.max(0, divider.getIntrinsicWidth()), Math.max(0, divider.getIntrinsicHeight()));
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int w = Math.max(0, divider.getIntrinsicWidth()), h = Math.max(0, divider.getIntrinsicHeight());
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The vertical strip runs h past the child's bottom so that it fills the corner where
            // the two strips meet; w=2 and h=2 give a 2 px square at the bottom-right.
            divider.setBounds(child.getRight(), child.getTop(), child.getRight() + w, child.getBottom() + h);
            divider.draw(canvas);
            // The horizontal strip spans only the child's own width, below it.
            divider.setBounds(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + h);
            divider.draw(canvas);
        }
    }
}
