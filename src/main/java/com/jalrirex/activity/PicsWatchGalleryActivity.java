/*
 * Shows a picture set fetched from the content service in a swipeable pager, with a caption for
 * each page, and lets the user like, favorite, share, comment on, download and QR-scan the
 * pictures. onCreate binds the views and requests the content; contentCallback stores the result
 * in contentStruct, and bindContent and loadLikeStatus then build the pager and query like and
 * favorite state from it. Network results arrive through the JsonObjectCallback fields, which
 * update the counters, icons and flags shared with the click handlers. Likes are counted locally
 * by a repeating timer while the like area is pressed or tapped, and the total is sent to the
 * server once the gesture ends.
 */
package com.jalrirex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.jalrirex.api.ContentApi;
import com.jalrirex.api.CommentApi;
import com.jalrirex.api.CommentApi2;
import com.jalrirex.api.ShakeApi;
import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.activity.user.LoginActivity;
import com.jalrirex.adapter.PhotoPagerAdapter;
import com.jalrirex.adapter.CommentListAdapter;
import com.jalrirex.app.CustomApplication;
import com.jalrirex.app.R;
import com.jalrirex.common.AppConstants;
import com.jalrirex.common.WeakHandler;
import com.jalrirex.model.AppRightResultStruct;
import com.jalrirex.model.BaseBean;
import com.jalrirex.model.CommentStruct;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.FavAddResult;
import com.jalrirex.model.PicStruct;
import com.jalrirex.model.ReviewDetails;
import com.jalrirex.model.ThumbsUp;
import com.jalrirex.model.ThumbsUpData;
import com.jalrirex.model.VideoCommentListStruct;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.util.ImageLoader2;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.ScreenUtil2;
import com.jalrirex.util.StatusBarUtil;
import com.jalrirex.util.jump.JumpRouter;
import com.jalrirex.util.qrcode.QrDecoder;
import com.jalrirex.util.timer.TimerScheduler;
import com.jalrirex.util.user.ShareHelper;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.view.AtlasContentView;
import com.jalrirex.view.LazyViewPager;
import com.jalrirex.view.LoadingView;
import com.jalrirex.view.dialog.CustomDialog;
import com.jalrirex.view.likeview.BubbleView;
import com.jalrirex.view.popupwindow.PopupWindowCdtv5OneButton;
import com.jalrirex.view.popupwindow.PopupWindowComment;
import com.jalrirex.view.popupwindow.PopupWindowCommentNew;
import com.jalrirex.view.popupwindow.PopupWindowDownImage;
import com.jalrirex.view.popupwindow.PopupWindowListener;
import com.jalrirex.view.popupwindow.PopupWindowQRCode;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.evnoto.net.ITask;
import com.evnoto.net.ITaskListener;
import com.evnoto.net.Task;
import com.evnoto.security.MD5Tool;
import com.evnoto.util.AppTool;
import com.evnoto.util.FileManager;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.PhoneUtil;
import com.evnoto.util.StringTool;
import com.zxing.decoding.BitmapLuminanceSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.TimerTask;

import okhttp3.Call;

/**
 * 组图显示activity
 *
 */
public class PicsWatchGalleryActivity extends BaseActivity implements View.OnTouchListener,LoadingView.OnClickReloadListener {
	/**
	 * Message codes that the download task listener posts to downloadHandler to report the outcome
	 * of a saved-image download.
	 */
	public static final int DOWNLOAD_SUCCESS = 1;
	public static final int DOWNLOAD_FAIL = 2;
	/**页码条的可见区域*/
	private LazyViewPager viewPager;
	/**当前是第几张图片*/
	private int currentPage = 1;
	/**内容文章的图片链接 **/
	private List<String> imageUrls = new ArrayList<String>();
	/**内容图文显示适配器**/
	private PhotoPagerAdapter pagerAdapter;
	/**评论框**/
	private PopupWindowComment commentPopup;
	/**显示收藏状态**/
	private boolean isFavorite = false;
	/**分享文字*/
	private String shareContent;
	/**
	 * Content and category IDs read from the launching intent's "conID" and "catID" extras; every
	 * content, comment, like and favorite request uses them.
	 */
	private String conId;
	private String catId;
	private String module = "content";
	private ContentStruct contentStruct;
	/**组图当前张数**/
	private TextView nowCountText;
	/**组图总共数量**/
	private TextView allCountText;
	/**赞的根布局**/
	private View zanLayout;
	/**点赞数**/
	private TextView zanCountText;
	/**点赞的小图标**/
	private ImageView zanImageView;
	/**返回按钮**/
	private ImageView backButton;
	/**评论的布局**/
	private View commentLayout;
	/***评论布局**/
	private View commentEntryLayout;
	/**评论个数**/
	private TextView commentCountText;
	/**收藏**/
	private ImageView favoriteImage;
	/**分享**/
	private ImageView shareImage;
	/**头像控件**/
	private ImageView userImage;
	/**点赞操作类型**/
	private int likeStatus;
	/**收藏ID**/
	private String favoriteId;
	protected PopupWindowCommentNew mPopupCommentNew ;
	private PopupWindowDownImage downloadPopup;
	/** 整个内容布局 */
	private View contentLayout;
	private LoadingView loadingView;
	/**图片浏览内容布局**/
	private LinearLayout atlasContentLayout;
	/**标题栏**/
	private View headLayout;
	/**分割线**/
	private View dividerView;

	protected boolean isCdtv5;
	protected boolean isAward;// 是否有奖
	protected boolean isTxtImg;// 是否为图文
	protected boolean isFirstCheck;// 是否是强制第一张图必须评论
	protected AppRightResultStruct rightResult;
	protected PopupWindowCdtv5OneButton cdtv5Popup;

	/**点赞(爱心)动画对象*/
	private BubbleView bubbleView;
	/**当前点赞数**/
	private int likeCount;
	
