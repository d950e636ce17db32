package com.melvozo.mobsdk.ads;

/**
 * @<b>类名：</b> AdCallback
 * @<b>功能说明：</b> 初始化回调
 */
public abstract class AdCallback {
	/**
	 * Receives the raw init response, error responses included, on the handler's thread.
	 */
	public abstract void onResult(String result);

}
