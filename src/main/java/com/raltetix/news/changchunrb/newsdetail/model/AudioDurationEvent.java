/*
 * Carries audio-playback state and converts it to and from JSON with Gson. The state is a duration
 * as both a string and an int, playing and kill flags, an int flag and a string map of the
 * selected news item. The keyed overloads first use org.json to pull the string stored under a
 * key, then hand that inner text to Gson.
 */
package com.raltetix.news.changchunrb.newsdetail.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioDurationEvent implements Serializable {

        public String duration;

        public boolean isCurPlaying;

        public boolean isKill;
        public HashMap<String,String> curNewsDetailInfo ; //  当选新闻信息
        public int flag;

        public int durationInt;

    /**
     * Any exception from Gson, including malformed JSON, is swallowed and null is returned.
     */
    public static AudioDurationEvent objectFromData(String str) {

        AudioDurationEvent audioDurationEvent = null;
        try {
            Gson gson = new Gson();

            audioDurationEvent = gson.fromJson(str, AudioDurationEvent.class);
        } catch (Exception e) {

        }

        return audioDurationEvent;
    }

    /**
     * Parses str as a JSON object and deserializes the string value under key. A missing key or
     * non-object input raises JSONException, which is logged and yields null. Gson errors on the
     * inner text are not caught here.
     */
    public static AudioDurationEvent objectFromData(String str, String key) {

        AudioDurationEvent audioDurationEvent = null;
        try {
            JSONObject jsonObject = new JSONObject(str);
            Gson gson = new Gson();

            audioDurationEvent = gson.fromJson(jsonObject.getString(key), AudioDurationEvent.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return audioDurationEvent;
    }

    /**
     * Nothing is caught here, so malformed JSON reaches the caller as a Gson exception.
     */
    public static List<AudioDurationEvent> arrayAudioDurationEventFromData(String str) {

        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // AudioDurationEvent objects rather than generic maps.
        Type listType = new TypeToken<ArrayList<AudioDurationEvent>>() {
        }.getType();
        Gson gson = new Gson();

        return gson.fromJson(str, listType);
    }

    public static List<AudioDurationEvent> arrayAudioDurationEventFromData(String str, String key) {

        List<AudioDurationEvent> audioDurationEvents  = null;
        try {
            JSONObject jsonObject = new JSONObject(str);

            Type listType = new TypeToken<ArrayList<AudioDurationEvent>>() {
            }.getType();
            Gson gson = new Gson();

            audioDurationEvents = gson.fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
            // On a JSON-level failure the caller gets an empty mutable list instead of null.
            audioDurationEvents = new ArrayList<AudioDurationEvent>();
        }

        return audioDurationEvents;
    }

    public static String objectToString(AudioDurationEvent audioDurationEvent) {
        Gson gson = new Gson();
        return gson.toJson(audioDurationEvent);
    }
}
