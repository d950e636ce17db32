/*
 * A like button that counts likes while it is pressed and reports each streak to an
 * OnLikeListener. On a press, onTouch starts the 60-second window and calls initTimer, whose
 * repeating task raises mKeptClickCount, mKeptClickCountIn60s and mLikeCount and calls startClick
 * to animate the bubble and redraw the count. A release within 200 ms counts as a tap and waits
 * one second on mCountDownTimers1s before addClickNum reports the streak, so a quick next tap
 * joins the same streak; a longer hold reports at once. Once ten likes land in one 60-second
 * window, mMax blocks presses until mCountDownTimer60s finishes.
 */
package com.jalrirex.view.likeview;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.protollib.util.ObjTool;
import com.jalrirex.util.timer.TimerScheduler;
import com.jalrirex.view.BaseFrameLayout;
import com.evnoto.util.AppTool;

import java.util.TimerTask;

/**
 * 点赞公共控件 <br>
 * 
 */
public class LikeView extends BaseFrameLayout implements View.OnTouchListener {
	/** 飘出的方向: 向上 */
	public static final int BUBBLE_DIRECTION_UP = 1;
	/** 飘出的方向: 向下 */
	public static final int BUBBLE_DIRECTION_DOWN = 2;


	private static final int HANDLER_WHAT_SHOW_TOAST = 1;// 显示Toast的消息
	private static final int TIME_SPAN_1 = 1000;// 1秒
	private static final int TIME_SPAN_60 = 60000;// 1分钟
	/**
	 * Cap on likes per streak and per 60-second window; the checks compare with ==, so they rely
	 * on the counters rising one at a time.
	 */
	private static final int MAX_LIKE_COUNT = 10;

	private BubbleView mBubbleView;
	private int mKeptClickCount = 0;// 连续点击的次数
	private int mKeptClickCountIn60s = 0;// 60s时间内连续点击的次数
	private boolean mOnTouched = false;// 是否按下，按下->松开 松开后stop定时器
	private boolean mOnClicked = false;
	private boolean mOnTiming = false;// 是否开始计时
	/**
	 * Set once the 60-second window holds MAX_LIKE_COUNT likes; while set, presses only show the
	 * stop toast. It is cleared by reset() or when mCountDownTimer60s finishes.
	 */
	private boolean mMax = false;
	private TimerScheduler mTimer;
	private TimerTask mTimerTask;
	private LinearLayout mLikeLayout;
	private CheckBox mLikeCheckBox;
	private TextView mLikeCountTxt;

	private int mLikeCount;
	private long mFirstClickTime = 0;// 第一次点击的时间
	private long mSecondClickTime = 0;// 第二次点击的时间
	private long mTouchDownTime = 0;// 第一次按下的时间
	private long mTouchUpTime = 0;// 第一次松开的时间

	private boolean canKeepClick = true;// 是否可以连续算赞，否的话只能点1个赞
	private boolean mLiked = false;// 是否已经点赞

	private OnLikeListener mOnLikeListener;

	public boolean isCanKeepClick() {
		return canKeepClick;
	}

	public void setCanKeepClick(boolean canKeepClick) {
		this.canKeepClick = canKeepClick;
	}

	protected View mRootView;

	public LikeView(Context context) {
		super(context);
		init(context);
	}

	public LikeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LikeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Inflates the layout into this view and keeps it in mRootView; subclasses override it to
	 * inflate another layout, which must hold the ids that init() looks up.
	 */
	public void initMainView(Context context) {
		mContext = context;
		mRootView = LayoutInflater.from(mContext).inflate(R.layout.view_like_view,
				this);
	}

	/**
	 * Runs from every constructor; the bubble starts pointing up, and touches on the like layout
	 * go to onTouch.
	 */
	private void init(Context context) {
		initMainView(context);
		mBubbleView = (BubbleView) mRootView.findViewById(R.id.bubble_view);
		mBubbleView.setDirection(BUBBLE_DIRECTION_UP);
		mLikeLayout = (LinearLayout) mRootView.findViewById(R.id.like_layout);
		mLikeLayout.setSelected(false);
		mLikeCheckBox = (CheckBox) mRootView.findViewById(R.id.like_checkbox);
		mLikeCountTxt = (TextView) mRootView.findViewById(R.id.like_txt);
		// 给控件计划触摸监听
		mLikeLayout.setOnTouchListener(this);
	}

	/** 设置赞 被赞的数量 */
	public void setCount(int count) {
		this.mLikeCount = count;
		if(count!=0)
			mLikeCountTxt.setText(String.valueOf(count));
	}

