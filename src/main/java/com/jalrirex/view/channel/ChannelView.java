/*
 * Shows a pull-to-refresh list of live channel groups under a tab strip that has one tab per
 * group. After a refresh, loadData fetches the groups and keeps the raw groups in mLiveStructs. It
 * flattens them into mDataList as a sequence of title, items, optional footer and, after the last
 * group only, a block spacer; ChannelAdapter renders that list in a three-span grid. Scrolling
 * selects the tab of the first visible row, and tapping a tab scrolls to its group. Tapping a
 * footer expands or collapses its group in place, and tapping an item opens a jump target or a
 * video or audio screen.
 */
package com.jalrirex.view.channel;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.jalrirex.api.ContentApi2;
import com.jalrirex.activity.VideoZBCopyActivity;
import com.jalrirex.activity.audio.AudioBroadcastActivity;
import com.jalrirex.app.R;
import com.jalrirex.model.BaseBean;
import com.jalrirex.model.LiveItemStruct;
import com.jalrirex.model.LiveListStruct;
import com.jalrirex.model.LiveStruct;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.protollib.util.ObjTool;
import com.jalrirex.util.ClickUtil;
import com.jalrirex.util.ScreenUtil2;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.jump.JumpRouter;
import com.jalrirex.view.BaseFrameLayout;
import com.jalrirex.view.LoadingView;
import com.jalrirex.view.channel.adapter.ChannelAdapter;
import com.jalrirex.view.channel.model.ChannelBlockBean;
import com.jalrirex.view.channel.model.ChannelFooterBean;
import com.jalrirex.view.channel.model.ChannelTitleBean;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.evnoto.util.LogUtils;
import com.evnoto.util.PhoneUtil;
import com.evnoto.util.TranTool;
import com.yixia.weibo.sdk.util.ConvertToUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;

import okhttp3.Call;

/**
 * <p>
 * Describe: 频道列表
 * </p>
 */

public class ChannelView extends BaseFrameLayout {
    private Context mContext;
    private View mRootView;
    /**
     * Category id sent with every list request; initData sets it.
     */
    private String mCatId = "";
    private PtrClassicFrameLayout mPtrLayout;
    private MagicIndicator mIndicator;
    /**
     * Keeps the tab strip's selected index; both tab clicks and list scrolling drive it.
     */
    private FragmentContainerHelper mFragmentContainerHelper = new FragmentContainerHelper();
    private RecyclerView mChannelRv;
    private GridLayoutManager mGridLayoutManager;
    private ChannelAdapter mAdapter;
    /**
     * One entry per group, in the same order as the groups, so a tab index matches the order of
     * titles in mDataList.
     */
    private List<ChannelTitleBean> mTabDataList = new ArrayList<>();
    /**
     * Flat list that ChannelAdapter was built with; every change here must be followed by
     * notifyData so the adapter sees it.
     */
    private List<BaseBean> mDataList = new ArrayList<>();
    /**
     * Raw groups from the last successful load; expand and the audio switch list read their
     * complete item lists from here.
     */
    private List<LiveStruct> mLiveStructs = new ArrayList<>();
    private LoadingView mLoadingView;
    private static final int DEFAULT_SPAN_COUNT = 3;
    /**
     * Number of items a group shows while collapsed; a group with more than this gets a footer.
     */
    private static final int DEFAULT_SIZE = 6;
    private boolean mFrstLoad = true;
    /**
     * True from a tab tap until scrolling goes idle, so the programmatic scroll does not move the
     * tab selection back.
     */
    private boolean clickTab = false;
    /**
     * Minimum gap between tabs, in dp, before conversion to pixels.
     */
    private static final int MIN_DIVIDER_WIDTH = 13;

    /**
     * Pixel heights, filled by initHeight, that addBlockItem uses to size the trailing spacer.
     */
    private int mListItemHeight = 0;
    private int mGridItemHeight = 0;
    private int mTitleHeight = 0;
    private int mFooterHeight = 0;
    /**
     * Screen height minus the status bar and the dp124_5 dimension.
     */
    private int mChannelRvHeight = 0;  //领域列表高度


    public ChannelView(Context context) {
        super(context);
        init(context);
    }

