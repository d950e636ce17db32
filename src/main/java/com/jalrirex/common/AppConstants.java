/*
 * Gathers the values the rest of the app shares as static fields: short string keys such as "live"
 * or "share", numeric and text result codes, delays and limits, comma-separated field lists,
 * broadcast action names, UI label text and storage paths under a cditv_wuhou folder. Most are
 * compile-time constants, which the Java compiler copies into each class that uses them, so
 * reading one does not initialise AppConstants. The rest are worked out once, when the class is
 * first initialised: USER_AGENT asks PhoneUtil for the app version, and the storage paths ask
 * Environment for the external storage root. A few fields are not final and can be reassigned
 * while the app runs.
 */
package com.jalrirex.common;

import android.os.Environment;

import com.jalrirex.app.CustomApplication;
import com.evnoto.util.PhoneUtil;

import java.io.File;

/**
 * Application-wide constants.
 */
public class AppConstants {

    /**
     * These codes are ints, while CODE_424 and the other short codes below are Strings; an Integer
     * and a String holding the same digits are not equal under equals, so each code must be
     * compared with a value of its own type.
     */
    public static final int CODE_20303 = 20303;
    public static final int CODE_20304 = 20304;
    public static final int VIEW_TYPE_ONE = 1;
    public static final int VIEW_TYPE_TWO = 2;
    public static final String ZAN_PACKAGE = "cn.cditv.zan";
    public static final String AWARD_PACKAGE = "cn.cditv.award";
    public static final String CREDIT_TAG = "#CREDIT#";
    public static final String CANDO_CMS_KEY = "cando_cms";
    public static final String OFFICIAL_ACCOUNT_CMS_KEY = "official_account_cms";
    /**
     * Result codes kept as text, such as "424", match only String values; CODE_7202 and CODE_7302
     * further down follow the same pattern.
     */
    public static final String CODE_424 = "424";
    public static final String CODE_425 = "425";
    public static final String CODE_426 = "426";
    public static final String CODE_427 = "427";
    public static final String CODE_442 = "442";
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final String CDTV_WUHOU_KEY = "cditv_wuhou";
    /**
     * Bare file names with an .amr extension and no folder part, so a caller has to join them to a
     * directory before opening them.
     */
    public static final String COMMENT_RECORD_FILE = "comment_record.amr";
    public static final String USER_COMMENT_FILE = "user_comment.amr";
    public static final String CODE_758 = "758";
    public static final String CODE_757 = "757";
    public static final String CODE_793 = "793";
    public static final String ID_TYPE_43 = "43";
    public static final String ID_TYPE_42 = "42";
    public static final String ID_TYPE_46 = "46";
    public static final String CODE_911 = "911";
    public static final String CODE_912 = "912";
    public static final String YUE_KEY = "yue";
    public static final String URL_KEY = "url";
    public static final String OUT_URL_KEY = "outurl";
    public static final String LIVE_KEY = "live";
    public static final String FM_LIVE_KEY = "fmlive";
    public static final String SHARE_KEY = "share";
    public static final String PHONEGAP_KEY = "phonegap";
    public static final String APP_KEY = "app";
    public static final String VOD_KEY = "vod";
    public static final String VR_VIDEO_KEY = "vr_video";
    public static final String LOGIN_KEY = "login";
    public static final String REGIST_KEY = "regist";
    public static final String SPORT_KEY = "sport";
    public static final String SCORE_KEY = "score_cd";
    public static final String BIND_KEY = "bind_cd";
    public static final String UNBIND_KEY = "unbind_cd";
    public static final String AUDIO_KEY = "audio";
    public static final String CAT_BIG_KEY = "cat_big";
    public static final long SESSION_TIMEOUT_MS = 1800000; // 30 min
    /**
     * SDCARD_APP_DIR is a complete absolute path fixed at compile time, while APP_DIR is the same
     * tail with a leading slash so it can follow a storage root: "/storage/emulated/0" plus
     * APP_DIR gives "/storage/emulated/0/cditv_wuhou/App/".
     */
    public static final String SDCARD_APP_DIR = "/sdcard/cditv_wuhou/App/";
    public static final String APP_DIR = "/cditv_wuhou/App/";
    /**
     * Two distinct bare names, so writing one of these files leaves the other in place.
     */
    public static final String TEMP_HEAD_FILE = "temp_head.jpg";
    public static final String TEMP_HEAD_CROP_FILE = "temp_head_crop.jpg";
    /**
     * Delays here are in milliseconds: 3500 is 3.5 s, 6000 is 6 s and 3000 is 3 s.
     */
    public static final int DELAY_SHORT_MS = 3500;
    public static final int DELAY_LONG_MS = 6000;
    public static final int DELAY_MEDIUM_MS = 3000;
    /**
     * 180000 = 3 × 60 × 1000, that is, three minutes.
     */
    public static final int DELAY_3_MIN_MS = 180000;
    public static final int LIMIT_15 = 15;
    public static final int LIMIT_10 = 10;
    public static final int LIMIT_5 = 5;
    /**
     * Holds the same 5 as LIMIT_5 but is a separate constant, so changing one leaves the other as
     * it is; GOVERNMENT_HOME_ALT_KEY and PROGRAM_HOME_ALT_KEY likewise repeat the text of
     * GOVERNMENT_HOME_KEY and PROGRAM_HOME_KEY as independent literals.
     */
    public static final int LIMIT_5_ALT = 5;
    public static final int LIMIT_35 = 35;
    public static final int CODE_20004 = 20004;
    public static final int CODE_10000 = 10000;
    public static final int CODE_10003 = 10003;
    public static final int CODE_10007 = 10007;
    public static final int CODE_20003 = 20003;
    public static final String CODE_741 = "741";
    public static final String CONTENT_VIEW_SHARE = "content_view_share";
    public static final String CARLIFE_PARK_KEY = "carlife_park";
    public static final String CARLIFE_PARK_DETAIL_KEY = "carlife_parkDetail";
    public static final String CARLIFE_GAS_STATION_DETAIL_KEY = "carlife_gasStationDetail";
    public static final String CARLIFE_TRAFFIC_CONTROLS_KEY = "carlife_trafficControls";
    public static final String CARLIFE_STATION_PRICE_CHANGE_KEY = "carlife_stationPriceChange";
    public static final String CDTV5_KEY = "cdtv5";
    public static final String EMPTY_STRING = "";
    public static final String CULTURE_MAP_KEY = "culture_map";
    public static final String CULTURE_CALENDAR_KEY = "culture_calendar";
    public static final String CULTURE_CAT_BIG_KEY = "culture_cat_big";
    public static final String CULTURE_CAT_SMALL_KEY = "culture_cat_small";
    public static final String CALL_PHONE_KEY = "callphone";
    public static final String LIVE_LIST_KEY = "live_list";
    public static final String PUB_CAT_BIG_KEY = "pub_cat_big";
    public static final String PUB_CAT_SMALL_KEY = "pub_cat_small";
    public static final String GOV_SERVICE_BSZN_BJCX_KEY = "gov_service_bszn_bjcx";
    public static final String GOV_SERVICE_TAB_CATEGORY_KEY = "gov_service_tab_category";
    public static final String GOV_SERVICE_BSZN_LIST_KEY = "gov_service_bszn_list";
    public static final String GOV_SERVICE_DISTRICT_LIST_KEY = "gov_service_district_list";
    public static final String GOV_SERVICE_DISTRICT_KEY = "gov_service_district";
    public static final String SYS_MENU_CHILDREN_KEY = "sys_menu_children";
    public static final String GOVERNMENT_HOME_KEY = "government_home";
    public static final String NEW_WELFARE_KEY = "new_welfare";
    public static final String WEEK_WIN_KEY = "week_win";
    public static final String MY_ORG_KEY = "my_org";
    public static final String MY_MESSAGE_KEY = "my_message";
    public static final String CAT_SMALL_KEY = "cat_small";
    public static final String JMD_KEY = "jmd";
    public static final String IMAGES_KEY = "images";
    public static final String NEW_KEY = "new";
    public static final String STORE_DESC_KEY = "storedesc";
    public static final String MICRO_LIVE_KEY = "microlive";
    public static final String CLH_LOCALE_ACTIVITY_KEY = "clhlocaleactivity";
    public static final String SHOT_KEY = "shot";
    public static final String SHOT_CENTER_KEY = "shot_center";
    public static final String SHOT_DETAIL_KEY = "shot_detail";
    public static final String SHOT_CATEGORY_LIST_KEY = "shot_categoryList";
    public static final String SHOT_ACTIVITY_KEY = "shot_activity";
    public static final String PROGRAM_HOME_KEY = "program_home";
    public static final String CULTURE_CLOUD_KEY = "culture_cloud";
    public static final String SHAKE_KEY = "shake";

