/*
 * Loads one article through ContentApi and shows it as the header row of a list whose other rows
 * are its comments. contentCallback stores the reply in content, and showContent fills the header.
 * showContent then asks for like and favourite state, starts the comments when they are allowed,
 * and binds related contents. Until the first success content is null, so the bottom bar, share
 * and comment popup check for it first. favoriteId, from the like-status reply or a successful
 * add, is what a later cancel sends. The text size is stored through MiscUtils, and showBody reads
 * it each time it renders.
 */
package com.jalrirex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.activity.user.LoginActivity;
import com.jalrirex.adapter.CommentListAdapter;
import com.jalrirex.adapter.ConListAdapter;
import com.jalrirex.api.CommentApi2;
import com.jalrirex.api.ContentApi;
import com.jalrirex.app.R;
import com.jalrirex.enums.WordSizeEnum;
import com.jalrirex.model.BaseBean;
import com.jalrirex.model.ContentListResult;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.FavAddResult;
import com.jalrirex.model.ThumbsUp;
import com.jalrirex.model.ThumbsUpData;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.ListPositionHelper;
import com.jalrirex.util.ListScrollTracker;
import com.jalrirex.util.MiscUtils;
import com.jalrirex.util.TextUtil;
import com.jalrirex.util.jump.JumpRouter;
import com.jalrirex.util.user.ShareHelper;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.view.DetailBottomView;
import com.jalrirex.view.DetailHeaderView;
import com.jalrirex.view.LoadingView;
import com.jalrirex.view.MyCommentManager;
import com.jalrirex.view.ScrollListView;
import com.jalrirex.view.TextSizeSettingView;
import com.jalrirex.view.likeview.LikeView;
import com.jalrirex.view.popupwindow.PopupWindowCommentNew;
import com.jalrirex.view.popupwindow.PopupWindowWordSize;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.evnoto.util.AppTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.PhoneUtil;
import com.evnoto.util.StringTool;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 图文详情: an article (content type 2, switch type "new") with its like, favourite, share, text
 * size, related contents and comments. Pulling the page down reloads the article and its comments.
 * Extras: catID, conID, url, time, pageName, switchType.
 */
public class TxtImgRefreshCopyActivity extends BaseActivity implements LoadingView.OnClickReloadListener {

    /**
     * catId and conId are both required: initData stops with an error view when either is empty.
     * Both then go into every request made here.
     */
    private String catId;
    private String conId;
    private String url;
    private String switchType;
    /**
     * Passed unchanged to both the comment manager and the comment popup.
     */
    private String commentType = "content";
    /**
     * Null until a successful detail reply arrives. It is replaced on each refresh.
     */
    private ContentStruct content;
    /**
     * Set by the like-status reply and by a successful add. It is null before either arrives.
     */
    private String favoriteId;
    /**
     * Share text. initData resets it to the default string, and showContent may replace it with
     * the article's own text.
     */
    private String description;

    /**
     * Anchor for the text-size and comment popups, and the bottom edge used when jumping to the
     * comments.
     */
    private View main;
    private DetailHeaderView headerView;
    private PtrClassicFrameLayout ptrFrameLayout;
    private ScrollListView listView;
    private LinearLayout commentTitleLayout;
    private TextView commentTypeTitleTxt;
    private DetailBottomView detailBottomView;
    private LoadingView loadingView;

    /**
     * Inflated once and added as the list's header. List position 0 is therefore the article, and
     * comments start at position 1.
     */
    private View headView;
    private TextView titleTv;
    private TextView fromTv;
    private TextView inputTimeTv;
    private WebView contentWv;
    private LikeView likeView;
    private View recommendLayout;
    private ListView relatedListView;
    private View showMoreLayout;

    private MyCommentManager commentManager;
    private PopupWindowCommentNew commentPopup;
    private PopupWindowWordSize wordSizePopup;
    /**
     * The full related list. relatedList is the shown prefix of it, so the same position points to
     * the same item in both.
     */
    private List<ContentStruct> contentList;
    private List<ContentStruct> relatedList = new ArrayList<ContentStruct>();
    private ConListAdapter conListAdapter;

