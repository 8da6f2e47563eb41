/*
 * Projection for reading the news_read table: the row id and the article id.
 */
package com.raltetix.news.changchunrb.provider;

public interface NewsReadColumns {
    String[] PROJECTION = {"_id", "NEWS_READ_ID"};
}
