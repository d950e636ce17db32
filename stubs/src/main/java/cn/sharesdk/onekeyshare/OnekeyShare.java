/*
 * Plain stand-in for ShareSDK's one-key share (not served). It keeps what it is given in fields; show()
 * answers on the main looper as a user who cancels (onCancel on the callback, for the chosen platform).
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;

import java.util.HashMap;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {
    /** The share last shown, so that a run can see what the app asked to share. */
    public static OnekeyShare lastShown;

    public final HashMap<String, Object> params = new HashMap<>();
    public String platform;
    public boolean silent;
    public boolean dialogMode;
    public boolean ssoDisabled;
    public PlatformActionListener callback;

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setDialogMode(boolean dialogMode) {
        this.dialogMode = dialogMode;
    }

    public void disableSSOWhenAuthorize() {
        ssoDisabled = true;
    }

    public void setTitle(String v) {
        params.put("title", v);
    }

    public void setText(String v) {
        params.put("text", v);
    }

    public void setImageUrl(String v) {
        params.put("imageUrl", v);
    }

    public void setUrl(String v) {
        params.put("url", v);
    }

    public void setTitleUrl(String v) {
        params.put("titleUrl", v);
    }

    public void setSite(String v) {
        params.put("site", v);
    }

    public void setSiteUrl(String v) {
        params.put("siteUrl", v);
    }

    public void setMusicUrl(String v) {
        params.put("musicUrl", v);
    }

    public void setVideoUrl(String v) {
        params.put("videoUrl", v);
    }

    public void setShareType(int v) {
        params.put("shareType", v);
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        lastShown = this;
        ShareSDK.share(ShareSDK.getPlatform(platform == null ? "" : platform), callback);
    }
}
