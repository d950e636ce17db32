/*
 * Lets the user choose one of five font-size levels, 0 to 4, each bound to a clickable row. The
 * chosen level is marked by disabling that row's TextView and ImageView. All other rows stay
 * enabled. Clicking a row updates the marks, saves the level through MiscUtils.setFont and
 * notifies the optional listener. The static arrays map a level to a dimen resource for each text
 * role.
 */
package com.jalrirex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.util.MiscUtils;

import java.util.ArrayList;

/**
 * 更改字体大小
 */
public class TextSizeSettingView  extends LinearLayout implements View.OnClickListener {

    /**
     * Indexed by the saved font level, so each array needs five entries in the same order as the
     * rows. For example, level 2 gives body text_size_15 and heading text_size_22.
     */
    public static int[] bodyTextSize = {R.dimen.text_size_11,R.dimen.text_size_13,R.dimen.text_size_15,R.dimen.text_size_17,R.dimen.text_size_19};
    public static int[] descriptionTextSize = {R.dimen.text_size_14,R.dimen.text_size_16,R.dimen.text_size_18,R.dimen.text_size_20,R.dimen.text_size_22};
    public static int[] h1TextSize = {R.dimen.text_size_18,R.dimen.text_size_20,R.dimen.text_size_22,R.dimen.text_size_24,R.dimen.text_size_26};
    public static int[] desTextSize = {R.dimen.text_size_16,R.dimen.text_size_18,R.dimen.text_size_20,R.dimen.text_size_22,R.dimen.text_size_24};

    /**
     * tv_list and iv_list are filled in row order, so index i in both lists is row i and the
     * matching font level.
     */
    ArrayList<TextView> tv_list;
    ArrayList<ImageView> iv_list;

    TextSizeChangeListener listener;//更改字体大小 listener

    public interface TextSizeChangeListener{
        public void onTextSizeChanged();
    }

    public TextSizeSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tv_list = new ArrayList<>();
        iv_list = new ArrayList<>();
        inflate(context, R.layout.view_textsize_setting, this);
        initView();
    }

    private void initView() {
        tv_list.add((TextView) findViewById(R.id.tv0));
        tv_list.add((TextView) findViewById(R.id.tv1));
        tv_list.add((TextView) findViewById(R.id.tv2));
        tv_list.add((TextView) findViewById(R.id.tv3));
        tv_list.add((TextView) findViewById(R.id.tv4));

        iv_list.add((ImageView) findViewById(R.id.btn0));
        iv_list.add((ImageView) findViewById(R.id.btn1));
        iv_list.add((ImageView) findViewById(R.id.btn2));
        iv_list.add((ImageView) findViewById(R.id.btn3));
        iv_list.add((ImageView) findViewById(R.id.btn4));

        findViewById(R.id.layout0).setOnClickListener(this);
        findViewById(R.id.layout1).setOnClickListener(this);
        findViewById(R.id.layout2).setOnClickListener(this);
        findViewById(R.id.layout3).setOnClickListener(this);
        findViewById(R.id.layout4).setOnClickListener(this);

        // The stored level must be 0 to 4 to index the lists. The first display marks it without
        // enabling the others, since all rows start in their default state.
        int position = MiscUtils.getFont();
        tv_list.get(position).setEnabled(false);
        iv_list.get(position).setEnabled(false);
    }

    /**
     * 刷新字体大小选择
     */
    public void refreshData() {
        int position = MiscUtils.getFont();
        for (int i = 0; i < iv_list.size(); i++) {
            if(i == position){
                iv_list.get(i).setEnabled(false);
                tv_list.get(i).setEnabled(false);
            }else{
                iv_list.get(i).setEnabled(true);
                tv_list.get(i).setEnabled(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout0:
                updataAndSave(0);
                break;
            case R.id.layout1:
                updataAndSave(1);
                break;
            case R.id.layout2:
                updataAndSave(2);
                break;
            case R.id.layout3:
                updataAndSave(3);
                break;
            case R.id.layout4:
                updataAndSave(4);
                break;
        }
    }

    /**
     * Marks the row first, then saves the level, then notifies. A listener that reads
     * MiscUtils.getFont therefore sees the new level.
     */
    private void updataAndSave(int position) {
        for (int i = 0; i < iv_list.size(); i++) {
            if(i == position){
                iv_list.get(i).setEnabled(false);
                tv_list.get(i).setEnabled(false);
            }else{
                iv_list.get(i).setEnabled(true);
                tv_list.get(i).setEnabled(true);
            }
        }

        MiscUtils.setFont(position);//存储用户设置字体
        if(listener!=null)
            listener.onTextSizeChanged();//通知字体大小已更改
    }

    public void setTextSizeChangeListener(TextSizeChangeListener listener){
        this.listener=listener;
    }

}
