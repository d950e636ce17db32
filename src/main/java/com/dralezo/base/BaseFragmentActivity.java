package com.dralezo.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.gu.baselibrary.utils.NetUtils;
import com.gu.baselibrary.view.dialog.LoadingDialog;
import com.jalrirex.app.R;

import de.greenrobot.event.EventBus;

/**
 * 车生活带 Fragment 的页面基类：取参数、设置布局、绑定控件、监听网络，子类在 initViewsAndEvents 中初始化
 */
public abstract class BaseFragmentActivity extends AppCompatActivity {

    /** 页面切换动画 */
    public enum TransitionMode {
        FADE
    }

    protected Context mContext = null;
    protected static String TAG_LOG = null;
    /** 页面名称（统计、分享用） */
    protected String pageName = "";
    /** 加载框能否被取消 */
    protected boolean iscancel = true;

    private LoadingDialog mLoadingDialog;
    private BroadcastReceiver mNetReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (isCustomPendingTransition() && getCustomPendingTransitionType() == TransitionMode.FADE) {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        super.onCreate(savedInstanceState);
        mContext = this;
        TAG_LOG = getClass().getSimpleName();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            getBundleExtras(extras);
        }
        if (isBindEventBus()) {
            EventBus.getDefault().register(this);
        }
        if (getContentViewLayoutID() != 0) {
            setContentView(getContentViewLayoutID());
        }
        ButterKnife.bind(this);
        mNetReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                NetUtils.NetType type = NetUtils.getAPNType(context);
                if (type == NetUtils.NetType.NONE) {
                    doOnNetworkDisConnected();
                } else {
                    doOnNetworkConnected(type);
                }
            }
        };
        registerReceiver(mNetReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        initViewsAndEvents();
        if (NetUtils.getAPNType(this) == NetUtils.NetType.NONE) {
            doConnectionNetWorkFail();
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (isCustomPendingTransition() && getCustomPendingTransitionType() == TransitionMode.FADE) {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        if (mNetReceiver != null) {
            unregisterReceiver(mNetReceiver);
        }
        if (isBindEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        dismissLoadingDialog();
    }

    protected void go(Class<?> clazz) {
        startActivity(new Intent(this, clazz));
    }

    protected void go(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected void goForResult(Class<?> clazz, int requestCode) {
        startActivityForResult(new Intent(this, clazz), requestCode);
    }

    protected void goForResult(Class<?> clazz, int requestCode, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    protected void goThenKill(Class<?> clazz, Bundle bundle) {
        go(clazz, bundle);
        finish();
    }

    protected void showToast(String msg) {
        if (msg != null && !msg.isEmpty()) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void showLoadingDialog() {
        if (isFinishing()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this, R.style.dialog);
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }
        mLoadingDialog.setCancelable(iscancel);
        mLoadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /** 取启动参数 */
    protected abstract void getBundleExtras(Bundle extras);

    protected abstract int getContentViewLayoutID();

    protected abstract void initViewsAndEvents();

    protected abstract void doOnNetworkConnected(NetUtils.NetType type);

    protected abstract void doOnNetworkDisConnected();

    /** 打开页面时没有网络 */
    protected abstract void doConnectionNetWorkFail();

    protected abstract boolean isApplyStatusBarTranslucency();

    protected abstract boolean isBindEventBus();

    protected abstract boolean isCustomPendingTransition();

    protected abstract TransitionMode getCustomPendingTransitionType();
}
