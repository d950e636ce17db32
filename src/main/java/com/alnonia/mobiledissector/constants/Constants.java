/*
 * Shared values for the tracker: Android log priorities, size and time limits, level names,
 * platform identity, report endpoints, storage keys, send policies and flag values. Other classes
 * read them as Constants members, as the entity and info classes do.
 */
package com.alnonia.mobiledissector.constants;

import android.util.Log;

public interface Constants {
    public static final int LOG_VERBOSE = Log.VERBOSE;
    public static final int LOG_DEBUG = Log.DEBUG;
    public static final int LOG_INFO = Log.INFO;
    
    public static final int MAX_FILE_SIZE = 500 * 1024; // 500K
    /**
     * 30 * 24 * 3600 = 2,592,000 seconds, or 30 days; TrackRecord.isExpired counts a record as
     * expired once its launch date is strictly older than this.
     */
    public static final long SESSION_TIMEOUT_SECONDS = 30 * 24 * 3600;
    
    public static final String LEVEL_FATAL = "FATAL";
    public static final String LEVEL_ERROR = "ERROR";
    public static final String LEVEL_WARNING = "WARNING";
    public static final String LEVEL_DEBUG = "DEBUG";

    /**
     * 30 * 60 = 1800 seconds.
     */
    public static final int SESSION_INTERVAL_SECONDS = 30 * 60;

    public static final String SDK_VERSION = "1.2.0.0";
    public static final String PLATFORM_NAME = "Android";

    /**
     * The entity classes pass this tag to each of their TrackerLog.error calls.
     */
    public static final String LOG_TAG = "GSTracker";

    public static final String REPORT_URL = "http://recv.example/";
    public static final String DEBUG_REPORT_URL = "http://debugreport.example";

    public static final String KEY_ALL_RECORD = "allrecord";
    public static final String KEY_COMMAND_INFO = "commandinfo";
    public static final String KEY_LAUNCH_TIME = "launchtime";
    public static final String KEY_CLOSE_TIME = "closetime";
    public static final String KEY_SESSION_ID = "sessionid";
    public static final String KEY_LAUNCH_LENGTH = "launchlength";
    /**
     * TrackRecord stores its HeaderEntity under this key but reads it back with the literal
     * "header", so the two must stay equal.
     */
    public static final String KEY_HEADER = "header";
    public static final String KEY_LAUNCH_INFO = "launchinfo";
    public static final String KEY_UNIQUE_ID = "uniqueid";
    public static final String KEY_SEND_NUMBER = "sendnumber";
    public static final String KEY_IS_SEND = "issend";
    public static final String KEY_IS_VALUABLE = "isvaluable";
    public static final String KEY_PV_NUMBER = "pvnumber";
    public static final String KEY_TRACKER_EXCEPTION = "trackerexception";

    
    public static final int POLICY_IMMEDIATE = 1;
    public static final int POLICY_BATCH = 2;

    public static final int MAX_CACHED_RECORDS = 180;

    /**
     * LaunchEntity.setCustomFields writes at most this many keys, c1 to c5, and fills unused ones
     * with "-".
     */
    public static final int MAX_CUSTOM_FIELDS = 5;

    /**
     * DeviceInfo2 starts every hardware flag at FLAG_DISABLED until a setter changes it.
     */
    public static final int FLAG_ENABLED = 1;
    public static final int FLAG_DISABLED = 0;

    public static final int FLAG_YES = 1;
}
