/*
 * Fetches the column list for one column ID over HTTP and drives a ColumnView through its loading,
 * success and error states. fetchColumns builds the request URL, passes it to the shared
 * HttpClient and keeps the returned Call. The callbacks touch the view only while the view
 * reference is non-null. cancelRequests clears that reference and cancels the stored calls, so a
 * response that arrives later updates no view.
 */
package com.raltetix.news.changchunrb.home.column;

import com.raltetix.news.changchunrb.R;
import com.raltetix.news.changchunrb.ReaderApplication;
import com.raltetix.news.changchunrb.bean.NewColumn;
import com.raltetix.news.changchunrb.core.network.upload.HttpClient;
import com.raltetix.news.changchunrb.digital.callback.RequestCallback;
import com.raltetix.news.changchunrb.home.view.ColumnView;
import com.raltetix.news.changchunrb.welcome.beans.ColumnsResponse;
import com.raltetix.news.changchunrb.welcome.presenter.BasePresenter;

import java.util.ArrayList;

import retrofit2.Call;

public class ColumnRequestPresenter implements BasePresenter {
    private ColumnView view;
    private ArrayList<NewColumn> columns = new ArrayList<>();
    private Call pendingCall;
    /**
     * Holds the Call from the latest fetchColumns. Each new fetch overwrites it, so cancelRequests
     * can cancel only the most recent request.
     */
    private Call call;

    public ColumnRequestPresenter(ColumnView view) {
        this.view = view;
    }

    @Override
    public void start() {

    }

    public void fetchColumns(int columnID) {

        String url = buildColumnsUrl(columnID);
        call = HttpClient.getInstance().get(url, new RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                String result = (String) data;
                // If the response cannot be parsed into a ColumnsResponse, the raw response text
                // goes to showError. hideLoading is called only on the success path.
                ColumnsResponse columnsResponse = ColumnsResponse.objectFromData(result);
                if (columnsResponse != null) {
                    if (view != null) {
                        view.showColumns(columnsResponse);
                        view.hideLoading();
                    }
                } else {
                    if (view != null) {
                        view.showError(result);
                    }
                }
            }

            @Override
            public void onFailure(Object e) {
                if (view != null) {
                    // The failure object is cast to String, so the callback must deliver its error
                    // as text.
                    view.showError((String) e);
                }
            }

            @Override
            public void onStart() {
                if (view != null) {
                    view.showLoading();
                }
            }
        });


    }

    private String buildColumnsUrl(int columnID) {
        StringBuffer url = new StringBuffer();
        // sid comes from a string resource and cid is the requested column. For example, columnID
        // 12 gives a URL ending in "&cid=12".
        url.append("https://h5.news-api.example/api/getColumns").append("?sid=")
                .append(ReaderApplication.getInstace().getResources()
                        .getString(R.string.post_sid)).append("&cid=").append(columnID);
        return url.toString();
    }


    /**
     * Clearing view before cancelling makes any callback still in flight skip its view calls.
     */
    public void cancelRequests() {
        if (view != null) {
            view = null;
        }
        if (call != null) {
            call.cancel();
        }
        if (pendingCall != null) {
            pendingCall.cancel();
        }
    }
}
