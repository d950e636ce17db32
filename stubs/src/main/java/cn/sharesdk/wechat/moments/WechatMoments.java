/* Plain stand-in for the ShareSDK platform WechatMoments (ShareSDK is not served): its name, as the app compares it. */
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
