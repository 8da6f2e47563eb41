/*
 * Wraps the OnekeyShare panel. share fills in the text, title, links and image and shows the panel
 * on the stored context; by default it rewards the logged-in user when a share completes.
 * commitShareAnalysis only forwards to UserBehaviorReporter. The account for the reward is read
 * from CacheManager key "login" at completion time, not when the panel opens.
 */
package com.raltetix.news.changchunrb.core;

import android.content.Context;

import com.raltetix.news.changchunrb.common.ScoreManager;
import com.raltetix.news.changchunrb.core.cache.CacheManager;
import com.raltetix.news.changchunrb.memberCenter.beans.Account;
import com.raltetix.news.changchunrb.newsdetail.model.UserBehaviorReporter;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

/**
 * Shares a page through the ShareSDK share panel and reports share events.
 */
public class ShareHelper {

    private Context context;

    private ShareHelper(Context context) {
        this.context = context;
    }

    // A new helper per call: the share panel needs the calling Activity.
    public static ShareHelper getInstance(Context context) {
        return new ShareHelper(context);
    }

    /**
     * Reports a share of the object to the event endpoint (type and eventType as the caller gives them).
     */
    public void commitShareAnalysis(String columnName, String id, String type, String eventType) {
        UserBehaviorReporter.getInstance().postBehavior(id, type, eventType, columnName);
    }

    /**
     * Opens the share panel. Without a listener, a completed share earns the logged-in user the share score ("4").
     */
    public void share(String text, String title, String titleUrl, String imageUrl, String url, PlatformActionListener listener) {
        OnekeyShare oks = new OnekeyShare();
        oks.setText(text);
        oks.setTitle(title);
        oks.setTitleUrl(titleUrl);
        oks.setImageUrl(imageUrl);
        oks.setUrl(url);
        // A listener from the caller replaces the default entirely, so that caller gets no score
        // event unless it commits one itself.
        oks.setCallback(listener != null ? listener : new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                Account account = Account.objectFromData(CacheManager.get(context).getAsString("login"));
                // No score is sent when no account is parsed from the cache, for example when a
                // guest shares.
                if (account != null) {
                    ScoreManager.getInstance().commitScoreEvent("4", "" + account.getUid());
                }
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
            }

            @Override
            public void onCancel(Platform platform, int action) {
            }
        });
        oks.show(context);
    }
}
