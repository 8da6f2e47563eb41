/*
 * Carries a live room between screens as a Serializable extra or argument, keeping its ids as
 * text.
 */
package com.raltetix.news.changchunrb.newsdetail.bean;

import java.io.Serializable;

/**
 * The live room to open (extra "seeLiving"). fileId and linkID are numeric text.
 */
public class SeeLiving implements Serializable {
    public String fileId;
    public String linkID;
    public String title;
}
