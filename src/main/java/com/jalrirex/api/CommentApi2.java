/*
 * Builds signed JSON requests for comments, votes and likes, posts them through OkHttpUtils, and
 * hands each response to the caller's JsonObjectCallback. Every method follows the same steps. It
 * puts its arguments into a JSONObject, passes it through ApiConfig.addSignature, builds the url
 * from a configured host and path, then posts the signed object as the body with ApiConfig
 * headers. The two Switch methods pick one of two hosts from a switchType value, and the vote
 * methods append nothing from getSignature to the url. Nothing is returned, so results arrive only
 * through the callback, and the class keeps no state beyond its shared instance.
 */
package com.jalrirex.api;

import com.jalrirex.model.CommentListZan;
import com.jalrirex.model.ReviewDetails;
import com.jalrirex.model.ThumbsUp;
import com.jalrirex.model.ThumbsUpData;
import com.jalrirex.model.VoteData;
import com.jalrirex.model.VoteResultStruct;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.common.ApiConfig;
import com.evnoto.util.ObjTool;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Comment Api
 */
public class CommentApi2 {
    /**
     * Shared instance, created on the first getInstance call and reused on every later call.
     */
    private static CommentApi2 instance;

    private CommentApi2() {
    }

    /**
     * The constructor is private, so this method is the only way to obtain the instance.
     */
    public static CommentApi2 getInstance() {
        if (instance == null) instance = new CommentApi2();
        return instance;
    }

