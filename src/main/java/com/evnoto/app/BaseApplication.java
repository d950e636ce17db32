package com.evnoto.app;

import android.app.Application;
import android.content.Context;

/**
 * The application's base: values the plain network helpers (NetConUtil) send with each request.
 * CustomApplication fills them.
 */
public class BaseApplication extends Application {
    public static Context mContext;
    public static String USER_AGENT = "";
    /** The last location, "lng:lat". */
    public static String location = "";
    public static String clickLocation = "";
}
