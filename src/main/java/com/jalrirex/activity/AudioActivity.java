/*
 * Shows one audio item. It loads the item by the category and content ids from the intent, fills a
 * list header with its title, source, description and time, and drives AudioPlayService through
 * intents carrying the audio url and a flag (togglePlay sends 1 to start and 2 to stop). Playback
 * state comes back through two broadcast receivers, which match the broadcast url against the
 * loaded item and update the button, spinner, seek bar, time labels and rotating cover. Comments,
 * likes, favorites and related items each use their own request, and all of them read the shared
 * content field. initView must run before initData, because loading starts from initData and its
 * callback writes into views created in initView.
 */
package com.jalrirex.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalrirex.api.CommentApi2;
import com.jalrirex.api.ContentApi;
import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.activity.user.LoginActivity;
import com.jalrirex.adapter.CommentListAdapter;
import com.jalrirex.adapter.ConListAdapter;
import com.jalrirex.app.R;
import com.jalrirex.model.BaseBean;
import com.jalrirex.model.ContentListResult;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.FavAddResult;
import com.jalrirex.model.ThumbsUp;
import com.jalrirex.model.ThumbsUpData;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.util.HtmlUtil;
import com.jalrirex.util.ListPositionHelper;
import com.jalrirex.util.ListScrollTracker;
import com.jalrirex.util.ImageLoader2;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.PlayerUtil;
import com.jalrirex.util.image.CircleBitmapDrawable;
import com.jalrirex.util.jump.JumpRouter;
import com.jalrirex.util.user.ShareHelper;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.view.DetailBottomView;
import com.jalrirex.view.LoadingView;
import com.jalrirex.view.MyCommentManager;
import com.jalrirex.view.ScrollListView;
import com.jalrirex.view.customVideoView.NetUtils;
import com.jalrirex.view.customVideoView.SpNoWifiNoticeUtil;
import com.jalrirex.view.dialog.CustomDialogNoTitle;
import com.jalrirex.view.likeview.LikeView;
import com.jalrirex.view.popupwindow.PopupWindowComment;
import com.jalrirex.view.popupwindow.PopupWindowCommentNew;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrHandler;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.evnoto.util.AppTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.PhoneUtil;
import com.evnoto.util.StringTool;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

/**
 * 音频页面
 */
public class AudioActivity extends BaseActivity implements View.OnClickListener, LoadingView.OnClickReloadListener {

    private String[] tabKeys = {"zx", "xg", "pl"};
    private String currentTab = tabKeys[0]; //当前选中的tab
    private boolean isCommentShown = false;
    /**
     * Comment type passed to the comment manager and to the comment popup; no code here reassigns
     * this field.
     */
    private String commentType = "content";
    /**
     * Mirrors whether the main audio is playing. It starts true because an item with an audio url
     * starts playing as soon as it loads. The comment adapter reads it through playStatus, and the
     * play button checks it before requiring a network connection.
     */
    private boolean isPlaying = true;

    /**
     * Scroll distance of the list. It is refreshed on every scroll change while comments are
     * allowed, and handed to ListPositionHelper when jumping to comments.
     */
    private long scrollOffset = 0;
    /**
     * Taken from the isLoseAudioFocus extra of the pause and stop broadcasts. When it is true,
     * onResume turns playback back on; any manual start or start broadcast clears it.
     */
    private boolean resumeOnFocus = false;

    protected PopupWindowCommentNew commentPopupNew;
    private PopupWindowComment commentPopup;

    /**
     * 记忆滚动
     **/
    private int savedFirstPos = 0;
    /**
     * The first pair holds the header row's position and top while the list is at its start; the
     * second pair holds the first visible row and its top otherwise. scrollToComment passes both
     * pairs to ListPositionHelper and then updates one of them.
     */
    private int savedFirstTop = 0;
    private int savedLastPos = 0;
    private int savedLastTop = 0;
    /**
     * Bottom bar actions: back finishes the activity, comment opens the popup, favorite toggles
     * according to the current state, share uses the parsed description, and jumpComment scrolls
     * to the comment area. The favorite and share actions do nothing until content has loaded.
     */
    DetailBottomView.DetailBottomClike detailBottomClick = new DetailBottomView.DetailBottomClike() {
        @Override
        public void back() {
            finish(); //返回
        }

        /**
         * 评论
         */
        @Override
        public void doComment() {
            showCommentPopup();
        }

        /**
         * 点赞
         */
        @Override
        public void doPraise(boolean isPraise) {
        }

        /**
         * 收藏
         */
        @Override
        public void doLike(boolean isLike) {
            // isLike is the bar's current favorite state, so true sends the cancel request and
            // false sends the add request.
            if (ObjTool.isNotNull(content)) {
                if (isLike) {
                    cancelFavorite();
                } else {
                    addFavorite();
                }
            }
        }

        /**
         * 分享
         */
        @Override
        public void doShear() {
            if (ObjTool.isNotNull(content)) {
                ShareHelper.showPopupShare(mContext, content.getUrl(), content.getThumb(), content.getTitle(), description, pageName, "live_cast_share", null);
            }
        }

        @Override
        public void jumpComment() {
            scrollToComment();
        }
    };
    /**
     * Non-WIFI warning dialog; it is built on first need and reused afterwards.
     */
    private CustomDialogNoTitle noWifiDialog;
    /**
     * Set once the user accepts playing over a non-WIFI network in this activity. playAudio then
     * skips the warning checks.
     */
    private boolean wifiConfirmed = false;
    /**
     * Keeps the "playing over data" toast to at most once per activity instance.
     */
    private boolean trafficWarned = false;
    /**
     * 需要的控件
     **/
    @Bind(R.id.head_icon)
    ImageView headIcon;
    @Bind(R.id.infoOperating)
    ImageView infoOperating;
    @Bind(R.id.play)
    ImageView play;
    @Bind(R.id.tv_timecurrent1)
    TextView tvTimecurrent1;
    @Bind(R.id.seekbar1)
    SeekBar seekbar1;
    @Bind(R.id.tv_time_total1)
    TextView tvTimeTotal1;
    @Bind(R.id.linearLayout_c)
    RelativeLayout linearLayoutC;
    @Bind(R.id.list_view)
    ScrollListView listView;
    /**
     * Drives the comment list inside listView. It is created in initView with the header attached,
     * so the header is the list's position 0.
     */
    private MyCommentManager commentManager;
    @Bind(R.id.list_view_frame)
    PtrClassicFrameLayout ptrFrameLayout;
    @Bind(R.id.detail_bottom_view)
    DetailBottomView detailBottomView;
    @Bind(R.id.loading_view)
    LoadingView loadingView;
    @Bind(R.id.comment_title_layout)
    LinearLayout commentTitleLayout;
    @Bind(R.id.comment_type_title_txt)
    TextView mCommentTypeTitleTxt;
    //头布局
    private View headView;
    private TextView titleTv;// 标题
    private TextView fromTv; //来源
    private TextView keywordsTv;
    private TextView contentTv; //简介
    private TextView inputTimeTv; //时间
    private View recommendLayout; //相关推荐布局
    private ListView relatedListView;
    private View showMoreLayout; //显示更多布局
    private LikeView likeView;

