/* Plain stand-in for the MD360 VR library's projection strategy base (shortened name `d.c.a_2`). */
package com.asha.vrlib.d.c;

public abstract class a_2 {
}
