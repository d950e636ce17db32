/*
 * Wraps the endpoints under baseUrl: binding, unbinding and checking a user, fetching that user's
 * messages, the user's own and per-game rankings, and a config call that returns SportAdBean.
 * Every method follows the same sequence: fill a JSONObject and replace it with the result of
 * ApiConfig.addSignature. It then appends ApiConfig.getSignature of that object after '?' on
 * baseUrl plus a fixed path. Finally it posts the signed object with ApiConfig.getHeaders.
 * Responses arrive asynchronously through the callback typed for each endpoint.
 */
package com.jalrirex.api;

import com.jalrirex.model.sport.BindBean;
import com.jalrirex.model.sport.MyLeaderboardBean;
import com.jalrirex.model.sport.ScoreRankingBean;
import com.jalrirex.model.sport.SportAdBean;
import com.jalrirex.model.sport.SportMsgEntity;
import com.jalrirex.model.template.ListResult;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.CryptoUtil;
import com.jalrirex.common.ApiConfig;
import com.jalrirex.app.CustomApplication;
import com.jalrirex.app.R;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WeijianApi {
	private WeijianApi() {
	}

	public static WeijianApi instance;
	/**
	 * Creates the instance on the first call and returns that same object afterwards.
	 */
	public static WeijianApi getInstance() {
		if(instance==null) {
			instance = new WeijianApi();
		}
		return instance;
	}

	// the health service is a host of its own, on the api_host setting like the others
	private static final String baseUrl = CustomApplication.appContext.getString(R.string.api_host) + "/weijian/api";
	
	/**
	 * 绑定微健康用户
	 * 
	 * @param userid
	 * @param username
	 * @param cudid
	 * @param mstr
	 * @param callback
	 */
	public void bindUser(String userid, String username, String cudid, String mstr, JsonObjectCallback<SingleResult<BindBean>> callback) {
		String url = "";
		
		JSONObject objParams = new JSONObject();
		
		try {
			objParams.put("userid", userid);
			objParams.put("username", username);
			// The cudid value is not sent raw: CryptoUtil.encrypt receives cudid with userid
			// appended, so cudid "abc" and userid "7" encrypt "abc7".
			objParams.put("cudid", CryptoUtil.encrypt(cudid+userid));
			objParams.put("mstr", mstr);
			
			// Signing comes after all four fields are put, so the signed body includes the
			// encrypted value.
			objParams = ApiConfig.addSignature(objParams);
			url = baseUrl + "/user/bind?" + ApiConfig.getSignature(objParams);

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
	 * 解绑微健康用户
	 * 
	 * @param userid
	 * @param callback
	 */
	public void unbindUser(String userid, JsonObjectCallback<SingleResult<BindBean>> callback) {
		String url = "";
		
		JSONObject objParams = new JSONObject();
		
		try {
			objParams.put("userid", userid);
			objParams = ApiConfig.addSignature(objParams);
			// Same request shape as bindUser, with userid as the only field.
			url = baseUrl + "/user/unbind?" + ApiConfig.getSignature(objParams);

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
	 * 检测微健康用户绑定情况
	 * 
	 * @param userid
	 * @param callback
	 */
	public void checkBind(String userid, JsonObjectCallback<SingleResult<BindBean>> callback) {
		String url = "";
		
		JSONObject objParams = new JSONObject();
		
		try {
			objParams.put("userid", userid);
			
			objParams = ApiConfig.addSignature(objParams);
			// Sends the same body as unbindUser; only the /user/ifbind path differs.
			url = baseUrl + "/user/ifbind?" + ApiConfig.getSignature(objParams);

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
	 * 获取微健康用户消息
	 * 
	 * @param userid 用户id
	 * @param start 起始值
	 * @param limit 查看条数
	 * @param callback
	 */
	public void getUserMessages(String userid, int start, int limit, JsonObjectCallback<ListResult<SportMsgEntity>> callback) {
		String url = "";
		
		JSONObject objParams = new JSONObject();
		
		try {
			objParams.put("userid", userid);
			// start and limit are sent as JSON numbers.
			objParams.put("start", start);
			objParams.put("limit", limit);
			
			objParams = ApiConfig.addSignature(objParams);
			url = baseUrl + "/user/message?" + ApiConfig.getSignature(objParams);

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
	 * 获取自己的积分排行
	 * 
	 * @param userid
	 * @param start 起始值
	 * @param limit 查看条数
	 * @param callback
	 */
	public void getMyRank(String userid, int start, int limit, JsonObjectCallback<SingleResult<MyLeaderboardBean>> callback) {
		String url = "";
		
		JSONObject objParams = new JSONObject();
		
		try {
			objParams.put("userid", userid);
			objParams.put("start", start);
			objParams.put("limit", limit);
			
			objParams = ApiConfig.addSignature(objParams);
			// Sends the same userid, start and limit fields as getUserMessages, but to
			// /game/myrank.
			url = baseUrl + "/game/myrank?" + ApiConfig.getSignature(objParams);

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
	 * 获取积分排行
	 * 
	 * @param userid
	 * @param gameid 游戏id
	 * @param start 起始值
	 * @param limit 查看条数 
	 * @param callback
	 */
	public void getRank(String userid, String gameid, String start, String limit, JsonObjectCallback<SingleResult<ScoreRankingBean>> callback) {
		String url = "";
		
		JSONObject objParams = new JSONObject();
		
		try {
			objParams.put("userid", userid);
			objParams.put("gameid", gameid);
			// start and limit are Strings here, so they reach the server as JSON strings, unlike
			// the numeric values in getMyRank.
			objParams.put("start", start);
			objParams.put("limit", limit);
			
			objParams = ApiConfig.addSignature(objParams);
			url = baseUrl + "/game/rank?" + ApiConfig.getSignature(objParams);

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
	 * 获取广告条
	 * 
	 * @param callback
	 */
	public void getSysConfig(JsonObjectCallback<SingleResult<SportAdBean>> callback) {
		String url = "";
		
		JSONObject objParams = new JSONObject();
		
		try {
			// No fields are put before signing, so the body is whatever addSignature adds to an
			// empty object.
			objParams = ApiConfig.addSignature(objParams);
			url = baseUrl + "/sys/config?" + ApiConfig.getSignature(objParams);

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
