/*
 * Inflates a layout holding a panorama view and a separate click view into this frame layout.
 * setData stores the coordinates as strings and configures the panorama: topology links, high
 * image definition, and a listener that only logs load progress. It then loads the scene at that
 * point. Clicking the click view opens FillingPicDetialActivity with the stored coordinates as
 * "elat" and "elon" extras, so setData should run first for a click to carry a location.
 */
package com.dralezo.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.baidu.lbsapi.panoramaview.PanoramaView;
import com.baidu.lbsapi.panoramaview.PanoramaViewListener;
import com.dralezo.activity.filling.FillingPicDetialActivity;
import com.jalrirex.app.R;
import com.jalrirex.view.BaseFrameLayout;

public class CustomPanoramaView extends BaseFrameLayout implements View.OnClickListener {

    private View mMainView;

    private Context mContext;
    private PanoramaView mPanoramaView;
    private View mClickView;

    /**
     * Kept as strings for the click extras; empty until setData runs.
     */
    private String latStr = "";
    private String lonStr = "";

    public CustomPanoramaView(Context context) {
        super(context);
        init(context);
    }

    public CustomPanoramaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public CustomPanoramaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {

        mContext = context;
        LayoutInflater mInflater = LayoutInflater.from(context);
        // Inflating with this as root attaches the layout to this view and returns this, so the
        // lookups below search this view's children.
        mMainView = mInflater.inflate(R.layout.car_life_panorama_view, this);
        mPanoramaView = (PanoramaView) mMainView.findViewById(R.id.panorama);
        mClickView = mMainView.findViewById(R.id.clickview);

        mClickView.setOnClickListener(this);
    }


    public void setData(double lat, double lon) {

        // Concatenation uses Double.toString, e.g. 31.23 becomes "31.23".
        latStr = lat + "";
        lonStr = lon + "";

        mPanoramaView.setShowTopoLink(true);
        // Each call installs a new listener that replaces the previous one; only the three load
        // callbacks do anything, and they only log.
        mPanoramaView.setPanoramaViewListener(new PanoramaViewListener() {

            @Override
            public void onLoadPanoramaBegin() {
                Log.e("=message=", "onLoadPanoramaStart...");
            }

            @Override
            public void onLoadPanoramaEnd(String jsonStr) {
                Log.e("=message=", "onLoadPanoramaEnd : " + jsonStr);
            }

            @Override
            public void onLoadPanoramaError(String error) {
                Log.e("=message=", "onLoadPanoramaError : " + error);
            }

            @Override
            public void onMessage(String msgName, int msgType) {

            }

            @Override
            public void onCustomMarkerClick(String key) {

            }

            @Override
            public void onDescriptionLoadEnd(String jsonStr) {

            }

        });

        mPanoramaView.setPanoramaImageLevel(PanoramaView.ImageDefinition.ImageDefinitionHigh);
        // Arguments go in (lon, lat) order, the reverse of setData's parameters.
        mPanoramaView.setPanorama(lon, lat);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clickview://全景图
                Bundle mBundle = new Bundle();
                mBundle.putString("elat", latStr);
                mBundle.putString("elon", lonStr);

                Intent mIntent = new Intent(mContext, FillingPicDetialActivity.class);
                mIntent.putExtras(mBundle);
                // No new-task flag is set, so mContext must be an Activity context for this start
                // to succeed.
                mContext.startActivity(mIntent);
                break;
            default:
                break;
        }
    }

    public PanoramaView getPanoramaView(){
        return mPanoramaView;
    }

}
