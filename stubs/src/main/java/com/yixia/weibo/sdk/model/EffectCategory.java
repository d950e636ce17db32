/* Working replacement for a piece of the video SDK (com.yixia, not served) that VideoProcessEngine uses. */
package com.yixia.weibo.sdk.model;

import java.util.ArrayList;
import java.util.List;

/** A tab of effects (themes 5, filters 11) with the effects downloaded into it. */
public class EffectCategory {
    public String title;
    public int type;
    public List effects = new ArrayList();
    public List downloadedEffects;
}
