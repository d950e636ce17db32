/*
 * Shows the comment list for one live item inside a pull-to-refresh frame and hands most loading
 * to MyCommentManager. initData3 builds the manager over the list view and takes its adapter.
 * setCommentParams stores the ids and passes them through initCommentManager, which maps the
 * manager's completion events onto the refresh layout and requests the first list. Pull-to-refresh
 * and load-more in the frame call the manager's getCommentList and loadMoreCommentList. A second
 * path, requestComments with its callbacks, fetches pages into this fragment's own items list;
 * loadMoreComments drives it with firstPageCallback.
 */
package com.jalrirex.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalrirex.adapter.CommentListAdapter;
import com.jalrirex.api.CommentApi;
import com.jalrirex.app.CustomApplication;
import com.jalrirex.app.R;
import com.jalrirex.common.ApiConfig;
import com.jalrirex.model.BaseBean;
import com.jalrirex.model.VideoCommentListStruct;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.view.MyCommentManager;
import com.jalrirex.view.ScrollListView;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.evnoto.util.AppTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

@SuppressLint("ValidFragment")
public class GraphicLiveRightCommentFragment extends BaseFragment {
    public GraphicLiveRightCommentFragment(CustomApplication mApplication, Activity mActivity) {
        super(mApplication, mActivity);
    }

    /**
     * Taken from commentManager in initData3; updateList notifies it after items changes.
     */
    protected CommentListAdapter adapter;

    private ScrollListView listView;//列表

    private PtrClassicFrameLayout refreshLayout;

    /**
     * Created in initData3, so setCommentParams and refreshComments need onCreateView to have run
     * first.
     */
    private MyCommentManager commentManager;

    protected String label = "";

    public String categoryId;

    private String commentId;

    private String allowAudioComment;

    public String title2;

    /**
     * Page for requestComments. loadMoreComments raises it before the request, and an error or
     * missing commentId lowers it again, so a failed load retries the same page.
     */
    private int page = 1;

    /**
     * Filled only by this class's callbacks, not by the comment manager.
     */
    private List<BaseBean> items = new ArrayList<>();

    private ImageView noDataImage;

