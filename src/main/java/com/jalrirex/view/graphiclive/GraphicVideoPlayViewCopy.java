/*
 * Hosts a CustomVideoView in live, recommended or on-demand mode, mapping the mode to a video type
 * and passing the URL as the only (HD) source. The view also casts the same URL to AirPlay devices
 * through AirClientManager and its device popup. Orientation changes swap the top layout between a
 * 16:9 portrait box and full-parent landscape params. The hosting Context must be an Activity.
 * setOnVideoStatusListener must be called before loadVideo or onDestroy, and
 * setOrientationListener before onDestroy. onPause saves the position into mRecord, and onResume
 * restarts from it.
 */
package com.jalrirex.view.graphiclive;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cditv.airclient.AirClientManager;
import com.cditv.airclient.AirPlayDevicePopup;
import com.cditv.airclient.AirPlayListener;
import com.jalrirex.app.R;
import com.jalrirex.util.ScreenUtil2;
import com.jalrirex.view.customVideoView.CustomOrientationListener;
import com.jalrirex.view.customVideoView.CustomVideoView;
import com.jalrirex.view.customVideoView.VideoInforBean;
import com.evnoto.util.AppTool;
import com.evnoto.util.ObjTool;

import io.vov.vitamio.MediaPlayer;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javax.jmdns.ServiceInfo;

/**
 * GraphicVideoPlayViewCopy(现场版)播放器
 */
public class GraphicVideoPlayViewCopy extends RelativeLayout implements View.OnClickListener, AirPlayListener{

    /**
     * Only these two values are acted on by screenChangeOrientation; any other value is ignored.
     */
    public final int LAND_SCREEN_FLAG = 1000;
    public final int PORT_SCREEN_FLAG = 1001;
    /**
     * Playback mode. LIVE and RECOMMEND hide the close button and DEMAND shows it; RECOMMEND and
     * DEMAND both play as VOD.
     */
    public final int LIVE_FLAG = 1/*新闻现场直播时的界面*/, RECOMMEND_FLAG = 2/*使用直播的方式播放点播推荐的视频*/, DEMAND_FLAG = 0;//视频点播

    /**
     * 容器布局
     **/
    private View mView;
    private ImageButton mCloseBtn;//关闭按钮

    /**
     * 当前播放类型
     **/
    public int mFlag = LIVE_FLAG;
    public String loading_length = "0s";//初始化为0秒
    public String video_length = "0s";//视频长度

