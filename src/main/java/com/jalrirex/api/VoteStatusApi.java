/*
 * Posts a signed vote check to listClickPath and delivers the String result to the callback. The
 * request body is built from positional arguments: catid, id and auth, in that order.
 */
package com.jalrirex.api;

import com.jalrirex.common.ApiConfig;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.util.JsonObjectCallback;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class VoteStatusApi {
	public static VoteStatusApi instance;
	
	private VoteStatusApi() {}
	
	public static VoteStatusApi getInstance() {
		if(instance == null) {
			instance = new VoteStatusApi();
		}
		return instance;
	}
	
	/**
	 * @param params catid, id, auth
	 */
	public void checkVote(JsonObjectCallback<SingleResult<String>> callback, Object... params) {
		String url = "";
		JSONObject objParams = new JSONObject();
		try {
			// params needs at least three elements; fewer throws ArrayIndexOutOfBoundsException,
			// which the JSONException handler does not catch.
			objParams.put("catid",params[0]);
			objParams.put("id",params[1]);
			objParams.put("auth",params[2]);
			objParams = ApiConfig.addSignature(objParams);
			url = ApiConfig.mobApiHost + ApiConfig.listClickPath;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
	}
	
}
