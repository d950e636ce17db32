/* Plain stand-in for the MD360 VR library's director factory. */
package com.asha.vrlib;

public abstract class MD360DirectorFactory {
    public abstract MD360Director createDirector(int index);
}
