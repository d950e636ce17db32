/* Plain stand-in for the MD360 VR library's pinch configuration (shortened name `a.d`): keeps its values. */
package com.asha.vrlib.a;

public class d {
    public float defaultValue = 1, max = 5, min = 1;

    public d b(float value) { defaultValue = value; return this; }
    public d a(float value) { max = value; return this; }
    public d c(float value) { min = value; return this; }
}
