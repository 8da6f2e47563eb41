/*
 * Sends a forgot-password request through MemberService and reports the parsed Account to
 * ForgetPwdView, or null on failure; onStart and start do nothing.
 */
package com.raltetix.news.changchunrb.memberCenter.presenter;

import com.raltetix.news.changchunrb.digital.callback.RequestCallback;
import com.raltetix.news.changchunrb.memberCenter.beans.Account;
import com.raltetix.news.changchunrb.memberCenter.service.MemberService;
import com.raltetix.news.changchunrb.memberCenter.view.ForgetPwdView;
import com.raltetix.news.changchunrb.util.LogUtil;
import com.raltetix.news.changchunrb.welcome.presenter.BasePresenter;

import java.util.HashMap;

public class ForgetPwdPresenter implements RequestCallback, BasePresenter {
    private static final String TAG = LoginPresenter.class.getSimpleName();

    private ForgetPwdView view;

    public ForgetPwdPresenter(ForgetPwdView view) {
        this.view = view;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void start() {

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
        Account account = Account.objectFromData(result);
        view.forgetComplete(account);
    }

    public void handleFailure(String result) {
        // The failure text is only logged; the view gets null and cannot see why the request
        // failed.
        LogUtil.debug(TAG,TAG + "forgetPwd-onFail-" + result);
        view.forgetComplete(null);

    }

    public void forgetPwd(HashMap<String, String> params) {
        MemberService.getInstance().forgetPassword(params, this);
        // Only the parameter names are logged, never their values; a null map logs null.
        LogUtil.info(TAG,"forgetPwd: " + (params == null ? null : params.keySet()));
    }

}
