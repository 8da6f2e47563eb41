/*
 * Opens reader.db at schema version 1 as one helper for the whole process, and creates all five
 * tables the first time the file is opened. Stores and providers reach it through get(), so they
 * all work on the same database object.
 */
package com.raltetix.news.changchunrb.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local database: read articles, collections, praised discussions, recommendation
 * history and column versions.
 */
public class ReaderDatabase extends SQLiteOpenHelper {
    static final String NEWS_READ = "news_read";
    static final String COLLECT = "collect";
    static final String PRAISE = "praise";
    static final String REC_HISTORY = "rec_history";
    static final String COLUMN_VERSION = "column_version";

    private static ReaderDatabase instance;

    private ReaderDatabase(Context context) {
        super(context, "reader.db", null, 1);
    }

    public static synchronized ReaderDatabase get(Context context) {
        // Keeping the application context stops the singleton from holding an activity, and
        // synchronized stops two threads from building two helpers.
        if (instance == null) instance = new ReaderDatabase(context.getApplicationContext());
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + NEWS_READ + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, NEWS_READ_ID INTEGER)");
        db.execSQL("CREATE TABLE " + COLLECT + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, COLLECT_TITLE TEXT,"
                + " COLLECT_ICON TEXT, COLLECT_NEWSID TEXT, COLLECT_DATATYPE TEXT)");
        // praise and column_version use natural primary keys, and the CONFLICT_REPLACE writes in
        // PraiseProvider and ColumnDatabase rely on those keys to act as upserts.
        db.execSQL("CREATE TABLE " + PRAISE + " (discussID INTEGER PRIMARY KEY, praiseCount INTEGER)");
        // The remaining tables use autoincrement ids, which keep rising, so RecHistoryHelper can
        // order its rows by insertion.
        db.execSQL("CREATE TABLE " + REC_HISTORY + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, columnId INTEGER,"
                + " time INTEGER, articles TEXT)");
        db.execSQL("CREATE TABLE " + COLUMN_VERSION + " (siteId INTEGER, parentColumnId INTEGER, version INTEGER,"
                + " PRIMARY KEY (siteId, parentColumnId))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
