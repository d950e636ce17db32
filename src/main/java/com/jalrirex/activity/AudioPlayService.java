/*
 * Plays audio in the background with a Vitamio MediaPlayer, controlled by start commands carrying
 * a "flag" operation and by broadcasts from its notification and other components. onStartCommand
 * records the URL and title; a flag 1 command with a new URL goes through play(), which resets the
 * player, sets the source, restarts a one-second progress timer and prepares asynchronously, and
 * onPrepared then starts playback unless paused was set in the meantime. The playing and paused
 * flags are shared by the command handler, the broadcast receiver, the audio-focus listener and
 * the prepared callback. State changes re-post the foreground notification and broadcast
 * stateIntent with STATE_PLAYING or STATE_STOPPED. On a player error the service asks ContentApi2
 * for a live play URL built from the current URI's path and plays that instead.
 */
package com.jalrirex.activity;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.jalrirex.api.ContentApi2;
import com.jalrirex.app.R;
import com.jalrirex.model.LiveHPUrl;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.PlayerUtil;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

/**
 * 音频播放后台服务
 */
public class AudioPlayService extends Service implements
        MediaPlayer.OnCompletionListener{
	/**
	 * 通知播放进度或播放完成
	 */
	public static final String ACTION_AUDIO_PLAY = "com.cditv.audio_play";
	/**
	 * 接收播放进度调节
	 */
	public static final String ACTION_AUDIO_PLAY_ONE = "com.cditv.audio_play_one";
    /**
     * Sent when the notification toggle resumes playback; it is also in the receiver's filter.
     */
    public static final String ACTION_WIDGET_START = "com.cditv.cando.UPDATA_STATUS_FROM_WIDGET_START";
    /**
     * Sent by the notification's close image and received here; it leads to stopPlayback, which
     * ends the service.
     */
    public static final String ACTION_WIDGET_STOP = "com.cditv.cando.UPDATA_STATUS_FROM_WIDGET_STOP";
    /**
     * Pauses only when playing. Unlike ACTION_UPDATE_STATUS, it does not toggle.
     */
    public static final String ACTION_SERVICE_PAUSE = "com.cditv.cando.AUDIO_SERVICE_PAUSE";
    /**
     * Sent whenever playback pauses. The focus-loss path adds an isLoseAudioFocus extra.
     */
    public static final String ACTION_WIDGET_PAUSE = "com.cditv.cando.UPDATA_STATUS_FROM_WIDGET_PAUSE";
    /**
     * Fired by the notification's play/pause image. The receiver toggles between pausing and
     * resuming on it.
     */
    public static final String ACTION_UPDATE_STATUS = "com.cditv.cando.UPDATA_STATUS";
	/** 开始播放 */
	public static final int STATE_PLAYING = 1000;
	/** 停止播放 */
	public static final int STATE_STOPPED = 1001;

    private AudioStateReceiver receiver;
    private MediaPlayer mediaPlayer;
    private Uri mediaUri;
    /**
     * Created by startProgressTimer and cancelled in onDestroy. It runs progressTask on its own
     * background thread.
     */
    private Timer progressTimer;
    private TimerTask progressTask;
    private String appName;
    protected String tag = getClass().getName();

    private NotificationManager notificationManager;
    /**
     * Id used by the cancel calls. The foreground notification itself is posted in
     * showNotification.
     */
    private final int NOTIFICATION_ID = 987654320;

    /**
     * Set before preparation finishes in onStartCommand, so it means "meant to be sounding" rather
     * than strictly "player is running".
     */
    protected boolean playing = false;
    /**
     * Set by both pause methods and cleared only by play(). onPrepared and the focus-gain handler
     * use it to avoid restarting a user-paused player.
     */
    protected boolean paused = false;
    protected boolean created = false;
    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;
    private AudioManager audioManager;

    /**
     * One Intent reused for every state broadcast. Each send first overwrites its "url" and "data"
     * extras, so no old value of those keys is carried over.
     */
    private Intent stateIntent = new Intent("com.candu.audio.STATE");
    /**
     * The URL being played. A flag 1 command compares pendingUrl against it to decide between
     * restarting and resuming.
     */
    private String currentUrl ;
    private String pendingUrl = "";
    /**
     * 视频标题
     */
    public String title = "";
    /**
     * Read from the isLiving extra of flag 1 commands and logged together with both URLs.
     */
    private int liveFlag = 0;

    @Override
    public void onCreate() {
    	Vitamio.isInitialized(this);
        created = true;
        // The player is built once here. initPlayer only creates a new one if this reference is
        // null.
        mediaPlayer = new MediaPlayer(this,true);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setScreenOnWhilePlaying(true);

        // Passed as the first argument to showNotification.
        appName = getResources().getString(com.qbw.log.R.string.app_name);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the service.
        receiver = new AudioStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_WIDGET_START);
        filter.addAction(ACTION_WIDGET_STOP);
        filter.addAction(ACTION_AUDIO_PLAY_ONE);
        filter.addAction(ACTION_UPDATE_STATUS);
        filter.addAction(ACTION_SERVICE_PAUSE);
        registerReceiver(receiver, filter);

        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                switch (what) {
                    // Unsupported audio codec
                    case 704:
                        // Initialises the audio track and hands the handle back to the player,
                        // then sets a buffer size of 5 * 1024 = 5120.
                        long video_init = 0;
                        video_init = mp.audioTrackInit();
                        mp.audioInitedOk(video_init);
                        mp.setBufferSize(5 * 1024);
                        break;
                }
                // Returning false reports the info event as not handled.
                return false;
            }
        });

        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                // Takes the path of the URI last given to setDataSource and asks the server for a
                // fresh live URL for it. Returning true marks the error as handled.
                fetchPlayUrl(mediaUri.getPath());
                return true;
            }
        });
        acquireWakeLock();
    }

    /**
     * Asks ContentApi2 for a live play URL for the given path. A successful response is unpacked
     * and fed straight into play(); a failed request is ignored.
     */
    private void fetchPlayUrl(String url){
        ContentApi2.getInstance().getLivePlayUrl( new JsonObjectCallback(){

            @Override
            public void onResponse(Object obj) {
                handleLiveUrl(( SingleResult<LiveHPUrl> ) obj);
            }

            @Override
            public void onError(Call call, Exception e) {

            }

            public void handleLiveUrl( SingleResult<LiveHPUrl> liveHPUrlSingleResult){
                // Stops when ObjTool reports the result as null, when the code is not 0, or when
                // the data is missing.
                if ( !ObjTool.isNotNull(liveHPUrlSingleResult) || liveHPUrlSingleResult.getCode() != 0 || !ObjTool.isNotNull(liveHPUrlSingleResult.getData()) ){
                    return;
                }
                String mVideoUrl = liveHPUrlSingleResult.getData().getUrl();

                // play() only resets the player. currentUrl keeps the earlier value, so
                // notifications and broadcasts still carry the URL from the last command.
                play(mVideoUrl);
            }
        }, url);
    }

    /**
     * 申请音频焦点
     */
    private void requestAudioFocus(){
        // Requests full focus for the music stream. Later focus changes arrive at focusListener.
        audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    /**
     * 放弃音频焦点
     */
    private void abandonAudioFocus(){
        // Guarded against null so it can run from onDestroy and stopPlayback in any state.
        if(audioManager!=null && focusListener!=null)
            audioManager.abandonAudioFocus(focusListener);
    }

    /**
     * 焦点监听事件处理
     */
    public AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener () {
        public void onAudioFocusChange(int focusChange) {
            //handle change in focus depending on the following focusChange values
            switch (focusChange) {
                case (AudioManager.AUDIOFOCUS_GAIN):
                    // Restarts only when paused is false, then re-posts the notification with the
                    // pause icon and broadcasts STATE_PLAYING.
                    if(mediaPlayer != null && !paused ) {
                        mediaPlayer.start();
                        requestAudioFocus();
                        playing = true;
                        showNotification(appName, NOTIFICATION_ID,R.drawable.ic_launcher_small, R.drawable.tz_pause_yp, title);
                        stateIntent.putExtra("url", currentUrl);
                        stateIntent.putExtra("data", STATE_PLAYING);
                        sendBroadcast(stateIntent);
                    }
                    LogUtils.e("AudioFocus: received AUDIOFOCUS_GAIN");
                    break;
                // On permanent loss, focus is abandoned first so the listener gets no further
                // callbacks, and then playback pauses if it was running.
                case (AudioManager.AUDIOFOCUS_LOSS):
                    LogUtils.e("AudioFocus: received AUDIOFOCUS_LOSS");
                    //停止播放
                    abandonAudioFocus();
                    if (playing) {
                        pauseOnFocusLoss(true);
                        LogUtils.e("isLoseAudioFocus : true" );
                        showNotification(appName, NOTIFICATION_ID,R.drawable.ic_launcher_small, R.drawable.tz_play_yp, title);
                        playing = false;
                    }
                    break;
                // On a short loss, focus is kept so that a later AUDIOFOCUS_GAIN can still arrive.
                case (AudioManager.AUDIOFOCUS_LOSS_TRANSIENT):
                    LogUtils.e("AudioFocus: received AUDIOFOCUS_LOSS_TRANSIENT");
                    //停止播放一段时间
                    if (playing) {
                        pauseOnFocusLoss(true);
                        showNotification(appName, NOTIFICATION_ID,R.drawable.ic_launcher_small, R.drawable.tz_play_yp, title);
                        playing = false;
                    }
                    break;
                // Ducking is only logged; the volume is left unchanged.
                case (AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK):
                    LogUtils.e("AudioFocus: received AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                    break;
                default:
                    LogUtils.e("Unknown audio focus change code");
            }
        }
    };


    /**
     * Builds the notification_play RemoteViews with the title, the app name as description and
     * photo as the play/pause image. It wires the two broadcast buttons and then posts the
     * notification through startForeground. The photo argument shows the action a tap will
     * perform: the pause icon while playing, the play icon while paused.
     */
    void showNotification(String tickerText, int id,
            int icon, int photo, String title) {
        Notification notification = new Notification();
        Notification mNotification = notification;
        mNotification = new Notification(icon, title,
                System.currentTimeMillis());
        // FLAG_NO_CLEAR keeps the notification from being removed by a clear-all.
        mNotification.flags |= Notification.FLAG_NO_CLEAR;
        mNotification.flags |= Notification.FLAG_INSISTENT;
        RemoteViews reViews = new RemoteViews(getPackageName(),
                R.layout.notification_play);
        reViews.setTextViewText(R.id.tv_title, title);
        reViews.setTextViewText(R.id.tv_desc,
                getString(com.qbw.log.R.string.app_name));
        reViews.setImageViewResource(R.id.imageview_notification_play, photo);


        // Only when the app is not on top does tapping the notification body open WelcomeActivity.
        // Otherwise the body has no click action.
        if(!isAppInForeground( this )) {
            Intent intent = new Intent(this, WelcomeActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
            reViews.setOnClickPendingIntent(R.id.layout_notify, pendingIntent);
        }

        Intent intentStart = new Intent();
        intentStart.setAction(ACTION_UPDATE_STATUS);
        if(currentUrl != null) {
        	intentStart.putExtra("url", currentUrl);
        }
        // Both PendingIntents use request code 0. Their different actions keep them distinct,
        // because intents that differ in action do not match.
        PendingIntent pendingIntentStart = PendingIntent
                .getBroadcast(getBaseContext(), 0,
                        intentStart, 0);
        reViews.setOnClickPendingIntent(
                R.id.imageview_notification_play,
                pendingIntentStart);

        Intent intentStop = new Intent();
        intentStop.setAction(ACTION_WIDGET_STOP);
        
        if(currentUrl != null) {
        	intentStop.putExtra("url", currentUrl);
        }
        PendingIntent pendingIntentStop = PendingIntent
                .getBroadcast(getBaseContext(), 0,
                		intentStop, 0);
        reViews.setOnClickPendingIntent(
                R.id.imageview_notification_close,
                pendingIntentStop);

        mNotification.contentView = reViews;
        // Posting in foreground mode keeps the service running while the app is in the background.
        // onDestroy removes it with stopForeground(true).
        startForeground(100, mNotification);// 启动服务前台模式
    }

    /**
     * 判断应用是否处于前台状态
     * @param context 上下文
     * @return 是否处于前台状态
     */
    private boolean isAppInForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Checks only the single top task. The app counts as foreground when the package of that
        // task's top activity equals this package; an empty task list counts as background.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks.isEmpty()) {
            return false;
        }
        ActivityManager.RunningTaskInfo runningTaskInfo = tasks.get(0);
        ComponentName cn = runningTaskInfo.topActivity;
        String currentPackageName = cn.getPackageName();
        if(!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(getPackageName())) {
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
    	// Teardown order: release the wake lock and focus, remove the foreground notification,
    	// stop the timer, stop and release the player, unregister the receiver, and finally
    	// broadcast STATE_STOPPED.
    	releaseWakeLock();
		   //停止服务的同时取消焦点监听
		   abandonAudioFocus();
        stopForeground(true);
        if (notificationManager != null) {
            notificationManager.cancel(NOTIFICATION_ID);
        }
        if (progressTask != null) {
            progressTask.cancel();
        }
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        if (mediaPlayer != null) {
            // stopPlayback runs before release so that stop and reset act on a live player. It
            // also sends ACTION_WIDGET_STOP.
            stopPlayback();
            mediaPlayer.release();
        }
        if(receiver!=null)
    		unregisterReceiver(receiver);
        stateIntent.putExtra("url", currentUrl);
        stateIntent.putExtra("data", STATE_STOPPED);
        sendBroadcast(stateIntent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported. The service is driven only by start intents and broadcasts.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent arrives when the system restarts a sticky service. Returning 0 is the
        // START_STICKY_COMPATIBILITY value.
        if (intent == null)
            return 0;
        // Flag values: 1 means play or resume, 2 pause, 3 seek to "progress", and 4 stop. A
        // missing flag gives -1 and falls to default.
        int op = intent.getIntExtra("flag", -1);
        // The url and title extras are stored for every op, but only flag 1 acts on pendingUrl.
        if (intent.getStringExtra("url") != null) {
            pendingUrl = intent.getStringExtra("url");
        }
        if (intent.getStringExtra("title") != null) {
            title = intent.getStringExtra("title");
        }
        // Example: with currentUrl A and pendingUrl B, where isSameUrl is false, currentUrl
        // becomes B, B is played and START_STICKY returns before the switch. If the URL is the
        // same, control falls into case 1 and playback resumes.
        if (op == 1) {
            liveFlag = intent.getIntExtra("isLiving", 0);
            LogUtils.e(liveFlag + ":"+ currentUrl + ":" + pendingUrl);
            if ( liveFlag == 0 ){
                if (currentUrl == null
                        || !PlayerUtil.isSameUrl(currentUrl,
                        pendingUrl)) {
                    currentUrl = pendingUrl;
                    // playing is set before prepareAsync finishes. A pause arriving earlier
                    // therefore still calls pausePlayback, and the resulting paused flag makes
                    // onPrepared return without starting.
                    playing = true;
                    play(currentUrl);
                    return START_STICKY;
                }
            }else {
                if (currentUrl == null
                        || !PlayerUtil.isSameUrl(currentUrl,
                        pendingUrl)) {
                    currentUrl = pendingUrl;
                    playing = true;
                    play(currentUrl);
                    return START_STICKY;
                }
            }

        }
        switch (op) {
            case 1:
                // Starts the player only if it is not already playing. The notification and the
                // STATE_PLAYING broadcast are sent either way.
                if (mediaPlayer != null && !playing) {
                    mediaPlayer.start();
                    requestAudioFocus();
                    playing = true;
                }
                showNotification(appName, NOTIFICATION_ID,R.drawable.ic_launcher_small, R.drawable.tz_pause_yp, title);
                stateIntent.putExtra("url", currentUrl);
                stateIntent.putExtra("data", STATE_PLAYING);
                sendBroadcast(stateIntent);
                break;

            case 2:
                if (playing) {
                    pausePlayback();
                    showNotification(appName, NOTIFICATION_ID,R.drawable.ic_launcher_small, R.drawable.tz_play_yp, title);
                    playing = false;
                }
                break;
            case 3:
                // The value is passed straight to seekTo as an absolute position, unlike the
                // receiver's percentage seek.
                int progress = intent.getExtras().getInt("progress");
                mediaPlayer.seekTo(progress);
                break;
            case 4:
                // playing is cleared before stopPlayback, which also calls stopSelf.
                playing = false;
                stopPlayback();
                break;
            default:
                break;
        }
        // Service's default return is START_STICKY for apps that are not in compatibility mode.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * stop notification
     */
    private void cancelNotification() {
        if (notificationManager != null) {
            notificationManager.cancel(NOTIFICATION_ID);
        }
    }

    /**
     *  准备播放
     * @param url
     */
    public void play(String url ) {
        // paused is cleared first so that onPrepared will start the player. initPlayer re-installs
        // the prepared listener, and setDataSource resets the player before the new source is set.
        paused = false;
        initPlayer();
        setDataSource(url);
        startProgressTimer();
        if(mediaPlayer != null){
            try {
                // A player in the wrong state for preparing throws IllegalStateException. Here it
                // is only logged, and the notification is still posted.
                mediaPlayer.prepareAsync();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        showNotification("测试",NOTIFICATION_ID,R.drawable.ic_launcher_small, R.drawable.tz_pause_yp, title);
    }

    private void setDataSource(String url) {
        // For a URL that ObjTool reports as null, nothing is reset or set. Every failure while
        // setting the source stops the service.
        if (ObjTool.isNotNull(url)) {
            try {
                mediaPlayer.reset();
                mediaUri = Uri.parse(url);
                mediaPlayer.setDataSource(this.getBaseContext(), mediaUri);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                stopSelf();
            } catch (SecurityException e) {
                e.printStackTrace();
                stopSelf();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                stopSelf();
            } catch (IOException e) {
                e.printStackTrace();
                stopSelf();
            }
        }
    }

    /**
     * Pauses the player and broadcasts both ACTION_WIDGET_PAUSE and STATE_STOPPED. It leaves
     * playing unchanged, so every caller clears it.
     */
    public void pausePlayback() {
        paused = true;
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            Intent intentStart = new Intent();
            intentStart.setAction(ACTION_WIDGET_PAUSE);
            if(currentUrl != null) {
            	intentStart.putExtra("url", currentUrl);
            }
            sendBroadcast(intentStart);
        }
        stateIntent.putExtra("url", currentUrl);
        stateIntent.putExtra("data", STATE_STOPPED);
        sendBroadcast(stateIntent);
    }

    /**
     * Same steps as pausePlayback, plus the isLoseAudioFocus extra, so receivers can tell a focus
     * loss apart from a user pause.
     */
    public void pauseOnFocusLoss( boolean isLoseAudioFocus ) {
        paused = true;
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            Intent intentStart = new Intent();
            intentStart.setAction(ACTION_WIDGET_PAUSE);
            if(currentUrl != null) {
                intentStart.putExtra("url", currentUrl);
            }
            LogUtils.e("isLoseAudioFocus : " + isLoseAudioFocus );
            intentStart.putExtra("isLoseAudioFocus", isLoseAudioFocus);
            sendBroadcast(intentStart);
        }
        stateIntent.putExtra("url", currentUrl);
        stateIntent.putExtra("data", STATE_STOPPED);
        sendBroadcast(stateIntent);
    }


    /**
     * stop playback
     */
    public void stopPlayback() {
        abandonAudioFocus();
        if (mediaPlayer != null) {
            try {
                // stop and reset are wrapped together because either one can throw when the player
                // is in an unsuitable state. A failure is logged and the teardown continues.
                mediaPlayer.stop();
                mediaPlayer.reset();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cancelNotification();
        Intent intentStop = new Intent();
        intentStop.setAction(ACTION_WIDGET_STOP);
        if(currentUrl != null) {
        	intentStop.putExtra("url", currentUrl);
        }
        sendBroadcast(intentStop);
        // stopSelf only requests destruction, so the STATE_STOPPED broadcast that follows is still
        // sent. onDestroy later runs its own cleanup.
        stopSelf();
        stateIntent.putExtra("url", currentUrl);
        stateIntent.putExtra("data", STATE_STOPPED);
        sendBroadcast(stateIntent);
    }

    private class AudioStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_AUDIO_PLAY_ONE.equals(action)) {
                int progress = intent.getExtras().getInt("pos");
                LogUtils.e("progress_sercice===" + progress);
                if (mediaPlayer != null) {
                    // Converts a percentage into a position. For example, a duration of 200000
                    // with pos 25 seeks to 200000 * 25 / 100 = 50000.
                    mediaPlayer.seekTo(mediaPlayer.getDuration() * progress / 100);
                }
            } else if (ACTION_UPDATE_STATUS.equals(action)) {
                if (mediaPlayer != null ) {
                    // The notification is redrawn with the play icon first, then the player
                    // pauses. The else branch shows the pause icon and resumes.
                    if (playing) {
                        showNotification(appName, NOTIFICATION_ID,R.drawable.ic_launcher_small, R.drawable.tz_play_yp, title);
                        pausePlayback();
                        playing = false;
                    } else {
                        showNotification(appName, NOTIFICATION_ID,R.drawable.ic_launcher_small, R.drawable.tz_pause_yp, title);
                        if (mediaPlayer != null) {
                            mediaPlayer.start();
                            requestAudioFocus();
                            playing = true;
                        }
                        Intent intentStart = new Intent();
                        intentStart.setAction(ACTION_WIDGET_START);
                        if(currentUrl != null) {
                        	intentStart.putExtra("url", currentUrl);
                        }
                        sendBroadcast(intentStart);
                    }

                }
            } else if (ACTION_WIDGET_STOP.equals(action)) {
                stopPlayback();
            }else if(ACTION_SERVICE_PAUSE.equals(action)){
                // Acts only while playing, so repeated pause broadcasts do nothing after the
                // first.
                if(playing){
                    playing = false;
                    pausePlayback();
                    showNotification(appName, NOTIFICATION_ID,R.drawable.ic_launcher_small, R.drawable.tz_play_yp, title);

                    Intent intentStart = new Intent();
                    intentStart.setAction(ACTION_WIDGET_PAUSE);
                    if(currentUrl != null) {
                        intentStart.putExtra("url", currentUrl);
                    }
                    sendBroadcast(intentStart);
                }

            }
        }

    }

    /**
     * init MediaPlayer
     */
    public void initPlayer() {
        try {
            // A player is created only if none exists. The prepared listener is replaced on every
            // call, so the latest play() request's handler applies.
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer(this);
                mediaPlayer.setScreenOnWhilePlaying(true);
            }
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    // A pause that arrived during preparation wins. The player is left prepared
                    // but not started.
                    if (paused) {
                        return;
                    }
                    mp.start();
                    requestAudioFocus();
                    playing = true;
                	stateIntent.putExtra("url", currentUrl);
                    stateIntent.putExtra("data", STATE_PLAYING);
                    sendBroadcast(stateIntent);

                }
            });
            mediaPlayer.setOnCompletionListener(this);
        } catch (Exception e) {
            e.printStackTrace();
            // On failure, the sender gets pos -1 on ACTION_AUDIO_PLAY, the same signal that
            // onCompletion sends for the end of playback, and the service then stops.
            playing = false;
            Toast.makeText(AudioPlayService.this, "不能播放", Toast.LENGTH_SHORT)
                    .show();
        	Intent intent = new Intent();
        	intent.putExtra("pos", -1);
        	if(currentUrl != null) {
            	intent.putExtra("url", currentUrl);
            }
        	intent.setAction(ACTION_AUDIO_PLAY);
        	sendBroadcast(intent);
            stopSelf();
        }
    }

    /**
     * start timer
     */
    public void startProgressTimer() {
        // The previous timer is cancelled so that only one background thread reports progress.
        // Cancelling a Timer also discards its scheduled tasks.
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        progressTimer = new Timer();
        progressTask = new TimerTask() {

            @Override
            public void run() {
                try {
                    if (null != mediaPlayer && mediaPlayer.isPlaying()) {
                        Intent intent = new Intent();
                        intent.setAction(ACTION_AUDIO_PLAY);
                        // 100l forces long arithmetic. For example, position 45000 with duration
                        // 180000 gives 4500000 / 180000 = 25. A zero duration reports 0 instead of
                        // dividing by zero.
                        if (0L != mediaPlayer.getDuration()) {
                            intent.putExtra("pos",
                                mediaPlayer.getCurrentPosition() * 100l
                                        / mediaPlayer.getDuration());
                        } else {
                            intent.putExtra("pos", 0);
                        }
                        intent.putExtra("duration", mediaPlayer.getDuration());
                        intent.putExtra("currentPostion", mediaPlayer.getCurrentPosition());
                        if(currentUrl != null) {
                        	intent.putExtra("url", currentUrl);
                        }
                        sendBroadcast(intent);
                    }
                } catch (Exception e) {
                    // Exceptions are caught inside run because an exception escaping a TimerTask
                    // kills the Timer thread and stops all later updates.
                    e.printStackTrace();
                }
            }
        };
        // First run with no delay, then every 1000 ms.
        progressTimer.schedule(progressTask, 0, 1000);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Resets the player, then broadcasts pos -1 as the end signal, stops the service and sends
        // STATE_STOPPED.
        mp.reset();
    	Intent intent = new Intent();
    	intent.putExtra("pos", -1);
    	intent.setAction(ACTION_AUDIO_PLAY);
    	if(currentUrl != null) {
        	intent.putExtra("url", currentUrl);
        }
    	sendBroadcast(intent);
        if (notificationManager != null) {
            notificationManager.cancel(NOTIFICATION_ID);
        }
        stopSelf();
        stateIntent.putExtra("url", currentUrl);
        stateIntent.putExtra("data", STATE_STOPPED);
        sendBroadcast(stateIntent);
    }
    
    private void acquireWakeLock() {
    	// Creates and acquires a partial wake lock only if none is held. It keeps the CPU running
    	// from onCreate until releaseWakeLock runs in onDestroy.
    	if (!ObjTool.isNotNull(wakeLock)) {
			wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(
					PowerManager.PARTIAL_WAKE_LOCK|PowerManager.ON_AFTER_RELEASE,
					"PostLocationService"); // 短暂休眠时保持运行的唤醒工具
			if (wakeLock != null) {
				wakeLock.acquire();
			}
		}
	}
	private void releaseWakeLock() {
		if (ObjTool.isNotNull(wakeLock)) {
			// The field is nulled after release, so a second call skips release and
			// acquireWakeLock can create a new lock.
			wakeLock.release();
			wakeLock = null;
		}
	}
}
