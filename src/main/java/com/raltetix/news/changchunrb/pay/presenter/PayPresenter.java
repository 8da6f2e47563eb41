/*
 * Builds the getPayUserList request from the sid string resource, the article id and the pay type,
 * and hands the parsed answer to the view in the HttpClient callback.
 */
package com.raltetix.news.changchunrb.pay.presenter;

import com.raltetix.news.changchunrb.R;
import com.raltetix.news.changchunrb.ReaderApplication;
import com.raltetix.news.changchunrb.core.network.upload.HttpClient;
import com.raltetix.news.changchunrb.digital.callback.RequestCallback;
import com.raltetix.news.changchunrb.pay.PayCommentBean;
import com.raltetix.news.changchunrb.pay.view.PayCommentView;

/**
 * Loads the users who tipped an article (payType "0") for a PayCommentView; null when the request fails.
 */
public class PayPresenter {
    private PayCommentView view;

    public PayPresenter(PayCommentView view) {
        this.view = view;
    }

    public void getPayUserList(String articleId, String payType) {
        String url = "https://h5.news-platform.example/api/getPayUserList?"
                + ReaderApplication.getInstace().getResources().getString(R.string.sid)
                + "&articleID=" + articleId + "&payType=" + payType;
        HttpClient.getInstance().get(url, new RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The view can still get null here when the body is empty or not JSON, so callers
                // cannot tell that case apart from a failed request.
                view.getArticalPayUserListView(PayCommentBean.objectFromData(result));
            }

            @Override
            public void onFailure(String result) {
                // A failed request reaches the view as null, the same value as an unparsable
                // answer.
                view.getArticalPayUserListView(null);
            }
        });
    }
}
