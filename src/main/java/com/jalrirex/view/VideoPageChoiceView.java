/*
 * Shows a video home page as a single pull-to-refresh ListView whose rows are all header views: a
 * banner carousel, a live entry row, a two-column link grid, and one section view per category.
 * loadData first draws everything from JSON cached on disk under the category id and the slide
 * category id, then schedules an automatic refresh. The refresh handler requests the banner list
 * and the page list, and their callbacks redraw the same views and rewrite the cache files. The
 * isFirst flag links these steps: the cache is only read until a page-list response succeeds. Grid
 * taps and the live row open other activities and send an analytics action log.
 */
package com.jalrirex.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrirex.adapter.CateAdapter;
import com.jalrirex.activity.LiveHomeNewActivity;
import com.jalrirex.activity.ZhuantiSmallNew;
import com.jalrirex.api.ContentApi;
import com.jalrirex.api.LocalDataParser;
import com.jalrirex.app.R;
import com.jalrirex.common.ApiConfig;
import com.jalrirex.common.AppConstants;
import com.jalrirex.model.CateEntity;
import com.jalrirex.model.Category;
import com.jalrirex.model.CategoryStruct;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.response.ConListData;
import com.jalrirex.model.response.VideoPageListResponse;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.util.ImageLoader2;
import com.jalrirex.util.ClickUtil;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.prefs.VideoIconPrefs;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.evnoto.util.FileTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.TranTool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 视频精选首页
 */
