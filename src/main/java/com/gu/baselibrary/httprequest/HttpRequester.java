/*
 * Runs GET and POST calls on the shared Volley queue and reports each result to a ResultCallback,
 * together with the code given at construction. GET goes through GsonRequest, which parses the
 * body into the requested type. POST goes through a JsonObjectRequest that sends a JSON body and
 * re-parses the reply with a plain Gson. Only the POST path checks connectivity and shows a
 * loading dialog, which its listeners dismiss. Both paths prepend ApiUrls.BASE_URL to the given
 * path and queue the request under the caller's tag.
 */
package com.gu.baselibrary.httprequest;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.gu.baselibrary.R;
import com.gu.baselibrary.baseui.BaseApplication;
import com.gu.baselibrary.utils.LogUtils2;
import com.gu.baselibrary.view.dialog.LoadingDialog;

import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * Volley请求类
 */

public class HttpRequester<T> extends BaseRequest {

    /**
     * Holds the dialog from the latest showLoading call so dismissLoading can close it; it stays
     * null until the first show.
     */
    LoadingDialog loadingDialog = null;
    Context context;
    //是否显示loading框 默认以显示
    boolean showDialog = true;

    public HttpRequester(ResultCallback rc, int code, Context context) {
        this(rc, code, context, true);
    }

    public HttpRequester(ResultCallback mRc, int code, Context context, boolean isshowDialog) {
        this.mListener = mRc;
        this.code = code;
        this.context = context;
        this.showDialog = isshowDialog;
    }

    @Override
    public void askGetRequest(String url, String tag, Type type,String cookie) {
        // The 0 goes to requestType, which requestGet does not read.
        requestGet(url, tag, type, 0 , cookie);
    }

    /**
     * get 请求
     *
     * @param url
     * @param tag
     * @param type
     * @param requestType 目前没用
     */

    public void requestGet(String url, String tag, Type type, int requestType,String cookie) {
        // TextUtils.isEmpty covers both null and "", and either case reports an error without
        // queueing anything.
        if (TextUtils.isEmpty(url)) {
            if (mListener != null) {
                mListener.errorData(new VolleyError("url为空"), code);
            }
        } else {
            String hostUrl = ApiUrls.BASE_URL;
            // The path is appended as given, with no separator added, so a path of /user yields
            // BASE_URL followed by /user.
            url = hostUrl + url;
            //使用new+重写匿名内部类的方式，代替接口Listener
            GsonRequest<T> gsonRequest = new GsonRequest<T>(url, type,
                    new Listener<T>() {
                        @Override
                        public void onResponse(T t) {
                            if (mListener != null) {
                                mListener.successData(t, code);

                            }
                        }
                    }, new ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError arg0) {
                    if (mListener != null) {
                        mListener.errorData(arg0, code);
                    }
                }
            },cookie);
            // The request is queued under tag; unlike POST, no connectivity check or loading
            // dialog applies on this path.
            BaseApplication.addToRequestQueue(gsonRequest, tag);
        }
    }

    @Override
    public void askPostRequest(String url, String tag, Type type, final JSONObject mParams,String cookie) {
        // Offline calls stop here, before any dialog is shown, so onConnectError is the only
        // callback they get.
        if (!isNetworkConnected(context)) {
            if (mListener != null) {
                mListener.onConnectError();
            }
            return;
        }

        if (showDialog) {
            showLoading();
        }
        requestPost(url, tag, type, mParams, 0 ,cookie);
    }


    public void requestPost(String url, String tag, Type type, final JSONObject mParams, int requestType ,String cookie) {
        Log.e("=json=", "" + mParams);
        if (TextUtils.isEmpty(url)) {
            // The dialog opened by askPostRequest is closed before the error is reported.
            dismissLoading();
            if (mListener != null) {
                mListener.errorData(new VolleyError("url为空"), code);
            }
        } else {
            String hostUrl = ApiUrls.BASE_URL;
            url = hostUrl + url;
            LogUtils2.e("gu", url);
            //使用new+重写匿名内部类的方式，代替接口Listener
            JsonObjectRequest jsonRequest = new JsonObjectRequest(
                    Request.Method.POST, url, mParams, new Listener() {

                @Override
                public void onResponse(Object response) {
                    handleJsonResponse((JSONObject) response);
                }

                public void handleJsonResponse(JSONObject jsonobj) {
                    if (mListener != null) {
                        Log.e("=zhu=", "" + jsonobj);
                        try {
                            dismissLoading();
                            // The reply is turned back into text and parsed by a new Gson without
                            // StringTypeAdapter, so strings get Gson's default handling. Any
                            // exception, such as a type mismatch, becomes a ParseError.
                            Gson gson = new Gson();
                            mListener.successData(gson.fromJson(jsonobj.toString(), type),
                                    code);
                        } catch (Exception e) {
                            dismissLoading();
                            mListener.errorData(new ParseError(e), code);
                        }
                    }
                }
            }, new ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError arg0) {
                    if (mListener != null) {
                        dismissLoading();
                        mListener.errorData(arg0, code);
                    }
                }
            });
            BaseApplication.addToRequestQueue(jsonRequest, tag);
        }
    }

    /**
     * 展示Loading
     */
    public void showLoading() {
        // A new dialog is created on each call, and touching outside it dismisses it.
        loadingDialog = new LoadingDialog(context,R.style.dialog);
        loadingDialog.setCanceledOnTouchOutside(true);
        loadingDialog.show();
    }

    /**
     * 隐藏Loading
     */
    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 检查网络状态
     *
     * @return
     */
    public static boolean isNetworkConnected(Context mContext) {
        // Returns true as soon as any network reports CONNECTED; a missing manager, or an empty or
        // null list, gives false.
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] infos = cm.getAllNetworkInfo();
            if (infos != null) {
                for (int i = 0; i < infos.length; i++) {
                    if (infos[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

}
