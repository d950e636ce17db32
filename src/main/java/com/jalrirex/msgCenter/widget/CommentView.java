/*
 * Renders one comment entry: avatar, name, time, an origin badge, nested parent floors, and a
 * text, voice or video body. It also handles taps on reply, like, voice and video. setData stores
 * the ids that later network calls use, drops any cached reply popup, then binds the entry;
 * setCanReply, setCanLike and setShowLine show or hide parts of the row. Voice playback keeps at
 * most one MediaPlayer in mediaPlayer and shares it, the isPlayingVoice flag and audio focus
 * between the entry's own clip and clips in its nested floors. Likes go through CommentApi behind
 * a progress dialog, and results reach the host through ZanCallback and CommentCallback.
 */
package com.jalrirex.msgCenter.widget;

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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrirex.adapter.CommentListAdapter;
import com.jalrirex.api.CommentApi;
import com.jalrirex.app.R;
import com.jalrirex.common.AppConstants;
import com.jalrirex.common.floorview.cdtv5.CommentViewFactory;
import com.jalrirex.common.floorview.cdtv5.FloorView;
import com.jalrirex.common.floorview.cdtv5.VideoCommentList;
import com.jalrirex.model.VideoCommentListStruct;
import com.jalrirex.model.ZanStruct;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.readilyshoot.vrecorder.VideoPlayerActivity;
import com.jalrirex.util.MediaDownloader;
import com.jalrirex.util.TimeUtil;
import com.jalrirex.util.ImageLoader2;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.view.BaseFrameLayout;
import com.jalrirex.view.popupwindow.PopupWindowCommentNew;
import com.evnoto.util.AppTool;
import com.evnoto.util.ObjTool;
import com.evnoto.util.TranTool;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;

/**
 * 评论子项目
 */

public class CommentView extends BaseFrameLayout implements View.OnClickListener {

    /**
     * These server codes are compared with STATUS_OK.equals(value) and the like, so a null field
     * from the server fails the match instead of throwing.
     */
    private static final String STATUS_OK = "1";//评论状态-有效
    private static final String ORIGIN_WECHAT = "20";//评论来源微信
    private static final String LIKE_STATUS_ON = "1";//赞的状态-已赞
    private static final String TYPE_VOICE = "2";//语音类型
    private static final String TYPE_VIDEO = "3";//视频类型

    private ImageView playBtnImg;

    private LinearLayout floorFromLayout;

    private ImageView floorFromImg;

    private View lineView;//间线

    private Context context;
    private View rootView;
    private ImageView userImg;//用户头像图片
    private TextView userNameTxt;//用户名称文本
    private TextView replyTxt;//回复文本
    private LinearLayout likeLayout;
    private CheckBox likeCheckBox;//赞复选框
    private TextView publishDateTxt;//发布日期文本
    private FloorView subFloors;//子楼层
    private TextView textCommentTxt;//文字评论文本
    private RelativeLayout voiceCommentLayout;
    private TextView voiceCommentTxt;//语音评论文本
    private ImageView voiceCommentImg;//语音评论图片
    private RelativeLayout videoCommentLayout;
    private ImageView videoCommentThumbImg;//视频评论缩略图片

    /**
     * Saved by setData and passed unchanged to the reply popup and the like request; commentId
     * also gates both actions, which do nothing while ObjTool.isNotNull rejects it.
     */
    private String catId;
    private String connId;
    private String module;
    private String commentId;
    private String allowVoiceComment;

    /**
     * Built on the first reply tap and reused for later taps until setData sets it back to null.
     */
    private PopupWindowCommentNew popupWindow;
    private CommentCallback commentCallback;
    private ZanCallback zanCallback;
    private ProgressDialog progressDialog;

    private boolean canReply = true;//能否回复（默认可以回复）
    private boolean canLike = true;//能否赞（默认可以赞）
    private boolean showLine = true;//是否显示间线（默认显示）
    /**
     * Set true only after a player has started and cleared by stopVoice; toggleVoice reads it to
     * choose between stopping and starting, for this entry's clip and for nested-floor clips
     * alike.
     */
    private boolean isPlayingVoice = false;//是否正在播放语音
    private AudioManager audioManager;// 音频管理器
    /**
     * Holds a player only while a clip is loaded; stopVoice releases it and sets the field back to
     * null.
     */
    private MediaPlayer mediaPlayer;

    public CommentView(Context context) {
        super(context);
        initialize(context);
    }

