/* Plain stand-in for the MD360 VR library's fish-eye projection (shortened name `d.c.e`): keeps its radius and direction. */
package com.asha.vrlib.d.c;

import com.asha.vrlib.common.MDDirection;

public class e extends a_2 {
    public final float radius;
    public final MDDirection direction;

    public e(float radius, MDDirection direction) {
        this.radius = radius;
        this.direction = direction;
    }
}
