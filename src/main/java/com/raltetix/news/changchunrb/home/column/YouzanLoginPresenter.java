/*
 * Posts form parameters to two Youzan single sign-on endpoints, one to obtain an access token and
 * one to log a user in, and reports the raw response text to a LoginView. initToken and login each
 * build a HashMap of parameters, send it with HttpClient.post and route the outcome through their
 * own success and failure handlers. A successful but empty body reaches neither view method, while
 * every failure is passed to onFail with its text.
 */
package com.raltetix.news.changchunrb.home.column;

import android.content.Context;

import com.raltetix.news.changchunrb.core.network.upload.HttpClient;
import com.raltetix.news.changchunrb.digital.callback.RequestCallback;
import com.raltetix.news.changchunrb.home.view.LoginView;
import com.raltetix.news.changchunrb.util.LogUtil;
import com.raltetix.news.changchunrb.util.StringUtils;
import com.raltetix.news.changchunrb.welcome.presenter.BasePresenter;
import com.youzan.androidsdk.event.AbsAuthEvent;

import java.util.HashMap;

public class YouzanLoginPresenter implements BasePresenter{

    private Context context;
    private LoginView view;

    private AbsAuthEvent authEvent;

    /**
     * 构造方法
     * @param context
     * @param authEvent
     * @param view
     */
    public YouzanLoginPresenter(Context context, AbsAuthEvent authEvent, LoginView view){
        this.context=context;
        this.authEvent=authEvent;
        this.view=view;
    }

    /**
     * Does nothing; callers start the flow with initToken or login directly.
     */
    @Override
    public void load() {

    }

    /**
     * clientId and clientSecret are sent as the client_id and client_secret form fields, and the
     * raw response body is passed to view.onSuccess.
     */
    public void initToken( String clientId ,  String  clientSecret){
        HttpClient.getInstance().post(initTokenUrl(), buildInitTokenParams(clientId,clientSecret), new RequestCallback(){
            @Override
            public void onFailure(Object result) {
                handleFail((String) result);
            }

            @Override
            public void onSuccess(Object result) {
                handleSuccess((String) result);
            }

            @Override
            public void onStart() {
            }

            public void handleSuccess(String result)
            {
                // A null or empty body is dropped silently: neither onSuccess nor onFail is
                // called, so the view gets no callback at all.
                if(!StringUtils.isEmpty(result)){
                    LogUtil.i("===onSuccess===", ""+result);
                    view.onSuccess(result);
                }
            }

            public void handleFail(String result)
            {
                LogUtil.i("===onFail===", ""+result);
                view.onFail(result);
            }
        });
    }

    /**
     * Every argument is put under a snake_case key as given, nulls included, since HashMap accepts
     * null values. gender is sent as its decimal string, so 1 becomes "1".
     */
    public void login( String clientId ,  String  clientSecret,  String openUserId ,  String nickName,  int gender,  String telephone,  String avatar,  String extra,  String deviceId){
        HttpClient.getInstance().post(loginUrl(), buildLoginParams(clientId,clientSecret,openUserId,nickName,gender,telephone,avatar,extra,deviceId), new RequestCallback(){
            @Override
            public void onFailure(Object result) {
                handleFail((String) result);
            }

            @Override
            public void onSuccess(Object result) {
                handleSuccess((String) result);
            }

            @Override
            public void onStart() {
            }

            public void handleSuccess(String result)
            {
                if(!StringUtils.isEmpty(result)){
                    LogUtil.i("===onSuccess===", ""+result);
                    view.onSuccess(result);
                }
            }

            public void handleFail(String result)
            {
                LogUtil.i("===onFail===", ""+result);
                view.onFail(result);
            }
        });
    }

    /**
     * 获取有赞访问token
     */
    private String initTokenUrl(){
        return "https://uic.youzan.com/sso/open/initToken";
    }


    /**
     * 有赞登录
     */
    private String loginUrl(){
        return "https://uic.youzan.com/sso/open/login";
    }

    /**
     * 参数构造
     */
    private HashMap buildInitTokenParams( String clientId ,  String  clientSecret){

        try {
            HashMap  hashMap=new HashMap();
            hashMap.put("client_id",clientId);
            hashMap.put("client_secret",clientSecret);
            // Only the key names are logged, not the values.
            LogUtil.d("====initTokenHashMap====","initTokenHashMap-hashMap:"+hashMap.keySet());
            return hashMap;
        }catch (Exception e){

        }
        return null;
    }

    /**
     * 参数构造
     */
    private HashMap buildLoginParams( String clientId ,  String  clientSecret,  String openUserId ,  String nickName,  int gender,  String telephone,  String avatar,  String extra,  String deviceId){

        try {
            HashMap  hashMap=new HashMap();
            hashMap.put("client_id",clientId);
            hashMap.put("client_secret",clientSecret);
            hashMap.put("open_user_id",openUserId);
            hashMap.put("nick_name",nickName);
            hashMap.put("gender",""+gender);
            hashMap.put("telephone",telephone);
            hashMap.put("avatar",avatar);
            hashMap.put("extra",extra);
            hashMap.put("device_id",deviceId);
            // As in buildInitTokenParams, only the keys are logged; the client secret and the user
            // fields stay out of the log.
            LogUtil.d("====loginHashMap====","loginHashMap-hashMap:"+hashMap.keySet());
            return hashMap;
        }catch (Exception e){

        }
        return null;
    }


}
