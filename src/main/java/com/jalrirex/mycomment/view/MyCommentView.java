/*
 * A comment row that shows the author, avatar and time, an optional chain of quoted parent
 * comments, and one of three bodies (text, voice clip or video thumbnail) chosen from the
 * comment's type and status. Both setData overloads store the reply context, drop any cached reply
 * popup and rebind the row. A voice tap downloads the clip, takes audio focus and plays it while
 * the icon animates; completion, error, focus loss, a second tap or detach all undo the player,
 * the playing flag, the animation and the focus together. A video tap opens VideoPlayerActivity
 * with the clip path. The reply popup is built lazily and reports success through
 * OnCommentCallback.
 */
package com.jalrirex.mycomment.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrirex.adapter.CommentListAdapter;
import com.jalrirex.app.R;
import com.jalrirex.common.AppConstants;
import com.jalrirex.common.floorview.cdtv5.CommentViewFactory;
import com.jalrirex.common.floorview.cdtv5.FloorView;
import com.jalrirex.common.floorview.cdtv5.VideoCommentList;
import com.jalrirex.model.VideoCommentListStruct;
import com.jalrirex.mycomment.model.MyCommentBean;
import com.jalrirex.readilyshoot.vrecorder.VideoPlayerActivity;
import com.jalrirex.util.ImageLoader2;
import com.jalrirex.util.MediaDownloader;
import com.jalrirex.util.TimeUtil;
import com.jalrirex.view.BaseFrameLayout;
import com.jalrirex.view.popupwindow.PopupWindowCommentNew;
import com.evnoto.util.ObjTool;
import com.evnoto.util.TranTool;

import java.io.File;
import java.io.IOException;

public class MyCommentView extends BaseFrameLayout implements View.OnClickListener {

    /**
     * Values for from: FROM_DETAIL makes bindData choose the body by type regardless of status.
     */
    public static final int FROM_VIEW = 1;
    public static final int FROM_DETAIL = 2;
    /**
     * Codes compared with the comment's type; TYPE_TEXT is also the status value that allows a
     * rich body.
     */
    private static final String TYPE_TEXT = "1";
    private static final String TYPE_VOICE = "2";
    private static final String TYPE_VIDEO = "3";

    private AudioManager audioManager;
    private MediaPlayer mediaPlayer;
    private PopupWindowCommentNew commentPopup;
    private ProgressDialog progressDialog;
    private OnCommentCallback commentCallback;
    private String catId;
    private String connId;
    private String module;
    private String commentId;
    private String allowVoiceComment;
    private Context context;
    private View rootView;
    private ImageView userImg;
    private TextView userNameTxt;
    private TextView publishDateTxt;
    private FloorView subFloors;
    private TextView textCommentTxt;
    private RelativeLayout voiceCommentLayout;
    private TextView voiceCommentTxt;
    private ImageView voiceCommentImg;
    private RelativeLayout videoCommentLayout;
    private ImageView videoCommentThumbImg;
    private ImageView playBtnImg;
    private View lineView;
    private boolean showLine = false;
    /**
     * True only between a successful start and the next stopPlayer; it decides whether a voice tap
     * starts or stops playback.
     */
    private boolean playing = false;
    private int from = FROM_VIEW;

    public MyCommentView(Context context) {
        super(context);
        initLayout(context);
    }

