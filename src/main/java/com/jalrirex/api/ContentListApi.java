/*
 * Builds the requests for column content: topic template data, paged article lists and a menu
 * tree. Each request goes through OkHttpUtils with the shared ApiConfig headers, and the parsed
 * result or error reaches the caller asynchronously through the supplied callback. The signed
 * calls put their fields into a JSONObject and replace it with the result of
 * ApiConfig.addSignature. They then append ApiConfig.getSignature of that object to the URL and
 * post the same object as the body. The static list calls skip signing and send a plain GET whose
 * path carries the column id and page.
 */
package com.jalrirex.api;

import com.jalrirex.model.ChildrenMenuList;
import com.jalrirex.model.ZhuanTiInfo;
import com.jalrirex.model.response.ConListData;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.common.ApiConfig;
import com.evnoto.util.ObjTool;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 栏目内容列表接口
 * 
 * 专题.菜单.文章列表
 */
public class ContentListApi {

	private ContentListApi() {
	}

	public static ContentListApi instance;

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static ContentListApi getInstance() {
		if (instance == null) {
			instance = new ContentListApi();
		}
		return instance;
	}

	/**
	 * 获取专题模板要素
	 * 
	 * @param _ck
	 *            专题令牌
	 * @param _nk
	 *            新闻令牌
	 * @param _ck_c_num
	 *            加密参数
	 * @param _ck_c_key
	 *            加密参数
	 * @param callback
	 */
	public void getZhuanTiInfo(JsonObjectCallback<SingleResult<ZhuanTiInfo>> callback, String catid, String _ck,
			String _nk, String _ck_c_num, String _ck_c_key) {
		String url = "";
		JSONObject objParams = new JSONObject();
		try {
			objParams.put("catid", catid);
			objParams.put("_ck", _ck);
			objParams.put("_nk", _nk);
			objParams.put("_ck_c_num", _ck_c_num);
			objParams.put("_ck_c_key", _ck_c_key);
			// Signing runs after all five fields are put, and its result replaces objParams, so
			// the URL signature and the posted body both come from the signed object.
			objParams = ApiConfig.addSignature(objParams);
			// The signature string is joined here with '&', whereas getChildrenMenu joins its
			// signature with '?'.
			url = ApiConfig.mobApiHost + ApiConfig.categoryIndexPath + "&" + ApiConfig.getSignature(objParams);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The call returns at once; the result or failure arrives only through callback.
		OkHttpUtils.postString()
				.url(url)
				.headers(ApiConfig.getHeaders())
				.content(objParams.toString())
				.build()
				.execute(callback);
	}

	/**
	 * 栏目内容列表接口 (catid
	 * 					,pagesize , page, order, _lk)
	 * @param callback
	 * @param catid 栏目id
	 * @param pagesize 每页条数
	 * @param page 页码
	 * @param order 排序规则
	 * @param _lk 令牌
	 */
	public void getConList(JsonObjectCallback<SingleResult<ConListData>> callback, String catid, int pagesize, int page,
			String order, String _lk) {
		String url = "";
		JSONObject objParams = new JSONObject();
		try {
			objParams.put("catid", catid);
			// pagesize and page go into the body as JSON numbers, not strings.
			objParams.put("pagesize", pagesize);
			objParams.put("page", page);
			objParams.put("order", order);
			objParams.put("_lk", _lk);

			objParams = ApiConfig.addSignature(objParams);
			// The column id and page are also written into the path: catid "12" and page 3 give
			// .../12/3.html?_version=v2, before ApiConfig.appendQueryMark is applied and the
			// signature string is added.
			url = ApiConfig
					.appendQueryMark(ApiConfig.mobApiHost + ApiConfig.contentListPath + "/" + catid + "/" + page + ".html?_version=v2")
					+ ApiConfig.getSignature(objParams);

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
	 * 静态栏目列表接口，只用到 catid 和 page
	 * @param callback
	 * @param catid
	 * @param pagesize
	 * @param page
	 * @param order
	 * @param _lk
	 */
	public void getConListStatic(JsonObjectCallback<SingleResult<ConListData>> callback, String catid, int pagesize, int page,
							 String order, String _lk, String _nk) {
		String url = "";
		try {
			// Only catid and page reach the server; pagesize, order, _lk and _nk are accepted but
			// not sent. For example, catid "5" and page 1 request mobApiHost + contentListPath +
			// "/5/1.html".
			url = ApiConfig.mobApiHost + ApiConfig.contentListPath + "/" + catid + "/" + page + ".html";
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A GET with no body and no signature, unlike getConList.
		OkHttpUtils.get()
				.url(url)
				.headers(ApiConfig.getHeaders())
				.build()
				.execute(callback);
	}

	/**
	 * 静态栏目列表接口，按 switchType 选择主机
	 * @param callback
	 * @param catid 栏目id
	 * @param pagesize 每页条数
	 * @param page 页码
	 * @param order 排序规则
	 * @param _lk 令牌
	 * @param _nk
	 * @param switchType 栏目类型
	 */
	public void getConListBySwitch(JsonObjectCallback<SingleResult<ConListData>> callback, String catid, int pagesize, int page,
							 String order, String _lk, String _nk, String switchType) {
		String url = "";
		try {
			// Only the exact value "official_account_cat_small" routes to tyManageHost; null,
			// empty or any other switchType uses mobApiHost, with the same path shape on both
			// hosts.
			if(ObjTool.isNotNull(switchType) && "official_account_cat_small".equals(switchType)){
				url = ApiConfig.tyManageHost + ApiConfig.contentListPath + "/" + catid + "/" + page + ".html";
			}else{
				url = ApiConfig.mobApiHost + ApiConfig.contentListPath + "/" + catid + "/" + page + ".html";
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		OkHttpUtils.get()
				.url(url)
				.headers(ApiConfig.getHeaders())
				.build()
				.execute(callback);
	}

	/**
	 * 获取菜单栏内菜单
	 * 
	 * 栏目数据
	 * 
	 * @param callback
	 */
	public void getChildrenMenu(JsonObjectCallback<SingleResult<ChildrenMenuList>> callback, String menu_id) {
		String url = "";

		JSONObject objParams = new JSONObject();
		try {
			objParams.put("menu_id", menu_id);

			objParams = ApiConfig.addSignature(objParams);
			// This request targets whNewsSysHost rather than mobApiHost, and its body holds only
			// menu_id plus whatever signing adds.
			url = ApiConfig.whNewsSysHost + ApiConfig.menuTreePath + "?" + ApiConfig.getSignature(objParams);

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
