/*
 * Handles registration, SMS and voice codes, password reset and invite-code activation for a
 * CodeView, all through MemberService. The first four use this presenter as their callback, so
 * each request method sets requestType first, and the two handlers route the reply to the matching
 * view method by that value. submitInviteCode has its own callback and a URL from buildRegistUrl,
 * and it leaves requestType alone.
 */
package com.raltetix.news.changchunrb.memberCenter.presenter;

import com.raltetix.news.changchunrb.R;
import com.raltetix.news.changchunrb.ReaderApplication;
import com.raltetix.news.changchunrb.digital.callback.RequestCallback;
import com.raltetix.news.changchunrb.home.column.SignUtil;
import com.raltetix.news.changchunrb.memberCenter.beans.Account;
import com.raltetix.news.changchunrb.memberCenter.service.MemberApi;
import com.raltetix.news.changchunrb.memberCenter.service.MemberService;
import com.raltetix.news.changchunrb.memberCenter.view.CodeView;
import com.raltetix.news.changchunrb.util.LogUtil;
import com.raltetix.news.changchunrb.util.StringUtils;
import com.raltetix.news.changchunrb.welcome.presenter.BasePresenter;
import com.igexin.sdk.PushManager;

import java.util.HashMap;

public class RegistPresenter implements RequestCallback, BasePresenter {

    private static final String TAG = LoginPresenter.class.getSimpleName();
    private String signKey = "";
    private CodeView view;
    // 0 regist, 1 sms code, 2 forget password, 3 voice code
    private int requestType = 0;

    @Override
    public void onSuccess(Object obj) {
        String result = (String) obj;
        handleRegistResult(result);
    }

    @Override
    public void onFailure(Object obj) {
        String result = (String) obj;
        handleRegistFailure(result);
    }

    public RegistPresenter(CodeView view) {
        this.view = view;
    }

    @Override
    public void start() {

    }

    @Override
    public void onStart() {

    }

    public void handleRegistResult(String result) {
        LogUtil.debug(TAG,TAG+"-regist-onSuccess-" + result);
        // Type 2 and any other value fall to the last branch, forgetPwd. Since a single field
        // holds the type, a reply is routed by the latest request made, so requests of different
        // types should not overlap.
        if (requestType == 0) {
            Account account = Account.objectFromData(result);
            LogUtil.debug(TAG,TAG+"-regist-onSuccess-0-" + result);
            view.registComplete(account);
        }else if (requestType == 1) {
            view.loadvalidateCode(result);
        }else if (requestType ==3) {
            view.loadVoiceCode(result);
        } else {
            view.forgetPwd(result);
        }
    }

    public void handleRegistFailure(String result) {
        LogUtil.debug(TAG,TAG+"-regist-onFail-" + result);
        // Only a failed registration withholds the failure text from the view; the other types
        // pass it on.
        if (requestType == 0) {
            LogUtil.debug(TAG,TAG+"-regist-onFail-" + result);
            view.registComplete(null);
        }else if (requestType == 1){
            view.loadvalidateCode(result);
        } else if (requestType ==3) {
            view.loadVoiceCode(result);
        }else {
            view.forgetPwd(result);
        }
    }

    public void regist(HashMap<String, String> params) {
        LogUtil.info(TAG,"regist: " + (params == null ? null : params.keySet()));
        requestType = 0;
        MemberService.getInstance().register(params, this);
    }

    public void submitInviteCode(String uid, String code) {
        MemberService.getInstance().requestByUrl(buildRegistUrl(uid, code), new RequestCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object obj) {
                String result = (String) obj;

                handleSuccess(result);

            }

            @Override
            public void onFailure(Object obj) {
                String result = (String) obj;
                handleFailure(result);
            }

            public void handleSuccess(String result) {
                // An empty success reply is dropped and the view hears nothing, while a failure's
                // text is always passed on.
                if (!StringUtils.isEmpty(result)) {
                    view.registInvitedCode(result);
                }
            }

            public void handleFailure(String result) {
                view.registInvitedCode(result);
            }
        });
    }

    public void sendValidateCode(HashMap<String, String> params) {
        requestType = 1;
        MemberService.getInstance().sendSmsCode(params, this);
    }
    public void sendVoiceCode(HashMap<String, String> params) {
        requestType = 3;
        MemberService.getInstance().callByVoice(params, this);
    }
    public void forgetPwd(HashMap<String, String> params) {
        requestType = 2;
        MemberService.getInstance().forgetPassword(params, this);
        LogUtil.info(TAG,"forgetPwd: " + (params == null ? null : params.keySet()));
    }

    private String buildRegistUrl(String uid, String code) {
        String url = null;

        try {
            String clientId ="";
            // The client id stays empty when the push SDK returns none.
            if(!StringUtils.isEmpty(PushManager.getInstance().getClientid(ReaderApplication.getInstace().getApplicationContext()))) {
                clientId = PushManager.getInstance().getClientid(ReaderApplication.getInstace().getApplicationContext());
            }
            String deviceIdSign = SignUtil.sign(signKey,clientId);
            // The request signature covers the post_sid string, then code, then uid, in that
            // order.
            String sign = SignUtil.sign(signKey, ReaderApplication.getInstace().getResources().getString(R.string.post_sid)+ code + uid);
            // The device signature is appended directly after clientId with no separator between
            // them.
            url = MemberApi.getInstance().getActivateInviteUrl()+ReaderApplication.getInstace().getResources().getString(R.string.sid)+ "&uid=" + uid + "&code=" + code + "&xky_deviceid=" +clientId +deviceIdSign+"&sign=" + sign;
        } catch (Exception e) {

        }
        // Any exception while building leaves url null, and that null is what submitInviteCode
        // passes to requestByUrl.
        return url;
    }
}
