/* Plain stand-in for the MD360 VR library's projection factory interface (shortened name `d.c.c`). */
package com.asha.vrlib.d.c;

public interface c {
    a_2 a(int projection);
}
