/*
 * Plain holder pairing a comment's numeric id with its text, set once in the constructor.
 */
package com.raltetix.news.changchunrb.memberCenter.service;

public class CommentEntry {

    public int commentId;
    public String content;

    public CommentEntry(int commentId, String content) {
        this.commentId = commentId;
        this.content = content;
    }
}
