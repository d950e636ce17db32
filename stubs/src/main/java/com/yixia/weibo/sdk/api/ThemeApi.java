/* Plain stand-in for the video SDK's theme server client (com.yixia, not served): there is no theme server, so no themes and no online music come back. */
package com.yixia.weibo.sdk.api;

import java.util.ArrayList;

public class ThemeApi {
    public static ArrayList getThemes(int page) {
        return null;
    }

    public static ArrayList getOnlineMusic() {
        return null;
    }
}
