/*
 * Runs the ad SDK's network calls on new threads and hands the results to the caller's Handler.
 * fetchInitInfo sends the raw init response and, when its errorcode is 0, sets
 * Config.sandboxEnabled and records Config.sdkVersion. fetchAdImage fetches one ad, posts its
 * image URL, stores the ad's id and tracking URLs in Config statics and then reports an
 * impression. Its click listener reads those statics at click time to open the landing page and
 * report the click.
 */
package com.melvozo.mobsdk.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.melvozo.mobsdk.config.Config;
import com.melvozo.mobsdk.net.AdApi;
import com.melvozo.mobsdk.util.DeviceInfo2;
import com.melvozo.mobsdk.view.JZHActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class AdRequester {
	private static AdRequester instance;

	/**
	 * Lazy singleton; synchronized so that concurrent first calls build only one instance.
	 */
	public static synchronized AdRequester getInstance() {
		if (instance == null) {
			instance = new AdRequester();
		}
		return instance;
	}

	public void fetchInitInfo(final Activity activity,
			final AdCallback paramCallBack, final Handler mHandler) {
		new Thread() {
			public void run() {
				// This is a blocking call, so it runs on the worker thread. A null result sends no
				// message and leaves Config untouched. String.valueOf turns a null RELEASE or
				// MODEL into the text null.
				String initInfo = AdApi.initRequest(activity,
						AdConstants.appId, AdConstants.channelId, DeviceInfo2
								.getDeviceId(activity), DeviceInfo2
								.getAppPackage(activity), Config.appVersion, new StringBuilder(
								String.valueOf(android.os.Build.VERSION.RELEASE)).toString(),
						new StringBuilder(String.valueOf(android.os.Build.MODEL)).toString(),
						DeviceInfo2.getImei(activity), DeviceInfo2.getMacAddress(activity),
						DeviceInfo2.getScreenWidth(activity), DeviceInfo2.getScreenHeight(activity),
						DeviceInfo2.getChannel(activity));
				if (initInfo != null) {
					Message msg = new Message();
					msg.what = 0;
					msg.obj = initInfo;
					// The raw response reaches the callback before it is parsed, so the callback
					// gets it even when it is not JSON or reports an error.
					mHandler.sendMessage(msg);
					try {
						JSONObject jsonObject = new JSONObject(initInfo);
						// optInt gives 0 for a missing key, so a reply with no errorcode counts as
						// success. For example, {"version":3} sets sdkVersion to 3.
						if (jsonObject.optInt("errorcode") == 0) {
							Config.sandboxEnabled = true;
							Config.sdkVersion = jsonObject.optInt("version");
							if (Config.debugEnabled) {
								Log.d("JZH",
										"初始化成功！******************************************");
							}
						} else {
							if (Config.debugEnabled) {
								Log.d("JZH",
										"初始化失败！*******************************************");
							}
						}
					} catch (JSONException e) {
					}
				}
			}
		}.start();
	}

	public void fetchAdImage(final Activity context, final ImageView iv_ad, final ImageView iv_ad_close,
			final Handler mHandler) {
		new Thread() {
			public void run() {
				// Runs off the UI thread; a null or empty reply ends the thread with nothing
				// shown.
				String showLog = AdApi.getAd(context,
						AdConstants.appId, Config.platformType, DeviceInfo2
								.getAppPackage(context), AdConstants.channelId,
						AdConstants.adSlotId, AdConstants.adWidth, AdConstants.adHeight,
						DeviceInfo2.getDeviceId(context), AdConstants.adType,
						AdConstants.adPosition, AdConstants.adCount, AdConstants.adFormat,
						DeviceInfo2.getNetworkType(context), DeviceInfo2.getImsi(context),
						DeviceInfo2.getOperator(context), DeviceInfo2.getLanguage(context),
						DeviceInfo2.getAppPackage(context));
				if (showLog != null && !"".equals(showLog)) {
					if (Config.debugEnabled) {
						Log.d("JZH", "取得广告：" + showLog + "****************************");
					}
					try {
						JSONObject jsonObject = new JSONObject(showLog);
						if (jsonObject.optInt("errorcode") == 0) {
							String imgUrl = jsonObject.optString("img_src");
							// optString gives an empty string for a missing key, so an ad without
							// img_src still updates the Config URLs and logs an impression but
							// never becomes visible.
							if (imgUrl != null && !"".equals(imgUrl)) {
								Message msg = new Message();
								msg.what = 0;
								msg.obj = imgUrl;
								mHandler.sendMessage(msg);
							}
							// Every ad view shares these statics, and the impression call and the
							// click listener read them, so each new ad overwrites the last one's
							// values.
							Config.initUrl = jsonObject.optString("impl_id");
							Config.adUrl = jsonObject
									.optString("click_through_url");
							Config.showLogUrl = jsonObject.optString("iurl");
							Config.clickLogUrl = jsonObject.optString("curl");

							// The impression is reported once the image URL has been posted, not
							// once the image is drawn.
							String clickLog = AdApi.showLog(context,
									Config.platformType, AdConstants.channelId,
									AdConstants.appId, AdConstants.adSlotId,
									AdConstants.adWidth, AdConstants.adHeight,
									DeviceInfo2.getDeviceId(context), Config.initUrl,
									AdConstants.sdkType, DeviceInfo2.getChannel(context), Config.appVersion,
									new StringBuilder(
											String.valueOf(android.os.Build.VERSION.RELEASE)).toString(),
									new StringBuilder(String.valueOf(android.os.Build.MODEL)).toString(),
									DeviceInfo2.getImei(context), DeviceInfo2.getMacAddress(context),
									DeviceInfo2.getScreenWidth(context), DeviceInfo2.getScreenHeight(context));
							if (Config.debugEnabled) {
								if (clickLog != null) {
									Log.d("JZH", clickLog
											+ "**********展示统计************************");
								} else {
									Log.d("JZH", "网络超时或未知错误！");
								}
							}
						} else {
							if (Config.debugEnabled) {
								// getString throws when errormessage is missing, which sends
								// control to the JSONException branch instead.
								Log.d("JZH", "errorcode:"
										+ jsonObject.optInt("errorcode") + "//"
										+ jsonObject.getString("errormessage")
										+ "****************************");
							}
						}
					} catch (JSONException e) {
						if (Config.debugEnabled) {
							Log.d("JZH", "json异常!");
						}
					}
				}
			}
		}.start();

		// The listener is registered at once, before the ad reply arrives. Config.adUrl is read at
		// click time, so a click uses the URL of the latest ad.
		iv_ad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// An empty landing URL skips the web page, but the click is still reported below.
				if (!"".equals(Config.adUrl)) {
					Intent it = new Intent(context, JZHActivity.class);
					it.putExtra("weburl", Config.adUrl);
					context.startActivity(it);
				}

				// Each click reports on its own thread, so the UI thread does not wait on the
				// network.
				new Thread() {
					public void run() {
						String result = AdApi.clickLog(context,
								Config.platformType, AdConstants.channelId,
								AdConstants.appId, AdConstants.adSlotId, AdConstants.adWidth,
								AdConstants.adHeight, DeviceInfo2.getDeviceId(context), Config.initUrl,
								AdConstants.sdkType, DeviceInfo2.getChannel(context), Config.appVersion,
								new StringBuilder(String.valueOf(android.os.Build.VERSION.RELEASE)).toString(),
								new StringBuilder(String.valueOf(android.os.Build.MODEL)).toString(),
								DeviceInfo2.getImei(context), DeviceInfo2.getMacAddress(context),
								DeviceInfo2.getScreenWidth(context), DeviceInfo2.getScreenHeight(context));
						if (Config.debugEnabled) {
							if (result != null) {
								Log.d("JZH", result + "***************点击统计*******************");
							} else {
								Log.d("JZH", "网络超时或未知错误！");
							}
						}
					};
				}.start();
			}
		});

		iv_ad_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				iv_ad.setVisibility(View.GONE);
				iv_ad_close.setVisibility(View.GONE);
			}
		});
	}
}
