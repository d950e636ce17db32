/*
 * Gathers the request endpoints, the common headers and the signing and query helpers used by the
 * network code. All hosts, paths, keys and whole urls are public static, non-final strings. They
 * are computed once, in declaration order, when the class initialises, and callers join a host
 * with a path themselves. getJsonHeaders builds on a fresh getHeaders map. addSignature writes
 * into the caller's JSON object, which getSignature can then turn into a query string.
 * appendQueryMark prepares any url for one more parameter.
 */
package com.jalrirex.common;

import com.jalrirex.app.CustomApplication;
import com.jalrirex.app.R;
import com.evnoto.security.MD5Tool;
import com.evnoto.util.PhoneUtil;
import com.jalrirex.util.prefs.ServerTimeCache;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts and paths of the app's servers, the shared request headers and the request signature.
 * Every host is the setting R.string.api_host followed by "/" and the host's name without "Host"
 * (mobApiHost is api_host + "/mobApi"); every path is "/api/" and its name without "Path". A path
 * that its callers continue with "&" ends in "?", so that its query starts there.
 */
public class ApiConfig {

    /** The setting all hosts come from; CustomApplication.appContext is set before this class loads. */
    private static String host() {
        // Called once per host field and once per whole url during class initialisation, 18 times
        // in all. If appContext were null here, initialisation would throw and every later use of
        // ApiConfig would fail with NoClassDefFoundError.
        return CustomApplication.appContext.getString(R.string.api_host);
    }

    /**
     * Not final: assigning any of these fields changes the url for every later caller, and nothing
     * rebuilds them from the resource.
     */
    public static String whNewsSysHost = host() + "/whNewsSys";
    public static String mobApiHost = host() + "/mobApi";
    public static String userCenterHost = host() + "/userCenter";
    public static String funHost = host() + "/fun";
    public static String commentHost = host() + "/comment";
    public static String webappOpenHost = host() + "/webappOpen";
    public static String tyManageHost = host() + "/tyManage";
    public static String appStoreHost = host() + "/appStore";
    public static String mpOpenHost = host() + "/mpOpen";
    public static String cdwhfwOpenHost = host() + "/cdwhfwOpen";
    public static String chengduHost = host() + "/chengdu";
    public static String carlifeHost = host() + "/carlife";
    public static String qHost = host() + "/q";

