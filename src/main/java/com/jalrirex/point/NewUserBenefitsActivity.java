/*
 * Shows a new-user benefits page. Content fetched by catId and conId fills a banner image, a title
 * and a rule, the rule shown both as text and as HTML, while a separate status request sets the
 * claim button's text and enabled state. Content loads on creation, on pull-to-refresh (also
 * reached through the footer refresh button) and on the loading view's reload, and the claim
 * status reloads on every onResume. Tapping the button sends logged-out users to login and claims
 * when login returns OK. A successful claim records the claimed state in UserStatusCache and shows
 * a reusable dialog that leads to MyPointActivity, and scrolling fades in the title bar.
 */
package com.jalrirex.point;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrirex.api.ContentApi;
import com.jalrirex.api.PointApi;
import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.activity.user.LoginActivity;
import com.jalrirex.app.R;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.template.ListResult;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.util.user.ShareHelper;
import com.jalrirex.util.ImageLoader2;
import com.jalrirex.util.prefs.UserStatusCache;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.view.LoadingView;
import com.jalrirex.view.MyScrollView;
import com.jalrirex.view.dialog.CustomDialog;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.evnoto.util.AppTool;
import com.evnoto.util.ObjTool;
import com.evnoto.util.PhoneUtil;

import okhttp3.Call;

public class NewUserBenefitsActivity extends BaseActivity implements LoadingView.OnClickReloadListener{

    /**
     * Its handler triggers loadContent, so refreshComplete is called in every response path to
     * stop the refresh header.
     */
    private PtrClassicFrameLayout ptrLayout;
    private MyScrollView scrollView;
    private LoadingView loadingView;

    private ImageView activeBgImg;
    private TextView activeRuleTxt;
    private TextView getPointBtnTxt;
    private WebView activeRuleWebView;

    /**
     * Read from the launching Intent in onCreate, where getStringExtra returns null for an absent
     * extra and replaces the empty default; both are passed unchanged to every loadContent call.
     */
    private String catId = "";
    private String conId = "";

    private View titleLayout;
    private TextView titleTxt;
    private View lineView;

