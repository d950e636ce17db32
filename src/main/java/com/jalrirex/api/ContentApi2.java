/*
 * Sends the app's content requests: play addresses for on-demand, live and hfurl sources, category
 * and section lists, live lists, programme schedules, search and article details. Most methods
 * follow one pattern: put the arguments into a JSONObject, replace it with the object
 * ApiConfig.addSignature returns, build the URL from ApiConfig.mobApiHost plus a path (often
 * followed by ApiConfig.getSignature of that same object), then POST the JSON text with
 * ApiConfig.getHeaders(). The two detail methods instead issue a plain GET with no body or
 * headers. Results arrive asynchronously through the caller's JsonObjectCallback; no method
 * returns data.
 */
package com.jalrirex.api;

import com.jalrirex.common.ApiConfig;
import com.jalrirex.model.CateListStruct;
import com.jalrirex.model.ContentListResult;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.LiveHPUrl;
import com.jalrirex.model.LiveListStruct;
import com.jalrirex.model.NewPlayUrl;
import com.jalrirex.model.PlayBillListStruct;
import com.jalrirex.model.response.ConListData;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.util.JsonObjectCallback;
import com.google.gson.Gson;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求接口实现类
 */

public class ContentApi2 {
    /**
     * Created lazily by getInstance on first use and reused after that; the private constructor
     * keeps other code from making more instances.
     */
    public static ContentApi2 instance;

    private ContentApi2() {
    }

    public static ContentApi2 getInstance() {
        if (null == instance) {
            instance = new ContentApi2();
        }
        return instance;
    }

    private static Gson gson = new Gson();


    /**
     * 获取hfurl对应的播放地址
     *
     * @param callback
     * @param params
     */
    public void getHfPlayUrl(final JsonObjectCallback<SingleResult<LiveHPUrl>> callback, Object... params) {
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            // params needs at least two entries: params[0] is sent as hfurl and params[1] as type;
            // fewer entries throw ArrayIndexOutOfBoundsException before any request is made.
            objParams.put("hfurl", params[0]);
            objParams.put("type", params[1]);
            objParams = ApiConfig.addSignature(objParams);
            // Unlike getVideoPlayUrl, this URL gets no signature suffix; the signed fields travel
            // only in the body.
            url = ApiConfig.mobApiHost + ApiConfig.hfUrlPath;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Posts the signed JSON text as the body; the reply is parsed and delivered through
        // callback as a SingleResult<LiveHPUrl>.
        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }

    /**
     * 获取点播地址
     *
     * @param callback
     * @param videourl
     */
    public void getVideoPlayUrl(final JsonObjectCallback<SingleResult<NewPlayUrl>> callback, String videourl) {
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            objParams.put("videourl", videourl);
            // addSignature runs after every field is put, and getSignature is then computed from
            // the object it returns, so the body and the URL suffix come from the same signed
            // object.
            objParams = ApiConfig.addSignature(objParams);
            url = ApiConfig.mobApiHost + ApiConfig.videoUrlPath + "&" + ApiConfig.getSignature(objParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }

    /**
     * 获取直播地址
     *
     * @param callback
     * @param params
     */
    public void getLivePlayUrl(final JsonObjectCallback<SingleResult<LiveHPUrl>> callback, Object... params) {
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            objParams.put("liveurl", params[0]);
            // type is fixed at 0 here, whereas getHfPlayUrl takes it from the caller; only
            // params[0] is read, so at least one entry is required.
            objParams.put("type", 0);
            objParams = ApiConfig.addSignature(objParams);
            url = ApiConfig.mobApiHost + ApiConfig.liveUrlPath;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request is tagged with the live URL itself, so it can be found or cancelled later by
        // that same key.
        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).tag(params[0]).build().execute(callback);
    }

