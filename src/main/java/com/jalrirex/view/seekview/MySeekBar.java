/*
 * Draws a seek bar whose thumb carries an icon with a clock-time label, made from a start time
 * plus the progress read as seconds. The constructor reads text size, color and icon from styled
 * attributes, decodes the icon to size the padding, and fixes the label alignment. setTime
 * supplies the start time. On each draw, setTextLocation recomputes the label and its baseline,
 * then onDraw places icon and label at the progress fraction of the progress drawable's width.
 */
package com.jalrirex.view.seekview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.jalrirex.app.R;
import com.evnoto.util.ObjTool;

public class MySeekBar extends SeekBar{
	Paint paint;
	private float textCenterX;
	private float textBaselineY;
	private Bitmap map;
	private int img = R.mipmap.ic_launcher;
	private float img_width;
	private float img_height;
	private Paint.FontMetrics fm;
	private String mTitleText = "";
	private float mTitleTextSize;
	private int mTitleTextColor;
	private float numTextWidth;
	private Rect rect_seek;
	private String mYearMonth;	//年月
	private String mHourMin;	//小时-分钟
	
	/**
	 * Each flag sits in its own hex digit place, so a horizontal flag plus a vertical flag gives a
	 * unique sum usable as a switch case.
	 */
	public final int TEXT_ALIGN_LEFT = 0x01 + 0x00;
	public final int TEXT_ALIGN_RIGHT = 0x10 + 0x00;
	public final int TEXT_ALIGN_CENTER_VERTICAL = 0x100 + 0x00;
	public final int TEXT_ALIGN_CENTER_HORIZONTAL = 0x1000 + 0x00;
	public final int TEXT_ALIGN_TOP = 0x100 * 0x100 + 0x00;
	public final int TEXT_ALIGN_BOTTOM = 0x100 * 0x100 * 0x10 + 0x00;
	
	private int textAlign;

	public MySeekBar(Context context) {
		this(context,null);
	}
	
	public MySeekBar(Context context,AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MySeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
		TypedArray array=context.getTheme().obtainStyledAttributes(attrs, R.styleable.MySeekBar, defStyleAttr, 0);
		final int n=array.getIndexCount();
		for (int i = 0; i < n; i++) {
			int attr =array.getIndex(i);
			switch (attr) {
			// Cases are indices within the MySeekBar styleable: text size defaulting to 15, color
			// defaulting to opaque white, then the icon resource.
			case 0:
				mTitleTextSize=array.getDimension(attr, 15);
				break;
			case 1:
				mTitleTextColor=array.getColor(attr, 0xffffffff);
				break;
			case 2://默认设置为本身图标
				img = array.getResourceId(attr, R.mipmap.ic_launcher);
				break;
	
			default:
				break;
			}
		}
		array.recycle();
		
		// The icon must be decoded before padding is set, since padding is sized from its width
		// and height.
		getImgWH();
		
		paint = new Paint();

		paint.setAntiAlias(true);
		paint.setTextSize(mTitleTextSize);
		paint.setColor(mTitleTextColor);
		
		
		// Integer division follows ceil; a 40 by 30 icon gives left 17, top 40, right 25, leaving
		// room above the track for the icon and label.
		this.setPadding((int)Math.ceil(img_width)/2 - 3, (int)Math.ceil(img_height) + 10, (int)Math.ceil(img_width)/2 + 5, 0);
		
		textAlign = TEXT_ALIGN_CENTER_HORIZONTAL + TEXT_ALIGN_TOP;
	}

	public void setTime(String year_month,String hour_min){
		mYearMonth = year_month;
		mHourMin = hour_min;
	}
	
	public String getYearMoth(){
		return mYearMonth;								 
	}
	
	private void getImgWH(){
		map = BitmapFactory.decodeResource(getResources(), img);
		img_width = map.getWidth();
		img_height = map.getHeight();
	}
	

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		setTextLocation();
		rect_seek = getProgressDrawable().getBounds();
		// Int arithmetic divides before conversion to float, and getMax() must be nonzero; width
		// 300, progress 50, max 200 gives 75.
		float bm_x = rect_seek.width()*getProgress()/getMax();
		float bm_y = rect_seek.height() - 5;
		// Centers the label under the icon by shifting half the gap between icon width and text
		// width.
		float text_x = rect_seek.width()*getProgress()/getMax() + (img_width - numTextWidth)/2;
		//绘制图标
		canvas.drawBitmap(map, bm_x, bm_y, paint);
		//绘制文字
		canvas.drawText(mTitleText, text_x, (float) (textBaselineY + bm_y + 0.16*img_height/2), paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Requests a redraw on every touch so the label is recomputed from the new progress.
		invalidate();
		return super.onTouchEvent(event);
	}
	
