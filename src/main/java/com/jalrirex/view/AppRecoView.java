/*
 * Swipeable set of three fixed images in a ViewPager, with two helpers: a notice dialog offering
 * settings or exit, and a reader for the cached system config. Each constructor stores the context
 * and inflates widget_app_reco in init. initData must then be called to build the pages and set
 * the adapter. The dialog is kept in mDialog and reused, so it is built once.
 */
package com.jalrirex.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jalrirex.api.LocalDataParser;
import com.jalrirex.app.CustomApplication;
import com.jalrirex.app.R;
import com.jalrirex.common.ApiConfig;
import com.jalrirex.common.AppConstants;
import com.jalrirex.model.SystemInfo;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.protollib.util.LogUtils;
import com.jalrirex.util.jump.JumpRouter;
import com.jalrirex.view.dialog.CustomDialog;
import com.evnoto.app.ExitApplication;
import com.evnoto.util.FileTool;
import com.evnoto.util.ObjTool;

import java.util.ArrayList;
import java.util.List;

public class AppRecoView extends FrameLayout {

    private Context mContext;

    private ViewPager pager;
    private ArrayList<View> views = new ArrayList<View>();
    private CallBack callback;
    private CustomDialog mDialog;

    public void setCallBack(CallBack callback) {
        this.callback = callback;
    }

    public interface CallBack {
        public void clickLastImg();
    }

    public AppRecoView(Context context) {
        super(context);
        this.mContext = context;
        init(mContext);
    }

    public AppRecoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init(mContext);
    }

    void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_app_reco, this, true);

        pager = (ViewPager) findViewById(R.id.pager);
    }

    /**
     * Only asks the runtime for a garbage collection; no view or image is released here.
     */
    public void recycleImage() {
        System.gc();
    }

    public void initData() {

        // Each page is an ImageView created on the application context, stretched to fill its page
        // with FIT_XY and given its own id, img1 to img3.
        ImageView iv1 = new ImageView(CustomApplication.getInstance());
        iv1.setScaleType(ImageView.ScaleType.FIT_XY);
        iv1.setImageResource(R.drawable.app1);
        iv1.setId(R.id.img1);
        iv1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        ImageView iv2 = new ImageView(CustomApplication.getInstance());
        iv2.setScaleType(ImageView.ScaleType.FIT_XY);
        iv2.setImageResource(R.drawable.app2);
        iv2.setId(R.id.img2);
        iv2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        ImageView iv3 = new ImageView(CustomApplication.getInstance());
        iv3.setScaleType(ImageView.ScaleType.FIT_XY);
        iv3.setImageResource(R.drawable.app3);
        iv3.setId(R.id.img3);
        iv3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The views are appended to the field list, so every call to initData adds three more
        // pages before a new adapter is set.
        views.add(iv1);
        views.add(iv2);
        views.add(iv3);

        pager.setAdapter(new AppRecoPageAdapter(views));
    }

    private void setNetDialog() {
        // The dialog is created and shown on the first call only. Later calls show the same dialog
        // again, but only when it is not already showing. Yes dismisses it and opens settings
        // through JumpRouter. No dismisses it and exits through ExitApplication.
        if (mDialog == null) {
            CustomDialog.Builder builder = new CustomDialog.Builder(this.mContext);
            builder.setTitle(this.getResources().getString(R.string.notice_title));
            builder.setMessage(this.getResources().getString(R.string.no_net_dialog_message));
            builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    JumpRouter.openSettings(mContext);
                }
            });
            builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    ExitApplication.getInstance().exit();
                }
            });
            mDialog = builder.create(false);
            mDialog.show();
        } else if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * 获取系统配置 接口 本地缓存
     */
    public SingleResult<SystemInfo> getSysCache() {
        // Reads the cached system config from the file "sys" under AppConstants.DATA_PATH. It
        // returns null when ObjTool judges the content empty; otherwise it returns what
        // LocalDataParser gives for ApiConfig.configPath.
        SingleResult<SystemInfo> sys = null;

        final String jsonstr = FileTool.readFile(AppConstants.DATA_PATH + "sys");
        LogUtils.e("jsonstr==" + jsonstr);
        if (ObjTool.isNotNull(jsonstr)) {
            sys = (SingleResult) LocalDataParser.parseLocalData(ApiConfig.configPath, jsonstr);
            LogUtils.e("sys==" + sys);
        }

        return sys;
    }

    /**
     * Same pattern as the announcement pager: each page key is its own view, added on instantiate,
     * removed on destroy and matched by identity.
     */
    class AppRecoPageAdapter extends PagerAdapter {
        List<View> pageViews;

        public AppRecoPageAdapter(List<View> viewList) {
            this.pageViews = viewList;
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

}
