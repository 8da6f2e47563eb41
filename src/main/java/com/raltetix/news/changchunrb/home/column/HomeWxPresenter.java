/*
 * Builds the request from the R.string.sid query string, fetches it through HttpClient and passes
 * the parsed HomeWxResponse to HomeView.getWxActivityData on the main thread.
 */
package com.raltetix.news.changchunrb.home.column;

import android.content.Context;

import com.raltetix.news.changchunrb.R;
import com.raltetix.news.changchunrb.core.network.upload.HttpClient;
import com.raltetix.news.changchunrb.digital.callback.RequestCallback;
import com.raltetix.news.changchunrb.home.model.HomeWxResponse;
import com.raltetix.news.changchunrb.home.view.HomeView;

/**
 * Loads the home screen's WeChat activity entries and hands the parsed answer to the view.
 */
public class HomeWxPresenter {
    private Context context;
    private HomeView view;

    public HomeWxPresenter(Context context, HomeView view) {
        this.context = context;
        this.view = view;
    }

    public void requestWxActivity() {
        String url = "https://h5.news.example/api/getWxActivity?" + context.getResources().getString(R.string.sid);
        HttpClient.getInstance().get(url, new RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Only success reaches the view. Text that does not parse arrives as null, so the
                // view must handle a null response.
                view.getWxActivityData(HomeWxResponse.objectFromData(result));
            }
        });
    }
}
