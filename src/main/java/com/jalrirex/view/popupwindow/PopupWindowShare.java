/*
 * Shows a popup window from which the user can send the content held in a Bundle to social
 * platforms through OnekeyShare, copy a link to the clipboard, or open a font-size panel. The
 * constructor inflates the layout, wires two grids to PlatformShareAdapter and ExtraShareAdapter,
 * and dims the host Activity's window until the popup is dismissed. Tapping a grid cell reads the
 * Bundle's "shareType" and dispatches to one of six private builders. Each builder fills an
 * OnekeyShare from Bundle keys, shows it and dismisses the popup, and the cell then sends a click
 * report. All builders share the Bundle and the optional PlatformActionListener, and
 * setEnableWordSize must run before the popup is shown if the third extra cell is wanted.
 */
package com.jalrirex.view.popupwindow;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.jalrirex.app.R;
import com.jalrirex.font.WordFont;
import com.jalrirex.common.ApiConfig;
import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.util.BlurUtil;
import com.jalrirex.util.user.ShareHelper;
import com.jalrirex.util.user.ShareHelper.ShareActionListener;
import com.jalrirex.view.NoScrollGridView;
import com.evnoto.security.MD5Tool;
import com.evnoto.util.AppTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.PhoneUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener only for the cancel button; grid cells install their own click
 * listeners inside the adapters.
 */
