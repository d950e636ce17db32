/*
 * Flattens a list of live categories into one three-column RecyclerView list with, for each
 * category, a title row, up to six item rows, and a footer row when the category has more than six
 * items. initData keeps a copy of the categories in mLiveStructs and rebuilds mDataList. The
 * adapter reads mDataList by reference, so every change to it is followed by notifyData. Tapping
 * an item opens a jump target or a player screen, and tapping a footer expands or collapses that
 * category's remaining items in place. Scrolling reports the first visible row's category id to an
 * OnListScrollListener, and scrollToGroup scrolls to a category's title row.
 */
package com.jalrirex.view.channel;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.jalrirex.activity.VideoZBCopyActivity;
import com.jalrirex.activity.audio.AudioBroadcastActivity;
import com.jalrirex.app.R;
import com.jalrirex.model.BaseBean;
import com.jalrirex.model.LiveItemStruct;
import com.jalrirex.model.LiveStruct;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.protollib.util.ObjTool;
import com.jalrirex.util.ClickUtil;
import com.jalrirex.util.jump.JumpRouter;
import com.jalrirex.view.BaseFrameLayout;
import com.jalrirex.view.channel.adapter.ChannelAdapter;
import com.jalrirex.view.channel.model.ChannelFooterBean;
import com.jalrirex.view.channel.model.ChannelTitleBean;
import com.evnoto.util.LogUtils;
import com.evnoto.util.TranTool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/***
 * @Des: 频道列表
 */
public class ChannelListViewNew extends BaseFrameLayout {
    /**
     * Items shown per category before expanding: parseData adds at most this many, and
     * setFooterData adds a footer only when a category has more.
     */
    private static final int DEFAULT_SIZE = 6;
    private View mRootView;
    private RecyclerView mChannelRv;
    private GridLayoutManager mGridLayoutManager;
    private ChannelAdapter mAdapter;
    /**
     * Flat row list of titles, items and footers. This same list object is handed to
     * ChannelAdapter, so inserts and removals here change what the adapter reads.
     */
    private List<BaseBean> mDataList = new ArrayList<BaseBean>();
    /**
     * Categories from the last initData, searched by catid to get a category's full item list when
     * expanding a footer or opening audio.
     */
    private List<LiveStruct> mLiveStructs = new ArrayList<LiveStruct>();
    private Context mContext;
    private OnListScrollListener onListScrollListener;

    public ChannelListViewNew(Context context) {
        super(context);
        init(context);
    }

    public ChannelListViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChannelListViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors end here; mContext must be set before initView because inflation uses
     * it.
     */
    private void init(Context context){
        this.mContext = context;
        initView();
    }

    private void initView(){
        // With a non-null root the inflated layout is attached to this view, and inflate returns
        // this view itself.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.view_channel_list_new, this);
        initRecyclerView();
    }

    private void initRecyclerView(){
        mChannelRv = (RecyclerView) mRootView.findViewById(R.id.channel_rv);
        // Three columns; ChannelAdapter's span lookup makes title, list, footer and block rows
        // span all three, while grid cells take one.
        mGridLayoutManager = new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false);
        mGridLayoutManager.setSmoothScrollbarEnabled(true);
        mGridLayoutManager.setAutoMeasureEnabled(true);
        mChannelRv.setLayoutManager(mGridLayoutManager);
        mChannelRv.setHasFixedSize(true);
        mChannelRv.setNestedScrollingEnabled(false);
        mAdapter = new ChannelAdapter(mDataList, mContext);
        mChannelRv.setAdapter(mAdapter);

