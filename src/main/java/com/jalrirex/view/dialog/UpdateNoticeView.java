/*
 * Displays an app update notice as a view embedded in a layout rather than as a dialog. Each
 * constructor inflates the notice layout into this view and finds its children. A caller then
 * passes an AppUpdateInfor to initData, which writes the version and size and adds one text row
 * per line of the description.
 */
package com.jalrirex.view.dialog;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.model.AppUpdateInfor;
import com.jalrirex.view.BaseFrameLayout;
import com.evnoto.util.ObjTool;

import java.text.DecimalFormat;

/**
 * 应用更新提示View
 * 以控件形式存在
 */
public class UpdateNoticeView extends BaseFrameLayout {

        private Context mContext;
        private ViewGroup mRootView;

        private ImageView mUpdateImg;
        private TextView mUpdateMsgTxt;
        private TextView mVersionTxt;
        private TextView mSizeTxt;
        private LinearLayout mUpdateDescLayout;
        private TextView mUpdateDescTxt;

    public UpdateNoticeView(@NonNull Context context) {
        super(context);
        mContext=context;
        init();
    }

    public UpdateNoticeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
        init();
    }

    public UpdateNoticeView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext=context;
        init();
    }

    private void init(){
        initView();
    }

    private void initView(){
        // With this as the parent, inflate attaches the layout's children to this view and returns
        // this view, so mRootView is this view itself.
        mRootView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.view_update_notice,this);

        mUpdateImg = (ImageView)mRootView.findViewById(R.id.update_img);
        mUpdateMsgTxt = (TextView)mRootView.findViewById(R.id.msg_txt);
        mVersionTxt = (TextView)mRootView.findViewById(R.id.version_txt);
        mSizeTxt = (TextView)mRootView.findViewById(R.id.size_txt);
        mUpdateDescLayout = (LinearLayout) mRootView.findViewById(R.id.update_desc_layout);
    }

    // 初始化顯示數據
    public void initData(AppUpdateInfor updateInfor){
        // A value failing ObjTool.isNotNull leaves every field as the layout defines it.
        if (ObjTool.isNotNull(updateInfor)){
            // 設置版本
            mVersionTxt.setText("新版本：V"+updateInfor.getVersion());
            // 設置大小
            // 把App的大小(b转化为M)
            DecimalFormat df = new DecimalFormat("0.00");
            // Size is in bytes, divided by 1024 twice to get MB. For example 5242880 gives "5.00",
            // and 524288 gives "0.50".
            mSizeTxt.setText("大小："+df.format((float) updateInfor.getSize() / 1024 / 1024)+"M");

            if (ObjTool.isNotNull(updateInfor.getDescription())){
                // 分割換行符
                String[] updateMessage = updateInfor.getDescription().split("\\n");
                int spaceingMargin = (int)getResources().getDimension(R.dimen.dp5);
                for (String descStr : updateMessage){
                    TextView item = new TextView(mContext);
                    item.setTextColor(getResources().getColor(R.color.color_333333));
                    // getDimension already returns pixels, so the size is set in px units to avoid
                    // scaling it a second time.
                    item.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.text_size_12));

                    // The same dp5 pixel value adds extra line spacing with a multiplier of 1 and
                    // pads above and below each row.
                    item.setLineSpacing(spaceingMargin, 1);
                    item.setPadding(0, spaceingMargin, 0,spaceingMargin);
                    item.setText(descStr);

                    // Rows are appended after whatever mUpdateDescLayout already holds.
                    mUpdateDescLayout.addView(item);
                }
            }
        }
    }
}
