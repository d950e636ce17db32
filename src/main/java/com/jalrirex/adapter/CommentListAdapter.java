/*
 * Feeds a ListView a mixed list of comment entries, section titles and a load-more footer,
 * choosing each row layout from the item's runtime class. Comment rows show text, voice or video
 * depending on status and type. Each comment row gets click listeners for replying, liking,
 * playing voice and opening video. Like and reply requests use the target stored by
 * setCommentParams or setCommentParamsWithKey, so one of those should run first. Voice playback
 * owns one MediaPlayer, tracks animated rows in playingViews, holds transient audio focus, and
 * pauses and later resumes outside playback through VoicePlayCallback.
 */
package com.jalrirex.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrirex.api.CommentApi;
import com.jalrirex.activity.user.LoginActivity;
import com.jalrirex.app.R;
import com.jalrirex.common.ApiConfig;
import com.jalrirex.common.AppConstants;
import com.jalrirex.common.floorview.cdtv5.CommentViewFactory;
import com.jalrirex.common.floorview.cdtv5.FloorView;
import com.jalrirex.common.floorview.cdtv5.VideoCommentList;
import com.jalrirex.model.BaseBean;
import com.jalrirex.model.CommentMoreBean;
import com.jalrirex.model.CommentTypeBean;
import com.jalrirex.model.VideoCommentListStruct;
import com.jalrirex.model.ZanStruct;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.readilyshoot.vrecorder.VideoPlayerActivity;
import com.jalrirex.util.ImageLoader2;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.MediaDownloader;
import com.jalrirex.util.TimeUtil;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.view.popupwindow.PopupWindowCommentNew;
import com.evnoto.util.AppTool;
import com.evnoto.util.ObjTool;
import com.evnoto.util.TranTool;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 新版评论列表适配器
 */
public class CommentListAdapter extends BaseAdapter {
	/**
	 * Checkbox of the last tapped like, kept together with clickedPosition so retryLike can resend
	 * the same request.
	 */
	protected CheckBox selectedCheckBox;
	protected int clickedPosition;
	protected PopupWindowCommentNew commentPopup;
	
	protected MediaPlayer mediaPlayer;
	/**
	 * Set when a voice tap paused outside playback; restoreVoicePlayback resumes that playback
	 * once and then clears the flag.
	 */
	protected boolean resumeVoiceOnFinish;

	ProgressDialog progressDialog;
	private Activity activity;
	/**
	 * Mixed list of ListsEntity, CommentTypeBean and CommentMoreBean items, read directly by the
	 * adapter, so changes need notifyDataSetChanged.
	 */
	private List<BaseBean> comments;
	/**
	 * When true, the visible list is capped at 15 rows.
	 */
	private boolean smallView;
	private CommentCallback commentCallback;
	private ZanCallback zanCallback;
	private VoicePlayCallback voiceCallback;
	private String catId;
	private String conId;
	private String module;
	/**
	 * Key sent with like requests; it falls back to ApiConfig.cachedUrl when none is supplied.
	 */
	private String commentKey;
	private String allowAudioComment;
	/**
	 * Voice rows whose icon animation was started; only the first entry is stopped or compared on
	 * the next tap.
	 */
	private List<View> playingViews;

	private final int VIEW_TYPE_COMMENT = 0; // 评论数据
	private final int VIEW_TYPE_TITLE = 1; // 标题
	private final int VIEW_TYPE_MORE = 2;
	private final int VIEW_TYPE_EXTRA = 3;
	private final static String ORIGIN_WECHAT = "20";
	private final static String STATUS_FLAG_ON = "1";

	public CommentListAdapter(Activity activity,
			List<BaseBean> commentList, boolean smallView) {
		this.activity = activity;
		this.comments = commentList;
		this.smallView = smallView;
		this.playingViews = new ArrayList<>();
		// The audio service is fetched once here and reused for every focus request and release.
		this.audioManager = (AudioManager) activity
				.getSystemService(Context.AUDIO_SERVICE);
	}

	@Override
	public int getCount() {
		// A null list gives 0. In small view a list of 20 gives 15 rows, while a list of 9 gives
		// all 9.
		return ObjTool.isNotNull(comments) ? (this.smallView && comments.size() >= 15 ? 15
				: comments.size()) : 0;
	}

