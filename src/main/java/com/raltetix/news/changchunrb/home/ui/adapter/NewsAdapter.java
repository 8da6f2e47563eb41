/*
 * Feeds a ListView with news rows, where each item is a HashMap of string fields and the first
 * aboveCount items are gathered into one NewHeaderView row built from aboveList. When the public
 * columns list is non-empty, a grid row of sub-columns is added after the header, or first when
 * there is no header. getCount, getItemViewType and getView each shift list positions to data
 * indices around these extra rows. resolveViewType turns an item's articleType, bigPic and event
 * start-time fields into one of seventeen view types, and getView inflates or reuses the matching
 * layout through a ButterKnife holder, fills it, and attaches an ItemClickListener that records
 * the click and routes it through ArticleNavigator. The columnShown and bigPicMode fields are
 * shared across these calls: columnShown is raised while the sub-column row is typed, and the
 * position mapping for later rows changes once that has happened.
 */
package com.raltetix.news.changchunrb.home.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.raltetix.news.changchunrb.R;
import com.raltetix.news.changchunrb.ReaderApplication;
import com.raltetix.news.changchunrb.bean.Column;
import com.raltetix.news.changchunrb.bean.NewColumn;
import com.raltetix.news.changchunrb.common.AnalyticsTracker;
import com.raltetix.news.changchunrb.common.ArticleNavigator;
import com.raltetix.news.changchunrb.common.ImageRatioHelper;
import com.raltetix.news.changchunrb.common.MapUtils;
import com.raltetix.news.changchunrb.common.ReadStatusHelper;
import com.raltetix.news.changchunrb.common.reminder.ReminderBean;
import com.raltetix.news.changchunrb.common.reminder.ReminderManager;
import com.raltetix.news.changchunrb.common.reminder.ReminderManager2;
import com.raltetix.news.changchunrb.core.cache.CacheManager;
import com.raltetix.news.changchunrb.home.ui.newsFragments.NewsViewPagerFragment;
import com.raltetix.news.changchunrb.util.DateUtil;
import com.raltetix.news.changchunrb.util.DensityUtils;
import com.raltetix.news.changchunrb.util.LogUtil;
import com.raltetix.news.changchunrb.util.StringUtils;
import com.raltetix.news.changchunrb.util.ToastUtils;
import com.raltetix.news.changchunrb.view.RatioFrameLayout;
import com.raltetix.news.changchunrb.view.SelfadaptionImageView;
import com.raltetix.news.changchunrb.widget.NewHeaderView;
import com.raltetix.news.changchunrb.widget.ViewPagerGridView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 最新消息列表适配器
 */
public class NewsAdapter extends BaseAdapter
{

    private static final String TAG = "NewsAdapter";

    /**
     * getViewTypeCount returns this value, and ListView requires every type from getItemViewType
     * to lie below it. The row type constants here run from 0 to 16, so 17 covers them all.
     */
    private final int viewTypeCount = 17;

    // 列表类型 常量
    private final int typeHeader = 0;
    /**
     * Small-picture row types. Types 1, 3, 4, 5 and 6 share the normal layout in getView, type 2
     * has its own three-image layout, and type 7 uses the active layout.
     */
    private final int typeNomal = 1;
    private final int typeImageNomal = 2;
    private final int typeVideo = 3;
    private final int typeSpecial = 4;
    private final int typeLink = 5;
    private final int typeLiving = 6;
    private final int typeActive = 7;
    private final int typeAd = 8;
    /**
     * The grid row of sub-columns is the highest type value, which is why viewTypeCount is one
     * more than it.
     */
    private final int typeSubColumn = 16;

    /**
     * Big-picture variants 9 to 15. resolveViewType picks them when an item's bigPic value is 1 or
     * 2, and getView binds them all through ViewHolderBig.
     */
    private final int typeBigArticle = 9;
    private final int typeBigImage = 10;
    private final int typeBigVideo = 11;
    private final int typeBigSpecial = 12;
    private final int typeBigLink = 13;
    private final int typeBigLiving = 14;
    private final int typeBigActive = 15;

    /**
     * The Context given to a constructor. It must also be an Activity, because both constructors
     * cast it and read the window manager through that cast.
     */
    private Context context;

    // 数据源
    private ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
    // 首页推荐列表
    private ArrayList<HashMap<String, String>> aboveList = new ArrayList<HashMap<String, String>>();
    // 首页正文列表
    private ArrayList<HashMap<String, String>> underList = new ArrayList<HashMap<String, String>>();

    /**
     * Passed to NewHeaderView when the header row is first built, and to ArticleNavigator when an
     * article or image article is opened on click.
     */
    public int selectedIndex = 0;
    /**
     * Set only by the first constructor. Its keyword JSON configures the grid and read counts, and
     * the click handler falls back to its full node name when columnName is empty.
     */
    private Column column;
    /**
     * Set by the second constructor or by setData(list, columnName). The click handler prefers it
     * over the Column's full node name for routing and analytics.
     */
    private String columnName;// 栏目名称
    private Activity activity;
    /**
     * Width-to-height ratio for each picture in a three-picture row, parsed from a string resource
     * in both constructors.
     */
    private float imageRatio;
    /**
     * Pixel size of each picture in a three-picture row. It is computed once from the display
     * width, so it stays fixed until a new adapter is made.
     */
    private int imageHeight, imageWidth;
    /**
     * Compared with publishTime and realPublishTime so that empty strings are treated like missing
     * values.
     */
    private String blank = "";

    // 最近点击的条目位置
    private int currentPosition;
    // 最近点击的条目数据
    private HashMap<String, String> currentMap;

    // 顶部推荐条数
    public int aboveCount = 0;
    // 子栏目栏目集
    public ArrayList<NewColumn> columns;

    /**
     * Map keys for the start and end of a live broadcast. buildTimeMap("living") reads both keys,
     * and LivingReminderClickListener parses the start key to get its alarm time.
     */
    private String livingStartKey = "直播开始时间";
    private String livingStartKeyAlt = "直播开始时间";
    private String livingEndKey = "直播结束时间";
    private String livingEndKeyAlt = "直播结束时间";

    /**
     * Map keys for an activity's time span. A non-empty start value under this key turns any item
     * into typeActive in resolveViewType.
     */
    private String activeStartKey = "活动开始时间";
    private String activeEndKey = "活动结束时间";

    /**
     * Map keys for a vote's time span. For link items (articleType "4"), a start value here
     * selects typeActive.
     */
    private String voteStartKey = "投票开始时间";
    private String voteEndKey = "投票结束时间";

    /**
     * Map keys for an ask session's time span. A start value here also selects typeActive for link
     * items, and on click it sends type "4" items to ArticleNavigator.openAsk.
     */
    private String askStartKey = "提问开始时间";
    private String askEndKey = "提问结束时间";
    /**
     * Shared scratch value, overwritten by resolveViewType and by getView's big and active
     * branches for each item they handle, so it only holds the last item's value.
     */
    private int bigPicMode = 0;

    /**
     * Visibility flags for read counts on ordinary rows, read counts on live rows (articleType
     * "6"), and publish times. The constructors derive them from string resources and
     * hideReadCount.
     */
    private boolean showReadCount = true;
    private boolean showLiveReadCount = true;
    private boolean showPublishTime = true;

    /**
     * Decides how single and three-image pictures are shown: "1" shows a picture only when a URL
     * is present, "2" always shows the slot with a placeholder when none is present, and any other
     * value hides the slots.
     */
    private String imageMode = "1";
    private String columnIdParam = "&columnId=";

    /**
     * Column count handed to ViewPagerGridView for the sub-column row. The first constructor
     * clamps it from the Column keyword into the range 1 to 4.
     */
    private int showCols = 4;
    /**
     * Raised by resolveViewType when it returns typeSubColumn. Nothing in this class sets it back
     * to false. getItemViewType and getView skip the sub-column row only after it is true.
     */
    private boolean columnShown = false;
    /**
     * When true, showReadCount and showLiveReadCount become false unless a resource already turned
     * them off. The value is also passed to NewHeaderView and to ArticleNavigator.openSpecial.
     */
    private boolean hideReadCount = false;

    /**
     * Parsed from a string resource. When it is 0, which is also the value left if parsing fails,
     * normal-layout live items that have not started show the reminder button.
     */
    private int livingShowVideo;
    public CacheManager cacheManager = CacheManager.getInstance(ReaderApplication.applicationContext);
    /**
     * Suffix appended to the single picture URL in the normal layout, chosen from the
     * leftImageShowNormalRatio resource in the constructors.
     */
    private String imageSuffix;
    /**
     * Placeholder drawable that matches imageSuffix. It is used while pictures load and for an
     * empty picture slot in imageMode "2".
     */
    private int placeholderRes;
    /**
     * When true the normal layout uses the left picture frame, views and reminder button,
     * otherwise the right-hand ones.
     */
    private boolean imageOnLeft = true;
    /**
     * Total horizontal spacing in dp taken from the screen width before it is split into three
     * equal picture widths.
     */
    private static final int spacingDp = 28;
    /**
     * Screen width in pixels, read from the Activity's default display in the constructor.
     */
    private int displayWidth;

    /**
     * Used when a Column is known. Its keyword JSON may set showCols and hideReadCount before the
     * read-count flags are derived. column must be non-null, because its keyword is read straight
     * away.
     */
    public NewsAdapter(Context context, ArrayList<HashMap<String, String>> list, int above, Column column) {

        this.activity = (Activity) context;
        this.context = context;
        this.dataList = list;
        this.aboveCount = above;
        this.column = column;
        // A null or empty keyword skips the JSON step, leaving showCols at 4 and hideReadCount
        // false.
        String keyword = column.keyword;
        if (!StringUtils.isEmpty(keyword)) {
            try {
                // Any parse failure lands in the empty catch. Values already set before the
                // failure stay set.
                JSONObject jo = new JSONObject(keyword);
                if (jo.has("showCols")) {
                    showCols = jo.getInt("showCols");
                    // Values outside 1 to 4 fall back to 4: a showCols of 6 or 0 becomes 4, while
                    // 3 stays 3.
                    showCols = showCols > 4 || showCols <= 0 ? 4 : showCols;
                }
                // getInt throws when hideReadCount is absent. The catch then leaves hideReadCount
                // false, but showCols has already been read, so it is kept.
                int hide = jo.getInt("hideReadCount");
                if (1 == hide)
                    this.hideReadCount = true;
            } catch (Exception e) {
            }
        }

        try {
            // When the resource is not an integer, the empty catch leaves livingShowVideo at 0.
            livingShowVideo = Integer.parseInt(ReaderApplication
                                                       .getInstace()
                                                       .getResources()
                                                       .getString(R.string.isLivingShowVideo));
        } catch (Exception ex) {
        }

        imageMode = context.getResources().getString(
                R.string.isShowArticleDefaultImage);

        // Must run after aboveCount is assigned, because splitData decides the header split from
        // it.
        splitData(list);

        // Only the exact string "0" turns read counts off. Any other value defers to
        // hideReadCount, which is why this runs after the keyword JSON is parsed.
        String showCount = context.getString(R.string.isShowReadCount);
        if (!StringUtils.isEmpty(showCount) && showCount.equals("0"))
            showReadCount = false;
        else
            showReadCount = !hideReadCount;
        String showLiveCount = context.getString(R.string.isShowLiveReadCount);
        if (!StringUtils.isEmpty(showLiveCount) && showLiveCount.equals("0"))
            showLiveReadCount = false;
        else
            showLiveReadCount = !hideReadCount;
        // Publish times ignore hideReadCount: only a resource value of "0" hides them.
        String showTime = context.getString(R.string.isShowPublishTime);
        if (!StringUtils.isEmpty(showTime) && showTime.equals("0"))
            showPublishTime = false;
        else
            showPublishTime = true;
        // The ratio string is matched exactly. "1.3334" gives "@!sm43" with the left placeholder,
        // "1.7778" gives "@!sm169" with the big placeholder, and any other text such as "1.333"
        // gives "@!md".
        String leftImage = context.getResources().getString(R.string.leftImageShowNormalRatio);
        if (leftImage.equals("1.3334")) {
            imageSuffix = "@!sm43";
            placeholderRes = R.drawable.new_list_nomal_item_image_left;
        } else {
            if (leftImage.equals("1.7778")) {
                imageSuffix = "@!sm169";
                placeholderRes = R.drawable.new_list_nomal_item_image_big;
            } else {
                imageSuffix = "@!md";
                placeholderRes = R.drawable.new_list_nomal_item_image_left;
            }
        }

        // imageOnLeft is true only when this resource is exactly "0". Any other value puts the
        // single picture on the right.
        String imgPosition = context.getResources().getString(R.string.newListImageIsLeft);
        imageOnLeft = imgPosition.equals("0");
        // 获取屏幕宽度
        Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        // Fills point with the display size in pixels. Only the width is kept.
        defaultDisplay.getSize(point);
        displayWidth = point.x;
        LogUtil.debug(TAG,"NewsAdapter-displayWith-"+displayWidth);
        String listThreeArticalImageShowNormalRatio = context.getResources().getString(R.string.listThreeArticalImageShowNormalRatio);
        // Float.valueOf throws NumberFormatException on a non-numeric resource, and nothing here
        // catches it.
        imageRatio = Float.valueOf(listThreeArticalImageShowNormalRatio);
        // Example: with a 1080-pixel display and dpToPx returning 84 for 28dp, each width is (1080
        // - 84) / 3 = 332. A ratio of 1.5 then gives a height of (int) (332 / 1.5) = 221,
        // truncated.
        imageWidth = (displayWidth-DensityUtils.dpToPx(context, spacingDp))/3;
        imageHeight = (int) (imageWidth/ imageRatio);

        LogUtil.debug(TAG, "NewsAdapter-0-displayWith-" + imageWidth + "，listThreeImageHeightPx：" + imageHeight);

    }

