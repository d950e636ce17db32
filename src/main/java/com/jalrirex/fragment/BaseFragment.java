/*
 * Abstract fragment base that holds the root view, the owning activity and application, a
 * click-info object and a title, and offers a typed view lookup and a shared progress dialog.
 * Subclasses set rootView in onCreateView before findView is used.
 */
package com.jalrirex.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.View;

import com.bumptech.glide.Glide;
import com.jalrirex.app.CustomApplication;
import com.jalrirex.protollib.model.OnClickInfo;

public abstract class BaseFragment extends Fragment implements View.OnClickListener{

	protected View rootView;
	protected OnClickInfo clickInfo = new OnClickInfo();
	protected CustomApplication application;
	protected Activity activity;
	/**
	 * 标题
	 */
	protected String title = "";

	public ProgressDialog progressDialog;
 
    public BaseFragment() {
	}
    public BaseFragment(Activity mActivity) {
		activity = mActivity;
	}
	

	public BaseFragment(CustomApplication mApplication,Activity mActivity) {
		application = mApplication;
		activity = mActivity;
	}

	/****子类实现的初始化方法******/
	protected abstract void initData3();
	@SuppressWarnings("unchecked")
	protected <T extends View> T findView(int viewId){
		return (T) rootView.findViewById(viewId);
	}
	
	protected void showLoading(){
		// Activity.isDestroyed was added in API 17, so the destroyed check runs only above that
		// level; activity must have been set through a constructor.
		if(Build.VERSION.SDK_INT <= 17 || !activity.isDestroyed()){
			// One dialog is created lazily and reused by both showLoading and showLoadingMessage.
			if(progressDialog == null){
				progressDialog = new ProgressDialog(activity);
			}
			progressDialog.setMessage("数据加载中,请稍候...");
			progressDialog.setCancelable(true);
			progressDialog.show();
		}
	}
	
	protected void showLoadingMessage(String msg){
		if(Build.VERSION.SDK_INT <= 17 || !activity.isDestroyed()){
			if(progressDialog == null){
				progressDialog = new ProgressDialog(activity);
			}
			progressDialog.setMessage(msg);
			progressDialog.setCancelable(true);
			progressDialog.show();
		}
	}
	
	protected void dismissLoading(){
	    		if(Build.VERSION.SDK_INT <= 17 || !activity.isDestroyed()){
		if(progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
	}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		try {			
			// Asks Glide to trim its memory caches when the fragment is destroyed; any failure,
			// such as having no attached activity, is only logged.
			Glide.with(getActivity().getApplicationContext()).onLowMemory();
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	}
}