public class PopupWindowShare extends PopupWindow implements
		OnClickListener {

	/**
	 * Host Activity, used for system services, window attributes, resources, device id lookup and
	 * as the host passed to OnekeyShare.show.
	 */
	private Activity mContext = null;
	private View mMenuView = null;
	private LayoutInflater inflater = null;
	/** 蒙层中的分享布局 */
	private LinearLayout mShareLayout;
	/** 页面必传数据 */
	private Bundle mBunde;
	/**
	 * Optional listener that most builders hand to OnekeyShare; when it is null they fall back to
	 * a new ShareActionListener, and WeekPrizeShare ignores it entirely.
	 */
	private PlatformActionListener mCallback;
	/** 第一行分享平台 */
	private NoScrollGridView mGridView1;
	private PlatformShareAdapter mAdapter1;
	/** 第二行扩展 */
	private NoScrollGridView mGridView2;
	/**
	 * Starts with two cells; setEnableWordSize can grow it to three.
	 */
	private ExtraShareAdapter mAdapter2;
	/**
	 * Destination of the link-copy action in both adapters.
	 */
	private ClipboardManager mClipboardManager;
	private Button mCancleButton;
	/** 添加点击上报的参数 */
	protected OnClickInfo onClickInfo = new OnClickInfo();
	/** 链接 */
	private final String SHARE_LINK = "link";
	/** 字体大小 */
	private final String WORD_SIZE = "word_size";

	// ============================================ 初始化 start ==============================================
	/**
	 * @param context
	 *            需要为Activity
	 * @param bunde
	 *            分享数据
	 */
	
	public PopupWindowShare(Context context, Bundle bunde, PlatformActionListener callback) {
		super();
		// The cast requires an Activity; any other Context throws ClassCastException here.
		mContext = (Activity) context;

		this.mBunde = bunde;
		this.mCallback = callback;
		// A null Bundle triggers dismiss, yet construction continues; the click handlers and
		// builders test the Bundle again and do nothing when it is null.
		if (!ObjTool.isNotNull(this.mBunde)) {
			this.dismiss();
		}

		mClipboardManager = (ClipboardManager) mContext
				.getSystemService(Context.CLIPBOARD_SERVICE);

		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.pop_windows_share, null);
		mShareLayout = (LinearLayout) mMenuView
				.findViewById(R.id.share_layout);

		mGridView1 = (NoScrollGridView) mMenuView.findViewById(R.id.grid_view_1);
		mAdapter1 = new PlatformShareAdapter(mContext);
		mGridView1.setAdapter(mAdapter1);
		ViewGroup.LayoutParams params1 = mGridView1.getLayoutParams();
		// The width is five dp78 cells to match the five platforms, and the column count equals
		// the adapter count, so all platforms sit in one row.
		params1.width = mContext.getResources().getDimensionPixelOffset(R.dimen.dp78) * 5;
		mGridView1.setLayoutParams(params1);
		mGridView1.setNumColumns(mAdapter1.getCount());

		mGridView2 = (NoScrollGridView) mMenuView.findViewById(R.id.grid_view_2);
		mAdapter2 = new ExtraShareAdapter(mContext);
		mGridView2.setAdapter(mAdapter2);
		ViewGroup.LayoutParams params2 = mGridView2.getLayoutParams();
		// Two cells wide for the default short-message and link entries; setEnableWordSize widens
		// it to three and resets the columns.
		params2.width = mContext.getResources().getDimensionPixelOffset(R.dimen.dp78) * 2;
		mGridView2.setLayoutParams(params2);
		mGridView2.setNumColumns(mAdapter2.getCount());

		mCancleButton = (Button) mMenuView.findViewById(R.id.button_cancle);
		mCancleButton.setOnClickListener(this);

		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 窗口背景变暗
		WindowManager.LayoutParams lpParams = mContext.getWindow().getAttributes();
		// Dims the whole host window to 60% opacity while the popup is up; the dismiss listener
		// below puts alpha back to 1.
		lpParams.alpha = 0.6f;
		mContext.getWindow().setAttributes(lpParams);

		// mMenuView添加OnTouchListener监听判断获取触屏位置，如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				v.performClick();
				// Positions are in mMenuView coordinates, so an ACTION_UP above the share layout's
				// top edge closes the popup. Example: with the layout top at 300 px, a release at
				// y=120 dismisses and a release at y=450 does not.
				int height = mShareLayout.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returns true for every event, so this listener consumes the whole touch sequence
				// it receives.
				return true;
			}
		});
		// 关闭时恢复窗口背景
		this.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// Restores full opacity however the popup closes: cancel button, a tap above the
				// layout, a finished share, link copy or the font panel.
				WindowManager.LayoutParams lpParams = mContext.getWindow()
						.getAttributes();
				lpParams.alpha = 1f;
				mContext.getWindow().setAttributes(lpParams);
			}
		});

	}

	/**
	 * @Description: 设置字体大小（扩展功能）
	 * @param enabled	字体大小选择功能是否启用
	 * @param wordFont	字体大小模块
	 */
	public void setEnableWordSize(boolean enabled, WordFont wordFont) {
		// Only the true case acts; false leaves the two-cell row unchanged.
		if (enabled) {
			// The entry has to be added before the width and columns are recomputed, so getCount
			// already returns 3 when setNumColumns reads it.
			mAdapter2.enableWordSize(enabled, wordFont);
			ViewGroup.LayoutParams params2 = mGridView2.getLayoutParams();
			params2.width = mContext.getResources().getDimensionPixelOffset(R.dimen.dp78) * 3;
			mGridView2.setLayoutParams(params2);
			mGridView2.setNumColumns(mAdapter2.getCount());
		}
	}
	
	/**
	 * @Description: 设置背景模糊效果
	 */
	private void applyBlur() {
		// Runs once on the next pre-draw pass: the listener removes itself first, so later frames
		// do not rebuild the drawing cache and blur again.
		mShareLayout.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {

					@Override
					public boolean onPreDraw() {
						mShareLayout.getViewTreeObserver()
								.removeOnPreDrawListener(this);
						// The drawing cache must be built before getDrawingCache returns the
						// layout's pixels; a null result makes setBlurBg return early.
						mShareLayout.buildDrawingCache();

						Bitmap bmp = mShareLayout.getDrawingCache();
						setBlurBg(bmp);
						// Returning true lets the current frame go on drawing.
						return true;
					}
				});
	}

	/**
	 * Shrinks the snapshot by scaleRatio in each dimension before blurring, which cuts the pixel
	 * count 25-fold, and the background drawable stretches the small result back over the layout.
	 * Example: a 1080x600 snapshot becomes 216x120 before BlurUtil.blur runs with radius 90.
	 */
	private void setBlurBg(Bitmap originBitmap) {
		if (null == originBitmap)
			return;
		int height = originBitmap.getWidth();
		int width = originBitmap.getHeight();
		// 改变模糊后图片大小
		int scaleRatio = 5;
		int blurRadius = 90;
		// 缩小图片
		final Bitmap blurBitmap = BlurUtil.blur(Bitmap.createScaledBitmap(
				originBitmap, height / scaleRatio, width / scaleRatio, false),
				blurRadius, true);

		// The background is applied through runOnUiThread so the view is only touched on the UI
		// thread.
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mShareLayout.setBackgroundDrawable(new BitmapDrawable(
						blurBitmap));
				// Alpha 255 keeps the blurred background fully opaque.
				mShareLayout.getBackground().setAlpha(255);
			}
		});
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Only the cancel button is registered with this listener; any other id falls through to
		// the empty default.
		switch (v.getId()) {
		case R.id.button_cancle:
			this.dismiss();
			break;

		default:
			break;
		}
	}

	/**
	*graphicLiveShow
	1000
	直播图文
	*/
	private void GraphicLiveShow(String platformToShare, boolean showContentEdit){
		// Used for SHARE_TYPE_PLAIN.
		if (ObjTool.isNotNull(mBunde)) {
			//分享标题
			String title = mBunde.getString("title");
			//分享描述
			String description = mBunde.getString("description");
			//分享链接Url
			String url = mBunde.getString("url");
			// Each link shared here gets a uuid parameter holding the MD5 hash of the device id,
			// appended to the string ApiConfig.appendQueryMark returns.
			String shareUrl = ApiConfig.appendQueryMark(url) + "uuid=" + MD5Tool.md5(PhoneUtil.getDeviceId(mContext));
			//分享图片Url
			String imgUrl = mBunde.getString("imgUrl");
			String pageName = mBunde.getString("pageName");
			String action = mBunde.getString("action");

			// 分享
			OnekeyShare oks = new OnekeyShare();
			// Every caller in this class passes false, so setSilent receives true.
			oks.setSilent(!showContentEdit);
			if (platformToShare != null) {
				// A null platform leaves the platform choice to OnekeyShare.
				oks.setPlatform(platformToShare);
			}
			oks.setDialogMode(true);
			// 关闭sso授权
			oks.disableSSOWhenAuthorize();

			// 分享标题
			oks.setTitle(title);
			// 分享文本，新浪微博和短信附带标题和链接
			if (ObjTool.isNotNull(platformToShare) && (platformToShare.equals(SinaWeibo.NAME) || platformToShare.equals(ShortMessage.NAME))) {
				// Example: for Sina Weibo or short message, title T and link L yield
				// SHARE_FROM_PREFIX followed directly by T and L; other platforms get the
				// description, or the title when the description is null or empty.
				oks.setText(ShareHelper.SHARE_FROM_PREFIX + title + shareUrl);
			} else {
				if (description == null || description.equals("")) {
					oks.setText(title);
				} else {
					oks.setText(description);
				}
			}
			// 分享图片，为空时使用默认图片
			if (ObjTool.isNotNull(imgUrl)) {
				oks.setImageUrl(imgUrl);
			} else {
				oks.setImageUrl(ApiConfig.mobApiHost + "/statics/images/zbmy/app/wuhou.png");
			}
			// Must come after setImageUrl and tests the raw imgUrl, so the GIF share type applies
			// only to a .gif image supplied by the Bundle, never to the default image.
			setShareType(oks, imgUrl, platformToShare);
			// 分享链接
			oks.setUrl(shareUrl);
			// 标题链接
			oks.setTitleUrl(shareUrl);

			// 网站名称及链接
			oks.setSite(mContext.getResources().getString(com.qbw.log.R.string.app_name));
			oks.setSiteUrl(shareUrl);

			// 没有传入回调时使用默认回调
			if (ObjTool.isNotNull(mCallback)) {
				oks.setCallback(mCallback);
			} else {
				// The fallback listener receives the description here, whereas TextImageShare,
				// GoodsShare and HuiFangShare pass the title or goods name.
				oks.setCallback(new ShareActionListener(mContext, description, pageName, action));
			}
			oks.show(mContext);
			// After handing off to OnekeyShare the popup closes itself, which also resets the
			// window alpha.
			this.dismiss();
		}
	}

	/**
	*文字图片分享
	1001
	文字图片分享
	*/
	private void TextImageShare(String platformToShare, boolean showContentEdit){
		// Default path: used when shareType is SHARE_TYPE_POPUP or the key is missing. It follows
		// the same flow as GraphicLiveShow and adds optional audio and video URLs.
		if (ObjTool.isNotNull(mBunde)) {
			//分享标题
			String title = mBunde.getString("title");
			//分享描述
			String description = mBunde.getString("description");
			//分享链接Url
			String url = mBunde.getString("url");
			String shareUrl = ApiConfig.appendQueryMark(url) + "uuid=" + MD5Tool.md5(PhoneUtil.getDeviceId(mContext));
			//分享图片Url
			String imgUrl = mBunde.getString("imgUrl");
			String pageName = mBunde.getString("pageName");
			String action = mBunde.getString("action");
			//分享音频地址
			String audioPlayURL = mBunde.getString("audioUrl");
			//分享视频地址
			String videoPlayURL = mBunde.getString("videoUrl");
			
			// 分享
			OnekeyShare oks = new OnekeyShare();
			oks.setSilent(!showContentEdit);
			if (platformToShare != null) {
				oks.setPlatform(platformToShare);
			}
			oks.setDialogMode(true);
			// 关闭sso授权
			oks.disableSSOWhenAuthorize();

			// 分享标题
			oks.setTitle(title);
			// 分享文本，新浪微博和短信附带标题和链接
			if (ObjTool.isNotNull(platformToShare) && (platformToShare.equals(SinaWeibo.NAME) || platformToShare.equals(ShortMessage.NAME))) {
				oks.setText(ShareHelper.SHARE_FROM_PREFIX + title + shareUrl);
			} else {
				if (description == null || description.equals("")) {
					oks.setText(title);
				} else {
					oks.setText(description);
				}
			}
			// 设置分享音乐
			if (ObjTool.isNotNull(audioPlayURL)) {
				// Audio and video URLs are set only when the Bundle holds them.
				oks.setMusicUrl(audioPlayURL);
			}
			// 设置分享视频
			if (ObjTool.isNotNull(videoPlayURL)) {
				oks.setVideoUrl(videoPlayURL);
			}
			// 分享图片，为空时使用默认图片
			if (ObjTool.isNotNull(imgUrl)) {
				oks.setImageUrl(imgUrl);
			} else {
				oks.setImageUrl(ApiConfig.mobApiHost + "/statics/images/zbmy/app/wuhou.png");
			}
			setShareType(oks, imgUrl, platformToShare);
			// 分享链接
			oks.setUrl(shareUrl);
			// 标题链接
			oks.setTitleUrl(shareUrl);

			// 网站名称及链接
			oks.setSite(mContext.getResources().getString(com.qbw.log.R.string.app_name));
			oks.setSiteUrl(shareUrl);

			// 没有传入回调时使用默认回调
			if (ObjTool.isNotNull(mCallback)) {
				oks.setCallback(mCallback);
			} else {
				oks.setCallback(new ShareActionListener(mContext, title, pageName, action));
			}
			oks.show(mContext);
			this.dismiss();
		}
	}

	/**
	*weekPrizeShare
	1002
	周奖分享
	*/
	private void WeekPrizeShare(String platformToShare, boolean showContentEdit){
		// Reads only text, pageName and action from the Bundle. The title is the app name, and no
		// link, image or site is set. The callback is always a new ShareActionListener built from
		// the text, whatever mCallback holds.
		if (ObjTool.isNotNull(mBunde)) {
			//分享文案
			String text = mBunde.getString("text");
			String pageName = mBunde.getString("pageName");
			String action = mBunde.getString("action");
			
			// 分享
			OnekeyShare oks = new OnekeyShare();
			oks.setSilent(!showContentEdit);
			if (platformToShare != null) {
				oks.setPlatform(platformToShare);
			}
			oks.setDialogMode(true);
			// 关闭sso授权
			oks.disableSSOWhenAuthorize();

			// 分享标题
			oks.setTitle(mContext.getString(com.qbw.log.R.string.app_name));
			// 分享文本，新浪微博和短信附带前缀
			if (ObjTool.isNotNull(platformToShare) && (platformToShare.equals(SinaWeibo.NAME) || platformToShare.equals(ShortMessage.NAME))) {
				// ShareHelper.buildRankShareText wraps the raw text; only Sina Weibo and short
				// message add SHARE_FROM_PREFIX in front.
				oks.setText(ShareHelper.SHARE_FROM_PREFIX + ShareHelper.buildRankShareText(text));
			} else {
				oks.setText(ShareHelper.buildRankShareText(text));
			}

			oks.setCallback(new ShareActionListener(mContext, text, pageName, action));
			oks.show(mContext);
			this.dismiss();
		}
	}

	/**
	 * 获取处理好的分享链接，去掉authcode、auth、userid参数
	 * @param url
	 * @param urlExcepts 未使用
	 * @return
	 */
	public static String getShearUrl(String url, String ... urlExcepts) {
		// Splits on every ? and &, keeps the first piece as the base, then re-adds each later
		// piece followed by & unless it starts with authcode, auth or userid. Example:
		// base?a=1&auth=x&userid=7 becomes base?a=1&. A URL rejected by ObjTool.isNotNull returns
		// an empty string, and a URL with neither character comes back unchanged.
		StringBuffer urlBuffer = new StringBuffer();
		if(!ObjTool.isNotNull(url)){
			url = "";
		} else {
			if (url.contains("&") || url.contains("?")) {
				// The regex splits on either character, so a URL with & but no ? still gets a ?
				// after its first piece: base&a=1 becomes base?a=1&.
				String [] urlArr = url.split("\\?|&");
				urlBuffer.append(urlArr[0]);
				urlBuffer.append("?");
				for (int i = 1; i < urlArr.length; i++) {
					if (!urlArr[i].startsWith("authcode") && !urlArr[i].startsWith("auth") && !urlArr[i].startsWith("userid")){
						urlBuffer.append(urlArr[i]);
						urlBuffer.append("&");
					}
				}
				url = urlBuffer.toString();
			}
		}
		return url;
	}
	
	/**
	*wapShare
	1003
	Wap分享，分享链接去掉鉴权参数
	*/
	private void WapShare(String platformToShare, boolean showContentEdit){
		// Used for SHARE_TYPE_TITLE_URL. It differs from the other builders by passing the
		// uuid-extended link through getShearUrl: authcode, auth and userid parameters are
		// stripped, and uuid survives because it matches none of those prefixes.
		if (ObjTool.isNotNull(mBunde)) {
			//分享标题
			String title = mBunde.getString("title");
			String pageName = mBunde.getString("pageName");
			//分享图片Url
			String imgUrl = mBunde.getString("imgUrl");
			//分享描述
			String description = mBunde.getString("description");
			//分享链接Url
			String url = mBunde.getString("url");
			String shareUrl = ApiConfig.appendQueryMark(url) + "uuid=" + MD5Tool.md5(PhoneUtil.getDeviceId(mContext));
			// 处理好的分享链接
			shareUrl = getShearUrl(shareUrl);
			String action = mBunde.getString("action");
			
			// 分享
			OnekeyShare oks = new OnekeyShare();
			// The conditional reduces to showContentEdit, so this matches the other builders'
			// setSilent(!showContentEdit).
			oks.setSilent(!(showContentEdit ? true : false));
			
			if (platformToShare != null) {
				oks.setPlatform(platformToShare);
			}
			oks.setDialogMode(true);
			// 关闭sso授权
			oks.disableSSOWhenAuthorize();

			// 分享标题
			oks.setTitle(title);
			// 分享文本，新浪微博和短信附带标题和链接
			if (ObjTool.isNotNull(platformToShare) && (platformToShare.equals(SinaWeibo.NAME) || platformToShare.equals(ShortMessage.NAME))) {
				oks.setText(ShareHelper.SHARE_FROM_PREFIX + title + shareUrl);
			} else {
				if (description == null || description.equals("")) {
					oks.setText(title);
				} else {
					oks.setText(description);
				}
			}
			// 分享图片，为空时使用默认图片
			if (ObjTool.isNotNull(imgUrl)) {
				oks.setImageUrl(imgUrl);
			} else {
				oks.setImageUrl(ApiConfig.mobApiHost + "/statics/images/zbmy/app/wuhou.png");
			}
			setShareType(oks, imgUrl, platformToShare);
			// 分享链接
			oks.setUrl(shareUrl);
			// 标题链接
			oks.setTitleUrl(shareUrl);

			// 网站名称及链接
			oks.setSite(mContext.getResources().getString(com.qbw.log.R.string.app_name));
			oks.setSiteUrl(shareUrl);

			// 没有传入回调时使用默认回调
			if (mCallback != null) {
				LogUtils.e("set callback");
				oks.setCallback(mCallback);
			} else {
				oks.setCallback(new ShareActionListener(mContext, mContext.getString(com.qbw.log.R.string.app_name), pageName, action));
			}
			oks.show(mContext);
			this.dismiss();
		}
	}

	/**
	*商品分享
	1004
	商品分享
	*/
	private void GoodsShare(String platformToShare, boolean showContentEdit){
		if (ObjTool.isNotNull(mBunde)) {
			//商品名称
			String goodName = mBunde.getString("goodName");
			String pageName = mBunde.getString("pageName");
			//商品图片地址
			String imgUrl = mBunde.getString("imgUrl");
			//商品id
			String goodsId = mBunde.getString("goodsId");
			String action = mBunde.getString("action");
			//商品描述
			String description = mBunde.getString("description");
			// The link comes from a fixed base plus goodsId instead of a Bundle url; both
			// link-copy handlers build the same string, so the copied and shared goods links
			// match.
			String url = "http://fun.appapi.example/share/award/info/" + goodsId;
	
			String shareUrl = ApiConfig.appendQueryMark(url) + "uuid=" + MD5Tool.md5(PhoneUtil.getDeviceId(mContext));
	
			// 分享
			OnekeyShare oks = new OnekeyShare();
			oks.setSilent(!showContentEdit);
			if (platformToShare != null) {
				oks.setPlatform(platformToShare);
			}
			oks.setDialogMode(true);
			// 关闭sso授权
			oks.disableSSOWhenAuthorize();
	
			// 分享标题
			oks.setTitle(goodName);
			// 分享文本，新浪微博和短信附带商品名称和链接
			if (ObjTool.isNotNull(platformToShare) && (platformToShare.equals(SinaWeibo.NAME) || platformToShare.equals(ShortMessage.NAME))) {
				oks.setText(ShareHelper.SHARE_FROM_PREFIX + goodName + shareUrl);
			} else {
				if (description == null || description.equals("")) {
					oks.setText(goodName);
				} else {
					oks.setText(description);
				}
			}
			// 分享图片，为空时使用默认图片
			if (ObjTool.isNotNull(imgUrl)) {
				oks.setImageUrl(imgUrl);
			} else {
				oks.setImageUrl(ApiConfig.mobApiHost + "/statics/images/zbmy/app/wuhou.png");
			}
			setShareType(oks, imgUrl, platformToShare);
			// 分享链接
			oks.setUrl(shareUrl);
			// 标题链接
			oks.setTitleUrl(shareUrl);
			// 网站名称及链接
			oks.setSite(mContext.getResources().getString(com.qbw.log.R.string.app_name));
			oks.setSiteUrl(shareUrl);
			
			// 没有传入回调时使用默认回调
			if (ObjTool.isNotNull(mCallback)) {
				oks.setCallback(mCallback);
			} else {
				oks.setCallback(new ShareActionListener(mContext, goodName, pageName, action));
			}
			oks.show(mContext);
			this.dismiss();
		}
	}

	/**
	*回访内容分享
	1005
	回访内容分享
	*/
	private void HuiFangShare(String platformToShare, boolean showContentEdit){
		// Used for SHARE_TYPE_DATED; it reads the same keys as GraphicLiveShow and passes the
		// title to the fallback listener.
		if (ObjTool.isNotNull(mBunde)) {
			//分享标题
			String title = mBunde.getString("title");
			mBunde.getString("date");
			//分享描述
			String description = mBunde.getString("description");
			//分享链接Url
			String url = mBunde.getString("url");
			String pageName = mBunde.getString("pageName");
			String shareUrl = ApiConfig.appendQueryMark(url) + "uuid=" + MD5Tool.md5(PhoneUtil.getDeviceId(mContext));
	
			//分享图片Url
			String imgUrl = mBunde.getString("imgUrl");
			String action = mBunde.getString("action");
	
			OnekeyShare oks = new OnekeyShare();
			oks.setSilent(!showContentEdit);
			if (platformToShare != null) {
				oks.setPlatform(platformToShare);
			}
			oks.setDialogMode(true);
			// 关闭sso授权
			oks.disableSSOWhenAuthorize();
	
			// 分享标题
			oks.setTitle(title);
			// 分享文本，新浪微博和短信附带标题和链接
			if (ObjTool.isNotNull(platformToShare) && (platformToShare.equals(SinaWeibo.NAME) || platformToShare.equals(ShortMessage.NAME))) {
				oks.setText(ShareHelper.SHARE_FROM_PREFIX + title + shareUrl);
			} else {
				if (description == null || description.equals("")) {
					oks.setText(title);
				} else {
					oks.setText(description);
				}
			}
			// 分享图片，为空时使用默认图片
			if (ObjTool.isNotNull(imgUrl)) {
				oks.setImageUrl(imgUrl);
			} else {
				oks.setImageUrl(ApiConfig.mobApiHost + "/statics/images/zbmy/app/wuhou.png");
			}
			setShareType(oks, imgUrl, platformToShare);
			// 分享链接
			oks.setUrl(shareUrl);
			// 标题链接
			oks.setTitleUrl(shareUrl);
	
			// 网站名称及链接
			oks.setSite(mContext.getResources().getString(com.qbw.log.R.string.app_name));
			oks.setSiteUrl(shareUrl);
	
			// 没有传入回调时使用默认回调
			if (ObjTool.isNotNull(mCallback)) {
				oks.setCallback(mCallback);
			} else {
				oks.setCallback(new ShareActionListener(mContext, title, pageName, action));
			}
			oks.show(mContext);
			this.dismiss();
		}
	}

	// 微信平台分享gif图片时设置分享类型
	public void setShareType(OnekeyShare oks, String imgUrl, String platformToShare){
		
		// Only the three WeChat platform names qualify; a null platform gives false.
		boolean gifFlag = WechatFavorite.NAME.equals(platformToShare)||Wechat.NAME.equals(platformToShare)
				||WechatMoments.NAME.equals(platformToShare);
		// endsWith is case-sensitive and checks the very end, so a .GIF suffix, or a query string
		// after .gif, leaves the share type unchanged.
		if (ObjTool.isNotNull(oks)&& ObjTool.isNotNull(imgUrl) && String.valueOf(imgUrl).endsWith(".gif") && gifFlag) {
			oks.setShareType(4);
		}
	}

	/**
	 * @Description: 第一行平台分享
	 */
    class PlatformShareAdapter extends BaseAdapter{
    	/**
    	 * labels, platforms and icons are parallel arrays indexed by grid position; they must keep
    	 * the same length because getCount uses labels.length.
    	 */
    	private String[] labels = {"微信","朋友圈","QQ好友","QQ空间","微博"};
    	private String[] platforms = {Wechat.NAME, WechatMoments.NAME, QQ.NAME, QZone.NAME, SinaWeibo.NAME};
    	private int[] icons = {R.drawable.share_wx, R.drawable.share_tc_pyq, R.drawable.share_icon_qq, R.drawable.share_icon_kj, R.drawable.share_xlwb};
    	private Context context;
    	
    	public PlatformShareAdapter(Context mContext){
    		this.context = mContext;
    	}

		@Override
		public int getCount() {
			return labels.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Recycled cells reuse the ViewHolder stored in the tag; the click listener is
			// replaced on every bind so it captures the current position.
			ViewHolder mHolder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.pop_windows_share_item, parent, false);
				mHolder = new ViewHolder();
				mHolder.itemName = (TextView) convertView.findViewById(R.id.item_name);
				mHolder.icon = (ImageView) convertView.findViewById(R.id.image);
				convertView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}
			mHolder.itemName.setText(labels[position]);
			mHolder.icon.setBackgroundResource(icons[position]);
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (ObjTool.isNotNull(mBunde)) {
						if (platforms[position].equals(SHARE_LINK)) {
							ClipData myClip;
							// 商品分享复制链接
							if (ShareHelper.SHARE_TYPE_GOODS == mBunde.getInt("shareType")) {
								String goodsId = mBunde.getString("goodsId");
								String url = "http://fun.appapi.example/share/award/info/" + goodsId;
								String shareUrl = ApiConfig.appendQueryMark(url) + "uuid=" + MD5Tool.md5(PhoneUtil.getDeviceId(context));
								myClip = ClipData.newPlainText("text", shareUrl);
							} else {
								myClip = ClipData.newPlainText("text", mBunde.getString("url"));
							}
							mClipboardManager.setPrimaryClip(myClip);
							AppTool.tsMsg(context, "内容已复制到剪切板");
							dismiss();
						} else {
							// A missing shareType falls back to SHARE_TYPE_POPUP and routes to
							// TextImageShare; an unknown value matches no case, so nothing is
							// shared, but the click report below is still sent.
							switch (mBunde.getInt("shareType", ShareHelper.SHARE_TYPE_POPUP)) {
							case ShareHelper.SHARE_TYPE_PLAIN:
								GraphicLiveShow(platforms[position], false);
								break;
							case ShareHelper.SHARE_TYPE_POPUP:
								TextImageShare(platforms[position], false);
								break;
							case ShareHelper.SHARE_TYPE_TEXT:
								WeekPrizeShare(platforms[position], false);
								break;
							case ShareHelper.SHARE_TYPE_TITLE_URL:
								WapShare(platforms[position], false);
								break;
							case ShareHelper.SHARE_TYPE_GOODS:
								GoodsShare(platforms[position], false);
								break;
							case ShareHelper.SHARE_TYPE_DATED:
								HuiFangShare(platforms[position], false);
								break;
							default:
								break;
							}
							// 点击上报
							onClickInfo.setLabel("分享_" + labels[position]);
							// onClickInfo is a shared field whose label is overwritten on each
							// click before it is serialized; the report goes out after the builder
							// has already dismissed the popup.
							MATool.getInstance().sendActionLog(context, "", "btn_click", JSONHelper.toJSON(onClickInfo));
						}
					}
				}
			});
			return convertView;
		}
    }
    /**
     * @Description: 第二行扩展分享
     */
    class ExtraShareAdapter extends BaseAdapter {
    	/**
    	 * extraLabels, extraPlatforms and extraIcons are parallel arrays, while extraItems decides
    	 * how many cells show; getView indexes the arrays by position, so items must be added in
    	 * array order.
    	 */
    	private String[] extraLabels = {"短信","链接","字体大小"};
    	private String[] extraPlatforms = {ShortMessage.NAME, SHARE_LINK, WORD_SIZE};
    	private int[] extraIcons = {R.drawable.share_icon_dx, R.drawable.share_icon_link, R.drawable.share_icon_ziti};
    	private List<String> extraItems = new ArrayList<String>();
    	private Context context;
    	private WordFont wordFont;
    	
    	public ExtraShareAdapter(Context mContext) {
    		this.context = mContext;
    		extraItems.add(extraLabels[0]);
    		extraItems.add(extraLabels[1]);
    	}
    	
    	/**
    	 * Each true call appends the third label and keeps wordFont; the arrays hold three
    	 * entries, so the count must stay at three or fewer for getView's indexing.
    	 */
    	public void enableWordSize(boolean enabled, WordFont wordFont){
    		if (enabled) {
    			extraItems.add(extraLabels[2]);
    			this.wordFont = wordFont;
    		}
    	}
    	
		@Override
		public int getCount() {
			return extraItems.size();
		}
		
		@Override
		public Object getItem(int position) {
			return null;
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder mHolder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.pop_windows_share_item, parent, false);
				mHolder = new ViewHolder();
				mHolder.itemName = (TextView) convertView.findViewById(R.id.item_name);
				mHolder.icon = (ImageView) convertView.findViewById(R.id.image);
				convertView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}
			mHolder.itemName.setText(extraLabels[position]);
			mHolder.icon.setBackgroundResource(extraIcons[position]);
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (ObjTool.isNotNull(mBunde)) {
						// The link cell copies instead of sharing. Goods shares rebuild the goods
						// link with uuid, SHARE_TYPE_TITLE_URL passes the raw Bundle url through
						// getShearUrl, and every other type copies the raw Bundle url. A missing
						// shareType reads as 0 here, unlike in the switch below.
						if (extraPlatforms[position].equals(SHARE_LINK)) {
							ClipData myClip;
							// 商品分享复制链接
							if (ShareHelper.SHARE_TYPE_GOODS == mBunde.getInt("shareType")) {
								String goodsId = mBunde.getString("goodsId");
								String url = "http://fun.appapi.example/share/award/info/" + goodsId;
								String shareUrl = ApiConfig.appendQueryMark(url) + "uuid=" + MD5Tool.md5(PhoneUtil.getDeviceId(context));
								myClip = ClipData.newPlainText("text", shareUrl);
							} else if (ShareHelper.SHARE_TYPE_TITLE_URL == mBunde.getInt("shareType")) {
								myClip = ClipData.newPlainText("text", getShearUrl(mBunde.getString("url")));
							} else {
								myClip = ClipData.newPlainText("text", mBunde.getString("url"));
							}
							mClipboardManager.setPrimaryClip(myClip);
							AppTool.tsMsg(context, "内容已复制到剪切板");
							dismiss();
						} else if (extraPlatforms[position].equals(WORD_SIZE)) {
							// Without a WordFont nothing happens and the popup stays open;
							// otherwise the popup closes before the font panel shows.
							if (ObjTool.isNotNull(wordFont)) {
								dismiss();
								wordFont.show();
							}
						} else {
							// Only the short-message cell reaches this switch, so each builder
							// takes its Sina Weibo / short-message text branch.
							switch (mBunde.getInt("shareType", ShareHelper.SHARE_TYPE_POPUP)) {
							case ShareHelper.SHARE_TYPE_PLAIN:
								GraphicLiveShow(extraPlatforms[position], false);
								break;
							case ShareHelper.SHARE_TYPE_POPUP:
								TextImageShare(extraPlatforms[position], false);
								break;
							case ShareHelper.SHARE_TYPE_TEXT:
								WeekPrizeShare(extraPlatforms[position], false);
								break;
							case ShareHelper.SHARE_TYPE_TITLE_URL:
								WapShare(extraPlatforms[position], false);
								break;
							case ShareHelper.SHARE_TYPE_GOODS:
								GoodsShare(extraPlatforms[position], false);
								break;
							case ShareHelper.SHARE_TYPE_DATED:
								HuiFangShare(extraPlatforms[position], false);
								break;
							default:
								break;
							}
							// 点击上报
							onClickInfo.setLabel("分享_" + extraLabels[position]);
							MATool.getInstance().sendActionLog(context, "", "btn_click", JSONHelper.toJSON(onClickInfo));
						}
					}
				}
			});
			return convertView;
		}
	}
	
	/**
	 * @Description: ViewHolder
	 */
	class ViewHolder{
		/**
		 * Holds one cell's label and icon views so recycled cells skip findViewById.
		 */
		TextView itemName;
		ImageView icon;
	}
}