    @Bind(R.id.main)
    RelativeLayout main;
    /**
     * Background image and loading spinner are looked up directly in initView, not bound. The
     * spinner shows while playback is being started, and the receivers hide it once the service
     * reports playing.
     */
    private ImageView bgImg;
    private ProgressBar progressBar;

    private AudioStateReceiver stateReceiver;

    /**
     * Cover rotation; startRotation creates it on first use and onDestroy cancels it.
     */
    private ObjectAnimator rotateAnimator;

    //关联内容列表
    private List<ContentStruct> relatedList = new ArrayList<ContentStruct>();

    /**
     * Adapter over relatedList, rebuilt each time bindRelatedList runs. relatedList holds the
     * first three entries of contentList, or all of them after "show more" is tapped, and it is
     * changed in place so the adapter sees the additions.
     */
    private ConListAdapter conListAdapter;

    /**
     * Full related list from the last successful response. Row clicks index into it, which works
     * because relatedList is always a prefix of it in the same order.
     */
    private List<ContentStruct> contentList; //相关文章列表
    private String catId;
    private String conId;
    private String conTitle;
    private String description;
    /**
     * Favorite id taken from the like-status response and sent when cancelling a favorite; the
     * add-favorite callback also overwrites it.
     */
    private String favoriteId;
    private AudioActivity.WidgetStateReceiver widgetReceiver;

    private boolean isTopic;//是否专题页面

    /**
     * Loaded item. It stays null until the detail response arrives, and most handlers check it
     * before use.
     */
    private ContentStruct content;//数据对象

    //点赞回调
    JsonObjectCallback<SingleResult<ThumbsUpData>> thumbsUpCallback = new JsonObjectCallback<SingleResult<ThumbsUpData>>() {
        @Override
        public void onResponse(SingleResult<ThumbsUpData> response) {
            handleResponse(response);
        }

        @Override
        public void onError(Call call, Exception e) {
            dismissProgressDialog();
        }

        // On code 0 this fills the like view, stores the favorite id and sets the bottom bar's
        // favorite state; any other code only shows the server message. Both a reply and an error
        // close the progress dialog.
        @SuppressWarnings("unchecked")
        public void handleResponse(SingleResult<ThumbsUpData> response) {
            dismissProgressDialog();
            if (response == null) {
                LogUtils.e("--------->response==null");
            } else {
                if (response.getCode() == 0) {
                    String count = response.getData().getLikeCountString();
                    boolean zan = response.getData().isLiked();
                    likeView.setData(zan, count);
                    favoriteId = response.getData().getFavoriteid() + "";
                    if (response.getData().isIffavorite() == true) {
                        detailBottomView.setLike(true);
                    } else {
                        detailBottomView.setLike(false);
                    }

                    // A message containing the #CREDIT# marker is shown as a points toast with the
                    // marker removed; for example "+5#CREDIT#" becomes "+5".
                    if (ObjTool.isNotNull(response.getMessage()) && response.getMessage().contains("#CREDIT#")) {
                        showPointNoticeToast(response.getMessage().replace("#CREDIT#", ""));
                    }
                } else {
                    AppTool.tsMsg(mContext, response.getMessage());
                }
            }
        }
    };

    /**
     * Handles the like submission. Success marks the like view as liked. A logged-out user then
     * gets the points notice dialog, and a logged-in user gets the credit toast when the message
     * carries the marker. Errors are ignored.
     */
    JsonObjectCallback<SingleResult<ThumbsUp>> likeCallback = new JsonObjectCallback<SingleResult<ThumbsUp>>() {
        @Override
        public void onResponse(SingleResult<ThumbsUp> response) {
            handleResponse(response);
        }

        @Override
        public void onError(Call call, Exception e) {
        }

        @SuppressWarnings("unchecked")
        public void handleResponse(SingleResult<ThumbsUp> response) {
            if (response == null) {
                LogUtils.e("--------->response==null");
            } else {
                if (response.getCode() == 0) {
                    String count = response.getData().getLike_countString();
                    likeView.setLiked(true);

                    if (!UserSession.isLoggedIn()) {
                        showPointNoticeDialog("float_type_action");
                    } else {
                        if (ObjTool.isNotNull(response.getMessage()) && response.getMessage().contains("#CREDIT#")) {
                            showPointNoticeToast(response.getMessage().replace("#CREDIT#", ""));
                        }
                    }
                }
            }
        }
    };

