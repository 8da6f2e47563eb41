/*
 * Reads and writes the praise table directly on the shared ReaderDatabase, keeping one row per
 * discussion.
 */
package com.raltetix.news.changchunrb.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Topic discussions the user has praised, with the praise count seen then.
 */
public class PraiseProvider {
    private final ReaderDatabase database;

    public PraiseProvider(Context context) {
        database = ReaderDatabase.get(context);
    }

    /**
     * The stored praise count; 0 when the discussion was not praised here.
     */
    public int queryPraise(int discussId) {
        Cursor cursor = database.getReadableDatabase().query(ReaderDatabase.PRAISE, new String[]{"praiseCount"},
                "discussID = ?", new String[]{String.valueOf(discussId)}, null, null, null);
        try {
            // 0 means both "no row" and "stored count 0", so callers cannot tell the two apart.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    public void savePraise(int discussId, int praiseCount) {
        ContentValues values = new ContentValues();
        values.put("discussID", discussId);
        values.put("praiseCount", praiseCount);
        // discussID is the primary key, so saving the same discussion again overwrites its count
        // rather than adding a row.
        database.getWritableDatabase().insertWithOnConflict(ReaderDatabase.PRAISE, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }
}
