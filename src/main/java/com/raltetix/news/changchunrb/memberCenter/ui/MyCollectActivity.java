/*
 * Lists the articles stored in the collect content provider. initView wires the list to an adapter
 * that holds the same items list. onResume refills that list from a fresh query every time the
 * screen comes back, so articles collected or removed elsewhere show up on return. A tap passes
 * the row's map to ArticleNavigator.
 */
package com.raltetix.news.changchunrb.memberCenter.ui;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.raltetix.news.changchunrb.R;
import com.raltetix.news.changchunrb.base.BaseActivity;
import com.raltetix.news.changchunrb.common.ArticleNavigator;
import com.raltetix.news.changchunrb.memberCenter.adapter.CollectAdapter;
import com.raltetix.news.changchunrb.provider.CollectColumns;
import com.raltetix.news.changchunrb.provider.CollectProvider;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The articles collected through CollectManager (its provider rows), newest first; a row opens the
 * article.
 */
public class MyCollectActivity extends BaseActivity {

    /**
     * Shared by reference with the adapter, so it is cleared and refilled in place rather than
     * replaced.
     */
    private final ArrayList<HashMap<String, String>> items = new ArrayList<>();
    private CollectAdapter adapter;
    private View emptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.member_list;
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.home_uc_my_collect);
    }

    @Override
    protected void initView() {
        emptyView = findViewById(R.id.member_list_empty);
        ListView listView = (ListView) findViewById(R.id.member_list);
        adapter = new CollectAdapter(this, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArticleNavigator.openArticle(mContext, items.get(position), 0);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        items.clear();
        // "_id DESC" puts the most recently inserted row first.
        Cursor cursor = getContentResolver().query(CollectProvider.CONTENT_URI, CollectColumns.ALL_COLUMNS, null, null, "_id DESC");
        while (cursor != null && cursor.moveToNext()) {
            HashMap<String, String> item = new HashMap<>();
            // The column indexes follow the order of CollectColumns.ALL_COLUMNS; column 1 fills
            // both title keys.
            item.put("theTitle", cursor.getString(1));
            item.put("theIcon", cursor.getString(2));
            item.put("title", cursor.getString(1));
            item.put("fileID", cursor.getString(3));
            item.put("articleType", cursor.getString(4));
            items.add(item);
        }
        // A null cursor skips the loop and leaves the list empty, so the empty view shows.
        if (cursor != null) {
            cursor.close();
        }
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
