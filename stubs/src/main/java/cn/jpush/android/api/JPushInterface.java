/*
 * Plain stand-in for the JPush client (the Android client is not served): no server is reached.
 * init, alias and tags, pause/resume and opened-notification reports are kept in static fields;
 * alias/tag calls answer their callback at once with code 0 (success).
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    public static boolean inited, debugMode, stopped, resumed;
    public static String alias;
    public static Set<String> tags = new LinkedHashSet<>();
    /** Message ids reported as opened, with the platform byte when one was given. */
    public static final List<String> openedReports = new ArrayList<>();

    public static void setDebugMode(boolean debug) { debugMode = debug; }

    public static void init(Context context) { inited = true; stopped = false; }

    public static void stopPush(Context context) { stopped = true; }

    public static void resumePush(Context context) { stopped = false; }

    public static boolean isPushStopped(Context context) { return stopped; }

    /** No server hands out an id. */
    public static String getRegistrationID(Context context) { return ""; }

    public static void onResume(Context context) { resumed = true; }

    public static void onPause(Context context) { resumed = false; }

    /** A null alias or tag set leaves that value unchanged, as the client does. */
    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        if (alias != null) JPushInterface.alias = alias;
        if (tags != null) JPushInterface.tags = new LinkedHashSet<>(tags);
        if (callback != null) callback.gotResult(0, JPushInterface.alias, JPushInterface.tags);
    }

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        setAliasAndTags(context, alias, null, callback);
    }

    public static void setTags(Context context, Set<String> tags, TagAliasCallback callback) {
        setAliasAndTags(context, null, tags, callback);
    }

    public static void reportNotificationOpened(Context context, String msgId) {
        openedReports.add(msgId);
    }

    public static void reportNotificationOpened(Context context, String msgId, byte platform) {
        openedReports.add(msgId + ":" + platform);
    }
}