	@Override
	public Object getItem(int position) {
		return ObjTool.isNotNull(comments) ? comments.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused; each call inflates a fresh layout and builds the holder from
		// it.
		View view = convertView;
		int layoutId = 0;
		switch (this.getItemViewType(position)) {
		case VIEW_TYPE_COMMENT:
			VideoCommentListStruct.ListsEntity data = (VideoCommentListStruct.ListsEntity) comments
					.get(position);
			layoutId = R.layout.item_view5comment;
			view = View.inflate(parent.getContext(), layoutId, null);
			CommentViewHolder holder = CommentViewHolder.from(view);
			holder.usernameText.setText(data.getUsername());
			holder.contentText.setText(data.getContent());
			// Creat_at holds seconds; appending three zeros turns it into milliseconds, e.g.
			// 1500000000 becomes 1500000000000, before formatting.
			holder.dateText.setText(TimeUtil.formatTime(Long.parseLong(data
					.getCreat_at() + "000")));
			ImageLoader2.getInstance().loadAvatar(parent.getContext(), holder.avatarImage, data.getAvatar(),R.drawable.def_user);
			// Origin code 20 shows the source badge; any other origin hides it.
			if (ORIGIN_WECHAT.equals(data.getOrigin())) {
				//微信评论
				holder.fromLayout.setVisibility(View.VISIBLE);
				holder.fromIcon.setImageResource(R.drawable.icon_comment_from_wechat);
			} else {
				holder.fromLayout.setVisibility(View.GONE);
			}
			// Parent entries are drawn as nested floors, whose factory shares this adapter's voice
			// and video listeners; init runs after the comments, factory and bound drawable are
			// set.
			if (ObjTool.isNotNull(data.getParent())) {
				holder.subFloors.setVisibility(View.VISIBLE);
				VideoCommentList floorList = new VideoCommentList(data.getParent());
				holder.subFloors.setComments(floorList);
				holder.subFloors.setFactory(new CommentViewFactory(voiceClickListener,videoClickListener));
				holder.subFloors.setBoundDrawer(ContextCompat.getDrawable(parent.getContext(), R.drawable.bound));
				holder.subFloors.init();
			} else {
				holder.subFloors.setVisibility(View.GONE);
			}
			// Status 1 means approved: type 1 shows text, type 2 shows voice and type 3 shows
			// video. Any other status shows text only. An approved item of any other type keeps
			// the visibility it was inflated with.
			if(STATUS_FLAG_ON.equals(data.getStatus())){
				//评论审核状态为审核通过
				if(STATUS_FLAG_ON.equals(data.getType())){
					//文字评论
					holder.voiceLayout.setVisibility(View.GONE);
					holder.contentText.setVisibility(View.VISIBLE);
					holder.videoLayout.setVisibility(View.GONE);
				}else if("2".equals(data.getType())){
					//语音评论
					holder.contentText.setVisibility(View.GONE);
					holder.voiceLayout.setVisibility(View.VISIBLE);
					holder.videoLayout.setVisibility(View.GONE);
							// The duration gets a seconds mark, e.g. 12 shows as 12''.
							holder.voiceDurationText.setText(data.getDuration()+ "''");
					// The attachment URL travels on the layout tag, where voiceClickListener reads
					// it.
					holder.voiceLayout.setTag(data.getAttach());
					// The icon must hold an AnimationDrawable; a running animation is reset to its
					// first frame so the row starts idle.
					AnimationDrawable anim = (AnimationDrawable) holder.voiceIcon.getDrawable();
					if (anim.isRunning()) {
						anim.stop();
						anim.selectDrawable(0);
					}
					holder.voiceLayout.setOnClickListener(voiceClickListener);
				}else if("3".equals(data.getType())){
					//视频文件
					holder.contentText.setVisibility(View.GONE);
					holder.voiceLayout.setVisibility(View.GONE);
					holder.videoLayout.setVisibility(View.VISIBLE);
					// For video comments the content field holds the thumbnail image address, and
					// the attachment holds the video path for the player.
					ImageLoader2.getInstance().loadImage(parent.getContext(), holder.videoThumbImage, data.getContent(),R.drawable.defaut_img_320_320);
					holder.videoLayout.setTag(data.getAttach());
					holder.videoLayout.setOnClickListener(videoClickListener);

				}
			}else{
				//评论审核为待审核的，只显示文字，其他不显示
				holder.voiceLayout.setVisibility(View.GONE);
				holder.contentText.setVisibility(View.VISIBLE);
				holder.videoLayout.setVisibility(View.GONE);
			}
			
			// Like status 1 means the current user has already liked this comment.
			if(STATUS_FLAG_ON.equals(data.getLike_status())){
				holder.zanCheckBox.setChecked(true);
			}else{
				holder.zanCheckBox.setChecked(false);
			}
			
			// A count of 0 or less shows an empty label instead of 0.
			int zanNum = data.getLike_count();
			if(zanNum > 0){
				holder.zanCheckBox.setText(zanNum + ""); // 赞数量
			}else{
				holder.zanCheckBox.setText("");
			}

			// The row position goes on the tag so the shared listeners can look up the entry in
			// comments.
			holder.zanCheckBox.setTag(position);
			holder.zanCheckBox.setOnClickListener(zanClickListener);

			holder.replyButton.setTag(position);
			holder.replyButton.setOnClickListener(replyClickListener);


			break;

		case VIEW_TYPE_TITLE:
			view = View.inflate(parent.getContext(), R.layout.item_comment_type, null);
			TitleViewHolder titleViewHolder = new TitleViewHolder(view);
			// The position is passed so that only a title at index 0 shows the top divider.
			titleViewHolder.bind(comments.get(position),position);
			break;
		case VIEW_TYPE_MORE:
			view = View.inflate(parent.getContext(), R.layout.item_comment_better_more, null);
			MoreViewHolder moreViewHolder = new MoreViewHolder(view);
			moreViewHolder.bind(comments.get(position));
			break;
		default:
			break;
		}
		// For a type without a branch, the recycled view is returned as given.
		return view;

	}

