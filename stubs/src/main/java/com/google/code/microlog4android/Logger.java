/* Working replacement for microlog4android's Logger (not served): debug(msg) writes a debug line to the platform log. */
package com.google.code.microlog4android;

public class Logger {
    private final String tag;

    Logger(String tag) {
        this.tag = tag;
    }

    /** Debug. */
    public void debug(Object message) {
        android.util.Log.d(tag, String.valueOf(message));
    }
}
