/*
 * Switches one inflated layout between a progress spinner and an error message, and lets the
 * caller hide it. start shows the spinner, either error method shows the message and arms
 * reloading, and stop hides the whole view. A click on the view reaches the OnClickReloadListener
 * only while isError is true, so taps during loading do nothing.
 */
package com.jalrirex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.evnoto.util.LogUtils;

/**
 * 加载提示页面，包含加载中、加载失败、重新加载
 */
public class LoadingView extends LinearLayout {

    private View mView;
    private ProgressBar mProgressBar;
    private TextView mTextView;
    /**
     * Set by both error methods and cleared by start; it is the only gate on the reload click.
     */
    private boolean isError = false;
    
    public static final int LOADING_ERROR_CODE = 0;
    public static final int LOADING_SUCCESS_CODE = 1;

    public LoadingView(Context context) {
        super(context);
        init(context);
        
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Every constructor calls this. With this view as the root, inflate adds the layout to this
     * view and returns this view, so the click listener covers the whole loading area.
     */
    public void init(Context mContext) {
        mView = LayoutInflater.from(mContext).inflate(R.layout.view_loading, this);
        
        this.mProgressBar = (ProgressBar) mView.findViewById(R.id.view_loading_progressbar);
        this.mTextView = (TextView) mView.findViewById(R.id.error_reminder);
        
        this.mView.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Clicks while loading are dropped, and no listener means a click in the error
                // state also does nothing.
                if (isError) {
                    if (mLinstener != null) {
                    	mLinstener.onClickReload();
                    }
                }
            }
        });
    }
    

    public void start() {
        this.setVisibility(View.VISIBLE);
        this.isError = false;
        this.mProgressBar.setVisibility(View.VISIBLE);
        this.mTextView.setVisibility(View.GONE);
    }
    
    
    
    /**
     * Keeps whatever text the message view already holds; error(String) is the variant that
     * replaces it.
     */
    public void error() {
    	this.setVisibility(View.VISIBLE);
        this.isError = true;
        this.mProgressBar.setVisibility(View.GONE);
        this.mTextView.setVisibility(View.VISIBLE);
        LogUtils.e("loading error");

    }
    
    
    
    public void error(String str) {
    	this.setVisibility(View.VISIBLE);
        this.isError = true;
        this.mProgressBar.setVisibility(View.GONE);
        this.mTextView.setVisibility(View.VISIBLE);
        this.mTextView.setText(str);

    }
    
    

    /**
     * Hides only the outer view, so the spinner or message state from the last start or error call
     * remains and shows again when the view is made visible.
     */
    public void stop() {
    	this.setVisibility(View.GONE);
    	LogUtils.e("GONE");

    }


    
    /**
     * 加载失败后，点击重新加载的事件
     */
    private OnClickReloadListener mLinstener;
    public  interface OnClickReloadListener{
    	public void onClickReload();
    	
    }
    
    /**
     * Passing null is allowed; reload clicks are then ignored.
     */
    public void setOnClickReloadListener(OnClickReloadListener linstener){
    	mLinstener = linstener;
    }
 
    
    

}
