/*
 * Holds camera constants; DEFAULT_VALUE is zero.
 */
package com.jalrirex.readilyshoot.img.camera;

public class CameraConstants {

    public interface DefaultValues{
        int DEFAULT_VALUE = 0;
    }
}
