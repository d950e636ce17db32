/*
 * Checks whether a typed phone number can be bound to the logged-in account and, depending on the
 * server's answer, moves on to PlatformBind. The next button calls UserApi.bindField, and
 * checkCallback reads the reply. Code 0 opens PlatformBind with unbind=false. A BindError act of
 * "unbind" or "forget" first shows a confirm dialog whose positive button opens PlatformBind with
 * unbind=true. Every launch uses request code 1. When that screen returns RESULT_OK,
 * onActivityResult fetches the user profile, and bindCallback stores it in UserSession, passes
 * RESULT_OK back and exits.
 */
package com.jalrirex.activity.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.api.UserApi;
import com.jalrirex.app.R;
import com.jalrirex.model.BindError;
import com.jalrirex.model.UserInfo;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.readilyshoot.img.settings.PhoneValidator;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.view.EditText.ClearEditText;
import com.jalrirex.view.dialog.CustomDialog;
import com.evnoto.util.AppTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.PhoneUtil;

import okhttp3.Call;

/**
 * 社交平台账号绑定-验证电话
 */
public class PlatformCheckBind extends BaseActivity {

	private TextView backTxtBtn;
	private TextView nextBtn;
	private ClearEditText phoneEdit;// 手机编辑框

	/**
	 * Each dialog is built once, on the first matching response, and then reused. Later calls only
	 * re-show it, so its title and message stay those of that first response.
	 */
	private CustomDialog unbindDialog; // 解绑弹框
	private CustomDialog forgetDialog; // 找回旧账号弹框
    private final int mobileType = 1; //手机
    /**
     * Passed as the field-type argument of bindField, next to the phone text.
     */
    private final String mobileTypeName = "mobile";
    /**
     * These two values are compared with BindError.getAct() to choose a dialog. Any other act ends
     * in the network-error toast.
     */
    private final String unbindAct = "unbind"; //解绑
    private final String forgetAct = "forget"; //找回
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_platform_check_bind);
		
		// initFooter runs before initData because initData hides mFooter's refresh button.
		initFooter();
		initView();
		initData();
	}

	public void initView() {
		backTxtBtn = (TextView) findViewById(R.id.back_txt_btn);
		nextBtn = (TextView) findViewById(R.id.next_btn);
		phoneEdit = (ClearEditText) findViewById(R.id.phone_edit);
	}

	public void initData() {
		mFooter.mRefreshBtn.setVisibility(View.GONE);
		backTxtBtn.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
	}

	/**
	 * Both back ids exit. Next only calls the server when the text is non-empty and passes
	 * PhoneValidator. Otherwise it shows a toast and leaves no progress dialog open.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
		case R.id.back_txt_btn:
			exit();
			break;

		case R.id.next_btn:
			String phone = phoneEdit.getText().toString();
			if (ObjTool.isNotNull(phone)) {
				if (PhoneValidator.isValid(phone)) {
                    showProgressDialog("请稍候...");
                    UserApi.getInstance().bindField(
                            UserSession.getAuthToken(),
                            mobileTypeName,
                            phone,
                            checkCallback
                    );
				} else {
					AppTool.tsMsg(mContext, "请输入正确的手机号");
				}

			} else {
				AppTool.tsMsg(mContext, "请输入手机号");
			}

			break;
		}
	}

    /**
     * The progress dialog shown before bindField is dismissed on both the error path and the
     * response path.
     */
    JsonObjectCallback<SingleResult<BindError>> checkCallback = new JsonObjectCallback<SingleResult<BindError>>() {
        @Override
        public void onResponse(SingleResult<BindError> response) {
            handleResponse(response);
        }

        @Override
        public void onError(Call call, Exception e) {
            dismissProgressDialog();
            AppTool.tsMsg(mContext, "网络连接异常");
        }

        // Branch order matters. A null response is only logged. Code 0 means the number can be
        // bound. A non-zero code with no data is shown as a network error. Only then is the data's
        // act read to pick a dialog.
        public void handleResponse(SingleResult<BindError> response) {
            dismissProgressDialog();
            if (response == null) {
                LogUtils.e("--------->response==null");
            } else {
                //验证成功
                if(response.getCode() == 0){
                    Intent intent = new Intent(PlatformCheckBind.this, PlatformBind.class);
                    Bundle bundle = new Bundle();
                    // The phone is read again from the edit box and trimmed at this moment, not
                    // taken from the value that was sent to bindField.
                    bundle.putString("phone",phoneEdit.getText().toString().trim());
                    bundle.putBoolean("unbind",false);
                    intent.putExtras(bundle);
                    // Request code 1 is the only one onActivityResult acts on.
                    startActivityForResult(intent, 1);

                }else if(!ObjTool.isNotNull(response.getData())){//数据为空
                    AppTool.tsMsg(mContext, "网络连接异常");
                }else {
                    String act = response.getData().getAct();
                    if(act.equals(unbindAct)){//解绑
                        showUnbindDialog(response.getData().getTitle(),response.getData().getMsg());
                    }else if(act.equals(forgetAct)){//找回
                        showForgetDialog(response.getData().getTitle(),response.getData().getMsg());
                    }else {//验证出错
                        AppTool.tsMsg(mContext, "网络连接异常");
                    }
                }
            }
        }
    };

	// 显示解绑提示弹框
	public void showUnbindDialog(String title,String msg) {
		if (unbindDialog == null) {
			CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
			// Concatenating with an empty string turns a null title or message into the text
			// "null" instead of passing null to the builder.
			builder.setTitle(""+title);
			builder.setMessage(""+msg);
			builder.setPositiveButton("解绑", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
                    Intent intent = new Intent(PlatformCheckBind.this, PlatformBind.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("phone",phoneEdit.getText().toString().trim());
                    // Unlike the direct path after code 0, confirming this dialog launches
                    // PlatformBind with unbind=true.
                    bundle.putBoolean("unbind",true);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1);
				}
			});

			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

			unbindDialog = builder.create(true);
			unbindDialog.show();
		} else if (!unbindDialog.isShowing()) {
			unbindDialog.show();
		}
	}

	// 显示找回旧账号弹框
	public void showForgetDialog(String title,String msg) {
		if (forgetDialog == null) {
			CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
            builder.setTitle(""+title);
            builder.setMessage(""+msg);
			// Confirming here has the same effect as confirming the unbind dialog: PlatformBind
			// with unbind=true.
			builder.setPositiveButton("放弃原账号", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
                    Intent intent = new Intent(PlatformCheckBind.this, PlatformBind.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("phone",phoneEdit.getText().toString().trim());
                    bundle.putBoolean("unbind",true);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1);
				}
			});

			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

			forgetDialog = builder.create(true);
			forgetDialog.show();
		} else if (!forgetDialog.isShowing()) {
			forgetDialog.show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
                    // Reloads the profile with the current session token and this device's id, so
                    // the saved user reflects the new binding.
                    UserApi.getInstance().getUserInfo("app", UserSession.getAuthToken(), PhoneUtil.getDeviceId(mContext), bindCallback);
			}
			break;
		default:
			break;
		}

	}

    /**
     * Every path here exits the screen. A network error or a null response exits without setting a
     * result. Only code 0 sets RESULT_OK.
     */
    JsonObjectCallback<SingleResult<UserInfo>> bindCallback = new JsonObjectCallback<SingleResult<UserInfo>>() {
        @Override
        public void onResponse(SingleResult<UserInfo> response) {
            handleResponse(response);
        }

        @Override
        public void onError(Call call, Exception e) {
            dismissProgressDialog();
            AppTool.tlMsg(mContext, "网络连接异常");
			PlatformCheckBind.this.exit();
        }

        public void handleResponse(SingleResult<UserInfo> response) {
            dismissProgressDialog();
            if (response == null) {
                PlatformCheckBind.this.exit();
                LogUtils.e("--------->response==null");
            } else {
                //获取成功，保存用户信息
                if(response.getCode() == 0){
                    UserInfo uInfo = response.getData();
                    // The fetched profile does not carry the session token or the stored password,
                    // so both are copied in. Otherwise saveUser would overwrite them with whatever
                    // the response held.
                    uInfo.setAuth(UserSession.getAuthToken());
                    UserInfo userInfoOld = UserSession.getCurrentUser();
                    if (userInfoOld != null) {
                        uInfo.setPwd(userInfoOld.getPwd());
                    }
                    UserSession.saveUser(uInfo);
					setResult(RESULT_OK);
                }
				PlatformCheckBind.this.exit();
            }
        }
    };
}
