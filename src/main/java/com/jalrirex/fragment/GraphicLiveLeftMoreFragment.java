/*
 * Shows a paged list of live items for one category inside a pull-to-refresh frame, and keeps it
 * current with a background timer. setLiveInfo must run after onCreateView has bound the views. It
 * stores the category, builds the adapter over the shared items list, starts a refresh 200 ms
 * later and, unless status is -1, schedules a timer every cycle seconds. Pull-to-refresh and
 * load-more both go through requestData with callbacks that replace or append items and advance
 * page. Timer ticks go through requestLiveInfo and prepend new items, update liveTime and status,
 * and stop the task when the server reports -1. onPause cancels the task and the timer.
 */
package com.jalrirex.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrirex.adapter.MoreLiveListAdapter;
import com.jalrirex.api.LiveApi;
import com.jalrirex.app.CustomApplication;
import com.jalrirex.app.R;
import com.jalrirex.model.GraphicLiveRefresh;
import com.jalrirex.model.GraphicVideoLive;
import com.jalrirex.model.MoreLive;
import com.jalrirex.model.MoreLiveListItem;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.user.UserSession;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.evnoto.util.AppTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.PhoneUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

@SuppressLint("ValidFragment")
public class GraphicLiveLeftMoreFragment extends BaseFragment {
    public GraphicLiveLeftMoreFragment(CustomApplication mApplication, Activity mActivity) {
        super(mApplication, mActivity);
    }

    /**
     * Created lazily by startRefreshTimer, then cancelled and set to null in onPause. A cancelled
     * java.util.Timer rejects new tasks, so clearing it lets the next start build a fresh one.
     */
    private Timer refreshTimer;

    /**
     * The one periodic task on refreshTimer; it is replaced on each startRefreshTimer and
     * cancelled when the server reports status -1 or in onPause.
     */
    private TimerRefreshTask timerTask;

    /**
     * Set by setLiveInfo and overwritten by each accepted timer response; 1 keeps noDataView
     * hidden whatever the list holds, and -1 passed to setLiveInfo keeps the timer from starting.
     */
    private int status = 0;

    /**
     * Sent with every timer request and replaced by the time carried in each accepted timer
     * response.
     */
    private Integer liveTime;

    private String catId;

    private ListView listView;//列表

    private PtrClassicFrameLayout refreshLayout;

    private TextView noDataView;

    private RelativeLayout liveContainer;

    /**
     * Next 1-based page to request; reset to 1 by pull-to-refresh and advanced only after a
     * response whose list passes ObjTool.isNotNull.
     */
    private int page = 1;

    private MoreLiveListAdapter adapter;

    /**
     * Backing list handed to the adapter; it is only changed in place and then notified, so the
     * adapter must keep seeing this same instance.
     */
    private List<MoreLiveListItem> items = new ArrayList<>();

    /**
     * The adapter receives the value held when setLiveInfo builds it, so setItemListener must be
     * called first for the listener to reach that adapter.
     */
    private ItemListener itemListener;

    private RefreshListener refreshListener;

    protected String label = "";

