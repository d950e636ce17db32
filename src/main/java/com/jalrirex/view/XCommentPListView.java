/*
 * Shows the paged comment list for one piece of content inside a pull-to-refresh container, with
 * two list headers, an empty-state image, a loading view and a popup for posting comments or
 * replies. initCatID stores the content IDs and starts an automatic refresh. The refresh handler
 * resets to page 1 and the load-more listener asks for the next page. Both go through loadData,
 * and their callbacks convert each returned item with JumpRouter.parseComment, refill or extend
 * conList and conListShow, call showList and advance currPage. A submitted comment is inserted
 * locally into conList and then copied into conListShow, which is the list given to the adapter.
 */
package com.jalrirex.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jalrirex.adapter.CommentAdapter;
import com.jalrirex.api.CommentApi2;
import com.jalrirex.app.R;
import com.jalrirex.common.floorview.Comments;
import com.jalrirex.model.CommentStruct;
import com.jalrirex.model.ReviewDetails;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.TimeUtil;
import com.jalrirex.util.jump.JumpRouter;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.view.popupwindow.PopupWindowComment;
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

import okhttp3.Call;

/**
 * Acts as the adapter's reply listener, so a reply tap opens the comment popup. Acts as the
 * loading view's reload listener, so a retry tap reloads from page 1.
 */
public class XCommentPListView extends BaseFrameLayout implements CommentAdapter.ReplyListener, LoadingView.OnClickReloadListener {
    private ListView mListView;
    private CommentAdapter mAdapter;
    private View mHeaderView;
    private View mHeaderLineView;

    private Context mContext = null;
    private String catID;
    private String conID;
    private String conTitle;
    /**
     * Page number sent with the next request. A successful response increments it, so after the
     * first refresh it is 2 and the next load-more asks for page 2.
     */
    private int currPage = 1;                                   /*当前页码*/
    /**
     * Working list that local comment inserts edit. Load callbacks also append to it alongside
     * conListShow.
     */
    private List<CommentStruct> conList = new ArrayList<>();
    /**
     * List handed to the adapter in init. Every update clears and refills this same instance
     * instead of assigning a new list.
     */
    private List<CommentStruct> conListShow = new ArrayList<>();
    public PopupWindowComment commentPopWin;
    private PtrClassicFrameLayout mPullRefreshScrollView;
    /**
     * Set true on the first successful refresh, and nothing here sets it back to false. After
     * that, initCatID no longer starts its own load.
     */
    private boolean isLoading = false;                          /*防止重复点击再次加载*/
    /**
     * Last refresh result. The load-more callback uses a local variable of the same name instead.
     */
    private ReviewDetails rd = null;
    private ImageView mNoComment;
    private View mTopLayout;
    private LoadingView mLoadingView;

