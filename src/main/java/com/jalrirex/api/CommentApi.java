/*
 * Wraps the comment service's HTTP calls: listing, posting, liking, the user's own comments, and
 * the token and file upload calls used for attachments. Every method builds its parameters, adds
 * the session auth token from UserSession and the common headers from ApiConfig, and hands the
 * request to OkHttpUtils, whose reply goes straight to the caller's JsonObjectCallback; nothing is
 * returned or kept here. Methods without a key parameter send ApiConfig.cachedUrl as key, while
 * their twins take the key from the caller. Some calls pass their parameters through
 * ApiConfig.addSignature first, and getCommentPage also puts the signature in the query string.
 */
package com.jalrirex.api;

import android.content.Context;

import com.jalrirex.common.ApiConfig;
import com.jalrirex.model.VideoCommentListStruct;
import com.jalrirex.model.ZanStruct;
import com.jalrirex.model.response.ListDataResult;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.mycomment.model.MyCommentBean;
import com.jalrirex.readilyshoot.img.settings.FileNameUtil;
import com.jalrirex.readilyshoot.model.FileItem;
import com.jalrirex.readilyshoot.model.UploadBackBean;
import com.jalrirex.readilyshoot.model.UploadTokenBean;
import com.jalrirex.readilyshoot.listener.NetworkTypes;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.user.UserSession;
import com.evnoto.util.ObjTool;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no request state, so one shared instance can serve every screen; each call is independent
 * and asynchronous.
 */
public class CommentApi {
    private static CommentApi instance;

    /**
     * Double-checked lazy creation: the outer test skips the lock once the instance exists, and
     * the inner test stops two threads that both passed the outer test from creating two
     * instances.
     */
    public static CommentApi getInstance() {
        if (instance == null) {
            synchronized (CommentApi.class) {
                if (instance == null) {
                    instance = new CommentApi();
                }
            }
        }
        return instance;
    }

