/*
 * Runs the login screen for phone-and-password sign-in and for third-party sign-in through
 * ShareSDK with QQ, WeChat, Weibo and Facebook. For password login, attemptLogin validates the
 * input, buildLoginParams builds a signed parameter map and LoginPresenter sends it. Third-party
 * login goes through authorizePlatform, the ShareSDK callbacks onComplete, onError and onCancel,
 * then loginWithThirdParty and buildThirdLoginParams before the presenter is called. Results come
 * back through loginComplete and the show* error methods, and most user-facing messages travel as
 * SessionState events on EventBus to registLoginToast. Flags read from the launch extras decide
 * where the user goes after success. Busy flags such as isLoggingIn and the per-platform
 * authorizing flags block repeat requests and control when the dialog may close.
 */
package com.raltetix.news.changchunrb.memberCenter.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.raltetix.news.changchunrb.R;
import com.raltetix.news.changchunrb.ReaderApplication;
import com.raltetix.news.changchunrb.base.BaseActivity;
import com.raltetix.news.changchunrb.common.MapUtils;
import com.raltetix.news.changchunrb.common.ScoreManager;
import com.raltetix.news.changchunrb.common.SessionState;
import com.raltetix.news.changchunrb.digital.util.ClickGuard;
import com.raltetix.news.changchunrb.home.column.SignUtil;
import com.raltetix.news.changchunrb.home.ui.HomeActivity;
import com.raltetix.news.changchunrb.jifenMall.CreditActivity;
import com.raltetix.news.changchunrb.jifenMall.JifenMallListener;
import com.raltetix.news.changchunrb.jifenMall.JifenMallUrlLoader;
import com.raltetix.news.changchunrb.memberCenter.beans.Account;
import com.raltetix.news.changchunrb.memberCenter.presenter.LoginPresenter;
import com.raltetix.news.changchunrb.memberCenter.view.LoginView;
import com.raltetix.news.changchunrb.newsdetail.LinkWebViewActivity;
import com.raltetix.news.changchunrb.newsdetail.model.NewsImageInfo;
import com.raltetix.news.changchunrb.util.ConfigUtils;
import com.raltetix.news.changchunrb.util.DeviceInfo;
import com.raltetix.news.changchunrb.util.Encryptor;
import com.raltetix.news.changchunrb.util.LogUtil;
import com.raltetix.news.changchunrb.util.StringUtils;
import com.raltetix.news.changchunrb.util.ToastUtils;
import com.raltetix.news.changchunrb.widget.TypefaceEditText;
import com.raltetix.news.changchunrb.widget.TypefaceTextView;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.mob.MobSDK;

import java.security.GeneralSecurityException;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is itself the editor-action listener on the password field, the ShareSDK platform
 * listener, the mall URL callback target and the presenter's LoginView.
 */
public class NewLoginActivity extends BaseActivity implements TextView.OnEditorActionListener, PlatformActionListener, JifenMallListener, LoginView{
    public static String userName;
    public static String passWord;
    @Bind(R.id.edt_login_phone)
    TypefaceEditText edtLoginPhone;
    @Bind(R.id.edt_login_password)
    TypefaceEditText edtLoginPassword;
    @Bind(R.id.newlogin_forget_password)
    ImageView newloginForgetPassword;
    @Bind(R.id.newlogin_forget_password_tv)
    TextView newLoginForgetPasswordTv;

    @Bind(R.id.tv_thrid_login_top_msg)
    TextView tvThridLoginTopMsg;
    @Bind(R.id.img_checkbox)
    CheckBox imgCheckbox;
    @Bind(R.id.tv_login_userprotocol_text)
    TypefaceTextView tvLoginUserprotocolText;
    @Bind(R.id.tv_protocol_html)
    TypefaceTextView tvProtocolHtml;
    @Bind(R.id.btn_regist)
    TextView btnRegist;
    @Bind(R.id.btn_login)
    TextView btnLogin;
    @Bind(R.id.ll_newlogin_qq)
    LinearLayout llNewloginQq;
    @Bind(R.id.ll_newlogin_wx)
    LinearLayout llNewloginWx;
    @Bind(R.id.ll_newlogin_wb)
    LinearLayout llNewloginWb;
    @Bind(R.id.ll_newlogin_facebook)
    LinearLayout llNewloginFacebook;
    @Bind(R.id.tv_login_country_code)
    TextView tvLoginCountryCode;
    private MaterialDialog loadingDialog;

    private String serverErrorMsg, netErrorMsg, mobileInputMsg, pwdInputMsg, emailFormatErrorMsg, agreeInputMsg, pwdMismatchMsg;

    private final String logTag = "NewLoginActivity";
    /**
     * Starts true, so the agreement counts as accepted until the user taps the checkbox;
     * attemptLogin refuses to proceed while it is false.
     */
    private boolean agreeProtocol = true;

    private final int eventCodeOne = 1;
    private final int eventCodeTwo = 2;
    private final int eventCodeThree = 3;
    private final int eventCodeFour = 4;
    private final int eventCodeFive = 5;
    private final int eventCodeSix = 6;
    private final int eventCodeSeven = 7;
    private final int eventCodeEight = 8;
    private final int eventCodeNine = 9;
    private final int eventCodeTen = 10;
    private final int eventCodeEleven = 11;
    private final int eventCodeTwelve = 12;
    private final int eventCodeThirteen = 13;
    private final int eventCodeFourteen = 14;
    private final int eventCodeFifteen = 15;
    private final int eventCodeSixteen = 16;


    private EventHandler smsEventHandler;
    private String platformName = "";

