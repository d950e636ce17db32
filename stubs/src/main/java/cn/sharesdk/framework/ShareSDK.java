/* Plain stand-in for ShareSDK's entry point: one Platform object per name, kept for the run. */
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
    private static final Map<String, Platform> platforms = new HashMap<>();

    public static synchronized Platform getPlatform(String name) {
        Platform p = platforms.get(name);
        if (p == null) {
            p = new Platform(name);
            platforms.put(name, p);
        }
        return p;
    }

    /** Called by OnekeyShare: the share is answered as a user who cancels. */
    public static void share(Platform platform, PlatformActionListener listener) {
        platform.cancel(listener, Platform.ACTION_SHARE);
    }
}
