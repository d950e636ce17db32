/*
 * Plays one live audio radio channel and shows a scrolling comment list under a header. onCreate
 * binds the views, registers a widget-state receiver, builds the header and list in initView, then
 * initData registers an audio-state receiver, reads the intent extras and requests the content
 * detail. The content and channel-list callbacks fill currentItem, switchList and currentIndex,
 * set up comments and start playback through playLive. playLive asks the server for a stream URL
 * and hands it to AudioPlayService, which reports back through the two broadcast receivers. The
 * playing, stopped and lostAudioFocus flags are shared by the clicks, channel taps, receivers and
 * onResume, and every path changes them together with the play button, status icon and channel
 * switcher.
 */
package com.jalrirex.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.activity.user.LoginActivity;
import com.jalrirex.adapter.CommentListAdapter;
import com.jalrirex.api.CommentApi;
import com.jalrirex.api.CommentApi2;
import com.jalrirex.api.ContentApi;
import com.jalrirex.api.ContentApi2;
import com.jalrirex.app.R;
import com.jalrirex.model.BaseBean;
import com.jalrirex.model.CommentStruct;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.FavAddResult;
import com.jalrirex.model.LiveHPUrl;
import com.jalrirex.model.LiveItemStruct;
import com.jalrirex.model.LiveListStruct;
import com.jalrirex.model.LiveStruct;
import com.jalrirex.model.ReviewDetails;
import com.jalrirex.model.ThumbsUp;
import com.jalrirex.model.ThumbsUpData;
import com.jalrirex.model.VideoCommentListStruct;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.receiver.AlarmReceiver;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.ListPositionHelper;
import com.jalrirex.util.ListScrollTracker;
import com.jalrirex.util.PlayerUtil;
import com.jalrirex.util.ScreenUtil2;
import com.jalrirex.util.prefs.ServerTimeCache;
import com.jalrirex.util.user.ShareHelper;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.view.DetailBottomView;
import com.jalrirex.view.DianTaiChannelSwicthView;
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

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

/**
 * The loading view's retry button reaches onClickReload through the interface implemented here.
 * Header buttons register this activity as their click listener and are handled in onClick.
 */
public class AudioLivingBroadcastActivityNew extends BaseActivity implements LoadingView.OnClickReloadListener {

