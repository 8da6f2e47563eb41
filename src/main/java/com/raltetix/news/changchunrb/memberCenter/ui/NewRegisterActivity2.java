/*
 * Runs one phone-based screen in several modes: registering (pageType 0), resetting a password
 * (pageType 2), and binding or changing a phone number (isBindPhone / isChangePhone). initViews
 * relies on the flags set in readLoginArgs, so the base activity must call readLoginArgs first.
 * The user asks for an SMS or voice code; results come back through RegistPresenter callbacks, or
 * from the Mob SMSSDK relayed through EventBus to onSmsSdkEvent. countdownHandler then ticks once
 * a second. The register button checks the input and either has SMSSDK verify the code or calls
 * submitRegister directly, which picks the register, reset or bind request. A successful
 * registration goes through an optional invite-code call into LoginPresenter.login and then
 * loginComplete. Shared state such as phoneNum, countryCode, codeCountdown, useServerCode and
 * isVoiceCode links these steps.
 */
package com.raltetix.news.changchunrb.memberCenter.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.raltetix.news.changchunrb.R;
import com.raltetix.news.changchunrb.ReaderApplication;
import com.raltetix.news.changchunrb.base.BaseActivity;
import com.raltetix.news.changchunrb.common.ScoreManager;
import com.raltetix.news.changchunrb.common.SessionState;
import com.raltetix.news.changchunrb.core.cache.CacheManager;
import com.raltetix.news.changchunrb.digital.util.ClickGuard;
import com.raltetix.news.changchunrb.home.column.SignUtil;
import com.raltetix.news.changchunrb.home.ui.HomeActivity;
import com.raltetix.news.changchunrb.memberCenter.beans.Account;
import com.raltetix.news.changchunrb.memberCenter.beans.ValidateCodeResponse;
import com.raltetix.news.changchunrb.memberCenter.presenter.LoginPresenter;
import com.raltetix.news.changchunrb.memberCenter.presenter.ModifyInfoPresenter;
import com.raltetix.news.changchunrb.memberCenter.presenter.RegistPresenter;
import com.raltetix.news.changchunrb.memberCenter.view.CodeView;
import com.raltetix.news.changchunrb.memberCenter.view.LoginView;
import com.raltetix.news.changchunrb.memberCenter.view.ModifyInfoView;
import com.raltetix.news.changchunrb.util.ConfigUtils;
import com.raltetix.news.changchunrb.util.DeviceInfo;
import com.raltetix.news.changchunrb.util.Encryptor;
import com.raltetix.news.changchunrb.util.LogUtil;
import com.raltetix.news.changchunrb.util.StringUtils;
import com.raltetix.news.changchunrb.util.ToastUtils;
import com.raltetix.news.changchunrb.welcome.beans.ConfigResponse;
import com.raltetix.news.changchunrb.widget.TypefaceEditText;
import com.raltetix.news.changchunrb.widget.TypefaceTextViewInCircle;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.igexin.sdk.PushManager;
import com.mob.MobSDK;
import com.youzan.androidsdk.YouzanSDK;

