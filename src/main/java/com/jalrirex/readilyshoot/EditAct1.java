/*
 * Drives a compose-and-publish screen where the user writes text, picks a channel type, an
 * optional place, and up to nine images or a video, then submits. Media arrives through the
 * starting intent, onNewIntent or activity results and is held in selectedImagePaths and the
 * static videoPath; large images are compressed off the main thread, and ItemImgSelectAdapter
 * shows the resulting FileItem grid. Submitting first uploads each attachment in slices:
 * uploadFileAt asks the server for a slice token, uploadChunk posts one byte range per AsyncTask
 * and repeats until the server reports done, and uploadNext moves on to the next item. Once every
 * item has uploaded, the listener runs checkBeforePublish, which validates the input and sends the
 * article. The server config sets maxVideoSize and is cached so onResume can apply it.
 */
package com.jalrirex.readilyshoot;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.search.core.PoiInfo;
import com.jalrirex.activity.user.LoginActivity;
import com.jalrirex.activity.user.PlatformCheckBind;
import com.jalrirex.api.ReadilyShootApi;
import com.jalrirex.app.CustomApplication;
import com.jalrirex.app.R;
import com.jalrirex.common.ApiRequestUtil;
import com.jalrirex.model.UserInfo;
import com.jalrirex.model.template.ListResult;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.readilyshoot.adpter.ItemImgSelectAdapter;
import com.jalrirex.readilyshoot.listener.FileDeleteListener;
import com.jalrirex.readilyshoot.listener.MediaTypeUtil;
import com.jalrirex.readilyshoot.listener.NetworkTypes;
import com.jalrirex.readilyshoot.img.camera.CameraActivity;
import com.jalrirex.readilyshoot.img.settings.FileNameUtil;
import com.jalrirex.readilyshoot.model.AticleBean;
import com.jalrirex.readilyshoot.model.CommonConfig;
import com.jalrirex.readilyshoot.model.FileItem;
import com.jalrirex.readilyshoot.model.ReadilyShootTypeBean;
import com.jalrirex.readilyshoot.model.UploadBackBean;
import com.jalrirex.readilyshoot.model.UploadTokenBean;
import com.jalrirex.readilyshoot.upload.FTPUploadThread;
import com.jalrirex.readilyshoot.vrecorder.MediaRecorderActivity;
import com.jalrirex.readilyshoot.vrecorder.VideoFolderSelectActivity;
import com.jalrirex.util.DataCache;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.TimeUtil;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.view.dialog.CustomDialog;
import com.jalrirex.view.popupwindow.PopupWindowSspSelectType;
import com.jalrirex.view.popupwindow.SelectPicPopupWindow;
import com.evnoto.util.AppTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.PhoneUtil;
import com.yixia.weibo.sdk.util.FileUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import me.nereo.multi_image_selector.MultiImageSelector;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditAct1 extends BaseActivityReadilyshoot {

	/**
	 * Request codes tell onActivityResult which screen answered; the image selector uses the
	 * literal 90 instead of a constant.
	 */
	private static final int REQUEST_SELECT_ADDRESS = 80;
	/**
	 * Time of the last accepted click. It is static, so all instances share it; only isDoubleClick
	 * reads and updates it.
	 */
	private static long lastClickTime;
	public final static int REQUEST_CHOOSE_VIDEO = 82 ;
	public final static int REQUEST_BIND_MOBILE = 83 ;
	public final static int REQUEST_PICK_VIDEO = 84 ;
	/**
	 * Static, so it outlives any one instance; onCreate and onDestroy reset it to null so a new
	 * screen does not inherit an earlier video.
	 */
	public static String videoPath=null;

	/**
	 * Default cap of 104857600 bytes (1024*1024*100). It is replaced by the server config value
	 * times 1024 once loaded or cached.
	 */
	public static long maxVideoSize = 1024*1024l*100l;

	@Bind(R.id.tv_adress)
	TextView tvAdress;
	@Bind(R.id.tv_type)
	TextView tvType;
	@Bind(R.id.img_select)
	ImageView imgSelect;
	@Bind(R.id.layout)
	ScrollView layout;
	
	@Bind(R.id.et_title)
	EditText etTitle;
	@Bind(R.id.et_content)
	EditText etContent;
	
	@Bind(R.id.noScrollgridview)
	RecyclerView noScrollgridview;
	@Bind(R.id.img_del_adress)
	TextView imgDelAdress;
	
	/**
	 * Set true when the publish request starts, and false when that request ends with either a
	 * result or an error.
	 */
	private boolean publishing = false ;

	private Context appContext ;
	private ItemImgSelectAdapter imageAdapter ;
	/**
	 * Local image paths in display order. Null when the screen opened with a video or with no
	 * images; the compression task replaces entries in place.
	 */
	private ArrayList<String> selectedImagePaths;
	/**
	 * Channel chosen for the article; checkBeforePublish refuses to publish while it is null.
	 */
	ReadilyShootTypeBean selectedType;
	public static int REQUEST_RECORD_VIDEO = 81;
	private SelectPicPopupWindow picPopup;
	private String recordPath;
	private List<ReadilyShootTypeBean> typeList;
	private PopupWindowSspSelectType typePopup;
	/**
	 * Place picked on the address screen; null means the article is sent without position data.
	 */
	private PoiInfo selectedPoi;
	
	private String content ;
	private CommonConfig commonConfig ;
	private File cacheDir;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_page1);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		ButterKnife.bind(this);
		appContext = CustomApplication.getInstance();
		videoPath=null;
		pageName = "随手拍发布界面" ;
		
		// A type passed in skips the delayed type request below.
		selectedType = (ReadilyShootTypeBean) getIntent().getSerializableExtra("typeBean");

		// Video thumbnails are stored here, named by the MD5 of the video path plus .jpg.
		cacheDir = CustomApplication.getThumbsDir();
		if(cacheDir!=null && !cacheDir.exists()){
			cacheDir.mkdirs();
		}

		// The type extra selects the media source: 0 reads an image path list, 1 reads a single
		// video path, and other values load nothing.
		int type = getIntent().getIntExtra("type", 0);

		if(type == 0 ){
			selectedImagePaths = getIntent().getStringArrayListExtra("imgs");
		}else if(type == 1){
			videoPath = getIntent().getStringExtra("path");
		}

		etContent.clearFocus();
		etTitle.clearFocus();
		// initViews must run before any media loading, because it creates imageAdapter, which
		// loadSelectedImages and the upload path rely on.
		initViews();
		
		if( selectedType == null ){
			
			// With no type given, the channel list is fetched after a 500 ms delay, and a
			// successful reply opens the type popup.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					loadTypeList() ;
				}
			}, 500) ;
			
		}else{
			tvType.setText(selectedType.getName() == null ? "" : selectedType.getName());
		}
		
		loadConfig();

	}

	/**
	 * Failures are ignored, leaving maxVideoSize unchanged. A reply with code 0 and data both
	 * caches the config for onResume and updates the cap; for example, a value of 51200 gives
	 * 52428800 bytes.
	 */
	private void loadConfig() {
		ReadilyShootApi.getInstance().fetchCommonConfig(new JsonObjectCallback() {

			@Override
			public void onResponse(Object response) {
				onConfigResult((SingleResult) response);
			}

			@Override
			public void onError(Call call, Exception e) {
			}

			public void onConfigResult(SingleResult<CommonConfig> response) {
				if (response == null) {
					LogUtils.e("--------->response==null");
				} else {
					if (response.getCode() == 0) {
						if (ObjTool.isNotNull(response.getData())) {
							DataCache.get(EditAct1.this).put("ssp_config", response.getData());
							maxVideoSize = response.getData().getArticle_video_filesize()*1024;
						}
					}
				}
			}

		});
	}

	/**
	 * Runs after every attachment has uploaded. It checks for empty content first, then for a
	 * missing type. If the channel needs a mobile number and the logged-in user has none, the bind
	 * dialog decides whether to publish; a null current user goes straight to publishing.
	 */
	private void checkBeforePublish() {
		content = etContent.getText().toString();
		if(!ObjTool.isNotNull(content)){
			showToastShort("请输入您的想法..");
		}else if(selectedType == null ){
			showToastShort("请选择类型");
		}else{
			if("1".equals(selectedType.getNeed_mobile())){
				UserInfo currentUser = UserSession.getCurrentUser();
				if(currentUser != null && !ObjTool.isNotNull(currentUser.getMobile())){
					showBindMobileDialog();
				}else{
					publishArticle();
				}
			}else{
				publishArticle();
			}
		}
	}

	/**
	 * Builds the article from the typed content, the chosen channel and the adapter's FileItems,
	 * which by this point carry the server file paths set during upload.
	 */
	private void publishArticle() {
		final AticleBean article = new AticleBean();
		article.setArticle_content(content);
		article.setChannel_id(selectedType.getChannel_id());
		article.setFiles(imageAdapter.getFileItems());
		LogUtils.e("files0=="+imageAdapter.getFileItems());
		// Position is added only when a place was chosen, and coordinates only when that place has
		// a location.
		if(ObjTool.isNotNull(selectedPoi)){
			article.setPosition(selectedPoi.name);
			if(selectedPoi.location!=null){
				article.setLatitude(selectedPoi.location.latitude);
				article.setLongitude(selectedPoi.location.longitude);
			}
		}

		ReadilyShootApi.getInstance().uploadArticle(article, new JsonObjectCallback() {

			@Override
			public void onResponse(Object response) {
				onPublishResult((SingleResult) response);
			}

			public void onPublishResult(SingleResult<String> response) {
				dismissLoading();
				publishing = false ;
				
				com.jalrirex.protollib.util.LogUtils.e("response==" + (response == null ? null : response.getMessage()));
				// Only result 1 counts as success and closes the screen; any other reply shows the
				// server message (or a fixed one when null) and keeps the draft for another try.
				if (response != null && response.getResult() == 1 ) {
					showToastShort(response.getMessage());
					finish() ;
				} else {
					showToastShort(response == null ? "稿件发布失败请重试" : response.getMessage());
				}
			}

			@Override
			public void onError(Call call, Exception e) {
				LogUtils.e("response==" + call.request());
				dismissLoading();
				publishing = false ;

				showToastLong("稿件发布失败请重试");
			}

			@Override
			public void onBefore(Request request) {
				super.onBefore(request);
				// The loading hint opens here, before the request goes out, and is closed in both
				// the result handler and the error handler.
				publishing = true ;

				LogUtils.e("response==" + request.headers());
				showLoadingWithHint("稿件提交中..");
			}

			@Override
			public void onAfter() {
				super.onAfter();
				LogUtils.e("after==");
			}

		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Applies the config that loadConfig cached, so a value saved earlier takes effect even
		// before a new request returns.
		commonConfig = (CommonConfig) DataCache.get(this).getAsObject("ssp_config") ;
		if( commonConfig != null ){
			maxVideoSize = commonConfig.getArticle_video_filesize()*1024;
		}
	}

	/**
	 * Builds one JSON action log holding device id, user, timestamp, article id, image and video
	 * counts, channel and outcome; any failure while building or sending it is printed and
	 * swallowed.
	 */
	private void logPublish(AticleBean article, String success) {
		try{
			JSONObject obj = new JSONObject() ;
			obj.put("uuid", PhoneUtil.getDeviceId(this));
			obj.put("userid", UserSession.getUserId());
			obj.put("time", TimeUtil.getTimestamp());
			obj.put("id", article.getArticle_id());
			// Counts come from the local selections: images as a decimal string, and video as 0 or
			// 1.
			obj.put("imagecount", (selectedImagePaths == null ? "0" : (""+selectedImagePaths.size())));
			obj.put("videocount", (videoPath == null ? "0" : "1"));
			obj.put("type", article.getChannel_id());
			obj.put("success", success);
			obj.put("ip", PhoneUtil.getLocalIpAddress());

			MATool.getInstance().sendActionLog( this,"随手拍发布页面","publish",obj.toString());
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示手机未绑定的弹出框
	 */
	private void showBindMobileDialog() {
		// The positive button opens the bind screen for a result under REQUEST_BIND_MOBILE; the
		// negative button publishes without binding.
		CustomDialog.Builder dialog=new CustomDialog.Builder(this);
		dialog.setTitle(getResources().getString(R.string.notice_title));
		dialog.setMessage(getResources().getString(R.string.bind_mobile_ssp));
		dialog.setPositiveButton("去绑定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss() ;
				Intent intent = new Intent(EditAct1.this, PlatformCheckBind.class);
				startActivityForResult(intent,REQUEST_BIND_MOBILE);
			}
		});
		dialog.setNegativeButton("跳过", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss() ;
				publishArticle();
			}
		});
		dialog.create(false).show();
	}

	/**
	 * 初始化视图
	 */
	private void initViews(){
		initTitle() ;
		titleText.setText("随手拍");
		titleRight.setText("  提交  ");
		titleRight.setBackgroundResource(R.drawable.conner_red_bg);
		titleRight.setTextColor(ContextCompat.getColor(appContext, R.color.white));
		titleRight.setTextSize(TypedValue.COMPLEX_UNIT_PX ,getResources().getDimensionPixelSize(R.dimen.dp12));
		
		tvAdress.setOnClickListener(this);
		imgSelect.setOnClickListener(this);
		titleRight.setOnClickListener(this);
		tvType.setOnClickListener(this);
		imgDelAdress.setOnClickListener(this);


		// Deleting a tile also removes its path from selectedImagePaths, so selector preselection
		// and counts stay in step; the add tile opens the image selector.
		imageAdapter = new ItemImgSelectAdapter(this, new FileDeleteListener() {
			@Override
			public void onFileDelete(String path) {
				if(ObjTool.isNotNull(selectedImagePaths)){
					selectedImagePaths.remove(path) ;
				}
			}

			@Override
			public void onAddClick() {
				openImageSelector();
			}

		}, selectedImagePaths);

		// Three-column grid for image and video tiles.
		GridLayoutManager girdLayoutManager = new GridLayoutManager(this, 3);
		noScrollgridview.setLayoutManager(girdLayoutManager);
		noScrollgridview.setHasFixedSize(true);
		noScrollgridview.addItemDecoration(new SpaceItemDecoration(this));
		noScrollgridview.setAdapter(imageAdapter);

		loadSelectedImages();
		
		// Called once uploadFileAt passes the last item: success goes on to validation and
		// publishing, and failure shows a toast.
		uploadListener = new UploadListener() {

			@Override
			public void onUploadSuccess() {
				dismissLoading();
				checkBeforePublish() ;
			}

			@Override
			public void onUploadError() {
				dismissLoading();
				Toast.makeText(EditAct1.this, "附件上传失败", Toast.LENGTH_LONG).show();
			}
		};
	}

	/**
	 * Allows 8 images when a video is present and 9 otherwise, keeping images plus video at nine
	 * or fewer; the current selection is preselected, and the result comes back under request code
	 * 90.
	 */
	private void openImageSelector() {
		MultiImageSelector selector = MultiImageSelector.create();
		selector.showCamera(false);
		selector.count((videoPath != null ? 8 : 9));
		selector.multi();
		selector.origin(selectedImagePaths);
		selector.start(this, 90);
	}

	/**
	 * Images take priority. With a non-empty image list, the compression task rebuilds the grid
	 * and appends the video itself; with only a video, the grid is cleared to that one item; with
	 * neither, nothing changes.
	 */
	private void loadSelectedImages() {
		if(ObjTool.isNotNull(selectedImagePaths)){
			new ImageCompressTask(this).execute("");
		}else if(ObjTool.isNotNull(videoPath)){
			imageAdapter.clear() ;
			imageAdapter.addFileItem(buildVideoItem(videoPath)) ;
		}
	}

	/**
	 * 图片压缩任务
	 */
	class ImageCompressTask extends AsyncTask<String, Integer, String> {
		
		Context context ;
		private long startTime;
		
		/**
		 * The context is handed to ImageCompressor in the background step.
		 */
		public ImageCompressTask(Context context) {
			super();
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoadingWithHint("图片保存中..");
		}
		
		@Override
		protected String doInBackground(String... params) {
			long time0 = System.currentTimeMillis() ;
			for( int i=0;i<selectedImagePaths.size();i++){
				String path = selectedImagePaths.get(i) ;
				File file = new File(path);
				// Only files over 1048576 bytes are compressed; for example, a 3 MB photo is
				// compressed while a 500 KB one keeps its original path.
				boolean needCompress = (ObjTool.isNotNull(path) && (file.length() > 1024 * 1024));
				LogUtils.e("isNeedCompress"+needCompress+",filesize0=="+file.length()+",_1048576,"+path);
				if( needCompress ){
					String filePath = ImageCompressor.getInstance(context).compress(path);
					File compressedImage = new File(filePath);
					if(ObjTool.isNotNull(compressedImage)){
						// The compressed copy replaces the original at the same index, so the
						// user's order is kept and the list size stays the same during the loop.
						selectedImagePaths.remove(i);
						selectedImagePaths.add(i,compressedImage.getAbsolutePath());
					}
					LogUtils.e("filesize1=="+(new File(filePath)).length());
				}
			}
			LogUtils.e("time1=="+(System.currentTimeMillis() - time0));
			return "" ;
		}

		@Override
		protected void onPostExecute(String success) {
			onCompressDone(success) ;
		}

		private void onCompressDone(String result) {
			dismissLoading();
			// Items are rebuilt from the possibly replaced paths, reusing adapter items that
			// already match a path; any video is appended last.
			imageAdapter.setFileItems(buildFileItems(selectedImagePaths));
			if(ObjTool.isNotNull(videoPath)){
				imageAdapter.addFileItem(buildVideoItem(videoPath)) ;
			}
			if( imageAdapter != null ){
				imageAdapter.notifyDataSetChanged();
			}
		}

	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Uses the same type extra as onCreate: 0 replaces the image list and the grid, 1 only
		// updates the video path, and loadSelectedImages then refreshes the grid.
		int type = intent.getIntExtra("type", 0);

		if(type == 0){
			selectedImagePaths = intent.getStringArrayListExtra("imgs");
			imageAdapter.setSelectedPaths(selectedImagePaths);
			if(ObjTool.isNotNull(selectedImagePaths)){
				imageAdapter.clear() ;
				imageAdapter.setFileItems(buildFileItems(selectedImagePaths));
			}else{
				imageAdapter.clear() ;
			}
		}else if(type == 1){
			videoPath = intent.getStringExtra("path");
		}

		loadSelectedImages() ;

	}

	@Override
	public void onClick(View v) {
		
		super.onClick(v);
		
		// Clicks within 500 ms of the last accepted one are dropped for every button.
		if(isDoubleClick()  ) return  ;
		
		switch (v.getId()) {
		case R.id.tv_adress://地点选择
			Intent intent = new Intent(this,MyAdressSelectAct.class);
			startActivityForResult(intent, REQUEST_SELECT_ADDRESS);
			break;
		case R.id.img_del_adress:
			// Clearing the place removes it from the next article and hides this delete control.
			selectedPoi = null ;
			tvAdress.setText("");
			imgDelAdress.setVisibility(View.GONE) ;
			break;
		case R.id.tv_type://选择类型
			// Uses the cached channel list when present; otherwise it fetches the list, and that
			// fetch opens the popup itself.
			if(ObjTool.isNotNull(typeList)){
				showTypePopup(typeList);
			}else{
				loadTypeList() ;
			}
			break;
		case R.id.img_select:
			showSelectPicPopup();
			break;
		case R.id.tv_title_right://提交
			// Submit starts the attachment upload from item 0 with type 0; publishing happens only
			// after every item has uploaded. Users who are not logged in are sent to the login
			// screen instead.
			if(UserSession.isLoggedIn()){
				uploadFileAt(imageAdapter.getFileItems(),0,0);
			}else{
				showToastShort("您需要先登录");
				openActivity(LoginActivity.class, false);
			}
			break;
		default:
			break;
		}
	}

	private void showSelectPicPopup() {
		// The popup and its click handler are created once and reused on later clicks.
		if(picPopup == null){
			picPopup = new SelectPicPopupWindow(this, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					picPopup.dismiss();
					switch (v.getId()) {
					case R.id.btn_take_photo://拍照
						Intent intent = new Intent(EditAct1.this,
								CameraActivity.class);
						// The camera screen receives the current images and is started without a
						// request code, so this activity handles no result from it.
						intent.putStringArrayListExtra("imgs", selectedImagePaths) ;
						startActivity(intent);
						break;
						
					case R.id.btn_pick_photo://选择图片
						openImageSelector();
						break;

					case R.id.btn_take_video://拍摄视频

						// Counts the images plus one for a video; for example, 8 images and a
						// video give 9, which blocks recording.
						int count = 0 ;
						if(selectedImagePaths!=null){
							count = selectedImagePaths.size() ;
						}
						if( videoPath != null ){
							count ++ ;
						}
						if( count >= 9 ){
							AppTool.tlMsg(EditAct1.this, "图片和视频一共最多9个");
							return;
						}

						Intent mediaRecorderIntent = new Intent(EditAct1.this, MediaRecorderActivity.class);
						// recordPath is passed as the output location, and recording is limited to
						// 60000 ms.
						mediaRecorderIntent.putExtra("output", recordPath);
						mediaRecorderIntent.putExtra("limittime", 60 * 1000L);
						mediaRecorderIntent.putExtra("type", 1);
						startActivityForResult(mediaRecorderIntent, REQUEST_RECORD_VIDEO);

						break ;
						
					case R.id.btn_chose_video://选择视频
						Intent intent2 = new Intent(EditAct1.this,
								VideoFolderSelectActivity.class);
						startActivityForResult(intent2, REQUEST_CHOOSE_VIDEO);
						break;
					default:
						break;
					}
					
				}
			}) ;
			picPopup.getBtn_take_photo().setText("拍摄图片");
			picPopup.getBtn_pick_photo().setText("选择图片");
		}
		picPopup.showAtLocation((View) findViewById(R.id.layout),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	/**
	 * 根据路径构建FileItem列表
	 */
	private ArrayList<FileItem> buildFileItems(ArrayList<String> selectedImagePaths) {
		// Returns null rather than an empty list when the input is null or empty. An adapter item
		// that already exists for the same path is reused, keeping its md5, token and server path.
		ArrayList<FileItem> files = null ;
		if(ObjTool.isNotNull(selectedImagePaths)){
			files = new ArrayList<>();
			for (int i = 0; i < selectedImagePaths.size(); i++) {
				FileItem item = imageAdapter.findItemByPath(selectedImagePaths.get(i)) ;
				if(item == null ){
					item = new FileItem();
					item.setImagePath(selectedImagePaths.get(i));
					item.setImgurl(selectedImagePaths.get(i)) ;
					item.setFileName(FileNameUtil.getFileName(selectedImagePaths.get(i)));
					File file = new File(selectedImagePaths.get(i));
					item.setFilesize(file.length());
					// A video path is marked as filetype 2 and shows its cached thumbnail when one
					// exists; the thumbnail key is taken from the static videoPath.
					if(MediaTypeUtil.isVideo(selectedImagePaths.get(i))){
						item.setFiletype(2);
						String key = com.yixia.weibo.sdk.util.MD5.getMD5(videoPath);
						File thumbFile = new File(cacheDir, key + ".jpg");

						if (FileUtils.checkFile(thumbFile)) {
							item.setImgurl(thumbFile.getPath()) ;
						}
					}
				}
				files.add(item) ;
			}
		}
		return files;
	}

	/**
	 * Builds a filetype-2 item whose image url is the thumbnail when one is available and the
	 * video path otherwise; returns null for an empty path.
	 */
	private FileItem buildVideoItem(String videoPath) {
		FileItem item = null ;
		if(ObjTool.isNotNull(videoPath)){
			item = new FileItem();
			item.setImagePath(videoPath);
			item.setImgurl(videoPath) ;
			item.setFileName(FileNameUtil.getFileName(videoPath));
			File file = new File(videoPath);
			item.setFilesize(file.length());
			item.setFiletype(2);
			// The thumbnail is named from the MD5 of the static videoPath, the same name
			// buildFileItems looks up.
			String key = com.yixia.weibo.sdk.util.MD5.getMD5(EditAct1.videoPath);
			File thumbFile = new File(cacheDir, key + ".jpg");

			if (FileUtils.checkFile(thumbFile)) {
				item.setImgurl(thumbFile.getPath()) ;
			}else{
				// 缩略图不存在时生成
				try {
					// Captures a frame at time 0 into the cache file; if that fails or throws, the
					// item keeps the video path as its image url.
					boolean success = com.yixia.weibo.sdk.FFMpegUtils.captureThumbnails(EditAct1.videoPath, thumbFile.getPath(), 0);
					if (success && FileUtils.checkFile(thumbFile)) {
						item.setImgurl(thumbFile.getPath()) ;
					}
				} catch (Exception e) {
					LogUtils.e(e.getMessage());
				}
			}
		}
		return item;
	}
	/**
	 * Collects the server url of each adapter item that has one, in grid order; items without one
	 * are left out.
	 */
	public JSONArray getFileUrls(){
		JSONArray fileArray = new JSONArray();
		for (int i = 0; i < imageAdapter.getFileItems().size(); i++) {
			FileItem item = imageAdapter.getFileItems().get(i) ;
			if(ObjTool.isNotNull(item.getFileurl())){
				fileArray.put(item.getFileurl());
			}
		}
		return fileArray;
	}

	/**
	 * Content URIs are resolved through the MediaStore DATA column and file URIs return their
	 * path. Any other scheme, an empty cursor, or a failed query returns null, and the cursor is
	 * closed in finally.
	 */
	public static String getPathFromUri(Context context, Uri uri) {
		if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
			String[] projection = {MediaStore.Images.Media.DATA};
			Cursor cursor = null;
			try {
				cursor = context.getContentResolver().query(uri, projection, null, null, null);
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				if (cursor.moveToFirst()) {
					return cursor.getString(column_index);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}
		} else if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		return null;
	}
	
	/** 上传附件的监听 */
	UploadListener uploadListener ;
	public interface UploadListener{
		void onUploadSuccess() ;
		void onUploadError() ;
	}
	/**
	 * Uploads items one at a time, in list order, by recursion, where i is the index being
	 * handled; an empty list succeeds at once. Items that already have a server file path are
	 * skipped when type is 0, so a repeated submit resumes after the items that finished.
	 */
	private void uploadFileAt(final List<FileItem> datas, final int i, final int type) {
		showLoadingWithHint("附件上传中..");
		if( i >= datas.size() ){
			uploadListener.onUploadSuccess();
		}else{
			final FileItem info = datas.get(i) ;
			if(ObjTool.isNotNull(info.getFilepath())){
				if(type==0){
					if(i < datas.size()){
						uploadFileAt(datas, i+1, 0);
					}else if( i == datas.size() ){
						uploadListener.onUploadSuccess();
					}
				}
			}else{
				// For an item still needing upload, the MD5 is computed once and kept on the item,
				// as is the token, so a later submit sends the same values.
				final File file= new File(info.getImagePath());
				if(!ObjTool.isNotNull(info.getMd5())){
					String md5 = FileNameUtil.getMd5(file);
					info.setMd5(md5);
				}
				// Signed request body for the slice token; the token is sent empty on the first
				// attempt.
				JSONObject params=new JSONObject();
				try {
					params.put("auth",UserSession.getAuthToken());
					params.put("md5",info.getMd5());
					params.put("name", file.getName());
					params.put("networktype", NetworkTypes.getNetworkType(this));
					params.put("size",""+file.length());
					params.put("token",(info.getToken()==null)?"":info.getToken());
					params=ApiRequestUtil.addSignature(params);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				LogUtils.e("upload file=="+file.getName());
				// A network error, a null reply or a missing token stops the chain with a toast
				// and no listener call; only code 0 with a token goes on to the slice upload.
				OkHttpUtils.postString().headers(ApiRequestUtil.getHeaders()).content(params.toString())
						.url(ApiConfig.getBaseUrl()+ApiConfig.sliceTokenPath)
						.build().execute(new JsonObjectCallback() {

					@Override
					public void onResponse(Object result) {
						handleTokenResponse((SingleResult) result) ;
					}

					@Override
					public void onError(Call call, Exception e) {
						dismissLoading();
						showToastShort("网络异常,请检查网络后重试");
					}

					public void handleTokenResponse(SingleResult<UploadTokenBean> result) {

						LogUtils.e("result="+result);
						if(result == null){
							dismissLoading();
							showToastShort("获取token失败") ;
						}else if (result.getCode()==0) {//成功
							UploadTokenBean tokenBean = result.getData();
							// The server reports where to resume (uped_size) and how many bytes a
							// slice may hold; the slice size is narrowed to int because it sizes
							// the read buffer.
							long upedSize = result.getData().getUped_size() ;
							long sleceSize = result.getData().getSlice_size() ;
							if (ObjTool.isNotNull(tokenBean.getToken())) {
								info.setToken(tokenBean.getToken());
								uploadChunk(type,info,tokenBean.getToken(),upedSize,(int)sleceSize,i,datas);
							} else {
								dismissLoading();
								showToastShort("获取token失败") ;
							}
						}else{
							dismissLoading();
							showToastShort(result.getMessage());
						}
					}
				});
			}
		}
	}

	/**
	 * Sends one slice of the file in a background task. onPostExecute then either sends the next
	 * slice from the server's reported offset or finishes the item.
	 */
	private void uploadChunk(final int type, final FileItem fileItem, final String token, final long startPos, final int slienceSize, final int postion, final List<FileItem> datas) {
		new AsyncTask<Void, Void, UploadBackBean>(){

			@Override
			protected UploadBackBean doInBackground(Void... params) {
				String mUploadedRecordFile;
				HttpURLConnection mUrlConnection = null;
				RandomAccessFile raf = null;
				UploadBackBean uploadBackBean = null ;
				try {
					mUploadedRecordFile=fileItem.getImagePath();
					final File mUploadedFile= new File(mUploadedRecordFile);
					long fileSize=mUploadedFile.length();
					// auth and token go in the query string because the body carries only raw file
					// bytes.
					String urlStr = ApiConfig.getBaseUrl()+ApiConfig.sliceUploadPath+"?auth="+UserSession.getAuthToken()+"&token="+token;
					URL url=new URL(urlStr);
					mUrlConnection = (HttpURLConnection)url.openConnection();
					mUrlConnection.setRequestMethod("POST");
					// Chunked streaming sends the body without buffering it or knowing its length
					// in advance.
					mUrlConnection.setChunkedStreamingMode(0);

					mUrlConnection.setUseCaches(false);
					mUrlConnection.setDoOutput(true);
					mUrlConnection.setConnectTimeout(5000);

					mUrlConnection.setRequestProperty("Accept", "image/gif, video/* , image/x-xbitmap,   image/jpeg,   image/pjpeg,   application/vnd.ms-excel,   application/vnd.ms-powerpoint,   application/msword,   application/x-shockwave-flash,   application/x-quickviewplus,   */*");
					mUrlConnection.setRequestProperty("Content-type", "application/octet-stream;");
					mUrlConnection.setRequestProperty("Accept-Encoding", "gzip,   deflate");
					mUrlConnection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 5.1; zh-CN) AppleWebKit/533.33 (KHTML, like Gecko) Chrome/30.0.1599.101 Safari/533.33");
					mUrlConnection.setRequestProperty("Connection","Keep-Alive");
					long start=startPos;
					// The Range header marks the slice. For example, with start 0, slice 1000 and
					// a 2500-byte file it is bytes=0-1000; with start 2000 it is bytes=2000-2500,
					// since 3000 would pass the end.
					if((start+slienceSize)<fileSize){
						mUrlConnection.setRequestProperty("Range","bytes="+start+"-"+(start+slienceSize));
					}else{
						mUrlConnection.setRequestProperty("Range","bytes="+start+"-"+fileSize);
					}
					raf = new RandomAccessFile(mUploadedFile, "r");
					raf.seek(start);
					// The buffer equals the slice size, so a single full read usually ends the
					// loop; it stops once a whole slice is written or the file ends.
					byte[] tmp = new byte[slienceSize];
					int len;
					long havePostion=0;
					OutputStream os = mUrlConnection.getOutputStream();
					while ((len = raf.read(tmp, 0, tmp.length)) > 0){
						os.write(tmp, 0, len);
						start=start+len;
						havePostion=havePostion+len;
						fileItem.setNowPostion(start);
						// Progress is a whole percent of bytes sent; for example, 1000 of 2500
						// gives 40.
						fileItem.setProgress(100*start/fileSize);
						fileItem.setUpstate(FTPUploadThread.UPLOADING);
						//每次上传固定的字节数后退出
						if(havePostion>=slienceSize){
							break;
						}
					}
					if(os!=null){
						os.flush();
						os.close();
					}
					// A null result, whether from an exception or a rejected reply, is treated as
					// failure in onPostExecute.
					uploadBackBean = parseUploadResponse(mUrlConnection);
				} catch (Exception e) {
					LogUtils.e("e=="+e);
				}finally {
					if(mUrlConnection != null) mUrlConnection.disconnect();
					if(raf != null) try { raf.close(); } catch (Exception e) { LogUtils.e("e=="+e); }
				}
				return uploadBackBean ;
			}

			@Override
			protected void onPostExecute(final UploadBackBean uploadBackBean) {
				super.onPostExecute(uploadBackBean);
				LogUtils.e("upover=="+uploadBackBean);
				// A null reply marks the item as failed and reports an upload error; otherwise the
				// grid is redrawn with the new progress.
				if(!ObjTool.isNotNull(uploadBackBean)){
					onUploadFailed(FTPUploadThread.UPLOAD_FAILED, fileItem);
				}else{
					imageAdapter.notifyDataSetChanged() ;
					// A done state stores the server path on the item and moves to the next item;
					// any other state sends another slice starting at the offset the server
					// reports.
					if ("done".equals(uploadBackBean.getUp_state())) {
						fileItem.setFilepath(uploadBackBean.getFilepath());
						uploadNext(type, postion, datas);
					} else {
						uploadChunk(type, fileItem, token, uploadBackBean.getUped_size(), slienceSize, postion, datas);
					}
				}
			}
		}.execute() ;
	}

	/**
	 * Continues with the following index; uploadFileAt itself reports success once that index
	 * passes the end of the list.
	 */
	private void uploadNext(int type, int postion, List<FileItem> datas) {
		LogUtils.e("nextUpload==type="+type+",postion="+postion+",size="+datas.size());
		if (postion < datas.size()) {
			uploadFileAt(datas, postion + 1, 0);
		} else {
			dismissLoading();
			uploadListener.onUploadSuccess();
		}
	}

	/**
	 * Only UPLOAD_FAILED is acted on: progress -1 marks the item, and the listener shows the
	 * error.
	 */
	private void onUploadFailed(final int upload_new_file_failed, FileItem fileItem) {
		if(upload_new_file_failed==FTPUploadThread.UPLOAD_FAILED){
			fileItem.setProgress(-1);
			dismissLoading();
			uploadListener.onUploadError();
		}
	}

	/**
	 * Accepts HTTP 200 or 206, trims and joins the non-empty lines, and parses them as JSON. Only
	 * result 1 yields an UploadBackBean, built from the data member; any other code, result or
	 * parse error returns null.
	 */
	private UploadBackBean parseUploadResponse(HttpURLConnection urlConnection) {
		HttpURLConnection mUrlConnection = urlConnection;
		StringBuilder sb = new StringBuilder();
		try {
			int code = mUrlConnection.getResponseCode();
			if(code == 200 || code == 206){//成功
				InputStream inputStream = mUrlConnection.getInputStream();
				BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
				String sCurrentLine = "";
				while ((sCurrentLine = reader.readLine()) != null) {
					if(sCurrentLine.length()>0){
						sb.append(sCurrentLine.trim());
					}
				}
				LogUtils.e("upover_str="+sb.toString());
				try {
					JSONObject jsonObject = new JSONObject(sb.toString());
					if(jsonObject.getInt("result") == 1){
						return JSON.parseObject(jsonObject.get("data").toString(),UploadBackBean.class);
					}else{
						return null ;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					return null ;
				}
			}else{
				LogUtils.e("远程服务器连接失败,错误代码:"+code);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null ;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only OK results that carry data are handled here; everything is still passed to super
		// afterwards.
		if(resultCode==RESULT_OK && ObjTool.isNotNull(data)){
			if (requestCode == 90) {
				if (resultCode == Activity.RESULT_OK) {
					// 获取返回的图片列表
					selectedImagePaths = data.getStringArrayListExtra("select_result");
					imageAdapter.setSelectedPaths(selectedImagePaths) ;
					reloadImages();
				}
			}else if(requestCode == REQUEST_SELECT_ADDRESS && Activity.RESULT_OK == resultCode){
				// A returned place fills the address label and shows the delete control; a null
				// place hides that control.
				selectedPoi = data.getParcelableExtra("poiinfo") ;
				if(selectedPoi!=null){
					tvAdress.setText(""+selectedPoi.name);
					imgDelAdress.setVisibility(View.VISIBLE);
				}else{
					imgDelAdress.setVisibility(View.GONE);
				}

			} else if (requestCode == REQUEST_PICK_VIDEO ) {
				// Both video sources set the static path and refresh the grid; REQUEST_PICK_VIDEO
				// reads it from path, while the folder chooser (REQUEST_CHOOSE_VIDEO) reads it
				// from data.
				videoPath = data.getStringExtra("path") ;
				loadSelectedImages();
			} else if (requestCode == REQUEST_CHOOSE_VIDEO ) {
				videoPath = data.getStringExtra("data") ;
				loadSelectedImages();
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	public void reloadImages() {
		loadSelectedImages();
	}
	
	/**
	 * 加载类型列表
	 */
	public void loadTypeList(){
		// A reply with code 0 is kept in typeList for later clicks and opens the popup; the
		// loading hint is dismissed after any outcome.
		ReadilyShootApi.getInstance().fetchChannelTypes("0","1",new JsonObjectCallback() {
			
			@Override
			public void onResponse(Object response) {
				onTypeListResult((ListResult) response);
			}

			@Override
			public void onAfter() {
				super.onAfter();
				dismissLoading();
			}

			@Override
			public void onError(Call call, Exception e) {
				showToastShort("获取类型数据失败");
			}

			public void onTypeListResult(ListResult<ReadilyShootTypeBean> response) {
				if (response == null) {
					LogUtils.e("--------->response==null");
				} else {
					if (response.getCode() == 0) {//成功
						LogUtils.e(""+response.getData()) ;
						typeList = response.getData();
						showTypePopup(typeList);
					} else {
						showToastShort("获取类型数据失败");
					}
				}
			}
			
		}) ;
	}
	
	/** 类型选择的弹出项 */
	private void showTypePopup(List<ReadilyShootTypeBean> dataList){
		// A null or empty list only shows a toast. Otherwise a new popup is built on each call; a
		// non-null pick sets selectedType and the label, and any pick closes the popup.
		if( !ObjTool.isNotNull(dataList)){
			showToastShort("暂无类型可选");
		}else{
			typePopup = new PopupWindowSspSelectType(EditAct1.this, dataList, new PopupWindowSspSelectType.onTypeItemClick() {
				
				@Override
				public void onItemClick(ReadilyShootTypeBean data) {
					if( ObjTool.isNotNull(data) ){
						selectedType = data ;
						tvType.setText(data.getName() == null ? "" : data.getName());
					}
					typePopup.dismiss() ;
				}
			}) ;
			typePopup.showAtLocation((View) findViewById(R.id.layout),
					Gravity.CENTER, 0, 0);
		}
		
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static path so the next screen starts without this video.
		videoPath = null ;
	}
	
	/**
	 * Returns true when called less than 500 ms after the last accepted click, and updates the
	 * time only on acceptance. For example, with clicks at 1000, 1300 and 1600 ms, the first is
	 * accepted, the second is rejected, and the third (600 ms after 1000) is accepted. A zero or
	 * negative gap also counts as accepted.
	 */
	public static boolean isDoubleClick() {
	    boolean flag;
	    long currentTime = System.currentTimeMillis();
	    long timeD = currentTime - lastClickTime;
	    if (0 < timeD && timeD < 500) {
	        flag = true;
	    } else {
	        lastClickTime = currentTime;
	        flag = false;
	    }
	    return flag;
	}

	
	
}
