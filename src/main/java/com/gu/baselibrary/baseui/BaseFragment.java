/*
 * Base class for support-library fragments. It inflates the layout the subclass names, binds it
 * with ButterKnife, measures the screen and then calls initData. It turns lifecycle callbacks and
 * user-visible-hint changes into the onLazyLoad, onUserVisible and onUserInvisible hooks. When the
 * subclass asks, it registers with the default EventBus from onCreate to onDestroy. It also offers
 * helpers for network-checked navigation, toasts, a loading dialog and SweetAlert dialogs.
 */
package com.gu.baselibrary.baseui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.gu.baselibrary.utils.LogUtils2;
import com.gu.baselibrary.utils.ToastUtils;
import com.gu.baselibrary.view.EmptyStateView;
import com.gu.baselibrary.view.loadview.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;

public abstract class BaseFragment extends Fragment {


    protected int screenWidth = 0;
    protected int screenHeight = 0;
    protected float density = 0f;
    protected Context context = null;
    private String title;
    public View rootView;
    /**
     * Static, so there is one value for all fragments, overwritten by each onCreate with that
     * fragment's simple class name.
     */
    protected static String tag = null;
    /**
     * Makes onResume skip its first call, so onUserVisible fires only on later resumes.
     */
    private boolean firstResume = true;
    /**
     * Sends the first true visibility hint to lazyLoad instead of onUserVisible.
     */
    private boolean firstVisible = true;
    /**
     * Sends the first false hint to the empty onFirstInvisible instead of onUserInvisible.
     */
    private boolean firstInvisible = true;
    /**
     * Records that the first of the two lazyLoad triggers has happened.
     */
    private boolean loaded = false;
    protected EmptyStateView customView = null;
    private int icon = 0;
    /**
     * Created by the first showLoading call and reused after that.
     */
    private LoadingDialog loadingView;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int iconId) {
        icon = iconId;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Keeps the activity as the context for the dialog helpers. It is not cleared on detach.
        context = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tag = this.getClass().getSimpleName();
        // needsEventBus must return the same value here and in onDestroy so that register and
        // unregister stay paired.
        if (needsEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null root returns the layout's own root view without parent-generated
        // layout params. A layout id of 0 falls back to Fragment's default, which gives no view,
        // and then onViewCreated is not called.
        if (getLayoutId() != 0) {
            return inflater.inflate(getLayoutId(), null);
        } else {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils2.e(tag, "onViewCreated");
        // Binding happens before initData, so ButterKnife-bound fields are set when initData runs;
        // onDestroyView unbinds them.
        ButterKnife.bind(this, view);
        rootView = view;

        // Metrics are in pixels of the default display, and density is the scale factor; for
        // example, a width of 1080 at density 3.0 is 360 dp.
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        density = mDisplayMetrics.density; //获取屏幕密度比
        screenHeight = mDisplayMetrics.heightPixels; //获取屏幕高度
        screenWidth = mDisplayMetrics.widthPixels; //获取屏幕宽度

        initData();
    }


    @Override
    public void onDestroyView() {
        LogUtils2.e(tag, "onDestroyView");
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (needsEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Uses reflection to set Fragment's private mChildFragmentManager field to null after
            // detach. A missing field or denied access is rethrown from onDetach as a
            // RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // One of the two callers of lazyLoad; the other is the first true setUserVisibleHint.
        lazyLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
        } else {
            // Later resumes only count as becoming visible while the fragment's user-visible hint
            // is true.
            if (getUserVisibleHint()) {
                onUserVisible();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports invisibility only while the hint is true, matching the check in onResume.
        if (getUserVisibleHint()) {
            onUserInvisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Can arrive before the fragment is attached or its view exists. Only the first true call
        // reaches lazyLoad; later ones go to onUserVisible.
        if (isVisibleToUser) {
            if (firstVisible) {
                firstVisible = false;
                lazyLoad();
            } else {
                onUserVisible();
            }
        } else {
            if (firstInvisible) {
                firstInvisible = false;
                onFirstInvisible();
            } else {
                onUserInvisible();
            }
        }
    }

    private void onFirstInvisible() {
    }

    /**
     * 懒加载Fragment
     */
    private synchronized void lazyLoad() {
        // The first call only sets loaded, so onLazyLoad runs on the second call. That means it
        // waits until both onActivityCreated and the first true hint have happened, in either
        // order, and any later call runs it again. synchronized keeps the check and the set
        // together.
        if (loaded) {
            onLazyLoad();
        } else {
            loaded = true;
        }
    }

    protected void navigateTo(Class<?> clazz) {
        // Every navigation helper checks connectivity first and calls onNetworkUnavailable instead
        // of starting the activity when no network is connected.
        if (!isNetworkConnected(getActivity())) {
            onNetworkUnavailable();
        } else {
            Intent intent = new Intent(getActivity(), clazz);
            startActivity(intent);
        }
    }

    protected void navigateToAndFinish(Class<?> clazz) {
        if (!isNetworkConnected(getActivity())) {
            onNetworkUnavailable();
        } else {
            Intent intent = new Intent(getActivity(), clazz);
            startActivity(intent);
            // Finishes the host activity right after starting the new one.
            getActivity().finish();
        }
    }

    protected void navigateTo(Class<?> clazz, Bundle bundle) {
        if (!isNetworkConnected(getActivity())) {
            onNetworkUnavailable();
        } else {
            Intent intent = new Intent(getActivity(), clazz);
            // With a null bundle, the activity is started without extras.
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            startActivity(intent);
        }
    }

    protected void navigateToAndFinish(Class<?> clazz, Bundle bundle) {
        if (!isNetworkConnected(getActivity())) {
            onNetworkUnavailable();
        } else {
            Intent intent = new Intent(getActivity(), clazz);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            startActivity(intent);
            getActivity().finish();
        }
    }

    protected void navigateForResult(Class<?> clazz, int requestCode) {
        if (!isNetworkConnected(getActivity())) {
            onNetworkUnavailable();
        } else {
            Intent intent = new Intent(getActivity(), clazz);
            // Calling startActivityForResult on the fragment delivers the result to this
            // fragment's onActivityResult.
            startActivityForResult(intent, requestCode);
        }
    }

    protected void navigateForResult(Class<?> clazz, int requestCode, Bundle bundle) {
        if (!isNetworkConnected(getActivity())) {
            onNetworkUnavailable();
        } else {
            Intent intent = new Intent(getActivity(), clazz);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            startActivityForResult(intent, requestCode);
        }
    }

    public static boolean isNetworkConnected(Context context) {
        // Returns true as soon as any entry from getAllNetworkInfo is CONNECTED. A missing
        // ConnectivityManager, a null array or an empty array gives false.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    protected void showToast(String msg) {
        // Null or empty messages are ignored, and each shown message gets a new ToastUtils.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils mToast = new ToastUtils(getContext());
            mToast.show(msg);
        }
    }

    protected void showToast(int strId) {
        ToastUtils mToast = new ToastUtils(getContext());
        mToast.show(strId);
    }

    protected void showLoading() {
        // Does nothing while the host activity is finishing. getActivity() must not be null when
        // this is called.
        if (!getActivity().isFinishing()) {
            if (loadingView == null) {
                loadingView = new LoadingDialog(getActivity());
            }
            // The message and the non-cancelable flag are set again on every call, even when the
            // dialog is reused.
            loadingView.setMessage("加载中...");
            loadingView.setCanCancel(false);
            loadingView.showLoading();
        }
    }

    protected void hideLoading() {
        // Does nothing if showLoading never created the dialog.
        if (loadingView != null) {
            loadingView.hideLoading();
        }
    }

    /**
     * 成功对话框
     *
     * @param title   标题
     * @param content 内容
     */
    protected void showSuccessDialog(String title, String content) {
        // The dialog type is passed as the literal 2. Back or a touch outside the dialog dismisses
        // it.
        SweetAlertDialog sd = new SweetAlertDialog(context, 2);
        sd.setTitleText(title);
        sd.setConfirmText("好的");
        sd.setContentText(content);
        sd.setCancelable(true);
        sd.setCanceledOnTouchOutside(true);
        sd.show();
    }

    /**
     * 提示对话框
     *
     * @param title   标题
     * @param content 内容
     */
    protected SweetAlertDialog showInfoDialog(String title, String content) {
        // Returned so the caller can attach listeners or dismiss it later.
        SweetAlertDialog sd = new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE).setTitleText(title);
        sd.setContentText(content);
        sd.setConfirmText("好的");
        sd.show();
        return sd;
    }

    /**
     * 确认对话框
     *
     * @param title   标题
     * @param content 内容
     */
    protected SweetAlertDialog showConfirmDialog(String title, String content) {
        // Uses the default type and cannot be dismissed by back or an outside touch. The returned
        // dialog is where the caller attaches its button handling.
        SweetAlertDialog sd = new SweetAlertDialog(context);
        sd.setTitleText(title);
        sd.setContentText(content);
        sd.setConfirmText("确定");
        sd.setCancelable(false);
        sd.setCanceledOnTouchOutside(false);
        sd.show();
        return sd;
    }

    /**
     * 获取布局ID
     */
    protected abstract int getLayoutId();

    /**
     * 是否需要EventBus
     */
    protected abstract boolean needsEventBus();

    /**
     * 数据初始化
     */
    protected abstract void initData();

    /**
     * 加载Fragment
     */
    protected abstract void onLazyLoad();

    /**
     * 可视状态
     */
    protected abstract void onUserVisible();

    /**
     * 不可视状态
     */
    protected abstract void onUserInvisible();

    /**
     * 无网络
     */
    protected abstract void onNetworkUnavailable();


}