    /**
     * Sent both to the comment manager and to CommentApi.
     */
    private String appType = "webapplive";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_graphic_live_comment, container, false);
        // Builds the comment manager and refresh handlers that the other methods rely on.
        initData3();
        return rootView;
    }

    @Override
    protected void initData3() {
        noDataImage = (ImageView) rootView.findViewById(R.id.no_data_bg);
        listView = (ScrollListView) rootView.findViewById(R.id.list_view);
        commentManager = new MyCommentManager(activity, listView);
        commentManager.initAdapter();
        adapter = commentManager.getAdapter();
        commentManager.setNotShowTitle(true);
        refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.list_view_frame);
        // Pull-to-refresh asks the manager for the first list and reopens load-more, which a last
        // page may have closed.
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                commentManager.getCommentList();
                if (!refreshLayout.isLoadMoreEnable()) {
                    refreshLayout.setLoadMoreEnable(true);
                }
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // The manager reports the outcome through the PullRefreshListener set up in
                // initCommentManager.
                commentManager.loadMoreCommentList();
            }
        });
    }

    /**
     * Uses refreshLayout and commentManager, so it requires onCreateView to have run.
     */
    public void setCommentParams(String categoryId, String commentId, String title2, String label, String allowAudioComment) {
        this.categoryId = categoryId;
        this.commentId = commentId;
        this.title2 = title2;
        this.label = label;
        this.allowAudioComment = allowAudioComment;
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 200);

        // Reads the fields set just above, so it must come after them.
        initCommentManager();
    }

    /**
     * Appends the page that loadMoreComments asked for; onError undoes that page increment.
     */
    JsonObjectCallback<SingleResult<VideoCommentListStruct>> firstPageCallback = new JsonObjectCallback<SingleResult<VideoCommentListStruct>>() {
        @Override
        public void onResponse(SingleResult<VideoCommentListStruct> response) {
            handleFirstPage(response);
        }

        @Override
        public void onError(Call call, Exception e) {
            page--;
            refreshLayout.setLoadMoreFail();
            AppTool.tsMsg(activity, "网络连接异常");
        }

        public void handleFirstPage(SingleResult<VideoCommentListStruct> response) {
            refreshLayout.setLoadMoreEnable(true);
            if (response == null) {
                LogUtils.e("--------->response==null");
            } else {
                // Needs code 0, data and a list; any other response only shows the server message.
                if ((response.getCode() == 0) && ObjTool.isNotNull(response.getData()) && ObjTool.isNotNull(response.getData().getLists())) {
                    items.addAll(response.getData().getLists());
                    updateList();
                    // Closes load-more on the last page. Example: nowpage 3 of 3 closes it, 2 of 3
                    // leaves it open.
                    if (response.getData().getPagebar().getNowpage() == response.getData().getPagebar().getPages()) {
                        refreshLayout.loadMoreComplete(false);
                    } else {
                        refreshLayout.loadMoreComplete(true);
                    }

                } else {
                    AppTool.tsMsg(activity, response.getMessage());
                }
            }
        }
    };

    /**
     * Replaces items with the essence list followed by the regular list.
     */
    JsonObjectCallback<SingleResult<VideoCommentListStruct>> refreshCallback = new JsonObjectCallback<SingleResult<VideoCommentListStruct>>() {
        @Override
        public void onResponse(SingleResult<VideoCommentListStruct> response) {
            handleRefresh(response);
        }

        @Override
        public void onError(Call call, Exception e) {
            refreshLayout.refreshComplete();
            AppTool.tsMsg(activity, "网络连接异常");
        }

        public void handleRefresh(SingleResult<VideoCommentListStruct> response) {
            refreshLayout.refreshComplete();
            if (response == null) {
                LogUtils.e("--------->response==null");
            } else {
                if ((response.getCode() == 0) && ObjTool.isNotNull(response.getData())) {
                    items.clear();
                    if (ObjTool.isNotNull(response.getData().getEssence()) && ObjTool.isNotNull(response.getData().getEssence().getLists())) {
                        items.addAll(response.getData().getEssence().getLists());
                    }

                    if (ObjTool.isNotNull(response.getData().getLists())) {
                        items.addAll(response.getData().getLists());
                    }
                    updateList();
                    VideoCommentListStruct.PagebarEntity pagebar = response.getData().getPagebar();
                    // On or past the last page, the footer text depends on whether any comments
                    // were loaded.
                    if (ObjTool.isNotNull(pagebar) && (pagebar.getNowpage() >= pagebar.getPages()) && ObjTool.isNotNull(items)) {
                        refreshLayout.loadMoreComplete(false, "暂无更多评论");
                    } else if (ObjTool.isNotNull(pagebar) && (pagebar.getNowpage() >= pagebar.getPages()) && !ObjTool.isNotNull(items)) {
                        refreshLayout.loadMoreComplete(false, "暂无评论");
                    }
                } else {
                    // A failed code or missing data closes load-more with the same two texts,
                    // chosen by whether items already holds rows.
                    if (ObjTool.isNotNull(items)) {
                        refreshLayout.loadMoreComplete(false, "暂无更多评论");
                    } else {
                        refreshLayout.loadMoreComplete(false, "暂无评论");
                    }

                }

                // When no comments exist and getHasShaPinTime reports a positive getShafa_time
                // with show text, that text replaces the footer, drawn in the given color string.
                if ((response.getCode() == 0) && ObjTool.isNotNull(response.getData()) && !ObjTool.isNotNull(items)
                        && ObjTool.isNotNull(response.getData().getHasShaPinTime()) && response.getData().getHasShaPinTime().getShafa_time() > 0
                        && ObjTool.isNotNull(response.getData().getHasShaPinTime().getShow())) {
                    refreshLayout.loadMoreComplete(false, response.getData().getHasShaPinTime().getShow(), "#E64A46");
                }
            }
        }
    };

    /**
     * Requests the current page, 15 rows at a time, from ApiConfig.cachedUrl. Without commentId it
     * rolls page back and ends the refresh.
     */
    private void requestComments(JsonObjectCallback<SingleResult<VideoCommentListStruct>> netCallBack) {
        if (ObjTool.isNotNull(commentId)) {
            CommentApi.getInstance().getCommentPage(ApiConfig.cachedUrl, appType, categoryId, commentId, page, 15, netCallBack);
        } else {
            page--;
            refreshLayout.refreshComplete();
            refreshLayout.setLoadMoreEnable(true);
            AppTool.tsMsg(activity, getResources().getString(R.string.id_null_no_data));
        }
    }

    public void scrollToTop() {
        listView.scrollTo(0, 0);
        // autoRefresh goes through the refresh handler, so the manager reloads the first list.
        refreshLayout.autoRefresh(true);
    }

    public void refreshComments() {
        commentManager.getCommentList();
    }

    public void loadMoreComments() {
        // Raised before the request; firstPageCallback or requestComments lower it again on
        // failure.
        page++;
        requestComments(firstPageCallback);
    }

    /**
     * Returns null until initData3 has created the manager.
     */
    public CommentListAdapter getAdapter() {
        if (ObjTool.isNotNull(commentManager)) {
            return commentManager.getAdapter();
        }
        return null;
    }

    /**
     * Hides the list when items fails ObjTool.isNotNull, otherwise shows it and notifies the
     * adapter.
     */
    public void updateList() {
        if (ObjTool.isNotNull(items)) {
            listView.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        } else {
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Configures the manager with the stored ids, connects its events to refreshLayout, and loads
     * the first list. The PullRefreshListener enables load-more only when more data exists and
     * never disables it here; loadMoreComplete receives the flag, text and color. The two text
     * variants skip the call if refreshLayout is null.
     */
    private void initCommentManager() {

        commentManager.initData(appType, categoryId, commentId, allowAudioComment, false, false, false, false, false, new MyCommentManager.PullRefreshListener() {
            @Override
            public void onRefreshComplete() {
                refreshLayout.setLoadMoreEnable(true);
                refreshLayout.refreshComplete();
            }

            @Override
            public void onLoadMoreComplete(boolean hasMoreData) {
                if (hasMoreData) {
                    refreshLayout.setLoadMoreEnable(hasMoreData);
                }
                refreshLayout.loadMoreComplete(hasMoreData);
            }

            @Override
            public void onLoadMoreFail() {
                refreshLayout.setLoadMoreFail();
            }

            @Override
            public void onLoadMoreComplete(boolean hasMoreData, String loadFinishtext) {
                if (refreshLayout != null) {
                    if (hasMoreData) {
                        refreshLayout.setLoadMoreEnable(hasMoreData);
                    }
                    refreshLayout.loadMoreComplete(hasMoreData, loadFinishtext);
                }
            }

            @Override
            public void onLoadMoreComplete(boolean hasMoreData, String loadFinishtext, String colorStr) {
                if (refreshLayout != null) {
                    if (hasMoreData) {
                        refreshLayout.setLoadMoreEnable(hasMoreData);
                    }
                    refreshLayout.loadMoreComplete(hasMoreData, loadFinishtext, colorStr);
                }
            }
        });

        // Count and visibility events are received but ignored.
        commentManager.setCommentNumberListener(new MyCommentManager.CommentNumberListener() {
            @Override
            public void getNowCount(int i) {

            }

            @Override
            public void setVisibility() {
            }
        });
        // playStatus always returns true; the other voice events do nothing.
        commentManager.getAdapter().setVoiceCallback(new CommentListAdapter.VoicePlayCallback() {
            @Override
            public boolean playStatus() {
                return true;
            }

            @Override
            public void onPauseResume() {
            }

            @Override
            public void onRequestAudio() {
            }
        });
        commentManager.setOnReplyListener(new MyCommentManager.OnReplyListener() {
            @Override
            public void onReplaySuccess() {
            }
        });
        // Starts the first comment load once everything is wired up.
        commentManager.getCommentList();
    }

}
