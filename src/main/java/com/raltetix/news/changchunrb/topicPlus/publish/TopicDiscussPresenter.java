/*
 * Fetches one discussion's detail over HTTP and hands the result to the view given to the
 * constructor. loadDiscussDetail builds the request URL and HttpClient runs the GET. The callback
 * sends either the parsed TopicDiscussContentResponse or the failure text back to that same view,
 * which the presenter keeps for its whole life.
 */
package com.raltetix.news.changchunrb.topicPlus.publish;

import com.raltetix.news.changchunrb.R;
import com.raltetix.news.changchunrb.ReaderApplication;
import com.raltetix.news.changchunrb.core.network.upload.HttpClient;
import com.raltetix.news.changchunrb.digital.callback.RequestCallback;
import com.raltetix.news.changchunrb.topicPlus.bean.TopicDiscussContentResponse;
import com.raltetix.news.changchunrb.topicPlus.view.TopicDiscussView;

/**
 * Loads a topic discussion (topicApi/getDiscussDetail) for TopicDiscussView.
 */
public class TopicDiscussPresenter {
    private TopicDiscussView view;

    public TopicDiscussPresenter(TopicDiscussView view) {
        this.view = view;
    }

    public void loadDiscussDetail(String discussId) {
        String apiBaseUrl = "https://h5.news.example/api/";
        // Removing "api/" from the base leaves the host root, so the endpoint path goes directly
        // under it. The sid string resource comes right after "?", so it starts the query, and
        // discussID follows with "&".
        String url = apiBaseUrl.replace("api/", "") + "topicApi/getDiscussDetail?"
                + ReaderApplication.getInstace().getResources().getString(R.string.sid) + "&discussID=" + discussId;
        HttpClient.getInstance().get(url, new RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                view.setTopicDiscussContent(TopicDiscussContentResponse.objectFromData(result));
            }

            @Override
            public void onFailure(String result) {
                view.showError(result);
            }
        });
    }
}
