/*
 * Builds member-center endpoint URLs from a single base address and turns them into Retrofit calls
 * through a lazily created singleton. A caller first takes a URL from one of the getters, then
 * passes it with its parameters to the matching post or get method, which returns a Call that has
 * not yet been executed. The ApiService lives in a static field that every request method replaces
 * with a fresh factory-built instance just before using it, so no method depends on the one
 * created in getInstance.
 */
package com.raltetix.news.changchunrb.memberCenter.service;

import com.raltetix.news.changchunrb.R;
import com.raltetix.news.changchunrb.ReaderApplication;
import com.raltetix.news.changchunrb.core.network.api.ApiService;
import com.raltetix.news.changchunrb.core.network.api.ApiServiceFactory;
import com.raltetix.news.changchunrb.util.LogUtil;

import java.util.HashMap;

import retrofit2.Call;

public class MemberApi {
    private static final String TAG = MemberApi.class.getSimpleName();
    /**
     * Volatile so that a thread passing the unsynchronized null check in getInstance sees a fully
     * constructed object.
     */
    private static volatile MemberApi instance;
    private static ApiService apiService;
    /**
     * Static and not final; every URL getter except getVoiceUrl prefixes it, so changing it
     * redirects all of those endpoints together.
     */
    private static String baseUrl="https://api.readerapp.example/api/";

    private MemberApi() {
    }

    public static MemberApi getInstance() {
        if (instance == null) {
            synchronized (MemberApi.class) {
                if (instance == null) {
                    instance = new MemberApi();
                    // Created together with the instance, but each request method below overwrites
                    // it before making its call.
                    apiService = ApiServiceFactory.create(ApiService.class);
                }
            }
        }

        return instance;
    }

    /**
     * Plain GET for an already complete URL; MemberService uses it with getMyCommentUrl.
     */
    public Call getByUrl(String url) {
        apiService = ApiServiceFactory.create(ApiService.class);
        return apiService.get(url);
    }

    /**
     * 我的评论列表
     * @param userID
     * @param rowNumber
     * @return
     */
    public String getMyCommentUrl(String userID,int rowNumber){
        // The string resource R.string.sid goes straight after the '?', ahead of userID and
        // rowNumber, and nothing is URL-encoded. For example, userID "42" and rowNumber 20 give
        // baseUrl + "getMyComment?" + that resource + "&userID=42&rowNumber=20".
        String url=baseUrl+"getMyComment?"+ReaderApplication.getInstace().getResources().getString(R.string.sid)+"&userID="+userID+"&rowNumber="+rowNumber;
        LogUtil.info(TAG,TAG+"-loadingData-"+url);
        return url;

    }

    /**
     * 用户注册
     * @param url
     * @param params
     * @return
     */
    public Call postRegister(String url, HashMap<String, String> params) {
        apiService = ApiServiceFactory.create(ApiService.class);
        return apiService.post(url, params);
    }
    /**
     * Like the other action getters, it ends in '?' and adds no parameters; the values travel as
     * the params map given to the post method.
     */
    public String getRegisterUrl(){
        return baseUrl+"registerEx?";

    }
    /**
     * 激活邀请码
     */
    public String getActivateInviteUrl(){
        return baseUrl+"activateInviteEx?";

    }

    /**
     * 用户登录
     * @param url
     * @param params
     * @return
     */
    public Call postLogin(String url, HashMap params) {
        apiService = ApiServiceFactory.create(ApiService.class);
        return apiService.post(url, params);

    }
    public String getLoginUrl(){
        return baseUrl+"loginEx?";

    }

    /**
     * 第三方登录
     *
     * @param url
     * @param params
     * @return
     */
    public Call postLoginByOther(String url, HashMap params) {
        apiService = ApiServiceFactory.create(ApiService.class);
        return apiService.post(url, params);

    }
    public String getLoginByOtherUrl(){
        return baseUrl+"loginByOtherEx?";

    }
    /**
     * 修改用户信息
     *
     * @param url
     * @param params
     * @return
     */
    public Call postModifyUserInfo(String url, HashMap params) {
        apiService = ApiServiceFactory.create(ApiService.class);
        return apiService.post(url, params);

    }
    public String getModifyUserInfoUrl(){
        return baseUrl+"modifyUserInfo?";

    }
    /**
     * 忘记密码
     * @param url
     * @param params
     * @return
     */
    public Call postForgetPassword(String url, HashMap<String, String> params) {
        apiService = ApiServiceFactory.create(ApiService.class);
        return apiService.post(url, params);
    }
    /**
     * 获取验证码
     *
     * @param url
     * @param params
     * @return
     */
    public Call postSmsCode(String url, HashMap<String, String> params) {
        apiService = ApiServiceFactory.create(ApiService.class);
        return apiService.post(url, params);

    }
    /**
     * 语音验证码
     *
     * @param url
     * @return
     */
    public Call getVoiceCall(String url) {
        // The voice endpoint is called with GET, with all of its values already placed in the URL
        // by the caller.
        apiService = ApiServiceFactory.create(ApiService.class);
        return apiService.get(url);
    }


    public String getForgetPasswordUrl(){
        return baseUrl+"forgetPassword?";
    }
    public String getSmsCodeUrl(){
        return baseUrl+"getSMSCode?";

    }
    public String getVoiceUrl(){
        // The only URL not built on baseUrl. callByVoice appends phone, sid and sign to it.
        return "https://cms.readerapp.example/voiceservice/callbytts?";

    }

}
