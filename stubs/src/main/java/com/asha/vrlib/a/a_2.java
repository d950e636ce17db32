/* Plain stand-in for the MD360 VR library's barrel distortion configuration (shortened name `a.a_2`): keeps its values. */
package com.asha.vrlib.a;

public class a_2 {
    public boolean defaultEnabled;
    public float scale = 1;

    public a_2 a(boolean enabled) { defaultEnabled = enabled; return this; }
    public a_2 a(float value) { scale = value; return this; }
}
