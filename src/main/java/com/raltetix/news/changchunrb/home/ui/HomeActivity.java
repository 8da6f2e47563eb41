/*
 * Runs the app's home screen. It loads the column list, builds a bottom tab bar from it, and for
 * each tab shows a fragment chosen by the column's columnStyle, caching one fragment per column ID
 * in per-style maps and hiding the rest within one transaction. It also rebuilds the toolbar
 * variant picked by resource flags, toggles toolbar icons as columns change, animates the
 * custom-column panel and routes back presses to visible web fragments before a two-press exit. At
 * start it turns push, launch-ad and deep-link extras into detail screens, and it listens on
 * EventBus for account, score, login and title events. currentIndex, currentColumn,
 * ColumnRepository's shared column list (which may gain an inserted user-center tab) and the
 * fragment maps keyed by column ID string are shared by most methods.
 */
package com.raltetix.news.changchunrb.home.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.raltetix.news.changchunrb.R;
import com.raltetix.news.changchunrb.ReaderApplication;
import com.raltetix.news.changchunrb.core.AppConfig;
import com.raltetix.news.changchunrb.core.ShareHelper;
import com.raltetix.news.changchunrb.askbarPlus.ui.AskBarPlusColumnListFragment;
import com.raltetix.news.changchunrb.askbarPlus.ui.AskBarPlusDetailActivity;
import com.raltetix.news.changchunrb.base.BaseActivity;
import com.raltetix.news.changchunrb.bean.NewColumn;
import com.raltetix.news.changchunrb.bean.NewColumnConverter;
import com.raltetix.news.changchunrb.common.AnalyticsTracker;
import com.raltetix.news.changchunrb.common.ColumnRepository;
import com.raltetix.news.changchunrb.common.ScoreManager;
import com.raltetix.news.changchunrb.common.SessionState;
import com.raltetix.news.changchunrb.digital.callback.RequestCallback;
import com.raltetix.news.changchunrb.digital.epaper.ui.EpaperFragment;
import com.raltetix.news.changchunrb.digital.util.ClickGuard;
import com.raltetix.news.changchunrb.home.column.HomeWxPresenter;
import com.raltetix.news.changchunrb.home.downTemplate.DownTemplateService;
import com.raltetix.news.changchunrb.home.model.HomeWxResponse;
import com.raltetix.news.changchunrb.home.ui.adapter.AboveColumnAdapter;
import com.raltetix.news.changchunrb.home.ui.adapter.UnderColumnAdapter;
import com.raltetix.news.changchunrb.home.ui.newsFragments.NewsColumnListFragment;
import com.raltetix.news.changchunrb.home.ui.newsFragments.NewsViewPagerFragment;
import com.raltetix.news.changchunrb.home.ui.political.HomePoliticalFragment;
import com.raltetix.news.changchunrb.home.ui.service.HomeServiceClassifyFragmentK;
import com.raltetix.news.changchunrb.home.ui.service.HomeServiceFragment;
import com.raltetix.news.changchunrb.home.ui.service.HomeServiceWebViewActivity;
import com.raltetix.news.changchunrb.home.view.HomeView;
import com.raltetix.news.changchunrb.jifenMall.CreditActivity;
import com.raltetix.news.changchunrb.jifenMall.JifenMallListener;
import com.raltetix.news.changchunrb.jifenMall.JifenMallUrlLoader;
import com.raltetix.news.changchunrb.memberCenter.beans.Account;
import com.raltetix.news.changchunrb.memberCenter.ui.NewLoginActivity;
import com.raltetix.news.changchunrb.newsdetail.ImageViewActivity;
import com.raltetix.news.changchunrb.newsdetail.LinkAndAdvDetailService;
import com.raltetix.news.changchunrb.newsdetail.LinkWebViewActivity;
import com.raltetix.news.changchunrb.newsdetail.LivingListItemDetailActivity;
import com.raltetix.news.changchunrb.newsdetail.LivingPicListItemDetailActivity;
import com.raltetix.news.changchunrb.newsdetail.NewsAgentDetailActivity;
import com.raltetix.news.changchunrb.newsdetail.NewsDetailService;
import com.raltetix.news.changchunrb.newsdetail.NewsSpecialActivity;
import com.raltetix.news.changchunrb.newsdetail.bean.SeeLiving;
import com.raltetix.news.changchunrb.search.ui.SearchNewsActivity;
import com.raltetix.news.changchunrb.subscribe.ui.SubListFragmentK;
import com.raltetix.news.changchunrb.topicPlus.ui.TopicDetailActivity;
import com.raltetix.news.changchunrb.topicPlus.ui.TopicPlusColumnDetailFragment;
import com.raltetix.news.changchunrb.topicPlus.ui.TopicPlusColumnListFragment;
import com.raltetix.news.changchunrb.util.ImageTintUtil;
import com.raltetix.news.changchunrb.util.LogUtil;
import com.raltetix.news.changchunrb.util.MagicWindowRouter;
import com.raltetix.news.changchunrb.util.StatusBarUtil;
import com.raltetix.news.changchunrb.util.StringUtils;
import com.raltetix.news.changchunrb.util.ToastUtils;
import com.raltetix.news.changchunrb.view.CustomGridView;
import com.raltetix.news.changchunrb.view.DragGridView;
import com.raltetix.news.changchunrb.welcome.beans.ColumnsResponse;
import com.raltetix.news.changchunrb.welcome.beans.ConfigResponse;
import com.raltetix.news.changchunrb.welcome.request.ColumnRequest;
import com.raltetix.news.changchunrb.widget.TypefaceTextView;
import com.raltetix.news.changchunrb.widget.niceTabLayoutVp.NiceTabLayout;
import com.raltetix.news.changchunrb.widget.tabSlideLayout.TabSlideLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.stonesun.android.MAgent;
import com.stonesun.newssdk.NewsAgent;
import com.stonesun.newssdk.fragment.NewsAFragment;
import com.tencent.smtt.sdk.WebView;
import com.zxinsight.Session;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener for the toolbar and bound views, HomeView to receive
 * getWxActivityData, JifenMallListener to receive getHomeMallUrl, and DragGridView's listener for
 * taps in the custom-column grid; the drawer callback onNavigationDrawerItemSelected has an empty
 * body. Every column fragment it creates is held in the maps below under the column ID as a
 * decimal string, and every show, hide or lookup goes through those keys.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener, HomeView, NavigationDrawerFragment.NavigationDrawerCallbacks, JifenMallListener, DragGridView.DragGridViewItemClickListener {
    /*是否由魔窗链接进入*/
    public static boolean isMagicWindowCome = false;
    /**
     * Bound only in initHeaderUI's left-logo branch, which needs the header toolbar with
     * home_nomal_toolbar_search "2"; other layouts leave it at its last value, which is null until
     * that branch first runs.
     */
    ImageView logoLeftSearchIcon;
    /**
     * Shown by the column request's onStart and hidden again when that request succeeds, returns
     * no usable columns, or fails.
     */
    @Bind(R.id.content_init_progressbar)
    MaterialProgressBar contentInitProgressbar;
    @Bind(R.id.layout_error)
    LinearLayout layoutError;
    /**
     * Bound to R.id.container, the same view every column fragment is added to in
     * switchColumnFragment; loadAllColumns swaps its visibility with layoutError.
     */
    @Bind(R.id.container)
    FrameLayout layoutContainer;
    /**
     * initHeaderUI empties this container and adds a freshly inflated toolbar on each call;
     * updateBottomTabs hides the whole container for the "读报" and "个人中心" styles and shows it for
     * the others.
     */
    @Bind(R.id.layout_toolbar_container)
    LinearLayout layout_toolbar_container;

    /*自定义栏目*/
    @Bind(R.id.ll_column_custmer)
    public View popViewSubScribe;
    /**
     * Item taps in this grid arrive in OnDragGridViewItemClick, which setupViews registers as its
     * listener.
     */
    @Bind(R.id.custom_gridview_above)
    public DragGridView customGridviewAbove;
    @Bind(R.id.custom_gridview_under)
    public CustomGridView customGridviewUnder;
    @Bind(R.id.tv_column_complete)
    public TextView tvColumnComplete;

    public AboveColumnAdapter aboveAdapter;
    public UnderColumnAdapter underColumnAdapter;
    /**
     * Set each time a "个人中心" fragment is created in switchColumnFragment, so it refers to the most
     * recent one; the same instance is also stored in userCenterFragments.
     */
    public HomeUserCenterFragmentK userCenterFragmentK;

    /**
     * Assigned in setupViews; switchColumnFragment starts every transaction with it, so no column
     * can be opened before setupViews has run.
     */
    private FragmentManager fragmentManager;
    /**
     * Looked up from the layout in setupViews and set up with the toolbar initHeaderUI built;
     * onKeyDown, onClick and the EventBus handlers call it without a null check.
     */
    public NavigationDrawerFragment mNavigationDrawerFragment;
    /**
     * Held from readIntentExtras, which dereferences it, so the launching intent must carry
     * extras.
     */
    private Bundle extras;
    /*再按一次退出标示*/
    private boolean isExit = false;
    /**
     * Set from extras in readIntentExtras; initData clears each flag only after it has built and
     * started the matching detail screen, so a flag stays true when no intent could be built.
     */
    private boolean fromPush = false, hasAdContent = false;
    /**
     * JSON text from the push extra, parsed by buildPushIntent; read only when fromPush is true.
     */
    private String pushData;
    /**
     * Launch ad passed as a serializable extra; buildAdIntent reads its type, title, ID, image and
     * content URL.
     */
    private ConfigResponse.AdvEntity adContent;
    /**
     * Created and initialised in initData; getMalllUrlInfo asks it for the mall URL, and the
     * answer comes back through getHomeMallUrl.
     */
    private JifenMallUrlLoader mallUrlLoader;
    /**
     * Web view handed over by CreditActivity's onLoginClick callback while the user is logged out;
     * the StringEvent2 handler later loads the post-login URL into it.
     */
    private WebView creditWebView;
    /**
     * Left navigation area of the current toolbar; hidden when ucTabShow is "1", the same value
     * that makes initBottomUserTab add a user tab to the bottom bar, and forced visible when the
     * custom-column button is tapped.
     */
    RelativeLayout navigationLayout;
    /**
     * Its drawable switches between the menu icon and a back arrow in
     * setCustomColumnLayoutHideShow; setYouZanWebViewBack swaps its visibility with backIcon.
     */
    ImageView menuIcon;
    /*有赞页面返回按钮*/
    ImageView backIcon;
    /**
     * Set to GONE by every setToolBarShowContent call; the "积分商城" branch of switchColumnFragment
     * then sets it to GONE or INVISIBLE depending on ucTabShow.
     */
    ImageView menuGoneIcon;
    /**
     * Found only in the header toolbar layout, so it stays null until that layout is first
     * inflated and then keeps pointing at that inflation; every use checks it for null.
     */
    ImageView niceTabIcon;
    /**
     * Points to the header's nice-tab search icon or the normal toolbar's left search icon,
     * whichever layout initHeaderUI inflated last; both IDs open search in onClick.
     */
    ImageView searchIcon;

    /**
     * Present only in the header toolbar layout; most callers check it for null, and the one
     * caller of setTopHomeToorbarCustomizeHeadHideShow does so before calling.
     */
    View customizeHeadView;
    /**
     * Both toolbar layouts contain R.id.img_news_home_search; its visibility depends on the
     * isShowSearchIcon and home_nomal_toolbar_search strings and, in some paths, on whether the
     * first tab is current.
     */
    ImageView homeSearchIcon;
    /**
     * Custom-column button; initHeaderUI, setIsShowSubScribe, performColumnClick,
     * setToolBarShowContent and setCustomColumnLayoutHideShow each reset its visibility from the
     * same resource strings, so a change to those rules has to be made in each of them.
     */
    public ImageView imgNewsSubcribe;
    /**
     * Refreshed at the end of switchColumnFragment; updateBottomTabs uses the value from the
     * previous switch and skips the action bar while it is still null.
     */
    private ActionBar actionBar;

    /**
     * Index into the bottom tab list, which may include the inserted user tab; -1 until the first
     * load selects 0. Index 0 selects the header toolbar in updateBottomTabs and gates several
     * icons in initHeaderUI, setIsShowSubScribe, performColumnClick and showWxMessage.
     */
    public int currentIndex = -1;
    /**
     * Numeric ID of the column last passed to switchColumnFragment; its string form is the key
     * into every fragment map.
     */
    private int currentColumnId = -1;
    /*当前选中的栏目*/
    private NewColumn currentColumn;

    /**
     * Private and read only by loadAllColumns, so the column request is made for "0";
     * switchColumnFragment declares a local String of the same name that shadows it.
     */
    private long parentColumnId = 0L;
    private long lastRequestTime = 0L;
    /**
     * Icon views of the bottom bar in tab order; buildBottomNavigation clears and refills it, and
     * updateBottomTabs indexes it with positions from the repository list, so both must describe
     * the same tab list.
     */
    private ArrayList<ImageView> bottomIcons = new ArrayList<>();
    /**
     * Value of R.string.isShowToolsBarHeader; "1" selects the header toolbar layout.
     * applyStatusBarColor, setupViews and both tab-layout builders reload it from resources.
     */
    String toolbarHeaderFlag;
    /*账号信息*/
    public Account account = null;

    /*点击有赞返回按钮触发的返回*/
    private boolean youZanBackRequested = false;

    /*Magic Window*/
    private String magicWindowType = "", magicWindowId = "";

    /*"我的"标签是否显示在底部导航:1显示*/
    private String ucTabShow = "0";
    /*"我的"标签在底部导航中的位置*/
    private String ucTabPosition = "1";
    /*"我的"标签名称*/
    private String ucTabString = "我的";
    /*微信按钮*/
    @Bind(R.id.img_wx_home_msg)
    ImageView imgWxHomeMsg;

    /**
     * The "积分商城" branch of switchColumnFragment makes this visible after setToolBarShowContent has
     * set it to GONE or INVISIBLE; a tap opens the score rules page.
     */
    ImageView scoreMallIcon;//积分商城-帮助
    /**
     * Shown together with scoreMallIcon in the "积分商城" branch and set to GONE by
     * setToolBarShowContent; a tap opens the user's score page or, when logged out, the login
     * screen.
     */
    ImageView scoreRankIcon;//积分排名
    /*顶部标签容器*/
    FrameLayout niceTabContainer;

    /**
     * Exists only in the header toolbar; hidden when home_nomal_toolbar_search is "2" so the left
     * logo with its search box shows instead.
     */
    FrameLayout logoCenterLayout;

    LinearLayout logoLeftLayout;

    LinearLayout logoLeftSearchLayout;
    TypefaceTextView logoLeftSearchText;

    /**
     * Shown in the normal toolbar and hidden in the header toolbar.
     */
    FrameLayout rightColumnManager;
    /*config*/
    private ConfigResponse config = new ConfigResponse();

    /*activity title*/
    TextView titleText;

    /*"我的"标签图标*/
    private String ucTabIcon = null;

    /*标签-搜索是否左侧显示*/
    private boolean tabSearchLeft = false;

    /*首页-微信活动*/
    private boolean hasWxMessage = false;//是否有微信活动入口标示
    /**
     * Replaced by a new presenter on each loadWxActivity call, from initData and from onResume.
     */
    private HomeWxPresenter homePresenter;
    /**
     * Entry passed to HomeWxHuodongActivity when the message icon is tapped; null until
     * showWxMessage stores one.
     */
    private HomeWxResponse.WxListEntity wxActivityEntry;
    /*缓存容器*/
    private HashMap<String, NiceTabLayout> niceTabLayouts = new HashMap<>();
    /**
     * Cache of sliding tab layouts by column ID string; getTabSlideLayout returns the cached one
     * or builds and caches a new one.
     */
    private HashMap<String, TabSlideLayout> tabSlideLayouts = new HashMap<>();
    /**
     * Root views of the layouts in niceTabLayouts, under the same keys; setNewsNiceTabLayout
     * re-attaches them to the tab container.
     */
    private HashMap<String, View> niceTabViews = new HashMap<>();
    /**
     * Root views matching tabSlideLayouts, re-attached by setNewsTabSlideLayout when a news column
     * is shown again.
     */
    private HashMap<String, View> tabSlideViews = new HashMap<>();
    /**
     * Fragment caches: one map per column style, each keyed by ""+columnID and holding at most one
     * fragment per column. switchColumnFragment adds a fragment the first time a column opens and
     * shows the cached one afterwards; hideFragments hides every cached fragment whose ID is in
     * the repository list.
     */
    private HashMap<String, NewsViewPagerFragment> newsPagerFragments = new HashMap<>();//新闻
    private HashMap<String, EpaperFragment> epaperFragments = new HashMap<>();//读报
    private HashMap<String, HomeServiceFragment> serviceFragments = new HashMap<>();//服务
    private HashMap<String, HomeServiceClassifyFragmentK> serviceClassifyFragments = new HashMap<>();//服务分类
    /**
     * onBackPressed checks this map first; while it is non-empty, youZanFragments is not consulted
     * there.
     */
    private HashMap<String, HomeWebViewFragment> webViewFragments = new HashMap<>();//外链
    /**
     * Used for "外链" columns whose keyword JSON has isYouZan 1; onBackPressed walks it only while
     * webViewFragments is empty.
     */
    private HashMap<String, YouZanTabBasicFragment> youZanFragments = new HashMap<>();//有赞外链
    private HashMap<String, HomeBaoliaoFragment> baoliaoFragments = new HashMap<>();//报料
    private HashMap<String, NewsColumnListFragment> newsColumnFragments = new HashMap<>();//直播、推荐、生活
    private HashMap<String, HomePoliticalFragment> politicalFragments = new HashMap<>();//政情
    private HashMap<String, HomeScoreMallFragment> scoreMallFragments = new HashMap<>(); //积分商城
    private HashMap<String, AskBarPlusColumnListFragment> askBarFragments = new HashMap<>();//问答+
    private HashMap<String, TopicPlusColumnListFragment> topicFragments = new HashMap<>();//话题+
    private HashMap<String, HomeUserCenterFragmentK> userCenterFragments = new HashMap<>();//个人中心
    private HashMap<String, SubListFragmentK> subscribeFragments = new HashMap<>();//订阅
    /**
     * "本地" fragments; unlike newsColumnFragments they are built from the currentColumn field with
     * the search bar turned off.
     */
    private HashMap<String, NewsColumnListFragment> localColumnFragments = new HashMap<>();//本地
    private HashMap<String, TopicPlusColumnDetailFragment> topicDetailFragments = new HashMap<>();//话题详情

    /**
     * Holds the fragments returned by NewsAgent.getNewsFragment rather than instances built here.
     */
    private HashMap<String, NewsAFragment> peopleDailyFragments = new HashMap<>();//人民日报推荐


    /**
     * Returns false; the toolbar in use is inflated by initHeaderUI into layout_toolbar_container.
     */
    @Override
    protected boolean isToolbarShown() {
        return false;
    }

    /**
     * Returns false; the status bar colour is set by applyStatusBarColor.
     */
    @Override
    protected boolean isStatusBarTinted() {
        return false;
    }

    @Override
    protected boolean isBackButtonEnabled() {
        return false;
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.home_activity_title);
    }

    @Override
    public void leftMoveEvent() {

    }

    @Override
    public void rightMoveEvent() {

    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected boolean isSwipeBackAllowed() {
        return false;
    }

    /**
     * applyStatusBarColor looks up R.id.drawer_layout, which exists only once the layout has been
     * set, so it has to run after super.setContentView.
     */
    @Override
    public void setContentView(int layoutId) {
        super.setContentView(layoutId);
        applyStatusBarColor();
    }

    /**
     * Also loads toolbarHeaderFlag and tabSearchLeft from resources. The last StatusBarUtil
     * argument is 0 when the status colour differs from both white and transparent, and 255 when
     * it equals either; for example a coloured theme passes 0 and a white bar passes 255.
     */
    private void applyStatusBarColor() {
        toolbarHeaderFlag = getResources().getString(R.string.isShowToolsBarHeader);
        tabSearchLeft = getResources().getBoolean(R.bool.tab_search_left);
        int status_color = getResources().getColor(R.color.toolbar_status_color);
        int status_white_color = getResources().getColor(R.color.white);
        int status_full_color = getResources().getColor(R.color.transparent);

        if (status_color != status_white_color && status_color != status_full_color) {
            StatusBarUtil.setColorForDrawerLayout(this, (DrawerLayout) findViewById(R.id.drawer_layout), status_color, 0);
        } else {
            StatusBarUtil.setColorForDrawerLayout(this, (DrawerLayout) findViewById(R.id.drawer_layout), status_color, 255);
        }
    }

    /**
     * Reads the push payload, the launch ad and the deep-link type and ID, each only when its
     * boolean flag is true. The cached "cache_config" string replaces the default config only when
     * it is non-null, non-empty and not "null" in any letter case.
     */
    @Override
    protected void readIntentExtras(Bundle extras) {
        this.extras = extras;
        fromPush = this.extras.getBoolean("isFromGeTui");
        if (fromPush) {
            pushData = this.extras.getString("getuiData");
        }
        hasAdContent = this.extras.getBoolean("isHasAdArticalContent");
        if (hasAdContent) {
            adContent = (ConfigResponse.AdvEntity) this.extras.getSerializable("AdArticalContent");
        }

        String configStr = mCache.getAsString("cache_config");
        if (configStr != null && !"null".equalsIgnoreCase(configStr) && configStr.length() > 0) {
            config = ConfigResponse.objectFromData(configStr);
        }

        // isMagicWindowCome is static, so the value persists across instances until onResume
        // routes the link and resets it.
        isMagicWindowCome = this.extras.getBoolean("magic_window_flag");
        if (isMagicWindowCome) {
            magicWindowType = this.extras.getString("magic_window_type");
            magicWindowId = this.extras.getString("magic_window_id");
        }
    }

    /**
     * Reads the user-tab settings from config before initHeaderUI, which uses ucTabShow to set the
     * left menu's visibility; the drawer is then set up with the toolbar initHeaderUI just
     * inflated, so these steps must stay in this order.
     */
    @Override
    protected void setupViews() {
        toolbarHeaderFlag = getResources().getString(R.string.isShowToolsBarHeader);
        if (config != null) {
            // A config getter returning null leaves ucTabShow null; each later equality test on it
            // checks for null first.
            ucTabShow = config.getUcTabisShow();
            ucTabPosition = config.getUcTabPosition();
            ucTabString = config.getUcTabString();
            ucTabIcon = config.getUcTabIcon();
        }

        initHeaderUI(toolbarHeaderFlag);
        customGridviewAbove.setDragGridViewItemClickListener(this);

        // titleText is bound by initHeaderUI, so this has to follow that call.
        titleText.setVisibility(View.VISIBLE);
        popViewSubScribe.setVisibility(View.GONE);

        /*fragment*/
        fragmentManager = getSupportFragmentManager();
        /*set left fragment*/
        mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        mNavigationDrawerFragment.setUp(this, mToolbar, R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), ucTabShow);
    }

    /**
     * Rebuilds the toolbar from scratch: empties the container, inflates the header layout for "1"
     * or the normal layout otherwise, re-binds the toolbar view fields and re-registers click
     * listeners. It runs from setupViews and on every bottom-tab tap via updateBottomTabs, so
     * visibility set on the previous toolbar's views does not carry over to the new ones.
     */
    public void initHeaderUI(String toolbarHeaderFlag) {
        if ("1".equalsIgnoreCase(toolbarHeaderFlag)) {
            layout_toolbar_container.removeAllViews();
            // Replaces the base class's mToolbar field, so later readers of that field get this
            // new toolbar.
            mToolbar = (Toolbar) LayoutInflater.from(this).inflate(R.layout.toorbar_header, layout_toolbar_container, false);
            rightColumnManager = (FrameLayout) mToolbar.findViewById(R.id.layout_right_column_manager);
            rightColumnManager.setVisibility(View.GONE);
            logoCenterLayout = (FrameLayout) mToolbar.findViewById(R.id.logo_center_lay);
            logoCenterLayout.setVisibility(View.VISIBLE);

            layout_toolbar_container.addView(mToolbar);
            searchIcon = (ImageView) mToolbar.findViewById(R.id.img_news_subcribe_nice_search);
            searchIcon.setOnClickListener(this);
            /*主页-搜索按钮*/
            homeSearchIcon = (ImageView) mToolbar.findViewById(R.id.img_news_home_search);
            homeSearchIcon.setOnClickListener(this);
            /*niceTab*/
            niceTabIcon = (ImageView) mToolbar.findViewById(R.id.img_news_subcribe_nice_tab);
            niceTabIcon.setOnClickListener(this);
            customizeHeadView = mToolbar.findViewById(R.id.include_home_toorbar_customize_head);

            logoLeftLayout = (LinearLayout) mToolbar.findViewById(R.id.logo_left_lay);
            logoLeftLayout.setVisibility(View.GONE);
            logoLeftLayout.setBackgroundColor(getResources().getColor(R.color.theme_color));

            /*logo靠左，显示搜索框*/
            if ("2".equalsIgnoreCase(mContext.getResources().getString(R.string.home_nomal_toolbar_search))) {
                // Value "2" of home_nomal_toolbar_search puts the logo on the left with a search
                // box; its three views all open search through onClick.
                logoLeftLayout.setVisibility(View.VISIBLE);
                logoCenterLayout.setVisibility(View.GONE);

                logoLeftSearchLayout = (LinearLayout) mToolbar.findViewById(R.id.logo_left_search_lay);
                logoLeftSearchLayout.setOnClickListener(this);
                logoLeftSearchIcon = (ImageView) mToolbar.findViewById(R.id.logo_left_search_ser_iv);
                logoLeftSearchIcon.setOnClickListener(this);
                logoLeftSearchText = (TypefaceTextView) mToolbar.findViewById(R.id.logo_left_search_tv);
                logoLeftSearchText.setOnClickListener(this);
            }

        } else {
            layout_toolbar_container.removeAllViews();
            mToolbar = (Toolbar) LayoutInflater.from(this).inflate(R.layout.toorbar, layout_toolbar_container, false);
            rightColumnManager = (FrameLayout) mToolbar.findViewById(R.id.layout_right_column_manager);
            rightColumnManager.setVisibility(View.VISIBLE);
            layout_toolbar_container.addView(mToolbar);

            searchIcon = (ImageView) mToolbar.findViewById(R.id.rl_left_navagation_search);
            searchIcon.setOnClickListener(this);
            /*主页-搜索按钮*/
            homeSearchIcon = (ImageView) mToolbar.findViewById(R.id.img_news_home_search);
            homeSearchIcon.setOnClickListener(this);
        }
        // These views exist in both toolbar layouts and are looked up again after every inflation.
        niceTabContainer = (FrameLayout) mToolbar.findViewById(R.id.fl_news_nice_tab_contaner);
        titleText = (TextView) mToolbar.findViewById(R.id.mtoolbar_title);
        menuIcon = (ImageView) mToolbar.findViewById(R.id.rl_left_navagation_menu);
        backIcon = (ImageView) mToolbar.findViewById(R.id.rl_left_youzan_back_menu);
        menuGoneIcon = (ImageView) mToolbar.findViewById(R.id.rl_left_navagation_menu_gone);
        menuIcon.setOnClickListener(this);
        backIcon.setOnClickListener(this);

        imgNewsSubcribe = (ImageView) mToolbar.findViewById(R.id.img_news_subcribe);
        imgNewsSubcribe.setOnClickListener(this);

        /*
          默认主页搜索框
         */
        imgNewsSubcribe.setVisibility(mContext.getResources().getString(R.string.home_nomal_toolbar_search).equals("1") ? View.GONE : View.VISIBLE);

        // In the header toolbar the icons are tinted white when isShowLogoThemeColor is true and
        // theme_color otherwise; the normal toolbar uses toolbar_icon_bg except for the home
        // search icon, which follows the header rule.
        if ("1".equalsIgnoreCase(toolbarHeaderFlag)) {
            menuIcon.setImageDrawable(ImageTintUtil.tintDrawable(getResources().getDrawable(R.drawable.icon_lefthead_menu), ColorStateList.valueOf(getResources().getColor(getResources().getBoolean(R.bool.isShowLogoThemeColor) ? R.color.white : R.color.theme_color))));
            backIcon.setImageDrawable(ImageTintUtil.tintDrawable(getResources().getDrawable(R.drawable.new_title_imagebtn_back), ColorStateList.valueOf(getResources().getColor(getResources().getBoolean(R.bool.isShowLogoThemeColor) ? R.color.white : R.color.theme_color))));
            homeSearchIcon.setImageDrawable(ImageTintUtil.tintDrawable(getResources().getDrawable(R.drawable.ic_news_home_search), ColorStateList.valueOf(getResources().getColor(getResources().getBoolean(R.bool.isShowLogoThemeColor) ? R.color.white : R.color.theme_color))));
            imgNewsSubcribe.setImageDrawable(ImageTintUtil.tintDrawable(getResources().getDrawable(R.drawable.custom_column), ColorStateList.valueOf(getResources().getColor(getResources().getBoolean(R.bool.isShowLogoThemeColor) ? R.color.white : R.color.theme_color))));
            niceTabIcon.setImageDrawable(ImageTintUtil.tintDrawable(getResources().getDrawable(R.drawable.custom_column), ColorStateList.valueOf(getResources().getColor(getResources().getBoolean(R.bool.isShowLogoThemeColor) ? R.color.white : R.color.theme_color))));
        } else {
            menuIcon.setImageDrawable(ImageTintUtil.tintDrawable(getResources().getDrawable(R.drawable.icon_lefthead_menu), ColorStateList.valueOf(getResources().getColor(R.color.toolbar_icon_bg))));
            backIcon.setImageDrawable(ImageTintUtil.tintDrawable(getResources().getDrawable(R.drawable.new_title_imagebtn_back), ColorStateList.valueOf(getResources().getColor(R.color.toolbar_icon_bg))));
            imgNewsSubcribe.setImageDrawable(ImageTintUtil.tintDrawable(getResources().getDrawable(R.drawable.custom_column), ColorStateList.valueOf(getResources().getColor(R.color.toolbar_icon_bg))));
            homeSearchIcon.setImageDrawable(ImageTintUtil.tintDrawable(getResources().getDrawable(R.drawable.ic_news_home_search), ColorStateList.valueOf(getResources().getColor(getResources().getBoolean(R.bool.isShowLogoThemeColor) ? R.color.white : R.color.theme_color))));
        }

        // isShowSearchIcon "1" shows the home search icon only when currentIndex is 0, so it is
        // hidden on the call from setupViews while currentIndex is still -1, and hides the
        // custom-column button; "2" hides only that button; any other value hides the home search
        // and nice-tab icons.
        String isShowSearch = getResources().getString(R.string.isShowSearchIcon);
        if ("1".equalsIgnoreCase(isShowSearch)) {
            if (homeSearchIcon != null) {
                homeSearchIcon.setVisibility(currentIndex == 0 ? View.VISIBLE : View.GONE);
            }
            imgNewsSubcribe.setVisibility(View.GONE);
        } else if ("2".equals(isShowSearch)) {
            imgNewsSubcribe.setVisibility(View.GONE);
        } else {
            if (homeSearchIcon != null) {
                homeSearchIcon.setVisibility(View.GONE);
            }
            if (niceTabIcon != null) {
                niceTabIcon.setVisibility(View.GONE);
            }
        }
  
        /*积分商城-help*/
        scoreMallIcon = (ImageView) mToolbar.findViewById(R.id.img_scoremall);
        // Looked up in whichever toolbar was inflated and tinted with toolbar_icon_bg in both
        // layouts.
        scoreMallIcon.setImageDrawable(ImageTintUtil.tintDrawable(getResources().getDrawable(R.drawable.ic_scoremall_help), ColorStateList.valueOf(getResources().getColor(R.color.toolbar_icon_bg))));
        scoreMallIcon.setOnClickListener(this);
        /*积分号(排名)*/
        scoreRankIcon = (ImageView) mToolbar.findViewById(R.id.img_score_rank);
        scoreRankIcon.setImageDrawable(ImageTintUtil.tintDrawable(getResources().getDrawable(R.drawable.icon_jfscore_number), ColorStateList.valueOf(getResources().getColor(R.color.toolbar_icon_bg))));
        scoreRankIcon.setOnClickListener(this);

        navigationLayout = (RelativeLayout) mToolbar.findViewById(R.id.rl_left_navagation_rly);
        /*ucTabShow:1隐藏左侧菜单*/
        if (ucTabShow != null && ucTabShow.equals("1")) {
            navigationLayout.setVisibility(View.GONE);
        } else {
            navigationLayout.setVisibility(View.VISIBLE);
        }
        setSwipeBackEnable(false);
    }

    /**
     * Startup sequence once views exist: prepares the mall loader, restores login state, starts
     * the asynchronous column load, then opens any push or ad detail screen on top of the home
     * screen while columns load; with both extras present the ad screen is started second. It then
     * records a score event for a logged-in user, starts the template service, checks for updates,
     * registers with NewsAgent and requests the message entry.
     */
    @Override
    protected void initData() {
        mallUrlLoader = new JifenMallUrlLoader(this);
        mallUrlLoader.init();
        // refreshAccountState fills account, which the score event below reads, so it has to run
        // before that check.
        refreshAccountState();

        /*栏目初始化加载*/
        loadAllColumns();

        // The flag is cleared only when an intent could be built; a null intent leaves fromPush or
        // hasAdContent true for the rest of this instance.
        if (fromPush) {
            LogUtil.d(TAG, TAG + "-isFromGeTui-" + fromPush);
            Intent pendingIntent = buildPushIntent();
            if (pendingIntent != null) {
                fromPush = false;
                startActivity(pendingIntent);
            }
        }

        if (hasAdContent) {
            LogUtil.d(TAG, TAG + "-isHasAdArticalContent-" + hasAdContent);
            Intent pendingIntent = buildAdIntent();
            if (pendingIntent != null) {
                hasAdContent = false;
                startActivity(pendingIntent);
            }
        }

        /*登录状态,记录一次APP的启动*/
        if (ReaderApplication.getInstace().isLogins && account != null) {
            LogUtil.d(TAG, TAG + "-JifenBehaviorService-login");
            ScoreManager.getInstance().commitScoreEvent("2", "" + account.getUid());
        }

        Intent updateIntent = new Intent(this, DownTemplateService.class);
        startService(updateIntent);

        // Any exception from the update check is only logged, so the SDK setup and the message
        // request below still run.
        try {
            checkUpdate(false);
        } catch (Exception e) {
            LogUtil.d(TAG, TAG + "-checkUpdate-" + e.getMessage());
        }

        /*检查GeTui pushState*/
        LogUtil.d(TAG, TAG + "-Push is Turned On ->" + PushManager.getInstance().isPushTurnedOn(mContext));

        /*人民日报推荐-SDK初始化*/
        NewsAgent.init(this);

        MAgent.setDebugMode(false);

        NewsAgent.setDebugMode(false);

        /*详情页一级页面信息*/
        NewsAgent.setDetailActivity(new NewsAgentDetailActivity(), getClass().getName() + "_home_detail");
        // Both registration keys are built from this class's name; switchColumnFragment passes the
        // same name to NewsAgent.getNewsFragment when a "人民日报推荐" column opens.
        NewsAgent.bindDetailPage(getClass().getName(), getResources().getString(R.string.mana_dspot_tag), getClass().getName() + "_home_detail");

        /*本应用一级页面的类名*/
        NewsAgent.getNewsFragment(getClass().getName());

        loadWxActivity();
    }


    public void onNavigationDrawerItemSelected(int position) {
    }

    /**
     * niceTabLayout
     */
    public NiceTabLayout getNiceTabLayout(String keyColumnId, int position) {
        // Returns the cached tab layout for the column key, or builds one through
        // initNewsNiceTabLayout, which also places it in the container and caches it; a cache hit
        // does not re-attach the view, which setNewsNiceTabLayout does.
        if (niceTabLayouts.get(keyColumnId) != null) {
            return niceTabLayouts.get(keyColumnId);
        } else {
            return initNewsNiceTabLayout(keyColumnId, position);
        }
    }

    /**
     * Same lookup for the sliding tab layout; a miss goes to initNewsTabSlideLayout and a hit
     * leaves the container as it is.
     */
    public TabSlideLayout getTabSlideLayout(String keyColumnId, int position) {
        if (tabSlideLayouts.get(keyColumnId) != null) {
            return tabSlideLayouts.get(keyColumnId);
        } else {
            return initNewsTabSlideLayout(keyColumnId, position);
        }
    }

    /*控制右上角加号显示隐藏*/
    public void setIsShowSubScribe(boolean isShowSubScribe) {
        // Resource strings pick among the first four branches; only the first, needing
        // isShowSearchIcon "1", header flag "1" and currentIndex 0, depends on the current tab.
        // For example header "1", search icon "1", toolbar search "1" and tab 2 fall to the second
        // branch: home search GONE and the custom button following the argument.
        LogUtil.d(TAG, TAG + "-setIsShowSubScribe-0-" + isShowSubScribe);
        String toolbarHeaderFlag = getResources().getString(R.string.isShowToolsBarHeader);
        String isShowSearchIcon = getResources().getString(R.string.isShowSearchIcon);
        String toolbarSearch = getResources().getString(R.string.home_nomal_toolbar_search);
        if ("1".equalsIgnoreCase(isShowSearchIcon) && "1".equalsIgnoreCase(toolbarHeaderFlag) && currentIndex == 0) {
            if (niceTabIcon != null) {
                niceTabIcon.setVisibility(isShowSubScribe ? View.VISIBLE : View.GONE);
                imgNewsSubcribe.setVisibility(View.GONE);
            }
            homeSearchIcon.setVisibility(View.VISIBLE);
        } else if ("1".equalsIgnoreCase(toolbarHeaderFlag) && toolbarSearch.equals("1")) {
            homeSearchIcon.setVisibility(View.GONE);
            imgNewsSubcribe.setVisibility(isShowSubScribe ? View.VISIBLE : View.GONE);
        } else if ("1".equalsIgnoreCase(toolbarHeaderFlag) && toolbarSearch.equals("2")) {
            // Left-logo layout: swaps the logo views and leaves the button visibility unchanged.
            logoCenterLayout.setVisibility(View.GONE);
            logoLeftLayout.setVisibility(View.VISIBLE);
        } else if ("2".equals(isShowSearchIcon)) {/*仅隐藏加号按钮*/
            imgNewsSubcribe.setVisibility(View.GONE);
        } else {
            imgNewsSubcribe.setVisibility(isShowSubScribe ? View.VISIBLE : View.GONE);
            if (niceTabIcon != null) {
                niceTabIcon.setVisibility(View.GONE);
            }
        }
    }

    /*控制切换栏目的时候，标签容器和标题的显示隐藏*/
    public void setIsShowNiceTab(boolean isShowIcon, boolean isShowNiceTab, String columnName) {
        // When either flag is set the custom head is shown and the title appears only without the
        // tab container. The title text is replaced only when the title ends up visible and
        // columnName is non-empty, so an empty name keeps the old text.
        niceTabContainer.setVisibility(isShowNiceTab ? View.VISIBLE : View.GONE);
        if (isShowIcon || isShowNiceTab) {
            if (customizeHeadView != null) {
                customizeHeadView.setVisibility(View.VISIBLE);
            }
            titleText.setVisibility(isShowNiceTab ? View.GONE : View.VISIBLE);
        } else {
            if (customizeHeadView != null) {
                customizeHeadView.setVisibility(View.GONE);
            }
        }
        if (titleText.getVisibility() == View.VISIBLE) {
            if (!StringUtils.isEmpty(columnName)) {
                titleText.setText(columnName);
            }
        }
    }

    /**
     * Clears the container, inflates a tab layout for the current toolbar variant, attaches it and
     * caches both the layout and its root view under keyColumnId. isChangeSubColumnColor must
     * parse as an integer or Integer.parseInt throws. With value 1 and position 2, colorMode
     * becomes 1 and subColumnBgColor is applied; position 0 sets colorMode 0 and keeps the
     * layout's own background.
     */
    public NiceTabLayout initNewsNiceTabLayout(String keyColumnId, int position) {
        niceTabContainer.removeAllViews();
        toolbarHeaderFlag = getResources().getString(R.string.isShowToolsBarHeader);
        int isChangeColor = Integer.parseInt(getResources().getString(R.string.isChangeSubColumnColor));
        NiceTabLayout niceTabLayout = null;
        View niceTabView = null;
        if ("1".equalsIgnoreCase(toolbarHeaderFlag)) {
            // colorMode is a static field, so the value set here applies to the NiceTabLayout
            // class as a whole rather than to this one instance.
            if (isChangeColor == 1 && position != 0) {
                NiceTabLayout.colorMode = 1;
            } else {
                NiceTabLayout.colorMode = 0;
            }
            niceTabView = LayoutInflater.from(mContext).inflate(R.layout.news_nice_tab_layout_head, null, false);
            niceTabLayout = (NiceTabLayout) niceTabView.findViewById(R.id.mainview_column);
            if (isChangeColor == 1 && position != 0) {
                niceTabLayout.setBackgroundColor(getResources().getColor(R.color.subColumnBgColor));
            }
        } else {
            if (isChangeColor == 1 && position != 0) {
                NiceTabLayout.colorMode = 1;
            } else {
                NiceTabLayout.colorMode = 0;
            }
            niceTabView = LayoutInflater.from(mContext).inflate(R.layout.news_nice_tab_layout, null, false);
            niceTabLayout = (NiceTabLayout) niceTabView.findViewById(R.id.mainview_column);
            if (isChangeColor == 1 && position != 0) {
                niceTabLayout.setBackgroundColor(getResources().getColor(R.color.subColumnBgColor));
            }
        }
        niceTabContainer.addView(niceTabView);
        niceTabLayouts.put(keyColumnId, niceTabLayout);
        niceTabViews.put(keyColumnId, niceTabView);
        return niceTabLayout;
    }

    /**
     * Same flow for the sliding tab layout. In the header variant position 0 gets the "bg2" font
     * colours and other positions the plain ones; both variants apply subColumnBgColor when
     * isChangeSubColumnColor is 1 and position is not 0.
     */
    public TabSlideLayout initNewsTabSlideLayout(String keyColumnId, int position) {
        niceTabContainer.removeAllViews();
        toolbarHeaderFlag = getResources().getString(R.string.isShowToolsBarHeader);
        int isChangeColor = Integer.parseInt(getResources().getString(R.string.isChangeSubColumnColor));
        TabSlideLayout tabSlideLayout = null;
        View tabSlideView = null;
        if ("1".equalsIgnoreCase(toolbarHeaderFlag)) {
            tabSlideView = LayoutInflater.from(mContext).inflate(R.layout.news_slide_tab_layout, null, false);
            tabSlideLayout = (TabSlideLayout) tabSlideView.findViewById(R.id.main_tab_layout);
            if (position == 0) {
                tabSlideLayout.setTextUnselectColor(getResources().getColor(R.color.toolbar_news_nomal_font_bg2));
                tabSlideLayout.setTextSelectColor(getResources().getColor(R.color.toolbar_news_selected_font_bg2));
            } else {
                tabSlideLayout.setTextUnselectColor(getResources().getColor(R.color.toolbar_news_nomal_font_bg));
                tabSlideLayout.setTextSelectColor(getResources().getColor(R.color.toolbar_news_selected_font_bg));
            }
            if (isChangeColor == 1 && position != 0) {
                tabSlideLayout.setBackgroundColor(getResources().getColor(R.color.subColumnBgColor));
            }
        } else {
            tabSlideView = LayoutInflater.from(mContext).inflate(R.layout.news_slide_tab_layout, null, false);
            tabSlideLayout = (TabSlideLayout) tabSlideView.findViewById(R.id.main_tab_layout);
            if (isChangeColor == 1 && position != 0) {
                tabSlideLayout.setBackgroundColor(getResources().getColor(R.color.subColumnBgColor));
            }
        }
        niceTabContainer.addView(tabSlideView);
        tabSlideLayouts.put(keyColumnId, tabSlideLayout);
        tabSlideViews.put(keyColumnId, tabSlideView);
        return tabSlideLayout;
    }

    /**
     * Re-attaches the cached tab view for a column. The view is first removed from its current
     * parent, which after initHeaderUI may be the previous toolbar's container, because Android
     * throws when adding a view that already has a parent. Nothing happens when the column has no
     * cached layout.
     */
    public void setNewsNiceTabLayout(String keyColumnId) {
        if (niceTabLayouts.get(keyColumnId) != null) {
            niceTabContainer.removeAllViews();
            View niceTabView = niceTabViews.get(keyColumnId);
            if (niceTabView != null) {
                FrameLayout frameLayout = (FrameLayout) niceTabView.getParent();
                if (frameLayout != null) {
                    frameLayout.removeView(niceTabView);
                }
                niceTabContainer.addView(niceTabView);
            }
        }
    }

    /**
     * Sliding-tab counterpart; setToolBarShowContent calls it for news columns, so a column's tabs
     * reappear in the newly inflated toolbar.
     */
    public void setNewsTabSlideLayout(String keyColumnId) {
        if (tabSlideLayouts.get(keyColumnId) != null) {
            niceTabContainer.removeAllViews();
            View niceTabView = tabSlideViews.get(keyColumnId);
            if (niceTabView != null) {
                FrameLayout frameLayout = (FrameLayout) niceTabView.getParent();
                if (frameLayout != null) {
                    frameLayout.removeView(niceTabView);
                }
                niceTabContainer.addView(niceTabView);
            }
        }
    }

    /*切换左上角菜单按钮和有赞返回按钮*/
    public void setYouZanWebViewBack(boolean isShow) {
        // True shows backIcon and hides menuIcon, false the reverse; switchColumnFragment calls it
        // with false for every "外链" column.
        if (isShow) {
            menuIcon.setVisibility(View.GONE);
            backIcon.setVisibility(View.VISIBLE);
        } else {
            menuIcon.setVisibility(View.VISIBLE);
            backIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Handles only the first back-key event and ignores auto-repeat. An open drawer is closed
     * first, else an open custom-column panel is closed, else the press goes to onBackPressed with
     * youZanBackRequested cleared; only that last case returns true. Other keys go to the base
     * class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean res = false;
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            LogUtil.d(TAG, TAG + "-onKeyDown-" + forceUpdate);
            if (mNavigationDrawerFragment.isDrawerOpen()) {
                mNavigationDrawerFragment.closeDrawer();
            } else if (popViewSubScribe.getVisibility() == View.VISIBLE) {
                setCustomColumnLayoutHideShow(false);/*关闭订阅栏目*/

                if (getCurrentNewsViewPagerFragment() != null) {
                    if (customizeHeadView != null) {
                        customizeHeadView.setVisibility(View.VISIBLE);
                    }
                    getCurrentNewsViewPagerFragment().hideColumnSwitchMenu();
                }
            } else {
                youZanBackRequested = false;
                onBackPressed();
                res = true;
            }
        } else {
            res = super.onKeyDown(keyCode, event);
        }
        return res;
    }


    /**
     * Gives a visible web page the back press before the two-press exit. Plain web fragments are
     * walked in repository column order; the YouZan map is walked the same way only when no plain
     * web fragment exists; with neither, the exit prompt runs at once. For example with columns
     * [news, web] and the news column showing, the web fragment is not visible, so the loop
     * reaches the last column and calls callBackOnKeyDown.
     */
    @Override
    public void onBackPressed() {
        if (webViewFragments != null && webViewFragments.size() > 0) {
            int i = 0;
            for (NewColumn category : ColumnRepository.getInstance().columns) {
                HomeWebViewFragment fragment = webViewFragments.get("" + category.columnID);
                i++;
                if (fragment != null && fragment.isAdded() && fragment.isVisible()) {
                    // A visible page whose pageGoBack() returns false ends the call; the exit
                    // prompt runs unless the toolbar back button started this press.
                    if (fragment.getWebView() != null && (!fragment.getWebView().pageGoBack())) {
                        LogUtil.d(TAG, TAG + "-webView-youzan-onBackPressed-0-");
                        if (!youZanBackRequested) {
                            callBackOnKeyDown();
                            LogUtil.d(TAG, TAG + "-webView-youzan-onBackPressed-1-");
                        }
                        return;
                    }
                    // Reached when pageGoBack() returned true, or with no web view. Without a web
                    // view only the last column in the list turns that into the exit prompt; a page
                    // that went back ends the call at the next check.
                    if (i == ColumnRepository.getInstance().columns.size() && fragment.getWebView() == null) {
                        LogUtil.d(TAG, TAG + "-webView-youzan-onBackPressed-2-");
                        callBackOnKeyDown();
                        return;
                    }
                    if (fragment.getWebView() != null) {
                        LogUtil.d(TAG, TAG + "-webView-youzan-onBackPressed-6-");
                        return;
                    }
                    LogUtil.d(TAG, TAG + "-webView-youzan-onBackPressed-7-");
                } else {
                    // A hidden or absent fragment matters only on the last column; reaching it
                    // means no earlier column returned, so the exit prompt runs.
                    if (i == ColumnRepository.getInstance().columns.size()) {
                        LogUtil.d(TAG, TAG + "-webView-youzan-onBackPressed-3-");
                        callBackOnKeyDown();
                    }
                }
            }
        } else {
            // YouZan fragments follow the same rules, using each fragment's browser field in place
            // of getWebView().
            if (youZanFragments != null && youZanFragments.size() > 0) {
                int i = 0;
                for (NewColumn category : ColumnRepository.getInstance().columns) {
                    YouZanTabBasicFragment fragment = youZanFragments.get("" + category.columnID);
                    i++;
                    if (fragment != null && fragment.isAdded() && fragment.isVisible()) {
                        if (fragment.browser != null && (!fragment.browser.pageGoBack())) {
                            LogUtil.d(TAG, TAG + "-youzan-onBackPressed-0-");
                            if (!youZanBackRequested) {
                                callBackOnKeyDown();
                                LogUtil.d(TAG, TAG + "-youzan-onBackPressed-1-");
                            }
                            return;
                        }
                        if (i == ColumnRepository.getInstance().columns.size() && fragment.browser == null) {
                            LogUtil.d(TAG, TAG + "-youzan-onBackPressed-2-");
                            callBackOnKeyDown();
                            return;
                        }
                        if (fragment.browser != null) {
                            LogUtil.d(TAG, TAG + "-youzan-onBackPressed-6-");
                            return;
                        }
                        LogUtil.d(TAG, TAG + "-youzan-onBackPressed-7-");
                    } else {
                        if (i == ColumnRepository.getInstance().columns.size()) {
                            LogUtil.d(TAG, TAG + "-youzan-onBackPressed-3-");
                            callBackOnKeyDown();
                        }
                    }
                }
            } else {
                LogUtil.d(TAG, TAG + "-youzan-onBackPressed-5-");
                callBackOnKeyDown();
            }
        }
    }

    /*两秒内再按一次返回退出应用*/
    public void callBackOnKeyDown() {
        // The first call shows a toast and sets isExit, which a Timer resets after 2000 ms; a
        // second call within that window flushes analytics, finishes, tears down the session and
        // application, then ends the process. Presses at 0 s and 1.5 s exit, while presses at 0 s
        // and 2.5 s show the toast twice.
        if (!isExit) {
            isExit = true;
            Toast.makeText(this, getString(R.string.home_exit_app), Toast.LENGTH_SHORT).show();
            Timer tExit;
            tExit = new Timer();
            // The task runs on the Timer's own thread and only clears the flag.
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000L);
        } else {
            // flush and the other teardown calls come before System.exit, which ends the process
            // and anything after it.
            AnalyticsTracker.getInstance().flush();
            finish();
            Session.onKillProcess();
            getBaseApplication().exitApp();
            System.exit(0);
        }
    }

    @Override
    @OnClick({R.id.layout_error, R.id.tv_column_complete, R.id.img_wx_home_msg})
    public void onClick(View v) {
        switch (v.getId()) {
            // While the custom-column panel is open the menu icon shows a back arrow, so a tap
            // closes the panel; otherwise it opens the drawer if closed and records the click.
            case R.id.rl_left_navagation_menu:
                if (popViewSubScribe.getVisibility() == View.VISIBLE) {
                    setCustomColumnLayoutHideShow(false);/*关闭订阅栏目*/
                    if (getCurrentNewsViewPagerFragment() != null) {
                        getCurrentNewsViewPagerFragment().hideColumnSwitchMenu();/*隐藏切换菜单*/
                    }

                    if (customizeHeadView != null) {
                        customizeHeadView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (!mNavigationDrawerFragment.isDrawerOpen()) {
                        mNavigationDrawerFragment.openDrawer();
                        AnalysisColumnClickCount("function_nav", "home_left_nav_buttion_click", "主页左侧滑呼出按钮");
                    }
                }
                break;
            case R.id.img_score_rank:
                // ClickGuard.isFastClick drops rapid repeat taps. A logged-in user gets base +
                // "/myScore?uid=" + uid + "&sid=" + sid, so uid 42 and sid "s" give
                // base/myScore?uid=42&sid=s; otherwise the login screen opens with "isdetail" set
                // and a toast.
                if (!ClickGuard.isFastClick()) {
                    Intent intentScore = new Intent();
                    if (readApp.isLogins && getAccountInfo() != null) {
                        Bundle mallBundel = new Bundle();
                        int accountId = getAccountInfo().getUid();
                        String sid = ReaderApplication.getInstace().getResources().getString(R.string.post_sid);
                        String scoreRankingMallUrl = AppConfig.getInstance().getBaseUrl() + "/myScore?uid=" + accountId + "&sid=" + sid;
                        mallBundel.putString("url", scoreRankingMallUrl);
                        mallBundel.putString("isInviteCode", "1");
                        mallBundel.putBoolean("isMall", true);
                        mallBundel.putString("columnName", "我的" + getResources().getString(R.string.scoreMallUnit));
                        intentScore.putExtras(mallBundel);
                        intentScore.setClass(this, HomeInviteCodeWebViewActivity.class);
                        startActivity(intentScore);
                    } else {
                        intentScore.setClass(this, NewLoginActivity.class);
                        Bundle mallBundel = new Bundle();
                        mallBundel.putBoolean("isdetail", true);
                        intentScore.putExtras(mallBundel);
                        startActivity(intentScore);
                        ToastUtils.show(mContext, mContext.getResources().getString(R.string.please_login));
                    }
                }
                break;
            // Opens the score rules page, the base URL plus "/uc/ruleDefine?sc=" and the post_sid
            // string, in HomeServiceWebViewActivity.
            case R.id.img_scoremall: {
                Intent intentScoreRule = new Intent();
                Bundle mallBundel = new Bundle();
                String scoreRuleUrl = AppConfig.getInstance().getBaseUrl() + "/uc/ruleDefine?sc=" + ReaderApplication.getInstace().getResources().getString(R.string.post_sid);
                mallBundel.putString("url", scoreRuleUrl);
                mallBundel.putString("columnName", this.getString(R.string.home_jifen_rule_tips));
                intentScoreRule.putExtras(mallBundel);
                intentScoreRule.setClass(mContext, HomeServiceWebViewActivity.class);
                startActivity(intentScoreRule);
                break;
            }
            // Passes wxActivityEntry, which is null if no entry has been stored.
            case R.id.img_wx_home_msg: {
                Intent intent = new Intent(this, HomeWxHuodongActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("wx_activity_key", wxActivityEntry);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            }
            // Acts only while the current column has a news pager fragment. Columns are prepared
            // and the switch menu closed on each tap; the panel then toggles, with the custom head
            // shown when the panel closes and hidden when it opens.
            case R.id.img_news_subcribe:
                if (getCurrentNewsViewPagerFragment() != null) {
                    navigationLayout.setVisibility(View.VISIBLE);
                    getCurrentNewsViewPagerFragment().prepareCustomColumns();/*准备自定义栏目*/
                    getCurrentNewsViewPagerFragment().hideColumnSwitchMenu();/*关闭切换栏目菜单*/
                    if (popViewSubScribe.getVisibility() == View.VISIBLE) {
                        if (customizeHeadView != null) {
                            customizeHeadView.setVisibility(View.VISIBLE);
                        }
                        setCustomColumnLayoutHideShow(false);/*关闭订阅栏目*/
                    } else {
                        if (customizeHeadView != null) {
                            customizeHeadView.setVisibility(View.GONE);
                        }
                        setCustomColumnLayoutHideShow(true);/*显示订阅栏目*/
                    }
                }
                break;
            // Each search entry point across both toolbar layouts opens SearchNewsActivity with
            // columnId "0".
            case R.id.img_news_home_search:
            case R.id.img_news_subcribe_nice_search:
            case R.id.logo_left_search_lay:
            case R.id.logo_left_search_tv:
            case R.id.logo_left_search_ser_iv:
            case R.id.rl_left_navagation_search: {
                Intent intent = new Intent();
                intent.putExtra("columnId", "0");
                intent.setClass(mContext, SearchNewsActivity.class);
                startActivity(intent);
                break;
            }
            // Same toggle as the custom-column button, without forcing the left navigation area
            // visible.
            case R.id.img_news_subcribe_nice_tab:
                if (getCurrentNewsViewPagerFragment() != null) {
                    getCurrentNewsViewPagerFragment().prepareCustomColumns();/*准备自定义栏目*/
                    getCurrentNewsViewPagerFragment().hideColumnSwitchMenu();/*关闭切换栏目菜单*/
                    if (popViewSubScribe.getVisibility() == View.VISIBLE) {
                        if (customizeHeadView != null) {
                            customizeHeadView.setVisibility(View.VISIBLE);
                        }
                        setCustomColumnLayoutHideShow(false);/*关闭订阅栏目*/
                    } else {
                        if (customizeHeadView != null) {
                            customizeHeadView.setVisibility(View.GONE);
                        }
                        setCustomColumnLayoutHideShow(true);/*显示订阅栏目*/
                    }
                }
                break;
            // Marks the press as coming from the toolbar button, so a visible page that cannot go
            // back does not bring up the exit prompt; onBackPressed's other exit-prompt paths
            // ignore this flag.
            case R.id.rl_left_youzan_back_menu:
                youZanBackRequested = true;
                onBackPressed();
                break;
            // Retries the column load after a failure or an empty result.
            case R.id.layout_error:
                loadAllColumns();
                break;
            default:
                break;
        }
    }

    /*栏目跳转*/
    private void performColumnClick(NewColumn column, int position) {
        // Opens the column unless its style is the empty string or "null" in any case, which shows
        // a load-error toast instead. Icon visibility then follows the tab position: with the
        // header toolbar and isShowSearchIcon "1" or "2" the nice-tab icon shows only on tab 0,
        // the left search icon is tied to tab 0 when ucTabShow is "1" and tabSearchLeft is set,
        // and the message icon needs tab 0 plus hasWxMessage.
        LogUtil.d(TAG, TAG + "-performClickForScrollModel-" + new Gson().toJson(column));
        if (!"".equalsIgnoreCase(column.columnStyle) && !"null".equalsIgnoreCase(column.columnStyle)) {
            switchColumnFragment(column, position);
        } else {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.loading_error), Toast.LENGTH_SHORT).show();
        }

        String toolbarHeaderFlag = getResources().getString(R.string.isShowToolsBarHeader);
        String isShowSearchIcon = getResources().getString(R.string.isShowSearchIcon);
        if (("1".equalsIgnoreCase(isShowSearchIcon) || "2".equalsIgnoreCase(isShowSearchIcon)) && "1".equalsIgnoreCase(toolbarHeaderFlag)) {
            if (niceTabIcon != null) {
                niceTabIcon.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                imgNewsSubcribe.setVisibility(View.GONE);
            }
        }

        /*控制切换栏目搜索按钮靠左*/
        if (this.ucTabShow != null && this.ucTabShow.equals("1") && tabSearchLeft) {
            searchIcon.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        }

        imgWxHomeMsg.setVisibility(position == 0 && hasWxMessage ? View.VISIBLE : View.GONE);
    }


    /*切换，显示隐藏fragment*/
    private void switchColumnFragment(NewColumn column, int position) {
        // Updates the toolbar, hides every cached fragment, then shows the cached fragment for
        // this ID or creates, adds and caches one for the style. The transaction is committed and
        // executed at once so the visibility checks after it see the new state. A style matching
        // no branch leaves every fragment hidden.
        currentColumnId = column.columnID;
        // Each added fragment is tagged with the column ID string.
        final String columnIDLive = "" + currentColumnId;
        final String columnNameLive = column.columnName;
        final String columnStyleLive = column.columnStyle;
        // Key into the fragment maps; shadows the parentColumnId field.
        final String parentColumnId = "" + column.columnID;

        setToolBarShowContent(column);/*设置ToolBar状态*/
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);


        // Passed to NewsViewPagerFragment as isShowIcon: "1" for "新闻icon", "0" for "新闻".
        String icon = "0";
        if ("新闻icon".equalsIgnoreCase(columnStyleLive)) {
            icon = "1";
        }

        if ("新闻".equalsIgnoreCase(columnStyleLive) || "新闻icon".equalsIgnoreCase(columnStyleLive)) {
            /*打开Fragment新闻列表*/
            if (newsPagerFragments.get(parentColumnId) != null) {
                transaction.show(newsPagerFragments.get(parentColumnId));
            } else {
                // The column ID, name, icon flag and tab position are fixed when the pager is
                // first created; later visits reuse it with the same arguments.
                NewsViewPagerFragment newsFragment = new NewsViewPagerFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("thisAttID", currentColumnId);
                bundle.putString("theParentColumnName", columnNameLive);
                bundle.putString("isShowIcon", icon);
                bundle.putInt("currentIndex", position);
                newsFragment.setArguments(bundle);
                transaction.add(R.id.container, newsFragment, columnIDLive);
                newsPagerFragments.put(parentColumnId, newsFragment);
            }
            // notifyVisibleColumn runs before the transaction is committed, so it would reach the
            // column still shown. Only a tap on the tab already shown (its fragment visible before
            // and after the switch) notifies; a column opened or shown again is not visible yet.
            // The same applies to the other notifyVisibleColumn checks below.
            if (newsPagerFragments.get(parentColumnId).isVisible()) {
                LogUtil.d(TAG, TAG + "-ListViewToTopMessageEvent-" + parentColumnId);
                notifyVisibleColumn();
            }
        } else if ("读报".equalsIgnoreCase(columnStyleLive)) {
            if (epaperFragments.get(parentColumnId) != null) {
                transaction.show(epaperFragments.get(parentColumnId));
            } else {
                EpaperFragment epaperFragment = new EpaperFragment();

                Bundle epaperBundle = new Bundle();
                // The epaper fragment receives ucTabShow under "leftOrTab"; a null ucTabShow is
                // stored as null.
                epaperBundle.putString("leftOrTab", ucTabShow);
                epaperFragment.setArguments(epaperBundle);
                epaperFragments.put(parentColumnId, epaperFragment);
                transaction.add(R.id.container, epaperFragment, columnIDLive);
            }
        } else if ("服务".equalsIgnoreCase(columnStyleLive)) {
            if (serviceFragments.get(parentColumnId) != null) {
                transaction.show(serviceFragments.get(parentColumnId));
            } else {
                HomeServiceFragment serviceFragment = new HomeServiceFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("thisAttID", currentColumnId);
                serviceFragment.setArguments(bundle);
                transaction.add(R.id.container, serviceFragment, columnIDLive);
                serviceFragments.put(parentColumnId, serviceFragment);
            }
        } else if ("服务分类".equalsIgnoreCase(columnStyleLive)) {
            if (serviceClassifyFragments.get(parentColumnId) != null) {
                transaction.show(serviceClassifyFragments.get(parentColumnId));
            } else {
                HomeServiceClassifyFragmentK serviceFragment = new HomeServiceClassifyFragmentK();
                Bundle bundle = new Bundle();
                bundle.putInt("thisAttID", currentColumnId);
                serviceFragment.setArguments(bundle);
                transaction.add(R.id.container, serviceFragment, columnIDLive);
                serviceClassifyFragments.put(parentColumnId, serviceFragment);
            }
        } else if ("外链".equalsIgnoreCase(columnStyleLive)) {
            /*keyword为json，isYouZan为1时使用有赞页面*/
            boolean isYouZan = false;
            // keyword is expected to be JSON such as {"isYouZan":1}. A null keyword, invalid JSON,
            // a missing key or any other value leaves isYouZan false, so a plain web fragment is
            // used.
            try {
                isYouZan = new JSONObject(column.keyword).getInt("isYouZan") == 1;
            } catch (Exception e) {
            }

            if (isYouZan) {
                if (youZanFragments.get(parentColumnId) != null) {
                    transaction.show(youZanFragments.get(parentColumnId));
                } else {
                    YouZanTabBasicFragment youZanWebViewFragment = new YouZanTabBasicFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("thisAttID", currentColumnId);
                    bundle.putString("theParentColumnName", columnNameLive);
                    bundle.putString("url", column.linkUrl);
                    bundle.putString("isYouZan", column.keyword);
                    youZanWebViewFragment.setArguments(bundle);
                    transaction.add(R.id.container, youZanWebViewFragment, columnIDLive);
                    youZanFragments.put(parentColumnId, youZanWebViewFragment);
                }
            } else {
                if (webViewFragments.get(parentColumnId) != null) {
                    transaction.show(webViewFragments.get(parentColumnId));
                } else {
                    HomeWebViewFragment webViewFragment = new HomeWebViewFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("thisAttID", currentColumnId);
                    bundle.putString("theParentColumnName", columnNameLive);
                    bundle.putString("url", column.linkUrl);
                    bundle.putString("isYouZan", column.keyword);
                    webViewFragment.setArguments(bundle);
                    transaction.add(R.id.container, webViewFragment, columnIDLive);
                    webViewFragments.put(parentColumnId, webViewFragment);
                }

            }

            // Each "外链" column restores the menu icon in place of the back icon.
            setYouZanWebViewBack(false);/*关闭有赞返回*/
        } else if ("报料".equalsIgnoreCase(columnStyleLive)) {
            if (baoliaoFragments.get(parentColumnId) != null) {
                transaction.show(baoliaoFragments.get(parentColumnId));
            } else {
                HomeBaoliaoFragment baoliaoFragment = new HomeBaoliaoFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("thisAttID", currentColumnId);
                bundle.putString("theParentColumnName", columnNameLive);
                baoliaoFragment.setArguments(bundle);
                transaction.add(R.id.container, baoliaoFragment, columnIDLive);
                baoliaoFragments.put(parentColumnId, baoliaoFragment);
            }
        } else if ("直播".equalsIgnoreCase(columnStyleLive)
                || "推荐".equalsIgnoreCase(columnStyleLive)
                || "生活".equalsIgnoreCase(columnStyleLive)) {
            if (newsColumnFragments.get(parentColumnId) != null) {
                transaction.show(newsColumnFragments.get(parentColumnId));
            } else {
                NewsColumnListFragment newsColumnFragment = new NewsColumnListFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("column", NewColumnConverter.convert(column));
                newsColumnFragment.setArguments(bundle);
                transaction.add(R.id.container, newsColumnFragment, columnIDLive);
                newsColumnFragments.put(parentColumnId, newsColumnFragment);
            }

            if (newsColumnFragments.get(parentColumnId).isVisible()) {
                notifyVisibleColumn();
            }
        } else if ("政情".equalsIgnoreCase(columnStyleLive)) {
            if (politicalFragments.get(parentColumnId) != null) {
                transaction.show(politicalFragments.get(parentColumnId));
            } else {
                HomePoliticalFragment homePoliticalFragment = new HomePoliticalFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("thisAttID", currentColumnId);
                bundle.putSerializable("column", NewColumnConverter.convert(column));
                homePoliticalFragment.setArguments(bundle);
                transaction.add(R.id.container, homePoliticalFragment, columnIDLive);
                politicalFragments.put(parentColumnId, homePoliticalFragment);
            }
        } else if ("积分商城".equalsIgnoreCase(columnStyleLive)) {
            if (scoreMallFragments.get(parentColumnId) != null) {
                transaction.show(scoreMallFragments.get(parentColumnId));
                // shouldRefreshMallWebView reads and clears the flag, so an existing mall fragment
                // gets one sticky BoolEvent4 per stored "1"; a newly created fragment gets none.
                if (shouldRefreshMallWebView()) {
                    EventBus.getDefault().postSticky(new SessionState.BoolEvent4(true));
                }
            } else {
                HomeScoreMallFragment scoreMallFragment = new HomeScoreMallFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("thisAttID", currentColumnId);
                scoreMallFragment.setArguments(bundle);
                transaction.add(R.id.container, scoreMallFragment, columnIDLive);
                scoreMallFragments.put(parentColumnId, scoreMallFragment);
            }
            // Runs after setToolBarShowContent hid these icons, so for this style they end up
            // visible.
            scoreMallIcon.setVisibility(View.VISIBLE);
            scoreRankIcon.setVisibility(View.VISIBLE);

            // menuGoneIcon takes no space when ucTabShow is "1" and keeps its space otherwise.
            if (ucTabShow != null && ucTabShow.equals("1")) {
                menuGoneIcon.setVisibility(View.GONE);
            } else {
                menuGoneIcon.setVisibility(View.INVISIBLE);
            }
            LogUtil.i("img_score_rank", "VISIBLE");
        } else if ("问答+".equalsIgnoreCase(columnStyleLive)) {
            if (askBarFragments.get(parentColumnId) != null) {
                transaction.show(askBarFragments.get(parentColumnId));
            } else {
                AskBarPlusColumnListFragment askBarFragment = new AskBarPlusColumnListFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("column", NewColumnConverter.convert(column));
                askBarFragment.setArguments(bundle);
                transaction.add(R.id.container, askBarFragment, columnIDLive);
                askBarFragments.put(parentColumnId, askBarFragment);
            }

            if (askBarFragments.get(parentColumnId).isVisible()) {
                notifyVisibleColumn();
            }
        } else if ("话题+".equalsIgnoreCase(columnStyleLive)) {
            if (topicFragments.get(parentColumnId) != null) {
                transaction.show(topicFragments.get(parentColumnId));
            } else {
                TopicPlusColumnListFragment topicFragment = new TopicPlusColumnListFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("column", NewColumnConverter.convert(column));
                topicFragment.setArguments(bundle);
                transaction.add(R.id.container, topicFragment, columnIDLive);
                topicFragments.put(parentColumnId, topicFragment);
            }

            if (topicFragments.get(parentColumnId).isVisible()) {
                notifyVisibleColumn();
            }
        } else if ("话题详情".equals(columnStyleLive)) {
            if (topicDetailFragments.get(parentColumnId) != null) {
                transaction.show(topicDetailFragments.get(parentColumnId));
            } else {
                TopicPlusColumnDetailFragment topicColumnDetailFragment = new TopicPlusColumnDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("column", NewColumnConverter.convert(column));
                topicColumnDetailFragment.setArguments(bundle);
                transaction.add(R.id.container, topicColumnDetailFragment, columnIDLive);
                topicDetailFragments.put(parentColumnId, topicColumnDetailFragment);
            }

            if (topicDetailFragments.get(parentColumnId).isVisible()) {
                notifyVisibleColumn();
            }
        } else if ("个人中心".equalsIgnoreCase(columnStyleLive)) {
            if (userCenterFragments.get(parentColumnId) != null) {
                // The sticky BoolEvent6 is posted only when an existing user-center fragment is
                // shown again, not on first creation.
                EventBus.getDefault().postSticky(new SessionState.BoolEvent6(true));
                transaction.show(userCenterFragments.get(parentColumnId));
            } else {
                userCenterFragmentK = new HomeUserCenterFragmentK();
                Bundle bundle = new Bundle();
                bundle.putSerializable("column", NewColumnConverter.convert(column));
                userCenterFragmentK.setArguments(bundle);
                transaction.add(R.id.container, userCenterFragmentK, columnIDLive);
                userCenterFragments.put(parentColumnId, userCenterFragmentK);
            }
        } else if ("订阅".equalsIgnoreCase(columnStyleLive)) {
            if (subscribeFragments.get(parentColumnId) != null) {
                transaction.show(subscribeFragments.get(parentColumnId));
            } else {
                SubListFragmentK subListFragment = new SubListFragmentK();
                Bundle bundle = new Bundle();
                bundle.putSerializable("column", NewColumnConverter.convert(column));
                subListFragment.setArguments(bundle);
                transaction.add(R.id.container, subListFragment, columnIDLive);
                subscribeFragments.put(parentColumnId, subListFragment);
            }

            if (subscribeFragments.get(parentColumnId).isVisible()) {
                notifyVisibleColumn();
            }
        } else if ("本地".equalsIgnoreCase(columnStyleLive)) {
            if (localColumnFragments.get(parentColumnId) != null) {
                transaction.show(localColumnFragments.get(parentColumnId));
            } else {
                // The title is cleared only when the local fragment is first created.
                titleText.setText("");
                NewsColumnListFragment localColumnFragment = new NewsColumnListFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("searchbar", false);
                // This branch reads the currentColumn field, not the column argument.
                // Callers must assign the field to the clicked column before calling
                // performColumnClick.
                bundle.putSerializable("column", NewColumnConverter.convert(currentColumn));
                bundle.putString("clickFrom", "bottom_tab");
                localColumnFragment.setArguments(bundle);
                transaction.add(R.id.container, localColumnFragment, columnIDLive);
                localColumnFragments.put(parentColumnId, localColumnFragment);
            }

            if (localColumnFragments.get(parentColumnId).isVisible()) {
                notifyVisibleColumn();
            }
        } else if ("人民日报推荐".equalsIgnoreCase(columnStyleLive)) {
            if (peopleDailyFragments.get(parentColumnId) != null) {
                transaction.show(peopleDailyFragments.get(parentColumnId));
            } else {
                // Obtained with the same class name registered in initData, so initData must have
                // run before this branch.
                NewsAFragment fragment = NewsAgent.getNewsFragment(this.getClass().getName());
                transaction.add(R.id.container, fragment, columnIDLive);
                peopleDailyFragments.put(parentColumnId, fragment);
            }
        }

        // commitAllowingStateLoss does not throw if the activity's state has been saved;
        // executePendingTransactions then applies it synchronously and returns true when something
        // ran, and only then are visible list or epaper fragments refreshed.
        transaction.commitAllowingStateLoss();
        boolean isCommit = fragmentManager.executePendingTransactions();
        LogUtil.i(TAG, TAG + "-isCommit:" + isCommit);
        if (isCommit) {
            resumeVisibleFragments();
        }
        // Uses the currentColumn field, taking fullColumn when non-empty and columnName otherwise
        // as the analytics label.
        if (!StringUtils.isEmpty(currentColumn.fullColumn)) {
            AnalysisColumnClickCount("function_nav", "home_column_click", currentColumn.fullColumn);
        } else {
            AnalysisColumnClickCount("function_nav", "home_column_click", currentColumn.columnName);
        }
        /*读报和个人中心栏目使用另一种ActionBar状态*/
        actionBar = getSupportActionBar();
        // The action bar is hidden for "读报" and "个人中心" and shown for every other style.
        if (actionBar != null) {
            if ("读报".equalsIgnoreCase(columnStyleLive) || "个人中心".equalsIgnoreCase(columnStyleLive)) {
                actionBar.hide();
            } else {
                actionBar.show();
            }
        }
    }


    /**
     * Adds a hide for every cached fragment of every column in the repository list; a fragment
     * cached under an ID that is no longer in that list is not hidden.
     */
    public void hideFragments(FragmentTransaction transaction) {
        for (int i = 0; i < ColumnRepository.getInstance().columns.size(); i++) {
            String currentColumnId = "" + ColumnRepository.getInstance().columns.get(i).columnID;
            if (newsPagerFragments.get(currentColumnId) != null) {
                transaction.hide(newsPagerFragments.get(currentColumnId));
            }

            if (epaperFragments.get(currentColumnId) != null) {
                transaction.hide(epaperFragments.get(currentColumnId));
            }

            if (serviceFragments.get(currentColumnId) != null) {
                transaction.hide(serviceFragments.get(currentColumnId));
            }

            if (webViewFragments.get(currentColumnId) != null) {
                transaction.hide(webViewFragments.get(currentColumnId));
            }

            if (youZanFragments.get(currentColumnId) != null) {
                transaction.hide(youZanFragments.get(currentColumnId));
            }

            if (baoliaoFragments.get(currentColumnId) != null) {
                transaction.hide(baoliaoFragments.get(currentColumnId));
            }

            if (newsColumnFragments.get(currentColumnId) != null) {
                transaction.hide(newsColumnFragments.get(currentColumnId));
            }

            if (politicalFragments.get(currentColumnId) != null) {
                transaction.hide(politicalFragments.get(currentColumnId));
            }

            if (scoreMallFragments.get(currentColumnId) != null) {
                transaction.hide(scoreMallFragments.get(currentColumnId));
            }

            if (askBarFragments.get(currentColumnId) != null) {
                transaction.hide(askBarFragments.get(currentColumnId));
            }

            if (topicFragments.get(currentColumnId) != null) {
                transaction.hide(topicFragments.get(currentColumnId));
            }

            if (userCenterFragments.get(currentColumnId) != null) {
                transaction.hide(userCenterFragments.get(currentColumnId));
            }

            if (serviceClassifyFragments.get(currentColumnId) != null) {
                transaction.hide(serviceClassifyFragments.get(currentColumnId));
            }

            if (topicDetailFragments.get(currentColumnId) != null) {
                transaction.hide(topicDetailFragments.get(currentColumnId));
            }

            if (subscribeFragments.get(currentColumnId) != null) {
                transaction.hide(subscribeFragments.get(currentColumnId));
            }
            if (localColumnFragments.get(currentColumnId) != null) {
                transaction.hide(localColumnFragments.get(currentColumnId));
            }
            if (peopleDailyFragments.get(currentColumnId) != null) {
                transaction.hide(peopleDailyFragments.get(currentColumnId));
            }
        }
    }

    /*获取当前栏目viewPager*/
    public NewsViewPagerFragment getCurrentNewsViewPagerFragment() {
        // Returns null when the current column has no news pager fragment; currentColumn must be
        // non-null.
        return newsPagerFragments.get("" + currentColumn.columnID);
    }

    /*读取并清除积分商城刷新标记*/
    private boolean shouldRefreshMallWebView() {
        // Reads and removes the score_mall_url_refresh entry, so one caller sees it. "1" returns
        // true; a missing, empty or other value returns false, and the entry is removed in every
        // case.
        String refresh = mCache.getAsString("score_mall_url_refresh");
        LogUtil.d(TAG, TAG + "-ifRefreshWebView-isRefresh-" + refresh);
        mCache.remove("score_mall_url_refresh");
        return !StringUtils.isEmpty(refresh) && refresh.equals("1");
    }

    /*底部导航*/
    @Bind(R.id.ll_home_bottom_navigation_bottom)
    LinearLayout llHomeBottomNavigationBottom;


    /**
     * Sets toolbar state before the fragment switch. News styles show the custom button unless
     * isShowSearchIcon is "1" or "2" or toolbar search mode is "1", show home search only for mode
     * "1", and swap the title for the tab container with the column's cached tabs re-attached.
     * Other styles hide the tab container and take the title from the currentColumn field, so
     * callers must set that field first.
     */
    public void setToolBarShowContent(NewColumn newColumnModel) {
        String isShowSearchIcon = getResources().getString(R.string.isShowSearchIcon);
        if ("新闻".equalsIgnoreCase(newColumnModel.columnStyle) || "新闻icon".equalsIgnoreCase(newColumnModel.columnStyle)) {
            imgNewsSubcribe.setVisibility(View.VISIBLE);
            if ("1".equalsIgnoreCase(isShowSearchIcon) || "2".equalsIgnoreCase(isShowSearchIcon)) {
                imgNewsSubcribe.setVisibility(View.GONE);
            }
            if (mContext.getResources().getString(R.string.home_nomal_toolbar_search).equals("1")) imgNewsSubcribe.setVisibility(View.GONE);

            /*主页搜索按钮*/
            homeSearchIcon.setVisibility(mContext.getResources().getString(R.string.home_nomal_toolbar_search).equals("1") ? View.VISIBLE : View.GONE);

            niceTabContainer.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.GONE);
            /*Tab容器选中当前栏目*/
            setNewsTabSlideLayout("" + newColumnModel.columnID);
            // On a column's first visit its pager fragment does not exist yet, so this returns
            // null and the refresh is skipped.
            if (getCurrentNewsViewPagerFragment() != null) {
                getCurrentNewsViewPagerFragment().refreshTabLayout();
            }
        } else {
            // INVISIBLE keeps the button's space in the layout, GONE does not.
            if ((ucTabShow != null && ucTabShow.equals("1")) || "2".equalsIgnoreCase(isShowSearchIcon)) {
                imgNewsSubcribe.setVisibility(View.GONE);
            } else {
                imgNewsSubcribe.setVisibility(View.INVISIBLE);
            }
            niceTabContainer.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(currentColumn.columnName);
        }

        // Score icons and menuGoneIcon are reset on every switch; the "积分商城" branch turns them
        // back on afterwards.
        if (ucTabShow != null && ucTabShow.equals("1")) {
            scoreMallIcon.setVisibility(View.GONE);
        } else {
            scoreMallIcon.setVisibility(View.INVISIBLE);
        }
        /*积分排名*/
        scoreRankIcon.setVisibility(View.GONE);
        menuGoneIcon.setVisibility(View.GONE);
    }


    /**
     * A tap in the custom-column grid closes the panel, selects that position in the current news
     * pager and animates the custom head back in, while the panel's own hide animation runs.
     */
    @Override
    public void OnDragGridViewItemClick(int position) {
        setCustomColumnLayoutHideShow(false);/*关闭订阅栏目*/
        if (getCurrentNewsViewPagerFragment() != null) {
            getCurrentNewsViewPagerFragment().hideColumnSwitchMenu();/*隐藏切换菜单*/
            getCurrentNewsViewPagerFragment().selectColumn(position);
            if (customizeHeadView != null) {
                setTopHomeToorbarCustomizeHeadHideShow(true);
            }
        }
    }


    /**
     * 显示、隐藏顶栏自定义头部
     *
     * @param visble
     */
    public void setTopHomeToorbarCustomizeHeadHideShow(final boolean visble) {
        // Slides customizeHeadView over 300 ms: showing moves it up from one own height below into
        // place, hiding moves it down by one height. Its visibility changes only in
        // onAnimationEnd, and setAnimation schedules the animation for the view's next draw
        // instead of starting it. customizeHeadView must be non-null.
        customizeHeadView.clearAnimation();
        TranslateAnimation animUpOut = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        animUpOut.setDuration(300);

        TranslateAnimation animDownOut = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        animDownOut.setDuration(300);
        animUpOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                customizeHeadView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        animDownOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                customizeHeadView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        if (visble) {
            customizeHeadView.setAnimation(animUpOut);
        } else {
            customizeHeadView.setAnimation(animDownOut);
        }
    }


    /*控制标签导航显示*/
    public void setTopToolBarHideShow(boolean isHide) {
        // When isHide is true only the current pager's tab layout is refreshed. Otherwise the
        // title text becomes the app name, the tab container and title are set GONE at once, and
        // the container slides down out while the title slides in from above, each over 300 ms.
        niceTabContainer.clearAnimation();
        titleText.clearAnimation();

        TranslateAnimation animUpToolBarIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        animUpToolBarIn.setDuration(300);
        TranslateAnimation animUpToolBarOut = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f);
        animUpToolBarOut.setDuration(300);

        TranslateAnimation animDownToolBarIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        animDownToolBarIn.setDuration(300);
        TranslateAnimation animDownToolBarOut = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        animDownToolBarOut.setDuration(300);

        if (isHide) {/*隐藏订阅lay*/
            if (getCurrentNewsViewPagerFragment() != null) {
                getCurrentNewsViewPagerFragment().refreshTabLayout();
            }
        } else {/*显示订阅lay*/
            titleText.setText(mContext.getResources().getString(R.string.app_name));
            niceTabContainer.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
            niceTabContainer.startAnimation(animDownToolBarOut);
            titleText.startAnimation(animUpToolBarIn);
        }
    }

    /**
     * 显示、隐藏自定义栏目导航
     *
     * @param visble
     */
    public void setCustomColumnLayoutHideShow(final boolean visble) {
        // Shows or hides the custom-column panel with a 300 ms slide from or to one panel height
        // above; visibility is set in onAnimationEnd, so visibility checks during the slide still
        // see the previous value. The menu icon becomes a back arrow while the panel is open. With
        // more than one repository column the bottom bar is animated opposite to the panel;
        // otherwise it is set GONE.
        popViewSubScribe.clearAnimation();
        TranslateAnimation animUpOut = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        animUpOut.setDuration(300);
        animUpOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                popViewSubScribe.setVisibility(View.VISIBLE);
                popViewSubScribe.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        TranslateAnimation animDownOut = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f);
        animDownOut.setDuration(300);
        animDownOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                popViewSubScribe.setVisibility(View.GONE);
                popViewSubScribe.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        if (visble) {/*显示我的栏目lay*/
            popViewSubScribe.setAnimation(animUpOut);
            if ("1".equalsIgnoreCase(toolbarHeaderFlag)) {
                menuIcon.setImageDrawable(ImageTintUtil.tintDrawable(getResources().getDrawable(R.drawable.new_title_imagebtn_back), ColorStateList.valueOf(getResources().getColor(getResources().getBoolean(R.bool.isShowLogoThemeColor) ? R.color.white : R.color.theme_color))));
            } else {
                menuIcon.setImageDrawable(ImageTintUtil.tintDrawable(getResources().getDrawable(R.drawable.new_title_imagebtn_back), ColorStateList.valueOf(getResources().getColor(R.color.toolbar_icon_bg))));
            }
            imgNewsSubcribe.setVisibility(View.GONE);
            /*顶部搜索隐藏*/
            homeSearchIcon.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);

            AnalysisColumnClickCount("function_nav", "home_custom_column_button_click", "主页自定义栏目按钮");
        } else {/*隐藏我的栏目lay*/
            /*ucTabShow:1隐藏左侧菜单*/
            if (ucTabShow != null && ucTabShow.equals("1")) {
                navigationLayout.setVisibility(View.GONE);
            } else {
                navigationLayout.setVisibility(View.VISIBLE);
            }

            popViewSubScribe.setAnimation(animDownOut);
            if ("1".equalsIgnoreCase(toolbarHeaderFlag)) {
                menuIcon.setImageDrawable(ImageTintUtil.tintDrawable(getResources().getDrawable(R.drawable.icon_lefthead_menu), ColorStateList.valueOf(getResources().getColor(getResources().getBoolean(R.bool.isShowLogoThemeColor) ? R.color.white : R.color.theme_color))));
            } else {
                menuIcon.setImageDrawable(ImageTintUtil.tintDrawable(getResources().getDrawable(R.drawable.icon_lefthead_menu), ColorStateList.valueOf(getResources().getColor(R.color.toolbar_icon_bg))));
            }
            // Re-read from resources into locals that shadow the toolbarHeaderFlag field.
            String toolbarHeaderFlag = getResources().getString(R.string.isShowToolsBarHeader);
            String isShowSearchIcon = getResources().getString(R.string.isShowSearchIcon);
            // On close, header toolbar with isShowSearchIcon "1" keeps the custom button hidden
            // and shows home search; otherwise home_nomal_toolbar_search "1" shows home search
            // instead of the custom button, and any other value the reverse.
            if ("1".equalsIgnoreCase(isShowSearchIcon) && "1".equals(toolbarHeaderFlag)) {
                imgNewsSubcribe.setVisibility(View.GONE);
                homeSearchIcon.setVisibility(View.VISIBLE);
            } else {
                imgNewsSubcribe.setVisibility(mContext.getResources().getString(R.string.home_nomal_toolbar_search).equals("1") ? View.GONE : View.VISIBLE);
                homeSearchIcon.setVisibility(mContext.getResources().getString(R.string.home_nomal_toolbar_search).equals("1") ? View.VISIBLE : View.GONE);
            }

        }
        setTopToolBarHideShow(!visble);
        /*隐藏底部导航*/
        if (ColumnRepository.getInstance().columns != null && ColumnRepository.getInstance().columns.size() > 1) {
            setBottomHideShow(!visble);
        } else {
            llHomeBottomNavigationBottom.setVisibility(View.GONE);
        }
    }

    /**
     * Sets visibility at once and attaches a 300 ms slide: showing comes up from one bar height
     * below, hiding moves down by one height. Only the hide animation clears itself when it ends.
     */
    public void setBottomHideShow(final boolean visble) {
        llHomeBottomNavigationBottom.clearAnimation();
        TranslateAnimation animBottomUpOut = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        animBottomUpOut.setDuration(300);
        TranslateAnimation animBottomDownOut = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        animBottomDownOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                llHomeBottomNavigationBottom.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animBottomDownOut.setDuration(300);

        if (visble) {
            llHomeBottomNavigationBottom.setAnimation(animBottomUpOut);
            llHomeBottomNavigationBottom.setVisibility(View.VISIBLE);
        } else {
            llHomeBottomNavigationBottom.setAnimation(animBottomDownOut);
            llHomeBottomNavigationBottom.setVisibility(View.GONE);
        }
    }

    /*根据个推推送数据生成详情页Intent*/
    private Intent buildPushIntent() {
        // Maps the push JSON to a detail screen by its "ty" value, copying "id", "ti" or "aid"
        // into the extras the target reads. A missing "ty" reads as 0 and, like any unlisted type,
        // opens the news detail. For example {"ty":3,"id":7,"ti":"T"} opens NewsSpecialActivity
        // with specialTitle "T" and both linkID and fileID "7". Null or empty pushData returns
        // null.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromGeTui", fromPush);
        Intent intent = null;
        if (pushData != null && !pushData.equals("")) {
            try {
                JSONObject json = new JSONObject(pushData);
                int type = json.optInt("ty");
                if (type == 4) {
                    intent = new Intent(this, LinkAndAdvDetailService.LinkNewsDetailActivity.class);
                    bundle.putInt("news_id", json.getInt("id"));
                    bundle.putString("news_title", json.getString("ti"));
                    bundle.putString("article_type", String.valueOf(4));
                } else if (type == 1) {
                    intent = new Intent(this, ImageViewActivity.class);
                    bundle.putInt("news_id", json.getInt("id"));
                    bundle.putInt("column_id", 0);
                    bundle.putInt("countPraise", 0);
                } else if (type == 3) {
                    intent = new Intent(this, NewsSpecialActivity.class);
                    bundle.putString("specialTitle", json.getString("ti"));
                    bundle.putString("linkID", "" + json.getInt("id"));
                    bundle.putString("fileID", "" + json.getInt("id"));
                } else if (type == 6) {
                    // isLivingShowVideo "0" selects the picture-list live screen, any other value
                    // the video one.
                    if ("0".equalsIgnoreCase(ReaderApplication.getInstace().getResources().getString(R.string.isLivingShowVideo))) {
                        intent = new Intent(this, LivingPicListItemDetailActivity.class);
                    } else {
                        intent = new Intent(this, LivingListItemDetailActivity.class);
                    }
                    SeeLiving seeLiving = new SeeLiving();
                    seeLiving.fileId = json.getString("id");
                    seeLiving.linkID = json.getString("id");
                    seeLiving.title = json.getString("ti");
                    bundle.putSerializable("seeLiving", seeLiving);
                } else if (type == 101) {
                    intent = new Intent(this, HomeInviteCodeWebViewActivity.class);
                    bundle.putString("news_title", json.getString("ti"));
                    bundle.putInt("isAskPlus", 1);
                    bundle.putInt("news_id", json.optInt("aid"));
                    bundle.putString("article_type", String.valueOf(101));
                } else if (type == 9) {/*问答+详情*/
                    intent = new Intent(this, AskBarPlusDetailActivity.class);
                    bundle.putString("news_title", json.getString("ti"));
                    bundle.putInt("isAskPlus", 1);
                    bundle.putInt("news_id", json.optInt("aid"));
                } else if (type == 103) {//话题
                    intent = new Intent(this, TopicDetailActivity.class);
                    bundle.putString("news_title", json.getString("ti"));
                    bundle.putInt("isAskPlus", 1);
                    bundle.putInt("news_id", json.optInt("aid"));
                } else {
                    intent = new Intent(this, NewsDetailService.NewsDetailActivity.class);
                    bundle.putInt("countPraise", 0);
                    bundle.putInt("news_id", json.getInt("id"));
                    bundle.putInt("column_id", 0);
                }
            } catch (JSONException e) {
                // A JSONException is printed, and an intent created before it is still returned
                // with the extras filled so far.
                e.printStackTrace();
            }
            if (intent != null) {
                intent.putExtras(bundle);
            }
        }
        return intent;
    }

    /*根据启动广告生成详情页Intent*/
    private Intent buildAdIntent() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Only types 0 and 4 set a target class. Any other type returns null, so nothing is
        // started. adContent must be non-null; readIntentExtras sets it only when
        // isHasAdArticalContent is true.
        int mtype = adContent.getType();
        if (mtype == 0) {
            bundle.putString("news_title", adContent.getTitle());
            bundle.putString("article_type", String.valueOf(8));
            bundle.putInt("news_id", adContent.getAdvID());
            bundle.putString("leftImageUrl", adContent.getImgUrl());
            bundle.putInt("discussClosed", 0);
            intent.putExtras(bundle);
            // Type 0 opens the link detail screen unless the lowercased content URL contains the
            // marker string tested here; then CreditActivity gets the URL with "&uid=" and the
            // user ID appended when an account exists, so U becomes U&uid=42, and the credit
            // callbacks are installed.
            if (null == adContent.getContentUrl() || null == adContent.getContentUrl().toLowerCase() || !adContent.getContentUrl().toLowerCase().contains("duiba")) {
                intent.setClass(this, LinkAndAdvDetailService.LinkNewsDetailActivity.class);
            } else {
                Account account = getAccountInfo();
                String duibaUrl = adContent.getContentUrl();
                if (account != null) {
                    duibaUrl = duibaUrl + "&uid=" + account.getUid();
                }
                intent.putExtra("url", duibaUrl);
                LogUtil.i("duiba url", duibaUrl);
                initCreditsListener();
                intent.setClass(this, CreditActivity.class);
            }
        } else if (mtype == 4) {
            LogUtil.d(TAG, TAG + "-isHasAdArticalContent-1");
            // Type 4 passes the same content URL for display and sharing and uses the same marker
            // rule to choose between LinkWebViewActivity and CreditActivity.
            bundle.putBoolean("isHasAdArticalContent", hasAdContent);
            bundle.putInt("fileId", adContent.getAdvID());
            bundle.putString("title", adContent.getTitle());
            bundle.putString("url", adContent.getContentUrl());
            bundle.putString("shareUrl", adContent.getContentUrl());
            intent.putExtras(bundle);
            if (null == adContent.getContentUrl() || null == adContent.getContentUrl().toLowerCase() || !adContent.getContentUrl().toLowerCase().contains("duiba")) {
                intent.setClass(this, LinkWebViewActivity.class);
            } else {
                Account account = getAccountInfo();
                String duibaUrl = adContent.getContentUrl();
                if (account != null) {
                    duibaUrl = duibaUrl + "&uid=" + account.getUid();
                }
                intent.putExtra("url", duibaUrl);
                LogUtil.i("duiba url", duibaUrl);
                intent.setClass(this, CreditActivity.class);
                initCreditsListener();
            }
        }

        // getComponent stays null unless setClass ran, which is how other types yield null.
        return intent.getComponent() != null ? intent : null;
    }

    /**
     * Registers with EventBus after super.onCreate; sticky events already posted are delivered on
     * registration, and their handlers use mNavigationDrawerFragment and other views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregisters after super.onDestroy, so this activity stops receiving bus events.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Counts the user as logged in only when the stored account reports success and has a
     * non-empty nickname, and then posts a sticky AccountEvent that refreshLoginInfo handles.
     * Otherwise clears the login flag and removes the cached "login" entry.
     */
    private void refreshAccountState() {
        account = getAccountInfo();
        if (account != null && account.isSuccess() && !StringUtils.isEmpty(account.getNickName())) {
            readApp.isLogins = true;
            if (account.isIsThirdPartyLogin()) {
                readApp.isLoginOthers = true;
            }
            EventBus.getDefault().postSticky(new SessionState.AccountEvent(account));
        } else {
            readApp.isLogins = false;
            mCache.remove("login");
        }
    }

    // refresh the logic of user info
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void refreshLoginInfo(SessionState.AccountEvent event) {
        // Marks the session logged in and passes the account to the drawer; the sticky event is
        // not removed here, so later registrations receive it again.
        readApp.isLogins = true;
        LogUtil.d(TAG, TAG + "-refreshLoginInfo-" + event.account.getNickName());
        mNavigationDrawerFragment.setAccount(event.account);
    }

    // refresh: when login out
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void loginout(SessionState.StringEvent3 event) {
        // Clears the login flag and the drawer's account view; StringEvent3 is also left sticky.
        readApp.isLogins = false;
        mNavigationDrawerFragment.clearLoginInfo();
    }

    // refresh the user score or other extern info
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getUserJiFenScore(SessionState.ScoreEvent event) {
        // Applies a ScoreEvent to the stored account. A positive scoreChange is added first, then
        // a non-negative score replaces the total: from 100, scoreChange 5 and score -1 give 105,
        // while scoreChange 5 and score 200 give 200. faceUrl and address are copied from the
        // event every time. getAccountInfo must return an account; the result is saved as JSON,
        // shown in the drawer, and the sticky event is removed.
        Account account = getAccountInfo();
        if (event.scoreChange > 0) {
            account.setScores(account.getScores() + event.scoreChange);
        }

        if (event.score >= 0) {
            account.setScores(event.score);
        }
        if (event.inviteNum > 0) {
            account.setInviteNum(event.inviteNum);
        }

        if (event != null) {
            account.setFaceUrl(event.faceUrl);
            account.setAddress(event.address);
        }

        Gson gson = new Gson();
        String str = gson.toJson(account);
        updateAccountInfo(str);

        mNavigationDrawerFragment.refreshUserInfo = false;

        int userScore = account.getScores();
        mNavigationDrawerFragment.tvUserScore.setText(userScore + mContext.getResources().getString(R.string.scoreMallUnit));
        mNavigationDrawerFragment.titleNicknameLeft.setText("" + account.getNickName());

        Glide.with(mContext).load(account.getFaceUrl()).asBitmap().placeholder(R.drawable.me_icon_head).into(mNavigationDrawerFragment.loginHeadLeft);
        if (event.interaction != null) {
            LogUtil.d(TAG, TAG + "-getUserJiFenScore-" + new Gson().toJson(event.interaction));
            mNavigationDrawerFragment.updateInteraction(event.interaction);
        }
        EventBus.getDefault().removeStickyEvent(event);
    }


    /**
     * Asks the loader for the mall URL with the user ID when logged in and with null otherwise;
     * the result comes back through getHomeMallUrl.
     */
    public void getMalllUrlInfo() {
        account = getAccountInfo();
        if (readApp.isLogins && account != null) {
            mallUrlLoader.loadMallUrl("" + account.getUid(), null);
        } else {
            mallUrlLoader.loadMallUrl(null, null);
        }
    }

    /**
     * Ignores an empty URL. initCreditsListener runs after startActivity but within the same
     * main-thread call, so the static listener is set before CreditActivity is created.
     */
    @Override
    public void getHomeMallUrl(String url) {
        if (!StringUtils.isEmpty(url)) {
            Intent intent = new Intent();
            intent.setClass(this, CreditActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
            initCreditsListener();
        }
    }

    /**
     * On the positive button clears the third-party flag and cached login, then posts sticky
     * BoolEvent4(true) and a StringEvent3 that the loginout handler uses to reset the drawer;
     * cancelling does nothing.
     */
    public void logoutThirdAccount() {
        new MaterialDialog.Builder(this).content(getString(R.string.home_exit_third_login)).positiveText(getString(R.string.base_sure)).negativeText(getString(R.string.base_cancle)).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                readApp.isLoginOthers = false;
                mCache.remove("login");
                EventBus.getDefault().postSticky(new SessionState.BoolEvent4(true));
                EventBus.getDefault().postSticky(new SessionState.StringEvent3("LoginOut"));

            }
        }).show();
    }

    /*初始化栏目数据*/
    public void loadAllColumns() {
        // Requests the column list for parentColumnId. onStart shows the container and progress
        // bar; success refills ColumnRepository and opens the first column; failure or an empty
        // result shows layoutError. The callbacks cast their Object arguments to String, so the
        // request must deliver strings.
        LogUtil.d(TAG, TAG + "-loadAllColumns-parentColumnId-" + parentColumnId);
        ColumnRequest.getInstance().loadColumns("" + parentColumnId, new RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                onSuccess((String) result);
            }

            @Override
            public void onFailure(Object error) {
                onFail((String) error);
            }

            @Override
            public void onStart() {
                layoutContainer.setVisibility(View.VISIBLE);
                layoutError.setVisibility(View.GONE);
                contentInitProgressbar.setVisibility(View.VISIBLE);
            }

            public void onSuccess(String result) {
                if (result != null && result.length() > 0) {
                    LogUtil.i("===loadAllColumns.result===", result);
                    ColumnsResponse columnsResponse = ColumnsResponse.objectFromData(result);
                    if (columnsResponse != null && columnsResponse.columns != null && columnsResponse.columns.size() > 0) {

                        // The shared list is cleared only after a response with at least one
                        // column, then refilled with columns whose isHide is 0. For example [A
                        // isHide 0, B isHide 1, C isHide 0] becomes [A, C]. If all are hidden the
                        // list stays empty and no column is opened.
                        ColumnRepository.getInstance().columns.clear();

                        /*只保留未隐藏的栏目*/
                        for (int i = 0; i < columnsResponse.columns.size(); i++) {
                            NewColumn newColumn = columnsResponse.columns.get(i);
                            if (newColumn.isHide == 0) {
                                ColumnRepository.getInstance().columns.add(newColumn);
                            }
                        }

                        if (ColumnRepository.getInstance().columns != null && ColumnRepository.getInstance().columns.size() > 0) {
                            // The first column opens before buildBottomNavigation, which may then
                            // replace the repository list with one that includes the user tab.
                            currentIndex = 0;
                            currentColumn = ColumnRepository.getInstance().columns.get(0);
                            performColumnClick(currentColumn, currentIndex);
                            buildBottomNavigation(ColumnRepository.getInstance().columns, currentIndex);
                        }
                    } else {
                        layoutContainer.setVisibility(View.GONE);
                        layoutError.setVisibility(View.VISIBLE);
                    }

                } else {
                    layoutContainer.setVisibility(View.GONE);
                    layoutError.setVisibility(View.VISIBLE);
                }
                contentInitProgressbar.setVisibility(View.GONE);
            }

            public void onFail(String error) {
                layoutContainer.setVisibility(View.GONE);
                layoutError.setVisibility(View.VISIBLE);
                contentInitProgressbar.setVisibility(View.GONE);
            }
        });
    }


    /**
     * build bottom navigation
     */
    private void buildBottomNavigation(ArrayList<NewColumn> columnList, int selectedIndex) {

        // Rebuilds the bottom bar from the column list plus any user tab from initBottomUserTab,
        // whose result also becomes the repository list. Each tab gets an icon, a title and a
        // click handler, and its icon view goes into bottomIcons at the tab's index. A single tab
        // hides the bar.
        ArrayList<NewColumn> tabs = initBottomUserTab(columnList, ucTabShow, ucTabPosition);

        if (llHomeBottomNavigationBottom != null && llHomeBottomNavigationBottom.getChildCount() > 0) {
            llHomeBottomNavigationBottom.removeAllViews();
        }

        if (bottomIcons != null && bottomIcons.size() > 0) {
            bottomIcons.clear();
        }

        for (int i = 0; i < tabs.size(); i++) {
            LinearLayout view = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.home_navigation_bottom_item, llHomeBottomNavigationBottom, false);
            NewColumn column = tabs.get(i);
            LinearLayout column_news_back = ButterKnife.findById(view, R.id.ll_navigation_bottom_item_news);
            ImageView img_navigation_bottom_item_icon = ButterKnife.findById(view, R.id.img_navigation_bottom_item_icon);

            TextView tv_navigation_bottom_item_title = ButterKnife.findById(view, R.id.tv_navigation_bottom_item_title);
            loadColumnIcon(column, img_navigation_bottom_item_icon, tv_navigation_bottom_item_title, selectedIndex == i);

            bindBottomTabClick(column_news_back, i, column);
            bottomIcons.add(img_navigation_bottom_item_icon);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
            llHomeBottomNavigationBottom.addView(view);
            // Selection state is set on the child at the same index as the tab, which
            // updateBottomTabs relies on.
            llHomeBottomNavigationBottom.getChildAt(i).setSelected(selectedIndex == i);
            llHomeBottomNavigationBottom.setVisibility(View.VISIBLE);
        }
        if (tabs.size() == 1) {
            llHomeBottomNavigationBottom.setVisibility(View.GONE);
        }
    }

    /*加载底部导航图标，未选中时显示灰色图标*/
    private void loadColumnIcon(NewColumn column, final ImageView img_navigation_bottom_item_icon, TextView tv_navigation_bottom_item_title, final boolean selected) {
        // The user-center tab loads ucTabIcon when set and the default user drawable otherwise;
        // other tabs load column.imgUrl with a placeholder. An unselected tab gets a grey copy
        // through ImageTintUtil.toGray once the bitmap arrives.
        if ("个人中心".equalsIgnoreCase(column.columnStyle)) {
            Glide.with(mContext)
                    .load(!StringUtils.isEmpty(ucTabIcon) ? ucTabIcon : Integer.valueOf(R.drawable.icon_tab_user_nomal))
                    .asBitmap()
                    .placeholder(R.drawable.icon_tab_user_nomal)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(new BitmapImageViewTarget(img_navigation_bottom_item_icon) {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            super.onResourceReady(bitmap, glideAnimation);
                            LogUtil.d(TAG, TAG + "-3-getWidth-" + bitmap.getWidth() + "-getHeight-" + bitmap.getHeight());
                            BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                            Bitmap bitmap2 = drawable.getBitmap();
                            img_navigation_bottom_item_icon.setImageBitmap(!selected ? ImageTintUtil.toGray(bitmap2) : bitmap2);
                        }
                    });
        } else {
            Glide.with(mContext).load(column.imgUrl).asBitmap().placeholder(R.drawable.bottom_new_normal).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new BitmapImageViewTarget(img_navigation_bottom_item_icon) {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                    super.onResourceReady(bitmap, glideAnimation);
                    LogUtil.d(TAG, TAG + "-3-getWidth-" + bitmap.getWidth() + "-getHeight-" + bitmap.getHeight());
                    BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                    Bitmap bitmap2 = drawable.getBitmap();
                    img_navigation_bottom_item_icon.setImageBitmap(!selected ? ImageTintUtil.toGray(bitmap2) : bitmap2);
                }
            });
        }
        tv_navigation_bottom_item_title.setText(column.columnName);
    }

    /**
     * bind bottom Tab Click
     */
    private void bindBottomTabClick(LinearLayout llNavigationBottomItemNews, final int i, final NewColumn column) {
        // Order matters: currentIndex is set before updateBottomTabs rebuilds the toolbar, and
        // currentColumn before performColumnClick, whose toolbar and "本地" code read that field.
        // The index i counts tabs in the same list that became the repository list.
        llNavigationBottomItemNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentIndex = i;
                updateBottomTabs(currentIndex);
                currentColumn = column;
                performColumnClick(column, currentIndex);
            }
        });
    }

    /*更新底部导航选中状态*/
    private void updateBottomTabs(final int selectedIndex) {

        // Runs on each tab tap before the column switch. The header toolbar is used only for index
        // 0 when toolbarHeaderFlag is "1", and the toolbar is rebuilt either way. "读报" and "个人中心"
        // hide the action bar and the toolbar container. Icons are retinted only when the bar
        // holds exactly as many children as there are repository columns.
        if (selectedIndex == 0 && "1".equalsIgnoreCase(toolbarHeaderFlag)) {
            initHeaderUI("1");
        } else {
            initHeaderUI("0");
        }
        if (actionBar != null) {
            if ("读报".equalsIgnoreCase(ColumnRepository.getInstance().columns.get(selectedIndex).columnStyle) || "个人中心".equalsIgnoreCase(ColumnRepository.getInstance().columns.get(selectedIndex).columnStyle)) {
                actionBar.hide();
            } else {
                actionBar.show();
            }
        }

        if ("读报".equalsIgnoreCase(ColumnRepository.getInstance().columns.get(selectedIndex).columnStyle) || "个人中心".equalsIgnoreCase(ColumnRepository.getInstance().columns.get(selectedIndex).columnStyle)) {
            layout_toolbar_container.setVisibility(View.GONE);
        } else {
            layout_toolbar_container.setVisibility(View.VISIBLE);
        }

        int length = ColumnRepository.getInstance().columns.size();
        if (llHomeBottomNavigationBottom != null && llHomeBottomNavigationBottom.getChildCount() == length) {
            for (int i = 0; i < length; i++) {
                String iconUrl = ColumnRepository.getInstance().columns.get(i).imgUrl;
                LogUtil.d(TAG, TAG + "-bottomIcon-" + iconUrl);

                // The user tab's placeholder is the default user icon tinted theme_color when
                // selected and gray otherwise; the loaded image gets the same tint.
                if ("个人中心".equalsIgnoreCase(ColumnRepository.getInstance().columns.get(i).columnStyle)) {
                    Bitmap bitmap = ImageTintUtil.tintBitmap(ImageTintUtil.drawableToBitmap(getResources().getDrawable(R.drawable.icon_tab_user_nomal)), selectedIndex == i ? getResources().getColor(R.color.theme_color) : getResources().getColor(R.color.gray));
                    BitmapDrawable drawable = new BitmapDrawable(bitmap);
                    RequestManager requestManager = Glide.with(mContext);
                    Object model = !StringUtils.isEmpty(ucTabIcon) ? ucTabIcon : Integer.valueOf(R.drawable.icon_tab_user_nomal);
                    final int index = i;
                    requestManager.load(model)
                            .asBitmap()
                            .placeholder(drawable)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(new BitmapImageViewTarget(bottomIcons.get(i)) {
                                @Override
                                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                    super.onResourceReady(bitmap, glideAnimation);
                                    Bitmap bitmap2 = ImageTintUtil.tintBitmap(bitmap, selectedIndex == index ? getResources().getColor(R.color.theme_color) : getResources().getColor(R.color.gray));
                                    bottomIcons.get(index).setImageBitmap(bitmap2);
                                }
                            });
                } else {
                    // Other tabs are greyed by BottomIconTarget, which compares with currentIndex
                    // when the image arrives.
                    Glide.with(mContext).load(iconUrl).asBitmap().placeholder(R.drawable.bottom_new_normal).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new BottomIconTarget(bottomIcons.get(i), i));
                }
                llHomeBottomNavigationBottom.getChildAt(i).setSelected(selectedIndex == i);
            }
        }
    }

    /**
     * After a mall login, loads the redirect text into the saved credit web view. The sticky event
     * is removed only once a web view exists and the text is non-empty; otherwise it waits for a
     * later registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void refreshLoginInfo(SessionState.StringEvent2 event) {
        if (!StringUtils.isEmpty(event.text) && creditWebView != null) {
            creditWebView.loadUrl(event.text);
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    /*积分商城页面回调*/
    private void initCreditsListener() {
        // Stores callbacks in the static CreditActivity.creditsListener, replacing earlier ones;
        // they refer to this activity. Sharing uses a description built from jfmall_share_desc and
        // the app name, login opens the login screen with a redirect only while logged out,
        // copying puts the code on the clipboard and shows it, and a local refresh shows the
        // credits and reloads the user's base info.
        CreditActivity.creditsListener = new CreditActivity.CreditsListener() {
            @Override
            public void onShareClick(WebView view, String url, String thumbnail, String title, String subtitle) {
                String shareTipsText = String.format(ReaderApplication.getInstace().getResources().getString(R.string.jfmall_share_desc), ReaderApplication.getInstace().getResources().getString(R.string.app_name));
                ShareHelper.getInstance(mContext).share(shareTipsText, title, "", thumbnail, url, null);
            }

            @Override
            public void onLoginClick(WebView view, String autoLogin) {
                LogUtil.d("initCreditsListener", "-initCreditsListener-" + autoLogin);
                if (!readApp.isLogins) {
                    // The web view is kept for the StringEvent2 handler, and " xkyApp" is appended
                    // to its user agent on each call.
                    creditWebView = view;
                    String UA = creditWebView.getSettings().getUserAgentString();
                    creditWebView.getSettings().setUserAgentString(UA + " xkyApp");
                    Intent intentLogin = new Intent(mContext, NewLoginActivity.class);
                    Bundle mallLoginBundel = new Bundle();
                    mallLoginBundel.putBoolean("isMallCredit", true);
                    mallLoginBundel.putString("redirect", autoLogin);
                    intentLogin.putExtras(mallLoginBundel);
                    startActivity(intentLogin);
                    ToastUtils.show(mContext, mContext.getResources().getString(R.string.please_login));
                }
            }

            @Override
            public void onCopyCode(WebView view, String code) {
                copy(code, mContext);
                // Both dialog buttons only close the dialog.
                new MaterialDialog.Builder(mContext).title(HomeActivity.this.getString(R.string.home_quan_title)).content(HomeActivity.this.getString(R.string.home_quan_already_title) + code).positiveText(HomeActivity.this.getString(R.string.base_yes)).negativeText(HomeActivity.this.getString(R.string.base_no)).show();
            }

            @Override
            public void onLocalRefresh(WebView view, String credits) {
                Toast.makeText(mContext, HomeActivity.this.getString(R.string.home_jifen_total_title) + credits, Toast.LENGTH_SHORT).show();
                Account account = getAccountInfo();
                if (account != null) {
                    ScoreManager.getInstance().loadUserBaseInfo("" + account.getUid());
                }
            }
        };
    }

    /**
     * Uses the deprecated android.content.ClipboardManager.setText with the trimmed text; content
     * must be non-null.
     */
    @SuppressWarnings("deprecation")
    public void copy(String content, Context context) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(content.trim());
    }

    /**
     * Unless ColumnRepository.skipResumeRefresh is set, refreshes the visible list or epaper
     * fragment and reloads the message entry. A pending deep link is routed once and the static
     * flag cleared. A base URL that is not https, or that matches the test prefixes, shows a
     * warning dialog whose buttons just dismiss it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!ColumnRepository.getInstance().skipResumeRefresh) {
            resumeVisibleFragments();
            loadWxActivity();
        }

        if (isMagicWindowCome) {
            openMagicWindowRoute();
            isMagicWindowCome = false;
        }

        /*提示打包时使用了http地址或测试环境地址*/
        String httpUrl = "https://h5.newsapp.example/api/";
        if (!httpUrl.startsWith("https")) {
            new MaterialDialog.Builder(this).content("你编译使用的http链接,请修改成https再次重新打包上线").positiveText(getString(R.string.base_sure)).negativeText(getString(R.string.base_cancle)).onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    dialog.dismiss();
                }
            }).show();
        } else if (httpUrl.startsWith("https://apitest") || httpUrl.contains("https://h5test")) {
            new MaterialDialog.Builder(this).content("你编译使用的是测试环境地址，请修改成正式环境再次重新打包上线").positiveText(getString(R.string.base_sure)).negativeText(getString(R.string.base_cancle)).onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    dialog.dismiss();
                }
            }).show();
        }
    }

    /*魔窗跳转到对应页面*/
    private void openMagicWindowRoute() {
        // Looks up a class name in the router map under ROUTER_PREFIX + the mLinkRouterKey string
        // + magicWindowType, and starts that class with the deep-link ID as "magic_window_id". Any
        // exception, such as a missing key leaving a null class name, is swallowed and nothing
        // starts.
        HashMap map = MagicWindowRouter.getInstance(this).getRouterMap();
        LogUtil.i("magic homeActivty routermap ", "" + map.size());
        if (map != null && map.size() > 0) {
            try {
                String url = getResources().getString(R.string.mLinkRouterKey);
                String value = (String) map.get(MagicWindowRouter.ROUTER_PREFIX + url + magicWindowType);
                LogUtil.i("magic ", value);
                Intent intent = new Intent();
                intent.putExtra("magic_window_id", magicWindowId);
                Class cls = Class.forName(value);
                if (cls != null) {
                    intent.setClass(this, cls);
                }
                startActivity(intent);
            } catch (Exception e) {

            }
        }
    }

    /**
     * For each repository column, refreshes what is visible: a visible news pager's current page
     * if it is a list (autoRefreshIfExpired) or an epaper (refreshVisible(true)), else a visible
     * column list or epaper fragment. The loop does not stop at the first match.
     */
    private void resumeVisibleFragments() {
        for (NewColumn category : ColumnRepository.getInstance().columns) {
            NewsViewPagerFragment newsViewPagerFragment = newsPagerFragments.get("" + category.columnID);
            NewsColumnListFragment listFragment = newsColumnFragments.get("" + category.columnID);
            EpaperFragment epaperFragment = epaperFragments.get("" + category.columnID);
            if (newsViewPagerFragment != null && newsViewPagerFragment.isVisible()) {
                Fragment fragment = newsViewPagerFragment.getCurrentFragment();
                if (fragment instanceof NewsColumnListFragment && fragment.isAdded() && fragment.isVisible()) {
                    LogUtil.d(TAG, TAG + "-onResume-0-" + category.columnName + ",isVisible:" + newsViewPagerFragment.isVisible());
                    NewsColumnListFragment pageFragment = ((NewsColumnListFragment) fragment);
                    pageFragment.autoRefreshIfExpired();
                } else if (fragment instanceof EpaperFragment && fragment.isAdded() && fragment.isVisible()) {
                    EpaperFragment paperFragment = (EpaperFragment) fragment;
                    paperFragment.refreshVisible(true);
                }
            } else if (listFragment != null && listFragment.isVisible()) {
                LogUtil.d(TAG, TAG + "-onResume-1-" + category.columnName + ",isVisible:" + listFragment.isVisible());
                listFragment.autoRefreshIfExpired();
            } else if (epaperFragment != null && epaperFragment.isAdded() && epaperFragment.isVisible()) {
                LogUtil.d(TAG, TAG + "-onResume-1-" + category.columnName + ",isVisible:" + epaperFragment.isVisible());
                epaperFragment.refreshVisible(true);
            }
        }
    }

    /*通知当前可见的栏目*/
    private void notifyVisibleColumn() {
        // Posts one sticky BoolStringPairEvent with the column ID of the first visible list-type
        // fragment, walking repository columns in order. Pager pages are checked before the
        // directly added fragments, and "本地" columns also carry the child column ID, or null if
        // there is none. Columns with nothing visible are skipped with continue; the first match
        // ends the loop.
        for (NewColumn category : ColumnRepository.getInstance().columns) {
            NewsViewPagerFragment newsViewPagerFragment = newsPagerFragments.get("" + category.columnID);
            NewsColumnListFragment listFragment = newsColumnFragments.get("" + category.columnID);
            AskBarPlusColumnListFragment askBarPlusColumn = askBarFragments.get("" + category.columnID);
            TopicPlusColumnListFragment topicPlusColumn = topicFragments.get("" + category.columnID);
            TopicPlusColumnDetailFragment topicPlusColumnDetail = topicDetailFragments.get("" + category.columnID);
            SubListFragmentK subListColumn = subscribeFragments.get("" + category.columnID);
            NewsColumnListFragment columnLocal = localColumnFragments.get("" + category.columnID);

            if (newsViewPagerFragment != null && newsViewPagerFragment.isVisible()) {
                Fragment fragment = newsViewPagerFragment.getCurrentFragment();
                if (fragment instanceof NewsColumnListFragment && fragment.isAdded() && fragment.isVisible()) {
                    LogUtil.d(TAG, TAG + "-onResume-0-" + category.columnName + ",isVisible:" + newsViewPagerFragment.isVisible());
                    NewsColumnListFragment pageFragment = ((NewsColumnListFragment) fragment);
                    if ("本地".equalsIgnoreCase(pageFragment.column.columnStyle)) {
                        EventBus.getDefault().postSticky(new SessionState.BoolStringPairEvent(true, "" + pageFragment.column.columnId, pageFragment.childColumn == null ? null : "" + pageFragment.childColumn.columnId));
                    } else {
                        EventBus.getDefault().postSticky(new SessionState.BoolStringPairEvent(true, "" + pageFragment.column.columnId));
                    }
                } else if (fragment instanceof AskBarPlusColumnListFragment && fragment.isAdded() && fragment.isVisible()) {
                    LogUtil.d(TAG, TAG + "-onResume-1-" + category.columnName + ",isVisible:" + newsViewPagerFragment.isVisible());
                    AskBarPlusColumnListFragment askBarFragment = ((AskBarPlusColumnListFragment) fragment);
                    EventBus.getDefault().postSticky(new SessionState.BoolStringPairEvent(true, "" + askBarFragment.column.columnId));
                } else if (fragment instanceof TopicPlusColumnListFragment && fragment.isAdded() && fragment.isVisible()) {
                    LogUtil.d(TAG, TAG + "-onResume-2-" + category.columnName + ",isVisible:" + newsViewPagerFragment.isVisible());
                    TopicPlusColumnListFragment topicPlusFragment = ((TopicPlusColumnListFragment) fragment);
                    EventBus.getDefault().postSticky(new SessionState.BoolStringPairEvent(true, "" + topicPlusFragment.column.columnId));
                } else if (fragment instanceof TopicPlusColumnDetailFragment && fragment.isAdded() && fragment.isVisible()) {
                    TopicPlusColumnDetailFragment topicPlusDetailFragment = ((TopicPlusColumnDetailFragment) fragment);
                    EventBus.getDefault().postSticky(new SessionState.BoolStringPairEvent(true, "" + topicPlusDetailFragment.column.columnId));
                } else {
                    if (!(fragment instanceof SubListFragmentK) || !fragment.isAdded() || !fragment.isVisible()) {
                        continue;
                    }
                    SubListFragmentK sublistFragment = ((SubListFragmentK) fragment);
                    EventBus.getDefault().postSticky(new SessionState.BoolStringPairEvent(true, "" + sublistFragment.getColumn().columnId));
                }
            } else if (listFragment != null && listFragment.isVisible()) {
                LogUtil.d(TAG, TAG + "-onResume-1-" + category.columnName + ",isVisible:" + listFragment.isVisible());
                EventBus.getDefault().postSticky(new SessionState.BoolStringPairEvent(true, "" + listFragment.column.columnId));
            } else if (askBarPlusColumn != null && askBarPlusColumn.isVisible()) {
                LogUtil.d(TAG, TAG + "-onResume-2-" + category.columnName + ",isVisible:" + askBarPlusColumn.isVisible());
                EventBus.getDefault().postSticky(new SessionState.BoolStringPairEvent(true, "" + askBarPlusColumn.column.columnId));
            } else if (topicPlusColumn != null && topicPlusColumn.isVisible()) {
                LogUtil.d(TAG, TAG + "-onResume-3-" + category.columnName + ",isVisible:" + topicPlusColumn.isVisible());
                EventBus.getDefault().postSticky(new SessionState.BoolStringPairEvent(true, "" + topicPlusColumn.column.columnId));
            } else if (topicPlusColumnDetail != null && topicPlusColumnDetail.isVisible()) {
                EventBus.getDefault().postSticky(new SessionState.BoolStringPairEvent(true, "" + topicPlusColumnDetail.column.columnId));
            } else if (subListColumn != null && subListColumn.isVisible()) {
                EventBus.getDefault().postSticky(new SessionState.BoolStringPairEvent(true, "" + subListColumn.getColumn().columnId));
            } else {
                if (columnLocal == null || !columnLocal.isVisible()) {
                    continue;
                }
                EventBus.getDefault().postSticky(new SessionState.BoolStringPairEvent(true, "" + columnLocal.column.columnId, columnLocal.childColumn == null ? null : "" + columnLocal.childColumn.columnId));
            }
            break;
        }
    }

    /*按配置把"我的"标签插入底部导航*/
    public ArrayList<NewColumn> initBottomUserTab(ArrayList<NewColumn> columns, String ucTabisShow, String ucTabPosition) {
        // When ucTabisShow is "1", adds a synthetic column with ID 10000, style "个人中心" and
        // ucTabString as name; ucTabPosition must parse as an integer. With [A, B, C], "1" gives
        // [A, user, B, C] in a new list, "3" gives [A, B, C, user], "-1" or a value above the size
        // appends to the given list itself, and 0 or other negatives add nothing. The result
        // replaces ColumnRepository's list.
        ArrayList<NewColumn> columnNewArrayList = new ArrayList<NewColumn>();

        if (ucTabisShow != null && ucTabisShow.equals("1")) {
            NewColumn newColumn = new NewColumn();
            newColumn.columnID = 10000;
            newColumn.columnName = ucTabString;
            newColumn.description = "";
            newColumn.hasSubColumn = 0;
            newColumn.linkUrl = "";
            newColumn.columnStyle = "个人中心";
            newColumn.channelType = "";
            newColumn.topCount = 0;
            newColumn.imgUrl = "";
            newColumn.keyword = "";
            newColumn.isHide = 0;
            newColumn.fullColumn = ucTabString;

            int tabPosition = Integer.parseInt(ucTabPosition);
            if (tabPosition > 0 && tabPosition <= columns.size()) {
                for (int i = 0; i < tabPosition; i++) {
                    columnNewArrayList.add(columns.get(i));
                }
                columnNewArrayList.add(newColumn);
                for (int i = tabPosition; i < columns.size(); i++) {
                    columnNewArrayList.add(columns.get(i));
                }
                columns = columnNewArrayList;
            } else if (tabPosition == -1 || tabPosition > columns.size()) {
                columns.add(newColumn);
            }
        }

        ColumnRepository.getInstance().columns = columns;
        return ColumnRepository.getInstance().columns;
    }

    /**
     * Renames every repository column whose ID equals event.code and sets the title to event.text
     * even when no column matches; the sticky event is not removed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void refreshHomeTitle(SessionState.IntStringEvent event) {
        if (event != null) {
            if (ColumnRepository.getInstance().columns != null && ColumnRepository.getInstance().columns.size() > 0) {
                for (int i = 0; i < ColumnRepository.getInstance().columns.size(); i++) {
                    if (event.code == ColumnRepository.getInstance().columns.get(i).columnID) {
                        ColumnRepository.getInstance().columns.get(i).columnName = event.text;
                    }
                }
            }
            titleText.setText(event.text);
        }
    }

    /*获取首页微信活动*/
    private void loadWxActivity() {
        // Creates a presenter for this view and requests the message entry; the answer comes back
        // in getWxActivityData.
        homePresenter = new HomeWxPresenter(this, this);
        homePresenter.requestWxActivity();
    }

    /**
     * Picks the first entry whose wxMsgPos is 0. A failed response hides the icon and clears
     * hasWxMessage; a successful one without such an entry leaves the current state unchanged.
     */
    @Override
    public void getWxActivityData(HomeWxResponse wxResponse) {
        if (wxResponse != null) {
            if (wxResponse.isSuccess()) {
                ArrayList<HomeWxResponse.WxListEntity> wxListEntityArrayList = wxResponse.getWxList();
                if (wxListEntityArrayList.size() > 0) {
                    for (int i = 0; i < wxListEntityArrayList.size(); i++) {
                        HomeWxResponse.WxListEntity wxListEntity = wxListEntityArrayList.get(i);
                        if (wxListEntity.getWxMsgPos() == 0) {
                            showWxMessage(wxListEntity);
                            return;
                        }
                    }
                }
            } else {
                hasWxMessage = false;
                imgWxHomeMsg.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Stores the entry, then acts only when its ID is positive and the first tab is current. The
     * icon is made visible even without an image, but hasWxMessage is set true only when an image
     * URL exists, and performColumnClick uses that flag on later tab changes.
     */
    private void showWxMessage(HomeWxResponse.WxListEntity wxEntry) {
        wxActivityEntry = wxEntry;
        if (wxEntry.getWxMsgID() > 0 && currentIndex == 0) {
            imgWxHomeMsg.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(wxEntry.getWxMsgImg())) {
                hasWxMessage = true;
                Glide.with(mContext)
                        .load(wxEntry.getWxMsgImg())
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(imgWxHomeMsg);
            } else {
                hasWxMessage = false;
            }
        }
    }

    /*底部导航图标，非当前选中项显示灰色图标*/
    private class BottomIconTarget extends BitmapImageViewTarget {
        private ImageView imageView;
        private int index;

        public BottomIconTarget(ImageView imageView, int index) {
            super(imageView);
            this.imageView = imageView;
            this.index = index;
        }

        /**
         * Greys the bitmap unless this target's index equals currentIndex when the load completes,
         * so the selection at arrival time decides the colour, not the one at request time.
         */
        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
            super.onResourceReady(resource, glideAnimation);
            BitmapDrawable drawable = new BitmapDrawable(getResources(), resource);
            LogUtil.d(TAG, TAG + "-GlideBitmapImageViewTarget--currentIndex-" + currentIndex + "-i-" + index + ",Bitmap:" + drawable.getBitmap());
            imageView.setImageBitmap(currentIndex != index ? ImageTintUtil.toGray(drawable.getBitmap()) : drawable.getBitmap());
        }
    }

}
