/*
 * Sends the government-affairs HTTP requests through one lazily created shared instance. Each
 * method builds a URL from ApiConfig hosts, adds ApiConfig.getHeaders() and passes the caller's
 * JsonObjectCallback to OkHttpUtils. The methods therefore return at once, and the result arrives
 * only through that callback. Category, content-page and notice lookups are GETs against
 * chengduHost with their inputs in the path, while status queries, child menus and geo lookups
 * POST a JSON body. getChildrenMenu and getGeoArea run their parameters through
 * ApiConfig.addSignature first and target whNewsSysHost.
 */
package com.jalrirex.government.api;

import com.jalrirex.common.ApiConfig;
import com.jalrirex.government.model.GovAffairCategoryBean;
import com.jalrirex.government.model.GovAffairContentListDataBean;
import com.jalrirex.government.model.GovAffairNoticeBean;
import com.jalrirex.government.model.GovAffairStatusBean;
import com.jalrirex.government.model.GovAreaBean;
import com.jalrirex.model.ChildrenMenuList;
import com.jalrirex.model.template.ListResult;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.user.UserSession;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GovAffairApi {

    private static GovAffairApi instance;

    public static GovAffairApi getInstance() {
        // The unlocked check skips synchronization once the instance exists; the second check
        // inside the lock makes a thread that waited reuse the instance created meanwhile.
        if(instance == null){
            synchronized (GovAffairApi.class){
                if(instance == null){
                    instance = new GovAffairApi();
                }
            }
        }
        return instance;
    }

    /**
     * Posts {orderCode, auth} as a JSON string to the status query path; serialNumber becomes
     * orderCode, and the auth token is read from UserSession at call time.
     */
    public void queryAffairStatus(String serialNumber, JsonObjectCallback<SingleResult<GovAffairStatusBean>> callback){
        JSONObject jo = new JSONObject();
        String url = ApiConfig.chengduHost +"/banshizhinan/query";
        try {
            jo.put("orderCode", serialNumber);
            jo.put("auth", UserSession.getAuthToken());
            OkHttpUtils.postString()
                    .url(url)
                    .headers(ApiConfig.getHeaders())
                    .content(jo.toString())
                    .build()
                    .execute(callback);
        } catch (JSONException e) {
            // If a put throws, execute is never reached, so no request is sent and the callback is
            // not called.
            e.printStackTrace();
        }
    }

    public void getCategories(String catID,
                              JsonObjectCallback<ListResult<GovAffairCategoryBean>> callback){
        // Example: catID "7" gives chengduHost + "/category/7"; the ID is concatenated as given.
        String url = ApiConfig.chengduHost + "/category/" + catID;
        try {
            OkHttpUtils.get()
                    .url(url)
                    .headers(ApiConfig.getHeaders())
                    .build()
                    .execute(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getContentList(String catID, String page, JsonObjectCallback<SingleResult<GovAffairContentListDataBean>> callback){
        // Example: catID "7" and page "2" give chengduHost + "/list//7/2.html".
        String url = ApiConfig.chengduHost + "/list//" + catID + "/"+ page + ".html";
        try {
            OkHttpUtils.get()
                    .url(url)
                    .headers(ApiConfig.getHeaders())
                    .build()
                    .execute(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getNotices(JsonObjectCallback<SingleResult<GovAffairNoticeBean>> callback){
        String url = ApiConfig.chengduHost + "/page/10";
        try {
            OkHttpUtils.get()
                    .url(url)
                    .headers(ApiConfig.getHeaders())
                    .build()
                    .execute(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取子栏目
     * @param menu_id 主栏目id
     */
    public void getChildrenMenu(String menu_id, JsonObjectCallback<SingleResult<ChildrenMenuList>> callback){
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            objParams.put("menu_id", menu_id);
            // The signed object replaces objParams, so both the query string and the body below
            // are built from the signed parameters.
            objParams = ApiConfig.addSignature(objParams);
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

    /**
     * 根据经纬度获取区域
     * @param longitude 经度
     * @param latitude  纬度
     */
    public void getGeoArea(String longitude, String latitude, JsonObjectCallback<SingleResult<GovAreaBean>> callback){
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            // Double.parseDouble throws NumberFormatException for text that is not a number; this
            // catch of JSONException does not handle it, so it reaches the caller and nothing is
            // sent.
            objParams.put("longitude", Double.parseDouble(longitude));
            objParams.put("latitude", Double.parseDouble(latitude));
            objParams = ApiConfig.addSignature(objParams);
            // Unlike getChildrenMenu, no signature is appended to the URL; the signed parameters
            // travel only in the body.
            url = ApiConfig.whNewsSysHost + "/api/geo/coder";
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
