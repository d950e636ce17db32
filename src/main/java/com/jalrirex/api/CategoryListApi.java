/*
 * Builds signed category-listing requests and posts them through OkHttpUtils, handing the parsed
 * reply to the caller's JsonObjectCallback. Each method fills a JSONObject, passes it through
 * ApiConfig.addSignature, and posts the signed object's string form with ApiConfig.getHeaders().
 * The two methods differ in URL shape and in whether act_status is sent.
 */
package com.jalrirex.api;

import com.jalrirex.common.ApiConfig;
import com.jalrirex.model.response.ConListData;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.util.JsonObjectCallback;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lazy singleton: the private constructor leaves getInstance as the only way to obtain an
 * instance.
 */
public class CategoryListApi {
	public static CategoryListApi instance;
	
	private CategoryListApi() {}
	
	public static CategoryListApi getInstance() {
		// The instance is created on the first call and the same one is returned on every later
		// call.
		if(instance == null) {
			instance = new CategoryListApi();
		}
		return instance;
	}
	
	/**
	 * 加载栏目列表
	 */
	public void loadCategoryList(JsonObjectCallback<SingleResult<ConListData>> callback, String catid, int pagesize, int page,String order,String _lk) {
		// The url is assigned inside the try, so a caught JSONException leaves it as this empty
		// string when the request below is built.
		String url = "";
		JSONObject objParams = new JSONObject();
		try {
			objParams.put("catid",catid);
			objParams.put("pagesize",pagesize);
			objParams.put("page",page);
			objParams.put("order",order);
			objParams.put("_lk",_lk);
			// The object returned by addSignature, not the one filled above, is what gets posted.
			objParams = ApiConfig.addSignature(objParams);
			// For catid "5" and page 2 this gives mobApiHost + categoryPagePath +
			// "/5/2.html?_version=v2".
			url = ApiConfig.mobApiHost + ApiConfig.categoryPagePath + "/"+catid+"/" + page + ".html?_version=v2";
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
	}



	/**
	 * 加载栏目列表(根据act_status)
	 */
	public void loadCategoryListByStatus(JsonObjectCallback<SingleResult<ConListData>> callback, String catid, String actStatus, int pagesize, int page, String order, String _lk) {
		String url = "";
		JSONObject objParams = new JSONObject();
		try {
			objParams.put("catid",catid);
			objParams.put("act_status",actStatus);
			objParams.put("pagesize",pagesize);
			objParams.put("page",page);
			objParams.put("order",order);
			objParams.put("_lk",_lk);
			objParams = ApiConfig.addSignature(objParams);
			// The text from ApiConfig.getSignature is appended after "&" as further query
			// parameters, while the same signed object also goes in the body.
			url = ApiConfig.mobApiHost + "/mob.php?m=mobile&c=index&a=lists&_version=v2&" + ApiConfig.getSignature(objParams);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
	}
}
