/* Working replacement for a piece of the video SDK (com.yixia, not served) that VideoProcessEngine uses. */
package com.yixia.weibo.sdk.util;

/**
 * The theme and filter folders shipped under assets/ (MusicVideoAssets/..., FilterAssets/...) and
 * the names shown for them. The app ships none, so the lists are empty.
 */
public class AssetConstants {
    public static final String[] THEME_ASSETS = {};
    public static final String[] FILTER_ASSETS = {};
    public static final String[] FILTER_NAMES = {};
    public static final String[] MUSIC_NAMES = {};
}