    //收藏回调
    JsonObjectCallback<SingleResult<FavAddResult>> favAddCallback = new JsonObjectCallback<SingleResult<FavAddResult>>() {
        @Override
        public void onResponse(SingleResult<FavAddResult> response) {
            handleResponse(response);
        }

        @Override
        public void onError(Call call, Exception e) {
            dismissProgressDialog();
            AppTool.tlMsg(mContext, "网络连接异常");
        }

        // On success this records the returned favorite flag on content and turns on the bottom
        // bar's favorite state. The server message is shown whether or not the request succeeded.
        @SuppressWarnings("unchecked")
        public void handleResponse(SingleResult<FavAddResult> response) {
            dismissProgressDialog();
            if (response == null) {
                LogUtils.e("--------->response==null");
            } else {
                if (response.getCode() == 0) {
                    FavAddResult favResult = response.getData();
                    content.setIfinfavorite(StringTool.strIntoLong(favResult.getIfinfavorite()));
                    detailBottomView.setLike(true);
                    favoriteId = favResult.getIfinfavorite(); //需要记录下FavoriteId
                }

                AppTool.tsMsg(mContext, response.getMessage());
            }
        }
    };

    /**
     * On success this stores the related list and rebuilds the related section through
     * bindRelatedList.
     */
    JsonObjectCallback<SingleResult<ContentListResult>> contentListCallback = new JsonObjectCallback<SingleResult<ContentListResult>>() {
        @Override
        public void onResponse(SingleResult<ContentListResult> response) {
            handleResponse(response);
        }

        @Override
        public void onError(Call call, Exception e) {
            dismissProgressDialog();
        }

        @SuppressWarnings("unchecked")
        public void handleResponse(SingleResult<ContentListResult> response) {
            dismissProgressDialog();
            if (response == null) {
                LogUtils.e("--------->response==null");
            } else {
                if (response.getCode() == 0) {
                    SingleResult<ContentListResult> cResult = response;
                    contentList = cResult.getData().getLists();
                    bindRelatedList();
                }
            }
        }
    };
    /**
     * On success this clears the favorite flag on content and the bar's favorite state. The server
     * message is shown for any response that arrives.
     */
    JsonObjectCallback<SingleResult<String>> cancelFavCallback = new JsonObjectCallback<SingleResult<String>>() {
        @Override
        public void onResponse(SingleResult<String> response) {
            handleResponse(response);
        }

        @Override
        public void onError(Call call, Exception e) {
            dismissProgressDialog();
            AppTool.tlMsg(mContext, "网络连接异常");
        }

        public void handleResponse(SingleResult<String> response) {
            dismissProgressDialog();
            if (response == null) {
                LogUtils.e("--------->response==null");
            } else {
                if (response.getCode() == 0) {
                    content.setIfinfavorite(0);
                    detailBottomView.setLike(false);
                }

                AppTool.tsMsg(mContext, response.getMessage());
            }
        }
    };
    /**
     * Play time of the rotation when it was last paused, so startRotation can resume from the same
     * angle.
     */
    private long animationPosition = 0;

    /**
     * ButterKnife must bind before initPage, since initPage's setup uses the bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_audio_broadcast);
        ButterKnife.bind(this);
        initPage();
    }

    /**
     * Sets the shared context and page name, registers both receivers, then builds the views
     * before loading data. Both receivers are registered before loading starts and stay registered
     * until onDestroy.
     */
    private void initPage() {
        mContext = this;
        pageName = "电台直播";

        widgetReceiver = new WidgetStateReceiver();
        IntentFilter filter = new IntentFilter();
        // No branch of WidgetStateReceiver names the progress action; its final else branch treats
        // any action other than start, pause and stop as a progress update.
        filter.addAction("com.cditv.audio_play");//动作：进度
        filter.addAction("com.cditv.cando.UPDATA_STATUS_FROM_WIDGET_START");
        filter.addAction("com.cditv.cando.UPDATA_STATUS_FROM_WIDGET_STOP");
        filter.addAction("com.cditv.cando.UPDATA_STATUS_FROM_WIDGET_PAUSE");

        registerReceiver(widgetReceiver, filter);

        registerStateReceiver();

        initView();
        initData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Reuses this instance for another item: the ids are read again from the new intent and
        // the detail is reloaded. Other fields are not reset here.
        super.onNewIntent(intent);
        catId = intent.getStringExtra("catID");
        conId = intent.getStringExtra("conID");
        conTitle = intent.getStringExtra("conTitle");
        isTopic = intent.getBooleanExtra("isTopic", false);
        loadDetail();
    }