	/**评论数查询回调*/
	JsonObjectCallback<SingleResult<ReviewDetails>> reviewCountCallback = new JsonObjectCallback<SingleResult<ReviewDetails>>() {

		@Override
		public void onResponse(SingleResult<ReviewDetails> response) {
			// A positive total shows the formatted comment count, and zero hides the counter;
			// responses with a non-zero code or missing page data are ignored.
			if (response == null) {
				LogUtils.e("--------->response==null");
			} else if (response.getCode() == 0&&ObjTool.isNotNull(response.getData())&&ObjTool.isNotNull(response.getData().getPagebar())) {
					int count=response.getData().getPagebar().getCount();
					if(count>0)
					{
						commentCountText.setText(ScreenUtil2.formatCount(count));
						commentCountText.setVisibility(View.VISIBLE);
					}
					else
					{
						commentCountText.setVisibility(View.GONE);
					}
					
			}
		}

		@Override
		public void onError(Call call, Exception error) {
			
		}	
			
		};
		/**
		 * MSG_STOP_LIKE is the likeAnimHandler message that shows the limit notice; MAX_LIKE_TIMES
		 * caps likes per LIKE_LIMIT_MILLIS window (10 per 60 seconds); CLICK_INTERVAL_MILLIS is
		 * how long a tap burst may pause before the count is sent.
		 */
		private static final int MSG_STOP_LIKE = 1;
		private static final int MAX_LIKE_TIMES = 10;
		private static final int LIKE_LIMIT_MILLIS = 60000;
		private static final int CLICK_INTERVAL_MILLIS = 1000;
		/**本次按下的点赞次数**/
		private int pressLikeCount = 0;
		
		/**
		 * Likes counted in the current 60-second window across all presses; reaching
		 * MAX_LIKE_TIMES sets isLikeLimited until likeLimitTimer finishes.
		 */
		private int totalLikeCount = 0;
		
