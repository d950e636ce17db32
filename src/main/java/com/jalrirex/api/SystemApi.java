/*
 * Issues the app-wide requests: system config, block list and block detail, temp-and-limit data,
 * an ad banner, and two app-store queries for the update check and app details. The whNewsSysHost
 * calls share one pattern. Each puts the auth token or an id into a JSONObject and signs it
 * through ApiConfig.addSignature. It then appends ApiConfig.getSignature to the URL and posts the
 * signed object with ApiConfig.getHeaders. The app-store calls instead send a GET whose X-*
 * headers are built from the package name and version name, which the static helpers read from the
 * Context; results reach the caller only through the supplied callback.
 */
package com.jalrirex.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.jalrirex.model.AppDetailEntity;
import com.jalrirex.model.AppUpdateInfor;
import com.jalrirex.model.Block;
import com.jalrirex.model.BlockDetailList;
import com.jalrirex.model.SystemInfo;
import com.jalrirex.model.TempAndLimit;
import com.jalrirex.model.template.ListResult;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.common.ApiConfig;
import com.jalrirex.util.user.UserSession;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统共用接口
 */
public class SystemApi {
	private SystemApi() {
	}

	public static SystemApi instance;
	/**
	 * Lazily creates the instance on first use and returns the same object afterwards.
	 */
	public static SystemApi getInstance() {
		if(instance==null) {
			instance = new SystemApi();
		}
		return instance;
	}
	
	
	
	public void getSystemInfo(JsonObjectCallback<SingleResult<SystemInfo>> callback){
		String url = "";
		JSONObject objParams = new JSONObject();
		try {
			// The token is read from UserSession at call time; if it is null, JSONObject.put
			// removes the key instead of storing it, so the body carries no auth field.
			objParams.put("auth", UserSession.getAuthToken());
			objParams = ApiConfig.addSignature(objParams);
			url = ApiConfig.whNewsSysHost + ApiConfig.configPath + "?" + ApiConfig.getSignature(objParams);
		} catch (JSONException e) {
		    e.printStackTrace();
		}
		OkHttpUtils.postString()
				.url(url)
				.headers(ApiConfig.getHeaders())
				.content(objParams.toString())
				.build()
				.execute(callback);
	}
	
