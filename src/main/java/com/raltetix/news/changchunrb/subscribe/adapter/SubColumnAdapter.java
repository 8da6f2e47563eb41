/*
 * Binds subscription rows, held as string maps, to the item layout, showing the logo, name,
 * description and follow state. The follow button does not change the row: it posts an event with
 * the opposite of the current state and the row id. The row changes only when the host updates
 * dataList and refreshes the adapter. A row tap starts SubDetailActivityK with the id, name and
 * logo URL as extras.
 */
package com.raltetix.news.changchunrb.subscribe.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.raltetix.news.changchunrb.R;
import com.raltetix.news.changchunrb.common.SessionState;
import com.raltetix.news.changchunrb.subscribe.ui.SubDetailActivityK;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of subscription columns (keys id, url, name, context, state "true"/"false"). The follow
 * button posts BoolStringEvent2(subscribe?, id) for the hosting screen; a row tap opens the
 * subscription's detail.
 */
public class SubColumnAdapter extends BaseAdapter {

    private ArrayList<HashMap<String, String>> dataList;
    private Context context;
    private Activity activity;

    public SubColumnAdapter(ArrayList<HashMap<String, String>> dataList, Context context, Activity activity) {
        this.dataList = dataList;
        this.context = context;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sub_column, parent, false);
        }
        final HashMap<String, String> map = dataList.get(position);
        // Only the exact text "true" counts as subscribed; a missing state or any other text shows
        // the follow label.
        final boolean subscribed = "true".equals(map.get("state"));
        ImageView logo = (ImageView) convertView.findViewById(R.id.item_sub_column_iv);
        ((TextView) convertView.findViewById(R.id.item_sub_column_name_tv)).setText(map.get("name"));
        ((TextView) convertView.findViewById(R.id.item_sub_column_context_tv)).setText(map.get("context"));
        TextView stateTv = (TextView) convertView.findViewById(R.id.item_sub_column_state_tv);
        stateTv.setText(subscribed ? R.string.sub_column_followed : R.string.sub_column_follow);
        stateTv.setSelected(subscribed);
        Glide.with(context).load(map.get("url")).placeholder(R.drawable.ic_topic_discuss_image11).into(logo);
        // Listeners are set again on every bind, because a recycled convertView still holds the
        // previous row's listeners and their captured map.
        stateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the wanted state: a subscribed row asks for false, to unsubscribe, and an
                // unsubscribed row asks for true.
                EventBus.getDefault().post(new SessionState.BoolStringEvent2(!subscribed, map.get("id")));
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SubDetailActivityK.class);
                intent.putExtra("cid", map.get("id"));
                // The name fills both title extras.
                intent.putExtra("news_title", map.get("name"));
                intent.putExtra("columnFullName", map.get("name"));
                // The suffix is added to the logo URL as it stands; a missing url gives the text
                // "null" followed by the suffix.
                intent.putExtra("logourl", map.get("url") + "@!md");
                activity.startActivity(intent);
            }
        });
        return convertView;
    }
}
