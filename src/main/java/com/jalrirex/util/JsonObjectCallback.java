/*
 * Turns an HTTP response body into the caller's result type. The body is first parsed as a JSON
 * object. If its "code" field matches one of four listed constants, the "message" text is sent to
 * the application in a broadcast Intent. The body is then converted to mType in every case, and a
 * body that is not a JSON object yields null.
 */
package com.jalrirex.util;

import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.jalrirex.app.CustomApplication;
import com.jalrirex.common.AppConstants;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析 json 字符串，登录失效时发送重复登录广播
 * */
public abstract class JsonObjectCallback<T> extends Callback<T> {
    @Override
    public T parseNetworkResponse(Response response) throws IOException {
        // An OkHttp body can be read only once, so the string is kept and reused for both parsing
        // steps.
        String json = response.body().string();

        T objs = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject != null && jsonObject.has("code")) {
                int code = jsonObject.getInt("code");
                switch (code){
                    case AppConstants.CODE_20004:
                    case AppConstants.CODE_10003:
                    case AppConstants.CODE_20003:
                    case AppConstants.CODE_10007:
                        // A missing "message" field throws here, which skips the conversion below
                        // and returns null.
                        String msg = jsonObject.getString("message");
                        Intent intent = new Intent("com.jalrirex.app_com.userinfo.repeat.login");
                        intent.putExtra("msg", msg);
                        CustomApplication.getInstance().sendBroadcast(intent);
                        break;
                }
            }

            // This runs even after a broadcast, so callers still get the parsed object. fastjson
            // fills no org.json.JSONObject (it has no setters): that type gets the object read above.
            objs = mType == JSONObject.class ? (T) jsonObject : JSON.parseObject(json, mType);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("ObjectCallback", "返回数据格式异常");
        }
        return objs;
    }
}
