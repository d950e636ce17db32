/* Plain stand-in for the MD360 VR library's projection factory interface. */
package com.asha.vrlib.strategy.projection;

public interface IMDProjectionFactory {
    AbsProjectionStrategy createStrategy(int projection);
}
