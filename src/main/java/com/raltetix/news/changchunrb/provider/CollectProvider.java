/*
 * Serves the collect table through TableProvider; the path of CONTENT_URI plays no part in which
 * rows are chosen.
 */
package com.raltetix.news.changchunrb.provider;

import android.net.Uri;

/**
 * The user's collected articles (columns in CollectColumns).
 */
public class CollectProvider extends TableProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://com.raltetix.news.changchunrb.collect/collect");

    @Override
    protected String table() {
        return ReaderDatabase.COLLECT;
    }
}
