package com.evnoto.util;

import android.util.Base64;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * String helpers: null-free text, number parsing that falls back to 0, date and time text, the
 * category path ("A_B_C") and image names.
 */
public class StringTool {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /** null becomes "", anything else its text. */
    public static String getNoNullString(Object value) {
        return value == null ? "" : value.toString();
    }

    public static int strIntoInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static long strIntoLong(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return 0L;
        }
    }

    public static double strIntoDouble(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (Exception e) {
            return 0d;
        }
    }

    /** An 11-digit mainland mobile number: 1, then 3-9, then nine digits. */
    public static boolean validateMoblie(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    public static byte[] getFromBASE64(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }

    public static ArrayList<String> stringArrayToList(String[] array) {
        return new ArrayList<>(Arrays.asList(array));
    }

    /** A player position in ms as "mm:ss", or "h:mm:ss" from one hour up. */
    public static String stringForTime(long millis) {
        long totalSeconds = millis / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /** Millisecond time text to whole seconds, e.g. "1700000000123" gives "1700000000". */
    public static String toUnixTime(String millis) {
        return String.valueOf(Long.parseLong(millis) / 1000L);
    }

    /** The clock now, "HH:mm". */
    public static String getSystemTime() {
        return new SimpleDateFormat("HH:mm").format(new Date());
    }

    /** Parses a "yyyy-MM-dd HH:mm:ss" date to epoch ms. */
    public static long strDateToTimeStamp(String date) throws ParseException {
        return strDateToTimeStamp(date, "yyyy-MM-dd HH:mm:ss");
    }

    public static long strDateToTimeStamp(String date, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern).parse(date).getTime();
    }

    /** Whether a "yyyy-MM-dd" date is the day of cal. */
    public static boolean checkIsToday(Calendar cal, String date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime()).equals(date);
    }

    /** The parent page of a category path: "A_B_C" gives "A_B"; a path without "_" stays. */
    public static String getParentPath(String fullPath) {
        int i = fullPath.lastIndexOf('_');
        return i < 0 ? fullPath : fullPath.substring(0, i);
    }

    /** The parent category's name: "A_B_C" gives "B", "A" gives "A". */
    public static String getParentCatName(String fullPath) {
        String[] parts = fullPath.split("_");
        return parts.length < 2 ? fullPath : parts[parts.length - 2];
    }

    /** Whether the name ends in an image type (jpg, jpeg, png, gif, bmp, webp). */
    public static boolean isPic(String name) {
        return name != null && name.toLowerCase(Locale.US).matches(".*\\.(jpg|jpeg|png|gif|bmp|webp)$");
    }

    /** The image suffix of a url, with its dot (".png"); ".jpg" when the url shows none. */
    public static String getImageSuffix(String url) {
        String path = url == null ? "" : url;
        int q = path.indexOf('?');
        if (q >= 0) path = path.substring(0, q);
        int dot = path.lastIndexOf('.');
        if (dot >= 0 && isPic(path)) {
            return path.substring(dot);
        }
        return ".jpg";
    }
}
