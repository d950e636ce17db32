/*
 * Shows one article, fetched by the id passed in the intent, as a header view above a paged
 * comment list, with a bottom action bar and a comment popup. onCreate binds the views, initView
 * wires the scroll, reload, bottom-bar and load-more handlers, and initData then requests the
 * detail. detailCallback stores the article, fills the header and sets up the comment list only
 * when the article's allow_audio_comment flag is "1". The article field is shared by most handlers
 * and stays null until that response arrives. Praise results change the local counts and copy them
 * into ApiConfig.currentArticle, and activity results pass recorded videos to the popup for
 * upload.
 */
package com.jalrirex.readilyshoot.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalrirex.activity.ShowPicActivity;
import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.adapter.CommentListAdapter;
import com.jalrirex.api.ReadilyShootApi;
import com.jalrirex.app.R;
import com.jalrirex.model.BaseBean;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.protollib.util.PhoneTool;
import com.jalrirex.readilyshoot.ApiConfig;
import com.jalrirex.readilyshoot.model.AticleBean;
import com.jalrirex.readilyshoot.model.FileItem;
import com.jalrirex.readilyshoot.vrecorder.VideoPlayerActivity;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.ListPositionHelper;
import com.jalrirex.util.ListScrollTracker;
import com.jalrirex.util.ScreenUtil2;
import com.jalrirex.util.user.ShareHelper;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.view.AticleHeadView;
import com.jalrirex.view.DetailBottomView;
import com.jalrirex.view.LoadingView;
import com.jalrirex.view.MyCommentManager;
import com.jalrirex.view.ScrollListView;
import com.jalrirex.view.popupwindow.PopupWindowCommentNew;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrHandler;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.evnoto.util.AppTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.TranTool;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 随手拍文章详情页
 */
public class AticleDetailActCopy extends BaseActivity implements AdapterView.OnItemClickListener
{
    /**
     * Intent extra key read in onCreate. Its value, which may be null, is what initData sends to
     * the detail request.
     */
    public static final String ARTICLE_ID_EXTRA = "articleId";

    /**
     * Built in initView around listView. It owns the comment adapter and paging and is only
     * configured later by initCommentList.
     */
    private MyCommentManager commentManager;
    @Bind(R.id.list_view) ScrollListView listView;

    // 评论弹窗
    protected PopupWindowCommentNew commentPopup;

    /**
     * Pull-to-refresh container around the list. Pull refresh is switched off in initView, so only
     * its load-more footer is used.
     */
    @Bind(R.id.list_view_frame) PtrClassicFrameLayout ptrFrameLayout;

    @Bind(R.id.detail_bottom_view) DetailBottomView detailBottomView;
    @Bind(R.id.main) RelativeLayout main;


    /** 评论列表标题 */
    @Bind(R.id.comment_title_layout) LinearLayout commentTitleLayout;
    @Bind(R.id.comment_type_title_txt) TextView mCommentTypeTitleTxt;

    /**
     * Article header added above the comments. The scroll listener and checkCommentScroll treat
     * first visible position 0 as this header.
     */
    private AticleHeadView headView;
    @Bind(R.id.loading_view) LoadingView loadingView;

    /**
     * Rebuilt from the article content and page name after each successful detail load.
     */
    private BaseActivity.ShareActionListener shareHelper;

    /**
     * articleId is fixed for the activity's life. article is null until detailCallback succeeds
     * and is replaced on every reload.
     */
    private String articleId;
    private AticleBean article;

    // 用户 & 设备（点赞接口使用）
    private String sourceType = "suishoupai";
    /**
     * deviceId and userId are captured once in onCreate and sent with every praise and
     * cancel-praise request.
     */
    private String deviceId = "";
    private String userId = "";

    // 评论列表滚动相关
    private long scrollPosition = 0;

