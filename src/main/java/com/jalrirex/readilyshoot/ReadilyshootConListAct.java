/*
 * Shows one shoot channel's articles in a RecyclerView with pull-to-refresh and paging, and lets
 * the user open the camera or comment on an article. loadData requests a page for channelId; page
 * 1 clears the adapter and rebuilds it with the channel header, a "最新发布" group and,
 * asynchronously, a banner from loadBannerData, while later pages only add articles. Scrolling
 * fades the title bar in through computeScrollOffset and colorForAlpha. The middle footer button
 * opens CameraActivity with channelBean, going through the runtime camera permission flow on
 * Android 6.0 and later, and video comment results come back through onActivityResult to the
 * shared commentPopup.
 */
package com.jalrirex.readilyshoot;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrirex.adapter.CommentListAdapter;
import com.jalrirex.api.ContentApi;
import com.jalrirex.api.ReadilyShootApi;
import com.jalrirex.activity.user.LoginActivity;
import com.jalrirex.app.R;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.response.ConListData;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.readilyshoot.adpter.ArticleListAdapter;
import com.jalrirex.readilyshoot.adpter.viewholder.ArticleItemHolder;
import com.jalrirex.readilyshoot.img.camera.CameraActivity;
import com.jalrirex.readilyshoot.model.ArticleConEntity;
import com.jalrirex.readilyshoot.model.AticleBean;
import com.jalrirex.readilyshoot.model.BaseEntity;
import com.jalrirex.readilyshoot.model.FileItem;
import com.jalrirex.readilyshoot.model.GroupBean;
import com.jalrirex.readilyshoot.model.HeaderBean;
import com.jalrirex.readilyshoot.model.ReadilyShootTypeBean;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.user.ShareHelper;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.view.LoadingView;
import com.jalrirex.view.dialog.CustomDialog;
import com.jalrirex.view.popupwindow.PopupWindowCommentNew;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.evnoto.util.AppTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

/**
 * 随手拍活动列表页
 */
public class ReadilyshootConListAct extends BaseActivityReadilyshoot implements ArticleItemHolder.ArticleActionListener,LoadingView.OnClickReloadListener
{

	/**
	 * Matched in onRequestPermissionsResult to continue the camera launch once the permission
	 * dialog is answered.
	 */
	private static final int REQUEST_CAMERA = 1;

	private TextView titleView;//标题
	private TextView noDataView;//无数据TextView
	/**
	 * Article whose comment popup was opened last; onActivityResult reopens the popup for it when
	 * a video comment returns no path.
	 */
	private AticleBean selectedArticle;
	private PopupWindowCommentNew commentPopup;// 评论组件

	String channelId;
	/**
	 * Starts as the bean from the "typeBean" extra and is replaced by the channel from the first
	 * page response; it is passed on to CameraActivity.
	 */
	ReadilyShootTypeBean channelBean;
	ImageView headerImage;
	// 列表
	private RecyclerView recyclerView;
	// 列表适配器
	private ArticleListAdapter contentAdapter;
	// 上下拉刷新控件
	private PtrClassicFrameLayout refreshLayout;
	// 加载视图
	private LoadingView loadingView;
	// banner数据实体类
	private ContentStruct bannerContent;
	/**
	 * Header/footer wrapper from the pull-to-refresh library; the RecyclerView gets this wrapper,
	 * while item changes go through contentAdapter.
	 */
	private RecyclerAdapterWithHF wrapperAdapter;

	private View titleLayout;
	private View titleLine;