    /**
     * Last successfully loaded content; it stays null until a load succeeds, and the share button
     * does nothing while it is null.
     */
    private ContentStruct content;
    /**
     * Dialog message, first set to the content title by showContent, then replaced by the server
     * message of a successful claim.
     */
    private String rewardMessage = "";
    private static final int REQUEST_LOGIN = 1;
    private static final int REQUEST_CLAIM = 2;
    /**
     * Built on the first successful claim and reused afterwards, so its message is whatever
     * rewardMessage held when it was created.
     */
    private CustomDialog rewardDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_user_benefits);
        catId = getIntent().getStringExtra("catId");
        conId = getIntent().getStringExtra("conId");
        // Views are bound first because initData starts loadingView and loadContent's callbacks
        // touch ptrLayout and the text views.
        initView();
        setupFooter();
        initData();
    }


    @Override
    public void initView() {
        ptrLayout = (PtrClassicFrameLayout)findViewById(R.id.ptr_layout);
        scrollView = (MyScrollView)findViewById(R.id.scroll_view);
        activeBgImg = (ImageView)findViewById(R.id.active_bg_img);
        activeRuleTxt = (TextView) findViewById(R.id.active_rule_txt);
        getPointBtnTxt = (TextView)findViewById(R.id.get_point_btn_txt);
        activeRuleWebView = (WebView)findViewById(R.id.active_rule_web_view);
        loadingView = (LoadingView)findViewById(R.id.loading_view);
        loadingView.setOnClickReloadListener(this);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) activeBgImg.getLayoutParams();
        lp.width = PhoneUtil.getDMWidth(mContext);
        // Keeps the banner at a 718:348 width-to-height ratio of the screen width; for a 1080px
        // screen, 1080*348/718 truncates to 523px, and multiplying before dividing avoids losing
        // the fraction early.
        lp.height = lp.width * 348/718;
        activeBgImg.setLayoutParams(lp);

        // The activity is the click listener here and for the footer buttons; onClick dispatches
        // on the view id.
        getPointBtnTxt.setOnClickListener(this);

        ptrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                loadContent();
            }
        });


        //标题布局，根据scrollview的变化改变背景色
        titleLayout = findViewById(R.id.title_layout);
        titleTxt = (TextView)findViewById(R.id.title_txt);
        lineView = findViewById(R.id.line_view);

        scrollView.setScrollListener(new MyScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // getHeight is 0 before layout, so the fade is skipped until the title bar has
                // been measured.
                if (titleLayout != null && titleLayout.getHeight() > 0) {
                    int titleHeight = titleLayout.getHeight();
                    int mAlpha = 255;
                    if (t < titleHeight) {
                        // Alpha rises linearly with the scroll offset and stays 255 once the
                        // offset reaches the title height; with a 100px title at t=50 it is 127.5,
                        // truncated to 127.
                        mAlpha = (int) (new Float(t)/new Float(titleHeight)* 255);
                    }
                    //对title各种处理
                    titleLayout.getBackground().mutate().setAlpha(mAlpha);
                    // mutate gives each drawable its own state, so changing its alpha does not
                    // alter other views sharing the same background drawable.
                    lineView.getBackground().mutate().setAlpha(mAlpha);
                    titleLayout.setVisibility(View.VISIBLE);
                    // The title text becomes black with the same alpha as the background, using
                    // the ARGB string from toAlphaColor.
                    titleTxt.setTextColor(Color.parseColor(toAlphaColor(mAlpha)));
                }
            }
        });
    }

    /**
     * Builds an #AARRGGBB string for black with the given alpha: 128 gives "#80000000", 5 is
     * zero-padded to "#05000000", and a negative alpha gives "#00000000" because its hex form is
     * replaced by "0".
     */
    private String toAlphaColor(int alpha){
        String a = Integer.toHexString(alpha);
        a = (alpha < 0) ? "0" : a;
        if(a.length() < 2) return "#0" + a + "000000";
        else return "#" + a + "000000";
    }

    private void setupFooter(){
        initFooter();
        mFooter.mRefreshBtn.setOnClickListener(this);
        mFooter.mShareBtn.setVisibility(View.VISIBLE);
        mFooter.mShareBtn.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // pageName is also passed to the share popup in onClick.
        pageName = "新手福利";
        loadingView.start();
        loadContent();
    }

    /**
     * 展示内容
     */
    private void showContent(ContentStruct content){
        // A null content leaves the views as they were.
        if(ObjTool.isNotNull(content)){
            titleTxt.setText(content.getKeywords_str());
            // The same raw content string goes to both the plain TextView and the WebView.
            activeRuleTxt.setText(content.getContent());
            loadRuleHtml(content.getContent());
            ImageLoader2.getInstance().displayImage(mContext,activeBgImg,content.getThumb(),R.drawable.defaut_img_750_320);
            rewardMessage = content.getTitle();
        }
    }

    private void loadRuleHtml(String content){
        // This tail closes the img style rule opened in the html string below, and sets the body
        // font size from the dp15 dimension converted to dip units.
        String cssStyle = "px;   display: block;\tmargin:0 auto;}  "
                + "body {background-color: #FFFFFF; font-size: "+ PhoneUtil.px2dip(mContext,getResources().getDimension(R.dimen.dp15))
                + "px; color:#999999;   line-height:150%; letter-spacing:1px"
                + "}</style>";
        String html = "<HTML><HEAD><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\" /><style> img{width:100%;height:auto;"
                + cssStyle
                + "</head><body>"
                + content
                + "</body></HTML>";
        activeRuleWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        activeRuleWebView.requestFocus();
    }

    /**
     * 加载网络内容
     */
    private void loadContent(){
        // Results arrive through the callback, which casts the response to
        // SingleResult<ContentStruct> before handling it.
        ContentApi.getInstance().loadContent("", catId, conId, new JsonObjectCallback() {
            @Override
            public void onResponse(Object response) {
                handleContentResult((SingleResult<ContentStruct>)response);
            }

            @Override
            public void onError(Call call, Exception error) {
                ptrLayout.refreshComplete();
                loadingView.error();
            }

            public void handleContentResult(SingleResult<ContentStruct> response) {
                ptrLayout.refreshComplete();
                // Only code 0 with non-null data counts as success; a null response, any other
                // code or missing data shows the loading view's error state, from which
                // onClickReload retries.
                if(ObjTool.isNotNull(response) && response.getCode() == 0  && ObjTool.isNotNull(response.getData())){
                    loadingView.stop();
                    content = response.getData();
                    showContent(response.getData());
                }else {
                    loadingView.error();
                }
            }
        });

    }

    /**
     * 领取福利
     */
    public void claimReward(){
        // The progress dialog opened here is dismissed in every callback path, including errors.
        showProgressDialog();
        PointApi.getInstance().receiveNewWelfare(new JsonObjectCallback() {
            @Override
            public void onResponse(Object response) {
                handleClaimResult((SingleResult<String>)response);
            }

            @Override
            public void onError(Call call, Exception error) {
                dismissProgressDialog();
                AppTool.tsMsg(mContext.getApplicationContext(), "领取失败，请稍后重试");
            }

            public void handleClaimResult(SingleResult<String> response){
                dismissProgressDialog();
                if(ObjTool.isNotNull(response)){
                    // On success the server message replaces rewardMessage before the dialog is
                    // shown, the button is disabled as claimed, and the claimed flag is cached for
                    // the current user id.
                    if(response.getCode()==0){
                        rewardMessage = response.getMessage();
                        showRewardDialog();
                        getPointBtnTxt.setText("已领取");
                        getPointBtnTxt.setTextColor(Color.parseColor("#E64A46"));
                        getPointBtnTxt.setEnabled(false);
                        //变更领取的状态为已领取
                        UserStatusCache.setStatus(UserSession.getUserId(),true);
                    }else {
                        // Any non-zero code clears the cached flag and shows the server message as
                        // a toast.
                        UserStatusCache.setStatus(UserSession.getUserId(),false);
                        AppTool.tsMsg(mContext.getApplicationContext(), response.getMessage());
                    }
                }else {
                    AppTool.tsMsg(mContext.getApplicationContext(), "领取失败，请稍后重试！");
                }
            }

        });
    }

    /**
     * 判断福利的领取状态
     */
    public void loadRewardState(){
        showProgressDialog();
        PointApi.getInstance().getNewWelfareStatus(new JsonObjectCallback() {
            @Override
            public void onResponse(Object response) {
                // The raw ListResult is cast to the generic type expected by the handler.
                handleRewardStateResult((ListResult)response);
            }

            @Override
            public void onError(Call call, Exception error) {
                dismissProgressDialog();
            }

            public void handleRewardStateResult(ListResult<String> response){
                dismissProgressDialog();
                // A null response leaves the button unchanged, as do codes other than 0, 21608 and
                // 21609.
                if(ObjTool.isNotNull(response)){
                    // Code 0 only changes the button when isState is true; otherwise the button
                    // keeps its current text and enabled state.
                    if(response.getCode()==0){
                        //可以领取
                        if(response.isState()){
                            getPointBtnTxt.setText("立即领取");
                            getPointBtnTxt.setEnabled(true);
                            getPointBtnTxt.setTextColor(Color.parseColor("#333333"));
                            UserStatusCache.setStatus(UserSession.getUserId(),false);
                        }
                    }else {
                        //如果code==21608 非新用户，无法领取
                        if(21608==response.getCode()){
                            getPointBtnTxt.setText("非新用户，无法领取");
                            getPointBtnTxt.setTextColor(Color.parseColor("#E64A46"));
                            getPointBtnTxt.setEnabled(false);
                        }else if(21609==response.getCode()){
                            //已领取
                            getPointBtnTxt.setText("已领取");
                            getPointBtnTxt.setTextColor(Color.parseColor("#E64A46"));
                            getPointBtnTxt.setEnabled(false);
                            UserStatusCache.setStatus(UserSession.getUserId(),true);
                        }
                    }
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the button is refreshed on first display and again after
        // returning from login or MyPointActivity; after a login result, onActivityResult runs
        // just before this, so a claim and a status request are both sent.
        loadRewardState();
    }

    public void showRewardDialog(){
        // Only the first call builds the dialog; later calls reshow the same instance when hidden,
        // without updating its message.
        if(rewardDialog==null){
            CustomDialog.Builder customBuilder = new CustomDialog.Builder(mContext);
            customBuilder.setTitle("恭喜你！");
            customBuilder.setMessage(rewardMessage);
            customBuilder.setPositiveButton("立即查看", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Intent intent = new Intent(NewUserBenefitsActivity.this, MyPointActivity.class);
                    startActivity(intent);
                }
            });

            rewardDialog = customBuilder.create(true);
            rewardDialog.show();
        }else {
            if(!rewardDialog.isShowing()){
                rewardDialog.show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.get_point_btn_txt:
                //跳转登陆
                if(!UserSession.isLoggedIn()){
                    Intent intent = new Intent(this,LoginActivity.class);
                    startActivityForResult(intent,REQUEST_LOGIN);
                }else {
                    claimReward();
                }
                break;
            // Scrolls to the top before ptrLayout.autoRefresh(), whose pull-to-refresh handler calls
            // loadContent.
            case R.id.refresh_btn://回到顶部
                scrollView.scrollTo(0, 0);
                ptrLayout.autoRefresh();
                break;

            case R.id.share_btn://分享
                // The shared URL, image, title and description come from the last successful
                // content load.
                if(ObjTool.isNotNull(content)) {
                    ShareHelper.showPopupShare(mContext,
                            content.getUrl(),
                            content.getThumb(),
                            content.getTitle(),
                            content.getDescription(),
                            pageName,
                            "content_view_share",
                            null);
                }
                break;
        }
    }

    @Override
    public void onClickReload() {
        // Called from the loading view's error state; it shows the loading state again and repeats
        // the same content request.
        loadingView.start();
        loadContent();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            // Only REQUEST_LOGIN results start a claim. Every other request code falls to default
            // and does nothing here.
            case REQUEST_LOGIN:
                if(RESULT_OK==resultCode){
                    //领取福利
                    claimReward();
                }
                break;
            default:
                break;
        }

    }
}
