/*
 * Sends the bianmin account check: checkAccount builds the JSON parameters, runs them through
 * ApiConfig.addSignature, puts ApiConfig.getSignature of the result into the fun-host query string
 * and posts the same object as the body, with the reply going to the caller's callback.
 */
package com.jalrirex.api;

import com.jalrirex.common.ApiConfig;
import com.jalrirex.model.BmResultStruct;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.util.JsonObjectCallback;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BmAccountApi {
    public static BmAccountApi instance;

    public static BmAccountApi getInstance() {
        if (instance == null) {
            instance = new BmAccountApi();
        }
        return instance;
    }
    private BmAccountApi() {

    }

    public void checkAccount(JsonObjectCallback<SingleResult<BmResultStruct>> callback, String account, String type){
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            objParams.put("from", "tv");
            objParams.put("account", account);
            objParams.put("type", type);
            objParams.put("dosubmit", 1);
            // objParams is reassigned to what addSignature returns, so the query string and the
            // posted body below are both built from that returned object.
            objParams= ApiConfig.addSignature(objParams);
            url = ApiConfig.funHost + ApiConfig.bianminCheckPath + "?" + ApiConfig.getSignature(objParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString().url(url)
                .headers(ApiConfig.getHeaders())
                .content(objParams.toString())
                .build()
                .execute(callback);
    }


}
