/*
 * Stores, removes and looks up favourited news items through the app's content provider at
 * CollectProvider.CONTENT_URI. Rows are matched by the COLLECT_NEWSID column. The lazily created
 * singleton holds no data of its own. Each call goes straight to the application ContentResolver,
 * so the provider is the only state shared between calls.
 */
package com.raltetix.news.changchunrb.newsdetail.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.raltetix.news.changchunrb.ReaderApplication;
import com.raltetix.news.changchunrb.provider.CollectColumns;
import com.raltetix.news.changchunrb.provider.CollectProvider;

public class CollectManager {

    private static volatile CollectManager instance;

    private CollectManager() {
    }

    /**
     * Double-checked locking: the volatile field makes the fully constructed instance visible to
     * threads that skip the synchronized block.
     */
    public static CollectManager getInstance() {
        if (instance == null) {
            synchronized(CollectManager.class) {
                if (instance == null) {
                    instance = new CollectManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns true when the provider hands back a row URI and false when insert returns null. It
     * does not look for an existing entry with the same newsId first.
     */
    public boolean addCollect(String title, String icon, String newsId, String dataType) {
        Uri collectUri = CollectProvider.CONTENT_URI;
        ContentValues collectValues = new ContentValues();
        collectValues.put("COLLECT_TITLE", title);
        collectValues.put("COLLECT_ICON", icon);
        collectValues.put("COLLECT_NEWSID", newsId);
        collectValues.put("COLLECT_DATATYPE", dataType);
        Uri item = ReaderApplication.getInstace().getContentResolver().insert(collectUri, collectValues);
        if (item != null) {
            return true;
        }

        return false;
    }

    /**
     * Queries first and deletes only when at least one matching row exists. It returns true only
     * if the delete reports removed rows. A null cursor or zero matches gives false without
     * calling delete.
     */
    public boolean removeCollect(String newsId) {
        Uri collectUri = CollectProvider.CONTENT_URI;
        boolean result = false;
        Cursor mCursor = ReaderApplication.getInstace().getContentResolver().query(collectUri, CollectColumns.ALL_COLUMNS,
                "COLLECT_NEWSID = ?", new String[]{String.valueOf(newsId)}, null);
        if (mCursor != null && mCursor.getCount() > 0) {
            int count = ReaderApplication.getInstace().getContentResolver().delete(collectUri, "COLLECT_NEWSID = ?",
                    new String[]{String.valueOf(newsId)});
            if (count > 0) {
                result = true;
            }
        }

        // Closes the lookup cursor whether or not a delete ran.
        if (mCursor != null && !mCursor.isClosed()) {
            mCursor.close();
        }
        return result;
    }

    /**
     * 检查指定的新闻是否已经收藏
     * @param newsId
     * @return
     */
    public boolean isCollected(String newsId) {
        // Any exception from the query is swallowed and leaves this false, so a provider error
        // reads as not collected.
        boolean result = false; //指示收藏中是否存在此新闻
        try {
            Uri collectUri = CollectProvider.CONTENT_URI;
            Cursor mCursor = ReaderApplication.getInstace().getContentResolver().query(collectUri,
                    CollectColumns.ALL_COLUMNS, "COLLECT_NEWSID = ?", new String[]{String.valueOf(newsId)}, null);
            if (mCursor != null && mCursor.getCount() > 0) {
                result = true;
            } else {
                result = false;
            }

            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        } catch (Exception e) {

        }

        return result;
    }
}
