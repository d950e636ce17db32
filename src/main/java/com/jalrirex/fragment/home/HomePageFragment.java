/*
 * Builds the home screen: a tab strip of subscribed channels above a ViewPager with one page per
 * channel. The channel set comes from merging the subscription stored in the channel database with
 * the server configuration cached in the sys file. onCreateView calls initData3, which finds the
 * views and starts loadHomeData; its AsyncTask runs refreshUserChannels off the main thread, then
 * setChannels builds channelList and pageViews side by side, loads the current page and replays
 * any pending action-menu or push jump. A location lookup may then add an area channel, either
 * saved and rebuilt through insertChannel or placed in the pager only through insertChannelPage.
 * channelList, pageViews, pagerAdapter, currentIndex, currentChannel, chosenChannel, userChannel
 * and deviceId are shared by all these paths and must change together.
 */
package com.jalrirex.fragment.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalrirex.api.LocalDataParser;
import com.jalrirex.adapter.PageViewAdapter;
import com.jalrirex.app.CustomApplication;
import com.jalrirex.app.R;
import com.jalrirex.common.ApiConfig;
import com.jalrirex.common.AppConstants;
import com.jalrirex.fragment.BaseFragment;
import com.jalrirex.government.api.GovAffairApi;
import com.jalrirex.government.model.GovAreaBean;
import com.jalrirex.model.ChannelEntity;
import com.jalrirex.model.ChannelManage;
import com.jalrirex.model.RssInfo;
import com.jalrirex.model.RssInfo.RssChannelEntity;
import com.jalrirex.model.SystemInfo;
import com.jalrirex.model.template.ListResult;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.official.api.OfficialApi;
import com.jalrirex.official.model.AreaInfoBean;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.LogUtils;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.jump.JumpRouter;
import com.jalrirex.util.prefs.ActionMenuPrefs;
import com.jalrirex.util.prefs.AreaChannelPrefs;
import com.jalrirex.util.prefs.GpsPrefs;
import com.jalrirex.util.prefs.LocationCache;
import com.jalrirex.util.prefs.PushJumpCache;
import com.jalrirex.util.prefs.UserPrefs;
import com.jalrirex.view.LoadingView;
import com.jalrirex.view.XHomeViewNew;
import com.jalrirex.view.YanJieItemView;
import com.jalrirex.view.homepage.HomeAggregationView;
import com.jalrirex.view.popupwindow.PopupWindowChannelNew;
import com.jalrirex.view.popupwindow.PopupWindowTodayCd;
import com.jalrirex.view.popupwindow.PopupWindowUtil;
import com.jalrirex.view.publicaccount.PublicAccountListView;
import com.jalrirex.view.scrollview.MyHorizontalScrollView;
import com.evnoto.util.AppTool;
import com.evnoto.util.FileTool;
import com.evnoto.util.ObjTool;
import com.evnoto.util.PhoneUtil;
import com.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

/**
 * 首页
 */
@SuppressLint("ValidFragment")
public class HomePageFragment extends BaseFragment implements MyHorizontalScrollView.onHorizonztailScrollChangedListener {

    private final String recommendTitle = "推荐";
    /**
     * Created on the first tap of the add-channel button; later taps toggle it, and its dismiss
     * callback reloads the channels when it reports changed data.
     */
    private PopupWindowChannelNew channelPopup;

    /**
     * Static, so one value is shared by every instance; reloadChannels rebuilds all pages only
     * when it is true, and setChannels resets it to false.
     */
    public static boolean needReload = false;

    private PopupWindowTodayCd todayCdPopup;
    private YanJieItemView columnItemView = null;
    private ViewPager viewPager = null;
    /**
     * One page View per entry of channelList, at the same index; setPagerAdapter builds the
     * adapter over this list.
     */
    private List<View> pageViews = null;
    private PageViewAdapter pagerAdapter = null;
    /**
     * Position of the page shown, used as an index into both channelList and pageViews.
     */
    private int currentIndex = 0;
    private ChannelEntity currentChannel = null;
    /**
     * Channel picked in the popup through OnChoose; setChannels or reloadChannels moves to the
     * channel with the same name and then clears it, and it stays set while no name matches.
     */
    private ChannelEntity chosenChannel = null;
    /**
     * Holds its own copy of the subscribed channels shown in the strip; entry i belongs to page i
     * in pageViews.
     */
    private List<ChannelEntity> channelList = new ArrayList<ChannelEntity>();
    private ImageView addChannelButton = null;
    private ImageView scanButton = null;
    private OnViewSelectedListener viewSelectedListener;
    private ImageView bannerImage;
    /**
     * Written by resolveDeviceId for the channel last passed to it and handed to
     * XHomeViewNew.loadData; empty for any channel whose type_id is not "8".
     */
    private String deviceId = "";


    /**
     * Android lint's ValidFragment check flags a fragment that only has this constructor, which
     * the annotation on the class silences.
     */
    public HomePageFragment(Activity activity) {
        super(activity);
    }

