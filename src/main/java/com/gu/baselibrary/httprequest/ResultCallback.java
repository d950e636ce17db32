/*
 * Receives request outcomes; each callback carries the caller's code to tell requests apart.
 */
package com.gu.baselibrary.httprequest;

import com.android.volley.VolleyError;

/**
 *  Volley请求结果回调
 */

public interface ResultCallback {
     void errorData(VolleyError error, int code);

     void successData(Object data, int code);

     void onConnectError();
}
