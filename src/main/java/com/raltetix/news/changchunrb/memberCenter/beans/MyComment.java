/*
 * Gson model of one page of the user's comments; each entry carries the text, the topic it was
 * made on and its creation time as a string.
 */
package com.raltetix.news.changchunrb.memberCenter.beans;

import com.google.gson.Gson;

import java.util.List;

/**
 * getMyComment answer: {"list":[...]}; a full page holds 20 entries.
 */
public class MyComment {
    /**
     * null when the answer has no "list" key.
     */
    private List<ListEntity> list;

    /**
     * null for empty or non-JSON input.
     */
    public static MyComment objectFromData(String str) {
        try {
            return new Gson().fromJson(str, MyComment.class);
        } catch (Exception ex) {
            return null;
        }
    }

    public List<ListEntity> getList() { return list; }

    public static class ListEntity {
        private String content;
        private String topic;
        private String createTime;

        public String getContent() { return content; }
        public String getTopic() { return topic; }
        public String getCreateTime() { return createTime; }
    }
}
