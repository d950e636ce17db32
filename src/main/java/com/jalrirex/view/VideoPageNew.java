/*
 * Shows one video category as a pull-to-refresh list of content items in pages of 15, topped by an
 * optional banner and an icon header. loadData records the category, banner category and page
 * name. On the first load, it also starts the banner request and a delayed autoRefresh. The
 * refresh handler reloads page 1 and the banner, and the load-more listener requests the next
 * page. Both kinds of page request answer through netCallBack, which uses isPullToRresh to decide
 * whether to replace or append rows and how to end the indicator. Successful responses are cached
 * in files keyed by category or banner id, and errors fall back to those files.
 */
package com.jalrirex.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.jalrirex.api.VoteStatusApi;
import com.jalrirex.api.ContentApi;
import com.jalrirex.api.LocalDataParser;
import com.jalrirex.adapter.ConListAdapter;
import com.jalrirex.app.R;
import com.jalrirex.common.ApiConfig;
import com.jalrirex.common.AppConstants;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.response.ConListData;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.protollib.util.ObjTool;
import com.jalrirex.util.ImageLoader2;
import com.jalrirex.util.ClickUtil;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.jump.JumpRouter;
import com.jalrirex.util.prefs.SwitchTypeChecker;
import com.jalrirex.util.prefs.VideoIconPrefs;
import com.jalrirex.util.user.UserSession;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.evnoto.util.FileTool;
import com.evnoto.util.LogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 视频——资讯和其他
 */
public class VideoPageNew extends FrameLayout {
    /**
     * Banner header; it is removed from the list when there is no banner id or the banner response
     * has no items.
     */
    protected BannerView gallery2;
    protected ListView mListView;
    protected LoadingView loadingView;
    protected PtrClassicFrameLayout mPulltoRefresh;
    /**
     * Icon in the second header, drawn from the icon that VideoPageChoiceView stored for catId.
     */
    protected ImageView ivIcon;

    /**
     * Page last requested. It is raised before a load-more request and lowered again when that
     * request fails, so the next load-more retries the same page. For example, after page 2,
     * load-more asks for page 3; if that fails, the value returns to 2.
     */
    private int mCurrentPage = 1;

    protected ConListAdapter mAdapter;
    /**
     * Backing list shared with mAdapter, changed in place.
     */
    private List<ContentStruct> dataList = new ArrayList<>();
    private String catId, galleyId, cat, pageName;
    /**
     * Stays true until a refresh succeeds. While it is true, loadData starts the loading view and
     * a refresh.
     */
    private boolean isFirstLoad = true;
    /**
     * Set by whichever request started last, since both use netCallBack: true for page 1 from a
     * refresh, false for a load-more page.
     */
    private boolean isPullToRresh;

    public VideoPageNew(Context context) {
        this(context, null);
    }

