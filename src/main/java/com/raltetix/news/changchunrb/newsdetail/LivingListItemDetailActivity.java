/*
 * Shows one live-broadcast item with a video header, a two-page pager (live feed, then comments),
 * a start reminder and a tipping flow. getBundleExtras reads the item from the launch bundle.
 * initView registers with EventBus and wires the header touch and seek-bar listeners. initData
 * builds the animations, the player, the pages and the reminder button. Each sticky
 * LivingResponseEvent then reaches setHeaderInfo, which picks a header layout and may start
 * playback. Flags such as isStreamStarted, playStatus, isFullScreen, isSeeking and playbackActive
 * are shared between click handlers, player listeners, an Rx auto-hide timer and two Handlers:
 * mainHandler retries the connection and playbackHandler polls playback progress.
 */
package com.raltetix.news.changchunrb.newsdetail;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.raltetix.news.changchunrb.R;
import com.raltetix.news.changchunrb.ReaderApplication;
import com.raltetix.news.changchunrb.base.CommentBaseActivity;
import com.raltetix.news.changchunrb.comment.presenter.CommentCommitPresenter;
import com.raltetix.news.changchunrb.comment.ui.CommentDialog;
import com.raltetix.news.changchunrb.comment.ui.CommentListFragment;
import com.raltetix.news.changchunrb.common.ReadStatusHelper;
import com.raltetix.news.changchunrb.common.reminder.ReminderBean;
import com.raltetix.news.changchunrb.common.reminder.ReminderManager;
import com.raltetix.news.changchunrb.common.reminder.ReminderManager2;
import com.raltetix.news.changchunrb.core.AppConfig;
import com.raltetix.news.changchunrb.core.ShareHelper;
import com.raltetix.news.changchunrb.home.column.SignUtil;
import com.raltetix.news.changchunrb.memberCenter.ui.NewLoginActivity;
import com.raltetix.news.changchunrb.memberCenter.ui.NewRegisterActivity2;
import com.raltetix.news.changchunrb.newsdetail.bean.LivingResponse;
import com.raltetix.news.changchunrb.newsdetail.bean.SeeLiving;
import com.raltetix.news.changchunrb.newsdetail.fragments.DetailLivingFragment;
import com.raltetix.news.changchunrb.newsdetail.model.LivingResponseEvent;
import com.raltetix.news.changchunrb.newsdetail.model.UserBehaviorReporter;
import com.raltetix.news.changchunrb.pay.PayCommentBean;
import com.raltetix.news.changchunrb.pay.presenter.PayPresenter;
import com.raltetix.news.changchunrb.pay.ui.MyPayCommentActivityK;
import com.raltetix.news.changchunrb.pay.view.PayCommentView;
import com.raltetix.news.changchunrb.util.ConnectionUtils;
import com.raltetix.news.changchunrb.util.DateUtil;
import com.raltetix.news.changchunrb.util.DensityUtils;
import com.raltetix.news.changchunrb.util.LogUtil;
import com.raltetix.news.changchunrb.util.NetworkStateUtils;
import com.raltetix.news.changchunrb.util.StatusBarUtil;
import com.raltetix.news.changchunrb.util.StringUtils;
import com.raltetix.news.changchunrb.util.ToastUtils;
import com.raltetix.news.changchunrb.view.RatioFrameLayout;
import com.raltetix.news.changchunrb.welcome.beans.ConfigResponse;
import com.raltetix.news.changchunrb.widget.TipDialogUtils;
import com.raltetix.news.changchunrb.widget.TypefaceTextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnBufferingUpdateListener;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnSeekCompleteListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.pingplusplus.android.PingppLog;
import com.pingplusplus.libone.PaymentHandler;
import com.pingplusplus.libone.PingppOne;
import com.zxinsight.mlink.annotation.MLinkRouter;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigDecimal;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * 直播间列表内容的详情页，包含三个部分，
 * 1、播放器区域
 * 2、直播中Tab内容
 * 3、评论列表Tab
 */
@MLinkRouter(keys = {"newaircloud4"})
public class LivingListItemDetailActivity extends CommentBaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, PayCommentView {
    // Static, so it is shared by every instance of this screen. It is true while the user has the
    // description expanded; setHeaderInfo fades the description out only when it is true.
    public static boolean isClickShowLiveDes = true;
    // Key passed to SignUtil.sign when startPay builds the order signature; nothing in this class
    // assigns it.
    private static String signKey = "";
    // Never null after getBundleExtras. Its fileId and linkID are parsed with Integer.valueOf in
    // initData and initFragments, so both must be numeric strings or those calls throw
    // NumberFormatException.
    private SeeLiving liveItem;
    // Kept so the activity can call into the pages directly: refresh, scroll to top, change order,
    // share content and reload comments.
    private DetailLivingFragment livingFragment;
    private CommentListFragment commentFragment;

    @Bind(R.id.fl_full_screen)
    FrameLayout fl_full_screen;
    @Bind(R.id.layout_living_content)
    public LinearLayout layoutLivingContent;
    @Bind(R.id.layout_error)
    public LinearLayout layoutError;
    @Bind(R.id.layout_live_video)
    FrameLayout layout_live_video;
    @Bind(R.id.tv_live_totalTime)
    TextView tv_live_totalTime;   //直播的总时长

    @Bind(R.id.tv_live_startTime)
    TextView tv_live_startTime;  //直播进行时长

    @Bind(R.id.iv_full_screen)
    ImageView iv_full_screen;

    @Bind(R.id.tv_live_title)
    TextView tv_live_title;//标题

    @Bind(R.id.tv_start_time)
    TextView tv_start_time;//开播时间

    @Bind(R.id.layout_live_title)
    RelativeLayout layout_live_title; //标题布局
    @Bind(R.id.layout_live_notstart)
    RelativeLayout layout_live_notstart; //未开播提醒区域

    @Bind(R.id.tv_live_joinnum)
    TextView tv_live_joinnum;//参与人数

    @Bind(R.id.mediacontroller_progress)
    SeekBar mediacontroller_progress; //播放进度区域

    @Bind(R.id.fl_live_play)
    FrameLayout fl_live_play;       //播放区域

    @Bind(R.id.iv_live_play)
    ImageView iv_live_play;         //播放图标

    @Bind(R.id.media_controller)
    RelativeLayout media_controller;          //直播播放控制条
    @Bind(R.id.layout_live_refresh)
    RelativeLayout layoutLiveRefresh;          //点击刷新播放的提示区域
    @Bind(R.id.tv_refresh_alert)
    TextView tvRefreshAlert;    //播放提示
    @Bind(R.id.img_live_desc_show)
    ImageView img_live_desc_show;    //直播间描述展开隐藏按钮
    @Bind(R.id.img_refresh_bg)
    ImageView imgRefreshBg;     //刷新提示区域的背景
    @Bind(R.id.btn_refresh_start)
    TextView btnRefreshStart;   //刷新播放按钮

    private String coverImageUrl; //封面图片地址

    @Bind(R.id.iv_back)
    ImageView iv_back;//返回按钮

    @Bind(R.id.see_list_item_detail_header)
    RelativeLayout seeListItemDetailHeader;//最顶部返回，评论，分享，直播状态区域

    @Bind(R.id.see_list_item_detail_back)
    ImageView seeListItemDetailBack;//返回按钮
    @Bind(R.id.see_list_item_detail_comment)
    ImageView seeListItemDetailComment;
    @Bind(R.id.see_list_item_detail_share)
    ImageView seeListItemDetailShare; //分享按钮
    // Remembers which tab was active before a tab click, so tapping the tab that is already
    // selected scrolls its page back to the top instead of switching.
    private boolean isLiveTabSelected = true; //直播间二级Tab 选中状态

    @Bind(R.id.rf_top_living)
    RatioFrameLayout rf_top_living;
    @Bind(R.id.see_list_item_detail_btn_living)
    TextView seeListItemDetailBtnLiving;//直播中Tab
    @Bind(R.id.see_list_item_detail_btn_discussing)
    TextView seeListItemDetailBtnDiscussing;

    @Bind(R.id.see_list_item_detail_tv_pay)
    TextView seeListItemDetailTvPay;//赞赏按钮
    @Bind(R.id.see_list_item_detail_lay_user)
    LinearLayout seeListItemDetailLayUser;//头像父布局
    @Bind(R.id.see_list_item_detail_iv_user)
    ImageView seeListItemDetailIvUser;//头像1
    private boolean hasExtraFlag = false;
    @Bind(R.id.see_list_item_detail__living_fragment__header_bg)
    ImageView ivLiveHeader;
    @Bind(R.id.layout_live_time)
    LinearLayout layout_live_time;
    @Bind(R.id.see_list_item_detail__living_fragment__header_title)
    TextView tvLiveDescription;//直播间描述
    @Bind(R.id.iv_header_top)
    ImageView ivHeaderTop;
    @Bind(R.id.tv_live_top_info_status)
    TypefaceTextView tvLiveTopInfoStatus;//标签

    @Bind(R.id.tv_join_count)
    TextView tv_join_count;

    @Bind(R.id.layout_des)
    LinearLayout layout_des;

    @Bind(R.id.btn_startAlert)
    TextView btn_startAlert;   //是否预约开播提醒按钮

    @Bind(R.id.rl_live_top_info)
    RelativeLayout rlLiveTopInfo;   //直播状态信息区域

    // fadeOutAnimation has an end listener that also hides the description and unselects its
    // toggle, so starting it is enough to collapse the text.
    AlphaAnimation fadeInAnimation;
    AlphaAnimation fadeOutAnimation;

    private ArrayList<Fragment> fragments = new ArrayList<>();

    // Holds the launch bundle. initFragments adds more keys to it and then gives it to the comment
    // page as that page's arguments.
    private Bundle bundleArgs;
    private String streamUrl;
    // Set when the stream is reported disabled. A tap on the refresh area then reloads the item
    // data instead of reconnecting to the old URL.
    private boolean isStreamDisabled = false;
    // Once the user has tapped refresh, setHeaderInfo no longer stops playback with the non-Wi-Fi
    // prompt.
    private boolean isManualRefresh = false;
    private String liveStartTime;
    private String liveEndTime;
    private String viewCount;
    private String liveDescription;//直播间描述
    // A null value in an event means there is no stream to play, and setHeaderInfo shows the cover
    // and description instead.
    LivingResponse.MainEntity.LiveStream liveStream;
    private boolean isMyComment;

    private boolean isFullScreen = false;

    private long videoDuration;

    private int retryCount = 0;

    // Toggled by taps on the video area and set by the auto-hide timer when it finishes, so the
    // next tap knows whether to show or hide the controls.
    private boolean isControlsHidden = false;

    // Set only when the player reports info code 3. Until then the full-screen button does nothing
    // and the back key skips the full-screen exit path.
    private boolean isRenderingStarted = false;

    // Guards setHeaderInfo so that repeated events do not restart a stream that is already
    // playing. The refresh and retry taps clear it so the next event can start playback again.
    private boolean isStreamStarted = false;

