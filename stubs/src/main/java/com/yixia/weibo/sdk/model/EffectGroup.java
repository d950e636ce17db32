/* Working replacement for a piece of the video SDK (com.yixia, not served) that VideoProcessEngine uses. */
package com.yixia.weibo.sdk.model;

import java.util.ArrayList;
import java.util.List;

public class EffectGroup {
    public List categories = new ArrayList();
}
