/* Plain stand-in for the MD360 VR library's director: keeps the pitch it is built with. */
package com.asha.vrlib;

public class MD360Director {
    public float pitch;

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private float pitch;

        public Builder setPitch(float pitch) { this.pitch = pitch; return this; }

        public MD360Director build() {
            MD360Director d = new MD360Director();
            d.pitch = pitch;
            return d;
        }
    }
}
