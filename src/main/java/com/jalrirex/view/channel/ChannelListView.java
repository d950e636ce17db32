/*
 * Shows live channels grouped by category in a pull-to-refresh, three-column RecyclerView, and
 * keeps a tab indicator in step with the scroll position. Pull-to-refresh runs loadData, which on
 * success passes the categories to fillData and rebuilds the tab list. fillData keeps the
 * categories in mLiveStructs and flattens them into mDataList through setData. Each category
 * becomes a title, at most six items, a footer when it has more, and a spacer after the last
 * category. mDataList is the adapter's backing list and is edited in place, so every change must
 * be followed by notifyData; footer clicks expand or collapse a category within that same list.
 */
package com.jalrirex.view.channel;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.jalrirex.api.ContentApi2;
import com.jalrirex.activity.VideoZBCopyActivity;
import com.jalrirex.activity.audio.AudioBroadcastActivity;
import com.jalrirex.app.R;
import com.jalrirex.model.BaseBean;
import com.jalrirex.model.LiveItemStruct;
import com.jalrirex.model.LiveListStruct;
import com.jalrirex.model.LiveStruct;
import com.jalrirex.model.template.SingleResult;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;

import okhttp3.Call;

/**
 * description:   频道列表，与tab联动，每个分类对应一个tab项
 *   显示规则：
 *                   每个分类默认只显示6个，超过6个时显示展开按钮
 *   列表最后加入空白块，用来填满列表剩余的高度
 *   展开和收起：
 *       根据footerBean的状态处理，2为收起状态，1为展开状态
 */
public class ChannelListView extends BaseFrameLayout implements View.OnClickListener, LoadingView.OnClickReloadListener {
    /**
     * Number of items a category shows while collapsed; a category with more than this gets a
     * footer.
     */
    private static final int DEFAULT_SIZE = 6;

    /**
     * Column count of the grid; addBlockItem also uses it to turn a "box" item count into rows.
     */
    private static final int DEFAULT_SPAN_COUNT = 3;
    private static final int MIN_DIVIDER_WIDTH = 13;


    private RecyclerView mChannelRv;
    private LoadingView mLoadingView;
    private PtrClassicFrameLayout mPtrLayout;
    private ChannelAdapter mAdapter;
    private GridLayoutManager mGridLayoutManager;

    /**
     * Kept from the constructor and used for inflation, dimension lookups and starting activities.
     */
    private Context mContext;
    private View mRootView;

    /**
     * Category id sent with the live-list request; set by initData before the first refresh.
     */
    private String mCatId = "";
    private FragmentContainerHelper mFragmentContainerHelper = new FragmentContainerHelper();
    /**
     * One entry per category in server order, so an index here is the tab index given to
     * handlePageSelected.
     */
    private List<ChannelTitleBean> mTabDataList = new ArrayList<>();


    // 列表显示的全部数据：标题、item、footer和空白块
    private List<BaseBean> mDataList = new ArrayList<>();
    /**
     * The categories as last loaded; expand and collapse look up a category's full item list here
     * by catid, and the audio player's switch list comes from here too.
     */
    private List<LiveStruct> mLiveStructs = new ArrayList<>();

    private boolean mFrstLoad = true;
    /**
     * While true, scrolling does not move the tab selection; it is reset to false each time
     * scrolling comes to rest.
     */
    private boolean clickTab = false;

    /**
     * Pixel heights used by addBlockItem to work out how much of the list height one category's
     * rows leave empty.
     */
    private int mListItemHeight = 0;
    private int mGridItemHeight = 0;
    private int mTitleHeight = 0;
    private int mFooterHeight = 0;
    /**
     * Height available to the list: the screen height minus the status bar and a fixed dp124_5
     * dimension.
     */
    private int mChannelRvHeight = 0;

    public ChannelListView(Context context) {
        super(context);
        init(context);
    }

    public ChannelListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChannelListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates the layout first, because initHeight and the click handlers depend on the views and
     * context it sets up.
     */
    private void init(Context context) {
        this.mContext = context;
        initView();
        initHeight();
    }

    private void initView() {
        // Inflates with this view as the parent and attaches the layout to it, so findViewById
        // works on mRootView straight away.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.view_channel_list, this);

        mLoadingView = mRootView.findViewById(R.id.loading_view);
        mLoadingView.setOnClickReloadListener(this);
        // The loading view stays visible until the first response arrives or an error replaces it.
        mLoadingView.start();

        initPrtLayout();
        initRecyclerView();
    }

