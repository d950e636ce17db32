/*
 * Lets the user pick a date on three wheels for year, month and day, starting from an optional
 * birth string, and returns the choice as text. The constructor parses the birth string and fills
 * the year wheel from 1900 to the current year and the month wheel from 1 to 12. It then builds
 * the day wheel for the selected year and month. A shared scroll listener rebuilds the day wheel
 * whenever the year or month wheel stops. The host activity stays dimmed until dismissal; OK joins
 * the wheel texts for OnButtonClickListener.
 */
package com.jalrirex.view.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.view.wheelview.NumericWheelAdapter;
import com.jalrirex.view.wheelview.OnWheelScrollListener;
import com.jalrirex.view.wheelview.WheelView;
import com.evnoto.util.ObjTool;

import java.util.Calendar;

public class PopupWindowWheelView extends PopupWindow implements View.OnClickListener {

	private Activity mContext;
	private LayoutInflater inflater;
	private View mMenuView;
	private TextView mBtnOk;
	private TextView mBtnCancel;
	private int mYear;
	private int mMonth;
	private int mDay;
	
	/**
	 * The birth fields stay 0 when no birth string is given; mBirthDay feeds every day-wheel
	 * rebuild in initDay.
	 */
	private int mBirthYear = 0;
	private int mBirthMonth = 0;
	private int mBirthDay = 0;

	private int mBeginYear = 1900;
	private int mBeginDay = 1;
	private int mBeginMonth = 1;

	private Calendar mCalendar;

	private WheelView year;
	private WheelView month;
	private WheelView day;

	private OnButtonClickListener mLinstener;

	/**
	 * <p>Description:滚动监听
	 */
	OnWheelScrollListener timeScrollListener  = new OnWheelScrollListener() {
		public void onScrollingStarted(WheelView wheel) {	
		}
		// Rebuilding only on year or month changes keeps the day range matched to the month, e.g.
		// moving to February 2023 limits days to 28; initDay also resets the day selection to the
		// birth day or the first day.
		public void onScrollingFinished(WheelView wheel) {
			// 视图变化情况与日期算法处理
			int n_year = year.getCurrentItem() + mBeginYear;
			int n_month = month.getCurrentItem() + mBeginMonth;

			// 确认嗯年月可调整日期
			if(wheel.getId() == R.id.year || wheel.getId() == R.id.month){
				initDay(n_year, n_month);
			}
		}
	};

	public PopupWindowWheelView(Context context, String birth) {
		if(ObjTool.isNotNull(birth)){
			// Expects a yyyy-MM-dd shape: "1990-05-12" gives year 1990 from chars 0-3, month 5
			// from chars 5-6 and day 12 from char 8 on.
			mBirthYear = Integer.parseInt(birth.substring(0, 4));
			mBirthMonth = Integer.parseInt(birth.substring(5, 7));
			mBirthDay = Integer.parseInt(birth.substring(8));
		}

		mCalendar = Calendar.getInstance();
		mYear = mCalendar.get(Calendar.YEAR);
		mMonth = mCalendar.get(Calendar.MONTH)+1;
		mDay = mCalendar.get(Calendar.DAY_OF_MONTH);

		// context must be an Activity, since its window is dimmed below.
		mContext = (Activity) context;
		inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.pop_windows_wheel_view, null);
		mBtnOk = (TextView) mMenuView.findViewById(R.id.btn_ok);
		mBtnCancel = (TextView) mMenuView.findViewById(R.id.btn_cancel);

		mBtnOk.setOnClickListener(this);
		mBtnCancel.setOnClickListener(this);
		
