/* Working replacement for a piece of the video SDK (com.yixia, not served) that VideoProcessEngine uses. */
package com.yixia.weibo.sdk.model;

import java.io.Serializable;

/**
 * A theme, filter or music effect. Types: 3 music, 5 music video, 11 filter, 98/99 recommended
 * downloads. The id of an effect that comes from a theme entry is its theme id.
 */
public class VideoEffectModel implements Serializable {
    public static final int EFFECT_ID_NONE_MUSIC = 0;

    public int effectID;
    public String effectName;
    public String effectNameChinese;
    public int effectType;
    public String effectPath;
    public String effectDownloadUrl;
    public String themeUrl;
    public String musicName;
    public String musicTitle;
    public String musicPath;
    private transient Object tag;

    public VideoEffectModel() {
    }

    public VideoEffectModel(POThemeSingle theme) {
        effectID = theme.themeId;
        effectName = theme.themeName;
        effectNameChinese = theme.themeDisplayName;
        effectType = theme.themeType;
        effectDownloadUrl = theme.themeDownloadUrl;
        effectPath = theme.themeFolder;
        musicName = theme.musicName;
        musicTitle = theme.musicTitle;
        musicPath = theme.musicPath;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
