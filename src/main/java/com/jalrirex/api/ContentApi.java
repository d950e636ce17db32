/*
 * Issues the app's content requests against the configured hosts and delivers each parsed reply to
 * the caller's JsonObjectCallback. Simple page fetches are GET requests whose path encodes ids and
 * page numbers. Most other calls build a JSONObject, sign it with ApiConfig.addSignature, and post
 * its string form. Some of those posts also append ApiConfig.getSignature output to the URL. Every
 * request carries ApiConfig.getHeaders(). The singleton holds no per-request state, so calls are
 * independent of one another and may run in any order.
 */
package com.jalrirex.api;

import com.jalrirex.common.ApiConfig;
import com.jalrirex.model.Block;
import com.jalrirex.model.ContentListResult;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.FavAddResult;
import com.jalrirex.model.LiveItemStruct;
import com.jalrirex.model.WebInfo;
import com.jalrirex.model.response.ActivityLiveResponse;
import com.jalrirex.model.response.CDTV5VideoPageListResponse;
import com.jalrirex.model.response.Cdtv5PageGatherResponse;
import com.jalrirex.model.response.ColumnListData;
import com.jalrirex.model.response.ConListData;
import com.jalrirex.model.response.HomePageGatherResponse;
import com.jalrirex.model.response.VideoPageListResponse;
import com.jalrirex.model.template.ListResult;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.util.JsonObjectCallback;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lazy singleton: getInstance builds the instance on first use and returns that same instance
 * afterwards.
 */
public class ContentApi {
	public static ContentApi instance;
	
	private ContentApi() {}
	
	public static ContentApi getInstance() {
		if(instance == null) {
			instance = new ContentApi();
		}
		return instance;
	}
	
	public void loadCategoryPage(String catid, int page,JsonObjectCallback<SingleResult<ConListData>> callback) {
		// A plain GET with no body; for catid "7" and page 1 the path ends in "/7/1.html".
		String url = ApiConfig.mobApiHost + ApiConfig.categoryPagePath + "/"+catid+"/"+page+".html";
		OkHttpUtils.get()
		.url(url)
		.headers(ApiConfig.getHeaders())
		.build()
		.execute(callback);
	}
	
