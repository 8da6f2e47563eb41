/*
 * Turns a stored JSON array into a list of Column objects with Gson and never returns null.
 */
package com.raltetix.news.changchunrb.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raltetix.news.changchunrb.bean.Column;

import java.util.ArrayList;

/**
 * Reads a stored column list (a JSON array of Column, as Gson writes it).
 */
public class ColumnParser {

    public static ArrayList<Column> parseColumns(String json) {
        try {
            ArrayList<Column> columns = new Gson().fromJson(json, new TypeToken<ArrayList<Column>>() {}.getType());
            // Gson returns null for null or empty input. That case, and any parse failure caught
            // below, both give a new empty list.
            return columns != null ? columns : new ArrayList<Column>();
        } catch (Exception e) {
            return new ArrayList<Column>();
        }
    }
}
