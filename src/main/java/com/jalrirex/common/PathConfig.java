package com.jalrirex.common;

/**
 * Local storage paths.
 */
public class PathConfig {

    /** The folder of the cached system config ("sys"), the same as AppConstants.DATA_PATH. */
    public static String configPath = AppConstants.DATA_PATH;
}
