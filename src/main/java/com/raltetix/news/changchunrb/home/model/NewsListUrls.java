/*
 * Joins the app's sid string with the column id, the paging cursor and the page size; the rec
 * variant appends device and user ids.
 */
package com.raltetix.news.changchunrb.home.model;

import com.raltetix.news.changchunrb.R;
import com.raltetix.news.changchunrb.ReaderApplication;

/**
 * Query strings of the article-list requests.
 */
public class NewsListUrls {

    public static String getUrlParams(int columnId, int lastFileId, int rowNumber) {
        return ReaderApplication.getInstace().getResources().getString(R.string.sid) + "&cid=" + columnId
                + "&lastFileID=" + lastFileId + "&rowNumber=" + rowNumber;
    }

    public static String getRecUrlParams(int columnId, int lastFileId, boolean isRec, String clientId, String userId, int rowNumber) {
        // Values are appended without URL encoding, so a null userId becomes "uid=null".
        return getUrlParams(columnId, lastFileId, rowNumber) + "&deviceID=" + clientId + "&uid=" + userId;
    }
}
