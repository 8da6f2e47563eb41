/*
 * Parses the user base-info answer with Gson into the score, the invite count, the profile fields
 * and an interaction block of three counters.
 */
package com.raltetix.news.changchunrb.memberCenter.beans;

import com.google.gson.Gson;

/**
 * getUserBaseInfo answer: the user's score totals and profile.
 */
public class AccountBaseInfo {
    private int scores;
    private int inviteNum;
    /**
     * null when the answer has no "interaction" object, so callers must check it before reading
     * its counters.
     */
    private InteractionEntity interaction;
    private String nickName;
    private String address;
    private String faceUrl;

    /**
     * null for empty or non-JSON input.
     */
    public static AccountBaseInfo objectFromData(String str) {
        try {
            return new Gson().fromJson(str, AccountBaseInfo.class);
        } catch (Exception ex) {
            return null;
        }
    }

    public int getScores() { return scores; }
    public int getInviteNum() { return inviteNum; }
    public InteractionEntity getInteraction() { return interaction; }
    public String getNickName() { return nickName; }
    public String getAddress() { return address; }
    public String getFaceUrl() { return faceUrl; }

    public static class InteractionEntity {
        /**
         * Each counter defaults to 0 when its key is absent.
         */
        public int commentCount;
        public int discussCount;
        public int subscribeCount;
    }
}
