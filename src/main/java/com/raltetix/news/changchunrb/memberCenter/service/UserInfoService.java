/*
 * Sends a user-profile update through MemberApi and reports the outcome to a RequestCallback. A
 * lazily created singleton holds a CacheManager bound to the application context, although the
 * update path never touches it. Creation locks on DigitalLock.class, the same monitor
 * MemberService uses, so the first creation of either class is serialized with the other.
 */
package com.raltetix.news.changchunrb.memberCenter.service;

import com.raltetix.news.changchunrb.ReaderApplication;
import com.raltetix.news.changchunrb.core.cache.CacheManager;
import com.raltetix.news.changchunrb.digital.callback.DigitalLock;
import com.raltetix.news.changchunrb.digital.callback.RequestCallback;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserInfoService {

    private static volatile UserInfoService instance;
    /**
     * Set once in the constructor from ReaderApplication.applicationContext; modifyUserInfo does
     * not use it.
     */
    public CacheManager cache;

    private UserInfoService() {
        cache = CacheManager.getInstance(ReaderApplication.applicationContext);
    }

    public static UserInfoService getInstance() {
        if (instance == null) {
            // Volatile instance plus this second null check ensure only one UserInfoService is
            // ever constructed.
            synchronized (DigitalLock.class) {
                if (instance == null) {
                    instance = new UserInfoService();
                }
            }
        }

        return instance;
    }

    /**
     * The result is not cached. A successful response with a null or empty body, and every
     * failure, reports onFailure("").
     */
    public void modifyUserInfo(HashMap params, final RequestCallback callback) {
        if (callback != null) {
            callback.onStart();
        }
        // The raw HashMap is handed unchanged to MemberApi.postModifyUserInfo, which posts it to
        // the modifyUserInfo endpoint.
        Call call = MemberApi.getInstance().postModifyUserInfo(MemberApi.getInstance().getModifyUserInfoUrl(), params);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccessful()) {
                    if (response.body() != null && !response.body().toString().equals("")) {
                        if (callback != null) {
                            callback.onSuccess(response.body().toString());
                        }
                    } else if (callback != null) {
                        callback.onFailure("");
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
                    // Network errors and HTTP error statuses are indistinguishable to the caller,
                    // since both report an empty string.
                    callback.onFailure("");
                }

            }
        });
    }
}