    public static final String PUSH_LABEL = "PUSH\u63a8\u9001";
    public static final String LIVE_BOOKING_LABEL = "\u76f4\u64ad\u9884\u7ea6";
    public static final String PREF_FILE_NAME = "Pref_File";

    public static final String ACTIVITY_LIVE_KEY = "activity_live";
    public static final String CDTV5_RECOMMEND_KEY = "cdtv5_recommend";
    public static final String TOPIC_KEY = "topic";
    public static final String ACTIVITY_ENTRY_KEY = "activity_entry";
    public static final String CARLIFE_KEY = "carlife";
    public static final String CARLIFE_MY_LOVE_CAR_KEY = "carlife_myLoveCar";
    public static final String CARLIFE_MY_ADDRESS_KEY = "carlife_myAddress";
    public static final String CARLIFE_GAS_STATION_KEY = "carlife_gasStation";
    /**
     * Holds the same text, "live_cast_share", as LIVE_CAST_SHARE further down, so either one
     * matches that value in an equals comparison.
     */
    public static final String LIVE_CAST_SHARE_TYPE = "live_cast_share";
    public static final int LEVEL_1 = 1;
    public static final int LEVEL_2 = 2;
    public static final int LEVEL_3 = 3;
    public static final int LEVEL_4 = 4;
    public static final int LEVEL_5 = 5;
    public static final int LEVEL_9 = 9;
    public static final int LEVEL_30 = 30;
    public static final int LEVEL_31 = 31;
    /**
     * CHANNEL_TYPE_n, STATUS_n, ORDER_n and TYPE_ONE_STR reuse the same digit strings:
     * CHANNEL_TYPE_1, STATUS_1, ORDER_1 and TYPE_ONE_STR are all "1", so a value on its own does
     * not show which group it belongs to.
     */
    public static final String CHANNEL_TYPE_1 = "1";
    public static final String CHANNEL_TYPE_2 = "2";
    public static final String CHANNEL_TYPE_3 = "3";
    public static final String CHANNEL_TYPE_4 = "4";
    public static final String CHANNEL_TYPE_50 = "50";
    public static final String STATUS_1 = "1";
    public static final String STATUS_2 = "2";
    public static final String STATUS_3 = "3";
    public static final String STATUS_4 = "4";
    public static final int TAB_INDEX_17 = 17;
    public static final int TAB_INDEX_18 = 18;
    public static final int TAB_INDEX_19 = 19;
    public static final int TAB_INDEX_20 = 20;
    public static final int TAB_INDEX_21 = 21;
    public static final int TAB_INDEX_22 = 22;
    public static final int TAB_INDEX_23 = 23;
    public static final int TAB_INDEX_24 = 24;
    public static final int TAB_INDEX_25 = 25;
    public static final String OFFICIAL_ACCOUNT_NEW_KEY = "official_account_new";
    public static final String OFFICIAL_ACCOUNT_VOD_KEY = "official_account_vod";
    public static final String OFFICIAL_ACCOUNT_CAT_SMALL_KEY = "official_account_cat_small";
    public static final String CULTURE_ORGANIZATION_DETAIL_KEY = "culture_organization_detail";
    public static final String CULTURE_ACTIVITY_DETAIL_KEY = "culture_activity_detail";
    public static final String SYS_BLOCK_CHILDREN_KEY = "sys_block_children";
    public static final String AREA_KEY_SEARCH = "area_key_search";
    public static final String NETWORK_ERROR_MESSAGE = "\u7f51\u7edc\u8fde\u63a5\u5f02\u5e38";
    public static final String ILLEGAL_URL_MESSAGE = "\u975e\u6cd5\u7684Url";
    public static final String CODE_7202 = "7202";
    public static final String CODE_7302 = "7302";
    public static final String KDCARLIFE_STATION_KEY = "kdcarlife_station";
    public static final String KDCARLIFE_PARKING_KEY = "kdcarlife_parking";
    public static final String CARLIFE_PACKAGE = "cd.carlife";
    public static final int IMAGE_WIDTH_640 = 640;
    public static final int IMAGE_HEIGHT_310 = 310;
    public static final int IMAGE_WIDTH_600 = 600;
    public static final int IMAGE_HEIGHT_260 = 260;
    public static final int IMAGE_SIZE_150 = 150;
    public static final String GOVERNMENT_HOME_ALT_KEY = "government_home";
    public static final String PROGRAM_HOME_ALT_KEY = "program_home";
    public static final String SIGN_KEY_A = "YOUR_SIGN_KEY_A";
    public static final String SIGN_KEY_B = "YOUR_SIGN_KEY_B";
    public static final String SIGN_KEY_C = "YOUR_SIGN_KEY_C";
    public static final String SIGN_KEY_D = "YOUR_SIGN_KEY_D";
    public static final String VIDEO_PLAY_SHARE = "video_play_share";
    public static final String HUI_FANG_SHARE = "hui_fang_share";
    public static final String RELIVE_CAST_SHARE = "relive_cast_share";
    public static final String TAB_HOME_TITLE = "\u9996\u9875";
    public static final String TAB_LIVE_WATCH_TITLE = "\u770b\u5ea6\u76f4\u64ad";
    public static final String TAB_SERVICE_TITLE = "\u670d\u52a1";
    public static final String TAB_CULTURE_TITLE = "\u6587\u5316";
    public static final String PICTURE_VIDEO_LIVE_PAGE = "\u56fe\u6587\u89c6\u9891\u76f4\u64ad\u9875\u9762";
    public static final String LIVE_PLAY_PAGE = "\u76f4\u64ad\u64ad\u653e\u9875\u9762";
    public static final String VOD_PLAY_PAGE = "\u70b9\u64ad\u64ad\u653e\u9875\u9762";
    public static final String PICTURE_VIDEO_LIVE_PLAY_PAGE = "\u56fe\u6587\u89c6\u9891\u76f4\u64ad\u64ad\u653e\u9875\u9762";
    public static final String YAO_YUE_LE = "\u6447\u6a59\u4e50";
    public static final String TV_LIVE = "\u7535\u53f0\u76f4\u64ad";
    public static final String LIST_VIEW_TITLE = "\u5217\u8868\u67e5\u770b";
    public static final String ABOUT_TITLE = "\u5173\u4e8e";
    public static final String PLAYBACK_TITLE = "\u56de\u653e";
    public static final String PLAYBACK_BUTTON_TITLE = "\u56de\u653e\u6309\u94ae";
    public static final String PERSONAL_CENTER_TITLE = "\u4e2a\u4eba\u4e2d\u5fc3_\u6211\u7684\u8d26\u6237";
    public static final String PICTURE_NEWS_PAGE_TITLE = "\u56fe\u6587\u65b0\u95fb\u9875";
    public static final int REQUEST_CODE_PICK = 20207;
    public static final int MAX_CODE = 99999;
    /**
     * Built at class initialisation as "cando_ua_android_" plus the version PhoneUtil returns; for
     * example, version "3.2" gives "cando_ua_android_3.2". The first read of this field or any
     * other non-constant field runs this call, so the result depends on what
     * CustomApplication.getAppContext() returns at that moment, and the string then stays fixed
     * for the life of the process.
     */
    public static final String USER_AGENT = "cando_ua_android_" + PhoneUtil.getApplicationVersion(CustomApplication.getAppContext());
    /**
     * Starts with File.separator, which is "/" on Android, and is not joined to a storage root
     * here, unlike the Environment-based paths below; appended to "/storage/emulated/0" it gives
     * "/storage/emulated/0/cditv_wuhou/cwzx/imge/".
     */
    public static final String IMAGE_DIR_SUFFIX = (File.separator + "cditv_wuhou/cwzx/imge/");
    public static final String LIVE_CAST_SHARE = "live_cast_share";
    /**
     * Environment.getExternalStorageDirectory() is read once at class initialisation, and string
     * concatenation turns its File into path text: a root of "/storage/emulated/0" gives
     * "/storage/emulated/0/cditv_wuhou/cwzx/mainColumn/". Folder paths end with "/", so a file
     * name can be appended directly.
     */
    public static final String MAIN_COLUMN_DIR = Environment.getExternalStorageDirectory() + File.separator
            + "cditv_wuhou/cwzx/mainColumn/";
    /**
     * A full path to the file tf.txt rather than a folder; HOME_TXT_FILE is likewise a file path,
     * so nothing should be appended to either.
     */
    public static final String TV_FM_FILE = Environment.getExternalStorageDirectory() + File.separator
            + "cditv_wuhou/cwzx/tvFm/tf.txt";
    public static final String LIST_CONTENT_DIR = Environment.getExternalStorageDirectory() + File.separator
            + "cditv_wuhou/cwzx/listContent/";
    public static final String TV_SHAKE_DIR = Environment.getExternalStorageDirectory() + File.separator
            + "cditv_wuhou/cwzx/tvshake/";
    public static final String RECORD_DIR = Environment.getExternalStorageDirectory() + File.separator
            + "cditv_wuhou/cwzx/record/";
    public static final String HOME_TXT_FILE = Environment.getExternalStorageDirectory() + File.separator
            + "cditv_wuhou/cwzx/cdtv5/home.txt";
    /**
     * Sits directly under cditv_wuhou instead of inside the cwzx subfolder that the other paths
     * use.
     */
    public static final String IMG_DIR = Environment.getExternalStorageDirectory() + File.separator + "cditv_wuhou/img/";
    /**
     * The folder of cached server data such as the system config ("sys"); DATA_DIR and CACHE_DIR
     * (the column lists) are the same.
     */
    public static final String DATA_PATH = Environment.getExternalStorageDirectory() + File.separator
            + "cditv_wuhou/cwzx/data/";
    public static final String DATA_DIR = DATA_PATH;
    public static final String CACHE_DIR = DATA_PATH;
    /**
     * KEY_NAME, ENCODED_KEY_DATA, the three arrays below and FLAG_ENABLED are not final, so any
     * code can reassign them or overwrite array entries. CommonCache.getBstrKey reads
     * ENCODED_KEY_DATA only when it rebuilds its cached key, so reassigning the field later leaves
     * an already cached key unchanged.
     */
    public static String KEY_NAME = "YOUR_KEY_NAME";
    /* Encoded key data, decoded in CommonCache */
    public static String ENCODED_KEY_DATA = "YOUR_ENCODED_KEY_DATA";
    public static String[] CHANNEL_PREFIXES = new String[]{"n", "v", "c"};
    /**
     * The trailing comma after "comment" is legal Java and adds no element, so the array has three
     * entries.
     */
    public static String[] SORT_FIELDS = new String[]{"id", "views", "comment",};
    public static String[] SHARE_PLATFORMS = new String[]{"qq", "sina"};
    public static boolean FLAG_ENABLED = false;
    /**
     * Names are separated by commas with no spaces. The first literal ends with a comma, so the
     * join reads "switch_type,keywords"; dropping that comma would fuse the two names into one.
     * CONTENT_FIELDS relies on the same comma before "switch_value".
     */
    public static final String ARTICLE_FIELDS = "is_bigthumb,app_index_class,age,isTopic,id,catid,title,switch_type,"
            + "keywords,switch_value_android,thumb,updatetime,description,seriestotal,contenttype,pictureurls,full_path,copyfrom,audiourl,videourl";
    /**
     * Equals "live_status," followed by the whole of CATEGORY_FIELDS, but the two are separate
     * literals, so a field added to one is not picked up by the other.
     */
    public static final String LIVE_FIELDS = "live_status,catid,catname,child,description,image,itv_setting,itv_other,full_path";
    public static final String CATEGORY_FIELDS = "catid,catname,child,description,image,itv_setting,itv_other,full_path";
    public static final String SLIDE_FIELDS = "catid,catname,slide_catid,app_icon";
    /**
     * SLIDE_FIELDS with ",itv_setting,itv_other,nowcat" added, again written as an independent
     * literal.
     */
    public static final String SLIDE_FIELDS_EXTENDED = "catid,catname,slide_catid,app_icon,itv_setting,itv_other,nowcat";
    public static final String CONTENT_FIELDS = "hf_url,start_time,end_time,live_status,series_type,series_list,seriestotal,voteid,zheng_per,fan_per,isTopic,id,switch_type,"
            + "switch_value,title,description,updatetime,inputtime,content,thumb,keywords_str,android_url,url,full_path,copyfrom,audiourl";
    public static final String ACTION_REG = "reg";
    public static final String ACTION_CHECK = "check";
    public static final String ACTION_CHANGE = "change";
    public static final String TYPE_88 = "88";
    public static final String TYPE_164 = "164";
    public static final String CONTENT_LIVE = "content_live";
    public static final int LEVEL_32 = 32;
    // Broadcast actions
    public static final String ACTION_SYS_DOWN = "com.jalrirex.app_com.application.sys.down";
    /**
     * These broadcast action strings share the prefix "com.jalrirex.app_com.". An Android intent
     * action matches only identical text, so sender and receiver must use the same constant.
     */
    public static final String ACTION_REPEAT_LOGIN = "com.jalrirex.app_com.userinfo.repeat.login";
    public static final String ACTION_OPEN_APP = "com.jalrirex.app_com.open.app";
    public static final String SUISHOUPAI_KEY = "suishoupai";
    public static final String WEBAPP_LIVE_KEY = "webapplive";
    public static final String TYPE_ONE_STR = "1";
    public static final String CONTENT_KEY = "content";
    public static final String ORDER_1 = "1";
    public static final String ORDER_2 = "2";
    public static final String ORDER_3 = "3";
}
