package com.jalrirex.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Calendar sums for the month and week views. Months are 0-based (Calendar.MONTH) except in
 * getWeekDayCount, whose caller passes the 1-based month; weekdays are Calendar's (1 = Sunday,
 * the first column). Dates as text are "yyyyMMdd".
 */
public class DateUtil {

    public static int getDaysOfMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static int getMonthDays(int year, int month) {
        return getDaysOfMonth(year, month);
    }

    public static int getDaysInMonth(int year, int month) {
        return getDaysOfMonth(year, month);
    }

    /** Weekday of the 1st of the month, 1 (Sunday) to 7 (Saturday). */
    public static int getFirstDayOfWeek(int year, int month) {
        return getDayOfWeek(year, month, 1);
    }

    public static int getFirstDayWeek(int year, int month) {
        return getFirstDayOfWeek(year, month);
    }

    /** Weekday of the day, 1 (Sunday) to 7 (Saturday). */
    public static int getDayOfWeek(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day);
        return c.get(Calendar.DAY_OF_WEEK);
    }

    /** Whether the "yyyyMMdd" date is a Sunday, the day a week row starts. */
    public static boolean isWeekStartDate(String date) {
        return parse(date).get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;
    }

    /**
     * The day of month on which the week holding the date starts: its Sunday, or the 1st when that
     * Sunday lies in the month before.
     */
    public static int getWeekStartDay(int year, int month, String date) {
        Calendar c = parse(date);
        int day = c.get(Calendar.DAY_OF_MONTH) - (c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY);
        return Math.max(day, 1);
    }

    /**
     * How many days of the date's week (Sunday to Saturday) lie in its month (month 1-based here),
     * from 1 at a month's edge to 7.
     */
    public static int getWeekDayCount(int year, int month, String date) {
        Calendar c = parse(date);
        int day = c.get(Calendar.DAY_OF_MONTH);
        int weekday = c.get(Calendar.DAY_OF_WEEK);
        int start = Math.max(day - (weekday - Calendar.SUNDAY), 1);
        int end = Math.min(day + (Calendar.SATURDAY - weekday), getDaysOfMonth(year, month - 1));
        return end - start + 1;
    }

    /** Today's day of the year, which changes once a day. */
    public static int today() {
        return Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
    }

    private static Calendar parse(String date) {
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(new SimpleDateFormat("yyyyMMdd").parse(date));
        } catch (ParseException e) {
            throw new IllegalArgumentException("not a yyyyMMdd date: " + date, e);
        }
        return c;
    }
}
