/*
 * Plays back a time window of an audio stream and shows its article, like count, favorite state,
 * related items and comments. Loading starts two requests at once. One fetches the article, which
 * then triggers the like state, comments and related list. The other fetches the base stream URL,
 * to which buildPlayUrl appends the window start (shifted by playOffset) and end before each start
 * command sent to AudioPlayService. The service reports back through broadcasts, which two
 * receivers filter by URL and turn into play-button, spinner, seek-bar, elapsed-time and
 * cover-rotation updates; seeking and resuming both rebuild the URL instead of asking the service
 * to seek.
 */
package com.jalrirex.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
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
import com.jalrirex.api.ContentApi2;
import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.activity.user.LoginActivity;
import com.jalrirex.adapter.CommentListAdapter;
import com.jalrirex.adapter.ConListAdapter;
import com.jalrirex.app.R;
import com.jalrirex.model.BaseBean;
import com.jalrirex.model.ContentListResult;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.FavAddResult;
import com.jalrirex.model.LiveHPUrl;
import com.jalrirex.model.ThumbsUp;
import com.jalrirex.model.ThumbsUpData;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.ImageLoader2;
import com.jalrirex.util.ListPositionHelper;
import com.jalrirex.util.ListScrollTracker;
import com.jalrirex.util.PlayerUtil;
import com.jalrirex.util.ScreenUtil2;
import com.jalrirex.util.TimeUtil;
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

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

/**
 * Listens to its own play button and to LoadingView's reload tap, which lead to togglePlay and
 * loadData respectively.
 */
public class AudioReplayActivity extends BaseActivity implements View.OnClickListener, LoadingView.OnClickReloadListener {
    private String title;
    private boolean isTopic;
    @Bind(R.id.main)
    RelativeLayout main;
    @Bind(R.id.comment_title_layout)
    LinearLayout commentTitleLayout;
    /**
     * Receiver for the service's progress broadcast and the three widget state actions; it is
     * registered in init and unregistered in onDestroy.
     */
    private PlaybackStatusReceiver playbackReceiver;
    private ContentStruct contentStruct;
    private List<ContentStruct> contentList;
    @Bind(R.id.head_icon)
    ImageView headIcon;
    private ImageView bgImage;
    @Bind(R.id.infoOperating)
    ImageView infoOperating;
    @Bind(R.id.play)
    ImageView play;
    @Bind(R.id.list_view_frame)
    PtrClassicFrameLayout ptrFrameLayout;
    @Bind(R.id.list_view)
    ScrollListView listView;
    @Bind(R.id.detail_bottom_view)
    DetailBottomView detailBottomView;
    /**
     * Text used as the share description; it starts as a default string and parseDescription
     * replaces it from the article.
     */
    private String shareContent;
    /**
     * The full URL most recently built for the service; PlaybackStatusReceiver ignores broadcasts
     * for any other URL, so it is rebuilt before each start.
     */
    private String playUrl;
    /**
     * Stream URL returned by the live-URL request, with no time window; it stays unset until that
     * request succeeds.
     */
    private String baseUrl;
    /**
     * Start and end of the replay window, parsed from the intent's string extras; the end goes
     * unchanged into every URL while the start is shifted by playOffset.
     */
    private long streamTimeStart;
    private long streamTimeEnd;
    /**
     * Window length, streamTimeEnd minus streamTimeStart; it is the divisor in the seek-bar and
     * progress arithmetic and the multiplier when a seek is turned into playOffset.
     */
    private long duration;
    private String androidUrlHf;
    private String iosUrlHf;
    private LinearLayout bottomLayout;
    private View headerView;
    private View footerView;
    @Bind(R.id.loading_view)
    LoadingView loadingView;
    private LikeView likeView;
    /**
     * Receiver for the "com.candu.audio.STATE" broadcast, which matches against the article's
     * audio URL rather than playUrl.
     */
    private AudioStateReceiver stateReceiver;
    /**
     * Spins the cover image while playing; startRotation creates it on first use.
     */
    private ObjectAnimator iconAnimator;
    private CustomDialogNoTitle noWifiDialog;
    /**
     * Favorite record id taken from the like-state response and sent by doLike2.
     */
    private String favoriteId;
    @Bind(R.id.comment_type_title_txt)
    TextView mCommentTypeTitleTxt;
    @Bind(R.id.seekbar1)
    SeekBar seekBar;
    @Bind(R.id.tv_timecurrent1)
    TextView tvTimecurrent1;
    @Bind(R.id.tv_time_total1)
    TextView tvTimeTotal1;
    @Bind(R.id.linearLayout_c)
    RelativeLayout linearLayoutC;
    private MyCommentManager commentManager;
    /**
     * Time of the last play tap accepted by isClickTooFast.
     */
    private long lastClickTime;
    private String catId;
    private String conId;
    private String conTitle;
    private TextView titleView;
    private TextView fromView;
    private TextView keywordsView;
    private TextView contentView;
    private TextView inputTimeView;
    private ListView relatedListView;
    private ConListAdapter relatedAdapter;
    private View recommendLayout;
    private View showMoreLayout;
    /**
     * Items shown in the related list: the first three of contentList, or all of them after the
     * show-more tap. The adapter holds this list, so it is cleared and refilled in place.
     */
    private List<ContentStruct> displayedContentList = new ArrayList<>();
    private String[] tabs = new String[]{"zx", "xg", "pl"};
    private String currentTab = tabs[0];
    private boolean isCommentsLoaded = false;
    /**
     * Comment type passed to the comment manager and to the comment popup.
     */
    private String commentType = "content";
    /**
     * Read by the comment adapter's voice callback; it stays true until the first pause or stop
     * broadcast or pause tap sets it.
     */
    private boolean isPlaying = true;

    private PopupWindowComment commentPopup;
    /**
     * Scroll distance of the comment list, updated by the scroll listener only while comments are
     * allowed, and passed to checkCommentJump's computation.
     */
    private long scrollOffset = 0;
    /**
     * Set from a pause or stop broadcast's isLoseAudioFocus extra; onResume restarts playback when
     * it is set, and starting playback clears it.
     */
    private boolean lostAudioFocus = false;

