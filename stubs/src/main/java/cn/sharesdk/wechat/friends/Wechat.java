/* Plain stand-in for the ShareSDK platform Wechat (ShareSDK is not served): its name, as the app compares it. */
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
