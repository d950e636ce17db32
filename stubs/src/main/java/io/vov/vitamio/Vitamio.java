/* Plain stand-in for the Vitamio player library (not served): the library needs no native set-up here. */
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {
    public static boolean isInitialized(Context context) {
        return true;
    }
}
