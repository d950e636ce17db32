/* Plain stand-in for the ShareSDK platform WechatFavorite (ShareSDK is not served): its name, as the app compares it. */
package cn.sharesdk.wechat.favorite;

public class WechatFavorite {
    public static final String NAME = "WechatFavorite";
}
