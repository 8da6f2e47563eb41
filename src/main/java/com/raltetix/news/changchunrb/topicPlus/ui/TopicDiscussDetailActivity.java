/*
 * Shows one topic discussion and its comments. A list header holds the author, text, pictures and
 * praise control, and the rows below hold up to three hot comments followed by the paged ordinary
 * comments. loadData sends three separate requests: the discussion detail, the hot comments and
 * one page of ordinary comments. Results return through the view callbacks, and the hotLoaded and
 * normalLoaded flags make sure the list is rebuilt only after both comment callbacks have arrived.
 * Reaching the bottom fetches just the next ordinary page and appends it. A praise is shown and
 * saved locally before it is posted, and is undone if the post fails.
 */
package com.raltetix.news.changchunrb.topicPlus.ui;

import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.raltetix.news.changchunrb.R;
import com.raltetix.news.changchunrb.core.AppConfig;
import com.raltetix.news.changchunrb.core.ShareHelper;
import com.raltetix.news.changchunrb.base.CommentBaseActivity;
import com.raltetix.news.changchunrb.comment.bean.NewsComment;
import com.raltetix.news.changchunrb.comment.presenter.CommentCommitPresenter;
import com.raltetix.news.changchunrb.comment.presenter.CommentDataPresenter;
import com.raltetix.news.changchunrb.comment.view.CommentDataView;
import com.raltetix.news.changchunrb.common.OssImageInfoCommon.OssImageInfoBean;
import com.raltetix.news.changchunrb.common.OssImageInfoCommon.OssImageInfoCallback;
import com.raltetix.news.changchunrb.common.OssImageInfoCommon.OssImageInfoLoader;
import com.raltetix.news.changchunrb.common.SessionState;
import com.raltetix.news.changchunrb.core.network.upload.HttpClient;
import com.raltetix.news.changchunrb.digital.callback.RequestCallback;
import com.raltetix.news.changchunrb.home.column.SignUtil;
import com.raltetix.news.changchunrb.memberCenter.ui.NewLoginActivity;
import com.raltetix.news.changchunrb.memberCenter.ui.NewRegisterActivity2;
import com.raltetix.news.changchunrb.provider.PraiseProvider;
import com.raltetix.news.changchunrb.topicPlus.adapter.DetailTopicDiscussCommentListAdapter;
import com.raltetix.news.changchunrb.topicPlus.adapter.DetailTopicImagesDiscussRVAdapter;
import com.raltetix.news.changchunrb.topicPlus.bean.TopicDiscussContentResponse;
import com.raltetix.news.changchunrb.topicPlus.publish.TopicDiscussPresenter;
import com.raltetix.news.changchunrb.topicPlus.view.TopicDiscussView;
import com.raltetix.news.changchunrb.util.DateUtil;
import com.raltetix.news.changchunrb.util.DensityUtils;
import com.raltetix.news.changchunrb.util.LogUtil;
import com.raltetix.news.changchunrb.util.NameUtils;
import com.raltetix.news.changchunrb.util.StringUtils;
import com.raltetix.news.changchunrb.util.ToastUtils;
import com.raltetix.news.changchunrb.view.NewUIRoundImageView;
import com.raltetix.news.changchunrb.widget.FooterView;
import com.raltetix.news.changchunrb.widget.ListDividerDecoration;
import com.raltetix.news.changchunrb.widget.ListViewOfNews;
import com.raltetix.news.changchunrb.widget.MyRecycelView;
import com.raltetix.news.changchunrb.widget.TypefaceTextView;
import com.raltetix.news.changchunrb.widget.TypefaceTextViewInCircle;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.wang.avi.AVLoadingIndicatorView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 话题讨论详情界面
 */

