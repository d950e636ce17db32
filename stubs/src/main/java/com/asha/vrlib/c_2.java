/* Plain stand-in for the MD360 VR library's director factory (shortened name `c_2`). */
package com.asha.vrlib;

public abstract class c_2 {
    public abstract b_2 a(int index);
}