    /**
     * Handles the bottom bar: back closes the screen, comment opens the popup, the jump action
     * goes through checkCommentJump, and praise does nothing.
     */
    DetailBottomView.DetailBottomClike clickListener = new DetailBottomView.DetailBottomClike() {

        @Override
        public void back() {
            finish();
        }

        @Override
        public void doComment() {
            showCommentPopup();
        }

        @Override
        public void doPraise(boolean praise) {

        }

        // like true calls doLike2, which asks the server to drop the favorite; false calls
        // doFavorite, which adds it. Both are skipped until the article has loaded.
        @Override
        public void doLike(boolean like) {
            if (ObjTool.isNotNull(contentStruct)) {
                if (like) {
                    doLike2();
                } else {
                    doFavorite();
                }
            }
        }

        // Shares the article URL, thumbnail and title with shareContent as the description.
        @Override
        public void doShear() {
            ShareHelper.showPopupShare(mContext, contentStruct.getUrl(), contentStruct.getThumb(),
                    contentStruct.getTitle(), shareContent, pageName, "live_cast_share", null);
        }

        @Override
        public void jumpComment() {
            checkCommentJump();
        }
    };

    /**
     * List position and child top recorded by checkCommentJump: the First pair while the header
     * row is at the top, the Last pair otherwise. Both pairs feed the next computeScrollResult
     * call.
     */
    private int savedFirstPos = 0;
    private int savedFirstTop = 0;
    private int savedLastPos = 0;
    private int savedLastTop = 0;
    protected PopupWindowCommentNew commentNewPopup;