    @Bind(R.id.list_view)
    ScrollListView listView;
    /**
     * The same view is looked up again by id in initView and reassigned to this field.
     */
    @Bind(R.id.list_view_frame)
    //上拉加载更多
            PtrClassicFrameLayout ptrFrameLayout;
    @Bind(R.id.detail_bottom_view)
    DetailBottomView detailBottomView;
    @Bind(R.id.content_layout)
    RelativeLayout contentLayout;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.title_layout)
    RelativeLayout titleLayout;
    @Bind(R.id.comment_title_layout)
    LinearLayout commentTitleLayout;
    @Bind(R.id.comment_type_title_txt)
    TextView mCommentTypeTitleTxt;//最新最热评论类型标题(放在listview外面滚动到顶部时浮动显示)
    /**
     * 正在加载页面
     */
    @Bind(R.id.loading_view)
    LoadingView mLoadingView;
    /**
     * Inflated in initView with no parent and added to the list as a header, so it takes list
     * position 0. The scroll listener and jumpToComment both count on that position.
     */
    private View headerView;

    @Bind(R.id.main)
    RelativeLayout main;

    /**
     * Header children, found by id in initView. They exist only after initView has run.
     */
    private LinearLayout topPlayLayout;
    private ImageView playStatusIcon;
    private TextView currentPlayText;
    private TextView descText;
    //加载播放进度布局
    private LinearLayout loadingPlayLayout;
    private ImageView playPauseBtn;
    private LikeView likeView;
    private LinearLayout shareLayout;
    private TextView shareMomentsBtn;
    private TextView shareWeiboBtn;
    private TextView shareWechatBtn;
    private TextView moreShareBtn;
    private DianTaiChannelSwicthView channelSwitchView;

    /**
     * Frame animation taken from the status icon's background. The audio-state receiver and the
     * widget START broadcast start it, and stop or pause events stop it.
     */
    private AnimationDrawable playAnimation;
    private AudioLivingBroadcastActivityNew.WidgetStateReceiver widgetReceiver;
    private AudioStateReceiver audioStateReceiver;
    /**
     * Set only by the widget STOP broadcast. While true, the play button starts a fresh stream
     * with flag 1 instead of toggling.
     */
    private boolean stopped = false;
    /**
     * Starts as true because showLiveInfo begins playback as soon as an item is known.
     * togglePlayPause flips it at once, before the service confirms anything.
     */
    private boolean playing = true;
    private MyCommentManager commentManager;
    private PopupWindowComment commentPopup;
    protected PopupWindowCommentNew commentPopupNew;
    /**
     * catId and conId come from the intent and are replaced when the user taps another channel.
     * loadLikeStatus and requestContentData read these fields rather than currentItem's ids.
     */
    private String catId;
    private String conId;
    private String title;
    /**
     * Passed as the comment kind to the comment manager, both comment popups and the comment-count
     * requests.
     */
    private String commentType = "content";

    private ShareActionListener shareHelper;
    /**
     * The channel being played. It comes from the intent extra, or is built from the content
     * response when that extra is absent. Most playback and sharing paths expect it to be
     * non-null.
     */
    private LiveItemStruct currentItem;
    /**
     * switchList holds the channels shown in the switcher. currentIndex is the position of
     * currentItem inside that list.
     */
    private List<LiveItemStruct> switchList;
    private int currentIndex;
    private String shareContent;
    /**
     * Scroll distance reported by ListScrollTracker. It drives the title bar alpha and is passed
     * to ListPositionHelper.
     */
    private int scrollOffset = 0;
    /**
     * Stays true until the first comment refresh or load-more completes. refreshCommentCount does
     * nothing while it is true.
     */
    private boolean isFirstLoad = true;
    private boolean lostAudioFocus = false;//播放器是否因失去焦点接电话或其它
    private boolean flowToastShown = false;//流量使用提示，一次有效
    /**
     * Widget broadcasts are matched against this value. It stays empty until the first play URL
     * resolves, so any broadcast received before then is ignored.
     */
    private String currentAudioUrl = "";//当前播放的真实url
    private CustomDialogNoTitle wifiDialog;
    /**
     * Once true, playLive skips every mobile-data check for the rest of this activity instance.
     */
    private boolean wifiPromptAccepted = false;//一次有效

    /**
     * The pattern is greedy and has no DOTALL flag. It only matches within one line, and for
     * "<p>a</p><p>b</p>" group 1 is "a</p><p>b".
     */
    private static Pattern PARAGRAPH_PATTERN = Pattern.compile("<p>(.*)</p>");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_audio_living_broadcast_new);
        // Binding must come before initialize, because initView and initData use the bound views
        // straight away.
        ButterKnife.bind(this);
        initialize();
    }

    private void initialize() {
        mContext = this;
        shareContent = getResources().getString(R.string.default_share_content);
        pageName = "电台直播";

        // Listens for the three widget actions below. The receiver is unregistered in onDestroy.
        widgetReceiver = new AudioLivingBroadcastActivityNew.WidgetStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.cditv.cando.UPDATA_STATUS_FROM_WIDGET_START");
        filter.addAction("com.cditv.cando.UPDATA_STATUS_FROM_WIDGET_STOP");
        filter.addAction("com.cditv.cando.UPDATA_STATUS_FROM_WIDGET_PAUSE");
        registerReceiver(widgetReceiver, filter);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Both receivers are registered during onCreate, and each one is unregistered here. A
        // receiver still registered after destroy would be reported by Android as leaked.
        if (widgetReceiver != null) {
            unregisterReceiver(widgetReceiver);
        }

        if (audioStateReceiver != null) {
            unregisterReceiver(audioStateReceiver);
        }

        // Lets the like view release its own resources before the activity goes away.
        if (ObjTool.isNotNull(likeView)) {
            likeView.onDestroy();
        }

        super.onDestroy();
    }

    @Override
    public void initView() {
        // Inflated with a null parent. commentManager.addHeaderView later attaches it to the list.
        headerView =  LayoutInflater.from(mContext).inflate(R.layout.act_audio_living_broadcast_new_header, null);
        topPlayLayout = (LinearLayout) headerView.findViewById(R.id.top_play_layout);
        playStatusIcon = (ImageView) headerView.findViewById(R.id.iv_play_status);
        currentPlayText = (TextView) headerView.findViewById(R.id.tv_current_play);
        descText = (TextView) headerView.findViewById(R.id.tv_desc);
        loadingPlayLayout = (LinearLayout)headerView.findViewById(R.id.loading_play);
        playPauseBtn = (ImageView) headerView.findViewById(R.id.diantai_playpause);
        // The play button and the four share buttons below all route to onClick.
        playPauseBtn.setOnClickListener(this);
        likeView = (LikeView) headerView.findViewById(R.id.like_view);

        shareLayout = (LinearLayout) headerView.findViewById(R.id.fenxiang);
        shareMomentsBtn = (TextView) headerView.findViewById(R.id.share_wechat_moments);
        shareMomentsBtn.setOnClickListener(this);
        shareWeiboBtn = (TextView) headerView.findViewById(R.id.share_sina_weibo);
        shareWeiboBtn.setOnClickListener(this);
        shareWechatBtn = (TextView) headerView.findViewById(R.id.share_wechat);
        shareWechatBtn.setOnClickListener(this);
        moreShareBtn = (TextView) headerView.findViewById(R.id.more_share);
        moreShareBtn.setOnClickListener(this);
        channelSwitchView = (DianTaiChannelSwicthView) headerView.findViewById(R.id.dianTaiChannelSwicthView);
        // The cast needs the status icon's background to be an AnimationDrawable, or
        // initialization throws ClassCastException.
        playAnimation = (AnimationDrawable) playStatusIcon.getBackground();
        //播放页面错误加载页面
        mLoadingView.setOnClickReloadListener(this);

        // The comment manager owns the list adapter. The header is added to the list through the
        // manager further down.
        commentManager = new MyCommentManager(mContext, listView);
        // Empty placeholder. initCommentManager replaces this listener once comments are enabled.
        commentManager.setOnReplyListener(new MyCommentManager.OnReplyListener() {
            @Override
            public void onReplaySuccess() {

            }
        });
        //滑动切换监听
        listView.setOnScrollChangeListener(new ScrollListView.ScrollChangeListener() {
            // One tracker instance belongs to this listener and is reused by every scroll
            // callback.
            ListScrollTracker scrollTracker = new ListScrollTracker();

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // The offset is updated before updateTitleAlpha runs, because that method reads
                // scrollOffset.
                scrollOffset = scrollTracker.getScrollDistance(listView);
                updateTitleAlpha();
                // The floating comment-type title appears only when comments are enabled and the
                // header at position 0 has scrolled off, meaning the first visible position is at
                // least 1.
                if (detailBottomView.isCommentEnable()) {
                    if (listView.getFirstVisiblePosition() >= 1) {
                        commentTitleLayout.setVisibility(View.VISIBLE);
                        int pos = listView.getFirstVisiblePosition();
                        // getAdapter on a ListView with a header returns a wrapping adapter whose
                        // positions include the header. That lets getItem(pos) use the first
                        // visible position as is. Items of layout type 1 show the "better" title;
                        // other BaseBean types and non-BaseBean items show the "latest" title.
                        if ((listView.getAdapter().getItem(pos)) instanceof BaseBean) {
                            if (1 == ((BaseBean) listView.getAdapter().getItem
                                    (pos))
                                    .getItemLayoutType()) {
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

        commentManager.setOnZanListener(new MyCommentManager.OnZanListener() {
            @Override
            public void onZanSuccess() {
            }
        });
        commentManager.addHeaderView(headerView);

        // Reassigns the field that ButterKnife already bound from the same id.
        ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.list_view_frame);
        ptrFrameLayout.setLoadMoreEnable(true);
        ptrFrameLayout.disableWhenHorizontalMove(true);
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
        ptrFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Fetches the next page. The result comes back through the PullRefreshListener set
                // in initCommentManager.
                commentManager.loadMoreCommentList();
            }
        });

        detailBottomView.setClickListener(bottomClickListener);
        likeView.setOnLikeListener(new LikeView.OnLikeListener() {
            @Override
            public void onLike(int count) {
                // Sends status 1 together with the count that the like view reports.
                sendLikeAction(1, count);
            }
        });
    }

    /**
     * 根据滚动距离设置标题栏背景透明度
     */
    private void updateTitleAlpha() {
        // Runs only once topPlayLayout has been laid out with a positive height. Before that,
        // scrolling leaves the title bar as it is.
        if (topPlayLayout != null && topPlayLayout.getHeight() > 0) {
            int height = topPlayLayout.getHeight();
            int titleHeight = 0;
            // titleHeight stays 0 until the title bar has been measured.
            if (titleLayout.getMeasuredHeight() > 0) {
                titleHeight = titleLayout.getMeasuredHeight();
            }
            LogUtils.e("record :" + scrollOffset + ",height: " + height + ",titleHeight: " + titleHeight);
            int mAlpha = 0;
            // Worked example with height 600 and title bar 100. At a scroll of 3 the alpha is 0,
            // because of the 5-pixel dead zone. At a scroll of 200 it is (300/600)*255 = 127. At a
            // scroll of 500 or more, 500+100 is not below 600, so the alpha is 255.
            if (scrollOffset + titleHeight < height) {
                if (scrollOffset <= 5) {
                    mAlpha = 0;
                } else {
                    mAlpha = (int) ((new Float(scrollOffset + titleHeight) / new Float(height) * 255));
                }
            } else {
                mAlpha = 255;
            }
            // At full opacity the header play button is hidden; at any lower alpha it is shown.
            if (mAlpha == 255) {
                playPauseBtn.setVisibility(View.GONE);
            } else {
                playPauseBtn.setVisibility(View.VISIBLE);
            }
            // mutate gives this view its own drawable state, so changing the alpha does not affect
            // other views that share the same background drawable.
            titleLayout.getBackground().mutate().setAlpha(mAlpha);
            titleLayout.setVisibility(View.VISIBLE);
            // The title text fades together with the bar, using the color string built by
            // colorForAlpha.
            tvTitle.setTextColor(Color.parseColor(colorForAlpha(mAlpha)));
        }
    }

    /**
     * Builds an #AARRGGBB color with the given alpha over the fixed RGB 333333. Negative values
     * are clamped to 0; values above 255 are not clamped, but updateTitleAlpha only passes values
     * from 0 to 255. For example, 10 gives "#0a333333" and 200 gives "#c8333333".
     */
    private String colorForAlpha(int mAlpha) {
        if (mAlpha < 0) {
            mAlpha = 0;
        }
        String alpha = Integer.toHexString(mAlpha);
        String value;
        // Pads a single hex digit so the string always has eight digits after "#".
        if (alpha.length() < 2) {
            value = "#0" + alpha + "333333";
        } else {
            value = "#" + alpha + "333333";
        }
        return value;
    }

    @Override
    public void initData() {
        // Registered once per initData call and unregistered in onDestroy. It turns the service's
        // play and stop reports into animation and progress changes.
        audioStateReceiver = new AudioStateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.candu.audio.STATE");
        registerReceiver(audioStateReceiver, intentFilter);

        // Each extra may be missing, which leaves the field null. switchList and index are
        // optional, and currentIndex defaults to 0.
        catId = getIntent().getStringExtra("catID");
        conId = getIntent().getStringExtra("conID");
        title = getIntent().getStringExtra("title");
        currentItem = (LiveItemStruct) getIntent().getSerializableExtra("liStruct");
        switchList = (List<LiveItemStruct>) getIntent().getSerializableExtra("switchList");
        currentIndex = getIntent().getIntExtra("index", 0);
        // The content detail is always requested, even when an item was passed in. In that case
        // the loading view, started here, is stopped right below, and the response only sets up
        // comments, likes and sharing.
        reloadContent();
        if (ObjTool.isNotNull(currentItem)) {
            mLoadingView.stop();
            showLiveInfo();
            // With an item but no channel list in the intent, the list is fetched so the switcher
            // can be filled.
            if (!ObjTool.isNotNull(switchList)) {
                loadChannelList();
            }
        }

    }

    /**
     * Requires currentItem to be non-null. When a title split is present, the first part is shown
     * plain and the second part in white through Html.fromHtml, which expects at least two
     * elements.
     */
    public void showLiveInfo() {
        tvTitle.setText(currentItem.getTitle());
        if (ObjTool.isNotNull(currentItem.getTitleSplit())) {
            currentPlayText.setText(Html.fromHtml(currentItem.getTitleSplit()[0] + "  <font color='#ffffff'>" + currentItem.getTitleSplit()[1] + "</font>"));
        } else {
            currentPlayText.setText(currentItem.getTitle());
        }
        // Updates shareContent from the item's description.
        extractDescription(currentItem.getDescription());
        loadLikeStatus();

        LogUtils.e("+++++++++:" + currentItem.getDescription());
        // 载入直播内容
        playPauseBtn.setSelected(true);
        setPlayProgressVisible(true);

        // Flag 1 means start: playLive resolves a stream URL first and then starts the service.
        playLive(1);

        // Does nothing until switchList has entries.
        setupChannelSwitch();
    }

    private void setPlayProgressVisible(boolean isShow) {
        if (isShow) {
            loadingPlayLayout.setVisibility(View.VISIBLE);
        } else {
            loadingPlayLayout.setVisibility(View.GONE);
        }
        if (channelSwitchView != null) {
            // Mirrors the progress state on the channel switcher's own indicator.
            channelSwitchView.setProgrssVisiable(isShow);
        }
    }

    public void loadChannelList() {
        // Uses the fixed argument shown here; the result arrives in liveListCallback.
        ContentApi2.getInstance().getLiveList(liveListCallback, "191");
    }

    /**
     * 频道切换
     */
    JsonObjectCallback<SingleResult<LiveListStruct>> liveListCallback = new JsonObjectCallback<SingleResult<LiveListStruct>>() {

        @Override
        public void onResponse(SingleResult<LiveListStruct> response) {
            if (response == null) {
                LogUtils.e("--------->response==null");
            } else {
                if (response.getCode() == 0 && ObjTool.isNotNull(response.getData()) && ObjTool.isNotNull(response.getData().getLists())) {
                    List<LiveStruct> mLiveList = response.getData().getLists();
                    // Server time is in seconds and the local clock is converted to seconds. For
                    // example, a server value of 1000 and a local value of 990 store a difference
                    // of 10.
                    long timeDiff = (response.timestamp - System.currentTimeMillis() / 1000);
                    ServerTimeCache.saveTimeDiff2(timeDiff);
                    for (LiveStruct liveStruct : mLiveList) {
                        // Needs catId to be non-null. The group whose catid matches supplies
                        // switchList, and the loop keeps going, so a later matching group replaces
                        // an earlier one.
                        if (catId.equals(liveStruct.getCatid())) {
                            switchList = liveStruct.getData();
                            if (ObjTool.isNotNull(switchList)) {
                                int count = switchList.size();
                                for (int i = 0; i < count; i++) {
                                    // currentIndex becomes the position of the item with the same
                                    // id. For example, a match on the second entry gives 1. If
                                    // nothing matches, the index from the intent, or 0, is kept.
                                    if (currentItem.getId().equals(switchList.get(i).getId())) {
                                        currentIndex = i;
                                        break;
                                    }
                                }
                                // Rebuilds the switcher with the new list and the index just
                                // found.
                                setupChannelSwitch();
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onError(Call call, Exception e) {
        }
    };


    private void setupChannelSwitch() {
        if (ObjTool.isNotNull(switchList)) {
            LogUtils.e("currentindex: " + currentIndex);
            // Tapping the channel that is already current toggles play and pause. Tapping another
            // channel moves currentIndex, currentItem, catId and conId to it, then reloads
            // everything through refreshForCurrentItem.
            channelSwitchView.setData(switchList, currentIndex, true, new DianTaiChannelSwicthView.OnItemClickListener() {
                @Override
                public void onItemClick(LiveItemStruct liveItemStruct, int position) {
                    if (currentIndex == position) {
                        togglePlayPause();
                    } else {
                        currentIndex = position;
                        currentItem = liveItemStruct;
                        catId = currentItem.getCatid();
                        conId = currentItem.getId();
                        refreshForCurrentItem();
                    }
                }
            });
            // Highlights the current index after the data has been set.
            channelSwitchView.changeIndex(currentIndex, true);
        }
    }

    public void loadLikeStatus() {
        // Uses the catId and conId fields, which the channel-tap listener updates before a switch
        // calls this method.
        CommentApi2.getInstance().loadThumbsUpData(new JsonObjectCallback<SingleResult<ThumbsUpData>>() {

            @Override
            public void onResponse(SingleResult<ThumbsUpData> response) {
                // Both the success path and the error path dismiss the progress dialog and
                // re-enable the like view first.
                dismissProgressDialog();
                likeView.setEnabled(true);
                if (response == null) {
                    LogUtils.e("--------->response==null");
                } else {
                    if (response.getCode() == 0) {
                        if (ObjTool.isNotNull(response.getData())) {
                            String likeCount = response.getData().getLikeCountString();
                            boolean isLike = response.getData().isLiked();
                            // A missing count is shown as "0".
                            if (!ObjTool.isNotNull(likeCount)) {
                                likeCount = "0";
                            }
                            likeView.setLiked(isLike);
                            likeView.setCount(likeCount);
                            likeView.reset();
                            // Stores the favorite id on the item. toggleFavorite reads it: a value
                            // above 0 means the next tap cancels the favorite.
                            currentItem.setIfinfavorite(response.getData().getFavoriteid());

                            if (response.getData().isIffavorite()) {
                                detailBottomView.setLike(true);
                            } else {
                                detailBottomView.setLike(false);
                            }
                        }
                        // A message containing the "#CREDIT#" marker is shown as a points toast
                        // with the marker removed.
                        if (ObjTool.isNotNull(response.getMessage()) && response
                                .getMessage().contains("#CREDIT#")) {
                            showPointNoticeToast(response.getMessage().replace("#CREDIT#", ""));
                        }
                    } else {
                        // Any non-zero code shows the server message instead of updating the like
                        // state.
                        AppTool.tsMsg(mContext, response.getMessage());
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                dismissProgressDialog();
                likeView.setEnabled(true);
            }
        }, catId, conId, UserSession.getAuthToken(), PhoneUtil.getDeviceId(mContext));
    }

    /**
     * 切换到最新的item上
     */
    private void refreshForCurrentItem() {
        // currentItem is already non-null here, so the content callback does not rebuild it. The
        // callback only redoes like visibility, sharing and comment setup for the new ids.
        requestContentData();
        if (ObjTool.isNotNull(currentItem.getTitleSplit())) {
            currentPlayText.setText(Html.fromHtml(currentItem.getTitleSplit()[0] + "  <font color='#ffffff'>" + currentItem.getTitleSplit()[1] + "</font>"));
        } else {
            currentPlayText.setText(currentItem.getTitle());
        }

        // Shows the favorite as off until loadLikeStatus returns the new channel's state.
        detailBottomView.setLike(false);
        tvTitle.setText(currentItem.getTitle());
        extractDescription(currentItem.getDescription());
        loadLikeStatus();
        // The old animation stops here. AudioStateReceiver starts it again when the new stream
        // reports that it is playing.
        if (playAnimation != null) {
            playAnimation.stop();
        }
        // Starts the new channel with flag 1, then puts the play controls into the playing state
        // and moves the switcher highlight.
        playLive(1);
        playPauseBtn.setSelected(true);
        setPlayProgressVisible(true);
        playStatusIcon.setVisibility(View.VISIBLE);
        channelSwitchView.changeIndex(currentIndex, true);
    }

    public void reloadContent() {
        // Shows the loading view; the content callback stops it on any response, even a null one.
        mLoadingView.start();
        requestContentData();
    }

    private void requestContentData() {
        // Passes an empty first argument along with the current catId and conId. The result
        // arrives in contentCallback.
        ContentApi2.getInstance().getContentDetail("", catId, conId, contentCallback);
    }

    JsonObjectCallback<SingleResult<ContentStruct>> contentCallback = new JsonObjectCallback<SingleResult<ContentStruct>>() {

        @Override
        public void onResponse(SingleResult<ContentStruct> response) {
            mLoadingView.stop();
            if (response == null) {
                LogUtils.e("--------->responcom_lvse==null");
            } else {
                if (response.getCode() == 0 && ObjTool.isNotNull(response.getData())) {
                    ContentStruct contentStruct = response.getData();
                    // The like view is shown only when islike is 1.
                    if (contentStruct.getIslike() == 1) {
                        likeView.setVisibility(View.VISIBLE);
                    } else {
                        likeView.setVisibility(View.GONE);
                    }
                    showPointNoticeDialog("float_type_browse");
                    // Rebuilt on every response, so it always uses the title of the latest
                    // content.
                    shareHelper = new ShareActionListener(mContext, contentStruct.getTitle(), pageName, "content_view_share");
                    // When no item came with the intent, one is built from the content fields.
                    // showLiveInfo then starts playback and the switcher.
                    if (!ObjTool.isNotNull(currentItem)) {
                        currentItem = new LiveItemStruct();
                        currentItem.setCatid(contentStruct.getCatid());
                        currentItem.setId(contentStruct.getId());
                        currentItem.setUrl(contentStruct.getUrl());
                        currentItem.setThumb(contentStruct.getThumb());
                        currentItem.setTitle(contentStruct.getTitle());
                        currentItem.setDescription(contentStruct.getDescription());
                        currentItem.setAllow_comment(contentStruct.getAllow_comment());
                        currentItem.setAllow_audio_comment(contentStruct.getAllow_audio_comment());
                        currentItem.setAndroid_url(contentStruct.getAndroid_url());
                        showLiveInfo();
                    }
                    //初始化评论数据
                    if ("1".equals(contentStruct.getAllow_comment())) {
                        detailBottomView.setCommentEnable(true);
                        ptrFrameLayout.setLoadMoreEnable(true);
                        initCommentManager(contentStruct.getAllow_audio_comment());
                    } else {
                        detailBottomView.setCommentEnable(false);
                        ptrFrameLayout.setLoadMoreEnable(false);
                        commentManager.clearData();
                    }
                    if (!ObjTool.isNotNull(switchList)) {
                        loadChannelList();
                    }
                }
            }

        }

        @Override
        public void onError(Call call, Exception e) {
            // The error page appears only when there is nothing to show. With an item already
            // loaded, only a toast is shown.
            if (!ObjTool.isNotNull(currentItem)) {
                mLoadingView.error();
            }
            AppTool.tsMsg(mContext, "获取数据失败");
        }
    };

    private void initCommentManager(String allowAudioComment) {
        // Configures the manager with commentType, the current item's ids and its audio-comment
        // flag. The five boolean arguments are passed as false.
        commentManager.initData(commentType, currentItem.getCatid(), currentItem.getId(),
                allowAudioComment, false,
                false, false, false, false, new MyCommentManager.PullRefreshListener() {
                    @Override
                    public void onRefreshComplete() {
                        // The first completed refresh clears isFirstLoad, which unblocks
                        // refreshCommentCount, and re-enables load-more.
                        isFirstLoad = false;
                        ptrFrameLayout.setLoadMoreEnable(true);
                        ptrFrameLayout.refreshComplete();
                    }

                    @Override
                    public void onLoadMoreComplete(boolean hasMore) {
                        isFirstLoad = false;
                        // A true hasMore re-enables load-more; a false value never disables it
                        // here. loadMoreComplete(hasMore) is what tells the frame that the end was
                        // reached. The two overloads below follow the same rule and add a finish
                        // text and a color.
                        if (hasMore){
                            ptrFrameLayout.setLoadMoreEnable(hasMore);
                        }
                        ptrFrameLayout.loadMoreComplete(hasMore);
                    }

                    @Override
                    public void onLoadMoreFail() {
                        // Leaves the frame in its failed-load state.
                        ptrFrameLayout.setLoadMoreFail();
                    }

                    @Override
                    public void onLoadMoreComplete(boolean hasMore, String loadFinishtext) {
                        if (ptrFrameLayout != null) {
                            if (hasMore){
                                ptrFrameLayout.setLoadMoreEnable(hasMore);
                            }

                            ptrFrameLayout.loadMoreComplete(hasMore, loadFinishtext);
                        }
                    }

                    @Override
                    public void onLoadMoreComplete(boolean hasMore, String loadFinishtext, String color) {
                        if (ptrFrameLayout != null) {
                            if (hasMore){
                                ptrFrameLayout.setLoadMoreEnable(hasMore);
                            }

                            ptrFrameLayout.loadMoreComplete(hasMore, loadFinishtext, color);
                        }
                    }
                });

        commentManager.setCommentNumberListener(new MyCommentManager.CommentNumberListener() {
            @Override
            public void getNowCount(int size) {
                // Keeps the bottom bar's comment count in step with the manager's list size.
                detailBottomView.setCommentCount(size);
            }

            @Override
            public void setVisibility() {
            }
        });
        commentManager.getAdapter().setVoiceCallback(new CommentListAdapter.VoicePlayCallback() {
            @Override
            public boolean playStatus() {
                // The adapter reads the live stream's playing flag from here. It can pause or
                // resume the stream through togglePlayPause.
                return playing;
            }

            @Override
            public void onPauseResume() {
                togglePlayPause();
            }

            @Override
            public void onRequestAudio() {
            }
        });

        // Replaces the reply listener set in initView.
        commentManager.setOnReplyListener(new MyCommentManager.OnReplyListener() {
            @Override
            public void onReplaySuccess() {
            }
        });
        // Loads the first page; completion is reported through the PullRefreshListener above.
        commentManager.getCommentList();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.diantai_playpause:
                //没有在播放 且没有网络
                if (!playing && !NetUtils.isConnected(mContext)) {
                    AppTool.tsMsg(mContext, "网络连接异常，请检查网络设置！");
                    return;
                }
                // After a widget stop, a tap starts the stream fresh with flag 1. It releases any
                // comment voice player and shows the playing controls with the loading progress.
                if (stopped) {
                    stopped = false;
                    playLive(1);
                    playing = true;
                    if (commentManager != null && commentManager.getAdapter() != null) {
                        commentManager.getAdapter().stopVoiceAnimation();
                        commentManager.getAdapter().releasePlayer();
                    }
                    channelSwitchView.setIsPlaying(true);
                    playPauseBtn.setSelected(true);
                    setPlayProgressVisible(true);
                    playStatusIcon.setVisibility(View.VISIBLE);
                } else {
                    togglePlayPause();
                }
                break;
            case R.id.share_wechat:
                // Each share button needs currentItem. It passes the item's URL, thumbnail and
                // title with shareContent as the body, the platform named by its string, and then
                // records shareUrl in the inherited field.
                if (ObjTool.isNotNull(currentItem)) {
                    ShareHelper.showShareDialog(mContext, "Wechat", true, currentItem.getUrl(), currentItem.getThumb(), currentItem.getTitle(),
                            shareContent, pageName, "video_play_share", null);
                    shareUrl = currentItem.getUrl();
                }
                break;
            case R.id.share_wechat_moments:
                if (ObjTool.isNotNull(currentItem)) {
                    ShareHelper.showShareDialog(mContext, "WechatMoments", true, currentItem.getUrl(), currentItem.getThumb(), currentItem.getTitle(),
                            shareContent, pageName, "video_play_share", null);
                    shareUrl = currentItem.getUrl();
                }
                break;
            case R.id.share_sina_weibo:
                if (ObjTool.isNotNull(currentItem)) {
                    ShareHelper.showShareDialog(mContext, "SinaWeibo", true, currentItem.getUrl(), currentItem.getThumb(), currentItem.getTitle(),
                            shareContent, pageName, "video_play_share", null);
                    shareUrl = currentItem.getUrl();
                }
                break;
            case R.id.more_share:
                if (ObjTool.isNotNull(currentItem)) {
                    ShareHelper.showPopupShare(mContext, currentItem.getUrl(), currentItem.getThumb(), currentItem.getTitle(),
                            shareContent, pageName, "video_play_share", null);
                    shareUrl = currentItem.getUrl();
                }
                break;
        }
    }

    /* 底部点击事件绑定 */
    DetailBottomView.DetailBottomClike bottomClickListener = new DetailBottomView.DetailBottomClike() {

        @Override
        public void back() {
            // Closes the activity.
            finish();
        }

        @Override
        public void doComment() {
            showCommentInput();
        }

        @Override
        public void doPraise(boolean ifAdd) {
        }

        @Override
        public void doLike(boolean ifAdd) {
            if (ObjTool.isNotNull(currentItem)) {
                toggleFavorite(currentItem);
            }
        }

        @Override
        public void doShear() {
            if (ObjTool.isNotNull(currentItem)) {
                ShareHelper.showPopupShare(mContext, currentItem.getUrl(), currentItem.getThumb(), currentItem.getTitle(),
                        currentItem.getDescription(), pageName, "video_play_share", null);
                shareUrl = currentItem.getUrl();
            }
        }

        @Override
        public void jumpComment() {
            jumpToComment();
        }
    };

    /**
     * 添加取消收藏
     */
    private void toggleFavorite(LiveItemStruct liveItemStruct) {
        // A positive favorite id means the item is already saved. The cancel request carries that
        // id as a string.
        if (liveItemStruct.getIfinfavorite() > 0) {
            showProgressDialog();
            ContentApi.getInstance().checkAuth(UserSession.getAuthToken(), "" + liveItemStruct.getIfinfavorite(),
                    favoriteCancelCallback);
        } else {
            if (UserSession.isLoggedIn()) {
                showProgressDialog();
                ContentApi.getInstance().addFavorite(liveItemStruct.getCatid(), liveItemStruct.getId(),
                        UserSession.getAuthToken(), favoriteAddCallback);
                // Logs the add-favorite click through the inherited onClickInfo.
                onClickInfo.setLabel("收藏");
                MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(onClickInfo));
            } else {
                Intent intent = new Intent(mContext, LoginActivity.class);
                // Not logged in: request code 18 sends the user to login. A RESULT_OK return calls
                // toggleFavorite again from onActivityResult.
                startActivityForResult(intent, 18);
            }
        }
    }

    /**
     * 取消收藏结果回调
     */
    JsonObjectCallback<SingleResult<String>> favoriteCancelCallback = new JsonObjectCallback<SingleResult<String>>() {

        @Override
        public void onResponse(SingleResult<String> response) {
            dismissProgressDialog();
            if (response == null) {
                LogUtils.e("--------->response==null");
            } else {
                // On success the id is reset to 0, so the next tap adds a new favorite. The server
                // message is shown whatever the code.
                if (response.getCode() == 0) {
                    currentItem.setIfinfavorite(0);
                    detailBottomView.setLike(false);
                }
                AppTool.tsMsg(mContext, response.getMessage());
            }
        }

        @Override
        public void onError(Call call, Exception e) {
            dismissProgressDialog();
            AppTool.tsMsg(mContext, "网络连接异常");
        }
    };

    /**
     * 添加收藏结果回调
     */
    JsonObjectCallback<SingleResult<FavAddResult>> favoriteAddCallback = new JsonObjectCallback<SingleResult<FavAddResult>>() {

        @Override
        public void onResponse(SingleResult<FavAddResult> response) {
            dismissProgressDialog();
            if (response == null) {
                LogUtils.e("--------->response==null");
            } else {
                if (response.getCode() == 0 && ObjTool.isNotNull(response.getData()) &&
                        ObjTool.isNotNull(response.getData().getIfinfavorite())) {
                    // Stores the returned favorite id as a long, so the next tap takes the cancel
                    // branch.
                    currentItem.setIfinfavorite(StringTool.strIntoLong(response.getData().getIfinfavorite()));
                    detailBottomView.setLike(true);
                }
                AppTool.tsMsg(mContext, response.getMessage());
            }
        }

        @Override
        public void onError(Call call, Exception e) {
            dismissProgressDialog();
            AppTool.tsMsg(mContext, "网络连接异常");
        }
    };

    private void togglePlayPause() {
        // Hides the progress first in both directions.
        setPlayProgressVisible(false);
        // Playing: sends flag 2 to the service and shows stopped controls. Paused: starts again
        // with flag 1, releases any comment voice player, shows playing controls and clears
        // lostAudioFocus.
        if (playing) {
            playLive(2);
            playing = false;
            channelSwitchView.setIsPlaying(false);
            playPauseBtn.setSelected(false);
            playStatusIcon.setVisibility(View.GONE);
        } else {
            playLive(1);
            playing = true;
            if (commentManager != null && commentManager.getAdapter() != null) {
                commentManager.getAdapter().stopVoiceAnimation();
                commentManager.getAdapter().releasePlayer();
            }
            channelSwitchView.setIsPlaying(true);
            playPauseBtn.setSelected(true);
            playStatusIcon.setVisibility(View.VISIBLE);
            lostAudioFocus = false;
        }
    }

    private void showCommentPopup(CommentStruct cs) {
        // Falls back to catId and conId when no item is set, and passes the intent title. A
        // successful send refreshes the comment count.
        commentPopup = new PopupWindowComment((Activity) mContext, currentItem != null ? currentItem.getCatid() : catId,
                currentItem != null ? currentItem.getId() : conId, title, pageName,
                cs, new PopupWindowComment.CommentListener() {
            @Override
            public void sentComment(String catID, String conID) {
                AppTool.tsMsg(mContext, "评论成功");
                refreshCommentCount();
            }
        });
        commentPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);  //设置软键盘编辑
        commentPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);  //设置调整窗口以适应软键盘
        commentPopup.showAtLocation((View) ((Activity) mContext).findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Creates the popup lazily. It leaves an existing popup untouched, including ids from an
     * earlier channel. onActivityResult uses it before uploading a video.
     */
    private void ensureCommentPopup() {
        if (commentPopupNew == null) {
            CommentListAdapter adapter = null;
            if (commentManager != null) {
                adapter = commentManager.getAdapter();
            }

            commentPopupNew = new PopupWindowCommentNew(this
                    , currentItem != null ? currentItem.getCatid() : catId
                    , currentItem != null ? currentItem.getId() : conId
                    , commentType
                    , ""
                    , ObjTool.isNotNull(currentItem) ? currentItem.getAllow_audio_comment() : "1"
                    , adapter);
        }
    }

    /**
     * 显示输入评论框
     */
    private void showCommentInput() {
        // The first call builds the popup. Later calls point the existing popup at the current ids
        // and allow flags, so comments follow channel switches. A missing item falls back to catId
        // and conId, with "1" for both allow flags.
        if (commentPopupNew == null) {
            CommentListAdapter adapter = null;
            if (commentManager != null) {
                adapter = commentManager.getAdapter();
            }

            commentPopupNew = new PopupWindowCommentNew(this
                    , currentItem != null ? currentItem.getCatid() : catId
                    , currentItem != null ? currentItem.getId() : conId
                    , commentType
                    , ""
                    , ObjTool.isNotNull(currentItem) ? currentItem.getAllow_audio_comment() : "1"
                    , ObjTool.isNotNull(currentItem) ? currentItem.getAllow_video_comment() : "1"
                    , adapter);

        } else {
            commentPopupNew.setCatIDConID(currentItem != null ? currentItem.getCatid() : catId
                    , currentItem != null ? currentItem.getId() : conId);
            commentPopupNew.setAllowAudioComment(ObjTool.isNotNull(currentItem) ? currentItem.getAllow_audio_comment() : "1");
            commentPopupNew.setAllowVideoComment(ObjTool.isNotNull(currentItem) ? currentItem.getAllow_video_comment() : "1");
        }
        // preInit(true) runs before the popup is shown.
        commentPopupNew.preInit(true);
        commentPopupNew.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM, 0, 0);
        // The success listener is replaced on every call. A successful post reloads the comment
        // list from its first page.
        commentPopupNew.setOnConmmentListener(new PopupWindowCommentNew.OnConmmentListener() {
            @Override
            public void onSuccess() {
                commentManager.getCommentList();
            }
        });
    }

    /**
     * List positions saved by jumpToComment and fed back into ListPositionHelper on the next call.
     * The top pair is recorded while the header is visible, the last pair while the list is
     * scrolled into the comments.
     */
    private int savedTopIndex = 0;
    private int savedTopOffset = 0;
    private int savedLastIndex = 0;
    private int savedLastOffset = 0;

    /**
     * 跳转到评论区，并记录当前列表位置
     */
    private void jumpToComment() {
        // The visible band runs from the header's bottom, shifted by the frame's top, to the
        // bottom bar's measured height. The title height is passed as 0.
        int visibleTop = headerView.getBottom() + ptrFrameLayout.getTop();
        int visibleBottom = detailBottomView.getMeasuredHeight();
        int mainBottom = main.getBottom();
        int titleHeight = 0;

        int pos = listView.getFirstVisiblePosition();
        int viewTop = 0, viewBottom = 0;
        // The top and bottom of the first visible child stay 0 when the list has no children.
        View v = listView.getChildAt(0);
        if (ObjTool.isNotNull(v)) {
            viewTop = v.getTop();
            viewBottom = v.getBottom();
        }


        ListPositionHelper.ScrollResult result = ListPositionHelper.computeScrollResult(
                listView, scrollOffset, savedTopIndex, savedTopOffset, savedLastIndex, savedLastOffset,
                0, visibleTop, visibleBottom, mainBottom, titleHeight);

        // A status of 1 opens the comment input, after result.delayMillis ms when that is positive.
        if (ObjTool.isNotNull(result) && result.status == 1) {
            if (result.delayMillis > 0) {
                // shareHandler is an inherited handler; the delay comes from the helper's result.
                shareHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showCommentInput();
                    }
                }, result.delayMillis);
            } else {
                showCommentInput();
            }

        }

        // At the header (position 0) the position is saved only when more than 5 pixels of it
        // remain visible. At any other position, the last-index pair is saved.
        if (pos == 0) {
            if (viewBottom > 5) {
                savedTopIndex = pos;
                savedTopOffset = viewTop;
            }
        } else {
            savedLastIndex = pos;
            savedLastOffset = viewTop;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen. It re-reads the allow_comment flag and refreshes the
        // count, which is skipped until the first comment load has finished.
        detailBottomView.setUserImage();
        if (ObjTool.isNotNull(currentItem)) {
            if ("1".equals(currentItem.getAllow_comment())) {
                detailBottomView.setCommentEnable(true);
                refreshCommentCount();
            } else {
                detailBottomView.setCommentEnable(false);
            }
        }

        // If playback paused because focus was lost, for example during a call, returning here
        // toggles it back on.
        if (ObjTool.isNotNull(currentItem) && lostAudioFocus) {
            togglePlayPause();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; cancelled ones are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 18:        //从登录页面返回
                    if (currentItem != null) {
                        toggleFavorite(currentItem);
                    }
                    break;
                // Request 32 uploads the path stored by an earlier video result, creating the
                // popup first if needed.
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
                case PopupWindowCommentNew.VIDEO_COMMENT_REQUEST:    //小视频评论返回
                    // A returned path is uploaded. With no path, the chosen comment type, 1 by
                    // default, reopens an existing popup. This local int shadows the commentType
                    // field, which stays unchanged.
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
                            showCommentInput();
                            commentPopupNew.setCommentType(commentType);
                        }
                    }
                    break;
                case 19:
                    // Request 19 submits through the older comment popup and refreshes the count,
                    // but only when that popup exists.
                    if (commentPopup != null) {
                        commentPopup.submitComment();
                        refreshCommentCount();
                    }
                    break;
            }
        }
    }

    private void sendLikeAction(int status, int number) {
        // Requires currentItem. The status goes to the server as a string, and the count as an
        // int.
        CommentApi2.getInstance().submitThumbsUp(thumbsUpCallback, UserSession.getAuthToken(), currentItem.getCatid(), currentItem.getId(),
                PhoneUtil.getDeviceId(mContext), "" + status, number);
    }

    /**
     * 点赞结果回调
     */
    JsonObjectCallback<SingleResult<ThumbsUp>> thumbsUpCallback = new JsonObjectCallback<SingleResult<ThumbsUp>>() {

        @Override
        public void onResponse(SingleResult<ThumbsUp> response) {
            dismissProgressDialog();
            if (response == null) {
                LogUtils.e("--------->response==null");
            } else {
                if (response.getCode() == 0 && ObjTool.isNotNull(response.getData())) {
                    response.getData().getLike_countString();
                    // A successful response only marks the view as liked; the returned count is
                    // not shown.
                    likeView.setLiked(true);
                    // Logged-out users get the action points dialog. Logged-in users get the
                    // "#CREDIT#" toast when the message carries the marker.
                    if (!UserSession.isLoggedIn()) {
                        showPointNoticeDialog("float_type_action");
                    } else {
                        if (ObjTool.isNotNull(response.getMessage()) && response
                                .getMessage().contains("#CREDIT#")) {
                            showPointNoticeToast(response.getMessage().replace
                                    ("#CREDIT#", ""));
                        }
                    }
                }
            }
        }

        @Override
        public void onError(Call call, Exception e) {
        }
    };

    /**
     * 评论数结果回调
     */
    JsonObjectCallback<SingleResult<ReviewDetails>> reviewDetailsCallback = new JsonObjectCallback<SingleResult<ReviewDetails>>() {

        @Override
        public void onResponse(SingleResult<ReviewDetails> response) {
            if (response == null) {
                LogUtils.e("--------->response==null");
            } else {
                // On success, reads the total from the data's pagebar, so both data and pagebar
                // must be present.
                if (response.getCode() == 0) {
                    int commentCount = response.getData().getPagebar().getCount();
                    detailBottomView.setCommentCount(commentCount);
                } else {
                    AppTool.tsMsg(mContext, response.getMessage());
                }
            }
        }

        @Override
        public void onError(Call call, Exception e) {
        }
    };

    /**
     * 从内容摘要中提取简介
     */
    public void extractDescription(String content) {
        // The item's own description wins, and the content argument is then ignored. Otherwise the
        // first non-empty paragraph match is cleaned by ScreenUtil2.cleanText.
        if (currentItem != null && ObjTool.isNotNull(currentItem.getDescription())) {
            shareContent = currentItem.getDescription();
        } else {
            String description = null;
            Matcher m = PARAGRAPH_PATTERN.matcher(content == null ? "" : content);
            while (m.find()) {
                if (m.group(1) != null && m.group(1).length() > 0) {
                    description = m.group(1);
                    description = ScreenUtil2.cleanText(description);
                    break;
                }
            }
            // shareContent changes only when a non-empty text was found, so it keeps the default
            // resource text or the previous value.
            if (description != null && !description.equals("")) shareContent = description;
        }
    }

    private void refreshCommentCount() {
        // Skipped until the first comment refresh or load-more completes.
        if (!isFirstLoad) {
            if (currentItem != null) {
                // Asks for page 1 only to read the total from its pagebar. It uses the item's ids
                // when present, otherwise the intent ids, and shows a toast when both are missing.
                CommentApi.getInstance().getCommentList(commentType, 1, currentItem.getCatid(), currentItem.getId(), new
                        JsonObjectCallback<SingleResult<VideoCommentListStruct>>() {
                            @Override
                            public void onResponse(SingleResult<VideoCommentListStruct> response) {
                                if (response == null) {
                                    LogUtils.e("--------->response==null");
                                } else {
                                    if (response.getCode() == 0) {
                                        int commentCount = response.getData().getPagebar().getCount();
                                        detailBottomView.setCommentCount(commentCount);
                                    } else {
                                        AppTool.tsMsg(mContext, response.getMessage());
                                    }
                                }

                            }

                            @Override
                            public void onError(Call call, Exception e) {
                            }
                        });
            } else if (ObjTool.isNotNull(catId)) {
                CommentApi.getInstance().getCommentList(commentType, 1, catId, conId, new
                        JsonObjectCallback<SingleResult<VideoCommentListStruct>>() {
                            @Override
                            public void onResponse(SingleResult<VideoCommentListStruct> response) {
                                if (response == null) {
                                    LogUtils.e("--------->response==null");
                                } else {
                                    if (response.getCode() == 0) {
                                        int commentCount = response.getData().getPagebar().getCount();
                                        detailBottomView.setCommentCount(commentCount);
                                    } else {
                                        AppTool.tsMsg(mContext, response.getMessage());
                                    }
                                }

                            }

                            @Override
                            public void onError(Call call, Exception e) {
                            }
                        });
            } else {
                AppTool.tsMsg(mContext, "栏目ID为空，无法获取数据");
            }
        }
    }

    public void playLive(int flag) {
        // The mobile-data checks apply only when connected, on neither Wi-Fi nor LAN, and before
        // the dialog has been accepted. They run for every flag, including 2.
        if (NetUtils.isConnected(mContext)
                && !NetUtils.isWifi(mContext)
                && !NetUtils.isLan(mContext)
                && !wifiPromptAccepted) {
            // The "every_time" setting always shows the dialog. The "one_time" setting shows it
            // until it has been marked as noticed. Either way this call returns without playing;
            // accepting the dialog calls playLive(1) again.
            if ("every_time".equals(SpNoWifiNoticeUtil.get())) {
                showNoWifiDialog();
                return;
            } else if ("one_time".equals(SpNoWifiNoticeUtil.get()) && !SpNoWifiNoticeUtil.isNotice()) {
                showNoWifiDialog();
                return;
            } else if (1 == flag && !flowToastShown) {
                AppTool.tsMsg(mContext.getApplicationContext(), "正在使用流量播放音频");
                flowToastShown = true;
            }
        }
        // Flag 1 resolves a stream URL first. Any other flag sends the item's android_url and flag
        // straight to the service, with PlayerUtil.lastTimestamp as the position.
        if (1 == flag) {
            requestPlayUrl(currentItem.getAndroid_url(), flag);
        } else {
            LogUtils.e("flag==" + flag);
            Intent myIntent = new Intent(getApplicationContext(), AudioPlayService.class);
            myIntent.putExtra("url", currentItem.getAndroid_url());
            myIntent.putExtra("position", PlayerUtil.lastTimestamp);
            myIntent.putExtra("flag", flag);
            myIntent.putExtra("isLiving", 1);
            myIntent.putExtra("title", currentItem.getTitle());
            myIntent.putExtra("content", currentItem.getTitle());
            startService(myIntent);
        }
    }

    /**
     * Same extras as the direct branch of playLive, but with the resolved URL; the title is also
     * used as the content text.
     */
    private void startPlayService(String url, int flag) {
        LogUtils.e("flag==" + flag);
        Intent myIntent = new Intent(getApplicationContext(), AudioPlayService.class);
        myIntent.putExtra("url", url);
        myIntent.putExtra("position", PlayerUtil.lastTimestamp);
        myIntent.putExtra("flag", flag);
        myIntent.putExtra("isLiving", 1);
        myIntent.putExtra("title", currentItem.getTitle());
        myIntent.putExtra("content", currentItem.getTitle());
        startService(myIntent);
    }

    private void requestPlayUrl(String url, final int flag) {
        ContentApi2.getInstance().getLivePlayUrl(new JsonObjectCallback<SingleResult<LiveHPUrl>>() {
            @Override
            public void onResponse(SingleResult<LiveHPUrl> response) {
                // A null response, a non-zero code or missing data leaves the controls untouched,
                // and the loading progress stays visible.
                if (ObjTool.isNotNull(response)
                        && response.getCode() == 0
                        && ObjTool.isNotNull(response.getData())) {
                    String audioUrl = response.getData().getUrl();
                    // Saved before the service starts, so widget broadcasts for this URL are
                    // recognized.
                    currentAudioUrl = audioUrl;
                    startPlayService(audioUrl, flag);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // On a network error the controls go to the stopped state. playing becomes false,
                // so the next tap takes the resume branch.
                playing = false;
                channelSwitchView.setIsPlaying(false);
                playPauseBtn.setSelected(false);
                playStatusIcon.setVisibility(View.GONE);
                setPlayProgressVisible(false);
                AppTool.tsMsg(mContext, "网络连接异常");
            }
        }, url);
    }

    public class AudioStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra counts as STATE_STOPPED. Any other state value is ignored.
            int value = intent.getIntExtra("data", AudioPlayService.STATE_STOPPED);
            switch (value) {
                case AudioPlayService.STATE_STOPPED:
                    if (playAnimation != null) {
                        playAnimation.stop();
                    }
                    break;
                case AudioPlayService.STATE_PLAYING:
                    if (playAnimation != null) {
                        playAnimation.start();
                    }
                    // The progress hides only when the service reports that it is playing.
                    setPlayProgressVisible(false);
                    break;
            }
        }
    }

    public void showNoWifiDialog() {
        // The dialog is built once and reused; later calls only show it again if it is hidden.
        if (wifiDialog == null) {
            CustomDialogNoTitle.Builder builder = new CustomDialogNoTitle.Builder(mContext);
            builder.setMessage("是否在非WIFI情况下收听广播");
            builder.setPositiveButton("继续收听", new
                    DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The flag is set before playLive(1), so that call passes the
                            // mobile-data gate.
                            wifiPromptAccepted = true;
                            playLive(1);
                            // Under "one_time" the notice is stored as shown, so future screens
                            // skip the dialog.
                            if ("one_time".equals(SpNoWifiNoticeUtil.get())) {
                                SpNoWifiNoticeUtil.isNotice(true);
                            }
                        }
                    });
            builder.setNegativeButton("返回", getResources()
                            .getColorStateList(R.color.dialog_cancel_color),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Declining closes the activity.
                            finish();
                        }
                    });
            wifiDialog = builder.create(true);
            wifiDialog.show();
        } else {
            if (!wifiDialog.isShowing()) {
                wifiDialog.show();
            }
        }
    }

    private class WidgetStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String url = intent.getStringExtra("url");
                // Broadcasts whose url extra differs from currentAudioUrl, or arrive before any
                // URL has resolved, change nothing.
                if (ObjTool.isNotNull(url) && ObjTool.isNotNull(currentAudioUrl) && currentAudioUrl.equals(url)) {
                    String action = intent.getAction();
                    if (action != null) {
                        // START: animation on, playing, not stopped, focus flag cleared. PAUSE:
                        // playing off but not stopped. STOP: both off with stopped set. PAUSE and
                        // STOP copy isLoseAudioFocus, which onResume uses to resume.
                        if ("com.cditv.cando.UPDATA_STATUS_FROM_WIDGET_START".equals(action)) {
                            if (playAnimation != null) {
                                playAnimation.start();
                            }
                            playing = true;
                            stopped = false;
                            channelSwitchView.setIsPlaying(true);
                            playPauseBtn.setSelected(true);
                            setPlayProgressVisible(false);

                            lostAudioFocus = false;
                        } else if ("com.cditv.cando.UPDATA_STATUS_FROM_WIDGET_PAUSE".equals(action)) {
                            if (playAnimation != null) {
                                playAnimation.stop();
                            }
                            playing = false;
                            stopped = false;
                            channelSwitchView.setIsPlaying(false);
                            playPauseBtn.setSelected(false);
                            setPlayProgressVisible(false);

                            lostAudioFocus = intent.getBooleanExtra("isLoseAudioFocus", false);
                        } else if ("com.cditv.cando.UPDATA_STATUS_FROM_WIDGET_STOP".equals(action)) {
                            if (playAnimation != null) {
                                playAnimation.stop();
                            }
                            playing = false;
                            stopped = true;
                            channelSwitchView.setIsPlaying(false);
                            playPauseBtn.setSelected(false);
                            setPlayProgressVisible(false);

                            lostAudioFocus = intent.getBooleanExtra("isLoseAudioFocus", false);
                        }
                    }
                }
            }
        }

        /**
         * Lists running services and matches each one's class name exactly against serviceName. An
         * empty list returns false.
         */
        public boolean isServiceRunning(Context context, String serviceName) {
            boolean isRun = false;
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningServiceInfo> serviceInfos = activityManager.getRunningServices(Integer.MAX_VALUE);
            if (serviceInfos.size() <= 0) {
                return false;
            }
            for (ActivityManager.RunningServiceInfo info : serviceInfos) {
                ComponentName serviceCMP = info.service;
                if (serviceCMP.getClassName().equals(serviceName)) {
                    isRun = true;
                    break;
                }
            }
            return isRun;
        }
    }

    /**
     * Sets a one-shot RTC_WAKEUP alarm that broadcasts "Action.Alarm" to AlarmReceiver. For
     * example, a second value of 60 fires 60000 ms from now.
     */
    private void scheduleAlarm(int second) {
        // Construct an intent that will execute the AlarmReceiver
        AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(this, AlarmReceiver.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setAction("Action.Alarm");
        // Create a PendingIntent to be triggered when the alarm goes off
        final PendingIntent pIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        manager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (second * 1000), pIntent);
    }

    @Override
    public void onClickReload() {
        // Retry from the error page shows the loading view again and repeats the content request.
        reloadContent();
    }

    /**
     * Stored from a video-comment result and uploaded again by request code 32.
     */
    private String videoPath = "";
}
