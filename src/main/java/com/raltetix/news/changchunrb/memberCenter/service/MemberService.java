/*
 * Runs member-center requests asynchronously and reports their results to a RequestCallback. Each
 * public method calls onStart first, then enqueues a call built by MemberApi (requestByUrl goes
 * through HttpClient instead), and on success hands the response body as a String to onSuccess.
 * HTTP errors and network failures go to onFailure, mostly with an empty string. A shared
 * CacheManager keeps comment pages keyed by row number and, after registration or a password reset
 * that succeeds, the response under "login". The singleton locks on DigitalLock.class, the same
 * monitor UserInfoService uses.
 */
package com.raltetix.news.changchunrb.memberCenter.service;

import com.raltetix.news.changchunrb.ReaderApplication;
import com.raltetix.news.changchunrb.core.cache.CacheManager;
import com.raltetix.news.changchunrb.core.network.upload.HttpClient;
import com.raltetix.news.changchunrb.digital.callback.DigitalLock;
import com.raltetix.news.changchunrb.digital.callback.RequestCallback;
import com.raltetix.news.changchunrb.memberCenter.beans.Account;
import com.raltetix.news.changchunrb.util.LogUtil;
import com.raltetix.news.changchunrb.util.StringUtils;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MemberService {

    private static volatile MemberService instance;
    /**
     * Bound in the constructor to ReaderApplication.applicationContext as it stands at the first
     * getInstance call.
     */
    public CacheManager cache;

    private MemberService() {
        cache = CacheManager.getInstance(ReaderApplication.applicationContext);
    }

    public static MemberService getInstance() {
        if (instance == null) {
            // The lock is DigitalLock.class rather than this class; together with the volatile
            // field it ensures only one instance is constructed.
            synchronized (DigitalLock.class) {
                if (instance == null) {
                    instance = new MemberService();
                }
            }
        }

        return instance;
    }

    /**
     * The only method here that returns its Call, so a caller can cancel the comment request after
     * it has been enqueued.
     */
    public Call loadMyComment(final int rowNumber, String userID, final RequestCallback callback) {
        if (callback != null) {
            callback.onStart();
        }
        //从缓存获取数据
        String jsonString = cache.get("my_comment" + rowNumber);
        if (jsonString != null && !"null".equalsIgnoreCase(jsonString) && jsonString.length() > 0 && callback != null) {
            // 缓存数据在此不使用
        }
        //从网络获取数据
        final Call call = MemberApi.getInstance().getByUrl(MemberApi.getInstance().getMyCommentUrl(userID,rowNumber));
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccessful()) {
                    // A successful response whose body is null or prints as "" falls through
                    // without calling either onSuccess or onFailure, so the callback never hears
                    // back.
                    if (response.body() != null && !response.body().toString().equals("")) {
                        // 网络获取的数据放入缓存
                        cache.put("my_comment" + rowNumber, response.body().toString());
                        if (callback != null) {
                            callback.onSuccess(response.body().toString());
                        }
                    }
                } else {
                    if (callback != null) {
                        // The HTTP error details are dropped; callers only see an empty message.
                        callback.onFailure("");
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {

                if (callback != null) {
                    callback.onFailure("");
                }

            }
        });


        return call;
    }


    /**
     * Unlike register and forgetPassword, the login response is not written to the cache, and the
     * Call is not returned, so it cannot be cancelled.
     */
    public void login(HashMap<String, String> params, final RequestCallback callback) {
        if (callback != null) {
            callback.onStart();
        }
        Call call = MemberApi.getInstance().postLogin(MemberApi.getInstance().getLoginUrl(), params);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccessful()) {
                    LogUtil.info("loginService", "loginService-onResponse:" + response.toString());
                    if (response.body() != null && !response.body().toString().equals("")) {
                        if (callback != null) {
                            callback.onSuccess(response.body().toString());
                        }
                    }
                } else {
                    if (callback != null) {
                        // Needed because the else branch also covers a null response, which would
                        // otherwise throw on toString.
                        if (response != null) {
                            LogUtil.info("loginService", "loginService-onFailure:" + response.toString());
                        }
                        callback.onFailure("");
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {

                if (callback != null) {
                    LogUtil.info("loginService", "loginService-onFailure:" + t.getMessage());
                    callback.onFailure("");
                }

            }
        });

    }


    /**
     * Same flow as login, except that a network failure reports t.getMessage(), which can itself
     * be null, instead of an empty string.
     */
    public void loginByOther(HashMap<String, String> params, final RequestCallback callback) {
        if (callback != null) {
            callback.onStart();
        }
        Call call = MemberApi.getInstance().postLoginByOther(MemberApi.getInstance().getLoginByOtherUrl(), params);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccessful()) {
                    LogUtil.info("loginOthersService", "loginOthersService-onResponse:" + response.toString());
                    if (response.body() != null && !response.body().toString().equals("")) {
                        if (callback != null) {
                            callback.onSuccess(response.body().toString());
                        }
                    }
                } else {
                    if (callback != null) {
                        if (response != null) {
                            LogUtil.info("loginOthersService", "loginOthersService-onFailure:" + response.toString());
                        }
                        callback.onFailure("");
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {

                if (callback != null) {
                    LogUtil.info("loginService", "loginService-onFailure:" + t.getMessage());
                    callback.onFailure(t.getMessage());
                }

            }
        });

    }

    public void register(HashMap<String, String> params, final RequestCallback callback) {
        if (callback != null) {
            callback.onStart();
        }
        Call call = MemberApi.getInstance().postRegister(MemberApi.getInstance().getRegisterUrl(), params);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                LogUtil.info("registService", "registService,onResponse:" + response.toString());

                if (response != null && response.isSuccessful()) {
                    if (response.body() != null && !response.body().toString().equals("")) {
                        // 网络获取的数据放入缓存（失败的回答不是登录信息）
                        Account account = Account.objectFromData(response.body().toString());
                        if (account != null && account.isSuccess()) {
                            // Overwrites any earlier "login" entry, and a failed registration
                            // leaves the existing entry unchanged.
                            cache.put("login", response.body().toString());
                        }
                        if (callback != null) {
                            callback.onSuccess(response.body().toString());
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure("");
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                LogUtil.info("registService", "registService,onResponse:" + t.getMessage());

                if (callback != null) {
                    callback.onFailure("");
                }

            }
        });

    }

    /**
     * Goes through HttpClient rather than Retrofit, wrapping the caller's callback so that its
     * onStart fires exactly once, here.
     */
    public void requestByUrl(String url, final RequestCallback callback) {

        if (callback != null) {
            callback.onStart();
        }

        HttpClient.getInstance().get(url, new RequestCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object object) {
                // HttpClient results are cast to String; any other type would throw
                // ClassCastException here.
                handleSuccess((String) object);
            }

            @Override
            public void onFailure(Object object) {
                handleFailure((String) object);
            }

            public void handleSuccess(String result) {
                // An empty result is turned into onFailure(""), unlike the Retrofit paths, which
                // stay silent on an empty body.
                if (!StringUtils.isEmpty(result)) {
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure("");
                    }
                }
            }

            public void handleFailure(String result) {
                if (callback != null) {
                    // Unlike the other methods, the failure text from HttpClient is passed through
                    // unchanged.
                    callback.onFailure(result);
                }
            }
        });
    }

    /**
     * Handles the response exactly as register does, including caching a successful Account under
     * "login".
     */
    public void forgetPassword(HashMap<String, String> params, final RequestCallback callback) {
        if (callback != null) {
            callback.onStart();
        }
        Call call = MemberApi.getInstance().postForgetPassword(MemberApi.getInstance().getForgetPasswordUrl(), params);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccessful()) {
                    if (response.body() != null && !response.body().toString().equals("")) {
                        // 网络获取的数据放入缓存（失败的回答不是登录信息）
                        Account account = Account.objectFromData(response.body().toString());
                        if (account != null && account.isSuccess()) {
                            cache.put("login", response.body().toString());
                        }
                        if (callback != null) {
                            callback.onSuccess(response.body().toString());
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure("");
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {

                if (callback != null) {
                    callback.onFailure("");
                }

            }
        });
    }

    /**
     * Passes the body through as is, with no parsing or caching; an empty successful body calls
     * back neither method.
     */
    public void sendSmsCode(HashMap<String, String> params, final RequestCallback callback) {
        if (callback != null) {
            callback.onStart();
        }
        Call call = MemberApi.getInstance().postSmsCode(MemberApi.getInstance().getSmsCodeUrl(), params);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccessful()) {
                    if (response.body() != null && !response.body().toString().equals("")) {
                        if (callback != null) {
                            callback.onSuccess(response.body().toString());
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure("");
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {

                if (callback != null) {
                    callback.onFailure("");
                }

            }
        });
    }

    /**
     * 语音验证码
     * @param params
     * @param callback
     */
    public void callByVoice(HashMap<String, String> params, final RequestCallback callback) {
        if (callback != null) {
            callback.onStart();
        }
        // params must not be null. Values are concatenated without encoding, and a missing key
        // becomes the literal text "null".
        String url=MemberApi.getInstance().getVoiceUrl()+"phone="+params.get("phone")+"&sid="+params.get("sid")+"&sign="+params.get("sign");
        // 只记录不含签名的地址
        LogUtil.debug("===============url===",MemberApi.getInstance().getVoiceUrl());
        // A GET request, since the phone, sid and sign values are already in the URL.
        Call call = MemberApi.getInstance().getVoiceCall(url);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccessful()) {
                    if (response.body() != null && !response.body().toString().equals("")) {
                        if (callback != null) {
                            callback.onSuccess(response.body().toString());
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure("");
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {

                if (callback != null) {
                    callback.onFailure("");
                }

            }
        });
    }
}
