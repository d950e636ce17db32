/* Plain stand-in for the MD360 VR library's director (shortened name `b_2`): keeps the pitch it is built with. */
package com.asha.vrlib;

public class b_2 {
    public float pitch;

    public static Builder l() {
        return new Builder();
    }

    public static class Builder {
        private float pitch;

        public Builder g(float pitch) { this.pitch = pitch; return this; }

        public b_2 a() {
            b_2 d = new b_2();
            d.pitch = pitch;
            return d;
        }
    }
}