    public VideoPageNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPageNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_video_other, this);
        loadingView = (LoadingView) findViewById(R.id.loadingview);
        mPulltoRefresh = (PtrClassicFrameLayout) findViewById(R.id.pulltorefresh);
        mListView = (ListView) findViewById(R.id.listview);
        gallery2 = new BannerView(getContext(), mPulltoRefresh);
        gallery2.setSize(640, 270);
        // Header order is banner, then the icon header; the content rows from mAdapter follow
        // them.
        mListView.addHeaderView(gallery2);

        View headerView = View.inflate(context, R.layout.view_video_header, null);
        ivIcon = (ImageView) headerView.findViewById(R.id.icon);
        mListView.addHeaderView(headerView);

        mAdapter = new ConListAdapter(dataList, getContext());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                // Taps that isFastClick reports are ignored.
                if (!ClickUtil.isFastClick()) {
                    final ContentStruct bean = (ContentStruct) adapterView.getAdapter().getItem(i);
                    // Rows added with addHeaderView carry no data item, so getItem returns null
                    // for them and the bean != null check skips them. The i > 0 check also
                    // excludes the first row.
                    if (i > 0 && bean != null) {
                        JumpRouter.onContentClick(adapterView.getContext(), bean, pageName, "列表");
                        // Known switch types raise the local hit count at once. For other types,
                        // the count is raised only after checkVote for this item returns code 0.
                        if (SwitchTypeChecker.isKnownSwitchType(bean.getSwitch_type())) {
                            bean.setHits(bean.getHits() + 1);
                        } else {
                            VoteStatusApi.getInstance().checkVote(new JsonObjectCallback<SingleResult<String>>() {
                                                                      @Override
                                                                      public void onResponse(SingleResult<String> response) {
                                                                          if (response == null) {
                                                                              LogUtils.e("--------->response==null");
                                                                          } else if (response.getCode() == 0) {
                                                                              bean.setHits(bean.getHits() + 1);
                                                                          }
                                                                      }

                                                                      @Override
                                                                      public void onError(Call call, Exception e) {

                                                                      }
                                                                  }
                                    , bean.getCatid(), bean.getId(), UserSession.getAuthToken());
                        }
                    }
                }
            }
        });

        mPulltoRefresh.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Marks the next netCallBack response as a refresh and restarts at page 1.
                isPullToRresh = true;
                mCurrentPage = 1;

                loadTopGalleryData(galleyId);

                // The header icon is re-read from the preferences at each refresh, with the news
                // drawable passed as the loader's default.
                ImageLoader2.getInstance().displayImage(context, ivIcon,
                        VideoIconPrefs.getIcon(VideoIconPrefs.iconPrefName + catId),R.drawable.video_icon_xinwen_normal);
                // Requests 15 items per page; netCallBack treats a page with fewer than 15 items
                // as the last page.
                ContentApi.getInstance().loadCategoryPageList(catId, 15, mCurrentPage, netCallBack);
                if (!mPulltoRefresh.isLoadMoreEnable()) {
                    mPulltoRefresh.setLoadMoreEnable(true);
                }
            }
        });

        mPulltoRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Advances the page before the request; netCallBack undoes this on failure.
                isPullToRresh = false;
                ++mCurrentPage;
                ContentApi.getInstance().loadCategoryPageList(catId, 15, mCurrentPage, netCallBack);
            }
        });

    }

    /**
     * Stores the ids and page name on every call. Only before the first successful refresh does it
     * start the loading view, the banner request and the delayed refresh. An empty banner id
     * removes the banner header instead of loading it.
     */
    public void loadData(String catId, String galleyId, String cat, String pageName) {
        this.catId = catId;
        this.galleyId = galleyId;
        this.cat = cat;
        this.pageName = pageName;

        if (isFirstLoad) {
            loadingView.start();
            if (!TextUtils.isEmpty(galleyId)) {
                loadTopGalleryData(galleyId);
            } else {
                mListView.removeHeaderView(gallery2);
            }

            //显示刷新
            mPulltoRefresh.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPulltoRefresh.autoRefresh(true);
                }
            }, 200);
        }

    }

    /**
     * A code 0 response is cached under galleyId. With items, it fills the banner; without them,
     * the banner header is removed.
     */
    JsonObjectCallback<SingleResult<ConListData>> topGalleryCallBack = new JsonObjectCallback<SingleResult<ConListData>>() {

        @Override
        public void onResponse(SingleResult<ConListData> response) {
            if (response != null && response.getCode() == 0) {
                try {
                    FileTool.writeFileSdcardFile(AppConstants.LIST_CONTENT_DIR + galleyId, com.alibaba.fastjson.JSON.toJSONString(response));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (ObjTool.isNotNull(response.getData()) && ObjTool.isNotNull(response.getData().getLists())) {
                    gallery2.setData(response.getData().getLists(), pageName, "大图推荐");
                } else {
                    mListView.removeHeaderView(gallery2);
                }

            }
        }

        @Override
        public void onError(Call call, Exception e) {
            // On error, the banner falls back to the cached JSON for galleyId, and it is hidden
            // when no cache exists or the cache has no data part.
            String jsonStr = FileTool.readFile(AppConstants.LIST_CONTENT_DIR + galleyId);
            if (!TextUtils.isEmpty(jsonStr)) {
                SingleResult<ConListData> result = (SingleResult<ConListData>) LocalDataParser.parseLocalData(ApiConfig.galleryListUrl, jsonStr);
                if (result.getData() != null) {
                    List<ContentStruct> galleryList = result.getData().getLists();
                    gallery2.setData(galleryList, pageName, "大图推荐");
                } else {
                    gallery2.setVisibility(View.GONE);
                }
            } else {
                gallery2.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Requests page 1 of the banner category; a galleyId that isNotNull rejects sends nothing.
     */
    private void loadTopGalleryData(String galleyId) {
        if (ObjTool.isNotNull(galleyId)) {
            ContentApi.getInstance().loadCategoryPage(galleyId, 1, topGalleryCallBack);
        }
    }


    /**
     * Page callback shared by refresh and load-more; isPullToRresh selects the branch.
     */
    JsonObjectCallback<SingleResult<ConListData>> netCallBack = new JsonObjectCallback<SingleResult<ConListData>>() {

        @Override
        public void onResponse(SingleResult<ConListData> result) {
            // A missing result, a nonzero code or a missing list counts as a failure. A refresh
            // then just stops its indicator and shows the list with its old rows. A load-more
            // undoes its page increment and ends with more data still flagged, so it can be tried
            // again.
            if (result == null || result.getCode() != 0 || result.getData() == null || result.getData().getLists() == null) {
                //请求失败
                if (isPullToRresh) {
                    loadingView.setVisibility(View.GONE);
                    mPulltoRefresh.setVisibility(View.VISIBLE);
                    mPulltoRefresh.refreshComplete();
                } else {
                    mCurrentPage--;
                    mPulltoRefresh.loadMoreComplete(true);
                }
            } else {
                List<ContentStruct> lists = result.getData().getLists();
                if (isPullToRresh) {
                    loadingView.setVisibility(View.GONE);
                    mPulltoRefresh.setVisibility(View.VISIBLE);

                    // A successful refresh replaces all rows and caches page 1 under catId, which
                    // readCache uses after a later error.
                    isFirstLoad = false;
                    mPulltoRefresh.refreshComplete();

                    dataList.clear();
                    dataList.addAll(lists);
                    mAdapter.notifyDataSetChanged();

                    try {
                        FileTool.writeFileSdcardFile(AppConstants.LIST_CONTENT_DIR + catId, com.alibaba.fastjson.JSON.toJSONString(result));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    dataList.addAll(lists);
                    mAdapter.notifyDataSetChanged();
                    //没有更多数据了
                    if (lists.size() < 15) {
                        mPulltoRefresh.loadMoreComplete(false);
                    } else {
                        mPulltoRefresh.loadMoreComplete(true);
                    }
                }
            }
        }

        @Override
        public void onError(Call call, Exception e) {
            // On a network error, cached rows are shown if the list is still empty. The indicator
            // is then ended as for a failed response, except that load-more reports
            // setLoadMoreFail.
            readCache();
            if (isPullToRresh) {
                loadingView.setVisibility(View.GONE);
                mPulltoRefresh.setVisibility(View.VISIBLE);
                mPulltoRefresh.refreshComplete();
            } else {
                mCurrentPage--;
                mPulltoRefresh.setLoadMoreFail();
            }
        }
    };

    /**
     * Fills the list from the cache file for catId only when the list is empty, so rows already
     * shown are not mixed with cached ones. The text is parsed through the galleryListUrl entry,
     * the same one used for the banner cache.
     */
    private void readCache() {
        if (!com.evnoto.util.ObjTool.isNotNull(dataList)) {
            String jsonStr = FileTool.readFile(AppConstants.LIST_CONTENT_DIR + catId);
            if (!TextUtils.isEmpty(jsonStr)) {
                SingleResult<ConListData> result = (SingleResult<ConListData>) LocalDataParser.parseLocalData(ApiConfig.galleryListUrl, jsonStr);
                List<ContentStruct> lists = result.getData().getLists();
                dataList.addAll(lists);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Scrolls to the first row, then starts a refresh at once, without loadData's 200 ms delay.
     */
    public void refresh() {
        mListView.setSelection(0);
        mPulltoRefresh.autoRefresh();
    }
}
