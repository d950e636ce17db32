/* Plain stand-in for the ShareSDK platform QQ (ShareSDK is not served): its name, as the app compares it. */
package cn.sharesdk.tencent.qq;

public class QQ {
    public static final String NAME = "QQ";
}
