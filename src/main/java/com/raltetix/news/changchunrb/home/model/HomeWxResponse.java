/*
 * Gson fills the private fields from JSON keys of the same name, so a renamed field stops being
 * read. objectFromData is the only way in, and there are no setters.
 */
package com.raltetix.news.changchunrb.home.model;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * WeChat activity entries: {"success":true,"wxList":[{"wxMsgID":1,"wxMsgPos":0,"wxMsgImg":"..."}]}.
 */
public class HomeWxResponse {
    private boolean success;
    private ArrayList<WxListEntity> wxList;

    /**
     * null for empty or non-JSON input.
     */
    public static HomeWxResponse objectFromData(String str) {
        try {
            // Gson returns null for empty input, and it throws on malformed JSON, which this catch
            // turns into null. A reply without wxList leaves that list null.
            return new Gson().fromJson(str, HomeWxResponse.class);
        } catch (Exception ex) {
            return null;
        }
    }

    public boolean isSuccess() { return success; }
    public ArrayList<WxListEntity> getWxList() { return wxList; }

    public static class WxListEntity implements Serializable {
        private int wxMsgID;
        private int wxMsgPos;
        private String wxMsgImg;
        private String wxMsgTitle;
        private String wxMsgUrl;

        public String getWxMsgTitle() { return wxMsgTitle; }
        public String getWxMsgUrl() { return wxMsgUrl; }
        public int getWxMsgID() { return wxMsgID; }
        public int getWxMsgPos() { return wxMsgPos; }
        public String getWxMsgImg() { return wxMsgImg; }
    }
}