    /**
     * Kept up to date by the scroll listener and read by scrollToComment.
     */
    private long scrollOffset = 0;
    /**
     * Positions saved after each jump to the comments, passed back into ListPositionHelper on the
     * next jump.
     */
    private int savedFirstPos = 0;
    private int savedFirstTop = 0;
    private int savedLastPos = 0;
    private int savedLastTop = 0;

    DetailBottomView.DetailBottomClike detailBottomClick = new DetailBottomView.DetailBottomClike() {
        @Override
        public void back() {
            exit();
        }

        @Override
        public void doComment() {
            showCommentPopup();
        }

        @Override
        public void jumpComment() {
            scrollToComment();
        }

        // Uses the bottom bar's favourite state, which thumbsUpCallback and the favourite
        // callbacks keep in step.
        @Override
        public void doLike(boolean isLike) {
            // isLike is the current favourite state: true cancels, false adds.
            if (ObjTool.isNotNull(content)) {
                if (isLike) {
                    cancelFavorite();
                } else {
                    addFavorite();
                }
            }
        }

        @Override
        public void doShear() {
            if (ObjTool.isNotNull(content)) {
                // description here is whatever showContent last set, or the default text if the
                // article gave none.
                ShareHelper.showPopupShare(mContext, content.getUrl(), content.getThumb(), content.getTitle(), description, pageName, "content_share", null);
            }
        }

        @Override
        public void doPraise(boolean isPraise) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_txt_img_refresh);
        // Must be set before initView, which inflates the header and builds MyCommentManager with
        // mContext.
        mContext = this;
        initView();
        initData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, initData would read the old extras.
        setIntent(intent);
        // Dropped so that ensureCommentPopup builds a new popup carrying the new intent's ids.
        commentPopup = null;
        initData();
    }

    @Override
    public void initView() {
        main = findViewById(R.id.main);
        headerView = (DetailHeaderView) findViewById(R.id.header_view);
        ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.list_view_frame);
        listView = (ScrollListView) findViewById(R.id.list_view);
        commentTitleLayout = (LinearLayout) findViewById(R.id.comment_title_layout);
        commentTypeTitleTxt = (TextView) findViewById(R.id.comment_type_title_txt);
        detailBottomView = (DetailBottomView) findViewById(R.id.detail_bottom_view);
        loadingView = (LoadingView) findViewById(R.id.loading_view);

        headView = LayoutInflater.from(mContext).inflate(R.layout.head_txt_img_refresh, null);
        titleTv = (TextView) headView.findViewById(R.id.title_tv);
        fromTv = (TextView) headView.findViewById(R.id.fromstr);
        inputTimeTv = (TextView) headView.findViewById(R.id.inputtime_tv);
        contentWv = (WebView) headView.findViewById(R.id.content_wv);
        // The body HTML is loaded as UTF-8 in showBody, and this setting matches it.
        contentWv.getSettings().setDefaultTextEncodingName("UTF-8");
        likeView = (LikeView) headView.findViewById(R.id.like_view);
        recommendLayout = headView.findViewById(R.id.tuijian_layout);
        relatedListView = (ListView) headView.findViewById(R.id.rel_lv);
        showMoreLayout = headView.findViewById(R.id.show_more_layout);
        showMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only shown when there are more than 3 related contents.
                relatedList.addAll(contentList.subList(3, contentList.size()));
                // relatedList is the adapter's own list, so notifying is enough to show the added
                // rows.
                conListAdapter.notifyDataSetChanged();
                showMoreLayout.setVisibility(View.GONE);
            }
        });
        likeView.setOnLikeListener(new LikeView.OnLikeListener() {
            @Override
            public void onLike(int count) {
                // Type 1 with the count LikeView reports. likeCallback then shows the server's
                // count.
                sendLikeAction(1, count);
            }
        });

        // Blank until showContent puts in the article title.
        headerView.setTitle("");
        headerView.setRightBtnTxt(getResources().getString(R.string.p2_text_size));
        headerView.setClickListener(new DetailHeaderView.DetailHeaderClickListener() {
            @Override
            public void onLeftBtnClick() {
                exit();
            }

            @Override
            public void onRightBtnClick() {
                changeTextSize();
            }
        });
        detailBottomView.setClickListener(detailBottomClick);
        loadingView.setOnClickReloadListener(this);

        commentManager = new MyCommentManager(mContext, listView);
        // The header must be added through the manager, which owns the list's adapter.
        commentManager.addHeaderView(headView);
        listView.setOnScrollChangeListener(new ScrollListView.ScrollChangeListener() {
            ListScrollTracker scrollTracker = new ListScrollTracker();

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // The floating comment title shows once the comments reach the top, for contents
                // that allow comments.
                if (ObjTool.isNotNull(content) && "1".equals(content.getAllow_comment())) {
                    // Stored so scrollToComment can hand the current scroll distance to
                    // ListPositionHelper.
                    scrollOffset = scrollTracker.getScrollDistance(listView);
                    // Position 1 or more means the article header has scrolled off, so the first
                    // visible row is a comment row.
                    if (listView.getFirstVisiblePosition() >= 1) {
                        commentTitleLayout.setVisibility(View.VISIBLE);
                        int pos = listView.getFirstVisiblePosition();
                        // A top row of item layout type 1 labels the floating title as the better
                        // comments. Any other row, including one that is not a BaseBean, labels it
                        // as the latest.
                        if (listView.getAdapter().getItem(pos) instanceof BaseBean && 1 == ((BaseBean) listView.getAdapter().getItem(pos)).getItemLayoutType()) {
                            commentTypeTitleTxt.setText(getResources().getString(R.string.comment_type_better));
                        } else {
                            commentTypeTitleTxt.setText(getResources().getString(R.string.comment_type_latest));
                        }
                    } else {
                        commentTitleLayout.setVisibility(View.GONE);
                    }
                } else {
                    commentTitleLayout.setVisibility(View.GONE);
                }
            }
        });

        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // contentCallback closes the pull header in both its success and error paths.
                loadDetail();
            }
        });
        ptrFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                commentManager.loadMoreCommentList();
            }
        });
    }

    @Override
    public void initData() {
        // Reset on each intent so an earlier article's text is not shared.
        description = getResources().getString(R.string.default_share_content);
        catId = getIntent().getStringExtra("catID");
        conId = getIntent().getStringExtra("conID");
        url = getIntent().getStringExtra("url");
        switchType = getIntent().getStringExtra("switchType");
        if (ObjTool.isNotNull(getIntent().getStringExtra("pageName"))) {
            pageName = getIntent().getStringExtra("pageName");
        } else {
            pageName = "图文详情";
        }
        // A placeholder from the caller until showContent replaces it with the article's update
        // time.
        inputTimeTv.setText(StringTool.getNoNullString(getIntent().getStringExtra("time")));
        // Stops here without a request. The reload button is then the only way to load again, and
        // it uses the same empty ids.
        if (!ObjTool.isNotNull(catId) || !ObjTool.isNotNull(conId)) {
            AppTool.tsMsg(mContext, "ID为空,无法操作");
            loadingView.error();
            return;
        }
        loadingView.start();
        loadDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
        detailBottomView.setUserImage();
    }

    @Override
    public void onClickReload() {
        // Repeats initData's request without reading the extras again.
        loadingView.start();
        loadDetail();
    }

    @Override
    public void onClick(View v) {
    }

    void loadDetail() {
        // The same callback serves the first load, a reload and a pull refresh.
        ContentApi.getInstance().loadContentBySwitch(switchType, url, catId, conId, contentCallback);
    }

    JsonObjectCallback<SingleResult<ContentStruct>> contentCallback = new JsonObjectCallback<SingleResult<ContentStruct>>() {
        @Override
        public void onResponse(SingleResult<ContentStruct> response) {
            handleResponse(response);
        }

        @Override
        public void onError(Call call, Exception e) {
            // Closing the pull header here as well keeps it from staying open after a failed
            // refresh.
            ptrFrameLayout.refreshComplete();
            loadingView.error();
            AppTool.tlMsg(mContext, "网络连接异常");
        }

        public void handleResponse(SingleResult<ContentStruct> response) {
            ptrFrameLayout.refreshComplete();
            if (response == null) {
                LogUtils.e("--------->response==null");
                loadingView.error();
            } else if (response.getCode() == 0 && ObjTool.isNotNull(response.getData())) {
                loadingView.stop();
                content = response.getData();
                showContent();
            } else {
                loadingView.error(response.getMessage());
                AppTool.tlMsg(mContext, response.getMessage());
            }
        }
    };

    private void showContent() {
        // Text parts come first. The body, like count and like status follow. Comments and related
        // contents come last, because they need the id and flags from content.
        headerView.setTitle(content.getTitle());
        titleTv.setText(content.getTitle());
        if (ObjTool.isNotNull(content.getCopyfrom())) {
            fromTv.setVisibility(View.VISIBLE);
            fromTv.setText(content.getCopyfrom());
        } else {
            fromTv.setVisibility(View.GONE);
        }
        inputTimeTv.setText(content.getUpdateTime());
        // Share text priority: the description, then the formatted body, else the default stays.
        // Example: an empty description with a non-empty body shares the body's text.
        if (ObjTool.isNotNull(content.getDescription())) {
            description = content.getDescription();
        } else if (ObjTool.isNotNull(content.getContent())) {
            description = TextUtil.formatText(content.getContent());
        }
        showBody();
        // Only a positive count is pushed. A zero count leaves LikeView as it is, until the
        // like-status reply sets it.
        if (content.getLike_count() > 0) {
            likeView.setCount(content.getLike_count());
        }
        checkLikeStatus();

        // Only "1" turns comments on. Any other value disables the comment button and load-more.
        if ("1".equals(content.getAllow_comment())) {
            detailBottomView.setCommentEnable(true);
            ptrFrameLayout.setLoadMoreEnable(true);
            initComments();
        } else {
            detailBottomView.setCommentEnable(false);
            ptrFrameLayout.setLoadMoreEnable(false);
        }
        // Related items sent with the article are used as they are. Otherwise a second request
        // fetches a list for the same category with just the fields the related rows use.
        if (ObjTool.isNotNull(content.getRelation_lists()) && content.getRelation_lists().size() > 0) {
            contentList = content.getRelation_lists();
            bindRelatedList();
        } else {
            ContentApi.getInstance().loadContentList(catId, conId, "id,catid,title,switch_type,switch_value_android,thumb,updatetime,description,contenttype,copyfrom", relatedCallback);
        }
    }

    /**
     * The body in the chosen text size (TextSizeSettingView's sizes, MiscUtils.getFont).
     */
    private void showBody() {
        // The saved index picks an entry from each size array, so it must lie within their length.
        int font = MiscUtils.getFont();
        // The dimension is turned into dip because, with the device-width viewport below, one CSS
        // pixel spans one dip.
        float size = PhoneUtil.px2dip(mContext, getResources().getDimension(TextSizeSettingView.bodyTextSize[font]));
        // The title uses the matching heading size, set in raw pixels.
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(TextSizeSettingView.h1TextSize[font]));
        // Images are stretched to the body width with their height kept in proportion. A null body
        // becomes an empty one.
        String html = "<HTML><HEAD><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\" /><style> img{width:100%;height:auto;display:block;margin:0 auto;} body {font-size: "
                + size + "px; color:#444444; line-height:150%;}</style></HEAD><body>" + StringTool.getNoNullString(content.getContent()) + "</body></HTML>";
        contentWv.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    /**
     * The header's right button: the next text size, back to the smallest after the largest.
     */
    private void changeTextSize() {
        // Example: with four sizes, index 3 becomes (3+1)%4 = 0, and index 1 becomes 2.
        int font = (MiscUtils.getFont() + 1) % TextSizeSettingView.bodyTextSize.length;
        MiscUtils.setFont(font);
        // The label lookup counts from 1, hence font + 1.
        String label = WordSizeEnum.getName(font + 1);
        // Built on first use, then reused with only its label changed.
        if (wordSizePopup == null) {
            wordSizePopup = new PopupWindowWordSize(mContext, label);
        } else {
            wordSizePopup.setMassage(label);
        }
        wordSizePopup.showAtLocation(main, Gravity.CENTER, 0, 0);
        // Closes the size popup after one second if it is still open.
        shareHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (wordSizePopup.isShowing()) wordSizePopup.dismiss();
            }
        }, 1000);
        // The new size is saved even with no article loaded, and the next showBody uses it.
        if (ObjTool.isNotNull(content)) {
            showBody();
        }
    }

    private void initComments() {
        // Runs on every showContent, so each refresh sets up the comments again and reloads them.
        // The isTopic flag is passed as true only for "1".
        commentManager.initData(commentType, catId, conId, content.getAllow_audio_comment(), "1".equals(content.getIsTopic()), true, false, false, false, new MyCommentManager.PullRefreshListener() {
            @Override
            public void onRefreshComplete() {
                // A finished refresh opens load-more again, which an earlier last page may have
                // closed.
                ptrFrameLayout.setLoadMoreEnable(true);
                ptrFrameLayout.refreshComplete();
            }

            @Override
            public void onLoadMoreComplete(boolean isHasNext) {
                // Load-more is only reopened here. When no next page exists,
                // loadMoreComplete(false) is what marks the end.
                if (isHasNext) ptrFrameLayout.setLoadMoreEnable(isHasNext);
                ptrFrameLayout.loadMoreComplete(isHasNext);
            }

            @Override
            public void onLoadMoreFail() {
                ptrFrameLayout.setLoadMoreFail();
            }

            @Override
            public void onLoadMoreComplete(boolean isHasNext, String loadFinishText) {
                if (isHasNext) ptrFrameLayout.setLoadMoreEnable(isHasNext);
                ptrFrameLayout.loadMoreComplete(isHasNext, loadFinishText);
            }

            @Override
            public void onLoadMoreComplete(boolean isHasNext, String loadFinishtext, String colorStr) {
                if (isHasNext) ptrFrameLayout.setLoadMoreEnable(isHasNext);
                ptrFrameLayout.loadMoreComplete(isHasNext, loadFinishtext, colorStr);
            }
        });
        commentManager.setCommentNumberListener(new MyCommentManager.CommentNumberListener() {
            @Override
            public void setVisibility() {
            }

            @Override
            public void getNowCount(int count) {
                // Keeps the bottom bar's comment count equal to the manager's.
                detailBottomView.setCommentCount(count);
            }
        });
        commentManager.getAdapter().setVoiceCallback(new CommentListAdapter.VoicePlayCallback() {
            @Override
            public boolean playStatus() {
                return false;
            }

            @Override
            public void onRequestAudio() {
            }

            @Override
            public void onPauseResume() {
            }
        });
        // Asks for the first comment page. The listener above reports how it ends.
        commentManager.getCommentList();
    }

    private void scrollToComment() {
        // Header bottom measured from the frame's top, the bottom bar's height and the screen
        // bottom let ListPositionHelper work out how far to scroll.
        int headBottom = headView.getBottom() + ptrFrameLayout.getTop();
        int notpicHeight = detailBottomView.getMeasuredHeight();
        int mainBottom = main.getBottom();
        int pos = listView.getFirstVisiblePosition();
        View view = listView.getChildAt(0);
        int viewTop = 0;
        int viewBottom = 0;
        if (ObjTool.isNotNull(view)) {
            viewTop = view.getTop();
            viewBottom = view.getBottom();
        }
        ListPositionHelper.ScrollResult result = ListPositionHelper.computeScrollResult(
                listView, scrollOffset, savedFirstPos, savedFirstTop, savedLastPos, savedLastTop,
                0, headBottom, notpicHeight, mainBottom, 0);
        // Status 1 opens the comment popup. It waits delayMillis first when positive, presumably
        // so any scroll can settle.
        if (ObjTool.isNotNull(result) && result.status == 1) {
            if (result.delayMillis > 0) {
                shareHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showCommentPopup();
                    }
                }, result.delayMillis);
            } else {
                showCommentPopup();
            }
        }
        // pos and viewTop were read before the helper ran, so the saved place is where the list
        // stood before this jump. At position 0 it is kept only when more than 5 px of the header
        // still shows.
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

    private void ensureCommentPopup() {
        // Built once per intent and then reused. It reads content's audio and video flags, so
        // content must be loaded by then.
        if (commentPopup == null) {
            CommentListAdapter voiceAdapter = null;
            if (commentManager != null) {
                voiceAdapter = commentManager.getAdapter();
            }
            commentPopup = new PopupWindowCommentNew(this, catId, conId, commentType, "", content.getAllow_audio_comment(), content.getAllow_video_comment(), voiceAdapter);
        }
    }

    private void showCommentPopup() {
        // Nothing to comment on before the article has loaded.
        if (!ObjTool.isNotNull(content)) {
            return;
        }
        ensureCommentPopup();
        // preInit(true) runs on every show, not only when the popup is first built.
        commentPopup.preInit(true);
        commentPopup.showAtLocation(main, Gravity.BOTTOM, 0, 0);
        // A successful post reloads the comment list so the new comment appears.
        commentPopup.setOnConmmentListener(new PopupWindowCommentNew.OnConmmentListener() {
            @Override
            public void onSuccess() {
                commentManager.getCommentList();
            }
        });
    }

    public void checkLikeStatus() {
        // Sends the login token and device id. thumbsUpCallback then sets the like view,
        // favoriteId and the bottom bar's favourite state.
        CommentApi2.getInstance().loadThumbsUpData(thumbsUpCallback, catId, content.getId(),
                UserSession.getAuthToken(), PhoneUtil.getDeviceId(mContext));
    }

    private void sendLikeAction(int type, int count) {
        // type is sent as a string, together with LikeView's count.
        CommentApi2.getInstance().submitThumbsUp(likeCallback, UserSession.getAuthToken(), catId,
                content.getId(), PhoneUtil.getDeviceId(mContext), type + "", count);
    }

    private void addFavorite() {
        // Without a login, LoginActivity is opened with request 18. On RESULT_OK, onActivityResult
        // calls addFavorite again.
        if (UserSession.isLoggedIn()) {
            showProgressDialog();
            ContentApi.getInstance().addFavorite(content.getCatid(), content.getId(), UserSession.getAuthToken(), favAddCallback);
        } else {
            Intent intent = new Intent(mContext, LoginActivity.class);
            startActivityForResult(intent, 18);
        }
    }

    private void cancelFavorite() {
        showProgressDialog();
        // Sends the token and the favoriteId taken from an earlier reply. Only a code-0 reply
        // clears the favourite state.
        ContentApi.getInstance().checkAuth(UserSession.getAuthToken(), favoriteId, cancelFavCallback);
    }

    /**
     * Errors are ignored, so the like view and bottom bar keep their current state.
     */
    JsonObjectCallback<SingleResult<ThumbsUpData>> thumbsUpCallback = new JsonObjectCallback<SingleResult<ThumbsUpData>>() {
        @Override
        public void onResponse(SingleResult<ThumbsUpData> response) {
            if (response != null && response.getCode() == 0 && ObjTool.isNotNull(response.getData())) {
                likeView.setData(response.getData().isLiked(), response.getData().getLikeCountString());
                // Converted to a String with + "", the form cancelFavorite sends.
                favoriteId = response.getData().getFavoriteid() + "";
                detailBottomView.setLike(response.getData().isIffavorite());
            }
        }

        @Override
        public void onError(Call call, Exception e) {
        }
    };

    JsonObjectCallback<SingleResult<ThumbsUp>> likeCallback = new JsonObjectCallback<SingleResult<ThumbsUp>>() {
        @Override
        public void onResponse(SingleResult<ThumbsUp> response) {
            if (response != null) {
                if (response.getCode() == 0 && ObjTool.isNotNull(response.getData())) {
                    // A successful like always shows as liked, with the server's count. Other
                    // codes only show the server's message.
                    likeView.setData(true, response.getData().getLike_countString());
                } else {
                    AppTool.tsMsg(mContext, response.getMessage());
                }
            }
        }

        @Override
        public void onError(Call call, Exception e) {
            AppTool.tsMsg(mContext, "网络连接异常");
        }
    };

    JsonObjectCallback<SingleResult<FavAddResult>> favAddCallback = new JsonObjectCallback<SingleResult<FavAddResult>>() {
        @Override
        public void onResponse(SingleResult<FavAddResult> response) {
            // The progress dialog from add or cancel is closed first on every path, error
            // included.
            dismissProgressDialog();
            if (response != null) {
                if (response.getCode() == 0 && ObjTool.isNotNull(response.getData())) {
                    // One reply value serves twice: as a number on content, and as the string
                    // favoriteId for a later cancel.
                    content.setIfinfavorite(StringTool.strIntoLong(response.getData().getIfinfavorite()));
                    favoriteId = response.getData().getIfinfavorite();
                    detailBottomView.setLike(true);
                }
                // The server's message is shown whether or not the add worked.
                AppTool.tsMsg(mContext, response.getMessage());
            }
        }

        @Override
        public void onError(Call call, Exception e) {
            dismissProgressDialog();
            AppTool.tsMsg(mContext, "收藏失败");
        }
    };

    JsonObjectCallback<SingleResult<String>> cancelFavCallback = new JsonObjectCallback<SingleResult<String>>() {
        @Override
        public void onResponse(SingleResult<String> response) {
            dismissProgressDialog();
            if (response != null) {
                if (response.getCode() == 0) {
                    // On success the favourite flag on content is cleared. The bottom bar switches
                    // so that the next tap adds again.
                    content.setIfinfavorite(0);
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

    JsonObjectCallback<SingleResult<ContentListResult>> relatedCallback = new JsonObjectCallback<SingleResult<ContentListResult>>() {
        @Override
        public void onResponse(SingleResult<ContentListResult> response) {
            // Only used when the article came without related items. A failed or empty reply
            // leaves the section as it was.
            if (response != null && response.getCode() == 0 && ObjTool.isNotNull(response.getData())) {
                contentList = response.getData().getLists();
                bindRelatedList();
            }
        }

        @Override
        public void onError(Call call, Exception e) {
        }
    };

    /**
     * The first 3 related contents, and a "more" row when there are others.
     */
    private void bindRelatedList() {
        // Example: with 5 items, positions 0 to 2 show and "more" appears. Tapping it appends
        // positions 3 and 4.
        if (ObjTool.isNotNull(contentList) && contentList.size() > 0) {
            relatedList.clear();
            if (contentList.size() > 3) {
                relatedList.addAll(contentList.subList(0, 3));
                showMoreLayout.setVisibility(View.VISIBLE);
            } else {
                relatedList.addAll(contentList);
                showMoreLayout.setVisibility(View.GONE);
            }
            // A new adapter on each bind, so a refresh replaces the rows rather than adding to
            // them.
            conListAdapter = new ConListAdapter(relatedList, mContext);
            relatedListView.setAdapter(conListAdapter);
            relatedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                    // Reads contentList, not relatedList. This works because the shown rows are
                    // always a prefix of contentList in the same order.
                    JumpRouter.onContentClick(mContext, contentList.get(pos), pageName, "相关推荐");
                }
            });
            recommendLayout.setVisibility(View.VISIBLE);
        } else {
            // An empty or missing list hides the whole recommendation block.
            recommendLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 18:
                    // Back from logging in to favour the article.
                    addFavorite();
                    break;
                case 20:
                case 21:
                    // Codes 20 and 21 repeat the comment manager's last comment like.
                    commentManager.retryZan();
                    break;
                case 22:
                    // Code 22 submits only when the comment popup is still open.
                    if (ObjTool.isNotNull(commentPopup) && commentPopup.isShowing())
                        commentPopup.submitComment();
                    break;
                case PopupWindowCommentNew.VIDEO_COMMENT_REQUEST:
                    // The recorded video is handed to the comment popup, built here if it does not
                    // exist yet.
                    String videoPath = intent.getStringExtra("video_path");
                    if (ObjTool.isNotNull(videoPath)) {
                        ensureCommentPopup();
                        commentPopup.uploadVideo(videoPath);
                    }
                    break;
            }
        }
    }
}
