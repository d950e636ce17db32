/*
 * Lets the user set a name and an avatar and send them as a profile update, optionally prefilled
 * from a Vest passed in the "vest" extra. The avatar goes through three activity results: a camera
 * capture into IMG_DIR/temp_head.jpg or a gallery pick, then a square crop written to tempUri,
 * then decoding, storing as temp_head_crop.jpg and uploading. A successful upload stores the
 * server's avatarPath, which submit later sends along with the trimmed name. The save callback
 * closes the screen when the server answers with code 0.
 */
package com.jalrirex.activity.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.api.UploadApi;
import com.jalrirex.api.UserApi;
import com.jalrirex.app.R;
import com.jalrirex.common.AppConstants;
import com.jalrirex.model.Vest;
import com.jalrirex.model.VestAvatar;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.util.ImageLoader2;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.view.EditText.ClearEditText;
import com.jalrirex.view.dialog.CustomDialog;
import com.jalrirex.view.popupwindow.PopupWindowSelectPic;
import com.evnoto.util.AppTool;
import com.evnoto.util.BitmapUtil;
import com.evnoto.util.FileTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;

/**
 * 添加马甲号
 */
public class AddVestActivity extends BaseActivity {

	private ImageView backButton;
	private TextView okButton;
	private View setUserImageView;
	private ImageView userImage;
	private ClearEditText accountEdit;
	private PopupWindowSelectPic popupWindow;
	/**
	 * The three request codes are final fields with constant initializers, which makes them
	 * constant expressions that can serve as case labels in onActivityResult; dropping final would
	 * break that switch.
	 */
	private final int cropRequestCode = 3;
	private final int captureRequestCode = 1;
	private final int pickRequestCode = 2;
	private final String mimeType = "image/*";
	private CustomDialog nameDialog;
	private Bitmap bitmap;
	private String localAvatarName = "vest_avatar_loca.jpg";
	/**
	 * Built once when the class loads, from the external storage directory; cropImage writes its
	 * output here and the crop result reads it back.
	 */
	private static final String TEMP_FILE_URI = "file://"+Environment.getExternalStorageDirectory().getPath()+"/temp.jpg";
	private Uri tempUri = Uri.parse(TEMP_FILE_URI);
	private Vest vest ;
	/**
	 * Stays empty until an avatar upload succeeds, so submitting without a new upload sends an
	 * empty path even when a vest was passed in.
	 */
	private String avatarPath = "";
	private String avatarUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_add_vest);

		initView();
		initData();
	}

	@Override
	public void initView() {
		backButton = (ImageView) findViewById(R.id.back_btn);
		okButton = (TextView)findViewById(R.id.ok_btn);
		setUserImageView = findViewById(R.id.set_user_image);
		userImage = (ImageView)findViewById(R.id.user_image);

		accountEdit  = (ClearEditText)findViewById(R.id.cando_account);

	}

	@Override
	public void initData() {
		// The activity may be opened without extras; then vest stays null and the fields start
		// blank.
		if(ObjTool.isNotNull(getIntent().getExtras())){
			vest = (Vest) getIntent().getExtras().getSerializable("vest");
		}
		backButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		setUserImageView.setOnClickListener(this);

		if(ObjTool.isNotNull(vest)){
			ImageLoader2.getInstance().display(mContext, userImage, vest.getAvatar(),R.drawable.def_user);
			accountEdit.setText(vest.getUsername()+"");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_btn:
				this.exit();
				break;
			case R.id.ok_btn:
				submit();

				break;
			case R.id.set_user_image:

				// A new popup is built on every tap; photoClickListener dismisses it before it
				// starts the camera or gallery intent.
				popupWindow =new PopupWindowSelectPic(this,photoClickListener );
				// 显示窗口
				popupWindow.showAtLocation((View) this.findViewById(R.id.main),Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
				break;

			default:
				break;

		}
	}

	View.OnClickListener photoClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.photo_btn:
					popupWindow.dismiss();

					Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					FileTool.createDirPrefixx(AppConstants.IMG_DIR);
					// Deleting the old capture first means the file check in onActivityResult can
					// only succeed for a photo taken in this round.
					FileTool.delFile(AppConstants.IMG_DIR + "temp_head.jpg");
					FileTool.delFile(AppConstants.IMG_DIR + "temp_head_crop.jpg");
					// With EXTRA_OUTPUT the camera writes the full image to this file rather than
					// returning a thumbnail in the result.
					imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(AppConstants.IMG_DIR, "temp_head.jpg")));
					startActivityForResult(imageCaptureIntent, captureRequestCode);
					break;
				case R.id.local_img_btn:
					popupWindow.dismiss();
					Intent imageIntent = new Intent(Intent.ACTION_PICK, null);
					// The chosen image's content Uri comes back in data.getData(), which the pick
					// case passes to cropImage.
					imageIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mimeType);
					startActivityForResult(imageIntent, pickRequestCode);
					break;

				default:
					break;
			}
		}

	};

	/**
	 * 裁剪图片方法实现
	 * @param uri
	 */
	public void cropImage(Uri uri) {

		// Asks an external crop activity for a 1:1 crop scaled to 180 by 180. Since return-data is
		// false, the result is written to tempUri, which is why the crop case falls back to
		// decoding that file.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 180);
		intent.putExtra("outputY", 180);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, cropRequestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// resultCode is checked only before decoding the crop file. Capture relies on the file
		// existing, pick on data being non-null, and crop on a bitmap being obtained.
		switch (requestCode) {
			// 拍照返回
			case captureRequestCode:
				String path = AppConstants.IMG_DIR + "temp_head.jpg";
				if (FileTool.isFileExist(path)) {
					File picture = new File(path);
					cropImage(Uri.fromFile(picture));
				}
				break;
			case pickRequestCode:
				if (data != null) {
					cropImage(data.getData());
				}
				break;
			case cropRequestCode:
				// Takes the bitmap from the "data" extra if there is one, and otherwise decodes
				// the file at tempUri when the crop succeeded.
				bitmap = null;
				if (ObjTool.isNotNull(data) && ObjTool.isNotNull(data.getExtras())
						&& ObjTool.isNotNull(data.getExtras().getParcelable("data"))) {
					bitmap = (Bitmap) data.getExtras().getParcelable("data");
				} else if (resultCode == RESULT_OK) {
					try (InputStream in = getContentResolver().openInputStream(tempUri)) {
						bitmap = BitmapFactory.decodeStream(in);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				if (ObjTool.isNotNull(bitmap)) {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
					try {
						// uploadCroppedAvatar reads this same directory and file name, so the two
						// must match.
						BitmapUtil.storeToSD(AppConstants.IMG_DIR + "temp_head_crop.jpg", bitmap);
					} catch (IOException ex) {
						trackError(ex, mContext);
						LogUtils.e(mContext.getClass().getName() + ":onActivityResult()" + ex.getMessage());
						// The break leaves the switch, which skips the upload but still reaches
						// super.onActivityResult below.
						break;
					}
					// Uploads only after the file was stored.
					uploadCroppedAvatar();
				}
				break;
			default:
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


	public void showNameRequiredDialog() {
		// The dialog is built once and reused; later calls show it only when it is not already
		// visible, so repeated taps on OK never stack dialogs.
		if (nameDialog == null) {
			CustomDialog.Builder dialogBuilder = new CustomDialog.Builder(mContext);
			dialogBuilder.setTitle(getResources().getString(R.string.notice_title));
			dialogBuilder.setMessage("您需要输入用户名");
			dialogBuilder.setPositiveButton("继续", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			nameDialog = dialogBuilder.create(true);
			nameDialog.show();
		} else if (nameDialog.isShowing() == false) {
			nameDialog.show();
		}
	}

	private void submit() {
		// Because of the trim, a name of only spaces such as "   " becomes empty and opens the
		// dialog instead of being sent.
		String name = accountEdit.getText().toString().trim();

		if (TextUtils.isEmpty(name)) {
			showNameRequiredDialog();
		} else {
			// The progress dialog shown here is dismissed in saveCallback on every response or
			// error.
			showProgressDialog("请稍候...");

			//上传信息
			UserApi.getInstance().updateProfile(UserSession.getAuthToken(),name,avatarPath,saveCallback);
		}
	}

	public void uploadCroppedAvatar() {
		showProgressDialog("请稍候...");

		// Uploads the file the crop step just stored; the reply goes to avatarCallback.
		UploadApi.getInstance().uploadVestAvatar(AppConstants.IMG_DIR, "temp_head_crop.jpg", avatarCallback);
	}

	/**
	 * 上传
	 */
	JsonObjectCallback<SingleResult<VestAvatar>> avatarCallback = new JsonObjectCallback<SingleResult<VestAvatar>>() {

		@Override
		public void onResponse(SingleResult<VestAvatar> response) {
			dismissProgressDialog();
			// A null response is only logged, and avatarPath keeps its previous value.
			if (response == null) {
				LogUtils.e("--------->response==null");
			} else if (response.getCode() == 0) {
				if (ObjTool.isNotNull(response.getData())) {
					// The server path is what submit sends in the profile update; the URL is used
					// only to show the new avatar.
					avatarPath =  response.getData().getPath();
					avatarUrl = response.getData().getUrl();
					//加载头像
					ImageLoader2.getInstance().display(mContext, userImage, avatarUrl, R.drawable.def_user);
				}
			} else {
				AppTool.tlMsg(mContext, response.getMessage());
			}
		}

		@Override
		public void onError(Call call, Exception e) {
			dismissProgressDialog();
			AppTool.tlMsg(mContext, "网络连接异常");

		}
	};

	/**
	 * 保存数据
	 */
	JsonObjectCallback<SingleResult<String>> saveCallback = new JsonObjectCallback<SingleResult<String>>() {

		@Override
		public void onResponse(SingleResult<String> response) {
			dismissProgressDialog();
			if (response == null) {
				LogUtils.e("--------->response==null");
			} else {
				// The server message is shown both on success, after exit has been called, and on
				// failure, where the screen stays open for another try.
				if (response.getCode() == 0) {
					AddVestActivity.this.exit();
				}
				AppTool.tlMsg(mContext, response.getMessage());
			}
		}

		@Override
		public void onError(Call call, Exception e) {
			dismissProgressDialog();
			AppTool.tlMsg(mContext, "网络连接异常");

		}
	};

}
