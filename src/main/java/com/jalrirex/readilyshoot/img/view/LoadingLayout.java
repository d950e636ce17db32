/*
 * Shows either a progress bar or a failure panel with a message, and hides itself entirely when
 * loading ends. The child views are looked up in onFinishInflate, so the show methods need the
 * layout inflated from XML that contains those ids. A touch on the failure panel calls
 * OnRetryListener only while retry is enabled; showNonRetryableError turns retry off and
 * showFailMessage turns it back on.
 */
package com.jalrirex.readilyshoot.img.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalrirex.app.R;

public class LoadingLayout extends LinearLayout {

	

	/**
	 * These child views stay null until onFinishInflate finds them.
	 */
	private ProgressBar loadingBar = null;

	private LinearLayout failLayout = null;

	private TextView failText = null;

	private OnRetryListener retryListener = null;

	/** 是否允许点击重试 */
	private boolean retryEnabled = true;

	public LoadingLayout(Context context) {
		super(context);
	}

	public LoadingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	private void initViews() {
		loadingBar = (ProgressBar) findViewById(R.id.loading_pb);
		failLayout = (LinearLayout) findViewById(R.id.loading_fail_layout);
		failLayout.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false while retry is off lets the touch pass on to other views.
				if (!retryEnabled) return false;
				// Retry fires once per gesture, on ACTION_DOWN; returning true consumes the rest
				// of the gesture.
				if (event.getAction() == MotionEvent.ACTION_DOWN && retryListener != null) {
					retryListener.onRetry();
				}
				return true;
			}
		});
		failText = (TextView) findViewById(R.id.loading_fail_tv);
	}

	public void setLoadingVisible(boolean show) {
		if (show) {
			setVisibility(View.VISIBLE);
			loadingBar.setVisibility(View.VISIBLE);
			failLayout.setVisibility(View.GONE);
		} else {
			// Hides the whole layout, failure panel included, not just the progress bar.
			setVisibility(View.GONE);
		}
	}

	public void showFailMessage(CharSequence msg) {
		setVisibility(View.VISIBLE);
		loadingBar.setVisibility(View.GONE);
		failLayout.setVisibility(View.VISIBLE);
		failText.setText(msg);
		failText.setTextColor(ContextCompat.getColor(getContext(),android.R.color.black));
		if (!retryEnabled) {
			retryEnabled = true;
		}

	}

	public void showNonRetryableError(CharSequence msg) {
		setVisibility(View.VISIBLE);
		loadingBar.setVisibility(View.GONE);
		failLayout.setVisibility(View.VISIBLE);
		failText.setText(msg);
		failText.setTextColor(ContextCompat.getColor(getContext(),android.R.color.background_dark));
		// Clears the compound drawables; showFailMessage does not restore them.
		failText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		retryEnabled = false;
	}

	public void setRetryListener(OnRetryListener listener) {
		retryListener = listener;
	}

	public interface OnRetryListener {
		void onRetry();
	}
}
