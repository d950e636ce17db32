/* Plain stand-in for the MD360 VR library's barrel distortion configuration: keeps its values. */
package com.asha.vrlib.model;

public class BarrelDistortionConfig {
    public boolean defaultEnabled;
    public float scale = 1;

    public BarrelDistortionConfig setDefaultEnabled(boolean enabled) { defaultEnabled = enabled; return this; }
    public BarrelDistortionConfig setScale(float value) { scale = value; return this; }
}