    /**
     * Used when only a column name is known. column stays null and no keyword is parsed, so
     * showCols stays 4 and hideReadCount false unless setHideReadCount is called later.
     */
    public NewsAdapter(Context context, ArrayList<HashMap<String, String>> list, int above, String columnName) {

        this.activity = (Activity) context;
        this.context = context;
        this.dataList = list;
        this.columnName = columnName;
        this.aboveCount = above;

        try {
            livingShowVideo = Integer.parseInt(ReaderApplication
                                                       .getInstace()
                                                       .getResources()
                                                       .getString(R.string.isLivingShowVideo));
        } catch (Exception ex) {
        }

        imageMode = context.getResources().getString(
                R.string.isShowArticleDefaultImage);

        // As in the other constructor, the split uses the aboveCount assigned just above.
        splitData(list);

        String showCount = context.getString(R.string.isShowReadCount);
        if (!StringUtils.isEmpty(showCount) && showCount.equals("0"))
            showReadCount = false;
        else
            showReadCount = !hideReadCount;
        String showLiveCount = context.getString(R.string.isShowLiveReadCount);
        if (!StringUtils.isEmpty(showLiveCount) && showLiveCount.equals("0"))
            showLiveReadCount = false;
        else
            showLiveReadCount = !hideReadCount;
        String showTime = context.getString(R.string.isShowPublishTime);
        if (!StringUtils.isEmpty(showTime) && showTime.equals("0"))
            showPublishTime = false;
        else
            showPublishTime = true;
        // Same ratio test as the first constructor, but the suffixes differ: "1.7778" gives
        // "@!md169" here and the fallback is "@!sm".
        String leftImage = context.getResources().getString(R.string.leftImageShowNormalRatio);
        if (leftImage.equals("1.3334")) {
            imageSuffix = "@!sm43";
            placeholderRes = R.drawable.new_list_nomal_item_image_left;
        } else {
            if (leftImage.equals("1.7778")) {
                imageSuffix = "@!md169";
                placeholderRes = R.drawable.new_list_nomal_item_image_big;
            } else {
                imageSuffix = "@!sm";
                placeholderRes = R.drawable.new_list_nomal_item_image_left;
            }
        }
        LogUtil.debug(TAG, "NewsAdapter-1-00000-");

        // Repeats the first constructor's sizing, so both constructors give the same three-picture
        // width and height for the same display.
        Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        displayWidth = point.x;
        LogUtil.debug(TAG, "NewsAdapter-displayWith-" + displayWidth);
        String listThreeArticalImageShowNormalRatio = context.getResources().getString(R.string.listThreeArticalImageShowNormalRatio);
        imageRatio = Float.valueOf(listThreeArticalImageShowNormalRatio);
        imageWidth = (displayWidth - DensityUtils.dpToPx(context, spacingDp)) / 3;
        imageHeight = (int) (imageWidth / imageRatio);

        LogUtil.debug(TAG, "NewsAdapter-1-displayWith-" + imageWidth + "，listThreeImageHeightPx：" + imageHeight);

    }

    /**
     * Replaces the list and re-splits it with the current aboveCount. If the header count also
     * changes, setAboveCount must be called first, because splitData reads it.
     */
    public void setData(ArrayList<HashMap<String, String>> list) {
        this.dataList = list;
        splitData(list);
    }

    /**
     * Changes only the count. aboveList keeps its old split until the next setData call, while
     * getCount and getView use the new value at once.
     */
    public void setAboveCount(int above) {
        this.aboveCount = above;
    }

    /**
     * Like setData(list), and also replaces columnName, which the click handler then uses for
     * routing and tracking.
     */
    public void setData(ArrayList<HashMap<String, String>> list, String columnName) {
        this.dataList = list;
        this.columnName = columnName;
        splitData(list);
    }

    /**
     * Recomputes showReadCount only. showLiveReadCount keeps the value derived in the constructor.
     */
    public void setHideReadCount(boolean hide) {
        this.hideReadCount = hide;
        String showCount = context.getString(R.string.isShowReadCount);
        if (!StringUtils.isEmpty(showCount) && showCount.equals("0"))
            showReadCount = false;
        else
            showReadCount = !hideReadCount;
    }

    /**
     * Splits list into aboveList (header items) and underList. With aboveCount 0, underList
     * becomes a new copy of list and aboveList is left as it was.
     */
    private void splitData(ArrayList<HashMap<String, String>> list) {
        if (aboveCount == 0)
            underList = new ArrayList<HashMap<String, String>>(list);
        else {
            // Limits the header to the items that exist. Example: aboveCount 3 with 5 items puts
            // items 0 to 2 in aboveList and 3 to 4 in underList, while aboveCount 3 with 2 items
            // puts both in aboveList and leaves underList empty.
            int end = Math.min(aboveCount, list.size());
            // Both lists are cleared in place; underList is the adapter's own list, never the
            // caller's.
            aboveList.clear();
            underList.clear();

            HashMap<String, String> item;
            // Walks every item once in order, so both lists keep the source order. Items are
            // shared, not copied.
            for (int i = 0; i < list.size(); i++) {
                item = list.get(i);
                if (i <= end - 1)
                    aboveList.add(item);
                else
                    underList.add(item);
            }
        }
    }

    /**
     * Counts list rows: a header row when aboveCount is above 0, a sub-column row when columns is
     * non-empty, and one row per remaining item. Example with 10 items and aboveCount 3: 8 rows
     * without columns, 9 with columns.
     */
    @Override
    public int getCount() {
        int count = 1;

        // With sub-columns there is always at least one row, even when dataList is null or holds
        // only header items.
        if (columns != null && columns.size() > 0) {
            if (aboveCount <= 0) {
                count = dataList == null ? 1 : dataList.size() + 1;
            } else {
                // Header plus sub-column row plus items past the header: 10 items with aboveCount
                // 3 gives 10 - 3 + 2 = 9. When all items fit in the header, only the two fixed
                // rows remain.
                count = dataList == null ? 2 : dataList.size() > aboveCount ? dataList.size() - aboveCount + 2 : 2;
            }
        } else {
            // Without sub-columns, an empty or null list yields no rows at all, not even a header.
            if (dataList == null || dataList.size() == 0)
                count = 0;
            else {
                if (aboveCount > 0)
                    count = dataList != null && dataList.size() > aboveCount ? dataList.size() - aboveCount + 1 : 1;
                else
                    count = dataList.size();
            }
        }

        return count;
    }

    /**
     * Maps a list position to a view type, using the same offsets getView uses to find the data
     * index. The sub-column offsets apply only once columnShown is true.
     */
    @Override
    public int getItemViewType(int position) {

        int type = typeHeader;

        // Position 0 is the header whenever aboveCount is not 0. Otherwise resolveViewType(0,
        // true) returns typeSubColumn when columns exist, or the first item's type.
        if (position == 0) {
            if (aboveCount == 0)
                type = resolveViewType(position, true);
        } else {
            int location = position;

            // Header plus sub-column row: positions from 2 on map to aboveCount + position - 2.
            // Example: aboveCount 3, position 2 gives index 3.
            if (aboveCount > 0 && columnShown && columns != null && columns.size() > 0) {
                // With aboveCount 1, position 2 maps to index 1. The flag false stops
                // resolveViewType from reading index 1 as the sub-column row.
                if (aboveCount == 1 && position == 2) {
                    return resolveViewType(1, false);
                } else if (position >= 2)
                    location = position - 2 + aboveCount;
            }
            // Sub-column row with no header: position p shows item p - 1. Passing flag false keeps
            // index 0 from being taken as the grid row.
            if (aboveCount == 0 && columnShown && columns != null && columns.size() > 0 && position > 0) {
                return resolveViewType(position - 1, false);
            }

            // Header without sub-columns: position p shows item aboveCount + p - 1. Example:
            // aboveCount 3, position 1 gives index 3.
            if ((columns == null || columns.size() <= 0) && aboveCount != 0) {
                if (aboveCount > 0)
                    location = position - 1 + aboveCount;
            }

            // Position 1 with a header and sub-columns still arrives here as location 1, where the
            // flag true lets resolveViewType report it as the sub-column row.
            return resolveViewType(location, true);
        }

        return type;
    }

    /**
     * Returns typeSubColumn and raises columnShown when flag is true and position is the grid
     * row's slot: 0 without a header, 1 with one. Otherwise it looks up the item at position and
     * derives its type from the item's fields.
     */
    private int resolveViewType(int position, boolean flag) {

        HashMap<String, String> item = null;
        int type = typeNomal;

        // Index 0 without a header is the grid row when sub-columns exist. The same test also
        // needs aboveCount 0, so with a header index 0 always falls through to the item.
        if (position == 0) {
            item = dataList == null ? null : dataList.size() > 0 ? dataList.get(position) : null;
            if (columns != null && columns.size() > 0 && aboveCount == 0 && flag && position == 0) {
                columnShown = true;
                return typeSubColumn;
            } else {
                type = 99;
            }
        } else {
            // For later indices without a header, the grid check requires position 0, so it never
            // matches here and the item decides the type.
            if (aboveCount == 0) {

                item = dataList == null ? null : dataList.size() > 0 ? dataList.get(position) : null;
                if (columns != null && columns.size() > 0 && flag && position == 0) {
                    columnShown = true;
                    return typeSubColumn;
                } else {
                    type = 99;
                }
            } else {
                // An index past the end finds no item, so the placeholder type is kept.
                if (dataList.size() < position) {
                    type = 99;
                } else {
                    // An index equal to the list size would be out of range, so the last item, at
                    // position - 1, is used instead.
                    if (dataList.size() == position) {
                        if (dataList.size() >= position - 1)
                            item = dataList.get(position - 1);
                        else
                            item = dataList.get(position);
                    } else
                        item = dataList.get(position);

                    // With a header, index 1 stands for the sub-column row when flag is true.
                    // Otherwise the item's own fields decide.
                    if (columns != null && columns.size() > 0 && position == 1 && flag) {
                        columnShown = true;
                        return typeSubColumn;
                    } else {
                        type = 99;
                    }
                }
            }
        }

        if (item != null) {

            String articleType = MapUtils.getString(item, "articleType");

            // bigPicMode is a field, so it is set for every item; an item without "bigPic" gets
            // mode 0. Integer.parseInt throws NumberFormatException on a non-numeric value.
            bigPicMode = StringUtils.isEmpty(MapUtils.getString(item, "bigPic")) ? 0 : Integer.parseInt(MapUtils.getString(item, "bigPic"));

            // Big-picture mode 1 or 2 picks the big variant (9 to 15) for the article type; any
            // other mode picks the normal variant. Type "8" is always an ad, and an unknown or
            // missing type (getString gives "") is shown as a normal row.
            switch (articleType) {

                case "0":
                    if (bigPicMode == 1 || bigPicMode == 2)
                        type = typeBigArticle;
                    else
                        type = typeNomal;
                    break;
                case "1":
                    if (bigPicMode == 1 || bigPicMode == 2)
                        type = typeBigImage;
                    else
                        type = typeImageNomal;
                    break;
                case "2":
                    if (bigPicMode == 1 || bigPicMode == 2)
                        type = typeBigVideo;
                    else
                        type = typeVideo;
                    break;
                case "3":
                    if (bigPicMode == 1 || bigPicMode == 2)
                        type = typeBigSpecial;
                    else
                        type = typeSpecial;
                    break;
                // Links become typeActive when a vote or ask start time is present. This replaces
                // even the big variant chosen just above.
                case "4":
                    if (bigPicMode == 1 || bigPicMode == 2)
                        type = typeBigLink;
                    else
                        type = typeLink;
                    // MapUtils.getString returns the raw value, and the literal text "null" is
                    // also treated as missing.
                    String voteStartTimeStr = MapUtils.getString(item, voteStartKey);
                    String askStartTimeStr = MapUtils.getString(item, askStartKey);
                    if (voteStartTimeStr != null && !"null".equalsIgnoreCase(voteStartTimeStr) && voteStartTimeStr.length() > 0)
                        type = typeActive;
                    else if (askStartTimeStr != null && !"null".equalsIgnoreCase(askStartTimeStr) && askStartTimeStr.length() > 0)
                        type = typeActive;
                    break;
                // Article type "5" is laid out exactly like "0", both for small rows and big rows.
                case "5":
                    if (bigPicMode == 1 || bigPicMode == 2)
                        type = typeBigArticle;
                    else
                        type = typeNomal;
                    break;
                case "6":
                    if (bigPicMode == 1 || bigPicMode == 2)
                        type = typeBigLiving;
                    else
                        type = typeLiving;
                    break;
                case "7":
                    if (bigPicMode == 1 || bigPicMode == 2)
                        type = typeBigActive;
                    else
                        type = typeActive;
                    break;
                // Ads ignore bigPic. They always get the ad layout unless the activity start check
                // below applies.
                case "8":
                    type = typeAd;
                    break;
                default:
                    type = typeNomal;
                    break;
            }

            // Checked after the switch, so an activity start time makes any item typeActive,
            // including ads and big-picture items.
            String startTimeStr = MapUtils.getString(item, activeStartKey);
            if (startTimeStr != null && !"null".equalsIgnoreCase(startTimeStr) && startTimeStr.length() > 0)
                type = typeActive;
        }

        return type;
    }

    /**
     * Fixed at 17, so ListView keeps one recycle pool per type value 0 to 16.
     */
    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    /**
     * When columns is null or empty, position p maps to data index p (aboveCount 0) or
     * aboveCount + p - 1, which skips the header. Otherwise p maps to aboveCount + p - 2, and the
     * sub-column row with no header returns null.
     */
    @Override
    public Object getItem(int position) {

        if (columns == null || columns.size() <= 0)
            return dataList.get(aboveCount == 0 ? position : aboveCount + position - 1);
        else
            return aboveCount == 0 && position == 0 ? null : dataList.get(aboveCount == 0 ? position : aboveCount + position - 2);
    }