    private HashMap<String, String> pendingParams = new HashMap<String, String>();
    /**
     * Set by attemptLogin when the request is sent and cleared by loginComplete or an error
     * callback. While it is true, dismissLoadingDialog leaves the dialog up and onKeyDown swallows
     * every key, including back.
     */
    private boolean isLoggingIn = false;// 判断账号密码是否登录中
    /**
     * These per-platform guards are set in authorizePlatform and cleared in onError, onCancel or
     * when loginComplete gets a null account. A tap on a platform whose flag is set only toasts
     * login_waiting.
     */
    private boolean isQqAuthorizing = false;// 防止三方登录的时候多次点击
    private boolean isWeiboAuthorizing = false;
    private boolean isWechatAuthorizing = false;
    private boolean isFacebookAuthorizing = false;
    /**
     * Gates onComplete: a ShareSDK result that arrives after onKeyDown, onDestroy, onError or
     * onCancel has cleared this flag is ignored.
     */
    private boolean isAuthorizing = false;
    private boolean isOptionOn = true;
    private boolean isPlatformOn = true;
    private boolean isPromptOn = true;


    private Account cachedAccount = null, loginAccount = null;
    private boolean isPendingVerify = false;
    private boolean isRegisterFlow = false;
    private SharedPreferences userInfoPrefs = null;
    private JifenMallUrlLoader mallUrlLoader;
    private String countryName;

    /**
     * Set in buildLoginParams; it is written to the user_info preferences together with
     * mobileNumber, and only after a successful password login.
     */
    private String encryptedPassword = null;

    private boolean isFromDetail;

    private String redirectUrl;
    /**
     * Launch flags read in readLoginArgs. After a successful login, loginComplete checks them in a
     * fixed order to choose between going home, setting a result, finishing or loading the mall
     * URL.
     */
    private Boolean isMallCredit = false;
    private Boolean isYouzanLogin = false;
    private Boolean isYouzanFrom = false;
    private Boolean isAskBarLogin = false;
    private Boolean isTopicLogin = false;
    private Boolean isRedirectLogin = false;
    private Boolean isNewLogin = false;
    private LoginPresenter loginPresenter;
    private boolean needLoginIntoApp = false;
    private String mobileNumber;
    private String countryCode;
    private String signKey = "";

    /**
     * Each boolean defaults to false when its key is missing. isYouzanFrom and isNewLogin are only
     * assigned when their key is present; otherwise they keep their current value. The redirect
     * value may be null and is passed unchanged to the mall URL loader.
     */
    @Override
    protected void readLoginArgs(Bundle extras) {
        isMallCredit = extras.getBoolean("isMallCredit");
        isYouzanLogin = extras.getBoolean("isYouzanLogin");
        if (extras.containsKey("isYouzanFrom")) {
            isYouzanFrom = extras.getBoolean("isYouzanFrom");
        }
        isAskBarLogin = extras.getBoolean("isAskBarLogin");
        isTopicLogin = extras.getBoolean("isTopicLogin");
        isRedirectLogin = extras.getBoolean("isRedirectLogin");
        redirectUrl = extras.getString("redirect");

        isFromDetail = extras.getBoolean("isdetail");
        needLoginIntoApp = extras.getBoolean("need_login_into_app", false);
        if (extras.containsKey("isNewLogin")) {
            isNewLogin = extras.getBoolean("isNewLogin");
        }
    }


