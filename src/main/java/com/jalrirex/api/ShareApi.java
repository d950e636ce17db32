/*
 * Tells the mobile API host that an address was shared. getInstance creates the one shared
 * instance with a double null check inside a block synchronized on the ContentApi2 class object,
 * and shareSiteCallback posts the signed url field to /mobile/index/sharecallback with a 30000L
 * timeout, passing the reply to the caller's callback.
 */
package com.jalrirex.api;

import com.jalrirex.common.ApiConfig;
import com.jalrirex.model.response.ConListData;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.util.JsonObjectCallback;
import com.evnoto.util.ObjTool;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * APP在第三方分享成功并回调分享成功
 */

public class ShareApi {
    public static ShareApi instance;

    private ShareApi() {
    }

    public static ShareApi getInstance() {
        if (!ObjTool.isNotNull(instance)) {
            synchronized (ContentApi2.class) {
                if (!ObjTool.isNotNull(instance)) {
                    instance = new ShareApi();
                }
            }
        }
        return instance;
    }

    /**
     * 网站客户端地址回调
     *
     * @param ShareUrl
     * @param callback
     */
    public void shareSiteCallback(String ShareUrl, final JsonObjectCallback<SingleResult<ConListData>> callback) {
        final String url;
        JSONObject jo;
        jo = new JSONObject();
        try {
            jo.put("url", ShareUrl);
            jo = ApiConfig.addSignature(jo);

            url = ApiConfig.mobApiHost + "/mobile/index/sharecallback";
            // A JSONException while building the body skips this call, so the callback is not
            // invoked.
            OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(jo.toString()).build().timeout(30000L).execute(callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
