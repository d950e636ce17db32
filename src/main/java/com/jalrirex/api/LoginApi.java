/*
 * Sends the login request and the login-code lookup to the user-center host. Each goes as a signed
 * JSON POST whose parsed reply reaches the caller's callback.
 */
package com.jalrirex.api;

import com.jalrirex.crypto.Crypto;
import com.jalrirex.common.ApiConfig;
import com.jalrirex.model.LoginBackInfo;
import com.jalrirex.model.UserInfo;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.protollib.util.ObjTool;
import com.jalrirex.util.JsonObjectCallback;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginApi {
    public static LoginApi instance;

    private LoginApi() {
    }

    /**
     * The field starts null, so the instance is created on the first call and reused afterwards.
     */
    public static LoginApi getInstance() {
        if (instance == null) {
            instance = new LoginApi();
        }
        return instance;
    }

    public void login(String account, String pwd, String login_yzm, String PLATFORM, String openid,
                      JsonObjectCallback<SingleResult<UserInfo>> callback) {
        String mk;
        String[] arr = {account, pwd};
        // Crypto.encodeAuth combines account and password into the single auth value, so neither
        // is sent as its own field.
        String login_auth = Crypto.encodeAuth(arr);
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            objParams.put("auth", login_auth);
            objParams.put("code", login_yzm);
            // openid and from are added together or not at all; both must pass ObjTool.isNotNull,
            // otherwise only auth and code are sent.
            if (ObjTool.isNotNull(openid) && ObjTool.isNotNull(PLATFORM)) {
                objParams.put("openid", openid);
                objParams.put("from", PLATFORM);
            }
            objParams = ApiConfig.addSignature(objParams);
            mk = ApiConfig.getSignature(objParams);
            url = ApiConfig.userCenterHost + ApiConfig.loginPath + "?" + mk;
            // The post happens inside the try, so a JSONException while building or signing means
            // nothing is sent.
            OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void getLoginBackInfo(JsonObjectCallback<SingleResult<LoginBackInfo>> callback, Object... params) {
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            // params[0] becomes auth; an empty params array throws ArrayIndexOutOfBoundsException,
            // which this catch does not handle.
            objParams.put("auth", params[0]);
            objParams = ApiConfig.addSignature(objParams);
            url = ApiConfig.userCenterHost + ApiConfig.loginGetCodePath + "?" + ApiConfig.getSignature(objParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }

}
