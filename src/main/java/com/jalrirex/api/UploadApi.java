/*
 * Sends multipart uploads for voice, avatar, web image and uploadVestAvatar. Each builds a file
 * part plus form fields, hands them to OkHttpUtils.post() and delivers the response to the
 * caller's callback. Every method sends a client field, and auth comes either from the caller or
 * from UserSession. Each method picks its own host and header set. uploadVestAvatar also adds a
 * timestamp shifted by ServerTimeCache.getTimeDiff() and an MD5 value derived from it.
 */
package com.jalrirex.api;

import com.jalrirex.app.CustomApplication;
import com.jalrirex.model.UploadWebImgBean;
import com.jalrirex.model.VestAvatar;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.protollib.util.ObjTool;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.common.ApiConfig;
import com.jalrirex.common.AppConstants;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.util.prefs.ServerTimeCache;
import com.evnoto.security.MD5Tool;
import com.evnoto.util.PhoneUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.util.HashMap;

/**
 * 上传接口
 */
public class UploadApi {
	private UploadApi() {
	}

	public static UploadApi instance;
	public static UploadApi getInstance() {
		if(instance==null) {
			instance = new UploadApi();
		}
		return instance;
	}
	/**
	 * 上传语音
	 * 
	 */
	public void uploadVoice(String auth, String filePath, String fileName, JsonObjectCallback<String> callback) {
		// 构造参数
		HashMap<String, String> objParams = new HashMap<String, String>();
		// auth is added only when ObjTool.isNotNull accepts it, so an upload without a token sends
		// just client.
		if(ObjTool.isNotNull(auth)) {
			objParams.put("auth", auth);
		}
		objParams.put("client","app");
		// Headers are built from scratch here instead of from ApiConfig.getHeaders(), and they
		// include the device id under tvsysid.
		HashMap<String, String> headers=new HashMap<>();
		headers.put("Content-Type", "audio/*");
		headers.put("User-Agent", "Mozilla/5.0 (Windows NT 5.1; zh-CN) AppleWebKit/533.33 (KHTML, like Gecko) Chrome/30.0.1599.101 Safari/533.33");
		headers.put("Accept","video/mp4, video/3gpp, video/3gpp2, audio/mp4, audio/aac,audio/*, */*");
		headers.put("tvsysid",PhoneUtil.getDeviceId(CustomApplication.appContext));
		// The file opened below is filePath + fileName with no separator added, so filePath must
		// end with one; "/sdcard/rec/" and "a.amr" give /sdcard/rec/a.amr.
		String url= ApiConfig.funHost+ApiConfig.voiceRecognizePath;
		
		// 发送请求
		OkHttpUtils.post()
		                 .url(url)
						 .addFile("voice",fileName,new File(filePath + fileName))
		                 .headers(headers)
		                 .params(objParams)
		                 .build()
		                 .execute(callback);
	}
	
	
	/**
	 * 上传头像
	 * 
	 */
	public void uploadAvatar(String filePath,String fileName,String app,JsonObjectCallback<SingleResult<String>> callback){
		//手机客户端上传头像接口，多媒体上传到用户中心。
		// 构造参数
		HashMap<String, String> objParams = new HashMap<String, String>();
		// The token is taken from UserSession at call time, and client is the caller-supplied app
		// value rather than a fixed string.
		objParams.put("auth", UserSession.getAuthToken());
		objParams.put("client", app);

		// Posts to the user-center host; as in uploadVoice, the file is filePath and fileName
		// concatenated.
		String url=ApiConfig.userCenterHost+ApiConfig.avatarUploadPath;

		// 发送请求
		OkHttpUtils.post()
		                .url(url)
		                .addFile("avatar",fileName,new File(filePath+fileName))
						.headers(ApiConfig.getHeaders())
		                .params(objParams)
		                .build()
		                .execute(callback);
	}


	/**
	 * 上传图片
	 * 
	 * @param userAgent 浏览器标识
	 * @param params 上传地址参数
	 * @param filePath 文件路径
	 * @param fileName 文件名
	 * @param callback
	 */
	public void uploadWebImage(String userAgent,String params, String filePath,String fileName, JsonObjectCallback<SingleResult<UploadWebImgBean>> callback){
		// 构造参数
		HashMap<String, String> objParams = new HashMap<String, String>();
		
		String auth = UserSession.getAuthToken();
		// auth is sent only when a session token is present.
		if(ObjTool.isNotNull(auth)) {
			objParams.put("auth", auth);
		}
		objParams.put("client","app");
		
		
		// params is appended to uploadPicUrl unchanged, so the caller must supply any query text
		// with its own separators.
		String url= ApiConfig.uploadPicUrl +params;
		HashMap<String, String> headers= new HashMap<String, String>();
		// Starts from a copy of the shared headers; the two puts below then override Content-Type
		// and User-Agent, and the agent is the caller's string followed by
		// AppConstants.USER_AGENT.
		headers.putAll(ApiConfig.getHeaders());
		headers.put("Content-Type", "image/*");
		headers.put("User-Agent", userAgent + AppConstants.USER_AGENT);
		// Unlike the other uploads, the file here is new File(filePath) alone; fileName only names
		// the multipart part.
		OkHttpUtils.post()
		                .url(url)
	        			.addFile("userfile",fileName,new File(filePath))
		                .headers(headers)
		                .params(objParams)
		                .build()
		                .execute(callback);
	}


	/**
	 * 上传马甲头像
	 *
	 */
	public void uploadVestAvatar(String filePath,String fileName,JsonObjectCallback<SingleResult<VestAvatar>> callback){
		//手机客户端上传头像接口，多媒体上传到用户中心。
		// 构造参数
		HashMap<String, String> objParams = new HashMap<String, String>();
		objParams.put("auth", UserSession.getAuthToken());
		objParams.put("client", "app");

		// The timestamp is local seconds plus ServerTimeCache.getTimeDiff(). With a local clock of
		// 1000 s and a diff of 5, t is "1005" and v is the MD5 of "1005" followed by
		// AppConstants.KEY_NAME. Both fields must therefore come from the same t1.
		long t1 = System.currentTimeMillis() / 1000 + ServerTimeCache.getTimeDiff();
		objParams.put("t", t1 + "");
		objParams.put("v", MD5Tool.md5(t1 + AppConstants.KEY_NAME));

		String url=ApiConfig.userCenterHost+ApiConfig.fakeAvatarPath;

		// 发送请求
		OkHttpUtils.post()
				.url(url)
				.addFile("avatar",fileName,new File(filePath+fileName))
				.headers(ApiConfig.getHeaders())
				.params(objParams)
				.build()
				.execute(callback);
	}

}
