/*
 * ListView that follows touches to drive a four-state header (DONE, PULL, RELEASE, REFRESHING) by
 * changing the header's top padding, and registers itself as its own scroll listener to detect the
 * bottom. onTouchEvent acts only when a refresh listener is set and no refresh is running. The
 * caller must end a refresh with onRefreshComplete or resetState; until then the header stays open
 * and pulls are ignored. A caller's scroll listener is stored and forwarded to rather than
 * replacing the internal one.
 */
package com.raltetix.news.changchunrb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.raltetix.news.changchunrb.R;
import com.raltetix.news.changchunrb.core.cache.CacheManager;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * News list with pull-to-refresh and load-more. It adds one header of its own (the pull state,
 * hidden while idle) and no footer. Pulling the top down past the header's height and releasing
 * calls OnRefreshListener; the last row coming into view calls OnGetBottomListener.
 */
public class ListViewOfNews extends ListView implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnGetBottomListener {
        void onGetBottom();
    }

    private static final int DONE = 0, PULL = 1, RELEASE = 2, REFRESHING = 3;

    private final LinearLayout header;
    private final TextView stateText, timeText;
    /**
     * The hidden header sits at top padding -headerHeight, which pushes it fully above the list.
     */
    private final int headerHeight;
    private int state = DONE;
    /**
     * -1 means no pull is being tracked; only a gesture that starts at the top, or reaches it,
     * sets a start point.
     */
    private float startY = -1;
    /**
     * Bottom status from the previous onScroll, so the bottom callback fires only on the change
     * into view.
     */
    private boolean atBottom;
    /**
     * -1 means no column is set, so no update time is shown.
     */
    private int columnId = -1;
    private OnRefreshListener refreshListener;
    private OnGetBottomListener bottomListener;
    private OnScrollListener scrollListener;

    public ListViewOfNews(Context context) {
        this(context, null);
    }

    public ListViewOfNews(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        header = new LinearLayout(context);
        header.setOrientation(LinearLayout.VERTICAL);
        header.setGravity(Gravity.CENTER);
        stateText = new TextView(context);
        timeText = new TextView(context);
        timeText.setTextSize(12);
        header.addView(stateText);
        header.addView(timeText);
        header.setPadding(0, pad, 0, pad);
        // measure(0, 0) passes two UNSPECIFIED specs, giving the header's natural height including
        // its padding.
        header.measure(0, 0);
        headerHeight = header.getMeasuredHeight();
        // Not selectable; it is added in the constructor, before any adapter can be set.
        addHeaderView(header, null, false);
        // super is called so the internal listener is registered; the overridden setter below only
        // stores the caller's listener.
        super.setOnScrollListener(this);
        setState(DONE);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setOnGetBottomListener(OnGetBottomListener listener) {
        this.bottomListener = listener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // Leaves the internal listener in place; onScroll and onScrollStateChanged forward to the
        // listener stored here.
        this.scrollListener = listener;
    }

    /** Shows the refreshing header for a refresh started by the caller; no listener is called. */
    public void startRefresh() {
        // While refreshing, touch tracking is off until onRefreshComplete or resetState.
        setState(REFRESHING);
    }

    public void onRefreshComplete() {
        setState(DONE);
    }

    public void resetState() {
        setState(DONE);
    }

    public void scrollToTop() {
        setSelection(0);
    }

    /** The header then shows when this column was last refreshed (the time the column list stores). */
    public void setDateByColumnId(int columnId) {
        this.columnId = columnId;
        updateTime();
    }

    private void updateTime() {
        // The cached value is parsed as milliseconds since the epoch; a value that is not numeric
        // makes Long.parseLong throw.
        String time = columnId < 0 ? null : CacheManager.get(getContext()).getAsString("key_news_column_update_time_" + columnId);
        timeText.setVisibility(time == null ? GONE : VISIBLE);
        if (time != null)
            timeText.setText(getResources().getString(R.string.listview_update_time,
                    new SimpleDateFormat("MM-dd HH:mm").format(new Date(Long.parseLong(time)))));
    }

    private void setState(int newState) {
        // The time text is refreshed only when a pull starts from idle, not on every move.
        if (state == DONE && newState == PULL)
            updateTime();
        state = newState;
        // PULL and RELEASE leave the padding to onTouchEvent, which sets it from the finger
        // distance.
        if (newState == DONE)
            header.setPadding(0, -headerHeight, 0, 0);
        else if (newState == REFRESHING)
            header.setPadding(0, 0, 0, 0);
        stateText.setText(newState == RELEASE ? R.string.listview_release_refresh
                : newState == REFRESHING ? R.string.listview_refreshing : R.string.listview_pull_refresh);
    }

    private boolean isAtTop() {
        // True when the first row (the header) is showing and its top is not scrolled off; an
        // empty list counts as at the top.
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshListener != null && state != REFRESHING) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A start point is kept only if the list is already at the top when the finger
                    // goes down.
                    startY = isAtTop() ? ev.getY() : -1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Lets a gesture that scrolls the list back up to the top carry on as a pull
                    // from that point.
                    if (startY < 0 && isAtTop())
                        startY = ev.getY();
                    // The header follows at half the finger distance. With headerHeight 120 px, a
                    // finger 300 px down gives pull 150, state RELEASE and top padding 30; a
                    // finger 200 px down gives pull 100, state PULL and padding -20.
                    int pull = startY < 0 ? 0 : (int) (ev.getY() - startY) / 2;
                    if (pull > 0) {
                        setState(pull >= headerHeight ? RELEASE : PULL);
                        header.setPadding(0, pull - headerHeight, 0, 0);
                        // Consumes the move, so the list does not scroll while the header is being
                        // pulled.
                        return true;
                    }
                    // The finger moved back above its start: the header collapses and the list
                    // scrolls normally.
                    if (state != DONE)
                        setState(DONE);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    startY = -1;
                    // Only a release past the full header height starts a refresh; the header then
                    // stays open at padding 0 until the caller completes the refresh.
                    if (state == RELEASE) {
                        setState(REFRESHING);
                        refreshListener.onRefresh();
                    } else if (state == PULL) {
                        setState(DONE);
                    }
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null)
            scrollListener.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires once each time the last row comes into view, and only when there are data rows.
        boolean bottom = totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
                && firstVisibleItem + visibleItemCount >= totalItemCount;
        if (bottom && !atBottom && bottomListener != null)
            bottomListener.onGetBottom();
        // Stored after the check, so scrolling away from the bottom and back fires the callback
        // again.
        atBottom = bottom;
        if (scrollListener != null)
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }
}
