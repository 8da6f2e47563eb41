/*
 * Builds the form fields for a comment post from the arguments, a string resource and the current
 * account, then posts them through HttpClient. Every outcome, including a non-JSON answer and a
 * network failure, ends in view.commitCommentResult, so the activity always hears back once the
 * callback runs.
 */
package com.raltetix.news.changchunrb.comment.presenter;

import com.raltetix.news.changchunrb.R;
import com.raltetix.news.changchunrb.base.CommentBaseActivity;
import com.raltetix.news.changchunrb.core.network.upload.HttpClient;
import com.raltetix.news.changchunrb.digital.callback.RequestCallback;
import com.raltetix.news.changchunrb.memberCenter.beans.Account;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Submits a comment (or a reply when parentId is not 0) as the logged-in user and hands the
 * server's answer {"success":..,"msg":..} to view.commitCommentResult.
 */
public class CommentCommitPresenter {
    private CommentBaseActivity view;

    public CommentCommitPresenter(CommentBaseActivity view) {
        this.view = view;
    }

    /**
     * Without a logged-in account the comment is sent with userID "0" and an empty userName; a
     * null topic becomes "", while content is put as given.
     */
    public void commitComment(int newsId, int parentId, int sourceType, int articleType, String topic, String content) {
        Account account = view.getAccountInfo();
        HashMap<String, String> params = new HashMap<>();
        params.put("sid", view.getResources().getString(R.string.post_sid));
        params.put("rootID", "" + newsId);
        params.put("parentID", "" + parentId);
        params.put("sourceType", "" + sourceType);
        params.put("articleType", "" + articleType);
        params.put("topic", topic == null ? "" : topic);
        params.put("content", content);
        params.put("userID", account != null ? "" + account.getUid() : "0");
        params.put("userName", account != null && account.getNickName() != null ? account.getNickName() : "");
        HttpClient.getInstance().post("https://h5.news-platform.example/api/submitComment", params, new RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // optBoolean and optString fall back to false and "":
                    // {"success":true,"msg":"ok"} gives (true, "ok"), and {"msg":"ok"} with no
                    // "success" gives (false, "ok").
                    JSONObject json = new JSONObject(result);
                    view.commitCommentResult(json.optBoolean("success"), json.optString("msg"));
                } catch (JSONException e) {
                    // An answer that is not a JSON object counts as a failure with an empty
                    // message.
                    view.commitCommentResult(false, "");
                }
            }

            @Override
            public void onFailure(String result) {
                // The failure text from HttpClient is passed on as the message.
                view.commitCommentResult(false, result);
            }
        });
    }
}
