/*
 * Loads the live channel list for one category and shows it as a stack of channel views inside a
 * pull-to-refresh scroll area. A load can start from four places: initData, a pull-down, the
 * footer refresh button (through an automatic pull) and a reload tap on the loading view. All four
 * go through loadCategory, whose shared callback fills liveList, stores the server time offset and
 * rebuilds the container. The pull-to-refresh layout and the loading view take turns being
 * visible: showLoading hides the list during a first or retried load, and showContent swaps them
 * back once channels are built.
 */
package com.jalrirex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.api.ContentApi2;
import com.jalrirex.app.R;
import com.jalrirex.model.LiveListStruct;
import com.jalrirex.model.LiveStruct;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.prefs.ServerTimeCache;
import com.jalrirex.view.LoadingView;
import com.jalrirex.view.ZbChannelView;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.evnoto.util.AppTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;

import java.util.List;

import okhttp3.Call;

/**
 * 看度直播列表页面
 */
public class LiveHomeActivity extends BaseActivity implements LoadingView.OnClickReloadListener{

    private PtrClassicFrameLayout pullRefresh;
    private ScrollView scrollView;
    private LoadingView loadingView;
    private List<LiveStruct> liveList;
    private LinearLayout channelContainer;

    private View toastView;

    private TranslateAnimation showAnimation, hideAnimation;

    /**
     * Category that every load requests; each entry point checks that it is non-null before
     * loading.
     */
    private String catId = "191";
    private Handler handler = new Handler();
    private boolean autoLoad = true;
    private int delayMs = 3000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_live_home);

        initFooter();
        initView();
        initData();
    }


    @Override
    public void initView() {
        pullRefresh = (PtrClassicFrameLayout) findViewById(R.id.pull_to_refresh);
        scrollView = (ScrollView) findViewById(R.id.scroll_v);
        channelContainer = (LinearLayout) findViewById(R.id.container);
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        toastView = findViewById(R.id.toast);
    }

    @Override
    public void initData() {
        pageName = "看度直播";
        loadingView.setOnClickReloadListener(this);

        mFooter.mRefreshBtn.setOnClickListener(this);

        // A pull-down scrolls the content back to the top before reloading, so the refreshed list
        // is seen from its first channel; the callback ends the refresh indicator.
        pullRefresh.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                scrollView.scrollTo(0, 0);
                if(ObjTool.isNotNull(catId)) {
                    loadCategory(catId);
                }

            }
        });

        showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0f
                , Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1.0f);
        showAnimation.setDuration(500);

        hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0f
                , Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0);
        hideAnimation.setDuration(500);

        if(ObjTool.isNotNull(catId)) {
            showLoading();
            loadCategory(catId);
        }

    }

    /**
     * Shared by every loadCategory call. Both onError and handleResponse first return the
     * pull-to-refresh layout to rest, and any failure leaves the loading view in its error state,
     * from which onClickReload can retry.
     */
    JsonObjectCallback<SingleResult<LiveListStruct>> callback = new JsonObjectCallback() {

        @Override
        public void onResponse(Object o) {
            handleResponse((SingleResult<LiveListStruct>) o);
        }

        @Override
        public void onError(Call call, Exception e) {
            pullRefresh.refreshComplete();
            loadingView.error();
            AppTool.tsMsg(LiveHomeActivity.this.mContext, "网络连接异常");
        }

        public void handleResponse(SingleResult<LiveListStruct> response) {
            pullRefresh.refreshComplete();
            if (response == null) {
                loadingView.error();
                LogUtils.e("--------->response==null");
            } else if (response.getCode() == 0) {
                // With code 0 but no data, the error view is shown so a reload is offered.
                if (ObjTool.isNotNull(response.getData())) {
                    liveList = response.getData().lists;

                    // Stores the server clock minus the device clock in seconds; device millis are
                    // divided by 1000 first. For example, a server timestamp of 1000 with a device
                    // clock at 990 s stores 10.
                    ServerTimeCache.saveTimeDiff2(response.timestamp-System.currentTimeMillis()/1000);

                    renderChannels();
                } else {
                    loadingView.error();
                }
            } else {
                loadingView.error();
                AppTool.tsMsg(LiveHomeActivity.this.mContext, response.getMessage());
            }
        }
    };

    public void loadCategory(String catId) {
        ContentApi2.getInstance().getLiveList(callback,catId);
    }



    /**
     * Rebuilds the list from scratch: old channel views are removed first so a refresh does not
     * append duplicates, then one view per item is added in list order along with its index.
     */
    private void renderChannels() {
        if(ObjTool.isNotNull(liveList)) {
            channelContainer.removeAllViews();
            for(int i = 0; i < liveList.size(); i++) {
                ZbChannelView zbChannelView = new ZbChannelView(mContext);
                zbChannelView.loadLiveData(liveList.get(i),i);
                channelContainer.addView(zbChannelView);
            }

            showContent();
        } else {
            loadingView.error();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Called only before a first or retried load; pull-down refreshes keep the list visible and
     * use the layout's own header.
     */
    public void showLoading() {
        pullRefresh.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.start();
    }
    public void showContent() {
        pullRefresh.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refresh_btn:
                // Starts a pull-to-refresh 200 ms later instead of loading directly, so the button
                // shows the same header and goes through the handler set in initData.
                pullRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullRefresh.autoRefresh(true);
                    }
                }, 200);
                break;
        }

    }

    @Override
    public void onClickReload() {
        // Reached from the error state; shows the loading view again while the same category is
        // requested.
        if(ObjTool.isNotNull(catId)) {
            showLoading();
            loadCategory(catId);
        }
    }
}
