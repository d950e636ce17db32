/*
 * Shows a paged list of comments for one item, chosen by module, catid and contentid, inside a
 * pull-to-refresh layout. initData must run first, because refreshData does nothing while any of
 * those three is empty. Pull-to-refresh, load-more and the reload button all call refreshData,
 * which sends each response to the shared callback. That callback branches on isRefresh and
 * currentPage, and fills commentList in place for the adapter. setRefresh reloads page 1 through
 * its own callback after a comment is saved. Audio focus is requested when the adapter asks to
 * play a voice comment, and losing it stops playback.
 */
package com.jalrirex.view;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.jalrirex.adapter.CommentListAdapter;
import com.jalrirex.api.CommentApi;
import com.jalrirex.app.R;
import com.jalrirex.model.BaseBean;
import com.jalrirex.model.VideoCommentListStruct;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.util.JsonObjectCallback;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.evnoto.util.ObjTool;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 评论列表
 */

public class Video5CommentView extends FrameLayout {
    protected LayoutInflater inflater;
    protected ListView mListView;
    protected CommentListAdapter mAdapter;
    protected PtrClassicFrameLayout mPulltoRefesh;

    private String catid;
    private String module;
    private String contentid;
    private String allowAudioComment;

    /**
     * Backing list handed to the adapter once in init; every load changes it in place and then
     * calls notifyDataSetChanged, so the adapter always sees the same list object.
     */
    private List<BaseBean> commentList = new ArrayList<>();
    protected AudioManager mAudioManager;
    /**
     * Set true by requestAidioFocus and never cleared here, so onDetachedFromWindow abandons focus
     * whenever any request was made during this view's life.
     */
    protected boolean isQuestedFocus;
    /**
     * One-based page number for the next request: pull-to-refresh and setRefresh reset it to 1,
     * load-more raises it before requesting, and a failed load-more lowers it again.
     */
    private int currentPage = 1;
    protected View topView;
    protected View noComment;

    protected Activity activity;
    /**
     * Picks the branch in the shared callback and in showFailContent: true after a
     * pull-to-refresh, false after a load-more. The reload button leaves it unchanged, so a retry
     * is handled like the last action.
     */
    private boolean isRefresh;
    protected LoadingView loadingView;

    public Video5CommentView(Context context) {
        this(context, null);
    }

