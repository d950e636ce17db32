/*
 * Builds and sends the HTTP requests for public accounts: details, services, follow state, follow
 * and unfollow, followed lists, statistics, content position pages and area menus. One lazily
 * created shared instance serves every call. Each request method builds a URL from an ApiConfig
 * host plus path segments, adds ApiConfig.getHeaders(), and passes the request to OkHttpUtils with
 * the caller's typed JsonObjectCallback, so results come back only through that callback. Reads
 * use GET, while batch unfollow, statistics and area lookups POST a JSON string body. Every
 * request method except getMyFollows sends nothing when its id, id list, position or area code
 * fails ObjTool.isNotNull, and exceptions while building or sending are printed and not rethrown.
 */
package com.jalrirex.official.api;

import com.alibaba.fastjson.JSON;
import com.jalrirex.common.ApiConfig;
import com.jalrirex.model.response.ConListData;
import com.jalrirex.model.template.ListResult;
import com.jalrirex.model.template.ObjResult;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.official.model.AreaInfoBean;
import com.jalrirex.official.model.OfficialDetailBean;
import com.jalrirex.official.model.OfficialServiceBean;
import com.jalrirex.official.model.OfficialStatusBean;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.sign.SignUtil;
import com.evnoto.security.MD5Tool;
import com.evnoto.util.ObjTool;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class OfficialApi {

    private static OfficialApi instance;

    /**
     * Creates the single instance on first use; the second null check inside the class lock stops
     * two threads that both saw null from each constructing one.
     */
    public static OfficialApi getInstance(){
        if (instance == null){
            synchronized (OfficialApi.class){
                if (instance == null){
                    instance = new OfficialApi();
                }
            }
        }
        return instance;
    }


    /**
     * 获取公众号详情
     *
     * @param officialId 账号ID
     */
    public void getOfficialDetail(String officialId, JsonObjectCallback<SingleResult<OfficialDetailBean>> callback){
        // When officialId fails the check, the method returns without a request, so this method
        // never calls the callback in that case.
        if (ObjTool.isNotNull(officialId)){
            String url = ApiConfig.mpOpenHost + "/api/officialAccount/" + officialId ;
            try {
                // The id goes into the path as given: id 42 requests mpOpenHost +
                // "/api/officialAccount/42".
                OkHttpUtils.get().url(url).headers(ApiConfig.getHeaders()).build().execute(callback);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取公众号服务列表
     *
     * @param officialId 账号ID
     */
    public void getOfficialServices(String officialId, JsonObjectCallback<ListResult<OfficialServiceBean>> callback){
        if (ObjTool.isNotNull(officialId)){
            // Same request shape as getOfficialDetail, but against the application path and with a
            // list-typed callback.
            String url = ApiConfig.mpOpenHost + "/api/officialAccountApplication/" + officialId ;
            try {
                OkHttpUtils.get().url(url).headers(ApiConfig.getHeaders()).build().execute(callback);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取内容列表
     *
     * @param position 入口
     * @param page 分页
     */
    public void getConList(String position, String page, JsonObjectCallback<SingleResult<ConListData>> callback){
        if (ObjTool.isNotNull(position)){
            // Only position is checked and page is inserted as given: position "home" with page
            // "2" requests mobApiHost + "/position/home/2.html".
            String url = ApiConfig.mobApiHost + "/position/" + position + "/" + page + ".html" ;
            try {
                OkHttpUtils.get().url(url).headers(ApiConfig.getHeaders()).build().execute(callback);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取内容列表
     *
     * @param position 入口
     * @param page 分页
     */
    public void getConListWithBase(String mContentApiBaseUrl, String position, String page, JsonObjectCallback<SingleResult<ConListData>> callback){
        if (ObjTool.isNotNull(position)){

            String url = "";
            // Only a base URL ending in "/" survives trimTrailingSlash. For example, tyManageHost
            // + "/" trims to tyManageHost and selects the tyPositionPath route. Any other value,
            // including tyManageHost without the slash, falls back to the same mobApiHost route
            // that getConList uses.
            String baseUrl = trimTrailingSlash(mContentApiBaseUrl);
            if (ObjTool.isNotNull(baseUrl) && ApiConfig.tyManageHost.equals(baseUrl)){
                url = ApiConfig.tyManageHost + ApiConfig.tyPositionPath + "/" + position + "/" + page + ".html" ;
            }else {
                url = ApiConfig.mobApiHost + "/position/" + position + "/" + page + ".html" ;
            }
            try {
                OkHttpUtils.get().url(url).headers(ApiConfig.getHeaders()).build().execute(callback);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    /**
     * 去掉末尾的 "/"，不以 "/" 结尾时返回空串
     */
    public String trimTrailingSlash(String url) {
        // Returns the empty string both for null input and for input whose last character is not
        // "/". Only the final character is removed, so "a//" becomes "a/".
        String resultUrl = "";
        if (ObjTool.isNotNull(url)){
            if (url.lastIndexOf("/") == url.length() - 1) {
                resultUrl = url.substring(0,url.length()-1);
            }
        }
        return resultUrl;
    }

    /**
     * 获取关注状态
     *
     * @param officialId 账号ID
     */
    public void getOfficialStatus(String officialId, JsonObjectCallback<SingleResult<OfficialStatusBean>> callback){
        if (ObjTool.isNotNull(officialId)){
            // Reads follow state for one account; the id goes into the path after "/status/id/".
            String url = ApiConfig.mpOpenHost + "/api/officialAccount/status/id/" + officialId ;
            try {
                OkHttpUtils.get().url(url).headers(ApiConfig.getHeaders()).build().execute(callback);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 关注
     *
     * @param officialId 账号ID
     */
    public void followOfficial(String officialId, JsonObjectCallback<ObjResult> callback){
        if (ObjTool.isNotNull(officialId)){
            // Although this changes state, it is still sent as a GET with the id in the path, and
            // the callback receives a bare ObjResult.
            String url = ApiConfig.mpOpenHost + "/api/officialAccount/follow/id/" + officialId ;
            try {
                OkHttpUtils.get().url(url).headers(ApiConfig.getHeaders()).build().execute(callback);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 取消关注
     *
     * @param officialId 账号ID
     */
    public void unfollowOfficial(String officialId, JsonObjectCallback<ObjResult> callback){
        if (ObjTool.isNotNull(officialId)){
            // Mirror of followOfficial, using the unfollow path.
            String url = ApiConfig.mpOpenHost + "/api/officialAccount/unfollow/id/" + officialId ;
            try {
                OkHttpUtils.get().url(url).headers(ApiConfig.getHeaders()).build().execute(callback);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    /**
     * 批量取消关注
     *
     * @param officialIds 账号ids
     */
    public void batchUnfollow(String officialIds, JsonObjectCallback<ObjResult> callback){
        // jo is created before the check, but it is filled and sent only when officialIds passes.
        JSONObject jo = new JSONObject();
        if (ObjTool.isNotNull(officialIds)){
            String url = ApiConfig.mpOpenHost + "/api/officialAccount/batchUnfollow";

            try {
                // officialIds is comma-separated: "3,7,9" splits into three strings, fastjson
                // writes them as the text ["3","7","9"], and org.json parses that back into a
                // JSONArray, so official_ids goes out as a real array. "3,,9" keeps an empty
                // middle entry.
                String [] arr = officialIds.split(",");
                jo.put("official_ids",new JSONArray(JSON.toJSONString(arr)));
                // Signing runs after official_ids is in place, and the object it returns replaces
                // jo, so that returned object is the body that is sent.
                jo = ApiConfig.addSignature(jo);

                // Sent as a raw JSON string body with a 30000 ms timeout set on this call.
                OkHttpUtils.postString()
                        .url(url)
                        .headers(ApiConfig.getHeaders())
                        .content(jo.toString())
                        .build()
                        .timeout(30000L)
                        .execute(callback);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取关注列表
     *
     * @param page 分页
     */
    public void getMyFollows(int page, JsonObjectCallback<ListResult<OfficialDetailBean>> callback){
        // No guard here, so any int page is sent: page 1 requests mpOpenHost +
        // "/api/follow/my/page/1".
        String url = ApiConfig.mpOpenHost + "/api/follow/my/page/" + page ;
        try {
            OkHttpUtils.get().url(url).headers(ApiConfig.getHeaders()).build().execute(callback);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * 获取账号统计
     *
     * @param officialId 账号id
     */
    public void getOfficialStatistics( String  officialId,JsonObjectCallback<ObjResult> callback) {
        JSONObject jo = new JSONObject();
        if (ObjTool.isNotNull(officialId)){
            String url = ApiConfig.mpOpenHost + "/api/officialAccount/statistics/id/" + officialId;
            try {
                // The timestamp is in whole seconds, key is the MD5 of the id, and the signed text
                // is key + "&" + timestamp, so for timestamp T it is md5(officialId) + "&" + T.
                // The id travels in the URL, while the body carries timestamp, key and signature.
                String timeStamp = System.currentTimeMillis() / 1000 + "";
                String key = MD5Tool.md5(officialId);
                String signature  = SignUtil.sign(key + "&" + timeStamp);
                jo.put("timestamp",timeStamp);
                jo.put("key",key);
                jo.put("signature",signature);
                OkHttpUtils.postString()
                        .url(url)
                        .headers(ApiConfig.getHeaders())
                        .content(jo.toString())
                        .build()
                        .timeout(30000L)
                        .execute(callback);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 获取区域信息
     *
     * @param type 为 1 时才提交 cando_number
     */
    public void getAreaInfo(String   area_code,int  cando_number, int type,JsonObjectCallback<ListResult<AreaInfoBean>> callback) {
        JSONObject jo = new JSONObject();
        if (ObjTool.isNotNull(area_code)){
            String url = ApiConfig.whNewsSysHost + "/api/Config/getAreaInfo";

            try {
                jo.put("area_code",area_code);
                // cando_number is added only when type is 1. With type 2, the body holds just
                // area_code and the cando_number argument is ignored.
                if (1==type){
                    jo.put("cando_number",cando_number);
                }
                OkHttpUtils.postString()
                        .url(url)
                        .headers(ApiConfig.getHeaders())
                        .content(jo.toString())
                        .build()
                        .timeout(30000L)
                        .execute(callback);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    /**
     * 获取区域信息
     */
    public void getAreaInfoForOfficial(String   area_code,int  cando_number,String  official_id ,JsonObjectCallback<ListResult<AreaInfoBean>> callback) {
        JSONObject jo = new JSONObject();
        if (ObjTool.isNotNull(area_code)){
            String url = ApiConfig.whNewsSysHost + "/api/Config/getAreaInfo";
            try {
                jo.put("area_code",area_code);
                // Unlike getAreaInfo, cando_number is always sent, and official_id is added
                // without a check. org.json drops a key whose value is null, so a null official_id
                // is left out of the body.
                jo.put("cando_number",cando_number);
                jo.put("official_id",official_id);
                OkHttpUtils.postString()
                        .url(url)
                        .headers(ApiConfig.getHeaders())
                        .content(jo.toString())
                        .build()
                        .timeout(30000L)
                        .execute(callback);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
