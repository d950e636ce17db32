/* Plain stand-in for MobSDK's start-up call (not served): keeps the key and secret it is given. */
package com.mob;

import android.content.Context;

public class MobSDK {
    public static String appKey;
    public static String appSecret;

    public static void init(Context context, String appKey, String appSecret) {
        MobSDK.appKey = appKey;
        MobSDK.appSecret = appSecret;
    }
}