    public Video5CommentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * activity stays null unless the context is an Activity, and that value goes to the adapter.
     * init must run before initCallBack because initCallBack uses the adapter that init creates.
     */
    public Video5CommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        inflater = LayoutInflater.from(getContext());
        init();
        initCallBack();
    }

    /**
     * Only onRequestAudio does work, by taking audio focus before playback; playStatus always
     * reports false.
     */
    private void initCallBack() {
        mAdapter.setVoiceCallback(new CommentListAdapter.VoicePlayCallback() {
            @Override
            public void onPauseResume() {

            }

            @Override
            public boolean playStatus() {
                return false;
            }

            @Override
            public void onRequestAudio() {
                requestAidioFocus();
            }
        });
    }

    /**
     * Inflates the layout, adds a header row before the adapter is set, and wires every listener.
     * The header is child 0 while the list is at the top, which the scroll listener relies on.
     */
    private void init() {
        inflater.inflate(R.layout.view_cdtv5_comment, this);
        loadingView = (LoadingView) findViewById(R.id.loadingview);
        mPulltoRefesh = (PtrClassicFrameLayout) findViewById(R.id.pulltorefresh);
        mListView = (ListView) findViewById(R.id.listview);
        topView = findViewById(R.id.top_layout);
        noComment = findViewById(R.id.no_comment);
        View mHeaderView = inflater.inflate(R.layout.view_p_commlist_head, null);
        mListView.addHeaderView(mHeaderView);
        mAdapter = new CommentListAdapter(activity, commentList, false);
        mListView.setAdapter(mAdapter);

        // A pull always restarts at page 1 and turns load-more back on, because an earlier short
        // page may have switched it off.
        mPulltoRefesh.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isRefresh = true;
                currentPage = 1;
                refreshData();
                if (!mPulltoRefesh.isLoadMoreEnable()) {
                    mPulltoRefesh.setLoadMoreEnable(true);
                }
            }
        });

        // Retries the same currentPage with the current isRefresh value, so a failed refresh is
        // retried as a refresh.
        loadingView.setOnClickReloadListener(new LoadingView.OnClickReloadListener() {
            @Override
            public void onClickReload() {
                loadingView.start();
                refreshData();
            }
        });
        // The page goes up before the request; if it fails, showFailContent steps it back so the
        // next load-more asks for the same page again.
        mPulltoRefesh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                isRefresh = false;
                ++currentPage;
                refreshData();
            }
        });
        mPulltoRefesh.setOnScrollListenner(new com.chanven.lib.cptr.loadmore.ListViewHandler.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // topView is only updated while the header row is first; once the header has
                // scrolled fully away, the last setting stays.
                if (firstVisibleItem == 0) {
                    View firstView = mListView.getChildAt(0);
                    if (firstView != null) {
                        int top = firstView.getTop();
                        // A negative top means the header is partly scrolled above the list edge,
                        // e.g. top -12 shows topView and top 0 hides it.
                        if (top < 0) {
                            topView.setVisibility(VISIBLE);
                        } else {
                            topView.setVisibility(GONE);
                        }
                    }
                }
            }
        });
        // After a reply is saved, page 1 is reloaded through setRefresh, then the owner's reply
        // listener is told.
        mAdapter.setCommentCallback(new CommentListAdapter.CommentCallback() {
            @Override
            public void onCommentSaved() {
                setRefresh();
                if (replyListener != null) {
                    replyListener.onReplaySuccess();
                }
            }
        });
        mAdapter.setZanCallback(new CommentListAdapter.ZanCallback() {
            @Override
            public void onZanComplete() {
                if (ObjTool.isNotNull(zanListener)) {
                    zanListener.onZanSuccess();
                }
            }
        });
        mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Stores the ids that refreshData and setRefresh check, passes them to the adapter, shows the
     * loading view and starts a refresh through the pull layout.
     */
    public void initData(String module, String catid, String contentid, String allowAudioComment) {
        this.module = module;
        this.catid = catid;
        this.contentid = contentid;
        this.allowAudioComment = allowAudioComment;
        mAdapter.setCommentParams(catid, contentid, module, allowAudioComment);
        loadingView.start();
        mPulltoRefesh.autoRefresh();
    }

    /**
     * Reloads page 1 with its own callback, without touching isRefresh or the loading view; errors
     * are ignored and the list stays as it was.
     */
    public void setRefresh() {
        currentPage = 1;
        if (TextUtils.isEmpty(module) || TextUtils.isEmpty(catid) || TextUtils.isEmpty(contentid)) {
            return;
        }
        CommentApi.getInstance().getCommentList(module, currentPage, catid, contentid, new JsonObjectCallback() {
            @Override
            public void onResponse(Object data) {
                handleRefreshedComments((SingleResult<VideoCommentListStruct>) data);
            }

            @Override
            public void onError(Call call, Exception exception) {

            }

            public void handleRefreshedComments(SingleResult<VideoCommentListStruct> response) {
                // A null response, a non-zero code or missing data leaves the shown list
                // untouched.
                if (response == null || response.getCode() != 0 || response.getData() == null) {
                    return;
                }
                List<VideoCommentListStruct.ListsEntity> lists = response.getData().getLists();
                // If rows were shown they are cleared. If the list was empty and the new page has
                // rows, noComment is hidden. Either way the new page replaces the list.
                if (commentList.size() > 0) {
                    commentList.clear();
                } else if (lists != null && !lists.isEmpty()) {
                    mPulltoRefesh.refreshComplete();
                    noComment.setVisibility(GONE);
                }
                if (lists != null) {
                    commentList.addAll(lists);
                }
                mAdapter.notifyDataSetChanged();
                // Scrolls back to the first row so the freshly loaded newest page is visible.
                mListView.setSelection(0);
            }
        });
    }

    /**
     * Sends the request for currentPage; it is a no-op until initData has supplied all three ids.
     */
    public void refreshData() {
        if (TextUtils.isEmpty(module) || TextUtils.isEmpty(catid) || TextUtils.isEmpty(contentid)) {
            return;
        }
        CommentApi.getInstance().getCommentList(module, currentPage, catid, contentid, callback);
    }

    /**
     * Shared by pull-to-refresh, load-more and reload; a null result or a non-zero code counts as
     * a failure, like a network error.
     */
    JsonObjectCallback<SingleResult<VideoCommentListStruct>> callback = new JsonObjectCallback() {
        @Override
        public void onResponse(Object data) {
            handleCommentPage((SingleResult<VideoCommentListStruct>) data);
        }

        @Override
        public void onError(Call call, Exception exception) {
            showFailContent();
        }

        public void handleCommentPage(SingleResult<VideoCommentListStruct> result) {
            if (result == null) {
                showFailContent();
            } else if (result.getCode() == 0 && result.getData() != null) {
                List<VideoCommentListStruct.ListsEntity> tempList = result.getData().getLists();
                if (isRefresh) {
                    // The load-finish listener fires on every successful refresh, even when the
                    // page is empty.
                    if (listenr != null) {
                        listenr.onloadFinish();
                    }
                    if (ObjTool.isNotNull(tempList)) {
                        mPulltoRefesh.refreshComplete();
                        commentList.clear();
                        commentList.addAll(tempList);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // An empty refresh keeps the old rows and only shows the no-comment view.
                        noComment.setVisibility(VISIBLE);
                    }
                    // On refresh, fewer than 15 rows (e.g. 9) ends load-more; 15 or more leaves
                    // its state unchanged.
                    if (tempList == null || tempList.size() < 15) {
                        mPulltoRefesh.loadMoreComplete(false);
                    }
                } else {
                    commentList.addAll(tempList);
                    mAdapter.notifyDataSetChanged();
                    // A short page calls loadMoreComplete(false) and a full page of 15 or more calls loadMoreComplete(true), so
                    // only full pages keep load-more going.
                    if (tempList.size() < 15) {
                        mPulltoRefesh.loadMoreComplete(false);
                    } else {
                        mPulltoRefesh.loadMoreComplete(true);
                    }
                }
                // The loading view is stopped only here, after a successful page; the failure
                // paths show an error instead.
                loadingView.stop();
            } else {
                showFailContent();
            }
        }
    };

    /**
     * A failed refresh shows the loading view's error state. A failed load-more steps the page
     * back (e.g. 3 to 2) and never below 1, then marks load-more as failed.
     */
    private void showFailContent() {
        if (isRefresh) {
            loadingView.error();
        } else {
            if (currentPage > 1) {
                --currentPage;
            }
            mPulltoRefesh.setLoadMoreFail();
        }
    }

    AudioManager.OnAudioFocusChangeListener mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                // A transient or permanent loss stops the animation and releases the player.
                // Gains are ignored.
                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    mAdapter.stopVoiceAnimation();
                    mAdapter.releasePlayer();
                    break;
            }
        }
    };

    /**
     * Called when a refresh page with code 0 arrives, before the rows are applied.
     */
    public interface LoadFinishListenr {
        void onloadFinish();
    }

    private LoadFinishListenr listenr;

    public interface OnReplyListener {
        void onReplaySuccess();
    }

    private OnReplyListener replyListener;

    public interface OnZanListener {
        void onZanSuccess();
    }

    private OnZanListener zanListener;

    /**
     * Both retries only hand the pending like or comment back to the adapter to send again.
     */
    public void retryZan() {
        mAdapter.retryLike();
    }

    public void retryReply() {
        mAdapter.submitPendingComment();
    }

    public CommentListAdapter getAdapter() {
        return mAdapter != null ? mAdapter : null;
    }

    public void setLoadFinishListenr(LoadFinishListenr listenr) {
        this.listenr = listenr;
    }

    public void setOnReplyListener(OnReplyListener replyListener) {
        this.replyListener = replyListener;
    }

    public void setOnZanListener(OnZanListener zanListener) {
        this.zanListener = zanListener;
    }

    /**
     * Releases the voice player and gives audio focus back, so playback does not outlive the view.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAdapter != null) {
            mAdapter.releasePlayer();
        }
        if (isQuestedFocus) {
            releaseAudioFocus();
        }
    }

    /**
     * Asks for full focus on the music stream; the result is not checked, and the flag is set
     * before the request.
     */
    private void requestAidioFocus() {
        isQuestedFocus = true;
        mAudioManager.requestAudioFocus(mAudioFocusListener,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    private void releaseAudioFocus() {
        if (mAudioManager != null && mAudioFocusListener != null) {
            mAudioManager.abandonAudioFocus(mAudioFocusListener);
        }
    }
}
