/*
 * Base activity that subclasses extend to get shared screen behaviour. Between onResume and
 * onPause it listens for a repeat-login broadcast and answers it with a dialog that either logs
 * the user out or reopens the login screen. The logout path installs an empty KDUserModel and
 * posts a signed login request through getLoginData, reporting back through a ResultCallback. It
 * also wraps location start and stop, yes/no dialogs whose buttons call overridable position
 * hooks, network and GPS checks, and a share flow in which ShareCallback posts result codes to
 * shareHandler, which shows toasts and, for logged-in users, reports shareUrl through
 * shareCallback.
 */
package com.dralezo.activity.base;

import android.app.AppOpsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.android.volley.VolleyError;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.dralezo.activity.login.LoginForCarLifeActivity;
import com.dralezo.activity.util.ChangeFormatUtils;
import com.dralezo.base.BaseActivity;
import com.dralezo.httprequest.VolleyRequest;
import com.dralezo.local.MyLocationListenner;
import com.dralezo.model.KDUserModel;
import com.dralezo.model.LoginModel;
import com.jalrirex.api.PointApi;
import com.jalrirex.app.CustomApplication;
import com.jalrirex.app.R;
import com.jalrirex.model.UserInfo;
import com.jalrirex.model.template.ObjResult;
import com.jalrirex.protollib.model.ContentShare;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.util.TimeUtil;
import com.jalrirex.util.user.ShareHelper;
import com.jalrirex.util.prefs.CheckTimeCache;
import com.jalrirex.util.CryptoUtil;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.view.dialog.CustomDialog;
import com.jalrirex.view.dialog.PointNoticeBigDialog;
import com.flyco.dialog.listener.OnBtnRightClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.google.gson.reflect.TypeToken;
import com.gu.baselibrary.baseui.ActivityStack;
import com.gu.baselibrary.httprequest.ResultCallback;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evnoto.util.AppTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.PhoneUtil;

import java.lang.reflect.Method;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 先继承BaseActivity包括一些公共属性和方法
 *
 * @see BaseActivity
 */
public abstract class DptBaseActivity extends BaseActivity {

    public static final int RELOGIN_REQUEST_CODE = 555;

    public enum ToolbarType {
        WITHBACK, NOBACK
    }

    /**
     * Message.what codes passed from ShareCallback to shareHandler; they must stay distinct so the
     * handler's switch can tell success, failure and cancel apart.
     */
    public static final int SHARE_SUCESS = 0x01;
    public static final int SHARE_FAIL = 0x02;
    public static final int SHARE_CANCEL = 0x03;
    protected Toolbar mToolbar = null;
    protected TextView mToolbarTitle = null;
    protected TextView rToolbarTitle = null;
    protected ImageView rToolbarImage = null;
    protected int imgResourse = 0;

    private String mSDCardPath = null;

    private String authinfo = null;

    /**
     * 重复登录广播接收器
     */
    private BroadcastReceiver mRefreshBrdcase = null;


    /**
     * 自定义信息提示框
     */
    private CustomDialog mDialog;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    /**
     * Set only by startBaiduMapServices; stopBaiduMapServices dereferences it, so start must run
     * before stop.
     */
    private LocationClient mLocClient;