    @Override
    protected boolean isToolbarHidden() {
        return false;
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.login_left_login_name);
    }

    @Override
    public void leftMoveEvent() {

    }

    @Override
    public void rightMoveEvent() {
        finish();
    }

    @Override
    protected boolean isBackEnabled() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        // Uses new_login_activity_sy when the post_sid string resource is empty and isNewLogin is
        // false, and new_login_activity otherwise. Because isNewLogin comes from the extras, the
        // choice is only right if readLoginArgs has already run.
        return ReaderApplication.getInstace().getResources().getString(R.string.post_sid).equals("")&&!isNewLogin?R.layout.new_login_activity_sy: R.layout.new_login_activity;
    }

    @Override
    protected void initViews() {
        //EventBus注册
        EventBus.getDefault().register(this);
        // The user_info preferences hold the last mobile number and encrypted password written by
        // loginComplete. initData reads them, so initViews must run first, or userInfoPrefs is
        // still null there.
        userInfoPrefs = getSharedPreferences("user_info", Activity.MODE_PRIVATE);
        // Lets the keyboard's Go action or Enter key on the password field start a login through
        // onEditorAction.
        edtLoginPassword.setOnEditorActionListener(this);
        // Each third-party button is shown only when its string resource is exactly "1"; any other
        // value hides it.
        if (getResources().getString(R.string.isShowFacebook).equals("1")) {
            llNewloginFacebook.setVisibility(View.VISIBLE);
        } else {
            llNewloginFacebook.setVisibility(View.GONE);
        }
        if (getResources().getString(R.string.isShowQQLogin).equals("1")) {
            llNewloginQq.setVisibility(View.VISIBLE);
        } else {
            llNewloginQq.setVisibility(View.GONE);
        }
        if (getResources().getString(R.string.isShowWeiXinLogin).equals("1")) {
            llNewloginWx.setVisibility(View.VISIBLE);
        } else {
            llNewloginWx.setVisibility(View.GONE);
        }
        if (getResources().getString(R.string.isShowWeiBoLogin).equals("1")) {
            llNewloginWb.setVisibility(View.VISIBLE);
        } else {
            llNewloginWb.setVisibility(View.GONE);
        }
        // The header above the third-party buttons is hidden only when QQ, WeChat and Weibo are
        // each "0" and Facebook is not "1". A flag value other than "0" or "1" hides that button
        // but keeps the header.
        if (getResources().getString(R.string.isShowQQLogin).equals("0") && getResources().getString(R.string.isShowWeiXinLogin).equals("0") && getResources().getString(R.string.isShowWeiBoLogin).equals("0")
                && !getResources().getString(R.string.isShowFacebook).equals("1")) {
            tvThridLoginTopMsg.setVisibility(View.GONE);
        } else {
            tvThridLoginTopMsg.setVisibility(View.VISIBLE);
        }
        // The stored value has the form name,code. For example, "A,0044" gives countryName A and
        // countryCode 0044, while a value without exactly one comma falls back to an empty name
        // and code 0086. When nothing is stored, the label is left as it is and countryCode keeps
        // its current value.
        String selectedCountryInfo = ConfigUtils.getValue(getResources().getString(R.string.selected_default_contry));

        if (!StringUtils.isEmpty(selectedCountryInfo)) {
            String[] countryParts = selectedCountryInfo.split(",");
            if (countryParts.length == 2) {
                countryName = countryParts[0];
                countryCode = countryParts[1];
            } else {
                countryName = "";
                countryCode = "0086";
            }
            tvLoginCountryCode.setText(countryName);
        }
    }

    @Override
    protected void initData() {
        serverErrorMsg = getResources().getString(R.string.SERVER_ERROR_INFO);
        netErrorMsg = getResources().getString(R.string.NET_ERROR_INFO);
        mobileInputMsg = getResources().getString(R.string.login_input_mobile);
        pwdInputMsg = getResources().getString(R.string.login_input_pwd);
        emailFormatErrorMsg = getResources().getString(R.string.EMAIL_FORMATE_ERROR_INFO);
        agreeInputMsg = getResources().getString(R.string.login_input_agree);
        pwdMismatchMsg = getResources().getString(R.string.login_input_pwd_not);
        // Prefills the phone field with the number saved after the last successful password login.
        String  name=userInfoPrefs.getString("mobile","");
        if (!StringUtils.isEmpty(name)){
            edtLoginPhone.setText(name);
        }
        // The activity is passed for both constructor arguments; it is also the LoginView whose
        // loginComplete and show* overrides below receive the login results.
        loginPresenter = new LoginPresenter(this,this);
        loginPresenter.onDetach();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    protected boolean isShowTitleBar() {
        return true;
    }

    @Override
    protected boolean isShowNavigation() {
        return true;
    }
    /**
     * Each error path clears isLoggingIn before calling dismissLoadingDialog, because that method
     * leaves the dialog up while isLoggingIn is true. It also clears the app-wide isLogins and
     * isThirdParyLogin flags, which loginWithThirdParty sets.
     */
    @Override
    public void showNetError() {
        readApp.isLogins = false;
        isLoggingIn = false;
        ReaderApplication.isThirdParyLogin = false;
        dismissLoadingDialog();
        ToastUtils.show(mContext, getResources().getString(R.string.login_neterror));
    }

    @Override
    public void showError(String error) {
        readApp.isLogins = false;
        isLoggingIn = false;
        ReaderApplication.isThirdParyLogin = false;
        dismissLoadingDialog();
        ToastUtils.show(mContext,error);
    }

    /**
     * Performs the same reset as showError but is not an override of LoginView, so it only runs
     * when called on this class directly.
     */
    public void showException(String errorMsg) {
        readApp.isLogins = false;
        ReaderApplication.isThirdParyLogin = false;
        isLoggingIn = false;
        dismissLoadingDialog();
        ToastUtils.show(mContext, errorMsg);
    }
    /**
     * Handles three cases: a null account, a password login (isLoginOthers false) and a
     * third-party login (isLoginOthers true). loginAccount is stored first because the code 12 and
     * 13 cases of registLoginToast read it. Every non-null account ends with a sticky
     * LoginFinishEvent, and isLoggingIn is cleared at the end in every case.
     */
    @Override
    public void loginComplete(Account account,boolean isLoginOthers) {

        if (account != null) {
            LogUtil.d(TAG, TAG + "-loginComplete-" + new Gson().toJson(account));
            // 保存账户对象
            this.loginAccount = account;
            readApp.isLoginOthers = isLoginOthers;
            if (!isLoginOthers) {
                if (account.isSuccess()) {
                    // The account JSON replaces any earlier "login" entry in mCache. Posting
                    // SessionState code 12 then triggers the success case in registLoginToast.
                    mCache.remove("login");
                    // 登录成功之后，将用户的信息缓存到本地
                    mCache.put("login", new Gson().toJson(account));
                    // 发布登录成功的消息
                    EventBus.getDefault().post(new SessionState(12, account.getMsg()));
                    // Stored only on success, so a failed attempt never overwrites the remembered
                    // credentials. mobileNumber is the raw field text, without the country prefix
                    // that buildLoginParams may add.
                    userInfoPrefs.edit().putString("password", encryptedPassword).apply();
                    userInfoPrefs.edit().putString("mobile", mobileNumber).apply();


                    // Only the first matching flag acts. needLoginIntoApp opens HomeActivity and
                    // finishes. The isYouzan flags post a sticky LoginSuccessEvent and set result
                    // 17 without finishing here. Ask-bar, topic and redirect logins post the same
                    // event and finish. Mall credit loads the mall URL, and getHomeMallUrl
                    // finishes the screen later. A detail-page login posts a sticky NewsImageInfo
                    // and finishes.
                    if (needLoginIntoApp) {
                        Intent intent = new Intent();
                        intent.setClass(getApplication().getApplicationContext(), HomeActivity.class);
                        startActivity(intent);
                        ToastUtils.show(mContext, getResources().getString(R.string.login_success));
                        finish();
                    } else if (isYouzanLogin || isYouzanFrom) {
                        ToastUtils.show(mContext, getResources().getString(R.string.login_success));
                        EventBus.getDefault().postSticky(new SessionState.LoginSuccessEvent(true));
                        setResult(17, new Intent());
                    } else if (isAskBarLogin || isTopicLogin || isRedirectLogin) {
                        ToastUtils.show(mContext, getResources().getString(R.string.login_success));
                        EventBus.getDefault().postSticky(new SessionState.LoginSuccessEvent(true));
                        finish();//关闭登录
                    } else if (isMallCredit || isFromDetail) {
                        if (isFromDetail) {
                            EventBus.getDefault().postSticky(new NewsImageInfo(0, 0, "from_event", "", 0, null));
                            finish();
                        } else {
                            CreditActivity.IS_WAKEUP_LOGIN = true;
                            getMalllUrlInfo();//积分商城地址接口
                        }
                    } else {
                        LogUtil.e("=====isMallCredit====" + isMallCredit, "=====isFromDetail====" + isFromDetail);
                    }
                    // Runs after every successful password login, whichever branch above was
                    // taken, as long as getAccountInfo returns an account.
                    Account mAccount = getAccountInfo();
                    if (mAccount != null) {
                        ScoreManager.getInstance().loadUserBaseInfo(mAccount.getUid() + "");
                    }
                } else {
                    // The failure text is shown by the code 13 case of registLoginToast, which
                    // reads the loginAccount assigned above.
                    isLoggingIn = false;// 登录错误之后，设置登录状态为false
                    readApp.isLogins = false;
                    EventBus.getDefault().post(new SessionState(13, account.getMsg()));
                }
            } else {
                // On third-party success, the account is posted as a sticky AccountEvent, so
                // screens that subscribe later still receive it.
                if (account.isSuccess()) {
                    mCache.remove("login");
                    // 登录成功之后，将用户的信息缓存到本地
                    mCache.put("login", new Gson().toJson(account));
                    // 第三方登录发布callback事件
                    EventBus.getDefault().postSticky(new SessionState.AccountEvent(account));

                    ToastUtils.show(mContext, getResources().getString(R.string.login_success));
                    // Commits score event "1" for a first-time registration and "2" for a
                    // returning user, keyed by uid.
                    if (account.isFirstRegister()) {// 新注册用户
                        ScoreManager.getInstance().commitScoreEvent("1", account.getUid()+"");
                    } else {// 非新注册用户
                        ScoreManager.getInstance().commitScoreEvent("2", account.getUid()+"");
                    }
                    // Routing differs from the password path. The isYouzanLogin, ask-bar, topic
                    // and redirect cases only toast, and finish() below runs in every success
                    // branch, including needLoginIntoApp and right after the mall URL request
                    // starts.
                    if (needLoginIntoApp) {
                        Intent intent = new Intent();
                        intent.setClass(getApplication().getApplicationContext(), HomeActivity.class);
                        startActivity(intent);
                        ToastUtils.show(mContext, getResources().getString(R.string.login_success));
                    } else if (isYouzanLogin || isAskBarLogin || isTopicLogin || isRedirectLogin) {
                        ToastUtils.show(mContext, getResources().getString(R.string.login_success));
                    } else {
                        if (isMallCredit) {
                            CreditActivity.IS_WAKEUP_LOGIN = true;
                            getMalllUrlInfo();//积分商城地址接口
                        } else {
                            if (isFromDetail) {
                                EventBus.getDefault().postSticky(new NewsImageInfo(0, 0, "from_event", "", 0, null));
                            } else {
                                Account mAccount = getAccountInfo();
                                if (mAccount != null) {
                                    // The bind-phone screen opens before this activity finishes
                                    // only when three things hold: the account's uType is above 0,
                                    // the isMustBingPhone resource is "1" and the account has no
                                    // mobile number.
                                    if (mAccount.getuType() > 0) {
                                        Intent intent = new Intent();
                                        if (getResources().getString(R.string.isMustBingPhone).equals("1") && StringUtils.isEmpty(mAccount.getMobile())) {
                                            // 进入绑定手机号页面
                                            intent = new Intent();
                                            Bundle bundle = new Bundle();
                                            bundle.putBoolean("isBingPhone", true);
                                            bundle.putBoolean("isChangePhone", false);
                                            intent.putExtras(bundle);
                                            intent.setClass(mContext, NewRegisterActivity2.class);
                                            startActivity(intent);
                                            ToastUtils.show(mContext, getResources().getString(R.string.please_bing_phone_msg));

                                        }
                                    }
                                    ScoreManager.getInstance().loadUserBaseInfo(mAccount.getUid() + "");
                                }
                            }
                        }
                    }
                    finish();
                }
            }
            EventBus.getDefault().postSticky(new SessionState.LoginFinishEvent(true));

        } else {
            // Clearing every per-platform flag lets the user try any platform again; isAuthorizing
            // is left as it was.
            isQqAuthorizing = false;
            isWeiboAuthorizing = false;
            isWechatAuthorizing = false;
            isFacebookAuthorizing = false;
            readApp.isLogins = false;
            dismissLoadingDialog();
            ToastUtils.show(mContext, getResources().getString(R.string.login_fail));
        }
        isLoggingIn = false;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSmsSdk();
    }

    /**
     * Initialises MobSDK with the key and secret from resources, then registers a handler that
     * rebroadcasts every SMS SDK result as a SessionState.SmsEvent on EventBus. onDestroy
     * unregisters this same handler.
     */
    private void initSmsSdk() {
        MobSDK.init(mContext, getResources().getString(R.string.login_appkey), getResources().getString(R.string.login_appsecret));
        smsEventHandler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                EventBus.getDefault().post(new SessionState.SmsEvent(event, result, data));
            }
        };

        SMSSDK.registerEventHandler(smsEventHandler);
    }

    /**
     * Replaces the loadingDialog reference on each call. The dialog cannot be cancelled by the
     * user, so it stays up until dismissLoadingDialog succeeds.
     */
    private void showLoadingDialog(String msg) {
        loadingDialog = new MaterialDialog.Builder(this).content(msg).cancelable(false).progress(true, 0).show();
    }

    /**
     * Dismisses only when a dialog exists, is showing and no password login is in flight. Any code
     * that ends a login must therefore clear isLoggingIn first.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing() && !isLoggingIn) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Checks run in order, and the first failure stops the attempt: protocol not accepted (code
     * 11), empty phone (dialog), phone longer than 11 characters after trimming (toast), empty
     * password (code 10). For example, a 12-digit number stops at the length check even when a
     * password is entered.
     */
    private void attemptLogin() {
        if (!agreeProtocol) {
            EventBus.getDefault().post(new SessionState(11, agreeInputMsg));
            return;
        }
        if (edtLoginPhone.getText().toString().trim().equals("")) {
            new MaterialDialog.Builder(mContext).content(getResources().getString(R.string.login_input_mobile)).positiveText(getString(R.string.base_sure))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                        }
                    })
                    .show();
        } else if (edtLoginPhone.getText().toString().trim().length() >11) {
            ToastUtils.show(mContext, getResources().getString(R.string.login_phone_error));
        } else if (edtLoginPassword.getText().toString().trim().equals("")) {
            EventBus.getDefault().post(new SessionState(10, ""));
        } else {
            // The checks above trim the text, but buildLoginParams reads the untrimmed fields, so
            // surrounding spaces are sent as typed.
            isLoggingIn = true;
            showLoadingDialog(getResources().getString(R.string.ssdk_instapaper_logining));
            loginPresenter.login(buildLoginParams());
        }
    }

    @OnClick({R.id.btn_regist, R.id.btn_login,
            R.id.ll_newlogin_qq, R.id.ll_newlogin_wx, R.id.ll_newlogin_wb, R.id.img_checkbox,
            R.id.tv_protocol_html, R.id.newlogin_forget_password,
            R.id.newlogin_forget_password_tv, R.id.ll_newlogin_facebook, R.id.tv_login_country_code})
    public void onClick(View v) {
        // Dispatches by view id every click the binder forwards. Country code, register,
        // forget-password and protocol taps are rate-limited by ClickGuard.isFastClick; login and
        // third-party taps rely on the busy flags instead.
        switch (v.getId()) {
            case R.id.tv_login_country_code:
                if (!ClickGuard.isFastClick()) {
                    Intent jumpIntentCode = new Intent(mContext, CountryCodeChoiceActivity.class);
                    Bundle bundleCode = new Bundle();
                    // The current code is passed as currentCode. The chosen country comes back
                    // through the sticky StringPairEvent handled in getCountryCode.
                    bundleCode.putString("currentCode", countryCode);
                    jumpIntentCode.putExtras(bundleCode);
                    startActivity(jumpIntentCode);
                }
                break;
            case R.id.btn_regist:
                goToRegister();// 注册需要点击防护
                break;
            case R.id.newlogin_forget_password_tv:
                goToForgetPassword();
                break;
            case R.id.newlogin_forget_password:
                goToForgetPassword();
                break;
            // Toggles agreeProtocol and forces the box to match it, so attemptLogin checks the
            // flag rather than the box's own state.
            case R.id.img_checkbox:
                if (!agreeProtocol) {
                    agreeProtocol = true;
                    imgCheckbox.setChecked(true);
                } else {
                    agreeProtocol = false;
                    imgCheckbox.setChecked(false);
                }
                break;
            case R.id.tv_protocol_html:
                if (!ClickGuard.isFastClick()) {
                    Intent mIntent = new Intent(this, LinkWebViewActivity.class);
                    Bundle mBundle = new Bundle();
                    // The page address is the app's configUrl with /protocol.html appended, and it
                    // opens without a share option.
                    mBundle.putString("url", readApp.configUrl + "/protocol.html");
                    mBundle.putString("title", getResources().getString(R.string.user_rule));
                    mBundle.putBoolean("isShowShare", false);
                    mIntent.putExtras(mBundle);
                    startActivity(mIntent);
                    ToastUtils.show(mContext, mContext.getResources().getString(R.string.please_login));
                }
                break;
            case R.id.btn_login:
                attemptLogin();
                break;
            case R.id.ll_newlogin_qq:
                showLoadingDialog(getResources().getString(R.string.login_shouquanzhong));
                // A platform whose authorizing flag is already set is not authorized again; the
                // tap only toasts login_waiting.
                if (!isQqAuthorizing) {
                    authorizePlatform(new QZone(), "isAuthorizeQQ");
                } else {
                    Toast.makeText(mContext, getResources().getString(R.string.login_waiting), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_newlogin_wx:
                showLoadingDialog(getResources().getString(R.string.login_shouquanzhong));
                if (!isWechatAuthorizing) {
                    // WeChat is looked up through ShareSDK.getPlatform by name, while the other
                    // platforms are constructed directly.
                    Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
                    authorizePlatform(weChat, "isAuthorizeWechat");
                } else {
                    Toast.makeText(mContext, getResources().getString(R.string.login_waiting), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_newlogin_wb:
                showLoadingDialog(getResources().getString(R.string.login_shouquanzhong));
                if (!isWeiboAuthorizing) {
                    authorizePlatform(new SinaWeibo(), "isAuthorizeSina");
                } else {
                    Toast.makeText(mContext, getResources().getString(R.string.login_waiting), Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.ll_newlogin_facebook:
                showLoadingDialog(getResources().getString(R.string.login_shouquanzhong));
                if (!isFacebookAuthorizing) {
                    authorizePlatform(new Facebook(), "isAuthorizeFacebook");
                } else {
                    Toast.makeText(mContext, getResources().getString(R.string.login_waiting), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void goToRegister() {
        // Marks the register flow and clears the app-wide isForget flag before leaving. When
        // post_sid equals verify_base_user_sid, the user goes first to UserInfoVerifyActivity;
        // otherwise straight to NewRegisterActivity2. Both receive isForgetOrRegist 0 and pass
        // need_login_into_app through.
        if (!ClickGuard.isFastClick()) {
            isRegisterFlow = true;
            isPendingVerify = false;
            ReaderApplication.isForget = false;
            Intent mIntent = null;
            Bundle mBundle = null;
            if (getResources().getString(R.string.post_sid).equals(getResources().getString(R.string.verify_base_user_sid))) {
                // 用户校验
                mIntent = new Intent(mContext, UserInfoVerifyActivity.class);
                mBundle = new Bundle();
                mBundle.putInt("isForgetOrRegist", 0);
                mBundle.putBoolean("need_login_into_app", needLoginIntoApp);
                mIntent.putExtras(mBundle);
                startActivity(mIntent);
            } else {
                // 注册跳转
                mIntent = new Intent(mContext, NewRegisterActivity2.class);
                mBundle = new Bundle();
                mBundle.putInt("isForgetOrRegist", 0);
                mBundle.putString("otherID", "");
                mBundle.putBoolean("need_login_into_app", needLoginIntoApp);
                mIntent.putExtras(mBundle);
                startActivity(mIntent);
            }
        }
    }

    private void goToForgetPassword() {
        // Opens NewRegisterActivity2 in mode 2 with the trimmed phone text prefilled, after
        // setting the app-wide isForget flag to true.
        if (!ClickGuard.isFastClick()) {
            isRegisterFlow = false;
            isPendingVerify = false;
            ReaderApplication.isForget = true;
            Intent mIntent = null;
            Bundle mBundle = null;
            mIntent = new Intent(mContext, NewRegisterActivity2.class);
            mBundle = new Bundle();
            mBundle.putInt("isForgetOrRegist", 2);
            mBundle.putString("forgetPhone", edtLoginPhone.getText().toString().trim());
            mIntent.putExtras(mBundle);
            startActivity(mIntent);
        }
    }

    /**
     * Picks the branch from the static SessionState.userType and, for case 2, shows
     * SessionState.userId; it reads no fields of the event argument. Codes without a case, such as
     * 5, show nothing. Case 12 finishes the screen unless this is a mall-credit login, which
     * getHomeMallUrl finishes instead; a detail login finishes even then.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void registLoginToast(SessionState event) {
        switch (SessionState.userType) {
            case 2:
                showToast(SessionState.userId);
                break;
            case 3:
                // 授权取消
                showToast(getResources().getString(R.string.auth_cancel));
                dismissLoadingDialog();
                break;
            case 4:
                showToast(getResources().getString(R.string.auth_error));
                dismissLoadingDialog();
                break;
            case 6:
                showToast(serverErrorMsg);
                break;
            case 7:
                // 网络状况差
                showToast(netErrorMsg);
                break;
            case 8:
                // 检查电话号码
                showToast(mobileInputMsg);
                break;
            case 9:
                showToast(emailFormatErrorMsg);
                break;
            case 10:
                showToast(pwdInputMsg);
                break;
            case 11:
                showToast(agreeInputMsg);
                break;
            case 12:
                // Re-posts the account stored by loginComplete as a sticky AccountEvent for
                // screens that subscribe later.
                EventBus.getDefault().postSticky(new SessionState.AccountEvent(loginAccount));
                ToastUtils.show(mContext, getResources().getString(R.string.login_success));
                dismissLoadingDialog();
                if (!isMallCredit) {
                    finish();
                }
                if (isFromDetail) {
                    finish();
                }
                break;
            case 13:
                ToastUtils.show(mContext, loginAccount.getMsg());
                dismissLoadingDialog();
                break;
        }
    }

    /**
     * Because the subscription is sticky, a flag posted before this screen registered is still
     * delivered. Removing the event at once makes it act only once, and a true flag closes the
     * login screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onRegistToLogin(SessionState.RegistToLoginEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        if (event.flag) {
            this.finish();
        }
    }

    /**
     * 发起授权
     */
    private void authorizePlatform(Platform plat, String type) {
        // Sets isAuthorizing and the per-platform flag matching type before starting, so a second
        // tap is refused and onComplete accepts the result. removeAccount(true) drops any stored
        // authorization so the user authorizes afresh. showUser(null) then requests the user's
        // profile, whose outcome arrives through onComplete, onError or onCancel.
        isAuthorizing = true;
        LogUtil.d(logTag, "");
        LogUtil.d(logTag, "plat==" + plat.toString() + "-authorize-" + type);
        if (type != null && type.equals("isAuthorizeQQ")) {
            isQqAuthorizing = true;
        } else if (type != null && type.equals("isAuthorizeSina")) {
            isWeiboAuthorizing = true;
        } else if (type != null && type.equals("isAuthorizeWechat")) {
            isWechatAuthorizing = true;
        } else if (type != null && type.equalsIgnoreCase("isAuthorizeFacebook")) {
            isFacebookAuthorizing = true;
        }
        plat.removeAccount(true);// 清除授权
        plat.setPlatformActionListener(this);
        plat.SSOSetting(false);
        plat.showUser(null);
    }

    // 授权回调
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        // Ignored unless isAuthorizing is still true. For the user-info action it posts code 5,
        // then code 2, which registLoginToast shows as the logining text with the platform's
        // display name. The login call below runs for any action that passes the isAuthorizing
        // check, not only user info.
        if (isAuthorizing) {
            if (action == Platform.ACTION_USER_INFOR) {
                EventBus.getDefault().post(new SessionState(5, getResources().getString(R.string.auth_complete)));
                String mPlatformType = "";
                if (QZone.NAME.equals(platform.getName())) {
                    mPlatformType = "QQ";
                } else if (SinaWeibo.NAME.equals(platform.getName())) {
                    mPlatformType = getResources().getString(R.string.ssdk_sinaweibo);
                } else if (Wechat.NAME.equals(platform.getName())) {
                    mPlatformType = getResources().getString(R.string.weixin);
                } else {
                    mPlatformType = platform.getName();
                }
                EventBus.getDefault().post(new SessionState(2, getResources().getString(R.string.logining, mPlatformType)));
            }
            //获得用户的所有数据
            LogUtil.d(logTag, "res===" + res);
            LogUtil.d(logTag, "User Name===" + platform.getDb().getUserName());
            //为该用户唯一标示
            LogUtil.d(logTag, "User ID===" + platform.getDb().getUserId());
            // platformName comes from substrings of platform.toString(), and Facebook is matched
            // in lower case. If none of them match, the value left from an earlier callback is
            // used; initially that value is empty.
            if (platform.toString().contains("SinaWeibo"))
                platformName = "SinaWeibo";
            else if (platform.toString().contains("QZone"))
                platformName = "QZone";
            else if (platform.toString().contains("Wechat")) {
                platformName = "Wechat";
            } else if (platform.toString().contains("facebook")) {
                platformName = "facebook";
            }
            loginWithThirdParty(platformName, res, platform.getDb().getUserId());

        }

    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        // Only the user-info action resets the busy flags and posts code 4, whose case toasts
        // auth_error and dismisses the dialog. Errors for other actions are only printed.
        if (action == Platform.ACTION_USER_INFOR) {
            isAuthorizing = false;
            isQqAuthorizing = false;
            isWeiboAuthorizing = false;
            isWechatAuthorizing = false;
            isFacebookAuthorizing = false;
            EventBus.getDefault().post(new SessionState(4, getResources().getString(R.string.auth_error)));
        }
        throwable.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // Only a cancelled user-info action resets the busy flags and posts code 3, whose case
        // toasts auth_cancel and dismisses the dialog.
        if (action == Platform.ACTION_USER_INFOR) {
            isAuthorizing = false;
            isQqAuthorizing = false;
            isWeiboAuthorizing = false;
            isWechatAuthorizing = false;
            isFacebookAuthorizing = false;
            EventBus.getDefault().post(new SessionState(3, getResources().getString(R.string.auth_cancel)));
        }
    }

    /************************************************
     * 第三方登录函数
     *******************************************************************************************************/
    private void loginWithThirdParty(String platform, HashMap<String, Object> userinfoMap, String code) {
        // Marks a login as running app-wide, then maps the platform to uType (Weibo 1, QQ 2,
        // WeChat 3, Facebook 4). It reads the nickname and avatar under each platform's key names;
        // Facebook uses the same keys as WeChat. code is the platform user id, cached as
        // thirdPartyUserId. Nothing is sent when the profile map is null or empty, and an
        // unmatched platform is sent with an empty uType.
        readApp.isLogins = true;
        ReaderApplication.isThirdParyLogin = true;
        String uType = "";
        String nickName = "";
        String userPhoto = "";
        if (userinfoMap != null && userinfoMap.size() > 0) {
            if (platform.equals("QZone")) {
                uType = "2";
                nickName = MapUtils.getString(userinfoMap, "nickname");
                userPhoto = MapUtils.getString(userinfoMap, "figureurl_qq_2");
            } else if (platform.equals("SinaWeibo")) {
                uType = "1";
                nickName = MapUtils.getString(userinfoMap, "name");
                userPhoto = MapUtils.getString(userinfoMap, "avatar_large");
            } else if (platform.equals("Wechat")) {
                uType = "3";
                nickName = MapUtils.getString(userinfoMap, "nickname");
                userPhoto = MapUtils.getString(userinfoMap, "headimgurl");
            } else if (platform.equals("facebook")) {
                uType = "4";
                nickName = MapUtils.getString(userinfoMap, "nickname");
                userPhoto = MapUtils.getString(userinfoMap, "headimgurl");
            }
            LogUtil.d(logTag, "NICKNAME===" + nickName + ",userPhoto===" + userPhoto + ",userId===" + code);
            mCache.put("thirdPartyUserId", code);
            loginPresenter.loginOthers(buildThirdLoginParams(uType, nickName, code), userPhoto);
        }
    }

    /****************************
     * 三方的登录入参
     ***********************/
    private HashMap buildThirdLoginParams(String uType, String nickName, String thirdPartyUserId) {
        // Builds the request map for loginOthers from post_sid, the platform user id as code,
        // uType, nickname and city, plus the push client id as deviceID when one is available. The
        // id is also cached as thirdCode.
        HashMap paramMap = new HashMap();
        paramMap.put("", getResources().getString(R.string.post_sid));
        paramMap.put("code", thirdPartyUserId);
        mCache.put("thirdCode", thirdPartyUserId);
        paramMap.put("uType", uType);
        // Nicknames longer than 12 characters are cut to their first 12; for example, a
        // 15-character name keeps characters 0 to 11. The cut name is the one both sent and
        // signed.
        if (nickName != null && nickName.length() > 12) {
            nickName = nickName.substring(0, 12);
        }
        paramMap.put("nickName", nickName);
        paramMap.put("owncity", DeviceInfo.getOwnCity());
        // Any failure while reading the push client id is swallowed, and the request then goes out
        // without deviceID.
        try {
            if (!StringUtils.isEmpty(PushManager.getInstance().getClientid(this)))
                paramMap.put("deviceID", PushManager.getInstance().getClientid(this));

        } catch (Exception e) {

        }
        try {
            // The signature covers post_sid, the user id and the truncated nickname, joined in
            // that order. If signing throws, the map is returned without a sign entry.
            String signSource = getResources().getString(R.string.post_sid) + thirdPartyUserId
                    + nickName;
            paramMap.put("sign", SignUtil.sign(signKey, signSource));
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        return paramMap;

    }

    /**
     * 显示Toast
     */

    private void showToast(String msg) {
        ToastUtils.show(mContext, msg);
    }


    /**
     * The mobile value gets the country code in front unless the code is empty or 0086. With code
     * 0044 and input 7700900 the request carries 00447700900, while with 0086 it carries 7700900
     * alone.
     */
    private HashMap<String, String> buildLoginParams() {

        // encryptedPassword and mobileNumber are kept on the activity so loginComplete can save
        // them after success.
        encryptedPassword=Encryptor.encrypt(edtLoginPassword.getText().toString());
        mobileNumber = edtLoginPhone.getText().toString();
        // 密码加密
        HashMap<String, String> paramMaps = new HashMap<String, String>();
        String mobile="";
        if (!StringUtils.isEmpty(countryCode) && !countryCode.equals("0086")) {
            mobile = countryCode + edtLoginPhone.getText().toString();
            paramMaps.put("mobile", mobile);
        } else {
            mobile = edtLoginPhone.getText().toString();
            paramMaps.put("mobile", mobile);
        }

        paramMaps.put("", getResources().getString(R.string.post_sid));
        paramMaps.put("password", Encryptor.encrypt(edtLoginPassword.getText().toString()));
        try {
            if (!StringUtils.isEmpty(PushManager.getInstance().getClientid(this))){
                LogUtil.d(TAG,TAG+"-Clientid-client:"+PushManager.getInstance().getClientid(this));
                paramMaps.put("deviceID", PushManager.getInstance().getClientid(this));
            }

        } catch (Exception e) {

        }
        try {
            // The signature source is post_sid, the mobile value (prefixed if a country code
            // applied) and the encrypted password, joined in that order. A signing exception
            // leaves sign out of the map.
            String signSource= getResources().getString(R.string.post_sid)+mobile+encryptedPassword;

            paramMaps.put("sign",SignUtil.sign(signKey,signSource));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return paramMaps;
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The keyboard's Go action or a hardware Enter key starts a login and consumes the event.
        // event is null for plain IME actions, hence the null check.
        if (actionId == EditorInfo.IME_ACTION_GO || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            attemptLogin();
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While a password login is in flight, every key, back included, is consumed without
        // reaching the superclass, so the screen cannot be left mid-request. Otherwise, clearing
        // isAuthorizing abandons any pending third-party authorization, so a late onComplete is
        // ignored.
        if (!isLoggingIn) {
            if (isAuthorizing) {
                isAuthorizing = false;
            }
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Clears isAuthorizing so ShareSDK results arriving after destruction do nothing. It also
        // unregisters from EventBus and the SMS SDK, matching the registrations in initViews and
        // initSmsSdk.
        super.onDestroy();
        dismissLoadingDialog();
        isAuthorizing = false;
        //EventBus反注册
        EventBus.getDefault().unregister(this);
        if (smsEventHandler != null) {
            SMSSDK.unregisterEventHandler(smsEventHandler);
        }
    }

    public void getMalllUrlInfo() {
        // Reloads loginAccount from getAccountInfo and passes its uid only when the app-wide
        // isLogins flag is set; otherwise the mall URL is requested with a null user. The loader
        // is given this activity, which implements getHomeMallUrl from JifenMallListener.
        loginAccount = this.getAccountInfo();
        mallUrlLoader = new JifenMallUrlLoader(this);
        mallUrlLoader.init();
        if (readApp.isLogins && loginAccount != null) {
            mallUrlLoader.loadMallUrl(loginAccount.getUid() + "", redirectUrl);
        } else {
            mallUrlLoader.loadMallUrl(null, redirectUrl);
        }
    }

    @Override
    public void getHomeMallUrl(String mallUrl) {
        // An empty URL leaves the screen and its dialog open. A non-empty URL is posted as a
        // sticky MallUrlEvent before the screen closes.
        if (!StringUtils.isEmpty(mallUrl)) {
            EventBus.getDefault().postSticky(new SessionState.MallUrlEvent(mallUrl));
            dismissLoadingDialog();
            finish();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getCountryCode(SessionState.StringPairEvent event) {
        // Takes the country name from first and the code from second; buildLoginParams later uses
        // the code as the mobile prefix. The sticky event is removed once applied so it is not
        // delivered again on a later registration.
        countryName = event.first;
        countryCode = event.second;
        tvLoginCountryCode.setText(countryName);
        EventBus.getDefault().removeStickyEvent(event);
    }


}
