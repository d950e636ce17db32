/*
 * Shows a month calendar: a seven-column header of weekday labels above a seven-column grid of day
 * cells. Each constructor saves the context and calls init, which inflates the layout, attaches
 * both grids to their adapters and fills in the current month. loadMonth rebuilds monthDays in
 * place and notifies MonthAdapter. setSelectedDays marks days on whichever month is loaded, so it
 * must be called after setDate.
 */
package com.jalrirex.point.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.jalrirex.app.R;
import com.jalrirex.point.adapter.MonthAdapter;
import com.jalrirex.point.adapter.WeekAdapter;
import com.jalrirex.point.model.MonthDayBean;
import com.jalrirex.util.DateUtil;
import com.jalrirex.view.NoScrollGridView;
import com.evnoto.util.ObjTool;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CustomCalenderView extends FrameLayout{

    private final static int DAYS_PER_WEEK = 7;//每周7天

    /**
     * The order of these labels fixes the columns: index 0 is the leftmost column, and loadMonth's
     * blank-cell offset lines up with it.
     */
    private String[] weekDayNames = new String[]{"日", "一", "二", "三", "四", "五", "六"};

    private Context context;

    private View rootView;

    private  NoScrollGridView weekGridView;

    private NoScrollGridView monthGridView;

    private WeekAdapter weekAdapter;

    private MonthAdapter monthAdapter;

    private List<String> weekDays;

    private List<MonthDayBean> monthDays;

    public CustomCalenderView(@NonNull Context context) {
        super(context);
        this.context = context;
        init();
    }

    public CustomCalenderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public CustomCalenderView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }


    /**
     * initViews has to run first, because loadMonth uses monthDays and monthAdapter, which
     * setupMonthGrid creates.
     */
    private void init(){
        initViews();
        loadCurrentMonth();
    }

    private void initViews(){

        rootView = LayoutInflater.from(context).inflate(R.layout.view_custom_calender_view,this);

        weekGridView = (NoScrollGridView)rootView.findViewById(R.id.week_grid_view);

        monthGridView = (NoScrollGridView)rootView.findViewById(R.id.month_grid_view);

        setupWeekGrid();

        setupMonthGrid();
    }

    private void setupWeekGrid(){
        weekGridView.setNumColumns(DAYS_PER_WEEK);
        weekDays =  new ArrayList<>();
        for (String day : weekDayNames)
            weekDays.add(day);

        weekAdapter = new WeekAdapter(context, weekDays);
        weekGridView.setAdapter(weekAdapter);
    }

    private void setupMonthGrid(){
        monthGridView.setNumColumns(DAYS_PER_WEEK);
        monthDays =  new ArrayList<>();
        monthAdapter = new MonthAdapter(context, monthDays);
        monthGridView.setAdapter(monthAdapter);
    }

    /**
     * Example: 30 days with weekSequence 4 gives 3 blank beans and then beans "1" to "30", 33
     * cells in all, so day 1 falls in the fourth column under "三". A weekSequence of 1 gives no
     * blanks. All earlier beans, and any marks on them, are dropped.
     */
    private void loadMonth(int year,int month){

        int dayNums = DateUtil.getDaysOfMonth(year, month);
        int weekSequence = DateUtil.getFirstDayOfWeek(year, month);

        monthDays.clear();
        //月初第一天之前的空白格
        for (int j = 0; j < weekSequence - 1; j++) {
            MonthDayBean dayBean = new MonthDayBean();
            monthDays.add(dayBean);
        }
        for (int j = 0; j < dayNums; j++) {
            MonthDayBean dayBean = new MonthDayBean();
            dayBean.setDay(j + 1+"");
            monthDays.add(dayBean);
        }
        monthAdapter.notifyDataSetChanged();
    }

    private void loadCurrentMonth(){
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so January is passed as 0. Callers of setDate must use the
        // same numbering.
        int month = calendar.get(Calendar.MONTH);
        loadMonth(year,month);
    }

    public void setSelectedDays(List<MonthDayBean> dataList){
        if (!ObjTool.isNotNull(dataList))   return;

        //按顺序匹配已选日期（兼容补零的日期）并标记
        int z = 0;
        for (MonthDayBean dayBean:monthDays){
            MonthDayBean sub = dataList.get(z);
            if(ObjTool.isNotNull(dayBean.getDay()) && (dayBean.getDay().equals(sub.getDay())||("0"+dayBean.getDay()).equals(sub.getDay()))){
                dayBean.setType("1");
                z ++;
                if(z >= dataList.size())    break;
            }
        }
        monthAdapter.notifyDataSetChanged();

    }

    public void setDate(int year,int month){
        loadMonth(year,month);
    }
}