    /**
     * The id is the position itself, so ids are not stable when the data changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds or reuses the row for position, maps position to a data index the same way
     * getItemViewType does, fills the views for the row's type and attaches a click listener. Only
     * the holder for the current type is non-null.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // 已带标签的视图沿用其记录的类型，否则按位置新建
        boolean reuse = convertView != null && convertView.getTag() != null;
        // A reused view keeps the type stored in its WHAT_TYPE_TAG when it was created. ListView
        // recycles views per type, so this matches the row's current type.
        int type = reuse ? (Integer) convertView.getTag(R.id.WHAT_TYPE_TAG) : getItemViewType(position);

        HeaderViewHolder viewHolderHeader = null;
        ViewHolderNomal viewHolderNomal = null;
        ViewHolderImageNomal viewHolderImageNomal = null;
        ViewHolderBig viewHolderBig = null;
        // Holder for typeActive rows. typeBigActive rows use the same layout but go through
        // viewHolderBig and the big-row code.
        ViewHolderBig viewHolderBigActive = null;
        ViewHolderAd viewHolderAd = null;
        ViewHolderSubColumn viewHolderSubColumn = null;

        switch (type) {

            case typeHeader:
                if (!reuse) {
                    // The header can show no more items than the list holds. Example: aboveCount 5
                    // with 3 items creates a header for 3.
                    int headerCount = Math.min(aboveCount, dataList.size());
                    // The header ratio resource is parsed with Double.parseDouble, and nothing
                    // here catches a NumberFormatException. The header is created only once per
                    // view and later updated through setData and setCount.
                    convertView = new NewHeaderView(context, headerCount, selectedIndex, Double.valueOf(Double.parseDouble(context.getResources().getString(R.string.headrViewRatio))), hideReadCount);
                    viewHolderHeader = new HeaderViewHolder();
                    viewHolderHeader.headerView = (NewHeaderView) convertView;
                    // The untagged holder is what the reuse check at the top tests for, and the
                    // keyed tag stores the type to restore on reuse.
                    convertView.setTag(viewHolderHeader);
                    convertView.setTag(R.id.WHAT_TYPE_TAG, Integer.valueOf(type));
                } else {
                    viewHolderHeader = (HeaderViewHolder) convertView.getTag();
                }
                break;
            // Five types share one layout. The binding step below switches between its
            // single-picture and three-picture parts.
            case typeNomal:
            case typeVideo:
            case typeSpecial:
            case typeLink:
            case typeLiving:
                if (!reuse) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.news_list_nomal_item, parent, false);
                    viewHolderNomal = new ViewHolderNomal(convertView);
                    convertView.setTag(viewHolderNomal);
                    convertView.setTag(R.id.WHAT_TYPE_TAG, Integer.valueOf(type));
                } else {
                    viewHolderNomal = (ViewHolderNomal) convertView.getTag();
                }
                break;
            case typeImageNomal:
                if (!reuse) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.news_list_nomal_image_item, parent, false);
                    viewHolderImageNomal = new ViewHolderImageNomal(convertView);
                    convertView.setTag(viewHolderImageNomal);
                    convertView.setTag(R.id.WHAT_TYPE_TAG, Integer.valueOf(type));
                } else {
                    viewHolderImageNomal = (ViewHolderImageNomal) convertView.getTag();
                }
                break;
            case typeBigArticle:
            case typeBigImage:
            case typeBigVideo:
            case typeBigSpecial:
            case typeBigLink:
            case typeBigLiving:
                if (!reuse) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.news_list_big_item, parent, false);
                    viewHolderBig = new ViewHolderBig(convertView);
                    convertView.setTag(viewHolderBig);
                    convertView.setTag(R.id.WHAT_TYPE_TAG, Integer.valueOf(type));
                } else {
                    viewHolderBig = (ViewHolderBig) convertView.getTag();
                }
                break;
            // Big active rows inflate the active layout but bind it with ViewHolderBig, so that
            // layout must provide every id ViewHolderBig binds.
            case typeBigActive:
                if (!reuse) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.news_list_active_item, parent, false);
                    viewHolderBig = new ViewHolderBig(convertView);
                    convertView.setTag(viewHolderBig);
                    convertView.setTag(R.id.WHAT_TYPE_TAG, Integer.valueOf(type));
                } else {
                    viewHolderBig = (ViewHolderBig) convertView.getTag();
                }
                break;
            case typeActive:
                if (!reuse) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.news_list_active_item, parent, false);
                    viewHolderBigActive = new ViewHolderBig(convertView);
                    convertView.setTag(viewHolderBigActive);
                    convertView.setTag(R.id.WHAT_TYPE_TAG, Integer.valueOf(type));
                } else {
                    viewHolderBigActive = (ViewHolderBig) convertView.getTag();
                }
                break;
            case typeAd:
                if (!reuse) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.news_list_ad_item, parent, false);
                    viewHolderAd = new ViewHolderAd(convertView);
                    convertView.setTag(viewHolderAd);
                    convertView.setTag(R.id.WHAT_TYPE_TAG, Integer.valueOf(type));
                } else {
                    viewHolderAd = (ViewHolderAd) convertView.getTag();
                }
                break;
            case typeSubColumn:
                if (!reuse) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.news_list_subcolumn_item, parent, false);
                    viewHolderSubColumn = new ViewHolderSubColumn(convertView);
                    convertView.setTag(viewHolderSubColumn);
                    convertView.setTag(R.id.WHAT_TYPE_TAG, Integer.valueOf(type));
                } else
                    viewHolderSubColumn = (ViewHolderSubColumn) convertView.getTag();
                break;
        }

        // Turns a list position into a data index, mirroring getItemViewType. Example: aboveCount
        // 3 with sub-columns shown, position 4 gives 4 - 2 + 3 = 5, while without sub-columns
        // position 2 gives 2 - 1 + 3 = 4.
        int newPosition = position;

        if (aboveCount > 0 && columnShown && columns != null && columns.size() > 0 && position >= 2)
            newPosition = position - 2;

        if (aboveCount == 0 && columnShown && columns != null && columns.size() > 0 && position > 0)
            newPosition = position - 1;

        if ((columns == null || columns.size() <= 0) && aboveCount != 0) {
            if (aboveCount > 0)
                newPosition = position - 1;
        }

        // The header's items are skipped by adding aboveCount last. With aboveCount 0 and
        // sub-columns shown, position 1 gives index 0.
        newPosition = newPosition + aboveCount;

        // An index at or past the end yields a null item, and the text fields below then stay
        // null.
        HashMap<String, String> item = dataList.size() > newPosition ? dataList.get
                (newPosition) : null;

        TextView tvTitle = null;
        String articalType = null;

        String id = null, title = null, tag = null, publishTime = null, realPublishTime =
                null, imgUrl = null, pic1 = null, pic2 = null, pic3 =
                null, readCount = null;

        if (item != null) {

            id = item.get("fileID");
            title = item.get("title");
            tag = item.get("tag");
            publishTime = item.get("publishTime");
            // Empty publish times become null, so the isEmpty checks in the binding code skip
            // them.
            if (publishTime != null && !publishTime.equals(blank))
                publishTime = DateUtil.formatPublishTime(publishTime);
            else
                publishTime = null;

            realPublishTime = item.get("realPublishTime");
            if (realPublishTime != null && !realPublishTime.equals(blank))
                realPublishTime = DateUtil.formatPublishTime(realPublishTime);
            else
                realPublishTime = null;

            pic1 = item.get("pic1");
            pic2 = item.get("pic2");
            pic3 = item.get("pic3");
            imgUrl = item.get("imgUrl");

            articalType = MapUtils.getString(item, "articleType");
            // Live items ("6") show the click count with the join text, and all other types with
            // the read text.
            if ("6".equals(articalType))
                readCount = item.get("countClick") + ReaderApplication.getInstace()
                                                                      .getResources().getString(R.string.people_join);
            else
                readCount = item.get("countClick") + ReaderApplication.getInstace()
                                                                      .getResources().getString(R.string.people_read);
        }

        switch (type) {

            case typeHeader:
                // The header shows aboveList from the last split. setCount receives aboveCount,
                // which can exceed the list size.
                viewHolderHeader.headerView.setData(aboveList);
                viewHolderHeader.headerView.setCount(aboveCount);
                break;
            case typeImageNomal:
                viewHolderImageNomal.tvNewsItemTitle.setText(StringUtils
                                                                     .formatTitle(title));
                tvTitle = viewHolderImageNomal.tvNewsItemTitle;

                // Read-count visibility for picture rows follows showReadCount only, whatever the
                // article type.
                viewHolderImageNomal.tvReadCount.setVisibility(showReadCount ? View.VISIBLE : View.GONE);
                viewHolderImageNomal.tvReadCount.setText(readCount);
                // The time text is written only when a time exists and times are enabled.
                if (!StringUtils.isEmpty(publishTime) && showPublishTime)
                    viewHolderImageNomal.tvNewsItemPublishTime.setText(publishTime);
                if (!StringUtils.isEmpty(tag)) {
                    viewHolderImageNomal.tvNewsItemTag.setVisibility(View.VISIBLE);
                    viewHolderImageNomal.tvNewsItemTag.setText(tag);
                } else
                    viewHolderImageNomal.tvNewsItemTag.setVisibility(View.GONE);

                if (!StringUtils.isEmpty(pic1)) {
                    // GIF URLs are loaded as animated GIFs without a size suffix. Other URLs get
                    // "@!sm43" appended.
                    if (pic1.endsWith(".gif") || pic1.endsWith(".GIF")) {
                        Glide.with(context)
                             .load(pic1)
                             .asGif()
                             .centerCrop()
                             .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                             .placeholder(placeholderRes)
                             .into(viewHolderImageNomal.saImgNewsImage1);
                    } else {
                        Glide.with(context)
                             .load(pic1 + "@!sm43")
                             .centerCrop()
                             .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                             .placeholder(placeholderRes)
                             .into(viewHolderImageNomal.saImgNewsImage1);
                    }
                } else {
                    // An empty picture slot shows the default drawable instead of loading.
                    viewHolderImageNomal.saImgNewsImage1.setImageResource(R.drawable
                                                                                  .new_list_nomal_item_image);
                }
                if (!StringUtils.isEmpty(pic2)) {
                    if (pic2.endsWith(".gif") || pic2.endsWith(".GIF")) {
                        Glide.with(context)
                             .load(pic2)
                             .asGif()
                             .centerCrop()
                             .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                             .placeholder(R.drawable.new_list_nomal_item_image)
                             .into(viewHolderImageNomal.saImgNewsImage2);
                    } else {
                        Glide.with(context)
                             .load(pic2 + "@!sm43")
                             .centerCrop()
                             .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                             .placeholder(placeholderRes)
                             .into(viewHolderImageNomal.saImgNewsImage2);
                    }
                } else {
                    viewHolderImageNomal.saImgNewsImage2.setImageResource(R.drawable
                                                                                  .new_list_nomal_item_image);
                }
                if (!StringUtils.isEmpty(pic3)) {
                    if (pic3.endsWith(".gif") || pic3.endsWith(".GIF")) {
                        Glide.with(context)
                             .load(pic3)
                             .asGif()
                             .centerCrop()
                             .diskCacheStrategy(DiskCacheStrategy.RESULT)
                             .placeholder(placeholderRes)
                             .into(viewHolderImageNomal.saImgNewsImage3);
                    } else {
                        Glide.with(context)
                             .load(pic3 + "@!sm43")
                             .centerCrop()
                             .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                             .placeholder(placeholderRes)
                             .into(viewHolderImageNomal.saImgNewsImage3);
                    }
                } else {
                    viewHolderImageNomal.saImgNewsImage3.setImageResource(R.drawable
                                                                                  .new_list_nomal_item_image);
                }

                // All three pictures get the constructor's fixed size. Only the first two get a
                // 6dp right margin, so the gaps sit between pictures.
                LinearLayout.LayoutParams image1Params = new LinearLayout.LayoutParams(imageWidth,
                        imageHeight);
                image1Params.rightMargin = DensityUtils.dpToPx(context, 6.0F);
                LinearLayout.LayoutParams image2Params = new LinearLayout.LayoutParams(imageWidth,
                        imageHeight);
                image2Params.rightMargin = DensityUtils.dpToPx(context, 6.0F);
                LinearLayout.LayoutParams image3Params = new LinearLayout.LayoutParams(imageWidth,
                        imageHeight);
                viewHolderImageNomal.saImgNewsImage1.setLayoutParams(image1Params);

                viewHolderImageNomal.saImgNewsImage2.setLayoutParams(image2Params);

                viewHolderImageNomal.saImgNewsImage3.setLayoutParams(image3Params);

                // Read items get a dark gray title so already-opened news stands out from unread
                // items.
                if (ReadStatusHelper.isNewsRead(context,
                                                MapUtils.getInt(item, "fileID"))) {
                    viewHolderImageNomal.tvNewsItemTitle.setTextColor(context.getResources()
                                                                             .getColor(R.color.dark_gray));
                } else {
                    viewHolderImageNomal.tvNewsItemTitle
                            .setTextColor(context.getResources().getColor(R.color.new_list_text_color_nomal));
                }
                break;
            case typeNomal:
            case typeVideo:
            case typeSpecial:
            case typeLink:
            case typeLiving:

                // The three-picture part is used only for articleType "0" with all three URLs
                // non-empty. Every other row uses the single-picture part.
                if (articalType != null && articalType.equals("0") && !StringUtils.isEmpty(pic1) && !StringUtils.isEmpty(pic2) && !StringUtils.isEmpty(pic3)) {

                    viewHolderNomal.includeNewsListItemIncludeNomal.setVisibility(View.GONE);
                    viewHolderNomal.includeNewsListItemIncludeNomalThreeImages.setVisibility(View.VISIBLE);

                    // Mode "1" shows each picture only when its URL is present.
                    if ("1".equals(imageMode)) {
                        if (!StringUtils.isEmpty(pic1)) {

                            viewHolderNomal.saImgNewsImage1.setVisibility(View.VISIBLE);

                            if (pic1.endsWith(".gif") || pic1.endsWith(".GIF")) {
                                Glide.with(context)
                                     .load(pic1)
                                     .asGif()
                                     .centerCrop()
                                     .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                     .placeholder(placeholderRes)
                                     .into(viewHolderNomal.saImgNewsImage1);
                            } else {
                                Glide.with(context)
                                     .load(pic1 + "@!sm43")
                                     .centerCrop()
                                     .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                     .placeholder(placeholderRes)
                                     .into(viewHolderNomal.saImgNewsImage1);
                            }
                        } else {
                            viewHolderNomal.saImgNewsImage1.setVisibility(View.GONE);
                        }

                    } else if ("2".equals(imageMode)) {
                        // Mode "2" always shows the slot. An empty URL gets the left placeholder
                        // both as the image and as the background.
                        viewHolderNomal.saImgNewsImage1.setVisibility(View.VISIBLE);

                        if (!StringUtils.isEmpty(pic1)) {
                            viewHolderNomal.saImgNewsImage.setVisibility(View.VISIBLE);
                            if (pic1.endsWith(".gif") || pic1.endsWith(".GIF")) {
                                Glide.with(context)
                                     .load(pic1)
                                     .asGif()
                                     .centerCrop()
                                     .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                     .placeholder(placeholderRes)
                                     .into(viewHolderNomal.saImgNewsImage1);
                            } else {
                                Glide.with(context)
                                     .load(pic1 + "@!sm43")
                                     .centerCrop()
                                     .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                     .placeholder(placeholderRes)
                                     .into(viewHolderNomal.saImgNewsImage1);
                            }
                        } else {
                            viewHolderNomal.saImgNewsImage1.setImageDrawable(context
                                                                                     .getResources()
                                                                                     .getDrawable(R.drawable
                                                                                                          .new_list_nomal_item_image_left));
                            viewHolderNomal.saImgNewsImage1
                                    .setBackgroundResource(R.drawable
                                                                   .new_list_nomal_item_image_left);
                        }
                    } else {
                        // Any imageMode other than "1" or "2" hides the picture slots.
                        viewHolderNomal.saImgNewsImage1.setVisibility(View.GONE);
                    }

                    // Each picture in this part uses the same width and height as in the picture
                    // rows, with the same margin on the first two.
                    LinearLayout.LayoutParams threeImage1Params = new LinearLayout.LayoutParams(imageWidth, imageHeight);
                    threeImage1Params.rightMargin = DensityUtils.dpToPx(context, 6.0F);
                    viewHolderNomal.saImgNewsImage1.setLayoutParams(threeImage1Params);


                    if ("1".equals(imageMode)) {
                        if (!StringUtils.isEmpty(pic2)) {

                            viewHolderNomal.saImgNewsImage2.setVisibility(View.VISIBLE);

                            if (pic2.endsWith(".gif") || pic2.endsWith(".GIF")) {
                                Glide.with(context)
                                     .load(pic2)
                                     .asGif()
                                     .centerCrop()
                                     .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                     .placeholder(placeholderRes)
                                     .into(viewHolderNomal.saImgNewsImage2);
                            } else {
                                Glide.with(context)
                                     .load(pic2 + "@!sm43")
                                     .centerCrop()
                                     .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                     .placeholder(placeholderRes)
                                     .into(viewHolderNomal.saImgNewsImage2);
                            }
                        } else {
                            viewHolderNomal.saImgNewsImage2.setVisibility(View.GONE);
                        }

                    } else if ("2".equals(imageMode)) {
                        viewHolderNomal.saImgNewsImage2.setVisibility(View.VISIBLE);

                        if (!StringUtils.isEmpty(pic2)) {
                            viewHolderNomal.saImgNewsImage2.setVisibility(View.VISIBLE);
                            if (pic2.endsWith(".gif") || pic2.endsWith(".GIF")) {
                                Glide.with(context)
                                     .load(pic2)
                                     .asGif()
                                     .centerCrop()
                                     .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                     .placeholder(placeholderRes)
                                     .into(viewHolderNomal.saImgNewsImage2);
                            } else {
                                Glide.with(context)
                                     .load(pic2 + "@!sm43")
                                     .centerCrop()
                                     .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                     .placeholder(placeholderRes)
                                     .into(viewHolderNomal.saImgNewsImage2);
                            }
                        } else {
                            viewHolderNomal.saImgNewsImage2.setImageDrawable(context
                                                                                     .getResources()
                                                                                     .getDrawable(R.drawable
                                                                                                          .new_list_nomal_item_image_left));
                            viewHolderNomal.saImgNewsImage2
                                    .setBackgroundResource(R.drawable
                                                                   .new_list_nomal_item_image_left);
                        }
                    } else {
                        viewHolderNomal.saImgNewsImage2.setVisibility(View.GONE);
                    }
                    LinearLayout.LayoutParams threeImage2Params = new LinearLayout.LayoutParams(imageWidth, imageHeight);
                    threeImage2Params.rightMargin = DensityUtils.dpToPx(context, 6.0F);
                    viewHolderNomal.saImgNewsImage2.setLayoutParams(threeImage2Params);

                    if ("1".equals(imageMode)) {
                        if (!StringUtils.isEmpty(pic3)) {

                            viewHolderNomal.saImgNewsImage3.setVisibility(View.VISIBLE);

                            if (pic3.endsWith(".gif") || pic3.endsWith(".GIF")) {
                                Glide.with(context)
                                     .load(pic3)
                                     .asGif()
                                     .centerCrop()
                                     .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                     .placeholder(placeholderRes)
                                     .into(viewHolderNomal.saImgNewsImage3);
                            } else {
                                Glide.with(context)
                                     .load(pic3 + "@!sm43")
                                     .centerCrop()
                                     .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                     .placeholder(placeholderRes)
                                     .into(viewHolderNomal.saImgNewsImage3);
                            }
                        } else {
                            viewHolderNomal.saImgNewsImage3.setVisibility(View.GONE);
                        }

                    } else if ("2".equals(imageMode)) {
                        viewHolderNomal.saImgNewsImage3.setVisibility(View.VISIBLE);

                        if (!StringUtils.isEmpty(pic3)) {
                            viewHolderNomal.saImgNewsImage3.setVisibility(View.VISIBLE);
                            if (pic3.endsWith(".gif") || pic3.endsWith(".GIF")) {
                                Glide.with(context)
                                     .load(pic3)
                                     .asGif()
                                     .centerCrop()
                                     .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                     .placeholder(placeholderRes)
                                     .into(viewHolderNomal.saImgNewsImage3);
                            } else {
                                Glide.with(context)
                                     .load(pic3 + "@!sm43")
                                     .centerCrop()
                                     .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                     .placeholder(placeholderRes)
                                     .into(viewHolderNomal.saImgNewsImage3);
                            }
                        } else {
                            viewHolderNomal.saImgNewsImage3.setImageDrawable(context
                                                                                     .getResources()
                                                                                     .getDrawable(R.drawable
                                                                                                          .new_list_nomal_item_image_left));
                            viewHolderNomal.saImgNewsImage3
                                    .setBackgroundResource(R.drawable
                                                                   .new_list_nomal_item_image_left);
                        }
                    } else {
                        viewHolderNomal.saImgNewsImage3.setVisibility(View.GONE);
                    }
                    LinearLayout.LayoutParams threeImage3Params = new LinearLayout.LayoutParams(imageWidth, imageHeight);
                    viewHolderNomal.saImgNewsImage3.setLayoutParams(threeImage3Params);

                    // The three-picture part has its own title, read-count, time and tag views,
                    // filled here instead of the single-picture ones.
                    viewHolderNomal.tvNewsItemTitle1.setText(StringUtils.formatTitle(title));
                    tvTitle = viewHolderNomal.tvNewsItemTitle1;

                    // Live items use showLiveReadCount, every other type showReadCount.
                    if (articalType != null && articalType.equals("6"))
                        viewHolderNomal.tvReadCount1.setVisibility(showLiveReadCount ? View.VISIBLE : View.GONE);
                    else
                        viewHolderNomal.tvReadCount1.setVisibility(showReadCount ? View.VISIBLE : View.GONE);

                    viewHolderNomal.tvReadCount1.setText(readCount);
                    if (!StringUtils.isEmpty(publishTime) && showPublishTime)
                        viewHolderNomal.tvNewsItemPublishTime1.setText(publishTime);
                    if (!StringUtils.isEmpty(tag)) {
                        viewHolderNomal.tvNewsItemTag1.setVisibility(View.VISIBLE);
                        viewHolderNomal.tvNewsItemTag1.setText(tag);
                    } else {
                        viewHolderNomal.tvNewsItemTag1.setVisibility(View.GONE);
                    }

                    // A video item ("2") shows the tag icon. The audio check below may replace its
                    // icon.
                    if (articalType != null && articalType.equals("2")) {
                        viewHolderNomal.imgNewsItemTag1.setVisibility(View.VISIBLE);
                    } else {
                        viewHolderNomal.imgNewsItemTag1.setVisibility(View.GONE);
                    }

                    // Only the last three characters are compared, ignoring case. For example a
                    // value ending in ".MP3" shows the voice icon, while a value ending in ".wav"
                    // hides the icon.
                    String audioFile = item.get("音频文件");
                    if (audioFile != null && audioFile.length() > 3) {
                        String suffix = audioFile.substring(audioFile.length() - 3,
                                audioFile.length());
                        LogUtil.info("subfix", suffix);
                        if (suffix != null && suffix.equalsIgnoreCase("mp3")) {
                            viewHolderNomal.imgNewsItemTag1.setVisibility(View.VISIBLE);
                            viewHolderNomal.imgNewsItemTag1.setBackgroundResource(R.drawable.icon_voice_play3);
                        } else {
                            viewHolderNomal.imgNewsItemTag1.setVisibility(View.GONE);
                        }

                    } else {
                        // With no audio value longer than three characters, the icon keeps the
                        // video-tag background and the visibility set by the video check.
                        viewHolderNomal.imgNewsItemTag1.setBackgroundResource(R.drawable.new_item_video_tag);
                    }
                    viewHolderNomal.tvNewsItemPublishTime1
                            .setVisibility(showPublishTime ? View.VISIBLE : View.GONE);

                    // Read-state color for the three-picture title.
                    if (ReadStatusHelper.isNewsRead(context, MapUtils.getInt(item, "fileID"))) {
                        viewHolderNomal.tvNewsItemTitle1.setTextColor(context.getResources().getColor(R.color.dark_gray));
                    } else {
                        viewHolderNomal.tvNewsItemTitle1.setTextColor(context.getResources().getColor(R.color.new_list_text_color_nomal));
                    }

                    if (!StringUtils.isEmpty(articalType)) {
                        if (articalType.equals("3")) {
                            if (ReadStatusHelper.isNewsRead(context, MapUtils.getInt(item, "fileID"))) {
                                viewHolderNomal.tvNewsItemTitle.setTextColor(context
                                                                                     .getResources()
                                                                                     .getColor(R.color.dark_gray));
                            } else {
                                viewHolderNomal.tvNewsItemTitle
                                        .setTextColor(context.getResources().getColor(R.color.new_list_text_color_nomal));
                            }
                        }
                    }
                } else {

                    // Single-picture part. Only one of the left and right frames is shown,
                    // depending on imageOnLeft.
                    viewHolderNomal.includeNewsListItemIncludeNomal.setVisibility(View.VISIBLE);
                    viewHolderNomal.includeNewsListItemIncludeNomalThreeImages.setVisibility(View.GONE);

                    viewHolderNomal.flNewsListNomalLeftImage.setVisibility(imageOnLeft ? View.VISIBLE : View.GONE);
                    viewHolderNomal.flNewsListNomalRightImage.setVisibility(imageOnLeft ? View.GONE : View.VISIBLE);

                    if ("1".equals(imageMode)) {
                        // With an empty URL in mode "1", both the picture and its frame are
                        // hidden, so the title takes the full width.
                        if (!StringUtils.isEmpty(pic1)) {

                            if (imageOnLeft) {
                                viewHolderNomal.saImgNewsImage.setVisibility(View.VISIBLE);
                            } else {
                                viewHolderNomal.saImgNewsImageRight.setVisibility(View.VISIBLE);
                            }

                            // GIFs are loaded without asGif here and without imageSuffix. Other
                            // pictures get the suffix chosen in the constructor.
                            if (pic1.endsWith(".gif") || pic1.endsWith(".GIF")) {
                                Glide.with(context)
                                     .load(pic1)
                                     .centerCrop()
                                     .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                     .placeholder(placeholderRes)
                                     .into(imageOnLeft ? viewHolderNomal.saImgNewsImage : viewHolderNomal.saImgNewsImageRight);
                            } else {
                                Glide.with(context)
                                     .load(pic1 + imageSuffix)
                                     .centerCrop()
                                     .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                     .placeholder(placeholderRes)
                                     .into(imageOnLeft ? viewHolderNomal.saImgNewsImage : viewHolderNomal.saImgNewsImageRight);
                            }
                        } else {
                            if (imageOnLeft) {
                                viewHolderNomal.saImgNewsImage.setVisibility(View.GONE);
                                viewHolderNomal.flNewsListNomalLeftImage.setVisibility(View.GONE);
                            } else {
                                viewHolderNomal.saImgNewsImageRight.setVisibility(View.GONE);
                                viewHolderNomal.flNewsListNomalRightImage.setVisibility(View.GONE);
                            }
                        }

                    } else if ("2".equals(imageMode)) {
                        if (imageOnLeft) {
                            viewHolderNomal.saImgNewsImage.setVisibility(View.VISIBLE);
                        } else {
                            viewHolderNomal.saImgNewsImageRight.setVisibility(View.VISIBLE);
                        }
                        if (!StringUtils.isEmpty(pic1)) {
                            if (imageOnLeft) {
                                viewHolderNomal.saImgNewsImage.setVisibility(View.VISIBLE);
                            } else {
                                viewHolderNomal.saImgNewsImageRight.setVisibility(View.VISIBLE);
                            }
                            if (pic1.endsWith(".gif") || pic1.endsWith(".GIF")) {
                                Glide.with(context)
                                     .load(pic1)
                                     .asGif()
                                     .centerCrop()
                                     .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                     .placeholder(placeholderRes)
                                     .into(imageOnLeft ? viewHolderNomal.saImgNewsImage : viewHolderNomal.saImgNewsImageRight);
                            } else {
                                Glide.with(context)
                                     .load(pic1 + imageSuffix)
                                     .centerCrop()
                                     .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                     .placeholder(placeholderRes)
                                     .into(imageOnLeft ? viewHolderNomal.saImgNewsImage : viewHolderNomal.saImgNewsImageRight);
                            }
                        } else {
                            // In mode "2" an empty URL shows placeholderRes, cropped to fill the
                            // slot.
                            if (imageOnLeft) {
                                viewHolderNomal.saImgNewsImage.setImageResource(placeholderRes);
                                viewHolderNomal.saImgNewsImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            } else {
                                viewHolderNomal.saImgNewsImageRight.setImageResource(placeholderRes);
                                viewHolderNomal.saImgNewsImageRight.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            }
                        }
                    } else {
                        if (imageOnLeft) {
                            viewHolderNomal.saImgNewsImage.setVisibility(View.GONE);
                        } else {
                            viewHolderNomal.saImgNewsImageRight.setVisibility(View.GONE);
                        }
                    }

                    viewHolderNomal.tvNewsItemTitle.setText(StringUtils.formatTitle(title));
                    tvTitle = viewHolderNomal.tvNewsItemTitle;

                    // Live items follow showLiveReadCount, all others showReadCount.
                    if (articalType != null && articalType.equals("6"))
                        viewHolderNomal.tvReadCount.setVisibility(showLiveReadCount ? View.VISIBLE : View.GONE);
                    else
                        viewHolderNomal.tvReadCount.setVisibility(showReadCount ? View.VISIBLE : View.GONE);

                    viewHolderNomal.tvReadCount.setText(readCount);
                    // Special items ("3") prefer the real publish time when one exists. Other rows
                    // use publishTime.
                    if (articalType.equals("3") && !StringUtils.isEmpty(realPublishTime)) {
                        viewHolderNomal.tvNewsItemPublishTime.setText(realPublishTime);
                    } else {
                        if (!StringUtils.isEmpty(publishTime))
                            viewHolderNomal.tvNewsItemPublishTime.setText(publishTime);
                    }
                    // Visibility follows showPublishTime, but live items hide the time again
                    // further down.
                    viewHolderNomal.tvNewsItemPublishTime.setVisibility(showPublishTime ? View.VISIBLE : View.GONE);

                    if (!StringUtils.isEmpty(tag)) {
                        viewHolderNomal.tvNewsItemTag.setVisibility(View.VISIBLE);
                        viewHolderNomal.tvNewsItemTag.setText(tag);
                    } else
                        viewHolderNomal.tvNewsItemTag.setVisibility(View.GONE);

                    if (articalType != null && articalType.equals("2"))
                        viewHolderNomal.imgNewsItemTag.setVisibility(View.VISIBLE);
                    else
                        viewHolderNomal.imgNewsItemTag.setVisibility(View.GONE);

                    String audioFile = item.get("音频文件");
                    if (audioFile != null && audioFile.length() > 3) {
                        String suffix = audioFile.substring(audioFile.length() - 3,
                                audioFile.length());
                        LogUtil.info("subfix", suffix);
                        if (suffix != null && suffix.equalsIgnoreCase("mp3")) {
                            viewHolderNomal.imgNewsItemTag.setVisibility(View.VISIBLE);
                            viewHolderNomal.imgNewsItemTag.setBackgroundResource(R.drawable.icon_voice_play3);
                        } else
                            viewHolderNomal.imgNewsItemTag.setVisibility(View.GONE);

                    } else {
                        viewHolderNomal.imgNewsItemTag.setBackgroundResource(R.drawable.new_item_video_tag);
                    }

                    // Hidden by default, and shown again only for live items whose times parse.
                    viewHolderNomal.tvNewsItemLivingTime.setVisibility(View.GONE);

                    // Specials get a fixed type label in the special color.
                    if (articalType != null && articalType.equals("3")) {
                        viewHolderNomal.tvNewsItemType.setVisibility(View.VISIBLE);
                        viewHolderNomal.tvNewsItemType.setText(ReaderApplication.getInstace().getResources().getString(R.string.special_title));
                        viewHolderNomal.tvNewsItemType.setTextColor(context.getResources().getColor(R.color.news_zt_text_color));
                    } else if (articalType != null && articalType.equals("6")) {
                        // Status "0" means not started, "1" ongoing and "2" ended. An empty map
                        // means the times were missing or unusable.
                        HashMap<String, String> livingStatusMap = buildTimeMap(item, "living");
                        LogUtil.info("livingStatusMap", livingStatusMap.get("showTime") + " : " + title + " : " + livingStatusMap.get("livingStatus"));
                        if (!StringUtils.isEmpty(livingStatusMap.get("livingStatus"))) {
                            viewHolderNomal.tvNewsItemLivingTime.setVisibility(View.VISIBLE);
                            // Before the start, showTime counts toward the start time, so it is
                            // followed by the start text.
                            viewHolderNomal.tvNewsItemLivingTime.setText(livingStatusMap.get("showTime") + ReaderApplication.getInstace().getResources().getString(R.string.special_start));

                            viewHolderNomal.tvNewsItemType.setBackgroundResource(R.drawable.news_item_type_bg_nomal);
                            viewHolderNomal.tvNewsItemType.setTextColor(context.getResources().getColor(R.color.news_zt_text_color));

                            // Stays -1 when parsing fails, which leads to the generic live label
                            // in the final branch.
                            int status = -1;
                            if (livingStatusMap.get("livingStatus") != null) {
                                try {
                                    status = Integer.parseInt(livingStatusMap.get("livingStatus"));
                                } catch (Exception ex) {
                                }
                            }

                            // Not started: pre-start label, and a reminder button only when
                            // livingShowVideo is 0. Its text shows whether a reminder for this
                            // fileID already exists.
                            if (status == 0) {

                                viewHolderNomal.tvNewsItemType.setText(ReaderApplication.getInstace()
                                                                                        .getResources()
                                                                                        .getString(R.string.live_prepare));

                                viewHolderNomal.tvNewsItemType.setBackgroundResource(R.drawable.news_item_type_pre_start);

                                if (livingShowVideo == 0)
                                    (imageOnLeft ? viewHolderNomal.tvNewsLivingReminder : viewHolderNomal.tvNewsLivingReminderRight).setVisibility(View.VISIBLE);
                                else
                                    (imageOnLeft ? viewHolderNomal.tvNewsLivingReminder : viewHolderNomal.tvNewsLivingReminderRight).setVisibility(View.GONE);
                                // Integer.valueOf throws NumberFormatException when fileID is
                                // missing or not numeric.
                                if (!ReminderManager2.hasReminder(context, Integer.valueOf(item.get("fileID")))) {
                                    (imageOnLeft ? viewHolderNomal.tvNewsLivingReminder : viewHolderNomal.tvNewsLivingReminderRight)
                                            .setText(ReaderApplication.getInstace().getResources().getString(R.string.special_add_alert));
                                } else {
                                    (imageOnLeft ? viewHolderNomal.tvNewsLivingReminder : viewHolderNomal.tvNewsLivingReminderRight)
                                            .setText(ReaderApplication.getInstace().getResources().getString(R.string.special_alert_start));
                                }
                                (imageOnLeft ? viewHolderNomal.tvNewsLivingReminder : viewHolderNomal.tvNewsLivingReminderRight)
                                        .setOnClickListener(new LivingReminderClickListener
                                                                    (imageOnLeft ? viewHolderNomal.tvNewsLivingReminder : viewHolderNomal.tvNewsLivingReminderRight, item));

                            } else if (1 == status) {
                                (imageOnLeft ? viewHolderNomal.tvNewsLivingReminder : viewHolderNomal.tvNewsLivingReminderRight).setVisibility(View.GONE);
                                // Ongoing: showTime now counts toward the end time, so the end
                                // text follows it.
                                viewHolderNomal.tvNewsItemType.setText(ReaderApplication.getInstace().getResources().getString(R.string.live_going));
                                viewHolderNomal.tvNewsItemType.setBackgroundResource(R.drawable.news_item_type_starting);

                                viewHolderNomal.tvNewsItemLivingTime.setVisibility(View.VISIBLE);
                                viewHolderNomal.tvNewsItemLivingTime.setText(livingStatusMap.get("showTime") + ReaderApplication.getInstace().getResources()
                                                                                                                                 .getString(R.string.special_end));

                            } else if (2 == status) {
                                (imageOnLeft ? viewHolderNomal.tvNewsLivingReminder : viewHolderNomal.tvNewsLivingReminderRight).setVisibility(View.GONE);
                                viewHolderNomal.tvNewsItemType.setText(ReaderApplication.getInstace()
                                                                                        .getResources()
                                                                                        .getString(R.string.live_gone));
                                viewHolderNomal.tvNewsItemType
                                        .setBackgroundResource(R.drawable.news_item_type_ending);
                                // Ended: buildTimeMap gives no showTime for this status, so the
                                // time line is hidden.
                                viewHolderNomal.tvNewsItemLivingTime.setVisibility(View.GONE);

                            } else {
                                (imageOnLeft ? viewHolderNomal.tvNewsLivingReminder : viewHolderNomal.tvNewsLivingReminderRight).setVisibility(View.GONE);
                                viewHolderNomal.tvNewsItemType.setText(ReaderApplication.getInstace().getResources().getString(R.string.special_living));
                                viewHolderNomal.tvNewsItemType
                                        .setTextColor(context.getResources()
                                                             .getColor(R.color.colorPrimary));
                                viewHolderNomal.tvNewsItemType.setBackgroundResource(
                                        R.drawable.news_item_type_bg_nomal);
                            }

                        } else {
                            (imageOnLeft ? viewHolderNomal.tvNewsLivingReminder : viewHolderNomal.tvNewsLivingReminderRight).setVisibility(View.GONE);
                            // Live items without usable times get the generic live label in the
                            // primary color.
                            viewHolderNomal.tvNewsItemType.setText(ReaderApplication.getInstace()
                                                                                    .getResources()
                                                                                    .getString(R.string.special_living));
                            viewHolderNomal.tvNewsItemType.setTextColor(context.getResources()
                                                                               .getColor(R.color.colorPrimary));
                            viewHolderNomal.tvNewsItemType
                                    .setBackgroundResource(R.drawable.news_item_type_bg_nomal);
                        }

                        // Live rows show only the type label: the tag and publish time are hidden
                        // whatever was set above.
                        viewHolderNomal.tvNewsItemTag.setVisibility(View.GONE);
                        viewHolderNomal.tvNewsItemType.setVisibility(View.VISIBLE);
                        viewHolderNomal.tvNewsItemPublishTime.setVisibility(View.GONE);
                    } else
                        viewHolderNomal.tvNewsItemType.setVisibility(View.GONE);

                    // Read-state color for the single-picture title, applied to every type in this
                    // layout.
                    if (ReadStatusHelper.isNewsRead(context, MapUtils.getInt(item, "fileID"))) {
                        viewHolderNomal.tvNewsItemTitle.setTextColor(context.getResources().getColor(R.color.dark_gray));
                    } else {
                        viewHolderNomal.tvNewsItemTitle.setTextColor(context.getResources().getColor(R.color.new_list_text_color_nomal));
                    }

                    if (!StringUtils.isEmpty(articalType)) {
                        if (articalType.equals("3")) {
                            if (ReadStatusHelper.isNewsRead(context, MapUtils.getInt(item, "fileID"))) {
                                viewHolderNomal.tvNewsItemTitle.setTextColor(context.getResources().getColor(R.color.dark_gray));
                            } else {
                                viewHolderNomal.tvNewsItemTitle.setTextColor(context.getResources().getColor(R.color.new_list_text_color_nomal));
                            }
                        }
                    }

                }

                break;
            case typeBigArticle:
            case typeBigImage:
            case typeBigVideo:
            case typeBigSpecial:
            case typeBigLink:
            case typeBigLiving:
            case typeBigActive:

                // Big rows follow the same order as normal rows: title, counts, time, tag, type
                // label, then the big picture and icons.
                viewHolderBig.tvNewsItemTitle.setText(StringUtils.formatTitle(title));
                tvTitle = viewHolderBig.tvNewsItemTitle;

                if (articalType != null && articalType.equals("6"))
                    viewHolderBig.tvReadCount.setVisibility(showLiveReadCount ? View.VISIBLE : View.GONE);
                else
                    viewHolderBig.tvReadCount.setVisibility(showReadCount ? View.VISIBLE : View.GONE);

                viewHolderBig.tvReadCount.setText(readCount);

                if (articalType.equals("3") && !StringUtils.isEmpty(realPublishTime)) {
                    viewHolderBig.tvNewsItemPublishTime.setText(realPublishTime);
                } else {
                    if (!StringUtils.isEmpty(publishTime))
                        viewHolderBig.tvNewsItemPublishTime.setText(publishTime);
                }
                viewHolderBig.tvNewsItemPublishTime.setVisibility(showPublishTime ? View.VISIBLE : View.GONE);

                if (!StringUtils.isEmpty(tag)) {
                    viewHolderBig.tvNewsItemTag.setVisibility(View.VISIBLE);
                    viewHolderBig.tvNewsItemTag.setText(tag);
                } else {
                    viewHolderBig.tvNewsItemTag.setVisibility(View.GONE);
                }

                // Reset first because recycled big views may still show a previous live item's
                // time or reminder.
                viewHolderBig.tvNewsItemLivingTime.setVisibility(View.GONE);
                viewHolderBig.tvNewsLivingReminder.setVisibility(View.GONE);
                // Specials show the fixed special label, as in the normal layout.
                if (articalType != null && articalType.equals("3")) {
                    viewHolderBig.tvNewsItemType.setVisibility(View.VISIBLE);

                    viewHolderBig.tvNewsItemType.setText(ReaderApplication.getInstace().getResources().getString(R.string.special_title));
                    viewHolderBig.tvNewsItemType.setTextColor(context.getResources().getColor(R.color.news_zt_text_color));

                } else if (articalType != null && articalType.equals("6")) {
                    // Uses the same status codes as the normal layout. In this layout the reminder
                    // button stays hidden in every state, even though its text and listener are
                    // still set for not-started items.
                    HashMap<String, String> livingStatusMap = buildTimeMap(item, "living");
                    if (!StringUtils.isEmpty(livingStatusMap.get("livingStatus"))) {
                        viewHolderBig.tvNewsItemLivingTime.setVisibility(View.VISIBLE);
                        viewHolderBig.tvNewsItemLivingTime.setText(livingStatusMap.get("showTime") + ReaderApplication.getInstace().getResources().getString(R.string.special_start));
                        viewHolderBig.tvNewsItemType.setBackgroundResource(R.drawable.news_item_type_bg_nomal);
                        viewHolderBig.tvNewsItemType.setTextColor(context.getResources().getColor(R.color.news_zt_text_color));

                        if ("0".equals(livingStatusMap.get("livingStatus"))) {
                            viewHolderBig.tvNewsItemType.setText(ReaderApplication
                                                                         .getInstace()
                                                                         .getResources()
                                                                         .getString(R.string.live_prepare));
                            viewHolderBig.tvNewsItemType.setBackgroundResource(R.drawable.news_item_type_pre_start);
                            viewHolderBig.tvNewsLivingReminder.setVisibility(View.GONE);
                            if (!ReminderManager2.hasReminder(context, Integer.valueOf(item.get("fileID")))) {
                                viewHolderBig.tvNewsLivingReminder.setText(ReaderApplication.getInstace().getResources().getString(R.string.special_add_alert));
                            } else {
                                viewHolderBig.tvNewsLivingReminder.setText(ReaderApplication.getInstace().getResources().getString(R.string.special_alert_start));
                            }
                            viewHolderBig.tvNewsLivingReminder.setOnClickListener(new LivingReminderClickListener(viewHolderBig.tvNewsLivingReminder, item));

                        } else if ("1".equals(livingStatusMap.get("livingStatus"))) {
                            viewHolderBig.tvNewsItemType.setText(ReaderApplication.getInstace().getResources().getString(R.string.live_going));
                            viewHolderBig.tvNewsItemType.setBackgroundResource(R.drawable.news_item_type_starting);
                            viewHolderBig.tvNewsLivingReminder.setVisibility(View.GONE);
                            viewHolderBig.tvNewsItemLivingTime.setText(livingStatusMap.get("showTime") + ReaderApplication.getInstace().getResources().getString(R.string.special_end));

                        } else if ("2".equals(livingStatusMap.get("livingStatus"))) {
                            viewHolderBig.tvNewsItemType.setText(ReaderApplication
                                                                         .getInstace()
                                                                         .getResources()
                                                                         .getString(R.string.live_gone));
                            viewHolderBig.tvNewsItemLivingTime.setVisibility(View.GONE);
                            viewHolderBig.tvNewsItemType.setBackgroundResource(R.drawable.news_item_type_ending);
                            viewHolderBig.tvNewsLivingReminder.setVisibility(View.GONE);

                        } else {
                            viewHolderBig.tvNewsItemType.setText(ReaderApplication.getInstace().getResources().getString(R.string.special_living));
                            viewHolderBig.tvNewsItemType
                                    .setTextColor(context.getResources()
                                                         .getColor(R.color.colorPrimary));
                            viewHolderBig.tvNewsItemType.setBackgroundResource(
                                    R.drawable.news_item_type_bg_nomal);
                            viewHolderBig.tvNewsLivingReminder.setVisibility(View.GONE);
                        }

                    } else {
                        viewHolderBig.tvNewsItemType.setText(ReaderApplication.getInstace()
                                                                                .getResources()
                                                                                .getString(R.string.special_living));
                        viewHolderBig.tvNewsItemType.setTextColor(context.getResources()
                                                                           .getColor(R.color.colorPrimary));
                        viewHolderBig.tvNewsItemType.setBackgroundResource(
                                R.drawable.news_item_type_bg_nomal);
                    }

                    viewHolderBig.tvNewsItemTag.setVisibility(View.GONE);
                    viewHolderBig.tvNewsItemType.setVisibility(View.VISIBLE);
                    // Live big rows hide the tag and publish time and keep only the type label.
                    viewHolderBig.tvNewsItemPublishTime.setVisibility(View.GONE);
                } else
                    viewHolderBig.tvNewsItemType.setVisibility(View.GONE);

                if (!StringUtils.isEmpty(pic1)) {
                    if (pic1.endsWith(".gif") || pic1.endsWith(".GIF")) {
                        // This branch assumes bigPic holds a number: Integer.parseInt throws on an
                        // empty or non-numeric value.
                        bigPicMode = Integer.parseInt(MapUtils.getString(item, "bigPic"));
                        // Mode 2 gives size scale 3 with the ad-style placeholder. Any other mode
                        // gives 5 with the big placeholder, and the scale also picks the frame's
                        // aspect ratio.
                        int sizeScale = 5;
                        if (bigPicMode == 2)
                            sizeScale = 3;
                        viewHolderBig.rflNewsItemBigImage.setRatioCusCode(ImageRatioHelper
                                                                                  .getInstance()
                                                                                  .getRatioCode
                                                                                          (sizeScale));
                        Glide.with(context)
                             .load(pic1)
                             .asGif()
                             .centerCrop()
                             .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                             .placeholder(sizeScale == 3 ? R.drawable.new_list_nomal_item_image_ad
                                               : R.drawable.new_list_nomal_item_image_big)
                             .error(sizeScale == 3 ? R.drawable.new_list_nomal_item_image_ad
                                               : R.drawable.new_list_nomal_item_image_big)
                             .into(viewHolderBig.imgNewsItemBigImage);
                    } else {
                        int sizeScale = 5;
                        bigPicMode = Integer.parseInt(MapUtils.getString(item, "bigPic"));
                        if (bigPicMode == 2)
                            sizeScale = 3;
                        LogUtil.debug(TAG, "NewsAdapter,TYPES_7_BIG-no-gif-isBigMode:" + (bigPicMode) + ",sizeScale:" + sizeScale);
                        viewHolderBig.rflNewsItemBigImage.setRatioCusCode(ImageRatioHelper
                                                                                  .getInstance()
                                                                                  .getRatioCode
                                                                                          (sizeScale));
                        // Non-GIF URLs get "@!lg" plus the size suffix for the chosen scale.
                        // Example: mode 2 appends "@!lg" followed by getSizeSuffix(3).
                        Glide.with(context)
                             .load(pic1 + "@!lg" + ImageRatioHelper.getInstance().getSizeSuffix(sizeScale))
                             .centerCrop()
                             .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                             .placeholder(sizeScale == 3 ? R.drawable.new_list_nomal_item_image_ad
                                               : R.drawable.new_list_nomal_item_image_big)
                             .error(sizeScale == 3 ? R.drawable.new_list_nomal_item_image_ad
                                               : R.drawable.new_list_nomal_item_image_big)
                             .into(viewHolderBig.imgNewsItemBigImage);
                    }
                } else {
                    // Without a URL the big placeholder is shown, and the frame keeps whatever
                    // ratio it had before.
                    viewHolderBig.imgNewsItemBigImage.setImageResource(R.drawable
                                                                               .new_list_nomal_item_image_big);
                }

                if (articalType != null && articalType.equals("2"))
                    viewHolderBig.imgNewsItemTag.setVisibility(View.VISIBLE);
                else
                    viewHolderBig.imgNewsItemTag.setVisibility(View.GONE);

                // Unlike the normal layout, any non-empty audio value shows the voice icon here,
                // whatever its file ending.
                String audioFile = item.get("音频文件");
                if (audioFile != null && audioFile.length() > 0) {
                    viewHolderBig.imgNewsItemTag.setVisibility(View.VISIBLE);
                    viewHolderBig.imgNewsItemTag.setBackgroundResource(R.drawable.icon_voice_play3);
                } else {
                    viewHolderBig.imgNewsItemTag.setBackgroundResource(R.drawable.new_item_video_tag);
                }

                // Read-state color for the big title.
                if (ReadStatusHelper.isNewsRead(context,
                                                MapUtils.getInt(item, "fileID"))) {
                    viewHolderBig.tvNewsItemTitle.setTextColor(context.getResources()
                                                                      .getColor(R.color.dark_gray));
                } else {
                    viewHolderBig.tvNewsItemTitle
                            .setTextColor(context.getResources().getColor(R.color.new_list_text_color_nomal));
                }

                if (!StringUtils.isEmpty(articalType)) {
                    if (articalType.equals("3")) {
                        if (ReadStatusHelper.isNewsRead(context, MapUtils.getInt(item, "fileID"))) {
                            viewHolderBig.tvNewsItemTitle.setTextColor(context.getResources()
                                                                              .getColor(R.color.dark_gray));
                        } else {
                            viewHolderBig.tvNewsItemTitle.setTextColor(context.getResources()
                                                                              .getColor(R.color.new_list_text_color_nomal));
                        }
                    }
                }
                break;
            // Activity, vote and ask items share this layout. The first kind with a start time
            // decides the status label and time line.
            case typeActive:

                LogUtil.debug(TAG, "NewsAdapter-TYPES_7-title" + title);
                // item.toString() here assumes the index mapping found an item, because a null
                // item throws NullPointerException.
                LogUtil.debug(TAG, "NewsAdapter-TYPES_7-viewHolderBigActive:"
                        + item.toString());

                viewHolderBigActive.tvNewsItemTitle.setText(StringUtils
                                                                    .formatTitle(title));
                tvTitle = viewHolderBigActive.tvNewsItemTitle;

                // Activity rows follow showReadCount whether or not the item is live.
                viewHolderBigActive.tvReadCount.setVisibility(showReadCount ? View.VISIBLE : View.GONE);
                viewHolderBigActive.tvReadCount.setText(readCount);

                String activeEndTimeStr = item.get(activeEndKey);
                String activeStartTimeStr = item.get(activeStartKey);

                String voteStartTimeStr = item.get(voteStartKey);
                String voteEndTimeStr = item.get(voteEndKey);

                String askStartTimeStr = item.get(askStartKey);
                String askEndTimeStr = item.get(askEndKey);

                HashMap<String, String> statusMap = null;
                String startTimeStr = "";
                String endTimeStr = "";
                String titleTag = "";
                // Checked in order activity, vote, ask, so an item with several start times is
                // labeled by the first one found.
                if (activeStartTimeStr != null && !"null".equalsIgnoreCase(activeStartTimeStr) && activeStartTimeStr.length() > 0) {
                    titleTag = "active";
                    statusMap = buildTimeMap(item, "active");
                    // buildTimeMap gives a single showTime, counting to the start before the event
                    // and to the end during it, so both strings take that one value.
                    startTimeStr = endTimeStr = statusMap.get("showTime");
                } else if (voteStartTimeStr != null && !"null".equalsIgnoreCase(voteStartTimeStr) && voteStartTimeStr.length() > 0) {
                    titleTag = "vote";
                    statusMap = buildTimeMap(item, "vote");
                    startTimeStr = endTimeStr = statusMap.get("showTime");
                } else if (askStartTimeStr != null && !"null".equalsIgnoreCase(askStartTimeStr) && askStartTimeStr.length() > 0) {
                    titleTag = "ask";
                    statusMap = buildTimeMap(item, "ask");
                    startTimeStr = endTimeStr = statusMap.get("showTime");
                } else {
                    // With none of the start times present, statusMap stays null and no status label is
                    // set below.
                    startTimeStr = activeStartTimeStr;
                    endTimeStr = activeEndTimeStr;
                }

                viewHolderBigActive.tvNewsItemType.setVisibility(View.VISIBLE);

                LogUtil.info("AAAAAAAAAA:", "" + item.get("title"));
                // Without a status (no usable times, or now exactly on the start minute), the type
                // label keeps its old text while still being shown.
                if (statusMap != null && !StringUtils.isEmpty(statusMap.get("livingStatus"))) {
                    // Not started: waiting label, with the time to start followed by the start
                    // text.
                    if ("0".equals(statusMap.get("livingStatus"))) {
                        viewHolderBigActive.tvNewsItemType.setText(ReaderApplication
                                                                           .getInstace()
                                                                           .getResources()
                                                                           .getString(R.string.special_wait_start));
                        viewHolderBigActive.tvNewsItemType.setTextColor(context.getResources()
                                                                               .getColor(R.color.white));
                        viewHolderBigActive.tvNewsItemType
                                .setBackgroundResource(R.drawable.news_item_type_pre_start);
                        if (!StringUtils.isEmpty(endTimeStr)) {
                            viewHolderBigActive.tvNewsItemPublishTime.setVisibility(View.VISIBLE);
                            viewHolderBigActive.tvNewsItemPublishTime.setText
                                    (startTimeStr + ReaderApplication.getInstace().getResources().getString(R
                                                                                                                    .string.special_start));
                        }
                    } else if ("1".equals(statusMap.get("livingStatus"))) {
                        // Ongoing: starting label, with the time to the end followed by the end
                        // text. Ask sessions then swap in their own ongoing label.
                        viewHolderBigActive.tvNewsItemType.setText(ReaderApplication
                                                                           .getInstace()
                                                                           .getResources()
                                                                           .getString(R.string.special_starting));
                        viewHolderBigActive.tvNewsItemType.setTextColor(context.getResources()
                                                                               .getColor(R.color.white));
                        viewHolderBigActive.tvNewsItemType.setBackgroundResource(R.drawable.news_item_type_starting);
                        if (!StringUtils.isEmpty(endTimeStr)) {
                            viewHolderBigActive.tvNewsItemPublishTime.setVisibility(View.VISIBLE);
                            viewHolderBigActive.tvNewsItemPublishTime.setText
                                    (endTimeStr + ReaderApplication.getInstace().getResources().getString(R.string
                                                                                                                  .special_end));
                        }
                        if ("ask".equalsIgnoreCase(titleTag)) {
                            viewHolderBigActive.tvNewsItemType.setText(ReaderApplication.getInstace().getResources().getString(R.string
                                                                                                                                       .special_starting_ask));
                        }
                    } else {
                        // Ended: the label depends on the kind. buildTimeMap gives no showTime
                        // here, and the time line is hidden right after in any case.
                        if (statusMap.get("livingStatus").equals("2")) {
                            if ("active".equalsIgnoreCase(titleTag))
                                viewHolderBigActive.tvNewsItemType.setText(ReaderApplication.getInstace().getResources().getString(R
                                                                                                                                           .string.special_active_back));
                            else if ("vote".equalsIgnoreCase(titleTag))
                                viewHolderBigActive.tvNewsItemType.setText(ReaderApplication.getInstace().getResources().getString(R
                                                                                                                                           .string.special_vote_back));
                            else if ("ask".equalsIgnoreCase(titleTag))
                                viewHolderBigActive.tvNewsItemType.setText(ReaderApplication.getInstace().getResources().getString(R
                                                                                                                                           .string.special_ask_back));
                            viewHolderBigActive.tvNewsItemType.setBackgroundResource(R.drawable.news_item_type_ending);
                            viewHolderBigActive.tvNewsItemType.setTextColor(context.getResources()
                                                                                   .getColor(R.color.white));
                            if (!StringUtils.isEmpty(endTimeStr)) {
                                viewHolderBigActive.tvNewsItemPublishTime.setVisibility(View.VISIBLE);
                                viewHolderBigActive.tvNewsItemPublishTime.setText
                                        (endTimeStr + ReaderApplication.getInstace().getResources().getString(R.string
                                                                                                                      .special_end));
                            }
                            viewHolderBigActive.tvNewsItemPublishTime.setVisibility(View.GONE);
                        } else {
                            // An empty status gets the kind's plain label without a time.
                            if ("active".equalsIgnoreCase(titleTag))
                                viewHolderBigActive.tvNewsItemType.setText(ReaderApplication.getInstace().getResources().getString(R
                                                                                                                                           .string.special_active));
                            else if ("vote".equalsIgnoreCase(titleTag))
                                viewHolderBigActive.tvNewsItemType.setText(ReaderApplication.getInstace().getResources().getString(R
                                                                                                                                           .string.special_vote));
                            else if ("ask".equalsIgnoreCase(titleTag))
                                viewHolderBigActive.tvNewsItemType.setText(ReaderApplication.getInstace().getResources().getString(R
                                                                                                                                           .string.special_ask));
                        }
                    }
                }
                if (!StringUtils.isEmpty(tag)) {
                    viewHolderBigActive.tvNewsItemTag.setVisibility(View.VISIBLE);
                    viewHolderBigActive.tvNewsItemTag.setText(tag);
                } else {
                    viewHolderBigActive.tvNewsItemTag.setVisibility(View.GONE);
                }

                // In this layout a missing bigPic is allowed: mode 2 gives scale 3, mode 1 gives
                // 5, and anything else gives 0.
                if (!StringUtils.isEmpty(pic1)) {
                    viewHolderBigActive.imgNewsItemBigImage.setVisibility(View.VISIBLE);
                    if (pic1.endsWith(".gif") || pic1.endsWith(".GIF")) {
                        int sizeScale = 0;
                        bigPicMode = StringUtils.isEmpty(MapUtils.getString(item, "bigPic")) ? 0 : Integer.parseInt(MapUtils.getString(item, "bigPic"));
                        if (bigPicMode == 2)
                            sizeScale = 3;
                        else if (bigPicMode == 1)
                            sizeScale = 5;
                        viewHolderBigActive.rflNewsItemBigImage.setRatioCusCode(ImageRatioHelper.getInstance().getRatioCode(sizeScale));

                        Glide.with(context)
                             .load(pic1)
                             .asGif()
                             .centerCrop()
                             .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                             .placeholder(sizeScale == 3 ? R.drawable.new_list_nomal_item_image_ad
                                               : R.drawable.new_list_nomal_item_image_big)
                             .error(sizeScale == 3 ? R.drawable.new_list_nomal_item_image_ad
                                               : R.drawable.new_list_nomal_item_image_big)
                             .into(viewHolderBigActive.imgNewsItemBigImage);
                    } else {
                        int sizeScale = 0;
                        bigPicMode = StringUtils.isEmpty(MapUtils.getString(item, "bigPic")) ? 0 : Integer.parseInt(MapUtils.getString(item, "bigPic"));
                        if (bigPicMode == 2)
                            sizeScale = 3;
                        else if (bigPicMode == 1)
                            sizeScale = 5;
                        LogUtil.debug(TAG, "NewsAdapter,TYPES_7_BIG-no-gif-isBigMode:" + (bigPicMode) + ",sizeScale:" + sizeScale);
                        viewHolderBigActive.rflNewsItemBigImage.setRatioCusCode(ImageRatioHelper.getInstance().getRatioCode(sizeScale));
                        // Same URL scheme as the big rows: the picture URL plus "@!lg" and the
                        // size suffix for the scale.
                        Glide.with(context)
                             .load(pic1 + "@!lg" + ImageRatioHelper
                                     .getInstance()
                                     .getSizeSuffix(sizeScale))
                             .centerCrop()
                             .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                             .placeholder(sizeScale == 3 ? R.drawable.new_list_nomal_item_image_ad
                                               : R.drawable.new_list_nomal_item_image_big)
                             .error(sizeScale == 3 ? R.drawable.new_list_nomal_item_image_ad
                                               : R.drawable.new_list_nomal_item_image_big)
                             .into(viewHolderBigActive.imgNewsItemBigImage);
                    }
                } else {
                    // Without a picture the plain default drawable is shown, not the big
                    // placeholder.
                    viewHolderBigActive.imgNewsItemBigImage.setImageResource(R
                                                                                     .drawable
                                                                                     .new_list_nomal_item_image);
                }

                if (articalType != null && articalType.equals("2"))
                    viewHolderBigActive.imgNewsItemTag.setVisibility(View.VISIBLE);
                else
                    viewHolderBigActive.imgNewsItemTag.setVisibility(View.GONE);

                // Any non-empty audio value shows the voice icon, as in the big rows.
                String audioFile1 = item.get("音频文件");
                if (audioFile1 != null && audioFile1.length() > 0) {
                    viewHolderBigActive.imgNewsItemTag.setVisibility(View.VISIBLE);
                    viewHolderBigActive.imgNewsItemTag.setBackgroundResource(R.drawable
                                                                                     .icon_voice_play3);
                } else {
                    viewHolderBigActive.imgNewsItemTag.setBackgroundResource(R.drawable
                                                                                     .new_item_video_tag);
                }
                // Activity rows never show the live time line, and they always show the type
                // label.
                viewHolderBigActive.tvNewsItemLivingTime.setVisibility(View.GONE);
                viewHolderBigActive.tvNewsItemType.setVisibility(View.VISIBLE);
                if (ReadStatusHelper.isNewsRead(context,
                                                MapUtils.getInt(item, "fileID"))) {
                    viewHolderBigActive.tvNewsItemTitle.setTextColor(context
                                                                             .getResources()
                                                                             .getColor(R.color.dark_gray));
                } else {
                    viewHolderBigActive.tvNewsItemTitle
                            .setTextColor(context.getResources().getColor(R.color.new_list_text_color_nomal));
                }
                break;
            // Ads show a title and one picture. Their picture URL is read from imgUrl, not pic1.
            case typeAd:
                viewHolderAd.tvNewsItemTitle.setText(StringUtils.formatTitle(title));
                tvTitle = viewHolderAd.tvNewsItemTitle;

                if (!StringUtils.isEmpty(imgUrl)) {
                    // Only non-GIF pictures get a ratio and a size suffix. GIFs load from the bare
                    // URL and keep the frame's previous ratio.
                    if (!imgUrl.endsWith(".gif") && !imgUrl.endsWith(".GIF")) {
                        int sizeScale = 3;
                        try {
                            // The item's own sizeScale picks the ratio. When it is missing or not
                            // numeric, the catch keeps the default 3.
                            sizeScale = item != null ? Integer.parseInt(item.get("sizeScale")) : 3;
                        } catch (Exception ex) {
                        }
                        viewHolderAd.layoutAdRatio.setRatioCusCode(ImageRatioHelper.getInstance().getRatioCode(sizeScale));
                        // Example: with sizeScale "5" the URL becomes imgUrl followed by "@!lg"
                        // and getSizeSuffix(5).
                        imgUrl = imgUrl + "@!lg" + ImageRatioHelper.getInstance().getSizeSuffix(sizeScale);
                    }
                    Glide.with(context)
                         .load(imgUrl)
                         .centerCrop()
                         .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                         .placeholder(R.drawable.new_list_nomal_item_image_ad)
                         .into(viewHolderAd.imgNewsItemImage);
                } else {
                    viewHolderAd.imgNewsItemImage.setImageResource(R.drawable.new_list_nomal_item_image_ad);
                }
                break;
            case typeSubColumn:
                // A fresh grid is built on every bind, and the old children are removed first, so
                // the gallery always holds exactly one grid.
                if (columns != null && columns.size() > 0) {
                    View pager = null;
                    pager = new ViewPagerGridView(context, columns, showCols);
                    if (viewHolderSubColumn.layoutGallery != null)
                        viewHolderSubColumn.layoutGallery.removeAllViews();
                    if (pager != null && viewHolderSubColumn.layoutGallery.getChildCount() < 1)
                        viewHolderSubColumn.layoutGallery.addView(pager);
                } else {
                    // With no sub-columns left, the gallery is hidden instead of emptied.
                    viewHolderSubColumn.layoutGallery.setVisibility(View.GONE);
                }
                break;

        }

        // Every row with an item at the mapped index gets a new listener. tvTitle lets the click
        // gray the title at once, and it stays null for header and sub-column rows.
        if (convertView != null) {
            if (dataList.size() > newPosition) {
                convertView.setOnClickListener(new ItemClickListener(tvTitle, dataList.get
                        (newPosition), newPosition));
            }
        }

        return convertView;
    }

    /**
     * Index of the last clicked item as stored by ItemClickListener. It is a data index, not a
     * list position.
     */
    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    /**
     * Item map of the last clicked row, or null before any click. It is the same map object held
     * in dataList.
     */
    public HashMap<String, String> getCurrentMap() {
        return currentMap;
    }

