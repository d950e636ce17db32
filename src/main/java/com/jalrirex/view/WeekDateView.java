/*
 * Draws a single row of seven day cells for the week that contains the selected date, and handles
 * taps and month stepping. setSelectYearMonth uses DateUtil to derive the week's first day, its
 * starting column and its day count, and onDraw lays the days out from those values. It marks
 * today with a blue disc and the selected day with a red disc. When the supplied activity data
 * matches the selected month, days with activities get a small dot or bar and red text. A tap
 * selects the day under the finger and notifies the listener. onLeftClick and onRightClick move
 * one month, limited relative to the current month by compareDate.
 */
package com.jalrirex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.jalrirex.app.R;
import com.jalrirex.model.response.CandoCultureResponse;
import com.jalrirex.util.DateUtil;
import com.evnoto.util.ObjTool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WeekDateView extends View {

	private final int NUM_COLUMNS = 7;
	private final int NUM_ROWS = 1;
	private int mColumnSize, mRowSize;

	private int mSelYear;
	private int mSelMonth;
	private int mSelDay;
	private int mCurrMonth;
	private int mCurrDay;
	private int mCurrYear;
	private int mColorBlack = Color.parseColor("#000000");//黑色
	private int mColorWhite = Color.parseColor("#ffffff");//白色
	private int mColorRed = Color.parseColor("#E54A46");//选中色
	private int mTodayBg = Color.parseColor("#4891ff");
	private int mColorLiner = Color.parseColor("#FFFFFF");
	private int mDaySize = 15;//字体大小
	/**
	 * Day number per cell, written during onDraw. Cells with no day stay 0, and doClickAction
	 * ignores taps on them.
	 */
	private int[][] daysString;
	private Paint mPaint;
	private DisplayMetrics mDisplayMetrics;
	private int mCircleRadius = 6;//活动半径
	private int mShortActBottomColor = Color.parseColor("#FFD21C");//活动下标记色
	private int mLongActBottomColor = Color.parseColor("#4891FF");//活动下标记色
	private CandoCultureResponse mDate;
	/**
	 * Days of the selected month that have short activities. setActivityData fills it, and
	 * drawCircle and onDraw look days up in it.
	 */
	private List<Integer> mShortActList = new ArrayList<Integer>();//短线活动,几号的集合
	/**
	 * Only read in this class; setActivityData fills only the short list, so this list stays empty
	 * unless filled elsewhere.
	 */
	private List<Integer> mLongActList = new ArrayList<Integer>();//长线活动,几号的集合
	private OnWeekClickListener mWeekClickListener;
	public final int MAX_RIGHT_MONTH = 2;
	public final int MAX_LEFT_MONTH = -1;

	/**
	 * Day of month of the first day in the row, the row's starting column indicator, and the
	 * number of days drawn; all are recomputed by setSelectYearMonth.
	 */
	public int mStartDay = 1;
	public int mDayCount = 7;
	public int mWeekNumber = 7;

	public WeekDateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WeekDateView(Context context) {
		super(context);
		init();
	}

	private void init() {
		mDisplayMetrics = getResources().getDisplayMetrics();
		Calendar mCalendar = Calendar.getInstance();
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mCurrYear = mCalendar.get(Calendar.YEAR);
		mCurrMonth = mCalendar.get(Calendar.MONTH);
		mCurrDay = mCalendar.get(Calendar.DAY_OF_MONTH);
		setSelectYearMonth(mCurrYear, mCurrMonth, mCurrDay);
	}

	/**
	 * Set when a day's text has been colored red for an activity, so the default black does not
	 * overwrite it; cleared after each day.
	 */
	private boolean isRed = false;

	@Override
	protected void onDraw(Canvas canvas) {
		// Cell size is taken from the current width and height on every draw, so layout changes
		// need no extra handling.
		initSize();
		daysString = new int[6][7];
		mPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_size_15));
		for (int day = 0; day < mDayCount; day++) {
			String dayString = mStartDay + day + "";
			// 当前列数
			int column = (mWeekNumber + day - 1) % 7;
			int row = 0;

			daysString[row][column] = mStartDay + day;
			int startX = (int) ((column * mColumnSize + (mColumnSize - mPaint
					.measureText(dayString)) / 2.0f));
			// Subtracting half of ascent plus descent centers the glyphs vertically in the row.
			int startY = (int) (row * mRowSize + mRowSize / 2 - ((mPaint.ascent() + mPaint.descent()) / 2.0f));

			// 画背景色
			if (dayString.equals(mCurrDay + "") && mCurrMonth == mSelMonth && mCurrYear == mSelYear) {
				int startRecX = column * mColumnSize + 30;
				int startRecY = row * mRowSize + 10;
				int endRecX = startRecX + mColumnSize - 60;
				int endRecY = startRecY + mRowSize - 20;
				mPaint.setColor(mTodayBg);
				RectF rectF = new RectF(startRecX, startRecY, endRecX, endRecY);
				// Circle radius is half a column minus 30 px, centered in the cell. The
				// selected-day circle is drawn after today's, so when both fall on the same day
				// the red circle covers the blue one.
				float radius = (float) (mColumnSize*0.5-30);
				float cx = (float) (column * mColumnSize + mColumnSize*0.5);
				float cy = row * mRowSize + mRowSize / 2;
				canvas.drawCircle(cx, cy, radius, mPaint);
			}
			if (dayString.equals(mSelDay + "")) {
				int startRecX = column * mColumnSize + 30;
				int startRecY = row * mRowSize + 10;
				int endRecX = startRecX + mColumnSize - 60;
				int endRecY = startRecY + mRowSize - 20;
				mPaint.setColor(mColorRed);
				float radius = (float) (mColumnSize*0.5-30);
				float cx = (float) (column * mColumnSize + mColumnSize*0.5);
				float cy = row * mRowSize + mRowSize / 2;
				canvas.drawCircle(cx, cy, radius, mPaint);
			}

			int hight = mRowSize * (row + 1);
			mPaint.setColor(mColorLiner);

			// Activity marks apply only when the data's year matches and its 1-based month equals
			// mSelMonth + 1.
			if (ObjTool.isNotNull(mDate) && mSelYear == mDate.getYear()
					&& mSelMonth + 1 == mDate.getMonth()) {
						drawCircle(row, column, mStartDay + day, canvas);
						if ((mShortActList != null && mShortActList.size() > 0) || (mLongActList != null && mLongActList.size() > 0)) {
							if (mShortActList.contains(mStartDay + day) || mLongActList.contains(mStartDay + day)) {
								if (dayString.equals(mSelDay + ""))
									mPaint.setColor(mColorWhite);
								else {
									mPaint.setColor(mColorRed);
									isRed = true;
								}
							}
						}
					}
			// Selected and today cells use white text to contrast with their filled circles. Other
			// days keep the activity red if isRed is set, or fall back to black.
			if (dayString.equals(mSelDay + ""))
				mPaint.setColor(mColorWhite);
			else if (dayString.equals(mCurrDay + "") && mCurrMonth == mSelMonth && mCurrYear == mSelYear)
				mPaint.setColor(mColorWhite);
			else {
				if (!isRed)
					mPaint.setColor(mColorBlack);
			}
			isRed = false;
			canvas.drawText(dayString, startX, startY, mPaint);
		}
	}

	/**
	 * Marks below the number: a yellow dot for a short activity at 80% of the row height, and a
	 * blue bar spanning 75% to 85% of it for a long one. When a day has both, the dot moves to 0.6
	 * of the column width and the bar to 0.4 to 0.5, so they sit side by side.
	 */
	private void drawCircle(int row, int col, int day, Canvas canvas) {
		if(mShortActList.contains(day) && mLongActList.contains(day)){
			mPaint.setColor(mShortActBottomColor);
			float circleX = (float) (col * mColumnSize + mColumnSize*0.6);
			float circley = (float) ((row + 1) * mRowSize - mRowSize*0.2);
			canvas.drawCircle(circleX, circley, mCircleRadius, mPaint);
			mPaint.setColor(mLongActBottomColor);
			float reactLeftX = (float) (col * mColumnSize + mColumnSize*0.4);
			float reactRightX = (float) (col * mColumnSize + mColumnSize*0.5);
			float reactLeftY = (float) ((row + 1) * mRowSize - mRowSize*0.25);
			float reactRigthY = (float) ((row + 1) * mRowSize - mRowSize*0.15);
			canvas.drawRect(reactLeftX, reactLeftY, reactRightX, reactRigthY, mPaint);
		}else if(mShortActList.contains(day)){
			mPaint.setColor(mShortActBottomColor);
			float circleX = (float) (col * mColumnSize + mColumnSize*0.5);
			float circley = (float) ((row + 1) * mRowSize - mRowSize*0.2);
			canvas.drawCircle(circleX, circley, mCircleRadius, mPaint);
		}else if(mLongActList.contains(day)){
			mPaint.setColor(mLongActBottomColor);
			float reactLeftX = (float) (col * mColumnSize + mColumnSize*0.45);
			float reactRightX = (float) (col * mColumnSize + mColumnSize*0.55);
			float reactLeftY = (float) ((row + 1) * mRowSize - mRowSize*0.25);
			float reactRigthY = (float) ((row + 1) * mRowSize - mRowSize*0.15);
			canvas.drawRect(reactLeftX, reactLeftY, reactRightX, reactRigthY, mPaint);
		}
	}

	private int downX = 0;
	private int downY = 0;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int eventCode = event.getAction();
		switch (eventCode) {
		case MotionEvent.ACTION_DOWN:
			this.downX = (int) event.getX();
			this.downY = (int) event.getY();
			break;
		case MotionEvent.ACTION_UP:
			int upX = (int) event.getX();
			int upY = (int) event.getY();
			// 判定为单击事件
			if (Math.abs(upX - downX) < 10 && Math.abs(upY - downY) < 10) {
				performClick();
				doClickAction((downX + upX) / 2, (downY + upY) / 2);
			}
			break;
		}
		// Returning true keeps receiving the rest of the gesture, so ACTION_UP arrives after
		// ACTION_DOWN.
		return true;
	}

	private void initSize() {
		mColumnSize = getWidth() / NUM_COLUMNS;
		mRowSize = getHeight() / NUM_ROWS;
	}

	/**
	 * mSelMonth is 0-based. getWeekStartDay and getDayOfWeek receive it, while getWeekDayCount
	 * receives the 1-based month parsed from getMonth().
	 */
	public void setSelectYearMonth(int year, int month, int day) {
		mSelYear = year;
		mSelMonth = month;
		mSelDay = day;
		
		String yearAndMontnAndDay = getYearAndMonthDay();
		// When DateUtil reports the date as a week start, the selected day itself begins the row.
		if(DateUtil.isWeekStartDate(yearAndMontnAndDay)){
			mStartDay = day;
		}else{
			mStartDay = DateUtil.getWeekStartDay(mSelYear, mSelMonth,yearAndMontnAndDay);
		}
		mWeekNumber = DateUtil.getDayOfWeek(mSelYear, mSelMonth, mStartDay);
		mDayCount = DateUtil.getWeekDayCount(Integer.parseInt(getYear()), Integer.parseInt(getMonth()), yearAndMontnAndDay);
	}

	private void doClickAction(int x, int y) {
		int row = y / mRowSize;
		// 宽度不能被7整除时，最右边的几个像素仍属于最后一列
		int col = Math.min(x / mColumnSize, NUM_COLUMNS - 1);
		// Empty cells hold 0, so taps outside the drawn days change nothing.
		if (daysString[row][col] == 0)
			return;
		this.setSelectYearMonth(mSelYear, mSelMonth, daysString[row][col]);
		this.invalidate();
		if (mWeekClickListener != null)
			mWeekClickListener.onWeekClick();
	}
	
	public void onLeftClick(){
		int selYear = mSelYear;
		int selMonth = mSelMonth;
		int selDay = mSelDay;
		// January wraps to December of the previous year and keeps the day number.
		if(mSelMonth == 0){
			selYear = mSelYear - 1;
			selMonth = 11;
		}else{
			// The last day of a month maps to the last day of the previous month. Otherwise the
			// day number is kept, limited to the length of the previous month.
			if(DateUtil.getDaysOfMonth(selYear, selMonth) == selDay){
				selDay = DateUtil.getDaysOfMonth(selYear, --selMonth);
			}else{
				--selMonth;
				selDay = Math.min(selDay, DateUtil.getDaysOfMonth(selYear, selMonth));
			}
		}
		String comparison = selYear+"-"+(selMonth+1);
		// The step is applied only if the target is at most one month before the current month;
		// otherwise the view stays as it is.
		if(compareDate(comparison) >= MAX_LEFT_MONTH){
			setSelectYearMonth(selYear, selMonth, selDay);
			this.invalidate();
		}
	}
	
	public void onRightClick(){
		int selYear = mSelYear;
		int selMonth = mSelMonth;
		int selDay = mSelDay;
		// December wraps to January of the next year and keeps the day number; other months follow
		// the same day rule as onLeftClick.
		if(mSelMonth == 11){		//当算点击右按钮时，是要点击下个月，所以是后移的
			selYear = mSelYear + 1;
			selMonth = 0;
		}else{
			if(DateUtil.getDaysOfMonth(selYear, selMonth) == selDay){
				selDay = DateUtil.getDaysOfMonth(selYear, ++selMonth);
			}else{
				++selMonth;
				selDay = Math.min(selDay, DateUtil.getDaysOfMonth(selYear, selMonth));
			}
		}
		String comparison = selYear+"-"+(selMonth+1);
		// Stepping forward is allowed up to two months after the current month.
		if(compareDate(comparison) <= MAX_RIGHT_MONTH){
			setSelectYearMonth(selYear, selMonth, selDay);
			this.invalidate();
		}
	}
	
	/**
	 * Returns the target month minus the current month, counted in months. With the current month
	 * at index 5 of year Y and des "(Y+1)-01", month is -12 and result is 5, so the return value
	 * is -(-12 + 5) = 7. A string that fails to parse returns -5.
	 */
	public int compareDate(String des){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
		Calendar bef = Calendar.getInstance();
		Calendar aft = Calendar.getInstance(Locale.CHINA);
		Date date;
		try {
			date = sdf.parse(des);
		} catch (ParseException e) {
			e.printStackTrace();
			return -5;
		}
		bef.setTime(date);
		int result = aft.get(Calendar.MONTH) - bef.get(Calendar.MONTH); 
		int month = (aft.get(Calendar.YEAR) - bef.get(Calendar.YEAR)) * 12; 
		
		return (month + result)*(-1);
	}

	public String getYearAndMonth() {
		String yearOrMonth = mSelYear + "";
		if ((mSelMonth + 1) < 10)
			yearOrMonth += "0" + (mSelMonth + 1);
		else
			yearOrMonth += (mSelMonth + 1);
		return yearOrMonth;
	}
	
	public String getYear(){
		return mSelYear+"";
	}
	
	public String getMonth(){
		String yearOrMonth = "";
		if ((mSelMonth + 1) < 10)
			yearOrMonth += "0" + (mSelMonth + 1);
		else
			yearOrMonth += (mSelMonth + 1);
		return yearOrMonth;
	}
	
	public String getDay(){
		String d = "";
		if (mSelDay < 10)
			d += "0" + mSelDay;
		else
			d += mSelDay;
		return d;
	}

	/**
	 * Builds yyyyMMdd with zero padding: mSelMonth 2 and mSelDay 5 append "03" and then "05" to
	 * the year.
	 */
	public String getYearAndMonthDay() {
		String yearOrMonth = mSelYear + "";
		if ((mSelMonth + 1) < 10)
			yearOrMonth += "0" + (mSelMonth + 1);
		else
			yearOrMonth += (mSelMonth + 1);
		
		if (mSelDay < 10)
			yearOrMonth += "0" + mSelDay;
		else
			yearOrMonth += mSelDay;
		return yearOrMonth;
	}

	/**
	 * 根据返回的数据，在当前月上画点
	 */
	public void setActivityData(CandoCultureResponse mDate) {
		this.mDate = mDate;
		// Replaces rather than merges the previous marks; a null days list leaves the short list
		// empty.
		mShortActList.clear();
		if(ObjTool.isNotNull(mDate.getDays()))
		mShortActList.addAll(mDate.getDays());
		this.invalidate();
	}

	public void setTodayToView() {
		// Selects today and rebuilds the week around it.
		this.setSelectYearMonth(mCurrYear, mCurrMonth, mCurrDay);
		this.invalidate();
	}

	public void setOnWeekClickListener(OnWeekClickListener l) {
		mWeekClickListener = l;
	}

	public interface OnWeekClickListener {
		public void onWeekClick();
	}

}
