/*
 * Shows up to five content items as a rotating image carousel with titles and sends a tap on a
 * slide to JumpRouter. setData trims and caches the items so OnBannerClick can map a tapped
 * position back to its item. setSize changes the aspect ratio, and the banner height always
 * follows the screen width times height over width. When built with a pull-to-refresh layout, a
 * touch on the banner switches that layout off until the gesture ends, so swipes are not taken as
 * pulls.
 */
package com.jalrirex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.jalrirex.app.R;
import com.jalrirex.common.AppConstants;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.util.GlideImageLoader;
import com.jalrirex.util.ScreenUtil2;
import com.jalrirex.util.jump.JumpRouter;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.evnoto.util.ObjTool;
import com.evnoto.util.PhoneUtil;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.List;

public class BannerView extends BaseFrameLayout implements OnBannerClickListener {

    private Banner mBanner;
    /**
     * Together with width this sets the aspect ratio; with the defaults a 1080-pixel-wide screen
     * gives 1080 * 310 / 640 = 523 pixels of height after integer division.
     */
    private int height = AppConstants.IMAGE_HEIGHT_310;
    private int width = AppConstants.IMAGE_WIDTH_640;
    private View mRootView;
    private boolean mCanClick = true;
    //缓存轮播的数据  方便监听查看数据
    private List<ContentStruct> mGalleryList = new ArrayList<>();
    /**
     * Only the two-argument constructor sets this; when it is null, dispatchTouchEvent skips the
     * enable and disable steps.
     */
    private PtrClassicFrameLayout mPtr;

    public BannerView(Context context) {
        super(context);
        init(context);
    }


    public BannerView(Context context, PtrClassicFrameLayout ptr) {
        super(context, null);
        this.mPtr = ptr;
        init(context);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        View v = LayoutInflater.from(context).inflate(R.layout.view_banner_view, this);
        mRootView = v.findViewById(R.id.root_);
        mBanner = (Banner) v.findViewById(R.id.banner);
        // Multiplying before dividing matters in integer arithmetic: 310 / 640 alone would be 0.
        mBanner.setLayoutParams(new LinearLayout.LayoutParams(PhoneUtil.getDMWidth(mContext),
                ScreenUtil2.getScreenWidth(mContext) * height / width));
        mBanner.setOffscreenPageLimit(4);
    }


    /**
     * 获取data数据并显示
     *
     * @param topGalleryList
     * @param pageName
     * @param wCat
     */
    public void setData(List<ContentStruct> topGalleryList, String pageName, String wCat) {
        this.pageName = pageName;
        this.wCat = wCat;

        // A list that ObjTool rejects only hides the view; mGalleryList and the banner keep their
        // earlier contents.
        if (ObjTool.isNotNull(topGalleryList)) {
            mGalleryList.clear();
            setVisibility(VISIBLE);
            // Only the first five items are kept, so eight items keep indices 0 to 4, and the rest
            // can't be tapped because clicks look items up in mGalleryList.
            if (topGalleryList.size() > 5) {
                mGalleryList.addAll(topGalleryList.subList(0, 5));
            } else {
                mGalleryList.addAll(topGalleryList);
            }
            List<String> images = new ArrayList<>();
            List<String> titles =new ArrayList<>();
            int size = mGalleryList.size();
            for (int i = 0; i < size; i++) {
                images.add(mGalleryList.get(i).getThumb());
                titles.add(mGalleryList.get(i).getTitle());
            }
            mBanner.setImages(images)
                    .setBannerTitles(titles)
                    .setBannerStyle(3)
                    .setImageLoader(new GlideImageLoader())
                    .setOnBannerClickListener(this)
                    .setDelayTime(6000)
                    .start();
        } else {
            setVisibility(GONE);
        }
    }


    /**
     * 设置高度宽度 根据屏幕宽度等比例缩放
     *
     * @param width
     * @param hight
     */
    public void setSize(int width, int hight) {
        this.width = width;
        this.height = hight;
        // The banner is resized at once; a width of zero throws ArithmeticException from the
        // integer division.
        mBanner.setLayoutParams(new LinearLayout.LayoutParams(PhoneUtil.getDMWidth(mContext),
                ScreenUtil2.getScreenWidth(mContext) * height / this.width));
    }


    /**
     * 是否设置可以点击
     *
     * @param can
     */
    public void setCanClick(boolean can) {
        mCanClick = can;
    }


    @Override
    public void OnBannerClick(int position) {
        if (mCanClick) {
            // The position is treated as one-based: a tap reported as 1 reads index 0, and
            // positions outside the cached list are ignored.
            int pos = position - 1;
            if (pos >= 0 && pos < mGalleryList.size()) {
                ContentStruct data = mGalleryList.get(pos);
                if (ObjTool.isNotNull(data)) {
                    JumpRouter.onSlideClick(mContext, data, pageName, wCat, true, pos + "");
                }
            }
        }
    }


    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        mRootView.setVisibility(visibility);
    }


    /**
     * 拦截事件
     *
     * @param ev
     * @return
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event asks the parent not to intercept, so scrolling parents don't take the
        // banner's horizontal swipes.
        getParent().requestDisallowInterceptTouchEvent(true);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE: {
                if (mPtr != null) {
                    mPtr.setEnabled(false);
                }
            }
            break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            // Any event other than a down or a move turns the refresh layout back on, including
            // pointer and cancel events.
            default: {
                if (mPtr != null) {
                    mPtr.setEnabled(true);
                }
            }
            break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