    /*下拉刷新数据回调接口*/
    JsonObjectCallback<SingleResult<ReviewDetails>> conListRefreshCallBack = new JsonObjectCallback<SingleResult<ReviewDetails>>() {

        @Override
        public void onResponse(SingleResult<ReviewDetails> response) {
            handleRefreshResponse(response);
        }

        @Override
        public void onError(Call call, Exception e) {
            mLoadingView.error();
            mPullRefreshScrollView.refreshComplete();
            AppTool.tsMsg(mContext, "网络连接异常");
        }

        // refreshComplete runs first so the pull header stops whatever the outcome. A response
        // code of 0 is the only success path.
        public void handleRefreshResponse(SingleResult<ReviewDetails> response) {

            mPullRefreshScrollView.refreshComplete();
            if (response == null) {
                mLoadingView.error();
                LogUtils.e("--------->response==null");
            } else {
                if (response.getCode() == 0) {
                    isLoading = true;
                    rd = response.getData();
                    if (ObjTool.isNotNull(rd) && ObjTool.isNotNull(rd.getLists())) {
                        // Each raw list item is replaced in place by its parsed CommentStruct
                        // before the list is copied anywhere.
                        for (int i = 0; i < rd.getLists().size(); i++) {
                            CommentStruct cs = JumpRouter.parseComment(rd.getLists().get(i));
                            rd.getLists().set(i, cs);
                        }
                    }

                    // Both lists are cleared so a refresh replaces the shown comments instead of
                    // appending to them.
                    conList.clear();
                    conListShow.clear();
                    if (ObjTool.isNotNull(rd) && ObjTool.isNotNull(rd.getLists())) {
                        conList.addAll(rd.getLists());
                        conListShow.addAll(rd.getLists());
                        mListView.setVisibility(View.VISIBLE);
                    } else {
                        mNoComment.setVisibility(View.VISIBLE);
                    }
                    showList();

                    // With 3 pages, the first refresh has currPage 1, which is below 3, so
                    // load-more is enabled. Later, when a response arrives with currPage at 3,
                    // loadMoreComplete(false) is called if anything is shown. A null rd
                    // short-circuits before getPagebar is reached.
                    if (rd == null || currPage >= response.getData().getPagebar().getPages()) {//当前页大于等于最后一页，去除FootView，不显示
                        if (ObjTool.isNotNull(conListShow)) {
                            mPullRefreshScrollView.loadMoreComplete(false);
                        }
                    } else {
                        mPullRefreshScrollView.setLoadMoreEnable(true);
                    }
                    // Incremented even on the last page, so currPage always names the next page to
                    // fetch.
                    currPage += 1;
                } else {
                    mLoadingView.error();
                    AppTool.tsMsg(mContext, response.getMessage() + "");

                }
            }
        }
    };
    /*上拉加载刷新数据回调接口*/
    JsonObjectCallback<SingleResult<ReviewDetails>> conListLoadMoreCallBack = new JsonObjectCallback<SingleResult<ReviewDetails>>() {

        @Override
        public void onResponse(SingleResult<ReviewDetails> response) {
            handleLoadMoreResponse(response);
        }

        @Override
        public void onError(Call call, Exception e) {
            mPullRefreshScrollView.setLoadMoreFail();
            mLoadingView.error();
        }

        public void handleLoadMoreResponse(SingleResult<ReviewDetails> response) {

            // Marks the load as finished first. The page check below may then call
            // loadMoreComplete(false) when no pages are left.
            mPullRefreshScrollView.loadMoreComplete(true);

            if (response == null) {
                mLoadingView.error();
                LogUtils.e("--------->response==null");
            } else {
                if (response.getCode() == 0) {
                    ReviewDetails rd = response.getData();
                    if (ObjTool.isNotNull(rd) && ObjTool.isNotNull(rd.getLists())) {
                        for (int i = 0; i < rd.getLists().size(); i++) {
                            CommentStruct cs = JumpRouter.parseComment(rd.getLists().get(i));
                            rd.getLists().set(i, cs);
                        }
                    }

                    // A non-empty page is appended to both lists. An empty page shows the empty
                    // image and top layout only when nothing is shown yet.
                    if (ObjTool.isNotNull(rd.getLists())) {
                        conList.addAll(rd.getLists());
                        conListShow.addAll(rd.getLists());
                        mListView.setVisibility(View.VISIBLE);
                        mNoComment.setVisibility(View.GONE);
                        showList();
                    } else if (!ObjTool.isNotNull(conListShow)) {
                        mListView.setVisibility(View.GONE);
                        mNoComment.setVisibility(View.VISIBLE);
                        mTopLayout.setVisibility(VISIBLE);
                    }

                    // Same last-page rule as the refresh callback, counted against the
                    // already-advanced page number.
                    if (currPage >= response.getData().getPagebar().getPages()) {//当前页大于等于最后一页，去除FootView，不显示
                        if (ObjTool.isNotNull(conListShow)) {
                            mPullRefreshScrollView.loadMoreComplete(false);
                        }
                    } else {
                        mPullRefreshScrollView.setLoadMoreEnable(true);
                    }
                    currPage += 1;
                } else {
                    mLoadingView.error();
                    AppTool.tsMsg(mContext, response.getMessage() + "");
                }
            }
        }
    };

    public XCommentPListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public XCommentPListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XCommentPListView(Context context) {
        super(context);
        init(context);
    }