    /**
     * 获取评论列表
     */
    public void getCommentList(String module, int page, String catid, String contentid, JsonObjectCallback<SingleResult<VideoCommentListStruct>> callback) {
        JSONObject jo = new JSONObject();
        String url = ApiConfig.commentHost + ApiConfig.commentListsPath;
        try {
            jo.put("page", page);
            // The list request sends the shared ApiConfig.cachedUrl as key; getCommentListByKey is
            // the same request with a caller-chosen key.
            jo.put("key", ApiConfig.cachedUrl);
            jo.put("module", module);
            jo.put("catid", catid);
            jo.put("contentid", contentid);
            jo.put("auth", UserSession.getAuthToken());
            // The tag joins catid, contentid and the method name, so catid "12" and contentid
            // "345" give "12_345_getCommentList"; OkHttpUtils can cancel all pending list requests
            // for that content by this tag.
            OkHttpUtils.postString().url(url)
                    .headers(ApiConfig.getHeaders())
                    .content(jo.toString())
                    .tag(catid + "_" + contentid + "_" + "getCommentList")
                    .build()
                    .execute(callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * 发表评论
     *
     * @param attach   当是语音 图片时
     * @param replay   回复别人时传入
     */
    public void postComment(String catid, String contentid, String replay, String content, File attach, JsonObjectCallback<SingleResult<Integer>> callback) {
        // Text and attachment comments go to the same add path; only the encoding and the type
        // field differ.
        String url = ApiConfig.commentHost + ApiConfig.commentAddPath;
        // A null attach means a text comment sent as a JSON body with type "1"; any file switches
        // to a multipart form with type "2".
        if (attach == null) {
            JSONObject jo = new JSONObject();//评论
            try {
                jo.put("key", ApiConfig.cachedUrl);
                jo.put("auth", UserSession.getAuthToken());
                jo.put("type", "1");
                jo.put("origin", "1");
                jo.put("module", "content");
                jo.put("catid", catid);
                jo.put("contentid", contentid);
                jo.put("reply", replay);
                jo.put("content", content);

                OkHttpUtils.postString().url(url)
                        .headers(ApiConfig.getHeaders())
                        .content(jo.toString()).build()
                        .execute(callback);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // The multipart form sends the same fields except content, which this branch leaves
            // out; retryOnConnectionFailure(false) stops OkHttp from resending the file on a
            // dropped connection, so that failure reaches the callback.
            OkHttpUtils.post().url(url).headers(ApiConfig.getHeaders())
                    .addParams("key", ApiConfig.cachedUrl)
                    .addParams("type", "2")
                    .addParams("origin", "1")
                    .addParams("auth", UserSession.getAuthToken())
                    .addParams("module", "content")
                    .addParams("catid", catid)
                    .addParams("contentid", contentid)
                    .addParams("reply", replay)
                    .addFile("attach", attach.getName(), attach)
                    .build().retryOnConnectionFailure(false)
                    .execute(callback);
        }
    }

    /**
     * 点赞
     */
    public void likeComment(String act, String catid, String conId, String commentId, JsonObjectCallback<SingleResult<ZanStruct>> callback) {
        // act is passed through unchanged, so the same call serves whatever actions the server
        // accepts for a comment; module is always "content" here.
        String url = ApiConfig.commentHost + ApiConfig.apiLikePath;
        JSONObject jo = new JSONObject();
        try {
            jo.put("key", ApiConfig.cachedUrl);
            jo.put("auth", UserSession.getAuthToken());
            jo.put("module", "content");
            jo.put("act", act);
            jo.put("catid", catid);
            jo.put("contentid", conId);
            jo.put("commentid", commentId);
            OkHttpUtils.postString().url(url)
                    .headers(ApiConfig.getHeaders())
                    .content(jo.toString())
                    .build()
                    .execute(callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The only list call that signs its parameters and sends a page size; key is the caller's, not
     * cachedUrl.
     */
    public void getCommentPage(String key, String module, String catId,String contentid,int page,int pageSize, JsonObjectCallback<SingleResult<VideoCommentListStruct>> callback) {
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            objParams.put("key", key);
            objParams.put("module", module);
            objParams.put("auth", UserSession.getAuthToken());
            objParams.put("catid", catId);
            objParams.put("contentid", contentid);
            objParams.put("page", page);
            objParams.put("pagesize", pageSize);
            // The signed object replaces objParams, so the query string on the next line and the
            // posted body both come from it; moving this line after the URL would build the URL
            // from unsigned parameters.
            objParams= ApiConfig.addSignature(objParams);
            url = ApiConfig.commentHost + ApiConfig.commentListsPath + "?" + ApiConfig.getSignature(objParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The request is issued even when building the parameters threw, since it sits outside the
        // try; url then keeps its empty start value.
        OkHttpUtils.postString().url(url)
                .headers(ApiConfig.getHeaders())
                .content(objParams.toString())
                .build()
                .execute(callback);
    }

    /*
    按类型发表评论：1 文字，2 附件，3 文件路径
     */
    public void postCommentByType(String catid, String contentid,String module, String replay, String content, File attach
            ,String filePath,String commmentType, JsonObjectCallback<SingleResult<Integer>> callback) {
        // commmentType picks the encoding: "1" sends JSON text, "2" a multipart form with the
        // file, "3" JSON pointing to a file_path already on the server; any other value sends
        // nothing and the callback is never called.
        String url = ApiConfig.commentHost + ApiConfig.commentAddPath;
        if ("1".equals(commmentType)) {
            JSONObject jo = new JSONObject();
            try {
                jo.put("key", ApiConfig.cachedUrl);
                jo.put("auth", UserSession.getAuthToken());
                jo.put("type", "1");
                jo.put("origin", "1");
                jo.put("module", module);
                jo.put("catid", catid);
                jo.put("contentid", contentid);
                jo.put("reply", replay);
                jo.put("content", content);

                OkHttpUtils.postString().url(url)
                        .headers(ApiConfig.getHeaders())
                        .content(jo.toString()).build()
                        .execute(callback);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("2".equals(commmentType)) {
            // This branch reads attach.getName(), so attach must be non-null when commmentType is
            // "2".
            OkHttpUtils.post().url(url).headers(ApiConfig.getHeaders())
                    .addParams("key", ApiConfig.cachedUrl)
                    .addParams("type", "2")
                    .addParams("origin", "1")
                    .addParams("auth", UserSession.getAuthToken())
                    .addParams("module", module)
                    .addParams("catid", catid)
                    .addParams("contentid", contentid)
                    .addParams("reply", replay)
                    .addFile("attach", attach.getName(), attach)
                    .build().retryOnConnectionFailure(false)
                    .execute(callback);
        }else if ("3".equals(commmentType))  {
            // Type "3" sends file_path instead of content, so the text argument is ignored for
            // this type.
            JSONObject jo = new JSONObject();
            try {
                jo.put("key", ApiConfig.cachedUrl);
                jo.put("auth", UserSession.getAuthToken());
                jo.put("type", "3");
                jo.put("origin", "1");
                jo.put("module", module);
                jo.put("catid", catid);
                jo.put("contentid", contentid);
                jo.put("reply", replay);
                jo.put("file_path", filePath);
                OkHttpUtils.postString().url(url)
                        .headers(ApiConfig.getHeaders())
                        .content(jo.toString()).build()
                        .execute(callback);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }


    /*
    获取上传文件的 token
     */
    public void getUploadToken(Context mContext, FileItem item, JsonObjectCallback<SingleResult<UploadTokenBean>> callback){
        // item.getImagePath() must name the local file; its name, length and md5 are all taken
        // from this File.
        File file = new File(item.getImagePath());
        // The md5 is computed only when ObjTool.isNotNull rejects the stored one, and it is
        // written back into the caller's FileItem, so later calls with the same item reuse it.
        if (!ObjTool.isNotNull(item.getMd5())) {
            String md5 = FileNameUtil.getFileMd5(file);
            item.setMd5(md5);
        }

        // The host comes from the common ApiConfig but the path from the readilyshoot ApiConfig,
        // hence the fully qualified name.
        String url = ApiConfig.commentHost + com.jalrirex.readilyshoot.ApiConfig.sliceTokenPath;
        JSONObject params = new JSONObject();
        try {
            params.put("auth", UserSession.getAuthToken());
            params.put("md5", item.getMd5());
            params.put("name", file.getName());
            params.put("key", ApiConfig.cachedUrl);
            params.put("networktype", NetworkTypes.getNetworkType(mContext));
            // Size goes as a decimal string of the byte count: a 2048-byte file sends "2048"; a
            // missing file sends "0", since File.length returns 0 for it.
            params.put("size", file.length()+"");
            params= ApiConfig.addSignature(params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Unlike getCommentPage, this signed call keeps the signature only in the body and uses
        // the plain URL.
        OkHttpUtils.postString()
                .headers(com.jalrirex.common.ApiConfig.getHeaders())
                .content(params.toString()).url(url)
                .build()
                .execute(callback);
    }

    /*
    上传文件
     */
    public void uploadFile(String filePath, String token, JsonObjectCallback<SingleResult<UploadBackBean>> callback) {
        File file = new File(filePath);
        // uploadFile sends auth, token and key in the query string because postFile makes the raw
        // file bytes the whole body, leaving no room for form fields.
        String url = ApiConfig.commentHost + com.jalrirex.readilyshoot.ApiConfig.sliceUploadPath + "?auth="
                + UserSession.getAuthToken()+ "&token="+token+"&key=" + ApiConfig.cachedUrl;
        OkHttpUtils.postFile()
                .headers(com.jalrirex.common.ApiConfig.getHeaders())
                .url(url).file(file)
                .build()
                .execute(callback);
    }


    /*
   按 key 获取评论列表
    */
    public void getCommentListByKey(String module, int page, String catid, String contentid,String key, JsonObjectCallback<SingleResult<VideoCommentListStruct>> callback) {
        // Same request as getCommentList but with a caller-supplied key and no cancel tag.
        JSONObject jo = new JSONObject();
        String url = ApiConfig.commentHost + ApiConfig.commentListsPath;
        try {
            jo.put("page", page);
            jo.put("key", key);
            jo.put("module", module);
            jo.put("catid", catid);
            jo.put("contentid", contentid);
            jo.put("auth", UserSession.getAuthToken());
            OkHttpUtils.postString().url(url)
                    .headers(ApiConfig.getHeaders())
                    .content(jo.toString())
                    .build()
                    .execute(callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /* 按 key 获取精华评论列表
   */
    public void getCommentReplies(String module, int page, String catid, String contentid,String key, JsonObjectCallback<SingleResult<VideoCommentListStruct>> callback) {
        JSONObject jo = new JSONObject();
        // Same parameters as getCommentListByKey, sent to the essence list path instead of the
        // normal list path.
        String url = ApiConfig.commentHost + ApiConfig.commentEssenceListsPath;
        try {
            jo.put("page", page);
            jo.put("key", key);
            jo.put("module", module);
            jo.put("catid", catid);
            jo.put("contentid", contentid);
            jo.put("auth", UserSession.getAuthToken());
            OkHttpUtils.postString().url(url)
                    .headers(ApiConfig.getHeaders())
                    .content(jo.toString())
                    .build()
                    .execute(callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }


    /**
     * 发表评论
     *
     * @param attach   当是语音 图片时
     * @param replay   回复别人时传入
     */
    public void postCommentWithKey(String catid, String contentid, String replay, String content,
                            File attach,String key,String module, JsonObjectCallback<SingleResult<Integer>> callback) {
        String url = ApiConfig.commentHost + ApiConfig.commentAddPath;
        // Mirrors postComment, but key and module come from the caller instead of cachedUrl and
        // "content".
        if (attach == null) {
            JSONObject jo = new JSONObject();//评论
            try {
                jo.put("key", key);
                jo.put("auth", UserSession.getAuthToken());
                jo.put("type", "1");
                jo.put("origin", "1");
                jo.put("module", module);
                jo.put("catid", catid);
                jo.put("contentid", contentid);
                jo.put("reply", replay);
                jo.put("content", content);

                OkHttpUtils.postString().url(url)
                        .headers(ApiConfig.getHeaders())
                        .content(jo.toString()).build()
                        .execute(callback);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // As in postComment, content is not sent with the attachment, and a connection failure
            // is not retried.
            OkHttpUtils.post().url(url).headers(ApiConfig.getHeaders())
                    .addParams("key", key)
                    .addParams("type", "2")
                    .addParams("origin", "1")
                    .addParams("auth", UserSession.getAuthToken())
                    .addParams("module", module)
                    .addParams("catid", catid)
                    .addParams("contentid", contentid)
                    .addParams("reply", replay)
                    .addFile("attach", attach.getName(), attach)
                    .build().retryOnConnectionFailure(false)
                    .execute(callback);
        }
    }

    /**
     * 点赞
     */
    public void likeCommentWithKey(String act, String catid, String conId, String commentId,String key,String module, JsonObjectCallback<SingleResult<ZanStruct>> callback) {
        // Mirrors likeComment with caller-chosen key and module.
        String url = ApiConfig.commentHost + ApiConfig.apiLikePath;
        JSONObject jo = new JSONObject();
        try {
            jo.put("key", key);
            jo.put("auth", UserSession.getAuthToken());
            jo.put("module", module);
            jo.put("act", act);
            jo.put("catid", catid);
            jo.put("contentid", conId);
            jo.put("commentid", commentId);
            OkHttpUtils.postString().url(url)
                    .headers(ApiConfig.getHeaders())
                    .content(jo.toString())
                    .build()
                    .execute(callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*
    按类型发表评论：1 文字，2 附件，3 文件路径
     */
    public void postCommentByTypeWithKey(String catid, String contentid,String module, String replay, String content, File attach
            ,String filePath,String commmentType,String key, JsonObjectCallback<SingleResult<Integer>> callback) {
        String url = ApiConfig.commentHost + ApiConfig.commentAddPath;
        // Same three-way dispatch as postCommentByType, with the caller's key in place of
        // cachedUrl; type "2" again needs a non-null attach, and an unknown type sends nothing.
        if ("1".equals(commmentType)) {
            JSONObject jo = new JSONObject();
            try {
                jo.put("key", key);
                jo.put("auth", UserSession.getAuthToken());
                jo.put("type", "1");
                jo.put("origin", "1");
                jo.put("module", module);
                jo.put("catid", catid);
                jo.put("contentid", contentid);
                jo.put("reply", replay);
                jo.put("content", content);

                OkHttpUtils.postString().url(url)
                        .headers(ApiConfig.getHeaders())
                        .content(jo.toString()).build()
                        .execute(callback);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("2".equals(commmentType)) {
            OkHttpUtils.post().url(url).headers(ApiConfig.getHeaders())
                    .addParams("key", key)
                    .addParams("type", "2")
                    .addParams("origin", "1")
                    .addParams("auth", UserSession.getAuthToken())
                    .addParams("module", module)
                    .addParams("catid", catid)
                    .addParams("contentid", contentid)
                    .addParams("reply", replay)
                    .addFile("attach", attach.getName(), attach)
                    .build().retryOnConnectionFailure(false)
                    .execute(callback);
        }else if ("3".equals(commmentType))  {
            JSONObject jo = new JSONObject();
            try {
                jo.put("key", key);
                jo.put("auth", UserSession.getAuthToken());
                jo.put("type", "3");
                jo.put("origin", "1");
                jo.put("module", module);
                jo.put("catid", catid);
                jo.put("contentid", contentid);
                jo.put("reply", replay);
                jo.put("file_path", filePath);
                OkHttpUtils.postString().url(url)
                        .headers(ApiConfig.getHeaders())
                        .content(jo.toString()).build()
                        .execute(callback);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }


    /*
    获取上传文件的 token
     */
    public void getUploadTokenWithKey(Context mContext, FileItem item,String key, JsonObjectCallback<SingleResult<UploadTokenBean>> callback){
        File file = new File(item.getImagePath());
        // Same lazy md5 fill as getUploadToken; the caller's FileItem is updated in place.
        if (!ObjTool.isNotNull(item.getMd5())) {
            String md5 = FileNameUtil.getFileMd5(file);
            item.setMd5(md5);
        }

        String url = ApiConfig.commentHost + com.jalrirex.readilyshoot.ApiConfig.sliceTokenPath;
        JSONObject params = new JSONObject();
        try {
            params.put("auth", UserSession.getAuthToken());
            params.put("md5", item.getMd5());
            params.put("name", file.getName());
            params.put("key", key);
            params.put("networktype", NetworkTypes.getNetworkType(mContext));
            params.put("size", file.length()+"");
            params= ApiConfig.addSignature(params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .headers(com.jalrirex.common.ApiConfig.getHeaders())
                .content(params.toString()).url(url)
                .build()
                .execute(callback);
    }

    /*
    上传文件
     */
    public void uploadFileWithKey(String filePath, String token,String key, JsonObjectCallback<SingleResult<UploadBackBean>> callback) {
        File file = new File(filePath);
        // The token and key are joined into the URL as given, so any character with meaning in a
        // query string ends up in the URL unchanged.
        String url = ApiConfig.commentHost + com.jalrirex.readilyshoot.ApiConfig.sliceUploadPath + "?auth="
                + UserSession.getAuthToken()+ "&token="+token+"&key=" + key;
        OkHttpUtils.postFile()
                .headers(com.jalrirex.common.ApiConfig.getHeaders())
                .url(url).file(file)
                .build()
                .execute(callback);
    }

    /**
     * 我的评论
     */
    public void getMyComments(int page, JsonObjectCallback<SingleResult<ListDataResult<MyCommentBean>>> callback) {
        // Fetches one page of the signed-in user's own comments, identified only by the auth
        // token.
        String url = ApiConfig.commentHost + com.jalrirex.readilyshoot.ApiConfig.myCommentPath;
        JSONObject params = new JSONObject();
        try {
            params.put("auth", UserSession.getAuthToken());
            params.put("key", ApiConfig.cachedUrl);
            // page is sent as a string, so page 2 goes as "2"; getCommentPage sends it as a JSON
            // number instead.
            params.put("page", page+"");
            params= ApiConfig.addSignature(params);
            OkHttpUtils.postString()
                    .headers(com.jalrirex.common.ApiConfig.getHeaders())
                    .content(params.toString()).url(url)
                    .build()
                    .execute(callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
