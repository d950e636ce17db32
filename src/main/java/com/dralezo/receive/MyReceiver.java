/*
 * Handles JPush broadcasts by switching on the intent action. Every broadcast's extras are first
 * flattened into a log string by printBundle. Registration, notification-received, rich-push and
 * connection events are only logged. A custom message goes to processCustomMessage, which
 * re-broadcasts it to the main menu. When the user opens a notification, the "pushType" field of
 * its EXTRA JSON decides which screen, if any, is started.
 */
package com.dralezo.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.dralezo.activity.filling.NotifyFillingActivity;
import com.dralezo.activity.mainmenu.MainMenuActivity;
import com.dralezo.activity.traveltips.TravelTipsActivity;
import com.dralezo.utils.ExampleUtil;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Extras are formatted and logged for every action before any dispatch.
        Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            // Custom messages are forwarded only while the main menu reports itself in the
            // foreground; otherwise processCustomMessage sends nothing.
            processCustomMessage(context, bundle);

        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
            int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
            // pushType stays "" when EXTRA is missing, is not JSON, or has no usable "pushType".
            // In that case neither branch below matches and no screen opens.
            String pushType = "";
            try {
                JSONObject jsonObject = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                // isNull is true both for an absent key and for a JSON null, so a null pushType is
                // treated like a missing one.
                if (!jsonObject.isNull("pushType")) {
                    pushType = jsonObject.getString("pushType");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Matching is exact and case-sensitive; only these two values open a page.
            if (pushType.equals("TrafficControls")) {
                //跳转到交通管制页面
                Bundle traBundle = new Bundle();
                traBundle.putString("type", "push");
                Intent mIntent = new Intent(context, TravelTipsActivity.class);
                mIntent.putExtras(traBundle);
                // NEW_TASK is needed because the receiver's context is not an Activity. CLEAR_TOP
                // finishes any activities above an existing instance of the target in its task.
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(mIntent);
            } else if (pushType.equals("StationPriceChange")) {
                //跳转到加油站列表
                Intent mIntent = new Intent(context, NotifyFillingActivity.class);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(mIntent);
            }

        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            // Defaults to false when the extra is absent.
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Builds one "\nkey:..., valueN:..." line per extra. The N tag shows which branch read it:
        // 1 is the int notification id, 2 the boolean connection flag, 3 one entry per key of the
        // EXTRA JSON, and 4 a plain string.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value1:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value2:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty or absent EXTRA adds nothing to the output and only logs a note.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        // Example: EXTRA {"pushType":"TrafficControls"} appends
                        // "key:cn.jpush.android.EXTRA, value3: [pushType - TrafficControls]".
                        sb.append("\nkey:" + key + ", value3: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // Malformed JSON is logged and skipped. Lines already appended stay, and the
                    // loop moves on to the next extra.
                    Log.e(TAG, "Get message extra JSON error!");
                }

            } else {
                // Bundle.getString returns null for extras of other types, so such values print as
                // "null".
                sb.append("\nkey:" + key + ", value4:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }


    //send msg to MainMenuActivity
    private void processCustomMessage(Context context, Bundle bundle) {
        // The message is delivered only while isForeground is set; otherwise it is dropped, not
        // queued.
        if (MainMenuActivity.isForeground) {
            String message = bundle.getString("cn.jpush.android.MESSAGE");
            String extras = bundle.getString("cn.jpush.android.EXTRA");
            Intent msgIntent = new Intent("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
            msgIntent.putExtra("message", message);
            // "extras" is attached only when the raw string parses as a JSON object with at least
            // one key. For example, "{}" or "abc" leave the intent carrying just "message".
            if (!ExampleUtil.isEmpty(extras)) {
                try {
                    JSONObject extraJson = new JSONObject(extras);
                    if (extraJson.length() > 0) {
                        msgIntent.putExtra("extras", extras);
                    }
                } catch (JSONException e) {

                }

            }
            // Implicit broadcast: any receiver registered for this action string gets it.
            context.sendBroadcast(msgIntent);
        }
    }
}
