/*
 * Reads HashMap values with fallbacks: getString yields "" and getInt yields 0 for a null map, an
 * absent key or a null value.
 */
package com.raltetix.news.changchunrb.common;

import java.util.HashMap;

public class MapUtils {
    public MapUtils() {
    }

    /**
     * A value whose toString() is "null" also comes back as "".
     */
    public static String getString(HashMap<String, ?> map, String key) {
        String result = "";
        if (map != null && map.containsKey(key)) {
            if (map.get(key) != null) {
                result = map.get(key).toString();
            } else {
                result = "";
            }
        }

        return "null".equals(result) ? "" : result;
    }

    public static int getInt(HashMap<String, ?> map, String key) {
        // Non-numeric text such as "1.5" throws NumberFormatException rather than returning 0.
        return map != null && map.containsKey(key) && map.get(key) != null ? Integer.parseInt(map.get(key).toString()) : 0;
    }
}
