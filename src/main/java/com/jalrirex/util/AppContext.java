package com.jalrirex.util;

/**
 * The app-wide user state under the names some screens reach it by: the session of
 * {@link com.jalrirex.util.user.UserSession}.
 */
public class AppContext {

    public static class UserSession extends com.jalrirex.util.user.UserSession {
    }

    public static String getAuthToken() {
        return com.jalrirex.util.user.UserSession.getAuthToken();
    }

    public static boolean isLoggedIn() {
        return com.jalrirex.util.user.UserSession.isLoggedIn();
    }
}
