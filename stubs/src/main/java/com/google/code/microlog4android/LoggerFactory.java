/* Working replacement for microlog4android's LoggerFactory (not served): the root logger. */
package com.google.code.microlog4android;

public class LoggerFactory {
    private static final Logger ROOT = new Logger("microlog");

    public static Logger getLogger() {
        return ROOT;
    }
}