		/**
		 * isPressing is true while a finger is down; isLikeActive stays true from the first press
		 * until the gesture's count has been sent; isLimitTimerRunning stops likeLimitTimer from
		 * being restarted within a window.
		 */
		private boolean isPressing =false;
		private boolean isLikeActive =false;
		private boolean isLimitTimerRunning = false;
		private boolean isLikeLimited = false;
		private long lastClickTime = 0;
		private long previousTime = 0;
		private long downTime = 0; //刚开始按下的时间
		private long upTime = 0; //抬起的时间
		/**
		 * 提交点赞回调
		 **/
		JsonObjectCallback<SingleResult<ThumbsUp>> likeStatusCallback = new JsonObjectCallback<SingleResult<ThumbsUp>>() {
	
			@Override
			public void onResponse(SingleResult<ThumbsUp> response) {
				// The like icon is re-enabled on every response, including null and error, so it
				// cannot stay disabled after a request.
				zanImageView.setEnabled(true);
				if (response == null) {
					LogUtils.e("--------->response==null");
				} else if (response.getCode() == 0&&ObjTool.isNotNull(response.getData())) {
					int likes=response.getData().getLike_count();
					if(likes>0)
					{
						zanCountText.setText(ScreenUtil2.formatCount(likes));
						zanCountText.setVisibility(View.VISIBLE);
						// Anonymous users are shown the point-notice dialog; logged-in users get a
						// toast only when the message carries the "#CREDIT#" marker, which is
						// removed before display.
						if(!UserSession.isLoggedIn()){
							showPointNoticeDialog("float_type_action");
						}else if(ObjTool.isNotNull(response.getMessage())&&response.getMessage().contains("#CREDIT#")){
							showPointNoticeToast(response.getMessage().replace("#CREDIT#", ""));
						}
					}
					else
					{
						zanCountText.setVisibility(View.GONE);
					}
		
				}
			}
		
			@Override
			public void onError(Call call, Exception error) {
				zanImageView.setEnabled(true);
			}
		};
	/**
	 * 图片下载弹窗按钮监听
	 **/
	View.OnClickListener downloadClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Handles the three buttons of the download popup; currentPage is one-based, so page 3
			// downloads imageUrls.get(2), and the size check keeps the index inside the list.
			switch (v.getId()) {
			case R.id.btn_save:
				downloadPopup.dismiss();
				if(imageUrls.size() >= currentPage) {
					downloadImage(imageUrls.get(currentPage-1));
				}
				break;
			case R.id.btn_cancel:
				downloadPopup.dismiss();
				break;
			case R.id.btn_qr_code_read:
				// The QR option does nothing until QrDecodeTask has stored a decoded text. That
				// text is routed in turn as an in-app link JumpRouter can parse, then as a web
				// URL, and otherwise is shown as plain text in a QR popup.
				if(ObjTool.isNotNull(qrCodeResult)){
					ContentStruct qrContent = JumpRouter.parseCanDoUrl(qrCodeResult);
					if(ObjTool.isNotNull(qrContent)){
						LogUtils.e("jiexi erweima: " + qrContent);
						JumpRouter.onScanContentClick(mContext, qrContent, getResources().getString(R.string.code_scanning), "", null);
					}else if(ScreenUtil2.isUrl(qrCodeResult)){
						JumpRouter.openWeb(mContext, qrCodeResult, "");
					}else{
						PopupWindowQRCode qrPopup = new PopupWindowQRCode(mContext, qrCodeResult);
						qrPopup.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					}
					downloadPopup.dismiss();
				}
				break;
			default:
				break;
			}
		}
	};
		/**
		 * 查询点赞收藏状态回调
		 **/
		JsonObjectCallback<SingleResult<ThumbsUpData>> thumbsUpCallback = new JsonObjectCallback<SingleResult<ThumbsUpData>>() {

			@Override
			public void onResponse(SingleResult<ThumbsUpData> response) {
				// Returns the like icon, like counter and favorite icon to the server's state;
				// this runs after content loads and again after each successful add-favorite.
				dismissProgressDialog();
				zanImageView.setEnabled(true);
				if (response == null) {
					LogUtils.e("--------->response==null");
				} else if (response.getCode() == 0) {
					if(ObjTool.isNotNull(response.getData())){
						int likes = response.getData().getLike_count();
						// likeCount is seeded here so that local press counting continues from the
						// server's total.
						likeCount = likes;
						boolean zan = response.getData().isLiked();
						if(zan){
							zanImageView.setImageLevel(1);
						}else{
							zanImageView.setImageLevel(0);
						}
						if(likes>0)
						{
							zanCountText.setVisibility(View.VISIBLE);
							zanCountText.setText(ScreenUtil2.formatCount(likes));
						}else{
							// Zero likes uses INVISIBLE rather than GONE, so the counter keeps its
							// space in the layout.
							zanCountText.setVisibility(View.INVISIBLE);
						}
						// The favorite ID and flag are replaced together, which keeps the next tap
						// on the favorite icon consistent with what the icon shows.
						favoriteId=String.valueOf(response.getData().getFavoriteid());
						isFavorite = response.getData().isIffavorite();
						if(response.getData().isIffavorite()) {
							favoriteImage.setImageResource(R.drawable.icon_shouchang3);
						}else {
							favoriteImage.setImageResource(R.drawable.icon_shouchang2);
						}
					}
					if(ObjTool.isNotNull(response.getMessage())&&response.getMessage().contains("#CREDIT#"))
					{
						showPointNoticeToast(response.getMessage().replace("#CREDIT#", ""));
					}
				} else {
					AppTool.tsMsg(mContext, response.getMessage());
				}

			}

			@Override
			public void onError(Call call, Exception error) {
				zanImageView.setEnabled(true);
				dismissProgressDialog();
			}
		};
		
	/**
	 * 取消收藏监听 回调
	 **/
	JsonObjectCallback<SingleResult<String>> cancelFavCallback = new JsonObjectCallback<SingleResult<String>>() {

		@Override
		public void onResponse(SingleResult<String> response) {
			dismissProgressDialog();
			if (response == null) {
				LogUtils.e("--------->response==null");
			} else {
				// Only a success code clears the favorite state, but the server message is shown
				// whether it succeeded or not.
				if (response.getCode() == 0) {
					isFavorite = false;
					contentStruct.setIfinfavorite((long)0);
					favoriteImage.setImageResource(R.drawable.icon_shouchang2);
				}
				AppTool.tsMsg(mContext, "" + response.getMessage());
			}
		}

		@Override
		public void onError(Call call, Exception error) {
			dismissProgressDialog();
			AppTool.tsMsg(mContext, "取消收藏失败");
		}

	};

	/**
	 * 用于加载下载图片的handler
	 **/
	private WeakHandler downloadHandler = new WeakHandler(this){

		@Override
		protected void onMessage(Message msg) {
			// Runs on the thread that posted nothing itself: the download task listener sends
			// messages here, and only this handler touches the UI. On KitKat and later the saved
			// file is scanned into the media store, new-picture broadcasts are sent with the
			// resulting URI, and the file is inserted into the gallery; older versions get a
			// media-mounted broadcast for the whole external storage instead.
			switch (msg.what) {
			case DOWNLOAD_SUCCESS:
				if (ScreenUtil2.isKitKatOrAbove()) {
					MediaScannerConnection.scanFile(
							PicsWatchGalleryActivity.this,
							new String[] { (String) msg.obj },
							new String[] { "image/*" },
							new MediaScannerConnection.OnScanCompletedListener() {
								@Override
								public void onScanCompleted(String path, Uri uri) {
									sendBroadcast(new Intent(
											"android.hardware.action.NEW_PICTURE", uri));
									sendBroadcast(new Intent(
											"com.android.camera.NEW_PICTURE", uri));
								}
							});
					ScreenUtil2.insertToGallery((String) msg.obj, PicsWatchGalleryActivity.this);
				} else {
					sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
							Uri.parse("file://" + Environment.getExternalStorageDirectory())));
				}
				
				AppTool.tlMsg(mContext, "图片成功下载到" + AppConstants.IMAGE_DIR_SUFFIX);
				break;
			case DOWNLOAD_FAIL:
				AppTool.tlMsg(mContext, "下载失败");
				break;

			}
		}

	};

	JsonObjectCallback<SingleResult<FavAddResult>> addFavCallback = new JsonObjectCallback<SingleResult<FavAddResult>>() {

		@Override
		public void onResponse(SingleResult<FavAddResult> response) {
			dismissProgressDialog();
			if (response == null) {
				LogUtils.e("--------->response==null");
			} else if (response.getCode() == 0) {
				// On success the returned favorite value is used both as the numeric flag on
				// contentStruct and as favoriteId, then loadLikeStatus reloads the full state from
				// the server.
				isFavorite = true;
				AppTool.tsMsg(mContext, "收藏成功");
				favoriteImage.setImageResource(R.drawable.icon_shouchang3);
				if(ObjTool.isNotNull(response.getData())&&ObjTool.isNotNull(response.getData().getIfinfavorite())){
					contentStruct.setIfinfavorite(StringTool.strIntoLong(response.getData().getIfinfavorite()));
					favoriteId = response.getData().getIfinfavorite();
				}
				loadLikeStatus();
			} else {
				AppTool.tsMsg(mContext, "" + response.getMessage());
			}
		}

		@Override
		public void onError(Call call, Exception error) {
			dismissProgressDialog();
			AppTool.tsMsg(mContext, "收藏失败");
		}

	};
	/**
	 * 内容加载监听回调
	 **/
	JsonObjectCallback<SingleResult<ContentStruct>> contentCallback = new JsonObjectCallback<SingleResult<ContentStruct>>() {

		@Override
		public void onResponse(SingleResult<ContentStruct> response) {
			// A null response, a non-zero code or missing data all switch the loading view to its
			// error state, from which onClickReload requests the content again.
			if (response == null) {
				loadingView.error();
				LogUtils.e("--------->response==null");
			} else if (response.getCode() == 0) {
				if(ObjTool.isNotNull(response.getData())){
					if(ObjTool.isNotNull(response.getData().getComment_recent_lists()))
					{
						// Each recent-comment entry is replaced in place by the object
						// JumpRouter.parseComment builds from it, before the struct is stored.
						for(int i=0;i<response.getData().getComment_recent_lists().size();i++){
							CommentStruct cs=JumpRouter.parseComment(response.getData().getComment_recent_lists().get(i));
							response.getData().getComment_recent_lists().set(i, cs);
						}
					}
					// contentStruct must be assigned before bindContent and loadLikeStatus,
					// because both read it without loading it themselves.
					contentStruct = response.getData();
					bindContent();
					showPointNoticeDialog("float_type_browse");
					loadLikeStatus();
				}else{
					loadingView.error();
				}
			} else {
				loadingView.error();
				AppTool.tsMsg(mContext, "" + response.getMessage());
			}
		}

		@Override
		public void onError(Call call, Exception error) {
			loadingView.error();
			AppTool.tsMsg(mContext, "网络连接异常");
		}

	};
	/**
	 * Path of a recorded video comment taken from a VIDEO_COMMENT_REQUEST result; request 32
	 * uploads this stored value again.
	 */
	private String videoPath = "";
	private static final int MSG_DECODE_QR = 100;
	/**
	 * 图片加载后启动二维码解码
	 **/
	@SuppressLint("HandlerLeak")
	private Handler qrHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_DECODE_QR:
				Bitmap bitmap = null;
				if(ObjTool.isNotNull(msg.obj)){
					bitmap=(Bitmap) msg.obj;
				}
				QrDecodeTask mTask = new QrDecodeTask();
				mTask.execute(bitmap);
				break;
			}
		}
	};
	
	/**
	 * 当前显示的图片URL***/
	private String currentImageUrl = "";
	/**
	 * 当前下载图片是二维码的解析结果
	 * ***/
	private String qrCodeResult = "";
	
	/**点赞达到上限提示Handler**/
	Handler likeAnimHandler = new Handler() {
		// Created on the main thread in a field initializer, so the limit notice is shown on the
		// UI thread even though the message is sent from the like timer task.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		switch (msg.what) {
		case MSG_STOP_LIKE:
			showStopLikeNotice();
			break;
		}
		}
	};
	private TimerScheduler likeTimer;
	private boolean isLikeAnimating =false;
	private TimerTask likeTask;
	/**
	 * Sixty-second like window started on the first press; when it ends, the counters and the
	 * limit flag are cleared so the user may like again.
	 */
	private CountDownTimer likeLimitTimer = new CountDownTimer(LIKE_LIMIT_MILLIS, 100) {
		public void onFinish() {
			totalLikeCount = 0;
			isLikeLimited = false;
			isLimitTimerRunning = false;
			isLikeAnimating = false;
		}

		public void onTick(long millisUntilFinished) {
		}
	};
	
	/**
	 * Waits one second after a short tap; if no new press cancels it, the tap burst is treated as
	 * finished and its count is sent by finishLike.
	 */
	private CountDownTimer likeResetTimer = new CountDownTimer(CLICK_INTERVAL_MILLIS, 100) {
		public void onFinish() {
			isLikeActive = false;
			finishLike();
		}

		public void onTick(long millisUntilFinished) {

		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_pics_watch_gallery);
		StatusBarUtil.setColor(this, R.color.color_default_black);
		initPage();
	}

	/**
	 * mContext and pageName are set before initView and initData because the click handlers and
	 * log calls use them.
	 */
	public void initPage() {
		mContext = this;
		pageName = getResources().getString(R.string.PicsWatchGalleryActivity);
		initView();
		initData();
	}
	
	@Override
	public void initView() {
		viewPager = (LazyViewPager)findViewById(R.id.viewPager);
		favoriteImage = (ImageView) findViewById(R.id.img_like);
		shareImage = (ImageView) findViewById(R.id.img_share);
		contentLayout=findViewById(R.id.content_layout);
		loadingView=(LoadingView)findViewById(R.id.loading_view);
		loadingView.setOnClickReloadListener(this);
		atlasContentLayout=(LinearLayout)findViewById(R.id.atlas_content_layout);
		headLayout=findViewById(R.id.head_layout);
		dividerView=findViewById(R.id.b1);
		backButton = (ImageView) findViewById(R.id.back_btn);
		nowCountText = (TextView) findViewById(R.id.now_count);
		allCountText = (TextView) findViewById(R.id.all_count);
		zanLayout = findViewById(R.id.zan_layout);
		zanCountText = (TextView) findViewById(R.id.zan_count);
		zanImageView = (ImageView) findViewById(R.id.zan_image_view);
		userImage = (ImageView) findViewById(R.id.user_image);
		backButton = (ImageView) findViewById(R.id.back_btn);
		commentLayout = findViewById(R.id.rl_comment);
		commentEntryLayout = findViewById(R.id.fl_comment);
		commentCountText = (TextView) findViewById(R.id.comment_count);
		favoriteImage = (ImageView) findViewById(R.id.img_like);
		shareImage = (ImageView) findViewById(R.id.img_share);
		userImage = (ImageView) findViewById(R.id.user_image);
		bubbleView = (BubbleView) this.findViewById(R.id.bubble_view);
		bubbleView.setDirection(2);
	}
	
	@Override
	public void initData() {
		shareContent = getResources().getString(R.string.default_share_content);
		// The flags below come from the same extras; they are read after loadContent is called,
		// but the content response only arrives later.
		conId = getIntent().getStringExtra("conID");
		catId = getIntent().getStringExtra("catID");
		favoriteImage.setOnClickListener(this);
		commentLayout.setOnClickListener(this);
		shareImage.setOnClickListener(this);
		backButton.setOnClickListener(this);
		commentEntryLayout.setOnClickListener(this);
		// The like area uses a touch listener rather than a click listener because its counting
		// depends on press and release times.
		zanLayout.setOnTouchListener(this);
		loadContent();
		Bundle bundle = getIntent().getExtras();
		if (ObjTool.isNotNull(bundle)) {
			isCdtv5 = bundle.getBoolean("isCdtv5", false);
			isAward = bundle.getBoolean("isAward", false);
			isTxtImg = bundle.getBoolean("isTxtImg", false);
			isFirstCheck = bundle.getBoolean("isFirstCheck", false);
		}
	}
	
	/**
	 * 刷新头像和评论数
	 * */
	@Override
	protected void onResume() {
		super.onResume();
		// Only logged-in users get their avatar reloaded; the comment count is refreshed on every
		// resume, so comments added in other screens show on return.
		if(UserSession.isLoggedIn()){
			ImageLoader2.getInstance().displayAvatar(mContext, userImage, UserSession.currentUser.getAvatar(),R.drawable.def_user);
		}
		loadCommentCount();
	}
	
	/**
	 * 更新分享文字
	 * */
	public void updateShareContent() {
		// Prefers the article description for share text, then the alt text of the first picture;
		// otherwise the default share text from initData stays.
		if (contentStruct.getDescription() != null&&!contentStruct.getDescription().equals("")) {
			shareContent=contentStruct.getDescription();
		}else if(ObjTool.isNotNull(contentStruct)&&ObjTool.isNotNull(contentStruct.getPictureurls())&&contentStruct.getPictureurls().size()>0){
			String string=contentStruct.getPictureurls().get(0).getAlt();
			if(string!=null&&!string.equals("")){
				shareContent=string;
			}
		}
	}

	/**
	 * Sends the like type and the number of likes counted locally with the device ID;
	 * likeStatusCallback applies the returned total.
	 */
	private void updateLikeStatus(int likeType, int count) {
		likeStatus = likeType;
		CommentApi2.getInstance().submitThumbsUp(likeStatusCallback, UserSession.getAuthToken(), catId, contentStruct.getId(), PhoneUtil.getDeviceId(mContext), likeType + "", count);
	}

	/**
	 * 按钮监听
	 * */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			exit();
			break;
		case R.id.rl_comment:
			showCommentPopup();
			break;
		case R.id.fl_comment:
			// 检测网络
			if(!PhoneUtil.isNetAvaiable(mContext)){
				final CustomDialog.Builder dialog = new CustomDialog.Builder(mContext);
				dialog.setTitle(getResources().getString(R.string.notice_title));
				dialog.setMessage(getResources().getString(R.string.no_net_dialog_message));
				dialog.setPositiveButton(getResources().getString(R.string.yes),
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(
									DialogInterface dialog,
									int which) {
								dialog.dismiss();
								Intent intent = new Intent(
										android.provider.Settings.ACTION_SETTINGS);
								startActivity(intent);
								loadingView.error();
							}
						});

				dialog.setNegativeButton(getResources().getString(R.string.no),
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(
									DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});

				dialog.create(false).show();
			}else{
				// 确认数据是否为空
				if (ObjTool.isNotNull(contentStruct)) {
					// Opens the full comment screen with request code 11; topic content is flagged
					// by an IsTopic value of "1".
					JumpRouter.toVideoCommentForResult(mContext, contentStruct.getCatid(), contentStruct.getId(), module, contentStruct.getAllow_audio_comment(), contentStruct.getTitle(),"1".equals(contentStruct.getIsTopic()), isTxtImg, isFirstCheck, isCdtv5, isAward, 11);
				} else {
					AppTool.tsMsg(mContext, "数据为空");
				}
			}
			break;
		case R.id.img_like:
			// 收藏或取消收藏
			if (ObjTool.isNotNull(contentStruct)) {
				// The current isFavorite flag chooses between removing and adding, so the same
				// icon toggles the favorite.
				if (isFavorite) {
					cancelFavorite();
				} else {
					addFavorite();
				}
			}
			break;
		case R.id.img_share:
			// The share image falls back to the first picture's URL when the content has no
			// thumbnail.
			String imgUrl = this.contentStruct.getThumb();
			if(!ObjTool.isNotNull(imgUrl)){
				imgUrl = contentStruct.getPictureurls().get(0).url;
			}
			ShareHelper.showPopupShare(mContext , 
					this.contentStruct.getUrl(), 
					imgUrl,
					this.contentStruct.getTitle(), 
					shareContent, 
					pageName,
					"content_view_share",null);
			shareUrl      = this.contentStruct.getUrl();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Builds the comment popup once with an empty comment adapter, for paths such as a video
	 * result that need the popup without showing it.
	 */
	private void initCommentPopup(){
		if(mPopupCommentNew==null){
			CommentListAdapter mVideo5Adapter = new CommentListAdapter((Activity)mContext, new ArrayList<BaseBean>(),false);
			mPopupCommentNew = new PopupWindowCommentNew(this, catId, conId, module, "", contentStruct.getAllow_audio_comment(), contentStruct.getAllow_video_comment(),mVideo5Adapter);
		}
	}
	
	private void showCommentPopup(){
		if(mPopupCommentNew==null){
			CommentListAdapter mVideo5Adapter = new CommentListAdapter((Activity)mContext, new ArrayList<BaseBean>(),false);
			mPopupCommentNew = new PopupWindowCommentNew(this, catId, conId, module, "", contentStruct.getAllow_audio_comment(), contentStruct.getAllow_video_comment(),mVideo5Adapter);
		}
		// preInit(true) is called before each display so the reused popup is reset before it
		// appears.
		mPopupCommentNew.preInit(true);
		mPopupCommentNew.showAtLocation((View) findViewById(R.id.headVpRl), Gravity.BOTTOM, 0, 0);
		mPopupCommentNew.setOnConmmentListener(new PopupWindowCommentNew.OnConmmentListener() {
			@Override
			public void onSuccess() {
				loadCommentCount();
				// After a comment is posted, the award state is checked only when the screen was
				// opened as picture-and-text content with first-picture check, the isCdtv5 flag
				// and the award flag all set.
				if(isTxtImg && isFirstCheck && isCdtv5 && isAward){
					loadRightResult();
				}
			}
		});
	}
	
	/**
	 * 取得参加的评论总数
	 */
	private void loadCommentCount() {
		// Without a category ID no request is sent and the user is told the data cannot be
		// fetched.
		if(ObjTool.isNotNull(catId)){
			CommentApi.getInstance().getCommentList(module, 1, catId, conId, new  JsonObjectCallback<SingleResult<VideoCommentListStruct>>(){

				@Override
				public void onResponse(
						SingleResult<VideoCommentListStruct> response) {
					if (response == null) {
						LogUtils.e("--------->response==null");
					} else if (response.getCode() == 0) {
						int count = response.getData().getPagebar().getCount();
						if(count>0)
						{
							commentCountText.setVisibility(View.VISIBLE);
							commentCountText.setText(ScreenUtil2.formatCount(count));
						}else{
							commentCountText.setVisibility(View.GONE);
						}
					} else {
						AppTool.tsMsg(mContext, response.getMessage());
					}

				}

				@Override
				public void onError(Call call,
						Exception error) {
					
				}
				
			});
		}else{
			AppTool.tsMsg(mContext, "栏目ID为空，无法获取数据");
		}
	}	
	
	/**
	 * 取得抽奖中奖信息
	 */
	private void loadRightResult() {
		if (UserSession.isLoggedIn()) {
			// The award key joins the IDs, so catId 12 and conId 345 give "content_12-345".
			ShakeApi.getInstance().getAppRight("content_" + catId + "-" + conId, new JsonObjectCallback<SingleResult<AppRightResultStruct>>() {

				@Override
				public void onResponse(SingleResult<AppRightResultStruct> onResponse) {
					if (ObjTool.isNotNull(onResponse) && 0 == onResponse.getCode()) {
						if (ObjTool.isNotNull(onResponse.getData())) {
							rightResult = onResponse.getData();
							checkRightResult();
						}
					}

				}

				@Override
				public void onError(Call call, Exception error) {
					
				}

			});
		}
	}
	
	private boolean checkRightResult(){
		boolean isEnd = false;
		if(ObjTool.isNotNull(rightResult)){
			// An is_take of "1" means the award was already taken. isFirstCheck is cleared so that
			// finish reports false to the caller.
			if("1".equals(rightResult.getIs_take())){
				// 已经参加
				showRightNotice(rightResult.getMessage());
				isEnd = true;
				isFirstCheck=false;
			}
		}
		return isEnd;
	}
	
	private void showRightNotice(String msg){
		// The notice popup is created once and later reused with new text.
		if(!ObjTool.isNotNull(cdtv5Popup)){
			cdtv5Popup=new PopupWindowCdtv5OneButton(this,"温馨提示",msg, "确认" , new PopupWindowListener() {
				@Override
				public void rightButListener(float with, float height) {
				}

				@Override
				public void leftButListener(float with, float height,Object obj) {

				}

				@Override
				public void forkListener(float with, float height) {

				}
			});
		}else{
			cdtv5Popup.setContent("温馨提示",msg, "确认");
		}
		cdtv5Popup.showAtLocation((View) findViewById(R.id.headVpRl), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	private void showDownloadPopup(){
		if(downloadPopup==null){
			downloadPopup=new PopupWindowDownImage(this,downloadClickListener);
		}
		downloadPopup.showAtLocation((View) findViewById(R.id.headVpRl), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	/**
	 * Shows or hides the popup's QR read button from the latest decode result; it does nothing
	 * before the popup has been created.
	 */
	private void updateQrCodeReadOption(){
		if(ObjTool.isNotNull(downloadPopup)){
			if(ObjTool.isNotNull(qrCodeResult)){
				downloadPopup.isShowQRCodeRead(true);
			}else{
				downloadPopup.isShowQRCodeRead(false);
			}
		}
	}

	void bindContent() {
		// Comment entries appear only when allow_comment is "1", and the like area only when
		// islike is 1.
		if(ObjTool.isNotNull(contentStruct) && contentStruct.getAllow_comment().equals("1")){
			commentLayout.setVisibility(View.VISIBLE);
			commentEntryLayout.setVisibility(View.VISIBLE);
		}else{
			commentLayout.setVisibility(View.GONE);
			commentEntryLayout.setVisibility(View.GONE);
		}
		if(contentStruct.getIslike()==1){
			zanLayout.setVisibility(View.VISIBLE);
		}else{
			zanLayout.setVisibility(View.GONE);
		}
		if (ObjTool.isNotNull(contentStruct) && ObjTool.isNotNull(contentStruct.getPictureurls())) {
			updateShareContent();
			// Picture URLs are appended to imageUrls, the list the adapter was built with, so the
			// adapter and the download handlers share one list.
			for (PicStruct pic : contentStruct.getPictureurls()) {
				imageUrls.add(pic.url);
			}
			if (pagerAdapter == null) {
				pagerAdapter = new PhotoPagerAdapter(mContext, imageUrls);
			}
			// Keeps three pages on each side of the current one loaded, so nearby pictures are
			// ready when swiping.
			viewPager.setOffscreenPageLimit(3);
			viewPager.setAdapter(pagerAdapter);
			viewPager.setOnPageChangeListener(new LazyViewPager.SimpleOnPageChangeListener() {
				@Override
				public void onPageSelected(int currentPosition) {
					showPage(currentPosition);
				}
			});
			pagerAdapter.setListener(new PhotoPagerAdapter.OnPhotoActionListener() {

				@Override
				public void onPhotoClick(int currentPosition) {
					// A tap on a picture toggles the caption, title bar and divider together,
					// giving a full-screen view.
					if (atlasContentLayout.getVisibility() == View.VISIBLE) {
						atlasContentLayout.setVisibility(View.INVISIBLE);
						headLayout.setVisibility(View.INVISIBLE);
						dividerView.setVisibility(View.INVISIBLE);
					} else {
						atlasContentLayout.setVisibility(View.VISIBLE);
						headLayout.setVisibility(View.VISIBLE);
						dividerView.setVisibility(View.VISIBLE);
					}
				}

				@Override
				public void onPhotoLongClick(int currentPosition, View v) {
					// The long-pressed picture is taken from currentPage rather than the
					// callback's position; the popup opens first and the bitmap is loaded
					// afterwards, so the QR option is updated on a popup that is already on
					// screen.
					if(imageUrls.size() >= currentPage) {
						currentImageUrl = imageUrls.get(currentPage-1);
					}
					showDownloadPopup();
					loadImageBitmap(currentImageUrl);
				}
			});
				// Fills the page counter and caption for the first picture, because the page
				// listener only fires on later page changes.
				showPage(0);
		}
		showContent();
		
	}
	
	/**
	 * 
	 *查询文章的点赞收藏状态
	 * **/
	public void loadLikeStatus(){
		// Sends the auth token and device ID, so the like state can be looked up for users who are
		// not logged in.
		CommentApi2.getInstance().loadThumbsUpData(thumbsUpCallback, catId, contentStruct.getId(), UserSession.getAuthToken(), PhoneUtil.getDeviceId(mContext));
	}
	
	void showPage(int currentItem) {
		// Converts the pager's zero-based position: position 2 of 5 pictures shows "3" and "5".
		currentPage = (currentItem + 1);
		nowCountText.setText(currentPage + "");
		allCountText.setText(contentStruct.getPictureurls().size() + "");
		// The caption container holds one caption at a time; it is emptied and a new view is built
		// for each page.
		if (atlasContentLayout.getChildCount() > 0) {
			atlasContentLayout.removeAllViews();
		}
		AtlasContentView dragView = new AtlasContentView(mContext, contentStruct.getTitle(), contentStruct.getPictureurls().get(currentItem).alt);
		atlasContentLayout.addView(dragView);
	}

	/**
	 * 取消收藏
	 * */
	private void cancelFavorite(){
		showProgressDialog();
		ContentApi.getInstance().checkAuth(UserSession.getAuthToken(), favoriteId, cancelFavCallback);
	}
		/**
		 * 服务器下载图片
		 * */
		private void downloadImage(String sUrl) {
			AppTool.tlMsg(mContext, "开始下载");
			// The file name is the MD5 of the URL plus its image suffix, so downloading the same
			// picture again writes to the same file.
			final String path = AppConstants.IMAGE_DIR_SUFFIX
					+ "/"
					+ MD5Tool.md5(sUrl)
					+ StringTool.getImageSuffix(sUrl);
			Task task = FileManager.instance().downLoadFileToUrl(mContext, sUrl, path);
			if (task != null) {
				task.addListener(new ITaskListener<ITask>() {
	
					@Override
					public void onCanceled(ITask task, Object object) {
	
					}
	
					@Override
					public void onSuccess(ITask task, Object[] object) {
						Message msg = new Message();
						msg.what = DOWNLOAD_SUCCESS;
						msg.obj = path;
						downloadHandler.sendMessage(msg);
	
					}
	
					@Override
					public void onStarted(ITask task, Object object) {
	
					}
	
					@Override
					public void onFail(ITask task, Object[] object) {
						downloadHandler.sendEmptyMessage(DOWNLOAD_FAIL);
					}
				});
				// The task runs on the application's worker handler; its listener only posts
				// messages, and downloadHandler performs the UI work.
				CustomApplication.getWorkerHandler().post(task);
			}
		}

	private void addFavorite(){
		// Without a login the login screen opens with request code 18, and onActivityResult
		// retries the add once login returns RESULT_OK.
		if(UserSession.isLoggedIn()){
			showProgressDialog();
			ContentApi.getInstance().addFavorite(contentStruct.getCatid(),contentStruct.getId(), UserSession.getAuthToken(), addFavCallback);
			// A click log with the "收藏" label is sent after the request has been started.
			this.onClickInfo.setLabel("收藏");
			MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(onClickInfo));
		}else{
			Intent intent = new Intent(mContext,LoginActivity.class);
			startActivityForResult(intent, 18);
		}
	}
	
	/**
	 * 显示评论窗口
	 */
	private void showCommentWindow() {
		if (ObjTool.isNotNull(contentStruct)) {
			commentPopup = new PopupWindowComment((Activity) mContext,
					contentStruct.getCatid(),
					contentStruct.getId(),//content
					contentStruct.getTitle(),pageName,
					null,
					new PopupWindowComment.CommentListener() {

						@Override
						public void sentComment(String commentId, String connect) {
							if(ObjTool.isNotNull(catId)){
								// After a comment is sent, the comment total is requested with the
								// key "content_<catId>-<conId>-1", which reviewCountCallback
								// shows.
								StringBuffer sb=new StringBuffer("content_").append(catId).append("-").append(conId).append("-1");
								CommentApi2.getInstance().loadReviewDetails(reviewCountCallback,sb.toString(), 1, 1,UserSession.getAuthToken(), PhoneUtil.getDeviceId(mContext));
							}
						}
					});
			// 设置popupwindow的显示模式
			commentPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			commentPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			if (commentPopup.isShowing()) {
				commentPopup.dismiss();
			}
			commentPopup.showAtLocation((View) findViewById(R.id.headVpRl), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			commentPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			commentPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		} else {
			LogUtils.e("showCommentPopWin():没有数据");
		}
	}
	
	/**
	 * 加载内容数据
	 */
	void loadContent() {
		showLoading();
		ContentApi.getInstance().loadContent("", catId, conId, contentCallback);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored for every request code.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case 18:
			addFavorite();
			break;
		case 19:
			// Request 19 submits the pending comment only if the comment popup is still showing.
			if(ObjTool.isNotNull(commentPopup)&&commentPopup.isShowing()){
				commentPopup.submitComment();
			}
			break;
		case 32:
			if(ObjTool.isNotNull(videoPath)){
				if(ObjTool.isNotNull(mPopupCommentNew)){
					mPopupCommentNew.uploadVideo(videoPath);
				}else{
					initCommentPopup();
					mPopupCommentNew.uploadVideo(videoPath);
				}
			}
			break;
		case PopupWindowCommentNew.VIDEO_COMMENT_REQUEST:
			// A video path means a recorded video to upload, creating the popup first if needed;
			// without one, comment_type (default 1) reopens the popup in that mode, but only when
			// the popup already exists.
			videoPath = data.getStringExtra("video_path");
			if(ObjTool.isNotNull(videoPath)){
				if(ObjTool.isNotNull(mPopupCommentNew)){
					mPopupCommentNew.uploadVideo(videoPath);
				}else{
					initCommentPopup();
					mPopupCommentNew.uploadVideo(videoPath);
				}
			}else{
				int commentType = data.getIntExtra("comment_type", 1);
				if(ObjTool.isNotNull(mPopupCommentNew)){
					showCommentPopup();
					mPopupCommentNew.setCommentType(commentType);
				}
			}
			break;
		}
	}

	public void showLoading() {
		loadingView.start();
		contentLayout.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
	}

	public void showContent() {
		contentLayout.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
	}

	@Override
	public void onClickReload() {
		loadContent();
	}

	@Override
	public void finish() {
		// Every finish returns result code 25 with the current isFirstCheck, which
		// checkRightResult clears once the award has been taken.
		Intent intent = new Intent();
		intent.putExtra("isFirstCheck", isFirstCheck);
		setResult(25, intent);
		super.finish();
	}

	public void loadImageBitmap(String sUrl) {
		if(ObjTool.isNotNull(sUrl)){
			// Glide delivers the picture as encoded bytes; they are decoded and scaled to screen
			// width keeping the aspect ratio, so a 540x720 picture on a 1080-wide screen becomes
			// 1080x1440, and then posted to qrHandler for decoding.
			Glide.with(mContext).load(sUrl).asBitmap().toBytes().into(new SimpleTarget<byte[]>() {
				
				@Override
				public void onResourceReady(final byte[] resource, com.bumptech.glide.request.animation.GlideAnimation<? super byte[]> glideAnimation) {
					Bitmap bitmap = decodeBytes(resource);
					int newWidth = PhoneUtil.getDMWidth(mContext);
					int newHeight = newWidth * bitmap.getHeight() / bitmap.getWidth();
					bitmap = scaleBitmap(bitmap, newWidth, newHeight);
					Message msg = new Message();
					msg.obj = bitmap;
					msg.what = MSG_DECODE_QR;
					qrHandler.sendMessage(msg);
				}
			});
		}
	}

	public Bitmap decodeBytes(byte[] b) {
		// Empty input returns null instead of calling the decoder.
		return b.length != 0 ? BitmapFactory.decodeByteArray(b, 0, b.length)
				: null;
	}
	
	public static Bitmap scaleBitmap(Bitmap bm, int newWidth, int newHeight) {

		//获取图片的宽，高
		int atWidth = bm.getWidth();
		int atHeight = bm.getHeight();
	    int width = atWidth;
	    int height = atHeight;

	    // 计算新的图片宽,高和原图的宽高的缩放比例.
	    float scaleWidth = ((float) newWidth) / width;
	    float scaleHeight = ((float) newHeight) / height;

		//创建操作图片所需要的矩阵
		Matrix matrix = new Matrix();
		// 缩放图片动作
		matrix.postScale(scaleWidth, scaleHeight);
	    Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
	                      true);
		return newbm;
	}

	private String decodeQrFromUrl(String sUrl){
		// loadBitmap returns null if loading throws, and then the result depends on how QrDecoder
		// handles a null bitmap.
		Result rawResult = QrDecoder.decode(loadBitmap(sUrl));
		if(ObjTool.isNotNull(rawResult)&&ObjTool.isNotNull(rawResult.getText())){
			return rawResult.getText();
		}
		return "";
	}
	
	private String decodeQrFromBitmap(Bitmap bitmap){
		String decodeQr = "";
		// Any exception thrown while decoding is caught, so a picture without a QR code yields an
		// empty string.
		try{
		Result rawResult = QrDecoder.decode(bitmap);
		if(ObjTool.isNotNull(rawResult)&&ObjTool.isNotNull(rawResult.getText())){
			decodeQr = rawResult.getText();
		}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return decodeQr;
	}

	public Bitmap loadBitmap(String sUrl) {
		Bitmap mbmp = null;
		try {
			mbmp = ImageLoader2.getInstance().getBitmap(mContext, sUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mbmp;
	}

	public void saveBitmap(Bitmap mBitmap, String url) {
		// The target is the image directory constant joined directly to the MD5 of the URL and its
		// suffix, written as JPEG at quality 100.
		String imgPath = AppConstants.IMAGE_DIR_SUFFIX + MD5Tool.md5(url) + StringTool.getImageSuffix(url);
		File f = new File(imgPath);
		FileOutputStream fOut = null;
		try {
			// If the file cannot be opened, fOut stays null; the flush and close below are skipped
			// in that case.
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
		try {
			if (ObjTool.isNotNull(fOut))
				fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			if (ObjTool.isNotNull(fOut))
				fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	private Result decodeQrInternal(Bitmap bitmap1) {
		Result rawResult = null;
		if (!ObjTool.isNotNull(bitmap1))
			return null;
		// Hints ask for UTF-8 text, a slower, more thorough search, and an image that contains
		// only the code.
		Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		hints.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);

		BitmapLuminanceSource source = new BitmapLuminanceSource(bitmap1);
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
		new com.google.zxing.qrcode.QRCodeReader();
		try {
			// MultiFormatReader throws when no code is found; that is caught and the method
			// returns null.
			rawResult = new MultiFormatReader().decode(bitmap, hints);
		} catch (Exception re) {
			re.printStackTrace();
		}
		return rawResult;
	}

	/** 事件监听 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true for ACTION_DOWN keeps the later move and up events of the gesture coming
		// to this listener.
		boolean flag = true;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if(isLikeLimited){
				showStopLikeNotice();
				return flag;
			}
			// Only the first press of a gesture sets the flags and starts the 60-second window;
			// presses that continue a tap burst skip this.
			if(!isPressing&&!isLikeActive){
				isPressing = true;
				isLikeActive =true;
				if((com.jalrirex.protollib.util.ObjTool.isNotNull(likeLimitTimer))&&(!isLimitTimerRunning)){
					likeLimitTimer.start();
					isLimitTimerRunning = true;
				}
			}
			downTime = SystemClock.uptimeMillis();
			// A press more than one second after the last tap starts a new count; a quicker press
			// continues the burst and cancels the pending send.
			if ( downTime - lastClickTime >= CLICK_INTERVAL_MILLIS) {
				pressLikeCount = 0;	
				lastClickTime = 0;
			}else{
				likeResetTimer.cancel();
			}
			startLikeTimer();
			break;
			
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if(isLikeLimited){
				flag = false;
				return flag;
			}
			isPressing = false;
			if (com.jalrirex.protollib.util.ObjTool.isNotNull(likeTimer)) {
				likeTimer.cancel();
			}
			upTime = SystemClock.uptimeMillis();
			// A press of at most 200 ms counts as a tap: its time is kept and the one-second reset
			// timer is started. A longer hold ends the gesture and sends the count at once.
			if(upTime-downTime<=200){
				lastClickTime = upTime;
				downTime = upTime = 0;
				likeResetTimer.start();
			}else{
				if(isLikeActive){
					isLikeActive = false;
				}
				finishLike();
			}
			// Reaching 10 likes in the window locks the area until likeLimitTimer finishes and
			// clears the flag.
			if (MAX_LIKE_TIMES == totalLikeCount) {
				isLikeLimited = true;
			}
			flag = false;
			break;
		default:
			flag = false;
			break;
		}
		return flag;
	}
	
	
	public void setLikeCount(int count) {
		likeCount = count;
		zanCountText.setText(String.valueOf(count));
	}
	
	public void setLikeCountText(String count) {
		// Integer.valueOf throws NumberFormatException for text that is not a plain number.
		likeCount = Integer.valueOf(count);
		zanCountText.setText(count);
	}

	public void setLiked(boolean liked) {
		if (liked) {
			zanImageView.setImageLevel(1);
		} else {
			zanImageView.setImageLevel(1);
		}
	}

	

	/**
	 * 启动小爱心动画
	 */
	private void showLikeAnimation() {
		if (com.jalrirex.protollib.util.ObjTool.isNotNull(bubbleView)) {
			// Posting to the bubble view runs the animation and counter update on the UI thread,
			// whichever thread calls this.
			bubbleView.postDelayed(new Runnable() {
				public void run() {
				bubbleView.startAnimation(pressLikeCount,bubbleView.getWidth(), bubbleView.getHeight());
				setLikeCount(likeCount);
				setLiked(true);
				}
			}, 0);
		}
	}
	
	/**
	 * 启动计时器
	 **/
	private void startLikeTimer() {
		if (likeTimer != null) {
			likeTimer.cancel();
			likeTimer = null;
		}
		// The task runs immediately and then every 300 ms while the press lasts, so a tap adds one
		// like and a one-second hold adds about four, at 0, 300, 600 and 900 ms.
		likeTimer = new TimerScheduler();
		likeTask = new TimerTask() {

			@Override
			public void run() {
				try {
	
						// If no window is running, one is started here and the window total is
						// reset to the count of the current press.
						if(!isLimitTimerRunning&&(isLikeActive||isPressing)){
							totalLikeCount = pressLikeCount;
							likeLimitTimer.start();
							isLimitTimerRunning = true;
						}
						// A like is added to the press, window and displayed totals only while
						// neither the press count nor the window total has reached 10; at the
						// limit the timer stops and the notice is sent.
						if(pressLikeCount!= MAX_LIKE_TIMES&&totalLikeCount!=MAX_LIKE_TIMES){
							pressLikeCount++;
							totalLikeCount++;
							likeCount++;
							showLikeAnimation();
						}else{
							likeTimer.cancel();
							Message msg = new Message();
							msg.what = MSG_STOP_LIKE;
							likeAnimHandler.sendMessage(msg);
						}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		};
		likeTimer.schedule(likeTask, 0, 300);
	}
	
	/** 当操作被暂停的时候显示提示 */
	private void showStopLikeNotice() {
		AppTool.tsMsg(mContext.getApplicationContext(), getResources().getString(R.string.stop_like_notice));
	}
	
	/** 已经成功点赞完成，发送点赞次数到后台 */
	private void finishLike() {
		// Sends the count gathered since the last send and resets it, so each burst or hold is
		// reported once with its own count.
		updateLikeStatus(1,pressLikeCount);

		pressLikeCount = 0;
	}
	
	//解析二维码线程
	public class QrDecodeTask extends AsyncTask<Bitmap, Float, String>{

		@Override
		protected String doInBackground(Bitmap... params) {
			return decodeQr(params);
		}
		
		@Override
		protected void onPostExecute(String result) {
			onQrDecoded(result);
		}

		protected void onQrDecoded(String resultStr) {
			super.onPostExecute(resultStr);
			qrCodeResult = resultStr;
			updateQrCodeReadOption();
		}

		protected String decodeQr(Bitmap... params) {
			// Only the first bitmap is decoded, the scaled one qrHandler passes in.
			return decodeQrFromBitmap(params[0]);
		}
		
	}
}
