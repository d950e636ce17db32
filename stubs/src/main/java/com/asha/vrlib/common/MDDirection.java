/* Plain stand-in for the MD360 VR library's direction constants. */
package com.asha.vrlib.common;

public enum MDDirection {
    HORIZONTAL, VERTICAL
}
