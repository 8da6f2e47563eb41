/*
 * Carousel built in code: a ViewPager whose adapter pages over the first min(count, data.size())
 * maps, plus a translucent bottom bar whose three TextViews showInfo fills for the selected page.
 * setData and setCount both go through refresh, which makes the adapter rebuild every page and
 * redraws the bar for the current one. Pages are plain ImageViews loaded with Glide. A tap passes
 * the page's map to open, which routes by articleType to ArticleNavigator, and onMeasure sets the
 * height from the width when ratio is positive.
 */
package com.raltetix.news.changchunrb.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.raltetix.news.changchunrb.R;
import com.raltetix.news.changchunrb.common.ArticleNavigator;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Header row of a news list: a swipeable carousel of the first count articles (image, title,
 * read count, page number). Its height is width / ratio. A tap on a page opens that article.
 */
public class NewHeaderView extends FrameLayout {
    private final ViewPager pager;
    private final TextView titleText, readCountText, indexText;
    /**
     * Passed unchanged to ArticleNavigator for types 0, 1, 2 and 7.
     */
    private final int viewMode;
    private final double ratio;
    /**
     * Hides the read count in the bar, and is passed to openSpecial for type 3.
     */
    private final boolean hideReadCount;
    /**
     * setData stores the caller's list itself, so later changes to that list show after the next
     * refresh.
     */
    private ArrayList<HashMap<String, String>> data = new ArrayList<>();
    private int count;

    public NewHeaderView(Context context, int count, int viewMode, double ratio, boolean hideReadCount) {
        super(context);
        this.count = count;
        this.viewMode = viewMode;
        this.ratio = ratio;
        this.hideReadCount = hideReadCount;
        pager = new ViewPager(context);
        pager.setAdapter(new Pages());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showInfo(position);
            }
        });
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        LinearLayout bar = new LinearLayout(context);
        // Black at alpha 0x66, about 40 percent, which dims the image under the white text.
        bar.setBackgroundColor(0x66000000);
        bar.setPadding(pad, pad, pad, pad);
        // Weight 1 lets the title take the space left after the read count and the index,
        // ellipsizing at the end.
        titleText = barText(bar, 1);
        readCountText = barText(bar, 0);
        indexText = barText(bar, 0);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private TextView barText(LinearLayout bar, int weight) {
        TextView text = new TextView(getContext());
        text.setTextColor(0xFFFFFFFF);
        text.setSingleLine(true);
        text.setEllipsize(TextUtils.TruncateAt.END);
        text.setPadding(0, 0, (int) (8 * getResources().getDisplayMetrics().density), 0);
        // Weight 0 keeps the view's natural width; any other weight gets width 0, so the weight
        // alone decides the width.
        bar.addView(text, new LinearLayout.LayoutParams(weight == 0 ? LayoutParams.WRAP_CONTENT : 0, LayoutParams.WRAP_CONTENT, weight));
        return text;
    }

    public void setData(ArrayList<HashMap<String, String>> data) {
        this.data = data;
        refresh();
    }

    public void setCount(int count) {
        this.count = count;
        refresh();
    }

    private int shownCount() {
        // With count 5 and 3 rows, 3 pages show with index "1/3"; count 0 or an empty list shows
        // none.
        return Math.min(count, data.size());
    }

    private void refresh() {
        // Because Pages.getItemPosition returns POSITION_NONE, every existing page is destroyed
        // and rebuilt from the current data.
        pager.getAdapter().notifyDataSetChanged();
        // The current index may be unchanged, so the bar is updated directly rather than waiting
        // for a page change.
        showInfo(pager.getCurrentItem());
    }

    private void showInfo(int position) {
        // An index past the shown range, e.g. when the list is empty, leaves the bar's old text in
        // place.
        if (position >= shownCount())
            return;
        HashMap<String, String> item = data.get(position);
        titleText.setText(item.get("title"));
        readCountText.setVisibility(hideReadCount ? GONE : VISIBLE);
        // Type 6 rows get the join suffix; all other types get the read suffix.
        readCountText.setText(item.get("countClick") + getResources().getString(
                "6".equals(item.get("articleType")) ? R.string.people_join : R.string.people_read));
        indexText.setText((position + 1) + "/" + shownCount());
    }

    /** Opens the article the way the list rows do, by its articleType. */
    private void open(HashMap<String, String> item) {
        Context context = getContext();
        String type = item.get("articleType");
        // Any other type, or a missing one, makes the tap do nothing.
        if ("0".equals(type) || "2".equals(type) || "7".equals(type))
            ArticleNavigator.openArticle(context, item, viewMode);
        else if ("1".equals(type))
            ArticleNavigator.openImageArticle(context, item, viewMode);
        else if ("3".equals(type))
            ArticleNavigator.openSpecial(context, item, hideReadCount);
        else if ("4".equals(type) || "8".equals(type))
            ArticleNavigator.openLink(context, item, type);
        else if ("6".equals(type))
            ArticleNavigator.openLiving(context, item);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio > 0)
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec) / ratio), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private class Pages extends PagerAdapter {
        @Override
        public int getCount() {
            return shownCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Makes the pager drop and recreate every page on notifyDataSetChanged, since the
            // pages hold no reference that could be updated.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final HashMap<String, String> item = data.get(position);
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // pic1 is preferred, with imgUrl as the fallback when pic1 is empty or missing; with
            // neither, the page stays blank.
            String url = TextUtils.isEmpty(item.get("pic1")) ? item.get("imgUrl") : item.get("pic1");
            if (!TextUtils.isEmpty(url))
                Glide.with(getContext()).load(url).into(image);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the map captured when the page was built; pages rebuilt after setData
                    // capture their new rows.
                    open(item);
                }
            });
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
