/*
 * Records the touch point on every event. After a long press takes a snapshot of the pressed cell,
 * it handles touches itself: moves reorder the adapter, and dispatchDraw draws the snapshot under
 * the finger until the finger lifts. Reordering needs an adapter that implements DragAdapter;
 * without one, a long press starts nothing and the grid behaves normally.
 */
package com.raltetix.news.changchunrb.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Grid of the chosen columns. A tap reports the position; a long press lifts the item, which
 * then follows the finger and is moved in the adapter each time it crosses another cell.
 */
public class DragGridView extends CustomGridView {

    public interface DragGridViewItemClickListener {
        void OnDragGridViewItemClick(int position);
    }

    /** The adapter moves its item from one index to another and notifies the change. */
    public interface DragAdapter {
        void moveItem(int from, int to);
    }

    private DragGridViewItemClickListener itemClickListener;
    /**
     * The dragged item's current adapter index, updated after each move so the next move starts
     * from the item's new place.
     */
    private int dragPosition = INVALID_POSITION;
    /**
     * Non-null only during a drag; it is the switch that sends touches to the drag code.
     */
    private Bitmap dragImage;
    /**
     * touchX and touchY hold the latest touch point. offsetX and offsetY hold that point's
     * distance from the cell's top-left at the long press, so the snapshot keeps the same grip.
     */
    private int touchX, touchY, offsetX, offsetY;

    public DragGridView(Context context) {
        this(context, null);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (itemClickListener != null)
                    itemClickListener.OnDragGridViewItemClick(position);
            }
        });
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (!(getAdapter() instanceof DragAdapter))
                    return false;
                dragPosition = position;
                // Width and height are clamped to 1 because createBitmap rejects a zero size.
                dragImage = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(dragImage));
                // dispatchTouchEvent stored the touch point before the long press fired, so this
                // gives the finger's position inside the cell.
                offsetX = touchX - view.getLeft();
                offsetY = touchY - view.getTop();
                invalidate();
                return true;
            }
        });
    }

    public void setDragGridViewItemClickListener(DragGridViewItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        touchX = (int) ev.getX();
        touchY = (int) ev.getY();
        // The point is recorded before this check so it is current when a later long press reads
        // it.
        if (dragImage == null)
            return super.dispatchTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int target = pointToPosition(touchX, touchY);
                // Example: dragging from cell 2 onto cell 5 calls moveItem(2, 5) and sets
                // dragPosition to 5. A point between cells gives INVALID_POSITION and changes
                // nothing.
                if (target != INVALID_POSITION && target != dragPosition) {
                    ((DragAdapter) getAdapter()).moveItem(dragPosition, target);
                    dragPosition = target;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragImage = null;
                dragPosition = INVALID_POSITION;
                // Ends the grid's own press/long-press handling without a click.
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
                break;
        }
        // During a drag every event is consumed and triggers a redraw, so the snapshot follows the
        // finger.
        invalidate();
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children so it sits on top, with its top-left at the finger position
        // minus the original offset.
        if (dragImage != null)
            canvas.drawBitmap(dragImage, touchX - offsetX, touchY - offsetY, null);
    }
}