    @Override
    public void initView() {
        // The header is inflated without a parent and added to the list by the comment manager, so
        // it scrolls with the comments and sits at position 0.
        headView = LayoutInflater.from(mContext).inflate(R.layout.head_audio_activity, null);
        titleTv = (TextView) headView.findViewById(R.id.title_tv);
        fromTv = (TextView) headView.findViewById(R.id.fromstr);
        keywordsTv = (TextView) headView.findViewById(R.id.keywords_tv);
        contentTv = (TextView) headView.findViewById(R.id.content_tv);
        inputTimeTv = (TextView) headView.findViewById(R.id.inputtime_tv);
        recommendLayout = headView.findViewById(R.id.tuijian_layout);

        initRelatedViews();

        likeView = (LikeView) headView.findViewById(R.id.like_view);
        // A tap on the like view submits type 1 together with the count the view reports.
        likeView.setOnLikeListener(new LikeView.OnLikeListener() {
            @Override
            public void onLike(int count) {
                sendLikeAction(1, count);
            }
        });

        detailBottomView.setClickListener(detailBottomClick);

        loadingView.setOnClickReloadListener(this);

        commentManager = new MyCommentManager(mContext, listView);
        commentManager.addHeaderView(headView);

        // The sticky comment title shows only when comments are allowed and the header has
        // scrolled out, meaning the first visible position is at least 1. Its text follows the
        // first visible row: layout type 1 gives the "better" label, and anything else gives the
        // "latest" label.
        listView.setOnScrollChangeListener(new ScrollListView.ScrollChangeListener() {
            ListScrollTracker scrollTracker = new ListScrollTracker();

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                if (ObjTool.isNotNull(content) && "1".equals(content.getAllow_comment())) {
                    scrollOffset = scrollTracker.getScrollDistance(listView);
                    if (listView.getFirstVisiblePosition() >= 1) {
                        commentTitleLayout.setVisibility(View.VISIBLE);
                        int pos = listView.getFirstVisiblePosition();
                        if (listView.getAdapter().getItem(pos) instanceof BaseBean && 1 == ((BaseBean) listView.getAdapter().getItem(pos)).getItemLayoutType()) {
                            mCommentTypeTitleTxt.setText(getResources().getString(R.string.comment_type_better));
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


        // Load-more starts enabled; the detail response turns it off when the item does not allow
        // comments.
        ptrFrameLayout.setLoadMoreEnable(true);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                commentManager.getCommentList();
            }
        });
        // Reaching the end of the list loads more comments. Completion comes back through the
        // PullRefreshListener given in initComments.
        ptrFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                commentManager.loadMoreCommentList();
            }
        });
        bgImg = (ImageView) findViewById(R.id.bg_img);
        progressBar = (ProgressBar) findViewById(R.id.pBar);
    }

    private void initRelatedViews() {
        relatedListView = (ListView) headView.findViewById(R.id.rel_lv);
        showMoreLayout = headView.findViewById(R.id.show_more_layout);
        // This tap is reachable only after bindRelatedList, which shows the layout only when
        // contentList has more than three items. For example, with 5 items rows 0-2 are shown, and
        // the tap appends items 3 and 4, so relatedList then equals contentList. The layout then
        // hides itself, so the append cannot repeat.
        showMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relatedList.addAll(contentList.subList(3, contentList.size()));
                conListAdapter.notifyDataSetChanged();
                showMoreLayout.setVisibility(View.GONE);
            }
        });
    }

    //注册状态接收器
    private void registerStateReceiver() {
        // Listens for the player state action; only broadcasts for the loaded item's url are acted
        // on.
        stateReceiver = new AudioStateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.candu.audio.STATE");
        registerReceiver(stateReceiver, intentFilter);
    }

    //取消注册状态接收器
    private void unregisterStateReceiver() {
        // Guarded so onDestroy does not unregister a receiver that was never created.
        if (ObjTool.isNotNull(stateReceiver))
            unregisterReceiver(stateReceiver);
    }

    /**
     * Gathers the header bottom, bottom bar height, root bottom, scroll offset and remembered
     * positions, and lets ListPositionHelper decide. Status 1 opens the comment popup, either at
     * once or after the returned delay. The visible position is recorded afterwards, so each call
     * sees the values saved by the previous one.
     */
    private void scrollToComment() {
        //监听:滑动到底部fix评论位置
        int bottomBy = 0;

        int headBottom = headView.getBottom() + ptrFrameLayout.getTop(); // 把headView高度和PtrFrameLayout的TOP也计上才是真正的header部分底部距离

        int notpicHeight = detailBottomView.getMeasuredHeight();
        int mainBottom = main.getBottom();

        int titleHeight = 0;
        //ListView 可见的第一个item的位置
        int pos = listView.getFirstVisiblePosition();
        // The first visible child can be null when the list has no children; top and bottom then
        // stay 0.
        View view = listView.getChildAt(0); // 可见第1个view;
        int viewTop = 0;
        int viewBottom = 0;
        if (ObjTool.isNotNull(view)) {
            viewTop = view.getTop();
            viewBottom = view.getBottom();
        }
        ListPositionHelper.ScrollResult result = ListPositionHelper.computeScrollResult(
                listView, scrollOffset, savedFirstPos, savedFirstTop, savedLastPos, savedLastTop,
                bottomBy, headBottom, notpicHeight, mainBottom, titleHeight
        );

        //如果不为空并且状态为1，显示评论
        if (ObjTool.isNotNull(result)) {
            if (result.status == 1) {
                if (result.delayMillis > 0) {
                    // The runnable is posted to shareHandler and runs after delayMillis.
                    shareHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {//延迟执行
                            showCommentPopup();
                        }
                    }, result.delayMillis);
                } else {
                    showCommentPopup();
                }
            }
        }

        //记忆当前高度
        if (pos == 0) { //第1个可见view
            // With the header as the first row, its position is saved only while more than 5
            // pixels of it are still visible. For example, a header bottom of 3 leaves the earlier
            // values in place. Any other first row is saved in the second pair.
            if (viewBottom > 5) {
                savedFirstPos = pos;
                savedFirstTop = viewTop;
            }
        } else {
            savedLastPos = pos;
            savedLastTop = viewTop;
        }

    }

    @Override
    public void initData() {
        // Default share text; parseDescription replaces it when the loaded item yields a
        // description.
        description = getResources().getString(R.string.default_share_content);
        catId = getIntent().getStringExtra("catID");
        conId = getIntent().getStringExtra("conID");
        conTitle = getIntent().getStringExtra("conTitle");
        isTopic = getIntent().getBooleanExtra("isTopic", false);

        play.setOnClickListener(this);
        // A seek is sent only when the finger lifts: the bar's progress goes out as "pos" in a
        // broadcast, and progress changes during a drag send nothing.
        seekbar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {
                Intent intent = new Intent();
                intent.setAction("com.cditv.audio_play_one");
                intent.putExtra("pos", arg0.getProgress());
                sendBroadcast(intent);
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {

            }

            @Override
            public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {

            }
        });
        // Loading runs last, after the play button and seek bar have their listeners.
        loadDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //如果内容不为空
        if (ObjTool.isNotNull(content)) {
            // resumeOnFocus is true only after a pause or stop broadcast reported lost audio
            // focus. togglePlay then sees an unselected button and starts playback.
            if (resumeOnFocus) {
                togglePlay();
            }
        }
        //用户头像
        detailBottomView.setUserImage();
    }

    /**
     * The group captures the text between "<p>" and "</p>" on a single line, since "." does not
     * match line breaks without extra flags.
     */
    private static Pattern TEXT_PATTERN = Pattern.compile("<p>(.*)</p>");

    /**
     * Picks the share description: content's own description if it is not empty, otherwise the
     * first non-empty paragraph text of str, decoded by HtmlUtil. If neither exists, the previous
     * value stays, which is initially the default share text. content must be non-null when this
     * is called.
     */
    public void parseDescription(String str) {
        if (content.getDescription() == null || content.getDescription().equals("")) {

            String string = null;

            Matcher m = TEXT_PATTERN.matcher(str);

            while (m.find()) {
                if (m.group(1) != null && m.group(1).length() > 0) {
                    string = HtmlUtil.decodeHtmlText(m.group(1));
                    break;
                }
            }

            if (string != null && !string.equals("")) {
                description = string;
            }
        } else {
            description = content.getDescription();
        }
    }

    //填充头视图
    private void fillHeaderViews() {
        titleTv.setText(content.getTitle());
        // fromTv is hidden when there is no copyfrom value, and keywordsTv is the view that shows
        // that value.
        if (!ObjTool.isNotNull(content.getCopyfrom())) {
            fromTv.setVisibility(View.GONE);
        }
        keywordsTv.setText(content.getCopyfrom());
        contentTv.setText(content.getDescription());
        inputTimeTv.setText(content.getUpdateTime());
    }

    private void doNothing() {
    }

    /**
     * 加载文章详情
     */
    void loadDetail() {
        // Shows the loading view; contentCallback.onAfter stops it.
        loadingView.start();
        ContentApi.getInstance().loadContent("", catId, conId, contentCallback);
    }

    /**
     * Detail response handler. It sets content and then drives the page from it: like status, like
     * visibility and count, comment support, description, images, playback and related items each
     * follow from fields of content.
     */
    JsonObjectCallback<SingleResult<ContentStruct>> contentCallback = new JsonObjectCallback<SingleResult<ContentStruct>>() {
        @Override
        public void onResponse(SingleResult<ContentStruct> response) {
            handleResponse(response);
        }

        @Override
        public void onAfter() {
            super.onAfter();
            loadingView.stop();
        }

        @Override
        public void onError(Call call, Exception e) {
            // A network failure only shows a toast; onAfter still stops the loading view, and its
            // reload button calls onClickReload to retry.
            AppTool.tlMsg(mContext, "网络连接异常");
        }

        @SuppressWarnings("unchecked")
        public void handleResponse(SingleResult<ContentStruct> response) {

            if (response == null) {
                LogUtils.e("--------->response==null");
            } else {
                if (response.getCode() == 0) {

                    if (ObjTool.isNotNull(response.getData())) {
                        content = response.getData();

                        if (content != null) {
                            checkLikeStatus();

                            //判断喜欢控件是否显示
                            if (content.getIslike() == 1) {
                                likeView.setVisibility(View.VISIBLE);
                            } else {
                                likeView.setVisibility(View.GONE);
                            }

                            //是否支持评论
                            if (!"1".equals(content.getAllow_comment())) {
                                detailBottomView.setCommentEnable(false);
                                ptrFrameLayout.setLoadMoreEnable(false);
                            } else {
                                detailBottomView.setCommentEnable(true);
                                ptrFrameLayout.setLoadMoreEnable(true);
                                // Comments load only for items that allow them. Otherwise the
                                // bottom bar disables commenting and load-more is switched off.
                                initComments();
                            }

                            // A count of 0 leaves the like view's own count as it is.
                            if (content.getLike_count() > 0) {
                                likeView.setCount(content.getLike_count());
                            }
                            parseDescription(content.getContent());

                            // The default record image is wrapped as a circle to serve as the
                            // cover placeholder; the background uses its own default image.
                            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.audio_img_def_record);
                            CircleBitmapDrawable drawable = new CircleBitmapDrawable(bitmap);
                            ImageLoader2.getInstance().display(mContext, headIcon, content.getThumb(), drawable);
                            ImageLoader2.getInstance().displayWithDefault(mContext, bgImg, content.getThumb(), R.drawable.audio_bg);

                            // With an audio url, the spinner replaces the play button and playback
                            // starts at once; a playing broadcast from the service later swaps
                            // them back. Without a url, nothing is sent to the service.
                            if (ObjTool.isNotNull(content.getAudiourl())) {
                                play.setVisibility(View.GONE);
                                progressBar.setVisibility(View.VISIBLE);
                                playAudio(1);

                            }
                            fillHeaderViews();
                            // Related items load only when allow_relation is "1".
                            if ("1".equals(content.getAllow_relation())) {
                                loadRelated();
                            }
                        }
                    }

                } else {
                    AppTool.tlMsg(mContext,
                            response.getMessage());
                }
            }
        }
    };

    /**
     * Configures the comment manager for this item and starts the first comment load. It must run
     * after content is set, since it reads the audio-comment permission from content.
     */
    private void initComments() {
        commentManager.initData(commentType, catId, conId, content.getAllow_audio_comment(), false, false, false, false, false, new MyCommentManager.PullRefreshListener() {
            @Override
            public void onRefreshComplete() {
                ptrFrameLayout.setLoadMoreEnable(true);
                ptrFrameLayout.refreshComplete();
            }

            @Override
            public void onLoadMoreComplete(boolean isHasNext) {
                // This listener only ever switches load-more on. loadMoreComplete is given hasNext
                // for the end-of-list case.
                if (isHasNext) {
                    ptrFrameLayout.setLoadMoreEnable(isHasNext);
                }
                ptrFrameLayout.loadMoreComplete(isHasNext);
            }

            @Override
            public void onLoadMoreFail() {
                ptrFrameLayout.setLoadMoreFail();
            }

            @Override
            public void onLoadMoreComplete(boolean isHasNext, String loadFinishText) {
                if (null != ptrFrameLayout) {
                    if (isHasNext) {
                        ptrFrameLayout.setLoadMoreEnable(isHasNext);
                    }
                    ptrFrameLayout.loadMoreComplete(isHasNext, loadFinishText);
                }
            }

            @Override
            public void onLoadMoreComplete(boolean isHasNext, String loadFinishtext, String colorStr) {
                if (null != ptrFrameLayout) {
                    if (isHasNext) {
                        ptrFrameLayout.setLoadMoreEnable(isHasNext);
                    }
                    ptrFrameLayout.loadMoreComplete(isHasNext, loadFinishtext, colorStr);
                }
            }

        });
        commentManager.setCommentNumberListener(new MyCommentManager.CommentNumberListener() {
            @Override
            public void setVisibility() {
            }

            @Override
            public void getNowCount(int count) {
                detailBottomView.setCommentCount(count);
            }
        });
        commentManager.getAdapter().setVoiceCallback(new CommentListAdapter.VoicePlayCallback() {

            // Lets the comment adapter read whether the main audio is playing, and pause or resume
            // it through togglePlay.
            @Override
            public boolean playStatus() {
                return isPlaying;
            }

            @Override
            public void onRequestAudio() {
            }

            @Override
            public void onPauseResume() {
                togglePlay();
            }
        });

        commentManager.setOnReplyListener(new MyCommentManager.OnReplyListener() {
            @Override
            public void onReplaySuccess() {
            }
        });
        // Loads the first comment page; later pages come through load-more.
        commentManager.getCommentList();
    }

    @Override
    public void onClick(View v) {
        // Play taps within 500 ms of the last accepted tap are dropped. The network check applies
        // only when isPlaying is false, so pausing works offline.
        switch (v.getId()) {
           case R.id.play:
                if (!isRapidClick()) {
                    if (!isPlaying && !NetUtils.isConnected(mContext)) {
                        AppTool.tsMsg(mContext, "网络连接异常，请检查网络设置！");
                    } else {
                        togglePlay();
                    }
                }
                break;
            case R.id.back:
                exit(); //返回
                break;
            default:
                break;
        }
    }

    /**
     * The button's selected state stands for playing. If it is selected, the button is deselected,
     * flag 2 is sent and isPlaying becomes false. Otherwise the button is selected, flag 1 is
     * sent, any voice-comment animation is stopped and the comment player released, isPlaying
     * becomes true and resumeOnFocus is cleared. isPlaying changes even if playAudio returned
     * early for a warning or a missing network.
     */
    private void togglePlay() {
        LogUtils.e("play.isSelected()==" + play.isSelected());
        if (play.isSelected()) {
            play.setSelected(false);
            playAudio(2);
            isPlaying = false;
        } else {
            play.setSelected(true);
            playAudio(1);
            if (commentManager.getAdapter() != null) {
                commentManager.getAdapter().stopVoiceAnimation();
                commentManager.getAdapter().releasePlayer();
            }
            isPlaying = true;
            resumeOnFocus = false;
        }

    }

    /**
     * Creates the comment popup once, passing the voice adapter when there is one. It reads
     * permissions from content, so it must not run before content loads. showCommentPopup builds
     * the same popup but also returns early when content is missing.
     */
    private void ensureCommentPopup() {
        if (commentPopupNew == null) {
            CommentListAdapter voiceAdapter = null;
            if (commentManager != null){
                voiceAdapter = commentManager.getAdapter();
            }
            commentPopupNew = new PopupWindowCommentNew(this, catId, conId, commentType, "", content.getAllow_audio_comment(), content.getAllow_video_comment(), voiceAdapter);
        }
    }

    //显示评论框
    private void showCommentPopup() {
        if (!ObjTool.isNotNull(content)) {
            return;
        }
        if (commentPopupNew == null) {
            CommentListAdapter voiceAdapter = null;
            if (commentManager != null){
                voiceAdapter = commentManager.getAdapter();
            }
            commentPopupNew = new PopupWindowCommentNew(this, catId, conId, commentType, "", content.getAllow_audio_comment(), content.getAllow_video_comment(), voiceAdapter);
        }
        commentPopupNew.preInit(true);
        commentPopupNew.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM, 0, 0);
        // The listener is set on each show and replaces the previous one; a successful post
        // reloads the comment list.
        commentPopupNew.setOnConmmentListener(new PopupWindowCommentNew.OnConmmentListener() {
            @Override
            public void onSuccess() {
                commentManager.getCommentList();
            }
        });
    }

    /**
     * 取消收藏
     */
    private void cancelFavorite() {
        // Sends the stored favoriteId with the auth token; cancelFavCallback handles the reply.
        showProgressDialog();
        ContentApi.getInstance().checkAuth(UserSession.getAuthToken(), favoriteId, cancelFavCallback);
    }

    /**
     * Asks for the like and favorite state of the loaded item, identified by category, content id,
     * auth token and device id; thumbsUpCallback applies the reply.
     */
    public void checkLikeStatus() {
        CommentApi2.getInstance()
                .loadThumbsUpData(thumbsUpCallback, catId, content.getId(),
                        UserSession.getAuthToken(), PhoneUtil.getDeviceId(mContext));
    }

    private void sendLikeAction(int type, int action) {
        CommentApi2.getInstance()
                .submitThumbsUp(likeCallback, UserSession.getAuthToken(), catId,
                        content.getId(), PhoneUtil.getDeviceId(mContext), type + "", action);
    }

    /**
     * 收藏
     */
    private void addFavorite() {
        // Logged-out users are sent to login with request code 18. After a successful login,
        // onActivityResult calls this method again, which then takes the logged-in branch.
        if (UserSession.isLoggedIn()) {
            showProgressDialog();
            ContentApi.getInstance().addFavorite(content.getCatid(), content.getId(), UserSession.getAuthToken(), favAddCallback);
            onClickInfo.setLabel("收藏");
            MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(onClickInfo));
        } else {
            Intent intent = new Intent(mContext, LoginActivity.class);
            startActivityForResult(intent, 18);
        }
    }

    /**
     * 关联内容列表
     */
    public void bindRelatedList() {

        // A null list hides the whole recommendation block. Otherwise, for example, 7 items show
        // rows 0-2 plus the "show more" bar, while 2 items show both rows and no bar.
        if (ObjTool.isNotNull(contentList)) {
            relatedList.clear();
            if (contentList.size() > 3) {
                relatedList.addAll(contentList.subList(0, 3));
                showMoreLayout.setVisibility(View.VISIBLE);
            } else {
                relatedList.addAll(contentList);
                showMoreLayout.setVisibility(View.GONE);
            }

            // Every call sets a new adapter and item click listener, replacing the old ones.
            conListAdapter = new ConListAdapter(relatedList, mContext);
            relatedListView.setAdapter(conListAdapter);
            relatedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
                                        long arg3) {
                    ContentStruct contentStruct = contentList.get(pos);
                    JumpRouter.onContentClick(mContext, contentStruct, pageName, "相关推荐");

                }
            });

            recommendLayout.setVisibility(View.VISIBLE);
        } else {
            recommendLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 请求相关新闻
     */
    private void loadRelated() {
        requestRelated();
    }

    private void requestRelated() {
        // The long string lists the fields requested for each related item.
        ContentApi.getInstance().loadContentList(catId, conId, "is_bigthumb,app_index_class,age,isTopic,id,catid,title,switch_type,keywords,switch_value_android,thumb,updatetime,description,seriestotal,contenttype,pictureurls,full_path,copyfrom,audiourl,videourl", contentListCallback);
    }

    /**
     * Checks the network before a command goes to AudioPlayService. On a non-WIFI, non-LAN
     * connection without prior consent, the saved notice setting decides. "every_time" always
     * shows the dialog and stops. "one_time" shows it and stops until the notice has been marked
     * as given. Any other setting plays at once. With no connection, a toast is shown and nothing
     * is sent.
     */
    public void playAudio(int flag) {
        if (NetUtils.isConnected(mContext)
                && !NetUtils.isWifi(mContext)
                && !NetUtils.isLan(mContext) && !wifiConfirmed) { //>>未确认非WIFI播放>网络可用
            if ("every_time".equals(SpNoWifiNoticeUtil.get())) { //每次提示
                showNoWifiDialog();
                return;
            } else if ("one_time".equals(SpNoWifiNoticeUtil.get())) { //仅一次提示
                if (!SpNoWifiNoticeUtil.isNotice()) {
                    showNoWifiDialog();
                    return;
                }
            }
            // For example, the first flag-1 play over data with a setting other than the two above
            // shows one toast; later plays in this activity show none. Once consent is given,
            // calls take the else branch and skip this toast.
            if (flag == 1 && !trafficWarned) {
                AppTool.tsMsg(mContext.getApplicationContext(), "正在使用流量播放音频");
                trafficWarned = true;
            }
            //>>其余情况直接播放
        } else { //>>网络不可用
            if (!NetUtils.isConnected(mContext)) {
                AppTool.tsMsg(mContext, "网络连接异常，请检查网络设置！");
                return;
            }
        }
        // Without loaded content, nothing is sent. position comes from PlayerUtil.lastTimestamp,
        // and the item title fills both the title and content extras.
        if (ObjTool.isNotNull(content)) {
            LogUtils.e("flag==" + flag);
            Intent myIntent = new Intent(getApplicationContext(), AudioPlayService.class);
            myIntent.putExtra("url", content.getAudiourl());
            myIntent.putExtra("position", PlayerUtil.lastTimestamp);
            myIntent.putExtra("flag", flag);
            myIntent.putExtra("isLiving", 0);
            myIntent.putExtra("title", content.getTitle());
            myIntent.putExtra("content", content.getTitle());
            startService(myIntent);
        }
    }

    /**
     * The dialog is created once, and later calls show it again only if it is hidden. "Continue"
     * records consent, plays again with flag 1 and, in "one_time" mode, saves that the notice was
     * given. "Back" closes the activity.
     */
    public void showNoWifiDialog() {
        //>>非wifi网络提示
        if (noWifiDialog == null) {
            CustomDialogNoTitle.Builder builder = new CustomDialogNoTitle.Builder(mContext);
            builder.setMessage("是否在非WIFI情况下播放音频");
            builder.setPositiveButton("继续播放", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    wifiConfirmed = true;
                    playAudio(1);
                    if ("one_time".equals(SpNoWifiNoticeUtil.get())) {
                        SpNoWifiNoticeUtil.isNotice(true);
                    }
                }
            });
            builder.setNegativeButton("返回", this.getResources().getColorStateList(R.color.dialog_cancel_color),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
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

    //毫秒转化为时分秒

    @SuppressLint("SimpleDateFormat")
    public String formatTime(long time) {
        // Converts milliseconds to clock text, with hours shown only when non-zero. For example,
        // 3,725,000 ms is 3725 s, giving hour 1, minute 62 % 60 = 2 and second 5, so "01:02:05";
        // 65,000 ms gives "01:05".
        long ms = time / 1000;
        long minute = ms / 60; // 计量单位~分钟
        long hour = ms / 60 / 60; // 计量单位~小时

        ms = ms % 60;// 余数秒
        minute = minute % 60;// 余数分钟

        if (hour <= 0) {
            return String.format("%02d:%02d", minute, ms);
        } else {
            return String.format("%02d:%02d:%02d", hour, minute, ms);
        }
    }

    /**
     * Unregisters both receivers, releases the like view and stops the rotation before the base
     * class tears down.
     */
    @Override
    protected void onDestroy() {
        if (widgetReceiver != null) {
            unregisterReceiver(widgetReceiver);
        }

        unregisterStateReceiver();

        if (ObjTool.isNotNull(likeView)) likeView.onDestroy();

        if (ObjTool.isNotNull(rotateAnimator)) rotateAnimator.cancel();

        super.onDestroy();
    }

    /**
     * 快速连续点击检测
     */
    private long lastClickTime = 0L;

    /**
     * A call within 500 ms of the last accepted call counts as rapid. lastClickTime moves only on
     * accepted calls, so taps at 0, 300 and 600 ms are accepted, rejected and accepted.
     */
    public synchronized boolean isRapidClick() {
        boolean rapid = false;
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < 500) {
            rapid = true;
        } else {
            lastClickTime = currentTime;
        }
        return rapid;
    }

    /**
     * Kept across results so that request code 32 can upload the last chosen video again.
     */
    private String videoPath = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled. Code 18 retries the favorite after login, and 19
        // submits the comment in the older popup if that popup is showing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 18:
                    //登录成功后收藏
                    addFavorite();
                    break;
                case 19: //评论请求码
                    if (ObjTool.isNotNull(commentPopup)) {
                        if (commentPopup.isShowing()) {
                            commentPopup.submitComment();
                        }
                    }
                    break;
                case 32:
                    if (ObjTool.isNotNull(videoPath)) {
                        if (ObjTool.isNotNull(commentPopupNew)) {
                            commentPopupNew.uploadVideo(videoPath);
                        } else {
                            ensureCommentPopup();
                            commentPopupNew.uploadVideo(videoPath);
                        }
                    }
                    break;
                // A returned video path is uploaded through the popup, creating the popup first if
                // needed. Without a path, the comment_type extra (default 1) is applied after
                // reopening the popup, but only when the popup already exists.
                case PopupWindowCommentNew.VIDEO_COMMENT_REQUEST:
                    videoPath = data.getStringExtra("video_path");
                    if (ObjTool.isNotNull(videoPath)) {
                        if (ObjTool.isNotNull(commentPopupNew)) {
                            commentPopupNew.uploadVideo(videoPath);
                        } else {
                            ensureCommentPopup();
                            commentPopupNew.uploadVideo(videoPath);
                        }
                    } else {
                        int commentType = data.getIntExtra("comment_type", 1);
                        if (ObjTool.isNotNull(commentPopupNew)) {
                            showCommentPopup();
                            commentPopupNew.setCommentType(commentType);
                        }
                    }
                    break;
                default:
                    break;

            }
        }
    }

    @Override
    public void onClickReload() {
        loadDetail();
    }

    /**
     * Reacts only to broadcasts for the loaded item's url; a missing data extra counts as
     * STATE_STOPPED. Only STATE_PLAYING changes the screen: the button turns selected and replaces
     * the spinner.
     */
    public class AudioStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String url = intent.getStringExtra("url");
                if (ObjTool.isNotNull(url)
                        && content != null
                        && ObjTool.isNotNull(content.getAudiourl())
                        && PlayerUtil.isSameUrl(url, content.getAudiourl())) {
                    switch (intent.getIntExtra("data", AudioPlayService.STATE_STOPPED)) {
                        case AudioPlayService.STATE_PLAYING:
                            play.setSelected(true);
                            play.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                            break;

                        default:
                            break;
                    }
                }

            }
        }
    }

    /**
     * Handles start, pause and stop for the loaded item's url, and treats every other action in
     * its last branch as progress. Pause and stop deselect the button, record the audio-focus flag
     * and pause the rotation; stop also resets the seek bar. Progress updates the times and seek
     * bar and, unless pos is -1, marks the button playing and starts the rotation.
     */
    private class WidgetStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String url = intent.getStringExtra("url");
                if (null == url || content == null || !PlayerUtil.isSameUrl(url, content.getAudiourl())) {
                    return;
                }

                String action = intent.getAction();
                if (null == action) {
                    return;
                } else if ("com.cditv.cando.UPDATA_STATUS_FROM_WIDGET_START".equals(action)) {
                    if (play != null) {
                        play.setSelected(true);
                    }
                    // The rotation is not started here; the next progress broadcast starts it.
                    play.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    isPlaying = true;
                    resumeOnFocus = false;

                } else if ("com.cditv.cando.UPDATA_STATUS_FROM_WIDGET_PAUSE".equals(action)) {
                    if (play != null) {
                        play.setSelected(false);
                    }
                    play.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    isPlaying = false;
                    resumeOnFocus = intent.getBooleanExtra("isLoseAudioFocus", false);
                    pauseRotation();
                    return;
                } else if ("com.cditv.cando.UPDATA_STATUS_FROM_WIDGET_STOP".equals(action)) {
                    if (play != null) {
                        play.setSelected(false);
                    }
                    play.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    isPlaying = false;
                    resumeOnFocus = intent.getBooleanExtra("isLoseAudioFocus", false);
                    if (seekbar1 != null && play != null) {
                        seekbar1.setProgress(0);
                    }
                    pauseRotation();
                    return;

                } else {
                    // pos is the seek bar value, while currentPostion and duration are the
                    // milliseconds shown in the time labels. A pos of -1 deselects the button.
                    long progress = intent.getLongExtra("pos", 0);
                    long currentPos = intent.getLongExtra("currentPostion", 0);
                    long durration = intent.getLongExtra("duration", 0);
                    if (tvTimecurrent1 != null) {
                        tvTimecurrent1.setText(formatTime(currentPos));
                    }
                    if (tvTimeTotal1 != null) {
                        tvTimeTotal1.setText(formatTime(durration));
                    }
                    if (seekbar1 != null && play != null) {
                        seekbar1.setProgress((int) progress);
                        if (progress == -1) {
                            play.setSelected(false);
                        } else {
                            play.setSelected(true);
                            play.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                            startRotation();
                        }
                    }
                }
            }
        }
    }

    /**
     * Creates the animator on first use. If it is not running, it starts it and then jumps to the
     * saved play time, so the cover continues from where it paused. The isStarted check keeps
     * repeated progress broadcasts from restarting it.
     */
    public void startRotation() {
        if (!ObjTool.isNotNull(rotateAnimator)) {
            initAnimator();
        }
        if (!rotateAnimator.isStarted()) {
            rotateAnimator.start();
            rotateAnimator.setCurrentPlayTime(animationPosition);
        }
    }

    /**
     * Saves the play time before cancelling, because cancel leaves the cover at its current angle
     * and startRotation resumes from the saved time. For example, a pause at 2500 ms of the 5000
     * ms turn leaves the cover at 180 degrees, and it restarts from there.
     */
    public void pauseRotation() {
        if (ObjTool.isNotNull(rotateAnimator) && rotateAnimator.isStarted()) {
            animationPosition = rotateAnimator.getCurrentPlayTime();
            rotateAnimator.cancel();
        }
    }

    /**
     * One full turn every 5000 ms at constant speed, repeating without end until it is paused or
     * the activity is destroyed.
     */
    private void initAnimator() {
        rotateAnimator = ObjectAnimator.ofFloat(headIcon, "rotation", 0, 360);
        rotateAnimator.setDuration(5000);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
    }
}
