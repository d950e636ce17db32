/*
 * Wraps the program endpoints for award notices, channel data, rankings, rooms, voice checks,
 * shaking, award and commodity exchange, and content lists as signed JSON POSTs. Most methods take
 * an Object... params array whose positions map to fixed body keys. They put those fields, sign
 * the object with ApiConfig.addSignature, append ApiConfig.getSignature of it to a funHost path,
 * and post the signed JSON with ApiConfig.getHeaders through OkHttpUtils, so the parsed reply
 * reaches the callback. getConList and getConListAlt instead build an unsigned path from catid and
 * page on mobApiHost. parseTvFmStruct is the only method that returns a value, turning an already
 * fetched JSON string into a TvFmStruct.
 */
package com.jalrirex.api;

import com.jalrirex.common.ApiConfig;
import com.jalrirex.model.AwardStruct;
import com.jalrirex.model.Commodity;
import com.jalrirex.model.Notice;
import com.jalrirex.model.RankStruct;
import com.jalrirex.model.RoomInfo;
import com.jalrirex.model.ShakeResult;
import com.jalrirex.model.TvFmStruct;
import com.jalrirex.model.TvSoundInfo;
import com.jalrirex.model.VoiceCheckresult;
import com.jalrirex.model.newhttp.AwardList;
import com.jalrirex.model.newhttp.NewTvSoundInfo;
import com.jalrirex.model.response.ConListData;
import com.jalrirex.model.template.ListResult;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.jump.ModelJsonParser;
import com.evnoto.util.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ProgramApi {
    /**
     * Created eagerly when the class loads; the field is public, so other code can replace it or
     * set it to null.
     */
    public static ProgramApi instance = new ProgramApi();

    private ProgramApi() {
    }

    /**
     * Builds a new instance only if the public field has been set to null.
     */
    public static ProgramApi getInstance() {
        if (instance == null) {
            instance = new ProgramApi();
        }
        return instance;
    }

    //奖项公告列表
    public void getNoticeList(JsonObjectCallback<ListResult<Notice>> callback) {
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            // No fields are put, so the body is only what addSignature adds; the post sits inside
            // the try, so a JSONException sends nothing.
            objParams = ApiConfig.addSignature(objParams);
            String mk = ApiConfig.getSignature(objParams);
            url = ApiConfig.funHost + ApiConfig.awardAnnouncementPath + "?" + mk;
            OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void getTvFmStruct(JsonObjectCallback<SingleResult<TvFmStruct>> callback, Object... params) {
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            objParams = ApiConfig.addSignature(objParams);
            // params is never read; the body holds only the fields addSignature adds.
            url = ApiConfig.funHost + ApiConfig.systemChannelPath + "?" + ApiConfig.getSignature(objParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }

    public TvFmStruct parseTvFmStruct(String jsonStr){
        TvFmStruct tvFmStruct = null;
        try {
            JSONObject jr = new JSONObject(jsonStr);
            // Data is parsed only when "result" reads as the text "1"; getString coerces numbers,
            // so a numeric 1 matches too. Any other result leaves tvFmStruct null.
            if (jr.getString("result").equals("1")) {
                JSONObject jChannel = jr.getJSONObject("data");
                tvFmStruct = ModelJsonParser.parseTvFm(jChannel);
            }
        } catch (JSONException e) {
            // Malformed JSON or a missing "result" or "data" key is logged and ends in a null
            // return, so callers must check for null.
            LogUtils.e("parseLocTvFmStruct" + e.getMessage());
        }
        return tvFmStruct;
    }

    public void getRankStruct(JsonObjectCallback<SingleResult<RankStruct>> callback, Object... params) {
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            // params[0] is channel and params[1] is auth, the reverse of most methods here where
            // auth comes first. Fewer values throw ArrayIndexOutOfBoundsException, which is not
            // caught.
            objParams.put("channel", params[0]);
            objParams.put("auth", params[1]);
            // dosubmit is the string "1" here and in getRoomInfo and joinRoom, but the number 1 in
            // shake, getAwardList and others, which serializes without quotes.
            objParams.put("dosubmit", "1");
            objParams = ApiConfig.addSignature(objParams);
            url = ApiConfig.funHost + ApiConfig.userCenterRankPath + "?" + ApiConfig.getSignature(objParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }

    public void getRoomInfo(JsonObjectCallback<SingleResult<RoomInfo>> callback, Object... params) {
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            // params[0] is auth and params[1] is roomid.
            objParams.put("auth", params[0]);
            objParams.put("dosubmit", "1");
            objParams.put("roomid", params[1]);
            objParams = ApiConfig.addSignature(objParams);
            url = ApiConfig.funHost + ApiConfig.singleRoomInfoPath + "?" + ApiConfig.getSignature(objParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }

    public void joinRoom(JsonObjectCallback<SingleResult<String>> callback, Object... params) {
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            objParams.put("auth", params[0]);
            objParams.put("dosubmit", "1");
            // params[0] is auth, params[1] is password and params[2] is roomid; shake takes roomid
            // before password.
            objParams.put("password", params[1]);
            objParams.put("roomid", params[2]);
            objParams = ApiConfig.addSignature(objParams);
            url = ApiConfig.funHost + ApiConfig.singleCheckPassPath + "?" + ApiConfig.getSignature(objParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }

    public void getNewTvSoundInfo(JsonObjectCallback<SingleResult<NewTvSoundInfo>> callback, Object... params) {
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            // Uses the same path and body as getTvSoundInfo; the two differ only in the model the
            // callback parses the reply into.
            objParams.put("channel", params[0]);
            objParams = ApiConfig.addSignature(objParams);
            url = ApiConfig.funHost + ApiConfig.systemSoundPath + "?" + ApiConfig.getSignature(objParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }

    public void getTvSoundInfo(JsonObjectCallback<SingleResult<TvSoundInfo>> callback, Object... params) {
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            objParams.put("channel", params[0]);
            objParams = ApiConfig.addSignature(objParams);
            url = ApiConfig.funHost + ApiConfig.systemSoundPath + "?" + ApiConfig.getSignature(objParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }

    //检查语音结果
    public void checkVoice(JsonObjectCallback<SingleResult<VoiceCheckresult>> callback, Object... params) {
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            // params[0] is auth and params[1] is voicekey.
            objParams.put("auth", params[0]);
            objParams.put("voicekey", params[1]);
            objParams = ApiConfig.addSignature(objParams);
            url = ApiConfig.funHost + ApiConfig.voiceCheckResultPath + "?" + ApiConfig.getSignature(objParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }

    //搖一搖
    public void shake(JsonObjectCallback<SingleResult<ShakeResult>> callback, Object... params) {
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            // params[0] is auth, params[1] is roomid and params[2] is password, with password and
            // roomid swapped compared with joinRoom.
            objParams.put("auth", params[0]);
            objParams.put("roomid", params[1]);
            objParams.put("password", params[2]);
            objParams.put("dosubmit", 1);
            objParams = ApiConfig.addSignature(objParams);
            url = ApiConfig.funHost + ApiConfig.singleGamePath + "?" + ApiConfig.getSignature(objParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }

    /**
     * Takes named String arguments instead of params, so dosubmit is whatever text the caller
     * passes. The request goes to gameShakePath rather than singleGamePath.
     */
    public void shakeOnChannel(JsonObjectCallback<SingleResult<ShakeResult>> callback, String auth, String channel, String dosubmit) {
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            objParams.put("auth", auth);
            objParams.put("channel", channel);
            objParams.put("dosubmit", dosubmit);
            objParams = ApiConfig.addSignature(objParams);
            url = ApiConfig.funHost + ApiConfig.gameShakePath + "?" + ApiConfig.getSignature(objParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }

    public void getAwardList(JsonObjectCallback<SingleResult<AwardList>> callback, Object... params) {
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            // channel is fixed at "0" and pagesize at 15, while params[0] is auth and params[1]
            // the page. Passing ("a", 2) therefore asks for page 2 with pagesize 15 and dosubmit
            // 1.
            objParams.put("channel", "0");
            objParams.put("auth", params[0]);
            objParams.put("page", params[1]);
            objParams.put("pagesize", 15);
            objParams.put("dosubmit", 1);
            objParams = ApiConfig.addSignature(objParams);
            url = ApiConfig.funHost + ApiConfig.awardExchangeRecordPath + "?" + ApiConfig.getSignature(objParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }

    public void getAwardHistory(JsonObjectCallback<SingleResult<AwardList>> callback, Object... params) {
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            // Builds the same body as getAwardList; only the path, awardItemGetRecordPath,
            // differs.
            objParams.put("channel", "0");
            objParams.put("auth", params[0]);
            objParams.put("page", params[1]);
            objParams.put("pagesize", 15);
            objParams.put("dosubmit", 1);
            objParams = ApiConfig.addSignature(objParams);
            url = ApiConfig.funHost + ApiConfig.awardItemGetRecordPath + "?" + ApiConfig.getSignature(objParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }

    public void redeemItem(JsonObjectCallback<SingleResult<String>> callback, Object... params) {
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            // params[0] is auth, params[1] mobile, params[2] itemid, params[3] frig_id and
            // params[4] uoid. Fewer than five values throws ArrayIndexOutOfBoundsException before
            // any request is built, since only JSONException is caught.
            objParams.put("auth", params[0]);
            objParams.put("mobile", params[1]);
            objParams.put("itemid", params[2]);
            objParams.put("frig_id", params[3]);
            objParams.put("uoid", params[4]);
            objParams = ApiConfig.addSignature(objParams);
            url = ApiConfig.funHost + ApiConfig.awardItemGetPath + "?" + ApiConfig.getSignature(objParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }

    public void getCommodityList(JsonObjectCallback<ListResult<Commodity>> callback, Object... params) {
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            // params[0] is auth, params[1] page, params[2] channel, params[3] typeid and params[4]
            // tag, with pagesize fixed at 15.
            objParams.put("auth", params[0]);
            objParams.put("page", params[1]);
            objParams.put("channel", params[2]);
            objParams.put("typeid", params[3]);
            objParams.put("tag", params[4]);
            objParams.put("pagesize", 15);
            objParams.put("dosubmit", 1);
            objParams = ApiConfig.addSignature(objParams);
            url = ApiConfig.funHost + ApiConfig.awardListsPath + "?" + ApiConfig.getSignature(objParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }

    public void getCommodityByFaId(JsonObjectCallback<ListResult<Commodity>> callback, Object... params) {
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            // params[0] is auth, params[1] fa_id and params[2] channel; no paging fields are sent.
            objParams.put("auth", params[0]);
            objParams.put("fa_id", params[1]);
            objParams.put("channel", params[2]);
            objParams.put("dosubmit", 1);
            objParams = ApiConfig.addSignature(objParams);
            url = ApiConfig.funHost + ApiConfig.awardInfoPath + "?" + ApiConfig.getSignature(objParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }

    public void changeExchangeNum(JsonObjectCallback<SingleResult<String>> callback, Object... params) {
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            // Uses the same positions as redeemItem, except params[3] is changenum instead of
            // frig_id.
            objParams.put("auth", params[0]);
            objParams.put("mobile", params[1]);
            objParams.put("itemid", params[2]);
            objParams.put("changenum", params[3]);
            objParams.put("uoid", params[4]);
            objParams = ApiConfig.addSignature(objParams);
            url = ApiConfig.funHost + ApiConfig.awardExchangePath + "?" + ApiConfig.getSignature(objParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }

    public void getAwardStruct(JsonObjectCallback<SingleResult<AwardStruct>> callback, Object... params) {
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            // params[0] is fre_id and params[1] is auth, so auth comes second here.
            objParams.put("fre_id", params[0]);
            objParams.put("auth", params[1]);
            objParams = ApiConfig.addSignature(objParams);
            url = ApiConfig.funHost + ApiConfig.awardRenewCodePath + "?" + ApiConfig.getSignature(objParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }

    public void getConList(JsonObjectCallback<SingleResult<ConListData>> callback,
                           String catid, int pagesize, int page, String order, String _lk) {
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            objParams.put("catid", catid);
            objParams.put("pagesize", pagesize);
            objParams.put("page", page);
            objParams.put("order", order);
            objParams.put("_lk", _lk);
            objParams = ApiConfig.addSignature(objParams);
            // The URL carries no signature: catid and page follow contentListPath, so catid "12"
            // and page 3 add "/12/3.html?_version=v2". The signed fields, including catid and page
            // again, travel only in the body.
            url = ApiConfig.mobApiHost + ApiConfig.contentListPath + "/" + catid + "/" + page + ".html?_version=v2";
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }

    /**
     * Builds the same URL and body as getConList.
     */
    public void getConListAlt(JsonObjectCallback<SingleResult<ConListData>> callback,
                              String catid, int pagesize, int page, String order, String _lk) {
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            objParams.put("catid", catid);
            objParams.put("pagesize", pagesize);
            objParams.put("page", page);
            objParams.put("order", order);
            objParams.put("_lk", _lk);
            objParams = ApiConfig.addSignature(objParams);
            url = ApiConfig.mobApiHost + ApiConfig.contentListPath + "/" + catid + "/" + page + ".html?_version=v2";
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }


}
