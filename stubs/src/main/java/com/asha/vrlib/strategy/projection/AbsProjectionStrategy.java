/* Plain stand-in for the MD360 VR library's projection strategy base. */
package com.asha.vrlib.strategy.projection;

public abstract class AbsProjectionStrategy {
}
