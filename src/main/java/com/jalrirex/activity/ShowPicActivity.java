/*
 * Shows a full-screen, swipeable pager of image URLs passed in the "imageUrls" extra, opening on
 * the page given by the 0-based "index" extra. The 1-based currentIndex follows page changes and
 * drives the "n" and "/total" labels. A long press opens a save/cancel popup. Save downloads the
 * current URL to a file whose name is derived from the URL, using a task posted to the
 * application's worker handler. The task listener forwards success (what 1, path in obj) or
 * failure (what 2) to the WeakHandler, which asks the media scanner to index the saved file and
 * shows a toast.
 */
package com.jalrirex.activity;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.adapter.PhotoPagerAdapter;
import com.jalrirex.app.CustomApplication;
import com.jalrirex.app.R;
import com.jalrirex.common.AppConstants;
import com.jalrirex.common.WeakHandler;
import com.jalrirex.util.ScreenUtil2;
import com.jalrirex.util.StatusBarUtil;
import com.jalrirex.view.LazyViewPager;
import com.jalrirex.view.popupwindow.PopupWindowDownImage;
import com.evnoto.net.ITask;
import com.evnoto.net.ITaskListener;
import com.evnoto.net.Task;
import com.evnoto.security.MD5Tool;
import com.evnoto.util.AppTool;
import com.evnoto.util.FileManager;
import com.evnoto.util.ObjTool;
import com.evnoto.util.StringTool;

import java.util.List;

/**
 * 图片放大浏览界面
 */
public class ShowPicActivity extends BaseActivity {
    private PhotoPagerAdapter adapter;
    private LazyViewPager viewPager;

    /**
     * Always one more than the pager position. For example, an intent "index" of 2 gives
     * currentIndex 3, and the pager then opens item 2.
     */
    private int currentIndex = 1;

    private List<String> imageUrls;