    private void initHeight() {
        mListItemHeight = (int) getResources().getDimension(R.dimen.dp60);
        mGridItemHeight = PhoneUtil.getDMHeight(mContext) / DEFAULT_SPAN_COUNT;

        mTitleHeight = (int) getResources().getDimension(R.dimen.dp54_5);
        mFooterHeight = (int) getResources().getDimension(R.dimen.dp30);

        mChannelRvHeight
                = (int) (ScreenUtil2.getScreenHeight(mContext) - ScreenUtil2.getStatusBarHeight() - getResources().getDimension(R.dimen.dp124_5));

    }

    private void initPrtLayout() {
        mPtrLayout = mRootView.findViewById(R.id.main_ptr_layout);
        // Only pull-down refresh is used; there are no more pages to load, so load-more is turned
        // off.
        mPtrLayout.setLoadMoreEnable(false);
        mPtrLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Each pull, autoRefresh and refresh call reaches the server through this handler.
                loadData();
            }
        });
    }

    private void initRecyclerView() {
        mChannelRv = mRootView.findViewById(R.id.channel_rv);
        // Vertical grid with three spans; how many spans each row type takes is not set here.
        mGridLayoutManager = new GridLayoutManager(mContext, DEFAULT_SPAN_COUNT, LinearLayoutManager.VERTICAL, false);
        mGridLayoutManager.setSmoothScrollbarEnabled(true);
        mGridLayoutManager.setAutoMeasureEnabled(true);
        mChannelRv.setLayoutManager(mGridLayoutManager);

        mChannelRv.setHasFixedSize(true);
        mChannelRv.setNestedScrollingEnabled(false);

        // mDataList is handed over at this point and afterwards is only cleared or edited, never
        // replaced, so the adapter and this view work on one list.
        mAdapter = new ChannelAdapter(mDataList, mContext);
        mChannelRv.setAdapter(mAdapter);

        mAdapter.setOnItemClickLitener(new ChannelAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, BaseBean itemData, int position) {
                // Clicks for which ClickUtil.isFastClick() returns true are dropped, so a quick
                // double tap cannot open two screens or toggle a footer twice.
                if (!ClickUtil.isFastClick()) {
                    if (itemData instanceof LiveItemStruct) {
                        ChannelListView.this.toLiveActivity(itemData,position);
                    }
                    if (itemData instanceof ChannelFooterBean) {
                        showMoreLiveItem(itemData, position);
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, BaseBean itemData, int position) {

            }
        });

        // 滑动列表时同步选中对应分类的tab
        mChannelRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A scroll that ends re-enables tab syncing, even if it was started by a tab
                // click.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    clickTab = false;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                // Uses the first visible row to choose the tab; NO_POSITION occurs while the list
                // is empty.
                int pos = layoutManager.findFirstVisibleItemPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }

                BaseBean baseBean = mDataList.get(pos);
                // Spacer rows carry no category, so catId stays empty for them and no tab matches.
                String catId = "";
                if (baseBean instanceof ChannelTitleBean) {
                    catId = ((ChannelTitleBean) baseBean).getChannelCatId();
                } else if (baseBean instanceof ChannelFooterBean) {
                    catId = ((ChannelFooterBean) baseBean).getCatId();
                } else if (baseBean instanceof LiveItemStruct) {
                    catId = ((LiveItemStruct) baseBean).getCatid();
                }

                // Selects the first tab whose catid matches the row's category; for example, when
                // a row from the third category reaches the top, tab 2 is selected.
                for(int i=0;i<mTabDataList.size();i++){
                    if(catId.equals(mTabDataList.get(i).getChannelCatId()) && !clickTab){
                        mFragmentContainerHelper.handlePageSelected(i);
                        break;
                    }
                }
            }
        });
    }

    /**
     * 根据跳转配置或直播类型打开对应的播放页
     */
    private void toLiveActivity(BaseBean itemData,int position){
        // Only list and grid items open a player; any other layout type is ignored.
        if (ChannelAdapter.TYPE_CHANNEL_LIST == itemData.getItemLayoutType() || ChannelAdapter.TYPE_CHANNEL_GRID == itemData.getItemLayoutType()) {

            LiveItemStruct liStruct = (LiveItemStruct) itemData;
            Bundle bundle = new Bundle();
            bundle.putString("title", liStruct.getTitle());
            bundle.putString("playBillID", liStruct.getPlaybillid());
            bundle.putString("catID", liStruct.getCatid());
            bundle.putString("conID", liStruct.getId());
            bundle.putString("android_url_hf", liStruct.getAndroid_url_hf());
            bundle.putString("ios_url_hf", liStruct.getIos_url_hf());
            bundle.putSerializable("liStruct", liStruct);
            // A jump config with a switch_type takes priority over the tv/fm choice, and the
            // bundle built above is not used on that path.
            if (ObjTool.isNotNull(liStruct.getJump()) && ObjTool.isNotNull(liStruct.getJump().getSwitch_type())) {
                JumpRouter.jump(mContext, liStruct.getJump(), "", "", false, null);
            } else if ("tv".equals(liStruct.getTvorfm())) {
                TranTool.toAct(mContext, VideoZBCopyActivity.class, bundle);
            } else if ("fm".equals(liStruct.getTvorfm())) {
                //音频的播放，传入switchList和index
                if (ObjTool.isNotNull(liStruct.getTitleSplit())) {
                    LogUtils.e("fm:" + liStruct.getTitleSplit()[0] + ",ti: " + liStruct.getTitleSplit()[1]);
                }

                // Gives the audio player the category's complete item list, including items hidden
                // while collapsed.
                for(LiveStruct liveStruct : mLiveStructs){
                    if(liStruct.getCatid().equals(liveStruct.getCatid())){
                        bundle.putSerializable("switchList", (Serializable) liveStruct.getData());
                        break;
                    }
                }
                // Turns the adapter position into an index inside the category by subtracting the
                // position of the category's first item. Example: title at 10, first item at 11,
                // tap at 13 gives index 2, which lines up with switchList because items keep
                // server order.
                for(int i=0;i<mDataList.size();i++){
                    if(mDataList.get(i) instanceof LiveItemStruct && liStruct.getCatid().equals(((LiveItemStruct) mDataList.get(i)).getCatid())){
                        position = position - i;
                        break;
                    }
                }

                bundle.putInt("index", position);

                TranTool.toAct(mContext, AudioBroadcastActivity.class, bundle);
            } else {
                // Any tvorfm value other than "tv" or "fm" also opens the video player.
                TranTool.toAct(mContext, VideoZBCopyActivity.class, bundle);
            }
            // Logs a btn_click action whose label carries the item title; this runs on every
            // branch, including the jump-router one.
            onClickInfo.setLabel("看度直播_" + liStruct.getTitle());
            MATool.getInstance().sendActionLog(mContext, pageName,
                    "btn_click", JSONHelper.toJSON(onClickInfo));
        }
    }
    /**
     *     点击footerBean时，展开或收起该分类的列表
     * @param itemData
     * @param position
     */
    private void showMoreLiveItem(BaseBean itemData, int position) {
        // Footer status 2 means collapsed, so a click expands; status 1 means expanded, so a click
        // collapses.
        boolean needAdd = false;

        if (itemData instanceof ChannelFooterBean && 2 == ((ChannelFooterBean) itemData).getStatus()) {

            needAdd = true;

        } else if (itemData instanceof ChannelFooterBean && 1 == ((ChannelFooterBean) itemData).getStatus()) {

            needAdd = false;
        }
        // 当点击footerBean时，先删除指定的BlockItem,再加上列表的数据
        ChannelFooterBean channelFooterBean = (ChannelFooterBean) itemData;
        // A spacer follows a footer only for the last category, because setData adds one only
        // there. It is removed and a new one with the right height is appended at the end, so it
        // stays the last row in both states.
        if (mDataList.size() > position + 1) {
            if (mDataList.get(position + 1) instanceof ChannelBlockBean) {
                mDataList.remove(position + 1);
                for (int i = 0; i < mLiveStructs.size(); i++) {
                    if (channelFooterBean.getCatId().equals(mLiveStructs.get(i).getCatid())) {

                        addBlockItem(mLiveStructs.get(i), needAdd);
                        break;
                    }
                }
            }
        }
        if (needAdd) {
            LiveStruct liveStruct = null;
            for (int i = 0; i < mLiveStructs.size(); i++) {
                if (channelFooterBean.getCatId().equals(mLiveStructs.get(i).getCatid())) {
                    liveStruct = mLiveStructs.get(i);
                    break;
                }
            }
            if (ObjTool.isNotNull(liveStruct)) {
                if (ObjTool.isNotNull(liveStruct.getData())) {

                    List<LiveItemStruct> itemStructs = liveStruct.getData();

                    // Inserts items from the seventh one on, just in front of the footer, and
                    // moves the insert point forward. Example: title at 0, items 1–6, footer at 7,
                    // nine items in all: items 7–9 go to positions 7, 8 and 9, and the footer
                    // moves to 10.
                    for (int i = DEFAULT_SIZE; i < itemStructs.size(); i++) {

                        // These are the same item objects held in mLiveStructs, so their layout
                        // type changes there as well.
                        if ("list".equals(liveStruct.getShow_style())) {
                            itemStructs.get(i).setItemLayoutType(ChannelAdapter.TYPE_CHANNEL_LIST);
                        } else if ("box".equals(liveStruct.getShow_style())) {
                            itemStructs.get(i).setItemLayoutType(ChannelAdapter.TYPE_CHANNEL_GRID);
                        } else {
                            itemStructs.get(i).setItemLayoutType(ChannelAdapter.TYPE_CHANNEL_LIST);
                        }

                        mDataList.add(position++, itemStructs.get(i));
                    }
                    // 注：标记状态已被展开
                    ((ChannelFooterBean) itemData).setStatus(1);
                }
            }
        } else {
            int index = 0;
            for (int i = 0; i < position; i++) {
                if (mDataList.get(i) instanceof ChannelTitleBean
                        && ((ChannelTitleBean) mDataList.get(i)).getChannelCatId().equals(channelFooterBean.getCatId())) {
                    continue;
                }
            }

            boolean needBreak = false;

            // Collapses by counting the category's title and items in list order. The title and
            // first six items give index 1 to 7 and are kept. Each later row is removed once index
            // passes 7, until the category's footer stops the loop before it can be removed. With
            // nine items, the rows counted 8, 9 and 10 (items 7–9) are removed.
            Iterator<BaseBean> iterator = mDataList.iterator();
            while (iterator.hasNext()) {
                BaseBean baseBean = iterator.next();

                if (baseBean instanceof ChannelTitleBean
                        && ((ChannelTitleBean) baseBean).getChannelCatId().equals(channelFooterBean.getCatId())
                        || baseBean instanceof LiveItemStruct
                        && ((LiveItemStruct) baseBean).getCatid().equals(channelFooterBean.getCatId())) {

                    index++;
                }

                if (baseBean instanceof ChannelFooterBean
                        && ((ChannelFooterBean) baseBean).getCatId().equals(channelFooterBean.getCatId())) {
                    needBreak = true;
                }

                if(needBreak){
                    break;
                }

                if (index > 7) {
                    iterator.remove();
                }
            }

            // 注：标记状态已被收起
            ((ChannelFooterBean) itemData).setStatus(2);
        }
        // A single full refresh covers the insertions or removals and the spacer change.
        notifyData();
    }

    public void initData(String catId) {
        this.mCatId = catId;
        // The refresh is delayed by 200 ms so the pull-to-refresh layout can show its header;
        // autoRefresh then calls loadData through the handler.
        mPtrLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrLayout.autoRefresh();
            }
        }, 200);
    }

    /**
     * 加载直播频道列表，并生成tab数据
     */
    private void loadData() {
        ContentApi2.getInstance().getLiveList(new JsonObjectCallback<SingleResult<LiveListStruct>>() {
            @Override
            public void onError(Call call, Exception e) {
                // On failure the list keeps whatever it showed before, and the loading view
                // switches to its error state with a reload option.
                mLoadingView.error();
                mPtrLayout.refreshComplete();
            }

            @Override
            public void onResponse(SingleResult<LiveListStruct> response) {

                mPtrLayout.refreshComplete();
                mLoadingView.stop();
                // Data and tabs are replaced only when code is 0 and lists is present; any other
                // response just ends the refresh and leaves the current content.
                if (ObjTool.isNotNull(response) && response.getCode() == 0
                        && ObjTool.isNotNull(response.getData())
                        && ObjTool.isNotNull(response.getData().getLists())) {

                    List<LiveStruct> liveList = response.getData().getLists();

                    // The list rows are rebuilt before the tab data; tab beans get no layout type
                    // or image because they are not list rows.
                    fillData(liveList);

                    mTabDataList.clear();

                    for(LiveStruct liveStruct :liveList){
                        ChannelTitleBean channelTitleBean = new ChannelTitleBean();
                        channelTitleBean.setChannelTitle(liveStruct.getTitle());
                        channelTitleBean.setChannelCatName(liveStruct.getCatname());
                        channelTitleBean.setChannelCatId(liveStruct.getCatid());
                        mTabDataList.add(channelTitleBean);
                    }
                }
            }
        }, mCatId);
    }


    /**
     * Returns to the top and selects the first tab before reloading, so list and indicator agree
     * while new data loads.
     */
    public void refresh(){
        scrollTo(0);
        mFragmentContainerHelper.handlePageSelected(0);
        mPtrLayout.autoRefresh();
    }

    public void fillData(List<LiveStruct> liveStructs) {

        // A null list is ignored, keeping the current content; otherwise mLiveStructs and
        // mDataList are both replaced.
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

    private void setData(List<LiveStruct> liveStructs) {
        if (ObjTool.isNotNull(liveStructs)) {

            // Rebuilds the flat list from scratch, so expanded categories come back collapsed
            // after each load.
            mDataList.clear();

            for (int i = 0; i < liveStructs.size(); i++) {
                LiveStruct liveStruct = liveStructs.get(i);

                setTitleData(liveStruct);

                parseData(liveStruct);

                setFooterData(liveStruct);

                // Only the last category gets a spacer, so the last title can still scroll to the
                // top. Here needExpand is true when the category has six or fewer items, false
                // when it has more, and false when its data is null.
                if (i == liveStructs.size() - 1) {
                    boolean needExpand = false;
                    if (ObjTool.isNotNull(liveStruct) && ObjTool.isNotNull(liveStruct.getData())
                            && liveStruct.getData().size() > DEFAULT_SIZE) {
                        needExpand = false;
                    } else if (ObjTool.isNotNull(liveStruct) && ObjTool.isNotNull(liveStruct.getData())
                            && liveStruct.getData().size() <= DEFAULT_SIZE) {
                        needExpand = true;
                    }
                    addBlockItem(liveStruct, needExpand);
                }
            }
        }
    }

    /**
     *       按“box”/“list”设置item的布局类型，最多加入6个item
     */
    private void parseData(LiveStruct liveStruct) {
        if (ObjTool.isNotNull(liveStruct)) {
            List<LiveItemStruct> liveItemList = new ArrayList<>();
            // Works on a copy of the list, but the item objects are shared, so setting the layout
            // type changes the originals; this expects getData() not to be null.
            liveItemList.addAll(liveStruct.getData());
            // Categories with more than six items add only the first six. The rest are added later
            // by showMoreLiveItem when the footer is clicked.
            if (ObjTool.isNotNull(liveItemList) && liveItemList.size() > DEFAULT_SIZE) {
                for (int i = 0; i < DEFAULT_SIZE; i++) {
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
     *  根据显示的行数计算空白块的高度，以填满list的高度
     *
     * @param liveStruct
     * @param needAdd    是否已展开
     */
    private void addBlockItem(LiveStruct liveStruct, boolean needAdd) {

        List<LiveItemStruct> liveItemList = new ArrayList<>();
        liveItemList.addAll(liveStruct.getData());

        // Space stays 0 for an expanded category with more than six items, because its rows
        // already fill at least a screen.
        int space = 0;
        if (ObjTool.isNotNull(liveItemList) && liveItemList.size() > DEFAULT_SIZE && !needAdd) {

            // For a collapsed category of more than six, "box" counts two rows of three and the
            // other styles count six list rows. Every row is sized at mListItemHeight, and the
            // title and footer heights are included.
            if("box".equals(liveStruct.getShow_style())){
                space = mChannelRvHeight - (mListItemHeight * 2 + mTitleHeight + mFooterHeight);
            }else if("list".equals(liveStruct.getShow_style())){
                space = mChannelRvHeight - (mListItemHeight * DEFAULT_SIZE + mTitleHeight + mFooterHeight);
            }else {
                space = mChannelRvHeight - (mListItemHeight * DEFAULT_SIZE + mTitleHeight + mFooterHeight);
            }


        } else if (ObjTool.isNotNull(liveItemList) && liveItemList.size() <= DEFAULT_SIZE) {

            if("box".equals(liveStruct.getShow_style())){
                // Rows are the item count divided by three, rounded up; for example 4 items give
                // 4/3 = 1 plus 1 for the remainder, so 2 rows. The footer height is counted here
                // even though no footer exists at this size.
                int rowNum = liveItemList.size() / DEFAULT_SPAN_COUNT;
                rowNum = liveItemList.size() % DEFAULT_SPAN_COUNT > 0 ? rowNum + 1 : rowNum;
                space = mChannelRvHeight - (mListItemHeight * rowNum + mTitleHeight + mFooterHeight);
            }else if("list".equals(liveStruct.getShow_style())){
                // For list style with six or fewer items, no footer height is subtracted, because
                // setFooterData adds a footer only above six.
                space = mChannelRvHeight - (liveItemList.size() * mListItemHeight + mTitleHeight);
            }else {
                space = mChannelRvHeight - (liveItemList.size() * mListItemHeight + mTitleHeight);
            }
        }
        ChannelBlockBean channelBlockBean = new ChannelBlockBean();
        channelBlockBean.setItemLayoutType(ChannelAdapter.TYPE_CHANNEL_BLOCK);
        // A negative result, meaning the content is already taller than the list, gives a spacer
        // of height 0.
        if (space > 0) {
            channelBlockBean.setHeight(space);
        } else {
            channelBlockBean.setHeight(0);
        }
        // Always appended at the end of mDataList, which is correct only because the spacer
        // belongs to the last category.
        mDataList.add(channelBlockBean);
    }

    private void setTitleData(LiveStruct liveStruct) {
        if (ObjTool.isNotNull(liveStruct)) {
            ChannelTitleBean channelTitleBean = new ChannelTitleBean();
            channelTitleBean.setChannelTitle(liveStruct.getTitle());
            channelTitleBean.setChannelCatName(liveStruct.getCatname());
            channelTitleBean.setChannelCatId(liveStruct.getCatid());
            channelTitleBean.setItemLayoutType(ChannelAdapter.TYPE_CHANNEL_TITLE);
            channelTitleBean.setChannelImg(liveStruct.getCat_image());
            // The title row is the row scrollToGroup searches for, matching by catid.
            mDataList.add(channelTitleBean);
        }
    }

    private void setFooterData(LiveStruct liveStruct) {
        // A footer is added only when there are more than six items, and it starts collapsed
        // (status 2); this expects getData() not to be null.
        if (ObjTool.isNotNull(liveStruct) && liveStruct.getData().size() > DEFAULT_SIZE) {
            ChannelFooterBean channelFooterBean = new ChannelFooterBean();
            channelFooterBean.setCatId(liveStruct.getCatid());
            channelFooterBean.setCatName(liveStruct.getCatname());
            channelFooterBean.setStatus(2);
            channelFooterBean.setItemLayoutType(ChannelAdapter.TYPE_CHANNEL_FOOTER);
            mDataList.add(channelFooterBean);
        }
    }

    /**
     * Plain scroll to a position, with no offset control.
     */
    public void scrollTo(int index){
        mChannelRv.scrollToPosition(index);
    }

    /**
     * RecyclerView移动到对应分类的标题位置
     *
     * @param index     tab的位置
     * @param catId     要跳转的catid
     */
    public void scrollToGroup(int index, String catId) {

        // Tab 0 and any negative index go to the very top, so the list's top edge is shown rather
        // than the first title.
        if (index <= 0) {
            scrollTo(0);
        } else if (index > 0) {
            for(int i=0;i<mDataList.size();i++){
                if(mDataList.get(i) instanceof ChannelTitleBean){
                    if(catId.equals(((ChannelTitleBean) mDataList.get(i)).getChannelCatId())){
                        GridLayoutManager gridLayoutManager = (GridLayoutManager) mChannelRv.getLayoutManager();
                        // The offset of 0 puts the category's title flush with the top of the
                        // list; if no title has this catid, nothing scrolls.
                        gridLayoutManager.scrollToPositionWithOffset(i, 0);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onClickReload() {
        mLoadingView.start();
        loadData();
    }

    @Override
    public void onClick(View view) {

    }
}