    /**
     * Each call builds a new client and registers the given listener on it. The options ask for
     * GPS, the stated coordinate type and a 1000 ms scan span, so the listener receives repeated
     * fixes about once a second until stopBaiduMapServices is called.
     */
    public void startBaiduMapServices(MyLocationListenner myListener) {
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);// 注册定位监听接口
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();

    }

    public void stopBaiduMapServices() {
        mLocClient.stop(); // 关闭定位SDK
    }

    /**
     * Builder kept across calls; every call overwrites its title, message and both listeners, so
     * only the position of the latest call reaches ensure or cancel.
     */
    private CustomDialog.Builder mDeleteDialog;

    /**
     * The dialog is built on mContext. The yes button runs ensure(position) and the no button runs
     * cancel(position); each then dismisses the dialog, so a subclass sees the same position value
     * it passed in.
     */
    protected void materialDialogNoTitleById(String title, String content, final Context context, String cancel, String ensure, final int position) {
        if (mDeleteDialog == null) {
            mDeleteDialog = new CustomDialog.Builder(mContext);
        }
        mDeleteDialog.setTitle(title);
        mDeleteDialog.setMessage(content);
        mDeleteDialog.setPositiveButton(getResources().getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ensure(position);
                        dialog.dismiss();
                    }
                });
        mDeleteDialog.setNegativeButton(
                getResources().getString(R.string.no),
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        cancel(position);
                        dialog.dismiss();
                    }
                });
        mDeleteDialog.create(true).show();
    }

    /**
     * Empty here; the yes button of materialDialogNoTitleById has an effect only when a subclass
     * overrides this.
     */
    public void ensure(int position) {

    }

    /**
     * Empty here; the no button of materialDialogNoTitleById has an effect only when a subclass
     * overrides this.
     */
    public void cancel(int position) {

    }
    /**
     * Blocking notice dialog: back and outside touches are disabled, so one of the two buttons
     * must be pressed. The left button, given an empty label, finishes every activity on
     * ActivityStack and then this one; the right button closes only this activity.
     */
    public void handleErrorBiness(Context context, String title, String conent) {
        final NormalDialog dialog = new NormalDialog(context);
        dialog.isTitleShow(true).title(title).content(conent).btnText("", "确定").btnTextColor(Color.parseColor("#4e4e4e"), Color.parseColor("#e54a45")).show();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnBtnLeftClickL(new com.flyco.dialog.listener.OnBtnLeftClickL() {
            @Override
            public void onBtnLeftClick() {
                ActivityStack.getInstance().finishAll();
                finish();
                dialog.dismiss();
            }
        });
        dialog.setOnBtnRightClickL(new OnBtnRightClickL() {

            @Override
            public void onBtnRightClick() {
                dialog.dismiss();
                finish();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with JPushInterface.onPause in onPause so the push SDK follows this activity's
        // foreground state.
        JPushInterface.onResume(this);
        // A new receiver is created on each resume and unregistered in onPause, so each
        // resume/pause cycle registers and releases its own instance.
        mRefreshBrdcase = new BaseReceiver();
        IntentFilter refreshFilter = new IntentFilter();
        refreshFilter.addAction("com.jalrirex.app_com.userinfo.repeat.login");
        // The permission argument limits delivery to senders that hold that permission.
        registerReceiver(mRefreshBrdcase, refreshFilter, "com.jalrirex.app.permission.REPEAT_LOGIN", null);

        refreshFilter = new IntentFilter();
        registerReceiver(mRefreshBrdcase, refreshFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        // 取消重复登录广播接收器
        if (mRefreshBrdcase != null)
            unregisterReceiver(mRefreshBrdcase);
    }

    /**
     * On API 19 and above, calls AppOpsManager.checkOp by reflection with op code 2, the calling
     * uid and this package. It returns true only when the mode is 0, which is
     * AppOpsManager.MODE_ALLOWED. Older APIs or any reflection or invocation failure return false.
     */
    public boolean isOPenPre(Context context) {

        if (Build.VERSION.SDK_INT >= 19) {
            try {
                AppOpsManager appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
                Method dispatchMethod = AppOpsManager.class.getMethod("checkOp", new Class[]{Integer.TYPE, Integer.TYPE, String.class});

                int mode = ((Integer) dispatchMethod.invoke(appOpsManager, 2, Binder.getCallingUid(), getPackageName())).intValue();
                return mode == 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public boolean isOPen(final Context context) {
        // Reports only whether the GPS provider is enabled; network-based location is not
        // considered.
        LocationManager locManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return gps;
    }


    /**
     * Walks every NetworkInfo and returns true at the first one in CONNECTED state. A null
     * manager, a null array or no connected entry all give false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onTrimMemory(int level) {
        // The image loader's memory cache is cleared before the system callback runs, then a
        // garbage collection is requested to reclaim the freed bitmaps.
        ImageLoader.getInstance().clearMemoryCache();
        super.onTrimMemory(level);
        System.gc();
    }


    /**
     * 多端登录 重复登录弹出提示框
     */
    public void showMutiLogDialog(String msg) {
        // Any earlier dialog is dismissed and dropped first, so a fresh dialog carrying the newest
        // message is built on every call.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        if (mDialog == null) {
            CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
            builder.setTitle(mContext.getResources().getString(R.string.notice_title));
            // When ObjTool.isNotNull rejects msg, a fixed default text is used, so a broadcast
            // without a "msg" extra still gets a message.
            if (ObjTool.isNotNull(msg)) {
                builder.setMessage(msg);
            } else {
                builder.setMessage("账号在其他设备上登录!请重新登录");
            }
            builder.setPositiveButton("退出登录",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Log out: clears the stored session, reinitialises push and clears
                            // both user models on the application before calling onLogout. The
                            // loading dialog shown here is dismissed in every onLogout callback.
                            dialog.dismiss();
                            UserSession.clearUser();
                            CustomApplication.initJPush();
                            CustomApplication.getInstance().setKdUser(null);
                            CustomApplication.getInstance().setLoginModel(null);
                            showLoadingDialog();
                            onLogout();
                        }
                    });
            builder.setNegativeButton(
                    "重新登录",
                    new android.content.DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The user is read before clearUser runs, so the mobile number and
                            // password are captured first. The extras carry type 2, the account
                            // and, only when a password exists, its encrypted form. Nothing
                            // happens if no current user exists.
                            UserInfo user = UserSession.getCurrentUser();
                            if (user != null) {
                                LogUtils.e("user==******");
                                Intent intent = new Intent(mContext, LoginForCarLifeActivity.class);
                                intent.putExtra("type", 2);
                                intent.putExtra("account", user.getMobile());
                                if (ObjTool.isNotNull(user.getPwd())) {
                                    intent.putExtra("pwd", CryptoUtil.encrypt(user.getPwd()));
                                }
                                UserSession.clearUser();
                                CustomApplication.initJPush();
                                // FLAG_ACTIVITY_NEW_TASK is added to the login intent before
                                // startActivity launches it.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        }
                    });
            mDialog = builder.create(false);
            mDialog.show();
        } else {
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        }
    }

    /**
     * 注销
     */
    public void onLogout() {
        // An empty KDUserModel is installed on the application before the request, so the app
        // holds no real user while it runs. Result code "1000" shows success and stores the
        // returned LoginModel with that empty model; any other code, a Volley error or a connect
        // error shows the failure toast. Every branch dismisses the loading dialog.
        final KDUserModel kdUserModel = new KDUserModel();
        CustomApplication.getInstance().setKdUser(kdUserModel);
        getLoginData(kdUserModel, new ResultCallback() {


            @Override
            public void successData(Object data, int what) {
                dismissLoadingDialog();
                LoginModel tokenModel = (LoginModel) data;
                if (tokenModel.getResultcode().equals("1000")) {
                    AppTool.tlMsg(mContext, "退出成功");
                    try {
                        ((CustomApplication) getApplication()).setLoginModel(tokenModel);
                        ((CustomApplication) getApplication()).setKdUser(kdUserModel);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    AppTool.tlMsg(mContext, "退出失败");
                }

            }

            @Override
            public void errorData(VolleyError error, int what) {
                dismissLoadingDialog();
                AppTool.tlMsg(mContext, "退出失败");
            }

            @Override
            public void onConnectError() {
                dismissLoadingDialog();
                AppTool.tlMsg(mContext, "退出失败");
            }
        });
    }

    /**
     * Requires non-empty latitude and longitude from the application. Without them onConnectError
     * fires at once and no request is sent.
     */
    public void getLoginData(final KDUserModel kdUserModel, ResultCallback netDataBackListener) {
        String latitude = CustomApplication.getInstance().getLatitude();
        String longitude = CustomApplication.getInstance().getLongitude();
        if (!latitude.equals("") && !longitude.equals("")) {
            try {
                long currenttime = System.currentTimeMillis();
                String devicecode = PhoneUtil.getDeviceId(getApplication());
                JSONObject jsonObject = new JSONObject();
                // The same currenttime feeds both currentTime and tokencode; for example 12345 is
                // stored as a number and passed to the token hash as the string "12345".
                jsonObject.put("currentTime", currenttime);
                jsonObject.put("devicecode", devicecode);
                jsonObject.put("headpath", kdUserModel.getHeadurl());
                jsonObject.put("kanduId", kdUserModel.getUserid());
                jsonObject.put("latitude", latitude);
                jsonObject.put("longitude", longitude);
                jsonObject.put("nickname", kdUserModel.getUsername());

                jsonObject.put("typecode", "1001");
                jsonObject.put("tokencode", ChangeFormatUtils.getTokenCodeToMD5(devicecode, currenttime + ""));
                // secretcode is a hash over the JSON as built so far, so every other field must be
                // put before this line and secretcode added last.
                String secretcode = ChangeFormatUtils.getFormatToMD5(jsonObject);
                jsonObject.put("secretcode", secretcode);
                // The request uses what value 0, which the callbacks receive as their what
                // argument.
                VolleyRequest<LoginModel> mVolleyRequest = new VolleyRequest<LoginModel>(netDataBackListener, 0, this);
                mVolleyRequest.askPostRequest("/client/user/login/default.json", TAG_LOG,
                        new TypeToken<LoginModel>() {
                        }.getType(), jsonObject, "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            netDataBackListener.onConnectError();
        }
    }

    /**
     * Ignores any action other than the repeat-login one. It forwards the optional "msg" extra,
     * which may be null, to showMutiLogDialog, which substitutes default text in that case.
     */
    private class BaseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ObjTool.isNotNull(action) && action.equals("com.jalrirex.app_com.userinfo.repeat.login")) {// 多端登录
                // 收到多端登录广播提示用户
                String msg = intent.getStringExtra("msg");
                showMutiLogDialog(msg);
            }

        }
    }


    /**
     * Network-failure hook from BaseActivity; showSetNetDialog only shows a short text message.
     */
    @Override
    protected void doConnectionNetWorkFail() {
        showSetNetDialog();
    }

    public void showSetNetDialog(){
        AppTool.tsMsg(mContext, "网络连接异常");
    }

    public void showPointNoticeToast(String notice){

    }


    /**
     * Measures with UNSPECIFIED specs of size 0, so the result is the view's own desired width
     * with no parent limit. Calling measure also replaces the view's current measured size.
     */
    public int getViewWidth(View view) {
        int measurewidth = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int measureheight = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(measurewidth, measureheight);
        int width = view.getMeasuredWidth();
        return width;
    }

    public void showPointNoticeBigDialog(){
        // Shown only while no user is logged in and TimeUtil.compareDate returns 1 when today is
        // compared with the saved date, using the yyyy-MM-dd format.
        if(!UserSession.isLoggedIn() && 1==TimeUtil.compareDate(TimeUtil.getCurrentDate(),CheckTimeCache.getBigNotice(),"yyyy-MM-dd")) {
            PointNoticeBigDialog.Builder bBuilder = new PointNoticeBigDialog.Builder(mContext);
            PointNoticeBigDialog bDialog = bBuilder.create(true);
            bDialog.show();
            // Window size is changed after show(), when the dialog window exists, and is set to
            // the full display width and height.
            WindowManager.LayoutParams p = bDialog.getWindow().getAttributes();
            p.width = PhoneUtil.getDMWidth(mContext);
            p.height = PhoneUtil.getDMHeight(mContext);
            bDialog.getWindow().setAttributes(p);
            // Today's date is stored after showing, and the next call compares against it.
            CheckTimeCache.saveBigNotice(TimeUtil.getCurrentDate());
        }
    }

    public void showPointNoticeDialog(String notice_type){

    }

    /**
     * Empty until assigned. The logged-in branch of a successful share passes this value to
     * shareCallback.
     */
    protected String shareUrl = "";
    /**
     * Single instance reused by every share; each success overwrites its channel and title before
     * it is logged.
     */
    public ContentShare contentShare=new ContentShare();
    /**
     * Share SDK listener that turns each outcome into a message for shareHandler, so the toasts
     * and follow-up work run on the handler's looper.
     */
    public class ShareCallback implements PlatformActionListener{
        private Context mContext;
        private String videoTitle;
        private String pageName;
        private  String action;
        public ShareCallback(Context context,String videoTitle,String pageName,String action){
            mContext=context;
            this.videoTitle=videoTitle;
            this.pageName=pageName;
            this.action=action;
        }

        @Override
        public void onComplete(Platform platform, int i,HashMap<String, Object> hashMap){
            LogUtils.e("platform="+platform.getName()+"_"+i+"_"+"success");
            Message msg=shareHandler.obtainMessage();
            msg.what=SHARE_SUCESS;
            shareHandler.sendMessage(msg);
            contentShare.setFrom(ShareHelper.getShareChannelName(platform.getName()));
            contentShare.setInfo(videoTitle);
            MATool.getInstance().sendActionLog(mContext,pageName,action, JSONHelper.toJSON(contentShare));
        }
        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            LogUtils.e("platform="+platform.getName()+"_"+i+"_"+"error");
            Message msg=shareHandler.obtainMessage();
            msg.what=SHARE_FAIL;
            // Only the throwable's simple class name is passed, and shareHandler picks its toast
            // text from that name.
            msg.obj=throwable.getClass().getSimpleName();
            shareHandler.sendMessage(msg);
        }
        @Override
        public void onCancel(Platform platform, int i) {
            LogUtils.e("platform="+platform.getName()+"_"+i+"_"+"cancel");
            Message msg=shareHandler.obtainMessage();
            msg.what=SHARE_CANCEL;
            shareHandler.sendMessage(msg);
        };
    }


    /**
     * Reports the shared url to PointApi. A response with code 0 and a message containing
     * "#CREDIT#" has the marker stripped; for example "+5#CREDIT#" becomes "+5". The result goes
     * to showPointNoticeToast, which is empty here. Errors are ignored.
     */
    public void shareCallback(final String url){
        PointApi.getInstance().shareCallback(url,new JsonObjectCallback<ObjResult>(){
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(ObjResult response) {
                if(ObjTool.isNotNull(response)) {
                    if(response.getCode()==0 && ObjTool.isNotNull(response.getMessage())) {
                        if(response.getMessage().contains("#CREDIT#")){
                            showPointNoticeToast(response.getMessage().replace("#CREDIT#",""));
                        }
                    }
                }
            }
        });
    }

    /**
     * The no-argument Handler binds to the looper of the thread that initialises this activity,
     * which receives every message posted by ShareCallback.
     */
    public  Handler shareHandler=new Handler(){
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHARE_SUCESS:
                    Toast.makeText(CustomApplication.getInstance(),"分享成功",Toast.LENGTH_LONG).show();
                    // A logged-out user gets the point notice hook; a logged-in user has shareUrl
                    // reported to the server.
                    if(!UserSession.isLoggedIn()) {
                        showPointNoticeDialog("float_type_action");
                    }else{
                        shareCallback(shareUrl);
                    }
                    break;
                case SHARE_FAIL:
                    // An empty name gives the generic failure text. The three Wechat exception
                    // names map to the Wechat-unavailable string and the QQ name to the QQ string;
                    // any other name falls back to the generic text.
                    String expName = (String) msg.obj;
                    if(!ObjTool.isNotNull(expName)) {
                        Toast.makeText(CustomApplication.getInstance(),"分享失败",Toast.LENGTH_LONG).show();
                    }else if("WechatClientNotExistException".equals(expName)
                            || "WechatTimelineNotSupportedException".equals(expName)
                            || "WechatFavoriteNotSupportedException".equals(expName)){
                        Toast.makeText(CustomApplication.getInstance(),CustomApplication.getInstance().getResources().getString(R.string.ssdk_wechat_client_inavailable),Toast.LENGTH_LONG).show();
                    }else if("QQClientNotExistException".equals(expName)){
                        Toast.makeText(CustomApplication.getInstance(),CustomApplication.getInstance().getResources().getString(R.string.ssdk_qq_client_inavailable),Toast.LENGTH_LONG).show();
                    }else{
                        Toast.makeText(CustomApplication.getInstance(),"分享失败",Toast.LENGTH_LONG).show();
                    }
                    break;
                case SHARE_CANCEL:
                    Toast.makeText(CustomApplication.getInstance(),"分享取消",Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

}