	/**
	 * 获取栏目列表
	 * 
	 * @param callback
	 */
	public void getBlocks(JsonObjectCallback<ListResult<Block>> callback){
		String url="";
		JSONObject objParams=new JSONObject();
		try {
		   objParams.put("auth", UserSession.getAuthToken());
		   objParams=ApiConfig.addSignature(objParams);
		   // Posts to servicePath on whNewsSysHost; the body holds only the signed auth token.
		   url=ApiConfig.whNewsSysHost+ApiConfig.servicePath+"?"+ApiConfig.getSignature(objParams);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		OkHttpUtils.postString()
		          .url(url)
		          .headers(ApiConfig.getHeaders())
		          .content(objParams.toString())
		          .build()
		          .execute(callback);
	}
	
	public void getTempAndLimit(JsonObjectCallback<SingleResult<TempAndLimit>> callback){
		String url="";
		JSONObject objParams=new JSONObject();
		try {
			objParams.put("auth", UserSession.getAuthToken());
			objParams=ApiConfig.addSignature(objParams);
			// Same request shape as getBlocks; only tqXhPath and the result type differ.
			url=ApiConfig.whNewsSysHost+ApiConfig.tqXhPath+"?"+ApiConfig.getSignature(objParams);
		} catch (JSONException e) {
		    e.printStackTrace();
		}
		OkHttpUtils.postString()
				.url(url)
				.headers(ApiConfig.getHeaders())
		        .content(objParams.toString())
		        .build()
		        .execute(callback);
	}
	
	/**
	 * 加载广告条
	 * @param callback
	 */
	public void fetchSpaceInfo(JsonObjectCallback<SingleResult<String>> callback){
	    // The request is sent only when host plus posterNewPath starts with "http". Otherwise the
	    // method returns without touching callback, so the caller receives neither a result nor an
	    // error.
	    if ((ApiConfig.mobApiHost + ApiConfig.posterNewPath).startsWith("http") || (ApiConfig.mobApiHost + ApiConfig.posterNewPath).startsWith("https")) {
	        // The ad space id is a fixed value, sent together with client "app".
	        String SPACE_ID = "34";
	        String url="";
	        JSONObject objParams=new JSONObject();
	        try {
	            objParams.put("spaceid", SPACE_ID);
	            objParams.put("client", "app");
	            objParams=ApiConfig.addSignature(objParams);
	            // As in getZhuanTiInfo, the signature is joined with '&' rather than '?'.
	            url=ApiConfig.mobApiHost+ApiConfig.posterNewPath+"&"+ApiConfig.getSignature(objParams);
	        } catch (JSONException e) {
	            e.printStackTrace();
	        }
	        OkHttpUtils.postString()
					.url(url)
					.headers(ApiConfig.getHeaders())
	                .content(objParams.toString())
	                .build()
	                .execute(callback);
	    }

	}

	/**
	 * 检查是否有新版本
	 *
	 * @param callback
	 */
	public void checkAppUpdate(Context context, JsonObjectCallback<SingleResult<AppUpdateInfor>> callback) {
		try {
			String url = ApiConfig.appStoreHost + ApiConfig.checkUpdatePath;

			// App-store calls send only these four headers, not ApiConfig.getHeaders(). X-Package
			// and X-Version can be null when the helpers below fail.
			Map<String, String> paramsMapHeader = new HashMap<String, String>();
			paramsMapHeader.put("X-Package", getPackageName(context));
			paramsMapHeader.put("X-OS", "Android");
			paramsMapHeader.put("X-Version", getVersionName(context));
			paramsMapHeader.put("X-Environment", "production");

			OkHttpUtils.get()
						.url(url)
						.headers(paramsMapHeader)
						.build()
						.execute(callback);
		}catch (Exception e) {
			e.printStackTrace();
			// Any exception thrown while building or dispatching the request is passed to
			// callback.onError with a null call, so the caller still gets a failure signal.
			callback.onError(null, e);;
		}
	}

	/**
	 * Reads versionName from this app's own PackageInfo with flags 0, returning null if the
	 * package manager cannot find the package.
	 */
	public static String getVersionName(Context context) {
		String versionName = null;
		// 获取packagemanager的实例
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			versionName = packInfo.versionName;
		}catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
	/**
	 * Returns the Context's package name, or null if the call throws; a null context raises a
	 * NullPointerException, which is caught here and yields null.
	 */
	public static String getPackageName(Context context) {
		String pkgname = null;
		try {
			pkgname = context.getPackageName();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return pkgname;
	}

	/**
	 * 获取栏目详情
	 *
	 * @param callback
	 */
	public void getBlockDetail(String menu_id, JsonObjectCallback<SingleResult<BlockDetailList>> callback){
		String url="";
		JSONObject objParams=new JSONObject();
		try {
			// The menu_id argument is sent under the key block_id.
			objParams.put("block_id", menu_id);
			objParams=ApiConfig.addSignature(objParams);
			url=ApiConfig.whNewsSysHost+ApiConfig.blockDetailPath+"?"+ApiConfig.getSignature(objParams);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		OkHttpUtils.postString()
				.url(url)
				.headers(ApiConfig.getHeaders())
				.content(objParams.toString())
				.build()
				.execute(callback);
	}

	/**
	 * 获取应用详情
	 *
	 * @param callback
	 */
	public void getAppDetail(Context context, JsonObjectCallback<SingleResult<AppDetailEntity>> callback){
		try {
			// Same header set and error handling as checkAppUpdate, but sent to detailPath.
			String url = ApiConfig.appStoreHost + ApiConfig.detailPath;

			Map<String, String> paramsMapHeader = new HashMap<String, String>();
			paramsMapHeader.put("X-Package", getPackageName(context));
			paramsMapHeader.put("X-OS", "Android");
			paramsMapHeader.put("X-Version", getVersionName(context));
			paramsMapHeader.put("X-Environment", "production");

			OkHttpUtils.get()
					.url(url)
					.headers(paramsMapHeader)
					.build()
					.execute(callback);
		}catch (Exception e) {
			e.printStackTrace();
			callback.onError(null, e);;
		}
	}
}
