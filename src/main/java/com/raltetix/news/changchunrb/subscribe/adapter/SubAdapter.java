package com.raltetix.news.changchunrb.subscribe.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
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
import com.raltetix.news.changchunrb.digital.util.ClickGuard;
import com.raltetix.news.changchunrb.home.ui.newsFragments.NewsViewPagerFragment;
import com.raltetix.news.changchunrb.subscribe.ui.SubDetailActivityK;
import com.raltetix.news.changchunrb.subscribe.ui.SubHomeMoreActivityK;
import com.raltetix.news.changchunrb.util.DateUtil;
import com.raltetix.news.changchunrb.util.DensityUtils;
import com.raltetix.news.changchunrb.util.LogUtil;
import com.raltetix.news.changchunrb.util.StringUtils;
import com.raltetix.news.changchunrb.util.ToastUtils;
import com.raltetix.news.changchunrb.view.RatioFrameLayout;
import com.raltetix.news.changchunrb.widget.NewHeaderView;
import com.raltetix.news.changchunrb.widget.ViewPagerGridView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Row types are plain int constants so they can serve as switch labels in getView; getArticleType
 * picks among them, and getView inflates one layout for each group of them.
 */
public class SubAdapter
        extends BaseAdapter {

    /**
     * Types run from 0 to 17, so 18 is the smallest count that covers every type constant;
     * ListView expects each value from getItemViewType to be below what getViewTypeCount returns,
     * and it keeps one recycle pool per type.
     */
    private final int viewTypeCount = 18;

    /**
     * Type 0 is what getItemViewType returns for row 0 whenever headCount is above zero, because
     * its local starts at 0 and is left untouched for that row.
     */
    private final int typeHeader = 0;
    /**
     * typeNomal through typeNomalSix share one inflated layout in getView; whether the three-image
     * part or the single-image part is shown is decided per article, not by type.
     */
    private final int typeNomal = 1;
    private final int typeNomalImage = 2;
    private final int typeNomalThree = 3;
    private final int typeNomalFour = 4;
    private final int typeNomalFive = 5;
    private final int typeNomalSix = 6;
    /**
     * typeActive wins over the big variants: getArticleType sets it last for articles that carry
     * an activity start, and for type 4 articles with a vote or ask start.
     */
    private final int typeActive = 7;
    /**
     * The ad type has no big variant; the ad row sizes its own image from the item's sizeScale
     * value instead.
     */
    private final int typeAd = 8;
    /**
     * typeSubColumn marks the row that holds the ViewPagerGridView over subColumns, and typeRec
     * the row of up to four recommended columns.
     */
    private final int typeSubColumn = 16;
    private final int typeRec = 17;

    /**
     * The big variants 9 to 15 replace a base type when the article's bigPic is 1 or 2; 9 covers
     * articleType 0 and 5, and 15 replaces typeActive for articleType 7.
     */
    private final int typeBigNine = 9;
    private final int typeBigTen = 10;
    private final int typeBigEleven = 11;
    private final int typeBigTwelve = 12;
    private final int typeBigThirteen = 13;
    private final int typeBigFourteen = 14;
    private final int typeBigFifteen = 15;

    /**
     * The constructor replaces this with the caller's list itself, so later changes the caller
     * makes to that list show up in getCount and getView.
     */
    private ArrayList<HashMap<String, String>> articles = new ArrayList();
    /**
     * The first min(headCount, size) articles, which the header row passes to NewHeaderView.
     */
    private ArrayList<HashMap<String, String>> leftArticles = new ArrayList();
    /**
     * The articles after the header; when headCount is 0 it is the caller's list itself rather
     * than a copy.
     */
    private ArrayList<HashMap<String, String>> rightArticles = new ArrayList();
    private Context context;
    private Activity activity;
    /**
     * First choice for the column name that ArticleClickListener writes into the article before
     * navigating.
     */
    private String columnName;

    /**
     * Instance field initializers such as headCount = 0 and hideReadCount = false run before this
     * body, so the values assigned here stick, and the read-count switches below see hideReadCount
     * as false.
     */
    public SubAdapter(Context mContext, ArrayList<HashMap<String, String>> mArticles,
                      int headCount, String columnName, ArrayList<HashMap<String, String>> recommendData) {
        // makeSceneTransitionAnimation and getWindowManager need an Activity, so the context
        // passed in has to be one; any other context fails this cast with ClassCastException.
        this.activity = (Activity) mContext;
        this.context = mContext;
        this.articles = mArticles;
        this.columnName = columnName;
        // headCount has to be set before splitArticles runs, because the split reads it.
        this.headCount = headCount;
        this.recommendColumns = recommendData;
        try {
            // A missing or non-numeric value is swallowed and leaves reminderHidden at 0, which
            // shows the live reminder button in normal rows.
            reminderHidden = Integer.parseInt(ReaderApplication.getInstace().getResources().getString(R.string.isLivingShowVideo));
        } catch (Exception e) {
        }
        // Kept as a string and compared with "1" and "2" in getView; any other value hides the
        // article images.
        imageShowMode = mContext.getResources().getString(R.string.isShowArticleDefaultImage);
        splitArticles(mArticles);
        // A read count is hidden only when the resource is exactly "0"; an empty or any other
        // value leaves it shown, since hideReadCount is still false here.
        String isShowReadCount = mContext.getString(R.string.isShowReadCount);
        if (StringUtils.isEmpty(isShowReadCount) == false && isShowReadCount.equals("0"))
            showReadCount = false;
        else
            showReadCount = !hideReadCount;
        // Same rule as above for live articles (articleType 6), whose rows consult
        // showLiveReadCount instead of showReadCount.
        String isShowLiveReadCount = mContext.getString(R.string.isShowLiveReadCount);
        if (StringUtils.isEmpty(isShowLiveReadCount) == false && isShowLiveReadCount.equals("0"))
            showLiveReadCount = false;
        else
            showLiveReadCount = !hideReadCount;
        // Publish time is hidden only for "0"; every other value, including an empty one, shows
        // it.
        String isShowPublishTime = mContext.getString(R.string.isShowPublishTime);
        if (StringUtils.isEmpty(isShowPublishTime) == false && isShowPublishTime.equals("0"))
            showPublishTime = false;
        else
            showPublishTime = true;
        // The configured single-image ratio picks the URL suffix and placeholder for the
        // single-image layout: "1.3334" gives "@!sm43" with the left placeholder, "1.7778" gives
        // "@!md169" with the big placeholder, and anything else "@!sm" with the left placeholder.
        // The string must match exactly, so "1.333" takes the fallback.
        String leftImgRatio = mContext.getResources().getString(R.string.leftImageShowNormalRatio);
        if (leftImgRatio.equals("1.3334")) {
            imageSuffix = "@!sm43";
            placeholderRes = R.drawable.new_list_nomal_item_image_left;
        } else if (leftImgRatio.equals("1.7778")) {
            imageSuffix = "@!md169";
            placeholderRes = R.drawable.new_list_nomal_item_image_big;
        } else {
            imageSuffix = "@!sm";
            placeholderRes = R.drawable.new_list_nomal_item_image_left;
        }
        //三张图片布局的参数
        Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
        // The display size in pixels gives screenWidth, which is the base for the three-image cell
        // size computed below.
        Point point = new Point();
        defaultDisplay.getSize(point);
        screenWidth = point.x;

        //三图文的宽高
        String threeImgRatio = mContext.getResources().getString(R.string.listThreeArticalImageShowNormalRatio);
        // Float.valueOf throws NumberFormatException on a non-numeric resource, which would abort
        // construction of the adapter.
        threeImageRatio = Float.valueOf(threeImgRatio);
        // Each of the three cells gets a third of the screen width left after the list margin, and
        // its height follows from the ratio. Example: screenWidth 1080 and a margin that converts
        // to 84 px give (1080 - 84) / 3 = 332 px wide; with a ratio of 1.5 the height is (int)
        // (332 / 1.5) = 221 px.
        threeImageWidth = (screenWidth - DensityUtils.dpToPx(mContext, listMarginDp)) / 3;
        threeImageHeight = (int) (threeImageWidth / threeImageRatio);
    }

    /**
     * Rebuilds the header and body lists from mArticles; it is called once from the constructor,
     * after headCount is known.
     */
    private void splitArticles(ArrayList<HashMap<String, String>> mArticles) {
        // 头部item添加入数据
        if (headCount == 0) {
            // With no header the body list is the article list itself, so nothing is copied.
            rightArticles = mArticles;
        } else {
            // size caps the header at the list length: headCount 3 with 2 articles puts both in
            // the header and leaves the body empty.
            int size = Math.min(headCount, mArticles.size());
            // Clearing first keeps a repeated call from appending the same articles twice.
            leftArticles.clear();
            rightArticles.clear();
            for (int i = 0; i < mArticles.size(); i++) {
                HashMap<String, String> item = mArticles.get(i);
                // i <= size - 1 is the same as i < size: with headCount 3 and 10 articles, indices
                // 0 to 2 go to the header list and 3 to 9 to the body list.
                if (i <= size - 1) {
                    leftArticles.add(item);
                } else {
                    rightArticles.add(item);
                }
            }

        }
    }

    /**
     * Counts rows, not articles: one header row stands for all headCount header articles, and a
     * non-empty subColumns adds one grid row.
     */
    @Override
    public int getCount() {
        // Starts at 1 so that, with subColumns present and no header, a null article list still
        // yields the single grid row.
        int articlesCount = 1;
        if (subColumns != null && subColumns.size() > 0) {
            // Header row plus grid row plus the remaining articles. Example: headCount 3 and 10
            // articles give 10 - 3 + 2 = 9 rows; 3 or fewer articles give just the two fixed rows.
            if (headCount > 0) {
                if (articles == null || articles.size() <= headCount) {
                    articlesCount = 2;
                } else {
                    articlesCount = articles.size() - headCount + 2;
                }
            } else {
                // No header: the grid row comes first, then one row per article, so 5 articles
                // give 6 rows.
                if (articles != null) {
                    articlesCount = articles.size() + 1;
                }
            }
        } else if (articles == null || articles.size() == 0) {
            articlesCount = 0;
        } else if (headCount > 0) {
            // One header row plus the rest: headCount 3 with 10 articles gives 10 - 3 + 1 = 8
            // rows.
            if (articles == null || articles.size() <= headCount) {
                articlesCount = 1;
            } else {
                articlesCount = articles.size() - headCount + 1;
            }
        } else {
            // Neither header nor grid: one row per article.
            articlesCount = articles.size();
        }

        return articlesCount;
    }

    /**
     * Maps a list row to an article index and asks getArticleType for its type. The index
     * arithmetic here mirrors the articlesPosition computation in getView, so a change to one has
     * to be made to the other as well.
     */
    @Override
    public int getItemViewType(int position) {
        // type stays 0, the header type, for row 0 when headCount is above zero.
        int type = 0;
        if (position == 0) {
            // Without a header, row 0 holds either article 0 or, if subColumns is non-empty, the
            // grid row; getArticleType decides which and records a grid claim in isHeaderShown.
            if (headCount == 0) {
                type = getArticleType(position, true);
            }
        } else {
            int newPosition = position;
            // This remap applies only after isHeaderShown was set, that is after an earlier lookup
            // claimed row 1 as the grid row. Row 1 keeps index 1 and is claimed again as the grid
            // row further down.
            if (headCount > 0 && isHeaderShown && subColumns != null && subColumns.size() > 0) {
                if (headCount == 1 && position == 2) {
                    // With headCount 1, row 2 maps to article index 1 (2 - 2 + 1). getArticleType
                    // would claim that index as the sub-column slot if called with isFirst true,
                    // so it is called with false to get the article's own type.
                    return getArticleType(1, false);
                } else if (position >= 2) {
                    // Rows after the header and grid rows start at the first body article.
                    // Example: headCount 3 turns row 2 into index 3 and row 5 into index 6.
                    newPosition = position - 2 + headCount;
                }
            }
            // Without a header but with the grid row shown, the grid sits at row 0 and row n shows
            // article n - 1; passing false stops getArticleType from claiming index 0 as the grid
            // again.
            if (headCount == 0 && isHeaderShown && subColumns != null && subColumns.size() > 0) {
                if (position > 0) {
                    type = getArticleType(position - 1, false);
                } else {
                    type = getArticleType(newPosition, true);
                }
            } else if ((subColumns != null && subColumns.size() > 0) || (headCount == 0)) {
                type = getArticleType(newPosition, true);
            } else if (headCount > 0) {
                // Header but no grid: row 1 is the first body article. Example: headCount 3 turns
                // row 1 into index 3 and row 4 into index 6.
                type = getArticleType(newPosition - 1 + headCount, true);
            } else {
                type = getArticleType(newPosition, true);
            }
        }

        return type;
    }

    /**
     * Maps an article index to a view type. isFirst marks a call that may claim the sub-column
     * slot: index 0 when there is no header, index 1 when there is one. Returning typeSubColumn
     * also sets isHeaderShown.
     */
    private int getArticleType(int position, boolean isFirst) {
        // 99 marks that no grid claim was made; when an article is found, the switch below
        // replaces it with a real type.
        int type = typeNomal;
        HashMap<String, String> article;
        // Index 0 becomes the grid slot only when there is no header and the caller allows the
        // claim.
        if (position == 0) {
            article = articles.get(position);
            // 判断是否是订阅号,添加订阅页
            if (subColumns != null && subColumns.size() > 0 && headCount == 0 && isFirst
                    && position == 0) {
                // isHeaderShown is only ever set to true and never back, so once a grid row was
                // claimed the offsets in getItemViewType and getView stay switched on for the life
                // of this adapter.
                isHeaderShown = true;
                type = typeSubColumn;
            } else {
                type = 99;
            }
        } else if (headCount == 0) {
            article = articles.get(position);
            // 判断是否是订阅号,添加订阅页
            if (subColumns != null && subColumns.size() > 0 && isFirst
                    && position == 0) {
                isHeaderShown = true;
                type = typeSubColumn;
            } else {
                type = 99;
            }
        } else if (articles.size() < position) {
            article = null;
            // With no article past the header, row 1 is still the sub-column row.
            if (subColumns != null && subColumns.size() > 0 && position == 1 && isFirst) {
                isHeaderShown = true;
                type = typeSubColumn;
            } else {
                type = 99;
            }
        } else {
            // When the index equals the list size, the last article is read instead of indexing
            // past the end. Example: headCount 1 with one article makes row 1 ask for index 1,
            // which reads article 0 and then becomes the grid row.
            if (articles.size() == position && articles.size() >= position - 1) {
                article = articles.get(position - 1);
            } else {
                article = articles.get(position);
            }
            // 判断是否是订阅号,添加订阅页
            if (subColumns != null && subColumns.size() > 0 && position == 1
                    && isFirst) {
                isHeaderShown = true;
                type = typeSubColumn;
            } else {
                type = 99;
            }
        }
        // The grid row is not typed from any article, so dropping the article keeps the switch
        // below from overwriting typeSubColumn.
        if (type == typeSubColumn) {
            article = null;
        }
        String articleType = null;
        if (article != null) {
            // bigPic is a field, so this write also changes the value seen by getView; the big and
            // activity branches there parse it again from currentItem before use.
            articleType = MapUtils.getString(article, "articleType");
            // An article without a bigPic value counts as 0, and a non-numeric value throws
            // NumberFormatException. A value of 1 or 2 moves each listed type to its big variant.
            bigPic = StringUtils.isEmpty(MapUtils.getString(article, "bigPic")) ? 0
                    : Integer.parseInt(MapUtils.getString(article, "bigPic"));
            // Each articleType maps to a base type and, for bigPic 1 or 2, a big type: 0 and 5
            // give 1 or 9, 1 gives 2 or 10, 2 gives 3 or 11, 3 gives 4 or 12, 4 gives 5 or 13, 6
            // gives 6 or 14, 7 gives 7 or 15; 8 gives the ad type and 9 the recommendation type
            // whatever bigPic is.
            switch (articleType) {
                case "0":
                    type = typeNomal;
                    if (bigPic == 1 || bigPic == 2)
                        type = typeBigNine;
                    break;
                case "1":
                    type = typeNomalImage;
                    if (bigPic == 1 || bigPic == 2)
                        type = typeBigTen;
                    break;
                case "2":
                    type = typeNomalThree;
                    if (bigPic == 1 || bigPic == 2)
                        type = typeBigEleven;
                    break;
                case "3":
                    type = typeNomalFour;
                    if (bigPic == 1 || bigPic == 2)
                        type = typeBigTwelve;
                    break;
                case "4":
                    type = typeNomalFive;
                    if (bigPic == 1 || bigPic == 2)
                        type = typeBigThirteen;

                    // A type 4 article becomes an activity row when it has a vote or ask start
                    // time; the text "null" counts as absent, just like null and empty.
                    String voteStart = MapUtils.getString(article, voteStartKey);
                    String askStart = MapUtils.getString(article, askStartKey);
                    if (voteStart != null && !"null".equalsIgnoreCase(voteStart) && voteStart.length() > 0) {
                        type = typeActive;
                    } else if (askStart != null && !"null".equalsIgnoreCase(askStart) && askStart.length() > 0) {
                        type = typeActive;
                    }
                    break;
                case "5":
                    type = typeNomal;
                    if (bigPic == 1 || bigPic == 2)
                        type = typeBigNine;
                    break;
                case "6":
                    type = typeNomalSix;
                    if (bigPic == 1 || bigPic == 2)
                        type = typeBigFourteen;
                    break;
                case "7"://活动
                    type = typeActive;
                    if (bigPic == 1 || bigPic == 2)
                        type = typeBigFifteen;
                    break;
                case "8"://广告
                    type = typeAd;
                    break;
                case "9":
                    type = typeRec;
                    break;

            }

            // Any article with an activity start time becomes typeActive last, overriding every
            // mapping above, including ads and big variants.
            String activeStart = MapUtils.getString(article, activeStartKey);
            if (activeStart != null && !"null".equalsIgnoreCase(activeStart) && activeStart.length() > 0) {
                type = typeActive;
            }

        }
        return type;

    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    /**
     * Returns null for row 0 when subColumns is non-empty and there is no header. Other rows index
     * articles by headCount + position - 2 with a header, or by position without one.
     */
    @Override
    public Object getItem(int position) {
        if (subColumns != null && subColumns.size() > 0) {
            if (headCount == 0 && position == 0) {
                return null;
            } else {
                // With the grid row and a header, row 2 maps to index headCount: headCount 3 turns
                // row 2 into 3. Without subColumns, row 1 maps to headCount + 1 - 1, so again 3
                // for headCount 3.
                return articles.get(headCount != 0 ? headCount + position - 2
                        : position);
            }
        } else {

            return articles.get(headCount != 0 ? headCount + position - 1
                    : position);
        }

    }

    /**
     * The row position serves as the id; hasStableIds is not overridden, so BaseAdapter reports
     * ids as unstable and the list does not rely on them following an article.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * columnId, subName and subUrl are refreshed in getView from the bound item's cid, subname and
     * suburl keys; an item lacking a key leaves the value from the last row that had it.
     */
    String columnId;
    String subName;
    String subUrl = null;
    /**
     * The number of leading articles shown in the header row; 0 means no header. It is set from
     * the constructor's headCount argument.
     */
    public int headCount = 0;
    /**
     * Passed to NewHeaderView and to ArticleNavigator when opening plain and activity articles.
     */
    public int viewMode = 0;
    private String emptyText = "";
    private String columnIdParam = "&columnId=";
    /**
     * Shared scratch value: getArticleType writes it for every article it types, and the big and
     * activity branches of getView parse it again from currentItem before using it.
     */
    private int bigPic = 0;
    /**
     * Column count handed to each ViewPagerGridView built for the grid row.
     */
    private int gridColumns = 4;
    /**
     * Map keys for reading live, activity, vote and ask start and end times from an article;
     * getTimeStatus, getArticleType and the activity branch of getView look them up.
     */
    private String liveStartKey = "直播开始时间";
    private String liveStartLabel = "直播开始时间";
    private String liveEndKey = "直播结束时间";
    private String liveEndLabel = "直播结束时间";
    private String activeStartKey = "活动开始时间";
    private String activeEndKey = "活动结束时间";
    private String voteStartKey = "投票开始时间";
    private String voteEndKey = "投票结束时间";
    private String askStartKey = "提问开始时间";
    private String askEndKey = "提问结束时间";
    public CacheManager cache = CacheManager.getInstance(ReaderApplication.applicationContext);

    /**
     * Set once in the constructor; showLiveReadCount applies to articleType 6 rows and
     * showReadCount to all others.
     */
    private boolean showReadCount = true;
    private boolean showLiveReadCount = true;
    private boolean showPublishTime = true;
    /**
     * 0 shows the live reminder button in normal rows; the constructor parses it from a resource
     * and leaves it at 0 on failure.
     */
    private int reminderHidden;
    /**
     * "1" shows an image only when its URL is present, "2" keeps the image slot and falls back to
     * a placeholder, and any other value hides the image.
     */
    private String imageShowMode = "1";
    /**
     * Tells getItemViewType and getView that the grid row has been placed, which switches on their
     * index shift; only getArticleType sets it.
     */
    private boolean isHeaderShown = false;
    /**
     * Stays false since nothing in this class assigns it; it still feeds the read-count switches,
     * NewHeaderView and ArticleNavigator.openSpecial.
     */
    private boolean hideReadCount = false;
    /**
     * True selects the left image frame and the left reminder button in the single-image layout;
     * nothing in this class assigns it.
     */
    private boolean leftImage = true;
    /**
     * Suffix appended to single-image URLs and the placeholder shown while they load; the
     * constructor chooses both from the configured ratio so that they match.
     */
    private String imageSuffix;
    private int placeholderRes;
    /**
     * Horizontal margin in dp taken off the screen width before it is split into three image
     * cells.
     */
    private int listMarginDp = 28;
    private int screenWidth;
    /**
     * Pixel width and height of each cell in the three-image layouts, computed once in the
     * constructor.
     */
    private int threeImageWidth;
    private int threeImageHeight;
    private float threeImageRatio;
    /**
     * Columns for the recommendation row; the first four at most are shown, each with name, image
     * and click target.
     */
    private ArrayList<HashMap<String, String>> recommendColumns = new ArrayList<>();
    /**
     * Public and read on each call, so setting it changes getCount and adds the grid row; with
     * null or an empty list there is no grid row.
     */
    public ArrayList<NewColumn> subColumns;


    /**
     * Both click listeners record the clicked article and its index here before navigating, even
     * when the click is then dropped by the fast-click check.
     */
    private HashMap<String, String> clickedItem;
    private int clickedPosition;

    public void setClickedPosition(int clickedPosition) {
        this.clickedPosition = clickedPosition;
    }

    /**
     * Takes a raw HashMap, so the assignment to the typed field is unchecked.
     */
    public void setClickedItem(HashMap clickedItem) {
        this.clickedItem = clickedItem;
    }

    /**
     * Second choice for the column name in ArticleClickListener when columnName is empty.
     */
    private Column column;


    /**
     * Works in three steps: get or build the holder for the row's type, compute articlesPosition
     * and load currentItem, then fill the holder for that type and attach a whole-row click
     * listener.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int viewType;
        // Only the holder for this row's type gets set; the others stay null, so each type's fill
        // code must use its own holder.
        ViewHolderAd viewHolderAd = null;
        ViewHolderBig viewHolderBig = null;
        ViewHolderImageNomal viewHolderImageNomal = null;
        ViewHolderNomal viewHolderNomal = null;
        ViewHolderHeader viewHolderHeader = null;
        ViewHolderBig viewHolderBigActive = null;
        ViewHolderSubColumn viewHolderSubColumn = null;
        ViewHolderRec viewHolderRec = null;

        // A recycled view without a holder tag is rebuilt; otherwise its stored type, not a fresh
        // getItemViewType call, chooses the holder.
        if (convertView == null || convertView.getTag() == null) {
            viewType = getItemViewType(position);
            switch (viewType) {
                //帖子列表Item
                case typeNomalThree:
                case typeNomal:
                case typeNomalFour:
                case typeNomalFive:
                case typeNomalSix:

                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.item_sub_home_nomal, parent, false);
                    viewHolderNomal = new ViewHolderNomal(convertView);
                    // The holder goes in the default tag and the type under WHAT_TYPE_TAG; the
                    // reuse path below reads both back.
                    convertView.setTag(viewHolderNomal);
                    convertView.setTag(R.id.WHAT_TYPE_TAG, viewType);

                    break;
                case typeNomalImage:

                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.item_sub_home_nomal_image, parent, false);
                    viewHolderImageNomal = new ViewHolderImageNomal(convertView);
                    convertView.setTag(viewHolderImageNomal);
                    convertView.setTag(R.id.WHAT_TYPE_TAG, viewType);

                    break;
                // Big types share one layout; typeBigFifteen below inflates the activity layout
                // but binds the same holder class, so that layout must carry every id
                // ViewHolderBig binds.
                case typeBigNine:
                case typeBigTen:
                case typeBigEleven:
                case typeBigTwelve:
                case typeBigThirteen:
                case typeBigFourteen:
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.item_sub_home_big, parent, false);
                    viewHolderBig = new ViewHolderBig(convertView);
                    convertView.setTag(viewHolderBig);
                    convertView.setTag(R.id.WHAT_TYPE_TAG, viewType);

                    break;
                case typeBigFifteen:
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.item_sub_home_active, parent, false);
                    viewHolderBig = new ViewHolderBig(convertView);
                    convertView.setTag(viewHolderBig);
                    convertView.setTag(R.id.WHAT_TYPE_TAG, viewType);
                    break;
                case typeAd:
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.item_sub_home_ad, parent, false);
                    viewHolderAd = new ViewHolderAd(convertView);
                    convertView.setTag(viewHolderAd);
                    convertView.setTag(R.id.WHAT_TYPE_TAG, viewType);
                    break;
                // The activity layout is bound with ViewHolderBig too, but kept in
                // viewHolderBigActive, which only the typeActive fill branch reads.
                case typeActive:
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.item_sub_home_active, parent, false);
                    viewHolderBigActive = new ViewHolderBig(convertView);
                    convertView.setTag(viewHolderBigActive);
                    convertView.setTag(R.id.WHAT_TYPE_TAG, viewType);
                    break;
                case typeHeader:
                    // The header shows at most as many articles as exist: headCount 3 with 2
                    // articles builds a header of 2.
                    int headViewCount = Math.min(headCount, articles.size());
                    // The header view is built in code rather than inflated; its ratio comes from
                    // a string resource parsed as a Double, which throws on a non-numeric value.
                    convertView = new NewHeaderView(context, headViewCount,
                            viewMode, Double.valueOf(context.getResources().getString(R.string.headrViewRatio)),
                            hideReadCount);
                    viewHolderHeader = new ViewHolderHeader();
                    viewHolderHeader.headerView = (NewHeaderView) convertView;
                    convertView.setTag(viewHolderHeader);
                    convertView.setTag(R.id.WHAT_TYPE_TAG, viewType);
                    break;

                case typeSubColumn:
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.news_list_subcolumn_item, parent, false);
                    viewHolderSubColumn = new ViewHolderSubColumn(convertView);
                    convertView.setTag(viewHolderSubColumn);
                    convertView.setTag(R.id.WHAT_TYPE_TAG, viewType);
                    break;
                case typeRec:

                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.item_sub_home_rec, parent, false);
                    viewHolderRec = new ViewHolderRec(convertView);
                    convertView.setTag(viewHolderRec);
                    convertView.setTag(R.id.WHAT_TYPE_TAG, viewType);

                    break;
            }
        } else {
            // Relies on every tagged view having WHAT_TYPE_TAG set, which each inflate branch
            // above does together with the holder tag.
            viewType = (int) convertView.getTag(R.id.WHAT_TYPE_TAG);
            switch (viewType) {
                case typeNomal:
                case typeNomalThree:
                case typeNomalFour:
                case typeNomalFive:
                case typeNomalSix:
                    viewHolderNomal = (ViewHolderNomal) convertView.getTag();
                    break;
                case typeNomalImage:
                    viewHolderImageNomal = (ViewHolderImageNomal) convertView.getTag();
                    break;
                case typeBigNine:
                case typeBigTen:
                case typeBigEleven:
                case typeBigTwelve:
                case typeBigThirteen:
                case typeBigFourteen:
                case typeBigFifteen:
                    viewHolderBig = (ViewHolderBig) convertView.getTag();
                    break;
                case typeActive:
                    viewHolderBigActive = (ViewHolderBig) convertView.getTag();
                    break;
                case typeAd:
                    viewHolderAd = (ViewHolderAd) convertView.getTag();
                    break;

                case typeHeader:
                    viewHolderHeader = (ViewHolderHeader) convertView.getTag();
                    break;

                case typeSubColumn:
                    viewHolderSubColumn = (ViewHolderSubColumn) convertView.getTag();
                    break;
                case typeRec:
                    viewHolderRec = (ViewHolderRec) convertView.getTag();
                    break;
            }

        }
        // Shifts the row back past the rows that are not body articles: with a header and the grid
        // row shown, rows from 2 lose 2; without a header, rows from 1 lose the grid row.
        int positionTemp = position;
        if (headCount > 0 && isHeaderShown && subColumns != null && subColumns.size() > 0) {
            if (position >= 2) {
                positionTemp = position - 2;
            }
        }
        if (headCount == 0 && isHeaderShown && subColumns != null && subColumns.size() > 0) {
            if (position > 0) {
                positionTemp = positionTemp - 1;
            }
        }
        int articlesPosition = -1;
        int mPosition = positionTemp;
        // Then adds the header offset. Example with headCount 3: with the grid row shown, row 2
        // maps to 3 + 0 = 3; without subColumns, row 1 maps to 3 + 1 - 1 = 3. Without header or
        // grid, row n is article n.
        if ((subColumns != null && subColumns.size() > 0)) {
            articlesPosition = headCount + mPosition;
        } else if (headCount == 0) {
            articlesPosition = headCount + mPosition;
        } else if (headCount > 0) {
            articlesPosition = headCount + mPosition - 1;
        } else {
            articlesPosition = headCount + mPosition;
        }
        // currentItem changes only for an index inside the list; an out-of-range index keeps the
        // previous row's item. Example: headCount 3 with 2 articles and no subColumns makes row 0
        // compute 3 + 0 - 1 = 2, which is not below 2.
        if (articles.size() > articlesPosition)
            currentItem = articles.get(articlesPosition);
        String publishTime = null;
        String tag = null;
        String countClick = null;
        String title = null;
        String realPublishTime = null;
        String pic1 = null;
        String pic2 = null;
        String pic3 = null;
        String imgUrl = null;
        String articleType = null;
        if (this.currentItem != null) {
            title = currentItem.get("title");
            tag = currentItem.get("tag");
            String publishTimeStr = currentItem.get("publishTime");
            // A missing or empty time stays null so the text setters below are skipped; otherwise
            // DateUtil formats it.
            publishTime = publishTimeStr != null && !publishTimeStr.equals("")
                    ? DateUtil.formatPublishTime(publishTimeStr) : null;
            String realPublishTimeStr = currentItem.get("realPublishTime");
            realPublishTime = realPublishTimeStr != null && !realPublishTimeStr.equals("")
                    ? DateUtil.formatPublishTime(realPublishTimeStr) : null;
            pic1 = currentItem.get("pic1");
            pic2 = currentItem.get("pic2");
            pic3 = currentItem.get("pic3");
            imgUrl = currentItem.get("imgUrl");
            articleType = currentItem.get("articleType");

            // Live articles (type 6) pair the count with the join label, all others with the read
            // label.
            if ("6".equals(articleType)) {
                countClick = currentItem.get("countClick")
                        + ReaderApplication.getInstace().getResources().getString(R.string.people_join);
            } else {
                countClick = currentItem.get("countClick")
                        + ReaderApplication.getInstace().getResources().getString(R.string.people_read);
            }

            if (currentItem.containsKey("cid")) {
                columnId = currentItem.get("cid");
            }
            if (currentItem.containsKey("subname")) {
                subName = currentItem.get("subname");
            }
            if (currentItem.containsKey("suburl")) {
                subUrl = currentItem.get("suburl");
            }
        }

        TextView titleView = null;

        switch (viewType) {
            // The header reads leftArticles, fixed in the constructor, rather than currentItem.
            case typeHeader:
                viewHolderHeader.headerView.setData(leftArticles);
                viewHolderHeader.headerView.setCount(headCount);
                break;
            case typeNomal:
            case typeNomalThree:
            case typeNomalFour:
            case typeNomalFive:
            case typeNomalSix:
                // Extras for the subscription detail screen: subName as both title and full name,
                // and the logo URL with "@!md" appended.
                Bundle bundle = new Bundle();
                bundle.putString("news_title", subName);
                bundle.putString("columnFullName", subName);
                bundle.putString("logourl", subUrl + "@!md");
                viewHolderNomal.layNewsNomalTitle.setOnClickListener(new DetailClickListener(viewHolderNomal.ivTitleNomal, articles.get(articlesPosition),
                        articlesPosition, bundle));
                viewHolderNomal.tvTitleNomal.setText(subName);
                // Loads the subscription logo; DiskCacheStrategy.SOURCE makes Glide cache the
                // downloaded original rather than the resized result.
                Glide.with(context).load(subUrl).centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(R.drawable.ic_topic_discuss_image11)
                        .into(viewHolderNomal.ivTitleNomal);

                // The three-image layout is used only for articleType 0 with all three picture
                // URLs present; every other normal row uses the single-image layout.
                if (articleType != null && articleType.equals("0")
                        && !StringUtils.isEmpty(pic1) && !StringUtils.isEmpty(pic2) && !StringUtils.isEmpty(pic3)) {
                    viewHolderNomal.includeNewsListItemIncludeNomal.setVisibility(View.GONE);
                    viewHolderNomal.includeNewsListItemIncludeNomalThreeImages.setVisibility(View.VISIBLE);
                    //图一
                    if (imageShowMode.equals("1")) {
                        if (!StringUtils.isEmpty(pic1)) {
                            viewHolderNomal.saImgNewsImageRou1.setVisibility(android.view.View.VISIBLE);
                            if (pic1.endsWith(".gif") || pic1.endsWith(".GIF")) {
                                Glide.with(context).load(pic1)
                                        .asGif().centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                        .placeholder(placeholderRes)
                                        .into(viewHolderNomal.saImgNewsImageRou1);
                            } else {
                                Glide.with(context).load(pic1 + "@!sm43").centerCrop()
                                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                        .placeholder(placeholderRes)
                                        .into(viewHolderNomal.saImgNewsImageRou1);
                            }
                        } else {
                            viewHolderNomal.saImgNewsImageRou1.setVisibility(android.view.View.GONE);
                        }
                        LogUtil.debug("=========viewHolderNomal.newPic1=====", "==saImgNewsImageRou1=" + pic1);

                    } else if (imageShowMode.equals("2")) {
                        viewHolderNomal.saImgNewsImageRou1.setVisibility(android.view.View.VISIBLE);
                        if (!StringUtils.isEmpty(pic1)) {
                            viewHolderNomal.saImgNewsImageRou.setVisibility(android.view.View.VISIBLE);
                            if (pic1.endsWith(".gif") || pic1.endsWith(".GIF")) {
                                Glide.with(context).load(pic1)
                                        .asGif().centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                        .placeholder(placeholderRes)
                                        .into(viewHolderNomal.saImgNewsImageRou1);
                            } else {
                                Glide.with(context).load(pic1 + "@!sm43").centerCrop()
                                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                        .placeholder(placeholderRes)
                                        .into(viewHolderNomal.saImgNewsImageRou1);
                            }
                        } else {
                            viewHolderNomal.saImgNewsImageRou1
                                    .setImageDrawable(context.getResources().getDrawable(R.drawable.new_list_nomal_item_image_left));
                            viewHolderNomal.saImgNewsImageRou1.setBackgroundResource(R.drawable.new_list_nomal_item_image_left);
                        }
                    } else {
                        viewHolderNomal.saImgNewsImageRou1.setVisibility(android.view.View.GONE);
                    }

                    // Each cell is sized to the precomputed width and height; the first two get a
                    // 6 dp right margin and the third none, so the gaps sit only between cells.
                    LinearLayout.LayoutParams picOneParam = new LinearLayout.LayoutParams(threeImageWidth, threeImageHeight);
                    picOneParam.rightMargin = DensityUtils.dpToPx(context, 6.0F);
                    viewHolderNomal.saImgNewsImageRou1.setLayoutParams(picOneParam);
                    //图二
                    if (imageShowMode.equals("1")) {
                        if (!StringUtils.isEmpty(pic2)) {
                            viewHolderNomal.saImgNewsImageRou2.setVisibility(android.view.View.VISIBLE);
                            if (pic2.endsWith(".gif") || pic2.endsWith(".GIF")) {
                                Glide.with(context).load(pic2)
                                        .asGif().centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                        .placeholder(placeholderRes)
                                        .into(viewHolderNomal.saImgNewsImageRou2);
                            } else {
                                Glide.with(context).load(pic2 + "@!sm43").centerCrop()
                                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                        .placeholder(placeholderRes)
                                        .into(viewHolderNomal.saImgNewsImageRou2);
                            }

                        } else {
                            viewHolderNomal.saImgNewsImageRou2.setVisibility(android.view.View.GONE);
                        }
                    } else if (imageShowMode.equals("2")) {
                        viewHolderNomal.saImgNewsImageRou2.setVisibility(android.view.View.VISIBLE);
                        if (!StringUtils.isEmpty(pic2)) {
                            viewHolderNomal.saImgNewsImageRou2.setVisibility(android.view.View.VISIBLE);
                            if (pic2.endsWith(".gif") || pic2.endsWith(".GIF")) {
                                Glide.with(context).load(pic2)
                                        .asGif().centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                        .placeholder(placeholderRes)
                                        .into(viewHolderNomal.saImgNewsImageRou2);
                            } else {
                                Glide.with(context).load(pic2 + "@!sm43").centerCrop()
                                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                        .placeholder(placeholderRes)
                                        .into(viewHolderNomal.saImgNewsImageRou2);
                            }
                        } else {
                            viewHolderNomal.saImgNewsImageRou2
                                    .setImageDrawable(context.getResources().getDrawable(R.drawable.new_list_nomal_item_image_left));
                            viewHolderNomal.saImgNewsImageRou2.setBackgroundResource(R.drawable.new_list_nomal_item_image_left);
                        }
                    } else {
                        viewHolderNomal.saImgNewsImageRou2.setVisibility(android.view.View.GONE);
                    }
                    LinearLayout.LayoutParams picTwoParam = new LinearLayout.LayoutParams(threeImageWidth, threeImageHeight);
                    picTwoParam.rightMargin = DensityUtils.dpToPx(context, 6.0F);
                    viewHolderNomal.saImgNewsImageRou2.setLayoutParams(picTwoParam);
                    //图三
                    if (imageShowMode.equals("1")) {
                        if (!StringUtils.isEmpty(pic3)) {
                            viewHolderNomal.saImgNewsImageRou3.setVisibility(android.view.View.VISIBLE);
                            if (pic3.endsWith(".gif") || pic3.endsWith(".GIF")) {
                                Glide.with(context).load(pic3)
                                        .asGif().centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                        .placeholder(placeholderRes)
                                        .into(viewHolderNomal.saImgNewsImageRou3);
                            } else {
                                Glide.with(context).load(pic3 + "@!sm43").centerCrop()
                                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                        .placeholder(placeholderRes)
                                        .into(viewHolderNomal.saImgNewsImageRou3);
                            }

                        } else {
                            viewHolderNomal.saImgNewsImageRou3.setVisibility(android.view.View.GONE);
                        }
                    } else if (imageShowMode.equals("2")) {
                        viewHolderNomal.saImgNewsImageRou3.setVisibility(android.view.View.VISIBLE);
                        if (!StringUtils.isEmpty(pic3)) {
                            viewHolderNomal.saImgNewsImageRou3.setVisibility(android.view.View.VISIBLE);
                            if (pic3.endsWith(".gif") || pic3.endsWith(".GIF")) {
                                Glide.with(context).load(pic3)
                                        .asGif().centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                        .placeholder(placeholderRes)
                                        .into(viewHolderNomal.saImgNewsImageRou3);
                            } else {
                                Glide.with(context).load(pic3 + "@!sm43").centerCrop()
                                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                        .placeholder(placeholderRes)
                                        .into(viewHolderNomal.saImgNewsImageRou3);
                            }
                        } else {
                            viewHolderNomal.saImgNewsImageRou3
                                    .setImageDrawable(context.getResources().getDrawable(R.drawable.new_list_nomal_item_image_left));
                            viewHolderNomal.saImgNewsImageRou3.setBackgroundResource(R.drawable.new_list_nomal_item_image_left);
                        }
                    } else {
                        viewHolderNomal.saImgNewsImageRou3.setVisibility(android.view.View.GONE);
                    }
                    LinearLayout.LayoutParams picThreeParam = new LinearLayout.LayoutParams(threeImageWidth, threeImageHeight);

                    viewHolderNomal.saImgNewsImageRou3.setLayoutParams(picThreeParam);

                    // Three-image rows use the views ending in 1, a set separate from the
                    // single-image views.
                    viewHolderNomal.tvNewsItemTitle1.setText(StringUtils.formatTitle(title));
                    titleView = viewHolderNomal.tvNewsItemTitle1;

                    if (articleType != null && articleType.equals("6")) {
                        viewHolderNomal.tvReadCount1.setVisibility(showLiveReadCount ? View.VISIBLE : View.GONE);
                    } else {
                        viewHolderNomal.tvReadCount1.setVisibility(showReadCount ? View.VISIBLE : View.GONE);
                    }
                    viewHolderNomal.tvReadCount1.setText(countClick);
                    // Publish time text is set only when present and enabled; its visibility is
                    // set further down from showPublishTime alone.
                    if (!StringUtils.isEmpty(publishTime) && showPublishTime == true) {
                        viewHolderNomal.tvNewsItemPublishTime1.setText(publishTime);
                    }


                    if (!StringUtils.isEmpty(tag)) {
                        viewHolderNomal.tvNewsItemTag1.setVisibility(View.VISIBLE);
                        viewHolderNomal.tvNewsItemTag1.setText(tag);
                    } else {

                        viewHolderNomal.tvNewsItemTag1.setVisibility(View.GONE);
                    }
                    // The tag icon is shown for articleType 2 here and may then be changed by the
                    // audio check that follows.
                    if (articleType != null && articleType.equals("2")) {
                        viewHolderNomal.imgNewsItemTag1.setVisibility(View.VISIBLE);
                    } else {
                        viewHolderNomal.imgNewsItemTag1.setVisibility(View.GONE);
                    }
                    // An audio path longer than three characters ending in mp3, in any case, shows
                    // the voice icon; other audio paths hide the icon; a missing or short path
                    // only swaps in the video icon and keeps the visibility chosen above. Example:
                    // "talk.MP3" gives "MP3", which matches.
                    String voicePath = currentItem.get("音频文件");
                    if (voicePath != null && voicePath.length() > 3) {
                        String subfix = voicePath.substring(voicePath.length() - 3, voicePath.length());
                        LogUtil.debug("subfix", subfix);
                        if (subfix != null && subfix.equalsIgnoreCase("mp3")) {
                            viewHolderNomal.imgNewsItemTag1.setVisibility(View.VISIBLE);
                            viewHolderNomal.imgNewsItemTag1.setImageDrawable(context.getResources().getDrawable(
                                    R.drawable.icon_sub_voice));
                        } else {
                            viewHolderNomal.imgNewsItemTag1.setVisibility(View.GONE);
                        }
                    } else {
                        viewHolderNomal.imgNewsItemTag1.setImageDrawable(context.getResources().getDrawable(
                                R.drawable.icon_sub_video));
                    }
                    viewHolderNomal.tvNewsItemPublishTime1.setVisibility(showPublishTime ? View.VISIBLE : View.GONE);
                    // Titles of articles already read, looked up by fileID, are drawn grey; unread
                    // titles use the normal list colour.
                    if (ReadStatusHelper.isNewsRead(context, MapUtils.getInt(currentItem, "fileID")))
                        viewHolderNomal.tvNewsItemTitle1.setTextColor(context.getResources().getColor(R.color.dark_gray));
                    else
                        viewHolderNomal.tvNewsItemTitle1.setTextColor(context.getResources().getColor(
                                R.color.new_list_text_color_nomal));

                    if (StringUtils.isEmpty(articleType) == false && articleType.equals("3")) {
                        if (ReadStatusHelper.isNewsRead(context, MapUtils.getInt(currentItem, "fileID"))) {
                            viewHolderNomal.tvNewsItemTitle.setTextColor(context.getResources()
                                    .getColor(R.color.dark_gray));
                        } else {
                            viewHolderNomal.tvNewsItemTitle.setTextColor(context.getResources()
                                    .getColor(R.color.new_list_text_color_nomal));
                        }
                    }

                } else {
                    // Single-image layout: only one of the left or right image frames is shown,
                    // chosen by leftImage.
                    viewHolderNomal.includeNewsListItemIncludeNomal.setVisibility(View.VISIBLE);
                    viewHolderNomal.includeNewsListItemIncludeNomalThreeImages.setVisibility(View.GONE);
                    //图片位置
                    viewHolderNomal.flNewsListNomalLeftImage.setVisibility(leftImage ? View.VISIBLE : View.GONE);
                    viewHolderNomal.flNewsListNomalRightImage.setVisibility(leftImage ? View.GONE : View.VISIBLE);

                    // Mode 1 hides both the image and its frame when pic1 is missing, so no empty
                    // frame remains in the row.
                    if (imageShowMode.equals("1")) {
                        if (!StringUtils.isEmpty(pic1)) {
                            (leftImage ? viewHolderNomal.saImgNewsImageRou : viewHolderNomal.saImgNewsImageRightRou).setVisibility(android.view.View.VISIBLE);
                            if (pic1.endsWith(".gif") || pic1.endsWith(".GIF")) {
                                Glide.with(context).load(pic1)
                                        .asGif().centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                        .placeholder(placeholderRes)
                                        .into((leftImage ? viewHolderNomal.saImgNewsImageRou : viewHolderNomal.saImgNewsImageRightRou));
                            } else {
                                // Non-GIF URLs get the suffix chosen in the constructor, which
                                // pairs with the placeholder of the same ratio.
                                Glide.with(context).load(pic1 + imageSuffix).centerCrop()
                                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                        .placeholder(placeholderRes)
                                        .into(leftImage ? viewHolderNomal.saImgNewsImageRou : viewHolderNomal.saImgNewsImageRightRou);
                            }
                        } else {
                            (leftImage ? viewHolderNomal.saImgNewsImageRou : viewHolderNomal.saImgNewsImageRightRou).setVisibility(android.view.View.GONE);
                            (leftImage ? viewHolderNomal.flNewsListNomalLeftImage : viewHolderNomal.flNewsListNomalRightImage).setVisibility(android.view.View.GONE);
                        }

                        LogUtil.debug("=========viewHolderNomal.newPic1=====", viewType + "==saImgNewsImageRou11111111=" + pic1);

                    } else if (imageShowMode.equals("2")) {
                        (leftImage ? viewHolderNomal.saImgNewsImageRou : viewHolderNomal.saImgNewsImageRightRou).setVisibility(android.view.View.VISIBLE);
                        // Mode 2 keeps the image visible and, with no URL, shows placeholderRes
                        // centre-cropped in its place.
                        if (!StringUtils.isEmpty(pic1)) {
                            (leftImage ? viewHolderNomal.saImgNewsImageRou : viewHolderNomal.saImgNewsImageRightRou).setVisibility(android.view.View.VISIBLE);
                            if (pic1.endsWith(".gif") || pic1.endsWith(".GIF")) {
                                Glide.with(context).load(pic1)
                                        .asGif().centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                        .placeholder(placeholderRes)
                                        .into((leftImage ? viewHolderNomal.saImgNewsImageRou : viewHolderNomal.saImgNewsImageRightRou));
                            } else {
                                Glide.with(context).load(pic1 + imageSuffix).centerCrop()
                                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                        .placeholder(placeholderRes)
                                        .into((leftImage ? viewHolderNomal.saImgNewsImageRou : viewHolderNomal.saImgNewsImageRightRou));
                            }

                        } else {
                            (leftImage ? viewHolderNomal.saImgNewsImageRou : viewHolderNomal.saImgNewsImageRightRou).setImageResource(placeholderRes);
                            (leftImage ? viewHolderNomal.saImgNewsImageRou : viewHolderNomal.saImgNewsImageRightRou).setScaleType(ImageView.ScaleType.CENTER_CROP);
                        }
                    } else {
                        (leftImage ? viewHolderNomal.saImgNewsImageRou : viewHolderNomal.saImgNewsImageRightRou).setVisibility(android.view.View.GONE);
                    }
                    viewHolderNomal.tvNewsItemTitle.setText(StringUtils.formatTitle(title));
                    titleView = viewHolderNomal.tvNewsItemTitle;

                    if (articleType != null && articleType.equals("6")) {
                        viewHolderNomal.tvReadCount.setVisibility(showLiveReadCount ? View.VISIBLE : View.GONE);
                    } else {
                        viewHolderNomal.tvReadCount.setVisibility(showReadCount ? View.VISIBLE : View.GONE);
                    }
                    viewHolderNomal.tvReadCount.setText(countClick);
                    // Specials (type 3) prefer the real publish time when present; all others use
                    // the publish time.
                    if (articleType.equals("3") && !StringUtils.isEmpty(realPublishTime)) {
                        viewHolderNomal.tvNewsItemPublishTime.setText(realPublishTime);
                    } else if (!StringUtils.isEmpty(publishTime)) {
                        viewHolderNomal.tvNewsItemPublishTime.setText(publishTime);
                    }
                    viewHolderNomal.tvNewsItemPublishTime.setVisibility(showPublishTime ? View.VISIBLE : View.GONE);

                    if (!StringUtils.isEmpty(tag)) {
                        viewHolderNomal.tvNewsItemTag.setVisibility(View.VISIBLE);
                        viewHolderNomal.tvNewsItemTag.setText(tag);
                    } else {
                        viewHolderNomal.tvNewsItemTag.setVisibility(View.GONE);
                    }

                    if (articleType != null && articleType.equals("2")) {
                        viewHolderNomal.imgNewsItemTag.setVisibility(View.VISIBLE);
                    } else {
                        viewHolderNomal.imgNewsItemTag.setVisibility(View.GONE);
                    }

                    // Same audio rule as in the three-image part, applied to the single-image tag
                    // icon.
                    String voicePath = currentItem.get("音频文件");

                    if (voicePath != null && voicePath.length() > 3) {
                        String subfix = voicePath.substring(voicePath.length() - 3, voicePath.length());
                        LogUtil.debug("subfix", subfix);
                        if (subfix != null && subfix.equalsIgnoreCase("mp3")) {
                            viewHolderNomal.imgNewsItemTag.setVisibility(View.VISIBLE);
                            viewHolderNomal.imgNewsItemTag.setImageDrawable(context.getResources().getDrawable(
                                    R.drawable.icon_sub_voice));
                        } else {
                            viewHolderNomal.imgNewsItemTag.setVisibility(View.GONE);
                        }
                    } else {
                        viewHolderNomal.imgNewsItemTag.setImageDrawable(context.getResources().getDrawable(
                                R.drawable.icon_sub_video));
                    }

                    // Hidden by default; only the live branch below shows it again.
                    viewHolderNomal.tvNewsItemLivingTime.setVisibility(View.GONE);

                    // Specials show a fixed type label in their own colours.
                    if (articleType != null && articleType.equals("3")) {
                        viewHolderNomal.tvNewsItemType.setVisibility(View.VISIBLE);
                        viewHolderNomal.tvNewsItemType.setTextColor(context.getResources().getColor(R.color.sub_zt_text_color));
                        viewHolderNomal.tvNewsItemType.setBackgroundResource(R.drawable.sub_item_type_zt);
                        viewHolderNomal.tvNewsItemType.setText(ReaderApplication.getInstace().getResources()
                                .getString(R.string.special_title));

                    } else if (articleType != null && articleType.equals("6")) {
                        // Live articles get their label from getTimeStatus over the live start and
                        // end keys; when StringUtils.isEmpty reports no status, the generic live
                        // label is shown instead.
                        HashMap livingStatusMap = getTimeStatus(currentItem, "living");
                        LogUtil.debug("livingStatusMap", livingStatusMap.get("showTime") + " : " + title + " : " + livingStatusMap.get("livingStatus"));
                        if (!StringUtils.isEmpty((String) livingStatusMap.get("livingStatus"))) {
                            viewHolderNomal.tvNewsItemLivingTime.setVisibility(View.VISIBLE);
                            viewHolderNomal.tvNewsItemLivingTime.setText(livingStatusMap.get("showTime")
                                    + ReaderApplication.getInstace().getResources().getString(R.string.special_start));
                            viewHolderNomal.tvNewsItemType.setBackgroundResource(R.drawable.sub_item_type_bg_nomal);
                            viewHolderNomal.tvNewsItemType.setTextColor(context.getResources().getColor(
                                    R.color.sub_lite_blue));
                            // The status comes back as a string; -1 is kept when it does not
                            // parse, which leads to the generic label branch.
                            int livingStatus = -1;
                            if (livingStatusMap.get("livingStatus") != null) {
                                try {
                                    livingStatus = Integer.parseInt((String) livingStatusMap.get("livingStatus"));
                                } catch (Exception e) {
                                }
                            }
                            // Not started: the type label shows the prepare text, the time view
                            // shows the span until start, and the reminder button reads add or
                            // already-set depending on whether a reminder exists for this fileID.
                            if (livingStatus == 0) {
                                viewHolderNomal.tvNewsItemType.setText(ReaderApplication.getInstace().getResources()
                                        .getString(R.string.live_prepare));
                                viewHolderNomal.tvNewsItemType.setTextColor(context.getResources().getColor(R.color.sub_item_text_ks));
                                viewHolderNomal.tvNewsItemType.setBackgroundResource(R.drawable.sub_item_type_pre_start);
                                // reminderHidden decides whether the button shows, while leftImage
                                // decides which of the two reminder buttons is used.
                                if (reminderHidden == 0) {
                                    (leftImage ? viewHolderNomal.tvNewsLivingReminder : viewHolderNomal.tvNewsLivingReminderRight).setVisibility(View.VISIBLE);
                                } else {
                                    (leftImage ? viewHolderNomal.tvNewsLivingReminder : viewHolderNomal.tvNewsLivingReminderRight).setVisibility(View.GONE);
                                }
                                // Needs a numeric fileID: Integer.valueOf throws
                                // NumberFormatException on a missing or non-numeric value.
                                if (!ReminderManager2.hasReminder(context, Integer.valueOf(currentItem.get("fileID")))) {
                                    (leftImage ? viewHolderNomal.tvNewsLivingReminder : viewHolderNomal.tvNewsLivingReminderRight).setText(ReaderApplication.getInstace()
                                            .getResources().getString(R.string.special_add_alert));
                                } else {
                                    (leftImage ? viewHolderNomal.tvNewsLivingReminder : viewHolderNomal.tvNewsLivingReminderRight).setText(ReaderApplication.getInstace()
                                            .getResources().getString(R.string.special_alert_start));
                                }
                                (leftImage ? viewHolderNomal.tvNewsLivingReminder : viewHolderNomal.tvNewsLivingReminderRight).setOnClickListener(new LivingReminderListener(viewHolderNomal.tvNewsLivingReminder, currentItem));

                            } else if (1 == livingStatus) {
                                (leftImage ? viewHolderNomal.tvNewsLivingReminder : viewHolderNomal.tvNewsLivingReminderRight).setVisibility(View.GONE);
                                // Running: the time view switches to the span until the end,
                                // followed by the end label.
                                viewHolderNomal.tvNewsItemType.setText(ReaderApplication.getInstace().getResources()
                                        .getString(R.string.live_going));//直播中
                                viewHolderNomal.tvNewsItemType.setTextColor(context.getResources().getColor(R.color.sub_item_text_jx));
                                viewHolderNomal.tvNewsItemType.setBackgroundResource(R.drawable.sub_item_type_starting);
                                viewHolderNomal.tvNewsItemLivingTime.setVisibility(View.VISIBLE);
                                viewHolderNomal.tvNewsItemLivingTime.setText(livingStatusMap.get("showTime")
                                        + ReaderApplication.getInstace().getResources().getString(R.string.special_end));

                            } else if (2 == livingStatus) {
                                (leftImage ? viewHolderNomal.tvNewsLivingReminder : viewHolderNomal.tvNewsLivingReminderRight).setVisibility(View.GONE);
                                // Ended: getTimeStatus stores no showTime for this status, so the
                                // time view is hidden.
                                viewHolderNomal.tvNewsItemType.setText(ReaderApplication.getInstace().getResources()
                                        .getString(R.string.live_gone));//已结束
                                viewHolderNomal.tvNewsItemType.setTextColor(context.getResources().getColor(R.color.text_color_999));
                                viewHolderNomal.tvNewsItemType.setBackgroundResource(R.drawable.sub_item_type_ending);
                                viewHolderNomal.tvNewsItemLivingTime.setVisibility(View.GONE);
                            } else {
                                (leftImage ? viewHolderNomal.tvNewsLivingReminder : viewHolderNomal.tvNewsLivingReminderRight).setVisibility(View.GONE);
                                viewHolderNomal.tvNewsItemType.setText(ReaderApplication.getInstace().getResources()
                                        .getString(R.string.special_living));
                                viewHolderNomal.tvNewsItemType.setTextColor(context.getResources().getColor(R.color.sub_lite_blue));
                                viewHolderNomal.tvNewsItemType.setBackgroundResource(R.drawable.sub_item_type_bg_nomal);
                            }
                        } else {
                            (leftImage ? viewHolderNomal.tvNewsLivingReminder : viewHolderNomal.tvNewsLivingReminderRight).setVisibility(View.GONE);
                            viewHolderNomal.tvNewsItemType.setText(ReaderApplication.getInstace().getResources()
                                    .getString(R.string.special_living));
                            viewHolderNomal.tvNewsItemType.setTextColor(context.getResources().getColor(R.color.sub_lite_blue));
                            viewHolderNomal.tvNewsItemType.setBackgroundResource(R.drawable.sub_item_type_bg_nomal);
                        }

                        // For live rows the tag and publish time are hidden and the type label
                        // shown, overriding what was set earlier in this call.
                        viewHolderNomal.tvNewsItemTag.setVisibility(View.GONE);
                        viewHolderNomal.tvNewsItemType.setVisibility(View.VISIBLE);
                        viewHolderNomal.tvNewsItemPublishTime.setVisibility(View.GONE);
                    } else {
                        viewHolderNomal.tvNewsItemType.setVisibility(View.GONE);
                    }
                    if (ReadStatusHelper.isNewsRead(context, MapUtils.getInt(currentItem, "fileID")))
                        viewHolderNomal.tvNewsItemTitle.setTextColor(context.getResources().getColor(R.color.dark_gray));
                    else
                        viewHolderNomal.tvNewsItemTitle.setTextColor(context.getResources().getColor(
                                R.color.new_list_text_color_nomal));

                    if (StringUtils.isEmpty(articleType) == false && articleType.equals("3")) {
                        if (ReadStatusHelper.isNewsRead(context, MapUtils.getInt(currentItem, "fileID"))) {
                            viewHolderNomal.tvNewsItemTitle.setTextColor(context.getResources()
                                    .getColor(R.color.dark_gray));
                        } else {
                            viewHolderNomal.tvNewsItemTitle.setTextColor(context.getResources()
                                    .getColor(R.color.new_list_text_color_nomal));
                        }
                    }

                }
                break;

            // The image-article layout always shows three cells, with the plain image placeholder
            // for any missing URL; GIFs load without a suffix and other URLs get "@!sm43".
            case typeNomalImage:
                Bundle imageBundle = new Bundle();
                imageBundle.putString("news_title", subName);
                imageBundle.putString("columnFullName", subName);
                imageBundle.putString("logourl", subUrl + "@!md");
                viewHolderImageNomal.layNewsNomalTitle.setOnClickListener(new DetailClickListener(viewHolderImageNomal.ivTitleImageNomal, articles.get(articlesPosition),
                        articlesPosition, imageBundle));
                viewHolderImageNomal.tvTitleImageNomal.setText(subName);
                Glide.with(context).load(subUrl).centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(R.drawable.ic_topic_discuss_image11)
                        .into(viewHolderImageNomal.ivTitleImageNomal);
                viewHolderImageNomal.tvNewsItemTitle.setText(StringUtils.formatTitle(title));
                titleView = viewHolderImageNomal.tvNewsItemTitle;
                // Image rows come from articleType 1 in getArticleType, and only showReadCount is
                // applied here.
                viewHolderImageNomal.tvReadCount.setVisibility(showReadCount ? View.VISIBLE : View.GONE);
                viewHolderImageNomal.tvReadCount.setText(countClick);
                if (!StringUtils.isEmpty(publishTime) && showPublishTime == true) {
                    viewHolderImageNomal.tvNewsItemPublishTime.setText(publishTime);
                }
                if (!StringUtils.isEmpty(tag)) {
                    viewHolderImageNomal.tvNewsItemTag.setVisibility(View.VISIBLE);
                    viewHolderImageNomal.tvNewsItemTag.setText(tag);
                } else {

                    viewHolderImageNomal.tvNewsItemTag.setVisibility(View.GONE);
                }

                if (!StringUtils.isEmpty(pic1)) {
                    if (pic1.endsWith(".gif") || pic1.endsWith(".GIF")) {
                        Glide.with(context).load(pic1).asGif().centerCrop()
                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .placeholder(placeholderRes)
                                .into(viewHolderImageNomal.saImgNewsImageRou1);
                    } else {
                        Glide.with(context).load(pic1 + "@!sm43").centerCrop()
                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .placeholder(placeholderRes)
                                .into(viewHolderImageNomal.saImgNewsImageRou1);
                    }
                } else {
                    viewHolderImageNomal.saImgNewsImageRou1.setImageResource(R.drawable.new_list_nomal_item_image);
                }

                LogUtil.debug("=========viewHolderImageNomal.newPic1=====", "==saImgNewsImageRou122222=" + pic1);
                if (!StringUtils.isEmpty(pic2)) {
                    if (pic2.endsWith(".gif") || pic2.endsWith(".GIF")) {
                        Glide.with(context).load(pic2)
                                .asGif().centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .placeholder(R.drawable.new_list_nomal_item_image)
                                .into(viewHolderImageNomal.saImgNewsImageRou2);
                    } else {
                        Glide.with(context).load(pic2 + "@!sm43").centerCrop()
                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .placeholder(placeholderRes)
                                .into(viewHolderImageNomal.saImgNewsImageRou2);
                    }
                } else {
                    viewHolderImageNomal.saImgNewsImageRou2.setImageResource(R.drawable.new_list_nomal_item_image);
                }
                if (!StringUtils.isEmpty(pic3)) {

                    if (pic3.endsWith(".gif") || pic3.endsWith(".GIF")) {
                        // This GIF uses DiskCacheStrategy.RESULT, caching Glide's transformed
                        // result, while the other loads cache the source.
                        Glide.with(context).load(pic3)
                                .asGif().centerCrop().diskCacheStrategy(DiskCacheStrategy.RESULT)
                                .placeholder(placeholderRes)
                                .into(viewHolderImageNomal.saImgNewsImageRou3);
                    } else {
                        Glide.with(context).load(pic3 + "@!sm43").centerCrop()
                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .placeholder(placeholderRes)
                                .into(viewHolderImageNomal.saImgNewsImageRou3);
                    }
                } else {
                    viewHolderImageNomal.saImgNewsImageRou3.setImageResource(R.drawable.new_list_nomal_item_image);
                }
                // Same cell sizes and margins as the three-image part of the normal layout.
                LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(threeImageWidth, threeImageHeight);
                layoutParam.rightMargin = DensityUtils.dpToPx(context, 6.0F);
                LinearLayout.LayoutParams layoutParam2 = new LinearLayout.LayoutParams(threeImageWidth, threeImageHeight);
                layoutParam2.rightMargin = DensityUtils.dpToPx(context, 6.0F);
                LinearLayout.LayoutParams layoutParam3 = new LinearLayout.LayoutParams(threeImageWidth, threeImageHeight);

                viewHolderImageNomal.saImgNewsImageRou1.setLayoutParams(layoutParam);
                viewHolderImageNomal.saImgNewsImageRou2.setLayoutParams(layoutParam2);
                viewHolderImageNomal.saImgNewsImageRou3.setLayoutParams(layoutParam3);
                if (ReadStatusHelper.isNewsRead(context, MapUtils.getInt(currentItem, "fileID")))
                    viewHolderImageNomal.tvNewsItemTitle.setTextColor(context.getResources().getColor(R.color.dark_gray));
                else
                    viewHolderImageNomal.tvNewsItemTitle.setTextColor(context.getResources().getColor(R.color.new_list_text_color_nomal));

                break;
            // Activity rows: the row's kind comes from the first start time present, in the order
            // activity, vote, ask.
            case typeActive:
                LogUtil.info("SubAdapter", "SubAdapter-TYPES_7-title" + title);
                LogUtil.info("SubAdapter", "SubAdapter-TYPES_7-viewHolderBigActive:" + currentItem.toString());
                Bundle activeBundle = new Bundle();
                activeBundle.putString("news_title", subName);
                activeBundle.putString("columnFullName", subName);
                activeBundle.putString("logourl", subUrl + "@!md");
                viewHolderBigActive.layNewsBigTitle.setOnClickListener(new DetailClickListener(viewHolderBigActive.ivTitleBig, articles.get(articlesPosition),
                        articlesPosition, activeBundle));
                viewHolderBigActive.tvTitleBig.setText(subName);
                Glide.with(context).load(subUrl).centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(R.drawable.ic_topic_discuss_image11)
                        .into(viewHolderBigActive.ivTitleBig);
                viewHolderBigActive.tvNewsItemTitle.setText(StringUtils.formatTitle(title));
                titleView = viewHolderBigActive.tvNewsItemTitle;
                viewHolderBigActive.tvReadCount.setVisibility(showReadCount ? View.VISIBLE : View.GONE);
                viewHolderBigActive.tvReadCount.setText(countClick);

                // All six time keys are read up front; only the start keys pick the kind, and the
                // end keys are used only when no start key is set.
                String activeEnd = currentItem.get(activeEndKey);
                String activeStart = currentItem.get(activeStartKey);
                String voteStart = currentItem.get(voteStartKey);
                String voteEnd = currentItem.get(voteEndKey);
                String askStart = currentItem.get(askStartKey);
                String askEnd = currentItem.get(askEndKey);

                String activeStatusValue = "";
                String clickEndTime = null;
                HashMap activeStatusMap = null;
                String clickStartTime = null;
                // getTimeStatus returns a single showTime, the span to the start while pending and
                // to the end while running, so both texts here take it. With no start time at all,
                // the raw activity start and end values are kept and no status label is set.
                if (activeStart != null && !"null".equalsIgnoreCase(activeStart) && activeStart.length() > 0) {
                    activeStatusValue = "active";
                    activeStatusMap = getTimeStatus(currentItem, "active");
                    clickStartTime = (String) activeStatusMap.get("showTime");
                    clickEndTime = clickStartTime;
                } else if (voteStart != null && !"null".equalsIgnoreCase(voteStart) && voteStart.length() > 0) {
                    activeStatusValue = "vote";
                    activeStatusMap = getTimeStatus(currentItem, "vote");
                    clickStartTime = (String) activeStatusMap.get("showTime");
                    clickEndTime = clickStartTime;
                } else if (askStart != null && !"null".equalsIgnoreCase(askStart) && askStart.length() > 0) {
                    activeStatusValue = "ask";
                    activeStatusMap = getTimeStatus(currentItem, "ask");
                    clickStartTime = (String) activeStatusMap.get("showTime");
                    clickEndTime = clickStartTime;
                } else {
                    clickStartTime = activeStart;
                    clickEndTime = activeEnd;
                }
                viewHolderBigActive.tvNewsItemType.setVisibility(View.VISIBLE);
                LogUtil.debug("AAAAAAAAAA:", "" + currentItem.get("title"));
                // Status "0" shows the waiting label and the time until start; "1" shows the
                // running label, or its ask variant, and the time until the end.
                if (activeStatusMap != null && !StringUtils.isEmpty((String) activeStatusMap.get("livingStatus"))) {
                    if ("0".equals(activeStatusMap.get("livingStatus"))) {//未开始
                        viewHolderBigActive.tvNewsItemType.setText(ReaderApplication.getInstace().getResources()
                                .getString(R.string.special_wait_start));
                        viewHolderBigActive.tvNewsItemType.setTextColor(context.getResources().getColor(R.color.sub_item_text_ks));
                        viewHolderBigActive.tvNewsItemType.setBackgroundResource(R.drawable.sub_item_type_pre_start);
                        if (!StringUtils.isEmpty(clickEndTime)) {
                            viewHolderBigActive.tvNewsItemPublishTime.setVisibility(View.VISIBLE);
                            viewHolderBigActive.tvNewsItemPublishTime.setText(clickStartTime
                                    + ReaderApplication.getInstace().getResources().getString(R.string.special_start));
                        }
                    } else if ("1".equals(activeStatusMap.get("livingStatus"))) {//正在进行中
                        viewHolderBigActive.tvNewsItemType.setText(ReaderApplication.getInstace().getResources()
                                .getString(R.string.special_starting));
                        viewHolderBigActive.tvNewsItemType.setTextColor(context.getResources().getColor(R.color.sub_item_text_jx));
                        viewHolderBigActive.tvNewsItemType.setBackgroundResource(R.drawable.sub_item_type_starting);
                        if (!StringUtils.isEmpty(clickEndTime)) {
                            viewHolderBigActive.tvNewsItemPublishTime.setVisibility(View.VISIBLE);
                            viewHolderBigActive.tvNewsItemPublishTime.setText(clickEndTime
                                    + ReaderApplication.getInstace().getResources().getString(R.string.special_end));
                        }
                        if ("ask".equalsIgnoreCase(activeStatusValue)) {
                            viewHolderBigActive.tvNewsItemType.setText(ReaderApplication.getInstace().getResources()
                                    .getString(R.string.special_starting_ask));
                        }
                    } else if (activeStatusMap.get("livingStatus").equals("2")) {//已经结束
                        if ("active".equalsIgnoreCase(activeStatusValue)) {
                            viewHolderBigActive.tvNewsItemType.setText(ReaderApplication.getInstace().getResources()
                                    .getString(R.string.special_active_back));
                        } else if ("vote".equalsIgnoreCase(activeStatusValue)) {
                            viewHolderBigActive.tvNewsItemType.setText(ReaderApplication.getInstace().getResources()
                                    .getString(R.string.special_vote_back));
                        } else if ("ask".equalsIgnoreCase(activeStatusValue)) {
                            viewHolderBigActive.tvNewsItemType.setText(ReaderApplication.getInstace().getResources()
                                    .getString(R.string.special_ask_back));
                        }
                        viewHolderBigActive.tvNewsItemType.setBackgroundResource(R.drawable.sub_item_type_ending);
                        viewHolderBigActive.tvNewsItemType.setTextColor(context.getResources().getColor(R.color.text_color_999));
                        if (!StringUtils.isEmpty(clickEndTime)) {
                            viewHolderBigActive.tvNewsItemPublishTime.setVisibility(View.VISIBLE);
                            viewHolderBigActive.tvNewsItemPublishTime.setText(clickEndTime
                                    + ReaderApplication.getInstace().getResources().getString(R.string.special_end));
                        }
                        viewHolderBigActive.tvNewsItemPublishTime.setVisibility(View.GONE);
                    } else {
                        if ("active".equalsIgnoreCase(activeStatusValue)) {
                            viewHolderBigActive.tvNewsItemType.setText(ReaderApplication.getInstace().getResources()
                                    .getString(R.string.special_active));
                        } else if ("vote".equalsIgnoreCase(activeStatusValue)) {
                            viewHolderBigActive.tvNewsItemType.setText(ReaderApplication.getInstace().getResources()
                                    .getString(R.string.special_vote));
                        } else if ("ask".equalsIgnoreCase(activeStatusValue)) {
                            viewHolderBigActive.tvNewsItemType.setText(ReaderApplication.getInstace().getResources()
                                    .getString(R.string.special_ask));
                        }
                    }
                }
                if (!StringUtils.isEmpty(tag)) {
                    viewHolderBigActive.tvNewsItemTag.setVisibility(View.VISIBLE);
                    viewHolderBigActive.tvNewsItemTag.setText(tag);
                } else {
                    viewHolderBigActive.tvNewsItemTag.setVisibility(View.GONE);
                }
                // The big image frame ratio and the URL suffix both come from ImageRatioHelper for
                // the same sizeScale, so the frame and the requested image use one scale code.
                if (!StringUtils.isEmpty(pic1)) {
                    viewHolderBigActive.imgNewsItemBigImageRou.setVisibility(android.view.View.VISIBLE);
                    if (pic1.endsWith(".gif") || pic1.endsWith(".GIF")) {
                        // A missing bigPic counts as 0. A value of 2 maps to sizeScale 3, 1 maps to
                        // 5, and anything else leaves 0. sizeScale 3 also picks the ad
                        // placeholder; any other value picks the big one.
                        int sizeScale = 0;
                        bigPic = StringUtils.isEmpty(MapUtils.getString(currentItem, "bigPic")) ? 0
                                : Integer.parseInt(MapUtils.getString(currentItem, "bigPic"));
                        if (bigPic == 2) {
                            sizeScale = 3;
                        } else if (bigPic == 1) {
                            sizeScale = 5;
                        }
                        // setRatioCusCode reshapes the frame to the scale's ratio before the image
                        // loads into it.
                        viewHolderBigActive.rflNewsItemBigImage.setRatioCusCode(ImageRatioHelper.getInstance().getRatioCode(sizeScale));
                        Glide.with(context).load(pic1)
                                .asGif().centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .placeholder(sizeScale == 3 ? R.drawable.new_list_nomal_item_image_ad : R.drawable.new_list_nomal_item_image_big)
                                .error(sizeScale == 3 ? R.drawable.new_list_nomal_item_image_ad : R.drawable.new_list_nomal_item_image_big)
                                .into(viewHolderBigActive.imgNewsItemBigImageRou);
                    } else {
                        int sizeScale = 0;
                        bigPic = StringUtils.isEmpty(MapUtils.getString(currentItem, "bigPic")) ? 0
                                : Integer.parseInt(MapUtils.getString(currentItem, "bigPic"));
                        if (bigPic == 2) {
                            sizeScale = 3;
                        } else if (bigPic == 1) {
                            sizeScale = 5;
                        }
                        LogUtil.info("SubAdapter", "SubAdapter,TYPES_7_BIG-no-gif-isBigMode:" + bigPic + ",sizeScale:" + sizeScale);
                        viewHolderBigActive.rflNewsItemBigImage.setRatioCusCode(ImageRatioHelper.getInstance().getRatioCode(sizeScale));
                        // Non-GIF URLs get "@!lg" followed by the suffix for the scale; a GIF is
                        // loaded without either.
                        String url = pic1 + "@!lg" + ImageRatioHelper.getInstance().getSizeSuffix(sizeScale);
                        Glide.with(context).load(url).centerCrop()
                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .placeholder(sizeScale == 3 ? R.drawable.new_list_nomal_item_image_ad : R.drawable.new_list_nomal_item_image_big)
                                .error(sizeScale == 3 ? R.drawable.new_list_nomal_item_image_ad : R.drawable.new_list_nomal_item_image_big)
                                .into(viewHolderBigActive.imgNewsItemBigImageRou);
                    }
                } else {
                    viewHolderBigActive.imgNewsItemBigImageRou.setImageResource(R.drawable.new_list_nomal_item_image);
                }
                LogUtil.debug("=========viewHolderBigActive.newPic1=====", "==imgNewsItemBigImageRou=" + pic1);
                if (articleType != null && articleType.equals("2")) {
                    viewHolderBigActive.imgNewsItemTag.setVisibility(View.VISIBLE);
                } else {
                    viewHolderBigActive.imgNewsItemTag.setVisibility(View.GONE);
                }
                // Unlike normal rows, any non-empty audio path shows the voice icon here, without
                // checking the extension.
                String voicePath = currentItem.get("音频文件");
                if (voicePath != null && voicePath.length() > 0) {
                    viewHolderBigActive.imgNewsItemTag.setVisibility(View.VISIBLE);
                    viewHolderBigActive.imgNewsItemTag.setImageDrawable(context.getResources().getDrawable(
                            R.drawable.icon_sub_voice));
                } else {
                    viewHolderBigActive.imgNewsItemTag.setImageDrawable(context.getResources().getDrawable(
                            R.drawable.icon_sub_video));
                }
                viewHolderBigActive.tvNewsItemLivingTime.setVisibility(View.GONE);
                viewHolderBigActive.tvNewsItemType.setVisibility(View.VISIBLE);
                if (ReadStatusHelper.isNewsRead(context, MapUtils.getInt(currentItem, "fileID")))
                    viewHolderBigActive.tvNewsItemTitle.setTextColor(context.getResources().getColor(R.color.dark_gray));
                else
                    viewHolderBigActive.tvNewsItemTitle.setTextColor(context.getResources().getColor(R.color.new_list_text_color_nomal));
                break;
            // Ad rows: the image comes from imgUrl and is sized by the item's sizeScale.
            case typeAd:
                Bundle adBundle = new Bundle();
                adBundle.putString("news_title", subName);
                adBundle.putString("columnFullName", subName);
                adBundle.putString("logourl", subUrl + "@!md");
                viewHolderAd.layNewsItemTitle.setOnClickListener(new DetailClickListener(viewHolderAd.ivAdTitle, articles.get(articlesPosition),
                        articlesPosition, adBundle));
                viewHolderAd.tvAdTitle.setText(subName);
                Glide.with(context).load(subUrl).centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(R.drawable.ic_topic_discuss_image11)
                        .into(viewHolderAd.ivAdTitle);
                viewHolderAd.tvNewsItemTitle.setText(StringUtils.formatTitle(title));
                titleView = viewHolderAd.tvNewsItemTitle;
                // A missing or non-numeric sizeScale makes parseInt throw, which is caught and
                // restores the default 3; a GIF skips both the ratio and the suffix.
                int sizeScale = 3;
                if (!StringUtils.isEmpty(imgUrl)) {
                    if (imgUrl.endsWith(".gif") || imgUrl.endsWith(".GIF")) {
                        imgUrl = imgUrl;
                    } else {
                        try {
                            if (currentItem != null)
                                sizeScale = Integer.parseInt(currentItem.get("sizeScale"));
                        } catch (Exception e) {
                            sizeScale = 3;
                        }
                        viewHolderAd.layoutAdRatio.setRatioCusCode(ImageRatioHelper.getInstance().getRatioCode(sizeScale));
                        imgUrl = imgUrl + "@!lg" + ImageRatioHelper.getInstance().getSizeSuffix(sizeScale);
                    }
                    // The ad placeholder is used whatever the scale.
                    Glide.with(context).load(imgUrl).centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .placeholder(R.drawable.new_list_nomal_item_image_ad)
                            .into(viewHolderAd.imgNewsItemImage);
                } else {
                    viewHolderAd.imgNewsItemImage.setImageResource(R.drawable.new_list_nomal_item_image_ad);
                }
                break;

            // getArticleType picks these types only when bigPic is 1 or 2; below, 2 selects scale
            // 3 and any other value scale 5.
            case typeBigNine:
            case typeBigTen:
            case typeBigEleven:
            case typeBigTwelve:
            case typeBigThirteen:
            case typeBigFourteen:
            case typeBigFifteen:
                Bundle bigBundle = new Bundle();
                bigBundle.putString("news_title", subName);
                bigBundle.putString("columnFullName", subName);
                bigBundle.putString("logourl", subUrl + "@!md");
                viewHolderBig.layNewsBigTitle.setOnClickListener(new DetailClickListener(viewHolderBig.ivTitleBig, articles.get(articlesPosition),
                        articlesPosition, bigBundle));
                viewHolderBig.tvTitleBig.setText(subName);
                Glide.with(context).load(subUrl).centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(R.drawable.ic_topic_discuss_image11)
                        .into(viewHolderBig.ivTitleBig);
                viewHolderBig.tvNewsItemTitle.setText(StringUtils.formatTitle(title));
                titleView = viewHolderBig.tvNewsItemTitle;
                if (articleType != null && articleType.equals("6")) {
                    viewHolderBig.tvReadCount.setVisibility(showLiveReadCount ? View.VISIBLE : View.GONE);
                } else {
                    viewHolderBig.tvReadCount.setVisibility(showReadCount ? View.VISIBLE : View.GONE);
                }
                viewHolderBig.tvReadCount.setText(countClick);
                if (articleType.equals("3") && !StringUtils.isEmpty(realPublishTime)) {
                    viewHolderBig.tvNewsItemPublishTime.setText(realPublishTime);
                } else if (!StringUtils.isEmpty(publishTime)) {
                    viewHolderBig.tvNewsItemPublishTime.setText(publishTime);
                }
                viewHolderBig.tvNewsItemPublishTime.setVisibility(showPublishTime ? View.VISIBLE : View.GONE);
                if (!StringUtils.isEmpty(tag)) {
                    viewHolderBig.tvNewsItemTag.setVisibility(View.VISIBLE);
                    viewHolderBig.tvNewsItemTag.setText(tag);
                } else {
                    viewHolderBig.tvNewsItemTag.setVisibility(View.GONE);
                }

                // Living time and reminder start hidden; only the live branch may show the time
                // again.
                viewHolderBig.tvNewsItemLivingTime.setVisibility(View.GONE);
                viewHolderBig.tvNewsLivingReminder.setVisibility(View.GONE);

                if (articleType != null && articleType.equals("3")) {
                    viewHolderBig.tvNewsItemType.setVisibility(View.VISIBLE);
                    viewHolderBig.tvNewsItemType.setTextColor(context.getResources().getColor(R.color.sub_zt_text_color));
                    viewHolderBig.tvNewsItemType.setBackgroundResource(R.drawable.sub_item_type_zt);
                    viewHolderBig.tvNewsItemType.setText(ReaderApplication.getInstace().getResources()
                            .getString(R.string.special_title));
                } else if (articleType != null && articleType.equals("6")) {
                    // Live big rows show the same status labels as normal rows but keep the
                    // reminder button hidden for every status; its text and listener are still
                    // refreshed when the event has not started.
                    HashMap livingStatusMap = getTimeStatus(currentItem, "living");
                    if (!StringUtils.isEmpty((String) livingStatusMap.get("livingStatus"))) {
                        viewHolderBig.tvNewsItemLivingTime.setVisibility(View.VISIBLE);
                        viewHolderBig.tvNewsItemLivingTime.setText(livingStatusMap.get("showTime")
                                + ReaderApplication.getInstace().getResources().getString(R.string.special_start));
                        viewHolderBig.tvNewsItemType.setBackgroundResource(R.drawable.sub_item_type_bg_nomal);
                        viewHolderBig.tvNewsItemType.setTextColor(context.getResources().getColor(
                                R.color.sub_lite_blue));

                        if ("0".equals(livingStatusMap.get("livingStatus"))) {
                            viewHolderBig.tvNewsItemType.setText(ReaderApplication.getInstace().getResources()
                                    .getString(R.string.live_prepare));
                            viewHolderBig.tvNewsItemType.setBackgroundResource(R.drawable.sub_item_type_pre_start);
                            viewHolderBig.tvNewsItemType.setTextColor(context.getResources().getColor(R.color.sub_item_text_ks));
                            viewHolderBig.tvNewsLivingReminder.setVisibility(View.GONE);

                            if (!ReminderManager2.hasReminder(context, Integer.valueOf(currentItem.get("fileID")))) {
                                viewHolderBig.tvNewsLivingReminder.setText(ReaderApplication.getInstace().getResources()
                                        .getString(R.string.special_add_alert));
                            } else {
                                viewHolderBig.tvNewsLivingReminder.setText(ReaderApplication.getInstace().getResources()
                                        .getString(R.string.special_alert_start));
                            }
                            viewHolderBig.tvNewsLivingReminder.setOnClickListener(new LivingReminderListener(viewHolderBig.tvNewsLivingReminder, currentItem));
                        } else if ("1".equals(livingStatusMap.get("livingStatus"))) {
                            viewHolderBig.tvNewsItemType.setText(ReaderApplication.getInstace().getResources()
                                    .getString(R.string.live_going));//直播中
                            viewHolderBig.tvNewsItemType.setTextColor(context.getResources().getColor(R.color.sub_item_text_jx));
                            viewHolderBig.tvNewsItemType.setBackgroundResource(R.drawable.sub_item_type_starting);
                            viewHolderBig.tvNewsLivingReminder.setVisibility(View.GONE);
                            viewHolderBig.tvNewsItemLivingTime.setText(livingStatusMap.get("showTime")
                                    + ReaderApplication.getInstace().getResources().getString(R.string.special_end));
                        } else if ("2".equals(livingStatusMap.get("livingStatus"))) {// 直播结束
                            viewHolderBig.tvNewsItemType.setText(ReaderApplication.getInstace().getResources()
                                    .getString(R.string.live_gone));//已结束
                            viewHolderBig.tvNewsItemLivingTime.setVisibility(View.GONE);
                            viewHolderBig.tvNewsItemType.setTextColor(context.getResources().getColor(R.color.text_color_999));
                            viewHolderBig.tvNewsItemType.setBackgroundResource(R.drawable.sub_item_type_ending);
                            viewHolderBig.tvNewsLivingReminder.setVisibility(View.GONE);
                        } else {// 直播
                            viewHolderBig.tvNewsItemType.setText(ReaderApplication.getInstace().getResources()
                                    .getString(R.string.special_living));
                            viewHolderBig.tvNewsItemType.setTextColor(context.getResources().getColor(R.color.sub_lite_blue));
                            viewHolderBig.tvNewsItemType.setBackgroundResource(R.drawable.sub_item_type_bg_nomal);
                            viewHolderBig.tvNewsLivingReminder.setVisibility(View.GONE);
                        }
                    } else {
                        viewHolderBig.tvNewsItemType.setText(ReaderApplication.getInstace().getResources()
                                .getString(R.string.special_living));
                        viewHolderBig.tvNewsItemType.setTextColor(context.getResources().getColor(R.color.sub_lite_blue));
                        viewHolderBig.tvNewsItemType.setBackgroundResource(R.drawable.sub_item_type_bg_nomal);
                    }
                    viewHolderBig.tvNewsItemTag.setVisibility(View.GONE);
                    viewHolderBig.tvNewsItemType.setVisibility(View.VISIBLE);
                    viewHolderBig.tvNewsItemPublishTime.setVisibility(View.GONE);
                } else {
                    viewHolderBig.tvNewsItemType.setVisibility(View.GONE);
                }

                // A missing pic1 falls back to the big placeholder rather than the plain one used
                // by activity rows.
                if (!StringUtils.isEmpty(pic1)) {

                    if (pic1.endsWith(".gif") || pic1.endsWith(".GIF")) {
                        int sizeScale1 = 0;
                        bigPic = Integer.parseInt(MapUtils.getString(currentItem, "bigPic"));
                        if (bigPic == 2) {
                            sizeScale1 = 3;
                        } else {
                            sizeScale1 = 5;
                        }
                        viewHolderBig.rflNewsItemBigImage.setRatioCusCode(ImageRatioHelper.getInstance().getRatioCode(sizeScale1));
                        Glide.with(context).load(pic1)
                                .asGif().centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .placeholder(sizeScale1 == 3 ? R.drawable.new_list_nomal_item_image_ad : R.drawable.new_list_nomal_item_image_big)
                                .error(sizeScale1 == 3 ? R.drawable.new_list_nomal_item_image_ad : R.drawable.new_list_nomal_item_image_big)
                                .into(viewHolderBig.imgNewsItemBigImageRou);
                    } else {
                        int sizeScale2 = 5;
                        bigPic = Integer.parseInt(MapUtils.getString(currentItem, "bigPic"));
                        if (bigPic == 2) {
                            sizeScale2 = 3;
                        }
                        LogUtil.info("SubAdapter", "SubAdapter,TYPES_7_BIG-no-gif-isBigMode:" + bigPic + ",sizeScale:" + sizeScale2);
                        viewHolderBig.rflNewsItemBigImage.setRatioCusCode(ImageRatioHelper.getInstance().getRatioCode(sizeScale2));
                        // Same URL scheme as activity rows: "@!lg" plus the size suffix for the
                        // chosen scale.
                        String url = pic1 + "@!lg" + ImageRatioHelper.getInstance().getSizeSuffix(sizeScale2);
                        Glide.with(context).load(url).centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .placeholder(sizeScale2 == 3 ? R.drawable.new_list_nomal_item_image_ad : R.drawable.new_list_nomal_item_image_big)
                                .error(sizeScale2 == 3 ? R.drawable.new_list_nomal_item_image_ad : R.drawable.new_list_nomal_item_image_big)
                                .into(viewHolderBig.imgNewsItemBigImageRou);
                    }
                } else {
                    viewHolderBig.imgNewsItemBigImageRou.setImageResource(R.drawable.new_list_nomal_item_image_big);
                }

                LogUtil.debug("=========viewHolderBig.newPic1=====", "==imgNewsItemBigImageRou=" + pic1);
                if (articleType != null && articleType.equals("2")) {
                    viewHolderBig.imgNewsItemTag.setVisibility(View.VISIBLE);
                } else {
                    viewHolderBig.imgNewsItemTag.setVisibility(View.GONE);
                }

                // Any non-empty audio path shows the voice icon, as in activity rows.
                String bigVoicePath = currentItem.get("音频文件");
                if (bigVoicePath != null && bigVoicePath.length() > 0) {
                    viewHolderBig.imgNewsItemTag.setVisibility(View.VISIBLE);
                    viewHolderBig.imgNewsItemTag.setImageDrawable(context.getResources().getDrawable(
                            R.drawable.icon_sub_voice));
                } else {
                    viewHolderBig.imgNewsItemTag.setImageDrawable(context.getResources().getDrawable(
                            R.drawable.icon_sub_video));
                }

                // Read articles get the grey title, unread ones the normal colour.
                if (ReadStatusHelper.isNewsRead(context, MapUtils.getInt(currentItem, "fileID")))
                    viewHolderBig.tvNewsItemTitle.setTextColor(context.getResources().getColor(R.color.dark_gray));
                else
                    viewHolderBig.tvNewsItemTitle.setTextColor(context.getResources().getColor(R.color.new_list_text_color_nomal));

                if (StringUtils.isEmpty(articleType) == false && articleType.equals("3")) {
                    if (ReadStatusHelper.isNewsRead(context, MapUtils.getInt(currentItem, "fileID"))) {
                        viewHolderBig.tvNewsItemTitle.setTextColor(context.getResources().getColor(R.color.dark_gray));
                    } else {
                        viewHolderBig.tvNewsItemTitle.setTextColor(context.getResources().getColor(R.color.new_list_text_color_nomal));
                    }
                }
                break;

            // Grid row: a ViewPagerGridView over subColumns is added only while the gallery is
            // empty, so a recycled grid row keeps the grid it got first and no second grid is
            // stacked on it.
            case typeSubColumn:
                if (subColumns != null && subColumns.size() > 0) {
                    ViewPagerGridView mViewPagerGridView = new ViewPagerGridView(context, subColumns, gridColumns);
                    if (mViewPagerGridView != null && viewHolderSubColumn.layoutGallery.getChildCount() < 1) {
                        viewHolderSubColumn.layoutGallery.addView(mViewPagerGridView);
                    }
                } else {
                    // With no subColumns the gallery is hidden; getCount adds no grid row in that
                    // case.
                    viewHolderSubColumn.layoutGallery.setVisibility(View.GONE);
                }

                break;
            // Recommendation row: cells 2 to 4 are shown as far as the list has entries, for sizes
            // 1 to 4, and cell 1 is bound further down. A null or empty name or image URL becomes
            // an empty string.
            case typeRec:
                if (recommendColumns != null && recommendColumns.size() > 0) {
                    if (recommendColumns.size() == 4) {
                        viewHolderRec.layRecItem2.setVisibility(View.VISIBLE);
                        viewHolderRec.layRecItem3.setVisibility(View.VISIBLE);
                        viewHolderRec.layRecItem4.setVisibility(View.VISIBLE);
                        viewHolderRec.tvRecItem2.setText(recommendColumns.get(1).get("columnName") != null && !recommendColumns.get(1).get("columnName").equals("") ? recommendColumns.get(1).get("columnName").toString() : "");
                        viewHolderRec.tvRecItem3.setText(recommendColumns.get(2).get("columnName") != null && !recommendColumns.get(2).get("columnName").equals("") ? recommendColumns.get(2).get("columnName").toString() : "");
                        viewHolderRec.tvRecItem4.setText(recommendColumns.get(3).get("columnName") != null && !recommendColumns.get(3).get("columnName").equals("") ? recommendColumns.get(3).get("columnName").toString() : "");

                        Glide.with(context).load(recommendColumns.get(1).get("imgUrl") != null && !recommendColumns.get(1).get("imgUrl").equals("") ? recommendColumns.get(1).get("imgUrl").toString() : "").centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.ic_topic_discuss_image11).into(viewHolderRec.ivRecItem2);
                        Glide.with(context).load(recommendColumns.get(2).get("imgUrl") != null && !recommendColumns.get(2).get("imgUrl").equals("") ? recommendColumns.get(2).get("imgUrl").toString() : "").centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.ic_topic_discuss_image11).into(viewHolderRec.ivRecItem3);
                        Glide.with(context).load(recommendColumns.get(3).get("imgUrl") != null && !recommendColumns.get(3).get("imgUrl").equals("") ? recommendColumns.get(3).get("imgUrl").toString() : "").centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.ic_topic_discuss_image11).into(viewHolderRec.ivRecItem4);
                    } else if (recommendColumns.size() == 3) {
                        viewHolderRec.layRecItem2.setVisibility(View.VISIBLE);
                        viewHolderRec.layRecItem3.setVisibility(View.VISIBLE);
                        viewHolderRec.layRecItem4.setVisibility(View.GONE);
                        viewHolderRec.tvRecItem2.setText(recommendColumns.get(1).get("columnName") != null && !recommendColumns.get(1).get("columnName").equals("") ? recommendColumns.get(1).get("columnName").toString() : "");
                        viewHolderRec.tvRecItem3.setText(recommendColumns.get(2).get("columnName") != null && !recommendColumns.get(2).get("columnName").equals("") ? recommendColumns.get(2).get("columnName").toString() : "");
                        Glide.with(context).load(recommendColumns.get(1).get("imgUrl") != null && !recommendColumns.get(1).get("imgUrl").equals("") ? recommendColumns.get(1).get("imgUrl").toString() : "").centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.ic_topic_discuss_image11).into(viewHolderRec.ivRecItem2);
                        Glide.with(context).load(recommendColumns.get(2).get("imgUrl") != null && !recommendColumns.get(2).get("imgUrl").equals("") ? recommendColumns.get(2).get("imgUrl").toString() : "").centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.ic_topic_discuss_image11).into(viewHolderRec.ivRecItem3);
                    } else if (recommendColumns.size() == 2) {
                        viewHolderRec.layRecItem2.setVisibility(View.VISIBLE);
                        viewHolderRec.layRecItem3.setVisibility(View.GONE);
                        viewHolderRec.layRecItem4.setVisibility(View.GONE);
                        viewHolderRec.tvRecItem2.setText(recommendColumns.get(1).get("columnName") != null && !recommendColumns.get(1).get("columnName").equals("") ? recommendColumns.get(1).get("columnName").toString() : "");
                        Glide.with(context).load(recommendColumns.get(1).get("imgUrl") != null && !recommendColumns.get(1).get("imgUrl").equals("") ? recommendColumns.get(1).get("imgUrl").toString() : "").centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.ic_topic_discuss_image11).into(viewHolderRec.ivRecItem2);
                    } else if (recommendColumns.size() == 1) {
                        viewHolderRec.layRecItem2.setVisibility(View.GONE);
                        viewHolderRec.layRecItem3.setVisibility(View.GONE);
                        viewHolderRec.layRecItem4.setVisibility(View.GONE);
                    }
                    viewHolderRec.tvRecItem1.setText(recommendColumns.get(0).get("columnName") != null && !recommendColumns.get(0).get("columnName").equals("") ? recommendColumns.get(0).get("columnName").toString() : "");
                    Glide.with(context).load(recommendColumns.get(0).get("imgUrl") != null && !recommendColumns.get(0).get("imgUrl").equals("") ? recommendColumns.get(0).get("imgUrl").toString() : "").centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.ic_topic_discuss_image11).into(viewHolderRec.ivRecItem1);

                    // The image view is copied to a final local so the anonymous listener can
                    // capture it for the shared-element transition.
                    final ImageView riv1 = viewHolderRec.ivRecItem1;
                    viewHolderRec.layRecItem1.setOnClickListener(new View.OnClickListener() {//第一个
                        @Override
                        public void onClick(View v) {

                            // Clicks that ClickGuard.isFastClick flags are dropped, so a quick
                            // repeat does not start the detail screen again.
                            if (!ClickGuard.isFastClick()) {
                                Intent intent = new Intent();
                                intent.putExtra("cid", recommendColumns.get(0).get("columnID") != null && !recommendColumns.get(0).get("columnID").equals("") ? recommendColumns.get(0).get("columnID").toString() : "");
                                intent.putExtra("news_title", recommendColumns.get(0).get("columnName") != null && !recommendColumns.get(0).get("columnName").equals("") ? recommendColumns.get(0).get("columnName").toString() : "");
                                intent.putExtra("columnFullName", recommendColumns.get(0).get("columnName") != null && !recommendColumns.get(0).get("columnName").equals("") ? recommendColumns.get(0).get("columnName").toString() : "");
                                // The extras match those DetailClickListener sends: cid, title,
                                // full name and the logo URL with "@!md".
                                intent.putExtra("logourl", (recommendColumns.get(0).get("imgUrl") != null ? recommendColumns.get(0).get("imgUrl").toString() : "") + "@!md");
                                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                                        activity, Pair.create(riv1, context.getResources().getString(
                                                R.string.transitions_name1)));
                                intent.setClass(context, SubDetailActivityK.class);
                                // The transition options need startActivity(Intent, Bundle), added
                                // in API 16 (Jelly Bean); older versions start without the
                                // animation.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    context.startActivity(intent, options.toBundle());
                                } else {
                                    context.startActivity(intent);
                                }
                            }


                        }
                    });

                    final ImageView riv2 = viewHolderRec.ivRecItem2;
                    // Cells 2 to 4 read list entries 1 to 3; their listeners are set whatever the
                    // size, but a GONE cell receives no clicks.
                    viewHolderRec.layRecItem2.setOnClickListener(new View.OnClickListener() {//第二个
                        @Override
                        public void onClick(View v) {
                            if (!ClickGuard.isFastClick()) {
                                Intent intent = new Intent();
                                intent.putExtra("cid", recommendColumns.get(1).get("columnID") != null && !recommendColumns.get(1).get("columnID").equals("") ? recommendColumns.get(1).get("columnID").toString() : "");
                                intent.putExtra("news_title", recommendColumns.get(1).get("columnName") != null && !recommendColumns.get(1).get("columnName").equals("") ? recommendColumns.get(1).get("columnName").toString() : "");
                                intent.putExtra("columnFullName", recommendColumns.get(1).get("columnName") != null && !recommendColumns.get(1).get("columnName").equals("") ? recommendColumns.get(1).get("columnName").toString() : "");
                                intent.putExtra("logourl", (recommendColumns.get(1).get("imgUrl") != null ? recommendColumns.get(1).get("imgUrl").toString() : "") + "@!md");
                                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                                        activity, Pair.create(riv2, context.getResources().getString(
                                                R.string.transitions_name1)));
                                intent.setClass(context, SubDetailActivityK.class);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    context.startActivity(intent, options.toBundle());
                                } else {
                                    context.startActivity(intent);
                                }

                            }

                        }
                    });
                    final ImageView riv3 = viewHolderRec.ivRecItem3;
                    viewHolderRec.layRecItem3.setOnClickListener(new View.OnClickListener() {//第三个
                        @Override
                        public void onClick(View v) {
                            if (!ClickGuard.isFastClick()) {
                                Intent intent = new Intent();
                                intent.putExtra("cid", recommendColumns.get(2).get("columnID") != null && !recommendColumns.get(2).get("columnID").equals("") ? recommendColumns.get(2).get("columnID").toString() : "");
                                intent.putExtra("news_title", recommendColumns.get(2).get("columnName") != null && !recommendColumns.get(2).get("columnName").equals("") ? recommendColumns.get(2).get("columnName").toString() : "");
                                intent.putExtra("columnFullName", recommendColumns.get(2).get("columnName") != null && !recommendColumns.get(2).get("columnName").equals("") ? recommendColumns.get(2).get("columnName").toString() : "");
                                intent.putExtra("logourl", (recommendColumns.get(2).get("imgUrl") != null ? recommendColumns.get(2).get("imgUrl").toString() : "") + "@!md");
                                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                                        activity, Pair.create(riv3, context.getResources().getString(
                                                R.string.transitions_name1)));
                                intent.setClass(context, SubDetailActivityK.class);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    context.startActivity(intent, options.toBundle());
                                } else {
                                    context.startActivity(intent);
                                }
                            }
                        }
                    });
                    final ImageView riv4 = viewHolderRec.ivRecItem4;
                    viewHolderRec.layRecItem4.setOnClickListener(new View.OnClickListener() {//第四个
                        @Override
                        public void onClick(View v) {
                            if (!ClickGuard.isFastClick()) {
                                Intent intent = new Intent();
                                intent.putExtra("cid", recommendColumns.get(3).get("columnID") != null && !recommendColumns.get(3).get("columnID").equals("") ? recommendColumns.get(3).get("columnID").toString() : "");
                                intent.putExtra("news_title", recommendColumns.get(3).get("columnName") != null && !recommendColumns.get(3).get("columnName").equals("") ? recommendColumns.get(3).get("columnName").toString() : "");
                                intent.putExtra("columnFullName", recommendColumns.get(3).get("columnName") != null && !recommendColumns.get(3).get("columnName").equals("") ? recommendColumns.get(3).get("columnName").toString() : "");
                                intent.putExtra("logourl", (recommendColumns.get(3).get("imgUrl") != null ? recommendColumns.get(3).get("imgUrl").toString() : "") + "@!md");
                                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                                        activity, Pair.create(riv4, context.getResources().getString(
                                                R.string.transitions_name1)));
                                intent.setClass(context, SubDetailActivityK.class);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    context.startActivity(intent, options.toBundle());
                                } else {
                                    context.startActivity(intent);
                                }
                            }
                        }
                    });
                    // The more link appears only with four or more recommendations and opens the
                    // more screen with columnId, the cid of the most recently bound row that had
                    // one.
                    if (recommendColumns.size() >= 4) {
                        viewHolderRec.tvRecTitle.setVisibility(View.VISIBLE);
                        viewHolderRec.layRecTitle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                if (!ClickGuard.isFastClick()) {
                                    Intent intent = new Intent();
                                    intent.setClass(context, SubHomeMoreActivityK.class);
                                    intent.putExtra("cid", columnId);
                                    context.startActivity(intent);
                                }

                            }
                        });
                    } else {
                        viewHolderRec.tvRecTitle.setVisibility(View.GONE);
                    }
                }
                break;
        }

        // Every row type gets this whole-row listener when articlesPosition falls inside the list,
        // including header and grid rows.
        if (convertView != null && articles.size() > articlesPosition) {
            // titleView stays null for row types that set none, and the listener then skips
            // greying the title.
            ArticleClickListener articleClickListener = new ArticleClickListener(
                    titleView, articles.get(articlesPosition), articlesPosition
            );
            convertView.setOnClickListener(articleClickListener);
        }

        return convertView;

    }


    /**
     * Opens the subscription detail screen for an article's column, with a shared-element
     * transition from the logo view.
     */
    public class DetailClickListener implements View.OnClickListener {
        HashMap<String, String> article;
        Bundle bundle;
        ImageView logoView;
        int position;

        public DetailClickListener(
                ImageView logoView,
                HashMap<String, String> article, int position, Bundle bundle) {
            this.article = article;
            this.bundle = bundle;
            this.logoView = logoView;
            this.position = position;
        }

        /**
         * The clicked article and index are recorded before the fast-click check, so even a
         * dropped click updates them.
         */
        @Override
        public void onClick(View paramView) {
            //当前跳转帖子作个标识
            setClickedItem(article);
            setClickedPosition(position);
            // The column id comes from the article's columnID key, not from the cid field the
            // adapter keeps.
            String cid = MapUtils.getString(article, "columnID");
            // The options are built before the guard; they are used only on API 16 and above.
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    activity, Pair.create(logoView, context.getResources().getString(
                            R.string.transitions_name1)));
            if (ClickGuard.isFastClick())//屏蔽快速点击
            {
            } else {
                Intent intent = new Intent();
                intent.setClass(context, SubDetailActivityK.class);
                intent.putExtra("cid", cid);
                // putExtras adds the title, full name and logo URL from the bundle after cid.
                intent.putExtras(bundle);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    context.startActivity(intent, options.toBundle());
                } else {
                    context.startActivity(intent);
                }

            }
        }
    }

    /**
     * Opens the article behind a row, choosing the screen from its articleType, and tracks the
     * click.
     */
    public class ArticleClickListener implements View.OnClickListener {
        TextView titleView;
        HashMap<String, String> article;
        int position;

        public ArticleClickListener(TextView articleTitle, HashMap<String, String> article, int position) {
            titleView = articleTitle;
            this.article = article;
            this.position = position;
        }

        @Override
        public void onClick(View paramView) {
            //当前跳转帖子作个标识
            setClickedItem(article);
            setClickedPosition(position);
            // A static flag on NewsViewPagerFragment marks that an article was opened from a list.
            NewsViewPagerFragment.isItemClicked = true;
            String articleType = MapUtils.getString(article, "articleType");
            // The title is greyed at once, matching how read titles are drawn when the row is next
            // bound.
            if (titleView != null) {
                titleView.setTextColor(context.getResources().getColor(R.color.dark_gray));
            }
            String askStartTime = article.get(askStartKey);

            // columnName wins; otherwise the full node name of column; otherwise an empty string.
            String columnFullName = "";
            if (articleType != null) {
                if (!StringUtils.isEmpty(columnName))
                    columnFullName = columnName;
                else if (column != null && !StringUtils.isEmpty(column.getFullNodeName()))
                    columnFullName = column.getFullNodeName();
                // The name is written into the article map itself, which is the same map held in
                // articles, so it stays on that entry.
                article.put("columnFullColumn", columnFullName);
                // Order matters: type 4 with an ask start opens the ask screen before the plain
                // type 4 link check below; 0 and 2 open as articles, 1 as an image article, 3 as a
                // special, 6 as live, 7 as an article and 8 as a link. Other types open nothing
                // but are still tracked.
                if (articleType.equalsIgnoreCase("4") && askStartTime != null && !"null".equalsIgnoreCase(askStartTime) && askStartTime.length() > 0) {
                    ArticleNavigator.openAsk(context, article);
                } else if (articleType.equalsIgnoreCase("0") || articleType.equalsIgnoreCase("2")) {
                    ArticleNavigator.openArticle(context, article, viewMode);
                } else if (articleType.equalsIgnoreCase("1")) {
                    ArticleNavigator.openImageArticle(context, article, viewMode);
                } else if (articleType.equalsIgnoreCase("3")) {
                    ArticleNavigator.openSpecial(context, article, hideReadCount);
                } else if (articleType.equalsIgnoreCase("4")) {
                    ArticleNavigator.openLink(context, article, articleType);
                } else if (articleType.equalsIgnoreCase("6")) //直播
                {

                    ArticleNavigator.openLiving(context, article);
                } else if (articleType.equals("7")) {//活动
                    ArticleNavigator.openArticle(context, article, viewMode);
                } else if (articleType.equals("8")) {//广告
                    ArticleNavigator.openLink(context, article, articleType);
                }
                LogUtil.info("SubAdapter", "SubAdapter-news-list-item-onClick-data-" + article);
                // Tracks the click with the resolved column name and fileID; a null articleType
                // skips both navigation and tracking.
                AnalyticsTracker.getInstance().trackArticleClick(columnFullName, MapUtils.getString(article, "fileID"));
            }
        }

    }


    /**
     * The item being bound by the current getView call; listeners capture the map itself, so later
     * rows changing this field do not affect them.
     */
    HashMap<String, String> currentItem = null;

    /**
     * Toggles a reminder for a live article that has not started yet.
     */
    public class LivingReminderListener implements View.OnClickListener {
        TextView reminderButton;
        HashMap<String, String> article;
        Date date;

        public LivingReminderListener(TextView reminderButton, HashMap<String, String> article) {
            this.reminderButton = reminderButton;
            this.article = article;
            // The start time is parsed once from the live start key, when getView creates the
            // listener, with the same pattern getTimeStatus uses.
            this.date = DateUtil.parseDate(article.get(liveStartKey), "yyyy-MM-dd HH:mm");
        }

        @Override
        public void onClick(View v) {
            // The bean carries fileID, linkID, title and the start time; fileID and linkID must be
            // numeric for Integer.valueOf.
            ReminderBean bean = new ReminderBean();
            bean.setFileId(Integer.valueOf(article.get("fileID")));
            bean.setLinkID(Integer.valueOf(article.get("linkID")));
            bean.setTitle(article.get("title"));
            bean.setAlarm(date.getTime());
            // No reminder yet: schedule the alarm two minutes before start (2 * 60 * 1000 = 120000
            // ms, so a 20:00 start rings at 19:58), register the bean and switch the button to the
            // set text. Otherwise remove the bean, cancel the alarm and switch back.
            if (!ReminderManager2.hasReminder(context, Integer.valueOf(article.get("fileID")))) {
                ReminderManager2.setAlarm(context, bean, date.getTime() - 2 * 60 * 1000);
                ReminderManager.getInstance().addReminder(bean);
                reminderButton.setText(ReaderApplication.getInstace().getResources().getString(R.string.special_alert_start));
                ToastUtils.show(context, ReaderApplication.getInstace().getResources().getString(R.string.special_alert_start));
            } else {
                ReminderManager.getInstance().removeReminder(bean);
                ReminderManager2.cancelAlarm(context, bean);
                reminderButton.setText(ReaderApplication.getInstace().getResources().getString(R.string.special_add_alert));
                ToastUtils.show(context, ReaderApplication.getInstace().getResources().getString(R.string.special_cancle_alert));
            }
        }

    }

    /**
     * Views of the recommendation row: a more title and four cells, each with layout, name and
     * image.
     */
    static class ViewHolderRec {
        @Bind(R.id.item_sub_home_rec_tv)
        TextView tvRecTitle;
        @Bind(R.id.item_sub_home_rec_lay)
        LinearLayout layRecTitle;
        @Bind(R.id.item_sub_home_rec_tv1)
        TextView tvRecItem1;
        @Bind(R.id.item_sub_home_rec_tv2)
        TextView tvRecItem2;
        @Bind(R.id.item_sub_home_rec_tv3)
        TextView tvRecItem3;
        @Bind(R.id.item_sub_home_rec_tv4)
        TextView tvRecItem4;
        @Bind(R.id.item_sub_home_rec_lay1)
        LinearLayout layRecItem1;
        @Bind(R.id.item_sub_home_rec_lay2)
        LinearLayout layRecItem2;
        @Bind(R.id.item_sub_home_rec_lay3)
        LinearLayout layRecItem3;
        @Bind(R.id.item_sub_home_rec_lay4)
        LinearLayout layRecItem4;
        @Bind(R.id.item_sub_home_rec_iv1)
        ImageView ivRecItem1;
        @Bind(R.id.item_sub_home_rec_iv2)
        ImageView ivRecItem2;
        @Bind(R.id.item_sub_home_rec_iv3)
        ImageView ivRecItem3;
        @Bind(R.id.item_sub_home_rec_iv4)
        ImageView ivRecItem4;

        ViewHolderRec(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds the gallery that receives the grid view the first time the row is bound.
     */
    static class ViewHolderSubColumn {
        @Bind(R.id.ll_gallery)
        LinearLayout layoutGallery;

        ViewHolderSubColumn(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Ad row views: the subscription strip, the title, the image and the ratio frame sized from
     * sizeScale.
     */
    static class ViewHolderAd {
        @Bind(R.id.item_sub_home_ad_title_lay)
        LinearLayout layNewsItemTitle;
        @Bind(R.id.item_sub_title_riv)
        ImageView ivAdTitle;
        @Bind(R.id.item_sub_title_tv)
        TextView tvAdTitle;
        @Bind(R.id.tv_news_item_title)
        TextView tvNewsItemTitle;
        @Bind(R.id.img_news_item_round_image)
        ImageView imgNewsItemImage;
        @Bind(R.id.layoutAdRatio)
        RatioFrameLayout layoutAdRatio;

        ViewHolderAd(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Shared by the big layout and the activity layout, so both layouts must contain each id bound
     * here.
     */
    static class ViewHolderBig {
        @Bind(R.id.item_sub_home_big_title_lay)
        LinearLayout layNewsBigTitle;
        @Bind(R.id.item_sub_title_riv)
        ImageView ivTitleBig;
        @Bind(R.id.item_sub_title_tv)
        TextView tvTitleBig;
        @Bind(R.id.tv_news_item_title)
        TextView tvNewsItemTitle;
        @Bind(R.id.rfl_news_item_big_image)
        RatioFrameLayout rflNewsItemBigImage;
        @Bind(R.id.img_news_item_big_riv_image)
        ImageView imgNewsItemBigImageRou;
        @Bind(R.id.tv_news_item_abstract)
        TextView tvNewsItemAbstract;
        @Bind(R.id.img_read_count_ico)
        ImageView imgReadCountIco;
        @Bind(R.id.tv_read_count)
        TextView tvReadCount;
        @Bind(R.id.img_comment_count_ico)
        ImageView imgCommentCountIco;
        @Bind(R.id.tv_comment_count)
        TextView tvCommentCount;
        @Bind(R.id.img_news_item_time_icon)
        ImageView imgNewsItemTimeIcon;
        @Bind(R.id.tv_news_item_publish_time)
        TextView tvNewsItemPublishTime;
        @Bind(R.id.tv_news_item_tag)
        TextView tvNewsItemTag;
        @Bind(R.id.tv_news_item_type)
        TextView tvNewsItemType;
        @Bind(R.id.img_news_item_tag)
        ImageView imgNewsItemTag;
        @Bind(R.id.tv_news_living_reminder)
        TextView tvNewsLivingReminder;
        @Bind(R.id.tv_news_item_living_time)
        TextView tvNewsItemLivingTime;

        ViewHolderBig(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Covers both the single-image and three-image parts of the normal layout, so that one layout
     * must contain both sets of ids; the fields ending in 1 belong to the three-image part.
     */
    static class ViewHolderNomal {
        @Bind(R.id.item_sub_home_nomal_title_lay)
        LinearLayout layNewsNomalTitle;
        @Bind(R.id.item_sub_title_riv)
        ImageView ivTitleNomal;
        @Bind(R.id.item_sub_title_tv)
        TextView tvTitleNomal;
        @Bind(R.id.tv_news_item_title)
        TextView tvNewsItemTitle;
        @Bind(R.id.tv_news_item_abstract)
        TextView tvNewsItemAbstract;
        @Bind(R.id.sa_img_news_image_rou)
        ImageView saImgNewsImageRou;
        @Bind(R.id.readCount_ico)
        ImageView readCountIco;
        @Bind(R.id.tv_read_count)
        TextView tvReadCount;
        @Bind(R.id.img_comment_ico)
        ImageView imgCommentIco;
        @Bind(R.id.tv_comment_count)
        TextView tvCommentCount;
        @Bind(R.id.tv_news_item_publish_time)
        TextView tvNewsItemPublishTime;
        @Bind(R.id.tv_news_item_tag)
        TextView tvNewsItemTag;
        @Bind(R.id.tv_news_item_type)
        TextView tvNewsItemType;
        @Bind(R.id.img_news_item_tag)
        ImageView imgNewsItemTag;
        @Bind(R.id.tv_news_living_reminder)
        TextView tvNewsLivingReminder;
        @Bind(R.id.tv_news_item_living_time)
        TextView tvNewsItemLivingTime;
        @Bind(R.id.tv_news_living_reminder_right)
        TextView tvNewsLivingReminderRight;
        @Bind(R.id.sa_img_news_round_image1)
        ImageView saImgNewsImageRou1;
        @Bind(R.id.sa_img_news_round_image2)
        ImageView saImgNewsImageRou2;
        @Bind(R.id.sa_img_news_round_image3)
        ImageView saImgNewsImageRou3;
        @Bind(R.id.fl_news_list_nomal_left_image)
        FrameLayout flNewsListNomalLeftImage;
        @Bind(R.id.fl_news_list_nomal_right_image)
        FrameLayout flNewsListNomalRightImage;
        @Bind(R.id.sa_img_news_image_right_rou)
        ImageView saImgNewsImageRightRou;
        @Bind(R.id.include_news_list_item_include_nomal_three_images)
        View includeNewsListItemIncludeNomalThreeImages;
        @Bind(R.id.include_news_list_item_include_nomal)
        View includeNewsListItemIncludeNomal;
        @Bind(R.id.tv_news_item_title_1)
        TextView tvNewsItemTitle1;
        @Bind(R.id.tv_read_count_1)
        TextView tvReadCount1;
        @Bind(R.id.tv_comment_count_1)
        TextView tvCommentCount1;
        @Bind(R.id.tv_news_item_publish_time_1)
        TextView tvNewsItemPublishTime1;
        @Bind(R.id.tv_news_item_tag_1)
        TextView tvNewsItemTag1;
        @Bind(R.id.img_news_item_tag_1)
        ImageView imgNewsItemTag1;


        ViewHolderNomal(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Image-article row: subscription strip, title, three image cells and meta texts.
     */
    static class ViewHolderImageNomal {
        @Bind(R.id.item_sub_home_nomal_title_lay)
        LinearLayout layNewsNomalTitle;
        @Bind(R.id.item_sub_title_riv)
        ImageView ivTitleImageNomal;
        @Bind(R.id.item_sub_title_tv)
        TextView tvTitleImageNomal;
        @Bind(R.id.tv_news_item_title)
        TextView tvNewsItemTitle;
        @Bind(R.id.sa_img_news_round_image1)
        ImageView saImgNewsImageRou1;
        @Bind(R.id.sa_img_news_round_image2)
        ImageView saImgNewsImageRou2;
        @Bind(R.id.sa_img_news_round_image3)
        ImageView saImgNewsImageRou3;
        @Bind(R.id.img_time_ico)
        ImageView imgTimeIco;
        @Bind(R.id.tv_news_item_publish_time)
        TextView tvNewsItemPublishTime;
        @Bind(R.id.img_read_count)
        ImageView imgReadCount;
        @Bind(R.id.tv_read_count)
        TextView tvReadCount;
        @Bind(R.id.img_comment_count)
        ImageView imgCommentCount;
        @Bind(R.id.tv_comment_count)
        TextView tvCommentCount;
        @Bind(R.id.tv_news_item_tag)
        TextView tvNewsItemTag;
        @Bind(R.id.image_station)
        LinearLayout imageStation;
        @Bind(R.id.imagelist_count)
        TextView imagelistCount;

        ViewHolderImageNomal(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * The header is built in code, so this holder only keeps the view and needs no binding.
     */
    private static class ViewHolderHeader {
        NewHeaderView headerView;
    }


    /**
     * 获得指定时间的状态
     *
     * @param item
     * @param livingType living,active,vote,ask
     * @return livingStatus: 0 未开始; 1 进行中; 2 已结束; showTime 为显示的时间
     */
    private HashMap<String, String> getTimeStatus(HashMap<String, String> item, String livingType) {
        HashMap<String, String> livingStatusMap = new HashMap<String, String>();
        // An unknown type leaves both strings empty and returns an empty map.
        String startTimeStr = "";
        String endTimeStr = "";
        // Each type reads its own pair of start and end keys.
        if ("living".equalsIgnoreCase(livingType)) {
            startTimeStr = item.get(liveStartKey);
            endTimeStr = item.get(liveEndKey);
        } else if ("active".equalsIgnoreCase(livingType)) {
            startTimeStr = item.get(activeStartKey);
            endTimeStr = item.get(activeEndKey);
        } else if ("vote".equalsIgnoreCase(livingType)) {
            startTimeStr = item.get(voteStartKey);
            endTimeStr = item.get(voteEndKey);
        } else if ("ask".equals(livingType)) {
            startTimeStr = item.get(askStartKey);
            endTimeStr = item.get(askEndKey);
        }
        // Both times must be non-empty; otherwise the map comes back empty and callers show a
        // generic label.
        if (!StringUtils.isEmpty(startTimeStr) && !StringUtils.isEmpty(endTimeStr)) {
            LogUtil.info("SubAdapter", "SubAdapter-startTimeStr:" + startTimeStr + ",endTimeStr:" + endTimeStr);
            // The current time is run through the same pattern as the stored times before the
            // comparisons.
            Date nowDate = DateUtil.parseDate(DateUtil.getCurrentTime(), "yyyy-MM-dd HH:mm");
            Date startTime = DateUtil.parseDate(startTimeStr, "yyyy-MM-dd HH:mm");
            Date endTime = DateUtil.parseDate(endTimeStr, "yyyy-MM-dd HH:mm");
            // Unparsable times, or an end that is not after the start, give an empty map.
            if (startTime == null || endTime == null || !endTime.after(startTime)) {
                return livingStatusMap;
            }

            String showTime = "";

            // Before start: status 0 with the span from now to start. Example: start 10:00 and end
            // 12:00; now 09:30 gives status 0 and the span to 10:00, now 11:00 gives status 1 and
            // the span to 12:00, and now 12:30 gives status 2.
            if (nowDate.before(startTime)) {//0,pre
                showTime = DateUtil.formatTimeSpan(null, nowDate, startTime);
                livingStatusMap.put("livingStatus", "0");
                livingStatusMap.put("showTime", showTime);
                LogUtil.info("SubAdapter", "SubAdapter-sortLivingListData-1-" + showTime);
            } else if (nowDate.after(startTime) && nowDate.before(endTime)) {//1,current
                showTime = DateUtil.formatTimeSpan(null, nowDate, endTime);
                livingStatusMap.put("livingStatus", "1");
                livingStatusMap.put("showTime", showTime);
            } else if (nowDate.after(endTime)) {//2,end
                showTime = DateUtil.formatTimeSpan(null, nowDate, endTime);
                livingStatusMap.put("livingStatus", "2");
            } else {
                // Now exactly at start or end, being neither before nor after it, gives an empty
                // status, which callers treat as no status.
                livingStatusMap.put("livingStatus", "");
            }
        }
        return livingStatusMap;
    }


}
