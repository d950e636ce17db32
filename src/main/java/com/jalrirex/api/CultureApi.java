/*
 * Requests calendar, menu, area, category and map-list data through OkHttpUtils and delivers each
 * response to the caller's JsonObjectCallback. Most methods sign a JSONObject with
 * ApiConfig.addSignature, append getSignature to a host and path, and post the JSON as the body.
 * requestArea instead sends a GET where the signed parameters appear only through the url.
 * requestMapLists sends a GET with plain, unsigned query parameters. The single instance is
 * created when the class loads and holds no state.
 */
package com.jalrirex.api;

import com.jalrirex.model.ChildrenMenuList;
import com.jalrirex.model.response.CandoCultureResponse;
import com.jalrirex.model.response.ConListData;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.common.ApiConfig;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CultureApi {
    /**
     * Created eagerly; getInstance only builds a new one if this public field has been set to
     * null.
     */
    public static CultureApi instance = new CultureApi();

    private CultureApi() {
    }

    public static CultureApi getInstance() {
        if (instance == null) {
            instance = new CultureApi();
        }
        return instance;
    }

    /**
     * 按月获取日期
     *
     * @param month
     * @param catid
     * @param districtId
     * @param callback
     */
    public void requestCultureByMonth(String month, String catid, String districtId, JsonObjectCallback<SingleResult<CandoCultureResponse>> callback) {
        String url = "";

        JSONObject objParams = new JSONObject();
        try {
            objParams.put("month", month);
            objParams.put("catid", catid);
            // The districtId argument is sent under the key area_code.
            objParams.put("area_code", districtId);

            objParams = ApiConfig.addSignature(objParams);
            // Month requests go to datesPath, while the single-date request below uses datePath.
            url = ApiConfig.mobApiHost + ApiConfig.datesPath + "&" + ApiConfig.getSignature(objParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }

    /**
     * 获取文化云日历列表
     *
     * @param date
     * @param catid
     * @param callback
     */
    public void requestCultureByDate(String date, String catid, String districtId, JsonObjectCallback<SingleResult<ConListData>> callback) {
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            objParams.put("date", date);
            objParams.put("catid", catid);
            // The same districtId-to-area_code mapping as the month request.
            objParams.put("area_code", districtId);

            objParams = ApiConfig.addSignature(objParams);
            url = ApiConfig.mobApiHost + ApiConfig.datePath + "&" + ApiConfig.getSignature(objParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }

    /**
     * 获取子菜单
     *
     * @param menu_id
     * @param callback
     */
    public void requestChildrenMenu(String menu_id, JsonObjectCallback<SingleResult<ChildrenMenuList>> callback) {
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            objParams.put("menu_id", menu_id);

            objParams = ApiConfig.addSignature(objParams);
            // This menu request goes to whNewsSysHost and starts its query with '?', unlike the
            // mob api calls that join with '&'.
            url = ApiConfig.whNewsSysHost + ApiConfig.menuTreePath + "?" + ApiConfig.getSignature(objParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }

    /*
        获取县级
     */
    public void requestArea(String menu_id, String catid, JsonObjectCallback callback) {
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            objParams.put("menu_id", menu_id);
            objParams.put("catid", catid);

            objParams = ApiConfig.addSignature(objParams);
            // The action and version are written into the url literal, with the signature appended
            // after '&'.
            url = ApiConfig.mobApiHost + "/mob.php?m=mobile&c=wenhuayun&a=area&_version=v2&" + ApiConfig.getSignature(objParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The return value is discarded; the call only touches the shared OkHttpUtils instance
        // before the request is built.
        OkHttpUtils.getInstance();
        // Sent as GET, so the signed JSON object contributes only through its getSignature query
        // and no body goes out.
        OkHttpUtils.get().url(url).headers(ApiConfig.getHeaders()).build().execute(callback);
    }

    /**
     * 获取文化地图一级分类
     *
     * @param catid
     * @param callback
     */
    public void requestCategories(String catid, JsonObjectCallback callback) {
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            objParams.put("catid", catid);

            objParams = ApiConfig.addSignature(objParams);
            // Posts to the categories action, with the signature in the url and the signed JSON as
            // the body.
            url = ApiConfig.mobApiHost + "/mob.php?m=mobile&c=wenhuayun&a=categories&" + ApiConfig.getSignature(objParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }

    /**
     * 获取文化地图信息列表
     *
     * @param catid      扩展栏目ID号
     * @param categoryid 一级分类ID号
     * @param mapLevel   地图放大等级
     * @param areaid     县级ID号
     * @param callback
     */
    public void requestMapLists(String catid, String categoryid, float mapLevel, String areaid, JsonObjectCallback callback) {
        // A plain map stands in for a signed JSONObject here. These values become query
        // parameters, and no signature is added.
        HashMap<String, String> objParams = new HashMap<String, String>();
        objParams.put("catid", catid);
        objParams.put("categoryid", categoryid);
        // mapLevel is converted by string concatenation, so 12f becomes "12.0" and 12.5f becomes
        // "12.5".
        objParams.put("mapLevel", "" + mapLevel);
        objParams.put("areaid", areaid);
        objParams.put("m", "mobile");
        objParams.put("c", "wenhuayun");
        // m, c and a pick the lists action on /mob.php, the same routing that requestArea writes
        // straight into its url.
        objParams.put("a", "lists");
        objParams.put("_version", "v2");

        String url = ApiConfig.mobApiHost + "/mob.php";
        OkHttpUtils.getInstance();
        OkHttpUtils.get().url(url).headers(ApiConfig.getHeaders()).params(objParams).build().execute(callback);
    }
}
