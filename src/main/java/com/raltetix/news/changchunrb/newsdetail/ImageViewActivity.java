/*
 * Reads only the title extra and leaves url unset, so the inherited screen shows the title without
 * loading a page.
 */
package com.raltetix.news.changchunrb.newsdetail;

import android.os.Bundle;

/**
 * Photo-gallery article: extras "news_id", "column_id", "countPraise", "news_title"; shows the title.
 */
public class ImageViewActivity extends LinkWebViewActivity {
    @Override
    protected void readIntentExtras(Bundle extras) {
        title = extras.getString("news_title");
    }
}
