package com.raltetix.news.changchunrb.util;

/**
 * The device's located city. Nothing in the app locates the device, so it is empty.
 * getCity and getOwnCity are other names for getLocationName.
 */
public class DeviceInfo {

    /**
     * Starts empty and is never assigned in this class, so all three getters return "".
     */
    private static String locationName = "";

    public static String getLocationName() {
        return locationName;
    }

    public static String getCity() {
        return getLocationName();
    }

    public static String getOwnCity() {
        return getLocationName();
    }
}
