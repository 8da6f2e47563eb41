/*
 * Gson model of a points answer, built by objectFromData; a field missing from the JSON keeps its
 * default, so {"success":true} reads as success with a score of 0.
 */
package com.raltetix.news.changchunrb.common;

import com.google.gson.Gson;

/**
 * scoreEvent answer: {"success":true,"score":5}, score being the points awarded.
 */
public class JiFenResponse {
    private boolean success;
    private int score;

    /**
     * null for empty or non-JSON input.
     */
    public static JiFenResponse objectFromData(String str) {
        try {
            // Malformed JSON makes Gson throw, and the catch turns that into null.
            return new Gson().fromJson(str, JiFenResponse.class);
        } catch (Exception ex) {
            return null;
        }
    }

    public boolean isSuccess() { return success; }
    public int getScore() { return score; }
}
