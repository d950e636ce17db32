/*
 * Collects analytics events and sends them two ways: as protobuf logs wrapped in an angmar_common
 * envelope through CdtvSocketService, and, for action logs, also as custom key-value events to the
 * Tencent MTA StatService. initialize must run first, since it fills the static app key, channel,
 * user id and mApplication that every log builder reads. A single MATool instance, created by
 * getInstance, owns the session id and a one-second background counter that startTime restarts and
 * stopTime clears. The static onResumeCdtv, onPauseCdtv and onStopCdtv hooks tie activity
 * lifecycle to that counter and to page-view logs.
 */
package com.jalrirex.protollib.util;

import android.app.Application;
import android.content.Context;

import com.jalrirex.protollib.model.DeviceInfo;
import com.jalrirex.protollib.protobuf.AngmarCommon;
import com.jalrirex.protollib.protobuf.MobileAnalysis;
import com.jalrirex.protollib.service.CdtvSocketService;
import com.google.gson.Gson;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatReportStrategy;
import com.tencent.stat.StatService;

import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * 数据统计工具
 */
public class MATool {

    public static final int ONE_SESSION_TIME = 30; //一个会话时间
    private static String APP_KEY = "YOUR_APP_KEY";
    /**
     * Static, so every caller shares the session id; getInstance assigns a fresh random UUID only
     * when it first creates the instance.
     */
    private static String sessionid = null;
    // 日志发送控制
    static boolean flag = true;//日志发送控制
    private static MATool instance = null;
    public static Application mApplication = null;
    /**
     * Offset in seconds added to the device clock by getSystemTime; for example, 5 shifts every
     * log time 5000 ms later.
     */
    public static long mTimeDifference = 0;
    public static String SERVER_IP = "127.0.0.1";
    public static int SERVER_PORT = 3333;
    public static String location = "";
    /**
     * Passed through stringToInt for every log, so it must hold a decimal integer; "0" is what is
     * sent when there is no user.
     */
    public static String mUserId = "0";
    public static int CHANNEl_ID = 1000;
    public static String MTA_KEY = "";

    private Timer timer = null;
    /**
     * Seconds counted by the timer that startTime creates; stopTime sets it back to 0.
     */
    private int backstageTime = 0;


    /**
     * 初始化相关数据
     *
     * @param application
     * @param timeDifference
     * @param app_key
     * @param server_ip
     * @param server_port
     * @param loca
     * @param userid
     * @param mta_key
     */
    public static void initialize(Application application, long timeDifference, String app_key, String server_ip
            , int server_port, String loca, String userid, String mta_key, int channel_id) {
        // Must run before any log is sent, because the builders read APP_KEY, CHANNEl_ID and
        // mApplication from these static fields.
        mApplication = application;
        mTimeDifference = timeDifference;
        APP_KEY = app_key;
        SERVER_IP = server_ip;
        SERVER_PORT = server_port;
        location = loca;
        MTA_KEY = mta_key;
        CHANNEl_ID = channel_id;
        // When ObjTool.isNotNull rejects userid, the id falls back to "0", which stringToInt
        // parses to 0.
        if (ObjTool.isNotNull(userid)) {
            mUserId = userid;
        } else {
            mUserId = "0";
        }
        // Always passes true, so initialization takes the debug branch: MTA gets the key and
        // channel and sends each event at once.
        initMTAConfig(true);
    }

    /**
     * 初始化 mta 配置
     *
     * @param isDebugMode true 为测试模式
     */
    private static void initMTAConfig(boolean isDebugMode) {
        if (isDebugMode) {             // 调试时，开启 MTA 的调试开关 trun,否则置为false
            StatConfig.setAppKey(mApplication, MTA_KEY);
            // The channel id is set as decimal text, for example 1000 becomes "1000".
            StatConfig.setInstallChannel(mApplication, "" + CHANNEl_ID);
            StatConfig.setDebugEnable(true);
            StatConfig.setStatSendStrategy(StatReportStrategy.INSTANT);
        } else {
            StatConfig.setDebugEnable(false);
            StatConfig.setAutoExceptionCaught(true);  // 开启自定捕获异常
            StatConfig.setStatSendStrategy(StatReportStrategy.APP_LAUNCH);
        }
    }

