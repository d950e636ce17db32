/*
 * Drives a live audio broadcast screen: it loads the chosen item's detail, comment count and
 * like/favorite state, then the list of live items in the same category, and drives playback
 * through AudioPlayService with intent extras. The flow is: initData or a new selection calls
 * refreshData, whose detail callback finishes in onAfter by showing the item list in
 * AudioBroadcastView and calling startPlayback. startPlayback asks for a live play URL and only
 * then starts the service; the two broadcast receivers map service and widget events back onto the
 * play button, and only when the event's url matches playUrl. catId, conId, currentIndex and
 * currentItem are shared by every callback, so they must be updated before the requests that read
 * them are sent.
 */
package com.jalrirex.activity.audio;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalrirex.api.ContentApi;
import com.jalrirex.api.ContentApi2;
import com.jalrirex.activity.AudioPlayService;
import com.jalrirex.activity.AudioReplayActivity;
import com.jalrirex.activity.audio.bill.AudioBillPopupWindow;
import com.jalrirex.activity.audio.list.BroadcastListPopup;
import com.jalrirex.activity.audio.record.AudioBroadcastView;
import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.activity.user.LoginActivity;
import com.jalrirex.adapter.CommentListAdapter;
import com.jalrirex.api.CommentApi;
import com.jalrirex.api.CommentApi2;
import com.jalrirex.app.R;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.FavAddResult;
import com.jalrirex.model.LiveHPUrl;
import com.jalrirex.model.LiveItemStruct;
import com.jalrirex.model.LiveListStruct;
import com.jalrirex.model.LiveStruct;
import com.jalrirex.model.PlayBillItemStruct;
import com.jalrirex.model.PlayBillListStruct;
import com.jalrirex.model.PlayBillStruct;
import com.jalrirex.model.ThumbsUp;
import com.jalrirex.model.ThumbsUpData;
import com.jalrirex.model.VideoCommentListStruct;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.util.PlayerUtil;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.jump.JumpRouter;
import com.jalrirex.util.prefs.ServerTimeCache;
import com.jalrirex.util.user.ShareHelper;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.view.DetailBottomView;
import com.jalrirex.view.LoadingView;
import com.jalrirex.view.customVideoView.NetUtils;
import com.jalrirex.view.customVideoView.SpNoWifiNoticeUtil;
import com.jalrirex.view.dialog.CustomDialogNoTitle;
import com.jalrirex.view.likeview.LikeView;
import com.jalrirex.view.popupwindow.PopupWindowCommentNew;
import com.evnoto.util.AppTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.PhoneUtil;
import com.evnoto.util.StringTool;
import com.evnoto.util.TranTool;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.EOFException;
import java.io.IOException;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 广播
 */
public class AudioBroadcastActivity extends BaseActivity implements LoadingView.OnClickReloadListener {

    /**
     * Category id always sent to getZbContentList, whatever catId the screen was opened with; the
     * returned groups are then filtered by catId.
     */
    private static final String LIVE_CAT_ID = "6";
    private String      catId;
    private String      conId;
    private String      title;
    /**
     * Position of currentItem in liveItems. Previous and next move it one step before scrolling,
     * so it can briefly be -1 or liveItems.size() until one of the AudioBroadcastView listeners
     * folds it back into range.
     */
    private int         currentIndex;
    private WidgetStatusReceiver    widgetReceiver;
    private AudioStateReceiver      stateReceiver;
    private BroadcastListPopup      broadcastListPopup;
    private AudioBillPopupWindow    billPopup;
    private CustomDialogNoTitle     noWifiDialog;
    private Animation       rotateAnimation;
    /**
     * Ensures the mobile-data toast in startAudioService appears at most once per activity
     * instance, however often playback is restarted.
     */
    private boolean mobileDataToastShown = false;

    /**
     * States handled by setPlayState; they only change the play button's icon, animation and
     * clickability, not the service.
     */
    private static final int STATE_PLAYING = 1;
    private static final int STATE_PAUSED = 2;
    private static final int STATE_LOADING = 3;

    private AudioBroadcastView  broadcastView;
    private LikeView            likeView;
    private LinearLayout        broadcastListLayout;
    private LinearLayout        previousLayout;
    private LinearLayout        playLayout;
    private LinearLayout        nextLayout;
    private LinearLayout        replayLayout;
    private ImageView           broadcastListImg;
    private ImageView           previousImg;
    private ImageView           playImg;
    private ImageView           nextImg;
    private ImageView           replayImg;
    private DetailBottomView    bottomView;
    private LoadingView         loadingView;

