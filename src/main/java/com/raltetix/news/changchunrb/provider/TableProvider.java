/*
 * Maps ContentProvider calls onto the single table that the subclass names in table(), using the
 * shared ReaderDatabase. Selection, arguments and sort order pass straight through to SQLite. The
 * Uri is used only to build the Uri returned by insert.
 */
package com.raltetix.news.changchunrb.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * A content provider over one table of ReaderDatabase; the Uri only selects the provider.
 */
public abstract class TableProvider extends ContentProvider {

    protected abstract String table();

    @Override
    public boolean onCreate() {
        // Does no work here; each operation fetches the database helper when it runs.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return ReaderDatabase.get(getContext()).getReadableDatabase()
                .query(table(), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = ReaderDatabase.get(getContext()).getWritableDatabase().insert(table(), null, values);
        // SQLite's insert returns -1 on failure, which becomes null here; otherwise the new row id
        // is appended to the given Uri, so id 7 adds /7.
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return ReaderDatabase.get(getContext()).getWritableDatabase().delete(table(), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return ReaderDatabase.get(getContext()).getWritableDatabase().update(table(), values, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
