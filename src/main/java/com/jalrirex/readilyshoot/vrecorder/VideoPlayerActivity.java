/*
 * Plays a single video, given by the "path" intent extra, in a CustomVideoView. It switches
 * between a square portrait layout with a title bar and a full-screen landscape layout. onCreate
 * keeps the screen on and runs initView and initData, which build the two layout parameter sets,
 * read the path and enable the orientation listener. Playback starts in onResume, directly for
 * local paths and after a network check otherwise. onPause stores the position and stops the view,
 * so the next onResume continues from there.
 */
package com.jalrirex.readilyshoot.vrecorder;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.app.R;
import com.jalrirex.util.ScreenUtil2;
import com.jalrirex.view.customVideoView.CustomOrientationListener;
import com.jalrirex.view.customVideoView.CustomVideoView;
import com.jalrirex.view.customVideoView.CustomVideoView.StatusListener;
import com.jalrirex.view.customVideoView.VideoInforBean;
import com.jalrirex.view.dialog.CustomDialog;
import com.evnoto.util.ObjTool;
import com.evnoto.util.PhoneUtil;
import com.yixia.weibo.sdk.util.StringUtils;

import io.vov.vitamio.MediaPlayer;

/**
 * 播放视频，横屏时隐藏标题栏
 */
public class VideoPlayerActivity extends BaseActivity implements OnClickListener {

    private CustomVideoView videoView;
    private Context context;
    private String path;
    private RelativeLayout titleLayout;
    private TextView backView;
    private View editView;
    private TextView titleTextView;

    /**
     * Passed to the VideoInforBean as its video type; VIDEO_TYPE_VOD is the only value assigned in
     * this class.
     */
    private int videoType = CustomVideoView.VIDEO_TYPE_VOD; //视频资源标识
    /**
     * Sent as the bean's definition type; nothing in this class changes it from 1.
     */
    private int definitionType = 1;//视频清晰度标识

    /**
     * Portrait layout is a centered square of screen width by screen width; fullLayoutParams fills
     * the parent in landscape.
     */
    private RelativeLayout.LayoutParams normalLayoutParams;
    private RelativeLayout.LayoutParams fullLayoutParams;
    private CustomOrientationListener orientationListener;
    private AudioManager audioManager;
    /**
     * Position read from the video view in onPause and fed back by the next playVideo; it is 0 for
     * the first play.
     */
    private long currentPosition = 0;// 播放位子

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display from dimming or locking while this activity is in front.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,  WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION); //透明导航栏
        setContentView(R.layout.activity_video_player);
        context = this;
        initView();
        initData();

    }

    @Override
    public void initView() {
        videoView = (CustomVideoView) findViewById(R.id.m_video_view);
        initTitleBar();

        normalLayoutParams = new RelativeLayout.LayoutParams(ScreenUtil2.getScreenWidth(context),
                ScreenUtil2.getScreenWidth(context));
        normalLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        fullLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        videoView.setLayoutParams(normalLayoutParams);
    }

    @Override
    public void initData() {
        audioManager = (AudioManager) this.getSystemService(AUDIO_SERVICE);
        path = getIntent().getStringExtra("path");
        orientationListener = new CustomOrientationListener(this);

        // Enabled before the empty-path check, so it is on even when the activity finishes right
        // away; onDestroy turns it off.
        orientationListener.enable();

        if (StringUtils.isEmpty(path)) {
            finish();
            return;
        }
    }

    /**
     *  检查网络状态并进行播放
     */
    private void checkNetworkAndPlay() {
        // Without a network, playback does not start; the positive button opens the system
        // settings screen and the negative one only closes the dialog. Coming back from settings
        // runs onResume again, which repeats this check.
        if (!PhoneUtil.isNetAvaiable(context)) {
            CustomDialog.Builder builer = new CustomDialog.Builder(context);
            builer.setTitle(getResources().getString(R.string.notice_title));
            builer.setMessage(getResources().getString(R.string.no_net_dialog_message));
            builer.setPositiveButton(getResources().getString(R.string.yes),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                            VideoPlayerActivity.this.startActivity(intent);
                        }
                    });

            builer.setNegativeButton(getResources().getString(R.string.no),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            CustomDialog customDialog = builer.create(false);
            customDialog.show();
        } else {
            playVideo();
        }
    }

    private void initTitleBar() {
        titleLayout = (RelativeLayout) findViewById(R.id.title_preview_video_layout);
        backView = (TextView) findViewById(R.id.tv_back);
        titleTextView = (TextView) findViewById(R.id.tv_title);
        titleTextView.setText("");
        editView = findViewById(R.id.tv_edit);
        editView.setVisibility(View.GONE);
        backView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 播放视频
     */
    private void playVideo() {
        VideoInforBean mVideoInforBean = new VideoInforBean();
        mVideoInforBean.setTitle("");
        mVideoInforBean.setThumbUrl("");
        mVideoInforBean.setDefinitionType(definitionType);
        mVideoInforBean.setVideoType(videoType); // 录播视频标识
        mVideoInforBean.setStartTime(0);
        mVideoInforBean.setEndTime(0);
        // Resumes from the position saved by onPause, or 0 on the first start.
        mVideoInforBean.setCurrentPostion(currentPosition); // 播放位置
        mVideoInforBean.setUdUrl("");
        // The path goes into the HD slot only; the other quality URLs stay empty.
        mVideoInforBean.setHdUrl(path);
        mVideoInforBean.setSdUrl("");
        mVideoInforBean.setLdUrl("");
        videoView.setOrientationListener(orientationListener);
        videoView.loadVideo(mVideoInforBean);
        videoView.setStatusListener(new StatusListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
            }

            @Override
            public void onCompletion(MediaPlayer mp) {
                // When playback ends, the view is told, and then the activity closes.
                videoView.playCompletion();
                finish();
            }

            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return false;
            }

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        // Paths containing "/Camera/cando/" or "/storage/emulated/" are treated as local files and
        // played without the network check; any other path, such as a remote URL, goes through
        // checkNetworkAndPlay first.
        if (ObjTool.isNotNull(path) && (path.contains("/Camera/cando/") || path.contains("/storage/emulated/"))) {//没有经过上传的视频不用检查网络
            playVideo();
        } else {
            checkNetworkAndPlay();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (ObjTool.isNotNull(videoView)) {
            // Saving the position before stop() lets the next onResume continue where playback
            // left off instead of starting at 0.
            currentPosition = videoView.getCurrentPosition();
            videoView.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the enable() in initData, so the listener stops when the activity goes away.
        orientationListener.disable();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the title bar and back button, stretches the video to fill the parent
        // and makes the window full-screen; any other orientation restores the square layout and
        // clears the full-screen flag.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            titleLayout.setVisibility(View.GONE);
            backView.setVisibility(View.GONE);
            videoView.setLayoutParams(fullLayoutParams);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            titleLayout.setVisibility(View.VISIBLE);
            backView.setVisibility(View.VISIBLE);
            videoView.setLayoutParams(normalLayoutParams);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
