/*
 * Static helpers shared by the tracker: a tab-separated stack trace formatter for exception
 * reports, and date formatting and parsing in one fixed pattern. It also has list and array
 * conversion, random ids, MD5 hex digests and string truncation. No helper keeps state between
 * calls.
 */
package com.alnonia.mobiledissector.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import org.apache.http.ParseException;

public class CommonUtil
{
    /**
     * Builds a header row, then one row per frame of file, class, method and line, joined by tabs
     * and ended by the platform line separator. A missing file name prints as "null" through
     * String.valueOf.
     */
    public static String getStackTraceString(Throwable t)
    {
        StackTraceElement[] trace = t.getStackTrace();
        String separator = System.getProperty("line.separator");
        StringBuilder log = new StringBuilder();
        log.append("FileName" + "\t");
        log.append("ClassName" + "\t\t");
        log.append("MethodName" + "\t");
        log.append("LineNumber" + separator);

        for (int i = 0; i < trace.length; i++) {
            log.append(String.valueOf(trace[i].getFileName()) + "\t");
            log.append(String.valueOf(trace[i].getClassName()) + "\t");
            log.append(String.valueOf(trace[i].getMethodName()) + "\t\t");
            log.append(String.valueOf(trace[i].getLineNumber()) + "\t");
            log.append(separator);
        }

        return log.toString();
    }

    public static String formatDate(Date date) {
        // A new formatter is created on each call, using the default locale and time zone.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return df.format(date);
    }

    /**
     * Returns null when the text does not match the pattern; the failure is only logged.
     */
    public static Date parseDate(String strDate) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = df.parse(strDate);
        } catch (ParseException pe) {
            TrackerLog.error("GSTracker", pe.getMessage());
        } catch (java.text.ParseException e) {
            TrackerLog.error("GSTracker", e.getMessage());
        }
        return date;
    }

    public static String[] toArray(ArrayList<String> list) {
        String[] array = new String[list.size()];
        list.toArray(array);
        return array;
    }

    public static ArrayList<String> toList(String[] array) {
        ArrayList<String> list = new ArrayList<String>(0);
        for (int i = 0; i < array.length; i++) {
            list.add(array[i]);
        }
        return list;
    }

    /**
     * Hashes a random UUID string, giving a 32-character lowercase hex id.
     */
    public static String randomId()
    {
        return md5(UUID.randomUUID().toString());
    }

    /**
     * Encodes the string with the platform default charset, digests it, and writes each byte as
     * two hex digits. Returns an empty string if MD5 is unavailable.
     */
    public static String md5(String str) {
        StringBuilder res = new StringBuilder();
        int i;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] bs = str.getBytes();
            messageDigest.update(bs, 0, bs.length);

            byte[] bytes = new byte[0];
            bytes = messageDigest.digest();

            for (i = 0; i < bytes.length; i++) {
                // Bytes below 16 give one hex digit, so a zero is prefixed: 0x0A becomes "0a"
                // rather than "a", which keeps the result at 32 characters.
                if (Integer.toHexString(0xFF & bytes[i]).length() == 1)
                    res.append("0").append(Integer.toHexString(0xFF & bytes[i]));
                else
                    res.append(Integer.toHexString(0xFF & bytes[i]));
            }
        }
        catch (NoSuchAlgorithmException me)
        {
            TrackerLog.error("GSTracker", me.getLocalizedMessage());
        }
        return res.toString();
    }

    /**
     * A null input becomes "-". Longer strings keep their first maxLen characters, so ("abcdef",
     * 3) gives "abc"; shorter ones are returned unchanged.
     */
    public static String truncate(String st, int maxLen) {
        if (st == null)
            st = "-";
        else if (st.length() > maxLen) {
            st = st.substring(0, maxLen);
        }
        return st;
    }
}