    /**
     * 布局初始化
     *
     * @param context
     */
    private void init(Context context) {

        mContext = context;
        // Inflating with this view as the root attaches the layout directly, so findViewById on
        // this view and on the inflated view find the same children.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_p_commlist, this);
        mPullRefreshScrollView = (PtrClassicFrameLayout) findViewById(R.id.scroll_v);
        mListView = (ListView) view.findViewById(R.id.list_view);
        mHeaderView = LayoutInflater.from(context).inflate(R.layout.view_p_commlist_head, null);
        mHeaderLineView = LayoutInflater.from(context).inflate(R.layout.line_layout, null);
        mTopLayout = view.findViewById(R.id.top_layout);

        mAdapter = new CommentAdapter(mContext, conListShow);
        mAdapter.setReplyListener(this);
        // The line view is added before the header, so it sits at list position 0 and the header
        // at position 1. Both headers count in onScroll's firstVisibleItem.
        mListView.addHeaderView(mHeaderLineView);
        mListView.addHeaderView(mHeaderView);
        mListView.setAdapter(mAdapter);

        mPullRefreshScrollView.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Must come before loadData, which reads currPage when building the request.
                currPage = 1;
                loadData(conListRefreshCallBack);
                // Turns load-more back on in case an earlier last-page response switched it off.
                if (!mPullRefreshScrollView.isLoadMoreEnable()) {
                    mPullRefreshScrollView.setLoadMoreEnable(true);
                }
            }

        });

        mPullRefreshScrollView.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void loadMore() {
                loadData(conListLoadMoreCallBack);
            }

        });
        mNoComment = (ImageView) findViewById(R.id.no_comment);
        mLoadingView = (LoadingView) view.findViewById(R.id.loading_view);
        mLoadingView.setOnClickReloadListener(this);

        mPullRefreshScrollView.setOnScrollListenner(new com.chanven.lib.cptr.loadmore.ListViewHandler.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The top layout appears once the first row (the line header) has scrolled out of
                // view, and hides again at the very top.
                if (firstVisibleItem >= 1) {
                    mTopLayout.setVisibility(VISIBLE);
                } else {
                    mTopLayout.setVisibility(GONE);
                }
            }
        });

        mPullRefreshScrollView.setLoadMoreEnable(true);

    }

    /**
     * Stores the IDs, title and page name used by loadData and the comment popup. When no load has
     * succeeded yet, it shows the loading view and triggers autoRefresh after 200 ms, which runs
     * onRefreshBegin.
     */
    public void initCatID(String catid, String conID, String conTile, String lable) {
        catID = catid;
        this.conID = conID;
        conTitle = conTile;

        this.pageName = lable;

        if (!isLoading) {         /*如果在加载中则不重复加载*/
            this.catID = catid;
            this.conID = conID;
            currPage = 1;
            mLoadingView.start();
            mPullRefreshScrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPullRefreshScrollView.autoRefresh(true);
                }
            }, 200);
        }
    }

    /**
     * Refreshes again after 200 ms with no isLoading check, so each call reloads page 1.
     */
    public void onResume() {
        mPullRefreshScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullRefreshScrollView.autoRefresh(true);
            }
        }, 200);
    }

    @Override
    public void onReply(CommentStruct data) {
        showCommentPopWin(data);
    }

    /**
     * mContext is cast to Activity, so this view needs an Activity context whose layout contains
     * R.id.main. The popup is anchored there at the bottom centre with the input method allowed to
     * resize it. cs is passed to the popup along with the current IDs.
     */
    public void showCommentPopWin(CommentStruct cs) {
        commentPopWin = new PopupWindowComment(((Activity) mContext),
                catID, conID, conTitle, pageName, cs, new CommentSubmitListener());
        commentPopWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        commentPopWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        commentPopWin.showAtLocation((View) ((Activity) mContext).findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Applies a just-submitted comment to the local lists so it appears without a reload.
     */
    private class CommentSubmitListener implements PopupWindowComment.CommentListener {
        @Override
        public void sentComment(String commentID, String commentContent) {

            // Logged-out users get the default name resource and an empty avatar. Logged-in users
            // get their session username and avatar.
            String who = getResources().getString(R.string.default_user_name);
            String avatar = "";
            String time = TimeUtil.getCurrentTime();

            if (UserSession.isLoggedIn()) {
                who = UserSession.currentUser.getUsername();
                avatar = UserSession.currentUser.getAvatar();
            }

            boolean isNewMessage = true;

            /*此处意味着是回复功能*/
            if (ObjTool.isNotNull(commentID)) {

                // Finds the first conList entry whose id matches and appends the reply to its
                // reply list. The last Comments argument is the previous reply count, so a comment
                // with 2 replies gets a new entry carrying 2.
                for (int i = 0; i < conList.size(); i++) {
                    if (commentID.equals(conList.get(i).id)) {
                        List<Comments> list = conList.get(i).getCommentLists();
                        int mum = list.size();
                        Comments comments = new Comments(2L, commentContent, who, time, commentID, mum);
                        list.add(comments);
                        conList.get(i).setCommentLists(list);
                        isNewMessage = false;
                        break;
                    }
                }

                // When no loaded comment matches, a new CommentStruct with this reply as its only
                // entry is placed first by building a fresh list and refilling conList. Its
                // Comments time is empty here, unlike the other two paths.
                if (isNewMessage) {     /*列表中没有被回复的评论时，将自己的留言加到评论列表最前显示*/
                    Comments comments = new Comments(-1L, commentContent, who, "", commentID, 1);
                    List<Comments> list = new ArrayList<>();
                    list.add(comments);
                    CommentStruct commentStruct = new CommentStruct(
                            "", "", UserSession.getUserId(), who, 0L, commentContent, commentID, list);
                    List<CommentStruct> conListTemp = new ArrayList<>();
                    conListTemp.add(commentStruct);
                    for (int i = 0; i < conList.size(); i++) {
                        conListTemp.add(conList.get(i));
                    }
                    conList.clear();
                    conList.addAll(conListTemp);
                }

            } else {
                // A new top-level comment gets the current time and avatar and is inserted at
                // index 0.
                Comments comments = new Comments(-1L, commentContent, who, time, commentID, 1);
                List<Comments> list = new ArrayList<>();
                list.add(comments);
                CommentStruct commentStruct = new CommentStruct(
                        "", avatar, UserSession.getUserId(), who, 0L, commentContent, "", list);
                conList.add(0, commentStruct);
            }

            // Copies conList into the adapter's list in place, then refreshes the view.
            conListShow.clear();
            conListShow.addAll(conList);
            showList();
        }
    }

    /**
     * Builds the key "content_<catID>-<conID>-1". For example, catID "7" and conID "42" give
     * "content_7-42-1". It then requests page currPage, 15 items per page, with the auth token and
     * device id. An empty catID shows an error and sends no request, so the given callback never
     * runs.
     */
    private void loadData(JsonObjectCallback<SingleResult<ReviewDetails>> jsonObjectCallback) {
        if (ObjTool.isNotNull(catID)) {
            StringBuffer sb = new StringBuffer("content_");
            sb.append(catID).append("-").append(conID).append("-1");
            CommentApi2.getInstance().loadReviewDetails(jsonObjectCallback, sb.toString(),
                    currPage, 15, UserSession.getAuthToken(), PhoneUtil.getDeviceId(mContext));
        } else {
            mLoadingView.error();
            AppTool.tsMsg(mContext, "栏目ID为空，无法获取数据");
        }
    }

    /**
     * notifyDataSetChanged always runs; the no-comment image is hidden only when conListShow is
     * non-empty. The loading view is stopped either way.
     */
    public void showList() {
        if (ObjTool.isNotNull(conListShow)) {
            mNoComment.setVisibility(View.GONE);
        }
        mAdapter.notifyDataSetChanged();
        mLoadingView.stop();
    }

    /**
     * Returns the working list itself, not a copy, so callers' edits change what the next local
     * submit copies into the display.
     */
    public List<CommentStruct> getConList() {
        return conList;
    }

    /**
     * Replaces only conList. The displayed list is refilled from it only after the next local
     * comment submit.
     */
    public void setConList(List<CommentStruct> conList) {
        this.conList = conList;
    }

    @Override
    public void onClickReload() {
        currPage = 1;
        mLoadingView.start();
        loadData(conListRefreshCallBack);
    }
}