    /**
     * Works out from the header, bottom bar and list geometry whether a jump to the comments
     * should open the comment popup, then records where the list stands for the next call.
     */
    private void checkCommentJump() {
        // bottomBy and headBottom locate the header's lower edge relative to the list and its
        // frame; titleHeight is passed as 0.
        int bottomBy = headerView.getBottom() - bottomLayout.getMeasuredHeight() + footerView.getMeasuredHeight();
        int headBottom = headerView.getBottom() + ptrFrameLayout.getTop();
        int notpicHeight = detailBottomView.getMeasuredHeight();
        int mainBottom = main.getBottom();
        int titleHeight = 0;
        int pos = listView.getFirstVisiblePosition();
        // Child 0 is the first visible row; an empty list leaves viewTop and viewBottom at 0.
        View view = listView.getChildAt(0);
        int viewTop = 0;
        int viewBottom = 0;

        if (ObjTool.isNotNull(view)) {
            viewTop = view.getTop();
            viewBottom = view.getBottom();
        }
        ListPositionHelper.ScrollResult scrollResult = ListPositionHelper.computeScrollResult(listView, scrollOffset, savedFirstPos, savedFirstTop, savedLastPos, savedLastTop, bottomBy, headBottom, notpicHeight, mainBottom, titleHeight);

        // Status 1 opens the popup, after scrollResult.delayMillis ms when that delay is positive.
        if (ObjTool.isNotNull(scrollResult) && 1 == scrollResult.status) {
            if (scrollResult.delayMillis > 0) {
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showCommentPopup();
                    }
                }, scrollResult.delayMillis);
            } else {
                showCommentPopup();
            }
        }

        // At position 0 the spot is saved only when more than 5 px of the first row still show, so
        // a row scrolled almost out of view keeps the old First pair. For example, viewBottom 3
        // saves nothing.
        if (pos == 0) {
            if (viewBottom > 5) {
                savedFirstPos = pos;
                savedFirstTop = viewTop;
            }
        } else {
            savedLastPos = pos;
            savedLastTop = viewTop;
        }
    }

    /**
     * Views are bound before init because initView and initData use the bound fields at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_audio_broadcast);
        ButterKnife.bind(this);
        init();
    }

    /**
     * Both receivers are registered before loadData runs, so broadcasts from the playback it
     * starts are received. The playback receiver takes the service's progress action and the three
     * widget state actions.
     */
    private void init() {
        mContext = this;
        pageName = "电台直播";
        playbackReceiver = new PlaybackStatusReceiver();
        final IntentFilter filter = new IntentFilter();
        filter.addAction("com.cditv.audio_play");
        filter.addAction(WIDGET_STATE_STARTED);
        filter.addAction(WIDGET_STATE_STOP);
        filter.addAction(WIDGET_STATE_PAUSE);
        registerReceiver(playbackReceiver, filter);
        registerStateReceiver();
        initView();
        initData();
    }

    /**
     * Re-reads the same extras as initData for a new replay and reloads, while the listeners set
     * up earlier stay in place. Long.parseLong throws if either time extra is missing or not a
     * number.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        catId = intent.getStringExtra("catID");
        conId = intent.getStringExtra("conID");
        conTitle = intent.getStringExtra("conTitle");
        title = intent.getStringExtra("title");
        isTopic = intent.getBooleanExtra("isTopic", false);
        streamTimeStart = Long.parseLong(intent.getStringExtra("wsStreamTimeABS"));
        streamTimeEnd = Long.parseLong(intent.getStringExtra("wsStreamTimeABSEnd"));
        androidUrlHf = intent.getStringExtra("android_url_hf");
        iosUrlHf = intent.getStringExtra("ios_url_hf");
        duration = streamTimeEnd - streamTimeStart;
        loadData();
    }

    /**
     * Builds the list header with the article views, the like view and the related list, adds it
     * to the comment list, and wires scrolling, load-more and the bottom bar.
     */
    @Override
    public void initView() {
        // Progress runs from 0 to 1000, a per-mille share of duration; onStopTrackingTouch and the
        // progress broadcast both use this scale.
        seekBar.setMax(1000);

        headerView = LayoutInflater.from(mContext).inflate(R.layout.head_audio_activity, null);
        titleView = (TextView) headerView.findViewById(R.id.title_tv);
        fromView = (TextView) headerView.findViewById(R.id.fromstr);
        keywordsView = (TextView) headerView.findViewById(R.id.keywords_tv);
        contentView = (TextView) headerView.findViewById(R.id.content_tv);
        inputTimeView = (TextView) headerView.findViewById(R.id.inputtime_tv);
        recommendLayout = headerView.findViewById(R.id.tuijian_layout);
        initRelatedView();
        likeView = (LikeView) headerView.findViewById(R.id.like_view);
        likeView.setOnLikeListener(new LikeView.OnLikeListener() {
            @Override
            public void onLike(int count) {
                postLikeStatus(1, count);
            }
        });
        detailBottomView.setClickListener(clickListener);
        loadingView.setOnClickReloadListener(this);
        commentManager = new MyCommentManager(mContext, listView);
        commentManager.addHeaderView(headerView);
        listView.setOnScrollChangeListener(new ScrollListView.ScrollChangeListener() {
            ListScrollTracker scrollTracker = new ListScrollTracker();

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // The sticky title and scrollOffset are kept only while the article allows
                // comments, with "1"; otherwise the title stays hidden.
                if (ObjTool.isNotNull(contentStruct) && "1".equals(contentStruct.getAllow_comment())) {
                    scrollOffset = scrollTracker.getScrollDistance(listView);
                    // Position 0 is the header, so the title appears once a comment row is first
                    // visible. An item of layout type 1 gets the better-comments label, and
                    // anything else gets the latest-comments label.
                    if (listView.getFirstVisiblePosition() >= 1) {
                        commentTitleLayout.setVisibility(View.VISIBLE);
                        int pos = listView.getFirstVisiblePosition();
                        if (listView.getAdapter().getItem(pos) instanceof BaseBean
                                && 1 == ((BaseBean) listView.getAdapter().getItem(pos)).getItemLayoutType()) {
                            mCommentTypeTitleTxt.setText(getResources().getString(R.string.comment_type_better));
                        } else {
                            mCommentTypeTitleTxt.setText(getResources().getString(R.string.comment_type_latest));
                        }
                    } else {
                        commentTitleLayout.setVisibility(View.GONE);
                    }
                    LogUtils.e("record: " + scrollOffset);
                } else {
                    commentTitleLayout.setVisibility(View.GONE);
                }
            }
        });

        ptrFrameLayout.setLoadMoreEnable(true);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            // Returning false turns pull-to-refresh off, so only load-more at the bottom reaches
            // the comment manager.
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                commentManager.getCommentList();
            }
        });

        ptrFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                commentManager.loadMoreCommentList();
            }
        });

        bgImage = (ImageView) findViewById(R.id.bg_img);
        progressBar = (ProgressBar) findViewById(R.id.pBar);
    }

    private ProgressBar progressBar;

    /**
     * Show-more appends the items past the first three in one step and hides itself, so it cannot
     * append twice for the same list.
     */
    private void initRelatedView() {
        relatedListView = (ListView) headerView.findViewById(R.id.rel_lv);
        showMoreLayout = headerView.findViewById(R.id.show_more_layout);
        showMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // contentList has more than three items whenever this layout is visible, because
                // showRelatedList shows it only in that case.
                displayedContentList.addAll(contentList.subList(3, contentList.size()));
                relatedAdapter.notifyDataSetChanged();
                showMoreLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Reads the replay parameters from the launching intent, shows the total time, wires the play
     * button and seek bar, then starts loading.
     */
    @Override
    public void initData() {
        shareContent = getResources().getString(R.string.default_share_content);
        catId = getIntent().getStringExtra("catID");
        conId = getIntent().getStringExtra("conID");
        conTitle = getIntent().getStringExtra("conTitle");
        title = getIntent().getStringExtra("title");
        isTopic = getIntent().getBooleanExtra("isTopic", false);
        streamTimeStart = Long.parseLong(getIntent().getStringExtra("wsStreamTimeABS"));
        streamTimeEnd = Long.parseLong(getIntent().getStringExtra("wsStreamTimeABSEnd"));
        androidUrlHf = getIntent().getStringExtra("android_url_hf");
        iosUrlHf = getIntent().getStringExtra("ios_url_hf");

        duration = streamTimeEnd - streamTimeStart;

        if (tvTimeTotal1 != null) {
            tvTimeTotal1.setText(StringTool.stringForTime(duration));
        }
        play.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // Seeking restarts the stream at the new point instead of seeking within it. For
            // example, duration 600000 and progress 250 give playOffset 600000 × 250 / 1000 =
            // 150000, and the URL's window start becomes streamTimeStart + 150000.
            @Override
            public void onStopTrackingTouch(SeekBar arg0) {
                // The spinner stays until the service reports the new stream as started or
                // playing.
                play.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                playOffset = (duration) * arg0.getProgress() / 1000;
                playUrl = buildPlayUrl(playOffset);
                startAudioService(1);
                if (tvTimecurrent1 != null) {
                    tvTimecurrent1.setText(StringTool.stringForTime(playOffset));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
            }
        });
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A pause caused by lost audio focus is resumed on return. The play button is unselected
        // after a pause, so togglePlay takes its start branch.
        if (ObjTool.isNotNull(contentStruct) && lostAudioFocus) {
            togglePlay();
        }
        detailBottomView.setUserImage();
    }

    /**
     * Value of the "data" extra on the state broadcast that AudioStateReceiver treats as playing.
     */
    private static final int STATE_PLAYING = 1000;


    /**
     * The group is greedy, so on one line "<p>a</p><p>b</p>" yields "a</p><p>b". The '.' does not
     * match line breaks, so <p> and </p> must sit on the same line to match.
     */
    private static Pattern paragraphPattern = Pattern.compile("<p>(.*)</p>");

    /**
     * A non-empty description wins. Otherwise the first non-empty paragraph of the HTML,
     * unescaped, becomes the share text, and shareContent is left as it was when none is found.
     */
    public void parseDescription(String html) {
        if (contentStruct.getDescription() == null || contentStruct.getDescription().equals("")) {
            String content = null;
            Matcher m = paragraphPattern.matcher(html);
            while (m.find()) {
                if (m.group(1) != null && m.group(1).length() > 0) {
                    content = ScreenUtil2.unescapeHtml(m.group(1));
                    break;
                }
            }
            if (content != null && !content.equals("")) {
                shareContent = content;
            }
            return;
        } else {
            shareContent = contentStruct.getDescription();
        }
    }

    /**
     * copyfrom fills keywordsView, and fromView is hidden when copyfrom is null.
     */
    private void bindContentViews() {
        titleView.setText("正在回放：" + title);
        if (!ObjTool.isNotNull(contentStruct.getCopyfrom())) {
            fromView.setVisibility(View.GONE);
        }
        keywordsView.setText(contentStruct.getCopyfrom());
        contentView.setText(contentStruct.getDescription());
        inputTimeView.setText(contentStruct.getUpdateTime());
    }

    private void registerStateReceiver() {
        stateReceiver = new AudioStateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.candu.audio.STATE");
        registerReceiver(stateReceiver, intentFilter);
    }

    private void unregisterStateReceiver() {
        if (ObjTool.isNotNull(stateReceiver)) {
            unregisterReceiver(stateReceiver);
        }
    }

    private void loadData() {
        loadingView.start();
        // The spinner replaces the play button until a started or playing broadcast arrives or
        // the stream-URL request fails. The content request and the stream-URL request run in
        // parallel and may answer in either order.
        play.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        loadContent();
        fetchLiveUrl();
    }

    void loadContent() {
        ContentApi.getInstance().loadContent("", catId, conId, contentCallback);
    }

    /**
     * On code 0 with data, this fetches the like state, sets like and comment visibility, builds
     * the share text, loads the cover images, fills the header and requests the related list.
     * Other codes show the server message.
     */
    JsonObjectCallback<SingleResult<ContentStruct>> contentCallback = new JsonObjectCallback<SingleResult<ContentStruct>>() {

        @Override
        public void onResponse(SingleResult<ContentStruct> response) {
            if (response != null) {
                if (response.getCode() == 0) {
                    if (ObjTool.isNotNull(response.getData())) {
                        contentStruct = response.getData();
                        if (contentStruct != null) {
                            fetchLikeState();
                            if (contentStruct.getIslike() == 1) {
                                likeView.setVisibility(View.VISIBLE);
                            } else {
                                likeView.setVisibility(View.GONE);
                            }
                            // Comments and load-more are enabled only for the value "1", and only
                            // then are comments loaded.
                            if (!"1".equals(contentStruct.getAllow_comment())) {
                                detailBottomView.setCommentEnable(false);
                                ptrFrameLayout.setLoadMoreEnable(false);
                            } else {
                                detailBottomView.setCommentEnable(true);
                                ptrFrameLayout.setLoadMoreEnable(true);
                                initComments();
                            }
                            if (contentStruct.getLike_count() > 0) {
                                likeView.setCount(contentStruct.getLike_count());
                            }
                            parseDescription(contentStruct.getContent());
                            // The default record image is wrapped as a circle and passed to the
                            // loader along with the thumbnail URL.
                            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.audio_img_def_record);
                            CircleBitmapDrawable drawable = new CircleBitmapDrawable(bitmap);
                            ImageLoader2.getInstance().display(mContext, headIcon, contentStruct.getThumb(), drawable);
                            ImageLoader2.getInstance().displayWithDefault(mContext, bgImage, contentStruct.getThumb(), R.drawable.audio_bg);
                            bindContentViews();
                            loadDetail();
                        }
                    }
                } else {
                    AppTool.tlMsg(mContext, response.getMessage());
                }
            }
        }

        @Override
        public void onAfter() {
            super.onAfter();
            loadingView.stop();
        }

        @Override
        public void onError(Call call, Exception e) {
            AppTool.tlMsg(mContext, "网络连接异常");
        }
    };
    /**
     * Animator play time saved by stopRotation so the next start resumes at the same angle.
     */
    private long animPlayTime = 0;

    /**
     * Creates the animator on first use; isStarted prevents restarting a running animation, and
     * the new run is moved to animPlayTime so the cover continues from where it stopped.
     */
    public void startRotation() {
        if (!ObjTool.isNotNull(iconAnimator)) {
            createIconAnimator();
        }
        if (!iconAnimator.isStarted()) {
            iconAnimator.start();
            iconAnimator.setCurrentPlayTime(animPlayTime);
        }
    }

    public void stopRotation() {
        if (ObjTool.isNotNull(iconAnimator)) {
            if (iconAnimator.isStarted()) {
                animPlayTime = iconAnimator.getCurrentPlayTime();
                iconAnimator.cancel();
            }
        }
    }

    /**
     * One full turn every 5000 ms at constant speed, repeated until cancelled.
     */
    private void createIconAnimator() {
        iconAnimator = ObjectAnimator.ofFloat(headIcon, "rotation", 0f, 360f);
        iconAnimator.setDuration(5000);
        iconAnimator.setInterpolator(new LinearInterpolator());
        iconAnimator.setRepeatMode(ValueAnimator.RESTART);
        iconAnimator.setRepeatCount(ValueAnimator.INFINITE);
    }

    /**
     * The stream address from the intent is URL-decoded with the platform default charset before
     * the request.
     */
    private void fetchLiveUrl() {
        ContentApi2.getInstance().getHfPlayUrl(liveUrlCallback, URLDecoder.decode(androidUrlHf), 0);
    }

    JsonObjectCallback<SingleResult<LiveHPUrl>> liveUrlCallback = new JsonObjectCallback<SingleResult<LiveHPUrl>>() {
        @Override
        public void onResponse(SingleResult<LiveHPUrl> response) {
            // Success needs code 0 and a non-null URL; the stream then starts at the window start
            // and seeking is enabled. Any other outcome restores the play button.
            if (ObjTool.isNotNull(response) && 0 == response.getCode() && ObjTool.isNotNull(response.getData())
                    && ObjTool.isNotNull(response.getData().getUrl())) {
                baseUrl = response.getData().getUrl();
                playOffset = 0;
                playUrl = buildPlayUrl(0);
                startAudioService(1);
                seekBar.setEnabled(true);
            } else {
                if (ObjTool.isNotNull(response)) {
                    AppTool.tlMsg(mContext, response.getMessage());
                }
                play.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onError(Call call, Exception e) {
            AppTool.tlMsg(mContext, "网络连接异常");
            play.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    };

    // Appends the replay window, shifted by the given offset, to the base stream URL.
    private String buildPlayUrl(long time) {
        // For example, playOffset 150000 sends a window from streamTimeStart + 150000 to
        // streamTimeEnd, both formatted by TimeUtil. The parameters begin with '&', so they extend
        // the query already on baseUrl.
        return baseUrl + "&wsStreamTimeABS=" + TimeUtil.formatStreamTime(streamTimeStart + time) + "&wsStreamTimeABSEnd=" + TimeUtil.formatStreamTime(streamTimeEnd);
    }



    /**
     * Hands the comment list to the comment manager with load callbacks, mirrors the comment count
     * into the bottom bar, links comment voice playback to this player, then loads the first page.
     */
    private void initComments() {
        commentManager.initData(commentType, catId, conId, contentStruct.getAllow_audio_comment(), false, false, false, false, false, new MyCommentManager.PullRefreshListener() {
            @Override
            public void onRefreshComplete() {
                ptrFrameLayout.setLoadMoreEnable(true);
                ptrFrameLayout.refreshComplete();
            }

            @Override
            public void onLoadMoreComplete(boolean hasMore) {
                // This callback only switches load-more on, and loadMoreComplete receives hasMore
                // to settle the footer.
                if (hasMore) {
                    ptrFrameLayout.setLoadMoreEnable(hasMore);
                }
                ptrFrameLayout.loadMoreComplete(hasMore);
            }

            @Override
            public void onLoadMoreFail() {
                ptrFrameLayout.setLoadMoreFail();
            }

            @Override
            public void onLoadMoreComplete(boolean hasMore, String text) {
                if (ptrFrameLayout != null) {
                    if (hasMore) {
                        ptrFrameLayout.setLoadMoreEnable(hasMore);
                    }
                    ptrFrameLayout.loadMoreComplete(hasMore, text);
                }
            }

            @Override
            public void onLoadMoreComplete(boolean hasMore, String text, String colorStr) {
                if (ptrFrameLayout != null) {
                    if (hasMore) {
                        ptrFrameLayout.setLoadMoreEnable(hasMore);
                    }
                    ptrFrameLayout.loadMoreComplete(hasMore, text, colorStr);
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
        // The comment adapter reads isPlaying and calls togglePlay, so comment voice playback can
        // pause or resume the stream.
        commentManager.getAdapter().setVoiceCallback(new CommentListAdapter.VoicePlayCallback() {
            @Override
            public boolean playStatus() {
                return isPlaying;
            }

            @Override
            public void onPauseResume() {
                togglePlay();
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
        commentManager.getCommentList();
    }

    /**
     * For example, 3725000 ms gives 3725 s, 62 min and 1 hour, leaving 2 min and 5 s, so
     * "01:02:05". Under an hour only minutes and seconds appear, so 150000 ms gives "02:30".
     */
    @SuppressLint("SimpleDateFormat")
    public String formatTime(long ms) {
        long intSeconds = ms / 1000;
        long min = intSeconds / 60;
        long hours = min / 60;
        long seconds = intSeconds % 60;
        long minitus = min % 60;

        if (hours <= 0) {
            return String.format("%02d:%02d", minitus, seconds);
        } else {
            return String.format("%02d:%02d:%02d", hours, minitus, seconds);
        }
    }

    /**
     * Unregisters both receivers, releases the like view and cancels the rotation before the
     * superclass teardown.
     */
    @Override
    protected void onDestroy() {
        if (playbackReceiver != null) {
            unregisterReceiver(playbackReceiver);
        }
        unregisterStateReceiver();
        if (ObjTool.isNotNull(likeView)) {
            likeView.onDestroy();
        }
        if (ObjTool.isNotNull(iconAnimator)) {
            iconAnimator.cancel();
        }
        super.onDestroy();
    }

    /**
     * Sends favoriteId from the last like-state response; on code 0 cancelFavoriteCallback clears
     * the favorite mark.
     */
    private void doLike2() {
        showProgressDialog();
        ContentApi.getInstance().checkAuth(UserSession.getAuthToken(), favoriteId, cancelFavoriteCallback);
    }

    public void fetchLikeState() {
        CommentApi2.getInstance().loadThumbsUpData(thumbsUpCallback, catId, contentStruct.getId(), UserSession.getAuthToken(), PhoneUtil.getDeviceId(mContext));
    }

    /**
     * type is sent as a string; the like view calls this with type 1 and its count.
     */
    private void postLikeStatus(int type, int count) {
        CommentApi2.getInstance().submitThumbsUp(likeCallback, UserSession.getAuthToken(), catId, contentStruct.getId(),
                PhoneUtil.getDeviceId(mContext), type + "", count);
    }

    /**
     * A selected play button means playing, so a selected button pauses with flag 2 and an
     * unselected one starts with flag 1.
     */
    private void togglePlay() {
        LogUtils.e("play.isSelected()==" + play.isSelected());
        if (play.isSelected()) {
            play.setSelected(false);
            startAudioService(2);
            isPlaying = false;
        } else {
            // The URL is rebuilt from playOffset, which changes only on a seek, a stop or a new
            // stream URL. Resuming therefore restarts at the last seek point, not where playback
            // was paused.
            playUrl = buildPlayUrl(playOffset);
            play.setSelected(true);
            startAudioService(1);
            // Starting the stream stops any comment voice clip and releases its player.
            if (commentManager.getAdapter() != null) {
                commentManager.getAdapter().stopVoiceAnimation();
                commentManager.getAdapter().releasePlayer();
            }
            isPlaying = true;
            lostAudioFocus = false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.play:
                // Taps within 500 ms are dropped, and the network check applies only when starting
                // playback.
                if (!isClickTooFast()) {
                    if (!isPlaying && !NetUtils.isConnected(mContext)) {
                        AppTool.tsMsg(mContext, "网络连接异常，请检查网络设置！");
                        return;
                    }
                    togglePlay();
                }
                break;
            case R.id.back:
                exit();
                break;
        }
    }

    /**
     * Creates the comment popup once, passing the comment adapter when available. It reads the
     * article's audio and video comment flags, so the article must be loaded.
     */
    private void ensureCommentNewPopup() {
        if (commentNewPopup == null) {
            CommentListAdapter voiceAdapter = null;
            if (commentManager != null) {
                voiceAdapter = commentManager.getAdapter();
            }
            commentNewPopup = new PopupWindowCommentNew(this, catId, conId, commentType, "", contentStruct.getAllow_audio_comment(), contentStruct.getAllow_video_comment(), voiceAdapter);
        }
    }

    /**
     * Creates the popup on first use, then prepares it and shows it at the bottom of the main
     * layout. A successful comment reloads the first page of comments.
     */
    private void showCommentPopup() {
        if (commentNewPopup == null) {
            CommentListAdapter voiceAdapter = null;
            if (commentManager != null) {
                voiceAdapter = commentManager.getAdapter();
            }
            commentNewPopup = new PopupWindowCommentNew(this, catId, conId, commentType, "", contentStruct.getAllow_audio_comment(), contentStruct.getAllow_video_comment(), voiceAdapter);
        }
        commentNewPopup.preInit(true);
        commentNewPopup.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM, 0, 0);
        commentNewPopup.setOnConmmentListener(new PopupWindowCommentNew.OnConmmentListener() {

            @Override
            public void onSuccess() {
                commentManager.getCommentList();
            }
        });
    }

    /**
     * Acts only on the "data" state STATE_PLAYING and only for the article's audio URL, marking
     * the button selected and hiding the spinner; other states are ignored.
     */
    public class AudioStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String url = intent.getStringExtra("url");
                if (ObjTool.isNotNull(url) && ObjTool.isNotNull(contentStruct) && ObjTool.isNotNull(contentStruct.getAudiourl())) {
                    if (!PlayerUtil.isSameUrl(url, contentStruct.getAudiourl())) {
                        return;
                    }
                    int state = intent.getIntExtra("data", AudioPlayService.STATE_STOPPED);
                    switch (state) {
                        case STATE_PLAYING:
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
     * Fills the like view and the favorite mark from the server. A "#CREDIT#" marker in the
     * message is removed and the rest is shown as a points toast.
     */
    JsonObjectCallback<SingleResult<ThumbsUpData>> thumbsUpCallback = new JsonObjectCallback<SingleResult<ThumbsUpData>>() {
        @Override
        public void onResponse(SingleResult<ThumbsUpData> response) {
            dismissProgressDialog();
            if (response == null) {
                LogUtils.e("--------->response==null");
            } else if (response.getCode() == 0) {
                String count = response.getData().getLikeCountString();
                boolean zan = response.getData().isLiked();
                likeView.setData(zan, count);
                // Stored as a string for doLike2.
                favoriteId = response.getData().getFavoriteid() + "";
                if (response.getData().isIffavorite()) {
                    detailBottomView.setLike(true);
                } else {
                    detailBottomView.setLike(false);
                }
                if (ObjTool.isNotNull(response.getMessage()) && response.getMessage().contains("#CREDIT#")) {
                    showPointNoticeToast(response.getMessage().replace("#CREDIT#", ""));
                }
            } else {
                AppTool.tsMsg(mContext, response.getMessage());
            }
        }

        @Override
        public void onError(Call call, Exception e) {
            dismissProgressDialog();
        }
    };

    /**
     * On code 0 the like view is set liked, and guests get the points dialog instead of the credit
     * toast.
     */
    JsonObjectCallback<SingleResult<ThumbsUp>> likeCallback = new JsonObjectCallback<SingleResult<ThumbsUp>>() {
        @Override
        public void onResponse(SingleResult<ThumbsUp> response) {
            if (response == null) {
                LogUtils.e("--------->response==null");
            } else if (response.getCode() == 0) {
                response.getData().getLike_countString();
                likeView.setLiked(true);
                if (!UserSession.isLoggedIn()) {
                    showPointNoticeDialog("float_type_action");
                } else if (ObjTool.isNotNull(response.getMessage()) && response.getMessage().contains("#CREDIT#")) {
                    showPointNoticeToast(response.getMessage().replace("#CREDIT#", ""));
                }
            }
        }

        @Override
        public void onError(Call call, Exception e) {
        }
    };
    /**
     * On code 0 this stores the returned favorite value on the article, marks the bottom bar and
     * keeps the value as favoriteId. The server message shows on any non-null response.
     */
    JsonObjectCallback<SingleResult<FavAddResult>> favoriteCallback = new JsonObjectCallback<SingleResult<FavAddResult>>() {
        @Override
        public void onResponse(SingleResult<FavAddResult> response) {
            dismissProgressDialog();
            if (response == null) {
                LogUtils.e("--------->response==null");
            } else {
                if (response.getCode() == 0) {
                    FavAddResult favResult = response.getData();
                    contentStruct.setIfinfavorite(StringTool.strIntoLong(favResult.getIfinfavorite()));
                    detailBottomView.setLike(true);
                    favoriteId = favResult.getIfinfavorite();
                }
                AppTool.tsMsg(mContext, response.getMessage());
            }
        }

        @Override
        public void onError(Call call, Exception e) {
            dismissProgressDialog();
            AppTool.tlMsg(mContext, "网络连接异常");
        }
    };

    /**
     * Guests are sent to login with request code 18, and onActivityResult calls this again on
     * success.
     */
    private void doFavorite() {
        if (UserSession.isLoggedIn()) {
            showProgressDialog();
            ContentApi.getInstance().addFavorite(contentStruct.getCatid(), contentStruct.getId(), UserSession.getAuthToken(), favoriteCallback);
            onClickInfo.setLabel("收藏");
            MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(onClickInfo));
        } else {
            Intent intent = new Intent(mContext, LoginActivity.class);
            startActivityForResult(intent, 18);
        }
    }

    /**
     * Stores the related items and rebuilds the list; other codes are ignored.
     */
    JsonObjectCallback<SingleResult<ContentListResult>> contentListCallback = new JsonObjectCallback<SingleResult<ContentListResult>>() {
        @Override
        public void onResponse(SingleResult<ContentListResult> response) {
            dismissProgressDialog();
            if (response == null) {
                LogUtils.e("--------->response==null");
            } else if (response.getCode() == 0) {
                contentList = response.getData().getLists();
                showRelatedList();
            }
        }

        @Override
        public void onError(Call call, Exception e) {
            dismissProgressDialog();
        }
    };

    /**
     * On code 0 this clears the article's favorite flag and the bar mark, and the message shows
     * either way.
     */
    JsonObjectCallback<SingleResult<String>> cancelFavoriteCallback = new JsonObjectCallback<SingleResult<String>>() {
        @Override
        public void onResponse(SingleResult<String> response) {
            dismissProgressDialog();
            if (response == null) {
                LogUtils.e("--------->response==null");
            } else {
                if (response.getCode() == 0) {
                    contentStruct.setIfinfavorite(0);
                    detailBottomView.setLike(false);
                }
                AppTool.tsMsg(mContext, response.getMessage());
            }
        }

        @Override
        public void onError(Call call, Exception e) {
            dismissProgressDialog();
            AppTool.tlMsg(mContext, "网络连接异常");
        }
    };

    // Returns true when called again within 500 ms of the last accepted click.
    public synchronized boolean isClickTooFast() {
        long currentTime = System.currentTimeMillis();
        boolean isClickTooFast;
        // Only an accepted click moves lastClickTime. For taps at 0, 300 and 600 ms, 300 is
        // dropped (300 < 500) and 600 is accepted (600 − 0 ≥ 500).
        if (currentTime - lastClickTime < 500) {
            isClickTooFast = true;
        } else {
            lastClickTime = currentTime;
            isClickTooFast = false;
        }
        return isClickTooFast;
    }

    /**
     * Shows three items plus show-more when there are more than three, or all of them otherwise; a
     * null list hides the section.
     */
    public void showRelatedList() {
        if (ObjTool.isNotNull(contentList)) {
            displayedContentList.clear();
            if (contentList.size() > 3) {
                displayedContentList.addAll(contentList.subList(0, 3));
                showMoreLayout.setVisibility(View.VISIBLE);
            } else {
                displayedContentList.addAll(contentList);
                showMoreLayout.setVisibility(View.GONE);
            }
            relatedAdapter = new ConListAdapter(displayedContentList, mContext);
            relatedListView.setAdapter(relatedAdapter);
            relatedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    // The position indexes contentList directly, which matches because
                    // displayedContentList always holds a leading run of contentList.
                    ContentStruct contentStruct = contentList.get(arg2);
                    JumpRouter.onContentClick(mContext, contentStruct, pageName, "相关推荐");
                }
            });
            recommendLayout.setVisibility(View.VISIBLE);
        } else {
            recommendLayout.setVisibility(View.GONE);
        }
    }


    private void loadDetail() {
        requestContentDetail();
    }

    private void requestContentDetail() {
        // Requests only the listed fields, and the answer goes to contentListCallback.
        ContentApi.getInstance().loadContentList(
                catId,
                conId,
                "is_bigthumb,app_index_class,age,isTopic,id,catid,title,switch_type,keywords,switch_value_android,thumb,updatetime,description,seriestotal,contenttype,pictureurls,full_path,copyfrom,audiourl,videourl",
                contentListCallback);
    }

    /**
     * On mobile data without consent, "every_time" asks each time and "one_time" asks until the
     * notice has been given; otherwise the call proceeds, with a single toast for flag 1. Offline
     * shows a message and sends nothing. The service receives playUrl, the position in
     * PlayerUtil.lastTimestamp, the flag and the title.
     */
    public void startAudioService(int flag) {
        if (NetUtils.isConnected(mContext) && !NetUtils.isWifi(mContext) && !NetUtils.isLan(mContext) && !mobileDataAllowed) {
            if ("every_time".equals(SpNoWifiNoticeUtil.get())) {
                showNoWifiDialog();
                return;
            } else if ("one_time".equals(SpNoWifiNoticeUtil.get()) && !SpNoWifiNoticeUtil.isNotice()) {
                showNoWifiDialog();
                return;
            } else {
                if (flag == 1 && !noWifiToastShown) {
                    AppTool.tsMsg(mContext.getApplicationContext(), "正在使用流量播放音频");
                    noWifiToastShown = true;
                }
            }
        } else if (!NetUtils.isConnected(mContext)) {
            AppTool.tsMsg(mContext, "网络连接异常，请检查网络设置！");
            return;
        }

        LogUtils.e("flag==" + flag);
        final Intent myIntent = new Intent(getApplicationContext(), AudioPlayService.class);
        myIntent.putExtra("url", playUrl);
        myIntent.putExtra("position", PlayerUtil.lastTimestamp);
        myIntent.putExtra("flag", flag);
        myIntent.putExtra("isLiving", 1);
        myIntent.putExtra("title", title);
        myIntent.putExtra("content", title);

        startService(myIntent);
    }

    /**
     * Set once the mobile-data toast has shown, so it appears once per screen.
     */
    private boolean noWifiToastShown = false;
    /**
     * Set by the dialog's continue button, after which the mobile-data check is skipped for the
     * rest of this screen's life.
     */
    private boolean mobileDataAllowed = false;

    /**
     * The dialog is built once and reshown. Continue records consent, marks the one-time notice
     * and retries with flag 1, while back closes the screen.
     */
    public void showNoWifiDialog() {
        if (noWifiDialog == null) {
            CustomDialogNoTitle.Builder builder = new CustomDialogNoTitle.Builder(mContext);
            builder.setMessage("是否在非WIFI情况下播放音频");
            builder.setPositiveButton("继续播放", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    mobileDataAllowed = true;
                    startAudioService(1);
                    if ("one_time".equals(SpNoWifiNoticeUtil.get())) {
                        SpNoWifiNoticeUtil.isNotice(true);
                    }
                }
            });
            builder.setNegativeButton("返回", getResources().getColorStateList(R.color.dialog_cancel_color), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
            noWifiDialog = builder.create(true);
            noWifiDialog.show();
        } else if (!noWifiDialog.isShowing()) {
            noWifiDialog.show();
        }
    }

    /**
     * Only RESULT_OK is handled. Code 18 retries the favorite after login, and 19 submits the
     * comment popup if it is showing. The video request uploads the returned video, or reopens the
     * popup with the chosen comment type (default 1). Code 32 uploads the stored video path again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 18:
                    doFavorite();
                    break;
                case 19:
                    if (ObjTool.isNotNull(commentPopup)) {
                        if (commentPopup.isShowing()) {
                            commentPopup.submitComment();
                        }
                    }
                    break;
                case PopupWindowCommentNew.VIDEO_COMMENT_REQUEST:
                    String videoPath = data.getStringExtra("video_path");
                    // Kept so request 32 can upload the same video later.
                    pendingVideoPath = videoPath;
                    if (ObjTool.isNotNull(videoPath)) {
                        if (ObjTool.isNotNull(commentNewPopup)) {
                            commentNewPopup.uploadVideo(videoPath);
                        } else {
                            ensureCommentNewPopup();
                            commentNewPopup.uploadVideo(videoPath);
                        }
                    } else {
                        int openType = data.getIntExtra("comment_type", 1);
                        if (ObjTool.isNotNull(commentNewPopup)) {
                            showCommentPopup();
                            commentNewPopup.setCommentType(openType);
                        }
                    }
                    break;
                case 32:
                    if (ObjTool.isNotNull(pendingVideoPath)) {
                        if (ObjTool.isNotNull(commentNewPopup)) {
                            commentNewPopup.uploadVideo(pendingVideoPath);
                        } else {
                            ensureCommentNewPopup();
                            commentNewPopup.uploadVideo(pendingVideoPath);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Empty until a video result arrives.
     */
    private String pendingVideoPath = "";

    @Override
    public void onClickReload() {
        loadData();
    }

    /**
     * Point in the window, in duration's units, at which the current stream was started; it is
     * reset to 0 on a new stream URL and on stop.
     */
    private long playOffset = 0;
    private static final String WIDGET_STATE_STARTED = "com.cditv.cando.UPDATA_STATUS_FROM_WIDGET_START";
    private static final String WIDGET_STATE_STOP = "com.cditv.cando.UPDATA_STATUS_FROM_WIDGET_STOP";
    private static final String WIDGET_STATE_PAUSE = "com.cditv.cando.UPDATA_STATUS_FROM_WIDGET_PAUSE";


    /**
     * Ignores broadcasts that arrive before the article loads or that carry another URL. The three
     * widget actions set the button, spinner, state and rotation and return, and any other action
     * is treated as a progress update.
     */
    private class PlaybackStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String url = intent.getStringExtra("url");
                if (url == null || contentStruct == null) {
                    return;
                }
                if (!PlayerUtil.isSameUrl(url, playUrl)) {
                    return;
                }

                String action = intent.getAction();
                if (action == null) {
                    return;
                }
                if (WIDGET_STATE_STARTED.equals(action)) {
                    if (play != null) {
                        play.setSelected(true);
                    }
                    play.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    isPlaying = true;
                    lostAudioFocus = false;
                    startRotation();
                } else if (WIDGET_STATE_PAUSE.equals(action)) {
                    if (play != null) {
                        play.setSelected(false);
                    }

                    play.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    isPlaying = false;
                    lostAudioFocus = intent.getBooleanExtra("isLoseAudioFocus", false);
                    stopRotation();

                    return;
                } else if (WIDGET_STATE_STOP.equals(action)) {
                    if (play != null) {
                        play.setSelected(false);
                    }
                    play.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    isPlaying = false;
                    lostAudioFocus = intent.getBooleanExtra("isLoseAudioFocus", false);
                    // Stop rewinds to the window start, setting the bar, elapsed time and
                    // playOffset to zero, so the next start plays from the beginning.
                    if (seekBar == null || play == null) {
                    } else {
                        seekBar.setProgress(0);
                    }
                    playOffset = 0;
                    tvTimecurrent1.setText("00:00");
                    stopRotation();

                    return;
                }
                // Elapsed time is playOffset plus the service position, because the stream was
                // started at playOffset.
                long progress = intent.getLongExtra("pos", 0);
                long currentPos = intent.getLongExtra("currentPostion", 0);
                intent.getLongExtra("duration", 0);

                if (tvTimecurrent1 != null) {
                    tvTimecurrent1.setText(formatTime(playOffset + currentPos));
                }
                // When pos is 0 it is replaced by currentPos / duration in long division, which
                // stays 0 until currentPos reaches duration.
                if (0 == progress) {
                    progress = currentPos / duration;
                }
                LogUtils.e("currentPos : " + currentPos);
                LogUtils.e("progress : " + progress);
                LogUtils.e("playOffset : " + playOffset);
                LogUtils.e("seekbar : " + (int) ((playOffset + currentPos) * 1000 / duration + progress));
                if (seekBar == null || play == null) {
                } else {
                    // For example, duration 600000, playOffset 150000, currentPos 30000 and
                    // progress 0 give 180000 × 1000 / 600000 + 0 = 300 per mille.
                    seekBar.setProgress((int) ((playOffset + currentPos) * 1000 / AudioReplayActivity.this.duration + progress));

                    // A progress of −1 leaves the button unselected; any other value marks it
                    // playing, hides the spinner and keeps the cover spinning.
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