    public void setCurrentMap(HashMap<String, String> currentMap) {
        this.currentMap = currentMap;
    }

    /**
     * Holds views from the normal layout. It binds both the single-picture part and the
     * three-picture part, so the layout must contain every id listed here.
     */
    static class ViewHolderNomal {

        @Bind(R.id.include_news_list_item_include_nomal)
        View includeNewsListItemIncludeNomal;
        @Bind(R.id.include_news_list_item_include_nomal_three_images)
        View includeNewsListItemIncludeNomalThreeImages;
        @Bind(R.id.tv_news_item_title)
        TextView tvNewsItemTitle;
        @Bind(R.id.tv_news_item_type)
        TextView tvNewsItemType;
        @Bind(R.id.tv_news_item_tag)
        TextView tvNewsItemTag;
        @Bind(R.id.tv_news_item_living_time)
        TextView tvNewsItemLivingTime;
        @Bind(R.id.tv_news_living_reminder)
        TextView tvNewsLivingReminder;
        @Bind(R.id.tv_news_living_reminder_right)
        TextView tvNewsLivingReminderRight;
        @Bind(R.id.tv_news_item_publish_time)
        TextView tvNewsItemPublishTime;
        @Bind(R.id.img_news_item_tag)
        ImageView imgNewsItemTag;
        @Bind(R.id.img_news_item_tag_1)
        ImageView imgNewsItemTag1;
        @Bind(R.id.img_comment_ico)
        ImageView imgCommentIco;
        @Bind(R.id.sa_img_news_image)
        SelfadaptionImageView saImgNewsImage;
        @Bind(R.id.sa_img_news_image_right)
        SelfadaptionImageView saImgNewsImageRight;
        @Bind(R.id.sa_img_news_image1)
        ImageView saImgNewsImage1;
        @Bind(R.id.sa_img_news_image2)
        ImageView saImgNewsImage2;
        @Bind(R.id.sa_img_news_image3)
        ImageView saImgNewsImage3;
        @Bind(R.id.tv_comment_count)
        TextView tvCommentCount;
        @Bind(R.id.readCount_ico)
        ImageView readCountIco;
        @Bind(R.id.tv_read_count)
        TextView tvReadCount;
        @Bind(R.id.tv_news_item_title_1)
        TextView tvNewsItemTitle1;
        @Bind(R.id.tv_news_item_publish_time_1)
        TextView tvNewsItemPublishTime1;
        @Bind(R.id.tv_comment_count_1)
        TextView tvCommentCount1;
        @Bind(R.id.tv_read_count_1)
        TextView tvReadCount1;
        @Bind(R.id.tv_news_item_tag_1)
        TextView tvNewsItemTag1;
        @Bind(R.id.tv_news_item_abstract)
        TextView tvNewsItemAbstract;
        @Bind(R.id.fl_news_list_nomal_left_image)
        FrameLayout flNewsListNomalLeftImage;
        @Bind(R.id.fl_news_list_nomal_right_image)
        FrameLayout flNewsListNomalRightImage;

