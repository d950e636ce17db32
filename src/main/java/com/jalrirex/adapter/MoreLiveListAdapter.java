/*
 * Binds live-update entries into rows that show the author's avatar and name, a formatted time and
 * text. Each row also shows at most one of a sized video thumbnail or a sized picture, plus an
 * optional audio bar. Video and audio taps go to the ItemListener, picture taps open a full-screen
 * gallery of every entry's image, and the share button opens a popup share. ShareActionListener
 * turns share results into handler messages. The handler shows toasts and, for a logged-in user,
 * asks the server for share credit, reporting it through hooks that are empty here.
 */
package com.jalrirex.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.jalrirex.activity.ShowPicActivity;
import com.jalrirex.api.PointApi;
import com.jalrirex.app.CustomApplication;
import com.jalrirex.app.R;
import com.jalrirex.fragment.GraphicLiveLeftMoreFragment;
import com.jalrirex.model.GraphicVideoLive;
import com.jalrirex.model.MoreLiveListItem;
import com.jalrirex.model.template.ObjResult;
import com.jalrirex.protollib.model.ContentShare;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.util.ImageLoader2;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.ScreenUtil2;
import com.jalrirex.util.TextUtil;
import com.jalrirex.util.TimeUtil;
import com.jalrirex.util.user.ShareHelper;
import com.jalrirex.util.user.UserSession;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.TranTool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 视频直播更多
 */
public class MoreLiveListAdapter extends BaseAdapter {
	private List<MoreLiveListItem> items;
	private Context context;
	private GraphicVideoLive video;
	private RelativeLayout parentLayout;
	/**
	 * Receives the video and audio taps; when it is null those taps do nothing.
	 */
	private GraphicLiveLeftMoreFragment.ItemListener listener;
	private LayoutInflater inflater;
	private String pageName;


	private ShareActionListener shareListener;
	/**
	 * Sent with the share-credit request after a successful share; it stays empty in this class,
	 * but being protected, a subclass can set it.
	 */
	protected String shareUrl = "";
	/**
	 * Shared by every ShareActionListener: each successful share overwrites its channel and info
	 * before it is logged.
	 */
	public ContentShare contentShare = new ContentShare();


	public MoreLiveListAdapter(RelativeLayout parentLayout, GraphicVideoLive video, String pageName, Context context,
							   List<MoreLiveListItem> mList, GraphicLiveLeftMoreFragment.ItemListener listener) {
		this.context = context;
		this.parentLayout = parentLayout;
		this.video = video;
		this.items = mList;
		this.pageName = pageName;
		this.listener = listener;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Returns one entry per item, in list order and including entries without an image, so an
	 * adapter position is also a valid index into this list; the picture click relies on that.
	 */
	public List<String> getImageUrls() {
		List<String> list = new ArrayList<String>();
		for (MoreLiveListItem data : items) {
			list.add(data.getImage());
		}
		return list;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final MoreLiveListItem item = (MoreLiveListItem) getItem(position);
		MoreLiveViewHolder mHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.graphic_video_more_listview_item, parent, false);
			mHolder = new MoreLiveViewHolder();
			mHolder.userImage = (ImageView) convertView.findViewById(R.id.user_image);
			mHolder.userName = (TextView) convertView.findViewById(R.id.user_name);
			mHolder.timeText = (TextView) convertView.findViewById(R.id.time);
			mHolder.shareButton = (ImageView) convertView.findViewById(R.id.share_button);
			mHolder.contentImage = (ImageView) convertView.findViewById(R.id.image_view);
			mHolder.videoLayout = convertView.findViewById(R.id.video_layout);
			mHolder.videoView = (ImageView) convertView.findViewById(R.id.video_view);
			mHolder.audioLayout = convertView.findViewById(R.id.audio_layout);
			mHolder.contentText = (TextView) convertView.findViewById(R.id.content_textview);
			convertView.setTag(mHolder);
		} else {
			mHolder = (MoreLiveViewHolder) convertView.getTag();
		}

		mHolder.contentText.setText(item.getContent());
		// create_time holds seconds; appending "000" turns it into milliseconds as text, e.g.
		// "1500000000" becomes 1500000000000. A non-numeric value makes parseLong throw.
		mHolder.timeText.setText(TimeUtil.formatTime(Long.valueOf(Long
				.parseLong(item.getCreate_time() + "000"))));

		mHolder.userName.setText(item.getNickname());
		ImageLoader2.getInstance().loadAvatar(context, mHolder.userImage, item.getAvatar(), R.drawable.def_user);