    /**
     * 提交评论
     *
     * @param content
     * @param direction 为1则为评论回复
     * @param id        内容ID
     * @param auth      用户ID
     */
    public void submitComment(JsonObjectCallback<? extends SingleResult<?>> callback,
                              String commentid,
                              String content,
                              int direction,
                              String id,
                              String auth) {
        String url = "";

        JSONObject objParams = new JSONObject();
        try {
            objParams.put("commentid", commentid);
            objParams.put("content", content);
            objParams.put("direction", direction);
            objParams.put("id", id);
            objParams.put("auth", auth);

            // The signed object replaces the original. It is both serialised into the body and
            // read by getSignature for the url, so signing has to come before either step.
            objParams = ApiConfig.addSignature(objParams);
            // The path is joined to the signature with '&', so commentPostPath is expected to
            // already carry a query string.
            url = ApiConfig.mobApiHost + ApiConfig.commentPostPath + "&" + ApiConfig.getSignature(objParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The body is the signed JSON text; turning the reply into the result type is left to the
        // callback.
        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }

    /**
     * 创建获取评论详细内容
     *
     * @param callback
     * @param commentid
     * @param page
     * @param pagesize
     * @param auth
     * @param client_id
     */
    public void loadReviewDetails(JsonObjectCallback<SingleResult<ReviewDetails>> callback,
                                  String commentid,
                                  int page,
                                  int pagesize,
                                  String auth,
                                  String client_id) {
        String url = "";

        JSONObject objParams = new JSONObject();
        try {
            objParams.put("commentid", commentid);
            // page and pagesize go in as JSON numbers, while the id-like fields stay strings.
            objParams.put("page", page);
            objParams.put("pagesize", pagesize);
            objParams.put("auth", auth);
            objParams.put("client_id", client_id);

            objParams = ApiConfig.addSignature(objParams);
            // Same signing and url pattern as submitComment, but aimed at commentInitPath.
            url = ApiConfig.mobApiHost + ApiConfig.commentInitPath + "&" + ApiConfig.getSignature(objParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }

    /**
     * 获取投票信息
     *
     * @param callback
     * @param subjectid
     * @param uuid
     * @param auth
     */
    public void loadVoteData(JsonObjectCallback<SingleResult<VoteData>> callback,
                             int subjectid,
                             String uuid,
                             String auth) {
        String url = "";

        JSONObject objParams = new JSONObject();
        try {
            objParams.put("subjectid", subjectid);
            objParams.put("uuid", uuid);
            objParams.put("auth", auth);

            objParams = ApiConfig.addSignature(objParams);
            // Unlike the comment and like calls, nothing from getSignature is appended here; the
            // signed parameters travel only in the JSON body.
            url = ApiConfig.mobApiHost + ApiConfig.voteResultPath;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }

    /**
     * 提交投票
     *
     * @param callback
     * @param subjectid
     * @param auth
     * @param uuid
     * @param radio     该参数是个数组
     */
    public void submitVote(JsonObjectCallback<SingleResult<VoteResultStruct>> callback,
                           int subjectid,
                           String auth,
                           String uuid,
                           List<Integer> radio) {
        String url = "";

        JSONObject objParams = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            objParams.put("subjectid", subjectid);
            objParams.put("auth", auth);
            objParams.put("uuid", uuid);

            // A null or empty list still leads to an empty array being put, so the body always has
            // a radio key. A list of 2 and 5 is sent as [2,5], in list order.
            if (radio != null && radio.size() > 0) {
                for (int i = 0; i < radio.size(); i++) {
                    jsonArray.put(radio.get(i));
                }
            }

            objParams.put("radio", jsonArray);

            objParams = ApiConfig.addSignature(objParams);
            // As in loadVoteData, the url carries no signature query.
            url = ApiConfig.mobApiHost + ApiConfig.votePostPath;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }

    /**
     * 获取投票结果
     *
     * @param callback
     * @param subjectid
     * @param uuid
     * @param auth
     */
    public void loadVoteResult(JsonObjectCallback<SingleResult<VoteData>> callback,
                               int subjectid,
                               String uuid,
                               String auth) {
        String url = "";

        JSONObject objParams = new JSONObject();
        try {
            objParams.put("subjectid", subjectid);
            objParams.put("uuid", uuid);
            objParams.put("auth", auth);

            objParams = ApiConfig.addSignature(objParams);
            // Sends the same fields as loadVoteData but to voteShowPath.
            url = ApiConfig.mobApiHost + ApiConfig.voteShowPath;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }


    /********************
     * 点赞
     ***********************/


    /**
     * 提交点赞
     *
     * @param callback
     * @param catid
     * @param id
     * @param uuid
     * @param status
     * @param number
     */
    public void submitThumbsUp(JsonObjectCallback<SingleResult<ThumbsUp>> callback,
                               String auth,
                               String catid,
                               String id,
                               String uuid,
                               String status,
                               int number) {
        String url = "";

        JSONObject objParams = new JSONObject();
        try {
            objParams.put("auth", auth);
            objParams.put("catid", catid);
            objParams.put("id", id);
            objParams.put("uuid", uuid);
            objParams.put("status", status);
            // number is sent as a string, so 3 becomes "3" rather than a JSON number.
            objParams.put("number", "" + number);

            objParams = ApiConfig.addSignature(objParams);
            url = ApiConfig.mobApiHost + ApiConfig.likePath + "&" + ApiConfig.getSignature(objParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }


    /**
     * 提交点赞
     *
     * @param callback
     * @param catid
     * @param id
     * @param uuid
     * @param status
     * @param number
     */
    public void submitThumbsUpSwitch(JsonObjectCallback<SingleResult<ThumbsUp>> callback,
                                     String auth, String catid, String id, String uuid, String status, int number, String switchType) {
        String url = "";

        JSONObject objParams = new JSONObject();
        try {
            objParams.put("auth", auth);
            objParams.put("catid", catid);
            objParams.put("id", id);
            objParams.put("uuid", uuid);
            objParams.put("status", status);
            objParams.put("number", "" + number);

            // Signing happens before the host is chosen, so both branches send the same signed
            // body.
            objParams = ApiConfig.addSignature(objParams);

            // Only the two official_account values route to the manage host. A null value fails
            // both equals checks, so null, empty or any other switchType falls through to the
            // default like endpoint.
            if (ObjTool.isNotNull(switchType) && ("official_account_new".equals(switchType) || "official_account_vod".equals(switchType))) {
                // This path starts its own query with '?', unlike the '&' used after mob api
                // paths.
                url = ApiConfig.tyManageHost + ApiConfig.mobileLikePath + "?" + ApiConfig.getSignature(objParams);

                MediaType mediaType = MediaType.parse("application/json;charset=utf-8");
                // This branch declares an explicit JSON content type and uses getJsonHeaders
                // instead of getHeaders.
                OkHttpUtils.postString().url(url).headers(ApiConfig.getJsonHeaders()).content(objParams.toString()).mediaType(mediaType).build().execute(callback);
            } else {
                url = ApiConfig.mobApiHost + ApiConfig.likePath + "&" + ApiConfig.getSignature(objParams);
                OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
            }
        } catch (JSONException e) {
            // Both posts sit inside the try, so a JSONException here means no request is sent at
            // all.
            e.printStackTrace();
        }
    }


    /**
     * 获取赞与点赞数据
     *
     * @param callback
     * @param catid
     * @param id
     * @param auth
     * @param uuid
     */
    public void loadThumbsUpData(JsonObjectCallback<SingleResult<ThumbsUpData>> callback,
                                 String catid,
                                 String id,
                                 String auth,
                                 String uuid) {
        String url = "";

        JSONObject objParams = new JSONObject();
        try {
            objParams.put("catid", catid);
            objParams.put("id", id);
            objParams.put("auth", auth);
            objParams.put("uuid", uuid);

            objParams = ApiConfig.addSignature(objParams);
            url = ApiConfig.mobApiHost + ApiConfig.statusPath + "&" + ApiConfig.getSignature(objParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The tag is built from catid and id, so catid 12 and id 34 give 12_34_getZanCangData. The
        // caller can cancel this request by that tag through OkHttpUtils.
        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).tag(catid + "_" + id + "_getZanCangData").build().execute(callback);
    }

    /**
     * 获取赞与点赞数据
     *
     * @param callback
     * @param catid
     * @param id
     * @param auth
     * @param uuid
     */
    public void loadThumbsUpDataSwitch(JsonObjectCallback<SingleResult<ThumbsUpData>> callback,
                                       String catid,
                                       String id,
                                       String auth,
                                       String uuid, String switchType) {
        String url = "";

        JSONObject objParams = new JSONObject();
        try {
            objParams.put("catid", catid);
            objParams.put("id", id);
            objParams.put("auth", auth);
            objParams.put("uuid", uuid);

            objParams = ApiConfig.addSignature(objParams);
            // Same routing rule as submitThumbsUpSwitch: only the two official_account values use
            // the manage host's mobileStatusPath. Unlike loadThumbsUpData, neither branch sets a
            // request tag.
            if (ObjTool.isNotNull(switchType) && ("official_account_new".equals(switchType) || "official_account_vod".equals(switchType))) {
                url = ApiConfig.tyManageHost + ApiConfig.mobileStatusPath + "?" + ApiConfig.getSignature(objParams);

                MediaType mediaType = MediaType.parse("application/json;charset=utf-8");
                OkHttpUtils.postString().url(url).headers(ApiConfig.getJsonHeaders()).content(objParams.toString()).mediaType(mediaType).build().execute(callback);

            } else {
                url = ApiConfig.mobApiHost + ApiConfig.statusPath + "&" + ApiConfig.getSignature(objParams);
                OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取评论点赞数据
     *
     * @param module_id
     * @param act
     * @param auth
     * @param client_id
     * @param callback
     */
    public void loadCommentListZan(String module_id, String act, String auth, String client_id,
                                   JsonObjectCallback<SingleResult<CommentListZan>> callback) {
        String url = "";

        JSONObject objParams = new JSONObject();
        try {
            // module is fixed to "comment", and module_id picks the entry whose like data is
            // requested.
            objParams.put("module", "comment");
            objParams.put("module_id", module_id);
            objParams.put("act", act);
            objParams.put("auth", auth);
            objParams.put("client_id", client_id);

            objParams = ApiConfig.addSignature(objParams);
            // Posted to likeLikePath on the mob api host, with the signature joined by '&'.
            url = ApiConfig.mobApiHost + ApiConfig.likeLikePath + "&" + ApiConfig.getSignature(objParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }

}