    public ChannelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChannelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Inflates and wires the views before reading dimensions; no data is shown until initData or
     * refresh triggers a load.
     */
    private void init(Context context) {
        mContext = context;
        initView();
        initHeight();
    }


    private void initView() {
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.view_channel_main, this);
        mLoadingView = (LoadingView) mRootView.findViewById(R.id.loading_view);
        // The loading animation runs until the first load either succeeds (stop) or fails (error).
        mLoadingView.start();
        initIndicator();
        initPrtLayout();
        initRecyclerView();
    }

    private void initHeight() {
        mListItemHeight = (int) getResources().getDimension(R.dimen.dp60);
        mGridItemHeight = PhoneUtil.getDMHeight(mContext) / 3;
        mTitleHeight = (int) getResources().getDimension(R.dimen.dp54_5);
        mFooterHeight = (int) getResources().getDimension(R.dimen.dp30);
        mChannelRvHeight = (int) (ScreenUtil2.getScreenHeight(mContext) - ScreenUtil2.getStatusBarHeight() - getResources().getDimension(R.dimen.dp124_5));
    }

    /**
     * Loading more is disabled, so the only trigger is a pull or autoRefresh, and both reach
     * loadData through onRefreshBegin.
     */
    private void initPrtLayout() {
        mPtrLayout = (PtrClassicFrameLayout) mRootView.findViewById(R.id.main_ptr_layout);
        mPtrLayout.setLoadMoreEnable(false);
        mPtrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData();
            }

        });
    }


    private void initRecyclerView() {
        mChannelRv = (RecyclerView) mRootView.findViewById(R.id.channel_rv);
        // Three spans per row; rows that are not grid cells depend on the span sizes given by the
        // adapter.
        mGridLayoutManager = new GridLayoutManager(mContext, DEFAULT_SPAN_COUNT, GridLayoutManager.VERTICAL, false);
        mGridLayoutManager.setSmoothScrollbarEnabled(true);
        mGridLayoutManager.setAutoMeasureEnabled(true);
        mChannelRv.setLayoutManager(mGridLayoutManager);
        //设置固定大小
        mChannelRv.setHasFixedSize(true);
        mChannelRv.setNestedScrollingEnabled(false);
        mAdapter = new ChannelAdapter(mDataList, mContext);
        mChannelRv.setAdapter(mAdapter);
        mAdapter.setOnItemClickLitener(new ChannelAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, BaseBean itemData, int position) {
                // Repeated taps within ClickUtil's window are dropped. Item rows open content, and
                // footer rows toggle expansion; title and block rows do nothing.
                if (ClickUtil.isFastClick())
                    return;
                if (itemData instanceof LiveItemStruct)
                    toLiveActivity(itemData, position);
                if (itemData instanceof ChannelFooterBean)
                    showMoreLiveItem(itemData, position);
            }

            @Override
            public void onItemLongClick(View view, BaseBean itemData, int position) {

            }
        });

        mChannelRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    clickTab = false;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                // Maps the first visible row to the group it belongs to. A block spacer leaves
                // catId empty, so no tab matches and the selection stays as it is.
                int pos = layoutManager.findFirstVisibleItemPosition();
                if (pos == RecyclerView.NO_POSITION)
                    return;
                // Assumes adapter positions index mDataList directly, which holds because the
                // adapter was built on this list.
                BaseBean baseBean = mDataList.get(pos);
                String catId = "";
                if (baseBean instanceof ChannelTitleBean) {
                    catId = ((ChannelTitleBean) baseBean).getChannelCatId();
                } else if (baseBean instanceof ChannelFooterBean) {
                    catId = ((ChannelFooterBean) baseBean).getCatId();
                } else if (baseBean instanceof LiveItemStruct) {
                    catId = ((LiveItemStruct) baseBean).getCatid();
                }
                for (int i = 0; i < mTabDataList.size(); i++) {
                    if (catId.equals(mTabDataList.get(i).getChannelCatId())) {
                        // The tab the user tapped was already selected in the click handler, so
                        // scroll updates are skipped until the scroll settles.
                        if (clickTab) {
                            return;
                        } else {
                            mFragmentContainerHelper.handlePageSelected(i);
                            return;
                        }
                    }
                }
            }
        });
    }


    /**
     * 点击item跳转事件
     */
    private void toLiveActivity(BaseBean itemData, int position) {
        // Only list and grid item rows open content. The bundle is filled first because every
        // branch below except JumpRouter uses it.
        if (ChannelAdapter.TYPE_CHANNEL_LIST == itemData.getItemLayoutType()
                || ChannelAdapter.TYPE_CHANNEL_GRID == itemData.getItemLayoutType()) {
            LiveItemStruct liStruct = (LiveItemStruct) itemData;
            Bundle bundle = new Bundle();
            bundle.putString("title", liStruct.getTitle());
            bundle.putString("playBillID", liStruct.getPlaybillid());
            bundle.putString("catID", liStruct.getCatid());
            bundle.putString("conID", liStruct.getId());
            bundle.putString("android_url_hf", liStruct.getAndroid_url_hf());
            bundle.putString("ios_url_hf", liStruct.getIos_url_hf());
            bundle.putSerializable("liStruct", liStruct);
            // A jump object with a switch type takes priority over the tv/fm routing, and the
            // bundle is then unused.
            if (ObjTool.isNotNull(liStruct.getJump()) && ObjTool.isNotNull(liStruct.getJump().getSwitch_type())) {
                JumpRouter.jump(mContext, liStruct.getJump(), "", "", false, null);
            } else {
                // "tv" and any value other than "fm" both open the video screen.
                if ("tv".equals(liStruct.getTvorfm()))
                    TranTool.toAct(mContext, VideoZBCopyActivity.class, bundle);
                else if ("fm".equals(liStruct.getTvorfm())) {
                    if (ObjTool.isNotNull(liStruct.getTitleSplit()))
                        LogUtils.e("fm:" + liStruct.getTitleSplit()[0] + ",ti: " + liStruct.getTitleSplit()[1]);
                    // Passes the complete item list of the clicked item's group, not only the rows
                    // currently visible, so the audio screen can switch within the group.
                    for (LiveStruct liveStruct : mLiveStructs) {
                        if (liStruct.getCatid().equals(liveStruct.getCatid())) {
                            bundle.putSerializable("switchList", (Serializable) liveStruct.getData());
                            break;
                        }
                    }
                    // Turns the adapter position into an index within the group. Example: the
                    // title is at 4 and the first item at 5; tapping position 7 gives 7 - 5 = 2,
                    // the third item.
                    for (int i = 0; i < mDataList.size(); i++) {
                        if (mDataList.get(i) instanceof LiveItemStruct) {
                            if (liStruct.getCatid().equals(((LiveItemStruct) mDataList.get(i)).getCatid())) {
                                position = position - i;
                                break;
                            }
                        }
                    }

                    bundle.putInt("index", position);
                    TranTool.toAct(mContext, AudioBroadcastActivity.class, bundle);
                } else {
                    TranTool.toAct(mContext, VideoZBCopyActivity.class, bundle);
                }
            }
            // Every item click is logged after routing, including clicks handled by JumpRouter.
            onClickInfo.setLabel("示例直播_" + liStruct.getTitle());
            MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(onClickInfo));
        }
    }

    /**
     * 点击展开/收起
     */
    private void showMoreLiveItem(BaseBean itemData, int position) {
        boolean showMore = false;
        // Footer status 2 means collapsed and 1 means expanded, so a tap flips the state.
        // setFooterData starts every footer at 2.
        if (itemData instanceof ChannelFooterBean && 2 == ((ChannelFooterBean) itemData).getStatus()) {
            showMore = true;
        } else if (itemData instanceof ChannelFooterBean && 1 == ((ChannelFooterBean) itemData).getStatus()) {
            showMore = false;
        }
        int index = 0;
        boolean breakAll = false;

        ChannelFooterBean footerBean = (ChannelFooterBean) itemData;
        // Only the last group is followed by the block spacer. It is removed and appended again
        // with a height for the new state: 0 when expanding, the gap under the collapsed group
        // when collapsing.
        if (mDataList.size() > position + 1 && mDataList.get(position + 1) instanceof ChannelBlockBean) {
            mDataList.remove(position + 1);
            for (int i = 0; i < mLiveStructs.size(); i++) {
                if (footerBean.getCatId().equals(mLiveStructs.get(i).getCatid())) {
                    addBlockItem(mLiveStructs.get(i), showMore);
                    break;
                }
            }
        }

        if (showMore) {
            for (LiveStruct liveStruct : mLiveStructs) {
                if (footerBean.getCatId().equals(liveStruct.getCatid())) {
                    if (ObjTool.isNotNull(liveStruct) && ObjTool.isNotNull(liveStruct.getData())) {
                        List<LiveItemStruct> itemStructs = liveStruct.getData();
                        // Inserts the hidden items, from index DEFAULT_SIZE on, just before the
                        // footer; position moves forward each time, so order is kept. Example:
                        // footer at 7 and 9 items gives items 6, 7 and 8 at 7, 8 and 9, with the
                        // footer moving to 10.
                        for (int i = DEFAULT_SIZE; i < itemStructs.size(); i++) {
                            if ("list".equals(liveStruct.getShow_style())) {
                                itemStructs.get(i).setItemLayoutType(ChannelAdapter.TYPE_CHANNEL_LIST);
                            } else if ("box".equals(liveStruct.getShow_style())) {
                                itemStructs.get(i).setItemLayoutType(ChannelAdapter.TYPE_CHANNEL_GRID);
                            } else {
                                itemStructs.get(i).setItemLayoutType(ChannelAdapter.TYPE_CHANNEL_LIST);
                            }
                            mDataList.add(position++, itemStructs.get(i));
                        }
                        // Marked expanded only when the group's data was present; otherwise the
                        // footer stays collapsed.
                        footerBean.setStatus(1);
                    }
                    break;
                }
            }
            notifyData();
        } else {
            for (int i = 0; i < position; i++) {
                if (mDataList.get(i) instanceof ChannelTitleBean) {
                    if (((ChannelTitleBean) mDataList.get(i)).getChannelCatId().equals(footerBean.getCatId())) {
                    }
                }
            }

            // keep the title and the first DEFAULT_SIZE items of this group, drop the rest up to its footer
            Iterator<BaseBean> it = mDataList.iterator();
            BaseBean module = null;
            while (it.hasNext()) {
                module = it.next();
                if ((module instanceof ChannelTitleBean) && ((ChannelTitleBean) module).getChannelCatId().equals(footerBean.getCatId()) || (module instanceof LiveItemStruct && ((LiveItemStruct) module).getCatid().equals(footerBean.getCatId()))) {
                    index++;
                }
                if (module instanceof ChannelFooterBean && ((ChannelFooterBean) module).getCatId().equals(footerBean.getCatId())) {
                    breakAll = true;
                }
                if (breakAll)
                    break;
                if (index > DEFAULT_SIZE + 1)
                    it.remove();
            }
            ((ChannelFooterBean) itemData).setStatus(2);

            notifyData();
        }
    }


    private void initIndicator() {
        mIndicator = (MagicIndicator) mRootView.findViewById(R.id.menu_tabs_indicator);
    }

    /**
     * Rebuilt after each successful load so the strip reflects the current mTabDataList; selection
     * resets to the first tab.
     */
    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTabDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);

                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.ss_comment_time));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.color_333333));
                simplePagerTitleView.setPadding(ConvertToUtils.dipToPX(context, 24), 0, ConvertToUtils.dipToPX(context, 24), 0);
                // Uses the group title, or the category name when the title is null.
                simplePagerTitleView.setText(ObjTool.isNotNull(mTabDataList.get(index).getChannelTitle()) ? mTabDataList.get(index).getChannelTitle() : mTabDataList.get(index).getChannelCatName());
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_14));
                final int finalIndex = index;
                simplePagerTitleView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Set before selecting and scrolling so the scroll listener does not
                        // override the chosen tab.
                        clickTab = true;
                        mFragmentContainerHelper.handlePageSelected(finalIndex);
                        scrollToGroup(finalIndex, mTabDataList.get(finalIndex).getChannelCatId());  //点击tab跳转
                        OnClickInfo onLOClickInfo = new OnClickInfo();
                        onLOClickInfo.setLabel(ObjTool.isNotNull(mTabDataList.get(finalIndex).getChannelTitle()) ? mTabDataList.get(finalIndex).getChannelTitle() : mTabDataList.get(finalIndex).getChannelCatName());
                        MATool.getInstance().sendActionLog(mContext, ObjTool.isNotNull(mTabDataList.get(finalIndex).getChannelTitle()) ? mTabDataList.get(finalIndex).getChannelTitle() : mTabDataList.get(finalIndex).getChannelCatName(), "nav_click", JSONHelper.toJSON(onLOClickInfo));
                    }
                });
                badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);

                return badgePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setLineHeight(ConvertToUtils.dipToPX(context, 2.0f));
                linePagerIndicator.setMode(LinePagerIndicator.MODE_MATCH_EDGE);
                linePagerIndicator.setColors(getResources().getColor(R.color.gov_indicator_color));
                return linePagerIndicator;
            }
        });
        mIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                // Spreads the free width evenly across size + 1 gaps, but never below the minimum.
                // Example: width 1080, indicator 600, 3 tabs and a 39px minimum give 4 × 39 + 600
                // = 756, which is below 1080, so the gap is (1080 - 600) / 4 = 120.
                int disWidth = PhoneUtil.getDMWidth(mContext);
                int indicatorW = getViewWidth(mIndicator);
                return disWidth < (mTabDataList.size() + 1) * ConvertToUtils.dipToPX(mContext, MIN_DIVIDER_WIDTH) + indicatorW ?
                        ConvertToUtils.dipToPX(mContext, MIN_DIVIDER_WIDTH) : (disWidth - indicatorW) / (mTabDataList.size() + 1);
            }
        });
        mFragmentContainerHelper.attachMagicIndicator(mIndicator);
        mFragmentContainerHelper.handlePageSelected(0);
    }

    /**
     * Measures with UNSPECIFIED specs, so the result is the width the view wants, such as the
     * total width of its tabs, rather than its laid-out width.
     */
    public int getViewWidth(View view) {
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        int width = view.getMeasuredWidth();
        return width;
    }

    /**
     * Stores the category, then starts the pull-to-refresh 200 ms later; autoRefresh reaches
     * loadData through onRefreshBegin.
     */
    public void initData(String catId) {
        this.mCatId = catId;
        mPtrLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrLayout.autoRefresh();
            }
        }, 200);
    }


    private void loadData() {
        ContentApi2.getInstance().getLiveList(new JsonObjectCallback() {
            @Override
            public void onResponse(Object response) {
                handleLiveResult((SingleResult<LiveListStruct>) response);
            }

            @Override
            public void onError(Call call, Exception e) {
                mLoadingView.error();
                mPtrLayout.refreshComplete();
            }

            // The loading view stops only for code 0 with a non-null list; otherwise it shows the
            // error state. The refresh completes in both cases.
            public void handleLiveResult(SingleResult<LiveListStruct> result) {
                if (ObjTool.isNotNull(result) &&
                        result.getCode() == 0 &&
                        ObjTool.isNotNull(result.getData()) &&
                        ObjTool.isNotNull(result.getData().getLists())) {
                    mLoadingView.stop();
                    mPtrLayout.refreshComplete();
                    List<LiveStruct> liveList = result.getData().getLists();
                    // The list is rebuilt before the tabs, so both come from the same group order.
                    fillData(liveList);
                    mTabDataList.clear();
                    for (LiveStruct liveStruct : liveList) {
                        ChannelTitleBean bean = new ChannelTitleBean();
                        bean.setChannelTitle(liveStruct.getTitle());
                        bean.setChannelCatName(liveStruct.getCatname());
                        bean.setChannelCatId(liveStruct.getCatid());
                        mTabDataList.add(bean);
                    }
                    initMagicIndicator();
                } else {
                    mLoadingView.error();
                    mPtrLayout.refreshComplete();
                }

            }
        }, mCatId);
    }

    /**
     * This is the one-argument scrollTo defined below, which scrolls the list rather than this
     * view. The list goes to the top and the first tab is selected before reloading.
     */
    public void refresh() {
        scrollTo(0);
        mFragmentContainerHelper.handlePageSelected(0);
        mPtrLayout.autoRefresh();
    }

    /**
     * 填充数据
     */
    public void fillData(List<LiveStruct> liveStructs) {
        // A null list is ignored, so the previous groups and rows stay in place.
        if (ObjTool.isNotNull(liveStructs)) {
            mLiveStructs.clear();
            mLiveStructs.addAll(liveStructs);
            setData(liveStructs);
            notifyData();
        }
    }

    private void notifyData() {
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Builds the rows group by group: title, items, then a footer if there are more than
     * DEFAULT_SIZE items. Only after the last group is a block spacer added, which lets that
     * group's title scroll to the top.
     */
    private void setData(List<LiveStruct> liveStructs) {
        if (ObjTool.isNotNull(liveStructs)) {
            mDataList.clear();
            for (int i = 0; i < liveStructs.size(); i++) {
                LiveStruct liveStruct = liveStructs.get(i);
                setTitleData(liveStruct);
                parseData(liveStruct);
                setFooterData(liveStruct);
                //false,展开
                if (i == liveStructs.size() - 1) {
                    boolean expended = false;
                    // The flag is false when the last group has hidden items, so the spacer fills
                    // the gap under its collapsed rows, and true when all items already fit.
                    if (ObjTool.isNotNull(liveStruct) && ObjTool.isNotNull(liveStruct.getData()) && liveStruct.getData().size() > DEFAULT_SIZE) {
                        expended = false;                   //需要展开
                    } else if (ObjTool.isNotNull(liveStruct) && ObjTool.isNotNull(liveStruct.getData()) && liveStruct.getData().size() <= DEFAULT_SIZE) {
                        expended = true;                    //不需要展开
                    }

                    addBlockItem(liveStruct, expended);
                }
            }
        }
    }


    /**
     * 处理数据
     */
    private void parseData(LiveStruct liveStruct) {
        if (ObjTool.isNotNull(liveStruct)) {
            List<LiveItemStruct> liveItemList = new ArrayList<>();
            // Shallow copy: the item objects are shared with mLiveStructs, so the layout types set
            // here also apply to them.
            liveItemList.addAll(liveStruct.getData());
            if (ObjTool.isNotNull(liveItemList) && liveItemList.size() > DEFAULT_SIZE) {
                for (int i = 0; i < DEFAULT_SIZE; i++) {
                    // "box" uses the grid cell layout; "list" or any other style uses the list row
                    // layout.
                    if ("list".equals(liveStruct.getShow_style())) {
                        liveItemList.get(i).setItemLayoutType(ChannelAdapter.TYPE_CHANNEL_LIST);
                    } else if ("box".equals(liveStruct.getShow_style())) {
                        liveItemList.get(i).setItemLayoutType(ChannelAdapter.TYPE_CHANNEL_GRID);
                    } else {
                        liveItemList.get(i).setItemLayoutType(ChannelAdapter.TYPE_CHANNEL_LIST);
                    }
                    mDataList.add(liveItemList.get(i));
                }
            } else if (ObjTool.isNotNull(liveItemList) && liveItemList.size() <= DEFAULT_SIZE) {
                for (LiveItemStruct itemStruct : liveItemList) {
                    if ("list".equals(liveStruct.getShow_style())) {
                        itemStruct.setItemLayoutType(ChannelAdapter.TYPE_CHANNEL_LIST);
                    } else if ("box".equals(liveStruct.getShow_style())) {
                        itemStruct.setItemLayoutType(ChannelAdapter.TYPE_CHANNEL_GRID);
                    } else {
                        itemStruct.setItemLayoutType(ChannelAdapter.TYPE_CHANNEL_LIST);
                    }
                    mDataList.add(itemStruct);
                }
            }


        }
    }


    /**
     * Spacer height is the list height left after this group's visible rows, so scrolling to its
     * title can bring it to the top. Example: list height 1800, row 180, title 163, footer 90
     * gives 1800 - (6 × 180 + 163 + 90) = 467 for a collapsed list group.
     */
    private void addBlockItem(LiveStruct liveStruct, boolean expended) {
        List<LiveItemStruct> liveItemList = new ArrayList<>();
        liveItemList.addAll(liveStruct.getData());
        int height = 0;
        // An expanded group with more than DEFAULT_SIZE items matches neither branch, so height
        // stays 0.
        if (ObjTool.isNotNull(liveItemList) && liveItemList.size() > DEFAULT_SIZE && !expended) {
            if ("box".equals(liveStruct.getShow_style())) {
                // Collapsed box groups show 6 / 3 = 2 rows, each counted at the list row height.
                height = mChannelRvHeight - (mListItemHeight * (DEFAULT_SIZE / DEFAULT_SPAN_COUNT) + mTitleHeight + mFooterHeight);
            } else if ("list".equals(liveStruct.getShow_style())) {
                height = mChannelRvHeight - (mListItemHeight * DEFAULT_SIZE + mTitleHeight + mFooterHeight);
            } else {
                height = mChannelRvHeight - (mListItemHeight * DEFAULT_SIZE + mTitleHeight + mFooterHeight);
            }

        } else if (ObjTool.isNotNull(liveItemList) && liveItemList.size() <= DEFAULT_SIZE) {
            if ("box".equals(liveStruct.getShow_style())) {
                // Rounds the row count up. Example: 4 items give 4 / 3 = 1 plus 1 for the
                // remainder, so 2 rows.
                int row = liveItemList.size() / DEFAULT_SPAN_COUNT + (liveItemList.size() % DEFAULT_SPAN_COUNT > 0 ? 1 : 0);
                height = mChannelRvHeight - (mListItemHeight * row + mTitleHeight + mFooterHeight);
            } else if ("list".equals(liveStruct.getShow_style())) {
                // No footer height is subtracted here because groups with DEFAULT_SIZE items or
                // fewer get no footer.
                height = mChannelRvHeight - (liveItemList.size() * mListItemHeight + mTitleHeight);
            } else {
                height = mChannelRvHeight - (liveItemList.size() * mListItemHeight + mTitleHeight);
            }

        }
        ChannelBlockBean blockBean = new ChannelBlockBean();
        blockBean.setItemLayoutType(ChannelAdapter.TYPE_CHANNEL_BLOCK);
        // Negative heights, meaning the rows already fill the list, become 0.
        if (height > 0) {
            blockBean.setHeight(height);
        } else {
            blockBean.setHeight(0);
        }
        mDataList.add(blockBean);
    }


    private void setTitleData(LiveStruct liveStruct) {
        if (ObjTool.isNotNull(liveStruct)) {
            ChannelTitleBean bean = new ChannelTitleBean();
            bean.setChannelTitle(liveStruct.getTitle());
            bean.setChannelCatName(liveStruct.getCatname());
            bean.setChannelCatId(liveStruct.getCatid());
            bean.setItemLayoutType(ChannelAdapter.TYPE_CHANNEL_TITLE);
            // The title row also carries the category image; the tab beans built in
            // handleLiveResult do not.
            bean.setChannelImg(liveStruct.getCat_image());
            mDataList.add(bean);
        }
    }


    private void setFooterData(LiveStruct liveStruct) {
        // Footers exist only for groups with hidden items and start collapsed (status 2).
        if (ObjTool.isNotNull(liveStruct) && liveStruct.getData().size() > DEFAULT_SIZE) {
            ChannelFooterBean bean = new ChannelFooterBean();
            bean.setCatId(liveStruct.getCatid());
            bean.setCatName(liveStruct.getCatname());
            bean.setStatus(2);
            bean.setItemLayoutType(ChannelAdapter.TYPE_CHANNEL_FOOTER);
            mDataList.add(bean);
        }
    }


    /**
     * 滑动至指定位置
     */
    public void scrollTo(int position) {
        mChannelRv.scrollToPosition(position);
    }

    public void scrollToGroup(int index, String catId) {
        // The first tab always goes to the very top. Other tabs scroll so their title row sits at
        // the top edge; if no title has that catId, nothing moves.
        if (index <= 0) {
            scrollTo(0);
        } else if (index > 0) {
            for (int i = 0; i < mDataList.size(); i++) {
                if (mDataList.get(i) instanceof ChannelTitleBean) {
                    if (catId.equals(((ChannelTitleBean) mDataList.get(i)).getChannelCatId())) {
                        mGridLayoutManager.scrollToPositionWithOffset(i, 0);
                        break;
                    }
                }
            }
        }
    }
}