	protected String defaultId = "-1";
	/**
	 * Makes onResume start the automatic first load only once.
	 */
	private boolean needLoad = true;
	/**
	 * Next page to request; pull-to-refresh resets it to 1 and loadData sets it from the server's
	 * nowpage.
	 */
	private int page = 1; // refreshview 上下拉，清空或更新列表
	/**
	 * Set from the channel status on page 1; when true the middle footer button shows a dialog
	 * instead of opening the camera.
	 */
	private boolean channelEnded = false; // 活动是否已结束

	
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ssp_con_list);

		pageName = "随手拍分类列表页";
		
		channelId = this.getIntent().getStringExtra("id"); // 分类列表id
		// Read as Serializable, so the caller must put a ReadilyShootTypeBean under "typeBean", as
		// ReadilyshootCategoryListAct does.
		channelBean=(ReadilyShootTypeBean) this.getIntent().getSerializableExtra("typeBean");

		LogUtils.e("typeBean=="+channelBean);
		
		initFootBar();
		initView();
	}

	public void initView(){

		// 标题布局
		titleLayout = findViewById(R.id.title_layout);
		titleLine = findViewById(R.id.title_line);
		titleView = (TextView) findViewById(R.id.title_tv);
		noDataView = (TextView) findViewById(R.id.no_data_txt);

		recyclerView = (RecyclerView) findViewById(R.id.listview);
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// Runs only once the title bar is visible and measured, so the ratio below never
				// divides by a zero height.
				if(titleLayout.getVisibility()==View.VISIBLE && titleLayout.getHeight()>0){
					int headerHeight =titleLayout.getHeight();
					int scrollY=computeScrollOffset(recyclerView);
					int mAlpha = 255;
					// Alpha rises linearly with scroll until the bar's height is passed, then
					// stays 255. Example: height 200 and scrollY 50 give 50/200*255 = 63.75,
					// truncated to 63.
					if(scrollY<headerHeight){
						mAlpha = (int)((new Float(scrollY)/new Float(headerHeight))*255);
					}
					titleLayout.getBackground().mutate().setAlpha(mAlpha);
					titleLine.getBackground().mutate().setAlpha(mAlpha);
					titleLayout.setVisibility(View.VISIBLE);
					// The title text gets the same alpha in black, so it fades in with the
					// background.
					titleView.setTextColor(Color.parseColor(colorForAlpha(mAlpha)));
				}
			}
		});
		contentAdapter = new ArticleListAdapter(this);
		contentAdapter.setActionListener(this);
		wrapperAdapter = new RecyclerAdapterWithHF(contentAdapter);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setAdapter(wrapperAdapter);

		refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.pullview);
		// A pull restarts from page 1 and turns load-more back on, since loadData turns it off
		// after a last page.
		refreshLayout.setPtrHandler(new PtrDefaultHandler() {

			@Override
			public void onRefreshBegin(PtrFrameLayout arg0) {
				page = 1;
				refreshLayout.setLoadMoreEnable(true);
				loadData();
			}
		});

		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

			@Override
			public void loadMore() {
				loadData();
			}

		});


		loadingView = (LoadingView) findViewById(R.id.loading_view);
		loadingView.setOnClickReloadListener(this);
		footMiddleBtn.setOnClickListener(this);
		footRefresh.setOnClickListener(this);

		// Stays disabled until loadData gets a response or an error, so the camera cannot be
		// opened before the channel has been requested.
		footMiddleBtn.setEnabled(false);
	}

	private void requestBanner() {
		loadBannerData();
	}

	/**
	 * 获取banner对应的数据
	 */
	private void loadBannerData() {
		// Asks for page 1 of ApiConfig.sourceId every time, independent of channelId.
		ContentApi.getInstance().loadCategoryPage(ApiConfig.sourceId, 1, new JsonObjectCallback<SingleResult<ConListData>>() {

			@Override
			public void onResponse(SingleResult<ConListData> response) {
				if (response == null) {
					LogUtils.e("--------->response==null");
				} else {
					if (response.getCode() == 0) {
						if (ObjTool.isNotNull(response.getData()) && ObjTool.isNotNull(response.getData().getLists())) {
							List<ContentStruct> mGalleryList = response.getData().getLists();
							if (mGalleryList != null && mGalleryList.size() > 0) {
								HeaderBean headerBean = new HeaderBean();
								headerBean.setTypeList(null);
								headerBean.bannerData = mGalleryList.get(0);//只用第一个banner图片
								// This response arrives after loadData has finished the page-1
								// rebuild that passed position 0 for the channel header, and the
								// banner goes in at position 1. A failed request adds nothing, as
								// onError is empty.
								contentAdapter.addItem(1, headerBean);
							}
						}
					}
				}

			}

			public void onError(Call call, Exception e) {
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		//判断是否是首次加载数据
		if (needLoad) {
			// 获取数据
			refreshLayout.autoRefresh();
			needLoad = false;
			loadingView.start();
		}

		if (contentAdapter != null) {
			// Redraws every row on each resume, not only after the first load.
			contentAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 获取列表数据
	 */
	public void loadData() {
		ReadilyShootApi.getInstance().fetchChannelArticles(channelId, page, new JsonObjectCallback<SingleResult<ArticleConEntity>>() {
			@Override
			public void onResponse(SingleResult<ArticleConEntity> response) {
				// Any server response, even an error, stops the refresh and loading animations and
				// enables the camera button.
				refreshLayout.refreshComplete();
				loadingView.stop();
				footMiddleBtn.setEnabled(true);
				if (response == null) {
					LogUtils.e("--------->response==null");
				} else {
					if (response.getCode() == 0) {
						ArticleConEntity entity = response.getData();
						if( ObjTool.isNotNull(entity) ) {
							if (ObjTool.isNotNull(entity.getChannel()) && ObjTool.isNotNull(entity.getChannel().getName())) {
								titleLayout.setVisibility(View.VISIBLE);
								titleView.setText(entity.getChannel().getName());
							} else {
								titleLayout.setVisibility(View.GONE);
							}

							// Page 1 rebuilds from scratch: clear the items, append the group,
							// request the banner, then add the channel at position 0.
							if (page == 1) {
								//	当前处于第一页，清空列表
								contentAdapter.clearItems();
								//	添加最新发布项
								GroupBean group = new GroupBean();
								group.text = "最新发布";
								group.iconId = R.drawable.ssp_icon_zxfb_normal;
								contentAdapter.appendItem(group);
								//	请求添加banner数据
								requestBanner();
								//	添加标题头
								if (entity != null && ObjTool.isNotNull(entity.getChannel()) && page == 1) {
									ReadilyShootTypeBean channel = entity.getChannel();
									channelBean=channel;
									contentAdapter.addItem(0, channel);
									// Status "0" marks the channel as ended; any other value, or a
									// null status, leaves it open.
									channelEnded = "0".equals(channel.getStatus()); // 是否已结束
								}
							}
							if (entity != null) {
								List<AticleBean> groupChildListNew = entity.getList();
								if( ObjTool.isNotNull(groupChildListNew) ) {
									// Converts the article list into a BaseEntity list for
									// addItems.
									contentAdapter.addItems(
											0,
											Arrays.asList(groupChildListNew.toArray(new BaseEntity[groupChildListNew
													.size()])));
								}

								// The no-data text shows only for page 1 without an article list;
								// a later page without articles hides it.
								if (page == 1 && !ObjTool.isNotNull(groupChildListNew)) {
									noDataView.setVisibility(View.VISIBLE);
								} else {
									noDataView.setVisibility(View.GONE);
								}
							}
							try {
								// Example: nowpage 2 of 4 sets page to 3 and keeps load-more on;
								// nowpage 4 of 4, or higher, turns it off. A missing pagebar
								// throws, is caught, and leaves page unchanged.
								if (entity.getPagebar().getNowpage() >= entity.getPagebar().getPages()) {
									refreshLayout.loadMoreComplete(false);
								} else {
									page = entity.getPagebar().getNowpage() + 1;

									refreshLayout.loadMoreComplete(true);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} else if (response.getResult() == 1005) { // 在其他机子上登录
						showToastShort("您的账户在其他机子上登录了，请重新登录");
						UserSession.clearUser();
						openActivity(LoginActivity.class, true);
					} else {
						String errorStr = response.getMessage();
						showToastShort(errorStr);
						// A server error on page 1 hides the loading view; on later pages it shows
						// the loading view's error state.
						if (page == 1) {
							loadingView.setVisibility(View.GONE);
						} else {
							loadingView.error();
						}
					}
				}

			}

			@Override
			public void onError(Call call, Exception e) {
				// A network failure marks load-more as failed and leaves page unchanged, so the
				// next load-more asks for the same page.
				refreshLayout.setLoadMoreFail();
				footMiddleBtn.setEnabled(true);
				showToastShort("获取数据失败");
				if (contentAdapter.getItemCount() > 0) {
					loadingView.stop();
				} else {
					loadingView.error();
				}
			}

			@Override
			public void onAfter() {
				super.onAfter();
				// Closes the pull header after either callback, including onError, which does not
				// call refreshComplete itself.
				refreshLayout.refreshComplete();
				dismissLoading();
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.foot_middle_btn:
				// An ended channel only shows a dialog; otherwise Android 6.0 and later go through
				// the permission check and older versions open CameraActivity directly.
				if(channelEnded){
					showEndedDialog();
				}else{
					if(needsPermissionCheck()){
						openCameraWithPermission();
					}else{
						Intent intent = new Intent(this, CameraActivity.class);
						intent.putExtra("typeBean", channelBean);
						startActivity(intent);
					}
				}
				break;
			case R.id.foot_refresh:
				refreshLayout.autoRefresh(true);
				break;
			default:
				break;
		}
	}

	private void showEndedDialog(){
		CustomDialog.Builder builder = new CustomDialog.Builder(context);
		builder.setTitle(context.getResources().getString(R.string.notice_title));
		builder.setMessage("该活动已结束,不能参加此活动");
		builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener()
		{
			public void onClick(android.content.DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		builder.create(false).show();
	}

	/**
	 * 设备是否支持动态申请权限
	 */
	public boolean needsPermissionCheck(){
		// Runtime permissions start at API 23 (M); below that they are granted at install.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
	}

	/**
	 * 打开相机（动态申请相机权限）
	 */
	public void openCameraWithPermission(){
		// If already granted, the camera opens at once; otherwise requestPermissions is called and
		// the answer arrives in onRequestPermissionsResult under REQUEST_CAMERA.
		if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
				== PackageManager.PERMISSION_GRANTED) {
			// Permission has already been granted
			LogUtils.e("user has the permission already!");
			Intent intent = new Intent(this, CameraActivity.class);
			intent.putExtra("typeBean", channelBean);
			startActivity(intent);

		} else {
			// If the user refused before, a toast is shown here and the request is made again.
			LogUtils.e("user do not have this permission!");
			// Permission has not been granted yet. Request it directly.
			if (ActivityCompat.shouldShowRequestPermissionRationale((Activity)context,
					Manifest.permission.CAMERA)) {
				// Provide an additional rationale to the user. This would happen if the user denied the
				// request previously, but didn't check the "Don't ask again" checkbox.
				LogUtils.e("we should explain why we need this permission!");
				// When a rationale is due, a toast is shown first; both branches then make the
				// same request.
				AppTool.tsMsg(context.getApplicationContext(), "摄像头权限已关闭，相关功能不能使用");
				ActivityCompat.requestPermissions((Activity)context,
						new String[]{Manifest.permission.CAMERA},
						REQUEST_CAMERA);
			} else {
				LogUtils.e("==request the permission==");
				// Request permission. It's possible this can be auto answered if device policy
				// sets the permission in a given state or the user denied the request
				// previously and ticked the 'Don't ask again' checkbox.
				ActivityCompat.requestPermissions((Activity)context,
						new String[]{Manifest.permission.CAMERA},
						REQUEST_CAMERA);
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case REQUEST_CAMERA: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// User has allowed this permission
					LogUtils.e("user granted the permission!");
					// On grant, the camera opens with the same typeBean extra as in onClick; a
					// denial only shows a toast.
					Intent intent = new Intent(this, CameraActivity.class);
					intent.putExtra("typeBean", channelBean);
					startActivity(intent);

				} else {
					// User has denied this permission
					LogUtils.e("user denied the permission!");
					AppTool.tsMsg(context.getApplicationContext(), "摄像头权限已关闭，相关功能不能使用");
				}
				return;
			}
		}
	}

	/**
	 * Builds a "#AARRGGBB" string with black RGB for Color.parseColor, clamping negatives to 0.
	 * Example: 63 gives "3f" and so "#3f000000"; 10 gives "a", padded to "#0a000000".
	 */
	private String colorForAlpha(int alpha){
		int rgb = alpha;
		if(rgb<0){rgb = 0;}
		String rgbString = Integer.toHexString(rgb);
		if(rgbString.length()<2){
			rgbString = "#0"+rgbString+"000000";
		}else{
			rgbString = "#"+rgbString+"000000";
		}
		return rgbString;
	}

	/**
	 * Estimates the scroll distance as the first visible row's position times its height minus its
	 * top. Example: position 2, height 300 and top -40 give 600 + 40 = 640. Rows of unequal height
	 * make this approximate; it relies on the LinearLayoutManager set in initView.
	 */
	public int computeScrollOffset(RecyclerView recyclerView) {
		LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
		int position = layoutManager.findFirstVisibleItemPosition();
		View firstVisiableChildView = layoutManager.findViewByPosition(position);
		int itemHeight = firstVisiableChildView.getHeight();
		return (position) * itemHeight - firstVisiableChildView.getTop();
	}

	@Override
	public void onClickReload() {
		// Retrying from the loading view shows its spinner and starts a refresh, which resets page
		// to 1.
		loadingView.start();
		refreshLayout.autoRefresh(true);
	}


	////////////////////////////////////接口实现////////////////////////////////////////////
	@Override
	public void onLike(int position, AticleBean itemData) {
		// Uses the first image URL, or "" when the article has no images, and opens the share
		// popup with it, the article's redirect and its content.
		String imageUrl = (itemData.getImgFileList() == null || itemData.getImgFileList().isEmpty()) ? ""
				: itemData.getImgFileList().get(0).getImgurl();
		// 分享
		ShareHelper.showPopupShare(context, itemData.getRedirect(), imageUrl,
				itemData.getArticle_content(), "", context.getPackageName(), "content_view_share", null);
	}

	@Override
	public void onShare(int position, AticleBean itemData) {
		// Kept so onActivityResult can reopen the comment popup for this article.
		selectedArticle = itemData;
		showCommentPopup(itemData);
	}

	@Override
	public void onComment(int position,AticleBean itemData) {

	}

	////////////////////////////////////接口实现////////////////////////////////////////////


	private void showCommentPopup(AticleBean itemData) {
		if (ObjTool.isNotNull(commentPopup) || ObjTool.isNotNull(itemData)) {
			String catId = itemData.getChannel_id();
			String connId = itemData.getArticle_id();
			String allowAudioComment;
			// A missing flag defaults to "1", both for audio and for video comments.
			if (TextUtils.isEmpty(itemData.getAllow_audio_comment())) {
				allowAudioComment = "1";
			} else {
				allowAudioComment = itemData.getAllow_audio_comment();
			}

			String allowVideoComment;
			if (TextUtils.isEmpty(itemData.getAllow_video_comment())) {
				allowVideoComment = "1";
			} else {
				allowVideoComment = itemData.getAllow_video_comment();
			}

			// The popup is created once and reused; each call updates its ids and flags before
			// showing it.
			if (!ObjTool.isNotNull(commentPopup)) {
				CommentListAdapter mVideo5Adapter = new CommentListAdapter((Activity) context,
						new ArrayList(), false);
				commentPopup = new PopupWindowCommentNew((Activity) context,
						catId, connId, "suishoupai", "", allowAudioComment, allowVideoComment,
						mVideo5Adapter);
			}

			commentPopup.setCatIDConID(catId, connId);
			//赋值禁音评
			commentPopup.setAllowAudioComment(allowAudioComment);
			commentPopup.setAllowVideoComment(allowVideoComment);

			commentPopup.preInit(true);
			commentPopup.showAtLocation(((Activity) context).getWindow().getDecorView(),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			commentPopup.setOnConmmentListener(new PopupWindowCommentNew.OnConmmentListener() {

				@Override
				public void onSuccess() {
					// After a successful comment the article info is requested again, and the
					// response is ignored.
					ReadilyShootApi.getInstance().fetchArticleInfo(itemData.getArticle_id(),
							new JsonObjectCallback<SingleResult<String>>() {
								@Override
								public void onResponse(SingleResult<String> response) {
								}

								@Override
								public void onError(Call call, Exception e) {
								}
							});
				}

			});
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 接收视频拍摄结果
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				// Request code 32 uploads the path saved by an earlier VIDEO_COMMENT_REQUEST
				// result, if there is one and the popup exists.
				case 32:
					if (ObjTool.isNotNull(videoPath) && ObjTool.isNotNull(commentPopup)) {
						commentPopup.uploadVideo(videoPath);
					}
					break;
				case PopupWindowCommentNew.VIDEO_COMMENT_REQUEST:
					// A returned path is stored and uploaded; without one, the popup is reopened
					// for selectedArticle with the returned comment type, default 1.
					videoPath = data.getStringExtra("video_path");
					if (ObjTool.isNotNull(videoPath) && ObjTool.isNotNull(commentPopup)) {
						commentPopup.uploadVideo(videoPath);
					} else {
						int commentType = data.getIntExtra("comment_type", 1);
						if (ObjTool.isNotNull(commentPopup)) {
							showCommentPopup(selectedArticle);
							commentPopup.setCommentType(commentType);
						}
					}
					break;
				default:
					break;
			}
		}
	}
	/**
	 * Empty until a VIDEO_COMMENT_REQUEST result supplies a path, and kept across later results.
	 */
	private String videoPath = "";
}
