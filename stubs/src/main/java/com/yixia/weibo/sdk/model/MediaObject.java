/* Working replacement for a piece of the video SDK (com.yixia, not served): the recorded clip's size, rotation and crop. */
package com.yixia.weibo.sdk.model;

import java.io.Serializable;

public class MediaObject implements Serializable {
    public int videoWidth;
    public int videoHeight;
    public int mVideoRotation;
    public int cropX;
    public int cropY;
    public boolean mIsFitCenter;
    public boolean mIsWhiteBackground;
}
