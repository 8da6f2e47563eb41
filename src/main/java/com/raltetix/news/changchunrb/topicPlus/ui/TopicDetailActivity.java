package com.raltetix.news.changchunrb.topicPlus.ui;

import android.os.Bundle;

import com.raltetix.news.changchunrb.R;
import com.raltetix.news.changchunrb.base.BaseActivity;

/**
 * 话题+详情（推送打开，extras news_title、news_id、isAskPlus）。No code of this app gives it content, so it
 * shows the title it was handed.
 */
public class TopicDetailActivity extends BaseActivity {

    private String title;

    @Override
    protected void readIntentExtras(Bundle extras) {
        title = extras.getString("news_title");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.page_blank;
    }

    @Override
    protected String getActivityTitle() {
        return title;
    }
}
