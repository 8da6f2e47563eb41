/*
 * Reuses HomeServiceWebViewActivity and changes only where the page title comes from.
 */
package com.raltetix.news.changchunrb.home.ui;

import android.os.Bundle;

import com.raltetix.news.changchunrb.home.ui.service.HomeServiceWebViewActivity;

/**
 * 积分排行（邀请码）网页：extras url、columnName；推送（ty 101）打开时只带 news_title，作标题。
 */
public class HomeInviteCodeWebViewActivity extends HomeServiceWebViewActivity {

    @Override
    protected void readIntentExtras(Bundle extras) {
        super.readIntentExtras(extras);
        // A title set by the parent wins; news_title fills in only while title is still null.
        if (title == null) {
            title = extras.getString("news_title");
        }
    }
}
