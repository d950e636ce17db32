/*
 * Sends the requests of one photo-and-article posting feature (config, uploads, article lists and
 * details, comments, likes, channel trees) through OkHttpUtils and hands each response to a
 * caller-supplied JsonObjectCallback. Nearly every request follows the same path: fields go into a
 * JSONObject, ApiConfig.addSignature returns the object that replaces it, ApiConfig.getSignature
 * of that object becomes the URL query string, and the same object is posted as the body. Article
 * create and update build their bodies by hand in buildArticleParams and buildArticleBody, which
 * compute their own timestamp and MD5 check value and use quoteValue and readImageSize. The class
 * holds no request state of its own beyond the lazily created single instance.
 */
package com.jalrirex.api;

import android.graphics.BitmapFactory;

import com.jalrirex.app.CustomApplication;
import com.jalrirex.common.ApiConfig;
import com.jalrirex.common.AppConstants;
import com.jalrirex.model.CommentStruct;
import com.jalrirex.model.UserInfo;
import com.jalrirex.model.response.ArticleListData;
import com.jalrirex.model.template.ListResult;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.protollib.util.LogUtils;
import com.jalrirex.protollib.util.ObjTool;
import com.jalrirex.readilyshoot.ReadilyShootUrls;
import com.jalrirex.readilyshoot.model.ArticleConEntity;
import com.jalrirex.readilyshoot.model.ArticleEntity;
import com.jalrirex.readilyshoot.model.AticleBean;
import com.jalrirex.readilyshoot.model.AticleCountBean;
import com.jalrirex.readilyshoot.model.CommonConfig;
import com.jalrirex.readilyshoot.model.FileItem;
import com.jalrirex.readilyshoot.model.FtpConfig;
import com.jalrirex.readilyshoot.model.PlayUrlBean;
import com.jalrirex.readilyshoot.model.ReadilyShootTypeBean;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.prefs.ServerTimeCache;
import com.jalrirex.util.AppContext;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.evnoto.security.MD5Tool;
import com.evnoto.util.PhoneUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 随手拍放送
 */
public class ReadilyShootApi {

    /**
     * The single instance handed out by getInstance; it stays null until the first call.
     */
    public static ReadilyShootApi instance;

    private ReadilyShootApi() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call;
     * there is no locking around the null check.
     */
    public static ReadilyShootApi getInstance() {
        if (instance == null) {
            instance = new ReadilyShootApi();
        }
        return instance;
    }

    /**
     * 随手拍配置
     */
    @SuppressWarnings("unchecked")
    public void fetchCommonConfig(JsonObjectCallback<SingleResult<CommonConfig>> callback) {
        // Stays empty if building the parameters throws, and the request below is still sent with
        // that empty URL.
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            objParams.put("auth", AppContext.getAuthToken());
            // addSignature returns the object that is used from here on, so every later read,
            // including the query string and the posted body, must use the reassigned objParams.
            objParams = ApiConfig.addSignature(objParams);
            url = ReadilyShootUrls.getBaseUrl() + ReadilyShootUrls.configPath + "?" + ApiConfig.getSignature(objParams);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }

