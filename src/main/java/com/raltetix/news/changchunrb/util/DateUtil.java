/*
 * Parses and formats dates with SimpleDateFormat in the CHINA locale, making a new formatter on
 * each call. The relative-time display is built on parse, and the alias methods only delegate.
 */
package com.raltetix.news.changchunrb.util;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers. parseDate, currentTime, formatShowTime, formatDate and formatTime are other names
 * used by callers for parse, getCurrentTime, formatTimeSpan and formatPublishTime.
 */
public class DateUtil {

    /** null when the text does not match the pattern */
    public static Date parse(String text, String pattern) {
        if (text == null) return null;
        try {
            // A new formatter per call means these static methods share no formatter state.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static Date parseDate(String text, String pattern) {
        return parse(text, pattern);
    }

    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    public static String currentTime() {
        return getCurrentTime();
    }

    /** The span between two dates as "X天X小时X分钟", leaving out leading zero parts. */
    public static String formatTimeSpan(Context context, Date from, Date to) {
        // The order of the two dates does not matter because the absolute difference is used.
        // Leftover seconds are dropped by the integer division.
        long minutes = Math.abs(to.getTime() - from.getTime()) / 60000;
        // Example: 1500 minutes gives 1 day, then 1500 % 1440 = 60 and 60 / 60 = 1 hour, and 0
        // minutes, so the result is "1天1小时0分钟".
        long days = minutes / 1440, hours = minutes % 1440 / 60, mins = minutes % 60;
        StringBuilder sb = new StringBuilder();
        if (days > 0) sb.append(days).append("天");
        // Hours appear whenever days do, even at 0, so 1441 minutes reads "1天0小时1分钟". Minutes are
        // always appended, so 30 seconds reads "0分钟".
        if (days > 0 || hours > 0) sb.append(hours).append("小时");
        return sb.append(mins).append("分钟").toString();
    }

    public static String formatShowTime(Context context, Date from, Date to) {
        return formatTimeSpan(context, from, to);
    }

    /**
     * A server time ("yyyy-MM-dd HH:mm[:ss]") for display: "刚刚", "N分钟前", "N小时前" within a
     * day, else the date. Text that does not parse is returned as it is.
     */
    public static String formatPublishTime(String time) {
        // The pattern stops at minutes. Parsing reads from the start of the text, so a trailing
        // ":ss" is ignored.
        Date date = parse(time, "yyyy-MM-dd HH:mm");
        if (date == null) return time;
        long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
        // A time in the future, or one a day or more ago, shows only the date. A time 1439 minutes
        // ago still shows "23小时前".
        if (minutes < 0 || minutes >= 1440) return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
        if (minutes < 1) return "刚刚";
        return minutes < 60 ? minutes + "分钟前" : minutes / 60 + "小时前";
    }

    public static String formatDate(String time) {
        return formatPublishTime(time);
    }

    public static String formatTime(String time) {
        return formatPublishTime(time);
    }
}
