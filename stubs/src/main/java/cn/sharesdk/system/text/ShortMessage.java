/* Plain stand-in for the ShareSDK platform ShortMessage (ShareSDK is not served): its name, as the app compares it. */
package cn.sharesdk.system.text;

public class ShortMessage {
    public static final String NAME = "ShortMessage";
}
