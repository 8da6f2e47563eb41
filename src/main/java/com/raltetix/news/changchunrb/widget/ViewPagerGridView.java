/*
 * Builds a horizontally paged grid of sub-columns. The constructor installs an anonymous
 * PagerAdapter that fills each page with up to ROWS horizontal rows of `columns` cells, each made
 * by cell, whose click listener starts an activity chosen by the column's style. The adapter works
 * from the subColumns and columns captured at construction, so those two values alone fix how many
 * pages there are and what each holds. onMeasure then sizes the pager to its tallest attached
 * page, because the page layouts carry no fixed height of their own.
 */
package com.raltetix.news.changchunrb.widget;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.raltetix.news.changchunrb.bean.NewColumn;
import com.raltetix.news.changchunrb.bean.NewColumnConverter;
import com.raltetix.news.changchunrb.home.ui.service.ServiceComonActivityK;
import com.raltetix.news.changchunrb.newsdetail.LinkWebViewActivity;

import java.util.ArrayList;

/**
 * Sub-column row: pages of up to two rows of columns cells (icon and name). A tap opens the
 * column: a link column in the web page, any other in ServiceComonActivityK by its style.
 */
public class ViewPagerGridView extends ViewPager {
    /**
     * Rows per page; with columns it sets perPage, e.g. 4 columns give 8 cells per page.
     */
    private static final int ROWS = 2;

    public ViewPagerGridView(Context context, final ArrayList<NewColumn> subColumns, final int columns) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        final int perPage = columns * ROWS;
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Ceiling division: with perPage 8, 17 columns give (17 + 7) / 8 = 3 pages, 16
                // give 2 and an empty list gives 0; columns must be at least 1, since 0 makes
                // perPage 0 and this a division by zero.
                return (subColumns.size() + perPage - 1) / perPage;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The page layout itself is the key returned by instantiateItem, so identity is
                // enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int page) {
                LinearLayout pageView = new LinearLayout(getContext());
                pageView.setOrientation(LinearLayout.VERTICAL);
                // start is the first index of each row on this page, e.g. page 1 with 4 columns
                // covers indices 8 to 15 in rows starting at 8 and 12; the bound stops at the list
                // size, so the last page may hold fewer rows.
                for (int start = page * perPage; start < Math.min((page + 1) * perPage, subColumns.size()); start += columns) {
                    LinearLayout row = new LinearLayout(getContext());
                    // The weight sum equals columns and every cell takes width 0 with weight 1, so
                    // a short last row keeps cells at one column's width; 3 cells of 4 leave a
                    // quarter of the row empty instead of stretching.
                    row.setWeightSum(columns);
                    for (int i = start; i < Math.min(start + columns, subColumns.size()); i++)
                        row.addView(cell(subColumns.get(i)), new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
                    pageView.addView(row);
                }
                // The pager expects instantiateItem to add the view itself; destroyItem removes
                // this same object.
                container.addView(pageView);
                return pageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    private View cell(final NewColumn column) {
        // 8 dp in pixels, used as the top and bottom padding; the icon is 5 * pad square, i.e. 40
        // dp.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        LinearLayout cell = new LinearLayout(getContext());
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(0, pad, 0, pad);
        // A column without an image URL shows only its name.
        if (!TextUtils.isEmpty(column.imgUrl)) {
            ImageView icon = new ImageView(getContext());
            Glide.with(getContext()).load(column.imgUrl).into(icon);
            cell.addView(icon, new LinearLayout.LayoutParams(5 * pad, 5 * pad));
        }
        TextView name = new TextView(getContext());
        name.setText(column.columnName);
        name.setSingleLine(true);
        cell.addView(name);
        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // A null style falls through to the else branch.
                if (column.columnStyle != null && column.columnStyle.endsWith("外链")) {
                    intent.setClass(getContext(), LinkWebViewActivity.class);
                    intent.putExtra("url", column.linkUrl);
                    intent.putExtra("title", column.columnName);
                } else {
                    // ServiceComonActivityK shows the column by its own style; a news column as its news list (直播).
                    intent.setClass(getContext(), ServiceComonActivityK.class);
                    // String.matches must match the whole style, so only these exact values pass
                    // through, e.g. 话题+ but not 话题 alone; any other style, and null, is sent as
                    // 直播.
                    intent.putExtra("style", column.columnStyle != null && column.columnStyle.matches("政情|服务|服务分类|话题\\+|问答\\+") ? column.columnStyle : "直播");
                    intent.putExtra("columnName", column.columnName);
                    intent.putExtra("column", NewColumnConverter.convert(column));
                }
                getContext().startActivity(intent);
            }
        });
        return cell;
    }

    /** A ViewPager does not wrap its content; this measures the pages and takes the tallest. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass gives the pager its own width, which the page specs below use.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each attached page is measured at the pager's exact width with unbounded height to
            // get its natural height; pages not yet instantiated are not children and do not
            // count.
            child.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = Math.max(height, child.getMeasuredHeight());
        }
        // Measures again with the tallest page height as an exact height; with no pages that
        // height is 0.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
