/*
 * A FrameLayout-based audio player control. Construction inflates view_custom_audio into this view
 * and caches its children: play button, seek bar, time labels, loading view, notice text and close
 * button. All three constructors route through init, so layout and lookups happen however the view
 * is created. The view registers itself as click listener for four children and dispatches on the
 * clicked view's id in onClick.
 */
package com.jalrirex.view.customaudioview;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.view.BaseFrameLayout;

/***
 * 通用音频播放控件
 *
 */
public class CustomAudioView extends BaseFrameLayout implements View.OnClickListener{

    private Context mContext;
    private View mRootView;

    private View mAudioLayout;
    private View mAudioIndexLayout;
    private RelativeLayout mProgressLayout;
    private View mAudioLoadingView;
    private ImageView mAudioPlayBtnImg;
    private SeekBar mAudioSeekBar;
    private TextView mAudioCurrentTimeTxt;
    private TextView mAudioDurationTimeTxt;
    private ImageView mAudioCloseBtnImg;
    private TextView mAudioPlayNoticeTxt;

    private AudioManager mAudioManager;


    public CustomAudioView(Context context) {
        super(context);
        init(context);
    }

    public CustomAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomAudioView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Shared by all constructors and runs after the superclass constructor has set up the view.
     */
    private void init(Context context) {
        this.mContext = context;

        //初始化rootView
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.view_custom_audio, this);

        //初始化View
        initView();

        //初始化Data
        initData();
    }

    /**
     * 初始化View
     */
    private void initView() {
        mAudioLayout = findViewById(R.id.main_audio_layout);
        mAudioIndexLayout = findViewById(R.id.audio_index_layout);
        mProgressLayout = (RelativeLayout) findViewById(R.id.progress_layout);
        mAudioLoadingView = findViewById(R.id.audio_loading_layout);
        mAudioPlayBtnImg = (ImageView) findViewById(R.id.audio_play_btn_img);
        mAudioSeekBar = (SeekBar) findViewById(R.id.audio_controller_seek_bar);
        mAudioCurrentTimeTxt = (TextView) findViewById(R.id.audio_current_time_txt);
        mAudioDurationTimeTxt = (TextView) findViewById(R.id.audio_duration_time_txt);
        mAudioCloseBtnImg = (ImageView) findViewById(R.id.audio_close_btn_img);
        mAudioPlayNoticeTxt = (TextView) findViewById(R.id.audio_play_notice_txt);


        // Clicks on these four views all reach onClick below, which switches on their ids.
        mAudioPlayNoticeTxt.setOnClickListener(this);

        mAudioIndexLayout.setOnClickListener(this);
        mAudioPlayBtnImg.setOnClickListener(this);

        mAudioCloseBtnImg.setOnClickListener(this);

    }

    /**
     *初始化Data
     */
    private void initData() {

    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Dispatch keys on the view id, so each registered child must keep a distinct id in the
        // layout.
        switch (v.getId()){
            case R.id.audio_index_layout:

                break;
            case R.id.audio_play_btn_img:
                break;
            case R.id.audio_close_btn_img:
                break;
        }
    }
}