    private View loadingView;

    @Bind(R.id.plVideoTextureView)
    PLVideoTextureView plVideoTextureView;

    // Set by the video-size listener: true when width divided by height is at most 0.6. It chooses
    // the full-screen orientation and the display aspect mode.
    private boolean isPortrait = false ;

    public String columnFullName;
    // True while the seek bar is being dragged; updateProgress then skips its work so the bar does
    // not jump back under the user's finger.
    private boolean isSeeking;
    // Lets the playbackHandler loop keep rescheduling itself every 200 ms.
    private boolean playbackActive;

    @Bind(R.id.viewpager_detail_fragment_content)
    ViewPager viewpagerDetailFragmentContent;//详情ViewPager

    @Bind(R.id.tv_live_order)
    TextView tvLiveOrder;//直播正序

    @Bind(R.id.see_list_item_detail_fragment_content)
    FrameLayout seeListItemDetailFragmentContent;

    @Bind(R.id.ll_live_order)
    LinearLayout llLiveOrder;//直播排序切换

    // Recompiled on every call of the amount input filter in showPayDialog.
    Pattern amountPattern;

    private AlarmClickListener alarmClickHandler;

    // Amount string for tipping. It starts at this default, is replaced by the room's praiseAmount
    // in setHeaderInfo and by the dialog input, and is parsed by showPayDialog and startPay.
    private String payAmount = "0.66";
    //默认赞赏文案
    private String defaultPraiseMessage = "觉得不错，赞赏一下~！";
    private boolean isCommentPopupShown = true;//评论弹窗是否弹出

    private String paySubject = "";

    // Sent as a string to getPayUserList each time the tipper list is requested.
    private int payType = 0;   //支付类型

    private PayPresenter payPresenter = null;
    private ArrayList<PayCommentBean.ListBean> payUsers = new ArrayList<>();

    private String avatarUrl = ""; //头像地址
    // Order flag for the live feed. updateLiveOrderInfo writes it, and the order toggle passes it
    // to livingFragment.changeOrder.
    public int isDesc=0;
    // Copied from liveStream.playStatus. Values 0 and 1 get the not-started layout without
    // controls, 2 plays the live rtmpUrl and 3 plays the playbackUrl. Header taps, onPause and
    // onResume act only on values other than 0 and 1.
    private int playStatus; //直播播放状态