	/**
	 * 设置评论目标
	 *
	 * @param catId
	 *            栏目ID
	 * @param conId
	 *            评论所属内容ID
	 */
	public void setTarget(String catId, String conId) {
		// Only the target changes; module, comment key and audio flag keep their earlier values.
		this.catId = catId;
		this.conId = conId;
	}

	/**
	 * 设置评论参数
	 *
	 * @param catId
	 * @param conId
	 * @param module
	 */
	public void setCommentParams(String catId, String conId, String module,String allowAudioComment) {
		this.catId = catId;
		this.conId = conId;
		this.module = module;
		// The key is read from ApiConfig.cachedUrl as it stands at call time.
		this.commentKey = ApiConfig.cachedUrl;
		this.allowAudioComment = allowAudioComment;
	}

	/**
	 * 设置评论参数
	 *
	 * @param catId
	 * @param conId
	 * @param module
	 */
	public void setCommentParamsWithKey(String catId, String conId, String module,
			String commentKey,String allowAudioComment) {
		this.catId = catId;
		this.conId = conId;
		this.module = module;
		// A key that ObjTool.isNotNull rejects falls back to ApiConfig.cachedUrl.
		if(ObjTool.isNotNull(commentKey))
			this.commentKey = commentKey;
		else
			this.commentKey = ApiConfig.cachedUrl;
		
		this.allowAudioComment = allowAudioComment;
	}

