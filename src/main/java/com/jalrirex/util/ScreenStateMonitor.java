/*
 * Watches screen-on, screen-off and user-present broadcasts and forwards each to a ScreenListener.
 * start stores the listener and then registers an inner receiver on the given context. stop
 * unregisters that receiver. The receiver is created once in the constructor and reused, so start
 * and stop must alternate.
 */
package com.jalrirex.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import com.evnoto.util.LogUtils;

public class ScreenStateMonitor
{

    private ScreenReceiver receiver;

    private Context context;

    private ScreenListener listener;

    public ScreenStateMonitor(Context context)
    {
        this.context = context;
        this.receiver = new ScreenReceiver();
    }

    /**
     * screen状态广播接收者
     */
    private class ScreenReceiver extends BroadcastReceiver
    {

        /**
         * This holds the action of the most recent broadcast; other actions are stored but not
         * dispatched.
         */
        private String lastAction = null;

        @Override
        public void onReceive(Context context, Intent intent)
        {
            lastAction = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(lastAction))
            {
                // The listener is set in start before registration, so it is present when
                // broadcasts arrive.
                listener.onScreenOn();
            }
            else if (Intent.ACTION_SCREEN_OFF.equals(lastAction))
            {
                listener.onScreenOff();
            }
            else if (Intent.ACTION_USER_PRESENT.equals(lastAction))
            {
                listener.onUserPresent();
            }
        }
    }
    
    public void start(ScreenListener lsn){
        this.listener = lsn;
        registerScreenReceiver();
    }
    
    /**
     * 分发最新的screen状态
     */
    private void dispatchScreenState(){
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if(pm.isScreenOn()){
            if(listener != null){
                listener.onScreenOn();
            }
        }else{
            if(listener != null){
                listener.onScreenOff();
            }
        }
    }
    
    public void stop(){
        LogUtils.e("======停止======");
        // Calling this without a prior start, or twice in a row, makes unregisterReceiver throw
        // IllegalArgumentException.
        context.unregisterReceiver(receiver);
    }

    /**
     * 动态注册监听screen状态的广播接收者
     */
    private void registerScreenReceiver()
    {
        LogUtils.e("======注册======");
        // These three actions are the only ones the receiver dispatches.
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(receiver, filter);
    }

    /**
     * screen状态接口
     */
    public interface ScreenListener
    {
        public void onScreenOn();

        public void onScreenOff();

        public void onUserPresent();
    }

}
