/*
 * Shows the comments for one content item, opened with catID, conID, module and several feature
 * flags in the Intent, and lets the user pull to refresh, load further pages and post new
 * comments. onCreate binds views, then initView wires the bottom bar and the pull-to-refresh frame
 * to a MyCommentManager, and initData reads the extras and hands them to that manager before the
 * first fetch, so the manager must exist before initData runs. Posting goes through a lazily built
 * PopupWindowCommentNew; a successful post reloads the list and may query app rights, which can
 * clear isFirstCheck. finish reports isFirstCheck back to the caller with result code 25.
 */
package com.jalrirex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.adapter.CommentListAdapter;
import com.jalrirex.api.ReadilyShootApi;
import com.jalrirex.api.ShakeApi;
import com.jalrirex.app.R;
import com.jalrirex.model.AppRightResultStruct;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.view.DetailBottomView2;
import com.jalrirex.view.MyCommentManager;
import com.jalrirex.view.ScrollListView;
import com.jalrirex.view.popupwindow.PopupWindowCdtv5OneButton;
import com.jalrirex.view.popupwindow.PopupWindowCommentNew;
import com.jalrirex.view.popupwindow.PopupWindowListener;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.evnoto.util.ObjTool;

import okhttp3.Call;

/**
 * 视频详情评论精华
 */
public class CommentEssenceListActivity extends BaseActivity {

    @Bind(R.id.list_view)
    ScrollListView listView;
    @Bind(R.id.list_view_frame)
    PtrClassicFrameLayout ptrFrameLayout;
    @Bind(R.id.detail_bottom_view)
    DetailBottomView2 detailBottomView;

    protected MyCommentManager commentManager;
    private String catId;
    private String conId;
    private String module;
    private String allowAudioComment;//是否允许语音评论
    /**
     * Passed only to the comment popup, not to the comment manager, unlike the audio flag.
     */
    private String allowVideoComment;

    protected boolean isTxtImg;//是否文字图片
    protected boolean isFirstCheck;//是否首次审核
    protected boolean isCdtv5;
    protected boolean isAward;//是否开通奖励
    /**
     * Forwarded to the comment manager only; nothing else on this screen reads it.
     */
    protected boolean isTopic0;
    /**
     * Built on the first tip and reused afterwards, with its text replaced on later calls.
     */
    protected PopupWindowCdtv5OneButton oneButtonPopup;
    /**
     * Last app-rights answer that had code 0 and data; read by applyRightResult.
     */
    protected AppRightResultStruct rightResult;
    /**
     * Bottom bar callbacks: back goes through finish, so the isFirstCheck result is still set, and
     * the comment action opens the input popup.
     */
    DetailBottomView2.DetailBottomClike clickListener = new DetailBottomView2.DetailBottomClike() {
        @Override
        public void back() {
            finish();
        }

        @Override
        public void doComment() {
            showCommentPopup();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_video5comment);
        // Binding has to come before initView, which uses detailBottomView, listView and
        // ptrFrameLayout straight away.
        ButterKnife.bind(this);
        initView();
        initData();

    }