import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class NewRegisterActivity2 extends BaseActivity implements LoginView, ModifyInfoView, CodeView {

    /**
     * Kept in a field so onDestroy can unregister the same instance that initSmsSdk registered.
     */
    private EventHandler smsEventHandler;// 短信监听接口
    private RegistPresenter registPresenter;
    private LoginPresenter loginPresenter;

    @Bind(com.raltetix.news.changchunrb.R.id.edit_phone_num)
    TypefaceEditText editPhoneNum;

    @Bind(com.raltetix.news.changchunrb.R.id.layout_get_code)
    LinearLayout layoutGetCode;
    @Bind(com.raltetix.news.changchunrb.R.id.lay_regist_pwd_one)
    LinearLayout layRegistPwdOne;
    @Bind(com.raltetix.news.changchunrb.R.id.lay_regist_pwd_two)
    LinearLayout layRegistPwdTwo;
    @Bind(com.raltetix.news.changchunrb.R.id.lay_regist_shareto_code)
    LinearLayout layRegistSharetoCode;
    @Bind(com.raltetix.news.changchunrb.R.id.edt_regist_pwd_one)
    TypefaceEditText edtRegistPwdOne;
    @Bind(com.raltetix.news.changchunrb.R.id.edt_regist_pwd_two)
    TypefaceEditText edtRegistPwdTwo;
    @Bind(com.raltetix.news.changchunrb.R.id.edt_regist_shareto_code)
    TypefaceEditText edtRegistShareTToCode;
    @Bind(com.raltetix.news.changchunrb.R.id.btn_regist)
    Button btnRegist;

    @Bind(com.raltetix.news.changchunrb.R.id.tv_get_code)
    TypefaceTextViewInCircle tvGetCode;
    @Bind(com.raltetix.news.changchunrb.R.id.edt_regist_code)
    TypefaceEditText edtRegistCode;
    @Bind(com.raltetix.news.changchunrb.R.id.tv_login_country_code)
    TextView tvLoginCountryCode;
    @Bind(R.id.tv_vercode_get_null)
    TextView tvVercodeNull;
    @Bind(R.id.tv_voice_regist)
    TextView tvVoiceCode;

    @Bind(R.id.imgLeftNavagationBack)
    ImageView imgLeftNavagationBack;
    @Bind(R.id.iv_regist_pwd_show)
    ImageView ivPwdShow;
    @Bind(R.id.lay_regist_pwd_show)
    LinearLayout layPwdShow;
    @Bind(R.id.tv_role_regist)
    TextView tvRole;

    private Bundle extras;
    private MaterialDialog loadingDialog;
    private String phoneNum;
    /**
     * Seconds left on the SMS code timer. checkPhoneNum only sends a new code while this is zero
     * or below. It is set to 60 for a normal request or to the fallback value before a server
     * request, and message 1 of countdownHandler counts it down.
     */
    private int codeCountdown;
    /**
     * Seconds left on the voice code timer. sendPhoneVoiceCode sets it, message 2 of
     * countdownHandler counts it down, and a failed voice request resets it to 0.
     */
    private int voiceCountdown;
    private String serverErrorInfo;
    private String netErrorInfo;
    private String inputNullInfo;
    private String emailFormatErrorInfo;
    private String pwdErrorInfo;
    private String pwdConfirmErrorInfo;
    private String registerSuccessInfo;
    private String registerFailInfo;
    private String loginSuccessInfo;
    private String loginFailInfo;

    /**
     * The last account returned by a login. receivedRegistEvent posts it as a sticky AccountEvent
     * for codes 11 and 12.
     */
    public Account account;

    /**
     * submitRegister fills these three from the input fields. registComplete calls
     * shareToCode.trim(), so it relies on submitRegister having run earlier in the same flow.
     */
    public String shareToCode;
    public String enteredPassword;
    public String enteredPasswordConfirm;

    private SharedPreferences userInfoPrefs;
    private ModifyInfoPresenter modifyInfoPresenter;

    /**
     * Key passed to SignUtil.sign for the register, SMS, login and password-reset signatures built
     * on this screen.
     */
    private String signKey = "";

    private String countryLabel;// 登录显示的国家code
    private String countryCode;// 登录请求提交的国家code
    /**
     * Only the SMSSDK branch of sendPhoneCode sets this, from countryCode minus its first two
     * characters (for example "0086" gives "86"). The register button passes it to
     * SMSSDK.submitVerificationCode.
     */
    private String smsCountryCode;// 短信SDK使用的国家码
    // 验证码倒计时秒数
    private int codeCountdownSeconds = 60;
    // 切换为服务端短信接口后的倒计时秒数
    private int fallbackCountdownSeconds = 60 * 5;
    // 是否使用服务端下发的验证码
    private boolean useServerCode = false;
    // 是否切换语音验证码
    private boolean isVoiceCode = false;
    // 0：注册，2：忘记密码
    private int pageType = -1;
    int loginMode = -1;

    private String forgetPhone;
    /**
     * From the "need_login_into_app" extra. loginComplete uses it to choose between HomeActivity
     * and PersonalInfoActivity, and onBackPressed passes it on to UserInfoVerifyActivity.
     */
    private boolean needLoginIntoApp;
    /**
     * From the "otherID" extra, which defaults to an empty string. buildRegisterParams sends it
     * only when it is non-empty.
     */
    private String otherId = null;
    /**
     * 是否是绑定手机
     */
    private boolean isBindPhone = false;
    /**
     * 是否是改绑手机
     */
    private boolean isChangePhone = false;
    /**
     * 绑定手机号码时填写的号码，供修改UI使用
     */
    private String boundPhone;
    /**
     * 绑定手机号码需要用到的参数，用来判断是否从用户信息校验界面跳过来
     */
    private boolean isFromVerify = false;
    /**
     * 是否显示密码
     */
    private boolean isPwdShown = false;

    /**
     * Starts as an empty object so buildRegisterParams can call getAppName when no config is
     * cached. It is replaced whenever the cache holds config data, and a null result from
     * objectFromData is covered by the null check there.
     */
    private ConfigResponse configResponse = new ConfigResponse();


    @Override
    public boolean canBackFinish() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSmsSdk();

    }

    /**
     * Initialises MobSDK with the app key and secret from resources, registers an SMSSDK callback,
     * and reads from resources whether server-sent codes are used first. sendPhoneCode and
     * sendPhoneVoiceCode overwrite that flag on every confirmed request.
     */
    private void initSmsSdk() {
        // 初始化短信SDK
        MobSDK.init(mContext, getResources().getString(R.string.login_appkey), getResources().getString(R.string.login_appsecret));
        // 创建EventHandler对象
        smsEventHandler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                // onSmsSdkEvent is a MAIN-mode subscriber, so relaying through EventBus delivers
                // each SMSSDK callback on the main thread whichever thread SMSSDK calls from, and
                // the views can be touched there.
                EventBus.getDefault().post(new SessionState.IntIntObjectEvent(event, result, data));
            }
        };
        // 注册监听器
        SMSSDK.registerEventHandler(smsEventHandler);
        // 是否优先使用服务端验证码
        useServerCode = mContext.getResources().getBoolean(R.bool.sms_first_use);
    }

    //回调中处理短信和验证码逻辑
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSmsSdkEvent(SessionState.IntIntObjectEvent event) {
        // The fields are unpacked in the same order afterEvent packed them: event type, result
        // code, then payload.
        int eventType = event.first;
        int result = event.second;
        Object data = event.payload;

        LogUtil.info("NewRegisterActivity2", "event===" + eventType + ",result===" + result + ",data===" + data);
        // On a completed event, a verified code calls submitRegister. Any other completed event,
        // including a sent code, leaves isSubmitRegistSuccess false and starts the SMS countdown.
        if (result == SMSSDK.RESULT_COMPLETE) {
            boolean isSubmitRegistSuccess = false;//是否提交验证成功
            if (eventType == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) { // 提交验证码成功,短信验证成功
                submitRegister();
                isSubmitRegistSuccess = true;
            } else if (eventType == SMSSDK.EVENT_GET_VERIFICATION_CODE) {//获取验证码成功
                ToastUtils.show(mContext, "验证码已发送");
                isSubmitRegistSuccess = false;
            }

            if (!isSubmitRegistSuccess) {
                //开始计时
                Message message = countdownHandler.obtainMessage(1);
                // The first tick arrives after 1000 ms; from then on countdownHandler decrements
                // codeCountdown once a second.
                countdownHandler.sendMessageDelayed(message, 1000);
            }
            // dismissLoading checks isShowing, so the second call at the end of this method does
            // nothing once the dialog is closed.
            dismissLoading();
        } else if (result == SMSSDK.RESULT_ERROR) {
            // On an error the payload is cast to Throwable and its message parsed as JSON with
            // "status" and "detail". A failed cast or non-JSON text lands in the catch below.
            if (data != null) {
                try {
                    Throwable throwable = (Throwable) data;
                    JSONObject object = new JSONObject(throwable.getMessage());
                    String detail = object.optString("detail");//错误描述
                    int status = object.optInt("status");//错误码
                    // For this status the screen stays in place: useServerCode becomes true so the
                    // next press of the register button calls submitRegister instead of SMSSDK,
                    // both buttons are clickable again, and a non-empty detail is shown before
                    // returning early.
                    if (status == 468) {
                        //验证码错误
                        useServerCode = true;
                        layoutGetCode.setClickable(true);
                        layoutGetCode.setFocusable(true);
                        btnRegist.setClickable(true);
                        btnRegist.setFocusable(true);
                        if (!TextUtils.isEmpty(detail)) {
                            ToastUtils.show(mContext, detail);
                            return;
                        }
                    } else if (status == 477 || status == 476 || status == 458 || status == 459
                            || status == 460 || status == 461 || status == 462 || status == 463
                            || status == 464 || status == 465 || status == 472
                            || status == 473 || status == 478 || status == 500
                            || status == 467) {
                        //切换为服务端短信接口获取验证码
                        LogUtil.debug("=====status===" + status, "===调用阿里大于短信接口==");

                        // For the listed statuses the code is requested from the server endpoint
                        // instead, with the longer fallback countdown. The timer itself only
                        // starts when loadvalidateCode reports success. Any other status only
                        // closes the loading dialog.
                        codeCountdown = fallbackCountdownSeconds;
                        // The phone sent is countryCode followed by the typed digits, for example
                        // "0086" + "12345678901" gives "008612345678901".
                        registPresenter.sendValidateCode(buildSmsParams(countryCode + editPhoneNum.getText().toString()));
                    }
                } catch (Exception e) {
                    //错误信息无法解析时同样切换为服务端短信接口
                    codeCountdown = fallbackCountdownSeconds;
                    // An unreadable error payload takes the same server fallback as the listed
                    // statuses.
                    registPresenter.sendValidateCode(buildSmsParams(countryCode + editPhoneNum.getText().toString()));
                }
            } else {
                //错误信息为空时切换为服务端短信接口重新发送
                codeCountdown = fallbackCountdownSeconds;
                // A null error payload also falls back to the server endpoint.
                registPresenter.sendValidateCode(buildSmsParams(countryCode + editPhoneNum.getText().toString()));
            }
        }
        dismissLoading();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.newregister2;
    }

    @Override
    protected boolean isBackEnabled() {
        return true;
    }

    @Override
    protected boolean isShowNavigation() {
        return false;
    }

    @Override
    protected String getTitleText() {
        // Branches are checked in order: binding, then changing, then registering, and anything
        // else gets the modify-password title. Binding also makes tvRole visible, so tvRole must
        // be bound before the title is requested.
        String text = "";
        if (isBindPhone) {
            tvRole.setVisibility(View.VISIBLE);
            text = getResources().getString(R.string.other_bing_phone_title);
        } else if (isChangePhone) {
            text = getResources().getString(R.string.other_bing_phone_again_text);
        } else if (pageType == 0) {
            text = getResources().getString(R.string.login_create_user);
        } else {
            text = getString(com.raltetix.news.changchunrb.R.string.modify_password);
        }
        return text;
    }

    @Override
    protected boolean isToolbarHidden() {
        return false;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showNetError() {
    }

    @Override
    public void showError(String msg) {
    }

    public void showException(String msg) {
    }

    public void setLayoutErrorShow(boolean isShow) {

    }

    @Override
    public void leftMoveEvent() {

    }

    @Override
    public void rightMoveEvent() {
        finish();
    }

    @Override
    protected void readLoginArgs(Bundle bundle) {
        // The bundle is dereferenced without a null check. Bundle.getInt returns 0 for a missing
        // key, so a bundle without "isForgetOrRegist" opens in register mode. forgetPhone stays
        // null unless its key is present.
        extras = bundle;
        pageType = extras.getInt("isForgetOrRegist");
        if (extras.containsKey("forgetPhone")) {
            forgetPhone = extras.getString("forgetPhone");
        }
        needLoginIntoApp = extras.getBoolean("need_login_into_app", false);
        isBindPhone = extras.getBoolean("isBingPhone", false);
        isChangePhone = extras.getBoolean("isChangePhone", false);
        otherId = extras.getString("otherID", "");
        isFromVerify = extras.getBoolean("isFromVerify", false);
    }

    @Override
    protected void initViews() {
        // Preloads every message string that receivedRegistEvent and registComplete show later.
        serverErrorInfo = getResources().getString(R.string.SERVER_ERROR_INFO);
        netErrorInfo = getResources().getString(R.string.NET_ERROR_INFO);
        inputNullInfo = getResources().getString(R.string.USERNAME_OR_PASSWORD_ISNULL_INFO);
        emailFormatErrorInfo = getResources().getString(R.string.EMAIL_FORMATE_ERROR_INFO);
        pwdErrorInfo = getResources().getString(R.string.login_pwd_error);
        pwdConfirmErrorInfo = getResources().getString(R.string.PASSWORD_CONFIRM_ERROR_INFO);
        registerSuccessInfo = getResources().getString(R.string.login_register_success);
        registerFailInfo = getResources().getString(R.string.login_register_fail);
        loginSuccessInfo = getResources().getString(R.string.login_success);
        loginFailInfo = getResources().getString(R.string.login_fail);

        // Registering here is paired with the unregister in onDestroy. EventBus delivers any
        // pending sticky StringPairEvent to getCountryCode as part of this call.
        EventBus.getDefault().register(this);//注册
        loginPresenter = new LoginPresenter(this, this);
        loginPresenter.onDetach();
        registPresenter = new RegistPresenter(this);
        modifyInfoPresenter = new ModifyInfoPresenter(this);
        modifyInfoPresenter.onDetach();
        // Binding and changing a phone hide the password, confirmation and share-code rows,
        // leaving only the phone and code inputs.
        if (isBindPhone || isChangePhone) {
            if (isBindPhone) {
                btnRegist.setText(getResources().getString(R.string.finish));
            }
            if (isChangePhone) {
                btnRegist.setText(getResources().getString(R.string.finish));
            }
            layRegistPwdOne.setVisibility(View.GONE);
            layRegistPwdTwo.setVisibility(View.GONE);
            layRegistSharetoCode.setVisibility(View.GONE);
        } else {
            // Registration hides only the confirmation row. submitRegister still reads
            // edtRegistPwdTwo, which is then always whatever the hidden field holds.
            if (pageType == 0) {//注册
                btnRegist.setText(getResources().getString(R.string.str_register));
                layRegistPwdTwo.setVisibility(View.GONE);
            } else {//忘记密码
                // Password reset pre-fills the phone from the "forgetPhone" extra, which may be
                // null.
                editPhoneNum.setText(forgetPhone);
                edtRegistPwdOne.setHint(getResources().getString(R.string.str_input_new_pwd));
                layRegistPwdTwo.setVisibility(View.GONE);
                layRegistSharetoCode.setVisibility(View.GONE);
                btnRegist.setText(getResources().getString(R.string.base_sure1));
            }
        }
    }


    @Override
    protected void initData() {
        // The stored value is split on a comma into label and code, for example "A,0044" gives
        // label "A" and code "0044". Any other number of parts gives an empty label and "0086". An
        // empty stored value leaves countryCode unset until getCountryCode receives a
        // StringPairEvent.
        String selected = ConfigUtils.getValue(getResources().getString(R.string.selected_default_contry));
        if (!StringUtils.isEmpty(selected)) {
            String[] countryCodeInfo = selected.split(",");
            if (countryCodeInfo.length == 2) {
                countryLabel = countryCodeInfo[0];
                countryCode = countryCodeInfo[1];

            } else {
                countryLabel = "";
                countryCode = "0086";
            }
            tvLoginCountryCode.setText(countryLabel);
        }
        // This private "user_info" store receives the encrypted password after a registration or
        // login succeeds.
        userInfoPrefs = getSharedPreferences("user_info", MODE_PRIVATE);
    }

    /**
     * Callback for the invite-code request that registComplete makes. A failed or unreadable
     * result only shows the invite-code error; registration already succeeded, so login still
     * follows.
     */
    @Override
    public void registInvitedCode(final String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            boolean success = jsonObject.optBoolean("success");
            if (!success) {
                ToastUtils.show(mContext, getResources().getString(R.string.shareto_code_error));
            }
            LogUtil.info(TAG, TAG + "-registInvitedCode-0-");
        } catch (Exception e) {
            LogUtil.info(TAG, TAG + "-registInvitedCode-1-");
            ToastUtils.show(mContext, getResources().getString(R.string.shareto_code_error));
        }

        // The handler belongs to the main thread. The login runs 2000 ms later whatever the invite
        // result was, using the phone and password captured by submitRegister.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        LogUtil.info(TAG, TAG + "-registInvitedCode-2-");
                        userInfoPrefs.edit().putString("password", Encryptor.encrypt(enteredPassword)).apply();
                        ToastUtils.show(mContext, getResources().getString(R.string.login_register_success_andlogin));
                        loginPresenter.login(buildLoginParams(phoneNum, enteredPassword));
                        dismissLoading();
                    }
                });
            }
        }, 2000);
    }

    /**
     * On success with a blank share code the user is logged in at once. Otherwise the invite code
     * is submitted first and registInvitedCode logs in afterwards. Every failure re-enables the
     * register button that submitRegister disabled.
     */
    @Override
    public void registComplete(Account account) {
        dismissLoading();
        if (account != null) {
            if (account.isSuccess()) {
                //注册成功后登录
                if (StringUtils.isEmpty(shareToCode.trim())) {
                    userInfoPrefs.edit().putString("password", Encryptor.encrypt(enteredPassword)).apply();
                    ToastUtils.show(mContext, getResources().getString(R.string.login_register_success_andlogin));
                    loginPresenter.login(buildLoginParams(phoneNum, enteredPassword));
                } else {
                    registPresenter.submitInviteCode("" + account.getUid(), shareToCode);
                }
            }else{
                btnRegist.setClickable(true);
                btnRegist.setFocusable(true);
                // The toast joins the failure text and the server message with a comma when the
                // server sends one, for example failure text "X" and message "Y" give "X,Y".
                ToastUtils.show(mContext, getResources().getString(R.string.login_register_fail_simple) +
                        (StringUtils.isEmpty(account.getMsg()) ? "" : ("," + account.getMsg())));
            }
        } else {
            btnRegist.setClickable(true);
            btnRegist.setFocusable(true);
            ToastUtils.show(mContext, registerFailInfo);
        }
    }

    @Override
    public void loginComplete(Account account, boolean isLoginOthers) {
        // A null account means registration succeeded but the login did not return an account, so
        // the user is told and the screen closes.
        if (account != null) {
            LogUtil.info(TAG, TAG + "-loginComplete-" + new com.google.gson.Gson().toJson(account));
            this.account = account;
            readApp.isLoginOthers = isLoginOthers;
            // When isLoginOthers is true the flag is only stored on the application object, and
            // this screen neither navigates nor closes.
            if (!isLoginOthers) {
                if (account.isSuccess()) {
                    // receivedRegistEvent with 11 posts the account, shows the success toast and
                    // calls finish. finish does not stop this method, so the steps below still
                    // run.
                    receivedRegistEvent(new SessionState(11, getResources().getString(com.raltetix.news.changchunrb.R.string.login_success)));
                    userInfoPrefs.edit().putString("password", Encryptor.encrypt(enteredPassword)).apply();
                    ScoreManager.getInstance().commitScoreEvent("1", "" + account.getUid());
                    // Posted sticky so subscribers that register after this point still receive
                    // the login result.
                    EventBus.getDefault().postSticky(new SessionState.LoginResultEvent(true));
                    if (!needLoginIntoApp) {
                        Intent intent = new Intent(mContext, PersonalInfoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isRegistLogin", true);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(getApplication().getApplicationContext(), HomeActivity.class);
                        startActivity(intent);
                        ToastUtils.show(mContext, getResources().getString(R.string.login_success));
                    }
                    finish();
                    // Turns off the exit animation for this screen.
                    overridePendingTransition(0, 0);
                } else {
                    // A failed login goes to receivedRegistEvent with 13, which has no case there,
                    // so nothing is shown.
                    receivedRegistEvent(new SessionState(13, account.getMsg()));
                }
            }
        } else {
            ToastUtils.show(mContext, getResources().getString(R.string.login_register_success_notlogin));
            finish();
        }
    }

    @Override
    public void loadVoiceCode(String result) {
        layoutGetCode.setClickable(true);
        layoutGetCode.setFocusable(true);
        btnRegist.setClickable(true);
        btnRegist.setFocusable(true);
        dismissLoading();
        if (!StringUtils.isEmpty(result)) {
            ValidateCodeResponse response = ValidateCodeResponse.objectFromData(result);
            if (null != response) {
                // On success the voice timer starts after one second, using voiceCountdown as
                // sendPhoneVoiceCode set it. On failure the timer is reset to 0.
                if (response.success) {
                    //开始计时
                    Message message = countdownHandler.obtainMessage(2);
                    countdownHandler.sendMessageDelayed(message, 1000);
                } else {
                    voiceCountdown = 0;
                    if (null == mCache) {
                        // Fills mCache here if the base activity left it null.
                        mCache = CacheManager.getInstance(this);
                    }
                    try {
                        // The server message may itself be JSON with a "msg" field. If parsing
                        // fails, the raw message is shown instead.
                        JSONObject object = new JSONObject(response.msg);
                        String msg = object.optString("msg");
                        LogUtil.info(TAG, TAG + ",response.msg,+" + response.msg);
                        ToastUtils.show(mContext, msg);
                    } catch (Exception e) {
                        ToastUtils.show(mContext, response.msg);
                    }
                }
            }
        } else {
            ToastUtils.show(mContext, getResources().getString(R.string.base_check_net_error));
        }
    }

    @Override
    public void loadvalidateCode(String result) {
        layoutGetCode.setClickable(true);
        layoutGetCode.setFocusable(true);
        btnRegist.setClickable(true);
        btnRegist.setFocusable(true);
        dismissLoading();
        if (!StringUtils.isEmpty(result)) {
            ValidateCodeResponse response = ValidateCodeResponse.objectFromData(result);
            if (null != response) {
                if (response.success) {
                    ToastUtils.show(mContext, getResources().getString(R.string.register_vercode_success));
                    //开始计时
                    Message message = countdownHandler.obtainMessage(1);
                    countdownHandler.sendMessageDelayed(message, 1000);
                } else {
                    // Resetting to 0 lets checkPhoneNum send a new code straight away after a
                    // failed request.
                    codeCountdown = 0;
                    try {
                        JSONObject object = new JSONObject(response.msg);
                        String msg = object.optString("msg");
                        LogUtil.info(TAG, TAG + ",response.msg,+" + response.msg);
                        ToastUtils.show(mContext, msg);
                    } catch (Exception e) {
                        ToastUtils.show(mContext, response.msg);
                    }
                }
            }
        } else {
            ToastUtils.show(mContext, getResources().getString(R.string.base_check_net_error));
        }
    }

    @Override
    public void forgetPwd(String result) {
        dismissLoading();
        // Success shows a toast and closes the screen. A failure with a non-empty body shows the
        // server message, keeps the screen open and re-enables the button. A null account shows
        // the generic failure text and closes the screen.
        Account account = Account.objectFromData(result);
        if (null != account && account.isSuccess()) {
            ToastUtils.show(mContext, getResources().getString(R.string.FORGETPW_SUCCESS_INFO));
        } else if (null != account && !account.isSuccess() && result != null && result.length() > 0) {
            ValidateCodeResponse response = ValidateCodeResponse.objectFromData(result);
            ToastUtils.show(mContext, "" + response.msg);
            btnRegist.setClickable(true);
            btnRegist.setFocusable(true);
            return;
        } else {
            ToastUtils.show(mContext, getResources().getString(R.string.RORGETPW_FAIL_INFO));
        }
        finish();
    }

    /**
     * 构建注册的请求参数
     */
    private HashMap<String, String> buildRegisterParams() {
        // Builds the registration request. The nickname is the app name, taken from the cached
        // "cache_config" when present and cut to six characters, plus six random characters; for
        // example "ABCDEFGH" gives "ABCDEF" followed by six random characters.
        String password = "";

        password = Encryptor.encrypt(edtRegistPwdOne.getText().toString());
        HashMap<String, String> map = new HashMap<>();
        String configData = mCache.get("cache_config");
        String appName = getString(R.string.app_name);
        if (configData != null && !"null".equalsIgnoreCase(configData) && configData.length() > 0) {
            configResponse = ConfigResponse.objectFromData(configData);
        }
        if (null != configResponse && null != configResponse.getAppName()) {
            appName = configResponse.getAppName();
        }

        if (appName.length() > 6) {
            appName = appName.substring(0, 6);
        }
        String nickName = appName + Encryptor.randomString(6);
        map.put("nickName", nickName);
        //手机号码
        String userName = "";
        // A non-empty code other than "0086" is put in front of the number, for example "0044" +
        // "7700" gives "00447700". "0086" or no code sends the bare number.
        if (!StringUtils.isEmpty(countryCode) && !countryCode.equals("0086")) {
            userName = countryCode + phoneNum;
            map.put("mobile", userName);
        } else {
            // When phoneNum is null it falls back to the "voicephone" value that buildVoiceParams
            // cached without its country code.
            if (phoneNum == null) {
                phoneNum = mCache.get("voicephone");
                LogUtil.debug("=====voicephone====", "" + phoneNum);
            }
            userName = phoneNum;
            map.put("mobile", userName);
        }

        map.put("password", password);
        map.put("verifyCode", edtRegistCode.getText().toString());
        map.put("", getResources().getString(R.string.post_sid));

        // The device's city from DeviceInfo is sent as "owncity".
        String location = DeviceInfo.getCity();
        map.put("owncity", location);
        if (!StringUtils.isEmpty(otherId)) {
            map.put("otherID", otherId);
        }
        try {
            // The signature covers post_sid, nickname, mobile and encrypted password, concatenated
            // in that order. If signing throws, the map is returned without "sign".
            String signSource = getResources().getString(R.string.post_sid) + nickName + userName + password;
            String sign = "";
            sign = SignUtil.sign(signKey, signSource);
            map.put("sign", sign);
        } catch (GeneralSecurityException e1) {
            e1.printStackTrace();
        }
        return map;
    }


    /**
     * 构建get短信验证码请求参数params
     */
    private HashMap<String, String> buildSmsParams(String phone) {
        // The phone passed in already includes the country code. The signature covers sid, app
        // name, phone and the current date formatted by the SimpleDateFormat built below. If
        // signing fails, no "sign" entry is added.
        HashMap<String, String> map = new HashMap<>();
        String sid = getResources().getString(R.string.post_sid);//sid
        String appName = getResources().getString(R.string.app_name);//应用名称
        map.put("", sid);
        map.put("appName", appName);//应用名称
        map.put("mobile", phone);//手机号

        SimpleDateFormat format = new SimpleDateFormat("");
        System.out.println("" + format.format(new Date()));
        String signSource = sid + appName + phone + format.format(new Date());
        try {
            String encodedString = SignUtil.sign(signKey, signSource);
            LogUtil.debug("=======ValidateCode=encodedString=", "" + encodedString);
            map.put("sign", encodedString);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 构建get语音请求参数params
     */
    private HashMap<String, String> buildVoiceParams(String phone) {
        // Builds the voice-code request. The phone passed in carries the country code, and the
        // signature is two rounds of Encryptor.encrypt over the MD5 of sid, phone and the
        // formatted date, rather than SignUtil.
        HashMap<String, String> map = new HashMap<>();
        String sid = getResources().getString(R.string.post_sid);//sid
        getResources().getString(R.string.app_name);
        map.put("", sid);
        map.put("phone", phone);//手机号
        LogUtil.debug("=====countryCode====" + countryCode.length(), countryCode);
        // Strips the country code back off, for example "0086" + "12345678901" gives
        // "12345678901". This is cached as "voicephone" for buildRegisterParams; an empty phone or
        // null code caches an empty string.
        String voicePhoneNum = phone.length() > 0 && countryCode != null ? phone.substring(countryCode.length(), phone.length()) : "";
        mCache.put("voicephone", voicePhoneNum);
        SimpleDateFormat format = new SimpleDateFormat("");
        System.out.println("" + format.format(new Date()));
        String signSource = sid + phone + format.format(new Date());
        try {
            String encodedString = Encryptor.encrypt(Encryptor.encrypt(Encryptor.md5(signSource)));
            LogUtil.debug("=======VoiceCode=encodedString=", "" + encodedString);
            map.put("sign", encodedString);
        } catch (GeneralSecurityException e1) {
            e1.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 limits this to the first key-down of a held back key.
        // super.onKeyDown still runs afterwards.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // A logged-in account with a uType above 0 and no mobile number is logged out when the
        // isMustBingPhone resource is "1". The cached "login" entry is removed, sticky logout
        // events are posted and the login screen opens.
        Account loginInfo = getAccountInfo();
        if (null != loginInfo && loginInfo.getuType() > 0) {
            String mobile = loginInfo.getMobile();
            if (StringUtils.isEmpty(mobile)) {
                if (getResources().getString(R.string.isMustBingPhone).equals("1")) {
                    //先退出登录，然后跳转到登录界面
                    boolean isDelete = mCache.remove("login");
                    LogUtil.info(TAG, TAG + "-personal_info_confirm-is delete-" + isDelete);
                    //退出登录
                    EventBus.getDefault().postSticky(new SessionState.LogoutStateEvent(true));
                    EventBus.getDefault().postSticky(new SessionState.LogoutMessageEvent("LoginOut"));
                    YouzanSDK.userLogout(mContext);
                    //跳转到登录界面
                    Intent intent = new Intent();
                    intent.setClass(mContext, NewLoginActivity.class);
                    startActivity(intent);
                    String msg = getResources().getString(R.string.other_phone_sign_out_msg);
                    ToastUtils.show(mContext, msg);
                }
            }
        }
        // A screen reached from user-info verification sends the user back there in register mode,
        // passing needLoginIntoApp on.
        if (isFromVerify) {
            //返回用户信息校验界面
            Intent intent = new Intent(mContext, UserInfoVerifyActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("isForgetOrRegist", 0);
            bundle.putBoolean("need_login_into_app", needLoginIntoApp);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        finish();
    }

    @Override

    protected void onDestroy() {

        // Removes the EventBus subscriber, the SMSSDK handler and any pending countdown ticks, so
        // no callback or tick updates this screen's views after it is destroyed.
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        if (smsEventHandler != null) {
            SMSSDK.unregisterEventHandler(smsEventHandler);
        }
        countdownHandler.removeCallbacksAndMessages(null);
    }

    // 校验手机号码并发送验证码
    public void checkPhoneNum() {
        // Does nothing while a code countdown is running. An empty number shows a dialog, more
        // than 11 characters shows a toast, and 1 to 11 characters goes on to sendPhoneCode; for
        // example a 12-character entry only shows the toast.
        if (codeCountdown <= 0) {
            phoneNum = editPhoneNum.getText().toString();

            if (editPhoneNum.getText() != null && (phoneNum != null && phoneNum.length() > 0)) {
                if (editPhoneNum.getText() != null && (phoneNum != null && phoneNum.length() > 11)) {
                    if (phoneNum != null && phoneNum.length() > 0) {
                        ToastUtils.show(mContext, getResources().getString(R.string.login_phone_error));
                    }
                }
                if (editPhoneNum.getText() != null && (phoneNum != null && phoneNum.length() <= 11)) {
                    sendPhoneCode();
                }
            } else {
                //显示Dialog
                String alertText = "";
                if (phoneNum != null && phoneNum.length() > 0) {
                    alertText = phoneNum + "\n";
                } else {
                    alertText = "";
                }
                alertText += getResources().getString(R.string.login_input_mobile);
                // The dialog's positive callback is empty, so either button only closes it.
                new com.afollestad.materialdialogs.MaterialDialog.Builder(mContext).content(alertText)
                        .positiveText(
                                getString(R.string.base_sure)).negativeText(
                        getString(R.string.base_cancle))
                        .onPositive(new com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(
                                    MaterialDialog dialog,
                                    DialogAction which) {
                            }
                        })
                        .show();
            }
        }
    }

    @OnClick({R.id.imgLeftNavagationBack,R.id.tv_login_country_code,R.id.layout_get_code,R.id.btn_regist,R.id.lay_regist_pwd_show,
            R.id.tv_voice_regist})
    public void onClick(View v) {

        // Each branch except the back button runs only when ClickGuard.isFastClick returns false.
        switch (v.getId()) {

            case R.id.imgLeftNavagationBack:
                onBackPressed();
                break;

            case R.id.lay_regist_pwd_show:
                if (!ClickGuard.isFastClick()) {
                    // Toggles only the first password field: HideReturnsTransformationMethod shows
                    // plain text and PasswordTransformationMethod masks it. Glide swaps the eye
                    // icon to match.
                    isPwdShown = !isPwdShown;
                    if (isPwdShown) {
                        Glide.with(mContext).load(R.drawable.icon_eye_open).asBitmap().placeholder(R.drawable.icon_eye_close).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivPwdShow);
                        edtRegistPwdOne.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    } else {
                        Glide.with(mContext).load(R.drawable.icon_eye_close).asBitmap().placeholder(R.drawable.icon_eye_close).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivPwdShow);
                        edtRegistPwdOne.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                }
                break;

            case R.id.tv_login_country_code:
                if (!ClickGuard.isFastClick()) {
                    // The current code is passed to the picker. getCountryCode is the subscriber
                    // that updates countryCode from a StringPairEvent.
                    Intent intent = new Intent(mContext, CountryCodeChoiceActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("currentCode", countryCode);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;

            case R.id.layout_get_code:
                if (!ClickGuard.isFastClick()) {
                    checkPhoneNum();
                }
                break;
            //语音验证码
            case R.id.tv_voice_regist:

                if (!ClickGuard.isFastClick()) {
                    // The first two checks use the trimmed number, the last uses the raw text. For
                    // example, 11 digits followed by a space passes the first two checks but not
                    // the third, and then nothing happens.
                    if (StringUtils.isEmpty(editPhoneNum.getText().toString().trim())) {
                        new com.afollestad.materialdialogs.MaterialDialog.Builder(mContext).content(getResources().getString(R.string.login_input_mobile))
                                .positiveText(getString(R.string.base_sure)).onPositive(new com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                            }
                        }).show();
                        return;
                    }
                    if (!StringUtils.isEmpty(editPhoneNum.getText().toString().trim()) && editPhoneNum.getText().toString().trim().length() > 11) {
                        ToastUtils.show(mContext, getResources().getString(R.string.login_phone_error));
                        return;
                    }
                    if (editPhoneNum.getText() != null && (editPhoneNum.getText().toString() != null && editPhoneNum.getText().toString().length() <= 11)) {
                        sendPhoneVoiceCode();
                    }
                }
                break;
            case R.id.btn_regist:
                if (!ClickGuard.isFastClick()) {
                    // The phone checks match the voice branch. Password length (6 to 18) is
                    // checked here only for password reset; submitRegister checks it for
                    // registration.
                    if (StringUtils.isEmpty(editPhoneNum.getText().toString().trim())) {
                        new com.afollestad.materialdialogs.MaterialDialog.Builder(mContext).content(getResources().getString(R.string.login_input_mobile))
                                .positiveText(getString(R.string.base_sure)).onPositive(new com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                            }
                        }).show();
                        return;
                    }
                    if (!StringUtils.isEmpty(editPhoneNum.getText().toString().trim()) && editPhoneNum.getText().toString().trim().length() > 11) {
                        ToastUtils.show(mContext, getResources().getString(R.string.login_phone_error));
                        return;
                    }
                    //密码
                    if (pageType == 2) {
                        if (StringUtils.isEmpty(edtRegistPwdOne.getText().toString())) {
                            ToastUtils.show(mContext, getResources().getString(R.string.str_input_new_pwd));
                            return;
                        } else if (!StringUtils.isEmpty(edtRegistPwdOne.getText().toString()) && edtRegistPwdOne.getText().toString().length() < 6 || edtRegistPwdOne.getText().toString().length() > 18) {
                            ToastUtils.show(mContext, getResources().getString(R.string.login_pwd_error));
                            return;
                        }
                    }
                    //验证码
                    if (!StringUtils.isEmpty(edtRegistCode.getText().toString())) {
                        String codeString = edtRegistCode.getText().toString();
                        if (codeString.length() <= 0) {
                            new com.afollestad.materialdialogs.MaterialDialog.Builder(mContext).content(getResources().getString(R.string.please_input_mm_code))
                                    .positiveText(getString(R.string.base_sure)).onPositive(new com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                }
                            }).show();
                            return;
                        }
                        //语音或服务端短信验证码：随请求提交，由服务端校验
                        if (isVoiceCode || useServerCode) {
                            submitRegister();
                        } else {
                            SMSSDK.submitVerificationCode(smsCountryCode, phoneNum, codeString);
                        }
                    } else {
                        //验证码为空时提示dialog弹窗
                        new com.afollestad.materialdialogs.MaterialDialog.Builder(mContext).content(getResources().getString(R.string.please_input_mm_code))
                                .positiveText(getString(R.string.base_sure)).onPositive(new com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                            }
                        }).show();
                    }

                }
                break;
        }
    }

    /**
     * 发送验证码
     */
    public void sendPhoneCode() {

        // 二次确认是否发送验证码
        String alertString = String.format(ReaderApplication.getInstace().getResources().getString(R.string.redister_dialog_alert), editPhoneNum.getText().toString());
        alertString = editPhoneNum.getText().toString().trim() + "\n" + getResources().getString(R.string.register_send_code);
        //显示Dialog
        new com.afollestad.materialdialogs.MaterialDialog.Builder(mContext).content(alertString).positiveText(getString(R.string.base_sure)).negativeText(
                getString(R.string.base_cancle)).onPositive(new com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                // Confirming forces SMS mode and server-code mode, so the presenter request below
                // is made. That flag also makes the register button call submitRegister directly
                // later. codeCountdown is set before the request, and loadvalidateCode either
                // starts the timer or resets it to 0.
                isVoiceCode = false;
                useServerCode = true;
                // The loading dialog is closed by loadvalidateCode when the presenter answers.
                showLoadingDialog("发送验证码中...");
                if (useServerCode) {
                    codeCountdown = codeCountdownSeconds;
                    LogUtil.debug("======showTime======", "" + useServerCode + codeCountdown);
                    //使用服务端短信接口获取验证码
                    registPresenter.sendValidateCode(buildSmsParams(countryCode + editPhoneNum.getText().toString()));
                } else {
                    codeCountdown = codeCountdownSeconds;
                    LogUtil.debug("======showTime======", "" + useServerCode + codeCountdown);
                    useServerCode = true;
                    // Drops the first two characters of countryCode, for example "0086" gives
                    // "86".
                    smsCountryCode = countryCode.substring(2, countryCode.length());
                    LogUtil.info(TAG, TAG + ",countryCodeForSMSSDK:" + smsCountryCode);
                    SMSSDK.getVerificationCode(smsCountryCode, editPhoneNum.getText().toString().trim());
                }
            }
        }).show();
    }


    /**
     * 发送语音验证码
     */
    public void sendPhoneVoiceCode() {
        // 二次确认是否发送验证码
        String alertString = "";
        alertString = editPhoneNum.getText().toString().trim() + "\n" + getResources().getString(R.string.register_send_code);
        //显示Dialog
        new com.afollestad.materialdialogs.MaterialDialog.Builder(mContext).content(alertString).positiveText(getString(R.string.base_sure)).negativeText(
                getString(R.string.base_cancle)).onPositive(new com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                // Voice mode clears useServerCode, but isVoiceCode alone still makes the register
                // button call submitRegister directly. phoneNum is captured here for
                // buildRegisterParams, and voiceCountdown is set before loadVoiceCode starts the
                // timer.
                isVoiceCode = true;
                useServerCode = false;
                phoneNum = editPhoneNum.getText().toString();
                voiceCountdown = codeCountdownSeconds;
                //请求语音验证码
                registPresenter.sendVoiceCode(buildVoiceParams(countryCode + editPhoneNum.getText().toString()));
            }
        }).show();
    }


    private void submitRegister() {

        // The button is disabled to block a double submit. Each rejection below, and each
        // presenter callback, makes it clickable again.
        btnRegist.setClickable(false);
        btnRegist.setFocusable(false);
        enteredPassword = edtRegistPwdOne.getText().toString();
        enteredPasswordConfirm = edtRegistPwdTwo.getText().toString();
        shareToCode = edtRegistShareTToCode.getText().toString();

        // Outside binding and changing, an empty password is rejected with the input-null message.
        if (!isBindPhone && !isChangePhone && enteredPassword.equals("")) {
            receivedRegistEvent(new SessionState(5, inputNullInfo));
            btnRegist.setClickable(true);
            btnRegist.setFocusable(true);

        } else if (!isBindPhone && !isChangePhone && enteredPassword.length() < 6 || enteredPassword.length() > 18) {
            receivedRegistEvent(new SessionState(7, pwdErrorInfo));
            btnRegist.setClickable(true);
            btnRegist.setFocusable(true);
        } else if (isBindPhone) {
            showLoadingDialog(getResources().getString(R.string.other_binging_phone));
            requestBindPhoneModify();
        } else if (isChangePhone) {
            showLoadingDialog(getResources().getString(R.string.other_changing_phone));
            requestBindPhoneModify();
        } else if (pageType == 0) {
            showLoadingDialog(getResources().getString(R.string.login_registering));
            registPresenter.regist(buildRegisterParams());
        } else if (pageType == 2) {
            showLoadingDialog(getResources().getString(R.string.login_pwd_modifying));
            registPresenter.forgetPwd(buildPwdChangeParams());
        }
    }

    private HashMap<String, String> buildPwdChangeParams() {

        // Builds the password-reset request. The mobile number follows the same prefix rule as
        // registration. The signature joins post_sid, mobile and the encrypted new password with
        // "|" separators. Any exception makes the method return null instead of a partial map.
        HashMap<String, String> map = new HashMap<>();
        try {
            String userName = "";
            if (!StringUtils.isEmpty(countryCode) && !countryCode.equals("0086")) {
                userName = countryCode + phoneNum;
                map.put("mobile", userName);
            } else {
                userName = phoneNum;
                map.put("mobile", userName);
            }

            String newPassword = Encryptor.encrypt(edtRegistPwdOne.getText().toString());

            map.put("password", newPassword);
            map.put("verifyCode", edtRegistCode.getText().toString());
            map.put("", getResources().getString(R.string.post_sid));
            String signSource = getResources().getString(R.string.post_sid) + "|" + userName + "|" + Encryptor.encrypt(edtRegistPwdOne.getText().toString());
            String sign = SignUtil.sign(signKey, signSource);
            LogUtil.info("NewRegisterActivity2", TAG + "a_sign:" + sign);
            map.put("sign", sign);
        } catch (Exception e) {
            map = null;
        }
        return map;
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onLoginResult(SessionState.LoginResultEvent event) {
    }

    /**
     * 构建登陆的请求参数
     */
    private HashMap<String, String> buildLoginParams(String phone, String rawPassword) {
        // Builds the login request. The encrypted password and the mobile number follow the same
        // rules as registration. The push client id is sent as "deviceID" only when it is
        // non-empty, and any exception while reading it is ignored so the login goes ahead without
        // it. The signature covers post_sid, mobile and encrypted password.
        HashMap<String, String> map = new HashMap<>();
        String password = "";

        password = Encryptor.encrypt(rawPassword);
        //手机号码
        String userName = "";
        if (!StringUtils.isEmpty(countryCode) && !countryCode.equals("0086")) {
            userName = countryCode + phone;
            map.put("mobile", userName);
        } else {
            userName = phone;
            map.put("mobile", userName);
        }

        map.put("password", password);
        map.put("", getResources().getString(R.string.post_sid));

        try {
            if (!StringUtils.isEmpty(PushManager.getInstance().getClientid(this))) {
                map.put("deviceID", PushManager.getInstance().getClientid(this));
            }
        } catch (Exception e) {

        }
        try {
            String signSource = getResources().getString(R.string.post_sid) + userName + password;
            String sign = "";
            sign = SignUtil.sign(signKey, signSource);
            map.put("sign", sign);
        } catch (GeneralSecurityException e1) {
            e1.printStackTrace();
        }

        return map;
    }

    // this screen's own codes, handled here only: the login screen under it reads the same codes as other messages
    public void receivedRegistEvent(SessionState event) {

        // Codes 3 to 9 each show one of the strings preloaded in initViews. 11 and 12 post the
        // account as sticky, show success and finish. Any other value, such as 13 from
        // loginComplete, is ignored.
        switch (event.userType) {

            case 3:

                ToastUtils.show(mContext, serverErrorInfo);
                break;

            case 4:

                ToastUtils.show(mContext, netErrorInfo);
                break;

            case 5:

                ToastUtils.show(mContext, inputNullInfo);
                break;

            case 6:

                ToastUtils.show(mContext, emailFormatErrorInfo);
                break;

            case 7:
                ToastUtils.show(mContext, pwdErrorInfo);
                break;

            case 8:

                ToastUtils.show(mContext, pwdConfirmErrorInfo);
                break;

            case 9:

                ToastUtils.show(mContext, registerSuccessInfo);
                break;

            case 11:
            case 12:
                EventBus.getDefault().postSticky(new SessionState.AccountEvent(account));
                ToastUtils.show(mContext, getResources().getString(R.string.login_success));
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * 验证码倒计时
     */
    Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Message 1 drives the SMS timer on tvGetCode and message 2 the voice timer on
            // tvVercodeNull. Each tick decrements its counter and reschedules itself 1000 ms later
            // while the counter is above 0. For example, from 60 the labels read 59 down to 1, and
            // the tick that reaches 0 shows the retry text instead.
            switch (msg.what) {

                case 1:
                    //短信验证码倒计时
                    codeCountdown--;
                    tvGetCode.setText("" + codeCountdown);
                    if (codeCountdown > 0) {
                        Message message = countdownHandler.obtainMessage(1);
                        countdownHandler.sendMessageDelayed(message, 1000);

                    } else {
                        codeCountdown = 0;
                        tvGetCode.setText(getResources().getString(R.string.redister_vercode_again));
                    }
                    break;
                case 2:
                    //语音验证码倒计时
                    voiceCountdown--;
                    String voiceTime = ReaderApplication.getInstace().getResources().getString(R.string.redister_voice_alert);
                    // The voice text is filled with the remaining seconds. The voice link stays
                    // hidden while counting and reappears when the counter reaches 0.
                    voiceTime = String.format(voiceTime, voiceCountdown + "");
                    tvVercodeNull.setText(voiceTime);
                    tvVercodeNull.setTextColor(getResources().getColor(R.color.login_gray));

                    tvVoiceCode.setVisibility(View.GONE);
                    if (voiceCountdown > 0) {
                        Message message = countdownHandler.obtainMessage(2);
                        countdownHandler.sendMessageDelayed(message, 1000);
                    } else {
                        voiceCountdown = 0;
                        tvVercodeNull.setText(getResources().getString(R.string.register_vercode_get_null));
                        tvVercodeNull.setTextColor(getResources().getColor(R.color.login_gray));

                        tvVoiceCode.setVisibility(View.VISIBLE);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void showLoadingDialog(String submitMsg) {
        // Shows an indeterminate dialog the user cannot cancel. Only the most recent dialog is
        // kept, so dismissLoading closes that one.
        loadingDialog = new com.afollestad.materialdialogs.MaterialDialog.Builder(this)
                .content(submitMsg).cancelable(false)
                .progress(true, 0).show();
    }

    private void dismissLoading() {

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getCountryCode(SessionState.StringPairEvent event) {

        // Takes the label from first and the code from second, then removes the sticky event so it
        // is not delivered again when the next subscriber registers.
        countryLabel = event.first;
        countryCode = event.second;
        tvLoginCountryCode.setText(countryLabel);
        EventBus.getDefault().removeStickyEvent(event);
    }

    ///////////////////////////////刷新用户信息///////////////////////////////////////////
    @Override
    public void modifyInfo(String result) {
        // Handles the bind/change result. On success it shows the mode's message, posts the full
        // bound number as a sticky StringEvent, opens PersonalInfoActivity when isMustBingPhone is
        // "1" and this is a bind rather than a change, and closes the screen. On failure it shows
        // the server "msg", or the mode's failure text when the result can't be parsed.
        if (!StringUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.optBoolean("success")) {
                    String msg = "";
                    if (isBindPhone) {
                        msg = getResources().getString(R.string.other_binging_phone_succes);
                    } else if (isChangePhone) {
                        msg = getResources().getString(R.string.other_changing_phone_succes);
                    }

                    if (!StringUtils.isEmpty(msg)) {
                        ToastUtils.show(mContext, msg);
                    }
                    //通知用户信息界面修改内容
                    dismissLoading();
                    if (!StringUtils.isEmpty(boundPhone)) {
                        EventBus.getDefault().postSticky(new SessionState.StringEvent(boundPhone));
                    }
                    if (getResources().getString(R.string.isMustBingPhone).equals("1") && !isChangePhone) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, PersonalInfoActivity.class);
                        startActivity(intent);
                    }
                    finish();
                } else {
                    ToastUtils.show(mContext, jsonObject.optString("msg"));
                }
            } catch (Exception e) {
                String msg = "";
                if (isBindPhone) {
                    msg = getResources().getString(R.string.other_binging_phone_fail);
                } else if (isChangePhone) {
                    msg = getResources().getString(R.string.other_changing_phone_fail);
                }
                if (!StringUtils.isEmpty(msg)) {
                    ToastUtils.show(mContext, msg);
                }
            }
        } else {
            ToastUtils.show(mContext, getResources().getString(R.string.base_check_net_error));
        }
        // Runs for every outcome, so the loading dialog closes and the register button is
        // clickable again even after finish.
        dismissLoading();
        btnRegist.setClickable(true);
        btnRegist.setFocusable(true);
        LogUtil.info(TAG, TAG + ",modifyInfo:" + result);
    }

    /**
     * 请求更改或者绑定手机号码接口
     */
    private void requestBindPhoneModify() {
        // The account's uid is read without a null check, so this path expects getAccountInfo to
        // return a logged-in account.
        Account accountInfo = getAccountInfo();
        HashMap params = buildBindPhoneParams(accountInfo);
        // 请求数据
        modifyInfoPresenter.submitInfo(params);
    }

    /**
     * 构建绑定手机号码-用户信息POST参数
     */
    private HashMap buildBindPhoneParams(Account accountInfo) {
        // The password comes from the cached "thirdCode". The phone follows the usual prefix rule,
        // and boundPhone keeps the full number for modifyInfo to post.
        String password = mCache.get("thirdCode");
        HashMap params = new HashMap<String, String>();
        phoneNum = editPhoneNum.getText().toString();
        if (!StringUtils.isEmpty(countryCode) && !countryCode.equals("0086")) {
            boundPhone = countryCode + phoneNum;
        } else {
            boundPhone = phoneNum;
        }
        params.put("", getResources().getString(R.string.post_sid));
        params.put("uid", String.valueOf(accountInfo.getUid()));
        params.put("password", password);
        params.put("otherPhone", boundPhone);
        params.put("verifyCode", edtRegistCode.getText().toString());
        return params;
    }


}
