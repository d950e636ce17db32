package com.jalrirex.sharesdk.login;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;

/**
 * The third-party user handed to LoginCallback.onRegister: the platform signed in to and the
 * profile it returned.
 */
public class ShareSdkUserInfo {
    public Platform platform;
    public HashMap<String, Object> res;
}
