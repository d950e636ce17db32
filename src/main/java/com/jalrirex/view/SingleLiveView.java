/*
 * Shows one live-stream thumbnail as a wide banner. Tapping it opens VideoZBCopyActivity for that
 * stream. Each constructor reaches init, which inflates the layout, binds imageView through
 * ButterKnife and sizes the image from the screen width. setData stores the item and loads its
 * mobile thumbnail; onClick reads the stored item's category and id.
 */
package com.jalrirex.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalrirex.activity.VideoZBCopyActivity;
import com.jalrirex.app.R;
import com.jalrirex.model.LiveItemStruct;
import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.util.ImageLoader2;
import com.jalrirex.util.ScreenUtil2;
import com.evnoto.util.ObjTool;
import com.evnoto.util.PhoneUtil;
import com.evnoto.util.TranTool;

public class SingleLiveView extends LinearLayout implements View.OnClickListener {
    /**
     * Created in init: screen width minus 20dp wide, and screen width × 19 / 71 tall.
     */
    LayoutParams layoutParams;

    @Bind(R.id.image_view)
    ImageView imageView;

    /**
     * Set only by setData with a non-null item; onClick reads its ids.
     */
    private LiveItemStruct liveItemStruct;
    private Context mContext;

    protected OnClickInfo onClickInfo = new OnClickInfo();

    public SingleLiveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public SingleLiveView(Context context) {
        // Chains to the two-argument constructor and then to the three-argument one with defStyle
        // 0, so init runs exactly once.
        this(context, null);
    }

    public SingleLiveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setData(LiveItemStruct data) {
        if (ObjTool.isNotNull(data)) {
            liveItemStruct = data;
            ImageLoader2.getInstance().displayImage(mContext, imageView, liveItemStruct.getThumb_mob(), R.drawable.default_img_conlist);
        }
    }

    private void init(Context context) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.item_single_live, this);
        // Must come before imageView is used below, because imageView is filled only by this
        // binding.
        ButterKnife.bind(this, view);
        // Height uses integer division; a 1080px-wide screen gives 1080 × 19 / 71 = 289px.
        layoutParams= new LayoutParams(ScreenUtil2.getScreenWidth(mContext) - PhoneUtil.dip2px(mContext, 20), ScreenUtil2.getScreenWidth(mContext) * 19 / 71);
        imageView.setLayoutParams(layoutParams);

        imageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_view:
                Bundle bundle = new Bundle();
                // The target activity receives the stream's category as "catID" and its id as
                // "conID".
                bundle.putString("catID", liveItemStruct.getCatid());
                bundle.putString("conID", liveItemStruct.getId());
                TranTool.toAct(mContext, VideoZBCopyActivity.class, bundle);
                break;
        }
    }
}
