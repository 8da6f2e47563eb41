package com.raltetix.news.changchunrb.base;

import android.view.View;
import android.widget.TextView;

import com.raltetix.news.changchunrb.R;
import com.raltetix.news.changchunrb.widget.FooterView;
import com.raltetix.news.changchunrb.widget.ListViewOfNews;

/**
 * Base of list fragments: bindListView wires a ListViewOfNews to the RefreshLoadListener,
 * setFooterLoading shows the "loading more" footer, setEmptyState the layout's empty view.
 */
public abstract class NewsListBaseFragment extends BaseFragment {

    public interface RefreshLoadListener {
        void onRefresh();

        void onLoadMore();
    }

    protected boolean isRefreshing;
    protected boolean hasMoreData;
    private ListViewOfNews listView;
    private FooterView footerView;

    protected void bindListView(ListViewOfNews lv, final RefreshLoadListener listener) {
        listView = lv;
        if (isRefreshEnabled()) {
            lv.setOnRefreshListener(new ListViewOfNews.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    listener.onRefresh();
                }
            });
        }
        if (isLoadMoreEnabled()) {
            lv.setOnGetBottomListener(new ListViewOfNews.OnGetBottomListener() {
                @Override
                public void onGetBottom() {
                    listener.onLoadMore();
                }
            });
        }
    }

    protected void setFooterLoading(boolean show) {
        if (listView == null) return;
        if (footerView == null) {
            footerView = new FooterView(mContext);
            footerView.setTextView(mContext.getString(R.string.newslist_more_loading_text));
        }
        if (show) {
            if (listView.getFooterViewsCount() != 1) listView.addFooterView(footerView);
        } else {
            listView.removeFooterView(footerView);
        }
    }

    /** state 2 shows the layout's empty view (R.id.layout_empty) with text, any other state hides it. */
    protected void setEmptyState(int state, String text, int extra) {
        View empty = rootView == null ? null : rootView.findViewById(R.id.layout_empty);
        if (empty == null) return;
        TextView emptyText = (TextView) rootView.findViewById(R.id.emptyText);
        if (emptyText != null) emptyText.setText(text);
        empty.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
    }

    protected boolean isRefreshEnabled() {
        return true;
    }

    protected boolean isLoadMoreEnabled() {
        return true;
    }
}
