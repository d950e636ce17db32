/*
 * Sends the two network requests behind the comment detail screen: one for a single comment and
 * one for a page of its replies. Both methods build a JSON body with the key, module, the session
 * auth token and the comment id, sign it through ApiConfig.addSignature, and POST it as a string
 * with ApiConfig headers to a path under ApiConfig.commentHost. The parsed reply goes to the
 * caller's callback. Callers reach the methods through one lazily created shared instance.
 */
package com.jalrirex.msgCenter.commentdetail.model.async;

import com.jalrirex.common.ApiConfig;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.msgCenter.commentdetail.model.bean.CommentReplyListData;
import com.jalrirex.msgCenter.commentdetail.model.bean.MsgCommentDetailBean;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.user.UserSession;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentDetailController {

    public static CommentDetailController instance = null;


    private CommentDetailController() {}

    public static CommentDetailController getInstance() {

        // The instance is created on the first call and the same object is returned after that.
        if (instance == null)
            instance = new CommentDetailController();

        return instance;
    }


    /**
     * @desc     请求评论数据
     */
    public void loadCommentContent(String key , String module , String commentID, JsonObjectCallback<SingleResult<MsgCommentDetailBean>> callback) {

        JSONObject objParams = new JSONObject();
        // If a JSONException is thrown before the url is assigned, the catch only logs it, and the
        // post below still runs with this empty url and whatever fields were already put.
        String url = "";
        try {
            objParams.put("key", key);
            objParams.put("module", module);
            objParams.put("auth", UserSession.getAuthToken());
            objParams.put("commentid", commentID);
            // Signing comes after every field is put so that the signed object includes them all;
            // a field put after this line would not be part of what addSignature received.
            objParams = ApiConfig.addSignature(objParams);

            url = ApiConfig.commentHost + "/api/Message/commentInfo";

        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }

    /**
     * @desc     获取回复列表数据
     */
    public void loadCommentReply(String key , String module , String commentID, int page, int pageSize, JsonObjectCallback<SingleResult<CommentReplyListData>> callback) {

        JSONObject objParams = new JSONObject();
        String url = "";
        try {
            objParams.put("key", key);
            objParams.put("module", module);
            objParams.put("auth", UserSession.getAuthToken());
            objParams.put("commentid", commentID);
            // Paging values are sent as strings, so page 2 with pageSize 15 goes out as "2" and
            // "15".
            objParams.put("page", page + "");
            objParams.put("pagesize", pageSize + "");
            objParams = ApiConfig.addSignature(objParams);

            url = ApiConfig.commentHost + "/api/Message/replyCommentList";
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }

}
