/*
 * Shows a pull-to-refresh page of video categories. loadData records the page name, starts the
 * loading view and requests the video list, and both the pull handler and refreshData request the
 * same list again through the same callback. Each successful response rebuilds the bottom
 * container with one child view per category, chosen by its template code, and then appends a
 * shared "no more data" footer. The isPullRefresh flag makes the switch from loading view to
 * content happen only on the first successful response, so later refreshes leave the loading view
 * hidden.
 */
package com.jalrirex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.jalrirex.api.ContentApi;
import com.jalrirex.app.R;
import com.jalrirex.model.CateEntity;
import com.jalrirex.model.Category;
import com.jalrirex.model.response.CDTV5VideoPageListResponse;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.prefs.VideoIconPrefs;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Page view that owns the loading state, the pull-to-refresh frame and the category list below it;
 * init runs from the constructor because every other method uses the views it looks up.
 */
@SuppressWarnings("unchecked")
public class CDTV5VideoPageView extends LinearLayout implements View.OnClickListener {

    protected OnClickInfo onClickInfo = new OnClickInfo();

    protected LoadingView loadingView;
    protected ScrollView scrollView;

    private Context mContext;

    private LinearLayout.LayoutParams mLayoutParams;
    private View mNoMoreDataView;

    /**
     * False until the first response with code 0 arrives, then stays true, so the loading view is
     * hidden only once.
     */
    private boolean isPullRefresh;

    private PtrClassicFrameLayout mPullScrollView;

    // 添加分类
    private LinearLayout mBoottomView;

    private List<CateEntity> mLinkList = new ArrayList<>();

    /**
     * Page name passed to the P4 and list-style child views; it is set only by loadData, so a pull
     * refresh before loadData passes null.
     */
    private String mPageName;

    protected String pageName = "";
    protected String wCat = "";

    /**
     * Template codes compared with each category's app_tpl; any other value falls back to the
     * list-style view.
     */
    public static final String MODEL_P3 = "P3";
    public static final String MODEL_P4 = "P4";

    public CDTV5VideoPageView(Context context) {
        this(context, null);
    }

    public CDTV5VideoPageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CDTV5VideoPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The same callback also serves pull refreshes, so the page name stored here is reused by
     * every later rebuild.
     */
    public void loadData(String pageName) {
        mPageName = pageName;
        loadingView.start();
        ContentApi.getInstance().loadCdtv5VideoList(mCallBack);
    }

    /**
     * 刷新加载类。
     */
    JsonObjectCallback<SingleResult<CDTV5VideoPageListResponse>> mCallBack = new JsonObjectCallback<SingleResult<CDTV5VideoPageListResponse>>() {

        @Override
        public void onError(Call call, Exception e) {
            // Stops the pull indicator on failure too, otherwise a failed pull refresh would leave
            // the header spinning.
            mPullScrollView.refreshComplete();
            loadingView.error();
        }

        @Override
        public void onResponse(SingleResult<CDTV5VideoPageListResponse> response) {
            handleVideoPageResponse(response);
        }

        // Ends the refresh indicator first, then acts only on code 0; a null response is only
        // logged and any other code is ignored, so the loading view stays as it was.
        public void handleVideoPageResponse(SingleResult<CDTV5VideoPageListResponse> response) {
            mPullScrollView.refreshComplete();
            if (response == null) {
                LogUtils.e("--------->response==null");
            } else if (response.getCode() == 0) {
                if (!isPullRefresh) {
                    loadingView.setVisibility(View.GONE);
                    mPullScrollView.setVisibility(View.VISIBLE);
                    isPullRefresh = true;
                }

                // Categories are rebuilt only when the data and its category list pass the null
                // checks; otherwise the current children stay.
                if (ObjTool.isNotNull(response.getData()) && ObjTool.isNotNull(response.getData().getCategory())) {
                    fillBottomData(response.getData().getCategory());
                }
            }
        }
    };

    @Override
    public void onClick(View v) {

    }

    /**
     * 下拉刷新。
     */
    public void refreshData() {
        // Scrolls to the top first so the pull header is in reach, then waits 200 ms before
        // autoRefresh to give the smooth scroll time to run.
        scrollView.smoothScrollTo(0, 0);
        mPullScrollView.postDelayed(new Runnable() {

            @Override
            public void run() {
                mPullScrollView.autoRefresh();
            }
        }, 200);
    }

    /**
     * 初始化
     *
     * @param context
     */
    private void init(Context context) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.view_video_page_cdtv5, this);
        mNoMoreDataView = LayoutInflater.from(context).inflate(R.layout.bottom_no_more_data_layout, null);
        loadingView = (LoadingView) view.findViewById(R.id.loadingview);
        // Footer height of dp40 is converted to pixels once and reused each time the footer is
        // appended.
        mLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources()
                .getDimensionPixelOffset(R.dimen.dp40));

        mBoottomView = (LinearLayout) view.findViewById(R.id.bottom_view);
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        mPullScrollView = (PtrClassicFrameLayout) view.findViewById(R.id.pull_to_refresh);

        // 设置下拉刷新
        mPullScrollView.setPtrHandler(new PtrDefaultHandler() {
            // Pull refresh reuses mCallBack, so completion and the rebuild go through
            // handleVideoPageResponse exactly as on the first load.
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // 刷新数据
                ContentApi.getInstance().loadCdtv5VideoList(mCallBack);
            }
        });
    }

    /**
     * 填充底部视频推荐数据
     *
     * @param category
     */
    private void fillBottomData(List<Category> category) {
        // Clearing old children also detaches the single footer instance, which must have no
        // parent before it is added again at the end.
        if (mBoottomView.getChildCount() > 0 && ObjTool.isNotNull(category)) {
            mBoottomView.removeAllViews();
        }

        // Before each view is built, the category's icon is saved under the key iconPrefName
        // followed by its catid.
        for (Category data : category) {
            // 保存栏目图标
            VideoIconPrefs.saveIcon(VideoIconPrefs.iconPrefName + data.getCatid(), data.getApp_icon());
            String model = data.getApp_tpl();
            // Example: app_tpl "P4" builds a VideoChoiceViewP4 given the page name and category,
            // "P3" builds a VideoChoiceViewP3 given only the category, and any other value such as
            // "L" builds a VideoChoiceViewL.
            if (model.equals(MODEL_P4)) {
                VideoChoiceViewP4 view = new VideoChoiceViewP4(mContext, true);
                view.loadData(mPageName, data);
                mBoottomView.addView(view);
            } else if (model.equals(MODEL_P3)) {
                VideoChoiceViewP3 view = new VideoChoiceViewP3(mContext, true);
                view.loadData(data);
                mBoottomView.addView(view);
            } else {
                VideoChoiceViewL view = new VideoChoiceViewL(mContext);
                view.loadData(mPageName, data);
                mBoottomView.addView(view);
            }

        }
        // The footer always goes last, after every category view.
        mBoottomView.addView(mNoMoreDataView, mLayoutParams);
    }

    @Override
    public String toString() {
        return "VideoPageChoiceView{" + '}';
    }
}
