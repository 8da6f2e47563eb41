/*
 * Gson fills the fields from the JSON keys of the same names: a success flag and the users with
 * face URL and nickname.
 */
package com.raltetix.news.changchunrb.pay;

import com.google.gson.Gson;

import java.util.List;

/**
 * The users who tipped an article: {"success":true,"list":[{"faceUrl":""}]}.
 */
public class PayCommentBean {
    private boolean success;
    private List<ListBean> list;

    /**
     * null for empty or non-JSON input.
     */
    public static PayCommentBean objectFromData(String str) {
        try {
            // Gson returns null for empty input and throws on malformed text, which the catch also
            // turns into null.
            return new Gson().fromJson(str, PayCommentBean.class);
        } catch (Exception ex) {
            return null;
        }
    }

    public boolean isSuccess() { return success; }
    public List<ListBean> getList() { return list; }

    public static class ListBean {
        private String faceUrl;
        private String nickName;

        public String getFaceUrl() { return faceUrl; }
        public String getNickName() { return nickName; }
    }
}
