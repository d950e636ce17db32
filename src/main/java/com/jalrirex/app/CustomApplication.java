/*
 * Sets up process-wide services at start and holds state that the screens share. onCreate sets the
 * static context first because the later steps and the static helpers use it. It then starts
 * analytics, applies the config saved by the last run, starts push, location updates and the
 * reminder service, and asks the server for a fresh config. A fresh config goes through the same
 * applySystemInfo as the cached one, so the preferences, server time offset, comment key and
 * analytics server follow whichever config arrived last. Other static members make shared objects
 * on first use: a worker-thread handler, a Volley queue and the database helper.
 */
package com.jalrirex.app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.lbsapi.BMapManager;
import com.baidu.lbsapi.MKGeneralListener;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.dralezo.model.FillStationListModel;
import com.dralezo.model.KDUserModel;
import com.dralezo.model.LoginModel;
import com.dralezo.model.StopPlaceListModel;
import com.evnoto.app.BaseApplication;
import com.evnoto.util.FileTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.google.gson.Gson;
import com.jalrirex.api.LocalDataParser;
import com.jalrirex.api.SystemApi;
import com.jalrirex.common.ApiConfig;
import com.jalrirex.common.AppConstants;
import com.jalrirex.model.DownloadInfo;
import com.jalrirex.model.SystemInfo;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.push.YueRemindService;
import com.jalrirex.readilyshoot.model.FtpConfig;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.db.SQLHelper;
import com.jalrirex.util.prefs.ServerTimeCache;
import com.jalrirex.util.prefs.UserPrefs;
import com.jalrirex.util.user.UserSession;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;
import okhttp3.Call;

/**
 * The application: fetches and caches the system config (announced by the sys.down broadcast),
 * starts the analytics, push and location, and holds the state the screens share.
 */
public class CustomApplication extends BaseApplication {

    /**
     * Set in onCreate; getInstance returns null before that.
     */
    private static CustomApplication instance;
    /**
     * Set first thing in onCreate; the static helpers below read it, so they need onCreate to have
     * run.
     */
    public static Context appContext;
    /** The last location, "lng:lat"; "0.0" while there is none. */
    public static String lastLocation = "0.0";
    /** The screen offsets JumpRouter sends as tvquest. */
    public static String defaultLocation = "";
    public static FtpConfig ftpConfig;
    /** The folder the recorders save camera videos in, once initCameraPath has run. */
    public static String cameraPath;

    /**
     * Made on the first getWorkerHandler call and made again if the thread has ended.
     */
    private static HandlerThread workerThread;
    private static Handler workerHandler;
    /**
     * Made on the first addTaggedRequest call.
     */
    private static RequestQueue requestQueue;
    /** The download state kept for each package being downloaded. */
    private static final Map<String, DownloadInfo> downloadInfos = new HashMap<String, DownloadInfo>();

    public LocationClient locationClient;
    public BMapManager bMapManager;

    private SQLHelper sqlHelper;
    /**
     * Both stay null until a screen sets them.
     */
    private KDUserModel kdUser;
    private LoginModel loginModel;
    /**
     * Empty until the first location fix. The location listener writes both as strings, and so do
     * the setters.
     */
    private String latitude = "";
    private String longitude = "";
    /**
     * Held only for screens to share; nothing in this class fills these lists.
     */
    private List<FillStationListModel.ContentsBean> fillStationList;
    private List<StopPlaceListModel.ContentsBean> stopPlaceList;

    /** The answer of fetchSystemInfoWithCallback. */
    public interface SystemInfoCallback {
        void onSystemInfoError(Call call, Exception e);

        void onSystemInfo(SingleResult<SystemInfo> response);
    }

