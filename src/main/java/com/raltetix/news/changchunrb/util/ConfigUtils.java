/*
 * Reads one key from the config JSON stored in the app cache and returns it as a string.
 */
package com.raltetix.news.changchunrb.util;

import com.raltetix.news.changchunrb.ReaderApplication;
import com.raltetix.news.changchunrb.core.cache.CacheManager;

import org.json.JSONObject;

/**
 * Values of the app config the server sends (cached as "cache_config"); "" when absent.
 */
public class ConfigUtils {

    public static String getValue(String key) {
        String config = CacheManager.getInstance(ReaderApplication.applicationContext).getAsString("cache_config");
        // A missing cache entry, a missing key, or cached text that is not a JSON object all give
        // "", so callers only need an emptiness check.
        if (StringUtils.isEmpty(config)) return "";
        try {
            return new JSONObject(config).optString(key, "");
        } catch (Exception e) {
            return "";
        }
    }
}
