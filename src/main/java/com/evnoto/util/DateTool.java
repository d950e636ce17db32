package com.evnoto.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Millisecond times as text in a given pattern, in the device's time zone.
 */
public class DateTool {

    public static String parseDateString(long millis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }
}