		year = (WheelView) mMenuView.findViewById(R.id.year);
		year.setAdapter(new NumericWheelAdapter(mContext,mBeginYear,mYear));
		year.setCyclic(true);// 是否可循环滑动
		if(mBirthYear <= mYear){
			// Wheel items are offsets from mBeginYear, so 1990 selects item 90.
			year.setCurrentItem(mBirthYear-mBeginYear);
		}
		month = (WheelView) mMenuView.findViewById(R.id.month);
		month.setAdapter(new NumericWheelAdapter(mContext,mBeginMonth,12,"%02d"));
		month.setCyclic(true);
		if(mBirthMonth-1 >= 0){
			// Months start at 1 on the wheel, so month 5 is item 4.
			month.setCurrentItem(mBirthMonth-1);
		}else{
			month.setCurrentItem(mBirthMonth - 1);	
		}
		month.addScrollingListener(timeScrollListener );
		year.addScrollingListener(timeScrollListener );

		day = (WheelView) mMenuView.findViewById(R.id.day);
		// The day range follows the year and month shown on the wheels.
		initDay(year.getCurrentItem() + mBeginYear, month.getCurrentItem() + mBeginMonth); 
		year.setVisibleItems(7);// 设置显示行数
		month.setVisibleItems(7);
		day.setVisibleItems(7);

		//设置pop显示
		setContentView(mMenuView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		

		WindowManager.LayoutParams lp= mContext.getWindow().getAttributes();
		// The activity window is dimmed as soon as the popup is constructed, not when it is shown;
		// the dismiss listener below restores alpha to 1.0.
		lp.alpha = 0.6f;
		mContext.getWindow().setAttributes(lp);

		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.performClick();
				// Touches released above the top of text_comment_layout, in this view's
				// coordinates, dismiss the popup; returning true consumes every touch reaching the
				// root view.
				int height = mMenuView.findViewById(R.id.text_comment_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});

		//设置popuwindow 隐藏生对背景的影响
		setOnDismissListener(new OnDismissListener() {	
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
				lp.alpha = 1.0f;
				mContext.getWindow().setAttributes(lp);	
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			if(this.mLinstener != null){
				// The three wheel texts are joined with hyphens in year-month-day order.
				String birthday = year.getCurrentText()
						+"-"+month.getCurrentText()
						+"-"+day.getCurrentText();
				mLinstener.onButtonOkClick(birthday);
			}
			// Dismissal happens even without a listener, and it also restores the window alpha.
			dismiss();
			break;
		case R.id.btn_cancel:
			dismiss();
			break;
		}
	}

	/**
	 * <p>Description:根据年月设置day
	 * @param year
	 * @param month
	 */
	private void initDay(int year,int month){
		// A new adapter is built on each call, ranging from 1 to the month length returned by
		// getDay.
		day.setAdapter(new NumericWheelAdapter(mContext,mBeginDay,this.getDay(year, month),"%02d"));
		day.setCyclic(true);
		if(mBirthDay-1 >= 0){
			day.setCurrentItem(mBirthDay-1);
		}else{
			day.setCurrentItem(mBeginDay - 1);
		}
	}

	/**
	 * <p>获取每个月的天数
	 * @param year 年
	 * @param month 月
	 * @return day 
	 */
	private int getDay(int year, int month){
		int day = 30;
		boolean flag = false;
		// Leap years get a 29-day February, e.g. 2024 gives 29, 2023 and 1900 give 28.
		switch (year % 4) {
		case 0:flag = year % 100 != 0 || year % 400 == 0;break;
		default:flag = false;break; 
		}
		switch (month) { 
		case 1: 
		case 3: 
		case 5: 
		case 7: 
		case 8: 
		case 10: 
		case 12:day = 31;break; 
		case 2:day = flag ? 29 : 28;break;
		} 
		return day;
	}
	
	/**
	 * <p>设置是否显示 天
	 */
	public void showDay(boolean isShow){
		if(isShow){
			day.setVisibility(View.GONE);
		}else{
			day.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * <p>设置监听事件
	 * @param mLinstener
	 */
	public void setOnButtonOkClickListener(OnButtonClickListener mLinstener){
		this.mLinstener = mLinstener;
	}

	public static interface OnButtonClickListener{
		/**
		 * <p>按钮点击实现
		 */
		public void onButtonOkClick(String birthday);
	}
}