	/** 设置赞 被赞的数量 */
	public void setCount(String count) {
		// Integer.valueOf throws NumberFormatException on null or non-numeric text; as with the
		// int overload, a count of 0 leaves the old text in place.
		this.mLikeCount = Integer.valueOf(count);
		if(!"0".equals(count))
			mLikeCountTxt.setText(count);
	}

	/** 设置是否已经点赞 */
	public void setLiked(boolean liked) {
		// Besides storing the flag, swaps the layout background and the count color between the
		// selected and normal resources.
		this.mLiked = liked;
		mLikeCheckBox.setChecked(liked);
		if (liked) {
			mLikeLayout.setBackgroundResource(R.drawable.dianzan_bg_selected);
			mLikeCountTxt.setTextColor(getResources().getColor(
					R.color.color_E64A47));
		} else {
			mLikeLayout.setBackgroundResource(R.drawable.dianzan_bg_normal);
			mLikeCountTxt.setTextColor(getResources().getColor(
					R.color.color_333333));
		}
	}

	/** 是否已经点赞 */
	public boolean liked() {
		return mLiked;
	}

	public void setOnLikeListener(OnLikeListener onLikeListener) {
		this.mOnLikeListener = onLikeListener;
	}

	/**
	 * 点赞回调 <br>
	 * 点进来的时候、点的时候不会回调 <br>
	 * 点赞结束后回调 <br>
	 */
	public interface OnLikeListener {
		/**
		 * 点赞(回调)
		 * 
		 * @param clickCount
		 *            点赞的数量
		 */
		public void onLike(int clickCount);
	}

	/**
	 * Built with the no-arg constructor, so it runs on the looper of the thread that creates the
	 * view; the tick task posts here so counter and view updates happen on that thread.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HANDLER_WHAT_SHOW_TOAST:
				showToast();
				break;

			default:
				break;
			}
		};
	};

	private boolean hasAdd = false;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean result = true;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (mMax) {
				showToast();
				break;
			}
			// The first press of a burst starts the 60-second window; mOnTiming keeps it from
			// restarting while it runs.
			if (!this.mOnTouched && !mOnClicked) {// 一次没点
				this.mOnTouched = true;
				this.mOnClicked = true;
				if (ObjTool.isNotNull(mCountDownTimer60s) && !mOnTiming) {
					mCountDownTimer60s.start();
					mOnTiming = true;
				}
			}
			mTouchDownTime = SystemClock.uptimeMillis();
			// A press within a second of the last tap keeps the streak by cancelling the pending
			// report instead of clearing the count.
			if (mTouchDownTime - mFirstClickTime >= TIME_SPAN_1) {
				mKeptClickCount = 0;
				mFirstClickTime = 0;
			} else {// 没超过1秒，不销毁第一次
				mCountDownTimers1s.cancel();
			}
			initTimer();
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mMax){
                result = false;
                break;
            }
			this.mOnTouched = false;
			mTouchUpTime = SystemClock.uptimeMillis();
			// 认为是单击事件，然后1s开始计时，看1s内是否有单击事件，如果有，那就不算第一次单击，以第二次为准
			if (mTouchUpTime - mTouchDownTime <= 200) {
				// A release within 200 ms of the press is a tap, and its streak is reported only
				// if no new press comes before the one-second timer ends. E.g. down at 5000, up at
				// 5150 gives 150, a tap; a next press at 5900 is 750 after it, under 1000, so the
				// streak carries on.
				mFirstClickTime = mTouchUpTime;
				mTouchDownTime = 0;
				mTouchUpTime = 0;
				mCountDownTimers1s.start();
			} else {
				if (this.mOnClicked) {
					this.mOnClicked = false;
				}
				// A longer hold reports its streak right away.
				addClickNum();
			}
			// Releasing stops the repeating tick so the count stops rising.
			if (ObjTool.isNotNull(mTimer)) {
				mTimer.cancel();
			}
			// Ten likes in the window lock out further presses until the window ends.
			if (MAX_LIKE_COUNT == mKeptClickCountIn60s) {
				mMax = true;
			}
		default:
			result = false;
			break;
		}
		return result;
	}

	/**
	 * 开始连动画
	 */
	private void startClick() {
		if (ObjTool.isNotNull(mBubbleView)) {
			// Queues the animation on the bubble view's message queue, then shows the new total
			// and the liked state.
			mBubbleView.postDelayed(new Runnable() {
				@Override
				public void run() {
					mBubbleView.startAnimation(mKeptClickCount,
							mBubbleView.getWidth(), mBubbleView.getHeight());
					setCount(mLikeCount);
					setLiked(true);
				}
			}, 0L);
		}
	}

