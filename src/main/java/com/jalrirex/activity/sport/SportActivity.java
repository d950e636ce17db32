/*
 * Runs the sports section screen: a pull-to-refresh list of content for one fixed column id, under
 * a header with a banner image and three buttons. The user's bound state is kept in sync with the
 * server, and a bind request is made with a key taken from the launch extras or from a scanned QR
 * code, sending the user to login first when there is no session. onCreate reads the extras and
 * registers a broadcast receiver. It then builds the views before the data, and initData starts an
 * automatic refresh that loads the banner and the first page. The network callbacks write the
 * shared fields contentList, pageIndex and bound. Actions that need a login store a request code,
 * so onActivityResult can resume them once the login screen returns.
 */
package com.jalrirex.activity.sport;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.activity.user.LoginActivity;
import com.jalrirex.adapter.sport.ContentAdapter;
import com.jalrirex.api.ContentApi;
import com.jalrirex.api.VoteStatusApi;
import com.jalrirex.api.WeijianApi;
import com.jalrirex.app.R;
import com.jalrirex.model.Block;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.response.ConListData;
import com.jalrirex.model.sport.BindBean;
import com.jalrirex.model.sport.SportAdBean;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.LogUtils;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.util.ClickUtil;
import com.jalrirex.util.ImageLoader2;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.ScreenUtil2;
import com.jalrirex.util.StatusBarUtil;
import com.jalrirex.util.jump.JumpRouter;
import com.jalrirex.util.prefs.SwitchTypeChecker;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.view.LoadingView;
import com.jalrirex.view.dialog.CustomDialog;
import com.jalrirex.view.popupwindow.PopupWindowQRCode;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.evnoto.util.AppTool;
import com.evnoto.util.ObjTool;
import com.evnoto.util.PhoneUtil;
import com.evnoto.util.TranTool;
import com.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 运动专区界面
 */
public class SportActivity extends BaseActivity implements AdapterView.OnItemClickListener,LoadingView.OnClickReloadListener {

    /**
     * Its refresh handler restarts from page 1, and its load-more listener asks for the page
     * stored in pageIndex.
     */
    private PtrClassicFrameLayout refreshLayout;

    private ListView channelListView;

    private LoadingView loadingView;

    /**
     * Wraps the same contentList instance that the callbacks change, so they only need to call
     * notifyDataSetChanged after editing the list.
     */
    private ContentAdapter channelAdapter;

    /**
     * These request codes are used as case labels in onActivityResult, so they must stay final
     * with constant initializers to remain compile-time constants.
     */
    private final int requestScan = 1;// 扫描返回

    private final int requestLogin = 1011;// 登陆返回

    private final int requestLeaderBoard = 1012;// 我的排行榜

    private final int requestMessage = 1013;// 运动消息

    /**
     * Title bar opacity in the range 0 to 1, computed from the list scroll offset in the scroll
     * listener.
     */
    private float alphaRatio = 0;

    /**
     * Key passed to bindUser. It comes from the "mstr" extra, or from the second scanned switch
     * value. It is null when either source lacks it, and every bind path checks for that.
     */
    private String bindKey = "";

    private Bundle extras;

    /**
     * Starts as an empty string, so equals("1") can be called on it before any extras or scan
     * result set it.
     */
    private String needBind = "";

    /**
     * Page number for the next request. Refresh resets it to 1, and both list callbacks move it to
     * the server's current page plus one.
     */
    private int pageIndex = 1;// 当前页，初始为第一页

    private String columnId = "2088";// 栏目id

    /**
     * Backing data for the list: listCallback replaces its contents and loadMoreCallback appends
     * to them.
     */
    private List<ContentStruct> contentList = new ArrayList<ContentStruct>();

    private View titleLayout;
    private Button backButton;
    private TextView titleView;

    private Button leftButton, middleButton, rightButton;

    private ImageView adImage;

    /**
     * Set from the server by bindCallback and cleared by unbindCallback. It decides whether the
     * left button scans or unbinds.
     */
    private boolean bound = false;

    private PopupWindowQRCode qrCodePopup;

    /**
     * Added as a ListView header, so a tap on it reaches onItemClick with a null item, which is
     * ignored there.
     */
    private View headerView;

    /**
     * Both dialogs are built on first use and then reused. loginDialog returns to a stored request
     * code, while loginPromptDialog always returns requestLogin so the bind can resume.
     */
    private CustomDialog loginDialog, loginPromptDialog;

