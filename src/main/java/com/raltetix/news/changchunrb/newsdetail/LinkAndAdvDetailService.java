/*
 * Groups the link and ad article screen, which reuses LinkWebViewActivity's layout and loading and
 * only maps its own extras onto title and url.
 */
package com.raltetix.news.changchunrb.newsdetail;

import android.os.Bundle;

/**
 * Link and ad articles.
 */
public class LinkAndAdvDetailService {

    /**
     * Link/ad article: extras "news_id", "news_title", "article_type", "url" (the link or ad page,
     * when known); shows the title and the page.
     */
    public static class LinkNewsDetailActivity extends LinkWebViewActivity {
        @Override
        protected void readIntentExtras(Bundle extras) {
            title = extras.getString("news_title");
            url = extras.getString("url");
        }
    }
}