	/**
	 * Replaces any running timer, then takes one of three paths chosen by canKeepClick and mLiked.
	 */
	private void initTimer() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		mTimer = new TimerScheduler();
		mTimerTask = new TimerTask() {

			@Override
			public void run() {
				mHandler.post(new Runnable() {
				@Override
				public void run() {
				try {
					if (!mOnTiming) {
						// If this press began after the window lapsed, the window restarts here,
						// seeded with the current streak.
						if (mOnClicked || mOnTouched) {
							mKeptClickCountIn60s = mKeptClickCount;
							mCountDownTimer60s.start();
							mOnTiming = true;
						}
					}
					// At the cap, ticking stops and the stop toast is sent as a message instead of
					// adding a like.
					if (MAX_LIKE_COUNT == mKeptClickCount
							|| MAX_LIKE_COUNT == mKeptClickCountIn60s) {
						mTimer.cancel();
						Message msg = new Message();
						msg.what = HANDLER_WHAT_SHOW_TOAST;
						mHandler.sendMessage(msg);
					} else {
						mKeptClickCount++;
						mKeptClickCountIn60s++;
						mLikeCount++;
						startClick();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				}
				});
			}
		};
		if (!canKeepClick && !mLiked) {// 不能连续算赞 但是没点过赞
			// A one-shot like: both counts become 1 and the animation runs once; mLikeCount is not
			// raised on this path.
			mKeptClickCount = 1;
			mKeptClickCountIn60s = 1;
			startClick();
		} else if (!canKeepClick && mLiked) {// 已经点过赞了 不能继续
			AppTool.tsMsg(mContext,
					mContext.getResources().getString(R.string.have_praise));
		} else {
			// The task is handed to mTimer with 0 and 300; it is stopped by mTimer.cancel() on
			// release, at the cap, in reset() or in onDestroy().
			mTimer.schedule(mTimerTask, 0, 300);
		}
	}

	private void showToast() {
		AppTool.tsMsg(mContext.getApplicationContext(), 
				getResources().getString(R.string.stop_like_notice));
	}

	/**
	 * 把连续点击的次数回调给监听器，然后清零
	 */
	private void addClickNum() {
		// Reports the streak, which may be 0, then clears it; the 60-second count is kept.
		if (ObjTool.isNotNull(mOnLikeListener)) {
			mOnLikeListener.onLike(mKeptClickCount);
		}
		mKeptClickCount = 0;
	}

	public void setData(boolean liked, String count) {
		setLiked(liked);
		setCount(count);
	}

	/**
	 * Cancels the tick timer and both countdowns; the counters are left as they are.
	 */
	public void onDestroy(){
		if (ObjTool.isNotNull(mTimer)) {
			mTimer.cancel();
		}
		if (ObjTool.isNotNull(mCountDownTimer60s)) {
			mCountDownTimer60s.cancel();
		}
		if (ObjTool.isNotNull(mCountDownTimers1s)) {
			mCountDownTimers1s.cancel();
		}
	}

	/**
	 * Only the down direction has an effect: it turns the bubble downward and hides the like
	 * layout, so no touches reach onTouch.
	 */
	public void setDirection(int direction){
		if(BUBBLE_DIRECTION_DOWN == direction){
			mBubbleView.setDirection(direction);
			mLikeLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Clears the streak, the window count and the lock, but leaves both countdowns running.
	 */
	public void reset(){
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		mKeptClickCount = 0;
		mKeptClickCountIn60s = 0;
		mMax = false;
	}
	private CountDownTimer mCountDownTimer60s = new CountDownTimer(TIME_SPAN_60, 100) {
		@Override
		public void onTick(long millisUntilFinished) {// 60s
		}

		@Override
		public void onFinish() {// 结束
			// When the minute ends, the window count and the lock clear so likes can resume.
			mKeptClickCountIn60s = 0;
			mOnTiming = false;
			hasAdd = false;
			mMax = false;
		}
	};

	private CountDownTimer mCountDownTimers1s = new CountDownTimer(TIME_SPAN_1, 100) {
		@Override
		public void onTick(long millisUntilFinished) {// 1s
		}

		@Override
		public void onFinish() {// 结束
			// Ends a tap's one-second wait: with no new press in time, the streak is reported.
			mOnClicked = false;
			addClickNum();
		}
	};
}
