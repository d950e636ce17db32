/*
 * Video catalogue screen. loadListData stores a category id and requests its category tree through
 * ContentApi2, and the same request is repeated on pull-to-refresh, on the refresh button and on
 * the loading view's reload. The shared listCallBack keeps a successful result and hands it to
 * showDianBoView, which builds one titled two-column grid section per sub-category inside a scroll
 * view; each grid item opens a topic screen. While a first load runs, the loading view replaces
 * the pull-to-refresh container, and failures put it into its error state. A category id given to
 * setSelectCatId before the data arrives makes the list scroll to that section once it is laid
 * out.
 */
package com.jalrirex.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalrirex.api.ContentApi2;
import com.jalrirex.activity.ZhuantiSmallNew;
import com.jalrirex.adapter.CateAdapter;
import com.jalrirex.app.R;
import com.jalrirex.common.AppConstants;
import com.jalrirex.model.CateEntity;
import com.jalrirex.model.CateListStruct;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.util.ImageLoader2;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.prefs.VideoIconPrefs;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.evnoto.util.AppTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.TranTool;

import java.util.List;

import okhttp3.Call;

public class DianBoViewNew extends BaseFrameLayout implements View.OnClickListener, LoadingView.OnClickReloadListener {
    protected ImageView btnBack;
    protected ImageView btnRefresh;
    protected LinearLayout dianbo;
    protected ScrollView mScrollView;
    /**
     * Category id used by every request. It is stored by loadListData, and refresh and reload send
     * a request only when ObjTool.isNotNull accepts it.
     */
    private String catlist_catid = "";
    private PtrClassicFrameLayout mPullRefreshScrollView = null;

