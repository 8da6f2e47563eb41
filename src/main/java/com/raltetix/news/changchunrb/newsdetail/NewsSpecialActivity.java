/*
 * Takes the page title from the string extra "specialTitle"; a missing extra leaves it null.
 */
package com.raltetix.news.changchunrb.newsdetail;

import android.os.Bundle;

/**
 * Special topic (专题): extras "specialTitle", "linkID", "fileID"; shows the title.
 */
public class NewsSpecialActivity extends LinkWebViewActivity {
    @Override
    protected void readIntentExtras(Bundle extras) {
        title = extras.getString("specialTitle");
    }
}
