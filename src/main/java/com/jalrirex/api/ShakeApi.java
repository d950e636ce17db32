/*
 * Wraps the channel shake and prize calls: checking shake rights and status, reading interaction
 * data, listing and reading prize records, claiming a prize, submitting the delivery address, and
 * reading app-right data. Each call except getAppRight puts dosubmit "1" and the session auth
 * token into a JSON object, signs it with ApiConfig.addSignature, posts it to the fun host with
 * ApiConfig.getSignature of the result as the query string, and gives the reply to the caller's
 * callback. getAppRight instead posts unsigned contentid and userid to the mob API host.
 */
package com.jalrirex.api;

import com.jalrirex.common.ApiConfig;
import com.jalrirex.model.AppRightResultStruct;
import com.jalrirex.model.Cdtv5AwardStruct;
import com.jalrirex.model.Cdtv5MyAwardStruct;
import com.jalrirex.model.Cdtv5ShakeCheckrights;
import com.jalrirex.model.response.Cdtv5Interactions;
import com.jalrirex.model.template.ObjResult;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.user.UserSession;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ShakeApi {
    /**
     * One shared instance serves every caller; the methods keep no state between calls.
     */
    private static ShakeApi instance;

    /**
     * Double-checked lazy creation: the outer test avoids the lock once the instance exists, and
     * the inner test stops a second thread from building another instance.
     */
    public static ShakeApi getInstance() {
        if (instance == null) {
            synchronized (ShakeApi.class) {
                if (instance == null) {
                    instance = new ShakeApi();
                }
            }
        }
        return instance;
    }


    /**
     * 获取摇奖摇一摇动作权限
     */
    public void getShakeRights(String channel, JsonObjectCallback<SingleResult<Cdtv5ShakeCheckrights>> callback) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("dosubmit", "1");
            jo.put("channel", channel);
            jo.put("auth", UserSession.getAuthToken());
            // The signed object replaces jo before the URL is built, so the query string and the
            // posted body come from the same object.
            jo = ApiConfig.addSignature(jo);
            String url = ApiConfig.funHost + ApiConfig.checkRightsPath + "?" + ApiConfig.getSignature(jo);//签名校验
            // Rights and status checks wait up to 30 * 1000 = 30000 ms; the other calls here keep
            // the client's default timeout.
            OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders())
                    .content(jo.toString()).build()
                    .timeout(30 * 1000L)
                    .execute(callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 开启摇一摇的  状态
     */
    public void getShakeStatus(String channel, JsonObjectCallback<SingleResult<Cdtv5ShakeCheckrights>> callback) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("dosubmit", "1");
            jo.put("channel", channel);
            jo.put("auth", UserSession.getAuthToken());
            jo = ApiConfig.addSignature(jo);
            String url = ApiConfig.funHost + ApiConfig.channelShakePath + "?" + ApiConfig.getSignature(jo);//签名校验
            OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders())
                    .content(jo.toString()).build()
                    .timeout(30 * 1000L)
                    .execute(callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取频道互动数据
     */
    public void getInteractions(String channel, JsonObjectCallback<SingleResult<Cdtv5Interactions>> callback) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("dosubmit", "1");
            jo.put("channel", channel);
            jo.put("auth", UserSession.getAuthToken());
            jo = ApiConfig.addSignature(jo);
            String url = ApiConfig.funHost + ApiConfig.channelInteractionsPath + "?" + ApiConfig.getSignature(jo);//签名校验
            // Unlike the rights and status calls, no timeout is set here, so the default one
            // applies.
            OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders())
                    .content(jo.toString()).build()
                    .execute(callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取中奖记录详情
     */
    public void getMyAward(String record_id, JsonObjectCallback<SingleResult<Cdtv5MyAwardStruct>> callback) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("dosubmit", "1");
            jo.put("record_id", record_id);
            jo.put("auth", UserSession.getAuthToken());
            jo = ApiConfig.addSignature(jo);
            String url = ApiConfig.funHost + ApiConfig.channelItemGetRecordInfoPath + "?" + ApiConfig.getSignature(jo);//签名校验
            OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders())
                    .content(jo.toString()).build()
                    .execute(callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取中奖数据
     */
    public void getAwardList(String channel, int page, JsonObjectCallback<SingleResult<Cdtv5AwardStruct>> callback) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("channel", channel);
            jo.put("auth", UserSession.getAuthToken());
            jo.put("page", page);
            // Page size is fixed at 15; page chooses which slice, so page 2 asks for records 16 to
            // 30 if the server counts pages from 1.
            jo.put("pagesize", 15);
            jo.put("dosubmit", "1");
            jo = ApiConfig.addSignature(jo);
            String url = ApiConfig.funHost + ApiConfig.channelItemGetRecordPath + "?" + ApiConfig.getSignature(jo);//签名校验
            OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders())
                    .content(jo.toString()).build()
                    .execute(callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 领奖
     *
     * @param fa_id id
     */
    public void claimAward(String fa_id, JsonObjectCallback<SingleResult<Cdtv5MyAwardStruct>> callback) {
        JSONObject jo = new JSONObject();
        try {
            // The fa_id argument is sent under the field name item_id.
            jo.put("item_id", fa_id);
            jo.put("auth", UserSession.getAuthToken());
            jo.put("dosubmit", "1");
            jo = ApiConfig.addSignature(jo);
            String url = ApiConfig.funHost + ApiConfig.channelAwardInfoPath + "?" + ApiConfig.getSignature(jo);//签名校验
            OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders())
                    .content(jo.toString()).build()
                    .execute(callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传领奖的地址信息
     *
     * @param record_id id
     */
    public void submitAwardAddress(String item_id, String record_id, String realname, String mobile, String address
            , JsonObjectCallback<SingleResult<ObjResult>> callback) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("item_id", item_id);
            jo.put("record_id", record_id);
            jo.put("realname", realname);
            jo.put("mobile", mobile);
            jo.put("address", address);
            jo.put("auth", UserSession.getAuthToken());
            jo.put("dosubmit", "1");
            // Name, mobile and address are covered by the same signing step as the ids, and the
            // whole object goes in the body.
            jo = ApiConfig.addSignature(jo);
            String url = ApiConfig.funHost + ApiConfig.channelItemGetPath + "?" + ApiConfig.getSignature(jo);//签名校验
            OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders())
                    .content(jo.toString()).build()
                    .execute(callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取应用增强的数据
     */
    public void getAppRight(String contentid, JsonObjectCallback<SingleResult<AppRightResultStruct>> callback) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("contentid", contentid);
            // This call sends the user id from UserSession rather than the auth token, and
            // dosubmit is not added.
            jo.put("userid", UserSession.getUserId());
            // Posted to the mob API host unsigned and with no query string, unlike the signed
            // fun-host calls in this class.
            String url = ApiConfig.mobApiHost + ApiConfig.eventAppRightPath;
            OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders())
                    .content(jo.toString()).build()
                    .execute(callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