	// 评论点击
	View.OnClickListener replyClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Opens a reply popup with the tapped comment's id as the reply target. Success is
			// reported to commentCallback.
			int pos = (Integer) v.getTag();
			String replay = ((VideoCommentListStruct.ListsEntity) comments.get(pos)).getId();
			// Kept in commentPopup so submitPendingComment can reach the popup while it is
			// showing.
			commentPopup = new PopupWindowCommentNew(activity, catId, conId, module, replay,allowAudioComment, "0", CommentListAdapter.this);
			commentPopup.preInit(false);
			commentPopup.showAtLocation(activity.getWindow().getDecorView(),
					Gravity.BOTTOM, 0, 0);
			commentPopup.setOnConmmentListener(new PopupWindowCommentNew.OnConmmentListener() {
				@Override
				public void onSuccess() {
					commentCallback.onCommentSaved();
				}
			});
		}
	};

	/**
	 * Sends a like request. On a response or an error it hides the loading dialog and re-enables
	 * the checkbox that the click disabled. Only code 0 flips the box and takes the new count from
	 * the reply. zanCallback runs after a response but not after an error.
	 */
	private void requestLike(final CheckBox checkBox, String act,
			final String id) {
		CommentApi.getInstance().likeCommentWithKey(act, catId, conId, id,
				commentKey, module, new JsonObjectCallback() {
					@SuppressWarnings("unchecked")
					@Override
					public void onResponse(Object o) {
						SingleResult<ZanStruct> likeResult = (SingleResult<ZanStruct>) o;
						handleLikeResult(likeResult);
					}

					@Override
					public void onError(okhttp3.Call call, Exception e) {
						hideLoading();
						checkBox.setEnabled(true);
					}

					public void handleLikeResult(
							SingleResult<ZanStruct> likeResult) {
						hideLoading();
						checkBox.setEnabled(true);
						if (likeResult != null && likeResult.getCode() == 0) {
							// The click handler reverted the checked state, so flipping it here
							// applies the like only after the server accepts it.
							checkBox.setChecked(!checkBox.isChecked()); // 变更文字样式
							if (likeResult.getData() != null) {
								int likeCount = likeResult.getData()
										.getLike_count();
								if (likeCount > 0)
									checkBox.setText(likeCount + "");
								else
									checkBox.setText("");
							}
						}

						if (ObjTool.isNotNull(zanCallback))
							zanCallback.onZanComplete();
					}
				});
	}

	// 点赞点击事件
	View.OnClickListener zanClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Position and checkbox are saved so retryLike can repeat the request.
			clickedPosition = (Integer) v.getTag();
			if(v instanceof CheckBox) {
				selectedCheckBox = (CheckBox) v;
				// 恢复点击前的选中状态，结果返回后再变更
				boolean checked = selectedCheckBox.isChecked();
				selectedCheckBox.setChecked(!checked);
				if (UserSession.isLoggedIn()) {
					// Disabled while the request is in flight to block repeat taps.
					selectedCheckBox.setEnabled(false);
					if (checked) {
						showLoading(v.getContext());
						requestLike(selectedCheckBox, "like",
								((VideoCommentListStruct.ListsEntity) comments.get(clickedPosition)).getId());
					}else{
						selectedCheckBox.setEnabled(true);
						AppTool.tsMsg(activity, activity.getString(R.string.have_praise));
					}
				} else {
					// Logged-out users are sent to LoginActivity with request code 20, and the box
					// stays at its reverted state.
					Intent intent = new Intent(v.getContext(), LoginActivity.class);
					activity.startActivityForResult(intent, 20);
				}
			}
		}
	};

	View.OnClickListener voiceClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			final String url = (String) view.getTag(); //语音评论
			//停止其他位置音频播放
			if (voiceCallback != null) {
				if (voiceCallback.playStatus()) {
					voiceCallback.onPauseResume();
					resumeVoiceOnFinish = true;
				}
				voiceCallback.onRequestAudio();
			}

			// Only the first tracked row is checked. Its animation stops. Tapping the same row
			// while audio plays stops playback and returns. Any other tap forgets the old row and
			// plays the new one.
			if (playingViews.size() > 0) {
				ImageView previousImageView = (ImageView) playingViews.get(0).findViewById(R.id.iv_voice);
				if (previousImageView.getDrawable() != null) {
					stopAnimation(previousImageView);
				}
				//重复点击正在播放的语音则停止播放
				if (view == playingViews.get(0) && audioPlaying) {
					releasePlayer();
					restoreVoicePlayback();
					return;
				} else {
					playingViews.clear();
				}
			}
			playVoice(url, view);
		}

		// Downloads the voice. On success it requests focus, starts the row animation, broadcasts
		// a pause action, replaces any running player and plays.
		private synchronized void playVoice(String url, final View view) {
			MediaDownloader.downloadAudio(url, new FileDownloadCallback() {
				@Override
				public void onDownloaded(File file) {
					//请求焦点
					requestAudioFocus();

					// Nothing plays when the downloaded file does not exist.
					if (file.exists()) {
						final ImageView imageView = (ImageView) view.findViewById(R.id.iv_voice);
						AnimationDrawable drawable = (AnimationDrawable) imageView.getDrawable();
						drawable.start();
						playingViews.add(view);
						try {
							Intent intent = new Intent();
							intent.setAction("com.cditv.cando.AUDIO_SERVICE_PAUSE");
							activity.sendBroadcast(intent);

							//停止当前评论播放
							releasePlayer();
							//播放当前评论
							audioPlaying = true;
							mediaPlayer = new MediaPlayer();
							mediaPlayer.setDataSource(AppConstants.RECORD_DIR + "user_comment.amr");
							mediaPlayer.prepare();
							mediaPlayer.start();

							// The error and completion listeners do the same work: clear
							// audioPlaying, reset the icon, resume outside playback if it was
							// paused, and give up focus.
							mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
								@Override
								public boolean onError(MediaPlayer mp, int what, int extra) {
									audioPlaying = false;
									stopAnimation(imageView);
									restoreVoicePlayback();
									abandonAudioFocus();
									// Returning false makes MediaPlayer also invoke the completion
									// listener.
									return false;
								}
							});
							mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
								@Override
								public void onCompletion(MediaPlayer mp) {
									audioPlaying = false;
									stopAnimation(imageView);
									restoreVoicePlayback();
									abandonAudioFocus();
								}
							});
						} catch (IOException e) {
							// On a data-source or prepare failure, the half-built player is
							// released and focus is given up.
							stopAnimation(imageView);
							mediaPlayer.release();
							mediaPlayer = null;
							audioPlaying = false;
							abandonAudioFocus();
							e.printStackTrace();
						}
					}
				}

				@Override
				public void onFailed(Exception e) {
					e.printStackTrace();
					// On a failed download, outside playback is resumed on the UI thread; the row
					// animation was never started.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							restoreVoicePlayback();
						}
					});
				}
			});
		}
	};

	View.OnClickListener videoClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Opens the video player with the tag's attachment URL as path, or an empty path when
			// the tag is null.
			Bundle b = new Bundle();
			String videoUrl = "";
			if(ObjTool.isNotNull(view.getTag())){
				videoUrl = view.getTag().toString();
			}
			b.putString("path", videoUrl);
			TranTool.toAct(activity, VideoPlayerActivity.class, b);
		}
	};

	/**
	 * 重试点赞
	 */
	public void retryLike() {
		// Must follow at least one like tap, which sets selectedCheckBox and clickedPosition.
		selectedCheckBox.setEnabled(false);
		requestLike(selectedCheckBox, "like",((VideoCommentListStruct.ListsEntity) comments.get(clickedPosition)).getId());
	}

	/**
	 * 提交发布中的评论
	 */
	public void submitPendingComment() {
		// Does nothing unless a reply popup was opened and is still showing.
		if (ObjTool.isNotNull(commentPopup) && commentPopup.isShowing()) {
			commentPopup.submitComment();
		}
	}

	/**
	 * 评论发表成功的回调接口
	 */
	public interface CommentCallback {
		public void onCommentSaved();
	}

	/**
	 * 点赞请求完成回调接口
	 */
	public interface ZanCallback {
		public void onZanComplete();
	}

	public void setCommentCallback(CommentCallback callback) {
		this.commentCallback = callback;
	}

	public void setZanCallback(ZanCallback zanCallback) {
		this.zanCallback = zanCallback;
	}

	/**
	 * Caches a row's child views on the row's tag; from returns the cached holder when the view
	 * already carries one.
	 */
	private static class CommentViewHolder {
		ImageView avatarImage;
		CheckBox zanCheckBox;
		TextView usernameText;
		TextView contentText;
		TextView dateText;
		TextView replyButton;
		FloorView subFloors;
		RelativeLayout voiceLayout;
		TextView voiceDurationText;
		ImageView voiceIcon;
		RelativeLayout videoLayout;
		ImageView videoThumbImage;
		LinearLayout fromLayout;
		ImageView fromIcon;

		public static CommentViewHolder from(View targetView) {
			CommentViewHolder viewHolder = (CommentViewHolder) targetView.getTag();
			if (viewHolder == null) {
				viewHolder = new CommentViewHolder();
				viewHolder.avatarImage = (ImageView) targetView.findViewById(R.id.floor_avater);
				viewHolder.replyButton = (TextView) targetView.findViewById(R.id.reply);
				viewHolder.zanCheckBox = (CheckBox) targetView.findViewById(R.id.zan_num);
				viewHolder.usernameText = (TextView) targetView.findViewById(R.id.floor_username);
				viewHolder.dateText = (TextView) targetView.findViewById(R.id.floor_date);
				viewHolder.subFloors = (FloorView) targetView.findViewById(R.id.sub_floors);
				viewHolder.contentText = (TextView) targetView.findViewById(R.id.floor_content);
				viewHolder.voiceLayout = (RelativeLayout) targetView.findViewById(R.id.fl_voice);
				viewHolder.voiceDurationText = (TextView) targetView.findViewById(R.id.tv_voice);
				viewHolder.voiceIcon = (ImageView) targetView.findViewById(R.id.iv_voice);
				viewHolder.videoLayout = (RelativeLayout) targetView.findViewById(R.id.video_comment_layout);
				viewHolder.videoThumbImage = (ImageView) targetView.findViewById(R.id.video_comment_thumb_img);
				viewHolder.fromLayout = (LinearLayout) targetView.findViewById(R.id.floor_from_layout);
				viewHolder.fromIcon = (ImageView) targetView.findViewById(R.id.floor_from_img);
				targetView.setTag(viewHolder);
			}
			return viewHolder;
		}

		public static void reset() {
		}
		
	}

	protected void showLoading(Context ctx) {
		// One dialog is created lazily and reused, so it stays bound to the context of the first
		// call.
		if (progressDialog == null)
			progressDialog = new ProgressDialog(ctx);
		progressDialog.setMessage("请稍候...");
		progressDialog.setCancelable(true);
		progressDialog.show();
	}

	protected void hideLoading() {
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	}

	/**
	 * Lets the host report whether its own audio is playing, learn that a comment voice is
	 * starting, and toggle its playback, which is used here both to pause and to resume.
	 */
	public interface VoicePlayCallback {
		boolean playStatus();

		void onRequestAudio();

		void onPauseResume();
	}

	public void setVoiceCallback(VoicePlayCallback voiceCallback) {
		this.voiceCallback = voiceCallback;
	}

	/**
	 * 请求音频焦点
	 */
	private void requestAudioFocus() {
		// Requests transient focus on the music stream, with audioFocusListener handling any later
		// loss.
		audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
	}

	/**
	 * 放弃音频焦点
	 */
	private void abandonAudioFocus() {
		if (audioManager != null && audioFocusListener != null) {
			audioManager.abandonAudioFocus(audioFocusListener);
		}
	}

	/**
	 * 音频焦点监听
	 */
	public AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
		@Override
		public void onAudioFocusChange(int focusChange) {
			switch (focusChange) {
				case AudioManager.AUDIOFOCUS_LOSS: //将永久失去音频焦点
					abandonAudioFocus();
					releasePlayer();
					stopVoiceAnimation();
					break;
				case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT: //将在短暂时间内失去音频焦点
					abandonAudioFocus();
					releasePlayer();
					stopVoiceAnimation();
					break;
				case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK: //可能短暂静默，音量降低
					abandonAudioFocus();
					releasePlayer();
					stopVoiceAnimation();
					break;
			}
		}
	};

	/**
	 * True from player start until completion, error or release; the voice listener uses it to
	 * tell a stop tap from a replay.
	 */
	private boolean audioPlaying;

	private AudioManager audioManager;

	/**
	 * Resumes outside playback only if a voice tap paused it and it is still paused. The flag is
	 * then cleared, so it resumes at most once.
	 */
	private void restoreVoicePlayback() {
		if (voiceCallback != null && !voiceCallback.playStatus() && resumeVoiceOnFinish) {
			voiceCallback.onPauseResume();
		}
		resumeVoiceOnFinish = false;
	}

	/**
	 * Pauses running outside playback and clears the resume flag, so a later voice end will not
	 * restart it.
	 */
	public void pauseVoice() {
		if (voiceCallback != null && voiceCallback.playStatus()) {
			voiceCallback.onPauseResume();
		}
		resumeVoiceOnFinish = false;
	}

	public void stopVoiceAnimation() {
		if (playingViews != null && playingViews.size() > 0) {
			// Only the first tracked row is reset.
			ImageView imageView = (ImageView) playingViews.get(0).findViewById(R.id.iv_voice);
			stopAnimation(imageView);
		}
	}

	public void releasePlayer() {
		// Does nothing without a player. Exceptions from stop or release are printed, and in that
		// case the reset lines below them are skipped.
		try {
			if (mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
				audioPlaying = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void stopAnimation(ImageView imageView) {
		AnimationDrawable anim = (AnimationDrawable) imageView.getDrawable();
		// Stopping alone would leave the current frame on screen, so frame 0 is selected as well.
		anim.stop();
		anim.selectDrawable(0);
	}


	/**
	 * Binds a section title. Style 1 uses the alternate layout with no divider. Other styles use
	 * the main layout and show the divider only at position 0. Both text views receive the title.
	 */
	private class TitleViewHolder {
		RelativeLayout titleLayout;
		View dividerView;
		TextView titleText;
		View leftLineView;
		View rightLineView;

		RelativeLayout otherTitleLayout;
		TextView otherTitleText;

		public TitleViewHolder(View view) {
			titleLayout = (RelativeLayout) view.findViewById(R.id.comment_type_title_layout);
			dividerView = view.findViewById(R.id.divider_view);
			titleText = (TextView) view.findViewById(R.id.comment_type_title_txt);
			leftLineView = view.findViewById(R.id.left_line_view);
			rightLineView = view.findViewById(R.id.right_line_view);

			otherTitleLayout = (RelativeLayout) view.findViewById(R.id.comment_type_title_layout_other);
			otherTitleText = (TextView) view.findViewById(R.id.comment_type_title_txt_other);
		}

		public void bind(BaseBean data, int pos) {
			if (data instanceof CommentTypeBean) {
				CommentTypeBean commentTypeBean = (CommentTypeBean) data;
				if (1 == commentTypeBean.getmTypeStyle()) {
					otherTitleLayout.setVisibility(View.VISIBLE);
					titleLayout.setVisibility(View.GONE);
					dividerView.setVisibility(View.GONE);
				} else {
					otherTitleLayout.setVisibility(View.GONE);
					titleLayout.setVisibility(View.VISIBLE);
					if (pos == 0) {
						dividerView.setVisibility(View.VISIBLE);
					} else {
						dividerView.setVisibility(View.GONE);
					}
				}

				titleText.setText(commentTypeBean.getmCommentType());
				otherTitleText.setText(commentTypeBean.getmCommentType());
			}
		}
	}

	@Override
	public int getItemViewType(int position) {
		// The item's runtime class picks the row type; any other class is treated as a comment
		// row.
		if (comments.get(position) instanceof VideoCommentListStruct.ListsEntity) {
			return VIEW_TYPE_COMMENT;
		} else if (comments.get(position) instanceof CommentTypeBean) {
			return VIEW_TYPE_TITLE;
		} else if (comments.get(position) instanceof CommentMoreBean) {
			return VIEW_TYPE_MORE;
		}
		return VIEW_TYPE_COMMENT;
	}

	@Override
	public int getViewTypeCount() {
		// Three types match the three layouts inflated in getView.
		return 3;
	}


	/**
	 * Footer row: notice type 2 hides the more link and runs the loading animation, while type 1
	 * or any other type shows the link and stops it.
	 */
	private class MoreViewHolder {
		LinearLayout layout;
		ImageView loadingImage;
		AnimationDrawable loadingAnimation;

		public MoreViewHolder(View view) {
			layout = (LinearLayout) view.findViewById(R.id.more_comment_layout);
			loadingImage = (ImageView) view.findViewById(R.id.loading_img);
			// loading_img must hold an AnimationDrawable for the cast to succeed.
			loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
		}

		public void bind(BaseBean dataBean) {
			if (dataBean instanceof CommentMoreBean) {
				if (1 == ((CommentMoreBean) dataBean).getMoreNoticeType()) {
					layout.setVisibility(View.VISIBLE);
					loadingImage.setVisibility(View.GONE);
					loadingAnimation.stop();
				} else if (2 == ((CommentMoreBean) dataBean).getMoreNoticeType()) {
					layout.setVisibility(View.GONE);
					loadingImage.setVisibility(View.VISIBLE);
					loadingAnimation.start();
				} else {
					layout.setVisibility(View.VISIBLE);
					loadingImage.setVisibility(View.GONE);
					loadingAnimation.stop();
				}
			}
		}
	}



	/**
	 * Callback for MediaDownloader.downloadAudio: it receives either the local file or the failure
	 * cause.
	 */
	public interface FileDownloadCallback {
		void onDownloaded(File file);

		void onFailed(Exception e);
	}
}
