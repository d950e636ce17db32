/*
 * Issues the culture module's GET requests through OkHttpUtils and hands each response to the
 * caller's JsonObjectCallback. buildHeaders refreshes the shared static key, secret and nonce,
 * then derives the authentication header from them, so every request to the open-service host
 * carries a freshly signed header set plus device details from the application context.
 * District-dependent endpoints fall back to a top-level query when no district is given.
 * Exceptions raised while building or starting a request are printed rather than rethrown.
 */
package com.jalrirex.culture.api;

import com.jalrirex.app.CustomApplication;
import com.jalrirex.common.ApiConfig;
import com.jalrirex.culture.model.ActionDetailsBean;
import com.jalrirex.culture.model.OraganizationBean;
import com.jalrirex.culture.model.OraganizationBeanLight;
import com.jalrirex.culture.model.OraganizationFilterBean;
import com.jalrirex.model.template.ListResult;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.sign.SignUtil;
import com.jalrirex.util.JsonObjectCallback;
import com.evnoto.util.ObjTool;
import com.evnoto.util.PhoneUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class CultureApi {

    private CultureApi() {
    }

    public static CultureApi instance;

    /**
     * 获取实例单例
     *
     * @return CultureApi
     */
    public static CultureApi getInstance() {
        // Double-checked: the lock is taken only while instance is still null, and the second
        // check stops two threads that both passed the first check from creating two objects.
        if (instance == null) {
            synchronized (CultureApi.class) {
                if (instance == null) {
                    instance = new CultureApi();
                }
            }
        }
        return instance;
    }

    /**
     * Shared across all calls; buildHeaders rewrites these three values on each call before
     * buildAuthentication reads them.
     */
    public static String appKey = "";
    public static String appSecret = "";
    public static String nonce = "";

    private static final SecureRandom NONCE_RANDOM = new SecureRandom();

    public static Map<String, String> buildHeaders() {
        appKey = "YOUR_APP_KEY";
        appSecret = "YOUR_APP_SECRET";
        // A fresh random value in [0, 10) as a decimal string, so each header set gets a different
        // nonce and therefore a different signature.
        nonce = String.valueOf(NONCE_RANDOM.nextDouble() * 10);
        Map<String, String> paramsMapHeader = new HashMap<String, String>();
        if (paramsMapHeader.size() == 0) {
            paramsMapHeader.put("Content-type", "application/x-www-form-urlencoded");
            paramsMapHeader.put("client", "app");
            paramsMapHeader.put("tvmob", "");
            paramsMapHeader.put("tvos", "Android");
            paramsMapHeader.put("User-Agent", "Mozilla/5.0 (Windows NT 5.1; zh-CN) AppleWebKit/533.33 (KHTML, like Gecko) Chrome/30.0.1599.101 Safari/533.33");
            paramsMapHeader.put("HTTP-Version", "HTTP/1.1");
            paramsMapHeader.put("tvosver", PhoneUtil.getPhoneVersion());
            paramsMapHeader.put("X-Key", appKey);
            paramsMapHeader.put("X-Signature", nonce);
            // Must come after the three assignments above, since buildAuthentication signs
            // whatever appKey, appSecret and nonce currently hold.
            paramsMapHeader.put("X-Authentication", buildAuthentication());
            paramsMapHeader.put("X-OS", "Android");
            paramsMapHeader.put("X-Client", "Mobile");
            // The package, device id and version headers are added only when the application
            // context exists; the two location headers below are added either way.
            if (ObjTool.isNotNull(CustomApplication.appContext)) {
                paramsMapHeader.put("X-Package", CustomApplication.appContext.getPackageName());
                paramsMapHeader.put("X-ClientId", PhoneUtil.getDeviceId(CustomApplication.appContext));
                paramsMapHeader.put("X-Version", PhoneUtil.getApplicationVersion(CustomApplication.appContext));
                paramsMapHeader.put("tvver", PhoneUtil.getApplicationVersion(CustomApplication.appContext));
                paramsMapHeader.put("tvsysid", PhoneUtil.getDeviceId(CustomApplication.appContext));
            }
            paramsMapHeader.put("tvgps", CustomApplication.lastLocation);
            paramsMapHeader.put("tvquest", CustomApplication.defaultLocation);
        }

        return paramsMapHeader;
    }

    /**
     * Concatenates the parts with no separator and trims the result, e.g. {"k", "s", "0.5"} gives
     * "ks0.5"; a single part is returned as is, untrimmed, and an empty array gives an empty
     * string.
     */
    public static String joinParts(String[] infoArray) {
        String retVal = "";
        if (infoArray.length == 1) {
            retVal = infoArray[0];
        } else {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < infoArray.length; i++) {
                if (i == infoArray.length - 1) {
                    sb.append(infoArray[i]);
                } else {
                    sb.append(infoArray[i]);
                }
            }
            retVal = sb.toString().trim();
        }
        return retVal;
    }

    private static String buildAuthentication() {
        String[] arr = {appKey, appSecret, nonce};
        return SignUtil.sign(joinParts(arr));
    }

    /**
     * 获取区域列表
     */
    public void fetchDistricts(String districtId, JsonObjectCallback<ListResult<OraganizationBeanLight>> callback) {
        try {
            String params = "";
            // A null id or "0" means no district is selected, so the request falls through to the
            // top-level query.
            if (ObjTool.isNotNull(districtId) && !"0".equals(districtId)) {
                params = "?format=FORMAT_GROUP&ids[]=" + districtId;
            } else {
                //最高级别配置
                params = "?format=FORMAT_GROUP&parentId=1&level=2&isAll=true";
            }

            String url = ApiConfig.cdwhfwOpenHost + "/district" + params;
            OkHttpUtils.get().url(url).headers(buildHeaders()).build().execute(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取搜索筛选条件
     */
    public void fetchSearchCondition(String districtId, JsonObjectCallback<ListResult<OraganizationFilterBean>> callback) {
        try {
            String params = "";
            // Same fallback as fetchDistricts, but the level is 2 for a chosen district and 1 for
            // the top level.
            if (ObjTool.isNotNull(districtId) && !"0".equals(districtId)) {
                params = "?districtId=" + districtId + "&districtLevel=2";
            } else {
                //最高级别配置
                params = "?districtId=1&districtLevel=1";
            }

            String url = ApiConfig.cdwhfwOpenHost + "/organization/searchCondition" + params;
            OkHttpUtils.get().url(url).headers(buildHeaders()).build().execute(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取单个企业详情
     */
    public void fetchInfrastructure(String OraganizationId, JsonObjectCallback<SingleResult<OraganizationBean>> callback) {
        // With a null id no request is sent and the callback is never called.
        if (ObjTool.isNotNull(OraganizationId)) {
            try {
                String url = ApiConfig.cdwhfwOpenHost + "/infrastructure/" + OraganizationId;
                OkHttpUtils.get().url(url).headers(buildHeaders()).build().execute(callback);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取活动详情
     */
    public void fetchActionDetails(String catid, String id, JsonObjectCallback<SingleResult<ActionDetailsBean>> callback) {
        // Built against the mobile API host with ApiConfig's own headers instead of buildHeaders;
        // e.g. catid "3" and id "42" give showPath + "/3-42.html".
        String mUrl = ApiConfig.mobApiHost + ApiConfig.showPath + "/" + catid + "-" + id + ".html";
        try {
            OkHttpUtils.get().url(mUrl).headers(ApiConfig.getHeaders()).build().execute(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