    public MyCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public MyCommentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout(context);
    }

    private void initLayout(Context context) {
        inflateViews(context);
    }

    private void inflateViews(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.view_my_comment_layout, this);
        // Fetched once here, then used for every focus request and release.
        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        userImg = (ImageView) rootView.findViewById(R.id.user_img);
        userNameTxt = (TextView) rootView.findViewById(R.id.user_name_txt);
        publishDateTxt = (TextView) rootView.findViewById(R.id.publish_date_txt);
        subFloors = (FloorView) rootView.findViewById(R.id.sub_floors);
        textCommentTxt = (TextView) rootView.findViewById(R.id.text_comment_txt);
        voiceCommentLayout = (RelativeLayout) rootView.findViewById(R.id.voice_comment_layout);
        voiceCommentTxt = (TextView) rootView.findViewById(R.id.voice_comment_txt);
        voiceCommentImg = (ImageView) rootView.findViewById(R.id.voice_comment_img);
        videoCommentLayout = (RelativeLayout) rootView.findViewById(R.id.video_comment_layout);
        videoCommentThumbImg = (ImageView) rootView.findViewById(R.id.video_comment_thumb_img);
        playBtnImg = (ImageView) rootView.findViewById(R.id.play_btn_img);
        lineView = rootView.findViewById(R.id.line_view);
    }

    /**
     * The ids stored here feed the reply popup, and commentPopup is cleared so the next reply tap
     * rebuilds the popup with them.
     */
    public void setData(VideoCommentListStruct.ListsEntity commentData, String catID, String connID, String module, String commentID, String allowVoiceComment){
        this.catId = catID;
        this.connId = connID;
        this.module = module;
        this.commentId = commentID;
        this.allowVoiceComment = allowVoiceComment;
        commentPopup = null;
        bindData(commentData);
    }

    public void setData(MyCommentBean commentData, String catID, String connID, String module, String commentID, String allowVoiceComment){
        this.catId = catID;
        this.connId = connID;
        this.module = module;
        this.commentId = commentID;
        this.allowVoiceComment = allowVoiceComment;
        commentPopup = null;
        bindData(commentData);
    }

    public void setFrom(int from){
        this.from = from;
    }

    private void bindData(VideoCommentListStruct.ListsEntity commentData) {
        userNameTxt.setText(commentData.getUsername());
        ImageLoader2.getInstance().displayAvatar(context, userImg, commentData.getAvatar(), R.drawable.def_user);
        // The stored time is in seconds; appending "000" to the text multiplies it by 1000 for a
        // millisecond value, e.g. "1500000000" becomes 1500000000000. A null value becomes
        // "null000", and parseLong then throws.
        publishDateTxt.setText(TimeUtil.formatTime(Long.parseLong(commentData.getCreat_at() + "000")));

        // Parent comments are drawn as nested floors; their click handlers read the tapped view's
        // tag as the voice URL or video path, so that tag must be non-null.
        if(ObjTool.isNotNull(commentData.getParent())){
            subFloors.setVisibility(View.VISIBLE);
            VideoCommentList subComments = new VideoCommentList(commentData.getParent());
            subFloors.setComments(subComments);
            subFloors.setFactory(new CommentViewFactory(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyCommentView.this.onVoiceClick(v.getTag().toString());
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyCommentView.this.playVideo(v.getTag().toString());
                }
            }));
            subFloors.setBoundDrawer(ContextCompat.getDrawable(context, R.drawable.bound));
            // init comes last, after the comments, factory and border drawable are in place.
            subFloors.init();
        }else{
            subFloors.setVisibility(View.GONE);
        }

        // Outside detail mode only status "1" allows a voice or video body; for example, a video
        // comment with status "2" in FROM_VIEW shows its content field as plain text.
        if(TYPE_TEXT.equals(commentData.getStatus()) || FROM_DETAIL == from){
            // A type other than "1", "2" or "3" runs no branch, so the three bodies keep the
            // visibility from whatever this row showed last.
            if(TYPE_TEXT.equals(commentData.getType())){
                textCommentTxt.setVisibility(View.VISIBLE);
                voiceCommentLayout.setVisibility(View.GONE);
                videoCommentLayout.setVisibility(View.GONE);

                textCommentTxt.setText(commentData.getContent());
            }else if(TYPE_VOICE.equals(commentData.getType())){
                textCommentTxt.setVisibility(View.GONE);
                voiceCommentLayout.setVisibility(View.VISIBLE);
                videoCommentLayout.setVisibility(View.GONE);

                // Duration followed by two single quotes, e.g. 12 shows "12''".
                voiceCommentTxt.setText(commentData.getDuration() + "''");
                voiceCommentLayout.setTag(commentData.getAttach());
                // The row can be rebound while an earlier clip's animation runs, so the animation
                // is stopped and rewound to frame 0; the drawable must be an AnimationDrawable or
                // the cast throws.
                AnimationDrawable anim = (AnimationDrawable) voiceCommentImg.getDrawable();
                if(anim.isRunning()) {
                    anim.stop();
                    anim.selectDrawable(0);
                }
                voiceCommentLayout.setOnClickListener(this);
            }else if(TYPE_VIDEO.equals(commentData.getType())){
                textCommentTxt.setVisibility(View.GONE);
                voiceCommentLayout.setVisibility(View.GONE);
                videoCommentLayout.setVisibility(View.VISIBLE);

                // For video comments the content field holds the thumbnail image URL and the
                // attach field holds the video path kept as the tag.
                ImageLoader2.getInstance().displayImage(context, videoCommentThumbImg, commentData.getContent(), R.drawable.defaut_img_320_320);
                videoCommentLayout.setTag(commentData.getAttach());
                videoCommentLayout.setOnClickListener(this);
            }
        }else{
            textCommentTxt.setVisibility(View.VISIBLE);
            voiceCommentLayout.setVisibility(View.GONE);
            videoCommentLayout.setVisibility(View.GONE);

            textCommentTxt.setText(commentData.getContent());
        }
    }

    /**
     * Same body selection as the other overload, but with no parent floors; subFloors keeps
     * whatever visibility it already had.
     */
    private void bindData(MyCommentBean commentData) {
        userNameTxt.setText(commentData.getUsername());
        ImageLoader2.getInstance().displayAvatar(context, userImg, commentData.getAvatar(), R.drawable.def_user);
        publishDateTxt.setText(TimeUtil.formatTime(Long.parseLong(commentData.getCreat_at() + "000")));

        if(TYPE_TEXT.equals(commentData.getStatus()) || FROM_DETAIL == from){
            if(TYPE_TEXT.equals(commentData.getType())){
                textCommentTxt.setVisibility(View.VISIBLE);
                voiceCommentLayout.setVisibility(View.GONE);
                videoCommentLayout.setVisibility(View.GONE);

                textCommentTxt.setText(commentData.getContent());
            }else if(TYPE_VOICE.equals(commentData.getType())){
                textCommentTxt.setVisibility(View.GONE);
                voiceCommentLayout.setVisibility(View.VISIBLE);
                videoCommentLayout.setVisibility(View.GONE);

                voiceCommentTxt.setText(commentData.getDuration() + "''");
                voiceCommentLayout.setTag(commentData.getAttach());
                AnimationDrawable anim = (AnimationDrawable) voiceCommentImg.getDrawable();
                if(anim.isRunning()) {
                    anim.stop();
                    anim.selectDrawable(0);
                }
                voiceCommentLayout.setOnClickListener(this);
            }else if(TYPE_VIDEO.equals(commentData.getType())){
                textCommentTxt.setVisibility(View.GONE);
                voiceCommentLayout.setVisibility(View.GONE);
                videoCommentLayout.setVisibility(View.VISIBLE);

                ImageLoader2.getInstance().displayImage(context, videoCommentThumbImg, commentData.getContent(), R.drawable.defaut_img_320_320);
                videoCommentLayout.setTag(commentData.getAttach());
                videoCommentLayout.setOnClickListener(this);
            }
        }else{
            textCommentTxt.setVisibility(View.VISIBLE);
            voiceCommentLayout.setVisibility(View.GONE);
            videoCommentLayout.setVisibility(View.GONE);

            textCommentTxt.setText(commentData.getContent());
        }
    }

    /**
     * Stores the flag and applies it at once, so callers need no separate refresh.
     */
    public void setShowLine(boolean  isShowLine){
        this.showLine = isShowLine;
        updateLineVisibility();
    }

    public boolean isShowLine(){
        return this.showLine;
    }

    private void updateLineVisibility(){
        if(showLine){
            lineView.setVisibility(View.VISIBLE);
        }else{
            lineView.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles: a tap while any clip from this row plays, including one from a quoted floor, stops
     * it instead of starting another.
     */
    private void onVoiceClick(String voiceCommentUrl) {
        if (playing) {
            stopVoiceAnim(voiceCommentImg);
            stopPlayer();
            abandonAudioFocus();
        } else {
            playVoice(voiceCommentUrl);
        }
    }

    //语音播放动画
    private void startVoiceAnim(ImageView img) {
        AnimationDrawable anim = (AnimationDrawable) img.getDrawable();
        anim.start();
    }

    /**
     * Rewinding to frame 0 leaves the icon on its idle frame rather than on the frame where the
     * animation stopped.
     */
    private void stopVoiceAnim(ImageView img) {
        AnimationDrawable anim = (AnimationDrawable) img.getDrawable();
        anim.stop();
        anim.selectDrawable(0);
    }

    private synchronized void playVoice(String urlTag) {
        MediaDownloader.downloadAudio(urlTag, new CommentListAdapter.FileDownloadCallback() {
            @Override
            public void onDownloaded(File file) {
                // A missing file does nothing, so no focus is taken and playing stays false.
                if (file.exists()) {
                    requestAudioFocus();
                    startVoiceAnim(voiceCommentImg);
                    try {
                        Intent in = new Intent();
                        in.setAction("com.cditv.cando.AUDIO_SERVICE_PAUSE");
                        context.sendBroadcast(in);//通知音频服务暂停播放

                        // Any earlier player is released first, so this row never holds two
                        // MediaPlayers at once.
                        stopPlayer();
                        mediaPlayer = new MediaPlayer();
                        mediaPlayer.setDataSource(AppConstants.RECORD_DIR + "user_comment.amr");
                        // prepare is synchronous and throws IOException into the catch below when
                        // the source cannot be read.
                        mediaPlayer.prepare();
                        mediaPlayer.start();
                        playing = true;
                        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                            @Override
                            public boolean onError(MediaPlayer mp, int what, int extra) {
                                stopVoiceAnim(voiceCommentImg);
                                stopPlayer();
                                abandonAudioFocus();
                                // Returning false leaves the error unhandled, so the completion
                                // listener may also run; the repeated cleanup does no harm because
                                // stopPlayer checks for null.
                                return false;
                            }
                        });
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                stopVoiceAnim(voiceCommentImg);
                                stopPlayer();
                                abandonAudioFocus();
                            }
                        });
                    } catch (IOException e) {
                        // Failure before start resets the animation and frees the new player and the
                        // audio focus. playing was never set.
                        stopVoiceAnim(voiceCommentImg);
                        mediaPlayer.release();
                        mediaPlayer = null;
                        abandonAudioFocus();
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailed(Exception e) {
                // Download failure is only logged; no animation or focus was taken yet, so nothing
                // needs undoing.
                e.printStackTrace();
            }
        });
    }

    /**
     * playing is reset even when no player exists, so the flag and the player field stay in step
     * after every stop.
     */
    private void stopPlayer() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            playing = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A clip still playing stops with its row or screen.
        if (playing) {
            stopVoiceAnim(voiceCommentImg);
            stopPlayer();
            abandonAudioFocus();
        }
    }

    /**
     * A null or empty path ignores the tap; otherwise the path is passed under the key "path".
     */
    private void playVideo(String mVideoCommentUrl) {
        Bundle bundle = new Bundle();
        if (ObjTool.isNotNull(mVideoCommentUrl)) {
            bundle.putString("path", mVideoCommentUrl);
            TranTool.toAct(context, VideoPlayerActivity.class, bundle);
        }
    }

    /**
     * Without a commentId the tap is ignored.
     */
    private void onReplyClick() {
        if(ObjTool.isNotNull(commentId)){
            showCommentPopup();
        }
    }

    /**
     * The popup is built at the first tap after setData, with the catId, connId, module and
     * commentId present at that moment; setData drops it. context must be an Activity, or the
     * casts throw ClassCastException.
     */
    private void showCommentPopup() {
        if(!ObjTool.isNotNull(commentPopup)){
            commentPopup = new PopupWindowCommentNew((Activity) context, catId, connId, module, commentId, allowVoiceComment, "0", null);
            commentPopup.preInit(false);
            // A successful reply is forwarded to commentCallback only when one has been set.
            commentPopup.setOnConmmentListener(new PopupWindowCommentNew.OnConmmentListener() {
                @Override
                public void onSuccess() {
                    if(ObjTool.isNotNull(commentCallback)){
                        commentCallback.onCommentSuccess();
                    }
                }
            });
        }
        // Each tap shows the cached popup at the bottom of the activity's decor view.
        commentPopup.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * The dialog is created once with the first context given and reused afterwards; each call
     * resets the fixed wait message and makes it cancelable.
     */
    protected void showLoading3(final Context context) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }
        progressDialog.setMessage("请稍候...");
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    protected void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatch by id; bindData stored each body's attach value in its tag, which must be
        // non-null here.
        switch (v.getId()) {
            case R.id.video_comment_layout:
                playVideo(v.getTag().toString());
                break;
            case R.id.voice_comment_layout:
                onVoiceClick(v.getTag().toString());
                break;
        }
    }

    //获取音频焦点
    private void requestAudioFocus() {
        // Asks for transient focus on the music stream; the result is ignored, so playback starts
        // even if focus is refused.
        audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    //放弃音频焦点
    private void abandonAudioFocus() {
        if (audioManager != null && audioFocusListener != null)
            audioManager.abandonAudioFocus(audioFocusListener);
    }

    /**
     * All three kinds of loss stop playback fully, even the one that would allow ducking;
     * regaining focus falls to default, so nothing resumes.
     */
    public AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {

        public void onAudioFocusChange(int focusChange) {

            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS:
                    abandonAudioFocus();//失去音频焦点，放弃焦点
                    stopPlayer();
                    stopVoiceAnim(voiceCommentImg);
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    abandonAudioFocus();//失去音频焦点，放弃焦点
                    stopPlayer();
                    stopVoiceAnim(voiceCommentImg);
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    abandonAudioFocus();//失去音频焦点，放弃焦点
                    stopPlayer();
                    stopVoiceAnim(voiceCommentImg);
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Called after a reply posted through the popup succeeds.
     */
    public void setCommentCallback(OnCommentCallback commentCallback){
        this.commentCallback = commentCallback;
    }

    /**
     * Notifies the owner that a reply from this row succeeded.
     */
    public interface OnCommentCallback {
        void onCommentSuccess();
    }
}
