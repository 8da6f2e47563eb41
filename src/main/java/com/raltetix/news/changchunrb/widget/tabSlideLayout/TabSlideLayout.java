/*
 * Keeps a row of TextView tabs in step with a ViewPager. setViewPager rebuilds the tabs from the
 * adapter's titles and registers pageListener; a tab click sets the pager's page, and a page
 * change calls select. select alone updates current, recolours every tab, scrolls the chosen tab
 * to the middle and invalidates, so onDraw paints the underline beneath tabs.getChildAt(current).
 */
package com.raltetix.news.changchunrb.widget.tabSlideLayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.changchunrb.R;

/**
 * Scrolling tab strip for a ViewPager: one tab per page title, the current tab in the selected
 * colour with a line under it. A tab tap switches the page; a page swipe moves the selection.
 */
public class TabSlideLayout extends HorizontalScrollView {
    private final LinearLayout tabs;
    private final Paint indicator = new Paint();
    private ViewPager viewPager;
    /**
     * Index of the selected tab; if it points past the tabs, nothing is highlighted or underlined.
     */
    private int current;
    private int selectColor, unselectColor;

    /**
     * One listener instance, so setViewPager can remove it from the previous pager.
     */
    private final ViewPager.SimpleOnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public TabSlideLayout(Context context) {
        this(context, null);
    }

    public TabSlideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        // Otherwise HorizontalScrollView skips onDraw and the underline never appears.
        setWillNotDraw(false);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        selectColor = getResources().getColor(R.color.toolbar_news_selected_font_bg);
        unselectColor = getResources().getColor(R.color.toolbar_news_nomal_font_bg);
    }

    public void setTextSelectColor(int color) {
        selectColor = color;
        // Recolours the existing tabs at once; this is how NiceTabLayout changes the colours after
        // this constructor has run.
        select(current);
    }

    public void setTextUnselectColor(int color) {
        unselectColor = color;
        select(current);
    }

    /** Builds the tabs from the pager's titles; call again after the pages change. */
    public void setViewPager(ViewPager pager) {
        if (viewPager != null)
            viewPager.removeOnPageChangeListener(pageListener);
        viewPager = pager;
        pager.addOnPageChangeListener(pageListener);
        // The old tabs are dropped, so calling again picks up a changed adapter; a null adapter
        // leaves the strip empty.
        tabs.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, 0, pad, 0);
            tab.setTextSize(16);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                }
            });
            tabs.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // Highlights the pager's current page, e.g. 0 for a new pager.
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        current = position;
        for (int i = 0; i < tabs.getChildCount(); i++)
            ((TextView) tabs.getChildAt(i)).setTextColor(i == position ? selectColor : unselectColor);
        final View tab = tabs.getChildAt(position);
        if (tab != null)
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabs.getChildAt(current);
        if (tab != null) {
            indicator.setColor(selectColor);
            // A 2 dp bar along the bottom edge, as wide as the selected tab, in the selected text
            // colour.
            float h = 2 * getResources().getDisplayMetrics().density;
            canvas.drawRect(tab.getLeft(), getHeight() - h, tab.getRight(), getHeight(), indicator);
        }
    }
}
