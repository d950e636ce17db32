/*
 * Holds helpers for audio and video playback. It defines playback state constants and keeps a
 * single canvas shared through instance accessors. It compares stream URLs while ignoring wsSecret
 * and wsTime parameters, sends a pause broadcast, and formats seconds as mm:ss. All the helpers
 * except the canvas accessors are static and stateless.
 */
package com.jalrirex.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;

import com.evnoto.util.ObjTool;

import java.util.Locale;

public class PlayerUtil
{

    public final static int STATE_IDLE = 1;

    public final static int STATE_PLAYING = 2;

    public final static int STATE_PAUSED = 3;

    public final static int STATE_STOPPED = 4;

    /**
     * Because this field is static, every PlayerUtil instance reads and writes the same canvas.
     */
    private static Canvas canvas = null;

    public static long lastTimestamp = -1;

    public Canvas getCanvas()
    {
        return canvas;
    }

    public void setCanvas(Canvas canvas)
    {
        PlayerUtil.canvas = canvas;
    }

    /**
     * 是否是同一url
     * 
     * @param url
     * @param audiourl
     * @return
     */
    public static boolean isSameUrl(String url, String audiourl)
    {
        boolean bool = false;
        if (ObjTool.isNotNull(url) && ObjTool.isNotNull(audiourl))
        {
            // Splitting on '?' or '&' turns "a/b?x=1&wsTime=9" into "a/b", "x=1", "wsTime=9"; the
            // kept pieces are joined with no separators, giving "a/bx=1".
            String reg = "\\?|&";
            StringBuffer urlA = new StringBuffer();
            String[] urlArrA = url.split(reg);
            for (String str : urlArrA)
            {
                if (!str.contains("wsSecret=") && !str.contains("wsTime="))
                {
                    urlA.append(str);
                }
            }

            StringBuffer urlB = new StringBuffer();
            String[] urlArrB = audiourl.split(reg);
            for (String str : urlArrB)
            {
                if (!str.contains("wsSecret=") && !str.contains("wsTime="))
                {
                    urlB.append(str);
                }
            }
            // Parameter order still matters, so URLs with the same parameters in a different order
            // compare unequal. A null or empty URL on either side gives false.
            if (urlA.toString().equals(urlB.toString()))
            {
                bool = true;
            }
        }
        return bool;
    }

    /**
     * 发送暂停广播
     * 
     * @param context
     */
    public static void sendPauseBroadcast(Context context)
    {
        Intent intentStart = new Intent();
        // Any receiver registered for this action is expected to pause playback; the intent
        // carries no extras.
        intentStart.setAction("com.cditv.cando.AUDIO_SERVICE_PAUSE");
        context.sendBroadcast(intentStart);
    }

    /**
     * 格式化秒数：xx:xx
     * 
     * @param Seconds
     *            秒数
     * @return 格式化后的字符串
     */
    public static String formatTime(int Seconds)
    {
        // Values of an hour or more are capped rather than wrapped, so 3725 gives "59:59".
        if (Seconds >= 60 * 60)
        {
            return "59:59";
        }
        else if (Seconds <= 0)
        {
            return "00:00";
        }
        int hh = Seconds / (60 * 60);
        int mm = Seconds % (60 * 60) / 60;
        int ss = Seconds % 60;
        // For example, 125 seconds gives mm = 2 and ss = 5, which prints as "02:05". A fixed
        // locale keeps the digits ASCII.
        return String.format(Locale.CHINA, "%02d:%02d", mm, ss);
    }
}
