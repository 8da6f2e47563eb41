/*
 * Keeps recommendation pages as rows with a column id, a time and the articles text. Rows are
 * addressed by their position in _id order, not by their id.
 */
package com.raltetix.news.changchunrb.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * History of recommendation pages (JSON array text), oldest first: index 0 is the oldest row and
 * queryTotal()-1 the newest.
 */
public class RecHistoryHelper {
    private static final int MAX_RECORDS = 10;
    private final ReaderDatabase database;

    public RecHistoryHelper(Context context) {
        database = ReaderDatabase.get(context);
    }

    public void insert(int columnId, long time, String articles) {
        ContentValues values = new ContentValues();
        values.put("columnId", columnId);
        values.put("time", time);
        values.put("articles", articles);
        database.getWritableDatabase().insert(ReaderDatabase.REC_HISTORY, null, values);
    }

    public int queryTotal() {
        // Counts every row, whatever its columnId.
        Cursor cursor = database.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + ReaderDatabase.REC_HISTORY, null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * The articles of the row at index, or null when there is none.
     */
    public String queryList(int index) {
        Cursor cursor = database.getReadableDatabase().query(ReaderDatabase.REC_HISTORY, new String[]{"articles"},
                null, null, null, null, "_id ASC", index + ",1");
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Deletes the oldest rows so that at most 10 remain.
     */
    public void trimRecords() {
        // Keeps the 10 highest _ids and deletes the rest; with 12 rows, the two oldest go. insert
        // does not trim, so the table grows until this runs.
        database.getWritableDatabase().delete(ReaderDatabase.REC_HISTORY,
                "_id NOT IN (SELECT _id FROM " + ReaderDatabase.REC_HISTORY + " ORDER BY _id DESC LIMIT ?)",
                new String[]{String.valueOf(MAX_RECORDS)});
    }
}