    /**
     * Read when the login button is clicked, not when the dialog is built, so a reused dialog
     * still reports the latest caller's code.
     */
    private int loginDialogRequestCode;

    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver refreshReceiver = null;

    @Override
    @TargetApi(12)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_sport);
        StatusBarUtil.setStatusBarColor(this, R.color.color_default_blue);
        // Extras may be null when the screen is started without any, hence the two null checks
        // below.
        extras = getIntent().getExtras();
        if (extras != null) {
            // Opens the message screen on top right away, while this screen still finishes its own
            // setup underneath.
            if (extras.getBoolean("to_message")) {
                TranTool.toAct(mContext, SportMessageActivity.class);
            }
        }
        if (extras != null) {
            // A missing "neenBind" falls back to an empty string, but a missing "mstr" leaves
            // bindKey null.
            needBind = extras.getString("neenBind", "");
            bindKey = extras.getString("mstr");
        }
        // Listens for "com.sport.activity.refresh" broadcasts, which trigger a fresh bind check
        // while the activity lives.
        refreshReceiver = new RefreshReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sport.activity.refresh");
        this.registerReceiver(refreshReceiver, filter);

        init();

    }

    /**
     * initData needs refreshLayout, channelListView and titleLayout, which initView finds, so this
     * order must stay.
     */
    public void init() {
        initView();
        initData();
    }

    @Override
    public void initView() {
        // Inflated without a parent and added as a list header in this method, before initData
        // sets the adapter; older ListView versions require the header to be added first.
        headerView = View.inflate(mContext, R.layout.sport_special_header_layout, null);
        leftButton = (Button) headerView.findViewById(R.id.btn_left);
        adImage = (ImageView) headerView.findViewById(R.id.sport_ad_image);
        middleButton = (Button) headerView.findViewById(R.id.btn_middle);
        rightButton = (Button) headerView.findViewById(R.id.btn_right);

        titleLayout = findViewById(R.id.sport_title_layout);
        backButton = (Button) findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.title);

        leftButton.setOnClickListener(this);
        middleButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        channelListView = (ListView) findViewById(R.id.channel_lv);
        channelListView.addHeaderView(headerView);
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        loadingView.setOnClickReloadListener(this);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.pull_to_refresh);
        // Resets pageIndex to 1 so listCallback replaces the list. It requests the banner and the
        // first page together, and turns load-more back on in case the last page had turned it
        // off.
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                pageIndex = 1;
                WeijianApi.getInstance().getSysConfig(adCallback);
                loadChannelData(listCallback);

                if (!refreshLayout.isLoadMoreEnable()) {
                    refreshLayout.setLoadMoreEnable(true);
                }
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void loadMore() {
                // Asks for the page already advanced by the previous callback; a failed attempt
                // leaves pageIndex unchanged, so a retry asks for the same page.
                loadChannelData(loadMoreCallback);
            }
        });

    }

    /**
     * Makes the intent-driven bind run only on the first resume, not every time the user comes
     * back to this screen.
     */
    private boolean firstResume = true;

    @Override
    protected void onResume() {
        super.onResume();

        // Checks the binding again on every resume while logged in, so coming back from login or
        // another screen refreshes the left button.
        if (UserSession.isLoggedIn()) {
            showProgressDialog();
            WeijianApi.getInstance().checkBind(UserSession.getUserId(), bindCallback);
        }

        if (firstResume) {
            // 用于处理：外部进入该页，需要绑定
            if (needBind.equals("1") && bindKey != null) {
                if (UserSession.isLoggedIn()) {
                    showProgressDialog();
                    WeijianApi.getInstance().bindUser(UserSession.getUserId(), UserSession.currentUser.getUsername(),
                            PhoneUtil.getDeviceId(mContext), bindKey, checkBindCallback);
                } else {
                    showLoginPrompt();
                }
            }
            // Cleared whatever the bind outcome, so a failed or skipped bind is not retried on a
            // later resume.
            firstResume = false;
        }
    }

    /**
     * Estimates the scroll offset by treating every row as tall as the first visible child. For
     * example, first visible position 2, child height 100 and top -40 gives 40 + 200 = 240.
     */
    public int getScrollY(AbsListView view) {
        View c = view.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = view.getFirstVisiblePosition();
        int top = c.getTop();
        return -top + firstVisiblePosition * c.getHeight();
    }

    @Override
    public void initData() {
        // 标题栏随列表滚动渐显
        refreshLayout.setOnScrollListenner(new com.chanven.lib.cptr.loadmore.ListViewHandler.OnScrollListener() {

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (ObjTool.isNotNull(view) && view.getChildCount() > 0) {
                    int top = getScrollY(view);
                    if (top == 0) {
                        titleLayout.setVisibility(View.GONE);
                    } else {
                        float h = titleLayout.getHeight();
                        if (top < h) {
                            alphaRatio = top / h;
                        } else {
                            alphaRatio = 1;
                        }
                        titleLayout.setAlpha(alphaRatio);
                        backButton.setAlpha(alphaRatio);
                        titleView.setAlpha(alphaRatio);
                        titleLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        channelAdapter = new ContentAdapter(contentList, mContext);
        channelListView.setAdapter(channelAdapter);
        channelListView.setOnItemClickListener(this);
        // The loading view stays up until listCallback calls showList on success or shows an
        // error.
        showLoading();
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The first banner and page requests happen only through this automatic refresh,
                // which runs the handler's onRefreshBegin.
                refreshLayout.autoRefresh(true);
            }
        }, 200);
    }

    /**
     * Both the selected state and the label follow bound, so call this after every change to that
     * field.
     */
    public void updateLeftButton() {
        leftButton.setSelected(bound);
        if (bound) {
            leftButton.setText(getResources().getString(R.string.btn_left_text_2));
        } else {
            leftButton.setText(getResources().getString(R.string.btn_left_text_1));
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back_btn:
            finish();
            break;

        // When bound, the left button unbinds if a user id exists; when not bound, it opens the
        // scanner under requestScan. Both cases log the same click label.
        case R.id.btn_left:
            if (bound) {
                if (UserSession.getUserId() != null) {
                    showProgressDialog();
                    WeijianApi.getInstance().unbindUser(UserSession.getUserId(), unbindCallback);
                } else {
                    AppTool.tsMsg(mContext, "UserId is null");
                }
            } else {
                Intent intent = new Intent(mContext, CaptureActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, requestScan);
            }
            onClickInfo.setLabel("扫一扫");
            MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(onClickInfo));
            break;
        case R.id.btn_middle:
            // Logged-in users open messages titled with the button text. Otherwise the dialog is
            // shown, and after login onActivityResult opens messages without that title bundle.
            if (UserSession.isLoggedIn()) {
                Bundle bundle = new Bundle();
                bundle.putString("title", middleButton.getText().toString());
                TranTool.toAct(mContext, SportMessageActivity.class, bundle);
            } else {
                showLoginDialogForResult(requestMessage);
            }
            onClickInfo.setLabel("运动消息");
            MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(onClickInfo));
            break;
        case R.id.btn_right:
            // Same gate as the middle button, but it resumes the leaderboard under
            // requestLeaderBoard.
            if (UserSession.isLoggedIn()) {
                TranTool.toAct(mContext, LeaderBoardActivity.class);
            } else {
                showLoginDialogForResult(requestLeaderBoard);
            }
            onClickInfo.setLabel("我的排行榜");
            MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(onClickInfo));
            break;
        }
    }

    /**
     * 加载栏目数据
     */
    private void loadChannelData(JsonObjectCallback<SingleResult<ConListData>> netCallBack) {
        // The page comes from pageIndex and the callback decides whether it replaces or extends
        // the list. With no column id, the loading view shows an error and no request is sent.
        if (ObjTool.isNotNull(columnId)) {
            com.evnoto.util.LogUtils.e("+++++++++++++++请求次数loadBtmConData");
            ContentApi.getInstance().loadCategoryPage(columnId, pageIndex, netCallBack);
        } else {
            loadingView.error();
            AppTool.tsMsg(mContext, "栏目ID为空，无法获取数据");
        }

    }

    /**
     * The list and the loading view are shown one at a time: showLoading hides the list and
     * showList hides the loader.
     */
    public void showLoading() {
        channelListView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.start();
    }

    public void showList() {
        channelListView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onClickReload() {
        showLoading();
        loadChannelData(listCallback);
    }

    public void showLoginDialogForResult(final int flag) {
        // Stored before the dialog is built or reused, because the positive button reads this
        // field only when it is clicked.
        loginDialogRequestCode = flag;
        if (loginDialog == null) {
            CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
            builder.setTitle("登录提示");
            builder.setMessage("参与看度运动请先登录");
            builder.setPositiveButton("登录", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivityForResult(intent, loginDialogRequestCode);
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            loginDialog = builder.create(true);
            loginDialog.show();
        } else {
            if (!loginDialog.isShowing()) {
                loginDialog.show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The request codes sent by this screen are routed here. Apart from requestScan, no branch
        // checks resultCode: each one looks at the session state instead.
        switch (requestCode) {
        case requestScan:
            if (resultCode == Activity.RESULT_OK) {
                // The scanner returns its text under "data"; when that text is null, a toast is
                // shown and nothing else happens.
                Bundle bundle = data.getExtras();
                String resultStr = bundle.getString("data");
                if (resultStr == null) {
                    AppTool.tsMsg(mContext, "未扫描到数据");
                    break;
                }

                // A scanned link that parses into a struct with switch values is handled inside
                // the app. Anything else falls through to the URL or plain-text handling below.
                ContentStruct tmp = JumpRouter.parseCanDoUrl(resultStr);
                if (ObjTool.isNotNull(tmp) && ObjTool.isNotNull(tmp.getSwitchValue())) {
                    LogUtils.e("jiexi erweima: " + tmp);
                    // Index 0 is the bind flag, compared with "1", and index 1, when present, is
                    // the bind key. Both overwrite the values taken from the launch intent.
                    needBind = tmp.getSwitchValue()[0];
                    bindKey = tmp.getSwitchValue().length > 1 ? tmp.getSwitchValue()[1] : null;

                    // 由二维码跳转到查积者运动
                    if (tmp.getSwitch_type().equals("sport")) {
                        if (needBind.equals("1") && bindKey != null) {
                            if (UserSession.isLoggedIn()) {
                                showProgressDialog();
                                WeijianApi.getInstance().bindUser(UserSession.getUserId(),
                                        UserSession.currentUser.getUsername(), PhoneUtil.getDeviceId(mContext),
                                        bindKey, checkBindCallback);
                            } else {
                                showLoginPrompt();
                            }
                        }
                    } else {
                        // 由查积者运动主页扫二维码跳转到其他页面
                        JumpRouter.onScanContentClick(mContext, tmp, getResources().getString(R.string.code_scanning), "",
                                new JumpRouter.NeedLoginListener() {
                                    @Override
                                    public void onLoginRequired(Block.MenusEntity menusEntity) {
                                        if (!UserSession.isLoggedIn()) {
                                            Intent intent = new Intent(mContext, LoginActivity.class);
                                            startActivityForResult(intent, requestLogin);
                                        }
                                    }
                                });
                    }
                    // Returns so the URL and plain-text handling below are skipped for a parsed
                    // link.
                    return;
                }

                // A URL opens in the browser. Any other text is shown in a popup anchored to the
                // bottom center of the window.
                if (ScreenUtil2.isUrl(resultStr)) {
                    JumpRouter.openInBrowser(mContext, resultStr);// 打开网址
                } else {
                    qrCodePopup = new PopupWindowQRCode(mContext, resultStr);
                    qrCodePopup.showAtLocation(((Activity) mContext).getWindow().getDecorView(),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            }
            break;
        case requestLogin:
            // After login returns, the bind is tried only if needBind is "1", a key exists and a
            // session now exists. When needBind is anything else, a toast is shown instead.
            if (needBind.equals("1")) {
                if (bindKey != null && UserSession.isLoggedIn()) {// 用于处理：应用内,需要绑定
                    WeijianApi.getInstance().bindUser(UserSession.getUserId(), UserSession.currentUser.getUsername(),
                                PhoneUtil.getDeviceId(mContext), bindKey, checkBindCallback);
                }
            } else {
                AppTool.tsMsg(mContext, "不需要认证");
            }
            break;
        case requestLeaderBoard:
            // Resumes the gated action only when the login produced a session; a cancelled login
            // does nothing.
            if (UserSession.isLoggedIn()) {
                TranTool.toAct(mContext, LeaderBoardActivity.class);
            }
            break;
        case requestMessage:
            if (UserSession.isLoggedIn()) {
                TranTool.toAct(mContext, SportMessageActivity.class);
            }
            break;
        default:
            break;
        }
    }

    /**
     * Differs from showLoginDialogForResult only in always using requestLogin, so the pending bind
     * resumes after login.
     */
    public void showLoginPrompt() {
        if (loginPromptDialog == null) {
            CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
            builder.setTitle("登录提示");
            builder.setMessage("参与看度运动请先登录");
            builder.setPositiveButton("登录", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivityForResult(intent, requestLogin);
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            loginPromptDialog = builder.create(true);
            loginPromptDialog.show();
        } else {
            if (!loginPromptDialog.isShowing()) {
                loginPromptDialog.show();
            }
        }
    }

    private class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a broadcast whose "refresh" extra is true, received while logged in, triggers
            // the bind check.
            boolean Refresh = intent.getBooleanExtra("refresh", false);
            if (Refresh) {
                if (UserSession.isLoggedIn()) {
                    showProgressDialog();
                    WeijianApi.getInstance().checkBind(UserSession.getUserId(), bindCallback);
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver added in onCreate so it does not outlive the activity.
        if (refreshReceiver != null) {
            this.unregisterReceiver(refreshReceiver);
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps that come too quickly after the previous one are dropped, as decided by
        // ClickUtil.isFastClick.
        if (ClickUtil.isFastClick()) {
            return;
        } else {
            // Items come from the wrapping adapter, so the header row gives null and returns here.
            final ContentStruct bean = (ContentStruct) parent.getAdapter().getItem(position);
            if (bean == null) {
                return;
            }
        	JumpRouter.onContentClick(mContext, bean, pageName, "列表");
            // For a known switch type, the local hit count is raised at once. For any other type
            // it is raised only when the vote check returns code 0.
            if (SwitchTypeChecker.isKnownSwitchType(bean.getSwitch_type())) {
                bean.setHits(bean.getHits()+1);
            } else {
                VoteStatusApi.getInstance().checkVote(
                        new JsonObjectCallback() {
                            @Override
                            public void onResponse(Object o) {
                                handleResponse((SingleResult) o);
                            }

                            @Override
                            public void onError(Call call, Exception e) {
                                // 暂无处理
                            }

                            public void handleResponse(SingleResult<String> response) {
                                if (response == null) {
                                    com.evnoto.util.LogUtils.e("--------->response==null");
                                } else {
                                    if (response.getCode() == 0) {
                                        bean.setHits(bean.getHits()+1);
                                    }
                                }
                            }
                        }, bean.getCatid(), bean.getId(), UserSession.getAuthToken());
            }
        }
    };

    /**
     * Updates bound only on code 0 with data; any other response leaves it unchanged. Both the
     * response and error paths close the progress dialog opened by the caller.
     */
    JsonObjectCallback<SingleResult<BindBean>> bindCallback = new JsonObjectCallback() {
        @Override
        public void onResponse(Object o) {
            handleResponse((SingleResult) o);
        }

        @Override
        public void onError(Call call, Exception e) {
            dismissProgressDialog();
        }

        public void handleResponse(SingleResult<BindBean> response) {
            dismissProgressDialog();
            if (response == null) {
                LogUtils.e("--------->response==null");
            } else {
                if (response.getCode() == 0 && response.getData() != null) {
                    bound = response.getData().isResult();
                    updateLeftButton();
                }
            }
        }
    };

    /**
     * 解绑回调
     */
    JsonObjectCallback<SingleResult<BindBean>> unbindCallback = new JsonObjectCallback() {
        @Override
        public void onResponse(Object o) {
            handleResponse((SingleResult) o);
        }

        @Override
        public void onError(Call call, Exception e) {
            dismissProgressDialog();
        }

        public void handleResponse(SingleResult<BindBean> response) {
            dismissProgressDialog();
            if (response == null) {
                LogUtils.e("--------->response==null");
            } else {
                if (response.getCode() == 0) {
                    if ((response.getData() != null) && response.getData().isResult()) {
                        bound = false;
                        updateLeftButton();
                    }
                } else {
                    AppTool.tsMsg(mContext, response.getMessage());
                }
            }
        }
    };

    /**
     * 广告回调
     */
    JsonObjectCallback<SingleResult<SportAdBean>> adCallback = new JsonObjectCallback() {
        @Override
        public void onResponse(Object o) {
            handleResponse((SingleResult) o);
        }

        @Override
        public void onError(Call call, Exception e) {
           AppTool.tsMsg(mContext, "网络连接异常");
        }

        public void handleResponse(SingleResult<SportAdBean> response) {
            if (response == null) {
                LogUtils.e("--------->response==null");
            } else {

                if (response.getCode() == 0 && (response.getData() != null)) {
                    if ((response.getData().getCd_sport_banner() != null)) {
                        ImageLoader2.getInstance().displayImage(mContext, adImage,
                                response.getData().getCd_sport_banner(), R.drawable.sport_bg_logo_normal);
                    }
                }

            }
        }
    };

    /**
     * 栏目数据网络回调
     */
    JsonObjectCallback<SingleResult<ConListData>> listCallback = new JsonObjectCallback() {
        @Override
        public void onResponse(Object o) {
            handleResponse((SingleResult) o);
        }

        @Override
        public void onError(Call call, Exception e) {
            refreshLayout.refreshComplete();
            loadingView.error();
            AppTool.tlMsg(mContext, "网络连接异常");
        }

        public void handleResponse(SingleResult<ConListData> response) {
            refreshLayout.refreshComplete();
            if (response == null) {
                loadingView.error();
                LogUtils.e("--------->response==null");
            } else {
                if (response.getCode() == 0) {
                    showList();
                    if (ObjTool.isNotNull(response.getData())) {
                        if (ObjTool.isNotNull(response.getData().getLists())) {
                            contentList.clear();
                            contentList.addAll(response.getData().getLists());
                            channelAdapter.notifyDataSetChanged();
                        }
                        // 加载更多是否可用
                        if (response.getData().getPagebar().getNowpage() >= response.getData().getPagebar().getPages()) {
                            refreshLayout.loadMoreComplete(false);
                        } else {
                            pageIndex = response.getData().getPagebar().getNowpage() + 1;
                            refreshLayout.setLoadMoreEnable(true);
                        }
                    }
                } else {
                    loadingView.error();
                    AppTool.tsMsg(mContext, response.getMessage());
                }
            }
        }
    };

    /**
     * 加载更多回调
     */
    JsonObjectCallback<SingleResult<ConListData>> loadMoreCallback = new JsonObjectCallback() {
        @Override
        public void onResponse(Object o) {
            handleResponse((SingleResult) o);
        }

        @Override
        public void onError(Call call, Exception e) {
            refreshLayout.setLoadMoreFail();
        }

        public void handleResponse(SingleResult<ConListData> response) {
            refreshLayout.loadMoreComplete(true);
            if (response == null) {
                LogUtils.e("--------->response==null");
            } else {
                if (response.getCode() == 0) {
                    if (ObjTool.isNotNull(response.getData())) {
                        if (ObjTool.isNotNull(response.getData().getLists())) {
                            contentList.addAll(response.getData().getLists());
                            channelAdapter.notifyDataSetChanged();
                        }
                        // 加载更多是否可用
                        if (response.getData().getPagebar().getNowpage() >= response.getData().getPagebar().getPages()) {
                            refreshLayout.loadMoreComplete(false);
                        } else {
                            pageIndex = response.getData().getPagebar().getNowpage() + 1;
                            refreshLayout.setLoadMoreEnable(true);
                        }
                    }
                } else {
                    AppTool.tsMsg(mContext, response.getMessage());
                }
            }
        }
    };

    /**
     * 检测是否需要跳转到运动消息页面的回调
     */
    JsonObjectCallback<SingleResult<BindBean>> checkBindCallback = new JsonObjectCallback() {
        @Override
        public void onResponse(Object o) {
            handleResponse((SingleResult) o);
        }

        @Override
        public void onError(Call call, Exception e) {
            dismissProgressDialog();
            AppTool.tsMsg(mContext, "网络连接异常");
        }

        public void handleResponse(SingleResult<BindBean> response) {
            dismissProgressDialog();
            if (response == null) {
                LogUtils.e("--------->response==null");
            } else {
                if (response.getCode() == 0) {
                    if (response.getData()!=null) {
                        if (response.getData().isResult()) {
                            TranTool.toAct(mContext, SportMessageActivity.class);
                        }else {
                            AppTool.tsMsg(mContext, response.getMessage());
                        }
                    }
                }else if(response.getCode() == 23102){
                    TranTool.toAct(mContext, SportMessageActivity.class);
                }else{
                    AppTool.tsMsg(mContext, response.getMessage());
                }
            }
        }
    };

}
