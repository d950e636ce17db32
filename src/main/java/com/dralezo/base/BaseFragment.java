/*
 * Base for the app's fragments that inflates the layout, binds the views and reports when the
 * fragment becomes visible in a pager. Visibility hints can arrive before the view exists.
 * isPrepared, set once in onActivityCreated, holds back the first-visible callback until the
 * fragment is ready. isFirstVisible lets that callback run only once, and later visibility changes
 * go to onUserVisible and onUserInvisible.
 */
package com.dralezo.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.gu.baselibrary.utils.NetUtils;

import de.greenrobot.event.EventBus;

/**
 * 车生活 Fragment 基类：设置布局、绑定控件，按可见状态回调（首次可见、再次可见、不可见）
 */
public abstract class BaseFragment extends Fragment {

    protected Context mContext = null;
    /**
     * Static and shared by all fragments. It holds the class name of the fragment created last.
     */
    protected static String TAG_LOG = null;

    private boolean isFirstVisible = true;
    private boolean isPrepared;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG_LOG = getClass().getSimpleName();
        if (isBindEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getContentViewLayoutID() != 0) {
            return inflater.inflate(getContentViewLayoutID(), container, false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views are bound to the root passed in here, before initViewsAndEvents uses them.
        ButterKnife.bind(this, view);
        initViewsAndEvents();
        if (NetUtils.getAPNType(getActivity()) == NetUtils.NetType.NONE) {
            doConnectionNetWorkFail();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only the first onActivityCreated of an instance counts. A later call, after the view is
        // recreated, returns at once.
        if (isPrepared) {
            return;
        }
        isPrepared = true;
        // Covers a fragment that was marked visible before it was ready, such as one whose pager
        // set the hint to true before the view was created. The deferred first-visible call
        // happens here.
        if (getUserVisibleHint() && isFirstVisible) {
            isFirstVisible = false;
            ontUserFirsVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (isFirstVisible) {
                // Before preparation, the first-visible call is deferred to onActivityCreated
                // rather than lost.
                if (isPrepared) {
                    isFirstVisible = false;
                    ontUserFirsVisible();
                }
            } else {
                onUserVisible();
            }
        } else if (isPrepared) {
            onUserInvisible();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The views are unbound together with the destroyed view, while the fragment itself may
        // live on.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isBindEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }

    protected void go(Class<?> clazz) {
        startActivity(new Intent(getActivity(), clazz));
    }

    protected void go(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(getActivity(), clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected void showToast(String msg) {
        if (msg != null && !msg.isEmpty() && getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    protected abstract int getContentViewLayoutID();

    protected abstract void initViewsAndEvents();

    protected abstract boolean isBindEventBus();

    /** 第一次对用户可见 */
    protected abstract void ontUserFirsVisible();

    protected abstract void onUserVisible();

    protected abstract void onUserInvisible();

    /** 打开时没有网络 */
    protected abstract void doConnectionNetWorkFail();
}
