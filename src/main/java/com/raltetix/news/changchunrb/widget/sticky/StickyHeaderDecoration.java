/*
 * Works in two steps: getItemOffsets reserves a header's height above the first row of each group,
 * and onDrawOver paints headers into that gap and pins the first visible child's header to the top
 * edge. Both go through getHeader, which keeps one holder per header id, so a header is created
 * and bound once, on first request, and re-measured to the list's inner width on every call.
 */
package com.raltetix.news.changchunrb.widget.sticky;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.HashMap;

/**
 * Draws a header above the first row of each header group and keeps the current group's header
 * pinned at the top of the list until the next group pushes it out.
 */
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
    private final StickyHeaderCallbacks callbacks;
    /**
     * Keyed by header id; holds every holder created, one per distinct id seen.
     */
    private final HashMap<Long, RecyclerView.ViewHolder> headers = new HashMap<>();

    public StickyHeaderDecoration(StickyHeaderCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && isGroupStart(position))
            outRect.top = getHeader(parent, position).getHeight();
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // The first visible child always gets a header, the pinned one, even in mid-group;
            // other children get one only where a group starts.
            if (position == RecyclerView.NO_POSITION || (i > 0 && !isGroupStart(position)))
                continue;
            View header = getHeader(parent, position);
            int top = child.getTop() - header.getHeight();
            if (i == 0) {
                // The pinned header stays at y 0 while its row scrolls up; when the next row
                // starts a new group, it rides up with the row's bottom, e.g. a 40 px header over
                // a row whose bottom is at 30 is drawn at -10.
                top = Math.max(0, top);
                if (position + 1 < count && callbacks.getHeaderId(position + 1) != callbacks.getHeaderId(position))
                    top = Math.min(top, child.getBottom() - header.getHeight());
            }
            canvas.save();
            // Headers are laid out at 0,0, so this translation places them; save and restore undo
            // it before the next header.
            canvas.translate(parent.getPaddingLeft(), top);
            header.draw(canvas);
            canvas.restore();
        }
    }

    private boolean isGroupStart(int position) {
        // Position 0 always starts a group.
        return position == 0 || callbacks.getHeaderId(position) != callbacks.getHeaderId(position - 1);
    }

    @SuppressWarnings("unchecked")
    private View getHeader(RecyclerView parent, int position) {
        long id = callbacks.getHeaderId(position);
        RecyclerView.ViewHolder holder = headers.get(id);
        if (holder == null) {
            holder = callbacks.createHeaderViewHolder(parent);
            callbacks.bindHeader(holder, position);
            headers.put(id, holder);
        }
        View header = holder.itemView;
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        // Math.max keeps the width at least 0 when the padding is larger than a list that is not
        // yet measured.
        header.measure(View.MeasureSpec.makeMeasureSpec(Math.max(width, 0), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        return header;
    }
}
