/*
 * Lists a topic's discussions and opens one when it is tapped. The title and topic id come from
 * the launching intent. initData sets up a plain text list whose rows match the discussions list
 * index for index, then fetches the topic's discussion list and appends each entry to both. A tap
 * looks up the JSON object at the tapped position and starts TopicDiscussDetailActivity with its
 * id, the topic id and the title.
 */
package com.raltetix.news.changchunrb.topicPlus.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.raltetix.news.changchunrb.R;
import com.raltetix.news.changchunrb.base.BaseActivity;
import com.raltetix.news.changchunrb.core.network.upload.HttpClient;
import com.raltetix.news.changchunrb.digital.callback.RequestCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题+详情（推送打开，extras news_title、news_id、isAskPlus）: the topic's discussions; a tap opens
 * TopicDiscussDetailActivity as a topic detail's discussion (isFromTopicDetail).
 */
public class TopicDetailActivity extends BaseActivity {

    private String title;
    private int topicId;
    /**
     * Raw discussion objects, kept in the same order as the adapter's rows, so a row position
     * indexes straight into this list.
     */
    private final List<JSONObject> discussions = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void readIntentExtras(Bundle extras) {
        title = extras.getString("news_title");
        topicId = extras.getInt("news_id");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.topic_detail_list;
    }

    @Override
    protected String getActivityTitle() {
        return title;
    }

    @Override
    protected void initData() {
        ListView list = (ListView) findViewById(R.id.topic_detail_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This lookup relies on onSuccess adding to this list and to the adapter together,
                // one entry each.
                JSONObject discussion = discussions.get(position);
                Intent intent = new Intent(TopicDetailActivity.this, TopicDiscussDetailActivity.class);
                intent.putExtra("topicTitle", title);
                intent.putExtra("discussID", discussion.optInt("discussID"));
                // The topic id is read from the intent as an int but passed on as a string, and
                // the title is also sent as the column full name.
                intent.putExtra("topicID", String.valueOf(topicId));
                intent.putExtra("columnFullName", title);
                intent.putExtra("isFromTopicDetail", true);
                startActivity(intent);
            }
        });
        HttpClient.getInstance().get("https://h5.news.example/topicApi/getDiscussList?" + getString(R.string.sid)
                + "&topicID=" + topicId, new RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // The reply must be a JSON object with a "list" array. If an entry fails to
                    // parse, the loop stops and the error is printed, but entries added before it
                    // stay shown.
                    JSONArray array = new JSONObject(result).getJSONArray("list");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject discussion = array.getJSONObject(i);
                        discussions.add(discussion);
                        // Each row is the nickname and the content joined by a full-width colon.
                        // optString gives "" for a missing field, so a row may show only the
                        // colon.
                        adapter.add(discussion.optString("nickName") + "：" + discussion.optString("content"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