    /**
     * Order matters: the layout must be set before binding, and articleId must be read before
     * initData sends it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_snapshot);

        // Fills the bound fields from the layout just set. Without this, every bound field is null
        // in initView.
        ButterKnife.bind(this);

        articleId = getIntent().getStringExtra(ARTICLE_ID_EXTRA);
        deviceId = PhoneTool.getDeviceId(this);
        userId = UserSession.getUserId();

        // Inherited page name, used in the share popup and the analytics action log.
        pageName = "随手拍详情";

        // initView runs first so that detailCallback finds headView and commentManager already
        // built.
        initView();
        initData();
    }

    @Override
    public void initView() {
        // Hands the activity, an AdapterView.OnItemClickListener, to the header's grid.
        // onItemClick below indexes headView.mDataList by the clicked position.
        headView = new AticleHeadView(mContext);
        headView.initGridView(this);

        commentManager = new MyCommentManager(mContext, listView);
        commentManager.addHeaderView(headView);

        // Drives the sticky comment-type title above the list.
        listView.setOnScrollChangeListener(new ScrollListView.ScrollChangeListener() {
            // One tracker per listener instance, so it keeps its state between scroll events.
            ListScrollTracker tracker = new ListScrollTracker();
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // The title shows only once the article is loaded and its comment flag is "1". In
                // every other case it is hidden in the final branch.
                if(ObjTool.isNotNull(article) && "1".equals(article.getAllow_audio_comment())) {
                    // Stored for checkCommentScroll, which passes it to ListPositionHelper.
                    scrollPosition = tracker.getScrollDistance(listView);

                    // 检查标题栏的显示
                    if (listView.getFirstVisiblePosition() >= 1) {
                        // A first visible position of 1 or more means the header has scrolled out
                        // of view.
                        commentTitleLayout.setVisibility(View.VISIBLE);

                        int pos = listView.getFirstVisiblePosition();
                        // The title follows the first visible item. A BaseBean with layout type 1
                        // gets the "better" string, and anything else gets "latest": for example,
                        // a BaseBean of type 2 or a non-BaseBean item.
                        if(listView.getAdapter().getItem(pos) instanceof BaseBean) {
                            if(1 == ((BaseBean)listView.getAdapter().getItem(pos)).getItemLayoutType()) {
                                mCommentTypeTitleTxt.setText(getResources().getString(R.string.comment_type_better));
                            } else {
                                mCommentTypeTitleTxt.setText(getResources().getString(R.string.comment_type_latest));
                            }
                        } else {
                            mCommentTypeTitleTxt.setText(getResources().getString(R.string.comment_type_latest));
                        }
                    } else {
                        commentTitleLayout.setVisibility(View.GONE);
                    }
                } else {
                    commentTitleLayout.setVisibility(View.GONE);
                }
            }
        });

        // The spinner runs until detailCallback stops it or switches it to the error state. Reload
        // reruns initData with the same callback.
        loadingView.start();
        loadingView.setOnClickReloadListener(new LoadingView.OnClickReloadListener() {
            @Override
            public void onClickReload() {
                initData();
            }
        });

        // Collecting is disabled and praising enabled. bottomClickListener is a field initializer,
        // so it already exists when this runs.
        detailBottomView.setCollectEnable(false);
        detailBottomView.setPraiseEnable(true);
        detailBottomView.setClickListener(bottomClickListener);

        // Starts enabled. detailCallback turns it off again when the article disallows comments.
        ptrFrameLayout.setLoadMoreEnable(true);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Returning false means a pull gesture never starts a refresh, so onRefreshBegin
                // is not reached by pulling.
                return false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                commentManager.getCommentList();
            }
        });

        ptrFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Requests the next page. The result comes back through the PullRefreshListener
                // registered in initCommentList.
                commentManager.loadMoreCommentList();
            }
        });
    }

    ////////// 评论列表滚动判断
    // 记录读取的第一行距离页面顶部的距离
    private int savedFirstPos = 0;
    /**
     * Header position saved while the header was still mostly visible. Together with the last
     * position inside the comments, it is fed back into ListPositionHelper on the next jump.
     */
    private int savedFirstTop = 0;

    private int lastFirstPos = 0;
    private int lastFirstTop = 0;

