/* Working replacement for a piece of the video SDK (com.yixia, not served) that VideoProcessEngine uses. */
package com.yixia.weibo.sdk.model;

/** A music effect (type 3). Online music is not on the device until it is downloaded. */
public class VideoMusicModel extends VideoEffectModel {
    private boolean local;
    private boolean downloaded;

    public VideoMusicModel() {
        effectType = 3;
    }

    /** An entry of the online music list. */
    public VideoMusicModel(POThemeSingle theme) {
        super(theme);
        effectType = 3;
    }

    /** An entry found on the device (local is true). */
    public VideoMusicModel(POThemeSingle theme, boolean local) {
        this(theme);
        this.local = local;
    }

    public boolean isOnline() {
        return !local && !downloaded;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }
}
