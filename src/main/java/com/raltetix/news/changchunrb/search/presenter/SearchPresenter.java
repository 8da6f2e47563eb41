/*
 * Runs a keyword search over HTTP for the search screen and turns the JSON reply into rows for the
 * view. search builds the query URL and passes it to HttpClient with this presenter as the
 * RequestCallback. The onStart, onSuccess and onFailure callbacks then show the loading mask,
 * deliver the results or show an error. detach drops the view and cancels the request, and every
 * view call checks for null, so callbacks that arrive afterwards leave the screen alone.
 */
package com.raltetix.news.changchunrb.search.presenter;

import android.content.Context;
import android.net.Uri;

import com.raltetix.news.changchunrb.R;
import com.raltetix.news.changchunrb.ReaderApplication;
import com.raltetix.news.changchunrb.core.network.upload.HttpClient;
import com.raltetix.news.changchunrb.digital.callback.RequestCallback;
import com.raltetix.news.changchunrb.search.view.SearchView;
import com.raltetix.news.changchunrb.welcome.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

public class SearchPresenter implements RequestCallback, BasePresenter {

    private static final String TAG = SearchPresenter.class.getSimpleName();
    private Context context;
    private SearchView view;
    /**
     * Holds the most recent request only, since each search overwrites it, and detach cancels that
     * one.
     */
    private Call call = null;

    public SearchPresenter(Context context, SearchView view) {
        this.context = context;
        this.view = view;
    }

    public void search(String keyword, int rowNumber, boolean isPaper) {

        // A blank or all-space keyword sends nothing and shows the input_key message instead, so
        // no request callbacks follow.
        if (!keyword.trim().equals(""))
            call = HttpClient.getInstance().get(buildSearchUrl(keyword, rowNumber, isPaper), this);
        else {
            if (view != null)
                view.showError(ReaderApplication.getInstace().getResources().getString(R.string.input_key));
        }

    }

    public void handleError(String jsonString) {
        if (view != null) {
            view.hideLoading();
            view.showError(ReaderApplication.getInstace().getResources().getString(R.string.input_key_error));
        }
    }

    public void handleResult(String jsonString) {
        ArrayList<HashMap<String, String>> data = parseSearchResults(jsonString);
        // A reply that fails to parse is handled like a request failure.
        if (data == null) {
            handleError(jsonString);
            return;
        }
        boolean hasMore = false;
        if (data != null) {
            // Exactly 20 rows counts as a full page, so 19 rows or an empty list ends paging,
            // while 20 rows allows another request.
            if (data.size() == 20) {
                hasMore = true;
            }
        }
        if (view != null) {
            view.hideLoading();
            view.loadSearchData(data, hasMore);
        }
    }

    /**
     * Turns each object in "list" into a string map, converting every value with toString. Null or
     * empty input gives an empty list. A body that does not parse, or has no "list" array, gives
     * null.
     */
    private ArrayList<HashMap<String, String>> parseSearchResults(String jsonString) {

        ArrayList<HashMap<String, String>> result = new ArrayList<HashMap<String, String>>();

        try {
            if (jsonString != null && !jsonString.equals("")) {

                JSONObject jsonObject = new JSONObject(jsonString);
                JSONArray jsonArray = jsonObject.getJSONArray("list");

                for (int i = 0; i < jsonArray.length(); i++) {
                    HashMap<String, String> row = new HashMap<String, String>();

                    // A list element that is not an object throws here, and the catch below turns
                    // the whole reply into null.
                    JSONObject item = (JSONObject) jsonArray.get(i);
                    Iterator iterator = item.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next().toString();
                        row.put(key, item.get(key).toString());
                    }

                    result.add(row);
                }
            } else
                result.clear();

        } catch (Exception ex) {
            return null;
        }
        return result;
    }


    public void detach() {
        if (view != null) {
            view = null;
        }

        if (call != null) {
            call.cancel();
        }
    }

    private String buildSearchUrl(String keyword, int rowNumber, boolean isPaper) {

        // The sid string is spliced in right after the question mark with no key of its own, so it
        // has to carry its own key=value text. The keyword goes through Uri.encode, which turns "a
        // b" into a%20b.
        return "https://h5.newsapp.example/api/searchAll?" + context.getResources().getString(R.string.sid) + "&keyword=" + Uri.encode(keyword) + "&rowNumber=" + rowNumber + "&hasPaper=" + (isPaper ? 1 : 0);

    }

    @Override
    public void onStart() {
        if (view != null) {
            view.showLoading();
        }
    }

    @Override
    public void onSuccess(Object object) {
        handleResult((String) object);
    }

    @Override
    public void onFailure(Object object) {
        handleError((String) object);
    }

    @Override
    public void onComplete() {

    }
}