    public CommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public CommentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    /**
     * 初始化
     */
    private void initialize(Context context) {
        initViews(context);
    }

    /**
     * 初始化视图
     */
    private void initViews(Context context) {
        this.context = context;
        // Inflating with this view as root attaches the layout to it, so the findViewById lookups
        // below search inside the inflated children.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_comment_layout, this);
        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        userImg = (ImageView) rootView.findViewById(R.id.user_img);
        userNameTxt = (TextView) rootView.findViewById(R.id.user_name_txt);
        replyTxt = (TextView) rootView.findViewById(R.id.reply_tv);
        likeLayout = (LinearLayout) rootView.findViewById(R.id.like_layout);
        likeCheckBox = (CheckBox) rootView.findViewById(R.id.like_check_box);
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

        // Only the like area gets its listener here; reply, voice and video listeners are attached
        // in bindData.
        likeLayout.setOnClickListener(this);
        floorFromLayout = (LinearLayout) findViewById(R.id.floor_from_layout);
        floorFromImg = (ImageView) findViewById(R.id.floor_from_img);
    }

    /**
     * 赋值
     */
    public void setData(VideoCommentListStruct.ListsEntity commentData, String catID, String connID, String module, String commentID, String allowVoiceComment) {
        // The ids are stored before binding, so any tap handled afterwards uses this entry's
        // values.
        this.catId = catID;
        this.connId = connID;
        this.module = module;
        this.commentId = commentID;
        this.allowVoiceComment = allowVoiceComment;
        popupWindow = null;
        bindData(commentData);
    }