    // whNewsSysHost
    public static String blockDetailPath = "/api/blockDetail";
    /**
     * Paths without "?" need appendQueryMark before a parameter is added. Example:
     * appendQueryMark(configPath) gives "/api/config?".
     */
    public static String configPath = "/api/config";
    public static String indexIconPath = "/api/indexIcon";
    public static String menuTreePath = "/api/menuTree";
    public static String servicePath = "/api/service";
    public static String tqXhPath = "/api/tqXh";
    // mobApiHost
    public static String addBookmarkPath = "/api/addBookmark?";
    public static String addFavoritePath = "/api/addFavorite?";
    public static String bookmarkListPath = "/api/bookmarkList?";
    public static String bookmarkPath = "/api/bookmark?";
    public static String categoryIndexPath = "/api/categoryIndex?";
    /**
     * Paths in this group are mixed: some end in "?" and some do not, so check each path's own
     * value before building its query.
     */
    public static String categoryListsPath = "/api/categoryLists";
    public static String categoryPagePath = "/api/categoryPage";
    public static String categoryPath = "/api/category";
    public static String categoryShowPath = "/api/categoryShow?";
    public static String categorysPath = "/api/categorys?";
    public static String cdtv5IndexPath = "/api/cdtv5Index";
    public static String commentInitPath = "/api/commentInit?";
    public static String commentPostPath = "/api/commentPost?";
    public static String contentListPath = "/api/contentList";
    public static String datePath = "/api/date?";
    public static String datesPath = "/api/dates?";
    public static String electVideoPath = "/api/electVideo";
    public static String eventAppRightPath = "/api/eventAppRight";
    public static String favoriteListPath = "/api/favoriteList?";
    public static String favoritePath = "/api/favorite?";
    public static String feedPath = "/api/feed";
    public static String followPath = "/api/follow?";
    public static String hfUrlPath = "/api/hfUrl";
    public static String interestPath = "/api/interest";
    public static String isFollowPath = "/api/isFollow";
    public static String likeLikePath = "/api/likeLike?";
    public static String likePath = "/api/like?";
    public static String listClickPath = "/api/listClick";
    public static String liveListPath = "/api/liveList";
    public static String liveShowPath = "/api/liveShow";
    public static String liveUrlPath = "/api/liveUrl?";
    public static String mobileRelationPath = "/api/mobileRelation";
    public static String myFollowPath = "/api/myFollow?";
    public static String playLivePath = "/api/playLive?";
    public static String playbillPath = "/api/playbill?";
    public static String posterNewPath = "/api/posterNew?";
    public static String relationPath = "/api/relation";
    public static String searchInitPath = "/api/searchInit?";
    public static String showPath = "/api/show";
    public static String statusPath = "/api/status?";
    public static String todayPath = "/api/today";
    public static String videoUrlPath = "/api/videoUrl?";
    public static String votePostPath = "/api/votePost";
    public static String voteResultPath = "/api/voteResult";
    public static String voteShowPath = "/api/voteShow";
    // userCenterHost
    public static String addressAddPath = "/api/addressAdd";
    public static String addressDeletePath = "/api/addressDelete";
    public static String addressEditPath = "/api/addressEdit";
    public static String addressListPath = "/api/addressList";
    public static String addressSetDefaultPath = "/api/addressSetDefault";
    public static String areaGetPath = "/api/areaGet";
    public static String areaUpdatePath = "/api/areaUpdate";
    public static String avatarUploadPath = "/api/avatarUpload";
    public static String bindMobilePath = "/api/bindMobile";
    public static String certifyMobilePath = "/api/certifyMobile";
    public static String changePasswordPath = "/api/changePassword";
    public static String changeUsernamePath = "/api/changeUsername";
    public static String checkBindPath = "/api/checkBind";
    public static String fakeAddPath = "/api/fakeAdd";
    public static String fakeAvatarPath = "/api/fakeAvatar";
    public static String fakeChangePath = "/api/fakeChange";
    public static String fakeDelPath = "/api/fakeDel";
    public static String fakeMyPath = "/api/fakeMy";
    public static String forgetPasswordGetCodePath = "/api/forgetPasswordGetCode";
    public static String forgetPasswordPath = "/api/forgetPassword";
    public static String inviteCodeGetPath = "/api/inviteCodeGet";
    public static String inviteCodeUpdatePath = "/api/inviteCodeUpdate";
    public static String loginGetCodePath = "/api/loginGetCode";
    public static String loginPath = "/api/login";
    public static String profileChangePath = "/api/profileChange";
    public static String profileIndexPath = "/api/profileIndex";
    public static String registerGetCodePath = "/api/registerGetCode";
    public static String registerLicensePath = "/api/registerLicense";
    public static String registerPath = "/api/register";
    public static String thirdpartBindPath = "/api/thirdpartBind";
    public static String thirdpartLoginPath = "/api/thirdpartLogin";
    public static String thirdpartUnbindPath = "/api/thirdpartUnbind";
    // funHost
    public static String awardAnnouncementPath = "/api/awardAnnouncement";
    public static String awardExchangePath = "/api/awardExchange";
    public static String awardExchangeRecordPath = "/api/awardExchangeRecord";
    public static String awardInfoPath = "/api/awardInfo";
    public static String awardItemGetPath = "/api/awardItemGet";
    public static String awardItemGetRecordPath = "/api/awardItemGetRecord";
    public static String awardListsPath = "/api/awardLists";
    public static String awardRenewCodePath = "/api/awardRenewCode";
    public static String bianminCheckPath = "/api/bianminCheck";
    public static String channelAwardInfoPath = "/api/channelAwardInfo";
    public static String channelInteractionsPath = "/api/channelInteractions";
    public static String channelItemGetPath = "/api/channelItemGet";
    public static String channelItemGetRecordInfoPath = "/api/channelItemGetRecordInfo";
    public static String channelItemGetRecordPath = "/api/channelItemGetRecord";
    public static String channelShakePath = "/api/channelShake";
    public static String checkRightsPath = "/api/checkRights";
    public static String gameShakePath = "/api/gameShake";
    public static String qiandaoCheckPath = "/api/qiandaoCheck";
    public static String qiandaoPath = "/api/qiandao";
    public static String singleCheckPassPath = "/api/singleCheckPass";
    public static String singleGamePath = "/api/singleGame";
    public static String singleRoomInfoPath = "/api/singleRoomInfo";
    public static String systemChannelPath = "/api/systemChannel";
    public static String systemSoundPath = "/api/systemSound";
    public static String userCenterRankPath = "/api/userCenterRank";
    public static String voiceCheckResultPath = "/api/voiceCheckResult";
    public static String voiceRecognizePath = "/api/voiceRecognize";
    // commentHost
    public static String apiLikePath = "/api/apiLike";
    public static String commentAddPath = "/api/commentAdd";
    public static String commentEssenceListsPath = "/api/commentEssenceLists";
    public static String commentListsPath = "/api/commentLists";
    // webappOpenHost
    public static String liveDetailPath = "/api/liveDetail";
    public static String liveMoreCommentPath = "/api/liveMoreComment";
    public static String liveMoreNewsPath = "/api/liveMoreNews";
    public static String livePostPath = "/api/livePost";
    public static String liveRefreshNewsPath = "/api/liveRefreshNews";
    public static String liveRemoveZanCommentPath = "/api/liveRemoveZanComment";
    public static String liveZanCommentPath = "/api/liveZanComment";
    // tyManageHost
    public static String mobileLikePath = "/api/mobileLike";
    public static String mobileStatusPath = "/api/mobileStatus";
    public static String tyPositionPath = "/api/tyPosition";
    // appStoreHost
    public static String checkUpdatePath = "/api/checkUpdate";
    public static String detailPath = "/api/detail";
    // read as a key by LocalDataParser
    public static String columnListPath = "/api/columnList";

