/*
 * Full-screen image gallery that pages through a list of image URLs passed in the launching
 * intent, starting at its "index" extra and showing a 1-based page counter. A tap toggles the
 * header and counter overlays. A long press opens a save/cancel/QR popup and at the same time
 * fetches the current image with Glide, scales it to screen width and hands it through a
 * main-thread handler to an AsyncTask that tries to decode a QR code. The decoded text is stored
 * in qrCodeContent and controls whether the popup shows its QR button. Saving downloads the image
 * on the application's worker handler and reports back through messageHandler, which triggers
 * media scanning and a toast.
 */
package com.jalrirex.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.adapter.PhotoPagerAdapter;
import com.jalrirex.app.CustomApplication;
import com.jalrirex.app.R;
import com.jalrirex.common.AppConstants;
import com.jalrirex.common.WeakHandler;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.util.ImageLoader2;
import com.jalrirex.util.qrcode.QrDecoder;
import com.jalrirex.util.ScreenUtil2;
import com.jalrirex.util.StatusBarUtil;
import com.jalrirex.util.jump.JumpRouter;
import com.jalrirex.view.LazyViewPager;
import com.jalrirex.view.popupwindow.PopupWindowDownImage;
import com.jalrirex.view.popupwindow.PopupWindowQRCode;
import com.google.zxing.Result;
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

import java.util.List;

/**
 * app图集播放器
 */

public class PicsWatchGalleryDowloadActivity extends BaseActivity {

