/*
 * Builds and sends the app's account-related HTTP requests: check-in, profile and password
 * changes, verification codes, bookmark and history lists, shipping addresses, third-party login
 * and binding, follows, account lists, area lookup and invite codes. Each method packs its
 * arguments into a JSONObject. Most methods pass that object through ApiConfig.addSignature and
 * ApiConfig.getSignature to form a query string on a host-plus-path URL. Every method then posts
 * the JSON text through OkHttpUtils with ApiConfig headers and hands the caller's callback to
 * execute. The class keeps no state of its own beyond the lazily created instance. Some methods
 * read the auth token from UserSession when they run, so the calls can be made in any order.
 */
package com.jalrirex.api;

import com.jalrirex.common.ApiConfig;
import com.jalrirex.model.AreaStruct;
import com.jalrirex.model.BindError;
import com.jalrirex.model.ContentListResult;
import com.jalrirex.model.FollowEntity;
import com.jalrirex.model.MyAttention;
import com.jalrirex.model.RegistrationCheckResult;
import com.jalrirex.model.RegistrationInfo;
import com.jalrirex.model.UserAddress;
import com.jalrirex.model.UserInfo;
import com.jalrirex.model.Vest;
import com.jalrirex.model.template.ListResult;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.user.UserSession;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reached through getInstance. It has no instance fields, so one object serves every caller, and
 * each method works only from its arguments, ApiConfig and UserSession.
 */
public class UserApi {
    /**
     * Null until the first getInstance call creates the object. Because the field is public and
     * non-final, an assignment made elsewhere changes what later getInstance calls return.
     */
    public static UserApi instance;
    /**
     * The private constructor means getInstance is the only way to obtain an object from outside
     * this class.
     */
    private UserApi() {}
    public static UserApi getInstance(){
        // The object is created only on the first call. Later calls find the field already set and
        // return the same object.
        if(instance == null)
            instance = new UserApi();
        return instance;
    }

