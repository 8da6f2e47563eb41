/*
 * Gson-mapped holder of a version number, one column and a list of columns. objectFromData returns
 * null instead of throwing when Gson rejects the input.
 */
package com.raltetix.news.changchunrb.welcome.beans;

import com.raltetix.news.changchunrb.bean.NewColumn;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

public class ColumnsResponse implements Serializable {

    public long version;
    public NewColumn column;
    public ArrayList<NewColumn> columns;

    public static ColumnsResponse objectFromData(String str) {

        try {
            return new Gson().fromJson(str, ColumnsResponse.class);
        } catch (Exception ex) {
            // malformed data yields null
        }
        return null;
    }
}
