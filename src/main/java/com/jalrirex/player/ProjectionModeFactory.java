/*
 * Supplies the VR library with one custom projection: a vertical multi-fisheye strategy for the
 * mode id MODE_VERTICAL.
 */
package com.jalrirex.player;

import com.asha.vrlib.common.MDDirection;
import com.asha.vrlib.strategy.projection.IMDProjectionFactory;
import com.asha.vrlib.strategy.projection.MultiFishEyeProjection;

public class ProjectionModeFactory implements IMDProjectionFactory {

    public static final int MODE_VERTICAL = 9611;

    @Override
    public com.asha.vrlib.strategy.projection.AbsProjectionStrategy createStrategy(int projection) {
        switch (projection) {
            case MODE_VERTICAL:
            	return new MultiFishEyeProjection(0.745f, MDDirection.VERTICAL);
            // Every other mode id yields null, so callers must handle a missing strategy.
            default:
                return null;
        }
    }
}