    /**
     * 获取当前的系统时间
     *
     * @return
     */
    public static long getSystemTime() {
        // Device time in milliseconds plus the server offset, which is in seconds and so is scaled
        // by 1000.
        return System.currentTimeMillis() + mTimeDifference * 1000;
    }

    /**
     * 获取当前实例
     *
     * @return
     */
    public synchronized static MATool getInstance() {
        // The first call creates the instance and a new random session id; later calls return the
        // same object without touching the session id.
        if (!ObjTool.isNotNull(instance)) {
            instance = new MATool();
            sessionid = UUID.randomUUID().toString();
        }
        return instance;
    }

    /**
     * 获取后台计数时间
     *
     * @return
     */
    public synchronized int getBackstageTime() {
        return backstageTime;
    }

    /**
     * 设置后台计数时间
     *
     * @param backstageTime
     */
    public synchronized void setBackstageTime(int backstageTime) {
        this.backstageTime = backstageTime;
    }

    /**
     * Restarts the background counter from zero: stopTime cancels any running timer and zeroes the
     * count, then a new timer adds one each second, starting now.
     */
    public synchronized void startTime() {
        // 原来的计时器
        stopTime();
        timer = new Timer();
        // Each task remembers the timer it was scheduled on; a tick from a cancelled timer that
        // runs after a restart sees timer != owner and does not count.
        final Timer owner = timer;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (MATool.this) {
                    if (timer == owner) {
                        backstageTime++;
                    }
                }
            }
        }, 0, 1000);
    }

    /**
     * When no timer is running this does nothing and leaves the count as it is; otherwise it
     * cancels the timer and resets the count to 0.
     */
    public synchronized void stopTime() {
        if (ObjTool.isNotNull(timer)) {
            timer.cancel();
            timer = null;
            setBackstageTime(0);
        }
    }

    /**
     * 获取session id
     *
     * @return
     */
    public String getSessionid() {
        return sessionid;
    }

    /**
     * 设置session id
     *
     * @param sessionid
     */
    public void setSessionid(String sessionid) {
        // Writes the static field, so the new id applies to every later log from any caller.
        this.sessionid = sessionid;
    }

    /***
     * 统计返回
     *
     * @param mContext
     */
    public static void onResumeCdtv(Context mContext) {
        StatService.onResume(mContext);
    }

    /**
     * 进入后台
     *
     * @param mContext
     */
    public static void onStopCdtv(Context mContext) {
        // Starts counting only when AppUtil reports the app is no longer in front; a stop while
        // the app is still in front leaves the counter as it is.
        if (!AppUtil.isAppOnForeground()) {
            // 开始后台计数
            MATool.getInstance().startTime();
            LogUtils.e("后台onStop");
        }
    }

    /***
     * 锁屏统计上报
     *
     * @param mContext
     */
    public static void onPauseCdtv(Context mContext, String pageName, String pagestarttime, String theuserid) {
        // Replaces the shared mUserId, so every later log from any method carries this user until
        // the next call or initialize.
        if (ObjTool.isNotNull(theuserid))
            mUserId = theuserid;
        else
            mUserId = "0";
        // 重置计数器
        MATool.getInstance().startTime();
        LogUtils.e("锁屏onPause");
        // Sends a pageview log spanning from the caller's pagestarttime to now, passing an empty
        // extend info string rather than null.
        MATool.getInstance().sendActionAddTimeLog(mContext, pageName, "pageview", "", pagestarttime, mUserId);
        StatService.onPause(mContext);
    }


    /**
     * Returns the adjusted time as decimal text cut to its first 10 digits; a 13-digit millisecond
     * value such as 1234567890123 gives "1234567890", that is, whole seconds.
     */
    private String getTime() {
        // 获取系统当前时间
        String time = String.valueOf(MATool.getSystemTime());
        if (time != null && time.length() >= 10) {
            time = time.substring(0, 10);
        }
        return time;
    }

    /**
     * 发送用户行为日志
     */
    public void sendActionLog(Context mContext, String pagename, String action, String extendinfo) {
        if (flag) {
            // 参数过滤
            String pageValue;
            // Null or empty arguments become empty strings for the protobuf log, while the MTA
            // properties below use the raw values, so a null pagename there becomes the text
            // "null".
            if (ObjTool.isNotNull(pagename))
                pageValue = pagename;
            else
                pageValue = "";
            String actionValue;
            if (ObjTool.isNotNull(action))
                actionValue = action;
            else
                actionValue = "";
            String extendValue;
            if (ObjTool.isNotNull(extendinfo))
                extendValue = extendinfo;
            else
                extendValue = "";

            // One timestamp is taken and reused for both the socket log and the MTA event, so the
            // two carry the same time.
            String tempTime = getTime();

            // stringToInt throws NumberFormatException here when mUserId is not a decimal integer;
            // this happens before anything is sent and is not caught.
            MobileAnalysis.action_log actionLog = MobileAnalysis.action_log
                    .newBuilder()
                    .setAppkey(APP_KEY)
                            // 当前系统时间
                    .setDatetime(tempTime)
                            // 手机唯一编码
                    .setUuid(PhoneTool.getDeviceId(mApplication))
                    .setSessionid(getSessionid())
                    .setUserId(stringToInt((mUserId))) //必传，当没有时，传0
                    .setPagename(pageValue).setExtendinfo(extendValue)
                    .setAction(actionValue)
                    .setCtx(mContext.getClass().getName()).build();

            // Every send method in this class uses the same envelope shape; only msg_request and
            // the serialized payload change.
            AngmarCommon.angmar_common common = AngmarCommon.angmar_common
                    .newBuilder().setMsgData(actionLog.toByteString())
                    .setMsgRequest("action_log").setMsgResponse(0)
                    .setMsgType("mobile_analysis").build();

            // mta 统计集成
            Properties prop = new Properties();
            // Properties is a Hashtable and rejects null values, so the text fields are
            // concatenated with "" and the session id must already be set.
            prop.put("ctx", mContext.getClass().getName());
            prop.put("datetime", tempTime);
            prop.put("extendinfo", "" + extendinfo);
            prop.put("pagename", "" + pagename);
            prop.put("sessionid", getSessionid());
            // userId is stored as an Integer, unlike the other values, which are strings.
            prop.put("userId", stringToInt((mUserId)));
            prop.put("uuid", PhoneTool.getDeviceId(mApplication));
            // The MTA event name is the raw action, not the filtered actionValue.
            StatService.trackCustomKVEvent(mContext, action, prop);

            try {
                //发送数据
                CdtvSocketService.getService().sendMessage(common);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * @param extendinfo 额外信息
     * @param start_time 启动时间
     * @param userId     账户id
     */
    private void sendActionAddTimeLog(Context mContext, String pagename, String action, String extendinfo, String start_time, String userId) {
        // Builds a timed action log: datetime is the caller's start_time and end_datetime is now,
        // whereas sendActionLog stamps a single current time.
        if (flag) {
            //设置默认值
            String pageValue;
            if (ObjTool.isNotNull(pagename))
                pageValue = pagename;
            else
                pageValue = "";
            String actionValue;
            if (ObjTool.isNotNull(action))
                actionValue = action;
            else
                actionValue = "";
            String extendValue;
            if (ObjTool.isNotNull(extendinfo))
                extendValue = extendinfo;
            else
                extendValue = "";
            String tempTime = getTime();
            // The protobuf uses the userId argument while the MTA properties below read the static
            // mUserId; onPauseCdtv, the caller here, passes mUserId, so both match.
            MobileAnalysis.action_log actionLog = MobileAnalysis.action_log
                    .newBuilder().setAppkey(APP_KEY)
                    .setDatetime(start_time).setEndDatetime(tempTime)
                    .setUuid(PhoneTool.getDeviceId(mApplication))
                    .setSessionid(getSessionid())
                    .setUserId(stringToInt((userId)))
                    .setPagename(pageValue).setExtendinfo(extendValue).setAction(actionValue)
                    .setCtx(mContext.getClass().getName()).build();

            AngmarCommon.angmar_common common = AngmarCommon.angmar_common
                    .newBuilder().setMsgData(actionLog.toByteString())
                    .setMsgRequest("action_log").setMsgResponse(0)
                    .setMsgType("mobile_analysis").build();

            //mta 数据标注
            Properties prop = new Properties();
            prop.put("ctx", mContext.getClass().getName());
            prop.put("datetime", start_time);
            prop.put("end_datetime", tempTime);
            // Unlike sendActionLog, extendinfo is put unchanged, so callers must pass a non-null
            // string or Properties throws.
            prop.put("extendinfo", extendinfo);
            prop.put("pagename", "" + pagename);
            prop.put("sessionid", getSessionid());
            prop.put("userId", stringToInt(mUserId));
            prop.put("uuid", PhoneTool.getDeviceId(mApplication));
            StatService.trackCustomKVEvent(mContext, action, prop);

            try {
                CdtvSocketService.getService().sendMessage(common);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 发送错误日志
     */
    public void sendErrorLog(String classsName, String errorInfo) {
        // Error logs go only to the socket, not to MTA; the ctx field carries the class name
        // passed in rather than a Context.
        if (flag) {
            String errorText;
            if (ObjTool.isNotNull(errorInfo))
                errorText = errorInfo;
            else
                errorText = "";
            String className;
            if (ObjTool.isNotNull(classsName))
                className = classsName;
            else
                className = "";
            MobileAnalysis.error_log actionLog = MobileAnalysis.error_log
                    .newBuilder().setAppkey(APP_KEY)
                    .setDatetime(getTime())
                            // 当前系统时间
                    .setUuid(PhoneTool.getDeviceId(mApplication))
                            // 手机唯一编码
                    .setSessionid(getSessionid())
                    .setUserId(stringToInt((mUserId)))
                    .setErrmsg(errorText).setCtx(className).build();

            AngmarCommon.angmar_common common = AngmarCommon.angmar_common
                    .newBuilder().setMsgData(actionLog.toByteString())
                    .setMsgRequest("error_log").setMsgResponse(0)
                    .setMsgType("mobile_analysis").build();
            try {
                //发送信息
                CdtvSocketService.getService().sendMessage(common);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 客户端session存储
     *
     * @param mContext
     */
    public void sendClientSession(Context mContext) {
        // Describes the app and device for the current session: app version, channel, a JSON
        // device description from getPhoneInfo, and the user id.
        if (flag) {
            String tempTime = getTime();
            MobileAnalysis.client_session cSession = MobileAnalysis.client_session.newBuilder().setAppkey(APP_KEY).setAppVersion(PhoneTool.getApplicationVersion(mContext))
                    .setChannel(CHANNEl_ID).setDatetime(tempTime)
                    .setDeviceInfo(getPhoneInfo(mContext))
                    .setUuid(PhoneTool.getDeviceId(mContext)).setSessionid(getSessionid())
                    .setUserId(stringToInt((mUserId))).build();
            AngmarCommon.angmar_common common = AngmarCommon.angmar_common
                    .newBuilder().setMsgData(cSession.toByteString())
                    .setMsgRequest("client_session").setMsgResponse(0)
                    .setMsgType("mobile_analysis").build();
            try {
                CdtvSocketService.getService().sendMessage(common);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取手机相关信息
     *
     * @param mContext
     * @return
     */
    private String getPhoneInfo(Context mContext) {
        // Collects device, screen, carrier and network details into a DeviceInfo and returns it as
        // Gson JSON; the resolution is width and height joined by an underscore, such as
        // 1080_1920.
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDevice_number(PhoneTool.getDeviceId(mContext)); // 手机唯一编号
        deviceInfo.setMobile_model(PhoneTool.getPhoneModel());
        deviceInfo.setMobile_resolution(PhoneTool.getDMWidth(mContext) + "_"
                + PhoneTool.getDMHeight(mContext));
        deviceInfo.setNetwork_operator(NetWorkUtil.getProviderId(mContext)); // 运营商编号
        deviceInfo.setNetwork_operator_name(NetWorkUtil.getProvider(mContext)); // 运营商名称
        deviceInfo.setNetwork_type(NetWorkUtil.getCurrentNetworkType(mContext)); // 网络类型
        deviceInfo.setOperate_system("Android");
        deviceInfo.setSystem_version(PhoneTool.getPhoneVersion());
        // location is whatever initialize received; getPhoneInfo does not read a position itself.
        deviceInfo.setUser_gps(location);
        deviceInfo.setIp(NetWorkUtil.getlocalip(mContext));
        Gson gson = new Gson();
        return gson.toJson(deviceInfo);
    }

    /**
     * String转换成int
     *
     * @param intstr
     * @return
     */
    public static int stringToInt(String intstr) {
        // Integer.valueOf parses base-10 text, so "0" gives 0 and "42" gives 42, while null, empty
        // or non-numeric text throws NumberFormatException back to the caller.
        Integer integer;
        integer = Integer.valueOf(intstr);
        return integer;
    }
}
