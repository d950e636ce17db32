/*
 * Handles JPush broadcasts: registration and notification arrivals are only logged, custom
 * messages may refresh sport screens, and notification taps route the user to a target screen. A
 * tap carries a JSON extras payload that becomes a JumpModel when switch_type is set, or an
 * ActionMenuStruct otherwise. If MainActivity is running, the jump happens at once through
 * JumpRouter. Otherwise the target is saved in PushJumpCache or ActionMenuPrefs, and
 * WelcomeActivity is started unless it is already running.
 */
package com.jalrirex.push;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.jalrirex.activity.WelcomeActivity;
import com.jalrirex.activity.home.MainActivity;
import com.jalrirex.activity.sport.SportActivity;
import com.jalrirex.activity.sport.SportMessageActivity;
import com.jalrirex.model.ActionMenuStruct;
import com.jalrirex.model.JumpModel;
import com.jalrirex.model.sport.SportMsgEntity;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.util.ScreenUtil2;
import com.jalrirex.util.jump.JumpRouter;
import com.jalrirex.util.prefs.ActionMenuPrefs;
import com.jalrirex.util.prefs.PushJumpCache;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.TranTool;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class CustomPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Extras are expected to be present: extrasToString and every branch call methods on
		// bundle without a null check.
		Bundle bundle = intent.getExtras();
		LogUtils.e( "onReceive - " + intent.getAction() + ", extras: "
				+ extrasToString(bundle));

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle
					.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			LogUtils.e("接收Registration Id : " + regId);
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
				.getAction())) {
			LogUtils.e(
					"接收到推送下来的自定义消息: "+bundle.getString(JPushInterface.EXTRA_MESSAGE));
			// 自定义消息的处理逻辑
			handleCustomMessage(context, bundle);
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction())) {
			LogUtils.e("接收到推送下来的通知");
			int notifactionId = bundle
					.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			LogUtils.e("接收到推送下来的通知的ID: " + notifactionId);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {
			LogUtils.e("用户点击打开了通知");
			// 推送消息点击处理
			handleNotificationOpened(context, bundle);
		} else {
			LogUtils.d("Unhandled intent - " + intent.getAction());
		}
	}

	/**
	 * 打印 bundle 中的 extras 信息
	 * 
	 * @param bundle
	 * @return
	 */
	private String extrasToString(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		// Only the notification id is read as an int; every other key is read as a string, and
		// Bundle.getString gives null for values of other types.
		for (String key : bundle.keySet()) {
			if (key
					.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		LogUtils.d("My_Cdtv_Receiver:" + sb.toString());
		return sb.toString();
	}

	/**
	 * 在用户点击通知栏打开通知的同时，会将点击数据传进来
	 * 
	 * @param context
	 * @param bundle
	 */
	private void handleNotificationOpened(Context context, Bundle bundle) {
		LogUtils.e("极光推送处理逻辑");
		String extras = bundle
				.getString(JPushInterface.EXTRA_EXTRA);
		try {
			LogUtils.d(extras);
			// The open is reported to JPush before parsing, so it is counted even when the extras
			// JSON is invalid.
			JPushInterface.reportNotificationOpened(context, bundle.getString(JPushInterface.EXTRA_MSG_ID));
			JSONObject jo = new JSONObject(extras);
			// optString returns "" for a missing key, and the JumpModel path runs only when
			// ObjTool.isNotNull accepts that value; missing auth, check and login become 0 through
			// optInt.
			if (ObjTool.isNotNull(jo.optString("switch_type"))) {
				JumpModel jumpModel = new JumpModel();
				jumpModel.setAuth(jo.optInt("auth"));
				jumpModel.setCheck(jo.optInt("check"));
				jumpModel.setLogin(jo.optInt("login"));
				jumpModel.setSwitch_type(jo.optString("switch_type"));
				jumpModel.setSwitch_value_android(jo.optString("switch_value_android"));
				String title = bundle.getString(JPushInterface.EXTRA_ALERT);
				// MainActivity.running decides whether the jump can be routed now or must be saved
				// while WelcomeActivity is launched.
				if(MainActivity.running){
					LogUtils.e("JPush click notification: 跳转到指定界面");
					JumpRouter.onPushJumpClick(context,jumpModel,title);
				}else{
					LogUtils.e("JPush click notification: 跳转到首页");
					PushJumpCache.saveJump(jumpModel,title);
					// The launch is skipped while WelcomeActivity is already running, so a second
					// tap does not open another copy.
					if (!ScreenUtil2.isActivityRunning(context,WelcomeActivity.class)) {
						Bundle b1 = new Bundle();
						TranTool.toPushAct(context.getApplicationContext(),
								WelcomeActivity.class, b1);
					}
				}
			} else {
				// Without switch_type, the type, value and icon fields become an action menu entry
				// titled with the notification's alert text.
				ActionMenuStruct ps = new ActionMenuStruct();
				ps.setType(jo.optString("type"));
				ps.setValue(jo.optString("value"));
				ps.setIcon(jo.optString("icon"));
				ps.setTitle(bundle.getString(JPushInterface.EXTRA_ALERT));
				LogUtils.e("++++++++++++isRunningForeground(context):" + isAppForeground(context) + "_____________isEnter:" + MainActivity.running);
				if (MainActivity.running) {
					JumpRouter.onPushActionClick(context, ps);
				} else {
					ActionMenuPrefs.save(ps);
					if (!ScreenUtil2.isActivityRunning(context, WelcomeActivity.class)) {
						Bundle b1 = new Bundle();
						TranTool.toPushAct(context.getApplicationContext(), WelcomeActivity.class, b1);
					}
				}
			}
		} catch (Exception e) {
			// Any failure, including malformed JSON or an error while routing, is sent through
			// MATool's error log with the exception message.
			MATool.getInstance().sendErrorLog("CustomPushReceiver", e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * 应用是否处于前台
	 * @param context
	 * @return
	 */
	private boolean isAppForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the package of the top activity in the first running task is compared with this
		// app's package; with no task (a tap before the app runs) it is not in front.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (tasks.isEmpty()) {
			return false;
		}
		ComponentName cn = tasks.get(0).topActivity;
		String currentPackageName = cn.getPackageName();
		if (!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(context.getPackageName())) {
			return true;
		}
		return false;
	}

	private void handleCustomMessage(Context context, Bundle bundle) {
		String extr = bundle
				.getString(JPushInterface.EXTRA_EXTRA);
		// Custom messages without extras are ignored.
		if (extr == null) {
			return;
		}
		try {
			JSONObject jo = new JSONObject(extr);
			// optString gives "" when type is missing, so no branch matches and nothing is
			// broadcast.
			String SwitchType=jo.optString("type");
			if((SwitchType.equals("unbind_cd") || SwitchType.equals("bind_cd"))
					&& ScreenUtil2.isActivityRunning(context,SportActivity.class)){
				// Bind changes use a system-wide broadcast, while score updates below use
				// LocalBroadcastManager, so each screen's receiver must be registered through the
				// matching mechanism.
				Intent intent = new Intent("com.sport.activity.refresh");
				intent.putExtra("refresh", true);
				context.sendBroadcast(intent);
			}else if(SwitchType.equals("score_cd") && ScreenUtil2.isActivityRunning(context,SportMessageActivity.class)){
				JSONObject data=jo.optJSONObject("data");
				if (data == null) {
					return;
				}
				SportMsgEntity mSportMsgEntity=new SportMsgEntity();
				mSportMsgEntity.setMessage(data.optString("msg"));
				// getInt throws JSONException when timestamp is missing or not numeric; the catch
				// below swallows it, and no broadcast is sent.
				mSportMsgEntity.setCreatedAt(data.getInt("timestamp"));
				Intent intent = new Intent("com.sportmessage.activity.refresh");
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("data", mSportMsgEntity);
				intent.putExtras(mBundle);
				LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
