/* Working replacement for a piece of the video SDK (com.yixia, not served) that VideoProcessEngine uses. */
package com.yixia.weibo.sdk.model;

import java.util.ArrayList;
import java.util.List;

/** The music videos of the theme store. */
public class StoreMvCategory {
    private List effects = new ArrayList();

    public List getEffects() {
        return effects;
    }

    public void setEffects(List effects) {
        this.effects = effects == null ? new ArrayList() : effects;
    }
}