    /** The answer of the panorama SDK's key check (BMapManager.init): only logged. */
    public static class PermissionListener implements MKGeneralListener {
        @Override
        public void onGetPermissionState(int iError) {
            LogUtils.e("panorama permission state: " + iError);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        mContext = appContext;
        USER_AGENT = AppConstants.USER_AGENT;

        // Analytics start with the saved server time offset and with the location as it stands,
        // which is "0.0" on a first start before any fix. Only the host part of the api_host
        // string is passed as the analytics server.
        MATool.initialize(this, ServerTimeCache.getTimeDiff(), "YOUR_MA_APP_KEY",
                Uri.parse(getString(R.string.api_host)).getHost(), MATool.SERVER_PORT,
                lastLocation, UserSession.getUserId(), "YOUR_MTA_KEY", MATool.CHANNEl_ID);
        MATool.getInstance().sendClientSession(this);
        // Applying the saved config before the network fetch lets screens read the last run's
        // values at once. With no file, or one that cannot be read, this step is skipped and the
        // values stay as the preferences hold them.
        SingleResult<SystemInfo> cached = readSystemInfoCache();
        if (cached != null) {
            applySystemInfo(cached);
        }
        initJPush();
        startLocation();
        fetchSystemInfo();
        // Reminders of booked programmes (YuePrefs) are checked while the app runs.
        startService(new Intent(this, YueRemindService.class));
    }

    public static CustomApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /** Starts push and names this device by the signed-in user's id ("" when signed out). */
    public static void initJPush() {
        JPushInterface.init(appContext);
        JPushInterface.setAliasAndTags(appContext, UserSession.isLoggedIn() ? UserSession.getUserId() : "", null, null);
    }

