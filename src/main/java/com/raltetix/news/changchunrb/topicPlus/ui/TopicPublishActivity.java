/*
 * Lets a user write a discussion for one topic and send it. The topic id comes from the intent.
 * initViews creates a DiscussPublisher bound to this activity and wires the button; publish reads
 * the signed-in account and the trimmed text and passes them on with a callback. A reply that
 * reports success closes the screen, and onDestroy detaches the activity from the publisher.
 */
package com.raltetix.news.changchunrb.topicPlus.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.raltetix.news.changchunrb.R;
import com.raltetix.news.changchunrb.base.BaseActivity;
import com.raltetix.news.changchunrb.digital.callback.RequestCallback;
import com.raltetix.news.changchunrb.memberCenter.beans.Account;
import com.raltetix.news.changchunrb.topicPlus.publish.DiscussPublisher;
import com.raltetix.news.changchunrb.topicPlus.view.PublishView;
import com.raltetix.news.changchunrb.util.ToastUtils;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Publishes a discussion to a topic (extra topicID) through DiscussPublisher; shows the server's
 * message and closes on success.
 */
public class TopicPublishActivity extends BaseActivity implements PublishView {

    private String topicId;
    private EditText contentEdit;
    private DiscussPublisher publisher;

    @Override
    protected int getLayoutId() {
        return R.layout.topic_publish;
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.topic_publish_title);
    }

    @Override
    protected void initExtras(Bundle extras) {
        topicId = extras.getString("topicID");
    }

    @Override
    protected void initViews() {
        publisher = new DiscussPublisher(this);
        contentEdit = (EditText) findViewById(R.id.topic_publish_content_et);
        findViewById(R.id.topic_publish_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish();
            }
        });
    }

    private void publish() {
        Account account = getAccountInfo();
        // Without an account the user id is sent as an empty string, just as a missing topic id is
        // sent as "" below.
        String uid = account != null ? String.valueOf(account.getUid()) : "";
        // The text is trimmed before it is sent. The "0" and the empty list are the same fixed
        // values on every call from this screen.
        publisher.publish(topicId == null ? "" : topicId, uid, contentEdit.getText().toString().trim(), "0",
                new ArrayList<String>(), new RequestCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        showResult(result);
                    }

                    @Override
                    public void onFailure(String result) {
                        ToastUtils.show(mContext, getString(R.string.base_operator_fail));
                    }
                });
    }

    private void showResult(String result) {
        try {
            JSONObject json = new JSONObject(result);
            // The server's msg is shown whether or not the call worked. Only a true "success"
            // field closes the screen, so on failure the typed text stays for another try.
            ToastUtils.show(mContext, json.optString("msg"));
            if (json.optBoolean("success")) finish();
        } catch (Exception e) {
            // A reply that is not JSON shows the same generic failure text as a network failure.
            ToastUtils.show(mContext, getString(R.string.base_operator_fail));
        }
    }

    /**
     * The PublishView loading and error hooks do nothing here; the toasts in the callback are the
     * only feedback.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showNetError() {
    }

    @Override
    public void showError(String errorMsg) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        publisher.detachView();
    }
}
