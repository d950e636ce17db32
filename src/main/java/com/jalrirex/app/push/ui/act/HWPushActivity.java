/*
 * Acts as a short-lived hop for a tapped push notification: onCreate reads the intent's data URI
 * as JSON, pulls out the message id, source code, title, content and extras, logs them, hands the
 * extras and title to navigateFromPush, then reports the open to JPush and closes itself.
 * navigateFromPush builds either a JumpModel (when switch_type is present) or an ActionMenuStruct
 * from the extras. When MainActivity.running is set, it routes at once through JumpRouter;
 * otherwise it stores the target in PushJumpCache or ActionMenuPrefs and starts WelcomeActivity if
 * that screen is not already running. Nothing is kept between launches.
 */
package com.jalrirex.app.push.ui.act;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.jalrirex.activity.WelcomeActivity;
import com.jalrirex.activity.home.MainActivity;
import com.jalrirex.model.ActionMenuStruct;
import com.jalrirex.model.JumpModel;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.util.jump.JumpRouter;
import com.jalrirex.util.prefs.ActionMenuPrefs;
import com.jalrirex.util.prefs.PushJumpCache;
import com.jalrirex.util.ScreenUtil2;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.TranTool;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 华为推送点击后的中转界面：
 *  1.解析华为推送传递的数据
 *  2.跳转到指定的界面
 *  3.上报通知点击
 *
 */
public class HWPushActivity extends Activity {
    /**
     * JSON keys read from the data URI; optString and optInt give empty text and 0 when a key is
     * missing, so no key is strictly required.
     */
    private static final String KEY_MSG_ID = "msg_id";
    private static final String KEY_ROM_TYPE = "rom_type";
    private static final String KEY_TITLE = "n_title";
    private static final String KEY_CONTENT = "n_content";
    private static final String KEY_EXTRAS = "n_extras";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent();
    }
    private void handleIntent() {
        processNotificationIntent();
    }

    /**
     * 处理通知点击 Intent（用户点击推送通知打开应用）
     */
    private void processNotificationIntent() {
        LogUtils.e("用户点击打开了通知");
        LogUtils.e("华为推送处理逻辑");
        // Without a data URI nothing is parsed or reported, and the activity just finishes below.
        if (ObjTool.isNotNull(getIntent().getData())){
            // The whole URI string must be a JSON object; anything else throws JSONException,
            // which is only logged.
            String msg_content = getIntent().getData().toString();
            LogUtils.e("msg\u00a0content\u00a0is\u00a0" + msg_content);
            if (ObjTool.isNotNull(msg_content)) {
                try {
                    JSONObject extrasJson = new JSONObject(msg_content);
                    String msgId = extrasJson.optString(KEY_MSG_ID);
                    // optInt yields 0 when rom_type is absent, which getPlatformName maps to
                    // jpush; the byte cast keeps only the low 8 bits, so 258 would arrive as 2.
                    byte whichPushSDK = (byte) extrasJson.optInt(KEY_ROM_TYPE);
                    String title = extrasJson.optString(KEY_TITLE);
                    String content = extrasJson.optString(KEY_CONTENT);
                    // If n_extras holds a nested object, optString returns its JSON text, which
                    // navigateFromPush parses again.
                    String extras = extrasJson.optString(KEY_EXTRAS);

                    LogUtils.e("msgId:" + msgId + "\ntitle:" + title + "\ncontent:" + content + "\nextras:" + extras + "\nplatform:" + getPlatformName(whichPushSDK));
                    // Navigation runs before the click report, and navigateFromPush catches its
                    // own exceptions, so reportNotificationOpened is still reached when navigation
                    // fails.
                    navigateFromPush(this, extras, title);

                    //上报点击事件
                    JPushInterface.reportNotificationOpened(this,msgId,whichPushSDK);
                } catch (JSONException e) {
                    LogUtils.e("parse\u00a0notification\u00a0error");
                }
            }
        }
        // Runs on every path, including missing data and parse failure, so this screen is closed
        // whether or not parsing succeeded; after a successful navigateFromPush it is the second
        // finish() call.
        finish();
    }
    /**
     * 根据推送所属平台返回对应的名称
     */
    private String getPlatformName(byte whichPushSDK) {
        // Used only for the log line above; values with no case, such as 4, fall back to jpush,
        // the same name as 0.
        String platformName;
        switch (whichPushSDK) {
            case 0:
                platformName = "jpush";
                break;
            case 1:
                platformName = "xiaomi";
                break;
            case 2:
                platformName = "huawei";
                break;
            case 3:
                platformName = "meizu";
                break;
            case 8:
                platformName = "fcm";
                break;
            default:
                platformName = "jpush";
        }

        return platformName;
    }
    /**
     * The presence of switch_type decides the payload shape: with it, auth, check, login and the
     * Android switch value are copied into a JumpModel; without it, type, value and icon go into
     * an ActionMenuStruct.
     */
    private void navigateFromPush(Context context, String extras, String title) {
        try
        {
            LogUtils.d(extras);
            JSONObject jo=new JSONObject(extras);
            if(ObjTool.isNotNull(jo.optString("switch_type")))
            {
                JumpModel jumpModel=new JumpModel();
                jumpModel.setAuth(jo.optInt("auth"));
                jumpModel.setCheck(jo.optInt("check"));
                jumpModel.setLogin(jo.optInt("login"));
                jumpModel.setSwitch_type(jo.optString("switch_type"));
                jumpModel.setSwitch_value_android(jo.optString("switch_value_android"));
                // When MainActivity.running is true the jump goes straight to JumpRouter;
                // otherwise the target is saved and WelcomeActivity is started only if ScreenUtil2
                // reports it is not already running.
                if(MainActivity.running){
                    LogUtils.e("JPush click notification: 跳转到指定界面");
                    JumpRouter.onPushJumpClick(context, jumpModel, title);
                }else{
                    LogUtils.e("JPush click notification: 跳转到首页");
                    PushJumpCache.saveJump(jumpModel, title);                    //保存
                    if(!ScreenUtil2.isActivityRunning(context,WelcomeActivity.class)){       //启动app
                        TranTool.toPushAct(context, WelcomeActivity.class, new Bundle());
                    }
                }
            }else{
                ActionMenuStruct ps=new ActionMenuStruct();
                ps.setType(jo.optString("type"));
                ps.setValue(jo.optString("value"));
                ps.setIcon(jo.optString("icon"));

                // Same split as the JumpModel branch, using ActionMenuPrefs as the store.
                if(MainActivity.running){
                    JumpRouter.onPushActionClick(context, ps);
                }else{
                    ActionMenuPrefs.save(ps);						//保存
                    if(!ScreenUtil2.isActivityRunning(context,WelcomeActivity.class)){  //启动app
                        TranTool.toPushAct(context, WelcomeActivity.class, new Bundle());
                    }
                }
            }

        }catch(Exception e){
            // Any failure, including extras that are not JSON, ends here. The method returns
            // before finish(), and the caller then closes this activity.
            MATool.getInstance().sendErrorLog(
                    "CustomPushReceiver", e.getMessage());
            e.printStackTrace();
            return;
        }
        // Reached only when either branch completes without an exception.
        finish();       // 结束当前中转 Activity

    }
}
