/* Plain stand-in for the MD360 VR library's pinch configuration: keeps its values. */
package com.asha.vrlib.model;

public class MDPinchConfig {
    public float defaultValue = 1, max = 5, min = 1;

    public MDPinchConfig setDefaultValue(float value) { defaultValue = value; return this; }
    public MDPinchConfig setMax(float value) { max = value; return this; }
    public MDPinchConfig setMin(float value) { min = value; return this; }
}
