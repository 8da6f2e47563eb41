/*
 * Eagerly created holder for the whole process. Callers read and change the public columns list
 * and skipResumeRefresh directly, with no copying or locking, so every screen works on the same
 * list object.
 */
package com.raltetix.news.changchunrb.common;

import com.raltetix.news.changchunrb.bean.NewColumn;

import java.util.ArrayList;

/**
 * The home screen's columns (bottom tabs, with the "我的" tab when shown) for the whole process.
 * skipResumeRefresh stops HomeActivity.onResume from refreshing the visible column.
 */
public class ColumnRepository {
    private static final ColumnRepository instance = new ColumnRepository();
    public ArrayList<NewColumn> columns = new ArrayList<>();
    public boolean skipResumeRefresh = false;

    public static ColumnRepository getInstance() {
        return instance;
    }
}