	/**
	 * Message code the Glide callback uses to pass the scaled bitmap to handler, which then starts
	 * QR decoding.
	 */
	private static final int MSG_PROCESS_IMAGE   = 100;
	private  LazyViewPager viewPager;
	/**
	 * One-based page number kept in sync by updatePageIndicator; every list lookup subtracts 1, so
	 * an index extra of 2 gives currentPage 3 and list item 2.
	 */
	private int currentPage = 1;
	private PhotoPagerAdapter adapter;
	private TextView pageNumView;
    private TextView pageCountView;
	private LinearLayout atlasContentLayout;
	private View headLayout;
	private PopupWindowDownImage downloadPopup;
	/**
	 * Stays null when the intent has no "imageUrls" extra, in which case initData finishes the
	 * activity before any code reads it.
	 */
	private List<String> imageUrls = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_pics_watch_gallery_dowload);
		StatusBarUtil.setStatusBarColor(this, R.color.color_default_black);
		initActivity();
	}

	/**
	 * initData needs the header fields and the views found here, so this order must hold.
	 */
	void initActivity(){
		mContext = this;
		pageName = getResources().getString(R.string.PicsWatchGalleryActivity);
		initHeader();
		initView();
		initData();	
	}
	
	@Override
	public void initView() {
		viewPager = (LazyViewPager) findViewById(R.id.viewPager);
		pageNumView = (TextView) findViewById(R.id.pageNumTv);
        pageCountView = (TextView) findViewById(R.id.pageNumCount);
        atlasContentLayout = (LinearLayout) findViewById(R.id.atlas_content_layout);
	    headLayout = findViewById(R.id.headRl);		
	}

	@Override
	public void initData() {
		
		// Without the extra the activity just finishes; no adapter, listeners or page counter are
		// set up.
		if (!ObjTool.isNotNull(getIntent().getSerializableExtra("imageUrls"))) {
			finish();
		}else {
			imageUrls = (List<String>) getIntent().getSerializableExtra("imageUrls");
			// Turns the 0-based "index" extra (default 0) into the 1-based currentPage.
			currentPage = getIntent().getIntExtra("index", 0)+1;

			header.headLeftTv.setOnClickListener(this);
			header.headRightTv.setVisibility(View.GONE);
			
			setupViewPager();
		}
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.headLeft:
			exit();
			break;
		default:
			break;
		}

	}

	void setupViewPager() {
        if (ObjTool.isNotNull(imageUrls)) {
			// The adapter is built once and reused if this method runs again.
			if (null == adapter) {
				adapter = new PhotoPagerAdapter(mContext, imageUrls);
			}
	
			viewPager.setOffscreenPageLimit(3);
			viewPager.setAdapter(adapter);
			// The page listener is attached after this call, so the initial selection is not
			// reported through it; updatePageIndicator is therefore called by hand at the end.
			viewPager.setCurrentItem(currentPage - 1);
	
			viewPager
					.setOnPageChangeListener(new LazyViewPager.SimpleOnPageChangeListener() {
						@Override
						public void onPageSelected(int currentPosition) {
							updatePageIndicator(currentPosition);
						}
					});
	
			adapter.setListener(new PhotoPagerAdapter.OnPhotoActionListener() {
				@Override
				public void onPhotoClick(int currentPosition) {
					// Both overlays always switch together; INVISIBLE hides them but keeps their
					// layout space.
					if (atlasContentLayout.getVisibility() == View.VISIBLE) {
						atlasContentLayout.setVisibility(View.INVISIBLE);
						headLayout.setVisibility(View.INVISIBLE);
					} else {
						atlasContentLayout.setVisibility(View.VISIBLE);
						headLayout.setVisibility(View.VISIBLE);
					}
				}

				@Override
				public void onPhotoLongClick(int currentPosition, View v) {
					//显示弹出窗口
		    		showDownloadPopup();
		    		// Uses currentPage, which onPageSelected keeps current; the QR decode finishes
		    		// after the popup is already shown, so the QR button can appear with a delay.
		    		loadImage(imageUrls.get(currentPage - 1));
				}
			});
			updatePageIndicator(currentPage - 1);
		}
	}
	
	/**
	 * 显示弹出窗口
	 */
	private void showDownloadPopup() {
		// The popup is created on first use and reused afterwards.
		if (downloadPopup == null) {
			downloadPopup = new PopupWindowDownImage(this, popupClickListener);
		}
		downloadPopup.showAtLocation((View) findViewById(R.id.headVpRl),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	View.OnClickListener popupClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_save:
				downloadPopup.dismiss();
				// Guards the list lookup so a page number past the end of the list never
				// downloads.
				if (imageUrls.size() >= currentPage) {
					downloadImage(imageUrls.get(currentPage - 1));
				}
				break;
			case R.id.btn_cancel:
				// 隐藏弹出窗口
				downloadPopup.dismiss();
				break;
			case R.id.btn_qr_code_read:
                //处理二维码
                if (ObjTool.isNotNull(qrCodeContent)) {
                    ContentStruct tmp = JumpRouter.parseCanDoUrl(qrCodeContent);
                    if (ObjTool.isNotNull(tmp)) {
                        LogUtils.e("jiexi erweima: " + tmp);
                        JumpRouter.onScanContentClick(mContext,tmp,getResources().getString(R.string.code_scanning),"",null);
                    } else if (ScreenUtil2.isUrl(qrCodeContent)){
                        JumpRouter.openWeb(mContext,qrCodeContent,"");
                    } else {
                        PopupWindowQRCode mPopWin = new PopupWindowQRCode(mContext,qrCodeContent);
                        mPopWin.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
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
	 * Created on the main thread, so handleMessage runs there and the AsyncTask is started from
	 * the UI thread; a null bitmap from a failed decode is still passed on to the task.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_PROCESS_IMAGE:
				Bitmap bitmap = null;
				if (ObjTool.isNotNull(msg.obj)) {
					bitmap = (Bitmap) msg.obj;
				}

				// 解析二维码
				QrDecodeTask mTask = new QrDecodeTask();
				mTask.execute(new Bitmap[] { bitmap });
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Holds the text of the latest QR decode and is overwritten each time a decode finishes.
	 */
	private String qrCodeContent = "";
	/**
	 * 刷新二维码按钮
	 */
	private void refreshQrCodeButton() {
		// No-op before the popup has first been created.
		if (ObjTool.isNotNull(downloadPopup)) {
			if (ObjTool.isNotNull(qrCodeContent)) {
				downloadPopup.isShowQRCodeRead(true);
			}else {
				downloadPopup.isShowQRCodeRead(false);
			}
		}
	}
	
	public  void loadImage(String sUrl) {
		if (ObjTool.isNotNull(sUrl)) {
			// Glide returns the image as bytes; they are decoded, scaled so the width equals the
			// screen width, and posted to handler.
			Glide.with(mContext).load(sUrl).asBitmap().toBytes()
					.into(new SimpleTarget<byte[]>() {
						@Override
						public void onResourceReady(byte[] resource, GlideAnimation<? super byte[]> glideAnimation) {
							Bitmap bitmap = decodeBytes(resource);
							// 无法解码时不缩放，直接交给二维码解析
							if (bitmap != null) {
								int newWidth = PhoneUtil
										.getDMWidth(mContext);
								// Keeps the aspect ratio with integer math: an 800x600 image on a
								// 1080-pixel-wide screen gives 600*1080/800 = 810.
								int newHeight = bitmap.getHeight() * newWidth
										/ bitmap.getWidth();
	
								bitmap = scaleBitmap(bitmap, newWidth, newHeight);
							}
	
							Message msg = new Message();
							msg.obj = bitmap;
							msg.what = MSG_PROCESS_IMAGE;
							handler.sendMessage(msg);
						}
					});
		}
	}
	public Bitmap decodeBytes(byte[] data) {
		// An empty array returns null without calling BitmapFactory, which also returns null for
		// data it cannot decode.
		return (data.length != 0) ? BitmapFactory.decodeByteArray(data, 0, data.length) : null;
	}
	public static Bitmap scaleBitmap(Bitmap bm, int newWidth, int newHeight) {
		// 获得图片的宽高
		int width = bm.getWidth();
		int height = bm.getHeight();
		// 计算比例
		float scaleWidth = ((float) newWidth) / width;
		// The two factors are applied separately, so 800x600 to 1080x810 scales both axes by 1.35;
		// createBitmap's last argument turns on filtering for smoother output.
		float scaleHeight = ((float) newHeight) / height;
		// 取得想要缩放的matrix参数
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		// 得到图片
		Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
				true);
		return newbm;
	}	
	void updatePageIndicator(int currentItem) {
		// Pager positions are 0-based, so position 0 of five images shows "1" and "/5".
		currentPage = currentItem + 1;
		pageNumView.setText(currentPage + "");
		pageCountView.setText("/" + imageUrls.size());
	}
	
	/**
	 * Message 1 carries the saved file path in obj after a successful download; message 2 reports
	 * a failure.
	 */
	private WeakHandler messageHandler = new WeakHandler(this) {
		@Override
		protected void onMessage(Message msg) {
			switch (msg.what) {
			case 1:
				final String filePath = (String) msg.obj;
				// When media scanning is possible the file is scanned and new-picture broadcasts
				// go out with its URI; otherwise a media-mounted broadcast for external storage is
				// sent.
				if (ScreenUtil2.canScanMediaFile()) {
					MediaScannerConnection.scanFile(
							PicsWatchGalleryDowloadActivity.this,
							new String[] { filePath }, null,
							new MediaScannerConnection.OnScanCompletedListener() {
								@Override
								public void onScanCompleted(String path, Uri uri) {
									PicsWatchGalleryDowloadActivity.this
											.sendBroadcast(new Intent(
													"android.hardware.action.NEW_PICTURE",
													uri));
									PicsWatchGalleryDowloadActivity.this
											.sendBroadcast(new Intent(
													"com.android.camera.NEW_PICTURE",
													uri));
								}
							}); // 这里广播图片被更新，所以下次进入这个目录就能刷新。
					ScreenUtil2.notifyMediaFile(filePath,
							PicsWatchGalleryDowloadActivity.this);
				} else {
					PicsWatchGalleryDowloadActivity.this
							.sendBroadcast(new Intent(
									Intent.ACTION_MEDIA_MOUNTED, Uri
											.parse("file://"
													+ Environment
															.getExternalStorageDirectory())));
				}
				AppTool.tlMsg(mContext, "图片成功下载到"
						+ AppConstants.IMAGE_DIR_SUFFIX);
				break;
			case 2:
				// 下载失败
				AppTool.tlMsg(mContext, "下载失败");
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 下载图片
	 */
	private void downloadImage(String url) {
		AppTool.tlMsg(mContext, "开始下载");
		// The file name comes from the MD5 of the URL plus the image suffix, so saving the same
		// URL again targets the same path.
		String path = AppConstants.IMAGE_DIR_SUFFIX + MD5Tool.md5(url)
				+ StringTool.getImageSuffix(url);
		Task task = FileManager.instance().downLoadFileToUrl(mContext, url,
				path);

		// When FileManager returns no task, only the "start download" toast is shown.
		if (task != null) {
			task.addListener(new ITaskListener<ITask>() {
				@Override
				public void onStarted(ITask s, Object arg0) {
				}

				@Override
				public void onCanceled(ITask s, Object arg0) {

				}

				@Override
				public void onFail(ITask s, Object[] arg1) {
					// The task is run through the worker handler, so results are posted to
					// messageHandler to reach the UI code.
					messageHandler.sendEmptyMessage(2);
				}

				@Override
				public void onSuccess(ITask s, Object[] args) {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = path;
					messageHandler.sendMessage(msg);
				}
			});
			// Runs the download off the UI thread; the listener must be added before this post so
			// no callback is missed.
			CustomApplication.getWorkerHandler().post(task);
		}
	}
	/**
	 * Raw AsyncTask whose params hold the single bitmap that handler passes in.
	 */
	public class QrDecodeTask extends AsyncTask{
        @Override
        protected Object doInBackground(Object[] params) {
            return decodeQr((Bitmap[])params);
        }

        @Override
        protected void onPostExecute(Object s) {
            onResult((String) s);
        }

        protected void onResult(String resultStr) {
            super.onPostExecute(resultStr);
            // Runs on the main thread via onPostExecute, then updates the QR button for the stored
            // text.
            qrCodeContent = resultStr;
            refreshQrCodeButton();
        }

        protected String decodeQr(Bitmap... params) {
            return decodeQrCode(params[0]);
        }
    }

    /**
     * 解析二维码图片
     */
    private String decodeQrCode(Bitmap bitmap) {
        // Returns an empty string when decoding throws, finds no result or finds no text.
        String s = "";
        try {
            Result result = QrDecoder.decode(bitmap);
            if (ObjTool.isNotNull(result) && ObjTool.isNotNull(result.getText())) {
                s = result.getText();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }
	/**
	 * 读取图片
	 */
	public Bitmap loadBitmap(String sUrl) {
		// Returns null if ImageLoader2 throws.
		Bitmap bitmap = null;
		try {
			bitmap = ImageLoader2.getInstance().loadBitmap(mContext, sUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}	
}
