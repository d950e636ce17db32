/*
 * Runs the launch splash screen. On each resume it checks runtime permissions on API 23 and up,
 * then starts a system-info fetch and an update check side by side, and navigates only after both
 * callbacks have set their done flags. Without a network it falls back to cached system info, or
 * shows a dialog that leads to settings or exits. Navigation either opens MainActivity at once on
 * the first launch of each app version, or shows the stored splash ad with a countdown while a
 * fresh ad is fetched and saved. A forced update stops at a dialog that starts DownloadService.
 */
package com.jalrirex.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.jalrirex.api.SystemApi;
import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.activity.home.MainActivity;
import com.jalrirex.app.CustomApplication;
import com.jalrirex.app.R;
import com.jalrirex.model.AdImageStruct;
import com.jalrirex.model.AdvertisingData;
import com.jalrirex.model.AppUpdateInfor;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.SystemInfo;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.upgrade.service.DownloadService;
import com.jalrirex.upgrade.service.IDownloadService;
import com.jalrirex.util.jump.JumpRouter;
import com.jalrirex.util.jump.ModelJsonParser;
import com.jalrirex.util.db.ChannelRecordDaoImpl;
import com.jalrirex.util.ImageLoader2;
import com.jalrirex.util.prefs.AdPrefs;
import com.jalrirex.util.prefs.ServerTimeCache;
import com.jalrirex.util.prefs.UserPrefs;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.util.ScreenUtil2;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.PermissionHelper;
import com.jalrirex.view.CircleTextProgressbar;
import com.jalrirex.view.dialog.CustomDialog;
import com.jalrirex.view.dialog.CustomDialogNoTitle;
import com.jalrirex.view.dialog.UpdateNoticeView;
import com.evnoto.app.ExitApplication;
import com.evnoto.util.AppTool;
import com.evnoto.util.FileTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.PhoneUtil;
import com.evnoto.util.TranTool;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Splash activity that also acts as the countdown listener, so the end of the countdown calls
 * onCountDown.
 */
public class WelcomeActivity extends BaseActivity implements CircleTextProgressbar.OnCountdownProgressListener {

    private CircleTextProgressbar countDownView;
    private ImageView logoImage;

    private CustomDialog noNetworkDialog;
    private CustomDialogNoTitle updateDialog;
    private CustomDialogNoTitle storagePermissionDialog;

    private SharedPreferences.Editor prefsEditor;
    private IDownloadService downloadBinder;
    private String firstTimeKey = "";
    private boolean isFirstTime = false;

    /**
     * An ad id equal to this value means no ad: a fetched ad with it clears the stored ad, and a
     * stored id with it sends the user to MainActivity after one second.
     */
    private final String noAdId = "99";

    /** True until the start begins loading; the no-network dialog sets it again, so that a return from settings retries. */
    private boolean isReady = true;
    /**
     * Countdown length in milliseconds given to countDownView; 3000 shows a three-second ad before
     * onCountDown fires.
     */
    private long countdownMillis = 3000;

    /**
     * Data Uri of the launching intent as a string, empty when there is none; every path to
     * MainActivity passes it under the key "mWapUrl".
     */
    private String wapUrl = "";
    long startTime;

    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * False until the system permission prompt has been shown once for this activity instance;
     * after that a missing permission shows the settings dialog instead of prompting again.
     */
    private boolean permissionRequested = false;

