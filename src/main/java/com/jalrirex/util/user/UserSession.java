/*
 * Keeps the logged-in user in a static cache backed by UserPrefs, loading it lazily on first
 * access. Changes to the user are written to both the cache and storage.
 */
package com.jalrirex.util.user;

import com.jalrirex.model.UserInfo;
import com.jalrirex.util.prefs.UserPrefs;
import com.evnoto.util.ObjTool;

public class UserSession {
    public static UserInfo currentUser = null;

    /**
     * Returns the cached user, or loads it from UserPrefs; when nothing is stored it returns null
     * and the next call reads storage again.
     */
    public static UserInfo getCurrentUser() {
        UserInfo rUser;
        if (currentUser != null) {
            rUser = currentUser;
        } else {
            rUser = UserPrefs.readUserInfo();
            if (rUser != null)
                currentUser = rUser;
        }
        return rUser;
    }

    /**
     * Returns "" instead of null when there is no user or no auth value.
     */
    public static String getAuthToken() {
        UserInfo user = getCurrentUser();
        if (ObjTool.isNotNull(user) && ObjTool.isNotNull(user.getAuth())) {
            return user.getAuth();
        } else {
            return "";
        }
    }

    public static String getUserId() {
        UserInfo user = getCurrentUser();
        if (user != null && ObjTool.isNotNull(user.getUserid())) {
            return user.getUserid();
        } else {
            return "";
        }
    }

    /**
     * Does nothing when no user is stored; otherwise saves the changed user through saveUser.
     */
    public static void updateMobile(String mobile) {
        UserInfo user = getCurrentUser();
        if (user != null) {
            user.setMobile(mobile);
            UserSession.saveUser(user);
        }
    }

    public static void updateAvatar(String avatar) {
        UserInfo user = getCurrentUser();
        if (user != null) {
            user.setAvatar(avatar);
            UserSession.saveUser(user);
        }
    }

    /**
     * Clears the cache and storage first, then writes the new user to both.
     */
    public static void saveUser(UserInfo userInfo){
        clearUser();
        currentUser = userInfo;
        UserPrefs.saveUserInfo(userInfo);
    }

    /**
     * Only clears the saved username; the cached user and stored UserInfo stay as they are.
     */
    public static void clearStoredAuth() {
        UserPrefs.saveUsername("");
    }

    public static void clearUser() {
        currentUser = null;
        UserPrefs.clearUserInfo();
    }

    public static void logout(){
        clearUser();
    }

    /**
     * True whenever any user is cached or stored, so this can trigger a read from UserPrefs.
     */
    public static boolean isLoggedIn() {
        return UserSession.getCurrentUser() != null;
    }
}
