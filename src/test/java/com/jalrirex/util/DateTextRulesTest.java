package com.jalrirex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evnoto.security.MD5Tool;
import com.evnoto.util.ObjTool;
import com.evnoto.util.StringTool;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.TimeZone;

/** Date, time and text rules the screens show and the caches and logs rest on. */
public class DateTextRulesTest {
    private TimeZone saved;

    @Before
    public void fixZone() {
        saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(saved);
    }

    @Test
    public void serverSecondsAndLengthsAsScreensShowThem() {
        // 1462060800 s = 2016-05-01 08:00 in Shanghai
        assertEquals("2016-05-01", TimeUtil.formatDate("yyyy-MM-dd", "1462060800"));
        // the home caches store this text and parse it back with "MM-dd HH:mm"
        assertEquals("05-01 08:00", TimeUtil.formatTime(Long.parseLong("1462060800" + "000")));
        assertEquals("20160501080000", TimeUtil.formatStreamTime(1462060800000L));
        assertEquals("01:05", TimeUtil.formatTime(65));
        assertEquals("01:01:05", TimeUtil.formatDuration(3665000L));
        assertEquals("01:01:05", TimeUtil.formatDuration(3665));
        assertEquals("1:01:05", StringTool.stringForTime(3665000L));
        assertEquals("1700000000", StringTool.toUnixTime("1700000000123"));
    }

    @Test
    public void onceADayChecksCompareDates() {
        assertEquals(1, TimeUtil.compareDate("2024-03-02", "2024-03-01", "yyyy-MM-dd"));
        assertEquals(0, TimeUtil.compareDate("2024-03-02", "2024-03-02", "yyyy-MM-dd"));
        // nothing saved yet: today counts as later, so the notice shows
        assertEquals(1, TimeUtil.compareDate("2024-03-02", "", "yyyy-MM-dd"));
        assertTrue(TimeUtil.formatFriendlyTime(System.currentTimeMillis() - 5 * 60000L).endsWith("分钟前"));
    }

    @Test
    public void weekRowStaysInsideItsMonth() {
        // 2024-03-01 is a Friday: its row starts on the 1st and holds Fri and Sat
        assertEquals(6, DateUtil.getFirstDayOfWeek(2024, 2));
        assertEquals(1, DateUtil.getWeekStartDay(2024, 2, "20240301"));
        assertEquals(2, DateUtil.getWeekDayCount(2024, 3, "20240301"));
        // 2024-03-13 (Wed): Sunday the 10th to Saturday the 16th
        assertFalse(DateUtil.isWeekStartDate("20240313"));
        assertEquals(10, DateUtil.getWeekStartDay(2024, 2, "20240313"));
        assertEquals(7, DateUtil.getWeekDayCount(2024, 3, "20240313"));
        // 2024-03-31 is a Sunday and the last day: a row of one
        assertTrue(DateUtil.isWeekStartDate("20240331"));
        assertEquals(1, DateUtil.getWeekDayCount(2024, 3, "20240331"));
        assertEquals(29, DateUtil.getDaysOfMonth(2024, 1));
    }

    @Test
    public void valueAndTextRules() {
        assertFalse(ObjTool.isNotNull("  "));
        assertFalse(ObjTool.isNotNull(Collections.emptyList()));
        assertTrue(ObjTool.isNotNull(Arrays.asList("a")));
        assertEquals("", StringTool.getNoNullString(null));
        assertEquals(0, StringTool.strIntoInt("x"));
        assertTrue(StringTool.validateMoblie("13800138000"));
        assertFalse(StringTool.validateMoblie("1380013800"));
        assertEquals("A_B", StringTool.getParentPath("A_B_C"));
        assertEquals("B", StringTool.getParentCatName("A_B_C"));
        assertEquals(".png", StringTool.getImageSuffix("http://h/a/b.png?x=1"));
        assertEquals(".jpg", StringTool.getImageSuffix("http://h/a/b"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5Tool.md5(""));
        assertEquals(Arrays.asList("3", "5"), ScreenUtil2.splitIds("3,5"));
        assertEquals("1.2万", ScreenUtil2.formatCount(12345));
    }
}
