package com.melvozo.mobsdk.net;

import android.app.Activity;
import android.content.Context;

import com.melvozo.mobsdk.config.Config;
import com.melvozo.mobsdk.util.Encryptor;
import com.melvozo.mobsdk.util.UrlCodec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each call builds a JSON object with short keys, passes it through Encryptor.encrypt and sends
 * the result with HttpClient2.get, unsigned. The raw response string is returned, "" on failure.
 */
public class AdApi {
	/**
	 *  
	 * @param context Context
	 * @param publisher_id 开发者在广告平台申请的ID 
	 * @param app_id 开发者在应用管理中分配的应用ID 
	 * @param app_name 应用名称
	 * @param device_id 设备ID，无法获取时传空字符串
	 * @param platform 操作系统类型
	 * @param os_version 操作系统版本
	 * @param model 设备型号
	 * @param device_size 设备分辨率
	 * @param ip 设备的IP地址
	 * @param network 设备的网络类型
	 * @param operator 运营商
	 * @param uid 用户ID
	 * @return response
	 */
	public static String initRequest(Context context, final String publisher_id, final String app_id, final String app_name, final String device_id, 
			final String platform, final String os_version, final String model, final String device_size, final String ip, 
			final String network, final String operator, final String uid) {
			//string p:publisherId, string a:appId, string an:appName, string d:deviceId, string o:os, string ov:osVersion, 
			//string dm:model, string ds:displaySize, string ip:localIp, string nt:network, string op:operator 
		JSONObject params = new JSONObject();
		// With Android's JSONObject, a null value removes the key, so null arguments are left out
		// of the payload. Fields passed through encodeOrEmpty always stay present.
		try {
			params.put("p", publisher_id);
			params.put("a", app_id);
			params.put("an", app_name);
			params.put("d", encodeOrEmpty(device_id));
			params.put("o", platform);
			params.put("ov", os_version);
			params.put("dm", model);
			params.put("ds", device_size);
			params.put("ip", ip);
			params.put("nt", network);
			params.put("op", operator);
			params.put("u", encodeOrEmpty(uid));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
        // This blocks on the network. On Android's main thread the I/O is rejected and get
        // swallows the exception, so call it from a background thread.
        return HttpClient2.get(Encryptor.encrypt(params.toString()), "app/Init", context, false);
	}
	 
	/**
	 * 
	 * @param context Context
	 * @param publisher_id 开发者在广告平台申请的ID 
	 * @param version 桥接版本
	 * @param uid 用户ID
	 * @param app_id 开发者在应用管理中分配的应用ID 
	 * @param slot_id 广告位的ID
	 * @param slot_size 请求广告的尺寸
	 * @param slot_type 屏幕类型
	 * @param app_name 开发者的应用名称
	 * @param categorys 宿主应用的广告类别
	 * @param key_words 宿主应用关键字
	 * @param excluded_type 排除的广告类型
	 * @param excluded_categorys 排除的广告类别
	 * @param longitude 经度
	 * @param latitude 纬度
	 * @param mac MAC地址
	 * @param androidId androidId
	 * @param imei imei
	 * @return response
	 */
	public static String getAd(Context context, final String publisher_id, final int version, final String uid, final String app_id, final String slot_id, 
			final String slot_size, final String slot_type, final String app_name, final String categorys, final String key_words, 
			final String excluded_type, final String excluded_categorys, final String longitude, final String latitude,final String mac, final String androidId, final String imei) {
			
		JSONObject params = new JSONObject();
		try {
			// These short keys are sent exactly as written; renaming one changes the request the
			// server receives.
			params.put("p", publisher_id);
			// version is an int, so it is serialized as a JSON number, not a string.
			params.put("v", version);
			params.put("u", encodeOrEmpty(uid));
			params.put("a", app_id);
			params.put("s", slot_id);
			params.put("ss", slot_size);
			params.put("st", slot_type);
			params.put("an", app_name);
			params.put("ct", categorys);
			params.put("w", key_words);
			params.put("et", excluded_type);
			params.put("ec", excluded_categorys);
			params.put("lo", longitude);
			params.put("la", latitude);
			// Device identifiers are URL-encoded before the JSON is built. Missing ones are sent
			// as "" instead of being dropped.
			params.put("mc", encodeOrEmpty(mac));
			params.put("ai", encodeOrEmpty(androidId));
			params.put("im", encodeOrEmpty(imei));
		} catch (JSONException e) {
			e.printStackTrace();
		}
        return HttpClient2.get(Encryptor.encrypt(params.toString()), "app/getAd", context, false);
	}
	
	/**
	 * 
	 * @param version 桥接版本
	 * @param app_id 开发者在应用管理中分配的应用ID 
	 * @param publisher_id 开发者在广告平台申请的ID 
	 * @param slot_id 广告位的ID
	 * @param slot_size 请求广告的尺寸
	 * @param slot_type 尺寸类型
	 * @param app_name 开发者的应用名称
	 * @param impl_id 广告计划ID
	 * @param cost 广告CPM值
	 * @param uid 用户ID
	 * @param platform 操作系统类型
	 * @param os_version 操作系统版本
	 * @param model 设备型号
	 * @param device_size 设备分辨率
	 * @param ip 设备的IP地址
	 * @param network 设备的网络类型
	 * @param operator 运营商
	 * @return response
	 */
	public static String showLog(Activity context, final int version, final String app_id,final String publisher_id,final String slot_id,final String slot_size,final String slot_type,
			final String app_name,final String impl_id,final String cost, final String uid, final String platform, 
			final String os_version, final String model, final String device_size, final String ip, 
			final String network, final String operator) {
		
		JSONObject params = new JSONObject();
		try {
			params.put("v", version);
			params.put("a", app_id);
			params.put("p", publisher_id);
			params.put("s", slot_id);
			params.put("ss", slot_size);
			params.put("st", slot_type);
			params.put("an", app_name);
			params.put("ii", impl_id);
			params.put("c", cost);
			params.put("u", encodeOrEmpty(uid));
			params.put("o", platform);
			params.put("ov", os_version);
			params.put("dm", model);
			params.put("ds", device_size);
			params.put("ip", ip);
			params.put("nt", network);
			params.put("op", operator);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// The tracking ping runs first and synchronously. A failure there is caught, so the server
		// log request is still sent.
		HttpClient2.ping(Config.showLogUrl);
		
		return HttpClient2.get(Encryptor.encrypt(params.toString()), "app/showLog", context, false);
	}
	
	/**
	 * The payload is identical to showLog; only the ping URL and the endpoint differ.
	 */
	public static String clickLog(Activity context, final int version, final String app_id,final String publisher_id,final String slot_id,final String slot_size,final String slot_type,
			final String app_name,final String impl_id,final String cost, final String uid, final String platform, 
			final String os_version, final String model, final String device_size, final String ip, 
			final String network, final String operator) {
		
		JSONObject params = new JSONObject();
		try {
			params.put("v", version);
			params.put("a", app_id);
			params.put("p", publisher_id);
			params.put("s", slot_id);
			params.put("ss", slot_size);
			params.put("st", slot_type);
			params.put("an", app_name);
			params.put("ii", impl_id);
			params.put("c", cost);
			params.put("u", encodeOrEmpty(uid));
			params.put("o", platform);
			params.put("ov", os_version);
			params.put("dm", model);
			params.put("ds", device_size);
			params.put("ip", ip);
			params.put("nt", network);
			params.put("op", operator);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Skipped when clickLogUrl is null or empty.
		HttpClient2.ping(Config.clickLogUrl);
        return HttpClient2.get(Encryptor.encrypt(params.toString()), "app/clickLog", context, false);
	}
	
	/**
	 * Turns null and "" into "" so UrlCodec.encode never receives null or empty input.
	 */
	private static String encodeOrEmpty(String str){
		if(str == null || "".equals(str)){
			return "";
		}else{
			return UrlCodec.encode(str);
		}
	}
}