		shareListener = new ShareActionListener(context, video.getTitle(), "", "content_view_share");
		mHolder.shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ObjTool.isNotNull(item)) {
					// Shares the entry's own redirect link and share image under the video's
					// title, with the entry text passed through TextUtil.formatText.
					ShareHelper.showSimplePopupShare(context, item.getRedirect(),item.getShare_img(),video.getTitle(), TextUtil.formatText(item.getContent()), pageName, "content_live", null);
				}
			}
		});

		// Video wins over picture. Because rows are recycled, each branch sets both the video
		// block's and the picture's visibility, so nothing from a previous row shows through.
		if (ObjTool.isNotNull(item.getVideo())) {
			mHolder.videoLayout.setVisibility(View.VISIBLE);
			mHolder.contentImage.setVisibility(View.GONE);
			ImageLoader2.getInstance().loadImage(context, mHolder.videoView, item.getImage(),
					R.drawable.default_img_conlist);
			// The thumbnail's parent is a RelativeLayout, hence the cast; the layout must keep
			// that parent type or this throws.
			RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) mHolder.videoView
					.getLayoutParams(); // 取控件当前的布局参数
			linearParams.width = ViewGroup.LayoutParams.MATCH_PARENT;// 控件的宽强制设成铺满
			// Height is three quarters of the screen width scaled by the entry's height-to-width
			// ratio, in integer maths with the multiplications first. For example, screen 1080,
			// height 600 and width 800 give 1080*3*600/(800*4) = 607. A width of "0" or a
			// non-numeric size makes the parse or the division throw. Without both sizes a 16:9
			// box is used: 1080*9/16 = 607.
			if (ObjTool.isNotNull(item.getHeight()) && ObjTool.isNotNull(item.getWidth())) {
				linearParams.height = ScreenUtil2.getScreenWidth(context)
						* 3 * Integer.parseInt(item.getHeight()) / (Integer.parseInt(item.getWidth()) * 4);
			}else {
				linearParams.height = ScreenUtil2.getScreenWidth(context)
						* 9 / 16;
			}
			mHolder.videoView.setLayoutParams(linearParams);

			mHolder.videoLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					if (MoreLiveListAdapter.this.listener != null) {
						MoreLiveListAdapter.this.listener.onItemClick2(item);
					}
				}
			});
		} else if (ObjTool.isNotNull(item.getImage())) {
			mHolder.contentImage.setVisibility(View.VISIBLE);
			mHolder.videoLayout.setVisibility(View.GONE);
			// Uses the same sizing as the video thumbnail, but this picture's parent is a
			// LinearLayout, so its params are cast to that type.
			LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mHolder.contentImage
					.getLayoutParams(); // 取控件当前的布局参数
			linearParams.width = ViewGroup.LayoutParams.MATCH_PARENT;// 控件的宽强制设成铺满
			if (ObjTool.isNotNull(item.getHeight()) && ObjTool.isNotNull(item.getWidth())) {
				linearParams.height = ScreenUtil2.getScreenWidth(context)
						* 3 * Integer.parseInt(item.getHeight()) / (Integer.parseInt(item.getWidth()) * 4);
			}else {
				linearParams.height = ScreenUtil2.getScreenWidth(context)
						* 9 / 16;
			}
			mHolder.contentImage.setLayoutParams(linearParams);

			ImageLoader2.getInstance().loadImage(context, mHolder.contentImage,
					item.getImage(), R.drawable.default_img_conlist);
			mHolder.contentImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The gallery opens only when it is not already the top activity, so a second
					// tap while it is showing does not stack another. The row position becomes the
					// starting index.
					if (!ScreenUtil2.isActivityOnTop(context, ShowPicActivity.class)) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("imageUrls", (Serializable) getImageUrls());
						bundle.putInt("index",position);
						TranTool.toAct(context, ShowPicActivity.class, bundle);
					}
				}
			});
		} else {
			mHolder.videoLayout.setVisibility(View.GONE);
			mHolder.contentImage.setVisibility(View.GONE);
		}

		// Audio is checked separately, so an entry can show an audio bar alongside a video or
		// picture.
		if (ObjTool.isNotNull(item.getAudio())) {
			mHolder.audioLayout.setVisibility(View.VISIBLE);
			mHolder.audioLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					if (MoreLiveListAdapter.this.listener != null) {
						MoreLiveListAdapter.this.listener.onItemAction(item);
					}
				}
			});
		} else {
			mHolder.audioLayout.setVisibility(View.GONE);
		}

		return convertView;
	}


	/**
	 * Receives the share SDK's result callbacks and forwards each outcome to handler as a message,
	 * leaving toasts and follow-up requests to handleMessage.
	 */
	public class ShareActionListener implements PlatformActionListener {
		private Context context;
		private String videoTitle;
		private String pageName;
		private String action;

		public ShareActionListener(Context mContext, String videoTitle, String pageName, String action) {
			this.context = mContext;
			this.videoTitle = videoTitle;
			this.pageName = pageName;
			this.action = action;
		}

		@Override
		public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
			LogUtils.e("platform=" + platform.getName() + "_" + i + "_success");
			Message msg = handler.obtainMessage();
			msg.what = MSG_SHARE_SUCCESS;
			handler.sendMessage(msg);


			// Records the channel under the name ShareHelper maps the platform to, then logs the
			// share action with the video title as info.
			contentShare.setFrom(ShareHelper.getShareChannelName(platform.getName()));
			contentShare.setInfo(videoTitle);
			MATool.getInstance().sendActionLog(context, pageName, action, JSONHelper.toJSON(contentShare));
		}

		@Override
		public void onError(Platform platform, int i, Throwable throwable) {
			LogUtils.e("platform=" + platform.getName() + "_" + i + "_error");
			Message msg = handler.obtainMessage();
			msg.what = MSG_SHARE_FAILURE;
			// Only the exception's simple class name travels in the message; handleMessage matches
			// it against known client-missing names.
			msg.obj = throwable.getClass().getSimpleName();
			handler.sendMessage(msg);
		}

		@Override
		public void onCancel(Platform platform, int i) {
			LogUtils.e("platform=" + platform.getName() + "_" + i + "_cancel");
			Message msg = handler.obtainMessage();
			msg.what = MSG_SHARE_CANCEL;
			handler.sendMessage(msg);
		}
	}

	public static final int MSG_SHARE_SUCCESS = 1;
	public static final int MSG_SHARE_FAILURE = 2;
	public static final int MSG_SHARE_CANCEL = 3;

	/**
	 * Built with the no-argument constructor, so messages run on the Looper of the thread that
	 * created the adapter.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case MSG_SHARE_SUCCESS:
					Toast.makeText(CustomApplication.getInstance(), "分享成功", Toast.LENGTH_LONG).show();
					// A guest triggers the float-action hook instead; a logged-in user triggers
					// requestShareCredit with shareUrl.
					if (!UserSession.isLoggedIn()) {
						onFloatAction("float_type_action");
					} else {
						requestShareCredit(shareUrl);
					}
					break;
				case MSG_SHARE_FAILURE:
					String mmsg = (String) msg.obj;
					if (ObjTool.isNotNull(mmsg)) {
						// The three WeChat names share one message and the QQ name gets its own.
						// Any other name, or a missing one, falls back to a generic failure toast.
						if ("WechatClientNotExistException".equals(mmsg) ||
								"WechatTimelineNotSupportedException".equals(mmsg) ||
								"WechatFavoriteNotSupportedException".equals(mmsg)) {
							Toast.makeText(CustomApplication.getInstance(),
									CustomApplication.getInstance().getResources().getString(R.string.ssdk_wechat_client_inavailable),
									Toast.LENGTH_LONG).show();
						} else if ("QQClientNotExistException".equals(mmsg)) {
							Toast.makeText(CustomApplication.getInstance(),
									CustomApplication.getInstance().getResources().getString(R.string.ssdk_qq_client_inavailable),
									Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(CustomApplication.getInstance(), "分享失败", Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(CustomApplication.getInstance(), "分享失败", Toast.LENGTH_LONG).show();
					}
					break;
				case MSG_SHARE_CANCEL:
					Toast.makeText(CustomApplication.getInstance(), "分享取消", Toast.LENGTH_LONG).show();
					break;
			}
		}
	};

	/**
	 * Receives the credit text from requestShareCredit; it is empty here, so a subclass must
	 * override it to show anything.
	 */
	public void onCreditGained(String msg) {

	}

	public void onShareDone() {

	}

	/**
	 * 触发了行为
	 * @param type 行为的类型
	 */
	public void onFloatAction(String type) {

	}

	class MoreLiveViewHolder {
		ImageView userImage;
		TextView userName;
		TextView timeText;
		ImageView shareButton;
		ImageView contentImage;
		View videoLayout;
		ImageView videoView;
		View audioLayout;
		TextView contentText;
	}

	/**
	 * Measures with no size limit in either direction, so the result is the width the view asks
	 * for on its own, not the width a parent would give it.
	 */
	public int measureViewWidth(View view) {
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		view.measure(w, h);
		return view.getMeasuredWidth();
	}

	/**
	 * 检查分享是否允许获取积分
	 */
	public void requestShareCredit(String url){
		// Errors are ignored. On a response with code 0 whose message contains the #CREDIT#
		// marker, the marker is removed and the rest goes to onCreditGained, e.g. "+5#CREDIT#"
		// becomes "+5". Any other code or message is dropped.
		PointApi.getInstance().shareCallback(url,new JsonObjectCallback() {
			@Override
			public void onResponse(Object response) {
				handleResult((ObjResult) response);
			}

			@Override
			public void onError(Call call, Exception e) {

			}

			public void handleResult(final ObjResult objResult) {
				if (ObjTool.isNotNull(objResult)) {
					if (objResult.getCode() == 0) {
						if (ObjTool.isNotNull(objResult.getMessage()) && objResult.getMessage().contains("#CREDIT#")) {
							onCreditGained(objResult.getMessage().replace("#CREDIT#", ""));
						}
					}
				}
			}
		});
	}

}
