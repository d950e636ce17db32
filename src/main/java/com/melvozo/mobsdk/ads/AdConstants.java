package com.melvozo.mobsdk.ads;

/**
 * The host app's ad settings, set before AdLoader.requestAd (MainActivity.initMobSdk). Sent by
 * AdRequester in the ad, show and click requests.
 */
public class AdConstants {
	public static String appId;
	public static String appSecret;
	public static String channelId;
	public static String adSlotId;
	public static String adWidth;
	public static String adHeight = "";
	public static String adType;
	public static String adPosition;
	public static String adCount;
	public static String adFormat;
	public static String sdkType = "";
}