    /**
     * 跳转到评论区，必要时弹出评论框，并记录列表当前位置
     */
    private void checkCommentScroll() {
        // Collects header and layout measurements and passes them, with the positions saved on the
        // previous call, to ListPositionHelper. It then records the current position for the next
        // call.
        int bottomBy = headView.getCommentHeadTop();
        // The header's bottom is shifted by the refresh frame's top offset.
        int headBottom = headView.getBottom() + ptrFrameLayout.getTop();
        int notpicHeight = detailBottomView.getMeasuredHeight();
        int mainBottom = main.getBottom();
        int titleHeight = headView.getCommentTitleHeight();

        int pos = listView.getFirstVisiblePosition();
        int viewTop = 0, viewBottom = 0;
        // With no child, viewTop and viewBottom stay 0, so the pos 0 branch below does not save
        // anything.
        View view = listView.getChildAt(0);
        if(ObjTool.isNotNull(view)) {
            viewTop = view.getTop();
            viewBottom = view.getBottom();
        }
        ListPositionHelper.ScrollResult result = ListPositionHelper.computeScrollResult(listView, scrollPosition,
                savedFirstPos, savedFirstTop, lastFirstPos, lastFirstTop,
                bottomBy, headBottom, notpicHeight, mainBottom, titleHeight);
        // Only a non-null result with status 1 opens the popup, either immediately or after
        // delayMillis.
        if (ObjTool.isNotNull(result) && result.status == 1) {
            if(result.delayMillis > 0) {
                // Inherited handler that delays the popup by the time the helper returned.
                shareHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showCommentPopup();
                    }
                }, result.delayMillis);
            }else {
                showCommentPopup();
            }
        }

        // Runs after the computation, so the helper always sees the previous jump's values. At the
        // header, the position is saved only when the first child's bottom exceeds titleHeight
        // plus 5. For example, with titleHeight 40, a bottom of 46 is saved and 45 is not.
        if(pos == 0) {
            if(viewBottom > (titleHeight + 5))
            {
                savedFirstPos = pos;
                savedFirstTop = viewTop;
            }
        }else {
            lastFirstPos = pos;
            lastFirstTop = viewTop;
        }
    }

    /**
     * Receives the bottom bar's events. Handlers that read article expect the detail to have
     * loaded.
     */
    DetailBottomView.DetailBottomClike bottomClickListener = new DetailBottomView.DetailBottomClike() {
        @Override
        public void back() {
            exit();
        }

        @Override
        public void jumpComment() {
            // The jump goes through the scroll bookkeeping, while doComment opens the popup
            // directly.
            checkCommentScroll();
        }

        @Override
        public void doComment() {
            showCommentPopup();
        }

        @Override
        public void doShear() {
            // Before the detail loads, tapping share does nothing.
            if(ObjTool.isNotNull(article)){
                // Articles with a non-null status only get a toast and are not shared.
                if(ObjTool.isNotNull(article.getStatusNew())){ // 带状态的文章不能分享
                    AppTool.tlMsg(mContext, mContext.getString(R.string.not_share_str));
                }else{
                    // Uses the first image URL, or "" when the list is null or empty.
                    String imgurl = article.getImgFileList()==null || article.getImgFileList().isEmpty()? "" : article.getImgFileList().get(0).getImgurl();
                    ShareHelper.showPopupShare(mContext, article.getRedirect(), imgurl, article.getArticle_content(), "", pageName, "content_view_share", null);
                }
            }
        }

        @Override
        public void doPraise(boolean isPraised) {
            // An already-praised tap only shows a toast. No cancel request is sent from here.
            if(isPraised) {
                AppTool.tsMsg(mContext, getString(R.string.have_praise));
            } else {
                sendPraise();
                onClickInfo.setLabel("点赞");
                // Logs the click with the "点赞" label set on the inherited onClickInfo.
                MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(onClickInfo));
            }
        }

        @Override
        public void doLike(boolean isLike) {

        }
    };

    /**
     * Also called by the reload button. The response goes to detailCallback.
     */
    @Override
    public void initData() {
        ReadilyShootApi.getInstance().fetchArticleDetail(articleId, detailCallback);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the user image on every return to the screen.
        detailBottomView.setUserImage();
        // Reloads comments when coming back to the screen. The first onResume usually runs before
        // the detail arrives, so it is skipped then.
        if (commentManager != null && ObjTool.isNotNull(article)) {
            if (!TextUtils.isEmpty(article.getAllow_audio_comment())) {
                article.getAllow_audio_comment();
            }
            commentManager.getCommentList();
        }
    }

    private void initCommentList() {
        // This method is only called when the flag is "1", so the sort type sent here is "1".
        String sortType = TextUtils.isEmpty(article.getAllow_audio_comment()) ? "1" : article.getAllow_audio_comment();
        commentManager.initData(sourceType, article.getChannel_id(), article.getArticle_id(), sortType, false, false, false, false, false, new MyCommentManager.PullRefreshListener() {
            @Override
            public void onRefreshComplete() {
                // The null checks matter because these callbacks can arrive after onDestroy has
                // unbound and nulled the views.
                if(ptrFrameLayout != null) {
                    ptrFrameLayout.setLoadMoreEnable(true);
                    ptrFrameLayout.refreshComplete();
                }
            }

            @Override
            public void onLoadMoreComplete(boolean num) {
                if(ptrFrameLayout != null) {
                    // Load-more is switched on only when more pages exist. The flag is always
                    // passed to loadMoreComplete.
                    if(num) ptrFrameLayout.setLoadMoreEnable(num);
                    ptrFrameLayout.loadMoreComplete(num);
                }
            }

            @Override
            public void onLoadMoreFail() {
                if(ObjTool.isNotNull(ptrFrameLayout)) {
                    ptrFrameLayout.setLoadMoreFail();
                }
            }

            @Override
            public void onLoadMoreComplete(boolean hasNextPage, String currentPage) {

                if(ptrFrameLayout != null) {
                    if(hasNextPage){
                        ptrFrameLayout.setLoadMoreEnable(hasNextPage);
                    }
                    ptrFrameLayout.loadMoreComplete(hasNextPage, currentPage);
                }

            }

            @Override
            public void onLoadMoreComplete(boolean more, String hint, String textColor) {
                if(ptrFrameLayout != null) {
                    if(more){
                        ptrFrameLayout.setLoadMoreEnable(more);
                    }
                    ptrFrameLayout.loadMoreComplete(more, hint, textColor);
                }
            }
        });

        // The comment count shown in the header and the bottom bar comes only from this listener.
        commentManager.setCommentNumberListener(new MyCommentManager.CommentNumberListener() {
            @Override
            public void getNowCount(int count) {
                headView.setCommentCount(count);
                detailBottomView.setCommentCount(count);
            }

            @Override
            public void setVisibility() {

            }
        });

        // Always reports that nothing is playing and ignores the pause and audio events.
        commentManager.getAdapter().setVoiceCallback(new CommentListAdapter.VoicePlayCallback() {
            @Override
            public boolean playStatus() {
                return false;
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

        // Requests the first page once the manager is configured.
        commentManager.getCommentList();
    }

    /**
     * Called by detailCallback for logged-in users and by fetchLikeStatus otherwise. A view count
     * of 0 shows as "", and 12 shows as "12". Any exception is caught and printed, which can leave
     * the display partly updated.
     */
    public void showArticleStats(AticleBean aticleBean) {
        try {
            String views = "";
            if (aticleBean.getView_num() != 0) {
                views = views + aticleBean.getView_num() ;
            }

            // 评论数由 commentManager.setCommentNumberListener 统一处理
            if (aticleBean.getReply_num() != 0) {
                String comments = aticleBean.getReply_num() + "";
            }

            if (aticleBean.getZan_num() != null) {
                String zans = aticleBean.getZan_num() + "";
            }
            headView.setViewCount(views);
            // Passes the praise state and the count from the bean, which may be null, to the
            // bottom bar.
            detailBottomView.setPraise(aticleBean.isLike(), aticleBean.getZan_num());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ─── 评论 ──────────────────────────────────────────────────────────────────────────

    private void ensureCommentPopup() {
        // Creates the popup once, without showing it, with the audio and video flags defaulting to
        // "1" when empty. onActivityResult uses it so that uploadVideo has a target.
        if (commentPopup == null) {
            CommentListAdapter adapter = null;
            if (commentManager != null) adapter = commentManager.getAdapter();
            // For example, an empty allow_video_comment becomes "1".
            String allowAudio = TextUtils.isEmpty(article.getAllow_audio_comment()) ? "1" : article.getAllow_audio_comment();
            String allowVideo = TextUtils.isEmpty(article.getAllow_video_comment()) ? "1" : article.getAllow_video_comment();
            commentPopup = new PopupWindowCommentNew(this, article.getChannel_id(),
                    article.getArticle_id(), sourceType, "", allowAudio, allowVideo, adapter);
        }
    }

    private void showCommentPopup() {
        // Creates the popup the same way as ensureCommentPopup. An existing popup is reused with
        // its state intact.
        if (commentPopup == null) {
            CommentListAdapter adapter = null;
            if (commentManager != null) adapter = commentManager.getAdapter();
            String allowAudio = TextUtils.isEmpty(article.getAllow_audio_comment()) ? "1" : article.getAllow_audio_comment();
            String allowVideo = TextUtils.isEmpty(article.getAllow_video_comment()) ? "1" : article.getAllow_video_comment();
            commentPopup = new PopupWindowCommentNew(this, article.getChannel_id(),
                    article.getArticle_id(), sourceType, "", allowAudio, allowVideo, adapter);
        }
        commentPopup.preInit(true);
        commentPopup.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM, 0, 0);
        // The listener is set again on every show, after showAtLocation.
        commentPopup.setOnConmmentListener(new PopupWindowCommentNew.OnConmmentListener() {
            @Override
            public void onSuccess() {
                if (!TextUtils.isEmpty(article.getAllow_audio_comment())) {
                    article.getAllow_audio_comment();
                }
                // After a successful comment, the list is reloaded and the article info is
                // requested again. That response is not used.
                commentManager.getCommentList();
                ReadilyShootApi.getInstance().fetchArticleInfo(article.getArticle_id(),
                    new JsonObjectCallback<SingleResult<String>>() {
                        @Override
                        public void onResponse(SingleResult<String> response) {
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                        }
                    });
            }
        });
    }

    // ─── 点赞 ──────────────────────────────────────────────────────────────────────────

    public void sendPraise() {
        // Nothing is sent before the article loads. The result goes to praiseCallback.
        if (ObjTool.isNotNull(article)) {
            ReadilyShootApi.getInstance().submitArticleAction(
                    article.getArticle_id(), userId, deviceId, praiseCallback);
        }
    }

    /**
     * Mirrors sendPraise with the revoke request and cancelPraiseCallback.
     */
    public void sendCancelPraise() {
        if (ObjTool.isNotNull(article)) {
            ReadilyShootApi.getInstance().revokeArticleAction(
                    article.getArticle_id(), userId, deviceId, cancelPraiseCallback);
        }
    }

    /**
     * Re-enables the praise button on every response and on errors. Only code 0 changes state: the
     * count goes up by one (for example, 7 becomes 8), the article is marked liked, and the shared
     * copy is synced.
     */
    JsonObjectCallback<SingleResult<String>> praiseCallback = new JsonObjectCallback<SingleResult<String>>() {
        @Override
        public void onResponse(SingleResult<String> response) {
            // Checked for null because the response can arrive after the views are unbound.
            if (detailBottomView != null) detailBottomView.setPraiseClickEnable(true);
            dismissProgressDialog();
            if (response == null) {
                LogUtils.e("--------->response==null");
            } else if (response.getCode() == 0) {
                LogUtils.e("Zan_num + " + (article.getZan_num() + 1));
                article.setZan_num(article.getZan_num() + 1);
                article.setLike(true);
                if (detailBottomView != null) detailBottomView.setPraise(true, article.getZan_num());
                if (ObjTool.isNotNull(response.getMessage())
                        && response.getMessage().contains("#CREDIT#")) {
                    // Strips the marker and shows the rest, so "Points +2#CREDIT#" becomes "Points
                    // +2".
                    showPointNoticeToast(response.getMessage().replace("#CREDIT#", ""));
                }
                syncArticleState();
            }
        }

        @Override
        public void onError(Call call, Exception e) {
            if (detailBottomView != null) detailBottomView.setPraiseClickEnable(true);
        }
    };

    /**
     * On code 0, clears the like and lowers the count by one (for example, 8 becomes 7). No credit
     * toast is shown.
     */
    JsonObjectCallback<SingleResult<String>> cancelPraiseCallback = new JsonObjectCallback<SingleResult<String>>() {
        @Override
        public void onResponse(SingleResult<String> response) {
            detailBottomView.setPraiseClickEnable(true);
            dismissProgressDialog();
            if (response == null) {
                LogUtils.e("--------->response==null");
            } else if (response.getCode() == 0) {
                article.setLike(false);
                LogUtils.e("Zan_num - " + (article.getZan_num() - 1));
                article.setZan_num(article.getZan_num() - 1);
                detailBottomView.setPraise(false, article.getZan_num());
                syncArticleState();
            }
        }

        @Override
        public void onError(Call call, Exception e) {
            detailBottomView.setPraiseClickEnable(true);
        }
    };

    /**
     * Runs after the detail load, each praise change and the like-status fetch. When
     * ApiConfig.currentArticle is null, nothing is copied.
     */
    private void syncArticleState() {
        // 同步点赞、浏览、评论数据到共享的文章对象
        if (ApiConfig.currentArticle != null){
            ApiConfig.currentArticle.setLike(article.isLike());
            ApiConfig.currentArticle.setZan_num(article.getZan_num());
            ApiConfig.currentArticle.setView_num(article.getView_num());
            ApiConfig.currentArticle.setReply_num(article.getReply_num());
        }
    }

    // ─── 网络回调 ──────────────────────────────────────────────────────────────────────

    JsonObjectCallback<SingleResult<AticleBean>> detailCallback = new JsonObjectCallback<SingleResult<AticleBean>>() {
        // Stops the spinner on any response. A null response and a non-zero code each only show a
        // toast.
        @Override
        public void onResponse(SingleResult<AticleBean> response) {
            if (ObjTool.isNotNull(loadingView)) {
                loadingView.stop();
            }
            if (response == null) {
                AppTool.tlMsg(AticleDetailActCopy.this, "获取数据为空");
            } else if (response.getCode() == 0) {
                // Replaces article, so every handler from here on reads the new bean.
                article = response.getData();
                headView.setData(article);

                // 初始化评论列表
                if ("1".equals(article.getAllow_audio_comment())) {
                    // Only the "1" flag enables commenting and builds the list. Otherwise
                    // load-more and the comment button are switched off, and the list is never
                    // initialized.
                    detailBottomView.setCommentEnable(true);
                    ptrFrameLayout.setLoadMoreEnable(true);
                    initCommentList();
                } else {
                    ptrFrameLayout.setLoadMoreEnable(false);
                    detailBottomView.setCommentEnable(false);
                }

                syncArticleState();
                // Logged-out users get likes and views from a separate lookup. Logged-in users get
                // the counts from this response.
                if(!UserSession.isLoggedIn() ) {
                    // 点赞/观看数据
                    fetchLikeStatus(article);
                }else{
                    showArticleStats(article);
                }

                shareHelper = new ShareActionListener(mContext, article.getArticle_content(), pageName, "content_view_share");
            } else {
                AppTool.tlMsg(AticleDetailActCopy.this, response.getMessage());
            }
        }

        @Override
        public void onError(Call call, Exception e) {
            // Shows the error state so the user can press reload.
            AppTool.tlMsg(AticleDetailActCopy.this, "获取详情数据失败");
            if (ObjTool.isNotNull(loadingView)) {
                loadingView.error("获取详情失败");
            }
        }
    };

    /**
     * 获取文章点赞/阅读状态
     */
    void fetchLikeStatus(AticleBean article) {
        // The parameter shadows the field and is the same object when called from detailCallback.
        // A missing map entry or a non-zero code leaves everything unchanged.
        if (ObjTool.isNotNull(article)) {
            List<String> ids = new ArrayList<>();
            ids.add(article.getArticle_id());
            ReadilyShootApi.getInstance().fetchArticlesByIds(ids,
                new JsonObjectCallback<SingleResult<java.util.HashMap<String, AticleBean>>>() {
                    @Override
                    public void onResponse(SingleResult<java.util.HashMap<String, AticleBean>> response) {
                        if (response != null && response.getCode() == 0) {
                            java.util.HashMap<String, AticleBean> map = response.getData();
                            // The response map is keyed by article id, and this reads the single
                            // id that was requested.
                            AticleBean dto = map.get(article.getArticle_id());
                            if (ObjTool.isNotNull(dto)) {
                                article.setLike(dto.isLike());
                                article.setReply_num(dto.getReply_num());
                                article.setView_num(dto.getView_num());
                                article.setZan_num(dto.getZan_num());
                                syncArticleState();
                                showArticleStats(article);
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        LogUtils.e("获取点赞信息e==" + e.getMessage());
                    }
                });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id){
        // The clicked entry's item_type selects the action. "1" opens the image viewer at the
        // clicked position with every entry's image URL. "2" plays the article's video.
        String type = headView.mDataList.get(position).get("item_type");
        if ("1".equals(type)){
            List<String> ls = new ArrayList<>();
            for (int i = 0; i < headView.mDataList.size(); i++){
                ls.add(headView.mDataList.get(i).get("item_img_url"));
            }
            // Each launch is skipped when the target activity is already running.
            if (!ScreenUtil2.isActivityRunning(mContext, ShowPicActivity.class)) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("imageUrls", (Serializable) ls);
                bundle.putInt("index", position);
                TranTool.toAct(mContext, ShowPicActivity.class, bundle);
            }
        }else if ("2".equals(type)){
            if (!ScreenUtil2.isActivityRunning(mContext, VideoPlayerActivity.class)) {
                Intent intent = new Intent(mContext, VideoPlayerActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("path", article.getVideoItem().getFileurl());
                // Request code 1000 is matched in onActivityResult.
                startActivityForResult(intent, 1000);
            }
        }
    }
    /**
     * Path from the last video-comment result. Request code 32 uploads whatever path is stored
     * here.
     */
    private String pendingVideoPath = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode){
                case 1000:{// 视频播放页返回
                    String path = data.getStringExtra("path");
                    break;
                }
                // Uploads the stored path, creating the popup first when it does not exist yet.
                case 32:{
                    if (ObjTool.isNotNull(pendingVideoPath)) {
                        if (ObjTool.isNotNull(commentPopup)) {
                            commentPopup.uploadVideo(pendingVideoPath);
                        } else {
                            ensureCommentPopup();
                            commentPopup.uploadVideo(pendingVideoPath);
                        }
                    }
                    break;
                }
                case PopupWindowCommentNew.VIDEO_COMMENT_REQUEST:{// 视频评论返回
                    // A returned path is uploaded. Without a path, the comment type (default 1) is
                    // applied only if a popup already exists, after showing it again.
                    pendingVideoPath = data.getStringExtra("video_path");
                    if (ObjTool.isNotNull(pendingVideoPath)){
                        if (ObjTool.isNotNull(commentPopup)){
                            commentPopup.uploadVideo(pendingVideoPath);
                        }else {
                            ensureCommentPopup();
                            commentPopup.uploadVideo(pendingVideoPath);
                        }
                    }else  {
                        int commentType= data.getIntExtra("comment_type", 1);
                        if (ObjTool.isNotNull(commentPopup)){
                            showCommentPopup();
                            commentPopup.setCommentType(commentType);
                        }
                    }
                    break;
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels in-flight OkHttpUtils calls tagged with this callback object before the views
        // are unbound.
        OkHttpUtils.getInstance().cancelTag(detailCallback);
        // Nulls the bound views, which is why the callbacks check them for null.
        ButterKnife.unbind(this);
    }

}
