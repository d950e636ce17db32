/*
 * Draws a month grid on a canvas with seven columns and five or six rows, highlights today and the
 * selected day, and marks days listed in activity data with a dot or bar under the number. onDraw
 * rebuilds the cell-to-day table daysString on each pass, and doClickAction reads that table to
 * turn a tap into a selected day, so taps rely on an earlier draw. The selection lives in
 * mSelYear, mSelMonth (0-based) and mSelDay, changed through setSelectYearMonth by taps, month
 * stepping and setTodayToView, each followed by invalidate and, where set, a listener callback.
 * The string getters format that selection with zero padding.
 */
package com.jalrirex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.model.response.CandoCultureResponse;
import com.jalrirex.util.DateUtil;
import com.evnoto.util.ObjTool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class MonthDateView extends View{
	
	/**
	 * Height in pixels of one week row, recomputed by initSize from the view height on every draw.
	 */
	private int mRowSize;
	private Paint mPaint;
	private int mColumnSize;
	private int mSelYear;
	private int mSelMonth;
	/**
	 * 1-based row of the selected day, written while that day is drawn; it keeps its old value
	 * until the next draw.
	 */
	private int weekRow;

	
	public int getRowSize() {
		return mRowSize;
	}
	
	public int getWeekRow(){
		return weekRow;
	}
	
	private final int NUM_COLUMNS=7;
	/**
	 * Rows the selected month spans; initSize uses it for the row height and doClickAction to
	 * clamp taps.
	 */
	private   int  NUM_ROWS=6;
	/**
	 * Day of month per [row][column] cell, 0 where a cell has no day; replaced at the start of
	 * every onDraw.
	 */
	private int[][] daysString;
	private int mSelDay;
	/**
	 * Today's date, captured once in init; the month is 0-based like Calendar.MONTH.
	 */
	private int mCurrDay;
	private int mCurrMonth;
	private int mCurrYear;

	/**
	 * Optional title label; each draw writes the selected year and 1-based month into it.
	 */
	private TextView tv_date;
	
	private DisplayMetrics mDisplayMetrics;
	
	private int mColorBlack= Color.parseColor("#000000");
	private int mColorWhite= Color.parseColor("#ffffff");
	private int mColorRed= Color.parseColor("#E54A46");
	private int mTodayBg = Color.parseColor("#4891ff");
	private int mColorLiner= Color.parseColor("#DBDBDB");
	private int mDaySize = 15;
	private int mCircleRadius = 6;
	private int mShortActBottomColor = Color.parseColor("#FFD21C");//黄色小活动
	private int mLongActBottomColor = Color.parseColor("#4891FF");//蓝色长活动

	/**
	 * Days of the shown month that have short activities; setActivityData refills it.
	 */
	private List<Integer> mShortActList = new ArrayList<Integer>();
	private List<Integer> mLongActList = new ArrayList<Integer>();

	/**
	 * Activity response; its markers appear only when its year and 1-based month equal the
	 * selected ones.
	 */
	private CandoCultureResponse mDate;
	
	public final int  MAX_RIGHT_MONTH = Integer.MAX_VALUE;
	public final int  MAX_LEFT_MONTH = Integer.MIN_VALUE;

	private OnDateChangeListener mDateChangeListener;

	
	public MonthDateView(Context context, AttributeSet attrs){
		super(context, attrs);
		init();
	
	}
	
	public MonthDateView(Context context) {
		super(context);
		init();
	}
	
	
	private void init(){
		mDisplayMetrics = getResources().getDisplayMetrics();
		
		Calendar calendar = Calendar.getInstance();
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mCurrYear = calendar.get(Calendar.YEAR);
		mCurrMonth = calendar.get(Calendar.MONTH);
		mCurrDay = calendar.get(Calendar.DATE);
		setSelectYearMonth(mCurrYear, mCurrMonth, mCurrDay);
		
	}
	
	/**
	 * Returns how many calendar weeks the month touches, which depends on the locale's first day
	 * of week. Setting the day to 1 keeps a current day such as 31 from rolling a 30-day month
	 * over into the next one.
	 */
	private int getWeekNumber(int year,int month){
		Calendar c=Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.set(Calendar.YEAR, year);
		c.set(Calendar.MONTH, month);
		return c.getActualMaximum(Calendar.WEEK_OF_MONTH);
		
	}
	
	
	@Override
	protected void onDraw(Canvas canvas) {
		
		 // Cell sizes come from the current width and height, so the grid follows layout changes.
		 initSize();
		 //判断该月份是几行布局
		 int weeknumber =  getWeekNumber(mSelYear, mSelMonth);
		 // The table has 5 rows when the month spans exactly 5 weeks and 6 otherwise.
		 if (weeknumber == 5) {
			 daysString = new int[5][7];
		 }else{
			 daysString = new int[6][7];
		 }
		 
		 //调整字体大小
		 mPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_size_15));
		 
		 
		 
		 
		 int mMonthDays = DateUtil.getMonthDays( mSelYear, mSelMonth);
		 
		 
		 int weekNumber = DateUtil.getFirstDayWeek(mSelYear, mSelMonth);
		 
		 
		 boolean isRed = false;

		 for (int day = 0; day < mMonthDays; day ++) {
			 String dayString = day + 1 + "";
			 //column列，row行
			 int column = (day + weekNumber - 1) % NUM_COLUMNS;
			 int row = (day + weekNumber - 1) / NUM_COLUMNS ;
			 
			 // Cells with no day keep 0; a tap on one is ignored.
			 daysString[row][column] = day+1;
			 // Centres the number in its cell; startY shifts the baseline by half of ascent plus
			 // descent so the text sits in the vertical middle.
			 int startX = (int) (column * mColumnSize + (mColumnSize - mPaint.measureText(dayString)) / 2);
			 int startY = (int) (row * mRowSize + mRowSize / 2 - (mPaint.ascent() + mPaint.descent()) / 2);

			 // Today gets a filled blue circle of radius half the column width minus 30 px; it is
			 // drawn before the selected-day circle, which paints over it when both fall on one
			 // cell.
			 if(dayString.equals(mCurrDay + "") && mCurrMonth == mSelMonth && mCurrYear == mSelYear){
				 	 int startRecX = column * mColumnSize+30;
					 int startRecY = row * mRowSize+ 10;
					int  recRight  = mColumnSize + startRecX -60;
					int recBottom = mRowSize  + startRecY - 20;
				 mPaint.setColor(mTodayBg);
			     float circleRadius  =  (float)( mColumnSize*0.5-30);
			     float circleX  =  (float)( column * mColumnSize + mColumnSize*0.5 );
			     float circleY  =  row * mRowSize+mRowSize/2 ;
			     canvas.drawCircle(circleX, circleY,circleRadius, mPaint);
			 }
			 
			 // The selected day is matched by number alone, so that number is circled in whichever
			 // month is shown, and its row is recorded in weekRow.
			 if (dayString.equals("" + mSelDay)) {
				 int startRecX = column * mColumnSize+30;
				 int startRecY = row * mRowSize+ 10;
				int  recRight  = mColumnSize + startRecX -60;
				int recBottom = mRowSize  + startRecY - 20;
				//选中
				mPaint.setColor(mColorRed);
			     float circleRadius  =  (float)( mColumnSize*0.5-30);
			     float circleX  =  (float)( column * mColumnSize + mColumnSize*0.5 );
			     float circleY  =  row * mRowSize+mRowSize/2 ;
			     canvas.drawCircle(circleX, circleY,circleRadius, mPaint);
			    
			     weekRow = row + 1;

			 }
			 
			 // Markers and red text apply only when the response's year and 1-based month equal
			 // the shown month, and only to days found in the short or long list.
			 if (ObjTool.isNotNull(mDate)) {
				if(mSelYear ==  mDate.getYear()  && mSelMonth +1 == mDate.getMonth() ) {
					drawCircle(row,column,day+1,canvas);
					if (( (mShortActList!= null && mShortActList.size() >0) || (mLongActList!= null && mLongActList.size() >0)) && ( mShortActList.contains(day+1) || mLongActList.contains(day+1) ) ){//如果有活动，字体变为红色
						 if (dayString.equals("" + mSelDay)) {//选中为白色
							 mPaint.setColor(mColorWhite);
						 }else {//没选中则未红色
							 mPaint.setColor(mColorRed);
							 isRed = true;
						 } 
					}
				}
			 }
			 
			 
			 // Text colour order: selected and today are white over their circles, activity days
			 // keep the red set above, all others are black; isRed is cleared so the next day
			 // starts fresh.
			 if (dayString.equals("" + mSelDay)) {//选中为白色
				 mPaint.setColor(mColorWhite);
			 } else if(dayString.equals(mCurrDay + "") && mCurrMonth == mSelMonth && mCurrYear == mSelYear){
				 mPaint.setColor(mColorWhite);
			 } else if (!isRed){
				 mPaint.setColor(mColorBlack);
			 }
			 isRed = false;
			 canvas.drawText(dayString, startX, startY, mPaint);
			 
			 if (tv_date != null) {
				tv_date.setText(mSelYear + "年" + (mSelMonth + 1) + "月");
			}
		}
	}


	/**
	 * Markers sit near the cell bottom, the dot centred at 80% of the row height and the bar from
	 * 75% to 85%. With both kinds the dot moves to 60% of the width and the bar to 40–50% so they
	 * sit side by side; alone, each is centred.
	 */
	private void drawCircle(int row,int column,int day,Canvas canvas){
		if (mShortActList.contains(day) && mLongActList.contains(day)) {//同时有长短活动
			mPaint.setColor(mShortActBottomColor);//圆点，小活动
		    float circleX  =  (float)( column * mColumnSize + mColumnSize*0.6 );//调整圆点位置
		    float circley  =  (float)( (row+1) * mRowSize - mRowSize*0.2 );
			canvas.drawCircle(circleX, circley,mCircleRadius, mPaint);
			
			
			mPaint.setColor(mLongActBottomColor);//矩形，长活动
			float left = (float)(column * mColumnSize + mColumnSize*0.4);
			float right = (float)(column * mColumnSize + mColumnSize*0.5);
			float top = (float)((row+1) * mRowSize- mRowSize*0.25);
			float bottom = (float)((row+1) * mRowSize- mRowSize*0.15);
			canvas.drawRect(left, top, right, bottom, mPaint);
		} else if (mShortActList.contains(day)) {//只有小活动
			mPaint.setColor(mShortActBottomColor);
		    float circleX  =  (float)( column * mColumnSize + mColumnSize*0.5 );
		    float circley  =  (float)( (row+1) * mRowSize - mRowSize*0.2 );
			canvas.drawCircle(circleX, circley,mCircleRadius, mPaint);
			
		}else if (mLongActList.contains(day)) {//只有长活动
			mPaint.setColor(mLongActBottomColor);
			float left = (float)(column * mColumnSize + mColumnSize*0.45);
			float right = (float)(column * mColumnSize + mColumnSize*0.55);
			float top = (float)((row+1) * mRowSize- mRowSize*0.25);
			float bottom = (float)((row+1) * mRowSize- mRowSize*0.15);
			canvas.drawRect(left, top, right, bottom, mPaint);
			
		}
		
	}
	
	/***
	 * 
	 * 事件
	 * 
	 */
	private int downX=0;
	/**
	 * Position of the last ACTION_DOWN, compared on ACTION_UP to tell a tap from a drag.
	 */
	private int downY=0;
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int eventCode = event.getAction();
		switch (eventCode) {
		case MotionEvent.ACTION_DOWN:
			downX = (int) event.getX();
			downY = (int) event.getY();
			
			break;
		// A release within 10 px of the press on both axes counts as a tap, and the midpoint of
		// press and release picks the cell.
		case MotionEvent.ACTION_UP:
			int upX = (int) event.getX();
			int upY = (int) event.getY();
			 if (Math.abs(upX - downX) < 10 && Math.abs(upY - downY) < 10){
				 performClick();
				  doClickAction((downX+upX)/2, (downY+upY)/2);
			 }
			break;
		default:
			break;
		}
		// Every event is consumed, including ones ignored above, so the gesture keeps coming here
		// and ACTION_UP arrives.
		return true;
	}
	
	
	private void initSize(){
		// Dividing the full height by the month's week count stretches the grid over the whole
		// view.
		NUM_ROWS =  getWeekNumber(mSelYear, mSelMonth);
		//宽度除以每月7天
		mColumnSize = getWidth() / NUM_COLUMNS;
		mRowSize = getHeight() / NUM_ROWS ;
		
	}

	
	/**
	 * Only stores the values without range checks; callers invalidate to redraw.
	 */
	public void setSelectYearMonth(int year, int month, int day) {
		this.mSelYear = year;
		this.mSelMonth = month;
		this.mSelDay = day;
	}
	
	
	private void doClickAction(int x, int y) {
		// Clamping keeps a touch on the right or bottom edge, where x / mColumnSize can reach 7,
		// inside the grid.
		int row = Math.min(y / mRowSize, NUM_ROWS - 1);
		int column = Math.min(x / mColumnSize, NUM_COLUMNS - 1);
		if (daysString[row][column] == 0)
			return;
		setSelectYearMonth(mSelYear, mSelMonth, daysString[row][column]);
		invalidate();
		if (mDateChangeListener != null) {
			mDateChangeListener.onDateChanged();
		}
	}
	
	public void onLeftClick() {
		int year = mSelYear;
		int month = mSelMonth;
		int day = mSelDay;
		// January steps back to December of the previous year keeping the day, which fits
		// December's 31 days. Otherwise a last-day selection stays the last day (31 into a 30-day
		// month gives 30), and other days are clamped to the shorter month (30 into February gives
		// 28 or 29).
		if (month == 0) {
			year = mSelYear - 1;
			month = 11;
		} else {
			if (DateUtil.getMonthDays( year, month) == day) {
				day = DateUtil.getMonthDays( year, month - 1);
				month = month - 1;
			} else {
				month = month - 1;
				day = Math.min(day, DateUtil.getMonthDays( year, month));
			}
		}
		
		// The target month's offset from today, from compareDate, is checked against
		// MAX_LEFT_MONTH before any state changes.
		if( compareDate(year+"-"+(month+1)) < MAX_LEFT_MONTH){
			return;
		}
		
		setSelectYearMonth(year, month, day);
		invalidate();
		if (mDateChangeListener != null) {
			mDateChangeListener.onMonthChanged();
		}
	}
	
	public void onRightClick() {
		int year = mSelYear;
		int month = mSelMonth;
		int day = mSelDay;
		// December steps forward to January of the next year keeping the day, which fits January's
		// 31 days. Otherwise a last day maps to the next month's last day (30 into a 31-day month
		// gives 31), and other days are clamped.
		if (month == 11) {
			year = mSelYear + 1;
			month = 0;
		} else {
			if (DateUtil.getMonthDays( year, month) == day) {
				day = DateUtil.getMonthDays( year, month + 1);
				month = month + 1;
			} else {
				month = month + 1;
				day = Math.min(day, DateUtil.getMonthDays( year, month));
			}
		}
		if( compareDate(year+"-"+(month+1)) > MAX_RIGHT_MONTH){
			return;
		}
		
		setSelectYearMonth(year, month, day);
		invalidate();
		if (mDateChangeListener != null) {
			mDateChangeListener.onMonthChanged();
		}
		
	}
	
	/**
	 * Returns how many months the given "yyyy-M" month lies after the current one, negative for
	 * past months: three months ahead gives 3, two back gives -2. Only the year and month fields
	 * are compared, and unparseable input returns -5.
	 */
	public int compareDate(String dateStr){
		SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM");  
		Calendar bef= Calendar.getInstance();  
		Calendar aft= Calendar.getInstance(Locale.CHINA);  
		try {
			bef.setTime(sdf.parse(dateStr));
		} catch (ParseException e) {
			e.printStackTrace();
			return -5;
		}  
		int result= aft.get(Calendar.MONTH) - bef.get(Calendar.MONTH);  
		int month= (aft.get(Calendar.YEAR) - bef.get(Calendar.YEAR)) * 12;  
		int monthDay= (month + result)*-1;
		return monthDay;
	}

	/**
	 * Selected year followed by the two-digit 1-based month, e.g. mSelMonth 2 appends "03" and
	 * mSelMonth 10 appends "11".
	 */
	public String getYearAndMonth(){
		String text = "";
		text = mSelYear+"";
		if(mSelMonth + 1 < 10){
			text +="0"+(mSelMonth + 1);
		}else{
			text +=(mSelMonth + 1);
		}
		
		return text;
	}
	
	public String getYear(){
		return mSelYear+"";
	}
	
	public String getMonth(){
		String text = "";
		if(mSelMonth + 1 < 10){
			text +="0"+(mSelMonth + 1);
		}else{
			text +=(mSelMonth + 1);
		}
		return text;
	}
	
	/**
	 * Selected day padded to two digits, e.g. 5 gives "05".
	 */
	public String getDay(){
		String text = "";
		if(mSelDay < 10){
			text +="0"+(mSelDay);
		}else{
			text +=(mSelDay);
		}
		
		return text;
	}
	
	/**
	 * Year, then month and day each padded to two digits, joined with no separator.
	 */
	public String getYearAndMonthDay(){
		String text = "";
		text = mSelYear+"";
		if(mSelMonth + 1 < 10){
			text +="0"+(mSelMonth + 1);
		}else{
			text +=(mSelMonth + 1);
		}
		
		if(mSelDay < 10){
			text +="0"+(mSelDay);
		}else{
			text +=(mSelDay);
		}
		return text;
	}
	
	
	/**
	 * Redraws at once so the new label receives the title.
	 */
	public void setTextView(TextView tv){
		this.tv_date = tv;
		invalidate();
	}
	
	
	/**
	 * Replaces the short-activity days with date.getDays() when that list is non-null; date itself
	 * must be non-null, and the long-activity list is left as is.
	 */
	public void setActivityData(CandoCultureResponse date){
		mDate = date;
		mShortActList.clear();
		if (ObjTool.isNotNull(date.getDays())) {
			mShortActList.addAll(date.getDays());
		}
		
		invalidate();
	}
	
	

	/**
	 * 设置为今天
	 */
	public void setTodayToView() {
		// Resets the selection to the date captured in init, then calls onMonthChanged only when
		// the comparison below finds a difference.
		setSelectYearMonth(mCurrYear, mCurrMonth, mCurrDay);
		invalidate();
		//和当前年、月不一致时，刷新活动数据
		if(Integer.parseInt(getYear()) != mCurrYear || Integer.parseInt(getMonth()) != mCurrMonth){
			if (mDateChangeListener != null) {
    			mDateChangeListener.onMonthChanged();
    		}
		}
		
	}
	
	
	
	public void setDateChangeListener(OnDateChangeListener listener) {
		this.mDateChangeListener = listener;
	}
	
	public interface OnDateChangeListener {
		// 选中日期变化调用
		void onDateChanged();
		// 年月变化调用
		void onMonthChanged();
	}

}