    /**
     * 请求列表新闻
     */
    public void getContentList(final JsonObjectCallback<SingleResult<ConListData>> callback, String catid, int pagesize, int page, String order, String _lk) {
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            objParams.put("catid", catid);
            objParams.put("pagesize", pagesize);
            objParams.put("page", page);
            objParams.put("order", order);
            objParams.put("_lk", _lk);
            objParams = ApiConfig.addSignature(objParams);
            // Worked example: catid "5" and page 2 give mobApiHost + categoryPath +
            // "/5/2.html?_version=v2", which passes through appendQueryMark before the signature
            // string is appended with no separator added here; catid and page go both in the path
            // and in the body.
            url = ApiConfig.appendQueryMark(ApiConfig.mobApiHost + ApiConfig.categoryPath + "/" + catid + "/" + page + ".html?_version=v2") + ApiConfig.getSignature(objParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }

    /**
     * 请求版块列表
     */
    public void getCateList(final JsonObjectCallback<SingleResult<CateListStruct>> callback, String catid, int pagesize, int page, String order, String _lk) {
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            objParams.put("catid", catid);
            objParams.put("pagesize", pagesize);
            objParams.put("page", page);
            objParams.put("order", order);
            objParams.put("_lk", _lk);
            objParams = ApiConfig.addSignature(objParams);
            // Same body as getContentList, but a fixed categorysPath with "&" and the signature,
            // so catid and page reach the server only in the body.
            url = ApiConfig.mobApiHost + ApiConfig.categorysPath + "&" + ApiConfig.getSignature(objParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }

    /**
     * 获取直播列表
     *
     * @param callback
     * @param catid
     */
    public void getLiveList(final JsonObjectCallback<SingleResult<LiveListStruct>> callback, String catid) {
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            objParams.put("catid", catid);
            objParams = ApiConfig.addSignature(objParams);
            url = ApiConfig.mobApiHost + ApiConfig.playLivePath + "&" + ApiConfig.getSignature(objParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Tagged with the callback object, so a pending request can be matched to the listener
        // that started it.
        OkHttpUtils.postString().url(url).tag(callback).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }

    /**
     * 获取直播列表
     *
     * @param callback
     */
    public void getZbContentList(final JsonObjectCallback<SingleResult<LiveListStruct>> callback, String catid, String id) {
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            // id is not sent to the server; it only forms part of the tag below.
            objParams.put("catid", catid);
            objParams = ApiConfig.addSignature(objParams);
            url = ApiConfig.mobApiHost + ApiConfig.playLivePath + "&" + ApiConfig.getSignature(objParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Worked example: catid "3" and id "9" give the tag "3_9_getZBContentList", distinct per
        // item even though the request itself matches getLiveList.
        OkHttpUtils.postString().url(url).tag(catid + "_" + id + "_getZBContentList").headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }

    /**
     * 新闻详情
     */
    public void getContentDetail(String url, String catid, String id, final JsonObjectCallback<SingleResult<ContentStruct>> callback) {
        String mUrl;
        // A non-null url from the caller wins; otherwise the address is built from catid and id,
        // e.g. catid "3" and id "9" give mobApiHost + showPath + "/3-9.html".
        if (ObjTool.isNotNull(url)) {
            mUrl = url;
        } else {
            mUrl = ApiConfig.mobApiHost + ApiConfig.showPath + "/" + catid + "-" + id + ".html";
        }
        try {
            // A plain GET with no headers and no signature; the tag catid_id_getContentDetail
            // identifies the pending request per article. An exception while building or starting
            // it is logged, and the callback is then not called.
            OkHttpUtils.get().url(mUrl).tag(catid + "_" + id + "_getContentDetail").build().execute(callback);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("e==" + e.getMessage());
        }
    }

    /**
     * 按类型获取新闻详情
     */
    public void getContentDetailBySwitch(String switchType, String url, String catid, String id, final JsonObjectCallback<SingleResult<ContentStruct>> callback) {
        String mUrl;
        if (ObjTool.isNotNull(url)) {
            mUrl = url;
        } else {
            // 官方账号
            if ("official_account_new".equals(switchType) || "official_account_vod".equals(switchType)) {
                mUrl = ApiConfig.tyManageHost + ApiConfig.showPath + "/" + catid + "-" + id + ".html";
            } else {
                mUrl = ApiConfig.mobApiHost + ApiConfig.showPath + "/" + catid + "-" + id + ".html";
            }
        }
        try {
            // Unlike getContentDetail, this request carries no tag.
            OkHttpUtils.get().url(mUrl).build().execute(callback);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("e==" + e.getMessage());
        }
    }

    /**
     * 获取节目单列表
     *
     * @param callback
     */
    public void getPlaybillList(final String playbillid, final JsonObjectCallback<SingleResult<PlayBillListStruct>> callback) {
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            objParams.put("playbillid", playbillid);
            objParams = ApiConfig.addSignature(objParams);
            // Only playbillid is sent; the URL gets the same "&" plus signature suffix as the list
            // methods.
            url = ApiConfig.mobApiHost + ApiConfig.playbillPath + "&" + ApiConfig.getSignature(objParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }

    /**
     * 搜索
     *
     * @param callback
     * @param q
     * @param s_order
     * @param page
     * @param pagesize
     */
    public void searchContents(final JsonObjectCallback<SingleResult<ContentListResult>> callback, String q, String s_order, int page, int pagesize, final String _sk) {
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            objParams.put("q", q);
            objParams.put("s_order", s_order);
            objParams.put("page", page);
            objParams.put("pagesize", pagesize);
            // _sk goes into the body as given alongside the query, sort order and paging, and
            // addSignature then runs on the full set.
            objParams.put("_sk", _sk);
            objParams = ApiConfig.addSignature(objParams);
            url = ApiConfig.mobApiHost + ApiConfig.searchInitPath + "&" + ApiConfig.getSignature(objParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }
}
