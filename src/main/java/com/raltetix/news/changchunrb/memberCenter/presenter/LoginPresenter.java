/*
 * Logs a user in either with credentials or through a third-party account, and reports the
 * resulting Account, or null, to LoginView. A plain login sends the params to MemberService with
 * this presenter as callback, and handleLoginResult reads the reply. A third-party login with a
 * valid photo URL runs a chain: downloadUserPhoto saves the photo, uploadUserPhoto calls
 * UploadHelper.init with up to three tries, and loginWithFaceUrl uploads the file, adds its URL to
 * the params and calls loginByOther. isThirdPartyLogin and thirdPartyInfo are shared by every
 * step, so a new login call while a chain is running changes what that chain reports.
 */
package com.raltetix.news.changchunrb.memberCenter.presenter;

import android.app.Activity;

import com.raltetix.news.changchunrb.R;
import com.raltetix.news.changchunrb.common.UploadHelper;
import com.raltetix.news.changchunrb.core.network.upload.HttpClient;
import com.raltetix.news.changchunrb.digital.callback.RequestCallback;
import com.raltetix.news.changchunrb.memberCenter.beans.Account;
import com.raltetix.news.changchunrb.memberCenter.service.MemberService;
import com.raltetix.news.changchunrb.memberCenter.view.LoginView;
import com.raltetix.news.changchunrb.util.LogUtil;
import com.raltetix.news.changchunrb.util.StringUtils;
import com.raltetix.news.changchunrb.welcome.presenter.BasePresenter;

import java.util.HashMap;