    /**
     * 数据绑定
     *
     * @param commentData
     */
    private void bindData(VideoCommentListStruct.ListsEntity commentData) {
        userNameTxt.setText(commentData.getUsername());
        ImageLoader2.getInstance().displayAvatar(context, userImg, commentData.getAvatar(), R.drawable.def_user);
        // The server time is in seconds; appending three zeros to its text turns it into
        // milliseconds before parsing, e.g. 1500000000 becomes 1500000000000. Text that is not all
        // digits makes parseLong throw.
        publishDateTxt.setText(TimeUtil.formatDate(Long.valueOf(Long.parseLong(commentData.getCreat_at() + "000"))));

        //来源
        if (ORIGIN_WECHAT.equals(commentData.getOrigin())) {
            floorFromLayout.setVisibility(VISIBLE);
            floorFromImg.setImageResource(R.drawable.icon_comment_from_wechat);
        } else {
            floorFromLayout.setVisibility(GONE);
        }

        // Parent comments are drawn as nested floors. As with this entry's own views, both
        // listeners read the clip URL from the tapped view's tag; init runs only after the
        // comments, factory and bound drawer are set.
        if (ObjTool.isNotNull(commentData.getParent())) {
            subFloors.setVisibility(VISIBLE);
            VideoCommentList subComments = new VideoCommentList(commentData.getParent());
            subFloors.setComments(subComments);
            subFloors.setFactory(new CommentViewFactory(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleVoice(v.getTag().toString());
                }
            }, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openVideoComment(v.getTag().toString());
                }
            }));
            subFloors.setBoundDrawer(ContextCompat.getDrawable(context, R.drawable.bound));
            subFloors.init();
        } else {
            subFloors.setVisibility(GONE);
        }

        //评论
        if (STATUS_OK.equals(commentData.getStatus())) {//有效评论
            if ("1".equals(commentData.getType())) {//文字评论
                textCommentTxt.setVisibility(VISIBLE);
                voiceCommentLayout.setVisibility(GONE);
                videoCommentLayout.setVisibility(GONE);
                textCommentTxt.setText(commentData.getContent());
            } else if (TYPE_VOICE.equals(commentData.getType())) {//语音评论
                textCommentTxt.setVisibility(GONE);
                voiceCommentLayout.setVisibility(VISIBLE);
                videoCommentLayout.setVisibility(GONE);
                // The duration is shown with two single quotes appended, e.g. 15 is shown as 15''.
                voiceCommentTxt.setText(commentData.getDuration() + "''");
                // The attachment URL travels in the view tag and is read back in onClick.
                voiceCommentLayout.setTag(commentData.getAttach());
                // If an earlier binding left the voice animation running, it is stopped and reset
                // to its first frame. The image's drawable must be an AnimationDrawable, or this
                // cast throws.
                AnimationDrawable drawable = (AnimationDrawable) voiceCommentImg.getDrawable();
                if (drawable.isRunning()) {
                    drawable.stop();
                    drawable.selectDrawable(0);
                }

                voiceCommentLayout.setOnClickListener(this);
            } else if (TYPE_VIDEO.equals(commentData.getType())) {//视频评论
                textCommentTxt.setVisibility(GONE);
                voiceCommentLayout.setVisibility(GONE);
                videoCommentLayout.setVisibility(VISIBLE);
                // For video comments the content field is loaded as the thumbnail image URL, while
                // the attachment in the tag is the path later handed to the player.
                ImageLoader2.getInstance().displayImage(context, videoCommentThumbImg, commentData.getContent(), R.drawable.defaut_img_320_320);
                videoCommentLayout.setTag(commentData.getAttach());
                videoCommentLayout.setOnClickListener(this);
            }
        } else {
            // A comment whose status is not "1" shows its content as plain text, whatever its
            // type.
            textCommentTxt.setVisibility(VISIBLE);
            voiceCommentLayout.setVisibility(GONE);
            videoCommentLayout.setVisibility(GONE);
            textCommentTxt.setText(commentData.getContent());
        }

        // The box is checked only when like_status equals "1"; any other value, null included,
        // leaves it unchecked.
        if (LIKE_STATUS_ON.equals(commentData.getLike_status())) {
            likeCheckBox.setChecked(true);
        } else {
            likeCheckBox.setChecked(false);
        }
        // A count of zero or less clears the text instead of showing 0.
        int like_count = commentData.getLike_count();
        if (like_count > 0) {
            likeCheckBox.setText(like_count + "");
        } else {
            likeCheckBox.setText("");
        }

        replyTxt.setOnClickListener(this);
    }

    /**
     * 设置能否回复
     *
     * @param canReply
     */
    public void setCanReply(boolean canReply) {
        // The flag is applied to the view at once. bindData never touches reply visibility, so the
        // setting carries over later setData calls.
        this.canReply = canReply;
        updateReplyVisibility();
    }


    public boolean getCanReply() {
        return this.canReply;
    }

    /**
     * 更新回复视图的可见性
     */
    private void updateReplyVisibility() {
        if (this.canReply) {
            replyTxt.setVisibility(VISIBLE);
        } else {
            replyTxt.setVisibility(GONE);
        }
    }

    /**
     * 设置能否赞
     *
     * @param canLike
     */
    public void setCanLike(boolean canLike) {
        // Applied at once and kept over later setData calls, because bindData only sets the
        // checkbox's checked state and text.
        this.canLike = canLike;
        updateLikeVisibility();
    }

    public boolean getCanLike() {
        return this.canLike;
    }

    /**
     * 更新赞视图可见性
     */
    private void updateLikeVisibility() {
        if (this.canLike) {
            likeCheckBox.setVisibility(VISIBLE);
        } else {
            likeCheckBox.setVisibility(GONE);
        }
    }

    /**
     * Shows or hides the divider under the entry immediately; bindData does not change it.
     */
    public void setShowLine(boolean isShowLine) {
        this.showLine = isShowLine;
        updateLineVisibility();
    }

    public boolean getShowLine() {
        return this.showLine;
    }

    private void updateLineVisibility() {
        if (this.showLine) {
            lineView.setVisibility(VISIBLE);
        } else {
            lineView.setVisibility(GONE);
        }
    }

    /**
     * 启动或者停止播放语音
     *
     * @param voiceCommentUrl
     */
    private void toggleVoice(String voiceCommentUrl) {
        // One flag covers every clip of this view, so a tap while any clip plays stops it rather
        // than starting the tapped one; the next tap starts playback.
        if (isPlayingVoice) {
            stopVoiceAnim(voiceCommentImg);
            stopVoice();
            abandonAudioFocus();
        } else {
            playVoiceComment(voiceCommentUrl);
        }
    }

    /**
     * 开始语音动画
     *
     * @param img
     */
    private void startVoiceAnim(ImageView img) {
        // The image's drawable must be an AnimationDrawable for this cast.
        AnimationDrawable animationDrawable = (AnimationDrawable) img.getDrawable();
        animationDrawable.start();
    }

    /**
     * 停止语音动画
     *
     * @param img
     */
    private void stopVoiceAnim(ImageView img) {
        AnimationDrawable drawable = (AnimationDrawable) img.getDrawable();
        // stop alone would freeze the current frame; selectDrawable(0) puts the icon back on its
        // resting frame.
        drawable.stop();
        drawable.selectDrawable(0);
    }

    /**
     * 播放语音评论
     *
     * @param urlTag
     */
    private synchronized void playVoiceComment(final String urlTag) {
        // 下载音频文件，并播放
        MediaDownloader.downloadAudio(urlTag, new CommentListAdapter.FileDownloadCallback() {
            @Override
            public void onDownloaded(File file) {
                //这里可以加一个判断，判断file的实际大小，如果等于你当前下载的数据大小就可以播放，否则就等待
                if (file.exists()) {
                    // Focus is requested and the animation started before the player is built, so
                    // the error, completion and IOException paths below each undo both.
                    requestAudioFocus();
                    startVoiceAnim(voiceCommentImg);
                    try {
                        //发广播，暂停音乐播放
                        Intent intent = new Intent();
                        // A broadcast asks other audio in the app to pause before this clip
                        // starts.
                        intent.setAction("com.cditv.cando.AUDIO_SERVICE_PAUSE");
                        context.sendBroadcast(intent);
                        // Any earlier player is stopped and released first, so at most one exists
                        // at a time.
                        stopVoice();
                        mediaPlayer = new MediaPlayer();
                        mediaPlayer.setDataSource(AppConstants.RECORD_DIR + "user_comment.amr");
                        // prepare blocks until the source is ready and throws IOException if it
                        // cannot be read.
                        mediaPlayer.prepare();
                        mediaPlayer.start();
                        // Set only after start returns, so an IOException leaves the flag false,
                        // as stopVoice left it.
                        isPlayingVoice = true;
                        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                            @Override
                            public boolean onError(MediaPlayer mp, int what, int extra) {
                                stopVoiceAnim(voiceCommentImg);
                                stopVoice();
                                abandonAudioFocus();
                                // Returning false makes MediaPlayer also call the completion
                                // listener, which repeats the same cleanup on an already-null
                                // player.
                                return false;
                            }
                        });
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                stopVoiceAnim(voiceCommentImg);
                                stopVoice();
                                abandonAudioFocus();
                            }
                        });
                    } catch (IOException e) {
                        // setDataSource or prepare failed, so the new player is released here
                        // directly; stopVoice has already run above.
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
                // A failed download only logs; no animation or focus was started yet, so there is
                // nothing to undo.
                e.printStackTrace();
            }
        });
    }

    /**
     * 停止语音播放播放
     */
    private void stopVoice() {
        try {
            // With no player loaded, this only clears the playing flag.
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            isPlayingVoice = false;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A clip still playing stops with its row or screen.
        if (isPlayingVoice) {
            stopVoiceAnim(voiceCommentImg);
            stopVoice();
            abandonAudioFocus();
        }
    }

    /**
     * 打开视频评论
     *
     * @param mVideoCommentUrl
     */
    private void openVideoComment(String mVideoCommentUrl) {
        Bundle bundle = new Bundle();
        // An empty URL does nothing; otherwise the player activity receives the URL under the key
        // "path".
        if (ObjTool.isNotNull(mVideoCommentUrl)) {
            bundle.putString("path", mVideoCommentUrl);
            TranTool.toAct(context, VideoPlayerActivity.class, bundle);
        }
    }

    /**
     * 回复按钮点击事件
     */
    private void onReplyClick() {
        // Without a comment id there is nothing to reply to, so the tap is ignored.
        if (ObjTool.isNotNull(commentId)) {
            showReplyPopup();
        }
    }

    /**
     * 显示回复弹层
     */
    private void showReplyPopup() {
        // The popup is built with the ids current at the first tap after setData. setData drops an
        // existing popup, so the next tap builds one with the new ids.
        if (!ObjTool.isNotNull(popupWindow)) {
            // The context must be an Activity, both for this cast and for the window lookup in
            // showAtLocation below.
            popupWindow = new PopupWindowCommentNew((Activity) context, catId, connId, module, commentId, allowVoiceComment, "0", null);
            popupWindow.preInit(false);
            // A successful post is passed on to the host only when a CommentCallback has been set.
            popupWindow.setOnConmmentListener(new PopupWindowCommentNew.OnConmmentListener() {
                @Override
                public void onSuccess() {
                    if(ObjTool.isNotNull(commentCallback)){
                        commentCallback.onCommentSuccess();
                    }
                }
            });
        }
        // Shown at the bottom of the activity's decor view, so it spans the window rather than
        // this entry.
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 赞按钮点击事件
     */
    private void onLikeClick() {
        if (ObjTool.isNotNull(this.commentId)) {
            // Only a like is ever sent from here: an already-checked box shows a notice and sends
            // nothing.
            boolean checked = likeCheckBox.isChecked();
            if (checked) {
                AppTool.tsMsg(context, context.getString(R.string.have_praise));
            } else {
                sendLike(likeCheckBox, "like", this.commentId);
            }
        }
    }

    private void sendLike(final CheckBox likeCB, final String act, String id) {
        // The dialog stays up until the request succeeds or fails; both handlers below close it.
        showLoading2(context);

        CommentApi.getInstance().likeComment(act, catId, connId, id, new JsonObjectCallback() {
            @Override
            public void onResponse(Object o) {
                // The callback hands over an untyped object, which is cast to the like result.
                handleLikeResult((SingleResult<ZanStruct>) o);
            }

            @Override
            public void onError(Call call, Exception e) {
                // A network failure only closes the dialog; the checkbox and the count stay as
                // they were.
                hideLoading();
            }

            public void handleLikeResult(SingleResult<ZanStruct> result) {
                hideLoading();
                if (result != null) {
                    if (result.getCode() == 0) {//CODE==0赞成功
                        // Runs only for code 0. onLikeClick sends only from an unchecked box, so
                        // flipping it leaves it checked.
                        likeCB.setChecked(!likeCB.isChecked());
                        if (result.getData() != null) {
                            // The server's new count replaces the shown one, using the same rule
                            // as bindData: zero or less shows nothing.
                            int like_count = result.getData().getLike_count();
                            if (like_count > 0) {
                                likeCB.setText(like_count + "");
                            } else {
                                likeCB.setText("");
                            }
                        }

                        if (ObjTool.isNotNull(zanCallback)) {
                            zanCallback.onZanChanged();
                        }
                    }
                }
            }
        });
    }

    protected void showLoading2(Context context) {
        // One dialog is created with the first context passed and reused on later calls.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }
        progressDialog.setMessage("请稍候...");
        // Cancelable, so the back key can close the dialog while the request is still running.
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    protected void hideLoading() {
        // Dismisses only a dialog that exists and is showing, so a second call does nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // The voice and video cases read the URL that bindData stored in the view's tag.
        switch (v.getId()) {
            case R.id.reply_tv://回复
                onReplyClick();
                break;
            case R.id.like_layout://赞
                onLikeClick();
                break;
            case R.id.voice_comment_layout://语音
                toggleVoice(v.getTag().toString());
                break;
            case R.id.video_comment_layout://视频
                openVideoComment(v.getTag().toString());
                break;
        }
    }

    /***
     * 设置可以播放音频，音频焦点变化监听器
     */
    public AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        // Each kind of focus loss stops playback at once and gives focus back; regaining focus
        // does not resume anything.
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT: // 短暂的丢失焦点，这种情况是被其他应用申请了短暂的焦点，比如说是通话等
                    abandonAudioFocus();
                    stopVoice();
                    stopVoiceAnim(voiceCommentImg);
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:// 短暂丢失焦点，可降低音量
                    abandonAudioFocus();
                    stopVoice();
                    stopVoiceAnim(voiceCommentImg);
                    break;
                case AudioManager.AUDIOFOCUS_LOSS: // 这里是焦点完全丢失了
                    abandonAudioFocus();
                    stopVoice();
                    stopVoiceAnim(voiceCommentImg);
                    break;
            }
        }
    };

    /**
     * 请求焦点
     */
    private void requestAudioFocus() {
        // Asks for transient focus on the music stream; abandonAudioFocus gives it back on each
        // stop path.
        audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    /**
     * 释放焦点
     */
    private void abandonAudioFocus() {
        // Does nothing when there is no audio manager or listener.
        if (audioManager != null && audioFocusListener != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
    }

    /**
     * 设置评论回调
     *
     * @param commentCallback
     */
    public void setCommentCallback(CommentCallback commentCallback) {
        this.commentCallback = commentCallback;
    }

    /**
     * 设置赞回调
     *
     * @param likeCallback
     */
    public void setZanCallback(ZanCallback likeCallback) {
        this.zanCallback = likeCallback;
    }

    /**
     * Called after a like request returns code 0 and the checkbox and count are updated.
     */
    public interface ZanCallback {
        void onZanChanged();
    }

    /**
     * Called when the reply popup reports a successful post.
     */
    public interface CommentCallback {
        void onCommentSuccess();
    }

}
