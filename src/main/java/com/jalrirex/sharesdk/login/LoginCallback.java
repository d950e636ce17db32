package com.jalrirex.sharesdk.login;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;

/**
 * What a screen does with a third-party sign-in. onLogin gets the platform (its db holds the
 * platform's user id and token) and the platform's profile map; returning false hands the user to
 * onRegister.
 */
public interface LoginCallback {
    boolean onLogin(Platform platform, HashMap<String, Object> res);

    boolean onRegister(ShareSdkUserInfo info);
}