	public String getTime(){
		// Year-month and label are joined with no separator.
		return mYearMonth + mTitleText;
	}
	/**
	 * 根据TextAlign 设置 Paint，Canvas 的 染色 偏移
	 */
	private void setTextLocation() {
		// Without a start time the label and baseline keep their last values, initially an empty
		// string and zero.
		if (ObjTool.isNotNull(mHourMin)) {
			fm = paint.getFontMetrics();
			mTitleText = getCheckTimeBySeconds(getProgress(), mHourMin);
			numTextWidth = paint.measureText(mTitleText);
			// Baseline that centers the text's ascent-to-descent box within the icon height.
			float textCenterVerticalBaselineY = img_height/2 - fm.descent + (fm.descent - fm.ascent) /2;
			switch (textAlign) {
			case TEXT_ALIGN_LEFT + TEXT_ALIGN_BOTTOM:
				textCenterX = numTextWidth / 2;
				textBaselineY = img_height - fm.bottom;
				break;
			case TEXT_ALIGN_CENTER_HORIZONTAL + TEXT_ALIGN_BOTTOM:
				textCenterX = img_width / 2;
				textBaselineY = img_height - fm.bottom;
				break;
			case TEXT_ALIGN_RIGHT + TEXT_ALIGN_BOTTOM:
				textCenterX = img_width - numTextWidth / 2;
				textBaselineY = img_height - fm.bottom;
				break;
			case TEXT_ALIGN_LEFT + TEXT_ALIGN_CENTER_VERTICAL:
				textCenterX = numTextWidth / 2;
				textBaselineY = textCenterVerticalBaselineY;
				break;
			case TEXT_ALIGN_CENTER_HORIZONTAL + TEXT_ALIGN_CENTER_VERTICAL:
				textCenterX = img_width / 2;
				textBaselineY = textCenterVerticalBaselineY;
				break;
			case TEXT_ALIGN_RIGHT + TEXT_ALIGN_CENTER_VERTICAL:
				textCenterX = img_width - numTextWidth / 2;
				textBaselineY = textCenterVerticalBaselineY;
				break;
			case TEXT_ALIGN_LEFT + TEXT_ALIGN_TOP:
				textCenterX = numTextWidth / 2;
				// Negating ascent puts the top of the tallest glyphs at the icon's top.
				textBaselineY = - fm.ascent;
				break;
			case TEXT_ALIGN_CENTER_HORIZONTAL + TEXT_ALIGN_TOP:
				textCenterX = img_width / 2;
				textBaselineY = - fm.ascent;
				break;
			case TEXT_ALIGN_RIGHT + TEXT_ALIGN_TOP:
				textCenterX = img_width - numTextWidth / 2;
				textBaselineY = - fm.ascent;
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 根据开始时间 和 拖动秒数 得到 拖动时的时间
	 * 
	 * @param seconds
	 * @param startTime
	 * @return
	 */
	private String getCheckTimeBySeconds(int seconds, String startTime) {
		// startTime must hold at least two colon-separated integers, as in HH:MM; anything else
		// throws.
		String[] st = startTime.split(":");

		int st_h = Integer.valueOf(st[0]);
		int st_m = Integer.valueOf(st[1]);

		int h = seconds / 3600;
		int m = (seconds % 3600) / 60;
		int i = seconds % 60;

		int tmpMin;
		String return_m;
		// Minutes carry at most one hour. Example: start 09:50 and 1500 seconds give m 25; 50 plus
		// 25 is 75, which wraps to 15 with h 1, so 10:15.
		if (m + st_m >= 60) {
			tmpMin = (m + st_m) % 60;
			h++;
			if (tmpMin >= 10) {
				return_m = tmpMin + "";
			} else {
				return_m = "0" + tmpMin;
			}
		} else {
			if (m + st_m >= 10) {
				return_m = (m + st_m) + "";
			} else {
				return_m = "0" + (m + st_m);
			}
		}

		String return_h;
		// Hours are zero-padded but not wrapped at 24.
		if (st_h + h < 10) {
			return_h = "0" + (st_h + h);
		} else {
			return_h = (st_h + h) + "";
		}

		return return_h + ":" + return_m;
	}
}
