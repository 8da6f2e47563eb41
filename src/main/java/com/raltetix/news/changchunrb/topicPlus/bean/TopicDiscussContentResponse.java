/*
 * Holds one topic discussion read with Gson: the poster's name and face, its text and time, the
 * praise and comment counts, and the attached pictures. objectFromData is the only parser, and
 * callers must check both its null result and the nested nulls below.
 */
package com.raltetix.news.changchunrb.topicPlus.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * A topic discussion: {"discussID":1,"title":"","imgUrl":"","config":{},"faceUrl":"","nickName":"",
 * "createTime":"","content":"","praiseCount":0,"commentCount":0,"attUrls":{"pics":[{"url":""}]}}.
 */
public class TopicDiscussContentResponse {
    private int discussID;
    private String title;
    private String imgUrl;
    private ConfigEntity config;
    private String faceUrl;
    private String nickName;
    private String createTime;
    private String content;
    private int praiseCount;
    private int commentCount;
    /**
     * Fields absent from the JSON stay null, or 0 for the counts, so attUrls and its pics list may
     * both be null.
     */
    private AttUrlsEntity attUrls;

    /**
     * null for empty or non-JSON input.
     */
    public static TopicDiscussContentResponse objectFromData(String str) {
        try {
            return new Gson().fromJson(str, TopicDiscussContentResponse.class);
        } catch (Exception ex) {
            // Any parse failure, such as a type mismatch, gives null, just as empty input does.
            return null;
        }
    }

    public int getDiscussID() { return discussID; }
    public String getTitle() { return title; }
    public String getImgUrl() { return imgUrl; }
    public ConfigEntity getConfig() { return config; }
    public String getFaceUrl() { return faceUrl; }
    public String getNickName() { return nickName; }
    public String getCreateTime() { return createTime; }
    public String getContent() { return content; }
    public int getPraiseCount() { return praiseCount; }
    /**
     * praiseCount is the only field a caller can change after parsing.
     */
    public void setPraiseCount(int praiseCount) { this.praiseCount = praiseCount; }
    public int getCommentCount() { return commentCount; }
    public AttUrlsEntity getAttUrls() { return attUrls; }

    /**
     * This class has no fields, so any config object parses to an empty instance. It is null only
     * when config is absent.
     */
    public static class ConfigEntity {
    }

    public static class AttUrlsEntity {
        private List<PicsEntity> pics;

        public List<PicsEntity> getPics() { return pics; }

        public static class PicsEntity {
            private String url;

            public String getUrl() { return url; }
        }
    }
}
