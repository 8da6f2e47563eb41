/*
 * Gson model of the app config JSON. objectFromData parses a whole response into the fields below,
 * matched by field name, and the nested AdvEntity list carries the splash ads that the splash
 * screen filters by time. Both classes are Serializable, so an ad can travel as an Intent extra.
 */
package com.raltetix.news.changchunrb.welcome.beans;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * App config (cached as "cache_config"): server URLs, the "我的" tab, pay channels and splash ads.
 */
public class ConfigResponse implements Serializable {
    private String appName;
    private String ucUrl;
    private String mallUrl;
    private String configUrl;
    /**
     * The only field without a getter; callers read it directly.
     */
    public String templateUrl;
    private String payChannel;
    private String ucTabisShow;
    private String ucTabPosition;
    private String ucTabString;
    private String ucTabIcon;
    private List<AdvEntity> adv;

    /**
     * null for empty or unparsable data.
     */
    public static ConfigResponse objectFromData(String str) {
        // No exception leaves this method, so callers must check the result for null before using
        // it.
        try {
            return new Gson().fromJson(str, ConfigResponse.class);
        } catch (Exception e) {
            return null;
        }
    }

    public String getAppName() { return appName; }
    public String getUcUrl() { return ucUrl; }
    public String getMallUrl() { return mallUrl; }
    public String getConfigUrl() { return configUrl; }
    public String getPayChannel() { return payChannel; }
    public String getUcTabisShow() { return ucTabisShow; }
    public String getUcTabPosition() { return ucTabPosition; }
    public String getUcTabString() { return ucTabString; }
    public String getUcTabIcon() { return ucTabIcon; }
    public List<AdvEntity> getAdv() { return adv; }

    /**
     * A splash ad. type 0 opens a link page, 4 a web page (or the credit page for a mall URL).
     */
    public static class AdvEntity implements Serializable {
        private int advID;
        private int type;
        private String title;
        private String imgUrl;
        private String contentUrl;
        /**
         * Kept as strings; the splash screen compares them as text against a yyyy-MM-dd HH:mm:ss
         * timestamp, so only that exact format orders correctly.
         */
        private String startTime;
        private String endTime;
        /**
         * Seconds the ad stays on screen; the splash screen treats values below 1 as 1.
         */
        private int pageTime;

        public int getAdvID() { return advID; }
        public int getType() { return type; }
        public String getTitle() { return title; }
        public String getImgUrl() { return imgUrl; }
        public String getContentUrl() { return contentUrl; }
        public String getStartTime() { return startTime; }
        public String getEndTime() { return endTime; }
        public int getPageTime() { return pageTime; }
    }
}
