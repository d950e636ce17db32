package com.jalrirex.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times as the screens show them, in the device's time zone. Server times arrive in seconds and
 * callers turn them into ms before formatting; lengths of play are ms, sport scores seconds.
 */
public class TimeUtil {
    public static final String DATE = "yyyy-MM-dd";
    public static final String DATE_TIME = "yyyy-MM-dd HH:mm";
    /** The list and detail pages' time; the home caches read it back in this form. */
    public static final String SHORT = "MM-dd HH:mm";
    public static final String FULL = "yyyy-MM-dd HH:mm:ss";

    /** A moment in ms as "MM-dd HH:mm", e.g. 05-01 08:00. */
    public static String formatTime(long millis) {
        return formatTime(millis, SHORT);
    }

    public static String formatTime(long millis, String pattern) {
        return formatTime(millis, new SimpleDateFormat(pattern));
    }

    public static String formatTime(long millis, SimpleDateFormat format) {
        return format.format(new Date(millis));
    }

    /** A length in seconds as "mm:ss", or "HH:mm:ss" from one hour up. */
    public static String formatTime(int seconds) {
        int h = seconds / 3600, m = (seconds / 60) % 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%02d:%02d:%02d", h, m, s)
                : String.format(Locale.US, "%02d:%02d", m, s);
    }

    /** A length of play in ms as "mm:ss" ("HH:mm:ss" from one hour up). */
    public static String formatDuration(long millis) {
        return formatTime((int) (millis / 1000));
    }

    /** A length in seconds (a sport score), as formatTime(int); ms callers cast to long. */
    public static String formatDuration(int seconds) {
        return formatTime(seconds);
    }

    /** A moment in ms as "yyyy-MM-dd". */
    public static String formatDate(Long millis) {
        return formatTime(millis, DATE);
    }

    /** Server seconds as "yyyy-MM-dd"; text that is no number is returned as it is. */
    public static String formatDate(String seconds) {
        return formatDate(DATE, seconds);
    }

    /** Server seconds in the given pattern, e.g. ("yyyy-MM-dd", "1462060800") gives "2016-05-01". */
    public static String formatDate(String pattern, String seconds) {
        if (seconds == null || !seconds.matches("\\d+")) {
            return seconds == null ? "" : seconds;
        }
        return formatTime(Long.parseLong(seconds) * 1000L, pattern);
    }

    /** A moment in ms as "yyyy-MM-dd HH:mm" (the readily-shoot lists). */
    public static String formatTimestamp(long millis) {
        return formatTime(millis, DATE_TIME);
    }

    /** A moment in ms as the stream server's replay bound, "yyyyMMddHHmmss". */
    public static String formatStreamTime(long millis) {
        return formatTime(millis, "yyyyMMddHHmmss");
    }

    /**
     * How long ago: "刚刚" under a minute, "n分钟前" under an hour, "n小时前" the same day,
     * "昨天 HH:mm" the day before, "MM-dd HH:mm" before that (or in the future).
     */
    public static String formatFriendlyTime(long millis) {
        long now = System.currentTimeMillis();
        long diff = now - millis;
        if (diff >= 0 && diff < 60 * 1000L) {
            return "刚刚";
        }
        if (diff >= 0 && diff < 3600 * 1000L) {
            return diff / 60000L + "分钟前";
        }
        Calendar today = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        if (diff >= 0 && sameDay(today, then)) {
            return diff / 3600000L + "小时前";
        }
        today.add(Calendar.DAY_OF_YEAR, -1);
        if (diff >= 0 && sameDay(today, then)) {
            return "昨天 " + formatTime(millis, "HH:mm");
        }
        return formatTime(millis);
    }

    /** Text in the pattern to ms; 0 when it does not parse. */
    public static long parseToMillis(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern).parse(text).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0L;
        }
    }

    public static long parseTime(String text, String pattern) {
        return parseToMillis(text, pattern);
    }

    /**
     * Compares two dates given as text in the pattern: 1 when the first is later, -1 when
     * earlier, 0 when the same. A second date that is missing or does not parse counts as
     * earlier (nothing saved yet), so the answer is 1.
     */
    public static int compareDate(String first, String second, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        long a, b;
        try {
            a = format.parse(first).getTime();
        } catch (ParseException | NullPointerException e) {
            return -1;
        }
        try {
            b = format.parse(second).getTime();
        } catch (ParseException | NullPointerException e) {
            return 1;
        }
        return a > b ? 1 : a < b ? -1 : 0;
    }

    /** Today as "yyyy-MM-dd". */
    public static String getCurrentDate() {
        return format(DATE);
    }

    /** Today as "yyyy-MM-dd", the form of a programme's playdate. */
    public static String getTodayDate() {
        return format(DATE);
    }

    /** Now as "yyyy-MM-dd HH:mm:ss". */
    public static String getCurrentTime() {
        return format(FULL);
    }

    public static String getCurrentTime(String pattern) {
        return format(pattern);
    }

    public static String formatCurrentTime(String pattern) {
        return format(pattern);
    }

    /** Now in the pattern, e.g. "HH:mm" for a player's clock. */
    public static String format(String pattern) {
        return format(System.currentTimeMillis(), pattern);
    }

    public static String format(long millis, String pattern) {
        return formatTime(millis, pattern);
    }

    /** Now in ms. */
    public static long getTimestamp() {
        return System.currentTimeMillis();
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
