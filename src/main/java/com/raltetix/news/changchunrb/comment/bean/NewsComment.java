/*
 * Gson model of one page of comments: objectFromData parses the whole answer into ListEntity rows
 * plus the paging fields hasMore and lastFileID, which the list screen sends back to fetch the
 * next page.
 */
package com.raltetix.news.changchunrb.comment.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * A page of comments: {"list":[{"commentID":1,"userName":""}],"hasMore":false,"lastFileID":"0"}.
 */
public class NewsComment {
    private List<ListEntity> list;
    private boolean hasMore;
    private String lastFileID;

    /**
     * null for empty or non-JSON input.
     */
    public static NewsComment objectFromData(String str) {
        try {
            // Fields missing from the JSON keep their defaults: a null list, false for hasMore and
            // null for lastFileID.
            return new Gson().fromJson(str, NewsComment.class);
        } catch (Exception ex) {
            return null;
        }
    }

    public List<ListEntity> getList() { return list; }
    public boolean isHasMore() { return hasMore; }
    public String getLastFileID() { return lastFileID; }

    public static class ListEntity {
        private int commentID;
        private String userName;
        private String content;
        /** set on the client for the hot comments shown first */
        private transient boolean isHotComment;

        public int getCommentID() { return commentID; }
        public String getUserName() { return userName; }
        public String getContent() { return content; }
        public boolean isIsHotComment() { return isHotComment; }
        /**
         * isHotComment is transient, so Gson neither fills nor writes it; after a parse it is
         * false until this setter is called.
         */
        public void setIsHotComment(boolean isHotComment) { this.isHotComment = isHotComment; }
    }
}
