/*
 * Builds signed POST requests for live-broadcast endpoints. These cover a detail lookup, paged and
 * time-based lists, paged graphic-live entries, liking and unliking by com_id, sending a video or
 * live url to mobApiHost paths, and posting a comment or reply. Each method fills a JSONObject
 * with its fields, passes it through ApiConfig.addSignature, appends ApiConfig.getSignature of the
 * signed object to an ApiConfig host and path, and posts the signed object's JSON text with
 * ApiConfig.getHeaders through OkHttpUtils. The parsed reply goes to the caller's
 * JsonObjectCallback, and no method returns a value or keeps state of its own.
 */
package com.jalrirex.api;

import com.jalrirex.common.ApiConfig;
import com.jalrirex.model.GraphicLive;
import com.jalrirex.model.GraphicLiveZan;
import com.jalrirex.model.GraphicVideoLive;
import com.jalrirex.model.GrphicLiveCommentStuct;
import com.jalrirex.model.LiveHPUrl;
import com.jalrirex.model.MoreLive;
import com.jalrirex.model.NewPlayUrl;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.util.JsonObjectCallback;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveApi {
    /**
     * Created eagerly when the class loads; because the field is public, other code can replace it
     * or set it to null.
     */
    public static LiveApi instance = new LiveApi();

    private LiveApi() {
    }

    /**
     * Returns the shared instance, building a new one only if the public field has been set to
     * null.
     */
    public static LiveApi getInstance() {
        if (instance == null) {
            instance = new LiveApi();
        }
        return instance;
    }

    //根据直播id获取直播详情
    public void getGraphicVideoLive(String auth, String mac_id, String catId, JsonObjectCallback<SingleResult<GraphicVideoLive>> callback) {
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            objParams.put("auth", auth);
            objParams.put("mac_id", mac_id);
            objParams.put("id", catId);
            // Fields are put before signing so that the signed object already holds them; it
            // replaces the one built here and feeds both the query signature and the request body.
            objParams = ApiConfig.addSignature(objParams);
            url = ApiConfig.webappOpenHost + ApiConfig.liveDetailPath + "?" + ApiConfig.getSignature(objParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }

    //直播
    public void getMoreLive(String catId, int page, int pageSize, JsonObjectCallback<SingleResult<MoreLive>> callback) {
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            objParams.put("id", catId);
            objParams.put("page", page);
            // The key sent is "pagesize" in lower case, the same key getGraphicLive uses.
            objParams.put("pagesize", pageSize);
            objParams = ApiConfig.addSignature(objParams);
            url = ApiConfig.webappOpenHost + ApiConfig.liveMoreNewsPath + "?" + ApiConfig.getSignature(objParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }

    //获取更新直播列表(新增时执行)
    public void getMoreLiveByTime(String auth, String mac_id, String catId, Integer time, JsonObjectCallback<SingleResult<MoreLive>> callback) {
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            objParams.put("auth", auth);
            objParams.put("mac_id", mac_id);
            objParams.put("id", catId);
            // time is an Integer, so put(String, Object) is chosen; with org.json a null value
            // removes the key, so a null time leaves "time" out of the signed body instead of
            // sending a JSON null.
            objParams.put("time", time);
            objParams = ApiConfig.addSignature(objParams);
            url = ApiConfig.webappOpenHost + ApiConfig.liveRefreshNewsPath + "?" + ApiConfig.getSignature(objParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }

    //图文直播
    public void getGraphicLive(String mac_id, String auth, String catId, int page, int pageSize, JsonObjectCallback<SingleResult<GraphicLive>> callback) {
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            // This method takes mac_id before auth, unlike every other method in this class that
            // takes both, so callers must pass them in that order.
            objParams.put("mac_id", mac_id);
            objParams.put("auth", auth);
            objParams.put("id", catId);
            objParams.put("page", page);
            objParams.put("pagesize", pageSize);
            objParams = ApiConfig.addSignature(objParams);
            url = ApiConfig.webappOpenHost + ApiConfig.liveMoreCommentPath + "?" + ApiConfig.getSignature(objParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }

    //图文 点赞
    public void likeGraphicLive(String auth, String mac_id, String com_id, JsonObjectCallback<SingleResult<GraphicLiveZan>> callback) {
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            objParams.put("auth", auth);
            objParams.put("mac_id", mac_id);
            // com_id names the entry being liked; cancelGraphicLiveLike sends the same three
            // fields and differs only in its path.
            objParams.put("com_id", com_id);
            objParams = ApiConfig.addSignature(objParams);
            url = ApiConfig.webappOpenHost + ApiConfig.liveZanCommentPath + "?" + ApiConfig.getSignature(objParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }

    //图文直播取消赞
    public void cancelGraphicLiveLike(String auth, String mac_id, String com_id, JsonObjectCallback<SingleResult<GraphicLiveZan>> callback) {
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            objParams.put("auth", auth);
            objParams.put("mac_id", mac_id);
            objParams.put("com_id", com_id);
            objParams = ApiConfig.addSignature(objParams);
            url = ApiConfig.webappOpenHost + ApiConfig.liveRemoveZanCommentPath + "?" + ApiConfig.getSignature(objParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }

    public void getPlayUrl(String videourl, JsonObjectCallback<SingleResult<NewPlayUrl>> callback) {
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            objParams.put("videourl", videourl);
            objParams = ApiConfig.addSignature(objParams);
            // Uses mobApiHost and joins with "&" instead of "?", so the signature text is appended
            // after whatever videoUrlPath ends with; getLiveHpUrl joins the same way.
            url = ApiConfig.mobApiHost + ApiConfig.videoUrlPath + "&" + ApiConfig.getSignature(objParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }

    public void getLiveHpUrl(String videourl, JsonObjectCallback<SingleResult<LiveHPUrl>> callback) {
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            // The videourl argument is sent under the key "liveurl", with a fixed type of 0.
            objParams.put("liveurl", videourl);
            objParams.put("type", 0);
            objParams = ApiConfig.addSignature(objParams);
            url = ApiConfig.mobApiHost + ApiConfig.liveUrlPath + "&" + ApiConfig.getSignature(objParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }

    public void postLiveComment(boolean isComment, String catId, GrphicLiveCommentStuct stuct, String comment, String auth, JsonObjectCallback<SingleResult<String>> callback) {
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            objParams.put("comment", comment);
            objParams.put("auth", auth);
            objParams.put("id", catId);

            // When isComment is true no pid is sent; when it is false stuct must be non-null,
            // since getId is read only on this branch and the resulting NullPointerException is
            // not caught by the JSONException handler. The same livePostPath serves both cases,
            // and the bodies differ only by pid.
            if (!isComment) {
                objParams.put("pid", stuct.getId());
            }

            objParams = ApiConfig.addSignature(objParams);
            url = ApiConfig.webappOpenHost + ApiConfig.livePostPath + "?" + ApiConfig.getSignature(objParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }

}
