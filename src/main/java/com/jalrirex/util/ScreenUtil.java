/*
 * Answers static questions about the screen and device. Lock state combines PowerManager's
 * screen-on flag with KeyguardManager's restricted-input mode. The foreground check scans running
 * processes for an exact name match at foreground importance. The physical diagonal is derived
 * from pixel counts and per-axis dpi, and tablet-size screens are detected from the
 * configuration's screen layout bits.
 */
package com.jalrirex.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.PowerManager;

import com.evnoto.util.LogUtils;

import java.util.List;

/**
 * 屏幕相关工具类
 *
 */
public class ScreenUtil
{
    /**
     * 判断是否锁屏
     * 
     * @param context
     * @return
     */
    public static boolean isKeyguardLocked(Context context)
    {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // This is true while the keyguard restricts input, which includes a locked screen that is
        // still lit.
        boolean showingLocked = km.inKeyguardRestrictedInputMode();
        return showingLocked;
    }

    /**
     * 判断屏幕是否亮屏点亮
     * 
     * @param context
     * @return
     */
    @SuppressWarnings("deprecation")
    public static boolean isScreenOn(Context context)
    {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        boolean isScreenOn = pm.isScreenOn();
        return isScreenOn;
    }

    /**
     * 判断屏幕是否处于锁屏
     * 
     * @param context
     */
    public static boolean isScreenLocked(Context context)
    {
        // A dark screen counts as locked even without a keyguard. A lit screen is locked only
        // while the keyguard is showing, so on, unlocked is the sole false case.
        if (!isScreenOn(context))
        {
            return true;
        }
        else if (isScreenOn(context) && isKeyguardLocked(context))
        {
            return true;
        }
        return false;
    }

    /**
     * 判断app是否位于程序最前端
     * 
     * @param context
     */
    public static boolean isAppInForeground(Context context, String packedgeName)
    {
            boolean isApp = false;
            ActivityManager am = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            // Every process's importance and name are logged before it is tested.
            List<RunningAppProcessInfo> list = am.getRunningAppProcesses();
            if (list.size() != 0)
            {
                for (RunningAppProcessInfo process : list)
                {
                    LogUtils.e(Integer.toString(process.importance));
                    LogUtils.e(process.processName);
                    // Both conditions must hold, and the name must match exactly, so a process
                    // named "pkg:remote" does not match "pkg".
                    if (process.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
                    {
                        if (process.processName.equals(packedgeName))
                        {
                            isApp = true;
                            break;
                        }
                    }
                }
            }
            return isApp;
    }

    
    
    
    /**
     * 使用Math的sqrt方法和pow 方法，计算屏幕的对角线的长度，单位为px 然后除以dpi,得到的是长度，单位为英寸
     * @param mContext
     * @return
     */
    public static float getScreenSizeInches(Context mContext){
        float diagonalInches = 0F ;
        int densityDPI = 0 ; 
        float scaleDensity = 0;
        float density = 0;
        float xdpi = 0;
        float ydpi = 0;
        int widthPixels = 0;
        int heightPixels = 0;
        // Only xdpi, ydpi, widthPixels and heightPixels feed the result below.
        densityDPI=mContext.getResources().getDisplayMetrics().densityDpi;
        scaleDensity =mContext.getResources().getDisplayMetrics().scaledDensity;
        density =mContext.getResources().getDisplayMetrics().density;
        xdpi = mContext.getResources().getDisplayMetrics().xdpi;
        ydpi = mContext.getResources().getDisplayMetrics().ydpi;
        widthPixels = mContext.getResources().getDisplayMetrics().widthPixels;
        heightPixels = mContext.getResources().getDisplayMetrics().heightPixels;
        // The value is in inches: each side in pixels is divided by its own dpi.
        // At 1080×1920 and 400 dpi, sides of 2.7 and 4.8 inches give about 5.51.
        diagonalInches = (float) Math.sqrt( Math.pow( widthPixels / xdpi, 2) + Math.pow( heightPixels / ydpi, 2));
        return diagonalInches;
    } 
    
    /**
     * 判断是否是平板手机
     * @param context
     * @return
     */
    public static boolean isLargeScreen(Context context) {
        // The mask keeps only the size bits. Because SMALL < NORMAL < LARGE < XLARGE, both large
        // and extra-large layouts return true.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
    
    
}
