package com.jalrirex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The radio's sleep timer: when the alarm set by the live radio screen goes off ("Action.Alarm"),
 * the playing audio is paused through AudioPlayService.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("Action.Alarm".equals(intent.getAction())) {
            // AudioPlayService.ACTION_SERVICE_PAUSE
            Intent pause = new Intent("com.cditv.cando.AUDIO_SERVICE_PAUSE");
            context.sendBroadcast(pause);
        }
    }
}
