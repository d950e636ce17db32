/* Plain stand-in for ShareSDK's per-platform account store: holds what a sign-in would leave (nothing, as the stand-in's user cancels). */
package cn.sharesdk.framework;

public class PlatformDb {
    String userId;
    String token;

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}
