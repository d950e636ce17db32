/*
 * Shows a pull-to-refresh list of content entries, with an optional header row of menu shortcuts
 * above it. A caller picks one initData overload. The menu-id form fetches child menus, which fill
 * the header and supply a search keyword or area code, and the paged list then comes from the
 * matching endpoint while a separate recommendation request puts up to three items at the front.
 * The menu-list forms build the header straight from the given menus and load only the
 * recommendations. Pull-to-refresh restarts the menu-id path at page 1, and load-more repeats the
 * keyword or area request with mPage, all filling the one shared mDataList.
 */
package com.jalrirex.view.publicaccount;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrirex.api.ContentApi;
import com.jalrirex.app.R;
import com.jalrirex.government.api.GovAffairApi;
import com.jalrirex.model.Block.MenusEntity;
import com.jalrirex.model.ChildrenMenuList;
import com.jalrirex.model.ContentListResult;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.Pagebar;
import com.jalrirex.model.response.ConListData;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.official.adapter.ContentListAdapter;
import com.jalrirex.official.api.OfficialApi;
import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.util.ImageLoader2;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.jump.JumpRouter;
import com.jalrirex.util.prefs.KeyValueCache;
import com.jalrirex.util.prefs.ServerTimeCache;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.evnoto.util.AppTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.PhoneUtil;
import com.evnoto.util.StringTool;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class PublicAccountListView extends FrameLayout {

    private Context mContext;
    private PtrClassicFrameLayout mPtrLayout;
    private RecyclerView mOfficialListView;//推荐列表
    private LinearLayout mServiceItemLayout;
    /**
     * Handed to the inner adapter in initListView, so edits here only appear after
     * notifyDataSetChanged is called on the wrapping header/footer adapter.
     */
    private List<ContentStruct> mDataList;
    private ContentListAdapter mAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Wraps mAdapter so that mHeaderView can be added above the content items or removed again.
     */
    private RecyclerAdapterWithHF mHFAdapter;
    private View mHeaderView;
    /**
     * mPosition is both the KeyValueCache key read for the last refresh time and the position
     * argument of the recommendation request; mMenuId chooses which child menus loadMenuData asks
     * for.
     */
    private String mPosition = "", mMenuId = "";
    /**
     * Starts at 1, is reset to 1 by every initData and by each pull, and becomes nowpage + 1 after
     * a paged response that still has pages left.
     */
    private int mPage = 1;//加载更多
    /**
     * Used as the prefix of the label and action name logged when a header item is tapped.
     */
    private String pageName = "";
    private String strTime;
    /**
     * Stays empty unless the four-argument initData sets it; loadData passes it to
     * getConListWithBase unchanged.
     */
    private String mContentApiBaseUrl = "";
    /**
     * Set to true once any recommendation response arrives; together with hisTime it lets the
     * menu-id initData skip reloading.
     */
    public boolean isPullFresh = false;
    public long hisTime = 0L;//上次刷新的时间距离现在的时长
    /**
     * Filled from the current menu's type data in loadMenuData; loadListData tries the keyword
     * first and the area code second.
     */
    private String mKeyWord = "", mAreaCode = "";

    public PublicAccountListView(@NonNull Context context) {
        super(context);
        mContext = context;
        init();
    }

    public PublicAccountListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public PublicAccountListView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    /**
     * Inflates the layout into this view, then wires the pull handler and load-more listener;
     * initListView creates mDataList, which the pull handler clears.
     */
    private void init(){
        View mainView = LayoutInflater.from(mContext).inflate(R.layout.view_public_account_list,this);
        mPtrLayout = (PtrClassicFrameLayout) findViewById(R.id.main_ptr_layout);
        // Horizontal swipes are not treated as pulls, so sideways gestures are left to the
        // content.
        mPtrLayout.disableWhenHorizontalMove(true);
        mPtrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull restarts paging and empties the list before the menu request; items then
                // come back from both loadListData and loadData.
                mPage = 1;
                mDataList.clear();
                loadMenuData();
                // setLoadMoreEnable(true) is called only when isLoadMoreEnable() returns false.
                if(!mPtrLayout.isLoadMoreEnable())
                    mPtrLayout.setLoadMoreEnable(true);
            }
        });
        mPtrLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Load-more reuses the keyword or area code kept from the last menu response,
                // requesting page mPage.
                loadListData();
            }
        });
        mOfficialListView = (RecyclerView) mainView.findViewById(R.id.RecyclerView);
        initListView();
        initheader();
    }

    /**
     * 初始化列表
     */
    private void initListView() {
        mDataList = new ArrayList<>();
        mAdapter = new ContentListAdapter(mContext, mDataList);
        mAdapter.setOnItemClickListener(new com.jalrirex.adapter.recycler.ItemClickRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes mDataList directly, and the tapped entry is passed to
                // JumpRouter.jumpToContent; long clicks do nothing.
                ContentStruct itemStruct = mDataList.get(position);
                JumpRouter.jumpToContent(mContext, itemStruct, "", "", null);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        mHFAdapter = new RecyclerAdapterWithHF(mAdapter);
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        mOfficialListView.setLayoutManager(mLinearLayoutManager);
        mOfficialListView.setAdapter(mHFAdapter);
    }
    /**
     * 初始化header
     */
    private void initheader() {
        // Inflated with no parent, so it stays off screen until loadHeaderData adds it to
        // mHFAdapter.
        mHeaderView = LayoutInflater.from(mContext).inflate(R.layout.public_account_list_header, null);
        mServiceItemLayout = (LinearLayout) mHeaderView.findViewById(R.id.service_item_layout);
    }

    /**
     * （根据菜单进行跳转）
     *
     * @param position
     * @param menuId
     */
    public void initData(String pageName, String position, String menuId) {
        this.pageName = pageName;
        mPage = 1;
        mPosition = position;
        mMenuId = menuId;
        // When nothing is cached under mPosition, the current server time is used as the last
        // refresh time.
        if (!ObjTool.isNotNull(KeyValueCache.getValue(mPosition))) {
            strTime = "" + ServerTimeCache.currentServerTime();
        } else {
            strTime = KeyValueCache.getValue(mPosition);
        }
        // The device clock is shifted by the server time difference, which is multiplied by 1000,
        // and the parsed strTime is subtracted from it.
        hisTime = System.currentTimeMillis() + ServerTimeCache.getTimeDiff() * 1000L - StringTool.strIntoLong(strTime);
        //判断刷新时间
        if (isPullFresh && hisTime <= 1800000) {
            if (null != mAdapter) {
                mAdapter.notifyDataSetChanged();
            }
        } else {
            mDataList.clear();
            // autoRefresh runs 200 ms later through the pull layout's queue and leads to
            // onRefreshBegin, which does the actual loading.
            mPtrLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPtrLayout.autoRefresh();
                }
            },200);

        }
    }

    /**
     * （根据菜单进行跳转）
     *
     * @param position
     * @param dataList
     */
    public void initData(String pageName, String position, List<MenusEntity> dataList) {
        // Builds the header from the given menus and loads only the recommendations; the keyword
        // and area code are left as they were, so load-more uses earlier values or ends with a
        // message.
        this.pageName = pageName;
        mPage = 1;
        mPosition = position;
        mDataList.clear();
        loadHeaderData(dataList);
        loadData();
    }

    /**
     * （根据菜单进行跳转）
     *
     * @param position
     */
    public void initData(String pageName, String position,String url,List<MenusEntity> dataList) {
        // Same as the three-argument form but first sets the recommendation base URL, which the
        // other forms leave unchanged.
        this.pageName = pageName;
        mPage = 1;
        mPosition = position;
        mContentApiBaseUrl = url;
        mDataList.clear();
        loadHeaderData(dataList);
        loadData();
    }

    //加载头部
    private void loadHeaderData(List<MenusEntity> dataList) {
        // A null or empty menu list hides the header and passes it to removeHeader(). Otherwise it is
        // shown and passed to addHeader() before the items are rebuilt.
        if (!ObjTool.isNotNull(dataList)) {
            mHeaderView.setVisibility(View.GONE);
            mHFAdapter.removeHeader(mHeaderView);
            return;
        } else {
            mHeaderView.setVisibility(View.VISIBLE);
            mHFAdapter.addHeader(mHeaderView);
        }
        int size = dataList.size();
        mServiceItemLayout.removeAllViews();
        for (int i = 0; i < size; i++) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_official_service, null, false);
            // Each item gets a quarter of the screen width, for example 270 px on a 1080 px wide
            // display.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(PhoneUtil.getDMWidth(mContext) / 4, LinearLayout.LayoutParams.MATCH_PARENT);
            itemView.setLayoutParams(params);
            ImageView itemImg = (ImageView) itemView.findViewById(R.id.item_service_img);
            TextView itemTxt = (TextView) itemView.findViewById(R.id.item_service_txt);
            ImageLoader2.getInstance().displayImage(mContext, itemImg, dataList.get(i).getIcon(), R.drawable.defaut_img_320_320);
            // The name is set only when it is not empty; otherwise the text from the item layout
            // stays.
            if (ObjTool.isNotNull(dataList.get(i).getName()))
                itemTxt.setText(dataList.get(i).getName());
            // The menu entry is stored as the view's tag so the click listener can read back the
            // entry that was tapped.
            itemView.setTag(dataList.get(i));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MenusEntity itemData = (MenusEntity) v.getTag();
                    JumpRouter.onMenuClick(mContext,itemData,"",null);
                    //统计
                    OnClickInfo onClickInfo = new OnClickInfo();
                    // For example, pageName "home" and item name "Tax" give the label and action
                    // name "home_Tax", logged with the event type "nav_click".
                    onClickInfo.setLabel(pageName + "_" + itemData.getName());
                    MATool.getInstance().sendActionLog(mContext, pageName + "_" + itemData.getName(), "nav_click", JSONHelper.toJSON(onClickInfo));
                }
            });
            mServiceItemLayout.addView(itemView);
        }
        mHFAdapter.notifyDataSetChanged();
    }

    /**
     * 加载推荐
     */
    private void loadData() {
        // Both callbacks stop the refresh and load-more spinners first, so a failed request does
        // not leave them running.
        OfficialApi.getInstance().getConListWithBase(mContentApiBaseUrl,mPosition, "1", new JsonObjectCallback<SingleResult<ConListData>>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        mPtrLayout.refreshComplete();
                        mPtrLayout.loadMoreComplete(true);
                    }

                    @Override
                    public void onResponse(SingleResult<ConListData> conListDataSingleResult) {
                        mPtrLayout.refreshComplete();
                        mPtrLayout.loadMoreComplete(true);
                        // Set even when the response code is not 0 or the list is missing.
                        isPullFresh = true;
                        if (ObjTool.isNotNull(conListDataSingleResult) && conListDataSingleResult.getCode() == 0
                                && ObjTool.isNotNull(conListDataSingleResult.getData()) && ObjTool.isNotNull(conListDataSingleResult.getData().getLists())) {
                            List<ContentStruct> structs = conListDataSingleResult.getData().getLists();
                            // At most three entries are taken: 5 returned gives 3, and 2 returned
                            // gives 2.
                            int size = structs.size() <= 3 ? structs.size() : 3;
                            for (int i = 0; i < size; i++) {
                                // Inserting at index i puts them at the top in response order,
                                // ahead of any items the paged request has already appended,
                                // whichever request answered first.
                                mDataList.add(i, structs.get(i));
                            }
                            mHFAdapter.notifyDataSetChanged();
                        }
                    }
                }
        );
    }

    /**
     * 加载子菜单
     */
    private void loadMenuData() {
        // On error the header is dropped and only the recommendations load; on success the header,
        // keyword and area code are updated first.
        GovAffairApi.getInstance().getChildrenMenu(mMenuId, new JsonObjectCallback<SingleResult<ChildrenMenuList>>() {
            @Override
            public void onError(Call call, Exception e) {
                mHeaderView.setVisibility(View.GONE);
                mHFAdapter.removeHeader(mHeaderView);
                loadData();
            }

            @Override
            public void onResponse(SingleResult<ChildrenMenuList> result) {
                if (ObjTool.isNotNull(result) && result.getCode() == 0 && ObjTool.isNotNull(result.getData())) {
                    if (ObjTool.isNotNull(result.getData().getChildren())) {
                        mHeaderView.setVisibility(View.VISIBLE);
                        List<MenusEntity> menusEntities = result.getData().getChildren();
                        // The children are copied into a new list before being handed to
                        // loadHeaderData.
                        List<MenusEntity> beans = new ArrayList<MenusEntity>();
                        beans.addAll(menusEntities);
                        loadHeaderData(beans);
                    } else {
                        mHeaderView.setVisibility(View.GONE);
                        mHFAdapter.removeHeader(mHeaderView);
                    }
                    // The keyword and area code change only when current type data is present;
                    // otherwise the previous values stay.
                    if (ObjTool.isNotNull(result.getData().getCurrent()) && ObjTool.isNotNull(result.getData().getCurrent().getType_data())) {
                        mKeyWord = result.getData().getCurrent().getType_data().getKey();
                        mAreaCode = result.getData().getCurrent().getType_data().getCode();
                    }
                    // The paged request starts only when the code is 0, while loadData below runs
                    // after every response, so recommendations load even when the menu request
                    // fails.
                    loadListData();
                } else {
                    // A failed code passes the header to removeHeader() without changing its visibility.
                    mHFAdapter.removeHeader(mHeaderView);
                }
                loadData();
            }
        });
    }

    /**
     * 选择加载请求 根据关键字或者地区
     */
    private void loadListData() {
        // A keyword takes priority over an area code. If both are empty, no request is sent and
        // load-more is ended at once. Both values stay from earlier responses when a later one has
        // no current type data.
        if (ObjTool.isNotNull(mKeyWord)) {
            loadSearchData(mSearchCallBack, mKeyWord);
        } else if (ObjTool.isNotNull(mAreaCode)) {
            loadRelationData(mRelationCallBack, mAreaCode);
        } else if (ObjTool.isNotNull(mDataList)) {
            // With items already shown the no-more-data message is used; with an empty list the
            // no-data message is used.
            mPtrLayout.loadMoreComplete(false, "暂无更多数据");
        } else {
            mPtrLayout.loadMoreComplete(false, "暂无数据");
        }
    }

    //搜索来源
    JsonObjectCallback<SingleResult<ContentListResult>> mSearchCallBack = new JsonObjectCallback<SingleResult<ContentListResult>>() {
        @Override
        public void onError(Call call, Exception e) {
            // Stops the spinners, then turns load-more off with the no-more-data or no-data
            // message, depending on whether the list holds anything.
            mPtrLayout.refreshComplete();
            mPtrLayout.loadMoreComplete(true);
            if (ObjTool.isNotNull(mDataList)) {
                mPtrLayout.loadMoreComplete(false, "暂无更多数据");
            } else {
                mPtrLayout.loadMoreComplete(false, "暂无数据");
            }
        }

        @Override
        public void onResponse(SingleResult<ContentListResult> response) {
            mPtrLayout.refreshComplete();
            mPtrLayout.loadMoreComplete(true);
            // A null response is only logged, and load-more stays enabled from the call just
            // above.
            if (response == null) {
                LogUtils.e("--------->response==null");
            } else if (ObjTool.isNotNull(response) && response.getCode() == 0
                    && ObjTool.isNotNull(response.getData())) {
                if (ObjTool.isNotNull(response.getData().getLists())) {
                    // New items are appended after the existing ones, so recommendations inserted
                    // at the front stay there.
                    mDataList.addAll(response.getData().getLists());
                    mHFAdapter.notifyDataSetChanged();
                }
                if (ObjTool.isNotNull(response.getData().getPagebar())) {
                    Pagebar pagebar = response.getData().getPagebar();
                    try {
                        // For example, nowpage 2 of 5 sets mPage to 3 and keeps load-more on,
                        // while nowpage 5 of 5 turns it off; an exception here is only printed,
                        // leaving load-more enabled.
                        if (pagebar.getNowpage() >= pagebar.getPages()) {
                            if (ObjTool.isNotNull(mDataList)) {
                                mPtrLayout.loadMoreComplete(false, "暂无更多数据");
                            } else {
                                mPtrLayout.loadMoreComplete(false, "暂无数据");
                            }
                        } else {
                            mPage = pagebar.getNowpage() + 1;
                            mPtrLayout.loadMoreComplete(true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } else {
                // A nonzero code or missing data ends load-more using the same message choice as
                // onError.
                if (ObjTool.isNotNull(mDataList)) {
                    mPtrLayout.loadMoreComplete(false, "暂无更多数据");
                } else {
                    mPtrLayout.loadMoreComplete(false, "暂无数据");
                }
            }
        }
    };

    //地区来源
    JsonObjectCallback<SingleResult<ConListData>> mRelationCallBack = new JsonObjectCallback<SingleResult<ConListData>>() {
        @Override
        public void onError(Call call, Exception e) {
            mPtrLayout.refreshComplete();
            mPtrLayout.loadMoreComplete(true);
            if (ObjTool.isNotNull(mDataList)) {
                mPtrLayout.loadMoreComplete(false, "暂无更多数据");
            } else {
                mPtrLayout.loadMoreComplete(false, "暂无数据");
            }
        }

        @Override
        public void onResponse(SingleResult<ConListData> response) {
            mPtrLayout.refreshComplete();
            mPtrLayout.loadMoreComplete(true);
            if (response == null) {
                LogUtils.e("--------->response==null");
            } else if (ObjTool.isNotNull(response) && response.getCode() == 0
                    && ObjTool.isNotNull(response.getData())) {
                if (ObjTool.isNotNull(response.getData().getLists())) {
                    mDataList.addAll(response.getData().getLists());
                    mHFAdapter.notifyDataSetChanged();
                }
                if (ObjTool.isNotNull(response.getData().getPagebar())) {
                    Pagebar pagebar = response.getData().getPagebar();
                    try {
                        if (pagebar.getNowpage() >= pagebar.getPages()) {
                            if (ObjTool.isNotNull(mDataList)) {
                                mPtrLayout.loadMoreComplete(false, "暂无更多数据");
                            } else {
                                mPtrLayout.loadMoreComplete(false, "暂无数据");
                            }
                        } else {
                            mPage = pagebar.getNowpage() + 1;
                            mPtrLayout.loadMoreComplete(true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } else {
                if (ObjTool.isNotNull(mDataList)) {
                    mPtrLayout.loadMoreComplete(false, "暂无更多数据");
                } else {
                    mPtrLayout.loadMoreComplete(false, "暂无数据");
                }
            }
        }
    };

    //搜索关键字
    private void loadSearchData(JsonObjectCallback<SingleResult<ContentListResult>> callBack, String mKeyWord) {
        if (ObjTool.isNotNull(mKeyWord)) {
            // Passes "id", the current mPage, a page size of 15, and a comma-separated list of
            // field names.
            ContentApi.getInstance().searchContent(mKeyWord, "id", mPage, 15,
                    "is_bigthumb,app_index_class,age,isTopic,id,catid,title,switch_type,keywords,switch_value_android," +
                            "thumb,updatetime,description,seriestotal,contenttype,pictureurls,full_path,copyfrom,audiourl," +
                            "videourl", callBack);
        } else {
            // Reached only when the method is called directly with an empty keyword, because
            // loadListData checks it first; it shows a message instead of sending a request.
            AppTool.tsMsg(mContext, "关键字不能为空");
        }
    }

    //加载地区
    private void loadRelationData(JsonObjectCallback<SingleResult<ConListData>> netCallBack, String mAreaCode) {
        // An empty area code sends nothing; otherwise page mPage is requested with 15 items per
        // page.
        if (ObjTool.isNotNull(mAreaCode))
            ContentApi.getInstance().loadAreaList(mAreaCode, 15, mPage, netCallBack);
    }

    /**
     * 回到顶部
     */
    public void scrollToTop() {
        mOfficialListView.smoothScrollToPosition(0);
    }
    /**
     * 刷新列表
     */
    public void refresh(){
        scrollToTop();
        // The pull goes through onRefreshBegin, so it always reloads the child menus for the
        // current mMenuId, even after a menu-list initData.
        mPtrLayout.autoRefresh();
    }
}
