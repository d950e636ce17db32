/*
 * Builds and sends the message-center HTTP calls. Each POST method puts its parameters in a
 * JSONObject, passes it through ApiConfig.addSignature, appends an endpoint path to
 * ApiConfig.userCenterHost and posts the JSON text with ApiConfig.getHeaders(). The reply goes to
 * the caller's JsonObjectCallback, and nothing here inspects it. The two count methods send a GET
 * with headers only. The three load methods at the end choose between the user's endpoints and the
 * public noticepublic endpoints by UserSession.isLoggedIn(), and callers share one lazily created
 * instance.
 */
package com.jalrirex.msgCenter.msgs.model.async;

import com.jalrirex.common.ApiConfig;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.msgCenter.msgs.model.bean.MsgCountBean;
import com.jalrirex.msgCenter.msgs.model.bean.MsgListData;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.user.UserSession;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgsController {

    /**
     * Shared instance, set on the first getInstance call. The private constructor below keeps
     * other classes from making more.
     */
    public static MsgsController instance;

    private MsgsController(){
    }


    public static MsgsController getInstance(){
        // Created only when still null, so every later call returns the same object.
        if (instance == null){
            instance = new MsgsController();
        }
        return instance;
    }


    /**
     * Requests one page of the logged-in user's notices. The page number is sent as a string, so
     * page 2 goes out as "2". addSignature runs only after every parameter is in place.
     */
    public void loadMsgList(int page, final JsonObjectCallback<SingleResult<MsgListData>> callback){
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            objParams.put("page", "" + page);
            objParams = ApiConfig.addSignature(objParams);

            //拼接url
            url = ApiConfig.userCenterHost + "/api/2/notice/lists";

        } catch (JSONException e) {
            // A JSONException is only printed. Execution falls through to the send below either
            // way.
            e.printStackTrace();
        }
        // The callback receives both the parsed reply and any transport error. The callback type
        // fixes how the reply is parsed.
        OkHttpUtils.postString().url(url)
                .headers(ApiConfig.getHeaders())
                .content(objParams.toString())
                .build().execute(callback);
    }

    /**
     * Marks messages read. ids is sent unchanged as a string under "msgid", so whatever list
     * format the caller builds passes straight through.
     */
    public void readMsg(String ids, final JsonObjectCallback<SingleResult<Boolean>> callback){
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            objParams.put("msgid", ids);
            objParams = ApiConfig.addSignature(objParams);

            //拼接url
            url = ApiConfig.userCenterHost + "/api/2/notice/setreaded";

        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(url)
                .headers(ApiConfig.getHeaders())
                .content(objParams.toString())
                .build().execute(callback);
    }

    /**
     * Same request shape as readMsg, posted to the delete path instead.
     */
    public void deleteMsg(String ids, final JsonObjectCallback<SingleResult<Boolean>> callback){
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            objParams.put("msgid", ids);
            objParams = ApiConfig.addSignature(objParams);

            //拼接url
            url = ApiConfig.userCenterHost + "/api/2/notice/del";

        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(url)
                .headers(ApiConfig.getHeaders())
                .content(objParams.toString())
                .build().execute(callback);
    }


    /**
     * Fetches one notice. Unlike readMsg and deleteMsg, the id is sent as a JSON number.
     */
    public void getMsgByID(String msgID, final JsonObjectCallback<SingleResult<MsgListData>> callback){
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            // Integer.parseInt throws NumberFormatException for text such as "12a". That exception
            // is not a JSONException, so it leaves this method before any request is sent.
            objParams.put("msgid", Integer.parseInt(msgID));
            objParams = ApiConfig.addSignature(objParams);

            //拼接url
            url = ApiConfig.userCenterHost + "/api/2/notice/getnote";

        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(url)
                .headers(ApiConfig.getHeaders())
                .content(objParams.toString())
                .build().execute(callback);
    }


    /**
     * Sends a GET carrying only the shared headers, so no signed parameters accompany it, unlike
     * the POST calls.
     */
    public void getMsgCount(JsonObjectCallback<SingleResult<MsgCountBean>> callback){
        String url = "";
        JSONObject objParams = new JSONObject();

        //拼接url
        url = ApiConfig.userCenterHost + "/api/2/notice/getnew";

        OkHttpUtils.get().url(url).headers(ApiConfig.getHeaders())
                .build().execute(callback);
    }



    /**
     * Same as loadMsgList but against the public notice list, used when nobody is logged in.
     */
    public void loadPublicMsgList(int page, final JsonObjectCallback<SingleResult<MsgListData>> callback){
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            objParams.put("page", "" + page);
            objParams = ApiConfig.addSignature(objParams);

            //拼接url
            url = ApiConfig.userCenterHost + "/api/2/noticepublic/lists";

        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(url)
                .headers(ApiConfig.getHeaders())
                .content(objParams.toString())
                .build().execute(callback);
    }


    /**
     * Public counterpart of getMsgByID. It has the same numeric conversion and the same
     * NumberFormatException case.
     */
    public void getPublicMsgByID(String msgID, final JsonObjectCallback<SingleResult<MsgListData>> callback){
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            objParams.put("msgid", Integer.parseInt(msgID));
            objParams = ApiConfig.addSignature(objParams);

            //拼接url
            url = ApiConfig.userCenterHost + "/api/2/noticepublic/getnote";

        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(url)
                .headers(ApiConfig.getHeaders())
                .content(objParams.toString())
                .build().execute(callback);
    }


    /**
     * Public counterpart of getMsgCount, also a bare GET with headers.
     */
    public void getPublicMsgCount(JsonObjectCallback<SingleResult<MsgCountBean>> callback){
        String url = "";
        JSONObject objParams = new JSONObject();

        //拼接url
        url = ApiConfig.userCenterHost + "/api/2/noticepublic/getnew";

        OkHttpUtils.get().url(url).headers(ApiConfig.getHeaders())
                .build().execute(callback);
    }




    //加载未登录和已登录状态下的列表---------------------------------------------------------------
    public void loadMsgs(int page, final JsonObjectCallback<SingleResult<MsgListData>> callback){
        // The login state is read at call time, so a login between two pages switches the next
        // page to the user endpoint.
        if(  UserSession.isLoggedIn() ){
            loadMsgList(page, callback);
        }else{
            loadPublicMsgList(page, callback);
        }
    }

    //加载消息数量接口-------------------------------------------------------------------
    public void loadMsgCount(JsonObjectCallback<SingleResult<MsgCountBean>> callback){
        // When logged out, no request is made and the callback is never invoked, so the caller
        // gets neither onResponse nor onError.
        if(  UserSession.isLoggedIn() ){
            getMsgCount(callback);
        }
    }

    //加载消息详情----------------------------------------------------------------------
    public void loadMsgByID(String msgID, final JsonObjectCallback<SingleResult<MsgListData>> callback){
        // The same id string goes to the user or the public detail endpoint depending on the
        // session.
        if(  UserSession.isLoggedIn() ){
            getMsgByID(msgID, callback);
        }else{
            getPublicMsgByID(msgID, callback);
        }
    }

}