    /**
     * 获取ftp配置
     */
    @SuppressWarnings("unchecked")
    public void fetchFtpConfig(JsonObjectCallback<SingleResult<FtpConfig>> callback) {
        // Unlike fetchCommonConfig, the request is sent inside the try, so if any put or signing
        // step throws, nothing is sent and the callback is never called.
        JSONObject objParams = new JSONObject();
        try {
            objParams.put("auth", AppContext.getAuthToken());
            objParams = ApiConfig.addSignature(objParams);
            String mk = ApiConfig.getSignature(objParams);
            String url = ReadilyShootUrls.getBaseUrl() + ReadilyShootUrls.ftpAccountPath + "?" + mk;
            OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 上传文章
     */
    @SuppressWarnings("unchecked")
    public void uploadArticle(AticleBean aticle, JsonObjectCallback<SingleResult<String>> callback) {
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            //uuid
            objParams.put("uuid", PhoneUtil.getDeviceId(CustomApplication.appContext));
            // Authors held only as a JSON string are parsed into the list first, because
            // buildArticleParams reads getAuthors and ignores getAuthorStr; an existing non-empty
            // list is left untouched.
            if (ObjTool.isNotNull(aticle.getAuthorStr())&&!ObjTool.isNotNull(aticle.getAuthors())){
                fillAuthorsFromJson(aticle);
            }
            // buildArticleParams replaces objParams and returns the whole body, signing fields
            // included, so the query string is computed from that returned object.
            objParams = buildArticleParams(aticle);
            url = ReadilyShootUrls.getBaseUrl() + ReadilyShootUrls.postArticlePath + "?" + ApiConfig.getSignature(objParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }

    /**
     * Parses getAuthorStr as a JSON array of UserInfo with Gson, using a TypeToken so the generic
     * list type survives erasure, and stores the result with setAuthors; a null or empty string
     * leaves the bean unchanged.
     */
    private void fillAuthorsFromJson(AticleBean bean) {
        if (ObjTool.isNotNull(bean.getAuthorStr())) {
            Gson gson = new Gson();
            List<UserInfo> authors = gson.fromJson(bean.getAuthorStr(), new TypeToken<List<UserInfo>>() {
            }.getType());
            bean.setAuthors(authors);
        }
    }

    /**
     * 修改文章
     */
    public void updateArticle(AticleBean aticle, JsonObjectCallback<SingleResult<String>> callback) {
        // Same flow as uploadArticle, but the body comes from buildArticleBody, which also carries
        // article_id and article_version, and no uuid is put.
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            if (ObjTool.isNotNull(aticle.getAuthorStr())&&!ObjTool.isNotNull(aticle.getAuthors())){
                fillAuthorsFromJson(aticle);
            }
            objParams = buildArticleBody(aticle);
            url = ReadilyShootUrls.getBaseUrl() + ReadilyShootUrls.updateArticlePath + "?" + ApiConfig.getSignature(objParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }

    /**
     * 获取所有文章列表
     */
    @SuppressWarnings("unchecked")
    public void fetchArticleList(String type, int page, JsonObjectCallback<SingleResult<ArticleEntity>> callback) {
        // Left empty when parameter building throws, while the POST below is still issued.
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            objParams.put("auth", AppContext.getAuthToken());
            objParams.put("article_status", type);
            objParams.put("page", page);
            // Fixed page size of 15 items per page; the caller controls only the page number.
            objParams.put("pagesize", 15);
            objParams.put("uuid", PhoneUtil.getDeviceId(CustomApplication.appContext));
            objParams = ApiConfig.addSignature(objParams);
            url = ReadilyShootUrls.getBaseUrl() + ReadilyShootUrls.articleListsPath + "?" + ApiConfig.getSignature(objParams);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }

    /**
     * 获取所有文章列表
     */
    @SuppressWarnings("unchecked")
    public void fetchMyArticles(int page, JsonObjectCallback<SingleResult<ArticleEntity>> callback) {
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            objParams.put("auth", AppContext.getAuthToken());
            objParams.put("pagesize", 15);
            objParams.put("page", page);
            objParams.put("uuid", PhoneUtil.getDeviceId(CustomApplication.appContext));
            objParams = ApiConfig.addSignature(objParams);
            // Logged-in users get a signed POST. Otherwise the same signed fields are flattened by
            // jsonToMap and sent as GET query parameters to the same path, without the signature
            // query string.
            if (AppContext.isLoggedIn()) {
                url = ReadilyShootUrls.getBaseUrl() + ReadilyShootUrls.articleIndexPath + "?" + ApiConfig.getSignature(objParams);
                OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
            } else {
                url = ReadilyShootUrls.getBaseUrl() + ReadilyShootUrls.articleIndexPath;
                OkHttpUtils.get().url(url).headers(ApiConfig.getHeaders()).params(jsonToMap(objParams)).build().execute(callback);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Turns each top-level key of the object into a string entry; for example
     * {"page":2,"pagesize":15} becomes "page"→"2" and "pagesize"→"15". Nested objects or arrays
     * become their JSON text, and a key whose get throws is stored with a null value.
     */
    private static HashMap<String, String> jsonToMap(JSONObject jsonObject) {
        HashMap<String, String> data = new HashMap<String, String>();
        Iterator it = jsonObject.keys();
        //遍历jsonObject数据，添加到Map对象
        while (it.hasNext()) {
            String key = String.valueOf(it.next());
            String value = null;
            try {
                // Appending the empty string converts any value type, numbers and booleans
                // included, to its text form.
                value = jsonObject.get(key) + "";
            } catch (JSONException e) {
                e.printStackTrace();
            }
            data.put(key, value);
        }
        return data;
    }

    /**
     * 获取活动详情
     */
    public void fetchArticleDetail(String aticleId, JsonObjectCallback<SingleResult<AticleBean>> callback) {
        JSONObject objParams = new JSONObject();
        try {
            // When auth passes com.evnoto.util.ObjTool.isNotNull the request is signed. Otherwise
            // only article_id is sent, in the query string, and isDetail and uuid are left out.
            String auth = AppContext.getAuthToken();
            objParams.put("auth", auth);
            objParams.put("isDetail", "1");
            objParams.put("article_id", aticleId);
            objParams.put("uuid", PhoneUtil.getDeviceId(CustomApplication.appContext));
            objParams = ApiConfig.addSignature(objParams);
            String url = "";
            if (com.evnoto.util.ObjTool.isNotNull(auth)) {
                url = ReadilyShootUrls.getBaseUrl() + ReadilyShootUrls.getArticlePath + "?" + ApiConfig.getSignature(objParams);
                // The request is tagged with the callback object, so the request can be identified
                // through that same object afterwards.
                OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).tag(callback).content(objParams.toString()).build().execute(callback);
            } else {
                url = ReadilyShootUrls.getBaseUrl() + ReadilyShootUrls.getArticlePath + "?article_id=" + aticleId;
                OkHttpUtils.get().url(url).headers(ApiConfig.getHeaders()).tag(callback).build().execute(callback);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 获取文章数量统计
     */
    @SuppressWarnings("unchecked")
    public void fetchArticleCount(JsonObjectCallback<ListResult<AticleCountBean>> callback) {
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            objParams.put("auth", AppContext.getAuthToken());
            // The signing step is applied to the object twice before the query string is built
            // from it.
            objParams = ApiConfig.addSignature(objParams);
            objParams = ApiConfig.addSignature(objParams);
            url = ReadilyShootUrls.getBaseUrl() + ReadilyShootUrls.userCountPath + "?" + ApiConfig.getSignature(objParams);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }

    /**
     * 删除草稿文章
     */
    @SuppressWarnings("unchecked")
    public void fetchArticleState(String id, JsonObjectCallback<SingleResult<String>> callback) {
        // Despite the name, this posts article_id to the delete-article path and reports the
        // server's reply through the callback.
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            objParams.put("article_id", id);
            objParams.put("auth", AppContext.getAuthToken());
            objParams = ApiConfig.addSignature(objParams);
            url = ReadilyShootUrls.getBaseUrl() + ReadilyShootUrls.deleteArticlePath + "?" + ApiConfig.getSignature(objParams);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }

    /**
     * 获取MP4地址
     */
    @SuppressWarnings("unchecked")
    public void fetchPlayUrl(FileItem file, JsonObjectCallback<SingleResult<PlayUrlBean>> callback) {
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            // Sends the file's getFileurl value under the key filepath; the server replies with
            // the playable address in a PlayUrlBean.
            objParams.put("filepath", file.getFileurl());
            objParams.put("auth", AppContext.getAuthToken());
            objParams = ApiConfig.addSignature(objParams);
            url = ReadilyShootUrls.getBaseUrl() + ReadilyShootUrls.videoUrlPath + "?" + ApiConfig.getSignature(objParams);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }

    /**
     * 构建提交数据JSONObject
     */
    protected JSONObject buildArticleParams(AticleBean aticle) {
        // Collects one entry per file that has a non-empty filepath; files without one are
        // dropped, so the array can be shorter than getFiles() or empty.
        JsonArray json = new JsonArray();
        if (aticle.getFiles() != null && aticle.getFiles().size() > 0) {
            for (FileItem item : aticle.getFiles()) {
                if (ObjTool.isNotNull(item.getFilepath())) {
                    JsonObject jo = new JsonObject();
                    jo.addProperty("filepath", item.getFilepath());
                    jo.addProperty("filetype", item.getFiletype());
                    jo.addProperty("description", item.getDescription());
                    jo.addProperty("filesize", item.getFilesize());
                    // The size is read from the local image path getImgurl, not from the uploaded
                    // filepath; an unreadable image gives width and height of 0.
                    int[] wh = readImageSize(item.getImgurl());
                    jo.addProperty("width", wh[0]);
                    jo.addProperty("height", wh[1]);
                    json.add(jo);
                }
            }
        }
        LogUtils.e("files==" + json.toString());
        // Server-adjusted time in seconds: local epoch seconds plus the cached server offset. For
        // example 1000 seconds local with a diff of 5 gives t = 1005.
        long t = System.currentTimeMillis() / 1000 + ServerTimeCache.getTimeDiff();
        JsonArray json1 = new JsonArray();
        if (aticle.getAuthors() != null && aticle.getAuthors().size() > 0) {
            try {
                for (UserInfo u : aticle.getAuthors()) {
                    // Authors without a user id are skipped, so only entries with a non-empty
                    // user_id reach the authors array.
                    if (ObjTool.isNotNull(u.getUserid())) {
                        JsonObject jo = new JsonObject();
                        jo.addProperty("user_id", u.getUserid());
                        json1.add(jo);
                    }
                }
            } catch (com.alibaba.fastjson.JSONException e) {
                e.toString();
            }
        }

        // The body is assembled as raw JSON text. Each string value passes through quoteValue so
        // quotes and backslashes are escaped. t is written unquoted as a number and v is the MD5
        // of t followed by AppConstants.KEY_NAME, both computed from the single t above so they
        // always match.
        String str = "{" + "\"auth\":" + quoteValue(AppContext.getAuthToken())
                +","
                + "\"t" + "\":" + t + ","
                + "\"v\":\""
                + MD5Tool.md5(t + AppConstants.KEY_NAME) + "\","
                + "\"article_content\":"
                +quoteValue(aticle.getArticle_content())
                +","
                + "\"channel_id\":" + quoteValue(aticle.getChannel_id())
                +","
                + "\"position\":" + quoteValue(aticle.getPosition())
                +","
                + "\"latitude\":" + quoteValue(aticle.getLatitude())
                +","
                + "\"longitude\":" + quoteValue(aticle.getLongitude())
                +","
                + "\"article_title\":"+quoteValue(aticle.getArticle_title())
                +","
                + "\"authors\":" +json1
                +","
                + "\"files\":" +json
                + "}";
        JSONObject aa = null;
        try {
            // Parses the assembled text back into a JSONObject so callers can sign and post it; if
            // the text is not valid JSON the exception is printed and null is returned.
            aa = new JSONObject(str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return aa;
    }


    /**
     * 构建提交数据JSONObject
     */
    protected JSONObject buildArticleBody(AticleBean aticle) throws JSONException {

        //json是存放files下的
        JsonArray json = new JsonArray();
        // Same file filtering as buildArticleParams: only items with a non-empty filepath are
        // added, each with size and image dimensions.
        if (aticle.getFiles() != null && aticle.getFiles().size() > 0) {
            try {
                for (FileItem item : aticle.getFiles()) {
                    if (ObjTool.isNotNull(item.getFilepath())) {
                        JsonObject jo = new JsonObject();
                        jo.addProperty("filepath", item.getFilepath());
                        jo.addProperty("filetype", item.getFiletype());
                        jo.addProperty("description", item.getDescription());
                        jo.addProperty("filesize", item.getFilesize());
                        int[] wh = readImageSize(item.getImgurl());
                        jo.addProperty("width", wh[0]);
                        jo.addProperty("height", wh[1]);
                        json.add(jo);
                    }
                }
                LogUtils.e("jsonText===" + json.toString());
            } catch (com.alibaba.fastjson.JSONException e) {
                e.toString();
            }
        }
        // t is computed once here and used for both the t field and the MD5 in v.
        long t = System.currentTimeMillis() / 1000 + ServerTimeCache.getTimeDiff();

        //json1是存放authors下的
        JsonArray json1 = new JsonArray();
        if (aticle.getAuthors() != null && aticle.getAuthors().size() > 0) {
            try {
                for (UserInfo u : aticle.getAuthors()) {
                    if (ObjTool.isNotNull(u.getUserid())) {
                        JsonObject jo = new JsonObject();
                        jo.addProperty("user_id", u.getUserid());
                        json1.add(jo);
                    }
                }
            } catch (com.alibaba.fastjson.JSONException e) {
                e.toString();
                e.printStackTrace();
            }
        }


        // Builds the same JSON text as buildArticleParams with two extra fields, article_id and
        // article_version, in this key order: auth, t, v, article_content, article_id, channel_id,
        // article_version, position, latitude, longitude, article_title, authors, files.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("{");

        stringBuffer.append("\"");
        stringBuffer.append("auth");
        stringBuffer.append("\"");
        stringBuffer.append(":");
        stringBuffer.append(quoteValue(AppContext.getAuthToken()));

        stringBuffer.append(",");

        stringBuffer.append("\"t\"");
        stringBuffer.append(":");
        stringBuffer.append(t);

        stringBuffer.append(",");

        stringBuffer.append("\"");
        stringBuffer.append("v");
        stringBuffer.append("\"");
        stringBuffer.append(":");
        stringBuffer.append("\"");
        // v is the MD5 of the decimal text of t followed by AppConstants.KEY_NAME.
        stringBuffer.append(MD5Tool.md5(t + AppConstants.KEY_NAME));
        stringBuffer.append("\"");

        stringBuffer.append(",");

        stringBuffer.append("\"");
        stringBuffer.append("article_content");
        stringBuffer.append("\"");
        stringBuffer.append(":");
        stringBuffer.append(quoteValue(aticle.getArticle_content()));

        stringBuffer.append(",");

        stringBuffer.append("\"");
        stringBuffer.append("article_id");
        stringBuffer.append("\"");
        stringBuffer.append(":");
        stringBuffer.append(quoteValue(aticle.getArticle_id()));

        stringBuffer.append(",");

        stringBuffer.append("\"");
        stringBuffer.append("channel_id");
        stringBuffer.append("\"");
        stringBuffer.append(":");
        stringBuffer.append(quoteValue(aticle.getChannel_id()));

        stringBuffer.append(",");

        stringBuffer.append("\"");
        stringBuffer.append("article_version");
        stringBuffer.append("\"");
        stringBuffer.append(":");
        stringBuffer.append(quoteValue(aticle.getArticle_version()));
        stringBuffer.append(",");

        stringBuffer.append("\"");
        stringBuffer.append("position");
        stringBuffer.append("\"");
        stringBuffer.append(":");
        stringBuffer.append(quoteValue(aticle.getPosition()));

        stringBuffer.append(",");

        stringBuffer.append("\"");
        stringBuffer.append("latitude");
        stringBuffer.append("\"");
        stringBuffer.append(":");
        stringBuffer.append(quoteValue(aticle.getLatitude()));

        stringBuffer.append(",");

        stringBuffer.append("\"");
        stringBuffer.append("longitude");
        stringBuffer.append("\"");
        stringBuffer.append(":");
        stringBuffer.append(quoteValue(aticle.getLongitude()));

        stringBuffer.append(",");

        stringBuffer.append("\"");
        stringBuffer.append("article_title");
        stringBuffer.append("\"");
        stringBuffer.append(":");
        stringBuffer.append(quoteValue(aticle.getArticle_title()));

        stringBuffer.append(",");

        stringBuffer.append("\"");
        stringBuffer.append("authors");
        stringBuffer.append("\"");
        stringBuffer.append(":");
        // Appending the Gson arrays writes their JSON text directly, so authors and files are
        // nested arrays, not quoted strings.
        stringBuffer.append(json1);

        stringBuffer.append(",");

        stringBuffer.append("\"");
        stringBuffer.append("files");
        stringBuffer.append("\"");
        stringBuffer.append(":");
        stringBuffer.append(json);
        stringBuffer.append("}");
        JSONObject aa = null;
        try {
            // The declared JSONException is never thrown out of this method, because parse
            // failures are caught here and the method returns null instead.
            aa = new JSONObject(stringBuffer.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return aa;
    }

    /**
     * 获取栏目树
     */
    @SuppressWarnings("unchecked")
    public void fetchChannelTypes(String channel_id, String children, JsonObjectCallback<ListResult<ReadilyShootTypeBean>> callback) {
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            objParams.put("auth", AppContext.getAuthToken());
            // Both values are put as given; under org.json, a null channel_id or children removes
            // that key instead of sending null.
            objParams.put("channel_id", channel_id);
            objParams.put("children", children);
            objParams = ApiConfig.addSignature(objParams);
            url = ReadilyShootUrls.getBaseUrl() + ReadilyShootUrls.categoryListPath + "?" + ApiConfig.getSignature(objParams);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }

    /**
     * 视频标识
     */
    public Response uploadVideoComplete(String filenameVideo, JsonObjectCallback<SingleResult<String>> objectCallback) {
        // Posts to a fixed upload-complete path rather than a ReadilyShootUrls constant.
        String url = "";
        Response response = null;
        JSONObject objParams = new JSONObject();
        try {
            objParams.put("auth", AppContext.getAuthToken());
            objParams.put("filepath", filenameVideo);
            objParams = ApiConfig.addSignature(objParams);
            url = ReadilyShootUrls.getBaseUrl() + "/api/upload/complete?" + ApiConfig.getSignature(objParams);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        try {
            // Runs synchronously and blocks the calling thread until the response arrives; on
            // Android this must run off the main thread. The Response is returned to the caller,
            // or null when an IOException occurs.
            response = OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * 通过channel_id 获取该栏目下的所有内容
     */
    public void fetchChannelArticles(String id, int page, JsonObjectCallback<SingleResult<ArticleConEntity>> objectCallback) {
        String url = "";
        // Starts from a copy of the header map, so every header entry is also placed in the body
        // and signed together with the fields below.
        JSONObject objParams = new JSONObject(ApiConfig.getHeaders());
        try {
            objParams.put("auth", AppContext.getAuthToken());
            objParams.put("pagesize", 15);
            objParams.put("page", page);
            objParams.put("channel_id", id);
            objParams.put("uuid", PhoneUtil.getDeviceId(CustomApplication.appContext));
            objParams = ApiConfig.addSignature(objParams);
            url = ReadilyShootUrls.getBaseUrl() + ReadilyShootUrls.contentListPath + "?" + ApiConfig.getSignature(objParams);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(objectCallback);
    }

    /**
     * 通过channel_id 获取第一条拍活动详情
     */
    public void fetchArticleListData(String id, int page, JsonObjectCallback<SingleResult<ArticleListData>> objectCallback) {
        // Same fields as fetchChannelArticles without uuid and without the copied headers, posted
        // to the activity-list path.
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            objParams.put("auth", AppContext.getAuthToken());
            objParams.put("pagesize", 15);
            objParams.put("page", page);
            objParams.put("channel_id", id);
            objParams = ApiConfig.addSignature(objParams);
            url = ReadilyShootUrls.getBaseUrl() + ReadilyShootUrls.activityListsPath + "?" + ApiConfig.getSignature(objParams);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(objectCallback);
    }

    /**
     * 根据不同的状态 获取不同的列表信息
     *
     * @param status
     * @param defaultPageSize
     * @param mPage
     * @param netCallBack
     */
    public void fetchArticlesByStatus(String status, int defaultPageSize, int mPage, JsonObjectCallback<ListResult<AticleBean>> netCallBack) {
        // Here the caller supplies the page size instead of the fixed 15 used elsewhere.
        String url = "";
        JSONObject objParams = new JSONObject(ApiConfig.getHeaders());
        try {
            objParams.put("auth", AppContext.getAuthToken());
            objParams.put("pagesize", defaultPageSize);
            objParams.put("page", mPage);
            objParams.put("article_status", status);
            objParams = ApiConfig.addSignature(objParams);
            url = ReadilyShootUrls.getBaseUrl() + ReadilyShootUrls.userArticleListsPath + "?" + ApiConfig.getSignature(objParams);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(netCallBack);
    }

    /**
     * 获取评论列表
     */
    public void fetchComments(String articleId, int mPage, int pageSize, JsonObjectCallback<ListResult<CommentStruct>> callback) {
        String url = "";
        JSONObject objParams = new JSONObject(ApiConfig.getHeaders());
        try {
            objParams.put("auth", AppContext.getAuthToken());
            objParams.put("pagesize", pageSize);
            objParams.put("page", mPage);
            // The device id here is taken from CustomApplication.getInstance() rather than
            // appContext.
            objParams.put("uuid", PhoneUtil.getDeviceId(CustomApplication.getInstance()));
            objParams.put("article_id", articleId);
            objParams = ApiConfig.addSignature(objParams);
            url = ReadilyShootUrls.getBaseUrl() + ReadilyShootUrls.commentListsAltPath + "?" + ApiConfig.getSignature(objParams);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }

    /**
     * 随手拍点赞功能
     *
     * @param id
     * @param callback
     */
    public void fetchItemInfoById(String id, JsonObjectCallback<String> callback) {
        // Posts the item id, with the current auth token and device id, to the support path; the
        // raw response text reaches the String callback.
        String url = "";
        JSONObject objParams = new JSONObject(ApiConfig.getHeaders());
        try {
            objParams.put("auth", AppContext.getAuthToken());
            objParams.put("uuid", PhoneUtil.getDeviceId(CustomApplication.getInstance()));
            objParams.put("id", id);
            objParams = ApiConfig.addSignature(objParams);
            url = ReadilyShootUrls.getBaseUrl() + ReadilyShootUrls.supportCommentPath + "?" + ApiConfig.getSignature(objParams);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }

    /**
     * 取消点赞
     *
     * @param id
     * @param callback
     */
    public void fetchItemStatusById(String id, JsonObjectCallback<String> callback) {
        // Mirror of fetchItemInfoById, posting the same fields to the cancel-support path.
        String url = "";
        JSONObject objParams = new JSONObject(ApiConfig.getHeaders());
        try {
            objParams.put("auth", AppContext.getAuthToken());
            objParams.put("uuid", PhoneUtil.getDeviceId(CustomApplication.getInstance()));
            objParams.put("id", id);
            objParams = ApiConfig.addSignature(objParams);
            url = ReadilyShootUrls.getBaseUrl() + ReadilyShootUrls.cancelSupportPath + "?" + ApiConfig.getSignature(objParams);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }

    /**
     * 提交评论
     *
     * @param article_id
     * @param comment_id
     * @param auth
     * @param content
     * @param callback
     */
    public void submitComment(String article_id, String comment_id, String auth, String content, JsonObjectCallback<JSONObject> callback) {
        // auth comes from the caller, not from AppContext. Passing a null comment_id makes
        // org.json drop that key, so the comment is sent with no comment_id field.
        String url = "";
        JSONObject objParams = new JSONObject(ApiConfig.getHeaders());
        try {
            objParams.put("article_id", article_id);
            objParams.put("comment_id", comment_id);
            objParams.put("auth", auth);
            objParams.put("content", content);
            objParams = ApiConfig.addSignature(objParams);
            url = ReadilyShootUrls.getBaseUrl() + ReadilyShootUrls.commentPostAltPath + "?" + ApiConfig.getSignature(objParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }

    /**
     * 点赞功能
     *
     * @param article_id
     * @param auth
     * @param uuid
     * @param callback
     */
    public void submitArticleAction(String article_id, String auth, String uuid, JsonObjectCallback<SingleResult<String>> callback) {
        // The caller supplies auth and uuid, unlike most methods here, which read them from
        // AppContext and PhoneUtil.
        String url = "";
        JSONObject objParams = new JSONObject(ApiConfig.getHeaders());
        try {
            objParams.put("article_id", article_id);
            objParams.put("auth", auth);
            objParams.put("uuid", uuid);
            objParams = ApiConfig.addSignature(objParams);
            url = ReadilyShootUrls.getBaseUrl() + ReadilyShootUrls.zanArticlePath + "?" + ApiConfig.getSignature(objParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }

    /**
     * 取消点赞
     *
     * @param article_id
     * @param auth
     * @param uuid
     * @param callback
     */
    public void revokeArticleAction(String article_id, String auth, String uuid, JsonObjectCallback<SingleResult<String>> callback) {
        // Same fields as submitArticleAction, posted to the cancel path.
        String url = "";
        JSONObject objParams = new JSONObject(ApiConfig.getHeaders());
        try {
            objParams.put("article_id", article_id);
            objParams.put("auth", auth);
            objParams.put("uuid", uuid);
            objParams = ApiConfig.addSignature(objParams);
            url = ReadilyShootUrls.getBaseUrl() + ReadilyShootUrls.cancelZanPath + "?" + ApiConfig.getSignature(objParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }

    /**
     * @param list
     * @param callback
     */
    public void fetchArticlesByIds(List list, JsonObjectCallback<SingleResult<HashMap<String, AticleBean>>> callback) {
        // The whole id list is sent as one JSON array under article_id, and the reply maps each
        // key to an AticleBean.
        String url = "";
        JSONObject objParams = new JSONObject(ApiConfig.getHeaders());
        try {
            objParams.put("article_id", new JSONArray(list));
            objParams.put("isDetail", "1");
            objParams.put("auth", AppContext.getAuthToken());
            objParams.put("uuid", PhoneUtil.getDeviceId(CustomApplication.getAppContext()));
            objParams = ApiConfig.addSignature(objParams);
            url = ReadilyShootUrls.getBaseUrl() + ReadilyShootUrls.isZanPath + "?" + ApiConfig.getSignature(objParams);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }

    /**
     * 查询成功失败
     *
     * @param article_id
     * @param callback
     */
    public void fetchArticleInfo(String article_id, JsonObjectCallback<SingleResult<String>> callback) {
        // Posts article_id with the current auth token to the result path; the reply arrives as a
        // SingleResult of String.
        String url = "";
        JSONObject objParams = new JSONObject(ApiConfig.getHeaders());
        try {
            objParams.put("article_id", article_id);
            objParams.put("auth", AppContext.getAuthToken());
            objParams = ApiConfig.addSignature(objParams);
            url = ReadilyShootUrls.getBaseUrl() + ReadilyShootUrls.articleResultPath + "?" + ApiConfig.getSignature(objParams);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }

    /**
     * 转为带引号的JSON字符串
     */
    private static String quoteValue(Object value) {
        // String.valueOf turns null into the text null, so a missing value is sent as the quoted
        // string "null", not as JSON null. For example, the text a"b becomes "a\"b" with
        // surrounding quotes.
        return JSONObject.quote(String.valueOf(value));
    }

    /**
     * 读取图片尺寸
     */
    private int[] readImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the image header is decoded, so no pixel memory is allocated; decodeFile then
        // returns null and fills outWidth and outHeight.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // BitmapFactory leaves the dimensions at -1 when the file cannot be read or decoded;
        // clamping gives {0, 0} in that case instead of negative sizes.
        int width = (options.outWidth < 0) ? 0 : options.outWidth;
        int height = (options.outHeight < 0) ? 0 : options.outHeight;
        return new int[]{width, height};
    }
}
