/*
 * Footer bar with back, middle and refresh buttons that forwards each tap to a ClikeCallBack set
 * by the owner. init inflates the layout into this view, binds the three fields through
 * ButterKnife and makes this view their click listener. onClick then picks the callback method by
 * view id.
 */
package com.jalrirex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalrirex.app.R;
import com.evnoto.util.ObjTool;

/**
 * 底部菜单栏
 */
public class BottomReadliyView extends FrameLayout implements View.OnClickListener {
    /**
     * The fields are package-private because the generated view binder assigns them directly.
     */
    @Bind(R.id.foot_back)
    TextView footBack;
    @Bind(R.id.foot_middle_btn)
    ImageView footMiddleBtn;
    @Bind(R.id.foot_refresh)
    ImageView footRefresh;

    private Context mContext;
    private ClikeCallBack detailBottomClike;

    public BottomReadliyView(Context context) {
        super(context);
        init(context);
    }

    public BottomReadliyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BottomReadliyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.readily_shoot_bottom_title, this);
        // inflate with a root returns that root, so this binds this view's own fields; the
        // setOnClickListener calls below need them set here.
        ButterKnife.bind(contentView);
        footBack.setOnClickListener(this);
        footMiddleBtn.setOnClickListener(this);
        footRefresh.setOnClickListener(this);
    }

    public void setClickListener(ClikeCallBack clickLenser) {
        this.detailBottomClike = clickLenser;
    }

    /**
     * Hiding uses GONE, so the refresh button gives up its space in the bar.
     */
    public void setRefreshEnable(boolean isEnable) {
        if (isEnable) {
            footRefresh.setVisibility(View.VISIBLE);
        } else {
            footRefresh.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // When no callback is set, taps are ignored.
        switch (view.getId()) {
            case R.id.foot_back:
                if (ObjTool.isNotNull(detailBottomClike)) {
                    detailBottomClike.back();
                }
                break;
            case R.id.foot_middle_btn:
                if (ObjTool.isNotNull(detailBottomClike)) {
                    detailBottomClike.addReadliy();
                }
                break;
            case R.id.foot_refresh:
                if (ObjTool.isNotNull(detailBottomClike)) {
                    detailBottomClike.doRefresh();
                }
                break;
        }
    }

    /**
     * 点击回调监听
     */
    public interface ClikeCallBack {
        public void back();

        public void addReadliy();

        public void doRefresh();
    }
}