    /**
     * Inflates the layout and fills it through initData3 before returning it, so every view exists
     * when loadHomeData starts its task.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.act_home_page, container, false);
        initData3();
        return rootView;
    }

    @Override
    protected void initData3() {
        loadingView = (LoadingView) findView(R.id.loading_v);
        // Keeps spinning until showChannels stops it after the channel task ends.
        loadingView.start();
        columnItemView = (YanJieItemView) findView(R.id.columnItemView);
        // The strip's scroll callbacks come back to this fragment through onScrollChanged.
        columnItemView.setOnScrollChangedListener(this);
        viewPager = (ViewPager) findView(R.id.vpViewPager);
        addChannelButton = (ImageView) findView(R.id.add_channel);
        newColumnText = (TextView) findView(R.id.newLanMu); // 首页新加栏目显示
        scanButton = (ImageView) findView(R.id.to_scanning);
        // Shows the new-column label only once: the flag is cleared and saved right away, and
        // startHideTimer hides the label 4000 ms later.
        if (UserPrefs.readSystemInfo().isNeedOnClick()) {
            newColumnText.setVisibility(View.VISIBLE);
            startHideTimer();
            SystemInfo system = UserPrefs.readSystemInfo();
            system.setNeedOnClick(false);
            UserPrefs.saveSystemInfo(system);
        }
        // Both buttons go to onClick, which tells them apart by view id.
        addChannelButton.setOnClickListener(this);
        scanButton.setOnClickListener(this);


        // Runs last, so every view it touches has already been found.
        loadHomeData();
    }


    /**
     * loadData
     */
    private void loadHomeData() {
        // Set before the task starts, so every page key built later begins with it.
        title = "首页";
        pageViews = new ArrayList<View>();
        // Registered before any page exists, so page changes after setChannels already reach
        // selectPage.
        viewPager.addOnPageChangeListener(new PageChangeListener());
        // Raw AsyncTask: the database and sys-file work in refreshUserChannels runs in
        // doInBackground on a worker thread, and showChannels runs from onPostExecute on the main
        // thread, where views may be touched.
        new AsyncTask() {

            @Override
            protected Object doInBackground(Object[] params) {
                // execute passes an empty Void[], and that same array reaches doInBackground, so
                // this cast holds.
                return loadRssChannels((Void[]) params);
            }

            @Override
            protected void onPostExecute(Object o) {
                showChannels((RssInfo.RssChannelEntity) o);
            }

            protected RssInfo.RssChannelEntity loadRssChannels(Void... params) {
                RssInfo.RssChannelEntity result = refreshUserChannels(); // 刷新外界（增加，删除）
                return result;
            }

            protected void showChannels(RssInfo.RssChannelEntity result) {
                super.onPostExecute(result);
                // A null result leaves channelList as it was, which is empty on the first load,
                // and then no page is loaded below.
                if (result != null) {
                    setChannels(userChannel.getLists());
                }

                if (channelList.size() > 0) {
                    // currentIndex is 0 here unless setChannels moved to a chosen channel.
                    currentChannel = channelList.get(currentIndex);
                    // Resolved again because setChannels leaves deviceId set for the last channel
                    // in the list, not the current one.
                    resolveDeviceId(currentChannel);
                    if (ObjTool.isNotNull(currentChannel)) {
                        // The loader is chosen by page type; for an XHomeViewNew the last argument
                        // is true only when the current page is at index 1.
                        if (pagerAdapter.getPage(currentIndex) instanceof HomeAggregationView) {
                            ((HomeAggregationView) pagerAdapter.getPage(currentIndex)).loadData(getPageKey(currentChannel.getName()));
                        } else {
                            if (pagerAdapter.getPage(currentIndex) instanceof PublicAccountListView) { //cc热点号
                                ((PublicAccountListView) pagerAdapter.getPage(currentIndex)).initData(title, currentChannel.getType_data().getPosition_id(), currentChannel.getCate_id());
                            } else {
                                ((XHomeViewNew) pagerAdapter.getPage(currentIndex)).loadData(currentChannel.getType_data().getCatid(), currentChannel.getType_data().getBanner_catid(),
                                        currentChannel.getType_data().getCode(), "眼界" + channelList.get(currentIndex).getName(), getPageKey(currentChannel.getName()), deviceId, currentIndex == 1);
                            }
                        }
                    }
                }
                // Stopped whether or not any channels loaded.
                loadingView.stop();
                // 地区栏目: the area of the last location fix joins the channels just built.
                fetchAreaByLocation();

                // A saved action-menu jump wins over a push jump; each is cleared after one
                // attempt, even when JumpRouter throws, so it runs once.
                if (ObjTool.isNotNull(ActionMenuPrefs.load()) && ObjTool.isNotNull(ActionMenuPrefs.load().getType())) {
                    try {
                        JumpRouter.onPushActionClick(getActivity(), ActionMenuPrefs.load());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ActionMenuPrefs.clear();
                } else if (ObjTool.isNotNull(PushJumpCache.loadJump()) && ObjTool.isNotNull(PushJumpCache.loadJump().getSwitch_type())) {
                    try {
                        JumpRouter.onPushJumpClick(getActivity(), PushJumpCache.loadJump(), PushJumpCache.loadTitle());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    PushJumpCache.clearJump();
                }
            }
        }.execute(new Void[0]);
    }

    /**
     * When page 0 is shown and is a HomeAggregationView with an adapter, that adapter is told to
     * redraw on each resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (ObjTool.isNotNull(viewPager) && viewPager.getCurrentItem() == 0) {
            if (ObjTool.isNotNull(viewPager.getAdapter()) && ((PageViewAdapter) viewPager.getAdapter()).getPage(0) instanceof HomeAggregationView) {
                HomeAggregationView homeAggregationView = (HomeAggregationView) ((PageViewAdapter) viewPager.getAdapter()).getPage(0);
                if (ObjTool.isNotNull(homeAggregationView.getAdapter())) {
                    homeAggregationView.getAdapter().notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Joins the field title, not the parameter, with the channel name: with title "首页" and name
     * "推荐" the key is "首页_推荐".
     */
    private String getPageKey(String title) {
        return this.title + "_" + title;
    }

    /**
     * 解析是否是看的是"看直播"
     */
    private boolean resolveDeviceId(ChannelEntity menusEntity) {
        // Returns true only when the channel's type_id is "8", and then stores the phone's device
        // id in deviceId; every other case, including a null channel or null type data, empties
        // deviceId. The next loadData call reads that field.
        boolean b = false;
        if (ObjTool.isNotNull(menusEntity) && ObjTool.isNotNull(menusEntity.getType_data()) && ObjTool.isNotNull(menusEntity.getType_data().getType_id())) {
            if ("8".equals(menusEntity.getType_data().getType_id())) {
                b = true;
                deviceId = PhoneUtil.getDeviceId(getActivity());
            } else {
                deviceId = "";
            }
        } else {
            deviceId = "";
        }
        return b;
    }


    /**
     * Strip taps only move the pager; loading happens in onPageSelected, so tapping the tab
     * already shown loads nothing, because ViewPager reports no page change.
     */
    public class ColumnItemClickListener implements YanJieItemView.OnItemSelectedListener {

        public ColumnItemClickListener() {
        }

        @Override
        public void onItemSelected(View view, ChannelEntity lan, int index) {
            viewPager.setCurrentItem(index);
        }

    }

    /**
     * Rebuilds the strip and every page from the given list: a new XHomeViewNew for each channel,
     * a fresh adapter, and a jump to chosenChannel when one matches by name. channelList and
     * pageViews are cleared and refilled together so their indices stay paired.
     */
    private void setChannels(List<ChannelEntity> ChannelEntitys) {
        // Clearing the static flag here means any rebuild counts as the pending reload.
        needReload = false;
        channelList.clear();
        pageViews.clear();
        // Copies the entries into channelList's own list, so later inserts into the given list, as
        // insertChannelInView makes in userChannel, do not reach channelList.
        channelList.addAll(ChannelEntitys);
        if (ObjTool.isNotNull(ChannelEntitys)) {
            currentChannel = channelList.get(0);
            currentIndex = 0;
            // The strip scrolls back to its left end before it is rebuilt.
            columnItemView.horizontalScrollView.fullScroll(ScrollView.FOCUS_LEFT);
            columnItemView.initColumn(channelList, PhoneUtil.px2dip(getActivity(), getResources().getDimensionPixelOffset(R.dimen.dp50)), new ColumnItemClickListener());
            int count = channelList.size();
            for (int i = 0; i < count; i++) {
                ChannelEntity mChannelEntity = channelList.get(i);
                // Called for each channel, so after the loop deviceId belongs to the last channel;
                // showChannels resolves the current one again before loading.
                resolveDeviceId(mChannelEntity);
                XHomeViewNew xpListView = new XHomeViewNew(getActivity());
                xpListView.init();
                pageViews.add(xpListView);
                // Matched by name, not rss_id; the chosen channel is then used up, so a later
                // rebuild starts at page 0.
                if (null != chosenChannel && mChannelEntity.getName().equals(chosenChannel.getName())) {
                    currentIndex = i;
                    currentChannel = mChannelEntity;
                    chosenChannel = null;
                }
            }

            // A new adapter over the refilled pageViews replaces the old one.
            setPagerAdapter();
            if (currentIndex != 0) {
                // setCurrentItem is posted 200 ms later through the button's message queue, after
                // the new adapter is in place; at index 0 the pager already shows the right page.
                addChannelButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        viewPager.setCurrentItem(currentIndex);
                    }
                }, 200);
            }
        }
    }

    private void setPagerAdapter() {
        pagerAdapter = new PageViewAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
    }

    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int index) {
            LogUtils.e(title + "--" + channelList.size() + "--" + index);
            // Channel work runs only when channelList has an entry at index.
            if (channelList.size() > index) {
                // deviceId must match the selected channel before selectPage passes it to
                // loadData.
                resolveDeviceId(channelList.get(index));
                columnItemView.slidingAround(index);
                selectPage(index);

                // Logs a btn_click with the label "首页_顶部_" plus the channel name; selectPage then
                // logs its own nav_click.
                clickInfo.setLabel("首页_顶部_" + channelList.get(index).getName());
                MATool.getInstance().sendActionLog(activity, title, "btn_click", JSONHelper.toJSON(clickInfo));
            }
            if (ObjTool.isNotNull(viewSelectedListener)) {
                viewSelectedListener.onViewSelected(pageViews.get(index));

            }


        }

        @Override
        public void onPageScrolled(int position, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Records the index and channel, asks the page to load according to its type, and logs a
     * nav_click under the page key. Each call loads again, and nothing in this class skips a page
     * that has already loaded.
     */
    private void selectPage(int index) {
        currentIndex = index;

        LogUtils.e("+++++++++++++++点击请求数据次数");

        currentChannel = channelList.get(index);

        // For an XHomeViewNew the arguments come from the channel's type data, with the display
        // name prefixed by "眼界" and a final flag that is true only at index 1.
        if (pagerAdapter.getPage(index) instanceof HomeAggregationView) {
            ((HomeAggregationView) pagerAdapter.getPage(index)).loadData(getPageKey(currentChannel.getName()));
        } else if (pagerAdapter.getPage(index) instanceof PublicAccountListView) {
            ((PublicAccountListView) pagerAdapter.getPage(index)).initData(title, currentChannel.getType_data().getPosition_id(), currentChannel.getCate_id());
        } else if(pagerAdapter.getPage(index) instanceof XHomeViewNew){
            ((XHomeViewNew) pagerAdapter.getPage(index)).loadData(channelList.get(index).getType_data().getCatid(), channelList.get(index).getType_data().getBanner_catid(),
                    channelList.get(index).getType_data().getCode(), "眼界" + channelList.get(index).getName(), getPageKey(currentChannel.getName()), deviceId, index == 1);
        }


        // The label is set on the shared clickInfo before each send, so this line must come first.
        clickInfo.setLabel(getPageKey(currentChannel.getName()));
        MATool.getInstance().sendActionLog(getActivity(), getPageKey(currentChannel.getName()), "nav_click", JSONHelper.toJSON(clickInfo));

    }


    /**
     * Subscribed group, with cate_id "0", as last read from the channel database; addChannel and
     * insertChannelInView edit its list in place.
     */
    private RssInfo.RssChannelEntity userChannel;
    /**
     * Only mergeChannelsWithService reads and writes it.
     */
    private List<RssInfo.RssChannelEntity> otherChannels;
    // 系统配置json
    private String sysJson;
    /**
     * Parsed sys file; its group lists are edited in place while channels are sorted between the
     * subscription and the other groups.
     */
    private SingleResult<SystemInfo> systemResult = null;
    /**
     * Handler() binds to the looper of the thread that constructs the fragment; the Timer thread
     * sends message 112 here so the label is changed on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 112:
                    // Cancelling the timer ends its thread after its single task.
                    hideTimer.cancel();
                    newColumnText.setVisibility(View.GONE);
                    break;
            }
        }
    };
    private Timer hideTimer;
    private TextView newColumnText;

    /**
     * Schedules one task on a new Timer thread 4000 ms ahead; hideTimer is assigned before
     * scheduling because the handler cancels it when message 112 arrives.
     */
    public void startHideTimer() {
        hideTimer = new Timer();
        hideTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(112);
            }
        }, 4000);
    }

    /**
     * 合并自己保存的栏目和服务器修改后的栏目
     *
     * @return
     */
    private RssInfo.RssChannelEntity mergeChannelsWithService() {
        // 从数据库中读取用户保存的栏目
        userChannel = ChannelManage.getManage(CustomApplication.getInstance().getSqlHelper()).getUserChannel();

        // 从数据库中读取其他栏目
        otherChannels = ChannelManage.getManage(CustomApplication.getInstance().getSqlHelper()).getOtherChannel();

        // 读取保存的系统配置数据
        sysJson = FileTool.readFile(AppConstants.DATA_PATH + "sys");
        // Merges the stored subscription with the server groups from the sys file, rewrites the
        // whole channel table and returns the subscribed group read back from it. Without a sys
        // file the table is left alone and the group read at the start is returned.
        if (ObjTool.isNotNull(sysJson)) {
            systemResult = (SingleResult<SystemInfo>) LocalDataParser.parseLocalData(ApiConfig.configPath, sysJson);
            if (ObjTool.isNotNull(systemResult.getData()) && ObjTool.isNotNull(systemResult.getData().getRss()) && ObjTool.isNotNull(systemResult.getData().getRss().getLists())) { // 之前从服务器保存过栏目 与 服务器的栏目做对比
                // userChannel is appended to otherChannels so that one pass refreshes it along
                // with the other groups; it is taken back off the end further down.
                if (ObjTool.isNotNull(userChannel) && ObjTool.isNotNull(userChannel.getLists())) { // 之前保存过栏目
                    // 以下两个栏目集合都不包含已订阅栏目
                    otherChannels.add(userChannel);

                    // 更新外界栏目的 ChannelEntity 信息
                    for (RssChannelEntity mRssChannelEntity : otherChannels) {
                        // Each stored channel is replaced by the server entry with the same
                        // rss_id, or dropped when none has it; j-- keeps the index on the entry
                        // that slid into the gap. Example: stored [a, x, b] with x absent on the
                        // server ends as the server's [a, b].
                        for (int j = 0; j < mRssChannelEntity.getLists().size(); j++) {
                            boolean hasIn = false;
                            for (RssChannelEntity mRssChannel : systemResult.getData().getRss().getLists()) {
                                for (ChannelEntity mChannelEntity : mRssChannel.getLists()) {
                                    if (mRssChannelEntity.getLists().get(j).getRss_id().equals(mChannelEntity.getRss_id())) {
                                        mRssChannelEntity.getLists().set(j, mChannelEntity); // 替换为服务器的栏目数据
                                        hasIn = true;
                                    }
                                }
                            }
                            if (!hasIn) {
                                mRssChannelEntity.getLists().remove(j); // 服务器没有该栏目数据的话，把自己数据删除该数据
                                j--;
                            }
                        }
                    }

                    // Collects server channels whose rss_id appears in no stored group, the
                    // subscribed one included, and that are neither fixed nor default.
                    List<ChannelEntity> newChannelEntityList = new ArrayList<ChannelEntity>();

                    for (RssChannelEntity mRssChannelEntity : systemResult.getData().getRss().getLists()) { // 获取服务器添加的新栏目
                        for (ChannelEntity mChannelEntity : mRssChannelEntity.getLists()) { // 遍历服务器栏目
                            boolean hasIn = false;
                            for (RssChannelEntity mRssChannel : otherChannels) { // 遍历所有用户保存的外界栏目
                                for (ChannelEntity mChannel : mRssChannel.getLists()) { // 遍历用户当前栏目的某个分类
                                    if (mChannelEntity.getRss_id().equals(mChannel.getRss_id())) {
                                        hasIn = true;
                                        break;
                                    }
                                }
                            }
                            if (!hasIn && !"1".equals(mChannelEntity.getFixed()) && !"1".equals(mChannelEntity.getIsdefault())) { // 外界栏目没找到信息则为新增栏目 ,排除固定栏目，排除默认栏目
                                newChannelEntityList.add(mChannelEntity);
                                LogUtils.e("+++++++++++++++:" + mChannelEntity);
                            }
                        }
                        LogUtils.e("newChannelEntityList.size():" + newChannelEntityList.toString());
                    }

                    // 新建新的用户订阅的栏目集合
                    RssChannelEntity newUserRssChannelEntity = new RssChannelEntity();
                    newUserRssChannelEntity.setCate_id("0");
                    newUserRssChannelEntity.setName("已订阅栏目");
                    // Moves every fixed or default server channel out of its group into the new
                    // subscription, so the server groups then hold only the rest.
                    for (RssChannelEntity mRssChannelEntity : systemResult.getData().getRss().getLists()) {
                        for (int j = 0; j < mRssChannelEntity.getLists().size(); j++) { // 遍历服务器所有栏目
                            if ("1".equals(mRssChannelEntity.getLists().get(j).getFixed()) || "1".equals(mRssChannelEntity.getLists().get(j).getIsdefault())) { // 如果该订阅栏目为默认或者固定栏目 则保存该栏目
                                newUserRssChannelEntity.getLists().add(mRssChannelEntity.getLists().get(j));
                                mRssChannelEntity.getLists().remove(j);// 把服务器中的订阅栏目删除
                                j--;
                            }
                        }
                    }


                    // 以原来的订阅栏目顺序筛选出用户订阅栏目
                    int lastIndex = otherChannels.size();
                    // The stored subscription is still the last element because it was appended
                    // above.
                    userChannel = otherChannels.get(lastIndex - 1); // 拿到订阅栏目
                    otherChannels.remove(lastIndex - 1); // 从外界栏目集合中删除订阅栏目集合

                    // 先移除在服务器被修改成默认栏目的
                    for (int i = 0; i < newUserRssChannelEntity.getLists().size(); i++) {
                        if (!"1".equals(newUserRssChannelEntity.getLists().get(i).getFixed())) { // 非固定栏目则判断是否改为默认
                            if ("1".equals(newUserRssChannelEntity.getLists().get(i).getIsdefault())) { // 为默认栏目则去掉
                                for (RssChannelEntity mRssChannelEntity : otherChannels) {
                                    for (ChannelEntity mChannelEntity : mRssChannelEntity.getLists()) { // 遍历用户当前栏目的某个分类
                                        if (newUserRssChannelEntity.getLists().get(i).getRss_id().equals(mChannelEntity.getRss_id())) {
                                            newUserRssChannelEntity.getLists().remove(i);
                                            i--;
                                            break;

                                        }
                                    }
                                }
                            }
                        }
                    }

                    // 挑选出以前用户栏目中的有服务器也不是默认栏目的栏目
                    for (ChannelEntity mChannelEntity : userChannel.getLists()) {
                        // Stored subscribed channels that are not fixed and not already present
                        // are appended in their old order.
                        if (!"1".equals(mChannelEntity.getFixed())) {// 非固定栏目
                            boolean has = false;
                            for (int i = 0; i < newUserRssChannelEntity.getLists().size(); i++) {
                                if (mChannelEntity.getRss_id().equals(newUserRssChannelEntity.getLists().get(i).getRss_id())) {
                                    has = true;
                                    break;
                                }
                            }
                            if (!has) {
                                newUserRssChannelEntity.getLists().add(mChannelEntity);
                            }
                        }
                    }


                    // 新建新的用户外界栏目的集合（排除掉新的用户订阅栏目集合）
                    for (ChannelEntity mChannelEntity : newChannelEntityList) {
                        if (!"1".equals(mChannelEntity.getFixed()) && "1".equals(mChannelEntity.getIsdefault())) { // 非固定栏目且为默认栏目，则加入到订阅集合
                            boolean has = false;
                            for (int i = 0; i < newUserRssChannelEntity.getLists().size(); i++) {
                                if (mChannelEntity.getRss_id().equals(newUserRssChannelEntity.getLists().get(i).getRss_id())) {
                                    has = true;
                                    break;
                                }
                            }
                            if (!has) {
                                newUserRssChannelEntity.getLists().add(mChannelEntity);
                            }
                        }
                        // Each new channel is also added to the first stored group with the same
                        // cate_id.
                        for (RssChannelEntity mRssChannelEntity : otherChannels) {
                            if (mRssChannelEntity.getCate_id().equals(mChannelEntity.getCate_id())) {
                                mRssChannelEntity.getLists().add(mChannelEntity);
                                break;
                            }
                        }
                    }

                    // 如果保存的系统配置存在，删除本次被订阅的栏目
                    if (ObjTool.isNotNull(sysJson)) {
                        // Parsing the sys file again gives full groups, since the earlier ones
                        // lost the channels moved into the subscription; the channels now
                        // subscribed are removed, and these groups become otherChannels to be
                        // saved.
                        systemResult = (SingleResult<SystemInfo>) LocalDataParser.parseLocalData(ApiConfig.configPath, sysJson);
                        for (RssChannelEntity mRssChannelEntity : systemResult.getData().getRss().getLists()) {
                            for (int i = 0; i < mRssChannelEntity.getLists().size(); i++) {
                                for (ChannelEntity entity : newUserRssChannelEntity.getLists()) {
                                    if (mRssChannelEntity.getLists().get(i).getRss_id().equals(entity.getRss_id())) {
                                        mRssChannelEntity.getLists().remove(i);
                                        i--;
                                        break;
                                    }

                                }
                            }
                        }
                        otherChannels = systemResult.getData().getRss().getLists();
                    }

                    // 排序固定栏目
                    sortFixedChannels(newUserRssChannelEntity.getLists());

                    // 保存合并好的栏目数据到数据库
                    // 首先清空栏目表
                    ChannelManage.getManage(CustomApplication.getInstance().getSqlHelper()).deleteAllChannel();
                    // 保存订阅栏目数据
                    ChannelManage.getManage(CustomApplication.getInstance().getSqlHelper()).saveUserChannel(newUserRssChannelEntity, 1);
                    // 保存外界栏目数据
                    for (RssChannelEntity mRssChannelEntity : otherChannels) {
                        ChannelManage.getManage(CustomApplication.getInstance().getSqlHelper()).saveUserChannel(mRssChannelEntity, 0);
                    }

                } else { // 之前没保存过任何栏目
                    // 根据服务器进行栏目抽取
                    // 新建新的订阅栏目
                    RssChannelEntity rssChannelEntity = new RssChannelEntity();
                    // No stored subscription: fixed and default server channels form it, and
                    // everything else stays in the server groups saved as unsubscribed.
                    rssChannelEntity.setCate_id("0");
                    rssChannelEntity.setName("已订阅栏目");
                    for (RssChannelEntity mRssChannelEntity : systemResult.getData().getRss().getLists()) {
                        for (int j = 0; j < mRssChannelEntity.getLists().size(); j++) {
                            LogUtils.e("对比栏目：" + String.valueOf(mRssChannelEntity.getLists().get(j)));
                            if ("1".equals(mRssChannelEntity.getLists().get(j).getFixed()) || "1".equals(mRssChannelEntity.getLists().get(j).getIsdefault())) {
                                LogUtils.e("订阅栏目：" + String.valueOf(mRssChannelEntity.getLists().get(j)));
                                rssChannelEntity.getLists().add(mRssChannelEntity.getLists().get(j));
                                mRssChannelEntity.getLists().remove(j);
                                j--;
                            }
                        }
                    }

                    // 排序固定栏目
                    sortFixedChannels(rssChannelEntity.getLists());

                    // 保存合并好的栏目数据到数据库
                    // 首先清空栏目表
                    ChannelManage.getManage(CustomApplication.getInstance().getSqlHelper()).deleteAllChannel();
                    // 保存订阅栏目数据
                    ChannelManage.getManage(CustomApplication.getInstance().getSqlHelper()).saveUserChannel(rssChannelEntity, 1);
                    // 保存外界栏目数据
                    for (RssChannelEntity mRssChannelEntity : systemResult.getData().getRss().getLists()) {
                        ChannelManage.getManage(CustomApplication.getInstance().getSqlHelper()).saveUserChannel(mRssChannelEntity, 0);
                    }
                }
            }
            // 从数据库中读取已订阅的栏目
            userChannel = ChannelManage.getManage(CustomApplication.getInstance().getSqlHelper()).getUserChannel();
        }

        // Null when nothing was stored and no sys file exists.
        return userChannel;
    }


    /**
     * 刷新系统栏目列表
     *
     * @return
     */
    private RssInfo.RssChannelEntity refreshUserChannels() {
        // 从数据库中读取用户保存的订阅栏目
        userChannel = ChannelManage.getManage(CustomApplication.getInstance().getSqlHelper()).getUserChannel();

        // 读取服务端保存的系统配置数据
        sysJson = FileTool.readFile(AppConstants.DATA_PATH + "sys");

        // Stays empty when the sys file is missing or has no rss lists. Nothing is then written
        // to the table below.
        List<RssChannelEntity> serviceRssList = new ArrayList<>();
        // Only the list of groups is copied into serviceRssList; the group objects are shared with
        // systemResult, so removals from them below also change systemResult.
        if (ObjTool.isNotNull(sysJson)) {
            systemResult = (SingleResult<SystemInfo>) LocalDataParser.parseLocalData(ApiConfig.configPath, sysJson);
            if (ObjTool.isNotNull(systemResult.getData()) && ObjTool.isNotNull(systemResult.getData().getRss()) && ObjTool.isNotNull(systemResult.getData().getRss().getLists())) { // 之前从服务器保存过栏目 与 服务器的栏目做对比
                serviceRssList.addAll(systemResult.getData().getRss().getLists());
            }
        }


        // Rebuilds the subscription from the server: fixed server channels first, then each stored
        // channel still on the server, in stored order, using the server's copy. Stored channels
        // missing on the server are dropped, and default flags are not consulted here. Example:
        // server A=[a fixed sort 2, b, c fixed sort 5], B=[d, e] with stored [x, b, e] gives [a,
        // c, b, e], sorted to [c, a, b, e], and leaves A=[], B=[d].
        if (ObjTool.isNotNull(userChannel) && ObjTool.isNotNull(userChannel.getLists())) { // 之前保存过栏目
            List<ChannelEntity> userChannelList = new ArrayList<>();
            userChannelList.addAll(userChannel.getLists());

            // 新建新的订阅栏目
            RssChannelEntity newUserRssChannelEntity = new RssChannelEntity();
            newUserRssChannelEntity.setCate_id("0");
            newUserRssChannelEntity.setName("已订阅栏目");

            List<ChannelEntity> newUserChannelList = new ArrayList<>();
            newUserRssChannelEntity.setLists(newUserChannelList);

            // 加入所有已订阅的固定栏目
            for (RssChannelEntity rssItem : serviceRssList) {
                if (ObjTool.isNotNull(rssItem.getLists())) {
                    for (ChannelEntity newChannelItem : rssItem.getLists()) {
                        if ("1".equals(newChannelItem.getFixed())) {
                            newUserChannelList.add(newChannelItem);
                        }
                    }
                }
            }

            // 加入所有旧的订阅栏目，（排除固定栏目）
            for (ChannelEntity channelItem : userChannelList) {
                for (RssChannelEntity rssItem : serviceRssList) {
                    if (ObjTool.isNotNull(rssItem.getLists())) {
                        for (ChannelEntity newChannelItem : rssItem.getLists()) {
                            if (channelItem.getRss_id().equals(newChannelItem.getRss_id()) && !"1".equals(newChannelItem.getFixed())) {
                                newUserChannelList.add(newChannelItem);
                                break;
                            }
                        }
                    }
                }

            }

            // 排序固定栏目
            sortFixedChannels(newUserChannelList);

            // 移除新订阅栏目，更新外界栏目
            for (RssChannelEntity rssItem : serviceRssList) {
                // Each removal inside the for-each is followed at once by break, so that group's
                // iterator is not used again after the change.
                if (ObjTool.isNotNull(rssItem.getLists())) {
                    for (ChannelEntity channelItem : newUserChannelList) {
                        for (ChannelEntity newChannelItem : rssItem.getLists()) {
                            if (channelItem.getRss_id().equals(newChannelItem.getRss_id())) {
                                rssItem.getLists().remove(newChannelItem);
                                break;
                            }
                        }
                    }
                }
            }

            // 保存数据到数据库
            if (!serviceRssList.isEmpty()) {
                // 首先清空栏目表
                ChannelManage.getManage(CustomApplication.getInstance().getSqlHelper()).deleteAllChannel();
                // 保存订阅栏目数据
                ChannelManage.getManage(CustomApplication.getInstance().getSqlHelper()).saveUserChannel(newUserRssChannelEntity, 1);
                // 保存外界栏目数据
                for (RssChannelEntity mRssChannelEntity : serviceRssList) {
                    // saveUserChannel takes 1 for the subscribed group and 0 for each server
                    // group.
                    ChannelManage.getManage(CustomApplication.getInstance().getSqlHelper()).saveUserChannel(mRssChannelEntity, 0);
                }
            }

        } else if (!serviceRssList.isEmpty()) {
            // 新建新的订阅栏目
            RssChannelEntity rssChannelEntity = new RssChannelEntity();
            // No stored subscription: the same extraction as the first-run branch of
            // mergeChannelsWithService, reading systemResult directly, whose groups are the ones
            // in serviceRssList.
            rssChannelEntity.setCate_id("0");
            rssChannelEntity.setName("已订阅栏目");
            for (RssChannelEntity mRssChannelEntity : systemResult.getData().getRss().getLists()) {
                // j-- after a removal keeps the scan on the entry that shifted into slot j.
                for (int j = 0; j < mRssChannelEntity.getLists().size(); j++) {
                    LogUtils.e("对比栏目：" + String.valueOf(mRssChannelEntity.getLists().get(j)));
                    if ("1".equals(mRssChannelEntity.getLists().get(j).getFixed()) || "1".equals(mRssChannelEntity.getLists().get(j).getIsdefault())) {
                        LogUtils.e("订阅栏目：" + String.valueOf(mRssChannelEntity.getLists().get(j)));
                        rssChannelEntity.getLists().add(mRssChannelEntity.getLists().get(j));
                        mRssChannelEntity.getLists().remove(j);
                        j--;
                    }
                }
            }

            // 排序固定栏目
            sortFixedChannels(rssChannelEntity.getLists());

            // 保存数据到数据库
            // 首先清空栏目表
            ChannelManage.getManage(CustomApplication.getInstance().getSqlHelper()).deleteAllChannel();
            // 保存订阅栏目数据
            ChannelManage.getManage(CustomApplication.getInstance().getSqlHelper()).saveUserChannel(rssChannelEntity, 1);
            // 保存外界栏目数据
            for (RssChannelEntity mRssChannelEntity : systemResult.getData().getRss().getLists()) {
                ChannelManage.getManage(CustomApplication.getInstance().getSqlHelper()).saveUserChannel(mRssChannelEntity, 0);
            }
        }


        // 从数据库中读取已订阅的栏目
        userChannel = ChannelManage.getManage(CustomApplication.getInstance().getSqlHelper()).getUserChannel();

        // Read back from the table rather than taken from the lists built above, so callers get
        // exactly what was written, or what was already stored when nothing was.
        return userChannel;
    }

    /**
     * Puts fixed channels first, ordered by numeric sort value from largest to smallest, and keeps
     * the non-fixed ones behind them in their relative order. A fixed entry at i is swapped with
     * each later fixed one that has a higher sort; a non-fixed entry at i pulls the next fixed one
     * forward. Example: sorts [F2, N, F5, F3] end as [F5, F3, F2, N].
     */
    private void sortFixedChannels(List<ChannelEntity> list) {
        if (ObjTool.isNotNull(list)) {
            for (int i = 0; i < list.size(); i++) {
                if ("1".equals(list.get(i).getFixed())) { // 固定栏目
                    // 排序固定栏目
                    for (int j = i + 1; j < list.size(); j++) {
                        if ("1".equals(list.get(j).getFixed())) { // 固定栏目
                            // getSort must hold an integer string for every fixed channel, or
                            // Integer.valueOf throws NumberFormatException.
                            int sort1 = Integer.valueOf(list.get(i).getSort());
                            int sort2 = Integer.valueOf(list.get(j).getSort());
                            if (sort1 < sort2) {
                                ChannelEntity entity = list.get(i);
                                ChannelEntity entity1 = list.get(j);
                                list.remove(j);
                                list.add(j, entity);
                                list.remove(i);
                                list.add(i, entity1);
                            }
                        }
                    }
                } else { // 非固定栏目
                    // 排序栏目，将固定栏目放置到非固定栏目之前
                    for (int j = i + 1; j < list.size(); j++) {
                        if ("1".equals(list.get(j).getFixed())) { // 固定栏目
                            ChannelEntity entity = list.get(j);
                            list.remove(j);
                            list.add(i, entity);
                            // i-- together with the loop's i++ makes the next pass look at the
                            // same slot, which now holds the fixed channel.
                            i--;
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * 当返回的时候加入改变过的栏目
     */
    public void reloadChannels() {
        // Called when the popup closes with changed data. Rebuilds every page only when needReload
        // is set; otherwise it keeps the pages and moves to chosenChannel, or stays on the current
        // index when nothing was chosen.
        showLoading();
        RssInfo.RssChannelEntity userRssChannelEntity = ChannelManage.getManage(CustomApplication
                .getInstance().getSqlHelper()).getUserChannel();
        // Nothing changes when the table holds no subscription.
        if (ObjTool.isNotNull(userRssChannelEntity) && ObjTool.isNotNull(userRssChannelEntity.getLists())) {
            List<ChannelEntity> list = userRssChannelEntity.getLists();


            if (needReload) {
                setChannels(list);
            } else {
                int count = channelList.size();
                if (channelList.size() > 0) {
                    if (null != chosenChannel) {
                        for (int i = 0; i < count; i++) {
                            ChannelEntity mChannelEntity = channelList.get(i);
                            // If no name matches, chosenChannel stays set and the next setChannels
                            // uses it.
                            if (mChannelEntity.getName().equals(chosenChannel.getName())) {
                                currentIndex = i;
                                chosenChannel = null;
                                break;
                            }
                        }
                    }
                    currentChannel = channelList.get(currentIndex);
                    if (ObjTool.isNotNull(currentChannel)) {
                        viewPager.setCurrentItem(currentIndex);
                    }
                }
            }
        }
        dismissLoading();
    }


    /**
     * Used both as the permission request code and as the request code for CaptureActivity.
     */
    private static final int REQUEST_CAMERA = 1;

    /**
     * Runtime permission prompts exist from Android 6.0 (API 23, M) on; below that, the camera
     * permission is granted at install.
     */
    public boolean needsRuntimePermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public void requestCameraPermission() {
        int permission = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            com.evnoto.util.LogUtils.e("user do not have this permission!");

            // When the user denied it before, a toast explains and the request goes out again.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
                com.evnoto.util.LogUtils.e("we should explain why we need this permission!");
                AppTool.tsMsg(activity.getApplicationContext(), "摄像头权限已关闭，相关功能不能使用");
                requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            } else {
                com.evnoto.util.LogUtils.e("==request the permission==");
                requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            }
        } else {
            com.evnoto.util.LogUtils.e("user has the permission already!");
            // Started from the activity, so the scan result goes to the activity's
            // onActivityResult, not to this fragment.
            getActivity().startActivityForResult(new Intent(activity, CaptureActivity.class), REQUEST_CAMERA);

            clickInfo.setLabel("首页_顶部_扫一扫"); //tracer
            MATool.getInstance().sendActionLog(activity, title, "btn_click", JSONHelper.toJSON(clickInfo));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAMERA:
                // An empty grantResults means the request was interrupted, and it is treated like
                // a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    com.evnoto.util.LogUtils.e("user granted the permission!");

                    getActivity().startActivityForResult(new Intent(activity, CaptureActivity.class), REQUEST_CAMERA);

                    clickInfo.setLabel("首页_顶部_扫一扫"); //tracer
                    MATool.getInstance().sendActionLog(activity, title, "btn_click", JSONHelper.toJSON(clickInfo));

                } else {
                    com.evnoto.util.LogUtils.e("user denied the permission!");
                    AppTool.tsMsg(activity.getApplicationContext(), "摄像头权限已关闭，相关功能不能使用");
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.to_scanning:
                // Below Android 6.0 the scanner opens at once; from 6.0 on,
                // requestCameraPermission opens it only when the permission is already held,
                // otherwise onRequestPermissionsResult does.
                if (needsRuntimePermission()) {
                    requestCameraPermission();
                } else {
                    getActivity().startActivityForResult(new Intent(activity, CaptureActivity.class), REQUEST_CAMERA);
                    clickInfo.setLabel("首页_顶部_扫一扫"); //tracer
                    MATool.getInstance().sendActionLog(activity, title, "btn_click", JSONHelper.toJSON(clickInfo));
                }

                break;

            case R.id.add_channel:
                // Opens the popup, or closes it when it is already showing.
                showChannelPopup();
                clickInfo.setLabel("首页_顶部_订阅"); //tracer
                MATool.getInstance().sendActionLog(activity, title, "btn_click", JSONHelper.toJSON(clickInfo));
                break;

        }

    }

    private LoadingView loadingView;

    /**
     * 显示订阅栏目下拉列表
     */
    private void showChannelPopup() {

        // The listener is attached once, when the popup is first built: OnChoose stores the pick
        // for setChannels or reloadChannels, and OnDismiss reloads only when the popup reports
        // changed data.
        if (channelPopup == null) {
            channelPopup = new PopupWindowChannelNew(activity);
            channelPopup.setOnDismissListener(new PopupWindowChannelNew.OnPopDismissListener() {
                @Override
                public void OnDismiss(boolean isChangeData) {
                    if (isChangeData) {
                        reloadChannels();
                    }
                }

                @Override
                public void OnChoose(ChannelEntity ChannelEntity) {
                    chosenChannel = ChannelEntity;
                }
            });
            View topLayout = findView(R.id.top_layout);
            // Shown below top_layout and shifted up by the dp15 dimension through the negative y
            // offset.
            PopupWindowUtil.showAsDropDown(channelPopup, topLayout, 0, 0 - getResources().getDimensionPixelOffset(R.dimen.dp15));
        } else {
            if (channelPopup.isShowing()) {
                channelPopup.dismiss();
            } else {
                View topLayout = findView(R.id.top_layout);
                PopupWindowUtil.showAsDropDown(channelPopup, topLayout, 0, 0 - getResources().getDimensionPixelOffset(R.dimen.dp15));
            }
        }
    }

    /**
     * Asks the shown page to refresh according to its type; nothing happens until a channel with a
     * name is current.
     */
    public void refreshCurrentPage() {
        if (null != currentChannel && null != currentChannel.getName()) {
            if (pagerAdapter.getPage(currentIndex) instanceof HomeAggregationView) {
                ((HomeAggregationView) pagerAdapter.getPage(currentIndex)).refresh();
            } else if (pagerAdapter.getPage(currentIndex) instanceof PublicAccountListView) {
                ((PublicAccountListView) pagerAdapter.getPage(currentIndex)).refresh();
            } else if (pagerAdapter.getPage(currentIndex) instanceof XHomeViewNew) {
                ((XHomeViewNew) pagerAdapter.getPage(currentIndex)).refresh();
            }
        }
    }

    /**
     * get or set callback =====================================================
     */

    @Override
    public void onScrollChanged(int baseValue) {


    }


    /**
     * Uses the pager's current item rather than currentIndex, and returns null when pageViews or
     * the pager is missing.
     */
    public View getCurrentPageView() {
        return ObjTool.isNotNull(pageViews) && ObjTool.isNotNull(viewPager) ? pageViews.get(viewPager.getCurrentItem()) : null;
    }

    /**
     * 设置栏目选择监听器
     */
    public void setViewSelectedListener(OnViewSelectedListener listener) {
        // Only one listener is kept; a new call replaces the old one.
        this.viewSelectedListener = listener;
    }

    /**
     * 栏目选择监听器
     */
    public interface OnViewSelectedListener {
        /**
         * onPageSelected passes the selected page View here, despite the parameter name.
         */
        void onViewSelected(Object index);
    }


    /**
     * 地区相关逻辑====
     */
    private String areaCode = "";
    private boolean areaChannelAdded = false;

    /**
     * Looks up the area of the last location fix and, on a usable reply, may add a saved area
     * channel and fetch a view-only one. lastLocation is read as "longitude:latitude", so
     * "120.1:30.2" gives "120.1" and "30.2"; with fewer than two parts both stay empty but the
     * request still goes out. Nothing happens while lastLocation is null or "0.0".
     */
    public void fetchAreaByLocation() {
        String longitude = "";
        String latitude = "";
        if (ObjTool.isNotNull(CustomApplication.lastLocation) && !"0.0".equals(CustomApplication.lastLocation)) {

            String[] locationArr = CustomApplication.lastLocation.split(":");
            if (locationArr.length >= 2) {
                longitude = locationArr[0];
                latitude = locationArr[1];
            }
            // Errors are ignored, so a failed lookup leaves areaCode and the channels unchanged.
            GovAffairApi.getInstance().getGeoArea(longitude, latitude, new JsonObjectCallback() {
                @Override
                public void onError(Call call, Exception e) {

                }

                @Override
                public void onResponse(Object response) {
                    handleAreaResult((SingleResult<GovAreaBean>) response);
                }

                public void handleAreaResult(SingleResult<GovAreaBean> result) {
                    // A reply is accepted only with code 0 and an area code other than "0".
                    if (ObjTool.isNotNull(result) && result.getCode() == 0 && ObjTool.isNotNull(result.getData())
                            && ObjTool.isNotNull(result.getData().getCode()) && !"0".equals(result.getData().getCode())) {
                        areaCode = result.getData().getCode();
                        // Runs only until LocationCache reports a location, which addAreaChannel
                        // marks once it has inserted a channel.
                        if (!LocationCache.hasLocation()) {
                            addAreaChannel(areaCode);
                        }
                        // AreaChannelPrefs is cleared before the fetch, and fetchAreaChannel
                        // clears it again whether the request succeeds or fails.
                        if (GpsPrefs.isAreaInfoAllowed()) {
                            AreaChannelPrefs.clear();
                            fetchAreaChannel(areaCode);
                        }
                    }
                }

            });
        }
    }


    /**
     * Adds and saves the channel whose type code equals areaCode, unless the subscription already
     * contains one. Besides the subscription it searches only the first stored unsubscribed group
     * with cate_id "3"; when that has no match, nothing is added and LocationCache is not marked.
     */
    public void addAreaChannel(String areaCode) {
        if (ObjTool.isNotNull(areaCode)) {
            ChannelEntity areaChannelEntity = findAreaChannel(areaCode, userChannel);
            if (!ObjTool.isNotNull(areaChannelEntity)) {
                List<RssInfo.RssChannelEntity> otherChanneList = ChannelManage.getManage(CustomApplication.getInstance().getSqlHelper()).getOtherChannel();
                for (RssInfo.RssChannelEntity mEntity : otherChanneList) {
                    if ("3".equals(mEntity.getCate_id())) {
                        areaChannelEntity = findAreaChannel(areaCode, mEntity);
                        break;
                    }
                }
                if (ObjTool.isNotNull(areaChannelEntity)) {
                    addChannel(areaChannelEntity, true);
                    LocationCache.markLocated();
                }
            }
        }
    }

    /**
     * Returns the first channel in the group whose type_data code equals areaCode, or null for an
     * empty code, a null group or no match.
     */
    public ChannelEntity findAreaChannel(String areaCode, RssInfo.RssChannelEntity rssChannelEntity) {
        ChannelEntity areaChannelEntity = null;

        if (ObjTool.isNotNull(areaCode)) {
            if (ObjTool.isNotNull(rssChannelEntity) && ObjTool.isNotNull(rssChannelEntity.getLists())) {
                List<ChannelEntity> userChannelList = rssChannelEntity.getLists();
                for (ChannelEntity mEntity : userChannelList) {
                    // getType_data must be non-null for every channel scanned here.
                    if (areaCode.equals(mEntity.getType_data().getCode())) {
                        areaChannelEntity = mEntity;
                        break;
                    }
                }
            }
        }
        return areaChannelEntity;
    }

    /**
     * Inserts before the first non-fixed subscribed channel, after the fixed ones: with [F, F, N,
     * N] the index is 2. needSave picks insertChannel, which writes the table and rebuilds every
     * page, over insertChannelInView, which changes only memory and the pager. Nothing happens
     * when no subscription is loaded.
     */
    public void addChannel(ChannelEntity channelEntity, boolean needSave) {
        if (ObjTool.isNotNull(userChannel) && ObjTool.isNotNull(userChannel.getLists())) {
            if (ObjTool.isNotNull(channelEntity)) {
                List<ChannelEntity> userChannelList = userChannel.getLists();
                int size = userChannelList.size();
                boolean added = false;
                for (int i = 0; i < size; i++) {
                    if ("1".equals(userChannelList.get(i).getFixed())) {
                        continue;
                    }
                    if (needSave) {
                        insertChannel(channelEntity, i);
                    } else {
                        insertChannelInView(channelEntity, i);
                    }
                    added = true;
                    break;
                }
                // Reached only when every subscribed channel is fixed, so the channel goes at the
                // end.
                if (!added) {
                    if (needSave) {
                        insertChannel(channelEntity, size);
                    } else {
                        insertChannelInView(channelEntity, size);
                    }
                }
            }
        }
    }

    /**
     * deleteAllChannel also removes the unsubscribed groups, and only the subscription is saved
     * here; refreshUserChannels then rewrites those groups from the sys file when it has lists and
     * re-reads userChannel, and setChannels rebuilds the pages from the result.
     */
    private void insertChannel(ChannelEntity channelEntity, int index) {
        userChannel.getLists().add(index, channelEntity);
        ChannelManage.getManage(CustomApplication.getInstance().getSqlHelper()).deleteAllChannel();
        ChannelManage.getManage(CustomApplication.getInstance().getSqlHelper()).saveUserChannel(userChannel, 1);

        refreshUserChannels();
        setChannels(userChannel.getLists());
    }

    /**
     * The table is not written, so the channel exists only in userChannel and the pager until
     * userChannel is next read from the database.
     */
    private void insertChannelInView(ChannelEntity channelEntity, int index) {
        userChannel.getLists().add(index, channelEntity);
        insertChannelPage(channelEntity, index);
    }

    private void insertChannelPage(ChannelEntity entity, int index) {
        if (ObjTool.isNotNull(channelList)) {
            // The page goes in at index + 1 in both channelList and pageViews, one slot after the
            // position used in userChannel, or at the end when that is past the list. Both lists
            // grow together, so page and channel indices stay paired. The new page is a
            // PublicAccountListView.
            currentChannel = channelList.get(0);
            columnItemView.horizontalScrollView.fullScroll(ScrollView.FOCUS_LEFT);
            int position = Math.min(index + 1, channelList.size());
            channelList.add(position, entity);
            // The strip is rebuilt from the whole list, including the new entry.
            columnItemView.initColumn(channelList, PhoneUtil.px2dip(getActivity(), getResources().getDimensionPixelOffset(R.dimen.dp50)), new ColumnItemClickListener());
            PublicAccountListView publicAccountListView = new PublicAccountListView(activity);
            pageViews.add(position, publicAccountListView);
            pagerAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 获取栏目信息（热点号）
     *
     * @param code
     */
    public void fetchAreaChannel(String code) {
        // Requests area info for the code, with the two zeros passed as given, and turns the first
        // item of a code-0 reply into a fixed, auto channel that is added to the pager only. When
        // the popup exists it gets the channel directly; otherwise only the channel name is kept
        // in AreaChannelPrefs.
        OfficialApi.getInstance().getAreaInfo(code, 0, 0, new JsonObjectCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // A failed request leaves AreaChannelPrefs empty.
                e.printStackTrace();
                AreaChannelPrefs.clear();
            }

            @Override
            public void onResponse(Object response) {
                handleAreaInfo((ListResult<AreaInfoBean>) response);
            }

            public void handleAreaInfo(ListResult<AreaInfoBean> result) {
                if (ObjTool.isNotNull(result) && result.getCode() == 0) {
                    if (ObjTool.isNotNull(result.getData())) {
                        ChannelEntity areaChannelEntity = new ChannelEntity();
                        // Marked fixed, so a later addChannel inserts after it rather than before
                        // it.
                        areaChannelEntity.setFixed("1");
                        areaChannelEntity.setName(result.getData().get(0).getName());
                        areaChannelEntity.setType_data(result.getData().get(0).getType_data());
                        areaChannelEntity.setCate_id(result.getData().get(0).getMenu_id());
                        areaChannelEntity.setJump(result.getData().get(0).getJump());
                        areaChannelEntity.setAuto(true);
                        areaChannelAdded = true;
                        addChannel(areaChannelEntity, false);
                        AreaChannelPrefs.clear();
                        if (ObjTool.isNotNull(channelPopup)) {
                            channelPopup.addChannel(areaChannelEntity);
                        } else {
                            AreaChannelPrefs.saveChannel(areaChannelEntity.getName());
                        }
                    }
                }
            }
        });
    }


}
