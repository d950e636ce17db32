/*
 * Sends the points and sign-in requests for the logged-in user: authorisation, rankings, point
 * history and total, daily check-in and its calendar, share and service callbacks, newcomer
 * rewards, and the weekly-win list and its time window. Requests go to ApiConfig.userCenterHost or
 * ApiConfig.funHost, each as a POST of a JSON body with ApiConfig.getHeaders(), except
 * getPointTotal, which is a GET. Most bodies pass through ApiConfig.addSignature, and several also
 * carry UserSession's auth token plus the fixed fields client=app and dosubmit=1. Replies reach
 * the caller only through the supplied JsonObjectCallback.
 */
package com.jalrirex.api;

import com.jalrirex.common.ApiConfig;
import com.jalrirex.model.response.LastRankPointListData;
import com.jalrirex.model.template.ListResult;
import com.jalrirex.model.template.ObjResult;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.point.model.PointCheckInBean;
import com.jalrirex.point.model.PointCheckInResultBean;
import com.jalrirex.point.model.PointCheckInStatusBean;
import com.jalrirex.point.model.PointDetailBean;
import com.jalrirex.point.model.PointRankBean;
import com.jalrirex.point.model.PointTotalBean;
import com.jalrirex.point.model.PointUserRankBean;
import com.jalrirex.point.model.WeekWinTimeBean;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.user.UserSession;
import com.evnoto.util.ObjTool;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户积分数据请求
 */

public class PointApi {

    /**
     * Lazily created on the first getInstance call and shared after that.
     */
    public static PointApi instance;

    private PointApi() {
    }

    public static PointApi getInstance() {
        if (null == instance) {
            instance = new PointApi();
        }
        return instance;
    }

