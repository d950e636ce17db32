/* Plain stand-in for the ShareSDK platform QZone (ShareSDK is not served): its name, as the app compares it. */
package cn.sharesdk.tencent.qzone;

public class QZone {
    public static final String NAME = "QZone";
}