    protected String placeholder = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_graphic_live_more, container, false);
        // Binds the views and installs the refresh handlers; everything else in the class expects
        // these fields to be set.
        initData3();
        return rootView;
    }

    @Override
    protected void initData3() {
        noDataView = (TextView) rootView.findViewById(R.id.no_data_bg);
        listView = (ListView) rootView.findViewById(R.id.list_view);
        refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.list_view_frame);
        // Pull-to-refresh restarts from page 1 so firstPageCallback replaces the list, and reopens
        // load-more that an earlier short page may have closed.
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page = 1;
                requestData(firstPageCallback);
                if (!refreshLayout.isLoadMoreEnable()) {
                    refreshLayout.setLoadMoreEnable(true);
                }
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Uses the current page, which the previous successful response has already
                // advanced.
                requestData(loadMoreCallback);
            }
        });
    }

    /**
     * Touches noDataView, listView and refreshLayout, so it needs onCreateView to have run. A
     * headImg with status 0 and a message supplies the empty-state text.
     */
    public void setLiveInfo(RefreshListener refreshListener, RelativeLayout liveImg, GraphicVideoLive headImg, String catId, String label, int status, Integer cycle,Integer time) {
        this.refreshListener = refreshListener;
        this.catId = catId;
        this.label = label;
        liveContainer = liveImg;
        this.status = status;
        this.liveTime = time;
        if (ObjTool.isNotNull(headImg) && headImg.getStatus() == 0) {
            if (ObjTool.isNotNull(headImg.getLive_msg())) {
                noDataView.setText("" + headImg.getLive_msg());
            }
        }

        if (status == 1) {
            noDataView.setVisibility(View.GONE);
        }


        adapter = new MoreLiveListAdapter(liveContainer, headImg, label, activity, items, itemListener);
        listView.setAdapter(adapter);
        // autoRefresh triggers the handler from initData3, which loads page 1 into the new
        // adapter.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh(true);
            }
        }, 200);

        // A null cycle makes the unboxing in cycle > 0 throw, which the catch absorbs, so no timer
        // starts.
        if (status != -1) {
            try {
                if (cycle > 0) {
                    startRefreshTimer(cycle);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles page 1: replaces items with the returned list.
     */
    JsonObjectCallback<SingleResult<MoreLive>> firstPageCallback = new JsonObjectCallback<SingleResult<MoreLive>>() {
        @Override
        public void onResponse(SingleResult<MoreLive> response) {
            handleFirstPage(response);
        }

        @Override
        public void onError(Call call, Exception e) {
            refreshLayout.refreshComplete();
            AppTool.tsMsg(activity, "网络连接异常");
        }

        public void handleFirstPage(SingleResult<MoreLive> response) {
            refreshLayout.refreshComplete();
            if (response == null) {
                LogUtils.e("--------->response==null");
            } else {
                if (response.getCode() == 0) {
                    if (ObjTool.isNotNull(response.getData())) {
                        if (ObjTool.isNotNull(response.getData().getLists())) {
                            items.clear();
                            items.addAll(response.getData().getLists());
                            // Pages hold 15 rows. Example: page 1 returns 12 items, 12 < 15, so
                            // load-more is closed; 15 items keep it open for page 2.
                            if (items.size() < page * 15) {
                                refreshLayout.loadMoreComplete(false);
                            } else {
                                refreshLayout.setLoadMoreEnable(true);
                            }

                            updateListState();
                            // Advanced only here, so an empty or failed response leaves page
                            // unchanged.
                            page++;
                        } else {
                            // A null list leaves the current items untouched and only keeps
                            // noDataView hidden for status 1.
                            if (status == 1) {
                                noDataView.setVisibility(View.GONE);
                            }
                        }
                    }

                } else {
                    AppTool.tsMsg(activity, response.getMessage());
                }
            }
        }
    };

    /**
     * Handles later pages: appends to items instead of replacing them.
     */
    JsonObjectCallback<SingleResult<MoreLive>> loadMoreCallback = new JsonObjectCallback<SingleResult<MoreLive>>() {
        @Override
        public void onResponse(SingleResult<MoreLive> response) {
            handleLoadMore(response);
        }

        @Override
        public void onError(Call call, Exception e) {
            refreshLayout.setLoadMoreFail();
            AppTool.tsMsg(activity, "网络连接异常");
        }

        //处理加载更多数据
        public void handleLoadMore(SingleResult<MoreLive> response) {
            // Ends the loading footer first; the branches below may then close load-more.
            refreshLayout.loadMoreComplete(true);
            if (response == null) {
                LogUtils.e("--------->response==null");
            } else {
                if (response.getCode() == 0) {
                    if (ObjTool.isNotNull(response.getData())) {
                        if (ObjTool.isNotNull(response.getData().getLists())) {
                            items.addAll(response.getData().getLists());
                            // Compares the running total with the pages fetched so far. Example:
                            // on page 2, 15 + 12 = 27 < 30, so loading stops.
                            if (items.size() < page * 15) {
                                refreshLayout.loadMoreComplete(false);
                            } else {
                                refreshLayout.setLoadMoreEnable(true);
                            }
                            updateListState();
                            page++;
                        } else {
                            // A null list or null data closes load-more, but page stays where it
                            // was.
                            refreshLayout.setLoadMoreEnable(false);
                        }
                    } else {
                        refreshLayout.setLoadMoreEnable(false);
                    }

                } else {
                    AppTool.tsMsg(activity, response.getMessage());
                }
            }
        }
    };


    /**
     * Fetches the current page with size 15. Without catId it sends nothing, ends the refresh and
     * shows a message.
     */
    private void requestData(JsonObjectCallback<SingleResult<MoreLive>> netCallBack) {
        if (ObjTool.isNotNull(catId)) {
            LiveApi.getInstance().getMoreLive(catId, page, 15, netCallBack);
        } else {
            refreshLayout.refreshComplete();
            refreshLayout.setLoadMoreEnable(true);
            AppTool.tsMsg(activity, getResources().getString(R.string.id_null_no_data));
        }
    }

    /**
     * Shows and notifies the list when items passes ObjTool.isNotNull and hides it otherwise.
     * noDataView appears only when status is not 1 and the list is hidden.
     */
    public void updateListState() {
        //是否数据都显示不出来
        if (ObjTool.isNotNull(items)) {
            listView.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        } else {
            listView.setVisibility(View.GONE);
        }

        if (status == 1) {
            noDataView.setVisibility(View.GONE);
        } else {
            if (ObjTool.isNotNull(items)) {
                noDataView.setVisibility(View.GONE);
            } else {
                noDataView.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Errors are ignored, so a failed tick changes nothing and the timer keeps running.
     */
    JsonObjectCallback<SingleResult<MoreLive>> timerRefreshCallback = new JsonObjectCallback<SingleResult<MoreLive>>() {
        @Override
        public void onResponse(SingleResult<MoreLive> response) {
            handleTimerRefresh(response);
        }

        @Override
        public void onError(Call call, Exception e) {
        }

        public void handleTimerRefresh(SingleResult<MoreLive> response) {
            if (response == null) {
                LogUtils.e("--------->response==null");
            } else {
                if (response.getCode() == 0) {
                    // Without a refresh block the whole response is dropped, including its list
                    // and time.
                    if (ObjTool.isNotNull(response.getData()) && ObjTool.isNotNull(response.getData().getRefresh())) {

                        // The next tick sends this new value.
                        liveTime = response.getData().getTime();

                        if (ObjTool.isNotNull(response.getData())) {
                            if (ObjTool.isNotNull(response.getData().getLists())) {
                                // New rows go to the top through addNewItems instead of being
                                // appended.
                                addNewItems(response.getData().getLists());
                            }

                            if (refreshListener != null) {
                                refreshListener.onRefreshInfo(response.getData().getRefresh());
                            }

                            status = response.getData().getRefresh().getStatus();
                            if (response.getData().getRefresh().getStatus() == 1) {
                                noDataView.setVisibility(View.GONE);
                            } else {

                                if (ObjTool.isNotNull(items)) {
                                    noDataView.setVisibility(View.GONE);
                                } else {
                                    noDataView.setVisibility(View.VISIBLE);
                                }
                            }


                            // Cancels only the task; the Timer object stays, and startRefreshTimer
                            // can schedule on it again.
                            if (response.getData().getRefresh().getStatus() == -1) {
                                if (refreshTimer != null && timerTask != null) {
                                    timerTask.cancel();
                                }
                            }
                        }
                    }

                }
            }
        }
    };

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * cycle is in seconds. Example: cycle 5 gives a first request after 5000 ms and then one every
     * 5000 ms. The old task is cancelled first so each call leaves one active task.
     */
    public void startRefreshTimer(Integer cycle) {
        try {
            if (refreshTimer != null) {
                if (timerTask != null) {
                    timerTask.cancel();
                }
                timerTask = new TimerRefreshTask();
                refreshTimer.schedule(timerTask, cycle * 1000, cycle * 1000);
            } else {
                refreshTimer = new Timer();
                timerTask = new TimerRefreshTask();
                refreshTimer.schedule(timerTask, cycle * 1000, cycle * 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * run executes on the Timer's own background thread and only issues the request.
     */
    private class TimerRefreshTask extends TimerTask {
        @Override
        public void run() {
            try {
                requestLiveInfo(timerRefreshCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Inserts each row at index 0 in turn, so a batch [a, b, c] ends up as c, b, a at the top.
     * Then load-more is marked as having no more data.
     */
    public void addNewItems(List<MoreLiveListItem> newItems) {
        if (ObjTool.isNotNull(newItems)) {
            listView.setVisibility(View.VISIBLE);
            for (MoreLiveListItem item : newItems) {
                items.add(0, item);
            }
            adapter.notifyDataSetChanged();
            refreshLayout.loadMoreComplete(false);
        }
    }

    /**
     * Sends the auth token, device id, category and liveTime. Without catId it sends nothing and
     * shows a message.
     */
    private void requestLiveInfo(JsonObjectCallback<SingleResult<MoreLive>> netCallBack) {
        if (ObjTool.isNotNull(catId)) {
            String token = UserSession.getAuthToken();
            String imie = PhoneUtil.getDeviceId(activity);
            LiveApi.getInstance().getMoreLiveByTime(token, imie, catId, liveTime, netCallBack);
        } else {
            AppTool.tsMsg(activity, getResources().getString(R.string.id_null_no_data));
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Passed to the adapter when setLiveInfo builds it.
     */
    public interface ItemListener {
        void onItemClick2(MoreLiveListItem item);

        void onItemAction(MoreLiveListItem item);
    }

    /**
     * Receives the refresh block from each accepted timer response.
     */
    public interface RefreshListener {
        void onRefreshInfo(GraphicLiveRefresh item);
    }

    /**
     * Stops ticking while paused. Within this class only setLiveInfo calls startRefreshTimer, so
     * the timer resumes only if that is called again.
     */
    @Override
    public void onPause() {
        try {
            if (timerTask != null) {
                timerTask.cancel();
            }
            if (refreshTimer != null) {
                refreshTimer.cancel();
                refreshTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }
}
