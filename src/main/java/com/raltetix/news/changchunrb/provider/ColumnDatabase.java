/*
 * Stores column-list versions in the shared database. open() must run before save(), because
 * save() writes through the handle that open() sets. close() only drops that handle, so calling
 * save() after close() throws a NullPointerException.
 */
package com.raltetix.news.changchunrb.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.raltetix.news.changchunrb.bean.ColumnVersion;

/**
 * Column-list versions keyed by (siteId, parentColumnId).
 */
public class ColumnDatabase {
    private final Context context;
    private SQLiteDatabase db;

    public ColumnDatabase(Context context) {
        this.context = context;
    }

    public void open() {
        db = ReaderDatabase.get(context).getWritableDatabase();
    }

    public void save(ColumnVersion columnVersion, long newVersion) {
        ContentValues values = new ContentValues();
        values.put("siteId", columnVersion.getSiteId());
        values.put("parentColumnId", columnVersion.getParentColumnId());
        values.put("version", newVersion);
        // CONFLICT_REPLACE on the (siteId, parentColumnId) primary key makes this an upsert:
        // saving version 5 where 3 is stored replaces the row.
        db.insertWithOnConflict(ReaderDatabase.COLUMN_VERSION, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The shared database stays open for the other stores.
     */
    public void close() {
        db = null;
    }
}