    /**
     * Item being shown and played. Content detail responses write their fields into this object,
     * and every later request, share, comment and service intent reads its ids and URLs from it.
     */
    private LiveItemStruct      currentItem;
    /**
     * Items that previous, next and the list popup move through; filled by liveListCallback, or
     * reduced to just currentItem when that request fails.
     */
    private List<LiveItemStruct>    liveItems = new ArrayList<>();
    /**
     * URL of the stream last handed to the service; both receivers ignore any broadcast whose url
     * does not match it, so stale events from another stream do not change this screen.
     */
    private String  playUrl = "";
    /**
     * Local play/pause flag that decides whether the play image click pauses or starts.
     */
    private boolean isPlaying = false;
    private boolean lostAudioFocus = false;
    private boolean stoppedByWidget = false;
    /**
     * Comment type passed to the comment list request, the comment popup and the comment screen.
     */
    private String commentType = "content";
    protected PopupWindowCommentNew commentPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The receivers are registered before initData starts any request, so a service broadcast
        // that arrives during loading is already handled.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_act_broadcast);
        registerWidgetReceiver();
        registerStateReceiver();
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters both receivers and cancels in-flight requests tagged with the current ids,
        // so callbacks do not touch the views after the activity is gone.
        unregisterWidgetReceiver();
        unregisterStateReceiver();
        cancelRequests();
        if (ObjTool.isNotNull(likeView)) {
            likeView.onDestroy();
        }
    }

    @Override
    public void initView() {
        broadcastView = (AudioBroadcastView) this.findViewById(R.id.broadcast_view);
        // Fired when the carousel settles on an item; this is where a new broadcast becomes
        // current and its data is reloaded.
        broadcastView.setOnItemSelectedListener(new AudioBroadcastView.RecordItemSelectedListener() {
            @Override
            public void onItemSelected(LiveItemStruct itemStruct, int position) {
                // Reselecting the item already loaded does nothing, which avoids reloading and
                // restarting the same stream.
                if(!conId.equals(itemStruct.getId())){
                    currentIndex = position;
                    currentItem = itemStruct;
                    catId = itemStruct.getCatid();
                    conId = itemStruct.getId();
                    // Folds an out-of-range position back into the list: with 5 items, position 5
                    // becomes 0 and -1 becomes 4.
                    if(currentIndex == liveItems.size()){
                        currentIndex = 0;
                    } else if(currentIndex < 0){
                        currentIndex = liveItems.size() - 1;
                    }
                    // Starts the detail, comment and like requests for the new conId; the detail
                    // callback's onAfter then resumes playback.
                    refreshData();
                }
            }
        });
        // Previous and next are disabled while a scroll runs; this re-enables them once it ends
        // and applies the same wrap rule to currentIndex.
        broadcastView.setOnScrollEndListener(new AudioBroadcastView.ScrollEndListener() {
            @Override
            public void onScrollEnd() {
                LogUtils.e("onScrollEnd enable click");
                setPreviousEnabled(true);
                setNextEnabled(true);
                if(currentIndex == liveItems.size()){
                    currentIndex = 0;
                } else if(currentIndex < 0){
                    currentIndex = liveItems.size() - 1;
                }
            }
        });
        likeView = (LikeView) findViewById(R.id.like_view);
        likeView.setOnLikeListener(new LikeView.OnLikeListener() {
            @Override
            public void onLike(int like) {
                // Sends the new like count with status 1 through postLikeStatus; thumbsUpCallback
                // reloads the like state if the request fails.
                postLikeStatus(1, like);
            }
        });
        broadcastListLayout = (LinearLayout) findViewById(R.id.broadcast_list_layout);
        previousLayout = (LinearLayout) findViewById(R.id.broadcast_previous_layout);
        playLayout = (LinearLayout) findViewById(R.id.broadcast_play_layout);
        nextLayout = (LinearLayout) findViewById(R.id.broadcast_next_layout);
        replayLayout = (LinearLayout) findViewById(R.id.broadcast_replay_layout);
        broadcastListImg = (ImageView) findViewById(R.id.broadcast_list_img);
        previousImg = (ImageView) findViewById(R.id.broadcast_previous_img);
        playImg = (ImageView) findViewById(R.id.broadcast_play_img);
        nextImg = (ImageView) findViewById(R.id.broadcast_next_img);
        replayImg = (ImageView) findViewById(R.id.broadcast_replay_img);
        bottomView = (DetailBottomView) findViewById(R.id.bottom_view);
        // Bottom-bar actions all act on currentItem, so they use the data from the last successful
        // content detail response.
        bottomView.setClickListener(new DetailBottomView.DetailBottomClike() {
            @Override
            public void back() {
                exit();
            }

            @Override
            public void doComment() {
                showCommentPopup();
            }

            @Override
            public void doPraise(boolean isPraise) {

            }

            @Override
            public void doLike(boolean isLike) {
                if (ObjTool.isNotNull(currentItem))
                    toggleFavorite(currentItem);
            }

            @Override
            public void doShear() {
                if (ObjTool.isNotNull(currentItem)) {
                    ShareHelper.showPopupShare(mContext, currentItem.getUrl(),
                            currentItem.getThumb(), currentItem.getTitle(),
                            currentItem.getDescription(), pageName, "video_play_share", null);
                    // Keeps the shared URL in the inherited shareUrl field.
                    shareUrl = currentItem.getUrl();
                }
            }

            @Override
            public void jumpComment() {
                // Opens the full comment screen for the current item with request code 11, passing
                // its comment settings and title.
                JumpRouter.toVideoCommentForResult(mContext,
                        currentItem.getCatid(),
                        currentItem.getId(),
                        commentType,
                        currentItem.getAllow_audio_comment(),
                        currentItem.getTitle(),
                        false,
                        false,
                        false,
                        false,
                        false,
                        11);
            }
        });
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        loadingView.setOnClickReloadListener(this);

        broadcastListLayout.setOnClickListener(this);
        previousLayout.setOnClickListener(this);
        playLayout.setOnClickListener(this);
        nextLayout.setOnClickListener(this);
        replayLayout.setOnClickListener(this);

        broadcastListImg.setOnClickListener(this);
        previousImg.setOnClickListener(this);
        playImg.setOnClickListener(this);
        nextImg.setOnClickListener(this);
        replayImg.setOnClickListener(this);

        // List, previous, next and replay start disabled and half transparent; the live list and
        // detail callbacks enable them once the data behind them is known.
        setListEnabled(false);
        setPreviousEnabled(false);
        setNextEnabled(false);
        setReplayEnabled(false);
    }
    
    /**
     * Dims the list button to half opacity and blocks clicks on both the image and its layout, or
     * restores both.
     */
    private void setListEnabled(boolean enable) {
        if (enable) {
            broadcastListImg.setAlpha(1.0f);
            broadcastListImg.setClickable(true);
            broadcastListLayout.setClickable(true);
        } else {
            broadcastListImg.setAlpha(0.5f);    
            broadcastListImg.setClickable(false);
            broadcastListLayout.setClickable(false);
        }
    }
    
    /**
     * Two-argument variant: with changeAlpha false it only blocks clicks and keeps the current
     * opacity, used while a scroll runs so the button does not flicker.
     */
    private void setPreviousEnabled(boolean enable, boolean changeAlpha) {
        if (enable) {
            previousImg.setAlpha(1.0f);
            previousImg.setClickable(true);
            previousLayout.setClickable(true);
        } else {
            if (changeAlpha) {
                previousImg.setAlpha(0.5f);    
            }
            previousImg.setClickable(false);
            previousLayout.setClickable(false);
        }
    }
    
    private void setNextEnabled(boolean enable, boolean changeAlpha) {
        if (enable) {
            nextImg.setAlpha(1.0f);
            nextImg.setClickable(true);
            nextLayout.setClickable(true);
        } else {
            if (changeAlpha) {
                nextImg.setAlpha(0.5f); 
            }
            nextImg.setClickable(false);
            nextLayout.setClickable(false);
        }
    }
    
    private void setReplayEnabled(boolean enable, boolean changeAlpha) {
        if (enable) {
            replayImg.setAlpha(1.0f);
            replayImg.setClickable(true);
            replayLayout.setClickable(true);
        } else {
            if (changeAlpha) {
                replayImg.setAlpha(0.5f);    
            }
            replayImg.setClickable(false);
            replayLayout.setClickable(false);
        }
    }
    
    /**
     * One-argument variant always sets opacity together with clickability.
     */
    private void setPreviousEnabled(boolean enable) {
        if (enable) {
            previousImg.setAlpha(1.0f);
            previousImg.setClickable(true);
            previousLayout.setClickable(true);
        } else {
            previousImg.setAlpha(0.5f);    
            previousImg.setClickable(false);
            previousLayout.setClickable(false);
        }
    }
    
    private void setNextEnabled(boolean enable) {
        if (enable) {
            nextImg.setAlpha(1.0f);
            nextImg.setClickable(true);
            nextLayout.setClickable(true);
        } else {
            nextImg.setAlpha(0.5f); 
            nextImg.setClickable(false);
            nextLayout.setClickable(false);
        }
    }
    
    private void setReplayEnabled(boolean enable) {
        if (enable) {
            replayImg.setAlpha(1.0f);
            replayImg.setClickable(true);
            replayLayout.setClickable(true);
        } else {
            replayImg.setAlpha(0.5f);
            replayImg.setClickable(false);
            replayLayout.setClickable(false);
        }
    }
    
    @Override
    public void initData() {
        // Reads the item to open from the launching intent; index is the expected position in the
        // live list and defaults to 0.
        catId = getIntent().getStringExtra("catID");
        conId = getIntent().getStringExtra("conID");
        title = getIntent().getStringExtra("title");
        currentIndex = getIntent().getIntExtra("index", 0);
        // Starts with an empty item; the content detail callback fills it in from the server
        // response.
        currentItem = new LiveItemStruct();
        loadingView.start();
        refreshData();
    }
    
    private void refreshData() {
        // Three independent requests; only the content detail callback goes on to load the list
        // and start playback, the other two update the bottom bar and like view.
        loadContentDetail();
        loadCommentList();
        loadThumbsUpData();
    }

    @Override
    public void onClick(View v) {
        // The checks are separate ifs rather than else-ifs; each id matches at most one branch, so
        // only one action runs per click.
        int id = v.getId();
        if(R.id.broadcast_list_layout == id || R.id.broadcast_list_img == id) {
            showBroadcastList();
        }
        if(R.id.broadcast_previous_layout == id || R.id.broadcast_previous_img == id) {
            LogUtils.e("onClick disEnable click");
            // Blocks both arrows without dimming them until onScrollEnd re-enables them, so a
            // second tap cannot move the index again mid-scroll.
            setPreviousEnabled(false, false);
            setNextEnabled(false, false);
            // Pending requests are cancelled while catId and conId still name the old item,
            // because cancelRequests builds its tags from them.
            cancelRequests();
            setPlayState(STATE_PAUSED);
            // Sends flag 4 to the service with the current item's URL before the switch; the new
            // stream is started later by startPlayback.
            startAudioService(4);
            broadcastView.setSmoothScroll(true);
            // Decrements first, so from index 0 this scrolls to -1; the listeners then turn -1
            // into the last index.
            broadcastView.scrollToPosition(--currentIndex);
        }
        if(R.id.broadcast_play_img == id) {
            if(isPlaying){
                pausePlayback();
            } else {
                startPlayback();
            }
        }
        if(R.id.broadcast_next_layout == id || R.id.broadcast_next_img == id) {
            LogUtils.e("onClick disEnable click");
            setPreviousEnabled(false, false);
            setNextEnabled(false, false);
            cancelRequests();
            setPlayState(STATE_PAUSED);
            startAudioService(4);
            broadcastView.setSmoothScroll(true);
            // From the last index, say 4 of 5 items, this scrolls to 5, which the listeners fold
            // back to 0.
            broadcastView.scrollToPosition(++currentIndex);
        }
        if(R.id.broadcast_replay_layout == id || R.id.broadcast_replay_img == id) {
            // The button stays disabled until the bill list request finishes and re-enables it.
            setReplayEnabled(false, false);
            this.showPlayBill(currentItem.getPlaybillid());
        }
    }

    private void showBroadcastList() {
        // The popup is created once and reused, but its listener and data are set again on every
        // show, so it always sees the current liveItems and currentIndex.
        if(!ObjTool.isNotNull(broadcastListPopup)){
            broadcastListPopup = new BroadcastListPopup(mContext);
        }
        broadcastListPopup.setOnItemSelectedListener(new BroadcastListPopup.PopupItemSelectedListener() {
            @Override
            public void onItemSelected(LiveItemStruct itemStruct, int position) {
                // Choosing the item already playing only resumes it if paused.
                if(position == currentIndex){
                    if(!isPlaying){
                        startPlayback();
                    }
                } else {
                    // Another item sends flag 4 to the service and jumps to it without animation;
                    // refreshData is not called here.
                    startAudioService(4);
                    setPlayState(STATE_PAUSED);
                    broadcastView.setSmoothScroll(false);
                    broadcastView.scrollToPosition(position);
                    currentIndex = position;
                }
                broadcastListPopup.dismiss();
            }
        });
        broadcastListPopup.setData(liveItems, currentIndex);
        broadcastListPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void showBillPopup(List<PlayBillStruct> list) {
        // A new bill popup is created on each show with the freshly loaded list.
        billPopup = new AudioBillPopupWindow(mContext);
        billPopup.setOnItemSelectedListener(new AudioBillPopupWindow.OnPopupItemSelectedListener() {
            @Override
            public void onItemSelected(PlayBillItemStruct itemStruct, int position) {
                if (ObjTool.isNotNull(itemStruct)) {
                    Bundle bundle = new Bundle();
                    // Flag 0 opens the replay screen for that programme's start and end times,
                    // pausing the live stream first; flag 1 just resumes live play.
                    if(itemStruct.getFlag() == 0){
                        pausePlayback();
                        bundle.putString("title", itemStruct.getTitle());
                        bundle.putString("catID", catId);
                        bundle.putString("conID", conId);
                        bundle.putString("wsStreamTimeABS", String.valueOf(itemStruct.getStart_time()));
                        bundle.putString("wsStreamTimeABSEnd", String.valueOf(itemStruct.getEnd_time()));
                        bundle.putString("android_url_hf", currentItem.getAndroid_url_hf());
                        bundle.putString("ios_url_hf", currentItem.getIos_url_hf());
                        TranTool.toAct(mContext, AudioReplayActivity.class, bundle);
                    } else if(itemStruct.getFlag() == 1){
                        if (!isPlaying) {
                            startPlayback();
                        }
                    }
                    billPopup.dismiss();
                }
            }
        });
        billPopup.setData(list, currentItem.getTitle());
        billPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Re-enables replay, which onClick disabled before the bill request.
        setReplayEnabled(true);
    }

    public void startPlayback(){
        // Marks playing and shows the loading spinner; the pause icon only appears once the
        // service reports STATE_PLAYING through AudioStateReceiver or the widget sends a start.
        isPlaying = true;
        broadcastView.startPlaying();
        setPlayState(STATE_LOADING);
        startAudioService(1);
    }

    public void pausePlayback(){
        // Updates the view first, then sends flag 2 with the stored item URL to the service.
        isPlaying = false;
        broadcastView.stopPlaying();
        setPlayState(STATE_PAUSED);
        startAudioService(2);
    }

    /**
     * 取消访问网络请求
     */
    private void cancelRequests() {
        // Tags follow the pattern catId_conId_suffix, for example catId 3 and conId 12 give
        // 3_12_getContentDetail; they only match requests sent while the ids had the same values.
        String tagId = catId + "_" + conId;
        cancelRequest(tagId + "_getContentDetail");
        cancelRequest(tagId + "_getZBContentList");
        cancelRequest(tagId + "_getZanCangData");
        cancelRequest(tagId + "_getCommentList");
        // Also cancels any request tagged with the item's stream URL.
        cancelRequest(currentItem.getAndroid_url());
    }

    private void cancelRequest(String tag) {
        OkHttpUtils.getInstance().cancelTag(tag);
    }

    /**
     * 根据栏目ID和内容ID获取内容详情
     */
    private void loadContentDetail() {
        ContentApi2.getInstance().getContentDetail("", catId, conId, contentDetailCallback);
    }

    /**
     * Callback for the content detail request; onAfter decides whether to load the live list or
     * resume playback directly.
     */
    JsonObjectCallback<SingleResult<ContentStruct>> contentDetailCallback
            = new JsonObjectCallback<SingleResult<ContentStruct>>() {

        @Override
        public void onResponse(SingleResult<ContentStruct> subscribe1) {
            handleResponse(subscribe1);
        }

        @Override
        public void onError(Call call, Exception e) {
            // SocketException and EOFException are IOException subclasses, so every IOException
            // takes this quiet branch and is logged as a cancelled request without any toast.
            if (e instanceof IOException || e instanceof SocketException || e instanceof EOFException) {//取消请求
                LogUtils.e("conDetCallBack 取消请求");
            } else {
                // The error view is shown only when ObjTool.isNotNull rejects currentItem;
                // otherwise the last loaded item stays on screen with just a toast.
                if(!ObjTool.isNotNull(currentItem)) {
                    loadingView.error();
                }
                AppTool.tsMsg(mContext, "获取数据失败");
            }
        }

        public void handleResponse(SingleResult<ContentStruct> response) {
            // 内容详情
            if (response != null
                    && response.getCode() == 0
                    && ObjTool.isNotNull(response.getData())) {
                // Only a response with code 0 and a data object updates the screen; anything else
                // leaves currentItem as it was.
                ContentStruct contentStruct = response.getData();
                // 是否允许赞，1,允许；0不允许
                if (contentStruct.getIslike()==1) {
                    likeView.setVisibility(View.VISIBLE);
                } else {
                    likeView.setVisibility(View.GONE);
                }
                // Passes the browse event type to showPointNoticeDialog each time a detail
                // response succeeds.
                showPointNoticeDialog("float_type_browse");
                // Copies the fields onto currentItem in place; when currentItem came from the
                // carousel it is the same object stored in liveItems, so that entry is updated as
                // well.
                currentItem.setCatid(contentStruct.getCatid());
                currentItem.setId(contentStruct.getId());
                currentItem.setUrl(contentStruct.getUrl());
                currentItem.setThumb(contentStruct.getThumb());
                currentItem.setTitle(contentStruct.getTitle());
                currentItem.setDescription(contentStruct.getDescription());
                currentItem.setAllow_comment(contentStruct.getAllow_comment());
                currentItem.setAllow_audio_comment(contentStruct.getAllow_audio_comment());
                currentItem.setAndroid_url(contentStruct.getAndroid_url());
                currentItem.setBillcontent(contentStruct.getBillcontent());
                currentItem.setAndroid_url_hf(contentStruct.getAndroid_hf_url());
                currentItem.setIos_url_hf(contentStruct.getIos_url_hf());
                currentItem.setPlaybillid(contentStruct.getPlaybillid());
                // 如果允许评论,
                if ("1".equals(contentStruct.getAllow_comment())) {
                    bottomView.setCommentEnable(true);
                } else {
                    bottomView.setCommentEnable(false);
                }
            }
        }

        @Override
        public void onAfter() {
            super.onAfter();
            // If ObjTool.isNotNull rejects liveItems, the live list request finishes the setup in
            // its own onAfter; otherwise the list is reused and playback resumes here.
            if(!ObjTool.isNotNull(liveItems)) {
                loadLiveList();
            } else {
                // Replay is offered only when currentIndex is inside the list and that item has
                // bill content.
                if(currentIndex >= 0 && currentIndex < liveItems.size()
                        && ObjTool.isNotNull(liveItems.get(currentIndex).getBillcontent())){
                    setReplayEnabled(true);
                } else{
                    setReplayEnabled(false);
                }
                loadingView.stop();
                broadcastView.setData(liveItems, currentIndex);
                // Runs after any outcome of the detail request, including errors, so playback is
                // attempted with whatever currentItem holds.
                startPlayback();
            }
        }
    };

    public void loadLiveList(){
        ContentApi2.getInstance().getZbContentList(liveListCallback, LIVE_CAT_ID, conId);
    }

    JsonObjectCallback<SingleResult<LiveListStruct>> liveListCallback
            = new JsonObjectCallback<SingleResult<LiveListStruct>>() {

        @Override
        public void onResponse(SingleResult<LiveListStruct> subscribe1) {
            handleResponse(subscribe1);
        }

        @Override
        public void onError(Call call, Exception e) {
            if (e instanceof IOException || e instanceof SocketException || e instanceof EOFException) {//取消请求
                LogUtils.e("catConListCallBack 取消请求");
            } else {
                liveItems.clear();
                liveItems.add(currentItem);
            }
        }
        
        // Picks the group whose catid equals catId, replaces liveItems with its items and moves
        // currentIndex to the entry whose id matches currentItem.
        public void handleResponse(SingleResult<LiveListStruct> response) {
            // 内容列表
            if (ObjTool.isNotNull(response) && response.getCode() == 0 && ObjTool.isNotNull(response.getData())
                    && ObjTool.isNotNull(response.getData().getLists())) {
                List<LiveStruct> liveList = response.getData().getLists();
                // Stores server time minus local time in seconds; a server timestamp of 1000
                // against a local clock of 990 saves 10.
                ServerTimeCache.saveTimeDiff2(response.timestamp - System.currentTimeMillis() / 1000L);
                for(LiveStruct liveStruct : liveList){
                    // Groups with another catid are skipped, so if none match liveItems keeps its
                    // previous contents.
                    if(catId.equals(liveStruct.getCatid())){
                        liveItems.clear();
                        liveItems.addAll(liveStruct.getData());
                        if(ObjTool.isNotNull(liveItems)){
                            int len = liveItems.size();
                            for (int i = 0; i < len; i++) {
                                // If no item id matches currentItem, currentIndex keeps the value
                                // from the intent.
                                if(ObjTool.isNotNull(currentItem.getId())
                                        && currentItem.getId().equals(liveItems.get(i).getId())) {
                                    currentIndex = i;
                                    break;
                                }
                            }
                        }
                    }
                }
            } else {
                // Without a usable list the screen falls back to a one-item list containing the
                // current item, so previous and next stay disabled.
                liveItems.clear();
                liveItems.add(currentItem);
            }
        }

        @Override
        public void onAfter() {
            // With one item only the list button is enabled; with more, previous and next are
            // enabled too.
            loadingView.stop();
            if(ObjTool.isNotNull(liveItems)){
                if(liveItems.size() == 1){
                    setListEnabled(true);
                    setPreviousEnabled(false);
                    setNextEnabled(false);
                } else if(liveItems.size() > 1){
                    setListEnabled(true);
                    setPreviousEnabled(true);
                    setNextEnabled(true);
                }
                // Only the upper bound is checked here; currentIndex comes from the intent or the
                // id match above.
                if (liveItems.size() > currentIndex && ObjTool.isNotNull(liveItems.get(currentIndex).getBillcontent())) {
                    setReplayEnabled(true);
                } else {
                    setReplayEnabled(false);
                }
            }
            // Hands the list to the carousel and starts playback after the list request finishes,
            // whether it succeeded or not.
            broadcastView.setData(liveItems, currentIndex);
            startPlayback();
        }
    };

    /**
     * If the URL request fails, the play button returns to its paused state.
     */
    private void fetchPlayUrl(String tvId, final int flag){
        // Resolves tvId to a playable URL; on success the URL becomes playUrl and is sent to the
        // service with the given flag.
        ContentApi2.getInstance().getLivePlayUrl(new JsonObjectCallback<SingleResult<LiveHPUrl>>() {
            @Override
            public void onResponse(SingleResult<LiveHPUrl> response) {
                handleResponse(response);
            }

            @Override
            public void onError(Call call, Exception e) {
                // A failed lookup puts the button and carousel back in the paused state so the
                // user can retry.
                isPlaying = false;
                broadcastView.stopPlaying();
                setPlayState(STATE_PAUSED);
                AppTool.tsMsg(mContext, "网络连接异常");
            }

            public void handleResponse(SingleResult<LiveHPUrl> returnStruct) {
                if (ObjTool.isNotNull(returnStruct)
                        && returnStruct.getCode() == 0
                        && ObjTool.isNotNull(returnStruct.getData())) {
                    String url = returnStruct.getData().getUrl();
                    // Set before the service starts, so the service's state broadcasts for this
                    // URL pass the receivers' url check.
                    playUrl =  url;
                    startAudioService(url, flag);
                }
            }
        }, tvId);
    }

    /**
     * 显示点播列表
     */
    public void showPlayBill(String id) {
        // A missing bill id only re-enables the replay button. The progress dialog is dismissed on
        // both the success path and the error path.
        if (ObjTool.isNotNull(id)) {
            // The progress dialog is shown before the request and dismissed in both handleResponse
            // and onError.
            showProgressDialog();
            ContentApi2.getInstance().getPlaybillList(id, new JsonObjectCallback<SingleResult<PlayBillListStruct>>() {
                @Override
                public void onResponse(SingleResult<PlayBillListStruct> response) {
                    handleResponse(response);
                }

                @Override
                public void onError(Call call, Exception e) {
                    dismissProgressDialog();
                    setReplayEnabled(true);
                    AppTool.tsMsg(mContext, "网络连接异常");
                }

                public void handleResponse(SingleResult<PlayBillListStruct> returnStruct) {
                    dismissProgressDialog();
                    if (ObjTool.isNotNull(returnStruct)
                            && returnStruct.getCode() == 0
                            && ObjTool.isNotNull(returnStruct.getData())
                            && ObjTool.isNotNull(returnStruct.getData().getLists())) {
                        // Only a code 0 response with a list opens the popup; an empty or failed
                        // result re-enables replay and shows a toast instead.
                        showBillPopup(returnStruct.getData().getLists());
                    } else {
                        setReplayEnabled(true);
                        AppTool.tsMsg(mContext, "暂无节目单");
                    }
                }
            });
        } else {
            setReplayEnabled(true);
        }
    }

    /******
     * 获取当前内容的评论列表
     */
    public void loadCommentList() {
        // Without a category id no request is sent and only a toast is shown.
        if (ObjTool.isNotNull(catId)) {
            CommentApi.getInstance().getCommentList(commentType, 1,
                    catId, conId, commentCountCallback);
        } else {
            AppTool.tsMsg(mContext, "栏目ID为空，无法获取数据");
        }
    }

    JsonObjectCallback<SingleResult<VideoCommentListStruct>> commentCountCallback
            = new JsonObjectCallback<SingleResult<VideoCommentListStruct>>() {

        @Override
        public void onResponse(SingleResult<VideoCommentListStruct> subscribe1) {
            handleResponse(subscribe1);
        }

        @Override
        public void onError(Call call, Exception e) {
            if (e instanceof IOException || e instanceof SocketException || e instanceof EOFException) {//取消请求
                LogUtils.e("commentCountCallback 取消请求");
            }
        }
        
        public void handleResponse(SingleResult<VideoCommentListStruct> response) {
            if (response == null) {
               LogUtils.e("--------->response==null");
            } else {
                if (response.getCode() == 0) {
                    // Only the total from the pagebar is used; the comment rows themselves are not
                    // read here.
                    int count = response.getData().getPagebar().getCount();
                    bottomView.setCommentCount(count);
                }
            }
        }
    };

    /**
     * 赞赞
     */
    public void loadThumbsUpData() {
        // The request carries the auth token and the device id, so it can be answered for a guest
        // as well as a signed-in user.
        CommentApi2.getInstance().loadThumbsUpData(thumbsUpDataCallback, catId,
                conId, UserSession.getAuthToken(), PhoneUtil.getDeviceId(mContext));
    }

    JsonObjectCallback<SingleResult<ThumbsUpData>> thumbsUpDataCallback
            = new JsonObjectCallback<SingleResult<ThumbsUpData>>() {

        @Override
        public void onResponse(SingleResult<ThumbsUpData> subscribe1) {
            handleResponse(subscribe1);
        }

        @Override
        public void onError(Call call, Exception e) {
            if (e instanceof IOException || e instanceof SocketException || e instanceof EOFException) {//取消请求
                LogUtils.e("zanCangCallback 取消请求");
            } else {
                // On a real failure the progress dialog is closed and the like button is enabled
                // again, as on success.
                dismissProgressDialog();
                likeView.setEnabled(true);
            }
        }

        public void handleResponse(SingleResult<ThumbsUpData> response) {
            dismissProgressDialog();
            likeView.setEnabled(true);
            if (response != null) {
                if (response.getCode() == 0) {
                    if (ObjTool.isNotNull(response.getData())) {
                        String count = response.getData().getLikeCountString();
                        boolean isLiked = response.getData().isLiked();
                        
                        // A missing count is shown as 0.
                        if (!ObjTool.isNotNull(count)) {
                            count = "0";
                        }
                        
                        likeView.setLiked(isLiked);
                        likeView.setCount(count);
                        likeView.reset();
                        
                        // The favorite id is stored on currentItem; toggleFavorite treats any
                        // value above 0 as already favorited.
                        currentItem.setIfinfavorite(response.getData().getFavoriteid());
                        if (response.getData().isIffavorite()) {
                            bottomView.setLike(true);
                        } else {
                            bottomView.setLike(false);
                        }
                    }
                    // A #CREDIT# marker in the message means a points notice: the marker is
                    // removed and the rest is shown as a toast.
                    if (ObjTool.isNotNull(response.getMessage()) 
                            && response.getMessage().contains("#CREDIT#")) {
                        showPointNoticeToast(response.getMessage().replace("#CREDIT#", ""));
                    }
                } else {
                    AppTool.tsMsg(mContext, response.getMessage());
                }
            }
        }
    };
    
    /**
     * 赞赞
     */
    private void postLikeStatus(int status, int count) {
        // The status is sent as a string, so 1 becomes "1", together with the count from LikeView.
        CommentApi2.getInstance().submitThumbsUp(thumbsUpCallback, UserSession.getAuthToken(), currentItem.getCatid(),
                currentItem.getId(), PhoneUtil.getDeviceId(mContext), "" + status, count);
    }

    JsonObjectCallback<SingleResult<ThumbsUp>> thumbsUpCallback
            = new JsonObjectCallback<SingleResult<ThumbsUp>>() {

        @Override
        public void onResponse(SingleResult<ThumbsUp> subscribe1) {
            handleResponse(subscribe1);
        }

        @Override
        public void onError(Call call, Exception e) {
            dismissProgressDialog();
            AppTool.tsMsg(mContext, "网络连接异常");
            // After a failure the like state is reloaded from the server so the view matches the
            // stored count.
            loadThumbsUpData();
        }

        public void handleResponse(SingleResult<ThumbsUp> response) {
            dismissProgressDialog();
            if (response != null && response.getCode() == 0 && ObjTool.isNotNull(response.getData())) {
                response.getData().getLike_countString();
                likeView.setLiked(true);
                
                // Guests get the action notice dialog; signed-in users only see a toast when the
                // message carries the #CREDIT# marker.
                if (!UserSession.isLoggedIn()) {
                    showPointNoticeDialog("float_type_action");
                } else {
                    if (ObjTool.isNotNull(response.getMessage()) && response.getMessage().contains("#CREDIT#")) {
                        showPointNoticeToast(response.getMessage().replace("#CREDIT#", ""));
                    }
                }
            }
        }
    };

    /***
     * 添加收藏请求
     *
     * @param liveItemStruct
     */
    private void toggleFavorite(LiveItemStruct liveItemStruct) {
        // A positive favorite id means the item is already a favorite, so the click removes it
        // using that id.
        if (liveItemStruct.getIfinfavorite() > 0) {
            showProgressDialog();
            ContentApi.getInstance().checkAuth(UserSession.getAuthToken(), liveItemStruct.getIfinfavorite() + "", cancelFavoriteCallback);
        } else {
            if (UserSession.isLoggedIn()) {
                showProgressDialog();
                ContentApi.getInstance().addFavorite(liveItemStruct.getCatid(), liveItemStruct.getId(),
                        UserSession.getAuthToken(), addFavoriteCallback);
                // A successful add request is also logged as a click with the label set on
                // onClickInfo.
                onClickInfo.setLabel("收藏");
                MATool.getInstance().sendActionLog(mContext,
                        pageName, "btn_click",
                        JSONHelper.toJSON(onClickInfo));
            } else {
                // Guests are sent to login with request code 18; onActivityResult retries the
                // favorite on RESULT_OK.
                Intent intent = new Intent(mContext, LoginActivity.class);
                startActivityForResult(intent, 18);
            }
        }
    }

    /***
     * 取消收藏回调
     */
    JsonObjectCallback<SingleResult<String>> cancelFavoriteCallback
            = new JsonObjectCallback<SingleResult<String>>() {

        @Override
        public void onResponse(SingleResult<String> subscribe1) {
            handleResponse(subscribe1);
        }

        @Override
        public void onError(Call call, Exception e) {
            dismissProgressDialog();
            AppTool.tsMsg(mContext, "网络连接异常");
        }

        public void handleResponse(SingleResult<String> response) {
            dismissProgressDialog();
            if (response == null) {
                LogUtils.e("--------->response==null");
            } else {
                if (response.getCode() == 0) {
                    // Resetting the id to 0 makes the next click add the favorite again.
                    currentItem.setIfinfavorite(0L);
                    bottomView.setLike(false);
                }
                AppTool.tsMsg(mContext, response.getMessage());
            }
        }
    };

    /***
     * 添加收藏回调
     */
    JsonObjectCallback<SingleResult<FavAddResult>> addFavoriteCallback
            = new JsonObjectCallback<SingleResult<FavAddResult>>() {

        @Override
        public void onResponse(SingleResult<FavAddResult> subscribe1) {
            handleResponse(subscribe1);
        }

        @Override
        public void onError(Call call, Exception e) {
            dismissProgressDialog();
            AppTool.tsMsg(mContext, "网络连接异常");
        }

        public void handleResponse(SingleResult<FavAddResult> response) {
            dismissProgressDialog();
            if (response == null) {
                LogUtils.e("--------->response==null");
            } else {
                if (response.getCode() == 0 && ObjTool.isNotNull(response.getData())
                        && ObjTool.isNotNull(response.getData().getIfinfavorite())) {
                    // The returned favorite id is parsed to a long and stored, so a later click
                    // can cancel it.
                    currentItem.setIfinfavorite(StringTool.strIntoLong(response.getData().getIfinfavorite()));
                    bottomView.setLike(true);
                }
                AppTool.tsMsg(mContext, response.getMessage());
            }
        }
    };
    
    private void ensureCommentPopup() {    
        if (commentPopup == null) {
            // Built once and reused; its ids come from currentItem when set, else from catId and
            // conId, and audio comments default to 1 when currentItem is absent.
            CommentListAdapter mVideo5Adapter = new CommentListAdapter((Activity) mContext, new ArrayList<>(), false);
            commentPopup = new PopupWindowCommentNew(this, currentItem != null ? currentItem.getCatid() : catId, currentItem != null ? currentItem.getId() : conId, commentType, "",
                    ObjTool.isNotNull(currentItem) ? currentItem.getAllow_audio_comment() : "1", mVideo5Adapter);
        }
    }
    
    private void showCommentPopup() {
        ensureCommentPopup();
        // The success listener is set on each show so that a posted comment reloads the comment
        // count.
        commentPopup.preInit(true);
        commentPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        commentPopup.setOnConmmentListener(new PopupWindowCommentNew.OnConmmentListener() {
            @Override
            public void onSuccess() {
                loadCommentList();
            }
        });
    }

    @Override
    public void onClickReload() {
        // Reload from the error view restarts the spinner and repeats the same three requests.
        loadingView.start();
        refreshData();
    }

    /***
     * 非WIFI时提示是否继续收听
     */
    public void showNoWifiDialog() {
        // The dialog is built once and shown again later only if it is not already visible.
        if (noWifiDialog == null) {
            CustomDialogNoTitle.Builder builder = new CustomDialogNoTitle.Builder(mContext);
            builder.setMessage("是否在非WIFI情况下收听广播");
            builder.setPositiveButton("继续收听", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Setting allowMobileData before calling startAudioService lets that call skip
                    // the mobile-data check and start playback.
                    allowMobileData = true;
                    startAudioService(1);
                    // In one_time mode the confirmation is recorded, so later launches stop
                    // asking.
                    if ("one_time".equals(SpNoWifiNoticeUtil.get())) {
                        SpNoWifiNoticeUtil.isNotice(true);
                    }
                }
            });
            builder.setNegativeButton("返回", getResources().getColorStateList(R.color.dialog_cancel_color), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Declining leaves the screen instead of playing over mobile data.
                    finish();
                }
            });
            noWifiDialog = builder.create(true);
            noWifiDialog.show();
        } else {
            if (!noWifiDialog.isShowing()) {
                noWifiDialog.show();
            }
        }
    }

    private void setPlayState(int state){
        // PLAYING shows the pause icon and PAUSED the play icon; LOADING leaves the icon change to
        // setPlayLoading.
        switch (state){
            case STATE_PLAYING:
                setPlayLoading(false);
                playImg.setImageResource(R.drawable.audio_icon_pause);
                break;
            case STATE_PAUSED:
                setPlayLoading(false);
                playImg.setImageResource(R.drawable.audio_icon_play);
                break;
            case STATE_LOADING:
                setPlayLoading(true);
                break;
        }
    }
    
    private void setPlayLoading(boolean loading){
        // While loading the play button is unclickable, so a second start cannot be sent before
        // the URL lookup answers.
        if (loading) {
            playImg.setImageResource(R.drawable.audio_icon_loading);
            startLoadingAnimation();
            playImg.setClickable(false);
            playLayout.setClickable(false);
        } else {
            stopLoadingAnimation();
            playImg.setClickable(true);
            playLayout.setClickable(true);
        }
    }
    
    public void startLoadingAnimation() {
        // The animation is created on first use and reused afterwards.
        if (!ObjTool.isNotNull(rotateAnimation)) {
            createRotateAnimation();
        }
        playImg.startAnimation(rotateAnimation);
    }

    public void stopLoadingAnimation() {
        if (ObjTool.isNotNull(rotateAnimation)) {
            rotateAnimation.cancel();
            playImg.clearAnimation();
        }
    }
    
    private void createRotateAnimation() {
        // Rotates from 360 to 0 degrees about the image centre, one turn per 1000 ms, linear and
        // repeating without end.
        rotateAnimation = new RotateAnimation(360f, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setInterpolator(new LinearInterpolator());
    }

    public void startAudioService(int flag){
        // The check applies only when connected through neither Wi-Fi nor LAN and the user has not
        // yet agreed in the dialog.
        if (NetUtils.isConnected(mContext) && !NetUtils.isWifi(mContext) && !NetUtils.isLan(mContext)
                && !allowMobileData) {
            // every_time mode always stops here and asks, so no flag, even a pause, reaches the
            // service until the user agrees.
            if("every_time".equals(SpNoWifiNoticeUtil.get())){
                showNoWifiDialog();
                return;
            }
            // one_time mode asks only until the notice has been recorded once.
            if("one_time".equals(SpNoWifiNoticeUtil.get())){
                if(!SpNoWifiNoticeUtil.isNotice()){
                    showNoWifiDialog();
                    return;
                }
            }
            // Once past the checks on mobile data, a start shows a one-off toast that mobile data
            // is in use.
            if(flag == 1 && !mobileDataToastShown){
                AppTool.tsMsg(mContext.getApplicationContext(), "正在使用流量播放音频");
                mobileDataToastShown = true;
            }
        }
        // Flag 1 first fetches a live URL and starts the service in fetchPlayUrl; every other flag
        // goes straight to the service with the stored android URL.
        if(1 == flag){
            fetchPlayUrl(currentItem.getAndroid_url(), flag);
        } else {
            // playUrl is reset to the raw android URL here, so the receivers compare against it
            // until the next fetch.
            playUrl = currentItem.getAndroid_url();
            LogUtils.e("flag==" + flag);
            Intent myIntent = new Intent(getApplicationContext(),AudioPlayService.class);
            myIntent.putExtra("url", currentItem.getAndroid_url());
            // Passes PlayerUtil.lastTimestamp as position and marks the stream live with isLiving
            // 1.
            myIntent.putExtra("position", PlayerUtil.lastTimestamp);
            myIntent.putExtra("flag", flag);
            myIntent.putExtra("isLiving", 1);
            myIntent.putExtra("title",currentItem.getTitle());
            myIntent.putExtra("content",currentItem.getTitle());
            startService(myIntent);
        }
    }
    
    /**
     * Same service intent as above, but with the URL resolved by fetchPlayUrl.
     */
    private void startAudioService(String url, int flag){
        LogUtils.e("flag==" + flag);
        Intent myIntent = new Intent(getApplicationContext(),AudioPlayService.class);
        myIntent.putExtra("url", url);
        myIntent.putExtra("position", PlayerUtil.lastTimestamp);
        myIntent.putExtra("flag", flag);
        myIntent.putExtra("isLiving", 1);
        myIntent.putExtra("title",currentItem.getTitle());
        myIntent.putExtra("content",currentItem.getTitle());
        startService(myIntent);
    }

    private void registerWidgetReceiver() {
        widgetReceiver = new WidgetStatusReceiver();
        IntentFilter filter = new IntentFilter();
        // Listens for start, stop and pause status actions; the receiver acts only when the
        // intent's url matches playUrl.
        filter.addAction("com.cditv.cando.UPDATA_STATUS_FROM_WIDGET_START");
        filter.addAction("com.cditv.cando.UPDATA_STATUS_FROM_WIDGET_STOP");
        filter.addAction("com.cditv.cando.UPDATA_STATUS_FROM_WIDGET_PAUSE");
        registerReceiver(widgetReceiver, filter);
    }
    
    private void unregisterWidgetReceiver() {
        if (ObjTool.isNotNull(widgetReceiver)) {
            unregisterReceiver(widgetReceiver);
        }
    }
    
    private class WidgetStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String url = intent.getStringExtra("url");
                if (ObjTool.isNotNull(url) && ObjTool.isNotNull(playUrl)
                        && PlayerUtil.isSameUrl(url, playUrl)) {
                    String action = intent.getAction();
                    if (action != null) {
                        // startPlayback sets the loading state and sends flag 1 again; the
                        // following setPlayState switches the button straight to the pause icon.
                        if ("com.cditv.cando.UPDATA_STATUS_FROM_WIDGET_START".equals(action)) {
                            startPlayback();
                            setPlayState(STATE_PLAYING);
                            stoppedByWidget = false;
                            isPlaying = true;
                            lostAudioFocus = false;
                        } else if ("com.cditv.cando.UPDATA_STATUS_FROM_WIDGET_PAUSE".equals(action)) {
                            setPlayState(STATE_PAUSED);
                            pausePlayback();
                            isPlaying = false;
                            stoppedByWidget = false;
                            lostAudioFocus = intent.getBooleanExtra("isLoseAudioFocus", false);
                        } else if ("com.cditv.cando.UPDATA_STATUS_FROM_WIDGET_STOP".equals(action)) {
                            isPlaying = false;
                            stoppedByWidget = true;
                            setPlayState(STATE_PAUSED);
                            broadcastView.stopPlaying();
                            lostAudioFocus = intent.getBooleanExtra("isLoseAudioFocus", false);
                        }
                    }
                }
            }
        }

        @SuppressWarnings("unused")
        public boolean isServiceRunning(Context context, String serviceName) {
            boolean isRunning = false;
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningServiceInfo> lists = manager.getRunningServices(Integer.MAX_VALUE);
            if (lists.size() > 0) {
                for (ActivityManager.RunningServiceInfo running : lists) {
                    if (running.service.getClassName().equals(serviceName)) {
                        isRunning = true;
                        break;
                    }
                }
            }
            return isRunning;
        }
    }
    
    private void registerStateReceiver() {
        stateReceiver = new AudioStateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.candu.audio.STATE");//创建广播过滤器
        registerReceiver(stateReceiver, intentFilter);
    }
    
    private void unregisterStateReceiver() {
        if (ObjTool.isNotNull(stateReceiver)) {
            unregisterReceiver(stateReceiver);
        }
    }
    
    public class AudioStateReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String url = intent.getStringExtra("url");
                if (ObjTool.isNotNull(url) && ObjTool.isNotNull(playUrl)
                        && PlayerUtil.isSameUrl(url, playUrl)) {
                    // A missing data extra counts as stopped; only STATE_PLAYING changes the
                    // button, taking it from the spinner to the pause icon.
                    int state = intent.getIntExtra("data", AudioPlayService.STATE_STOPPED);
                    switch (state){
                        case AudioPlayService.STATE_PLAYING:
                            setPlayState(STATE_PLAYING);
                            break;
                    }
                }
            }
        }
    }

    // 用户已确认在非WIFI下继续收听
    private boolean allowMobileData = false;
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Only RESULT_OK results are handled; cancelled screens change nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PopupWindowCommentNew.VIDEO_COMMENT_REQUEST:
                    // The returned video path is kept in videoPath so request 32 can upload the
                    // same file later; the popup is created first if needed.
                    videoPath = data.getStringExtra("video_path");
                    if (ObjTool.isNotNull(videoPath)) {
                        if (ObjTool.isNotNull(commentPopup)) {
                            commentPopup.uploadVideo(videoPath);
                        } else {
                            ensureCommentPopup();
                            commentPopup.uploadVideo(videoPath);
                        }
                    } else {
                        // Without a video the popup is reopened with the returned comment type,
                        // but only if it already exists.
                        int comment_type = data.getIntExtra("comment_type", 1);
                        if (ObjTool.isNotNull(commentPopup)) {
                            showCommentPopup();
                            commentPopup.setCommentType(comment_type);
                        }
                    }
                    
                    break;
                // Reuses the video path stored by an earlier comment result.
                case 32:
                    if (ObjTool.isNotNull(videoPath)) {
                        if (ObjTool.isNotNull(commentPopup)) {
                            commentPopup.uploadVideo(videoPath);
                        } else {
                            ensureCommentPopup();
                            commentPopup.uploadVideo(videoPath);
                        }
                    }
                    
                    break;
                // Returning from login with RESULT_OK retries the favorite action that sent the
                // user there.
                case 18:
                    if (currentItem != null)
                        toggleFavorite(currentItem);
                    break;
            }
        }
    }
    
    /**
     * Last video path returned by the comment flow; empty until a result provides one.
     */
    private String videoPath = "";
    
    }