    @Override
    public void initView() {
        detailBottomView.setClickListener(clickListener);
        commentManager = new MyCommentManager(mContext, listView);
        // The manager owns the list adapter; initAdapter must run before initCommentList calls
        // getAdapter to install the voice callback.
        commentManager.initAdapter();
        // Paging starts enabled; later completions turn it back on only when more pages exist.
        ptrFrameLayout.setLoadMoreEnable(true);
        // Pull-down reloads from the start and paging asks the manager for the next page; both
        // report back through the PullRefreshListener set in initCommentList.
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                commentManager.getCommentList();
            }
        });
        ptrFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                commentManager.loadMoreCommentList();
            }
        });
        //更新用户头像
        detailBottomView.setUserImage();
    }

    @Override
    public void initData() {
        // The extra keys are case-sensitive: catID and conID, not catId.
        catId = getIntent().getStringExtra("catID");
        conId = getIntent().getStringExtra("conID");
        module = getIntent().getStringExtra("module");
        allowAudioComment = getIntent().getStringExtra("allowAudioComment");
        allowVideoComment = getIntent().getStringExtra("allowVideoComment");

        isTxtImg = getIntent().getBooleanExtra("isTxtImg", false);//是否文字图片
        // A missing extra defaults to true, so a caller that omits it is treated as a first
        // review.
        isFirstCheck = getIntent().getBooleanExtra("isFirstCheck", true);//是否首次审核
        isCdtv5 = getIntent().getBooleanExtra("isCdtv5", false);
        isAward = getIntent().getBooleanExtra("isAward", false);//是否开通奖励
        isTopic0 = getIntent().getBooleanExtra("isTopic0", false);

        initCommentList();
    }

    private void initCommentList() {
        // The manager gets the ids and flags here; the listener turns each of its completions into
        // pull-to-refresh frame state.
        commentManager.initData(module, catId, conId, allowAudioComment, isTopic0, isTxtImg, isFirstCheck, isCdtv5, isAward, new MyCommentManager.PullRefreshListener() {
            @Override
            public void onRefreshComplete() {
                // A refresh re-enables paging, since an earlier load-more may have ended with no
                // more pages.
                ptrFrameLayout.setLoadMoreEnable(true);
                ptrFrameLayout.refreshComplete();
            }

            @Override
            public void onLoadMoreComplete(boolean isMore) {
                // setLoadMoreEnable is called only with true; a false isMore leaves the enable
                // state as it was and is passed only to loadMoreComplete.
                if (isMore) ptrFrameLayout.setLoadMoreEnable(isMore);
                ptrFrameLayout.loadMoreComplete(isMore);
            }

            @Override
            public void onLoadMoreFail() {
                ptrFrameLayout.setLoadMoreFail();
            }

            @Override
            public void onLoadMoreComplete(boolean isMore, String loadFinishtext) {
                // Same as the one-argument form but also passes the finish text, and does nothing
                // at all if the frame field is null.
                if (null != ptrFrameLayout) {
                    if (isMore) ptrFrameLayout.setLoadMoreEnable(isMore);
                    ptrFrameLayout.loadMoreComplete(isMore, loadFinishtext);
                }
            }

            @Override
            public void onLoadMoreComplete(boolean isMore, String loadFinishtext, String colorStr) {
                if (null != ptrFrameLayout) {
                    if (isMore) ptrFrameLayout.setLoadMoreEnable(isMore);
                    ptrFrameLayout.loadMoreComplete(isMore, loadFinishtext, colorStr);
                }
            }
        });


        // The count, voice and reply callbacks below are installed as no-ops; playStatus always
        // returns false to the adapter.
        commentManager.setCommentNumberListener(new MyCommentManager.CommentNumberListener() {
            @Override
            public void getNowCount(int nowNum) {
                //评论数目更新
            }

            @Override
            public void setVisibility() {
            }
        });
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
        // First load of the list; it runs after every listener is in place, so the first
        // completion reaches the frame.
        commentManager.getCommentList();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 初始化评论信息弹出窗口
     */
    private void createCommentPopup() {
        // Builds the popup only if none exists and does not show it; onActivityResult uses this to
        // get a window for a video upload. The adapter stays null when commentManager is null.
        if (commentWindow == null) {
            CommentListAdapter adapter = null;
            if (commentManager != null)
                adapter = commentManager.getAdapter();
            commentWindow = new PopupWindowCommentNew(this, catId, conId, module, "", allowAudioComment, allowVideoComment, adapter);
        }
    }

    /**
     * 弹出评论
     */
    private void showCommentPopup() {
        if (commentWindow == null) {
            CommentListAdapter adapter = null;
            if (commentManager != null)
                adapter = commentManager.getAdapter();
            commentWindow = new PopupWindowCommentNew(this, catId, conId, module, "", allowAudioComment, allowVideoComment, adapter);
        }
        // preInit(true) runs on every show, whether the window was just built or reused.
        commentWindow.preInit(true);

        commentWindow.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM, 0, 0);
        // The success listener is set again on each show, replacing the earlier one, after the
        // window is already on screen.
        commentWindow.setOnConmmentListener(new PopupWindowCommentNew.OnConmmentListener() {
            @Override
            public void onSuccess() {
                //评论成功，刷新评论列表
                commentManager.getCommentList();
                //首次审核时查询应用权限
                if (isTxtImg && isFirstCheck && isCdtv5 && isAward) {//文字图片
                    // The rights query runs only when all four flags are true; once
                    // applyRightResult has cleared isFirstCheck, later posts skip it.
                    fetchRightResult();
                }
                // Only for the suishoupai module, each successful post is followed by an
                // article-info request for conId.
                if ("suishoupai".equals(module)) {
                    ReadilyShootApi.getInstance().fetchArticleInfo(conId, new JsonObjectCallback() {
                        @Override
                        public void onResponse(Object response) {
                            SingleResult<String> result = (SingleResult<String>) response;
                            handleStringResult(result);
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                        }

                        public void handleStringResult(SingleResult<String> result) {
                        }

                    });
                }
            }
        });
    }

    /**
     * Runs only for a logged-in user. The key joins the two ids, e.g. catId 12 and conId 345 give
     * content_12-345. Errors are ignored, and a result is applied only when it is non-null, has
     * code 0 and carries data.
     */
    private void fetchRightResult() {
        if (UserSession.isLoggedIn()) {
            ShakeApi.getInstance().getAppRight("content_" + catId + "-" + conId, new JsonObjectCallback() {
                @Override
                public void onResponse(Object response) {
                    SingleResult<AppRightResultStruct> result = (SingleResult<AppRightResultStruct>) response;
                    handleRightResult(result);
                }

                @Override
                public void onError(Call call, Exception e) {
                }

                public void handleRightResult(SingleResult<AppRightResultStruct> result) {
                    if (ObjTool.isNotNull(result)) {
                        if (result.getCode() == 0) {
                            if (ObjTool.isNotNull(result.getData())) {
                                rightResult = result.getData();
                                applyRightResult();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Shows the tip and clears isFirstCheck only when is_take is the string "1"; any other value,
     * such as "0", leaves the flag set and returns false. fetchRightResult does not read the
     * return value.
     */
    private boolean applyRightResult() {
        if (ObjTool.isNotNull(rightResult)) {
            if ("1".equals(rightResult.getIs_take())) {
                showTipPopup(rightResult.getMessage());
                isFirstCheck = false;
                return true;
            }
        }
        return false;
    }

    /**
     * One popup is reused: the first call builds it with title, message and button text, and later
     * calls swap in the new message. All three button listeners are empty.
     */
    private void showTipPopup(String msg) {
        if (!ObjTool.isNotNull(oneButtonPopup)) {
            oneButtonPopup = new PopupWindowCdtv5OneButton(this, "温馨提示", msg, "确认", new PopupWindowListener() {
                @Override
                public void leftButListener(float x, float y, Object adapter) {
                }

                @Override
                public void rightButListener(float x, float y) {
                }

                @Override
                public void forkListener(float x, float y) {
                }
            });
        } else {
            oneButtonPopup.setContent("温馨提示", msg, "确认");
        }

        oneButtonPopup.showAtLocation((View) findViewById(R.id.main),
                Gravity.BOTTOM | Gravity.CENTER, 0, 0);
    }

    /**
     * Created lazily by showCommentPopup or createCommentPopup and then kept for the rest of the
     * activity's life.
     */
    protected PopupWindowCommentNew commentWindow;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only RESULT_OK results are handled; any other result code is ignored for every request
        // code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Codes 20 and 21 both call retryZan on the manager.
                case 20:
                    commentManager.retryZan();
                    break;
                case 21:
                    commentManager.retryZan();
                    break;
                case 22:
                    // Resubmits the comment only while the popup is still open.
                    if (commentWindow.isShowing())
                        commentWindow.submitComment();
                    break;
                case PopupWindowCommentNew.VIDEO_COMMENT_REQUEST://评论录制视频返回
                    // The path is kept in the field so that request code 32 can reuse it later.
                    videoPath = intent.getStringExtra("video_path");
                    if (ObjTool.isNotNull(videoPath)) {
                        if (ObjTool.isNotNull(commentWindow)) {
                            commentWindow.uploadVideo(videoPath);
                        } else {
                            // With no popup yet, one is built without being shown and then used
                            // for the upload.
                            createCommentPopup();
                            commentWindow.uploadVideo(videoPath);
                        }
                    } else {
                        // With no video, the returned comment_type (default 1) is applied after
                        // reopening the popup, but only when a popup already exists.
                        int commentType = intent.getIntExtra("comment_type", 1);
                        if (ObjTool.isNotNull(commentWindow)) {
                            showCommentPopup();
                            commentWindow.setCommentType(commentType);
                        }
                    }
                    break;
                case 32:
                    // Uses the videoPath kept from an earlier video result rather than reading
                    // this intent.
                    if (ObjTool.isNotNull(videoPath)) {
                        if (ObjTool.isNotNull(commentWindow)) {
                            commentWindow.uploadVideo(videoPath);
                        } else {
                            createCommentPopup();
                            commentWindow.uploadVideo(videoPath);

                        }
                    }
                    break;
            }
        }
    }

    /**
     * Overwritten by each video-recording result and read again for request code 32.
     */
    private String videoPath = "";

    @Override
    public void finish() {
        Intent intent = new Intent();
        // Result code 25 rather than RESULT_OK carries the possibly cleared isFirstCheck back;
        // because it is set in finish, both the system back action and the bottom bar's back
        // action report it.
        intent.putExtra("isFirstCheck", isFirstCheck);
        setResult(25, intent);
        super.finish();
    }
}