        mAdapter.setOnItemClickLitener(new ChannelAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, BaseBean itemData, int position) {
                // Taps are handled only when ClickUtil.isFastClick returns false; footer and item
                // rows are dispatched by bean class.
                if(!ClickUtil.isFastClick()) {
                    if (itemData instanceof LiveItemStruct) {
                        toLiveActivity(itemData, position);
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

        mChannelRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The first-visible lookup runs only while a listener is registered.
                if(ObjTool.isNotNull(onListScrollListener)) {
                    GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                    int pos = layoutManager.findFirstVisibleItemPosition();
                    // NO_POSITION comes back when nothing is laid out, e.g. an empty list;
                    // returning avoids mDataList.get(-1).
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    BaseBean baseBean = mDataList.get(pos);
                    // Rows of any other bean class report an empty category id.
                    String catId = "";
                    if(baseBean instanceof ChannelTitleBean) {
                        catId = ((ChannelTitleBean) baseBean).getChannelCatId();
                    }else if(baseBean instanceof ChannelFooterBean) {
                        catId = ((ChannelFooterBean) baseBean).getCatId();
                    }else if(baseBean instanceof LiveItemStruct) {
                        catId = ((LiveItemStruct)baseBean).getCatid();
                    }
                    onListScrollListener.onScrolled(catId);
                }
            }
        });
    }

    private void toLiveActivity(BaseBean itemData, int position) {
        if(ChannelAdapter.TYPE_CHANNEL_LIST == itemData.getItemLayoutType() || ChannelAdapter.TYPE_CHANNEL_GRID == itemData.getItemLayoutType()){
            LiveItemStruct liStruct = (LiveItemStruct) itemData;
            Bundle bundle = new Bundle();
            bundle.putString("title", liStruct.getTitle());
            bundle.putString("playBillID", liStruct.getPlaybillid());
            bundle.putString("catID", liStruct.getCatid());
            bundle.putString("conID", liStruct.getId());
            bundle.putString("android_url_hf", liStruct.getAndroid_url_hf());
            bundle.putString("ios_url_hf", liStruct.getIos_url_hf());
            bundle.putSerializable("liStruct", liStruct);
            // Order of choice: a jump with a switch type goes through JumpRouter and the bundle is
            // not used; otherwise tvorfm "tv" opens the video screen, "fm" opens audio, and any
            // other value also opens the video screen.
            if(ObjTool.isNotNull(liStruct.getJump()) && ObjTool.isNotNull(liStruct.getJump().getSwitch_type())) {
                JumpRouter.jump(mContext, liStruct.getJump(), "", "", false, null);
            }else if ("tv".equals(liStruct.getTvorfm())) {
                TranTool.toAct(mContext, VideoZBCopyActivity.class, bundle);
            } else if ("fm".equals(liStruct.getTvorfm())) {
                if(ObjTool.isNotNull(liStruct.getTitleSplit())) {
                    LogUtils.e("fm:" + liStruct.getTitleSplit()[0] + ",ti: " + liStruct.getTitleSplit()[1]);
                }
                // For audio, index starts as the adapter position. If the item's category is
                // found, the whole category list is passed as switchList and index becomes the
                // item's place in it. For example, the third item of its category gives 2 whatever
                // its row in the grid.
                int index = position;
                for (LiveStruct liveStruct : mLiveStructs) {
                    if(liStruct.getCatid().equals(liveStruct.getCatid())){
                        bundle.putSerializable("switchList", (Serializable) liveStruct.getData());
                        index = liveStruct.getData().indexOf(liStruct);
                        break;
                    }
                }
                bundle.putInt("index", index);
                TranTool.toAct(mContext, AudioBroadcastActivity.class, bundle);
            } else {
                TranTool.toAct(mContext, VideoZBCopyActivity.class, bundle);
            }
            // Logs the click with the item title in the label, after whichever screen was opened.
            onClickInfo.setLabel("示例直播_" + liStruct.getTitle());
            MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(onClickInfo));
        }
    }

    /***
     * 是否显示列表更多
     * @param position
     */
    private void showMoreLiveItem(BaseBean itemData, int position){
        // Footer status 2 means collapsed, so a tap expands; status 1 means expanded, so a tap
        // collapses. Any other status takes the collapse path. setFooterData starts footers at 2.
        boolean showMore = false;
        if(itemData instanceof ChannelFooterBean && 2 == ((ChannelFooterBean)itemData).getStatus()){
            showMore = true;
        }else if(itemData instanceof ChannelFooterBean && 1 == ((ChannelFooterBean)itemData).getStatus()){
            showMore = false;
        }

        ChannelFooterBean footerBean = (ChannelFooterBean)itemData;
        if(showMore){
            // Expand: items from index DEFAULT_SIZE on are inserted just before the footer, and
            // position is incremented so they keep their order. For example, with 10 items and the
            // footer at row 7, items 6..9 land at rows 7..10 and the footer moves to row 11.
            for (LiveStruct liveStruct : mLiveStructs) {
                if (footerBean.getCatId().equals(liveStruct.getCatid())) {
                    if(ObjTool.isNotNull(liveStruct) && ObjTool.isNotNull(liveStruct.getData())){
                        List<LiveItemStruct> itemStructs = liveStruct.getData();
                        for (int i = DEFAULT_SIZE; i < itemStructs.size(); i++) {
                            itemStructs.get(i).setItemLayoutType(ChannelAdapter.TYPE_CHANNEL_LIST);
                            mDataList.add(position++, (itemStructs.get(i)));
                        }
                        footerBean.setStatus(1);
                    }
                    break;
                }
            }
            notifyData();
        }else{
            boolean hasFind = false;
            for (int i = 0; i < position; i++) {
                if(mDataList.get(i) instanceof ChannelTitleBean) {
                    if (((ChannelTitleBean)mDataList.get(i)).getChannelCatId().equals(footerBean.getCatId())) {
                        hasFind = true;
                    }
                }
            }
            // Collapse: walks from the first row, counting this category's title and items. Once
            // the count passes 7 (title plus six items), each further row is removed until this
            // category's footer is reached. Trace: title at row 0 and items at rows 1..10 give a
            // count of 8 at row 7, so rows 7..10 are removed.
            int index = 0;
            boolean needBreak = false;
            for (Iterator<BaseBean> iterator = mDataList.iterator(); iterator.hasNext(); ) {
                BaseBean bean = iterator.next();
                if(bean instanceof ChannelTitleBean) {
                    if (((ChannelTitleBean)bean).getChannelCatId().equals(footerBean.getCatId())) {
                        index++;
                    }
                }
                if(bean instanceof LiveItemStruct) {
                    if(((LiveItemStruct)bean).getCatid().equals(footerBean.getCatId())){
                        index++;
                    }
                }
                if(bean instanceof ChannelFooterBean) {
                    if(((ChannelFooterBean)bean).getCatId().equals(footerBean.getCatId())){
                        needBreak = true;
                    }
                }
                // The break comes before the removal step, so the footer itself is kept.
                if(needBreak){
                    break;
                }
                if(index > 7) {
                    iterator.remove();
                }
            }
            ((ChannelFooterBean) itemData).setStatus(2);
            notifyData();
        }
    }

    /***
     * 设置数据
     *
     * @param liveStructs
     */
    public void initData(List<LiveStruct> liveStructs) {
        // A null list is ignored and the current rows stay. Otherwise both lists are rebuilt and
        // then the adapter is refreshed.
        if (ObjTool.isNotNull(liveStructs)) {
            mLiveStructs.clear();
            mLiveStructs.addAll(liveStructs);
            setData(liveStructs);
            notifyData();
        }
    }

    /***
     * 数据刷新
     */
    private void notifyData() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Rows are appended in the order title, items, footer for each category. For example,
     * categories of 3 and 8 items give 1+3 and then 1+6+1 rows, 12 in all.
     */
    private void setData(List<LiveStruct> liveStructs) {
        if (ObjTool.isNotNull(liveStructs)) {
            mDataList.clear();
            for (LiveStruct liveStruct : liveStructs) {
                setTitleData(liveStruct);
                parseData(liveStruct);
                setFooterData(liveStruct);
            }
        }
    }

    /***
     * 解析数据
     *
     * @param liveStruct
     */
    private void parseData(LiveStruct liveStruct) {
        if (ObjTool.isNotNull(liveStruct)) {
            List<LiveItemStruct> liveItemList = new ArrayList<LiveItemStruct>();
            // The copy holds the same item objects, so setItemLayoutType below changes the shared
            // items and forces them to list layout.
            liveItemList.addAll(liveStruct.getData());
            if (ObjTool.isNotNull(liveItemList) && liveItemList.size() > DEFAULT_SIZE) {
                for (int i = 0; i < DEFAULT_SIZE; i++) {
                    liveItemList.get(i).setItemLayoutType(ChannelAdapter.TYPE_CHANNEL_LIST);
                    mDataList.add(liveItemList.get(i));
                }
            } else if (ObjTool.isNotNull(liveItemList) && liveItemList.size() <= DEFAULT_SIZE) {
                for (LiveItemStruct itemStruct : liveItemList) {
                    itemStruct.setItemLayoutType(ChannelAdapter.TYPE_CHANNEL_LIST);
                    mDataList.add(itemStruct);
                }
            }
        }
    }

    /***
     * 设置标题分类
     *
     * @param liveStruct
     */
    private void setTitleData(LiveStruct liveStruct) {
        if (ObjTool.isNotNull(liveStruct)) {
            ChannelTitleBean titleBean = new ChannelTitleBean();
            titleBean.setChannelTitle(liveStruct.getCatname());
            titleBean.setChannelCatId(liveStruct.getCatid());
            titleBean.setItemLayoutType(ChannelAdapter.TYPE_CHANNEL_TITLE);
            titleBean.setChannelImg(liveStruct.getCat_image());
            mDataList.add(titleBean);
        }
    }

    private void setFooterData(LiveStruct liveStruct) {
        // A footer is added only when the category has more than DEFAULT_SIZE items; getData must
        // be non-null here.
        if (ObjTool.isNotNull(liveStruct) && liveStruct.getData().size() > DEFAULT_SIZE) {
            ChannelFooterBean footerBean = new ChannelFooterBean();
            footerBean.setCatId(liveStruct.getCatid());
            footerBean.setCatName(liveStruct.getCatname());
            footerBean.setStatus(2);
            footerBean.setItemLayoutType(ChannelAdapter.TYPE_CHANNEL_FOOTER);
            mDataList.add(footerBean);
        }
    }

    public void scrollTo(int position){
        mChannelRv.scrollToPosition(position);
    }

    public void setOnListScrollListener(OnListScrollListener onListScrollListener) {
        this.onListScrollListener = onListScrollListener;
    }

    /**
     * An index of 0 or less scrolls to the top. Otherwise it scrolls to the first title row whose
     * category id equals catId, and does nothing if none matches; catId must be non-null in that
     * branch.
     */
    public void scrollToGroup(int index, String catId) {
        if(index <= 0){
            scrollTo(0);
        }else if(index > 0){
            for(int i = 0; i < mDataList.size(); i++){
                if(mDataList.get(i) instanceof ChannelTitleBean){
                    if(catId.equals(((ChannelTitleBean)mDataList.get(i)).getChannelCatId())){
                        scrollTo(i);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Receives the category id of the topmost visible row on each scroll callback.
     */
    public interface OnListScrollListener{
        public void onScrolled(String catId);
    }
}
