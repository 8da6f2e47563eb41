/*
 * Serves the news_read table through TableProvider, whose operations work on that table whatever
 * the Uri path is.
 */
package com.raltetix.news.changchunrb.provider;

import android.net.Uri;

/**
 * Ids of the articles the user has opened (column NEWS_READ_ID).
 */
public class NewsReadProvider extends TableProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://com.raltetix.news.changchunrb.newsread/newsread");

    @Override
    protected String table() {
        return ReaderDatabase.NEWS_READ;
    }
}
