/*
 * Lists the comments of a topic discussion, marks the first hotCount rows as hot, and reports a
 * tapped comment to the listener. The adapter works on its own copy of the list: setData replaces
 * it along with hotCount, addData appends to it, and both refresh the view.
 */
package com.raltetix.news.changchunrb.topicPlus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltetix.news.changchunrb.R;
import com.raltetix.news.changchunrb.comment.bean.NewsComment;
import com.raltetix.news.changchunrb.topicPlus.bean.TopicDiscussContentResponse;
import com.raltetix.news.changchunrb.util.NameUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Comments of a topic discussion: the first hotCount rows are the hot comments. A tap on a row
 * reports the comment (to reply to it).
 */
public class DetailTopicDiscussCommentListAdapter extends BaseAdapter {

    public interface OnCommentClickListener {
        void onItemClick(Object comment);
    }

    private final Context context;
    private ArrayList<NewsComment.ListEntity> data;
    private int hotCount;
    private final OnCommentClickListener listener;
    private TopicDiscussContentResponse.ConfigEntity config;

    public DetailTopicDiscussCommentListAdapter(Context context, ArrayList<NewsComment.ListEntity> data, int hotCount,
                                                OnCommentClickListener listener) {
        this.context = context;
        // A copy, so later changes to the caller's list do not show until setData is called.
        this.data = new ArrayList<>(data);
        this.hotCount = hotCount;
        this.listener = listener;
    }

    public void setConfig(TopicDiscussContentResponse.ConfigEntity config) {
        this.config = config;
    }

    /**
     * The caller must put the hot comments first in data; hotCount says how many of them there
     * are.
     */
    public void setData(ArrayList<NewsComment.ListEntity> data, int hotCount) {
        this.data = new ArrayList<>(data);
        this.hotCount = hotCount;
        notifyDataSetChanged();
    }

    /**
     * hotCount is kept as it was, so appended rows carry the hot mark only when hotCount exceeds
     * the old size.
     */
    public void addData(List<NewsComment.ListEntity> more) {
        data.addAll(more);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes when rows shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Views are reused, so every field and the click listener are set again for each row.
            convertView = LayoutInflater.from(context).inflate(R.layout.topic_discuss_comment_item, parent, false);
        }
        final NewsComment.ListEntity item = data.get(position);
        ((TextView) convertView.findViewById(R.id.topic_comment_name_tv)).setText(NameUtils.formatName(item.getUserName()));
        // Example: hotCount 2 with 5 comments marks rows 0 and 1, and hotCount 0 marks none.
        convertView.findViewById(R.id.topic_comment_hot_tv).setVisibility(position < hotCount ? View.VISIBLE : View.GONE);
        ((TextView) convertView.findViewById(R.id.topic_comment_content_tv)).setText(item.getContent());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be non-null. It gets the comment bound to this row at its
                // latest getView.
                listener.onItemClick(item);
            }
        });
        return convertView;
    }
}
