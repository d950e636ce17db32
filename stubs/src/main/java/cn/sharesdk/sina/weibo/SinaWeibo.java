/* Plain stand-in for the ShareSDK platform SinaWeibo (ShareSDK is not served): its name, as the app compares it. */
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