    /**
     * Requested together, but only the grant of the first entry, WRITE_EXTERNAL_STORAGE, decides
     * whether loading goes on.
     */
    private String[] requiredPermissions = {
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.CAMERA,
        Manifest.permission.RECORD_AUDIO,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * 更新检查与系统信息请求的完成标记：两个回调都到达后才导航
     */
    private boolean isNetworkDone = false;
    private boolean isSystemInfoDone = false;
    /**
     * Set only by a successful update response; while null, navigateWhenReady skips all update
     * handling.
     */
    private AppUpdateInfor updateInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A launcher MAIN intent on an activity that is not its task's root means the app already
        // has a task, so the splash finishes and that task stays in front.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                }
            }
        }

        // Lets the layout draw behind a translucent navigation bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // A deep-link Uri, if any, is kept so MainActivity can open it after the splash.
        Uri uri = getIntent().getData();
        if (ObjTool.isNotNull(uri))
            wapUrl = uri.toString();

        setContentView(R.layout.act_welcome);
        initView();
        initData();
    }

    @Override
    public void initView() {
        logoImage = (ImageView) findViewById(R.id.logoIv);
        countDownView = (CircleTextProgressbar)findViewById(R.id.count_down_text_view);

    }

    @Override
    public void initData() {
        pageName = "欢迎界面";
        mContext = this;

        startTime = System.currentTimeMillis();

        // The countdown's end goes to onCountDown, and a tap on it goes to the skip case in
        // onClick.
        countDownView.setCountdownListener(this);
        countDownView.setOnClickListener(this);
        countDownView.setTimeMillis(countdownMillis);

        // Channel records are cleared on every launch, and the DAO is released straight after.
        ChannelRecordDaoImpl.getInstance(mContext).clear();
        ChannelRecordDaoImpl.getInstance(mContext).release();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Stopping the countdown keeps onCountDown from starting MainActivity after
            // destruction; any exception from stop is logged and ignored.
            countDownView.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {

        // This runs on every resume, including the return from the permission prompt or from
        // settings; the isReady guard in checkNetworkAndLoad keeps the start from running twice.
        if (needsRuntimePermission()) {
            checkStoragePermission();
        } else {
            checkNetworkAndLoad();
        }

        super.onResume();
    }

    /**
     * 检查网络和获取数据
     */
    public void checkNetworkAndLoad() {
        // onResume comes here again after every pause: the start runs once.
        if (!isReady) return;
        isReady = false;
        // With a network, both requests run at once and each callback calls navigateWhenReady.
        // Example: system info arrives first, so isSystemInfoDone is true but isNetworkDone is
        // false and it returns; the update response then sets its flag and navigation goes ahead.
        if (PhoneUtil.isNetAvaiable(mContext)) {
            // 网络请求就绪检测：两个回调都到达才导航
            CustomApplication.fetchSystemInfoWithCallback(new CustomApplication.SystemInfoCallback() {
                @Override
                public void onSystemInfoError(okhttp3.Call call, Exception e) {
                    isSystemInfoDone = true;
                    navigateWhenReady();
                }

                @Override
                public void onSystemInfo(SingleResult<SystemInfo> response) {
                    isSystemInfoDone = true;
                    navigateWhenReady();
                }
            });
            checkAppUpdate();
        } else {
            useCachedSystemInfo();
        }
    }

    /**
     * Android 6.0 及以上需要动态权限检查
     */
    public boolean needsRuntimePermission() {
        // API level 23 is Android 6.0, where dangerous permissions are granted at runtime.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The dialog is built once and reused, so later calls only show it again if it is hidden.
     * Cancel just dismisses it, and the splash waits until the next resume checks again.
     */
    public void showStoragePermissionDialog() {
        if (storagePermissionDialog == null) {
            CustomDialogNoTitle.Builder builder = new CustomDialogNoTitle.Builder(mContext);
            builder.setMessage("未获取授权使用存储");
            builder.setPositiveButton("设置", new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(android.content.DialogInterface dialog, int which) {
                    dialog.dismiss();
                    PermissionHelper.openAppSettings(mContext);
                }
            });
            builder.setNegativeButton("取消", getResources().getColorStateList(R.color.dialog_cancel_color), new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(android.content.DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            storagePermissionDialog = builder.create(true);
            storagePermissionDialog.show();
        } else {
            if (!storagePermissionDialog.isShowing()) {
                storagePermissionDialog.show();
            }
        }
    }

    /**
     * Android 6.0 读写权限检查
     */
    public void checkStoragePermission() {
        // Only write-storage is checked here, although all of requiredPermissions were requested.
        if (PermissionHelper.hasPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            LogUtils.e("文件权限打开");
            checkNetworkAndLoad();
        } else if (!permissionRequested) {
            // A fresh install is asked first; once refused, the dialog leads to the app's settings.
            permissionRequested = true;
            // The result comes to onRequestPermissionsResult. When the prompt closes, onResume
            // runs again; if the permission is still missing it reaches the settings-dialog
            // branch.
            ActivityCompat.requestPermissions(this, requiredPermissions, PERMISSION_REQUEST_CODE);
        } else {
            LogUtils.e("文件权限关闭");
            showStoragePermissionDialog();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // grantResults[0] belongs to WRITE_EXTERNAL_STORAGE, the first requested
                // permission, and the other results are ignored. An empty array, as after an
                // interrupted prompt, counts as a denial.
                if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    LogUtils.e("user granted the permission!");
                    checkNetworkAndLoad();
                } else {

                    LogUtils.e("user denied the permission!");
                    // A denial only shows a toast; the next onResume sees permissionRequested and
                    // offers the settings dialog.
                    AppTool.tsMsg(mContext.getApplicationContext(), "文件读写权限已关闭，相关功能不能使用");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 两个网络回调（checkAppUpdate + fetchSystemInfo）都完成后执行导航
     */
    private void navigateWhenReady() {
        // Both flags must be set, so the first callback to arrive returns here. The flags are
        // never reset, so later calls from the update dialog go straight through.
        if (!isNetworkDone || !isSystemInfoDone) return;
        // A forced update stops navigation at the update dialog. Otherwise the info is saved to
        // UserPrefs when is_update is true and cleared when it is false.
        if (updateInfo != null) {
            try {
                if (updateInfo.is_force_update()) {
                    showUpdateDialog(updateInfo);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (updateInfo.is_update()) {
                UserPrefs.saveUpdateInfo(updateInfo);
            } else {
                UserPrefs.clearUpdateInfo();
            }
        }
        // The first-launch key is "firstTime" followed by the app version, so each new version
        // counts as a first launch; a missing key reads as true.
        SharedPreferences mPrefs = getSharedPreferences("Pref_File", Activity.MODE_PRIVATE);
        prefsEditor = mPrefs.edit();
        firstTimeKey = "firstTime" + PhoneUtil.getApplicationVersion(mContext);
        isFirstTime = mPrefs.getBoolean(firstTimeKey, true);

        // On a first launch the ad is skipped and MainActivity opens at once; commit writes the
        // flag synchronously before the activity leaves.
        if (isFirstTime == true) {
            isFirstTime = false;
            prefsEditor.putBoolean(firstTimeKey, isFirstTime);
            prefsEditor.commit();
            Intent mIntent = new Intent(mContext, MainActivity.class);
            mIntent.putExtra("mWapUrl", wapUrl);
            startActivity(mIntent);
            finish();
            MATool.getInstance().sendActionLog(mContext, "欢迎页面", "frist_start", "");
        } else {
            // The fetch runs asynchronously and stores the new ad, while showSplashAd shows what
            // the previous fetch stored.
            fetchAdImage();
            showSplashAd();
            MATool.getInstance().sendActionLog(mContext, "欢迎页面", "start", "");
        }
    }

    /**
     * 使用缓存的系统信息和广告
     */
    private void useCachedSystemInfo() {
        // Offline path: cached system info is applied and the stored ad is shown, and an ad fetch
        // is still started.
        SingleResult<SystemInfo> sysinfo = CustomApplication.readSystemInfoCache();
        if (sysinfo != null) {
            fetchAdImage();
            CustomApplication.applySystemInfo(sysinfo);
            showSplashAd();
        } else {
            isReady = true;
            showNoNetworkDialog();
        }
    }

    /**
     * "Yes" opens the network settings, and "No" exits the whole app through ExitApplication. The
     * dialog is built once and only shown again if it is hidden.
     */
    private void showNoNetworkDialog() {
        if (noNetworkDialog == null) {
            CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
            builder.setTitle(getResources().getString(R.string.notice_title));
            builder.setMessage(getResources().getString(R.string.no_net_dialog_message));
            builder.setPositiveButton(R.string.yes, new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(android.content.DialogInterface dialog, int which) {
                    dialog.dismiss();
                    JumpRouter.openSettings(mContext);
                }
            });
            builder.setNegativeButton(R.string.no, new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(android.content.DialogInterface dialog, int which) {
                    dialog.dismiss();
                    ExitApplication.getInstance().exit();
                }
            });
            noNetworkDialog = builder.create(false);
            noNetworkDialog.show();
        } else {
            if (!noNetworkDialog.isShowing()) {
                noNetworkDialog.show();
            }
        }
    }

    /**
     * 显示启动页广告
     */
    private void showSplashAd() {
        // Reads the ad values saved by an earlier fetchAdImage and picks one of three cases: the
        // no-ad id, a stored image, or neither.
        logoImage.setVisibility(View.VISIBLE);
        final String localImgUrl = AdPrefs.getImgUrl();
        final String localImgId = AdPrefs.getAdId();
        final String localUrl = AdPrefs.getAdUrl();

        // The no-ad id goes to MainActivity after 1000 ms, with no countdown.
        if (localImgId.equals(noAdId)) {
            logoImage.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent mIntent = new Intent(mContext, MainActivity.class);
                    mIntent.putExtra("mWapUrl", wapUrl);
                    startActivity(mIntent);
                    finish();
                }
            }, 1000);
        } else if (ObjTool.isNotNull(localImgUrl)) {
            // Shows the stored image, with def_ad as the fallback drawable.
            ImageLoader2.getInstance().displayImage(mContext, logoImage, localImgUrl, R.drawable.def_ad);
            // The ad becomes clickable only when a link URL was stored.
            if (ObjTool.isNotNull(localUrl)) {
                logoImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            countDownView.stop();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // URLs carrying this marker are parsed into a ContentStruct and routed as
                        // scanned content instead of opening in the web view.
                        if (ObjTool.isNotNull(localUrl) && localUrl.contains("_Example_Url_Parse.php?__=")) {
                            ContentStruct tmp = JumpRouter.parseCanDoUrl(localUrl);
                            if (ObjTool.isNotNull(tmp)) {
                                LogUtils.e("jiexi erweima: " + tmp);
                                JumpRouter.onScanContentClick(mContext, tmp, "二维码扫描", "", null);
                            }
                        } else if (ObjTool.isNotNull(localUrl)) {
                            String url = localUrl;
                            // The login parameters go only to the named sites, as JumpRouter's web links take them.
                            String host = Uri.parse(url).getHost();
                            if (host != null && (JumpRouter.isTrustedHost(host, "media.example") || JumpRouter.isTrustedHost(host, "partner.example"))) {
                                if (url.contains("?"))
                                    url = url + "&";
                                else
                                    url = url + "?";
                                // Appends the auth token, user id, cached server time, the value
                                // from buildAuthParams and a URL-encoded user-agent string. The
                                // one-argument URLEncoder.encode uses the platform's default
                                // charset.
                                url = url + "auth=" + UserSession.getAuthToken() + "&system=0&userid=" + UserSession.getUserId() + "&time=" + ServerTimeCache.currentServerTime() + "&k=" + JumpRouter.buildAuthParams() + "&ua=" + URLEncoder.encode("Mozilla/5.0 (Windows NT 5.1; zh-CN) AppleWebKit/533.33 (KHTML, like Gecko) Chrome/30.0.1599.101 Safari/533.33");
                            }
                            Intent mIntent = new Intent(mContext, WebInnerOpenActivity.class);
                            mIntent.putExtra("webUrl", url);
                            mIntent.putExtra("is_ad", true);
                            startActivity(mIntent);
                            // The log label uses the stored localUrl, not the URL with the
                            // appended parameters.
                            onClickInfo.setLabel("点击广告_" + localUrl);
                            MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(onClickInfo));
                        }
                        // Reached for both kinds of link once the countdown has been stopped.
                        exit();
                    }
                });
            }
            // The countdown is shown only in the image case; its end or a tap on it leads to
            // MainActivity.
            countDownView.setVisibility(View.VISIBLE);
            countDownView.start();

        } else {
            // With no stored image, the logo stays and MainActivity opens after 2000 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent mIntent = new Intent(mContext, MainActivity.class);
                    mIntent.putExtra("mWapUrl", wapUrl);
                    startActivity(mIntent);
                    finish();
                }
            }, 2000);
        }
    }

    /**
     * 获取闪屏广告
     */
    private void fetchAdImage() {
        // The result is stored in AdPrefs for the next launch; during this launch bindAd may also
        // swap the image shown.
        SystemApi.getInstance().fetchSpaceInfo(new JsonObjectCallback() {

            @Override
            public void onError(okhttp3.Call call, Exception e) {
                // A request error clears every stored ad value.
                AdPrefs.clearAll();
                LogUtils.e("获取广告图片---------adImgBack---onError");
            }

            @Override
            public void onResponse(Object response) {
                handleAdImage((SingleResult<String>)response);
            }

            public void handleAdImage(SingleResult<String> response) {
                if (response == null) {
                    LogUtils.e("--------->response==null");
                    AdPrefs.clearAll();
                } else if (response.getCode() == 0) {
                    try {
                        // Only the first entry of "lists" is used. A missing key, an empty array
                        // or bad JSON throws JSONException, which clears the stored ad below.
                        AdImageStruct ad = ModelJsonParser.parseAdImage(new JSONObject(response.getData()).getJSONArray("lists").getJSONObject(0));
                        LogUtils.e("adimg1---------" + ad);
                        if (!ObjTool.isNotNull(ad) || !ObjTool.isNotNull(ad.getSetting()) || !ObjTool.isNotNull(ad.getSetting().get(0)) || noAdId.equals(ad.getId())) {
                            AdPrefs.clearAll();
                        } else {
                            // bindAd receives the old stored id before the three saves below
                            // overwrite it; if the saves came first, the ids would always match.
                            bindAd(ad.getSetting().get(0).getImageurl(), ad.getSetting().get(0).getLinkurl(), ad.getId(), AdPrefs.getAdId());
                            AdPrefs.saveImgUrl(ad.getSetting().get(0).getImageurl());
                            AdPrefs.saveAdUrl(ad.getSetting().get(0).getLinkurl());
                            AdPrefs.saveAdId(ad.getId());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        AdPrefs.clearAll();
                    }

                } else {
                    AdPrefs.clearAll();
                }
            }
        });
    }

    private void bindAd(final String image, final String url, String adId, String oldAdId) {
        // The image is replaced only if the ad id changed, the splash is still in front and the
        // image URL is present. Example: stored "12" and fetched "15" shows the new image now,
        // while stored and fetched both "12" leave the image showSplashAd already displayed.
        if (!adId.equals(oldAdId) && ScreenUtil2.isActivityOnTop(CustomApplication.appContext, WelcomeActivity.class) && ObjTool.isNotNull(image)) {
            ImageLoader2.getInstance().displayImage(mContext, logoImage, image, R.drawable.def_ad);
            if (ObjTool.isNotNull(url)) {
                // This listener replaces the one set in showSplashAd. It opens the URL directly,
                // without marker parsing or login parameters.
                logoImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            countDownView.stop();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Intent mIntent = new Intent(mContext, WebInnerOpenActivity.class);
                        mIntent.putExtra("webUrl", url);
                        mIntent.putExtra("is_ad", true);
                        startActivity(mIntent);
                        onClickInfo.setLabel("点击广告_" + url);
                        MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(onClickInfo));
                        exit();
                    }
                });
            }
        }
    }

    /**
     * The binding exists only to call startDownload. The service was started with startService, so
     * it keeps running after the unbind in onServiceConnected.
     */
    ServiceConnection downloadConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {

            downloadBinder = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            downloadBinder = IDownloadService.DownloadServiceStub
                .asInterface(service);
            try {
                downloadBinder.startDownload();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // Unbinds right after the call, because the binder is not needed again.
            mContext.unbindService(this);
        }
    };

    @Override
    public void onClick(View v) {
        // Only the countdown view is routed here, to skip the ad. Stopping the countdown first
        // keeps onCountDown from opening MainActivity a second time.
        switch (v.getId()) {
            case R.id.count_down_text_view:
                try {
                    countDownView.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent mIntent = new Intent(mContext, MainActivity.class);
                mIntent.putExtra("mWapUrl", wapUrl);
                startActivity(mIntent);
                onClickInfo.setLabel("跳过");
                MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(onClickInfo));
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onCountDown() {
        Bundle bundle = new Bundle();
        bundle.putString("mWapUrl", wapUrl);
        TranTool.toAct(mContext, MainActivity.class, bundle);
        finish();
    }

    /**
     * Either callback sets isNetworkDone and calls navigateWhenReady, so a failed update check
     * never blocks startup.
     */
    protected void checkAppUpdate() {
        SystemApi.getInstance().checkAppUpdate(mContext, new JsonObjectCallback() {

            @Override
            public void onError(okhttp3.Call call, Exception e) {
                isNetworkDone = true;
                AppTool.tlMsg(mContext, "网络连接异常");
                navigateWhenReady();
            }

            @Override
            public void onResponse(Object response) {
                handleUpdateResponse((SingleResult<AppUpdateInfor>) response);
            }

            public void handleUpdateResponse(SingleResult<AppUpdateInfor> appUpdateInforSingleResult) {
                isNetworkDone = true;
                // Success needs code 0 and non-null data; otherwise updateInfo stays null and
                // navigation goes on without update handling.
                if (ObjTool.isNotNull(appUpdateInforSingleResult) && appUpdateInforSingleResult.getCode() == 0 && ObjTool.isNotNull(appUpdateInforSingleResult.getData())) {
                    updateInfo = appUpdateInforSingleResult.getData();
                    navigateWhenReady();

                } else {
                    navigateWhenReady();
                }
            }
        });
    }

    /**
     * 显示更新对话框
     */
    private void showUpdateDialog(final AppUpdateInfor updateInfor) {
        // Built once with the first updateInfor passed in; later calls show the same dialog again
        // rather than rebuilding it.
        if (updateDialog == null) {
            CustomDialogNoTitle.Builder builder = new CustomDialogNoTitle.Builder(mContext);
            UpdateNoticeView updateNoticeView = new UpdateNoticeView(mContext);
            updateNoticeView.initData(updateInfor);
            builder.setMsgView(updateNoticeView);
            builder.setPositiveButton("马上更新", getResources().getColorStateList(R.color.color_update_notice), new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(android.content.DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Without an SD card only a toast appears; the dialog is already dismissed and
                    // the splash stays where it is.
                    if (!FileTool.isSDExist()) {
                        AppTool.tsMsg(mContext, "请插上SD卡后再下载更新程序!");
                    } else {
                        // The extras tell DownloadService what to fetch and how to label it.
                        // Starting and then binding makes downloadConnection call startDownload.
                        Intent it = new Intent(mContext, DownloadService.class);
                        it.putExtra("apkUrl", updateInfor.getDownload_url());
                        it.putExtra("saveFileName", mContext.getPackageName());
                        it.putExtra("titleStr", getString(com.qbw.log.R.string.app_name));
                        it.putExtra("versioncode", updateInfor.getVersion_code());
                        it.putExtra("iconId", R.drawable.ic_launcher);
                        it.putExtra("isForceUpdate", updateInfor.is_force_update());
                        mContext.startService(it);
                        mContext.bindService(it, downloadConnection, Context.BIND_AUTO_CREATE);
                        // For a forced update, a non-cancelable waiting dialog replaces
                        // navigation, and Back on it exits the app.
                        if (updateInfor.is_force_update()) {
                            AlertDialog.Builder mDialog = new AlertDialog.Builder(mContext);
                            mDialog.setCancelable(false);
                            mDialog.setTitle("正在更新");
                            mDialog.setMessage("部分功能需要更新app才能正常使用，请稍等……");
                            mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                                @Override
                                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                                        dialog.dismiss();
                                        ExitApplication.getInstance().exit();
                                    }
                                    return false;
                                }
                            });
                            mDialog.create().show();
                        } else {
                            navigateWhenReady();
                        }
                    }
                }
            });
            // For a forced update, declining exits the app.
            builder.setNegativeButton("暂不更新", getResources().getColorStateList(R.color.color_666666), new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(android.content.DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (updateInfor.is_force_update()) {
                        ExitApplication.getInstance().exit();
                    } else {
                        navigateWhenReady();
                    }
                }
            });
            updateDialog = builder.create(false, Gravity.START);
            // Back on the update dialog does the same as the negative button; returning false
            // leaves the key event unconsumed.
            updateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                        dialog.dismiss();
                        if (updateInfor.is_force_update()) {
                            ExitApplication.getInstance().exit();
                        } else {
                            navigateWhenReady();
                        }
                    }
                    return false;
                }

            });
            updateDialog.show();

        } else {
            if (!updateDialog.isShowing()) {
                updateDialog.show();
            }
        }
    }

}
