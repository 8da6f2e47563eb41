/*
 * Mutable message describing an audio playback command or status: next, stop, playing, kill and
 * completion flags, a track index, an audio URL and the related news detail. It only stores fields
 * and builds a debug string.
 */
package com.raltetix.news.changchunrb.newsdetail.model;

import com.raltetix.news.changchunrb.newsdetail.bean.NewsDetailResponse;

public class AudioMessageEvent {
        public boolean isNext;
        public boolean isStop;

        public boolean isPlaying;
        public boolean isKill;
        public int index;

        public String audioUrl;

    public NewsDetailResponse newsDetailResponse;

        public boolean isNewDetail;

        public boolean isAudioCompletion;



    /**
     * The index field is not included in this string.
     */
    @Override
    public String toString() {
        return "AudioMessageEvent{" +
                "isNext=" + isNext +
                ", isStop=" + isStop +
                ", isPlaying=" + isPlaying +
                ", isKill=" + isKill +
                ", audioUrl='" + audioUrl + '\'' +
                ", newsDetailResponse=" + newsDetailResponse +
                ", isNewDetail=" + isNewDetail +
                ", isAudioCompletion=" + isAudioCompletion +
                '}';
    }
}