public class TopicDiscussDetailActivity extends CommentBaseActivity implements CommentDataView, OssImageInfoCallback,
        DetailTopicDiscussCommentListAdapter.OnCommentClickListener, TopicDiscussView {

    @Bind(R.id.appbar_layout_topic)
    AppBarLayout appbarLayoutTopic;
    @Bind(R.id.edt_topic_input_topic)
    TextView edtTopicInputTopic;
    @Bind(R.id.edt_topic_discuss_input_comment)
    TextView edtTopicDiscussInputComment;
    @Bind(R.id.img_topic_discuss_detail_top_img)
    ImageView imgTopicDiscussDetailTopImg;
    @Bind(R.id.lv_topic_discuss_content)
    ListViewOfNews lvTopicDiscussContent;//讨论内容部分
    /**
     * Inflated in initHeaderView and added as the list's first row, so the discussion itself
     * scrolls together with its comments.
     */
    private View headerView;//ListView头部View内容
    private FooterView footerView;
    /**
     * The list the adapter shows: hotCount flagged hot items, then every ordinary comment loaded
     * so far. mergeComments returns a new list that replaces this reference, so refreshCommentList
     * hands it to the adapter again through setData.
     */
    private ArrayList<NewsComment.ListEntity> mergedComments = new ArrayList<>();//数据部分
    /**
     * Raw results per request. They are cleared only when a non-empty response arrives during a
     * refresh or the first load, so an empty response leaves the earlier items in place.
     */
    private ArrayList<NewsComment.ListEntity> hotComments = new ArrayList<>();
    private ArrayList<NewsComment.ListEntity> normalComments = new ArrayList<>();
    private DetailTopicDiscussCommentListAdapter commentListAdapter;//话题讨论adapter
    /**
     * Each comment callback sets its own flag. mergeComments, refreshCommentList and every load
     * clear both flags, so only the callback that arrives second sees the other flag set and runs
     * the merge.
     */
    private boolean hotLoaded = false;
    private boolean normalLoaded = false;
    /**
     * Paging cursor written by setHasMoretData. hasMore decides whether reaching the bottom sends
     * a request, and lastFileId is sent back as lastFileID. loadData resets the cursor to start
     * again from the first page.
     */
    private boolean hasMore = false;
    private String lastFileId = "0";
    /**
     * isRefresh or isFirstLoad makes a non-empty response replace the stored lists instead of
     * adding to them. isLoadMore sends the ordinary callback down the append path, and isFirstLoad
     * becomes false after the first merge.
     */
    private boolean isRefresh = false;
    private boolean isLoadMore = false;
    private boolean isFirstLoad = true;
    /**
     * Count of leading hot items in mergedComments. mergeComments recomputes it as min(3, number
     * of hot results), or 0 when there are none.
     */
    private int hotCount = 3;//热门评论的数量
    /**
     * Number of ordinary comments already held, sent as rowNumber. It is set from
     * normalComments.size() before a bottom load and reset to 0 by loadData.
     */
    private int rowOffset = 0;
    /**
     * Sent with both comment requests and written into commitBundle as sourceType.
     */
    private int sourceType = 5;//话题讨论数据源
    //界面数据
    TypefaceTextView emptyView;
    NewUIRoundImageView faceImage;
    TextView nameText;
    TextView dateText;
    LinearLayout itemLayout;
    TypefaceTextViewInCircle contentText;
    ImageView onePicImage;
    MyRecycelView imageRecycler;
    LinearLayout greatLayout;
    TypefaceTextViewInCircle greatCountText;
    TypefaceTextViewInCircle dianzanText;
    ImageView greatImage;
    ImageView cancelImage;
    @Bind(R.id.ll_btn_detail_share)
    LinearLayout llBtnDetailShare;
    @Bind(R.id.ll_topic_detail_back)
    LinearLayout llTopicDetailBack;
    @Bind(R.id.avloadingprogressbar)
    AVLoadingIndicatorView avloadingprogressbar;
    @Bind(R.id.img_btn_detail_share)
    View imgBtnDetailShare;
    /**
     * Filled from the default display each time computeImageSize runs.
     */
    private int screenWidth, screenHeight;
    private int discussId;
    private String topicTitle, topicId, shareTitle;
    private String imgUrl;
    private String columnName;
    private TopicDiscussContentResponse contentResponse;
    private CommentDataPresenter commentDataPresenter = null;
    /**
     * topImageHeight is the pixel height given to the top image in setContentView.
     * topImageHeightPx is derived from it and only written to the log. Both stay 0 below KitKat.
     */
    private int topImageHeight = 0, topImageHeightPx = 0;
    /**
     * Taken from the loaded content. praiseCount is overwritten with the server's count after a
     * successful praise, and onDestroy broadcasts both values.
     */
    private int praiseCount, commentCount;
    @Bind(R.id.topic_toolbar)
    Toolbar topicToolbar;
    @Bind(R.id.tv_topic_dicuss_detail_title)
    TextView tvTopicDicussDetailTitle;
    private PraiseProvider praiseProvider;
    /**
     * Makes onDestroy broadcast the counts. It is set after a successful praise or after a comment
     * is committed.
     */
    private boolean hasPraised = false;
    /**
     * Read from the extras. It chooses between the themed toolbar with no title and the toolbar
     * that shows the topic title.
     */
    private boolean isFromTopicDetail = false;//从话题详情界面进入
    private TopicDiscussPresenter topicPresenter;
    private DetailTopicImagesDiscussRVAdapter topicImagesAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_topic_discuss_detail;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    @Override
    protected void parseArguments(Bundle commitBundleArgs) {
        // Stores the incoming bundle as commitBundle and adds sourceType, articleType, newsid and
        // topic to that same bundle, so any later reader of commitBundle gets this discussion's
        // values.
        commitBundle = commitBundleArgs;
        topicTitle = this.commitBundle.getString("topicTitle");
        // Bundle.getInt returns 0 when the key is absent, so every request would then use
        // discussion id 0.
        discussId = this.commitBundle.getInt("discussID");
        commitBundle.putInt("sourceType", sourceType);
        commitBundle.putInt("articleType", 102);
        commitBundle.putInt("newsid", discussId);
        commitBundle.putString("topic", topicTitle);
        topicId = commitBundleArgs.getString("topicID");
        // When newsTitle is missing, sharing falls back to the topic title.
        shareTitle = commitBundleArgs.getString("newsTitle") == null ? topicTitle : commitBundleArgs.getString("newsTitle");
        columnName = commitBundleArgs.getString("columnFullName");
        isFromTopicDetail = commitBundleArgs.getBoolean("isFromTopicDetail");

    }

    /**
     * The presenters' loading and error callbacks do nothing here. Progress is shown by
     * avloadingprogressbar instead: initViewState shows it and setTopicDiscussContent hides it.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showError(String message) {
    }

    public void showException(String message) {
    }

    @Override
    public void showNetError() {
    }

    @Override
    protected boolean shouldShowToolbar() {
        // The base toolbar is turned off because the layout has its own topic_toolbar and title
        // view.
        return false;
    }

    @Override
    protected String getToolbarTitle() {
        return null;
    }

    @Override
    public void setContentView(int layoutResID) {
        // The bound top image is used right after this call, so binding must already be complete
        // by the time super.setContentView returns.
        super.setContentView(layoutResID);
        // On KitKat and newer the status bar is translucent, so content is drawn under it. The top
        // image height is therefore set to the status bar height plus the toolbar dimension: for
        // example, 72 px plus 168 px gives 240 px.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // 4.4版本
            setTranslucentStatus(true);
            ViewGroup.LayoutParams layoutParams = imgTopicDiscussDetailTopImg.getLayoutParams();
            topImageHeight = layoutParams.height = getStatusBarHeight() + getResources().getDimensionPixelOffset(R.dimen.toolbar_height_askbar);//状态栏高度加标题栏高度
            topImageHeightPx = DensityUtils.dip2px(mContext, topImageHeight);
            imgTopicDiscussDetailTopImg.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void initViewState() {
        // The app bar and list stay hidden, with only the spinner visible, until
        // setTopicDiscussContent receives non-null content and reverses this.
        appbarLayoutTopic.setVisibility(View.GONE);//加载前隐藏图片
        avloadingprogressbar.setVisibility(View.VISIBLE);
        lvTopicDiscussContent.setVisibility(View.GONE);
        //初始化讨论topic相关数据
        initHeaderView();
        edtTopicDiscussInputComment.setVisibility(View.VISIBLE);
        edtTopicInputTopic.setVisibility(View.GONE);
        // This only builds the footer; addFootViewForListView attaches or removes it later
        // according to hasMore.
        initFooterView();
    }

    @Override
    protected void initData() {
        // Each presenter is given this activity, and its results come back through the view
        // callbacks below. They must exist before loadData, which calls them.
        commitCommentPresenterIml = new CommentCommitPresenter(this);
        commentDataPresenter = new CommentDataPresenter(this);
        topicPresenter = new TopicDiscussPresenter(this);
        //加载所有数据
        loadData();

        llTopicDetailBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        edtTopicDiscussInputComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // Guests are sent to the login screen. A logged-in account with uType above 0 and
                // no mobile number is sent to phone binding only when the isMustBingPhone resource
                // is "1"; otherwise it gets the comment sheet.
                if (readApp.isLogins) {
                    if (getAccountInfo() != null &&
                            getAccountInfo().getuType() > 0 &&
                            StringUtils.isEmpty(getAccountInfo().getMobile())) {
                        if (getResources().getString(R.string.isMustBingPhone).equals("1")) {

                            Bundle bundle = new Bundle();
                            bundle.putBoolean("isBingPhone", true);
                            bundle.putBoolean("isChangePhone", false);
                            intent.putExtras(bundle);
                            intent.setClass(TopicDiscussDetailActivity.this, NewRegisterActivity2.class);
                            startActivity(intent);
                            ToastUtils.show(TopicDiscussDetailActivity.this, getResources().getString(R.string.please_bing_phone_msg));
                            return;
                        } else {
                            //打开键盘评论提交窗口
                            setCommitData(0, discussId, topicTitle, "");
                            // Passes 0 and an empty hint where onItemClick passes the clicked
                            // comment's id and a reply hint, and shows the sheet with false
                            // instead of true.
                            showCommentComit(false);
                            mMyBottomSheetDialog.showDialog();
                        }
                    } else {
                        //打开键盘评论提交窗口
                        setCommitData(0, discussId, topicTitle, "");
                        showCommentComit(false);
                        mMyBottomSheetDialog.showDialog();
                    }
                } else {
                    intent.setClass(TopicDiscussDetailActivity.this, NewLoginActivity.class);
                    startActivity(intent);
                    ToastUtils.show(mContext, mContext.getResources().getString(R.string.please_login));
                }
            }
        });
        // Tapping the app bar or the top image scrolls the list back to its header.
        appbarLayoutTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lvTopicDiscussContent.scrollToTop();
            }
        });
        imgTopicDiscussDetailTopImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lvTopicDiscussContent.scrollToTop();
            }
        });
        lvTopicDiscussContent.setOnRefreshListener(new ListViewOfNews.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // loadData sets these same flags again and also resets the paging cursor.
                isRefresh = true;
                isLoadMore = false;
                //重新设置讨论回复数据状态
                normalLoaded = false;
                hotLoaded = false;
                //刷新所有数据
                loadData();
            }
        });
        // 设置上拉加载监听
        lvTopicDiscussContent.setOnGetBottomListener(new ListViewOfNews.OnGetBottomListener() {
            @Override
            public void onGetBottom() {
                //isRefresh重新设置为false
                isRefresh = false;
                isLoadMore = true;
                normalLoaded = false;
                hotLoaded = false;
                if (hasMore) {
                    // Example: with 20 ordinary comments held, rowNumber 20 is sent along with the
                    // lastFileID returned for the previous page.
                    rowOffset = normalComments.size();
                    loadNormalComments();
                }
            }
        });
        // The adapter starts with the empty merged list and the default hotCount of 3.
        // refreshCommentList later supplies the real list and count.
        commentListAdapter = new DetailTopicDiscussCommentListAdapter(mContext, mergedComments, hotCount, this);
        lvTopicDiscussContent.setAdapter(commentListAdapter);
        imgBtnDetailShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareShowTopicPlus();
            }
        });
        findViewById(R.id.tv_topic_publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes topicID so the publish screen posts to this discussion's topic.
                startActivity(new Intent(mContext, TopicPublishActivity.class).putExtra("topicID", topicId));
            }
        });

    }

    public void shareShowTopicPlus() {
        // The link is built from the configured base URL, the post_sid resource and topicId.
        // Sharing stops early when shareTitle is empty; otherwise the share click is recorded for
        // analytics before the share sheet opens.
        String detailUrl = AppConfig.getInstance().getBaseUrl() + "/topicColumn/" + getResources().getString(R.string.post_sid) + "/" + topicId;
        String msgText = getResources().getString(R.string.share_left_text) + getResources().getString(R.string.app_name) + getResources().getString(R.string.share_right_text);//分享内容text
        if (StringUtils.isEmpty(shareTitle) || StringUtils.isEmpty(detailUrl)) {
            return;
        }
        //统计分享点击数据
        ShareHelper.getInstance(mContext).commitShareAnalysis(columnName, "" + topicId, "0", "3");
        ShareHelper.getInstance(mContext).share(msgText, shareTitle, "", "", detailUrl, null);
    }

    //话题讨论详情界面头部视图
    private void initHeaderView() {
        // Inflated with the list as parent but not attached, so its layout params suit a list row.
        // addHeaderView then inserts it as row 0.
        headerView = (LayoutInflater.from(mContext)).inflate(R.layout.activity_topic_discuss_detail_top, lvTopicDiscussContent, false);
        emptyView = ButterKnife.findById(headerView, R.id.tv_no_data);//如果获取评论数据为空
        faceImage = ButterKnife.findById(headerView, R.id.img_topic_discuss_face);
        nameText = ButterKnife.findById(headerView, R.id.tv_topic_discuss_name);
        dateText = ButterKnife.findById(headerView, R.id.tv_topic_discuss_date);
        itemLayout = ButterKnife.findById(headerView, R.id.ll_topic_discuss_item);
        contentText = ButterKnife.findById(headerView, R.id.tv_topic_discuss_content);
        onePicImage = ButterKnife.findById(headerView, R.id.img_topic_discuss_one_pic);
        imageRecycler = ButterKnife.findById(headerView, R.id.rv_topic_discuss_image);
        greatCountText = ButterKnife.findById(headerView, R.id.tv_topic_discuss_great_count);
        dianzanText = ButterKnife.findById(headerView, R.id.tv_topic_discuss_dianzan_1);
        greatImage = ButterKnife.findById(headerView, R.id.img_topic_discuss_great_image);
        cancelImage = ButterKnife.findById(headerView, R.id.img_topic_discuss_cancel_image);
        greatLayout = ButterKnife.findById(headerView, R.id.ll_topic_discuss_great);
        lvTopicDiscussContent.addHeaderView(headerView);
    }


    /**
     * 话题讨论详情内容数据
     * //话题内容部分 加载详情界面讨论的内容
     */
    @Override
    public void setTopicDiscussContent(final TopicDiscussContentResponse content) {
        // Null content is ignored, which leaves the spinner showing and the list hidden.
        if (content != null) {
            contentResponse = content;
            praiseCount = content.getPraiseCount();
            commentCount = content.getCommentCount();
            // checkTopicImageSize and initPraise both read contentResponse, so they must come
            // after the assignment above.
            checkTopicImageSize();//检查上传图片大小

            initPraise();//设置点赞状态
            topicTitle = content.getTitle();
            imgUrl = content.getImgUrl();
            commentListAdapter.setConfig(content.getConfig());
            // The top image is loaded only when a URL is present; otherwise it keeps whatever it
            // showed before.
            if (!StringUtils.isEmpty(imgUrl)) {
                LogUtil.debug(TAG, TAG + ",topImageHeight:" + topImageHeight);
                LogUtil.debug(TAG, TAG + ",topImageHeightPx:" + topImageHeightPx);
                LogUtil.debug(TAG, TAG + ",imgUrl:" + imgUrl);
                Glide.with(mContext).load(imgUrl).asBitmap().dontAnimate().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imgTopicDiscussDetailTopImg);
            }
            // Coming from the topic detail screen, the toolbar and, on Lollipop and newer, the
            // status bar are painted with the theme color and the title is left blank. Otherwise
            // the toolbar shows the discussion title.
            if (isFromTopicDetail) {
                topicToolbar.setBackgroundColor(getResources().getColor(R.color.theme_color));
                tvTopicDicussDetailTitle.setText("");
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    Window window = getWindow();
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(getResources().getColor(R.color.theme_color));
                }
            } else {
                tvTopicDicussDetailTitle.setText(topicTitle);
            }
            if (!StringUtils.isEmpty(content.getFaceUrl())) {
                // The default head icon is used as a placeholder while loading and as the image
                // when there is no face URL.
                Glide.with(mContext).load(content.getFaceUrl() + "").asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.me_icon_head).into(faceImage);
            } else {
                faceImage.setImageResource(R.drawable.me_icon_head);
            }
            nameText.setText(content.getNickName());
            // The date is formatted only when present; an empty create time leaves the previous
            // text.
            if (!StringUtils.isEmpty(content.getCreateTime())) {
                dateText.setText(DateUtil.formatDate(content.getCreateTime()));
            }
            contentText.setText(content.getContent());
            //图片显示
            if (content.getAttUrls() != null && content.getAttUrls().getPics() != null) {
                if (content.getAttUrls().getPics().size() == 0) {
                    //话题讨论图片列表
                    onePicImage.setVisibility(View.GONE);
                    imageRecycler.setVisibility(View.GONE);
                } else if (content.getAttUrls().getPics().size() == 1) {
                    Glide.with(mContext).load(content.getAttUrls().getPics().get(0).getUrl() + "").dontAnimate().centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(onePicImage);
                    onePicImage.setVisibility(View.VISIBLE);
                    imageRecycler.setVisibility(View.GONE);
                    onePicImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            ArrayList<String> imageUrls = new ArrayList<String>();
                            // The viewer receives a one-element list and opens at index 0.
                            imageUrls.add(content.getAttUrls().getPics().get(0).getUrl());

                            Intent intent = new Intent(mContext, TopicDiscussImageShowActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putStringArrayList("topic_discuss_images_list", imageUrls);
                            bundle.putInt("current_image_positon", 0);
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        }
                    });
                } else {
                    onePicImage.setVisibility(View.GONE);
                    imageRecycler.setVisibility(View.VISIBLE);
                    //图片适配
                    ArrayList<String> imageUrls = new ArrayList<String>();
                    for (TopicDiscussContentResponse.AttUrlsEntity.PicsEntity item : content.getAttUrls().getPics()) {
                        imageUrls.add(item.getUrl());
                    }
                    // Every call builds a new adapter from the current picture URLs and sets a new
                    // grid layout manager.
                    topicImagesAdapter = new DetailTopicImagesDiscussRVAdapter(mContext, imageUrls);
                    imageRecycler.setLayoutManager(new GridLayoutManager(mContext, 3));
                    imageRecycler.addDivider(new ListDividerDecoration(mContext, getResources().getDrawable(R.drawable.topic_discuss_image_show_divider)));
                    imageRecycler.setAdapter(topicImagesAdapter);
                    LogUtil.debug(TAG, TAG + "-rvTopicDiscussImage.getWidth():" + imageRecycler.getWidth());
                    topicImagesAdapter.setOnImageClickListener(new DetailTopicImagesDiscussRVAdapter.OnImageClickListener() {
                        @Override
                        public void onImageClick(int position) {

                            // The URL list is rebuilt from content at click time, and the
                            // adapter's position selects the image the viewer opens on.
                            ArrayList<String> imageUrls = new ArrayList<String>();
                            for (TopicDiscussContentResponse.AttUrlsEntity.PicsEntity item : content.getAttUrls().getPics()) {
                                imageUrls.add(item.getUrl());
                            }
                            Intent intent = new Intent(mContext, TopicDiscussImageShowActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putStringArrayList("topic_discuss_images_list", imageUrls);
                            bundle.putInt("current_image_positon", position);
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        }
                    });
                }
            } else {
                //话题讨论图片列表
                onePicImage.setVisibility(View.GONE);
                imageRecycler.setVisibility(View.GONE);
            }
            // Reveals the loaded screen and hides the spinner.
            appbarLayoutTopic.setVisibility(View.VISIBLE);//加载完成后显示图片
            avloadingprogressbar.setVisibility(View.GONE);
            lvTopicDiscussContent.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getOssImageInfo(OssImageInfoBean ossImageInfoBean) {
        // Width and height arrive as strings from the image info lookup; computeImageSize parses
        // them.
        computeImageSize(ossImageInfoBean.getImageWidth().getValue(), ossImageInfoBean.getImageHeight().getValue());
    }

    private void checkTopicImageSize() {
        // The lookup runs only when there is exactly one picture with a non-empty URL. Its result
        // returns through getOssImageInfo.
        if (contentResponse.getAttUrls() != null && contentResponse.getAttUrls().getPics() != null
                && contentResponse.getAttUrls().getPics().size() == 1) {
            String picUrl = contentResponse.getAttUrls().getPics().get(0).getUrl();
            if (!StringUtils.isEmpty(picUrl)) {
                OssImageInfoLoader loadHelper = new OssImageInfoLoader(this);
                loadHelper.load(picUrl);
            }
        }
    }

    private void computeImageSize(String imgShowWidth, String imgShowHeight) {
        // Sizes the single picture from the screen height and the picture's aspect ratio. A tall
        // picture gets a quarter of the screen height as its width, and a wide one gets the screen
        // height divided by 3.5 as its height.
        Display display = getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);
        screenWidth = outSize.x;
        screenHeight = outSize.y;
        LogUtil.debug(TAG, TAG + "-listThreeImageWithPx-" + screenWidth);
        LogUtil.debug(TAG, TAG + "-listThreeImageHeightPx-" + screenHeight);
        double showWidth = 0.0, showHeight = 0.0;
        int imgShowRealWidth, imgShowRealHeight = 0;
        // If either value fails to parse, the width is forced to 0, which sends the code to the
        // default 16:9 branch.
        try {
            imgShowRealWidth = Integer.valueOf(imgShowWidth);
            imgShowRealHeight = Integer.valueOf(imgShowHeight);
        } catch (Exception e) {
            imgShowRealWidth = 0;
        }
        if (imgShowRealWidth > 0 && imgShowRealHeight > 0) {//长，宽信息都获取到的情况
            // Float division, so a 1080x1920 picture gives a ratio of 0.5625 rather than 0.
            float ratio = (float) imgShowRealWidth / imgShowRealHeight;

            LogUtil.debug(TAG, TAG + "-CCC-0,radio:" + ratio);

            if (ratio > 0 && ratio < 0.56) {//竖长图
                // screenHeight / 4 is integer division done before widening to double: for
                // example, 1918 / 4 gives 479. Example for this branch: a 400x1000 picture has
                // ratio 0.4; on a 1920-tall screen it becomes 480 wide and 854 tall.
                showWidth = screenHeight / 4;
                showHeight = 1.78 * showWidth;
                LogUtil.debug(TAG, TAG + "-CCC-0,imgShowWithInt:" + showWidth + ",imgShowHeightInt:" + showHeight);
            } else if (ratio >= 0.56 && ratio < 1) {//竖向长方形
                showWidth = screenHeight / 4;
                showHeight = showWidth / ratio;
                LogUtil.debug(TAG, TAG + "-CCC-1,imgShowWithInt:" + showWidth + ",imgShowHeightInt:" + showHeight);
            } else if (ratio == 1) {//正方形
                showHeight = screenHeight / 4;
                showWidth = showHeight;
                LogUtil.debug(TAG, TAG + "-CCC-2,imgShowWithInt:" + showHeight + ",imgShowHeightInt:" + showHeight);
            } else if (ratio > 1 && ratio <= 1.78) {//横向长方形
                showHeight = screenHeight / 3.5;
                showWidth = ratio * showHeight;
                LogUtil.debug(TAG, TAG + "-CCC-3,imgShowWithInt:" + showWidth + ",imgShowHeightInt:" + showHeight);
            } else if (ratio > 1.78) {//横长图
                showHeight = screenHeight / 3.5;
                showWidth = 1.78 * showHeight;
                LogUtil.debug(TAG, TAG + "-CCC-4,imgShowWithInt:" + showWidth + ",imgShowHeightInt:" + showHeight);
            }
        } else {//如果图片获取不到长宽数据，则默认为16:9的图片比例
            showWidth = screenHeight / 4;
            showHeight = 1.78 * showWidth;
        }
        // The casts truncate the sizes, and these new LinearLayout params replace whatever params
        // onePicImage had before.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) showWidth, (int) showHeight);
        onePicImage.setLayoutParams(params);
    }

    public void loadData() {
        // Resets every flag and the paging cursor, then sends three independent requests. Their
        // responses may arrive in any order, and the comment merge waits for both comment
        // callbacks.
        isRefresh = true;
        isLoadMore = false;
        normalLoaded = false;
        hotLoaded = false;
        lastFileId = "0";
        rowOffset = 0;
        loadTopicDetail();//加载讨论详情内容
        loadHotComments();
        loadNormalComments();
    }

    /**
     * 加载讨论详情数据
     */
    private void loadTopicDetail() {
        topicPresenter.loadDiscussDetail(String.valueOf(discussId));//参数为讨论ID
    }

    /**
     * 加载热评数据
     */
    private void loadHotComments() {
        commentDataPresenter.loadHotComments(getHotCommentDataUrl(String.valueOf(discussId), sourceType));
    }

    /**
     * 加载评论数据
     */
    private void loadNormalComments() {
        // Uses the current lastFileId and rowOffset, which mark the start of the first page after
        // loadData or the next page after a bottom load.
        commentDataPresenter.loadComments(getGeneralCommentDataUrl(String.valueOf(discussId), sourceType, lastFileId, rowOffset));
    }


    /**
     * 加载详情内容时，设置点赞状态，并保持点赞时点赞数。
     */
    private void initPraise() {
        // The local praise record decides which icon shows first: a query result above 0 shows
        // cancelImage, which then acts as the "already praised" state.
        praiseProvider = new PraiseProvider(mContext);
        if (praiseProvider.queryPraise(contentResponse.getDiscussID()) > 0) {//点过赞
            greatImage.setVisibility(View.GONE);
            cancelImage.setVisibility(View.VISIBLE);
        } else {
            greatImage.setVisibility(View.VISIBLE);
            cancelImage.setVisibility(View.GONE);
        }
        // The count comes from the loaded content, not from the local record.
        greatCountText.setText(String.valueOf(contentResponse.getPraiseCount()));
        dianzanText.setVisibility(View.GONE);
        greatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap only shows a notice; nothing is sent.
                if (cancelImage.getVisibility() == View.VISIBLE) {
                    //已点赞
                    Toast.makeText(mContext, mContext.getString(R.string.comment_dianzan_des), Toast.LENGTH_SHORT).show();
                } else {
                    // Switches the icons at once and plays the "+1" animation on dianzanText,
                    // which is hidden again when the animation ends.
                    if (greatCountText != null) {
                        greatImage.setVisibility(View.GONE);
                        cancelImage.setVisibility(View.VISIBLE);
                        Animation praiseAnimation = AnimationUtils.loadAnimation(mContext, R.anim.dianzan);
                        praiseAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                //动画开始时显示"+1"并更新点赞数
                                greatCountText.setText(String.valueOf(contentResponse.getPraiseCount()));
                                dianzanText.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                //动画结束时隐藏点赞加一的图标
                                dianzanText.setVisibility(View.GONE);
                                dianzanText.clearAnimation();
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        dianzanText.startAnimation(praiseAnimation);
                    }
                    // The count is raised and stored locally before the request, so the screen and
                    // the local record change immediately. handlePraiseFail undoes both.
                    contentResponse.setPraiseCount(contentResponse.getPraiseCount() + 1);
                    //点赞
                    //保存本地数据
                    praiseProvider.savePraise(contentResponse.getDiscussID(), contentResponse.getPraiseCount());
                    //将点赞结果同步到服务器端
                    HttpClient.getInstance().post(getPraiseUrl(), buildPraiseParams("" + contentResponse.getDiscussID()), new RequestCallback() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(Object result) {
                            handlePraiseSuccess((String) result);
                        }

                        @Override
                        public void onFailure(Object reason) {
                            handlePraiseFail((String) reason);
                        }

                        //点赞成功
                        public void handlePraiseSuccess(String result) {
                            LogUtil.debug("AAA", "prise-onSuccess:" + result);
                            if (!StringUtils.isEmpty(result)) {
                                try {
                                    // 解析点赞结果
                                    JSONObject jsonObject = new JSONObject(result);
                                    // getInt throws JSONException when praiseCount is missing; the
                                    // exception is caught and logged. Only a positive value
                                    // updates the praiseCount field and sets hasPraised, and
                                    // contentResponse is left as it is.
                                    int temPraiseCount = jsonObject.getInt("praiseCount");
                                    if (temPraiseCount > 0) {
                                        // 更新点赞数
                                        praiseCount = temPraiseCount;
                                        hasPraised = true;
                                        LogUtil.debug("prise-onSuccess", "prise-onSuccess:" + praiseCount);
                                    }
                                } catch (JSONException e) {
                                    LogUtil.debug("prise-onFail", "prise-onFail:" + e.toString());
                                }
                            }

                        }

                        //点赞失败
                        public void handlePraiseFail(String result) {
                            LogUtil.debug("AAA", "prise-onFail-0:" + result);
                            // Rolls back the optimistic praise: one is taken off the count, 0 is
                            // saved for this discussion, the unpraised icon is shown again and a
                            // failure notice appears.
                            contentResponse.setPraiseCount(contentResponse.getPraiseCount() - 1);
                            praiseProvider.savePraise(contentResponse.getDiscussID(), 0);
                            greatCountText.setText(String.valueOf(contentResponse.getPraiseCount()));
                            greatImage.setVisibility(View.VISIBLE);
                            cancelImage.setVisibility(View.GONE);
                            Toast.makeText(mContext, mContext.getString(R.string.base_operator_fail), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    private String getPraiseUrl() {
        String apiBaseUrl = "https://h5.news.example/api/";
        // Removes the "api/" segment from the base address before adding the praise endpoint path.
        return apiBaseUrl.replace("api/", "") + "topicApi/discussPraise";
    }

    private HashMap buildPraiseParams(String discussId) {
        HashMap<String, String> paramsMap;
        try {
            paramsMap = new HashMap<>();
            // The signature covers the post_sid resource followed by the discussion id. Any
            // exception while signing or filling the map returns null instead of a partial map.
            String sign = SignUtil.sign("", mContext.getResources().getString(R.string.post_sid) + discussId);
            paramsMap.put("", mContext.getResources().getString(R.string.post_sid));
            paramsMap.put("discussID", discussId);
            paramsMap.put("sign", sign);
        } catch (Exception e) {
            paramsMap = null;
        }
        return paramsMap;
    }

    /**
     * 话题讨论评论的点击回调事件
     *
     * @param commentObj
     */
    @Override
    public void onItemClick(Object commentObj) {
        // Assumes the adapter passes a NewsComment.ListEntity. The sheet is opened as a reply to
        // that comment, with a hint made of the reply text and the commenter's formatted name.
        NewsComment.ListEntity commentItem = (NewsComment.ListEntity) commentObj;
        String username = NameUtils.formatName(commentItem.getUserName());
        String hint = getResources().getString(R.string.base_replay) + username;//回复：
        //打开键盘评论提交窗口
        setCommitData(commentItem.getCommentID(), discussId, topicTitle, hint);
        //点击评论显示评论输入窗口
        showCommentComit(true);
        mMyBottomSheetDialog.showDialog();

    }

    @Override
    protected void onSoftInputChanged(boolean isCommitted) {
        //提交后隐藏键盘
        if (softInputManagerComment != null) {
            softInputManagerComment.hideSoftInput();
        }
        // After a committed comment everything is reloaded, and hasPraised is set so that
        // onDestroy broadcasts the counts.
        if (isCommitted) {//提交评论后，刷新评论数据
            hasPraised = true;
            loadData();
        }
    }


    //获取热评数据
    @Override
    public void getHotCommentsData(List<NewsComment.ListEntity> data) {

        hotLoaded = true;
        // An empty or null response changes no list; it only marks the hot request as finished.
        if (data != null && data.size() > 0) {
            if (isRefresh || isFirstLoad) {
                hotComments.clear();
                // mergedComments is cleared too, so a refresh never shows stale rows mixed with
                // new ones.
                mergedComments.clear();//刷新或者第一次则重新设置List
            }
            hotComments.addAll(data);
        }
        // If the ordinary comments arrived first, the merge happens now. Otherwise the flag waits
        // for getNomalCommentsData, which merges when it sees hotLoaded.
        if (normalLoaded) {//热评与普通评论都加载完成
            LogUtil.debug(TAG, TAG + "AAA-getHotCommentsData-0-" + mergedComments.size());
            mergedComments = mergeComments(hotComments, normalComments);
            LogUtil.debug(TAG, TAG + "AAA-getHotCommentsData-1-" + mergedComments.size());
            refreshCommentList();
        }
    }

    //获取非热评数据
    @Override
    public void getNomalCommentsData(List<NewsComment.ListEntity> data) {
        normalLoaded = true;

        // The same rules as the hot callback: a non-empty response during a refresh or the first
        // load replaces the stored lists.
        if (data != null && data.size() > 0) {
            if (isRefresh || isFirstLoad) {
                normalComments.clear();
                mergedComments.clear();//刷新或者第一次则重新设置List
            }
            normalComments.addAll(data);
            //上拉加载更多时追加评论
            if (isLoadMore) {
                LogUtil.debug(TAG, TAG + "AAA-getNomalCommentsData-isGetBottom-" + isLoadMore);
                isLoadMore = false;
                mergedComments.addAll(data);
                commentListAdapter.addData(data);
            }
        }

        //刷新完成后设置状态
        if (isRefresh) {
            lvTopicDiscussContent.onRefreshComplete();
        }
        if (hotLoaded) {
            LogUtil.debug(TAG, TAG + "AAA-getNomalCommentsData-0-" + mergedComments.size());
            mergedComments = mergeComments(hotComments, normalComments);
            LogUtil.debug(TAG, TAG + "AAA-getNomalCommentsData-1-" + mergedComments.size());
            refreshCommentList();
        }
    }

    //评论是否具有更多数据
    @Override
    public void setHasMoretData(boolean hasMore, String lastFileId) {
        LogUtil.debug(TAG, TAG + "AAA-setHasMoretData-hasMore-" + hasMore + "，lastFileId：" + this.lastFileId);
        //每次加载后设置是否有更多数据
        this.hasMore = hasMore;
        this.lastFileId = lastFileId;
        addFootViewForListView(hasMore);
    }

    /**
     * Example: with 5 hot and 12 ordinary comments, the first 3 hot entries are flagged in place
     * and the result has 15 items with hotCount 3. The method also clears both loaded flags and
     * ends the first-load state.
     */
    private ArrayList<NewsComment.ListEntity> mergeComments(ArrayList<NewsComment.ListEntity> hotItemList, ArrayList<NewsComment.ListEntity> normalItemList) {
        LogUtil.debug(TAG, TAG + "AAA-getCommentData-0-" + mergedComments.size());
        normalLoaded = false;
        hotLoaded = false;
        if (isFirstLoad) isFirstLoad = false;
        ArrayList<NewsComment.ListEntity> temList = new ArrayList<>();
        if (hotItemList != null && hotItemList.size() > 0) {
            hotCount = Math.min(3, hotItemList.size());
            for (int i = 0; i < hotCount; i++) {
                hotItemList.get(i).setIsHotComment(true);//标记为热门评论
                temList.add(hotItemList.get(i));
            }
        } else {
            hotCount = 0;
        }
        if (normalItemList != null && normalItemList.size() > 0) {
            temList.addAll(normalItemList);
        }
        return temList;
    }

    /**
     * Both flags and isRefresh are cleared before the adapter gets the merged list together with
     * hotCount.
     */
    private void refreshCommentList() {
        normalLoaded = false;
        hotLoaded = false;
        isRefresh = false;
        if (mergedComments.size() > 0) {
            LogUtil.debug(TAG, TAG + ":mCommentData:" + mergedComments.size());
            emptyView.setVisibility(View.GONE);
            // The footer is added here only when there are at least 10 rows and more pages exist.
            // With 8 rows it is not added here, but setHasMoretData may already have attached it.
            if (mergedComments.size() >= 10 && hasMore) {
                addFootViewForListView(true);
            }
            commentListAdapter.setData(mergedComments, hotCount);
        } else {
            // An empty result removes the footer and shows the "no data" text inside the header.
            addFootViewForListView(false);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    public void initFooterView() {
        // 初始化底部刷新View
        footerView = new FooterView(mContext);
        footerView.setTextView(mContext.getString(R.string.newslist_more_loading_text));
        footerView.setGravity(Gravity.CENTER_HORIZONTAL
                | Gravity.CENTER_VERTICAL);
    }

    public void addFootViewForListView(boolean isShow) {
        if (isShow) {
            footerView.setTextView(mContext.getString(R.string.newslist_more_loading_text));
            // The footer is added only when the list does not already have exactly one footer, so
            // repeated calls do not attach it twice.
            if (lvTopicDiscussContent.getFooterViewsCount() != 1) {
                lvTopicDiscussContent.addFooterView(footerView);
            }
        } else {
            lvTopicDiscussContent.removeFooterView(footerView);
        }
    }

    /**
     * The query carries the sid resource, the discussion id as rootID and the source type.
     */
    public String getHotCommentDataUrl(String rootID, int sourceType) {
        return "https://h5.news.example/api/getHotComments?&" + getResources().getString(R.string.sid) + "&rootID="
                + rootID + "&sourceType=" + sourceType;
    }

    public String getGeneralCommentDataUrl(String rootID, int sourceType, String lastFileID, int rowOffSet) {
        // Besides the same fields, it sends the paging cursor as lastFileID and the count of
        // comments already held as rowNumber.
        return "https://h5.news.example/api/getComments?&" + getResources().getString(R.string.sid) + "&rootID="
                + rootID + "&sourceType=" + sourceType + "&lastFileID=" + lastFileID + "&rowNumber=" + rowOffSet;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Counts are broadcast only when a praise succeeded or a comment was committed, and only
        // once the content has loaded; subscribers receive the discussion id, praise count and
        // comment count.
        if (hasPraised && contentResponse != null) {
            EventBus.getDefault().post(new SessionState.IntTripleEvent(discussId, praiseCount, commentCount));
        }
    }
}