        ViewHolderNomal(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds views from the three-picture layout used for picture articles (typeImageNomal).
     */
    static class ViewHolderImageNomal {

        @Bind(R.id.sa_img_news_image1)
        ImageView saImgNewsImage1;
        @Bind(R.id.sa_img_news_image2)
        ImageView saImgNewsImage2;
        @Bind(R.id.sa_img_news_image3)
        ImageView saImgNewsImage3;
        @Bind(R.id.image_station)
        LinearLayout imageStation;
        @Bind(R.id.imagelist_count)
        TextView imagelistCount;
        @Bind(R.id.img_time_ico)
        ImageView imgTimeIco;
        @Bind(R.id.tv_news_item_title)
        TextView tvNewsItemTitle;
        @Bind(R.id.tv_news_item_publish_time)
        TextView tvNewsItemPublishTime;
        @Bind(R.id.img_comment_count)
        ImageView imgCommentCount;
        @Bind(R.id.img_read_count)
        ImageView imgReadCount;
        @Bind(R.id.tv_comment_count)
        TextView tvCommentCount;
        @Bind(R.id.tv_read_count)
        TextView tvReadCount;
        @Bind(R.id.tv_news_item_tag)
        TextView tvNewsItemTag;

        ViewHolderImageNomal(View view) {
            ButterKnife.bind(this, view);
        }

    }

    /**
     * Shared by the big layout and the active layout, so both layouts must provide every id bound
     * here.
     */
    static class ViewHolderBig {
        @Bind(R.id.tv_news_item_title)
        TextView tvNewsItemTitle;
        @Bind(R.id.tv_read_count)
        TextView tvReadCount;
        @Bind(R.id.tv_comment_count)
        TextView tvCommentCount;
        @Bind(R.id.tv_news_item_tag)
        TextView tvNewsItemTag;
        @Bind(R.id.img_news_item_big_image)
        ImageView imgNewsItemBigImage;
        @Bind(R.id.img_news_item_tag)
        ImageView imgNewsItemTag;
        @Bind(R.id.tv_news_item_type)
        TextView tvNewsItemType;
        @Bind(R.id.tv_news_item_publish_time)
        TextView tvNewsItemPublishTime;
        @Bind(R.id.tv_news_item_living_time)
        TextView tvNewsItemLivingTime;
        @Bind(R.id.tv_news_item_abstract)
        TextView tvNewsItemAbstract;
        @Bind(R.id.rfl_news_item_big_image)
        RatioFrameLayout rflNewsItemBigImage;
        @Bind(R.id.tv_news_living_reminder)
        TextView tvNewsLivingReminder;
        @Bind(R.id.img_read_count_ico)
        ImageView imgReadCountIco;
        @Bind(R.id.img_comment_count_ico)
        ImageView imgCommentCountIco;
        @Bind(R.id.img_news_item_time_icon)
        ImageView imgNewsItemTimeIcon;

        ViewHolderBig(View view) {
            ButterKnife.bind(this, view);
        }

    }

    /**
     * Holds the ad layout's title, picture and ratio frame. The frame's ratio is set from the
     * item's sizeScale.
     */
    static class ViewHolderAd {

        @Bind(R.id.tv_news_item_title)
        TextView tvNewsItemTitle;
        @Bind(R.id.img_news_item_image)
        ImageView imgNewsItemImage;
        @Bind(R.id.layoutAdRatio)
        RatioFrameLayout layoutAdRatio;

        ViewHolderAd(View view) {
            ButterKnife.bind(this, view);
        }

    }

    /**
     * Holds the gallery container that receives the sub-column grid.
     */
    static class ViewHolderSubColumn {
        @Bind(R.id.ll_gallery)
        LinearLayout layoutGallery;

        ViewHolderSubColumn(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Filled by hand, not by ButterKnife, because the header view itself is the row.
     */
    private static class HeaderViewHolder {
        NewHeaderView headerView;
    }

    /**
     * Classifies an event by the current time against its start and end under the given prefix. It
     * returns livingStatus "0", "1", "2" or "", plus showTime for the first two. Times are
     * compared to the minute.
     */
    private HashMap<String, String> buildTimeMap(HashMap<String, String> map, String
            prefix) {
        HashMap<String, String> titleMap = new HashMap<String, String>();

        String startTimeStr = "";
        String endTimeStr = "";

        // "living", "active" and "vote" match ignoring case, but "ask" must match exactly. An
        // unknown prefix leaves both times empty.
        if ("living".equalsIgnoreCase(prefix)) {
            startTimeStr = map.get(livingStartKey);
            endTimeStr = map.get(livingEndKey);
        } else if ("active".equalsIgnoreCase(prefix)) {
            startTimeStr = map.get(activeStartKey);
            endTimeStr = map.get(activeEndKey);
        } else if ("vote".equalsIgnoreCase(prefix)) {
            startTimeStr = map.get(voteStartKey);
            endTimeStr = map.get(voteEndKey);
        } else if ("ask".equals(prefix)) {
            startTimeStr = map.get(askStartKey);
            endTimeStr = map.get(askEndKey);
        }
        // Missing times return an empty map, which callers treat as having no status.
        if (StringUtils.isEmpty(startTimeStr)
                || StringUtils.isEmpty(endTimeStr))
            return titleMap;

        LogUtil.debug(TAG, "NewsAdapter-startTimeStr:" + startTimeStr
                + ",endTimeStr:" + endTimeStr);
        // The current time is re-parsed with the same minute pattern, so seconds do not affect the
        // comparisons.
        Date nowTime = DateUtil.parseDate(DateUtil.currentTime(), "yyyy-MM-dd HH:mm");
        Date startTime = DateUtil.parseDate(startTimeStr,
                "yyyy-MM-dd HH:mm");
        Date endTime = DateUtil.parseDate(endTimeStr,
                "yyyy-MM-dd HH:mm");
        // Unparsable times, or an end not after the start, also return the empty map.
        if (startTime == null || endTime == null
                || !endTime.after(startTime))
            return titleMap;

        String time;
        // Example with start 10:00 and end 12:00: at 09:30 the status is "0" with the time until
        // 10:00, at 11:00 it is "1" with the time until 12:00, and at 12:30 it is "2".
        if (nowTime.before(startTime)) {
            time = DateUtil.formatShowTime(null, nowTime, startTime);
            titleMap.put("livingStatus", "0");
            titleMap.put("showTime", time);
            LogUtil.debug(TAG, "NewsAdapter-sortLivingListData-1-" + time);
        } else if (nowTime.after(startTime) &&
                nowTime.before(endTime)) {
            time = DateUtil.formatShowTime(null, nowTime, endTime);
            titleMap.put("livingStatus", "1");
            titleMap.put("showTime", time);
        } else if (nowTime.after(endTime)) {
            // For ended events no showTime is stored, so callers hide the time line.
            DateUtil.formatShowTime(null, nowTime, endTime);
            titleMap.put("livingStatus", "2");
        } else {
            // Reached when now equals the start or end minute exactly: at 10:00 in the example,
            // now is neither before nor after the start.
            titleMap.put("livingStatus", "");
        }
        return titleMap;
    }

    /**
     * Opens the clicked row's item. It is created in getView with the item map, the mapped data
     * index and the title view to gray.
     */
    public class ItemClickListener implements View.OnClickListener {

        TextView titleView;
        HashMap<String, String> item;
        int position;

        public ItemClickListener(TextView titleTextView, HashMap<String, String> itemMap, int
                index) {

            this.titleView = titleTextView;
            this.item = itemMap;
            this.position = index;
        }

        @Override
        public void onClick(View view) {

            // Records the clicked item and index for getCurrentMap and getCurrentPosition, and
            // raises NewsViewPagerFragment.isItemClicked.
            setCurrentMap(item);
            // Stores the mapped data index, so getCurrentPosition reflects the item's place in
            // dataList.
            setCurrentPosition(position);
            NewsViewPagerFragment.isItemClicked = true;

            String type = MapUtils.getString(item, "articleType");

            // The title is grayed immediately, so it does not wait for the next bind to show the
            // read color.
            if (titleView != null) {
                titleView.setTextColor(context.getResources().getColor(
                        R.color.dark_gray));
            }
            final String askStartTimeStr = item.get(askStartKey);

            if (type != null) {

                // The column name passed to this adapter wins. The Column's full node name is used
                // only when the name is empty, and an empty string when both are missing.
                String fullColumnName = "";
                if (!StringUtils.isEmpty(columnName))
                    fullColumnName = columnName;
                else if (!StringUtils.isEmpty(column.getFullNodeName()))
                    fullColumnName = column.getFullNodeName();

                // Writes into the shared item map, so the entry stays in dataList for later binds
                // and clicks.
                item.put("columnFullColumn", fullColumnName);

                // A link with an ask start time opens the ask screen. This test must come before
                // the plain type "4" branch, which would otherwise take the item.
                if (type.equalsIgnoreCase("4") && askStartTimeStr != null && !"null".equalsIgnoreCase(askStartTimeStr) && askStartTimeStr.length() > 0) {
                    ArticleNavigator.openAsk(context, item);
                } else if (type.equalsIgnoreCase("0") || type.equalsIgnoreCase("2")) {
                    ArticleNavigator.openArticle(context, item, selectedIndex);
                } else if (type.equalsIgnoreCase("1")) {
                    ArticleNavigator.openImageArticle(context, item, selectedIndex);
                } else if (type.equalsIgnoreCase("3")) {
                    ArticleNavigator.openSpecial(context, item, hideReadCount);
                } else if (type.equalsIgnoreCase("4")) {
                    ArticleNavigator.openLink(context, item, type);
                } else if (type.equalsIgnoreCase("6")) {
                    ArticleNavigator.openLiving(context, item);
                } else if (type.equals("7")) {
                    ArticleNavigator.openArticle(context, item, selectedIndex);
                } else if (type.equals("8")) {
                    ArticleNavigator.openLink(context, item, type);
                }

                LogUtil.debug(TAG, "NewsAdapter-news-list-item-onClick-data-" + item);
                // Every click with a type is tracked under the chosen column name and the item's
                // fileID.
                AnalyticsTracker.getInstance().trackArticleClick(fullColumnName, MapUtils.getString(item, "fileID"));
            }
        }
    }

    /**
     * Toggles a start reminder for a live item. It is built fresh on each bind of a not-started
     * live row, with the reminder text view it updates.
     */
    public class LivingReminderClickListener implements View.OnClickListener {

        HashMap<String, String> item;
        TextView reminderView;
        Date alarmTime;

        public LivingReminderClickListener(TextView view, HashMap<String, String> map) {
            this.reminderView = view;
            this.item = map;
            // The alarm time is the live start time parsed once, to the minute, when the listener
            // is created.
            alarmTime = DateUtil.parseDate(map.get(livingStartKey), "yyyy-MM-dd HH:mm");

        }

        @Override
        public void onClick(View v) {
            ReminderBean bean = new ReminderBean();
            // fileID and linkID must be numeric: Integer.valueOf throws NumberFormatException
            // otherwise.
            bean.setFileId(Integer.valueOf(item.get("fileID")));
            bean.setLinkID(Integer.valueOf(item.get("linkID")));
            bean.setTitle(item.get("title"));
            bean.setAlarm(alarmTime.getTime());

            // The check on fileID decides the direction: without a reminder one is added, with one
            // it is removed.
            if (!ReminderManager2.hasReminder(context, Integer.valueOf(item.get("fileID")))) {
                // The alarm goes off two minutes (2 * 60 * 1000 = 120000 ms) before the start.
                // Example: a 20:00 start rings at 19:58. The reminder is then also recorded in
                // ReminderManager.
                ReminderManager2.setAlarm(context, bean, alarmTime.getTime() - 2 * 60 * 1000);
                ReminderManager.getInstance().addReminder(bean);
                reminderView.setText(ReaderApplication.getInstace()
                                                      .getResources()
                                                      .getString(R.string.special_alert_start));
                ToastUtils.showToast(context, ReaderApplication.getInstace()
                                                               .getResources()
                                                               .getString(R.string.special_alert_start));

            } else {
                // Cancelling removes the record and the alarm, and restores the add text so the
                // next click adds again.
                ReminderManager.getInstance().removeReminder(bean);
                ReminderManager2.cancelAlarm(context, bean);
                reminderView.setText(ReaderApplication.getInstace()
                                                      .getResources()
                                                      .getString(R.string.special_add_alert));
                ToastUtils.showToast(context, ReaderApplication.getInstace()
                                                               .getResources()
                                                               .getString(R.string.special_cancle_alert));
            }
        }
    }
}