	public void loadCategoryPageList(String catid, int pagesize, int page, JsonObjectCallback<SingleResult<ConListData>> callback) {
		JSONObject objParams = new JSONObject();
		try {
			objParams.put("catid", catid);
			objParams.put("pagesize",pagesize);
			objParams.put("page", page);
			// Signing must follow the last put so that every parameter is covered by the
			// signature.
			objParams = ApiConfig.addSignature(objParams);
			
			String url = ApiConfig.mobApiHost + ApiConfig.categoryListsPath;
			
			// Here the request is sent inside the try, so a JSONException skips the request and
			// the callback is never called, unlike methods that send after the try.
			OkHttpUtils.postString().url(url)
			.headers(ApiConfig.getHeaders())
			.content(objParams.toString())
			.build()
			.execute(callback);
		} catch(JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读取页面列表
	 */
	public void loadPageList(int page, String pagesize, JsonObjectCallback<SingleResult<ConListData>> callback) {
		JSONObject objParams = new JSONObject();
		try {
			objParams.put("page", page);
			// pagesize is sent as a String here, while other list calls put an int.
			objParams.put("pagesize",pagesize);
			objParams = ApiConfig.addSignature(objParams);
			
			String url = ApiConfig.mobApiHost + ApiConfig.todayPath;
			 
			OkHttpUtils.postString().url(url)
			.headers(ApiConfig.getHeaders())
			.content(objParams.toString())
			.build()
			.execute(callback);
		} catch(JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void loadMenus(JsonObjectCallback<ListResult<Block.MenusEntity>> callback) {
		JSONObject objParams = new JSONObject();
		try {
			// No parameters are added, so only the fields that addSignature itself contributes are
			// posted.
			objParams = ApiConfig.addSignature(objParams);
			
			// This request uses whNewsSysHost rather than mobApiHost.
			String url = ApiConfig.whNewsSysHost + ApiConfig.indexIconPath;
			 
			OkHttpUtils.postString().url(url)
			.headers(ApiConfig.getHeaders())
			.content(objParams.toString())
			.build()
			.execute(callback);
		} catch(JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 加载首页分类栏目聚合接口
	 */
	public void loadHomePage(int page, final JsonObjectCallback<SingleResult<HomePageGatherResponse>> callback) {
		// The page number goes into the path, for example page 3 gives feedPath + "/p/3".
		String mUrl = ApiConfig.mobApiHost + ApiConfig.feedPath + "/p/" + page;
		try {
			// Only exceptions thrown synchronously while the request is built or dispatched reach
			// this handler; server results and errors go to the callback.
			OkHttpUtils.get().url(mUrl).headers(ApiConfig.getHeaders()).build().execute(callback);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 加载内容
	public void loadContent(String url,String catid,String id, final JsonObjectCallback<SingleResult<ContentStruct>> callback) {
		// For catid "3" and id "42" the path is showPath + "/3-42.html"; the char '/' concatenates
		// as text because the left side is already a String.
		String mUrl = ApiConfig.mobApiHost +  ApiConfig.showPath + '/' + catid +"-"+id + ".html";
		try {
			OkHttpUtils.get()
			.url(mUrl)
			.headers(ApiConfig.getHeaders())
		    .build()
		    .execute(callback);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 加载内容，按切换类型选择主机
	public void loadContentBySwitch(String switchType, String url,String catid,String id, final JsonObjectCallback<SingleResult<ContentStruct>> callback) {
		String mUrl;
		// Only the exact string "official_account_new" selects tyManageHost; the comparison is
		// called on the literal, so a null switchType falls through to mobApiHost.
		if("official_account_new".equals(switchType)){
			mUrl = ApiConfig.tyManageHost +  ApiConfig.showPath + '/' + catid +"-"+id + ".html";
		}else{
			mUrl = ApiConfig.mobApiHost +  ApiConfig.showPath + '/' + catid +"-"+id + ".html";
		}
		try {
			OkHttpUtils.get()
					.url(mUrl)
					.headers(ApiConfig.getHeaders())
					.build()
					.execute(callback);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 请求兴趣
	public void loadRegistration(String uuid,String reget, final JsonObjectCallback<SingleResult<ConListData>> callback) {
		JSONObject objParams = new JSONObject();
		try {
			objParams.put("uuid", uuid);
			objParams.put("reget",reget);
			objParams = ApiConfig.addSignature(objParams);
			
			String url = ApiConfig.mobApiHost + ApiConfig.interestPath;
			 
			OkHttpUtils.postString().url(url)
			.headers(ApiConfig.getHeaders())
			.content(objParams.toString())
			.build()
			.execute(callback);
		} catch(JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 加载页面信息
	 * @param params catid
	 */
	public void loadWebInfo(JsonObjectCallback<SingleResult<WebInfo>> callback, Object... params) {
		String url = "";
		JSONObject objParams = new JSONObject();
		try {
			// params must hold at least one element; an empty array throws
			// ArrayIndexOutOfBoundsException, which the JSONException handler does not catch.
			objParams.put("catid",params[0]);
			objParams = ApiConfig.addSignature(objParams);
			String mk = ApiConfig.getSignature(objParams);
			// The signature text is joined to categoryShowPath with "&", so that path is expected
			// to already contain a query string.
			url = ApiConfig.mobApiHost + ApiConfig.categoryShowPath + "&" + mk;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
	}
	
	public void checkAuth(String auth, String id, final JsonObjectCallback<SingleResult<String>> callback) {
		String url = "";
		JSONObject objParams = new JSONObject();
		try {
			objParams.put("auth", auth);
			objParams.put("id", id);
			objParams = ApiConfig.addSignature(objParams);
			
			// Posts to favoriteListPath, carrying the signature both in the URL query and in the
			// JSON body.
			url = ApiConfig.mobApiHost + ApiConfig.favoriteListPath +"&" + ApiConfig.getSignature(objParams);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
	}

	public void checkAuthWithSource(String auth, String id,String source, final JsonObjectCallback<SingleResult<String>> callback) {
		String url = "";
		JSONObject objParams = new JSONObject();
		try {
			objParams.put("auth", auth);
			objParams.put("id", id);
			// Identical to checkAuth apart from this extra source field, which is signed along
			// with the rest.
			objParams.put("source", source);
			objParams = ApiConfig.addSignature(objParams);

			url = ApiConfig.mobApiHost + ApiConfig.favoriteListPath +"&" + ApiConfig.getSignature(objParams);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
	}
	public void addFavorite(String catid, String id, String auth, final JsonObjectCallback<SingleResult<FavAddResult>> callback) {
		String url = "";
		JSONObject objParams = new JSONObject();
		try {
			objParams.put("catid",catid);
			objParams.put("id",id);
			objParams.put("auth",auth);
			objParams = ApiConfig.addSignature(objParams);
			
			// The favourite is added on the server; the reply arrives in the callback as a
			// FavAddResult.
			url = ApiConfig.mobApiHost + ApiConfig.addFavoritePath + "&" + ApiConfig.getSignature(objParams);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
	}


	public void addFavoriteWithSource(String catid, String id, String auth,String source,final JsonObjectCallback<SingleResult<FavAddResult>> callback) {
		String url = "";
		JSONObject objParams = new JSONObject();
		try {
			objParams.put("catid",catid);
			objParams.put("id",id);
			objParams.put("auth",auth);
			objParams.put("source",source);
			objParams = ApiConfig.addSignature(objParams);

			url = ApiConfig.mobApiHost + ApiConfig.addFavoritePath + "&" + ApiConfig.getSignature(objParams);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
	}
	/**
	 * 加载栏目列表
	 */
	public void loadColumnList(String catid, String filed, final JsonObjectCallback<SingleResult<ColumnListData>> callback) {
		String url = "";
		JSONObject objParams = new JSONObject();
		try {
			objParams.put("catid",catid);
			// The filed argument is sent under the key "_ck", and "_nk" is always "*".
			objParams.put("_ck",filed);
			objParams.put("_nk","*");
			objParams = ApiConfig.addSignature(objParams);
			
			// The URL always targets page 1 of the category, whatever the body contains.
			url = ApiConfig.mobApiHost + ApiConfig.categoryPath + "/"+catid+"/1.html";
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
	}

	public void loadVideoPageList(JsonObjectCallback<SingleResult<VideoPageListResponse>> callback) {
		String url = "";
		JSONObject objParams = new JSONObject();
		try {
			// Only the signature fields are sent; the same signature text is appended to
			// "/video/elect" after "?".
			objParams = ApiConfig.addSignature(objParams);
			String mk = ApiConfig.getSignature(objParams);
			url = ApiConfig.mobApiHost + "/video/elect" + "?" + mk;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
	}

	public void checkAuthWithTime(String catid, String id,String auth, String nowtime, final JsonObjectCallback<SingleResult<String>> callback) {
		String url = "";
		JSONObject objParams = new JSONObject();
		try {
			objParams.put("catid",catid);
			objParams.put("id",id);
			objParams.put("auth", auth);
			objParams.put("nowtime", nowtime);
			objParams = ApiConfig.addSignature(objParams);

			// Unlike the other auth checks, this one posts to addBookmarkPath and also sends catid
			// and nowtime.
			url = ApiConfig.mobApiHost + ApiConfig.addBookmarkPath+"&" + ApiConfig.getSignature(objParams);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
	}
	public void loadContentList(String catid, String id, String _lk, JsonObjectCallback<SingleResult<ContentListResult>> callback) {
		String url = "";
		JSONObject objParams = new JSONObject();
		try {
			objParams.put("catid",catid);
			objParams.put("id", id);
			objParams.put("_lk", _lk);
			objParams = ApiConfig.addSignature(objParams);
			// Related content is fetched from relationPath with a plain URL; the signature travels
			// only in the body.
			url = ApiConfig.mobApiHost + ApiConfig.relationPath;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
	}
	public void loadContentListBySource(String source,String catid, String id, String _lk, JsonObjectCallback<SingleResult<ContentListResult>> callback) {
		String url = "";
		JSONObject objParams = new JSONObject();
		try {
			objParams.put("catid",catid);
			objParams.put("id", id);
			objParams.put("_lk", _lk);
			// Same request as loadContentList, with source added before signing.
			objParams.put("source",source);
			objParams = ApiConfig.addSignature(objParams);

			url = ApiConfig.mobApiHost + ApiConfig.relationPath;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
	}

	public void loadAreaList(String areaCode, int pageSize, int page, JsonObjectCallback<SingleResult<ConListData>> callback) {
		String url = "";
		JSONObject objParams = new JSONObject();
		try {
			objParams.put("area_code", areaCode);
			objParams.put("pagesize",pageSize);
			objParams.put("page", page);
			objParams = ApiConfig.addSignature(objParams);
			// Filters by area_code and posts to mobileRelationPath, paging with pagesize and page.
			url = ApiConfig.mobApiHost + ApiConfig.mobileRelationPath;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
	}
	/**
	 * 搜索
	 */
	public void searchContent(String q, String s_order, int page,int pagesize,String _sk, JsonObjectCallback<SingleResult<ContentListResult>> callback) {
		String url = "";
		JSONObject objParams = new JSONObject();
		try {
			objParams.put("q", q);
			objParams.put("s_order", s_order);
			objParams.put("page", page);
			objParams.put("pagesize", pagesize);
			objParams.put("_sk", _sk);
			// The search terms and paging are signed together, so every field above is covered by
			// the signature.
			objParams = ApiConfig.addSignature(objParams);

			// The signature text is also appended to searchInitPath after "&".
			url = ApiConfig.mobApiHost + ApiConfig.searchInitPath + "&" + ApiConfig.getSignature(objParams);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
	}

	/**
	 * 根据Id 加载直播Item
	 */
	public void loadLiveItem(String id, JsonObjectCallback<SingleResult<LiveItemStruct>> callBack) {
		// For id "9" the request is a GET on liveShowPath + "/9.html".
		String url = ApiConfig.mobApiHost + ApiConfig.liveShowPath + "/" + id + ".html";
		OkHttpUtils.get().url(url)
			.headers(ApiConfig.getHeaders())
			.build()
			.execute(callBack);
	}

	/**
	 * 精选视频
	 */
	public void loadCdtv5VideoList(JsonObjectCallback<SingleResult<CDTV5VideoPageListResponse>> callBack) {
		// A fixed GET with no parameters or signature.
		String url = ApiConfig.mobApiHost + ApiConfig.electVideoPath;
		OkHttpUtils.get().url(url)
				.headers(ApiConfig.getHeaders())
				.build()
				.execute(callBack);
	}
	/**
	 * 活动直播
	 */
	public void loadActivityLive(String catid, int page, JsonObjectCallback<SingleResult<ActivityLiveResponse>> callBack) {
		// For catid "4" and page 2 the path ends in "/4/p/2.html".
		String url = ApiConfig.mobApiHost + ApiConfig.liveListPath +"/"+catid+"/p/" +page + ".html";
		OkHttpUtils.get().url(url)
				.headers(ApiConfig.getHeaders())
				.build()
				.execute(callBack);
	}
	/**
	 * CDTV5首页聚合
	 */
	public void loadCdtv5PageGather(int page,JsonObjectCallback<SingleResult<Cdtv5PageGatherResponse>> callBack) {
		// The page number is appended without an extension, for example cdtv5IndexPath + "/1".
		String url = ApiConfig.mobApiHost + ApiConfig.cdtv5IndexPath +"/"+page;
		OkHttpUtils.get().url(url).
				headers(ApiConfig.getHeaders()).
				build()
				.execute(callBack);
	}
}
