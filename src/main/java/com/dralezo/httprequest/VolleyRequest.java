/*
 * Sends GET and POST calls through Volley to paths under ApiConfig.carlifeHost and reports each
 * outcome to a ResultCallback, along with the request code given at construction so one callback
 * can tell several requests apart. GET goes through GsonRequest, which receives the target Type
 * and the token. POST sends a JSONObject body, parses the JSON reply into the Type with Gson, and
 * puts the token in a Cookie header. Both paths hand the built request to
 * CustomApplication.addTaggedRequest under the caller's tag, and an empty url is reported as a
 * VolleyError before any request is built.
 */
package com.dralezo.httprequest;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.jalrirex.app.CustomApplication;
import com.jalrirex.app.R;
import com.jalrirex.common.ApiConfig;
import com.google.gson.Gson;
import com.gu.baselibrary.httprequest.BaseRequest;
import com.gu.baselibrary.httprequest.GsonRequest;
import com.gu.baselibrary.httprequest.ResultCallback;
import com.gu.baselibrary.utils.LogUtils2;
import com.gu.baselibrary.view.dialog.LoadingDialog;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 使用Volley请求数据 管理请求
 */

public class VolleyRequest<T> extends BaseRequest {
    Context context;
    LoadingDialog loadingDialog;
    boolean isshowDialog;//是否显示加载框
    /**
     * Delegates to the four-argument constructor with isshowDialog set to true.
     */
    public VolleyRequest(ResultCallback listener, int code, Context context) {
        this(listener, code, context, true);
    }
    public VolleyRequest(ResultCallback listener, int code, Context context, boolean isshowDialog) {
        this.mListener = listener;
        this.code = code;
        this.context = context;
        this.isshowDialog = isshowDialog;
    }
    @Override
    public void askGetRequest(String url, String tag, Type type,String token) {
        askGetRequest(url, tag, type, 0,token);
    }

    /**
     * The callbacks read mListener and code when Volley answers, not when the request is built, so
     * a listener replaced in between receives the result.
     */
    public void askGetRequest(String url, String tag, final Type type, int requestType,String token) {
        if (TextUtils.isEmpty(url)) {
            if (mListener != null)
                mListener.errorData(new VolleyError("url为空"), code);
        } else {
            //拼装URL
            String url_T = ApiConfig.carlifeHost + url;
            GsonRequest<T> myReq = new GsonRequest<T>(url_T, type, new Response.Listener<T>() {
                @Override
                public void onResponse(T response) {
                    if (mListener != null) {
                        mListener.successData(response, code);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    if (mListener != null) {
                        mListener.errorData(volleyError, code);
                    }
                }
            },token);
            // Building the request sends nothing by itself; it is passed to addTaggedRequest
            // together with the caller's tag.
            CustomApplication.addTaggedRequest(myReq, tag);
        }
    }

    @Override
    public void askPostRequest(String url, String tag, Type type, JSONObject json,String token) {
        // When no network reports CONNECTED, onConnectError is raised, and the call still goes on
        // to the overload below.
        if (!VolleyRequest.isNetworkAvailable(context)) {
            if (mListener != null)
                mListener.onConnectError();
        }
        askPostRequest(url, tag, type, json, 0,token);
    }

    public void askPostRequest(String url, String tag, final Type type, JSONObject json, int requestType,final String token) {
        Log.e("=json=", json + "");
        if (TextUtils.isEmpty(url)) {
            if (mListener != null)
                mListener.errorData(new VolleyError("url为空"), code);
        } else {
            String fullUrl = ApiConfig.carlifeHost + url;
            LogUtils2.e("gu", fullUrl);
            // 1 = POST
            JsonObjectRequest request = new JsonObjectRequest(1, fullUrl, json, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if (mListener != null) {
                        Log.e("=zhu=", response + "");
                        Object data;
                        // The reply is parsed here rather than by Volley, so a Gson failure
                        // reaches errorData as a ParseError, and the return keeps successData from
                        // also firing for the same response.
                        try {
                            data = new Gson().fromJson(response.toString(), type);
                        } catch (Exception e) {
                            e.printStackTrace();
                            mListener.errorData(new ParseError(e), code);
                            return;
                        }
                        mListener.successData(data, code);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    if (mListener != null) {
                        mListener.errorData(volleyError, code);
                    }
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    // token goes along as the Cookie header, as GsonRequest sends it for GET.
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Cookie", token);
                    return headers;
                }
            };
            CustomApplication.addTaggedRequest(request, tag);
        }
    }

    /**
     * Each call builds a new LoadingDialog and keeps only the latest one, so hideDialog dismisses
     * that one alone.
     */
    public void showDialog() {
        loadingDialog = new LoadingDialog(context, R.style.dialog);
        loadingDialog.setCanceledOnTouchOutside(true);
        loadingDialog.show();
    }

    /**
     * Does nothing if showDialog was never called.
     */
    public void hideDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }


    /**
     * Returns true as soon as any network from getAllNetworkInfo is CONNECTED; a missing
     * ConnectivityManager, a null array or an empty one all give false.
     */
    public static boolean isNetworkAvailable(Context context) {
        // 获得网络连接服务
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            // 获取network相关信息
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