    /**
     * 视频播放
     **/
    private View mTopVideoLayout;//顶部视频背景
    private CustomVideoView mVideoView;
    private String airVideoUrl = "";
    /**
     * Built in init from the screen width. For example, a width of 1080 gives 1080 × (1080 * 9 /
     * 16) = 1080 × 607 after integer division.
     */
    private RelativeLayout.LayoutParams portLp = null;//竖屏下的布局
    private RelativeLayout.LayoutParams lanLp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);//横屏下的布局
    /**
     * Derived from mFlag in loadVideo, then passed to the bean in start().
     */
    private int mVideoType = CustomVideoView.VIDEO_TYPE_LIVE;
    private int mVideoDefinitionType = 1;
    /**
     * Reset to 0 by loadVideo, captured by onPause and passed as the start position on the next
     * start().
     */
    private long mRecord = 0;//从该时间点开始播放,刚进入该场景时设为0
    private String mTitle = "";
    private String mVideoUrl = "";
    /**
     * Needs to be an Activity because the view uses its window decor view and sets its requested
     * orientation.
     */
    private Activity mContext;
    private CustomOrientationListener mOrientationListener;
    private OnVideoStatusListener mOnVideoStatusListener;

    public GraphicVideoPlayViewCopy(Context context) {
        super(context);
        init(context);
    }

    public GraphicVideoPlayViewCopy(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GraphicVideoPlayViewCopy(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * 视频播放 初始化
     */
    public void init(Context context) {

        // Throws ClassCastException if the view is created with a Context that is not an Activity.
        this.mContext = (Activity) context;

        mView = LayoutInflater.from(mContext).inflate(R.layout.view_graphic_video_play_copy, this);
        mTopVideoLayout = mView.findViewById(R.id.top_video_layout);
        mCloseBtn = (ImageButton) mView.findViewById(R.id.close_button);
        mCloseBtn.setOnClickListener(this);
        mView.findViewById(R.id.z_p_airplay_iv).setOnClickListener(this);

        mVideoView = (CustomVideoView) findViewById(R.id.video_view);
        // mOrientationListener is still null at this point. The real listener reaches the video
        // view later through setOrientationListener.
        mVideoView.setOrientationListener(mOrientationListener);
        mVideoView.isGVLive(true);

        AirClientManager.getInstance().init(null, mContext);
        portLp = new LayoutParams(ScreenUtil2.getScreenWidth(mContext), ScreenUtil2.getScreenWidth(mContext) * 9 / 16);
        portLp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        portLp.addRule(RelativeLayout.CENTER_HORIZONTAL);

        initData();
    }

    private void initData() {
        // The view always starts in the portrait 16:9 layout.
        mTopVideoLayout.setLayoutParams(portLp);
    }

    /**
     * 加载视频
     */
    public void loadVideo(int videoFlag, String url, String title) {
        // Reset before the URL check, so even a rejected call clears the saved position.
        mRecord = 0;
        if (!ObjTool.isNotNull(url)) {
            AppTool.tsMsg(mContext, "视频地址为空");
            return;
        }
        mFlag = videoFlag;
        mTitle = title;
        mVideoUrl = url;
        airVideoUrl = url;
        setVisibility(VISIBLE);
        // Called without a null check, so the status listener must already be set.
        mOnVideoStatusListener.onVideoVisibility(VISIBLE);
        // A flag outside the three known values keeps the previous mVideoType.
        switch (videoFlag) {
            case RECOMMEND_FLAG:
                mVideoType = CustomVideoView.VIDEO_TYPE_VOD;
                break;
            case LIVE_FLAG:
                mVideoType = CustomVideoView.VIDEO_TYPE_LIVE;
                break;
            case DEMAND_FLAG:
                mVideoType = CustomVideoView.VIDEO_TYPE_VOD;
                break;
        }
        start();
    }

    public void start() {

        // Case 2 is RECOMMEND_FLAG. An unknown flag leaves the close button as it was.
        switch (mFlag) {
            case DEMAND_FLAG:

                mCloseBtn.setVisibility(View.VISIBLE);
                break;
            case LIVE_FLAG:
            case 2:
                mCloseBtn.setVisibility(View.GONE);
                break;
        }

        // Only the HD slot carries the URL, and start and end are 0. mRecord as the current
        // position lets a start() from onResume continue where onPause stopped.
        VideoInforBean mVideoInforBean = new VideoInforBean();
        mVideoInforBean.setTitle(mTitle);
        mVideoInforBean.setThumbUrl("");
        mVideoInforBean.setDefinitionType(mVideoDefinitionType);
        mVideoInforBean.setVideoType(mVideoType);
        mVideoInforBean.setStartTime(0);
        mVideoInforBean.setEndTime(0);
        mVideoInforBean.setCurrentPostion(mRecord);
        mVideoInforBean.setUdUrl("");
        mVideoInforBean.setHdUrl(mVideoUrl);
        mVideoInforBean.setSdUrl("");
        mVideoInforBean.setLdUrl("");

        mVideoView.loadVideo(mVideoInforBean);
        // A fresh listener is set on every start(). Only completion is forwarded; info and error
        // return false without handling.
        mVideoView.setStatusListener(new CustomVideoView.StatusListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {

            }

            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return false;
            }

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return false;
            }

            @Override
            public void onCompletion(MediaPlayer mp) {
                if (ObjTool.isNotNull(mOnVideoStatusListener)) {
                    mOnVideoStatusListener.onVideoCompletion(mp);
                }
            }
        });
    }


    /**
     * 屏幕切换
     */
    public void screenChangeOrientation(int flag) {

        if (flag == LAND_SCREEN_FLAG) {
            showLandscapeView();
        } else if (flag == PORT_SCREEN_FLAG) {
            showPortaitView();
        }
    }


    /**
     * 横屏下的布局
     */
    void showLandscapeView() {
        setLanVideoLayout();
        // Landscape always hides the close button. Portrait shows it for any mode other than LIVE
        // and RECOMMEND.
        mCloseBtn.setVisibility(View.GONE);
    }

    /**
     * 设置横屏下视频的参数
     */
    void setLanVideoLayout() {
        mTopVideoLayout.setLayoutParams(lanLp);
    }

    /**
     * 竖屏下的布局
     */
    void showPortaitView() {
        setPortVideoLayout();
        if (mFlag != LIVE_FLAG && mFlag != RECOMMEND_FLAG) {
            mCloseBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置竖屏下视频的参数
     */
    void setPortVideoLayout() {
        mTopVideoLayout.setLayoutParams(portLp);
    }

    /**
     * 显示视频播放完，重新播放按钮
     */
    public void showReplayLayout() {
        mVideoView.playCompletion();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.z_p_airplay_iv:
                // The popup lists the discovered devices and reports the choice back to this view
                // through onServiceSelected.
                AirPlayDevicePopup connectPopWindow = new AirPlayDevicePopup(mContext, GraphicVideoPlayViewCopy.this, AirClientManager.getInstance().getDeviceMap().values());
                connectPopWindow.show(mContext.getWindow().getDecorView());
                break;
            case R.id.close_button:
                // The screen is forced back to portrait before the listener hears about the close.
                mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                if (mOnVideoStatusListener != null) {
                    mOnVideoStatusListener.onVideoClose();
                }
                break;
        }
    }

    private void doLanPauseResume(){

    }

    @Override
    public void onServiceSelected(ServiceInfo serviceInfo) {
        if (serviceInfo != null) {
            Toast.makeText(mContext, "选中" + serviceInfo.getName(), Toast.LENGTH_LONG).show();

            // A bad airVideoUrl or a failure on the selected device is printed and shown to the
            // user as a message.
            try {
                // Casts airVideoUrl, the URL stored by the last accepted loadVideo, to the chosen
                // device.
                AirClientManager.getInstance().getAirPlayClient().playVideo(new URL(airVideoUrl), serviceInfo);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                AppTool.tsMsg(mContext, "视频地址无效");
            } catch (Exception e) {
                e.printStackTrace();
                AppTool.tsMsg(mContext, "投屏播放失败");
            }
        }
    }


    @Override
    public void onFolderSelected(File file) {

    }

    public void setOnVideoStatusListener(OnVideoStatusListener l){
        this.mOnVideoStatusListener = l;
    }

    public interface OnVideoStatusListener{
        void onVideoVisibility(int visibility);
        void onVideoClose();
        void onVideoCompletion(MediaPlayer mp);
    }

    public void onDestroy() {
        // Hides the view, stops the video, disables orientation tracking, reports GONE and then
        // releases the AirPlay client. Both listeners are used without null checks.
        setVisibility(GONE);
        mVideoView.stop();
        mOrientationListener.disable();
        mOnVideoStatusListener.onVideoVisibility(GONE);
        try{
            AirClientManager.getInstance().release();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void onPause(){
        if(ObjTool.isNotNull(mVideoView)){
            // The position is saved in every mode, but playback is stopped only for non-live
            // modes.
            mRecord = mVideoView.getCurrentPosition();
        }
        if(mVideoView.isPlaying()&&mFlag!=LIVE_FLAG){
            mVideoView.stop();
        }
    }

    public void onResume(){
        // Restarts through start() from mRecord whenever a URL was loaded, live streams included.
        if (ObjTool.isNotNull(mVideoUrl)) {
            start();
        }
    }

    public void setOrientationListener(CustomOrientationListener orientationListener) {
        // Kept for onDestroy and also handed to the video view, replacing the null set in init.
        this.mOrientationListener = orientationListener;
        mVideoView.setOrientationListener(orientationListener);
    }

    public boolean isPlaying(){
        return mVideoView.isPlaying();
    }

    public boolean isPlayComplation(){
        // Both overloads pass straight through to the video view's completion state.
        return mVideoView.isPlayComplation();
    }

    public void isPlayComplation(boolean isPlayComplation){
        mVideoView.isPlayComplation(isPlayComplation);
    }
}