public class VideoPageChoiceView extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Context mContext;
    private ListView mListView;
    private PtrClassicFrameLayout mPullScrollView;
    /**
     * Reused analytics payload; its label is overwritten before each action log in onClick and
     * onItemClick.
     */
    protected OnClickInfo onClickInfo = new OnClickInfo();

    /**
     * Category passed to loadData; its catid keys the page-list cache file, and its slide_catid
     * keys the banner cache file and the banner request.
     */
    private CategoryStruct mData;
    private BannerView gallery;
    private ImageView mImageViewLeft;
    private TextView mLiveName;

    private NoScrollGridView mGridView;
    private CateAdapter mAdapter;
    /**
     * Backing list shared with mAdapter. It is cleared and refilled in place, then
     * notifyDataSetChanged is called, so the adapter keeps seeing the same list object.
     */
    private List<CateEntity> mLinkList = new ArrayList();

    private String mCatId;
    private String mGalleyId;//图片轮播

    private String mPageName;

    private View mLiveHeader;
    private View mGoLive;

    /**
     * Banner items last loaded, either from the cache in loadData or from topGalleryCallBack.
     */
    private List<ContentStruct> allGalleryList = new ArrayList();

    /**
     * Raw JSON text read from the cache files for mCatId and mGalleyId; used only while isFirst is
     * true.
     */
    private String bottomData, topData;

    /**
     * Category section views added as list headers by fillBottomData, recorded so that the next
     * fill can remove them before adding new ones.
     */
    private List<View> mViewList = new ArrayList<>();

    public VideoPageChoiceView(Context context) {
        this(context, null);
    }

    public VideoPageChoiceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPageChoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Used as the analytics page name and as the prefix of the pageName extra in onItemClick. It
     * starts empty and nothing in this class assigns it; mPageName, set by loadData, is what the
     * category views receive.
     */
    protected String pageName = "";
    protected String wCat = "";

    /**
     * 模板P3
     */
    public static final String MODEL_P3 = "P3";
    /**
     * 模板P4
     */
    public static final String MODEL_P4 = "P4";

    /**
     * Stores the page name and category on every call. Only while isFirst is still true does it
     * draw the page from the cached JSON, so content shows before the network answers, and
     * schedule autoRefresh. After mCallBack has had a successful response, later calls only update
     * the stored fields.
     */
    public void loadData(String pageName, CategoryStruct mPageTitle) {
        mPageName = pageName;
        mData = mPageTitle;
        mCatId = mData.getCatid();
        mGalleyId = mData.getSlide_catid();

        if (isFirst) {
            bottomData = FileTool.readFile(AppConstants.LIST_CONTENT_DIR + mCatId);
            topData = FileTool.readFile(AppConstants.LIST_CONTENT_DIR + mGalleyId);

            // parseLocalData receives the URL constant of the matching request together with the
            // cached text. allGalleryList is replaced only when the parsed data part is non-null.
            if (ObjTool.isNotNull(((SingleResult<ConListData>) LocalDataParser.parseLocalData(ApiConfig.galleryListUrl, topData)).getData())) {
                allGalleryList = ((SingleResult<ConListData>) LocalDataParser.parseLocalData(ApiConfig.galleryListUrl, topData)).
                        getData().getLists();
            }

            // The cached page list feeds the same three parts that mCallBack draws: the live
            // entry, the link grid and the category sections.
            SingleResult<VideoPageListResponse> response = (SingleResult<VideoPageListResponse>) LocalDataParser.parseLocalData(ApiConfig.homepageChoiceUrl, bottomData);

            if (ObjTool.isNotNull(response.getData()) && ObjTool.isNotNull(response.getData().getCando_live())) {
                if (ObjTool.isNotNull(response.getData().getCando_live().getIcon())) {
                    ImageLoader2.getInstance().displayImage(mContext, mImageViewLeft,
                            response.getData().getCando_live().getIcon(),R.drawable.video_icon_zhibo_normal);
                }
                // Concatenating with an empty string turns a null title into the text "null"
                // instead of throwing.
                mLiveName.setText("" + response.getData().getCando_live().getTitle());
            }

            // The grid is hidden when there are no category links, so an empty header takes no
            // space.
            if (ObjTool.isNotNull(response.getData()) && ObjTool.isNotNull(response.getData().getCat_link())) {
                mLinkList.clear();
                mLinkList.addAll(response.getData().getCat_link());
                mAdapter.notifyDataSetChanged();
                mGridView.setVisibility(View.VISIBLE);
            } else {
                mGridView.setVisibility(View.GONE);
            }

            if (ObjTool.isNotNull(response.getData()) && ObjTool.isNotNull(response.getData().getCategory())) {
                fillBottomData(response.getData().getCategory());
            }
            // When ObjTool.isNotNull rejects the list, as with null, this sets the banner to GONE.
            fillGalleryData(allGalleryList);

            //显示刷新
            mPullScrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPullScrollView.autoRefresh(true);
                }
            }, 200);
        }
    }

    /**
     * Starts a fresh network load with the same delayed autoRefresh as loadData, without reading
     * the cache.
     */
    public void refresh() {
        //显示刷新
        mPullScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullScrollView.autoRefresh(true);
            }
        }, 200);
    }

    private void init(Context context) {
        mContext = context;
        // Inflating with this as root attaches the layout to this view; the live header is
        // inflated without a root and is added to the list instead.
        View view = LayoutInflater.from(context).inflate(R.layout.view_video_page_choice, this);
        // The link grid is built in code with two columns and 10dp padding and spacing, then added
        // as a list header below the live row.
        mGridView = new NoScrollGridView(mContext);
        mGridView.setNumColumns(2);
        mGridView.setPadding(getResources().getDimensionPixelOffset(R.dimen.dp10),
                getResources().getDimensionPixelOffset(R.dimen.dp10),
                getResources().getDimensionPixelOffset(R.dimen.dp10),
                getResources().getDimensionPixelOffset(R.dimen.dp10));
        mGridView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        mGridView.setCacheColorHint(ContextCompat.getColor(context, R.color.transparent));
        mGridView.setVerticalSpacing(getResources().getDimensionPixelOffset(R.dimen.dp10));
        mGridView.setHorizontalSpacing(getResources().getDimensionPixelOffset(R.dimen.dp10));

        mAdapter = new CateAdapter(mContext, mLinkList);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(this);

        mLiveHeader = LayoutInflater.from(context).inflate(R.layout.video_page_choice_live_layout, null);
        mGoLive = mLiveHeader.findViewById(R.id.live_layout_root);
        mImageViewLeft = (ImageView) mLiveHeader.findViewById(R.id.image_left);
        mLiveName = (TextView) mLiveHeader.findViewById(R.id.live_name);

        mGoLive.setOnClickListener(this);
        mPullScrollView = (PtrClassicFrameLayout) view.findViewById(R.id.pull_to_refresh);
        // Each refresh starts two independent requests, one for the banner list and one for the
        // page list. The refresh indicator is ended in mCallBack.onAfter, not in the banner
        // callback.
        mPullScrollView.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // home
                loadTopGalleryData();
                //cat_link
                ContentApi.getInstance().loadVideoPageList(mCallBack);

                // Makes load-more enabled again after the loadMoreComplete(false) calls made by
                // mCallBack.onAfter and fillBottomData.
                if (!mPullScrollView.isLoadMoreEnable()) {
                    mPullScrollView.setLoadMoreEnable(true);
                }
            }
        });

        //无需实现加载更多
        mPullScrollView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {

            }
        });
        mListView = (ListView) view.findViewById(R.id.list_view);
        // The list itself does not take focus; fillBottomData hands focus to the banner instead.
        mListView.setFocusable(false);
        gallery = new BannerView(mContext, mPullScrollView);
        gallery.setSize(640, 270);
        gallery.setFocusable(true);
        gallery.setFocusableInTouchMode(true);
        // Header order in the list is banner, live entry, link grid, then the category sections
        // that fillBottomData adds later.
        mListView.addHeaderView(gallery);

        mListView.addHeaderView(mLiveHeader);//跳转看度
        mListView.addHeaderView(mGridView);
    }

    /**
     * Cleared only by a code 0 page-list response. While it is true, loadData reads the cache and
     * triggers a refresh.
     */
    private boolean isFirst = true;

    /**
     * On code 0, writes the whole response to the cache file for mGalleyId before drawing, so the
     * next first load can show it. Errors are ignored and the current banner stays.
     */
    JsonObjectCallback<SingleResult<ConListData>> topGalleryCallBack = new JsonObjectCallback<SingleResult<ConListData>>() {

        @Override
        public void onResponse(SingleResult<ConListData> response) {
            if (response == null) {
                LogUtils.e("--------->response==null");
            } else if (response.getCode() == 0) {
                try {
                    FileTool.writeFileSdcardFile(AppConstants.LIST_CONTENT_DIR + mGalleyId, com.alibaba.fastjson.JSON.toJSONString(response));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (ObjTool.isNotNull(response.getData())) {
                    allGalleryList = response.getData().getLists();
                    fillGalleryData(allGalleryList);
                }
            }
        }

        @Override
        public void onError(Call call, Exception e) {

        }
    };

    /**
     * Requests page 1 of the slide category; nothing is requested before loadData has set mData.
     */
    private void loadTopGalleryData() {
        if (ObjTool.isNotNull(mData)) {
            ContentApi.getInstance().loadCategoryPage(mData.getSlide_catid(), 1, topGalleryCallBack);
        }
    }


    /**
     * A code 0 response clears isFirst. A non-null data part is cached under mCatId and drawn the
     * same way loadData draws the cache.
     */
    JsonObjectCallback<SingleResult<VideoPageListResponse>> mCallBack = new JsonObjectCallback<SingleResult<VideoPageListResponse>>() {

        @Override
        public void onResponse(SingleResult<VideoPageListResponse> response) {
            if (response == null) {
                LogUtils.e("--------->response==null");
            } else if (response.getCode() == 0) {
                isFirst = false;
                if (ObjTool.isNotNull(response.getData())) {
                    try {
                        FileTool.writeFileSdcardFile(AppConstants.LIST_CONTENT_DIR + mCatId, com.alibaba.fastjson.JSON.toJSONString(response));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    if (ObjTool.isNotNull(response.getData().getCando_live())) {

                        if (ObjTool.isNotNull(response.getData().getCando_live().getIcon())) {
                            ImageLoader2.getInstance().displayImage(mContext, mImageViewLeft,
                                    response.getData().getCando_live().getIcon(),R.drawable.video_icon_zhibo_normal);
                        }
                        mLiveName.setText("" + response.getData().getCando_live().getTitle());
                    }

                    if (ObjTool.isNotNull(response.getData().getCat_link())) {
                        mLinkList.clear();
                        mLinkList.addAll(response.getData().getCat_link());
                        mAdapter.notifyDataSetChanged();
                        mGridView.setVisibility(View.VISIBLE);
                    } else {
                        mGridView.setVisibility(View.GONE);
                    }

                    if (ObjTool.isNotNull(response.getData().getCategory())) {
                        fillBottomData(response.getData().getCategory());
                    }
                }
            }
        }

        @Override
        public void onError(Call call, Exception e) {
        }

        // Ends the pull-to-refresh animation started in onRefreshBegin and reports that there is
        // no further page.
        @Override
        public void onAfter() {
            super.onAfter();
            mPullScrollView.refreshComplete();
            mPullScrollView.loadMoreComplete(false);
        }
    };


    /**
     * Rebuilds the category sections. Earlier section headers are removed, then one view per
     * category is created according to its app_tpl, loaded with that category and added as a
     * header after the grid. For example, templates P4, P3 and X yield a VideoChoiceViewP4, a
     * VideoChoiceViewP3 and a VideoChoiceViewL, in that order.
     */
    private void fillBottomData(List<Category> category) {

        if (ObjTool.isNotNull(mViewList)) {
            for (int i = 0; i < mViewList.size(); i++) {
                mListView.removeHeaderView(mViewList.get(i));
            }
        }

        // The list has no adapter of its own; ListView still wraps and shows its header views, so
        // those headers are its entire content.
        mListView.setAdapter(null);
        for (Category data : category) {

            // Each category's icon is stored under iconPrefName plus its catid. VideoPageNew reads
            // the same key to show a category page's icon.
            VideoIconPrefs.saveIcon(VideoIconPrefs.iconPrefName + data.getCatid(), data.getApp_icon());

            String model = data.getApp_tpl();
            // Only the exact values P4 and P3 get their own section types, and P3 views load
            // without the page name; every other template uses VideoChoiceViewL.
            if (model.equals(MODEL_P4)) {
                VideoChoiceViewP4 view = new VideoChoiceViewP4(mContext);
                view.loadData(mPageName, data);
                mListView.addHeaderView(view);
                mViewList.add(view);
            } else if (model.equals(MODEL_P3)) {
                VideoChoiceViewP3 view = new VideoChoiceViewP3(mContext);
                view.loadData(data);
                mListView.addHeaderView(view);
                mViewList.add(view);
            } else {
                VideoChoiceViewL view = new VideoChoiceViewL(mContext);
                view.loadData(mPageName, data);
                mListView.addHeaderView(view);
                mViewList.add(view);
            }
        }

        mListView.setAdapter(null);
        mPullScrollView.loadMoreComplete(false);
        // Focus goes to the banner, the first header.
        gallery.requestFocus();
        gallery.setFocusable(true);
        gallery.setFocusableInTouchMode(true);
    }

    /**
     * Shows the given items in the banner under the analytics label 大图推荐, or sets the banner GONE
     * when isNotNull rejects the list.
     */
    private void fillGalleryData(List<ContentStruct> galleryList) {
        if (ObjTool.isNotNull(galleryList)) {
            gallery.setData(galleryList, pageName, "大图推荐");
        } else {
            gallery.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the live entry row is handled: it opens LiveHomeNewActivity and logs a btn_click
        // action with the live label.
        switch (v.getId()) {
            case R.id.live_layout_root:
                TranTool.toAct(mContext, LiveHomeNewActivity.class);

                onClickInfo.setLabel("视频_精选_看度直播");
                MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(onClickInfo));
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps that isFastClick reports are ignored.
        if (!ClickUtil.isFastClick()) {
            // parent is the link grid, whose adapter is mAdapter, so position selects an entry of
            // mLinkList.
            CateEntity data = (CateEntity) parent.getAdapter().getItem(position);
            Bundle b = new Bundle();
            b.putString("catId", data.getCatid());
            b.putString("menu_id", data.getMenu_id());
            b.putString("title", data.getCatname());
            // The opened page's name joins this view's pageName and the category name with an
            // underscore; for example, "A" and "B" give "A_B".
            b.putString("pageName", pageName + "_" + data.getCatname());
            TranTool.toAct(mContext, ZhuantiSmallNew.class, b);

            onClickInfo.setLabel("视频_精选_" + data.getCatname());
            MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(onClickInfo));
        }
    }

    @Override
    public String toString() {
        return "VideoPageChoiceView{" +
                '}';
    }

}
