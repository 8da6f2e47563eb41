/*
 * Callback that receives the finished points-mall address, or null when none is known.
 */
package com.raltetix.news.changchunrb.jifenMall;

/**
 * Receives the points-mall page URL.
 */
public interface JifenMallListener {
    void getHomeMallUrl(String mallUrl);
}