    /**
     * 用户授权
     */
    public void authUser(final JsonObjectCallback<ObjResult> callback) {
        final String url;
        JSONObject jo;
        jo = new JSONObject();
        try {
            // Sends only the session's auth token, signed, to the userCenterHost auth endpoint.
            jo.put("auth", UserSession.getAuthToken());
            jo = ApiConfig.addSignature(jo);
            url = ApiConfig.userCenterHost + "/api/2/auth";
            // The request is started inside the try, so a JSONException while filling the body
            // means nothing is sent and the callback is never invoked; every method in this class
            // is built the same way.
            OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(jo.toString()).build().timeout(30000L).execute(callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取积分排行榜
     *
     * @param type     排名类型
     * @param callback
     */
    public void getCreditRank(String type, int page, final JsonObjectCallback<ListResult<PointRankBean>> callback) {
        // Unlike most calls in this class, the body is not passed through addSignature and carries
        // no auth token. Only type and page are sent, page as a string as getWeekWinList sends it.
        final String url;
        JSONObject jo;
        jo = new JSONObject();
        try {
            jo.put("type", type);
            jo.put("page", "" + page);
            url = ApiConfig.userCenterHost + "/api/2/credit/rank";
            OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(jo.toString()).build().timeout(30000L).execute(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取个人排行
     *
     * @param type     排名类型
     * @param callback
     */
    public void getPersonalRank(String type, final JsonObjectCallback<SingleResult<PointUserRankBean>> callback) {
        final String url;
        JSONObject jo;
        jo = new JSONObject();
        try {
            jo.put("type", type);
            // The auth token and client=app identify whose rank to return; type selects the
            // ranking.
            jo.put("auth", UserSession.getAuthToken());
            jo.put("client", "app");
            jo = ApiConfig.addSignature(jo);
            url = ApiConfig.userCenterHost + "/api/2/credit/personalRanking";
            OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(jo.toString()).build().timeout(30000L).execute(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取周周赢列表
     *
     * @param type     类型
     * @param callback
     */
    public void getWeekWinList(String type, int page, final JsonObjectCallback<SingleResult<LastRankPointListData>> callback) {
        final String url;
        JSONObject jo;
        jo = new JSONObject();
        try {
            jo.put("type", type);
            jo.put("auth", UserSession.getAuthToken());
            jo.put("client", "app");
            // page goes as a string, so page 2 is sent as "2", while getPointDetails sends it as
            // the number 2.
            jo.put("page", "" + page);
            jo = ApiConfig.addSignature(jo);
            // This list comes from funHost, not userCenterHost like the other ranking calls.
            url = ApiConfig.funHost + "/award/zhouzhouying";
            OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(jo.toString()).build().timeout(30000L).execute(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取 积分详细列表
     *
     * @param callback
     */
    public void getPointDetails(long startTime, long endTime, int page, final JsonObjectCallback<ListResult<PointDetailBean>> callback) {
        final String url;
        JSONObject jo;
        jo = new JSONObject();
        try {
            // startTime and endTime are put as JSON numbers exactly as given; no unit conversion
            // happens here.
            jo.put("startTime", startTime);
            jo.put("endTime", endTime);
            jo.put("page", page);
            jo = ApiConfig.addSignature(jo);
            // page appears twice, in the body and as the final path segment, e.g. page 3 gives
            // /api/2/credit/lists/3.
            url = ApiConfig.userCenterHost + "/api/2/credit/lists/" + page;
            OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(jo.toString()).build().timeout(30000L).execute(callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取 用户总积分
     *
     * @param callback
     */
    public void getPointTotal(final JsonObjectCallback<SingleResult<PointTotalBean>> callback) {
        final String url;
        try {
            url = ApiConfig.userCenterHost + "/api/2/credit/my";
            // The only GET here: no body, no signature and no auth token in this call, and it is
            // also the only method that does not set timeout(30000L).
            OkHttpUtils.get().url(url).headers(ApiConfig.getHeaders()).build().execute(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 用户签到
     *
     * @param callback
     */
    public void checkIn(final JsonObjectCallback<ListResult<PointCheckInResultBean>> callback) {
        final String url;
        JSONObject jo;
        jo = new JSONObject();
        try {
            jo.put("auth", UserSession.getAuthToken());
            // checkIn, getCheckInStatus, getCheckInCalendar, getNewWelfareStatus and
            // receiveNewWelfare all send this same auth, dosubmit=1 and client=app set to funHost
            // paths; only the path and callback type differ, plus month for the calendar.
            jo.put("dosubmit", "1");
            jo.put("client", "app");
            jo = ApiConfig.addSignature(jo);
            url = ApiConfig.funHost + "/signin/checkin";
            OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(jo.toString()).build().timeout(30000L).execute(callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取签到状态
     *
     * @param callback
     */
    public void getCheckInStatus(final JsonObjectCallback<SingleResult<PointCheckInStatusBean>> callback) {
        final String url;
        JSONObject jo;
        jo = new JSONObject();
        try {
            jo.put("auth", UserSession.getAuthToken());
            jo.put("dosubmit", "1");
            jo.put("client", "app");
            jo = ApiConfig.addSignature(jo);
            url = ApiConfig.funHost + "/signin/status";
            OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(jo.toString()).build().timeout(30000L).execute(callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取签到日历
     *
     * @param callback
     */
    public void getCheckInCalendar(String month, final JsonObjectCallback<ListResult<PointCheckInBean>> callback) {
        final String url;
        JSONObject jo;
        jo = new JSONObject();
        try {
            // month is optional: when it fails ObjTool.isNotNull the key is left out entirely
            // rather than sent empty.
            if (ObjTool.isNotNull(month)) {
                jo.put("month", month);
            }
            jo.put("auth", UserSession.getAuthToken());
            jo.put("dosubmit", "1");
            jo.put("client", "app");
            jo = ApiConfig.addSignature(jo);
            url = ApiConfig.funHost + "/signin/calendar";
            OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(jo.toString()).build().timeout(30000L).execute(callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享成功回调
     *
     * @param shareUrl 分享的地址
     * @param callback
     */
    public void shareCallback(String shareUrl, final JsonObjectCallback<ObjResult> callback) {
        final String url;
        JSONObject jo;
        jo = new JSONObject();
        try {
            // Reports the shared address to userCenterHost; no auth token is put in the body.
            jo.put("url", shareUrl);
            jo = ApiConfig.addSignature(jo);
            url = ApiConfig.userCenterHost + "/api/2/modulecallback/share";
            OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(jo.toString()).build().timeout(30000L).execute(callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 使用服务
     *
     * @param callback
     */
    public void useCandoService(final JsonObjectCallback<ObjResult> callback) {
        final String url;
        JSONObject jo;
        jo = new JSONObject();
        try {
            // The body starts empty, so whatever addSignature adds is the whole payload.
            jo = ApiConfig.addSignature(jo);
            url = ApiConfig.userCenterHost + "/api/2/modulecallback/useCandoService";
            OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(jo.toString()).build().timeout(30000L).execute(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取新手任务状态
     *
     * @param callback
     */
    public void getNewWelfareStatus(final JsonObjectCallback<ListResult<String>> callback) {
        final String url;
        JSONObject jo;
        jo = new JSONObject();
        try {
            jo.put("auth", UserSession.getAuthToken());
            jo.put("dosubmit", "1");
            jo.put("client", "app");
            jo = ApiConfig.addSignature(jo);
            url = ApiConfig.funHost + "/award/newWelfareStatus";
            OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(jo.toString()).build().timeout(30000L).execute(callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 领取新手福利
     *
     * @param callback
     */
    public void receiveNewWelfare(final JsonObjectCallback<SingleResult<String>> callback) {
        final String url;
        JSONObject jo;
        jo = new JSONObject();
        try {
            jo.put("auth", UserSession.getAuthToken());
            jo.put("dosubmit", "1");
            jo.put("client", "app");
            jo = ApiConfig.addSignature(jo);
            url = ApiConfig.funHost + "/award/newWelfare";
            OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(jo.toString()).build().timeout(30000L).execute(callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取周周赢 活动时间
     *
     * @param type     类型
     * @param callback
     */
    public void getWeekWinTime(String type, final JsonObjectCallback<SingleResult<WeekWinTimeBean>> callback) {
        final String url;
        JSONObject jo;
        jo = new JSONObject();
        try {
            // Like getCreditRank, this sends type unsigned and without an auth token.
            jo.put("type", type);
            url = ApiConfig.funHost + "/award/zhouzhouyingTime";
            OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(jo.toString()).build().timeout(30000L).execute(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
