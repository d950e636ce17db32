/* Working replacement for a piece of the video SDK (com.yixia, not served) that VideoProcessEngine uses. */
package com.yixia.weibo.sdk.model;

import java.io.Serializable;

/** One theme or music entry as a theme folder or the theme server describes it. */
public class POThemeSingle implements Serializable {
    public int themeId;
    public String themeName;
    public String themeDisplayName;
    public int themeType;
    public String themeDownloadUrl;
    public String themeFolder;
    public String musicName;
    public String musicTitle;
    public String musicPath;
}
