/*
 * Loads the live room's posts page by page from the getLive API and publishes the room header once
 * per first-page load. Every load goes through loadLive. A first page resets the lastFileId
 * cursor, clears the list and posts a sticky LivingResponseEvent with status 0. Later pages,
 * started by the scroll listener at the list bottom, only append posts. isLoading and hasMore gate
 * that listener, so only one request runs at a time and paging stops when the server says there is
 * no more.
 */
package com.raltetix.news.changchunrb.newsdetail.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.raltetix.news.changchunrb.R;
import com.raltetix.news.changchunrb.core.network.upload.HttpClient;
import com.raltetix.news.changchunrb.digital.callback.RequestCallback;
import com.raltetix.news.changchunrb.newsdetail.LivingListItemDetailActivity;
import com.raltetix.news.changchunrb.newsdetail.bean.LivingResponse;
import com.raltetix.news.changchunrb.newsdetail.bean.SeeLiving;
import com.raltetix.news.changchunrb.newsdetail.model.LivingResponseEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The live-feed tab of the live room: loads the live feed (header and a page of posts), shows the
 * posts and hands the header to the room as a sticky LivingResponseEvent (status -1 on failure).
 */
public class DetailLivingFragment extends Fragment {
    public static boolean isDescriptionHidden;

    private SeeLiving liveItem;
    /**
     * Holds the order sent as isDesc; it starts at 0 and only changeOrder changes it.
     */
    private int isDesc;
    /**
     * Paging cursor: the fileID of the last post received, reset to "0" before every first page.
     */
    private String lastFileId = "0";
    private boolean hasMore;
    private boolean isLoading;
    private String coverUrl;
    private String description;
    private ListView listView;
    private TextView emptyView;
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.detail_living_fragment, container, false);
        // The fragment must be created with arguments holding "seeLiving", because every request
        // uses its fileId.
        liveItem = (SeeLiving) getArguments().getSerializable("seeLiving");
        listView = (ListView) root.findViewById(R.id.detail_living_list);
        emptyView = (TextView) root.findViewById(R.id.detail_living_empty);
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // totalItemCount > 0 keeps an empty list from paging. The bottom counts as reached
                // when the last visible row is the last row: with rows 15 to 19 visible out of 20,
                // 15 + 5 >= 20, so the next page loads.
                if (hasMore && !isLoading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadLive(false, false);
                }
            }
        });
        loadLive(true, false);
        return root;
    }

    private void loadLive(final boolean firstPage, final boolean refreshPay) {
        // Set before the request, so scroll events that arrive while it runs start no second one.
        isLoading = true;
        if (firstPage) lastFileId = "0";
        // rowNumber is 0 for a first page and otherwise the number of posts already shown. For
        // example, after 20 posts the next request sends rowNumber=20 with the last post's fileID.
        String url = "https://h5.news-platform.example/api/getLive?" + getString(R.string.sid) + "&id=" + liveItem.fileId
                + "&isDesc=" + isDesc + "&lastFileID=" + lastFileId + "&rowNumber=" + (firstPage ? 0 : adapter.getCount());
        HttpClient.getInstance().get(url, new RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                isLoading = false;
                LivingResponseEvent event = new LivingResponseEvent();
                try {
                    JSONObject json = new JSONObject(result);
                    // A reply whose success is false or missing goes down the failure path, so a
                    // first page then posts status -1.
                    if (!json.optBoolean("success")) {
                        onFailure(result);
                        return;
                    }
                    JSONObject main = json.getJSONObject("main");
                    Gson gson = new Gson();
                    event.status = 0;
                    event.liveTitle = main.optString("title");
                    // The single coverUrl value serves as the event's cover and header image and
                    // as the fragment's share image.
                    coverUrl = event.coverUrl = event.headerImgUrl = main.optString("coverUrl");
                    description = event.description = main.optString("description");
                    event.contentCount = json.optInt("contentCount");
                    event.refreshPay = refreshPay;
                    // Gson maps the object's keys onto the same-named fields; when a key is
                    // absent, the event field stays null.
                    if (main.has("liveStream")) event.liveStream = gson.fromJson(main.getJSONObject("liveStream").toString(), LivingResponse.MainEntity.LiveStream.class);
                    if (main.has("articleInfo")) event.articleInfo = gson.fromJson(main.getJSONObject("articleInfo").toString(), LivingResponse.MainEntity.ArticleInfo.class);
                    // The list is cleared only once the reply has parsed up to here, so a reply
                    // without success or main keeps the old posts.
                    if (firstPage) adapter.clear();
                    JSONArray list = json.optJSONArray("list");
                    for (int i = 0; list != null && i < list.length(); i++) {
                        JSONObject post = list.getJSONObject(i);
                        adapter.add(post.optString("user") + "  " + post.optString("publishtime") + "\n" + post.optString("content"));
                        // The cursor follows the last post of each page, so an empty page leaves
                        // it unchanged.
                        lastFileId = post.optString("fileID");
                    }
                    // A missing hasMore reads as false, which stops further paging.
                    hasMore = json.optBoolean("hasMore");
                } catch (Exception e) {
                    // Any parse error, such as a missing main object or a bad list entry, takes
                    // the same path as a network failure.
                    onFailure(result);
                    return;
                }
                // Runs only on success, so failures leave the empty view as it was.
                emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
                // Only first pages post the header. Because it is sticky, a subscriber that
                // registers later still receives the latest one.
                if (firstPage) EventBus.getDefault().postSticky(event);
            }

            @Override
            public void onFailure(String result) {
                isLoading = false;
                // A failed later page posts nothing. hasMore keeps its value and isLoading is
                // cleared, so the next scroll to the bottom tries again.
                if (firstPage) {
                    LivingResponseEvent event = new LivingResponseEvent();
                    event.status = -1;
                    EventBus.getDefault().postSticky(event);
                }
            }
        });
    }

    /** Reloads the first page and the room header (and the payer list). */
    public void onRefresh() {
        // This is the only caller that passes refreshPay as true; the posted event carries the
        // flag to the room.
        loadLive(true, true);
    }

    /** Switches between the given order and the other one, reloads and tells the room. */
    public void changeOrder(int isDesc) {
        // The argument is the current order, and the field becomes the other one: 0 gives 1, while
        // 1 or any other value gives 0.
        this.isDesc = isDesc == 0 ? 1 : 0;
        loadLive(true, false);
        ((LivingListItemDetailActivity) getActivity()).updateLiveOrderInfo(this.isDesc);
    }

    public void scrollToTop() {
        // The null check covers calls made before onCreateView has set up the list.
        if (listView != null) listView.setSelection(0);
    }

    public String getShareImageUrl() {
        // Null until the first successful first-page load; the same holds for getShareContent.
        return coverUrl;
    }

    public String getShareContent() {
        return description;
    }
}