    private void startLocation() {
        locationClient = new LocationClient(this);
        // Asks for GPS-assisted fixes in bd09ll coordinates every 60 * 1000 ms, which is one fix a
        // minute.
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(60 * 1000);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // A null fix is dropped, so the last location is kept.
                if (location == null) {
                    return;
                }
                // Longitude comes first: a fix at longitude 116.4 and latitude 39.9 gives
                // "116.4:39.9". The same string goes to BaseApplication and MATool so that their
                // reports carry it.
                lastLocation = location.getLongitude() + ":" + location.getLatitude();
                // car life's login and searches read the fix from here
                latitude = String.valueOf(location.getLatitude());
                longitude = String.valueOf(location.getLongitude());
                BaseApplication.location = lastLocation;
                MATool.location = lastLocation;
            }
        });
        locationClient.start();
    }

    /** A handler on the one background thread that runs downloads and other slow tasks. */
    public static synchronized Handler getWorkerHandler() {
        // The handler is made again when the thread has ended, so callers always get one with a
        // running looper. The method is synchronized, so two callers at once cannot start two
        // threads. The null test comes first, so workerThread is read only once a handler exists.
        if (workerHandler == null || !workerThread.isAlive()) {
            workerThread = new HandlerThread("worker");
            workerThread.start();
            workerHandler = new Handler(workerThread.getLooper());
        }
        return workerHandler;
    }

    /** The folder for video thumbnails. */
    public static File getThumbsDir() {
        // Falls back to the internal cache when getExternalCacheDir returns null, which happens
        // while shared storage is unavailable. The folder itself is not created here.
        return new File(appContext.getExternalCacheDir() != null ? appContext.getExternalCacheDir() : appContext.getCacheDir(), "thumbs");
    }

    /** Makes the folder the recorders save camera videos in. */
    public static void initCameraPath(Context context) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The path ends with a separator, so a file name can be appended directly:
        // ".../DCIM/Camera/" + name.
        cameraPath = dir.getAbsolutePath() + File.separator;
    }

    /** The system config saved by the last fetch, or null when none was saved. */
    public static SingleResult<SystemInfo> readSystemInfoCache() {
        // Returns null for a missing or empty file, for text the parser cannot read and for a
        // config without data, so callers only ever get a config that has data.
        String jsonString = FileTool.readFile(AppConstants.DATA_PATH + "sys");
        if (!ObjTool.isNotNull(jsonString)) {
            return null;
        }
        SingleResult<SystemInfo> config = (SingleResult<SystemInfo>) LocalDataParser.parseLocalData(ApiConfig.configPath, jsonString);
        if (config == null || config.getData() == null) {
            return null;
        }
        return config;
    }

    public static void fetchSystemInfo() {
        fetchSystemInfoWithCallback(null);
    }

    /**
     * Fetches the system config; a good answer is saved where MainActivity reads it, applied and
     * announced by the sys.down broadcast before the callback hears of it.
     */
    public static void fetchSystemInfoWithCallback(final SystemInfoCallback callback) {
        SystemApi.getInstance().getSystemInfo(new JsonObjectCallback<SingleResult<SystemInfo>>() {
            @Override
            public void onError(Call call, Exception e) {
                LogUtils.e("fetchSystemInfo: " + e);
                if (callback != null) {
                    callback.onSystemInfoError(call, e);
                }
            }

            @Override
            public void onResponse(SingleResult<SystemInfo> response) {
                // Only code 0 with data counts as a good answer. Any other answer skips saving,
                // applying and the broadcast, but still reaches the callback, which must check it
                // itself.
                if (response != null && response.getCode() == 0 && response.getData() != null) {
                    try {
                        // A failed write is only logged: the config is still applied and
                        // announced, but the next start will read the older file.
                        FileTool.writeFileSdcardFile(AppConstants.DATA_PATH + "sys", new Gson().toJson(response));
                    } catch (java.io.IOException e) {
                        LogUtils.e("fetchSystemInfo: " + e);
                    }
                    applySystemInfo(response);
                    appContext.sendBroadcast(new Intent(AppConstants.ACTION_SYS_DOWN));
                }
                if (callback != null) {
                    callback.onSystemInfo(response);
                }
            }
        });
    }

    /**
     * Puts a config to use: its values into the preferences the screens read, the server time
     * offset, the comment key (ApiConfig.cachedUrl) and the analytics server.
     */
    public static void applySystemInfo(SingleResult<SystemInfo> result) {
        SystemInfo info = result.getData();
        if (info == null) {
            return;
        }
        UserPrefs.saveSystemInfo(info);
        if (info.nowTime > 0) {
            // nowTime is server time in seconds, and the saved offset is server seconds minus
            // device seconds: nowTime 1000 against a device at 990 saves 10. A zero or negative
            // nowTime keeps the old offset.
            ServerTimeCache.saveTimeDiff2(info.nowTime - System.currentTimeMillis() / 1000);
        }
        // The comment key is replaced only by a non-empty value; otherwise the earlier one stays.
        if (info.getKeys() != null && ObjTool.isNotNull(info.getKeys().getComment())) {
            ApiConfig.cachedUrl = info.getKeys().getComment();
        }
        // The port is taken together with the ip, and only when the ip is non-empty; otherwise
        // both keep their earlier values.
        if (info.logServer != null && ObjTool.isNotNull(info.logServer.server_ip)) {
            MATool.SERVER_IP = info.logServer.server_ip;
            MATool.SERVER_PORT = info.logServer.server_port;
        }
    }

    public static String getVersionName() {
        return SystemApi.getVersionName(appContext);
    }

    /** Queues a Volley request under tag. */
    public static synchronized void addTaggedRequest(Request<?> request, String tag) {
        // The queue is made on first use with the application context, so it outlives any screen.
        // The tag lets callers cancel their requests as a group with RequestQueue.cancelAll(tag).
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(appContext);
        }
        request.setTag(tag);
        requestQueue.add(request);
    }

    public static void removeDownloadInfo(String packageName) {
        // A package name with no entry is ignored.
        downloadInfos.remove(packageName);
    }

    public SQLHelper getSqlHelper() {
        // Made on the first call; the same helper is returned afterwards.
        if (sqlHelper == null) {
            sqlHelper = new SQLHelper(this);
        }
        return sqlHelper;
    }

    public KDUserModel getKdUser() {
        return kdUser;
    }

    public void setKdUser(KDUserModel kdUser) {
        this.kdUser = kdUser;
    }

    public LoginModel getLoginModel() {
        return loginModel;
    }

    public void setLoginModel(LoginModel loginModel) {
        this.loginModel = loginModel;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public List<FillStationListModel.ContentsBean> getFillStationList() {
        return fillStationList;
    }

    public void setFillStationList(List<FillStationListModel.ContentsBean> fillStationList) {
        this.fillStationList = fillStationList;
    }

    public List<StopPlaceListModel.ContentsBean> getStopPlaceList() {
        return stopPlaceList;
    }

    public void setStopPlaceList(List<StopPlaceListModel.ContentsBean> stopPlaceList) {
        this.stopPlaceList = stopPlaceList;
    }
}
