package com.raltetix.news.changchunrb.base;

import android.content.Context;
import android.os.Bundle;

import com.raltetix.news.changchunrb.R;
import com.raltetix.news.changchunrb.widget.FooterView;
import com.raltetix.news.changchunrb.widget.ListViewOfNews;

/**
 * Base of list screens: setListView wires a ListViewOfNews's pull-to-refresh and bottom reached to
 * the screen's ListLoadListener, and addFootViewForListView shows the "loading more" footer.
 * isFootViewEnabled and isFooterVisible are two names for the footer switch.
 */
public abstract class NewsListBaseActivity extends BaseActivity {

    public interface ListLoadListener {
        void onMyRefresh();

        void onMyGetBootom();
    }

    protected Context context;
    protected boolean isFirst = true;
    protected boolean isHashMore;
    private ListViewOfNews listView;
    private FooterView footerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        context = this;
        super.onCreate(savedInstanceState);
    }

    protected void setListView(ListViewOfNews lv, final ListLoadListener listener) {
        listView = lv;
        if (isRefreshEnabled()) {
            lv.setOnRefreshListener(new ListViewOfNews.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    listener.onMyRefresh();
                }
            });
        }
        if (isLoadMoreEnabled()) {
            lv.setOnGetBottomListener(new ListViewOfNews.OnGetBottomListener() {
                @Override
                public void onGetBottom() {
                    listener.onMyGetBootom();
                }
            });
        }
    }

    protected void addFootViewForListView(boolean show) {
        if (listView == null || !isFootViewEnabled() || !isFooterVisible()) return;
        if (footerView == null) {
            footerView = new FooterView(this);
            footerView.setTextView(getString(R.string.newslist_more_loading_text));
        }
        if (show) {
            if (listView.getFooterViewsCount() != 1) listView.addFooterView(footerView);
        } else {
            listView.removeFooterView(footerView);
        }
    }

    protected boolean isRefreshEnabled() {
        return true;
    }

    protected boolean isLoadMoreEnabled() {
        return true;
    }

    protected boolean isFootViewEnabled() {
        return true;
    }

    protected boolean isFooterVisible() {
        return true;
    }
}