public class LoginPresenter implements RequestCallback, BasePresenter {
    private static final String TAG = LoginPresenter.class.getSimpleName();
    private Activity activity ;
    private LoginView view;
    /**
     * Set by login and loginOthers and read by every result handler to choose the success rule and
     * the flag passed to the view.
     */
    private boolean isThirdPartyLogin = false;
    /**
     * Holds the params of the latest loginOthers call; the photo chain adds faceUrl to it before
     * the final login.
     */
    private HashMap thirdPartyInfo = new HashMap();
    // attempts of the photo upload preparation, at most 3
    private int retryCount = 0;
    public LoginPresenter(Activity activity, LoginView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void start() {

    }

    @Override
    public void onSuccess(Object obj) {
        String result = (String) obj;
        handleLoginResult(result);
    }

    @Override
    public void onFailure(Object obj) {
        String result = (String) obj;
        handleLoginFailure(result);
    }

    public void login(HashMap params) {
        // The reply comes back through this presenter's onSuccess or onFailure.
        isThirdPartyLogin = false;
        MemberService.getInstance().login(params, this);
    }

    public void loginOthers(HashMap params, String userPhotoUrl) {
        isThirdPartyLogin = true;
        // The caller's map is kept by reference, so the faceUrl added later also appears in the
        // caller's map.
        thirdPartyInfo = params;
        // Without a non-empty photo address that looks like a URL, the photo steps are skipped and
        // the login is sent at once.
        if(!StringUtils.isEmpty(userPhotoUrl)&& StringUtils.isUrl(userPhotoUrl)) {
            LogUtil.debug(TAG,TAG+"-loginOthers-0-");
            downloadUserPhoto(userPhotoUrl);
        }else {
            LogUtil.debug(TAG,TAG+"-loginOthers-1-");
            MemberService.getInstance().loginByOther(thirdPartyInfo, this);
        }
    }

    @Override
    public void onStart() {
        view.showLoading();
    }

    public void handleLoginResult(String result) {
        Account account = Account.objectFromData(result);
        // A third-party reply counts only if it parses and isSuccess is true, otherwise the view
        // gets null; a plain login reply only needs to parse, and one that does not parse leads to
        // nothing but hideLoading.
        if (isThirdPartyLogin) {
            if (account != null && account.isSuccess()) {
                account.setIsThirdPartyLogin(true);
                view.loginComplete(account,isThirdPartyLogin);
            }else {
                view.loginComplete(null,isThirdPartyLogin);
            }
        }else {
            if (account != null) {
                account.setIsThirdPartyLogin(false);
                view.loginComplete(account,isThirdPartyLogin);
            }
        }
        view.hideLoading();
    }

    public void handleLoginFailure(String result) {
        LogUtil.debug(TAG,TAG+"-login-onFail-" + result);
        // The failure text is only logged; the user sees a fixed message.
        view.showError(activity.getString(R.string.login_fail_try_again));
        view.hideLoading();
    }

    public void downloadUserPhoto(String photoUrl) {
        // The photo is saved as userphoto.png, and the callback receives the saved file's path as
        // a string.
        HttpClient.getInstance().downloadFile(photoUrl, "userphoto.png", new RequestCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object obj) {
                String result = (String) obj;
                handlePhotoResult(result);
            }

            @Override
            public void onFailure(Object obj) {
                String result = (String) obj;
                handlePhotoFailure(result);
            }

            public void handlePhotoResult(String result) {
                // A null or empty path ends the login with null, because there is no file to
                // upload.
                if (!(result == null) && !result.equals("")) {
                    LogUtil.debug(TAG,TAG+"-userPhotoFile-path-" + result);
                    // The count is reset here so that each downloaded photo gets its own three
                    // tries.
                    retryCount = 0;
                    uploadUserPhoto(result);
                }else {
                    view.loginComplete(null,isThirdPartyLogin);
                }
            }

            public void handlePhotoFailure(String result) {
                LogUtil.debug(TAG,TAG+"-downloadLoginOthersUserPhoto-onFail-" + result);
                view.loginComplete(null,isThirdPartyLogin);
            }
        });
    }

    private void uploadUserPhoto(final String userPhotoFile) {
        // Worked count: the first try raises retryCount from 0 to 1, and two failures bring it to
        // 3; a third failure then finds 3 < 3 false and ends with null, so init runs at most three
        // times.
        if (retryCount < 3) {
            retryCount ++;
            UploadHelper.getInstance().init(new RequestCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(Object obj) {
                    Boolean result = (Boolean) obj;
                    handleUploadResult(result);
                }

                @Override
                public void onFailure(Object obj) {
                    Boolean result = (Boolean) obj;
                    handleUploadFailure(result);
                }

                public void handleUploadResult(Boolean result) {
                    // A false result is not retried; only onFailure leads to another attempt.
                    if (result) {
                        loginWithFaceUrl(userPhotoFile);
                    } else {
                        view.loginComplete(null,isThirdPartyLogin);
                    }
                }

                public void handleUploadFailure(Boolean result) {
                    // Each retry goes back through the count check in uploadUserPhoto.
                    uploadUserPhoto(userPhotoFile);
                }
            });
        } else {
            view.loginComplete(null,isThirdPartyLogin);
        }
    }

    private void loginWithFaceUrl(final String userPhotoFile) {
        LogUtil.debug(TAG,TAG+"start loging other:result-0:" + userPhotoFile);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UploadHelper.getInstance().uploadFile(userPhotoFile, new RequestCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(Object obj) {
                        String result = (String) obj;
                        handleFaceUrlResult(result);
                    }

                    @Override
                    public void onFailure(Object obj) {
                        String result = (String) obj;
                        handleFaceUrlFailure(result);
                    }

                    public void handleFaceUrlResult(final String result) {
                        // An empty upload result still goes on to loginByOther, just without
                        // faceUrl.
                        if (!StringUtils.isEmpty(result)) {
                            thirdPartyInfo.put("faceUrl", result);
                            LogUtil.debug(TAG,TAG+"start login other:result-1:" + thirdPartyInfo.keySet());
                        }
                        MemberService.getInstance().loginByOther(thirdPartyInfo, new RequestCallback() {

                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(Object obj) {
                                String results = (String) obj;
                                handleOtherLoginResult(results);
                            }

                            @Override
                            public void onFailure(Object obj) {
                                String results = (String) obj;
                                handleOtherLoginFailure(results);
                            }

                            public void handleOtherLoginResult(String results) {
                                Account account = Account.objectFromData(results);
                                // Follows the same rules as handleLoginResult: a third-party reply
                                // needs isSuccess, and a plain one only needs to parse.
                                if (isThirdPartyLogin) {
                                    if (account != null && account.isSuccess()) {
                                        account.setIsThirdPartyLogin(true);
                                        view.loginComplete(account,isThirdPartyLogin);
                                    }else {
                                        view.loginComplete(null,isThirdPartyLogin);
                                    }
                                }else {
                                    if (account != null) {
                                        account.setIsThirdPartyLogin(false);
                                        view.loginComplete(account,isThirdPartyLogin);
                                    }
                                }
                                view.hideLoading();
                            }

                            public void handleOtherLoginFailure(String results) {
                                // Any failure along the photo chain ends the login with
                                // loginComplete(null).
                                view.loginComplete(null,isThirdPartyLogin);
                            }
                        });
                    }

                    public void handleFaceUrlFailure(String result) {
                        view.loginComplete(null,isThirdPartyLogin);
                    }
                });
            }
        });
    }

}
