/*
 * Reports scoring actions to the points web service and fetches the user's profile, returning
 * results through EventBus rather than return values. After commitScoreEvent gets a positive
 * award, it shows a toast, posts a ScoreEvent with the gain, calls loadUserBaseInfo and sets a
 * points-mall refresh flag in the cache. loadUserBaseInfo then posts a second ScoreEvent with the
 * totals and profile fields. Both requests run through HttpClient callbacks, so these steps happen
 * after the calling method has returned.
 */
package com.raltetix.news.changchunrb.common;

import android.content.res.Resources;

import com.raltetix.news.changchunrb.R;
import com.raltetix.news.changchunrb.ReaderApplication;
import com.raltetix.news.changchunrb.core.cache.CacheManager;
import com.raltetix.news.changchunrb.core.network.upload.HttpClient;
import com.raltetix.news.changchunrb.digital.callback.RequestCallback;
import com.raltetix.news.changchunrb.memberCenter.beans.AccountBaseInfo;
import com.raltetix.news.changchunrb.newsdetail.model.UserBehaviorReporter;
import com.raltetix.news.changchunrb.util.LogUtil;
import com.raltetix.news.changchunrb.util.StringUtils;
import com.raltetix.news.changchunrb.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

public class ScoreManager {

    /**
     * Volatile so the double-checked locking in getInstance does not hand out a partly built
     * instance.
     */
    private static volatile ScoreManager instance;

    /**
     * Obtained once from the application context; used only to set the points-mall refresh flag.
     */
    private CacheManager cacheManager;

    private ScoreManager() {
        cacheManager = CacheManager.get(ReaderApplication.getInstace());
    }

    public static ScoreManager getInstance() {
        if (null == instance) {
            // The second null check inside the lock stops two racing threads from each building an
            // instance; the lock object is the UserBehaviorReporter class.
            synchronized (UserBehaviorReporter.class) {
                if (null == instance)
                    instance = new ScoreManager();
            }
        }
        return instance;
    }


    /**
     * 获取用户基本信息
     */
    public void loadUserBaseInfo(String userId) {
        String url = buildUserInfoUrl(userId);
        HttpClient.getInstance().get(url, new RequestCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(Object result) {
                // The Object overloads cast the result to String and hand it to the String
                // overloads below; a non-String result would throw ClassCastException.
                onFail((String) result);
            }

            @Override
            public void onSuccess(Object result) {
                onSuccess((String) result);
            }

            public void onSuccess(String result) {
                // If parsing yields null, nothing is posted, so subscribers keep their old values.
                final AccountBaseInfo userBaseInfo = AccountBaseInfo.objectFromData(result);
                if (userBaseInfo != null) {
                    LogUtil.d(AnalyticsTracker.TAG, AnalyticsTracker.TAG + "-getUserBaseInfo-0-" + result);
                    // scoreChange is 0 here: this event carries totals, while commitScoreEvent
                    // posts the gain separately.
                    EventBus.getDefault().post(new SessionState.ScoreEvent(
                            userBaseInfo.getScores(), 0,
                            userBaseInfo.getInviteNum(),
                            userBaseInfo.getInteraction(),
                            userBaseInfo.getNickName(),
                            userBaseInfo.getAddress(),
                            userBaseInfo.getFaceUrl()
                    ));
                }
            }

            // Failures of the profile request are dropped with no log and no event.
            public void onFail(String result) {

            }
        });
    }

    /**
     * 上报用户积分变化事件
     */
    public synchronized void commitScoreEvent(final String scoreType, final String userId) {
        // synchronized only covers building and sending the request; the callback runs later,
        // outside the lock.
        Resources resources = ReaderApplication.getInstace().getResources();
        String sid = resources.getString(R.string.post_sid);
        String url = buildScoreEventUrl();
        HashMap params = buildScoreParams(sid, userId, scoreType);
        HttpClient.getInstance().post(url, params, new RequestCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(Object result) {
                onFail((String) result);
            }

            @Override
            public void onSuccess(Object result) {
                onSuccess((String) result);
            }

            public void onSuccess(String result) {
                LogUtil.d("-CommitJiFenUserBehavior-", "-CommitJiFenUserBehavior-onSuccess-" + result);
                if (!StringUtils.isEmpty(result)) {
                    JiFenResponse response = JiFenResponse.objectFromData(result);
                    // Only a successful response with a score above 0 triggers the toast, events
                    // and refresh; a zero award stays silent.
                    if (response != null && response.isSuccess() && response.getScore() > 0) {
                        // The toast joins the type message, the points and the unit; for example,
                        // uType "5" with score 2 gives the read-success text, then "2", then the
                        // unit text.
                        ToastUtils.show(ReaderApplication.getInstace(), getScoreMessage(scoreType) + response.getScore()
                                + ReaderApplication.getInstace().getString(R.string.scoreMallUnit));
                        // score 0 with scoreChange set to the award makes this a gain-only event;
                        // the new totals follow from loadUserBaseInfo.
                        EventBus.getDefault().post(new SessionState.ScoreEvent(0, response.getScore(), 0, null));
                        // 刷新积分信息
                        loadUserBaseInfo(userId);
                        // 设置积分商场需要刷新标记
                        cacheManager.put("score_mall_url_refresh", "1", 240);
                    }
                }
            }

            public void onFail(String result) {
                LogUtil.d("CommitJiFenUserBehavior", "-CommitJiFenUserBehavior-onFail:" + result);
            }
        });
    }

    private String buildUserInfoUrl(String userId) {
        Resources resources = ReaderApplication.getInstace().getResources();
        // The sid resource is placed straight after "?" with no parameter name added, followed by
        // "&uid=" and the raw id.
        return "https://h5.news.example/api/getUserBaseInfo?" + resources.getString(R.string.sid)
                + "&uid=" + userId;
    }

    private String buildScoreEventUrl() {
        // Ends in "?" but carries no query; the parameters are passed separately to
        // HttpClient.post as a map.
        return "https://h5.news.example/api/scoreEvent?";
    }

    private HashMap buildScoreParams(String sid, String uid, String uType) {
        // Raw HashMap holding the three values sent to the score endpoint: sid, uid and uType.
        HashMap paramsMap = new HashMap();
        paramsMap.put("sid", sid);
        paramsMap.put("uid", uid);
        paramsMap.put("uType", uType);
        return paramsMap;
    }

    private String getScoreMessage(String uType) {
        String msg = null;
        // Switching on a null uType throws NullPointerException; any type other than "1" to "5"
        // leaves msg null.
        switch (uType) {
            case "1":
                msg = ReaderApplication.getInstace().getResources().getString(R.string.jifen_register_success);
                break;
            case "2":
                msg = ReaderApplication.getInstace().getResources().getString(R.string.jifen_login_success);
                break;
            case "5":
                msg = ReaderApplication.getInstace().getResources().getString(R.string.jifen_read_success);
                break;
            case "3":
                msg = ReaderApplication.getInstace().getResources().getString(R.string.jifen_commont_success);
                break;
            case "4":
                msg = ReaderApplication.getInstace().getResources().getString(R.string.jifen_share_success);
                break;
        }
        return msg;
    }
}
