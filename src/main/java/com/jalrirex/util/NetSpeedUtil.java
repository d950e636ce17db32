package com.jalrirex.util;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The download speed shown while a video buffers: once a second the bytes this app received since
 * the last look are sent to the handler as message 100 with text such as "35 KB/s".
 */
public class NetSpeedUtil {

    private final Context context;
    private final Handler handler;
    private Timer timer;
    private long lastBytes;
    private long lastTime;

    public NetSpeedUtil(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void start() {
        if (timer != null) {
            timer.cancel();
        }
        lastBytes = received();
        lastTime = System.currentTimeMillis();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                long bytes = received();
                long now = System.currentTimeMillis();
                long speed = now > lastTime ? (bytes - lastBytes) * 1000 / (now - lastTime) / 1024 : 0;
                lastBytes = bytes;
                lastTime = now;
                Message msg = handler.obtainMessage(100, speed + " KB/s");
                handler.sendMessage(msg);
            }
        }, 1000, 1000);
    }

    /** Stops the once-a-second messages until start is called again. */
    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private long received() {
        long bytes = TrafficStats.getUidRxBytes(context.getApplicationInfo().uid);
        return bytes == TrafficStats.UNSUPPORTED ? 0 : bytes;
    }
}