    // Reloads the comment page after any submit, whatever the success flag says.
    @Override
    protected void onCommentSubmitted(boolean success) {
        if (commentFragment != null) {
            commentFragment.refreshComments();
        }
    }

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
    protected void getBundleExtras(Bundle savedInstanceState) {
        // Despite its name, this parameter is the bundle the base class hands in for the launch
        // extras. It is kept so initFragments can reuse it as the comment page's arguments.
        bundleArgs = savedInstanceState;
        liveItem = (SeeLiving) savedInstanceState.getSerializable("seeLiving");
        if (liveItem == null) {
            liveItem = new SeeLiving();
        }

        //通过链接进入时，使用链接中的id
        String linkID = getIntent().getStringExtra("magic_window_id");
        // An id arriving through the magic_window_id deep-link extra overrides both linkID and
        // fileId. A null value, the literal text "null" or an empty string leaves the serialized
        // item as it is.
        if (linkID != null && !linkID.equalsIgnoreCase("null") && linkID.length() > 0) {
            liveItem.linkID = linkID;
            liveItem.fileId = linkID;
        }
        isMyComment = savedInstanceState.getBoolean("isMyComment");
        hasExtraFlag = savedInstanceState.getBoolean("");
        columnFullName = savedInstanceState.getString("columnFullName");
        // Any stream URL from the extras is kept only until setHeaderInfo replaces it with the
        // event's rtmpUrl or playbackUrl.
        streamUrl = savedInstanceState.getString("liveVidoUrl");
    }
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The status bar is tinted with the theme color on API 20 and above only.
        if (Build.VERSION.SDK_INT > 19) {
            StatusBarUtil.setColor(this,getResources().getColor(R.color.theme_color),255);
        }
    }

    /**
     * 初始化播放器
     */
    private void initPlayer() {
        AVOptions options = new AVOptions();

        getIntent().getIntExtra("liveStreaming", 1);
        // the unit of timeout is ms
        options.setInteger("timeout", 90 * 1000);
        // An explicit mediaCodec extra wins. Otherwise the player gets 1 when hasHardwareDecoder
        // finds a hardware codec and 0 when it does not.
        int mediaCodec = getIntent().getIntExtra("mediaCodec",hasHardwareDecoder()==true ? 1 : 0);
        options.setInteger("mediacodec", mediaCodec);

        // The options must be set before any video path is given, which happens later in
        // setHeaderInfo or in the reconnect handler.
        plVideoTextureView.setAVOptions(options);

        // Mode 3 is the default for landscape video. The size listener switches to 1 for tall
        // video, full screen uses 2, and leaving full screen restores 1 or 3 depending on
        // isPortrait.
        plVideoTextureView.setDisplayAspectRatio( 3);
        plVideoTextureView.setOnVideoSizeChangedListener(videoSizeListener);
        plVideoTextureView.setOnInfoListener(infoListener);
        plVideoTextureView.setOnCompletionListener(completionListener);
        plVideoTextureView.setOnErrorListener(errorListener);
        plVideoTextureView.setOnBufferingUpdateListener(bufferingListener);
        plVideoTextureView.setOnSeekCompleteListener(seekCompleteListener);
        // Both calls keep the display awake while the player is running.
        plVideoTextureView.setScreenOnWhilePlaying(true);
        plVideoTextureView.setKeepScreenOn(true);
    }

    //判断手机是否有硬解码器
    public boolean hasHardwareDecoder() {
        // Returns false whenever the codec list cannot be opened or parsed, because every
        // exception is swallowed and the flag keeps its initial value.
        boolean hasHardwareDecoder = false;
        File file = new File("/system/etc/media_codecs.xml");
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
        } catch (Exception e) {
        }
        if (in != null) {
            try {
                XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory
                        .newInstance();
                XmlPullParser xmlPullParser = xmlPullParserFactory
                        .newPullParser();
                xmlPullParser.setInput(in, "UTF-8");
                int eventType = xmlPullParser.getEventType();
                // Pull-parses the whole document, checking only the start tags.
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    String tagName = xmlPullParser.getName();
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            // For each MediaCodec element the first attribute is taken as the
                            // codec name. Any name outside Android's software codec prefix
                            // OMX.google. marks the device as having a hardware decoder.
                            if (("MediaCodec").equals(tagName)) {
                                String name = xmlPullParser.getAttributeValue(0);
                                Log.i("", name);
                                if (name.startsWith("")
                                        && name.startsWith("OMX.google.") == false) {
                                    hasHardwareDecoder = true;
                                }
                            }
                            break;
                    }
                    eventType = xmlPullParser.next();
                }
            } catch (Exception e) {
            } finally {
                // The stream is closed in finally, so it is released even when parsing fails
                // partway through.
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
        return hasHardwareDecoder;
    }

    /**
     * 连接中断，重连
     */
    private void reconnectStream() {
        // Shows a toast and the buffering spinner, then queues a single retry.
        ToastUtils.show(LivingListItemDetailActivity.this, getResources().getString(R.string.live_repeat_connection));
        loadingView.setVisibility(View.VISIBLE);
        // All pending messages are cleared first, so repeated error paths never stack up more than
        // one retry at a time.
        mainHandler.removeCallbacksAndMessages(null);
        // A what=1 message reaches mainHandler, which either plays streamUrl again or, if there is
        // still no connection, calls this method again. That loop repeats every 0.5 s until the
        // device reconnects, goes offline or the screen is paused.
        mainHandler.sendMessageDelayed(mainHandler.obtainMessage(1), 500);//0.5s后重试连接
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.living_list_item_detail_activity_land;
    }

    @Override
    protected boolean shouldShowToolbar() {
        return false;
    }

    @Override
    protected String getActivityTitle() {
        return getResources().getString(R.string.special_living);
    }

    @Override
    public void leftMoveEvent() {

    }

    @Override
    public void rightMoveEvent() {
        finish();
    }

    @Override
    protected boolean isSwipeEnabled() {
        return false;
    }

    @Override
    protected void initView() {
        // Registering subscribes setHeaderInfo; EventBus delivers any sticky LivingResponseEvent
        // during register. The matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        this.commitCommentPresenterIml = new CommentCommitPresenter(this);
        loadingView = findViewById(R.id.LoadingView);

        // The player shows and hides this view on its own while buffering; the code here also
        // toggles it by hand for prompts and retries.
        plVideoTextureView.setBufferingIndicator(loadingView);
        rf_top_living.setVisibility(View.GONE);
        seeListItemDetailHeader.setVisibility(View.GONE);
        //控制面板设置显示隐藏
        rf_top_living.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // When the controls are hidden, a tap brings them back only for playable statuses,
                // that is playStatus other than 0 and 1, and restarts the 5-second auto-hide. When
                // they are visible, a tap hides them at once and cancels the timer.
                if (isControlsHidden) {
                    if (playStatus !=0 && playStatus != 1)
                    {
                        media_controller.setVisibility(View.VISIBLE);
                        layout_live_title.setVisibility(View.VISIBLE);
                        isControlsHidden = false;
                        setControlsAutoHide(true,5);
                    }

                } else {
                    media_controller.setVisibility(View.GONE);
                    layout_live_title.setVisibility(View.GONE);
                    setControlsAutoHide(false,0);
                    isControlsHidden = true;
                }

                // Returning false leaves the touch unconsumed, so the child views still receive
                // it.
                return false;
            }
        });

        mediacontroller_progress.setOnSeekBarChangeListener(seekBarListener);
    }

    @Override
    protected void initData() {
        // Both fades last 500 ms. Only the fade-out has an end listener, which hides the
        // description once the fade has finished.
        fadeInAnimation = new AlphaAnimation(0f, 1f);
        fadeInAnimation.setDuration(500);
        fadeOutAnimation = new AlphaAnimation(1f, 0f);
        fadeOutAnimation.setDuration(500);
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                img_live_desc_show.setSelected(false);
                tvLiveDescription.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // The player must be configured before any event can call setVideoPath on it.
        initPlayer();
        seeListItemDetailBtnLiving.setSelected(true);

        // The pages are built before the adapter is created, because the adapter's count is the
        // list size.
        initFragments();
        viewpagerDetailFragmentContent.setOffscreenPageLimit(1);
        viewpagerDetailFragmentContent.addOnPageChangeListener(this);
        pagerAdapter = new LivingPagerAdapter(getSupportFragmentManager());
        viewpagerDetailFragmentContent.setAdapter(pagerAdapter);
        // Reports the view and marks the item read. Both calls parse fileId as an integer.
        commitJifenUserBehavior(Integer.valueOf(liveItem.fileId));//提交用户行为
        recordViewHistory();
        UserBehaviorReporter.getInstance().postBehavior("" + liveItem.fileId, "0", "0", "0");
        commitDataShowAnalysis(columnFullName, liveItem.fileId);
        // liveStartTime is usually still null at this point, because only setHeaderInfo fills it.
        // The listener then starts with a null alarmDate, and setHeaderInfo later sets it if it is
        // still empty.
        alarmClickHandler = new AlarmClickListener(btn_startAlert, liveStartTime, liveItem.fileId, liveItem.title);
        btn_startAlert.setOnClickListener(alarmClickHandler);
        // The button label shows whether a reminder already exists for this fileId, so reopening
        // the screen shows the right state.
        if (!ReminderManager2.hasReminder(mContext, Integer.valueOf(liveItem.fileId))) {
            btn_startAlert.setText(getResources().getString(R.string.live_start_alert));
        } else {
            btn_startAlert.setText(getResources().getString(R.string.live_started_alert));
        }

        // Requests the tipper list now; the result arrives in getArticalPayUserListView.
        payPresenter = new PayPresenter(this);
        payPresenter.getPayUserList(liveItem.fileId, "" + payType);//获取赞赏用户
    }

    private LivingPagerAdapter pagerAdapter;

    // Page order is fixed: index 0 is the live feed and index 1 is the comment list.
    // onPageSelected, onPageScrolled and the tab clicks all assume this order.
    private void initFragments() {
        livingFragment = new DetailLivingFragment();
        Bundle livingBundle = new Bundle();
        livingBundle.putSerializable("seeLiving", liveItem);
        livingBundle.putString("", liveItem.fileId);
        // These keys go into bundleArgs, not livingBundle, so they end up in the comment page's
        // arguments along with the keys added below.
        bundleArgs.putInt("newsid", Integer.valueOf(liveItem.linkID));
        bundleArgs.putInt("sourceType", 1);
        bundleArgs.putInt("articleType", 6);
        bundleArgs.putString("topic", liveItem.title);
        livingFragment.setArguments(livingBundle);
        fragments.add(livingFragment);

        // The comment page is set up with submit enabled, replies off, article type 6 and the
        // column name.
        commentFragment = new CommentListFragment();
        bundleArgs.putBoolean("showSubmitFrame", true);
        bundleArgs.putBoolean("canReply", false);
        bundleArgs.putInt("newsid", Integer.valueOf(liveItem.linkID));
        bundleArgs.putString("livingaid", liveItem.fileId);
        bundleArgs.putInt("sourceType", 1);
        bundleArgs.putInt("articleType", 6);
        bundleArgs.putString("topic", liveItem.title);
        bundleArgs.putString("columnFullName", columnFullName);
        // The comment page receives the whole launch bundle, including every extra the activity
        // was started with.
        commentFragment.setArguments(bundleArgs);
        fragments.add(commentFragment);
    }

    @Override
    @OnClick({R.id.see_list_item_detail_btn_living, R.id.see_list_item_detail_btn_discussing, R.id.see_list_item_detail_back
            , R.id.see_list_item_detail_comment, R.id.see_list_item_detail_share
            , R.id.fl_full_screen, R.id.layout_live_refresh, R.id.fl_live_play, R.id.img_live_desc_show, R.id.iv_back,
            R.id.see_list_item_detail_tv_pay, R.id.see_list_item_detail_lay_user, R.id.ll_live_order, R.id.layout_error})
    public void onClick(final View view) {
        // ButterKnife routes all the listed view ids here.
        switch (view.getId()) {
            case R.id.fl_live_play:
                togglePlayPause();
                break;
            case R.id.fl_full_screen:
                LogUtil.info("iv_full_screen", isFullScreen + "，isPortrait：" + isPortrait);
                // Full screen can be toggled only after the first video frame has rendered.
                if (!isRenderingStarted)
                    return;
                // Entering full screen hides the status strip, sets mode 2, resizes the container
                // to the whole screen, locks the orientation that matches the video and sets the
                // window full-screen flag.
                if (!isFullScreen) {       //处理全屏功能

                    rlLiveTopInfo.setVisibility(View.GONE);
                    isFullScreen = true;
                    // Metrics are read before the orientation changes, so they describe the
                    // current, usually portrait, screen.
                    DisplayMetrics currentDisplayMetrics = getWindowMetric();
                    float ratio;
                    // For a 1080x1920 screen, a tall video gets 1080/1920 = 0.5625 and a wide
                    // video gets 1920/1080 = 1.778. The wide case is inverted because the screen
                    // is about to rotate to landscape.
                    if (isPortrait)
                        ratio = ((float) currentDisplayMetrics.widthPixels) / currentDisplayMetrics.heightPixels;
                    else
                        ratio = ((float) currentDisplayMetrics.heightPixels) / currentDisplayMetrics.widthPixels;

                    iv_full_screen.setBackgroundResource(R.drawable.icon_live_nofull_screen);
                    plVideoTextureView.setDisplayAspectRatio( 2);
                    LogUtil.info("isFullScreen ", ratio + " " + currentDisplayMetrics.heightPixels + " " + currentDisplayMetrics.widthPixels);
                    // The height passed in is converted from pixels to dp.
                    rf_top_living.setRatio(ratio, DensityUtils.pxToDp(this, currentDisplayMetrics.heightPixels));
                    // 更改屏幕方向，进入全屏
                    setRequestedOrientation(this.isPortrait?ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);

                } else {
                    rlLiveTopInfo.setVisibility(View.VISIBLE);
                    isFullScreen = false;
                    iv_full_screen.setBackgroundResource(R.drawable.icon_live_full_screen);
                    // Leaving full screen mirrors the back-key path in onKeyDown. Both must stay
                    // in step, or the two exits would leave different layouts.
                    DisplayMetrics currentDisplayMetrics = getWindowMetric();
                    // 1.778 is 16:9, the normal ratio of the header, applied against the screen
                    // width in dp.
                    float ratio = 1.778f;
                    LogUtil.info("isFullScreen ", ratio + " " + currentDisplayMetrics.heightPixels + " " + currentDisplayMetrics.widthPixels);
                    rf_top_living.setRatio(ratio, DensityUtils.pxToDp(this, currentDisplayMetrics.widthPixels));
                    // Tall video gets its rotation reset and a black background so the bars on
                    // each side are dark.
                    if (isPortrait) {
                        plVideoTextureView.setDisplayOrientation(0);
                        plVideoTextureView.setBackgroundColor(mContext.getResources().getColor(R.color.black));
                    }
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    // Restores the mode that the size listener chose: 1 for tall video and 3 for
                    // wide video.
                    plVideoTextureView.setDisplayAspectRatio( this.isPortrait?1:3);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }

                break;
            case R.id.see_list_item_detail_btn_living: //切换到直播tab
                switchTab(seeListItemDetailBtnLiving, seeListItemDetailBtnDiscussing, 0);
                viewpagerDetailFragmentContent.setCurrentItem(0);
                // A repeat tap on the live tab scrolls the feed to the top.
                if (this.isLiveTabSelected) {
                    livingFragment.scrollToTop();
                }
                this.isLiveTabSelected = true;
                break;
            case R.id.see_list_item_detail_btn_discussing: //切换到讨论tab
                switchTab(seeListItemDetailBtnLiving, seeListItemDetailBtnDiscussing, 1);
                    viewpagerDetailFragmentContent.setCurrentItem(1);
                // A repeat tap on the discussion tab scrolls the comments to the top.
                if(!isLiveTabSelected){
                    commentFragment.scrollToTop();
                }
                isLiveTabSelected = false;
                break;
            case R.id.see_list_item_detail_back:
                finish();
                break;
            case R.id.see_list_item_detail_comment: //评论
                Intent intent = new Intent();
                // Commenting requires login. A logged-in account with uType above 0 and no mobile
                // number is sent to phone binding instead, but only when the isMustBingPhone
                // resource equals "1".
                if (readApp.isLogins) {
                    if ((getAccountInfo() != null) && (getAccountInfo().getuType() > 0)&&(StringUtils.isEmpty(getAccountInfo().getMobile()))
                            &&(getResources().getString(R.string.isMustBingPhone).equals("1"))) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isBingPhone", true);
                        bundle.putBoolean("isChangePhone", false);
                        intent.putExtras(bundle);
                        intent.setClass(this, NewRegisterActivity2.class);
                        startActivity(intent);
                        ToastUtils.show(this,getResources().getString(R.string.please_bing_phone_msg));
                    } else {
                        // Otherwise the comment input is prepared and the bottom-sheet dialog is
                        // opened.
                        showCommentComit(false);
                        mMyBottomSheetDialog.showDialog();
                    }
                } else {
                    intent.setClass(this, NewLoginActivity.class);
                    startActivity(intent);
                    ToastUtils.show(mContext,mContext.getResources().getString(R.string.please_login));
                }
                break;
            case R.id.see_list_item_detail_share: //分享
                shareShow();
                break;

                case R.id.ll_live_order:
                // Passes the current order flag; the page updates the label back through
                // updateLiveOrderInfo.
                this.livingFragment.changeOrder(isDesc);
                break;
            case R.id.see_list_item_detail_tv_pay:  //支付按钮
                // Tipping requires login; logged-out users go to the login screen with the
                // isdetail and isRedirectLogin flags set.
                if (readApp.isLogins) {
                    showPayDialog();
                }
                else {
                    Intent loginIntent = new Intent(mContext, NewLoginActivity.class);
                    Bundle bundle1 = new Bundle();
                    bundle1.putBoolean("isdetail", true);
                    bundle1.putBoolean("isRedirectLogin", true);
                    loginIntent.putExtras(bundle1);
                    startActivity(loginIntent);
                    ToastUtils.show(mContext,mContext.getResources().getString(R.string.please_login));
                }
                break;
            case R.id.see_list_item_detail_lay_user:  //打赏列表
                showCommentDialog();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.layout_live_refresh:
                LogUtil.debug(TAG, TAG + ",live_refresh:111111");
                // Marking the refresh as manual lets the next event start playback even off Wi-Fi.
                isManualRefresh = true;
                loadingView.setVisibility(View.VISIBLE);
                // A disabled stream needs fresh data, so isStreamStarted is cleared and the page
                // reloads, and the next event decides what to play. Otherwise the page reloads and
                // the same URL is retried through reconnectStream.
                if (isStreamDisabled == true) { //直播流已停用，重新请求数据
                    if (livingFragment != null) {
                        layoutLiveRefresh.setVisibility(View.GONE);
                        isStreamStarted = false;
                        livingFragment.onRefresh();
                    }
                    
                } else {
                    livingFragment.onRefresh();
                    layoutLiveRefresh.setVisibility(View.GONE);
                    reconnectStream();
                }

                break;
            case R.id.img_live_desc_show:
                // Visible text is faded out; the fade's end listener finishes hiding it.
                // DetailLivingFragment.isDescriptionHidden is shared with the page so later events
                // do not reopen text the user closed.
                if (tvLiveDescription.getVisibility() == View.VISIBLE) {
                    isClickShowLiveDes = false;
                    tvLiveDescription.clearAnimation();
                    tvLiveDescription.startAnimation(fadeOutAnimation);
                    tvLiveDescription.setText(liveDescription);
                    img_live_desc_show.setSelected(false);
                    DetailLivingFragment.isDescriptionHidden=true;
                } else if (tvLiveDescription.getVisibility() == View.GONE) {
                    // Hidden text is set and faded in. Visibility is tested against VISIBLE and
                    // GONE only, so an INVISIBLE view is left untouched.
                    DetailLivingFragment.isDescriptionHidden=false;
                    isClickShowLiveDes = true;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvLiveDescription.setText(liveDescription);
                            tvLiveDescription.clearAnimation();
                            tvLiveDescription.startAnimation(fadeInAnimation);
                            tvLiveDescription.setVisibility(View.VISIBLE);
                        }
                    });
                    img_live_desc_show.setSelected(true);

                }
                break;
            case R.id.layout_error: // 加载失败后点击重试
                LogUtil.debug(TAG, TAG + ",live_refresh:000000");
                // A retry from the error layout hides it, clears isStreamStarted and reloads the
                // page data, so the next event can start playback again.
                layoutError.setVisibility(View.GONE);
                if (livingFragment != null) {
                    layoutLiveRefresh.setVisibility(View.GONE);
                    isStreamStarted = false;
                    livingFragment.onRefresh();
                }
                break;
            default:
                break;
        }
    }

    private void togglePlayPause() {

        // Pausing sets playbackActive and starts one progress loop, so the time labels and bar
        // reflect the paused position.
        if (plVideoTextureView.isPlaying()) {
            plVideoTextureView.pause();
            iv_live_play.setBackgroundResource(R.drawable.icon_live_play);
            playbackActive = true;
            updateProgress();
            playbackHandler.sendEmptyMessage(MSG_PLAYBACK_UPDATE_PROGRESS);
        } else {
            // Resuming restarts the 5-second auto-hide before starting playback again.
            setControlsAutoHide(true,5);
            plVideoTextureView.start();
            iv_live_play.setBackgroundResource(R.drawable.icon_live_pause);
            playbackActive = true;
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The order toggle applies only to the live feed, so it is shown while page 0 is in view
        // and hidden otherwise.
        llLiveOrder.setVisibility((position == 0) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the tab highlight in sync when the user swipes; it does the same work as switchTab
        // with tag 0 or 1.
        if (position == 0) {
            seeListItemDetailBtnLiving.setSelected(true);
            seeListItemDetailBtnDiscussing.setSelected(false);
            seeListItemDetailBtnLiving.setBackgroundResource(R.drawable.shape_rectangle_bottom);
            seeListItemDetailBtnDiscussing.setBackgroundResource(R.drawable.md_transparent);
        } else if (position == 1) {
            seeListItemDetailBtnLiving.setSelected(false);
            seeListItemDetailBtnDiscussing.setSelected(true);
            seeListItemDetailBtnDiscussing.setBackgroundResource(R.drawable.shape_rectangle_bottom);
            seeListItemDetailBtnLiving.setBackgroundResource(R.drawable.md_transparent);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 记录浏览历史
     */
    private void recordViewHistory() {
        // Marks the item read only when the read-mark setting is enabled.
        if (ReadStatusHelper.isMarkReadEnabled(mContext)) {
            ReadStatusHelper.markNewsRead(mContext, Integer.valueOf(liveItem.fileId));
        }
    }

    /**
     * 滑块切换
     */
    private void switchTab(TextView tab1, TextView tab2, int tag) {
        // Tag 0 highlights tab1 and tag 1 highlights tab2; any other tag changes nothing.
        switch (tag) {
            case 0:
                tab1.setSelected(true);
                tab2.setSelected(false);

                tab1.setBackgroundResource(R.drawable.shape_rectangle_bottom);
                tab2.setBackgroundResource(R.drawable.md_transparent);
                break;
            case 1:
                tab1.setSelected(false);
                tab2.setSelected(true);
                tab2.setBackgroundResource(R.drawable.shape_rectangle_bottom);
                tab1.setBackgroundResource(R.drawable.md_transparent);
                break;
        }

    }

    // Serves the two fragments built in initFragments by index; the count is the size of the list.
    private class LivingPagerAdapter extends FragmentStatePagerAdapter {

        public LivingPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * 分享Dialog展示
     */
    public void shareShow() {
        // The share link is the base URL plus the live_detail path, fileId and the post_sid
        // resource, joined by an underscore.
        String shareUrl = AppConfig.getInstance().getBaseUrl() + "/live_detail?newsid=" + liveItem.fileId + "_" + getResources().getString(R.string.post_sid);
        ShareHelper.getInstance(LivingListItemDetailActivity.this).commitShareAnalysis(columnFullName, "" + liveItem.fileId, "0","3");
        // Analytics are posted before the share sheet opens. Null or empty content and image URL
        // from the page are replaced with empty strings.
        ShareHelper.getInstance(LivingListItemDetailActivity.this).share ( StringUtils.isEmpty ( livingFragment.getShareContent() ) ?"":livingFragment.getShareContent(),
                liveItem.title, "" ,
                StringUtils.isEmpty ( livingFragment.getShareImageUrl() ) ?"": livingFragment.getShareImageUrl() ,
                shareUrl,null);
    }

    @Override
    public void getArticalPayUserListView(PayCommentBean payCommentBean) {
        // The tipper strip is shown only for a successful, non-empty list, with the first tipper's
        // avatar. Null, empty or failed results hide the strip.
        if (payCommentBean != null) {
            if (payCommentBean.getList() != null && payCommentBean.getList().size() > 0 && payCommentBean.isSuccess()) {
                seeListItemDetailLayUser.setVisibility(View.VISIBLE);
                avatarUrl = payCommentBean.getList().get(0).getFaceUrl();
                Glide.with(mContext).load(avatarUrl).asBitmap().dontAnimate().placeholder(R.drawable.me_icon_head).diskCacheStrategy(DiskCacheStrategy.ALL).into(seeListItemDetailIvUser);
            } else {
                seeListItemDetailLayUser.setVisibility(View.GONE);
            }
        } else {
            seeListItemDetailLayUser.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key press counts; repeats from a held key fall through to super.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {

            // In rendered full screen, back exits full screen the same way the full-screen button
            // does and returns without calling super, so the screen stays open.
            if (isFullScreen && isRenderingStarted) {
                rlLiveTopInfo.setVisibility(View.VISIBLE);

                isFullScreen = false;
                iv_full_screen.setBackgroundResource(R.drawable.icon_live_full_screen);
                DisplayMetrics currentDisplayMetrics = getWindowMetric();
                float ratio = 1.778f;
                LogUtil.info("isFullScreen ", ratio + " " + currentDisplayMetrics.heightPixels + " " + currentDisplayMetrics.widthPixels);
                rf_top_living.setRatio(ratio, DensityUtils.pxToDp(this, currentDisplayMetrics.widthPixels));
                if (isPortrait) {
                    plVideoTextureView.setDisplayOrientation(0);
                    plVideoTextureView.setBackgroundColor(mContext.getResources().getColor(R.color.black));
                }
                this.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                plVideoTextureView.setDisplayAspectRatio( this.isPortrait?1:3);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

                return false;
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the progress loop, any pending retries and the auto-hide timer before releasing
        // the player, so no callback touches a stopped player.
        playbackHandler.removeMessages(MSG_PLAYBACK_UPDATE_PROGRESS);
        mainHandler.removeCallbacksAndMessages(null);
        if (timerSubscription != null) timerSubscription.unsubscribe();
        EventBus.getDefault().unregister(this);
        commitDataBackAnalysis(columnFullName, "" + liveItem.fileId);
        // isPortrait is reset because it is only set again when a new video reports its size.
        plVideoTextureView.stopPlayback();
        isPortrait = false;
    }

    /**
     * 根据直播数据刷新播放区域、直播状态和描述信息
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void setHeaderInfo(final LivingResponseEvent event) {
        // The header and the video container start hidden in initView and are revealed by the
        // first event.
        rf_top_living.setVisibility(View.VISIBLE);
        seeListItemDetailHeader.setVisibility(View.VISIBLE);
        LogUtil.info("setHeaderInfo", isClickShowLiveDes+" : "+event.toString());
        //如果是错误直播内容
        if (event == null || event.status == -1) {
            // Status -1 shows the error layout in place of the content.
            layoutError.setVisibility(View.VISIBLE);
            layoutLivingContent.setVisibility(View.GONE);
            return;
        } else {
            layoutError.setVisibility(View.GONE);
            layoutLivingContent.setVisibility(View.VISIBLE);
        }


        // Status 1 fades the description out if the user had it open and stops here, leaving the
        // rest of the header as it was.
        if (event !=null && event.status == 1) {  //直播已经结束
            if (isClickShowLiveDes) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvLiveDescription.clearAnimation();
                        tvLiveDescription.startAnimation(fadeOutAnimation);
                        img_live_desc_show.setSelected(false);
                    }
                });
            }
            return;
        }
        else  if (event !=null && event.contentCount == 0) {

            // An event with no content yet shows the no-submission text in the description area
            // and stops.
            ivLiveHeader.setVisibility(View.VISIBLE);
            ivHeaderTop.setVisibility(View.GONE);
            tvLiveDescription.setVisibility(View.VISIBLE);
            layout_des.setVisibility(View.VISIBLE);
            tvLiveDescription.setText(getResources().getString(R.string.live_no_submit));
            return;
        }

        if (event != null ) {

            // The stream and cover URL are stored in fields for the refresh prompts and the player
            // error listener.
            liveStream = event.liveStream;
            coverImageUrl = event.coverUrl; //封面地址

            LivingResponse.MainEntity.ArticleInfo articleInfo = event.articleInfo;

            if (articleInfo != null) {

                // praiseStatus 1 shows the tip button and tipper strip and takes the room's amount
                // as the dialog's default.
                if (articleInfo.praiseStatus == 1) { //此直播间是支持点赞与打赏的
                    seeListItemDetailTvPay.setVisibility(View.VISIBLE);
                    seeListItemDetailLayUser.setVisibility(View.VISIBLE);
                    payAmount = articleInfo.praiseAmount + "";
                } else {
                    seeListItemDetailTvPay.setVisibility(View.GONE);
                    seeListItemDetailLayUser.setVisibility(View.GONE);
                }
                viewCount = "" + articleInfo.countClick;
                liveStartTime = articleInfo.直播开始时间;
                // Fills the reminder time only if the listener was created without one.
                if (alarmClickHandler != null && alarmClickHandler.alarmDate == null) {
                    alarmClickHandler.setAlarmDate(liveStartTime);
                }
                liveEndTime = articleInfo.直播结束时间;


                if (tv_join_count != null && viewCount != null &&  viewCount.length() > 0 && !viewCount.equalsIgnoreCase("null")) {
                    tv_join_count.setText(String.format(getResources().getString(R.string.live_join_count), viewCount));
                }


                // All three dates are parsed at minute precision with the pattern yyyy-MM-dd
                // HH:mm. A missing start or end time, or the literal text "null", leaves that date
                // null.
                Date startDate = null;
                String compressStartTime = null;
                Date currentDate = null;
                Date endDate = null;
                String compressEndTime = null;
                if (liveStartTime != null && !liveStartTime.equalsIgnoreCase("null")) {
                    startDate = DateUtil.parse(liveStartTime, "yyyy-MM-dd HH:mm");
                    if (startDate != null) {
                        compressStartTime = compressDateTime(startDate);
                    }
                }

                currentDate = DateUtil.parse(DateUtil.getCurrentTime(), "yyyy-MM-dd HH:mm");

                if (liveEndTime != null && !liveEndTime.equalsIgnoreCase("null")) {
                    endDate = DateUtil.parse(liveEndTime, "yyyy-MM-dd HH:mm");
                    if (endDate != null) {
                        compressEndTime = compressDateTime(endDate);
                    }
                }

                rlLiveTopInfo.setVisibility(View.VISIBLE);

                // The status label is set only when both dates exist and the end is after the
                // start. For 10:00 to 12:00 at 11:00 it shows the going label. At exactly 10:00
                // the time is neither before nor after the start, so it falls to the generic
                // label.
                if (startDate != null && endDate != null && endDate.after(startDate)) {
                    if (currentDate.before(startDate)) {   //当前时间在开播时间之前
                        tvLiveTopInfoStatus.setText(ReaderApplication.getInstace().getResources().getString(R.string.live_prepare));
                    } else if (currentDate.after(startDate) && currentDate.before(endDate)) { //进行中
                        tvLiveTopInfoStatus.setText(ReaderApplication.getInstace().getResources().getString(R.string.live_going));
                    } else if (currentDate.after(endDate)) {
                        tvLiveTopInfoStatus.setText(ReaderApplication.getInstace().getResources().getString(R.string.live_gone));
                    } else {
                        tvLiveTopInfoStatus.setText(ReaderApplication.getInstace().getResources().getString(R.string.special_living));
                    }
                }

                //请求支付状态
                if (event.refreshPay) {
                    // An event flagged with refreshPay reloads the tipper list.
                    payPresenter.getPayUserList(liveItem.fileId, "" + payType);//获取赞赏用户
                }

                // Builds "start ~ end" from the compressed times, leaving out the end when it is
                // missing.
                if (tv_start_time != null && compressStartTime != null && compressStartTime.length() > 0 && !compressStartTime.equalsIgnoreCase("null")) {
                    String alertText = String.format(getResources().getString(R.string.live_alert_time), compressStartTime);
                    if ((compressEndTime != null) && (!compressEndTime.equalsIgnoreCase("null"))) {
                        alertText = alertText + " ~ " + compressEndTime;
                    }
                    tv_start_time.setText(alertText);
                }

                if (tv_live_title != null) {
                    tv_live_title.setText(articleInfo.title);
                    paySubject = articleInfo.title;
                }

            }

            // A null stream leaves the player hidden; the branch only picks between the countdown
            // layout and a description-only header.
            if (liveStream == null) { //直播流为null，代表该直播没有流或者直播已经停止。

                // Ratio 3.0 is a wide, short header that fits a cover image.
                if (rf_top_living != null)
                    rf_top_living.setRatioCusCode(3.0f);

                //没有流的情况下，先记录旧文本
                String oldLiveDescription = "";
                // The current text is captured before any change, so the code below can tell new
                // text apart from text already shown.
                if (tvLiveDescription != null && tvLiveDescription.getText() != null) {
                    oldLiveDescription = tvLiveDescription.getText().toString();
                }

                String headerImgUrl = event.coverUrl; //封面地址
                if (headerImgUrl != null && !headerImgUrl.equalsIgnoreCase("null")) {
                    if (mContext == null) {
                        mContext = this;
                    }
                    LogUtil.debug(TAG, TAG + "-headerImgUrl-" + event.coverUrl);
                    // GIF covers are loaded as animated GIFs, and other covers as static images;
                    // both are center-cropped with a fallback image.
                    if (headerImgUrl.endsWith(".gif") || headerImgUrl.endsWith(".GIF")) {
                        Glide.with(mContext).load(headerImgUrl)
                                .asGif().centerCrop()
                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .error(R.drawable.new_list_nomal_item_image_ad)
                                .into(ivLiveHeader);
                    } else {
                        Glide.with(mContext).load(headerImgUrl + "")
                                .centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .error(R.drawable.new_list_nomal_item_image_ad)
                                .into(ivLiveHeader);
                    }

                }


                Date currentTime = null;
                Date startTime = null;

                // Only the start time matters here; the current minute is compared with it.
                currentTime = DateUtil.parse(DateUtil.getCurrentTime(), "yyyy-MM-dd HH:mm");
                if (liveStartTime != null && liveStartTime.length() > 0) {
                    startTime = DateUtil.parse(liveStartTime, "yyyy-MM-dd HH:mm");
                }

                // 当前时间在开播之前
                if (startTime != null && currentTime.before(startTime)) {

                    // Before the start, the not-started area, the reminder button, the cover and
                    // the description are shown.
                    layout_live_notstart.setVisibility(View.VISIBLE);
                    btn_startAlert.setVisibility(View.VISIBLE);
                    plVideoTextureView.setVisibility(View.GONE);
                    liveDescription = event.description;

                    //如果直播描述不为空，展示
                    if (liveDescription != null && !liveDescription.equalsIgnoreCase("null")) {
                        if (tvLiveDescription != null && liveDescription.length() > 0) {
                            tvLiveDescription.startAnimation(fadeInAnimation);
                            tvLiveDescription.setVisibility(View.VISIBLE);
                            layout_des.setVisibility(View.VISIBLE);
                            img_live_desc_show.setSelected(true);
                            tvLiveDescription.setText(liveDescription);
                        }

                    }
                    layout_live_video.setVisibility(View.VISIBLE);
                    ivLiveHeader.setVisibility(View.VISIBLE);
                    ivHeaderTop.setVisibility(View.VISIBLE);

                } else {
                    // After the start, or with no start time, the player stays hidden and the
                    // cover is always shown.
                    ivLiveHeader.setVisibility(View.VISIBLE);//恒显示
                    plVideoTextureView.setVisibility(View.GONE);
                    layout_live_notstart.setVisibility(View.GONE);
                    liveDescription = event.description;
                    // With no start time, the description is opened only if the user has not
                    // closed it and nothing was shown before. This keeps a repeated event from
                    // reopening or re-fading the text.
                    if (startTime == null) { // 如果开播时间为空直接显示描述（但是不隐藏已打开的描述）
                        if (!DetailLivingFragment.isDescriptionHidden &&
                                (oldLiveDescription == null || oldLiveDescription.length() <= 0)) {
                            layout_live_video.setVisibility(View.GONE);
                            if (liveDescription != null && !liveDescription.equalsIgnoreCase("null")) {
                                if (tvLiveDescription != null && liveDescription.length() > 0) {
                                    tvLiveDescription.startAnimation(fadeInAnimation);
                                    tvLiveDescription.setVisibility(View.VISIBLE);
                                    layout_des.setVisibility(View.VISIBLE);
                                    img_live_desc_show.setSelected(true);
                                    tvLiveDescription.setText(liveDescription);
                                }
                            }
                            ivLiveHeader.setVisibility(View.VISIBLE);
                        }
                    } else { // startTime不为空的情况下，跟据直播状态决定
                        ivLiveHeader.setVisibility(View.VISIBLE);
                        plVideoTextureView.setVisibility(View.GONE);
                        layout_live_notstart.setVisibility(View.GONE);

                        // With a start time, status 0 (started, no stream yet) may show a new
                        // description, and status 1 (ended) fades it out.
                        switch (event.status) {
                            case 0: //直播刚开始还没有流
                                layout_live_video.setVisibility(View.GONE);
                                //如果直播描述不为空，展示

                                if (liveDescription != null && !oldLiveDescription.equals(liveDescription)) {
                                    // The fade-in runs only when the description text differs from
                                    // the text captured before this event.
                                    if (!liveDescription.equalsIgnoreCase("null")) {
                                        tvLiveDescription.startAnimation(fadeInAnimation);
                                        tvLiveDescription.setVisibility(View.VISIBLE);
                                        layout_des.setVisibility(View.VISIBLE);
                                        img_live_desc_show.setSelected(true);
                                        tvLiveDescription.setText(liveDescription);
                                    }
                                }

                                //如果没有直播描述，收起描述
                                if (liveDescription == null || liveDescription.length() <= 0) {
                                    // An empty description is collapsed, but only if the user had
                                    // it open.
                                    if (isClickShowLiveDes) {
                                        tvLiveDescription.clearAnimation();
                                        tvLiveDescription.startAnimation(fadeOutAnimation);
                                        img_live_desc_show.setSelected(false);
                                    }
                                }

                                ivLiveHeader.setVisibility(View.VISIBLE);
                                break;
                            case 1: //直播结束了
                                if (isClickShowLiveDes) {
                                    tvLiveDescription.clearAnimation();
                                    tvLiveDescription.startAnimation(fadeOutAnimation);
                                    img_live_desc_show.setSelected(false);
                                }
                                break;
                            default:
                                break;
                        }
                    }

                }
            } else {// 直播流不为空

                if (plVideoTextureView != null) {
                    plVideoTextureView.setVisibility(View.VISIBLE);
                }

                // 1.778 is 16:9 for the video area.
                rf_top_living.setRatioCusCode(1.778f);
                //直播描述
                liveDescription = event.description;

                //如果直播描述不为空，展示
                if (liveDescription != null && !liveDescription.equalsIgnoreCase("null")) {
                    // The fade-in runs only when the text really changes, so a repeated event with
                    // the same description does not flicker.
                    if (tvLiveDescription != null && liveDescription.length() > 0 && tvLiveDescription.getText() != null && !liveDescription.equalsIgnoreCase(tvLiveDescription.getText().toString())) {
                        tvLiveDescription.startAnimation(fadeInAnimation);
                        tvLiveDescription.setVisibility(View.VISIBLE);
                        layout_des.setVisibility(View.VISIBLE);
                        tvLiveDescription.setText(liveDescription);
                    }

                }

                // Playback is set up once per stream; later events skip this block until a refresh
                // or retry clears isStreamStarted.
                if (!isStreamStarted) {
                    if (liveStream != null) {

                        // A disabled stream shows the paused prompt over a dimmed cover and stops.
                        // Its refresh tap then reloads the data instead of reconnecting.
                        if (liveStream.disabled) { //停止状态,不播放
                            loadingView.setVisibility(View.GONE);
                            btnRefreshStart.setVisibility(View.VISIBLE);
                            tvRefreshAlert.setText(getResources().getString(R.string.special_alert_pause));
                            btnRefreshStart.setText(getResources().getString(R.string.live_click_refresh));
                            layoutLiveRefresh.setVisibility(View.VISIBLE);
                            Glide.with(mContext).load(coverImageUrl + "").asBitmap().dontAnimate().into(imgRefreshBg);
                            imgRefreshBg.setAlpha(0.5f);
                            isStreamDisabled = true;
                            return;
                        }

                        //非wifi环境且用户未手动刷新，提示用户
                        if (!NetworkStateUtils.isWifi(LivingListItemDetailActivity.this) && !isManualRefresh) {
                            // Off Wi-Fi, and unless the user has already tapped refresh, playback
                            // waits behind a prompt over the dimmed cover.
                            loadingView.setVisibility(View.GONE);
                            btnRefreshStart.setVisibility(View.VISIBLE);
                            tvRefreshAlert.setText(getResources().getString(R.string.special_not_wifi));
                            layoutLiveRefresh.setVisibility(View.VISIBLE);
                            Glide.with(mContext).load(coverImageUrl + "").asBitmap().dontAnimate().into(imgRefreshBg);
                            imgRefreshBg.setAlpha(0.5f);
                            return;
                        }

                        //直播流正常，进行播放
                        layout_live_video.setVisibility(View.VISIBLE);
                        // Stored so the header tap and the lifecycle methods can tell playable
                        // statuses from 0 and 1.
                        playStatus = liveStream.playStatus;
                        // Statuses 0 and 1 have no playable stream, so the controls and timing are
                        // hidden and the not-started area is shown.
                        if (liveStream.playStatus == 0 || liveStream.playStatus == 1) {
                            layout_live_time.setVisibility(View.GONE);
                            media_controller.setVisibility(View.GONE);
                            layout_live_title.setVisibility(View.GONE);
                            layout_live_notstart.setVisibility(View.VISIBLE);
                            loadingView.setVisibility(View.GONE);
                        } else if (liveStream.playStatus == 2) {
                            loadingView.setVisibility(View.VISIBLE);
                            img_live_desc_show.setSelected(false);
                            tvLiveDescription.setVisibility(View.GONE);
                            mediacontroller_progress.setVisibility(View.GONE);
                            //直播进行中
                            streamUrl = liveStream.rtmpUrl;
                            //直播已经开始，显示直播区域参与人数
                            tv_live_joinnum.setVisibility(View.VISIBLE);
                            // The viewer count is shown on the video only when it is a non-empty
                            // value other than "null".
                            if (tv_live_joinnum != null && viewCount != null &&  viewCount.length() > 0 && !viewCount.equalsIgnoreCase("null")) {
                                tv_live_joinnum.setText(String.format(getResources().getString(R.string.live_join_count), viewCount));
                            }

                            layout_live_time.setVisibility(View.GONE);
                            layout_live_notstart.setVisibility(View.GONE);
                            media_controller.setVisibility(View.VISIBLE);
                            layout_live_title.setVisibility(View.VISIBLE);
                            // Playback starts only when rtmpUrl is non-empty. Otherwise
                            // isStreamStarted stays false, so a later event can try again.
                            if (streamUrl != null && streamUrl.length() > 0) {
                                iv_live_play.setBackgroundResource(R.drawable.icon_live_pause);
                                // The bar is disabled as well as hidden, so it cannot be dragged
                                // during live playback.
                                mediacontroller_progress.setEnabled(false);
                                plVideoTextureView.setVideoPath(streamUrl);
                                plVideoTextureView.start();
                                isStreamStarted = true;
                            }
                            setControlsAutoHide(true,5);

                        } else if (liveStream.playStatus == 3) {
                            // For status 3, the replay, the timing row and the controls are shown
                            // and playbackUrl is played.
                            loadingView.setVisibility(View.VISIBLE);

                            img_live_desc_show.setSelected(false);
                            tvLiveDescription.setVisibility(View.GONE);

                            //直播已经结束 已有回放地址
                            streamUrl = liveStream.playbackUrl;
                            layout_live_time.setVisibility(View.VISIBLE);
                            layout_live_notstart.setVisibility(View.GONE);
                            media_controller.setVisibility(View.VISIBLE);
                            layout_live_title.setVisibility(View.VISIBLE);
                            if (streamUrl != null && streamUrl.length() > 0) {
                                iv_live_play.setBackgroundResource(R.drawable.icon_live_pause);
                                plVideoTextureView.setVideoPath(streamUrl);
                                plVideoTextureView.start();
                                isStreamStarted = true;
                                // The replay starts the progress loop so the bar and time labels
                                // track playback.
                                playbackActive = true;
                                playbackHandler.sendEmptyMessage(MSG_PLAYBACK_UPDATE_PROGRESS);
                                updateProgress();
                            }
                            setControlsAutoHide(true,5);

                        }

                        LogUtil.info("liveVideoUrl", streamUrl);
                    }
                }

            }
        }
        // Only events that reach this point are removed; the early returns above leave the event
        // sticky, so it is delivered again the next time this subscriber registers.
        EventBus.getDefault().removeStickyEvent(event);
    }

    public void autoHideMediaController(int delayMillis) {

        Runnable hideControllerRunnable = new Runnable() {
            @Override
            public void run() {

            }
        };
        mainHandler.postDelayed(hideControllerRunnable, delayMillis);
    }

    // Holds the current auto-hide timer so a new call or onDestroy can cancel it.
    private Subscription timerSubscription;

    //倒计时结束后自动隐藏播放控制条
    public void setControlsAutoHide(boolean enable, final int seconds) {
        // Any previous countdown is cancelled first, so there is never more than one timer.
        if (timerSubscription != null) {
            timerSubscription.unsubscribe();
        }

        if (enable) {
            // interval emits its first tick at once, and take(seconds + 1) stops it after the tick
            // at second n. With seconds 5, it emits 5, 4, 3, 2, 1, 0 at t = 0 to 5 s and completes
            // at about 5 s. The emissions are observed on the main thread.
            timerSubscription = Observable.interval(0L, 1L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).map(new Func1<Long, Integer>() {
                @Override
                public Integer call(Long aLong) {
                    return seconds - aLong.intValue();
                }
            }).take(seconds + 1).subscribe(new rx.Subscriber() {
                @Override
                public void onCompleted() {
                    // The controls are hidden only if the video is still playing, so a paused
                    // video keeps them. The hidden flag is set in both cases.
                    if (plVideoTextureView.isPlaying()) {
                        media_controller.setVisibility(View.GONE);
                        layout_live_title.setVisibility(View.GONE);
                    }
                    isControlsHidden = true;
                }

                @Override
                public void onError(Throwable e) {
                }

                public void onTick(Integer time) {

                }

                @Override
                public void onNext(Object o) {
                    onTick((Integer) o);
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing applies only to playable statuses, so the not-started layouts never touch the
        // player.
        if ((playStatus !=0 && playStatus != 1)) {
            plVideoTextureView.pause();
            isPaused = true;
            LogUtil.info("mIsActivityPaused onPause", "" + isPaused);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resuming restarts playback only for playable statuses and clears isPaused so the
        // reconnect loop can run again.
        if ((playStatus !=0 && playStatus != 1))
        {
            isPaused = false;

            plVideoTextureView.start();
        }
    }


    // Read by mainHandler so connection retries do nothing while the screen is paused.
    private boolean isPaused = false;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    // Handles message 1, the reconnect retry. It runs on the main looper because it touches the
    // player.
    protected Handler mainHandler = new Handler((Looper.getMainLooper())) {
        @Override
        public void handleMessage(Message msg) {
            LogUtil.info("mIsActivityPaused", streamUrl + " : " + isPaused + " : " + !ConnectionUtils.isOnline() + " : " + !ConnectionUtils.isConnected(LivingListItemDetailActivity.this));
            switch (msg.what) {
                case 1:
                    // Retries only when the screen is not paused and the device is online;
                    // otherwise the message is dropped and the retry loop ends.
                    if (!isPaused && ConnectionUtils.isOnline()) {
                        // Still no connection means another 0.5 s retry through reconnectStream; a
                        // working connection reloads streamUrl and starts it.
                        if (!ConnectionUtils.isConnected(LivingListItemDetailActivity.this)) {
                            reconnectStream();
                        } else {
                            plVideoTextureView.setVideoPath(streamUrl);
                            plVideoTextureView.start();
                        }
                    }
                    break;
            }
        }
    };

    // Message id of the progress loop. It is removed before each restart so two loops never run
    // together.
    private static final int MSG_PLAYBACK_UPDATE_PROGRESS = 2;

    // Drives the progress loop on the thread that created this handler.
    @SuppressLint("HandlerLeak")
    private Handler playbackHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PLAYBACK_UPDATE_PROGRESS:
                    updateProgress();
                    // The loop keeps itself alive every 200 ms only while not seeking and
                    // playbackActive is set. Seeking, completion and onDestroy remove the pending
                    // message to stop it.
                    if (!isSeeking && playbackActive) {
                        msg = obtainMessage(MSG_PLAYBACK_UPDATE_PROGRESS);
                        sendMessageDelayed(msg, 200);
                    }
                    break;
                default:
                    break;
            }
        }
    };


    // Returns the current position in ms, or 0 when there is no player or a drag is in progress.
    private long updateProgress() {

        long position = 0;
        if (plVideoTextureView == null || isSeeking)
            return position;
        position = plVideoTextureView.getCurrentPosition();

        long duration = plVideoTextureView.getDuration();
        if (mediacontroller_progress != null) {
            // The bar's scale is the duration in ms. For a 60-minute replay, max is 3,600,000 and
            // the position is the progress.
            if (duration > 0) {
                LogUtil.info("setProgress", position / duration + " : " + position + " : " + duration);
                mediacontroller_progress.setMax((int) duration);
                mediacontroller_progress.setProgress((int) position);
            }
            int percent = plVideoTextureView.getBufferPercentage();
            // The secondary bar shows buffered data. Long arithmetic keeps percent times max from
            // overflowing int: 50% of 3,600,000 gives 1,800,000.
            mediacontroller_progress.setSecondaryProgress((int) ((long) percent * mediacontroller_progress.getMax() / 100));
        }

        // The duration label always comes from the latest poll.
        videoDuration = duration;

        if (tv_live_totalTime != null) {
            tv_live_totalTime.setText(formatDuration(videoDuration));
        }

        if (tv_live_startTime != null) {
            tv_live_startTime.setText(formatDuration(position));
        }

        return position;
    }

    // Splits milliseconds into hours, minutes and seconds: 3,725,000 ms is 3725 s, which gives 1
    // h, 2 min and 5 s.
    private static String formatDuration(long durationMs) {
        int MS_TO_S = 1000;
        int M_TO_S = 60;
        int H_TO_S = 3600;
        int durationS = (int) (durationMs / MS_TO_S);
        int durationSecs = durationS % M_TO_S;
        int durationMins = (durationS / M_TO_S) % M_TO_S;
        int durationHrs = durationS / H_TO_S;

        // The hour-bearing format is used only when hours exceed zero.
        return (durationHrs > 0) ?
                String.format(Locale.US, "", durationHrs, durationMins, durationSecs) :
                String.format(Locale.US, "", durationMins, durationSecs);
    }

    // Seeking is debounced: polling stops while dragging, only the last position within 200 ms is
    // sought, and polling resumes 1 s after release.
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        String newTime;
        long newPosition;
        Runnable seekRunnable;

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

            // Stops the progress loop so it cannot overwrite the position being dragged.
            isSeeking = true;
            playbackHandler.removeMessages(MSG_PLAYBACK_UPDATE_PROGRESS);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            // Changes made by updateProgress are ignored; only drags seek.
            if (!fromUser)
                return;
            newPosition = progress;
            newTime = formatDuration(newPosition);
            // Each change cancels the pending seek and schedules a new one, so a fast drag issues
            // a single seekTo for its final position. The label updates at once.
            playbackHandler.removeCallbacks(seekRunnable);
            seekRunnable = new Runnable() {
                @Override
                public void run() {
                    plVideoTextureView.seekTo(newPosition);
                }
            };
            playbackHandler.postDelayed(seekRunnable, 200);
            if (tv_live_startTime != null)
                tv_live_startTime.setText(newTime);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

            // Polling restarts after 1 s so the seek can settle before the bar is read again.
            playbackHandler.removeMessages(MSG_PLAYBACK_UPDATE_PROGRESS);
            isSeeking = false;

            playbackHandler.sendEmptyMessageDelayed(MSG_PLAYBACK_UPDATE_PROGRESS, 1000);
        }
    };
    private PLOnSeekCompleteListener seekCompleteListener = new PLOnSeekCompleteListener() {
        @Override
        public void onSeekComplete() {
        }
    };
    private PLOnBufferingUpdateListener bufferingListener = new PLOnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(int percent) {
            LogUtil.debug(TAG, TAG + ",Buffering-percent:" + percent);
        }
    };
    private PLOnCompletionListener completionListener = new PLOnCompletionListener() {
        @Override
        public void onCompletion() {
            // Playback end stops the progress loop, leaving the bar where it finished.
            if (playbackHandler != null)
                playbackHandler.removeMessages(MSG_PLAYBACK_UPDATE_PROGRESS);

        }
    };
    private PLOnErrorListener errorListener = new PLOnErrorListener() {
        @Override
        public boolean onError(int errorCode) {
            LogUtil.debug(TAG, TAG + ",live_refresh:222222，errorCode:" + errorCode + "，mp,isPlaying：" + plVideoTextureView.isPlaying() + ",isLooping:" + plVideoTextureView.isLooping());
            // The reload prompt, shown without a button over the dimmed cover, appears only when
            // the network is unavailable. Other errors change nothing on screen.
            if (!NetworkStateUtils.isNetworkAvailable(LivingListItemDetailActivity.this)) {
                loadingView.setVisibility(View.GONE);
                btnRefreshStart.setVisibility(View.GONE);
                tvRefreshAlert.setText(getResources().getString(R.string.special_alert_reload));
                layoutLiveRefresh.setVisibility(View.VISIBLE);
                Glide.with(getBaseApplication().getApplicationContext()).load(coverImageUrl + "").asBitmap().dontAnimate().into(imgRefreshBg);
                imgRefreshBg.setAlpha(0.5f);
            }
            // Returns true for every error code.
            return true;
        }
    };
    private PLOnVideoSizeChangedListener videoSizeListener = new PLOnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(int width, int height) {
            // A size with a zero dimension is ignored.
            if (width > 0 && height > 0) {
                float ratio = width * 1.0f / height;
                LogUtil.debug(TAG, TAG + "-mOnVideoSizeChangedListener,width:" + width + ",height:" + height + ",radio:" + ratio);
                // 720x1280 gives 0.5625, which is tall and uses mode 1. 1280x720 gives 1.78, which
                // is wide and uses mode 3.
                if (ratio <= 0.6) {
                    plVideoTextureView.setDisplayAspectRatio( 1);
                    isPortrait = true;
                }
                else {
                    plVideoTextureView.setDisplayAspectRatio( 3);
                    isPortrait = false;
                }

            }
        }
    };
    private PLOnInfoListener infoListener = new PLOnInfoListener() {
        @Override
        public void onInfo(int what, int extra) {
            LogUtil.debug(TAG, TAG + "-mOnInfoListener,what:" + what + ",extra:" + extra);
            switch (what) {
                // Code 3 marks the first rendered frame. It unlocks full screen and the back-key
                // exit path.
                case 3: // 视频开始渲染
                    isRenderingStarted = true;
                    LogUtil.debug(TAG, TAG + "MEDIA_INFO_VIDEO_RENDERING_START: " + extra);
                    break;
                default:
                    break;
            }


        }
    };

    // Returns "H:mm" for a start today or tomorrow, and otherwise the month followed by the day.
    // It uses the deprecated Date field getters.
    public static String compressDateTime(Date start) {

        String compressStartTime = "";

        // The current time is truncated to the minute by formatting and parsing it.
        Date currentDate = DateUtil.parse(DateUtil.getCurrentTime(), "yyyy-MM-dd HH:mm");

        int currentDay = currentDate.getDate();
        int startDay = start.getDate();

        if (currentDay == 0 && startDay == 0) {
            return compressStartTime;
        }


        // The day difference is computed only within the same year and month; any other start gets
        // -1 and the date form.
        int differDate = start.getYear() == currentDate.getYear() && start.getMonth() == currentDate.getMonth()
                ? startDay - currentDay : -1;
        // Today and tomorrow share the same format. Minutes are zero-padded but hours are not, so
        // 9:05 stays "9:05".
        if (differDate == 0) {
            if (start.getMinutes() < 10) {
                compressStartTime = start.getHours() + ":" + "0" + start.getMinutes();
            } else {
                compressStartTime = start.getHours() + ":" + start.getMinutes();
            }
        } else {
            if (differDate == 1) {
                if (start.getMinutes() < 10) {
                    compressStartTime = start.getHours() + ":" + "0" + start.getMinutes();
                } else {
                    compressStartTime = start.getHours() + ":" + start.getMinutes();
                }
            } else {
                // getMonth is zero-based, hence the +1. The day of month follows directly, so 7
                // March becomes "37".
                compressStartTime = (start.getMonth() + 1) + "" + start.getDate() + "";
            }
        }

        return compressStartTime;
    }

    // Toggles the start reminder for one item. It keeps the reminder list and the system alarm in
    // step.
    public class AlarmClickListener implements View.OnClickListener {

        public AlarmClickListener(TextView button, String startTime, String fileId, String title) {
            this.button = button;
            // The time is parsed at minute precision; a missing time leaves alarmDate null.
            this.alarmDate = DateUtil.parse(startTime, "yyyy-MM-dd HH:mm");
            this.fileId = fileId;
            this.title = title;
        }

        /**
         * Lets setHeaderInfo supply the start time after the button was created without one.
         */
        public void setAlarmDate(String startTime) {
            this.alarmDate = DateUtil.parse(startTime, "yyyy-MM-dd HH:mm");
        }

        String fileId;
        TextView button;
        public Date alarmDate;
        String title;

        @Override
        public void onClick(View view) {

            // Building the reminder parses fileId as an integer, so a non-numeric id throws here.
            ReminderBean reminder = new ReminderBean();
            reminder.setFileId(Integer.valueOf(fileId));
            reminder.setTitle(title);

            // With no start time, the tap only shows a toast.
            if (alarmDate != null) {
                {
                    reminder.setAlarm(alarmDate.getTime());

                    // No reminder yet means add one; an existing reminder means the tap cancels
                    // it.
                    if (!ReminderManager2.hasReminder(mContext, Integer.valueOf(fileId))) {
                        try {
                            // The alarm fires 120,000 ms before the start: for 20:00 it is set for
                            // 19:58.
                            ReminderManager2.setAlarm(mContext, reminder, alarmDate.getTime() - 2 * 60 * 1000); //开播前两分钟提醒
                        } catch (Exception ex) {
                            ToastUtils.show(mContext, getResources().getString(R.string.base_operator_fail));
                            return;
                        }
                        // The reminder is recorded and the label changed only after the alarm call
                        // succeeds; a failure shows a toast and returns early.
                        ReminderManager.getInstance().addReminder(reminder);
                        button.setText(getResources().getString(R.string.live_started_alert));
                        ToastUtils.show(mContext, getResources().getString(R.string.live_started_alert));
                    } else {
                        // Cancelling removes the reminder from the list and the system alarm.
                        ReminderManager.getInstance().removeReminder(reminder);
                        ReminderManager2.cancelAlarm(mContext, reminder);
                        button.setText(getResources().getString(R.string.live_start_alert));
                        ToastUtils.show(mContext, getResources().getString(R.string.special_cancle_alert));
                    }
                }
            } else {
                ToastUtils.show(mContext, getResources().getString(R.string.special_alert_start_no));
            }

        }
    }

    // Returns the metrics for the current orientation, so values differ before and after a
    // rotation.
    public DisplayMetrics getWindowMetric() {
        DisplayMetrics currentDisplayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(currentDisplayMetrics);
        return currentDisplayMetrics;
    }

    /**
     * DetailLivingFragment 布局中点击切换直播间正序时 ，
     * 当前Activity也需要更新对应的文案信息
     *
     * @param updateStatus
     */
    public void updateLiveOrderInfo(int updateStatus) {
        // Called by the live page, so a later tap passes the current order back to changeOrder.
        isDesc=updateStatus;
         if (isDesc==0){
             tvLiveOrder.setText("");
         }else {
             tvLiveOrder.setText("");
         }
    }


    // The amount dialog cannot be dismissed by tapping outside, and back presses are not consumed.
    // It closes through its close, cancel and confirm buttons.
    public void showPayDialog() {
        final MaterialDialog dialog = new MaterialDialog.Builder(mContext).customView(R.layout.home_pay_view2, false).cancelable(false).show();
        if (dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.md_transparent));

        View view = dialog.getCustomView();

        if (view != null) {

            final EditText text = ButterKnife.findById(view, R.id.pay_view_amount_tv);
            // The default amount is shown with two decimals, rounded half up: 0.66 stays "0.66"
            // and a praise amount of 5 becomes "5.00".
            Double formatAmount = Double.parseDouble(payAmount);
            text.setText(new BigDecimal(formatAmount).setScale(2, BigDecimal.ROUND_HALF_UP) + "");
            text.setFilters(new InputFilter[]{new InputFilter() {
                /*
                 * 金额输入限制：只能输入数字和小数点，最多两位小数，总长度不超过 10 位，金额不超过 10000
                 */
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    // Returning "" rejects the typed text. Returning dest.subSequence(dstart,
                    // dend) keeps the replaced span. Returning that span plus source accepts the
                    // input, which for a plain insertion is just source.
                    String str = source.toString();
                    String lastMoneyStr = dest.toString();
                    // Deletions have empty source and are passed through as "".
                    if (TextUtils.isEmpty(str)) {
                        return "";
                    }

                    // Only digits and dots may be typed.
                    amountPattern = Pattern.compile("([0-9]|\\.)*");
                    Matcher m = amountPattern.matcher(source);
                    // With a dot already present, a second dot is refused. The value is checked as
                    // if the text were appended at the end, and at most two decimals are allowed
                    // after the dot.
                    if (lastMoneyStr.contains(".")) {  //已经输入过(.)
                        if (!m.matches()) {
                            return "";
                        } else {
                            if (".".equals(source)) {
                                return "";
                            }
                            // "9999.9" plus "9" gives 9999.99, which is accepted; a sum above
                            // 10000 is refused.
                            if (Double.parseDouble(lastMoneyStr+str) > 10000) { //总共不能超过10000
                                return dest.subSequence(dstart, dend);
                            }
                            // The distance from the dot to the edit point; input more than 10
                            // places past it is refused.
                            int i = dend - (lastMoneyStr.indexOf("."));
                            if ((dest.toString() != null) && (dest.toString().length() > 0) && dest.toString().contains(".")) {
                                String[] strings = dest.toString().split("\\.");
                                // An edit before the dot is checked by splicing the digit into the
                                // integer part; the result must stay within 10000.
                                if ((dstart <= dest.toString().indexOf("."))){
                                    if((dend>0) &&Double.parseDouble(strings[0].substring(0,dend-1)+str+strings[0].substring(dend-1,strings[0].length()))>10000){
                                        return "";
                                    }
                                } else {
                                    // After the dot, "12.34" plus "5" is refused because two
                                    // decimals are already present.
                                    if (((strings.length > 1) && strings[strings.length - 1].length() >= 2)) {
                                        return "";
                                    }
                                }
                            }

                            if (i > 10) {
                                return dest.subSequence(dstart, dend);
                            }
                        }
                    } else {
                        // A leading dot typed into an empty field becomes "0.".
                        if (source.equals(".") && dest.toString().length() == 0) {
                            return "0.";
                        }

                        if ((dest.toString() != null) && (dest.toString().length() > 0) && Double.parseDouble(dest.toString()) > 10000) {
                            return "";
                        }
                        String[] strings = dest.toString().split("\\.");
                        if ((dstart <= dest.toString().indexOf("."))) {
                            if ((dest.toString() != null) && (dest.toString().length() > 0) && Double.parseDouble(dest.toString()) > 10000) {
                                return dest.subSequence(dstart, dend);
                            }
                        } else {
                            if (((strings.length > 1) && strings[strings.length - 1].length() >= 2)) {
                                return "";
                            }

                            // A dot is refused when more than two digits would follow it. In
                            // "12345", a dot typed at position 2 would leave 3 digits after it.
                            if (source.equals(".") && ((dest.toString().length() - dstart) > 2)) {
                                return "";
                            }
                        }
                    }

                    // The final checks allow at most 10 characters and a value of at most 10000.
                    // "12.3" plus "4" passes both and is accepted.
                    if (((lastMoneyStr + str).length() > 10)) { // 总长度不能超过10位
                        return dest.subSequence(dstart, dend);
                    } else if (Double.parseDouble(lastMoneyStr + str) > 10000) {
                        return dest.subSequence(dstart, dend);
                    }

                    // Accepts the input, which for an insertion is the typed text itself.
                    return dest.subSequence(dstart, dend) + str;
                }
            }});
            ImageView closeView = ButterKnife.findById(view, R.id.pay_view_close_iv);
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            TextView sureView = ButterKnife.findById(view, R.id.pay_view_sure_tv);
            sureView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The confirmed amount replaces the field that startPay reads.
                    payAmount = text.getText().toString().trim();
                    if (!StringUtils.isEmpty(payAmount)) {
                        // Commas are stripped by splitting on them and joining the pieces, so
                        // "1,000" becomes "1000".
                        if (payAmount.contains(",")) {
                            payAmount.replaceAll("\\,", "");
                            String[] cc = payAmount.split("\\,");
                            String totalPayAmount = "";
                            for (String c : cc) {
                                totalPayAmount += c;
                            }
                            payAmount = totalPayAmount;
                        }
                        // Zero or less shows a tip. Amounts from above 0 up to 9999.99 close the
                        // dialog and continue. Larger values do nothing, so the dialog stays open.
                        double fengAmount = Double.valueOf(payAmount);
                        if (fengAmount <= 0) {
                            TipDialogUtils.show(mContext,
                                    mContext.getResources().getString(R.string.pay_no_amount_tip));
                        } else if (fengAmount > 0 && fengAmount <= 9999.99) {
                            dialog.dismiss();
                            // Payment needs account info; without it the user is sent to login.
                            if (getAccountInfo() != null)
                                startPay();
                            else {
                                Intent loginIntent = new Intent(mContext, NewLoginActivity.class);
                                Bundle bundle1 = new Bundle();
                                bundle1.putBoolean("isdetail", true);
                                bundle1.putBoolean("isRedirectLogin", true);
                                loginIntent.putExtras(bundle1);
                                startActivity(loginIntent);
                                ToastUtils.show(mContext,
                                        mContext.getResources().getString(R.string.please_login));
                            }
                        }

                    } else {
                        TipDialogUtils.show(mContext,
                                mContext.getResources().getString(R.string.pay_no_amount_tip));
                    }
                }
            });

            TextView cancelTextVeiw = ButterKnife.findById(view, R.id.pay_view_cancel_tv);
            cancelTextVeiw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

        }
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
                        && (event.getRepeatCount() == 0)) {
                    return false;
                }

                return false;
            }
        });

    }

    //调用Ping++
    private void startPay() {
        // Converts yuan to cents: 12.34 becomes 1234. Math.round absorbs float error, so 0.29
        // times 100, which is 28.999998, rounds to 29.
        int amountInt = Math.round(Float.parseFloat(payAmount) * 100);
        LogUtil.info("=====", "amountInt==" + amountInt);
        // The channel list comes from the cached config JSON as a comma-separated string. A
        // missing or empty value ends with the no-channel toast and no payment.
        String cacheConfigJson = mCache.getAsString("cache_config");
        String payChannel = null;
        if ((cacheConfigJson != null) && (!"null".equalsIgnoreCase(cacheConfigJson)) && (cacheConfigJson.length() > 0)) {
            ConfigResponse configResponse = ConfigResponse.objectFromData(cacheConfigJson);
            if (configResponse != null) {
                payChannel = configResponse.getPayChannel();
            }
        }
        LogUtil.info("=====", "paycannel==" + payChannel);
        String[] payChannels = null;
        if (!StringUtils.isEmpty(payChannel)) {
            payChannels = payChannel.split(",");

            String[] cuPayChannels = new String[payChannels.length];
            for (int i = 0; i < payChannels.length; i++) {
                cuPayChannels[i] = payChannels[i];
            }
            // Only the configured channels are offered in the payment sheet.
            PingppOne.enableChannels(cuPayChannels);

            LogUtil.info("", "paycannel==" + payChannel);

            PingppOne.CONTENT_TYPE = "application/json";

            PingppLog.DEBUG = false;

            SimpleDateFormat format = new SimpleDateFormat("");
            String orderNo = format.format(new Date());

            JSONObject json = new JSONObject();
            JSONObject extrasJson = new JSONObject();  //自定义字段
            String signString = null;
            try {
                // The signature covers post_sid, the user id and fileId joined together. A
                // GeneralSecurityException leaves it null, and the order is still sent.
                signString = SignUtil.sign(signKey, ReaderApplication.getInstace().getResources().getString(R.string.post_sid) + getAccountInfo().getUid() + liveItem.fileId);
            } catch (GeneralSecurityException e) {
                e.printStackTrace();
            }
            try {
                extrasJson.put("", ReaderApplication.getInstace().getResources().getString(R.string.post_sid));
                extrasJson.put("uid", (getAccountInfo() != null) ? getAccountInfo().getUid() : 0);
                extrasJson.put("articalID", liveItem.fileId);
                extrasJson.put("paySubject", paySubject);
                extrasJson.put("articalType", "6");
                extrasJson.put("payBody", "");
                extrasJson.put("sign", signString);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                // The order JSON carries the order number, the amount in cents and custom_params
                // with the signature and article fields (type 6).
                json.put("order_no", orderNo);
                json.put("amount", amountInt);
                json.put("custom_params", extrasJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // PingppOne shows the channel picker, creates the charge at getPayUrl and reports the
            // outcome to the handler.
            PingppOne.showPaymentChannels(this, json.toString(), getPayUrl(), new PaymentHandler() {
                @Override
                public void handlePaymentResult(Intent data) {
                    if (data != null) {
                        int code = data.getExtras().getInt("code");
                        String result = data.getExtras().getString("result");
                        // Code 1 opens the success dialog; code 0 and any other code only show a
                        // toast.
                        if (code == 1) {
                            showPaySucessDialog();
                        } else if (code == 0) {
                            ToastUtils.show(mContext,"");
                        } else {
                            ToastUtils.show(mContext, "");
                        }
                        Log.i("====PingppOne====", "PingppOne,code:" + code + ",result:" + result);
                    }
                }
            });
        } else {
            ToastUtils.show(mContext, "没有支付渠道，请联系运营人员");
        }
    }

    // Builds the payment-creation endpoint by removing the api/ segment from the base address and
    // appending payApi/createPayment.
    private static String getPayUrl() {
        String url = "https://h5.news-platform.example/api/".replace("api/", "") + "payApi/createPayment";
        LogUtil.info("=====createPayment=====", url);
        return url;
    }

    public void showPaySucessDialog() {
        // Both buttons close the dialog and reload the tipper list so the new tip shows in the
        // header strip.
        final MaterialDialog dialog = new MaterialDialog.Builder(mContext).customView(R.layout.home_pay_sucess_view, false).cancelable(false).show();
        if (dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.md_transparent));

        View view = dialog.getCustomView();

        if (view != null) {
            TextView sureTextVeiw = ButterKnife.findById(view, R.id.pay_sucess_view_show_tv);
            sureTextVeiw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //请求支付状态
                    payPresenter.getPayUserList(liveItem.fileId, "" + payType);//获取赞赏用户
                    // The view button also opens the user's own tip records.
                    dialog.dismiss();
                    startActivity(new Intent(LivingListItemDetailActivity.this, MyPayCommentActivityK.class));
                }
            });

            TextView cancelTextVeiw = ButterKnife.findById(view, R.id.pay_sucess_view_cancel_tv);
            cancelTextVeiw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //请求支付状态
                    payPresenter.getPayUserList(liveItem.fileId, "" + payType);//获取赞赏用户
                    dialog.dismiss();
                }
            });
        }
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
                        && (event.getRepeatCount() == 0)) {
                    return false;
                }

                return false;
            }
        });

    }

    private void showCommentDialog() {
        isCommentPopupShown = false;
        Display display = getWindowManager().getDefaultDisplay();
        // The tipper sheet opens at half the display height, in tipper-list mode for this fileId.
        int peekHeight = display.getHeight() / 2;
        CommentDialog.CommentDialogBuilder commentDialogBuilder = new CommentDialog.CommentDialogBuilder(this, liveItem.fileId, peekHeight);
        commentDialogBuilder.setPayUserMode(true);
        commentDialogBuilder.show();
    }

}