    /**
     * The shorter constructors delegate here, so init runs once per instance.
     */
    public DianBoViewNew(Context context, AttributeSet attrs,
                         int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public DianBoViewNew(Context context) {
        this(context, null);
    }

    public DianBoViewNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * selectCatId is read in showDianBoView; selectIndex receives the position of the section
     * whose catid matches it.
     */
    private String selectCatId;
    private int selectIndex;
    public void setSelectCatId(String selectCatId) {
        this.selectCatId = selectCatId;
    }

    private LoadingView mLoadingView;

    /**
     * Hides the list container and shows the animated loading view; stopLoading reverses both
     * visibilities.
     */
    public void startLoading() {
        mPullRefreshScrollView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.start();
    }

    public void stopLoading() {
        mPullRefreshScrollView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
    }

    private void init(Context context) {
        mContext = context;
        pageName = "点播播放页面";
        View view = LayoutInflater.from(context).inflate(R.layout.view_dianbo_new, this);
        mPullRefreshScrollView = (PtrClassicFrameLayout) findViewById(R.id.pulltorefresh);
        dianbo = (LinearLayout) findViewById(R.id.dianbo);
        mScrollView = (ScrollView) findViewById(R.id.scrollview);
        btnBack = (ImageView) findViewById(R.id.back_btn);
        btnRefresh = (ImageView) findViewById(R.id.refresh_btn);
        mLoadingView = (LoadingView) view.findViewById(R.id.loading_view);
        mLoadingView.setOnClickReloadListener(this);
        btnRefresh.setOnClickListener(this);
        btnBack.setOnClickListener(this);


        // A pull on the container reissues the category request into listCallBack, which closes
        // the pull header in onAfter.
        mPullRefreshScrollView.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                if (ObjTool.isNotNull(catlist_catid)) {
                    ContentApi2.getInstance().getCateList(listCallBack,
                            catlist_catid, 15, 1, AppConstants.CHANNEL_PREFIXES[0],
                            "is_bigthumb,app_index_class,age,isTopic,id,catid,title,switch_type,keywords,switch_value_android,thumb,updatetime,description,seriestotal,contenttype,pictureurls,full_path,copyfrom,audiourl,videourl,app_child_cat");
                }
            }
        });
    }

    /**
     * The id is stored before it is checked, so later refreshes and reloads use it even when no
     * request is sent now.
     */
    public void loadListData(String catlist_catid) {
        this.catlist_catid = catlist_catid;
        if (ObjTool.isNotNull(catlist_catid)) {
            startLoading();
            ContentApi2.getInstance().getCateList(listCallBack,
                    catlist_catid, 15, 1, AppConstants.CHANNEL_PREFIXES[0],
                    "is_bigthumb,app_index_class,age,isTopic,id,catid,title,switch_type,keywords,switch_value_android,thumb,updatetime,description,seriestotal,contenttype,pictureurls,full_path,copyfrom,audiourl,videourl,app_child_cat");
        }
    }

    /**
     * Holds the last successful response; showDianBoView reads it from here rather than taking a
     * parameter.
     */
    private SingleResult<CateListStruct> cateResult;
    JsonObjectCallback<SingleResult<CateListStruct>> listCallBack = new JsonObjectCallback<SingleResult<CateListStruct>>() {

        @Override
        public void onAfter() {
            super.onAfter();
            // Closes the pull-to-refresh header in the callback's onAfter step, so a refresh
            // started by pulling or by the refresh button is ended here.
            mPullRefreshScrollView.refreshComplete();
        }

        @Override
        public void onError(Call call, Exception e) {
            // The loading view switches to its error state, from which onClickReload can retry.
            mLoadingView.error();
            AppTool.tsMsg(mContext, "网络连接异常");
        }

        @Override
        public void onResponse(SingleResult<CateListStruct> response) {
            handleResponse(response);
        }

        public void handleResponse(
                SingleResult<CateListStruct> response) {
            if (response != null) {
                // Code 0 counts as success. Any other code shows the server message as a toast and
                // puts the loading view into its error state.
                if (response.getCode() == 0) {
                    cateResult = response;
                    showDianBoView();
                } else {
                    mLoadingView.error();
                    AppTool.tsMsg(mContext, response.getMessage() + "");
                }
            } else {
                mLoadingView.error();
                LogUtils.e("--------->response==null");
            }
        }
    };

    /**
     * 点播view
     */
    private void showDianBoView() {
        // The data is read as a tree: the response's first child holds the sections, and each
        // section's children are its grid items. If ObjTool rejects any level down to the
        // sections, the error state is shown and the current sections are left as they are.
        if (!ObjTool.isNotNull(cateResult) || !ObjTool.isNotNull(cateResult.getData()) || !ObjTool.isNotNull(cateResult.getData().getChildren())
                || !ObjTool.isNotNull(cateResult.getData().getChildren().get(0).getChildren()))
        {
            mLoadingView.error();
            return;
        }
        List<CateEntity> list =  cateResult.getData().getChildren().get(0).getChildren();
        // Clears earlier sections, so a refresh rebuilds the list instead of appending to it.
        dianbo.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            // Declared final so the item click listener below can index this section's items by
            // position.
            final List<CateEntity> bean = list.get(i).getChildren();
            View inflate = View.inflate(mContext, R.layout.item_dianbo, null);
            ImageView ivTitle = (ImageView) inflate.findViewById(R.id.iv_title);
            TextView tvTitle = (TextView) inflate.findViewById(R.id.tv_title);
            NoScrollGridView gridView = (NoScrollGridView) inflate.findViewById(R.id.gridview);
            tvTitle.setText(list.get(i).getCatname());
            // The section icon comes from VideoIconPrefs, keyed by the prefix plus the section's
            // catid, with the news icon drawable as the fallback.
            ImageLoader2.getInstance().loadIcon(mContext, ivTitle, VideoIconPrefs.getIcon(VideoIconPrefs.iconPrefName + list.get(i).getCatid()), R.drawable.video_icon_xinwen_normal);
            // Two columns with equal horizontal and vertical spacing from the dp10 resource. The
            // transparent background, cache hint and selector remove the grid's default colouring
            // and pressed highlight.
            gridView.setNumColumns(2);
            gridView.setBackgroundResource(R.drawable.transparent_drawable);
            gridView.setCacheColorHint(ContextCompat.getColor(getContext(), R.color.transparent));
            gridView.setGravity(Gravity.CENTER);
            int spacing = getResources().getDimensionPixelOffset(R.dimen.dp10);
            gridView.setHorizontalSpacing(spacing);
            gridView.setVerticalSpacing(spacing);
            gridView.setSelector(R.drawable.transparent_drawable);
            CateAdapter gridVideoAdpter = new CateAdapter(mContext, bean);
            gridView.setAdapter(gridVideoAdpter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Opens ZhuantiSmallNew with the tapped item's catid under the key catId, then
                    // sends an action log labelled with the item's category name.
                    Bundle bundle = new Bundle();
                    bundle.putString("catId", bean.get(position).getCatid());
                    TranTool.toAct(mContext, ZhuantiSmallNew.class, bundle);
                    OnClickInfo onClickInfo = new OnClickInfo();
                    onClickInfo.setLabel("视频_精选_" + bean.get(position).getCatname());
                    MATool.getInstance().sendActionLog(mContext, bean.get(position).getCatname(), "btn_click", JSONHelper.toJSON(onClickInfo));

                }
            });
            dianbo.addView(inflate);
            // If several sections match selectCatId, the last one wins, since the loop keeps
            // overwriting selectIndex.
            if (!TextUtils.isEmpty(selectCatId) && selectCatId.equals(list.get(i).getCatid())) {
                selectIndex = i;
            }
        }
        // The list is shown again only after all sections have been added.
        stopLoading();

        // Index 0 needs no scroll because the first section already sits at the top.
        if (selectIndex > 0) {
            // 添加用来监听视图改变的监听器
            dianbo.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                // 布局完成后滚动到选中的分类，并移除监听
                @Override
                public void onGlobalLayout() {
                    // The offset is the summed height of the sections above the selected one. With
                    // selectIndex 2 and section heights of 300 and 420 px, the target is 720.
                    // Heights are known only after layout, which is why this runs in the global
                    // layout listener.
                    int offSet = 0;
                    for (int i = 0; i < selectIndex; i++) {
                        View itemView = dianbo.getChildAt(i);
                        offSet += itemView.getHeight();
                    }
                    mScrollView.smoothScrollTo(0, offSet);
                    // The listener is removed after its first pass, so later layouts do not scroll
                    // again.
                    dianbo.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                // Hands the back action to the listener set with setListenner.
                listenner.onFinish();
                break;
            case R.id.refresh_btn:
                // After 200 ms the container starts a refresh as if pulled, which runs
                // onRefreshBegin and so sends the same request.
                mPullRefreshScrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPullRefreshScrollView.autoRefresh(true);
                    }
                }, 200);
                break;
            default:
                break;
        }
    }

    private Listenner listenner;

    public void setListenner(Listenner listenner) {
        this.listenner = listenner;
    }

    public interface Listenner {
        void onFinish();
    }

    @Override
    public void onClickReload() {
        // Retries without calling startLoading, so the loading view stays until a successful
        // response reaches showDianBoView, which calls stopLoading.
        if (ObjTool.isNotNull(catlist_catid)) {
            ContentApi2.getInstance().getCateList(listCallBack,
                    catlist_catid, 15, 1, AppConstants.CHANNEL_PREFIXES[0],
                    "is_bigthumb,app_index_class,age,isTopic,id,catid,title,switch_type,keywords,switch_value_android,thumb,updatetime,description,seriestotal,contenttype,pictureurls,full_path,copyfrom,audiourl,videourl,app_child_cat");
        }
    }
}