    /**
     * 判断今天是否签到
     * @param auth
     * @param callback
     */
    public void checkRegistration(final String auth, JsonObjectCallback<SingleResult<RegistrationCheckResult>> callback) {
        // The URL starts empty and is replaced only at the end of the try block. If a put or
        // signing step throws JSONException, the trace is printed and the post below still runs
        // with the URL as it stands. The other signed methods handle failure the same way.
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            objParams.put("auth", auth);
            // dosubmit is always sent as the string "1" next to the caller's token.
            objParams.put("dosubmit", "1");
            // The object returned by addSignature replaces objParams. Both the query string built
            // next and the body posted below therefore come from that returned object, not from
            // the bare parameters.
            objParams = ApiConfig.addSignature(objParams);
            // The URL is funHost, then qiandaoCheckPath, then '?', then the getSignature output
            // over the same object that is also sent as the body.
            url = ApiConfig.funHost + ApiConfig.qiandaoCheckPath + "?" + ApiConfig.getSignature(objParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // postString sends objParams.toString() as the raw request body with
        // ApiConfig.getHeaders(). execute hands the callback to OkHttpUtils, so this method
        // returns before any response arrives.
        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }

    /**
     * 签到领金币&&获取签到奖励详情
     * @param auth
     * @param callback
     */
    public void fetchRegistrationInfo(String auth, JsonObjectCallback<SingleResult<RegistrationInfo>> callback) {
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            objParams.put("auth", auth);
            // The parameters are the same as in checkRegistration.
            objParams.put("dosubmit", "1");
            objParams = ApiConfig.addSignature(objParams);
            // Only the path differs from checkRegistration (qiandaoPath instead of
            // qiandaoCheckPath), so the URL alone selects which server action runs.
            url = ApiConfig.funHost + ApiConfig.qiandaoPath + "?" + ApiConfig.getSignature(objParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }
    
    /**
     * 修改用户名
     * @param client
     * @param p_u_str
     * @param callback
     */
    public void modifyUsername(String client, String p_u_str, JsonObjectCallback<SingleResult<String>> callback) {
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            objParams.put("client", client);
            // The token is read from UserSession when the call runs, not taken from a parameter.
            // If getAuthToken returns null, org.json's put removes the key instead of storing
            // null.
            objParams.put("auth", UserSession.getAuthToken());
            // p_u_str is forwarded unchanged under a key of the same name.
            objParams.put("p_u_str", p_u_str);
            objParams = ApiConfig.addSignature(objParams);
            // This request goes to userCenterHost, while the two check-in calls above use funHost.
            url = ApiConfig.userCenterHost + ApiConfig.changeUsernamePath + "?" + ApiConfig.getSignature(objParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }

    /**
     * 重置密碼
     * @param opAuth @Blank
     * @param client
     * @param password_str
     * @param callback
     */
    public void setPassword(String opAuth, String client, String password_str, JsonObjectCallback<SingleResult<String>> callback) {
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            objParams.put("client", client);
            // The caller supplies the token as opAuth. Unlike modifyUsername, this method does not
            // read the session.
            objParams.put("auth", opAuth);
            // The password string is sent exactly as given. No hashing or length check happens
            // here.
            objParams.put("password", password_str);
            objParams = ApiConfig.addSignature(objParams);
            url = ApiConfig.userCenterHost + ApiConfig.changePasswordPath + "?" + ApiConfig.getSignature(objParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }

    /**
     * 忘记密碼
     * @param password_str
     * @param verfityCode
     * @param type
     * @param callback
     */
    public void changePasswordWithCode(String password_str, String verfityCode, String type, JsonObjectCallback<SingleResult<String>> callback) {
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            // client is fixed to "app" here, while setPassword and the address methods take it as
            // an argument.
            objParams.put("client", "app");
            // The new password travels under the key "change", not "password", and the
            // verification code goes under "code". No auth token is added to this request.
            objParams.put("change", password_str);
            objParams.put("code", verfityCode);
            objParams.put("type", type);
            objParams = ApiConfig.addSignature(objParams);
            url = ApiConfig.userCenterHost + ApiConfig.forgetPasswordPath + "?" + ApiConfig.getSignature(objParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }

    /**
     * 獲取用戶資料
     * @param app
     * @param opAuth
     * @param clientId
     * @param callback
     */
    public void getUserInfo(String app, String opAuth, String clientId, JsonObjectCallback<SingleResult<UserInfo>> callback) {
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            // The app argument is sent under the key "client", and clientId under "client_id".
            objParams.put("client", app);
            objParams.put("auth", opAuth);
            objParams.put("client_id", clientId);
            objParams = ApiConfig.addSignature(objParams);
            // The URL has the form profileIndexPath?&_version=v2&<signature>. The version flag
            // sits in the query outside the signed JSON body, ahead of the getSignature output.
            url = ApiConfig.userCenterHost + ApiConfig.profileIndexPath + "?&_version=v2&" + ApiConfig.getSignature(objParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }

    /**
     * 獲取我的新闻列表
     * @param opAuth
     * @param defaultPageSize
     * @param callback
     */
    public void getContentList(String opAuth, int i, int defaultPageSize, JsonObjectCallback<SingleResult<ContentListResult>> callback) {
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            // The parameter i is sent as a JSON number under "page", and defaultPageSize under
            // "pagesize".
            objParams.put("page", i);
            objParams.put("pagesize", defaultPageSize);
            objParams.put("auth", opAuth);
            objParams = ApiConfig.addSignature(objParams);
            // Calls to mobApiHost join the signature with '&' instead of '?', so it is appended
            // after whatever bookmarkPath already holds rather than starting a new query string.
            url = ApiConfig.mobApiHost + ApiConfig.bookmarkPath + "&" + ApiConfig.getSignature(objParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }

    /**
     * 注册协议
     * @param callback
     */
    public void getRegAgreement(JsonObjectCallback<SingleResult<String>> callback) {
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            // No business fields are added. The object returned by addSignature for an empty
            // JSONObject is the entire request.
            objParams = ApiConfig.addSignature(objParams);
            url = ApiConfig.userCenterHost + ApiConfig.registerLicensePath + "?" + ApiConfig.getSignature(objParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }

    /**
     * 发送手机注册码
     * @param mobile
     * @param isContinue
     * @param reg
     * @param callback
     */
    public void sendMobileCode(String mobile, boolean isContinue, String reg, JsonObjectCallback<SingleResult<Object>> callback) {
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            objParams.put("mobile", mobile);
            // isContinue is stored as a JSON boolean, not a string. reg is sent under the key
            // "typeState".
            objParams.put("isContinue", isContinue);
            objParams.put("typeState", reg);
            // auth is added only when a session token exists, so the same call works both signed
            // out and signed in. getAuthToken is read twice, once for the test and once to store
            // the value.
            if(UserSession.getAuthToken() != null)
                objParams.put("auth", UserSession.getAuthToken());
            objParams = ApiConfig.addSignature(objParams);
            // The request goes to registerGetCodePath. registerMobile later posts to registerPath
            // with the code the user received.
            url = ApiConfig.userCenterHost + ApiConfig.registerGetCodePath + "?" + ApiConfig.getSignature(objParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }

    /**
     *
     * @param login_auth
     * @param mobile 手机号
     * @param yzm 验证码
     * @param isContinue
     * @param referral 推荐人
     * @param callback
     */
    public void registerMobile(String login_auth, String mobile,String yzm,boolean isContinue,String referral, JsonObjectCallback<SingleResult<Object>> callback) {
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            // The token comes from login_auth, not from the session. The value is put as given,
            // and a null value removes the key.
            objParams.put("auth", login_auth);
            objParams.put("mobile", mobile);
            objParams.put("isContinue", isContinue);
            objParams.put("code", yzm);
            // The referral argument goes under referrerMobile. yzm goes under "code", the same key
            // that changePasswordWithCode and bindMobile use.
            objParams.put("referrerMobile", referral);
            objParams = ApiConfig.addSignature(objParams);
            url = ApiConfig.userCenterHost + ApiConfig.registerPath + "?" + ApiConfig.getSignature(objParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }

    /**
     * 獲取历史记录列表
     * @param opAuth
     * @param defaultPageSize
     * @param callback
     */
    public void getHistoryList(String opAuth, int page, int defaultPageSize, JsonObjectCallback<SingleResult<ContentListResult>> callback) {
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            // The body has the same page, pagesize and auth shape as getContentList.
            objParams.put("page", page);
            objParams.put("pagesize", defaultPageSize);
            objParams.put("auth", opAuth);
            objParams = ApiConfig.addSignature(objParams);
            // Posted to favoritePath instead of bookmarkPath. Only the endpoint distinguishes this
            // list from getContentList, and both parse into ContentListResult.
            url = ApiConfig.mobApiHost + ApiConfig.favoritePath + "&" + ApiConfig.getSignature(objParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }

    /**
     * 我关注的用户
     * @param opAuth
     * @param defaultPageSize
     * @param callback
     */
    public void getMyAttention(String opAuth, int page, int defaultPageSize, JsonObjectCallback<SingleResult<MyAttention>> callback) {
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            // The body has the same paging shape as getHistoryList, but it is sent to
            // myFollowPath, and the callback expects MyAttention.
            objParams.put("page", page);
            objParams.put("pagesize", defaultPageSize);
            objParams.put("auth", opAuth);
            objParams = ApiConfig.addSignature(objParams);
            url = ApiConfig.mobApiHost + ApiConfig.myFollowPath + "&" + ApiConfig.getSignature(objParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }

    /**
     * 取消关注某人
     * @param auth
     * @param catid
     * @param callback
     */
    public void unfollowCategory(String auth,String catid, JsonObjectCallback<SingleResult<String>> callback) {
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            objParams.put("auth", auth);
            objParams.put("catid", catid);
            // act is fixed to "unfollow" and the request is signed. sendFollowAction posts to the
            // same followPath with an act chosen by the caller and no signature.
            objParams.put("act", "unfollow");
            objParams = ApiConfig.addSignature(objParams);
            url = ApiConfig.mobApiHost + ApiConfig.followPath + "&" + ApiConfig.getSignature(objParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }

    /**
     * Sends ids to favoriteListPath as one unsplit string under "id". Nothing here checks its
     * format or emptiness before signing and posting.
     */
    public void deleteItems(String opAuth, String ids, JsonObjectCallback<SingleResult<String>> callback) {
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            objParams.put("auth", opAuth);
            objParams.put("id", ids);
            objParams = ApiConfig.addSignature(objParams);
            url = ApiConfig.mobApiHost + ApiConfig.favoriteListPath + "&" + ApiConfig.getSignature(objParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }

    /**
     * 清除收藏
     * @param opAuth
     * @param ids
     * @param callback
     */
    public void clearItems(String opAuth, String ids, JsonObjectCallback<SingleResult<String>> callback) {
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            objParams.put("auth", opAuth);
            // The body has the same auth and id shape as deleteItems.
            objParams.put("id", ids);
            objParams = ApiConfig.addSignature(objParams);
            // This posts to bookmarkListPath, whereas deleteItems uses favoriteListPath. Keep
            // these pairings aligned with getContentList (bookmarkPath) and getHistoryList
            // (favoritePath) when changing paths.
            url = ApiConfig.mobApiHost + ApiConfig.bookmarkListPath + "&" + ApiConfig.getSignature(objParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }

    /**
     * 增加收货地址
     * @param client
     * @param auth
     * @param name
     * @param districtid
     * @param address
     * @param postcode
     * @param is_default
     * @param mobile
     * @param callback
     */
    public void addAddress(String client, String auth, String name, String districtid, String address, String postcode, String is_default, String mobile, JsonObjectCallback<SingleResult<UserAddress>> callback) {
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            // All eight values, including postcode and is_default, are strings and are stored as
            // JSON strings. A null argument removes its key from the body instead of sending null.
            objParams.put("client", client);
            objParams.put("auth", auth);
            objParams.put("name", name);
            objParams.put("districtid", districtid);
            objParams.put("address", address);
            objParams.put("postcode", postcode);
            objParams.put("is_default", is_default);
            objParams.put("mobile", mobile);
            objParams = ApiConfig.addSignature(objParams);
            // Posted to addressAddPath. The callback expects a single UserAddress back.
            url = ApiConfig.userCenterHost + ApiConfig.addressAddPath + "?" + ApiConfig.getSignature(objParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }

    /**
     * 编辑收货地址
     * @param client
     * @param auth
     * @param id
     * @param name
     * @param districtid
     * @param address 详细地址
     * @param postcode 邮编
     * @param mobile 联系电话
     * @param callback
     */
    public void updateAddress(String client, String auth,String id, String name, String districtid, String address, String postcode, String mobile, JsonObjectCallback<SingleResult<UserAddress>> callback) {
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            objParams.put("client", client);
            objParams.put("auth",auth);
            // id selects the address to edit. There is no is_default key here, so default status
            // changes through getAddress, which posts to addressSetDefaultPath.
            objParams.put("id", id);
            objParams.put("name", name);
            objParams.put("districtid", districtid);
            objParams.put("address", address);
            objParams.put("postcode", postcode);
            objParams.put("mobile", mobile);
            objParams = ApiConfig.addSignature(objParams);
            // Posted to addressEditPath with the same signing steps as addAddress.
            url = ApiConfig.userCenterHost + ApiConfig.addressEditPath + "?" + ApiConfig.getSignature(objParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }

    /**
     * 获取用户收货地址列表
     * @param client
     * @param auth
     * @param callback
     */
    public void getAddressList(String client, String auth, JsonObjectCallback<ListResult<UserAddress>> callback) {
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            // Only client and auth are sent. The callback is typed with ListResult rather than
            // SingleResult, because several addresses come back.
            objParams.put("client", client);
            objParams.put("auth", auth);
            objParams = ApiConfig.addSignature(objParams);
            url = ApiConfig.userCenterHost + ApiConfig.addressListPath + "?" + ApiConfig.getSignature(objParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }

    /**
     * 设置为默认地址
     * @param client
     * @param auth
     * @param id
     * @param callback
     */
    public void getAddress(String client,String auth, String id, JsonObjectCallback<SingleResult<UserAddress>> callback) {
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            objParams.put("client", client);
            objParams.put("auth", auth);
            // The id selects the address this call acts on.
            objParams.put("id", id);
            objParams = ApiConfig.addSignature(objParams);
            // Despite the method name, the target is addressSetDefaultPath. This call is therefore
            // the one that changes which address is the default.
            url = ApiConfig.userCenterHost + ApiConfig.addressSetDefaultPath + "?" + ApiConfig.getSignature(objParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }

    /**
     * 刪除收貨地址
     * @param client
     * @param auth
     * @param id
     * @param callback
     */
    public void deleteAddress(String client,String auth, String id,JsonObjectCallback<SingleResult<UserAddress>> callback){
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            objParams.put("client", client);
            objParams.put("auth", auth);
            // The body has the same client, auth and id shape as getAddress.
            objParams.put("id", id);
            objParams = ApiConfig.addSignature(objParams);
            // Posted to addressDeletePath.
            url = ApiConfig.userCenterHost + ApiConfig.addressDeletePath + "?" + ApiConfig.getSignature(objParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }

    /**
     * 实名认证
     * @param client @Blank
     * @param auth
     * @param certify @Blank 手机号
     * @param code
     * @param isContinue
     * @param typeState
     * @param callback
     */
    public void verifyCertification(String client, String auth, String certify, String code, boolean isContinue, String typeState, JsonObjectCallback<SingleResult<String>> callback) {
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            objParams.put("client", client);
            objParams.put("auth", auth);
            // certify carries the value being verified, and code carries the verification code.
            objParams.put("certify", certify);
            objParams.put("code", code);
            // isContinue is stored as a JSON boolean and typeState as a string. These are the same
            // keys sendMobileCode uses.
            objParams.put("isContinue", isContinue);
            objParams.put("typeState", typeState);
            objParams = ApiConfig.addSignature(objParams);
            // Posted to certifyMobilePath.
            url = ApiConfig.userCenterHost + ApiConfig.certifyMobilePath + "?" + ApiConfig.getSignature(objParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }

    /**
     * 忘记密码发送验证码
     * @param username 用户名
     * @param type
     * @param callback
     */
    public void sendResetCode(String username, String type, JsonObjectCallback<SingleResult<String>> callback) {
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            // username and type are sent without an auth token when no session exists.
            objParams.put("username", username);
            objParams.put("type", type);
            // The same conditional auth as sendMobileCode: the key is present only when
            // UserSession holds a non-null token.
            if(UserSession.getAuthToken() != null)
                objParams.put("auth", UserSession.getAuthToken());
            objParams = ApiConfig.addSignature(objParams);
            // Posted to forgetPasswordGetCodePath. changePasswordWithCode then submits the
            // received code to forgetPasswordPath.
            url = ApiConfig.userCenterHost + ApiConfig.forgetPasswordGetCodePath + "?" + ApiConfig.getSignature(objParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }

    /**
     *
     * @param openid
     * @param from 1 微博 2 QQ 3 微信
     * @param token
     * @param userinfo
     * @param callback
     */
    public void loginWithThirdParty(String openid, String from, String token, HashMap<String, Object> userinfo,JsonObjectCallback<SingleResult<UserInfo>> callback) {
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            objParams.put("openid", openid);
            // from is sent under the key "platform", not "from".
            objParams.put("platform", from);
            // The userinfo map becomes a nested object through the JSONObject(Map) constructor, so
            // its entries sit under "userinfo" rather than at the top level of the body.
            objParams.put("userinfo", new JSONObject(userinfo));
            // token goes under "access_token". No session auth is sent, since this call is what
            // produces a logged-in UserInfo.
            objParams.put("access_token", token);
            objParams = ApiConfig.addSignature(objParams);
            url = ApiConfig.userCenterHost + ApiConfig.thirdpartLoginPath + "?" + ApiConfig.getSignature(objParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }

    /**
     * 更改个人資訊
     * @param auth @Blank
     * @param field 字段 username：用户名;mobile：手机号;realname：真实姓名;gender：性别;birthday：生日
     * @param value 对应的字段值
     * @param callback
     */
    public void updateUserField(String auth, String field, String value, JsonObjectCallback<SingleResult<String>> callback) {
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            objParams.put("auth", auth);
            // One field name and one value are sent as a pair, so each call changes exactly one
            // field. Changing several fields needs several calls.
            objParams.put("field", field);
            objParams.put("value", value);
            objParams = ApiConfig.addSignature(objParams);
            // Posted to profileChangePath.
            url = ApiConfig.userCenterHost + ApiConfig.profileChangePath + "?" + ApiConfig.getSignature(objParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }

    /**
     * 绑定手机，邮箱，用户名
     * @param auth
     * @param field 字段类型 email：邮箱;mobile：手机;username：用户名
     * @param value 字段内容
     * @param callback
     */
    public void bindField(String auth, String field, String value, JsonObjectCallback<SingleResult<BindError>> callback) {
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            objParams.put("auth", auth);
            objParams.put("field", field);
            objParams.put("value", value);
            objParams = ApiConfig.addSignature(objParams);
            // Posted to checkBindPath. The callback expects a BindError model rather than a
            // string.
            url = ApiConfig.userCenterHost + ApiConfig.checkBindPath + "?" + ApiConfig.getSignature(objParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }

    /**
     * 手机绑定
     * @param auth
     * @param mobile
     * @param password_str
     * @param verfityCode
     * @param unbind ture 解绑 false 绑定
     * @param callback
     */
    public void bindMobile(String auth, String mobile,String password_str,String verfityCode, boolean unbind,JsonObjectCallback<SingleResult<String>> callback){
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            objParams.put("auth", auth);
            objParams.put("mobile", mobile);
            // The password and the verification code are both sent on every call, whichever
            // direction unbind selects.
            objParams.put("password", password_str);
            objParams.put("code", verfityCode);
            // unbind is stored as a JSON boolean. The same bindMobilePath endpoint receives both
            // bind and unbind requests.
            objParams.put("unbind", unbind);
            objParams = ApiConfig.addSignature(objParams);
            url = ApiConfig.userCenterHost + ApiConfig.bindMobilePath + "?" + ApiConfig.getSignature(objParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }

    /**
     * 第三方绑定手机
     * @param unbind trur 解绑 false 绑定
     * @param auth
     * @param openid
     * @param from 1 微博 2 QQ 3 微信
     * @param token
     * @param userinfo
     * @param callback
     */
    public void bindThirdParty(boolean unbind,String auth,String openid, String from, String token, HashMap<String, Object> userinfo, JsonObjectCallback<SingleResult<UserInfo>> callback) {
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            objParams.put("auth", auth);
            objParams.put("openid", openid);
            objParams.put("platform", from);
            // Like loginWithThirdParty, but it adds the session token under auth and the unbind
            // flag as a JSON boolean.
            objParams.put("unbind", unbind);
            objParams.put("userinfo", new JSONObject(userinfo));
            objParams.put("access_token", token);
            objParams = ApiConfig.addSignature(objParams);
            // Posted to thirdpartBindPath. The callback expects a UserInfo back.
            url = ApiConfig.userCenterHost + ApiConfig.thirdpartBindPath + "?" + ApiConfig.getSignature(objParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }

    /**
     * 第三方登录检测绑定
     * @param userid
     * @param auth
     * @param openid
     * @param from 1 微博 2 QQ 3 微信
     * @param callback
     */
    public void queryThirdPartyBinding(String userid, String auth, String openid, String from, JsonObjectCallback<SingleResult<String>> callback) {
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            objParams.put("auth", auth);
            objParams.put("openid", openid);
            objParams.put("platform", from);
            // userid is sent together with auth, openid and platform.
            objParams.put("userid",userid);
            objParams = ApiConfig.addSignature(objParams);
            // Despite the method name, the target is thirdpartUnbindPath.
            url = ApiConfig.userCenterHost + ApiConfig.thirdpartUnbindPath + "?" + ApiConfig.getSignature(objParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }

    /**
     * 关注用户
     * @param catid
     * @param act
     * @param callback
     */
    public void sendFollowAction(String catid,String act,JsonObjectCallback<SingleResult<FollowEntity>> callback){
        // The URL is fixed up front, and no addSignature or getSignature step runs. The body
        // carries only auth, catid and act.
        String url = ApiConfig.mobApiHost + ApiConfig.followPath;
        JSONObject jo = new JSONObject();
        try {
            jo.put("auth", UserSession.getAuthToken());
            jo.put("catid", catid);
            jo.put("act",act);
            // The post sits inside the try. A JSONException from a put therefore stops the
            // request, and the callback is never called. The signed methods, by contrast, post
            // after the catch.
            OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(jo.toString()).build().execute(callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询是否已关注某人
     * @param catid
     * @param callback
     */
    public void followCategory(String catid,JsonObjectCallback<SingleResult<FollowEntity>> callback) {
        // With no logged-in user the method returns without sending anything, and the callback is
        // never invoked.
        if(UserSession.isLoggedIn()) {
            String url = ApiConfig.mobApiHost + ApiConfig.isFollowPath;
            JSONObject jo = new JSONObject();
            try {
                jo.put("auth", UserSession.getAuthToken());
                jo.put("catid", catid);
                // Posted to isFollowPath without signing. The result is parsed into the same
                // FollowEntity model that sendFollowAction uses.
                OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(jo.toString()).build().execute(callback);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取账号列表
     * @param auth
     * @param callback
     */
    public void getVestList(String auth, JsonObjectCallback<ListResult<Vest>> callback) {
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            objParams.put("auth", auth);
            objParams = ApiConfig.addSignature(objParams);
            // Posted to fakeMyPath. The callback expects a ListResult of Vest entries.
            url = ApiConfig.userCenterHost + ApiConfig.fakeMyPath + "?" + ApiConfig.getSignature(objParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }

    /**
     * Sends auth, username and avatar to fakeAddPath, signed the same way as the other user-center
     * calls. avatar is forwarded as a plain string.
     */
    public void updateProfile(String auth, String username, String avatar, JsonObjectCallback<SingleResult<String>> callback){
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            objParams.put("auth", auth);
            objParams.put("username",username);
            objParams.put("avatar",avatar);
            objParams = ApiConfig.addSignature(objParams);
            url = ApiConfig.userCenterHost + ApiConfig.fakeAddPath + "?" + ApiConfig.getSignature(objParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }

    /**
     * Sends only auth and username to fakeChangePath. It differs from modifyUsername by taking
     * auth explicitly, using the key "username" and a different path.
     */
    public void updateUsername(String auth, String username, JsonObjectCallback<SingleResult<String>> callback){
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            objParams.put("auth", auth);
            objParams.put("username",username);
            objParams = ApiConfig.addSignature(objParams);
            url = ApiConfig.userCenterHost + ApiConfig.fakeChangePath + "?" + ApiConfig.getSignature(objParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }

    /**
     * 判断用户名是否已经存在
     * @param auth
     * @param username
     * @param callback
     */
    public void checkUsername(String auth, String username, JsonObjectCallback<SingleResult<String>> callback){
        String url = "";
        JSONObject objParams = new JSONObject();
        try {
            objParams.put("auth", auth);
            // The body has the same auth and username shape as updateUsername.
            objParams.put("username",username);
            objParams = ApiConfig.addSignature(objParams);
            // Posted to fakeDelPath, although the method is named as a check.
            url = ApiConfig.userCenterHost + ApiConfig.fakeDelPath + "?" + ApiConfig.getSignature(objParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
    }

    /**
     * 更新用户位置
     * @param isAreaId
     * @param areaId
     * @param clientId
     * @param callback
     */
    public void getAreaInfo(boolean isAreaId,String areaId,String clientId,JsonObjectCallback<SingleResult<AreaStruct>> callback){
        String url = ApiConfig.userCenterHost + ApiConfig.areaUpdatePath;
        JSONObject jo = new JSONObject();
        try {
            jo.put("auth", UserSession.getAuthToken());
            // isAreaId chooses the key for the same areaId string. For example, (true, "12") sends
            // area_id "12", and (false, "12") sends position "12" with no area_id key.
            if (isAreaId)
                jo.put("area_id", areaId);
            else
                jo.put("position", areaId);
            jo.put("client_id", clientId);
            // The post is unsigned and goes to areaUpdatePath. It is sent only if every put
            // succeeded.
            OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(jo.toString()).build().execute(callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过位置搜索用户区域
     * @param address 地址
     * @param clientId
     * @param callback
     */
    public void getAreaByAddress(String address, String clientId, JsonObjectCallback<SingleResult<AreaStruct>> callback) {
        // This uses the same areaUpdatePath as getAreaInfo, but identifies the area by address
        // instead of by area_id.
        String url = ApiConfig.userCenterHost + ApiConfig.areaUpdatePath;
        JSONObject jo = new JSONObject();
        try {
            jo.put("auth", UserSession.getAuthToken());
            jo.put("client_id", clientId);
            jo.put("address", address);
            // position is sent as an empty string rather than omitted, so the body always carries
            // both address and position.
            jo.put("position", "");
            OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(jo.toString()).build().execute(callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取已设置的区域类型
     * @param clientId
     * @param callback
     */
    public void getCurrentArea(String clientId, JsonObjectCallback<SingleResult<AreaStruct>> callback){
        try {
            // The JSON is built inside the try, so a failing put skips the request and the
            // callback.
            JSONObject jo = new JSONObject();
            jo.put("auth", UserSession.getAuthToken());
            jo.put("client_id",clientId);
            // The unsigned post goes to areaGetPath with only the session token and clientId.
            OkHttpUtils.postString().url(ApiConfig.userCenterHost + ApiConfig.areaGetPath).headers(ApiConfig.getHeaders())
                    .content(jo.toString()).build().execute(callback);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 提交邀请码
     * @param invite_code
     * @param clientId
     * @param callback
     */
    public void submitInviteCode(String invite_code, String clientId, JsonObjectCallback callback) {
        // The callback is a raw JsonObjectCallback with no type argument, so the caller decides
        // how the response is typed.
        String url = ApiConfig.userCenterHost + ApiConfig.inviteCodeUpdatePath;
        JSONObject jo = new JSONObject();
        try {
            jo.put("auth", UserSession.getAuthToken());
            jo.put("invite_code", invite_code);
            jo.put("client_id", clientId);
            // Unsigned, like the other area and invite calls. The body carries the session token,
            // invite_code and client_id.
            OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(jo.toString()).build().execute(callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取邀请码与已完成的任务详情
     * @param clientId
     * @param callback
     */
    public void fetchInviteInfo(String clientId, JsonObjectCallback callback) {
        // The body has the same unsigned session-token shape as submitInviteCode, without
        // invite_code.
        String url = ApiConfig.userCenterHost + ApiConfig.inviteCodeGetPath;
        JSONObject jo = new JSONObject();
        try {
            jo.put("auth", UserSession.getAuthToken());
            jo.put("client_id", clientId);
            // Posted to inviteCodeGetPath. Any JSONException skips the request, and the callback
            // is not called.
            OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(jo.toString()).build().execute(callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