    // keys that LocalDataParser tells cached answers apart by
    public static String systemInfoType = configPath;
    public static String homepageUrl = feedPath;
    public static String homepageChoiceUrl = electVideoPath;
    /**
     * contentListUrl, galleryListUrl and the three CON_LIST keys all hold categoryPath's value, so
     * they compare equal as keys.
     */
    public static String contentListUrl = categoryPath;
    public static String galleryListUrl = categoryPath;
    public static String CON_LIST_TYPE = categoryPath;
    public static String CON_LIST_DATA = categoryPath;
    public static String CON_LIST_RESULT_TYPE = categoryPath;

    // whole urls
    public static String weatherUrl = host() + "/weather";
    public static String baiduNearbyUrl = host() + "/baiduNearby?";
    public static String baiduLocalUrl = host() + "/baiduLocal?";
    public static String forumAppUrl = host() + "/forumApp";
    public static String uploadPicUrl = host() + "/uploadPic";

    /** The comment key sent with every comment request; set from the system config's keys.comment. */
    public static String cachedUrl = AppConstants.CDTV_WUHOU_KEY;
    /** The comment key of official-account videos. */
    public static String candoNoKey = AppConstants.CANDO_CMS_KEY;

    /**
     * Headers sent with every request: the app's user agent and the device facts NetConUtil sends
     * (system, versions, device id, location "lng:lat" and screen offsets).
     */
    public static Map<String, String> getHeaders() {
        // A new map on each call, so callers may add to it, as getJsonHeaders does, without
        // changing anyone else's headers. Being a HashMap, it keeps no header order.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("User-Agent", AppConstants.USER_AGENT);
        headers.put("tvos", "Android");
        headers.put("media_os", "android");
        // A fixed value, unlike the device facts below it, which are read on every call.
        headers.put("media_api", "2");
        headers.put("tvosver", PhoneUtil.getPhoneVersion());
        headers.put("tvver", PhoneUtil.getApplicationVersion(CustomApplication.appContext));
        headers.put("tvsysid", PhoneUtil.getDeviceId(CustomApplication.appContext));
        // The location fields are read at call time, so each request carries the latest value. A
        // HashMap stores a null value as-is rather than dropping the key.
        headers.put("tvgps", CustomApplication.lastLocation);
        headers.put("tvquest", CustomApplication.defaultLocation);
        return headers;
    }

    /** getHeaders for a JSON body. */
    public static Map<String, String> getJsonHeaders() {
        Map<String, String> headers = getHeaders();
        // getHeaders sets no Content-Type, so this adds it and does not override one.
        headers.put("Content-Type", "application/json;charset=utf-8");
        return headers;
    }

    /**
     * Adds t (seconds, shifted by the cached server time offset) and v, the MD5 of t followed by
     * KEY_NAME, as UploadApi and ReadilyShootApi sign their requests.
     */
    public static JSONObject addSignature(JSONObject objParams) throws JSONException {
        // Seconds are truncated, then shifted by the cached offset. Example: a clock of 1000500 ms
        // and an offset of 30 give t = 1030.
        long t = System.currentTimeMillis() / 1000 + ServerTimeCache.getTimeDiff();
        // put replaces any "t" or "v" already present; the caller's object is changed in place and
        // returned.
        objParams.put("t", t + "");
        // The hash covers the decimal text of t joined to the key. With t = 1030, the input is
        // "1030" followed by KEY_NAME.
        objParams.put("v", MD5Tool.md5(t + AppConstants.KEY_NAME));
        return objParams;
    }

    /** The signed parameters as a query string, "k=v&k2=v2", without a leading "?". */
    public static String getSignature(JSONObject objParams) {
        // Pairs appear in whatever order keys() yields.
        StringBuilder sb = new StringBuilder();
        Iterator<String> keys = objParams.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // "&" goes before every pair except the first. Example: {a:1, b:2} gives "a=1&b=2",
            // and an empty object gives "".
            if (sb.length() > 0) {
                sb.append("&");
            }
            try {
                // optString turns a missing or null value into text, and URLEncoder turns a space
                // into "+". Example: "a b" becomes "a+b".
                sb.append(URLEncoder.encode(key, "UTF-8")).append("=").append(URLEncoder.encode(objParams.optString(key), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                // UTF-8 is a charset the Java platform must support, so this catch is not reached.
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /** The url ready for one more "k=v": "?" when it has no query yet, else "&" (none when it ends in one). */
    public static String appendQueryMark(String url) {
        // Examples: "/api/config" becomes "/api/config?", "/api/bookmark?" and "/a?x=1&" stay as
        // they are, and "/a?x=1" becomes "/a?x=1&". A null url throws NullPointerException.
        if (!url.contains("?")) {
            return url + "?";
        }
        if (url.endsWith("?") || url.endsWith("&")) {
            return url;
        }
        return url + "&";
    }
}
