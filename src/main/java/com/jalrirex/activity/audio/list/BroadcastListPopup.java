/*
 * Shows a station list in a popup panel: an AudioBroadcastListView is placed in the inflated
 * layout, the panel height follows the entry count up to a cap, and row selections are forwarded
 * to a PopupItemSelectedListener. While shown through showAtLocation the activity window is
 * dimmed, and the dismiss listener restores full opacity however the popup closes. The context
 * passed in must be an Activity.
 */
package com.jalrirex.activity.audio.list;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.model.LiveItemStruct;
import com.evnoto.util.ObjTool;
import com.evnoto.util.PhoneUtil;

import java.util.List;

public class BroadcastListPopup extends PopupWindow {

    private Activity activity;
    private View contentView;
    private LayoutInflater inflater;
    //---------------------------------------
    private RelativeLayout mainLayout;
    private TextView titleText;
    private View lineView;
    private Button closeButton;
    private LinearLayout contentLayout;
    private AudioBroadcastListView broadcastList;

    private int maxListHeight = 0;
    private PopupItemSelectedListener itemSelectedListener;


    public BroadcastListPopup(Context context) {
        this.activity = (Activity) context;
        // The cap is three quarters of PhoneUtil.getDMHeight minus the dp96 dimension that
        // adjustHeight adds back; a value of 1920 gives 1440, and with dp96 at 288 px the list cap
        // is 1152.
        maxListHeight = (int) (PhoneUtil.getDMHeight(activity) * 3 / 4 - activity.getResources().getDimension(R.dimen.dp96));
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent because the popup window supplies the container through
        // setContentView.
        contentView = inflater.inflate(R.layout.audio_pop_windows_list, null);
        initViews();
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the popup receive key events, such as back, while it is open.
        setFocusable(true);
        setAnimationStyle(R.style.AnimBottom);
        this.setOutsideTouchable(true);
        this.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean flag = false;
                // Only touches outside the popup dismiss it and are consumed; every other event
                // returns false and reaches the popup's views as usual.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismiss();
                    flag = true;
                }
                return flag;
            }
        });
        //POPWINDOWS DISMISS CALLBACK.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                // Undoes the 0.6 alpha set in showAtLocation.
                lp.alpha = 1.0f;
                activity.getWindow().setAttributes(lp);
            }
        });
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        //WARMING:ALPHA_BACKGROUND
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Dimming happens only in this override, so showing the popup another way leaves the
        // window at full opacity.
        lp.alpha = 0.6f;
        activity.getWindow().setAttributes(lp);
    }

    private void initViews(){
        mainLayout = (RelativeLayout) contentView.findViewById(R.id.main_layout);
        titleText = (TextView) contentView.findViewById(R.id.title_tv);
        lineView = contentView.findViewById(R.id.line_view);
        closeButton = (Button) contentView.findViewById(R.id.close_btn);
        contentLayout = (LinearLayout) contentView.findViewById(R.id.content_layout);
        broadcastList = new AudioBroadcastListView(activity);
        broadcastList.setOnItemSelectedListener(new AudioBroadcastListView.ListItemSelectedListener() {
            @Override
            public void onItemSelected(LiveItemStruct struct, int position) {
                if (ObjTool.isNotNull(itemSelectedListener)){
                    // Passes the item and its index in the list given to setData on unchanged.
                    itemSelectedListener.onItemSelected(struct, position);
                }
            }
        });
        contentLayout.addView(broadcastList);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setData(List<LiveItemStruct> dataList, int currentIndex){
        if (ObjTool.isNotNull(broadcastList)){
            // Resizes the panel from dataList before handing the same list to the list view.
            adjustHeight(dataList);
            broadcastList.setData(dataList, currentIndex);
        }
        titleText.setText("电台频道列表");
    }

    private void adjustHeight(List<LiveItemStruct> dataList){
        if (ObjTool.isNotNull(dataList)){
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
            // Each entry counts as dp64, and dp96 is added on top in both branches. With dp64 at
            // 192 px and a cap of 1152, five entries give 960 and a height of 1248, while ten give
            // 1920, which is capped to 1152 plus 288, i.e. 1440. A null list leaves the height
            // unchanged.
            int listHeight = (int) (dataList.size() * activity.getResources().getDimension(R.dimen.dp64));
            if(listHeight > maxListHeight){
                params.height = (int) (maxListHeight + activity.getResources().getDimension(R.dimen.dp96));
            }else{
                params.height = (int) (listHeight + activity.getResources().getDimension(R.dimen.dp96));
            }
            mainLayout.setLayoutParams(params);
        }
    }

    public void setOnItemSelectedListener(PopupItemSelectedListener onItemSelectedListener){
        this.itemSelectedListener = onItemSelectedListener;
    }

    public interface PopupItemSelectedListener{
        public void onItemSelected(LiveItemStruct struct, int position);
    }
}
