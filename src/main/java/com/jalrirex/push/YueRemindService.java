/*
 * Polls saved live-broadcast reservations every 80 seconds and posts a notification for each one
 * due within three minutes, then removes it so it is reminded only once. The check runs on the
 * Handler created in onCreate, and that Handler also receives the remind messages and builds the
 * notifications, so both run on the thread that created the service. Tapping a notification opens
 * VideoZBCopyActivity with the reservation's category and content ids.
 */
package com.jalrirex.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.jalrirex.activity.VideoZBCopyActivity;
import com.jalrirex.app.R;
import com.jalrirex.model.YueStruct;
import com.jalrirex.util.prefs.YuePrefs;
import com.evnoto.util.ObjTool;

import java.util.ArrayList;

/**
 * 预约提醒，检查是否有预约要提醒的
 *
 */
public class YueRemindService extends Service {
    /**
     * Shorter than the 180000 ms reminder window, so consecutive checks overlap it; a reservation
     * 200000 ms away is missed once, then seen at 120000 ms on the next check and reminded.
     */
    private final int checkIntervalMs = 80000;  // 检查时间间隔，毫秒
    private Handler handler;
    private final int remindMessageWhat = 22;  // 提醒时用
    private NotificationManager notificationManager = null;
    /**
     * Starts at 50 and grows by one per reminder, so a new notification does not replace an
     * earlier one.
     */
    private int notificationId = 50;    // 系统通知id

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case remindMessageWhat:   // 提醒用户去观看直播
                        YueStruct ys = (YueStruct) msg.obj;
                        showRemindNotification(ys);
                        break;
                }
            }
        };
        // The first check runs one interval after creation, not immediately.
        handler.postDelayed(checkRunnable, checkIntervalMs);
    }

    @Override
    public void onDestroy() {
        // Stops the polling loop, which would otherwise keep reposting itself after the service is
        // gone.
        handler.removeCallbacks(checkRunnable);
        super.onDestroy();
    }

    private Runnable checkRunnable = new Runnable() {   // 检测
        @Override
        public void run() {
            ArrayList<YueStruct> yueList = YuePrefs.readYueList();
            if (ObjTool.isNotNull(yueList)) {
                long sys = System.currentTimeMillis();
                for (int i = 0; i < yueList.size(); i++) {
                    YueStruct yueStruct = yueList.get(i);
                    // Also true for reservations already in the past, so a missed one is still
                    // reminded once, at the next check.
                    if (yueStruct.timeStamp - sys < 180000) {
                        handler.sendMessage(handler.obtainMessage(remindMessageWhat, yueStruct));
                        System.out.println("++++++++++++++提醒预约" + yueStruct.catName);
                        // Removing it from storage keeps the next check from reminding it again.
                        YuePrefs.removeYue(yueStruct);
                        yueList.remove(i);
                        // 删除后下一项前移到当前位置
                        i--;
                    }
                }
            }
            handler.postDelayed(checkRunnable, checkIntervalMs);
        }
    };

    /**
     * 显示提醒通知
     *
     * @param data
     * @return
     */
    private int showRemindNotification(YueStruct data) {
        Intent intent = new Intent(this, VideoZBCopyActivity.class);
        intent.putExtra("catID", data.catID);
        intent.putExtra("conID", data.conID);
        intent.putExtra("wAct", "直播预约");
        // The request code is the notification id, so each reminder has its own PendingIntent
        // carrying its own reservation's extras.
        PendingIntent contentIntent = PendingIntent.getActivity(this, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification;
        // The newer branch plays the default sound; the older one builds through getNotification
        // and marks the notification ongoing instead.
        if (Build.VERSION.SDK_INT >= 16) {  //android4.1以上
            notification = new Notification.Builder(this).setAutoCancel(true)
                    .setContentTitle("点击观看")
                    .setContentText(data.catName + "   " + "还有3分钟就要开始了")
                    .setContentIntent(contentIntent)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setWhen(System.currentTimeMillis())
                    .setDefaults(Notification.DEFAULT_SOUND).build();
        } else {
            Notification.Builder builder = new Notification.Builder(this).setAutoCancel(true)
                    .setContentTitle("点击观看")
                    .setContentText(data.catName + "   " + "还有3分钟就要开始了")
                    .setContentIntent(contentIntent)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setWhen(System.currentTimeMillis()).setOngoing(true);
            notification = builder.getNotification();
        }
        notificationManager.notify(notificationId, notification);
        notificationId++;
        // Returns the id the next reminder will use, one past the id just shown.
        return notificationId;
    }
}
