/*
 * Column names of the collect table, in the order that ReaderDatabase creates them.
 */
package com.raltetix.news.changchunrb.provider;

public interface CollectColumns {
    String[] ALL_COLUMNS = {"_id", "COLLECT_TITLE", "COLLECT_ICON", "COLLECT_NEWSID", "COLLECT_DATATYPE"};
}
