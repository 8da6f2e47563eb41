/*
 * Shows search results in a ListView, one row per string map in newsList, with the title, the
 * formatted publish time and an article type label. getView reuses a recycled row when it carries
 * a ViewHolder in its tag, and otherwise inflates search_listview_item and binds a new holder
 * through ButterKnife. setNewsList swaps the backing list and asks the list to redraw. Rows, items
 * and ids all index straight into newsList.
 */
package com.raltetix.news.changchunrb.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.raltetix.news.changchunrb.R;
import com.raltetix.news.changchunrb.common.MapUtils;
import com.raltetix.news.changchunrb.util.DateUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchNewsAdapter extends BaseAdapter {
    private Context context;
    /**
     * The constructor and setNewsList both replace this reference, so the adapter reads whatever
     * list it was last given, including rows the caller adds to that same list before notifying.
     */
    public ArrayList<HashMap<String, String>> newsList = new ArrayList<>();

    public SearchNewsAdapter(Context context, ArrayList<HashMap<String, String>> newsList) {
        this.context = context;
        this.newsList = newsList;
    }

    public void setNewsList(ArrayList<HashMap<String, String>> newsList) {
        this.newsList = newsList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return newsList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

//        首先先判断tag是否为空，如果为空必须重新加载。如果不为空，可以利用之前的resultView，进行复用。
        ViewHolder holder;
        if (null == convertView || null == convertView.getTag()) {
            // attachToRoot is false, so parent only supplies layout parameters and the ListView
            // itself adds the returned row.
            convertView = LayoutInflater.from(context).inflate(R.layout.search_listview_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        HashMap<String, String> item = newsList.get(position);
        String title = MapUtils.getString(item, "title");
        String time = DateUtil.formatTime(MapUtils.getString(item, "publishTime"));

        holder.newsItemTitle.setText(title);

        holder.time.setText(time);

        // Only types 0 to 4, 6 and 99 get a label. Any other value clears the type text view.
        int articleType = MapUtils.getInt(item, "articleType");
        if (articleType == 0)
            holder.tvArticleType.setText("图文");
        else if (articleType == 1)
            holder.tvArticleType.setText("图集");
        else if (articleType == 2)
            holder.tvArticleType.setText("视频");
        else if (articleType == 3)
            holder.tvArticleType.setText("专题");
        else if (articleType == 4)
            holder.tvArticleType.setText("链接");
        else if (articleType == 6)
            holder.tvArticleType.setText("直播");
        else if (articleType == 99)
            holder.tvArticleType.setText("数字报");
        else
            holder.tvArticleType.setText("");
        return convertView;
    }

    @Override
    public Object getItem(int position) {
        return newsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow a row when the list changes.
        return position;
    }

//    ListView Holder 优化类
    static class ViewHolder {
        @Bind(R.id.news_item_title)
        TextView newsItemTitle;
        @Bind(R.id.time)
        TextView time;
        @Bind(R.id.tv_article_type)
        TextView tvArticleType;
        /**
         * ButterKnife.bind looks up SearchNewsAdapter$ViewHolder$$ViewBinder and fills the three
         * fields from view.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
