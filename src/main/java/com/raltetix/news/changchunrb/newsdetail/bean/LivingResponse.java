/*
 * Holds the live feed's header parts. DetailLivingFragment fills LiveStream from main.liveStream
 * and ArticleInfo from main.articleInfo. An absent object stays null, and an absent field keeps
 * its Java default of false, 0 or null.
 */
package com.raltetix.news.changchunrb.newsdetail.bean;

/**
 * Live-room feed types (Gson; field names are the JSON keys). The live-room header reads the
 * article info and the current stream through LivingResponseEvent.
 */
public class LivingResponse {

    public static class MainEntity {

        public static class LiveStream {
            public boolean disabled;
            /** 0/1 not started, 2 live, 3 ended with playback */
            public int playStatus;
            public String rtmpUrl;
            public String playbackUrl;
        }

        public static class ArticleInfo {
            public String title;
            /** 1: the room takes tips */
            public int praiseStatus;
            /** default tip, numeric text such as "0.66" */
            public String praiseAmount;
            public int countClick;
            /** "yyyy-MM-dd HH:mm" */
            public String 直播开始时间;
            public String 直播结束时间;
        }
    }
}
