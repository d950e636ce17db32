/*
 * Settings screen that shows the size of an external-storage folder and can delete it, opens the
 * vest management and GPS screens, clears stored login data after a confirmation dialog, and picks
 * between a once and an every-time no-Wi-Fi notice through a bottom popup. initPage builds the
 * header and footer, then views, then data; initView must run before initData because initData
 * writes into the views it looks up. Most taps go through the shared onClick, and the dialog and
 * popup are created on first use, then reused.
 */
package com.jalrirex.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.activity.user.VestManageActivity;
import com.jalrirex.app.R;
import com.jalrirex.test.TestActivity;
import com.jalrirex.test.TestViewActivity;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.view.customVideoView.SpNoWifiNoticeUtil;
import com.jalrirex.view.dialog.CustomDialog;
import com.jalrirex.view.popupwindow.PopupWindowSelect;
import com.evnoto.util.AppTool;
import com.evnoto.util.FileTool;
import com.evnoto.util.ObjTool;
import com.evnoto.util.TranTool;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity {
    private View clearCacheView;
    private View vestManageView;
    private View clearUserNameView;
    private PopupWindowSelect popupWindow;
    private RelativeLayout noWifiNoticeLayout;
    private RelativeLayout gpsSetLayout;
    private TextView noWifiNoticeTypeText;
    private TextView sizeText = null;
    private File cacheDir = null;
    private DecimalFormat sizeFormat = null;
    private CustomDialog userDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setting);
        initPage();
        // The test layout is hidden, but its buttons still get listeners: tv_test opens
        // TestViewActivity, test opens TestActivity, and setting opens the system settings screen.
        findViewById(R.id.test_layout).setVisibility(View.GONE);
        findViewById(R.id.tv_test).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(SettingActivity.this, TestViewActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.test).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(SettingActivity.this, TestActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.setting).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                startActivity(intent);
            }
        });
    }

    private void initPage(){
        // mContext is set before initView, which needs it to load the back drawable.
        mContext=this;
        initHeader();
        initFooter();
        initView();
        initData();
    }

    @Override
    public void initView() {
        Drawable drawable= ContextCompat.getDrawable(mContext, R.drawable.back);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());//需要设置对应的Bounds
        header.headLeftTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null,null);//返回图标
        header.headLeftTv.setVisibility(View.GONE);
        mFooter.mRefreshBtn.setVisibility(View.GONE);

        clearCacheView=findViewById(R.id.clearCache);
        sizeText = (TextView)findViewById(R.id.size);
        vestManageView=findViewById(R.id.vest_manage);//vest管理
        clearUserNameView=findViewById(R.id.clearusername);

        noWifiNoticeLayout = (RelativeLayout) findViewById(R.id.no_wifi_notice_layout);
        noWifiNoticeLayout.setOnClickListener(this);
        noWifiNoticeTypeText=(TextView)findViewById(R.id.no_wifi_notice_type_txt);
        // The label shows the every-time text only when the stored value is exactly "every_time";
        // any other value, including none, shows the once text.
        noWifiNoticeTypeText.setText("every_time".equals(SpNoWifiNoticeUtil.get()) ? getResources().getString(R.string.no_wifi_notice_everytime) : getResources().getString(R.string.no_wifi_notice_once));

        //GPS设置
        gpsSetLayout = (RelativeLayout) findViewById(R.id.gps_set_layout);
        gpsSetLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {
        header.headLeftTv.setText("");
        header.headTitleTv.setText("设置");

        cacheDir =new File(Environment.getExternalStorageDirectory() + File.separator + "cditv_wuhou");
        // A freshly built File is never null, so this branch always runs and sizeFormat is always
        // set before onClick uses it.
        if (ObjTool.isNotNull(cacheDir)) {
            sizeFormat = new DecimalFormat("#0.##");
            // Divides the folder size by 1024*1024 and labels it MB; "#0.##" keeps up to two
            // decimals, so 1.5 shows as "1.5MB" and 0.004 as "0MB".
            float sizeValue=FileTool.getFolderSize(cacheDir)/(1024f*1024);
            sizeText.setText(""+sizeFormat.format(sizeValue)+"MB");
        }

        clearCacheView.setOnClickListener(this);
        vestManageView.setOnClickListener(this);
        clearUserNameView.setOnClickListener(this);

        // The vest entry appears only for a logged-in user whose is_fake value is set and not "0".
        if (UserSession.isLoggedIn()&& ObjTool.isNotNull(UserSession.currentUser.getIs_fake())
                && !UserSession.currentUser.getIs_fake().equals("0"))
            vestManageView.setVisibility(View.VISIBLE);
        else
            vestManageView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.vest_manage://vest管理
                TranTool.toAct(mContext,VestManageActivity.class);
                break;
            case R.id.gps_set_layout://GPS设置
                TranTool.toAct(mContext,GPSSetActivity.class);
                break;
            case R.id.clearusername:
                showClearUserNameDialog();
                break;
            case R.id.clearCache:
                if(ObjTool.isNotNull(cacheDir)){
                    AppTool.tlMsg(mContext,"开始清理");
                    // After the recursive delete, the size is read from disk again, so the label
                    // shows whatever remains.
                    FileTool.delSDFileRecursion(cacheDir);
                    AppTool.tlMsg(mContext,"清理成功");
                    float sizeValue=FileTool.getFolderSize(cacheDir)/(1024f*1024);
                    sizeText.setText(""+sizeFormat.format(sizeValue)+"MB");
                }
                break;
            case R.id.no_wifi_notice_layout:
                showNoWifiNoticePopup();
                break;
        }
    }

    private void showClearUserNameDialog() {
        // The dialog is built and shown once; later taps only show it again when it is not already
        // showing.
        if (userDialog == null) {
            CustomDialog.Builder builder = new CustomDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.notice_title));
            builder.setMessage(R.string.clear_user_name_hint_dialog);
            builder.setPositiveButton(R.string.yes,new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Both branches clear stored auth; a logged-in user also has the session user
                    // cleared first.
                    if (UserSession.isLoggedIn()) {
                        UserSession.clearUser();
                        UserSession.clearStoredAuth();
                    } else
                        UserSession.clearStoredAuth();
                    AppTool.tsMsg(mContext, "操作成功");
                }
            });
            builder.setNegativeButton(R.string.no,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            userDialog = builder.create(true);
            userDialog.show();

        } else if (!userDialog.isShowing()) {
            userDialog.show();
        }
    }

    private void showNoWifiNoticePopup(){
        // The popup is built on first use. Each choice saves its value, updates the label,
        // dismisses the popup and calls isNotice(false).
        if(!ObjTool.isNotNull(popupWindow)) {
            popupWindow = new PopupWindowSelect(this,new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.one_time_btn:
                            SpNoWifiNoticeUtil.save("one_time");
                            noWifiNoticeTypeText.setText(getResources().getString(R.string.no_wifi_notice_once));
                            popupWindow.dismiss();
                            SpNoWifiNoticeUtil.isNotice(false);
                            break;
                        case R.id.every_time_btn:
                            SpNoWifiNoticeUtil.save("every_time");
                            noWifiNoticeTypeText.setText(getResources().getString(R.string.no_wifi_notice_everytime));
                            popupWindow.dismiss();
                            SpNoWifiNoticeUtil.isNotice(false);
                            break;
                    }
                }
            });
        }
        // Each tap shows the popup at the bottom centre, anchored through the tjodw view.
        popupWindow.showAtLocation((View) findViewById(R.id.tjodw), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

}