    private PopupWindowDownImage popupWindow;
    private TextView pageNumTv;
    private TextView pageNumCount;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        setContentView(R.layout.act_show_pic);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        StatusBarUtil.setStatusBarColor(ShowPicActivity.this, R.color.color_default_transparent);
        initView();
        initData();
    }

    /**
     * Download callbacks post here instead of touching views themselves. Message 1 carries the
     * saved file path in obj; message 2 means the download failed.
     */
    private WeakHandler handler = new WeakHandler(this){

        @Override
        protected void onMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Where a single file can be scanned, only the saved file is scanned, and
                    // new-picture intents are broadcast with the resulting uri. Otherwise a
                    // media-mounted broadcast for the whole external storage root is sent.
                    if (ScreenUtil2.canScanSingleFile()) {
                        //单个扫描
                        MediaScannerConnection.scanFile(ShowPicActivity.this, new String[]{(String) msg.obj}, new String[]{"image/*"}, new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                sendBroadcast(new Intent("android.hardware.action.NEW_PICTURE", uri));
                                sendBroadcast(new Intent("com.android.camera.NEW_PICTURE", uri));
                            }
                        });
                        ScreenUtil2.notifyGallery((String) msg.obj, ShowPicActivity.this);

                    } else {
                        //文件夹扫描
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
                    }
                    AppTool.tlMsg(mContext, "图片成功下载到" + AppConstants.IMAGE_DIR_SUFFIX);
                    break;
                case 2:
                    AppTool.tlMsg(mContext, "下载失败");
                    break;
                default:
                    break;
            }
        }
    };

	/**
	 * 点击监听
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_save:
				popupWindow.dismiss();
				// Because currentIndex is 1-based, size >= currentIndex means currentIndex - 1 is
				// a valid index. With 3 images and currentIndex 3, this reads get(2).
				if(imageUrls.size() >=currentIndex ){
					downloadImage(imageUrls.get(currentIndex - 1));
				}
				break;
			case R.id.btn_cancel:
                popupWindow.dismiss();
				break;
			}

		}
	};

	@Override
	public void initView() {
		viewPager = (LazyViewPager) findViewById(R.id.viewPager);
        pageNumTv = (TextView) findViewById(R.id.pageNumTv);
        pageNumCount = (TextView) findViewById(R.id.pageNumCount);
	}

	@Override
	public void initData() {
		// Without the "imageUrls" extra the activity closes and the pager is never set up, so
		// imageUrls stays null.
		if (!ObjTool.isNotNull(getIntent().getSerializableExtra("imageUrls"))) {
			finish();
		} else {
			imageUrls = (List<String>) getIntent().getSerializableExtra("imageUrls");
			// The "index" extra is 0-based and defaults to 0, the first image.
			currentIndex = getIntent().getIntExtra("index", 0)+1;
			setupPager();
        }
	}

	void setupPager() {
		if (ObjTool.isNotNull(imageUrls)) {
			// The adapter is built only once, so calling setupPager again reuses it with the same
			// list.
			if (adapter == null) {
				adapter = new PhotoPagerAdapter(mContext, imageUrls);
			}
			viewPager.setOffscreenPageLimit(3);
			viewPager.setAdapter(adapter);
			viewPager.setCurrentItem(currentIndex - 1);
            viewPager.setOnPageChangeListener(new LazyViewPager.SimpleOnPageChangeListener() {
	            @Override
	            public void onPageSelected(int currentPosition) {
		            onPageChanged(currentPosition);
	            }
            });

			// 设置图片点击监听
			adapter.setListener(new PhotoPagerAdapter.OnPhotoActionListener() {

				@Override
				public void onPhotoClick(int currentPosition) {
					exit();
				}

				@Override
				public void onPhotoLongClick(int currentPosition, View v) {
					showPopup();
				}
			});
            //页标
            onPageChanged(currentIndex-1);
		}
	}

	private void showPopup() {
		// The popup is created on the first long press and bound to clickListener. Later presses
		// show the same instance again at the bottom centre of root_layout.
		if (popupWindow == null) {
			popupWindow = new PopupWindowDownImage(this, clickListener);
			popupWindow.showAtLocation((View) findViewById(R.id.root_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		} else {
			popupWindow.showAtLocation((View) findViewById(R.id.root_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

	/**
	 * 下载图片
	 */
	private void downloadImage(String url) {
		AppTool.tlMsg(mContext, "开始下载");
		// Every save of the same URL maps to the same file name (the MD5 of the URL plus the image
		// suffix), so saving again targets the same path.
		final String path = AppConstants.IMAGE_DIR_SUFFIX + "/" + MD5Tool.md5(url) + StringTool.getImageSuffix(url);
		Task task = FileManager.instance().downLoadFileToUrl(mContext, url, path);
		// A null task means nothing runs and no message reaches the handler, so the user sees only
		// the "开始下载" toast.
		if (task != null) {
			task.addListener(new ITaskListener<ITask>() {
				@Override
				public void onStarted(ITask iTask, Object o) {
				}

				@Override
				public void onCanceled(ITask iTask, Object o) {
				}

				@Override
				public void onFail(ITask iTask, Object[] objects) {
					handler.sendEmptyMessage(2);
				}

				@Override
				public void onSuccess(ITask iTask, Object[] objects) {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = path;
					handler.sendMessage(msg);
				}
			});
			// The task runs on the worker handler. Its result returns only through the handler
			// messages above.
			CustomApplication.getWorkerHandler().post(task);
		}
	}

    /**
     * Converts a 0-based pager position into currentIndex and updates both labels. Position 0 of 5
     * images shows "1" and "/5". This relies on imageUrls being set.
     */
    void onPageChanged(int currentItem){

        currentIndex = currentItem+1;
        pageNumTv.setText(currentIndex+"");
        pageNumCount.setText("/"+imageUrls.size());
    }
	@Override
	public void onClick(View v) {
	}

}
