/*
 * Starts SDK initialisation and the banner ad, passing the background requests in AdRequester back
 * to the caller's thread through Handlers. Initialisation must succeed before showAdImage does
 * anything.
 */
package com.melvozo.mobsdk.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.melvozo.mobsdk.config.Config;
import com.melvozo.mobsdk.util.ImageLoader2;

public class AdLoader {
	private static AdRequester adRequester = AdRequester.getInstance();

	public static void requestAd(final Activity activity,
			final AdCallback paramCallBack) {
		// The Handler is bound to the calling thread's Looper, so onResult runs there and
		// requestAd must be called from a Looper thread such as the UI thread.
		Handler mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					paramCallBack.onResult((String) msg.obj);
					if (Config.debugEnabled
							&& Config.sdkVersion > Config.platformType) {
						Log.d("JZH", "有新的版本version=" + Config.sdkVersion
								+ ",请更新到最新版本的SDK！");
					}
				}
			}

		};
		adRequester.fetchInitInfo(activity, paramCallBack, mHandler);
	}

	public static void showAdImage(final Activity context,
			final ImageView iv_ad, final ImageView iv_ad_close) {
		iv_ad.setVisibility(View.GONE);
		iv_ad_close.setVisibility(View.GONE);

		Handler mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					// Each message builds a new loader, so image caches are not shared between
					// calls.
					ImageLoader2 imageLoader2 = new ImageLoader2();
					imageLoader2.displayImage((String) msg.obj, iv_ad);
					iv_ad.setVisibility(View.VISIBLE);
					iv_ad_close.setVisibility(View.VISIBLE);
				}
			}

		};
		// 初始化成功后才请求广告
		if (Config.sandboxEnabled) {
			adRequester.fetchAdImage(context, iv_ad, iv_ad_close, mHandler);
		}
	}

}
