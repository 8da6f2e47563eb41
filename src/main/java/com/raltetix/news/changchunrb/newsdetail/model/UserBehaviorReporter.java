/*
 * Sends user activity events to a fixed server endpoint through the shared HttpClient. The lazily
 * created singleton reads the logged-in account from its own CacheManager under "login".
 * postBehaviorOnce builds a per-user key from the account uid and records "success" in
 * HttpClient's cache, so the same event is not sent again. postBehavior posts on every call. The
 * request body holds only sid, id, type and eventType; the account and extra only shape
 * postBehaviorOnce's key.
 */
package com.raltetix.news.changchunrb.newsdetail.model;

import com.raltetix.news.changchunrb.R;
import com.raltetix.news.changchunrb.ReaderApplication;
import com.raltetix.news.changchunrb.core.cache.CacheManager;
import com.raltetix.news.changchunrb.core.network.upload.HttpClient;
import com.raltetix.news.changchunrb.digital.callback.RequestCallback;
import com.raltetix.news.changchunrb.memberCenter.beans.Account;
import com.raltetix.news.changchunrb.util.LogUtil;

import java.util.HashMap;

public class UserBehaviorReporter {

    private static volatile UserBehaviorReporter instance;
    private UserBehaviorReporter() {
    }

    /**
     * Filled by the instance initializer, which runs on construction before getInstance returns,
     * using ReaderApplication.getInstace() as context.
     */
    private CacheManager cache;

    public static UserBehaviorReporter getInstance() {
        if (instance == null) {
            synchronized(UserBehaviorReporter.class) {
                if (instance == null) {
                    instance = new UserBehaviorReporter();
                }
            }
        }
        return instance;
    }

    {
        cache = CacheManager.get(ReaderApplication.getInstace());
    }

    /**
     * 向服务器上报用户的操作记录，同一事件上报成功后不再重复上报
     * @param id 对象id
     * @param type 对象类型
     * @param eventType 事件类型
     */
    public void postBehaviorOnce(final String id, final String type, final String eventType, String extra) {
        // Absent or blank login data leaves account null, and the key then uses "default" in place
        // of a uid.
        String userInfo = cache.getAsString("login");
        Account account = null;
        if (userInfo != null && !userInfo.trim().equals("")) {
            account = Account.objectFromData(userInfo);
        }

        String accountId = "";
        if (account != null) {
            accountId = ""+account.getUid();
        } else {
            accountId = "default";
        }
        // Example: uid 7, id "12", type "news", eventType "read" and extra null give
        // "event_7_12_news_read_null". String concatenation turns a null extra into the text
        // "null".
        final String eventKey ="event_"+ accountId +"_"+id+"_"+type+"_"+eventType+"_"+ extra;

        // The marker is read from and written to HttpClient's cache, not the cache field used for
        // the login lookup.
        String isReported = HttpClient.getInstance().cache.getAsString(eventKey);
        // Any value other than "success", including null on a miss, triggers a post. A failed post
        // writes nothing, so the event is sent again on the next call. Calls made before the first
        // success arrives each post as well.
        if (!"success".equalsIgnoreCase(isReported)) { // 判断是否已经上报成功过了
            HttpClient.getInstance().post(getBehaviorUrl(), buildBehaviorParams(id, type, eventType), new RequestCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(Object response) {
                    LogUtil.log("postUserBehavior", "-postUserBehavior-onSuccess-" + response);
                    // 标记一下
                    HttpClient.getInstance().cache.put(eventKey, "success");
                }

                @Override
                public void onFailure(Object error) {
                    LogUtil.log("postUserBehavior", "-postUserBehavior-onFail-" + error);
                }
            });
        }

    }

    /**
     * 向服务器上报用户的操作记录
     * @param id 对象id
     * @param type 对象类型
     * @param eventType 事件类型
     */
    public void postBehavior(final String id, final String type, final String eventType, String extra) {
        String userInfo = cache.getAsString("login");
        Account account = null;
        if (userInfo != null && !userInfo.trim().equals("")) {
            account = Account.objectFromData(userInfo);
        }

        String accountId = "";
        if (account != null) {
            accountId = ""+account.getUid();
        }

        // Posts on every call with no dedup check; success and failure are only logged.
        HttpClient.getInstance().post(getBehaviorUrl(), buildBehaviorParams(id, type, eventType), new RequestCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object response) {
                LogUtil.log("postUserBehavior", "-postUserBehavior-onSuccess-" + response);
            }

            @Override
            public void onFailure(Object error) {
                LogUtil.log("postUserBehavior", "-postUserBehavior-onFail-" + error);
            }
        });
    }

    private String getBehaviorUrl() {
        StringBuffer behaviorUrl = new StringBuffer();
        behaviorUrl.append("https://h5.reader-service.example/api/event");
        return behaviorUrl.toString();
    }

    /**
     * sid comes from R.string.post_sid, a different resource from the sid used in article URLs. A
     * null id, type or eventType is put into the map as a null value.
     */
    private HashMap buildBehaviorParams(String id, String type, String eventType) {
        HashMap behaviorParams = new HashMap();
        behaviorParams.put("sid", ReaderApplication.getInstace().getResources().getString(R.string.post_sid));
        behaviorParams.put("id", id);
        behaviorParams.put("type", type);
        behaviorParams.put("eventType", eventType);
        return behaviorParams;
    }
}
