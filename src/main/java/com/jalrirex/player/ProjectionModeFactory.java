package com.jalrirex.player;

import com.asha.vrlib.common.MDDirection;
import com.asha.vrlib.d.c.c;
import com.asha.vrlib.d.c.e;

public class ProjectionModeFactory implements c {

    public static final int MODE_VERTICAL = 9611;

    @Override
    public com.asha.vrlib.d.c.a_2 a(int projection) {
        // Only MODE_VERTICAL yields a mode; every other projection value returns null.
        switch (projection) {
            case MODE_VERTICAL:
            	return new e(0.745f, MDDirection.VERTICAL);
            default:
                return null;
        }
    }
}
