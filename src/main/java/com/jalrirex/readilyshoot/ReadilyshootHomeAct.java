/*
 * Shows the readily-shoot feed in a pull-to-refresh list and lets the user open the camera, share
 * a post or comment on it. A refresh resets pageNum to 1 and starts two requests: the common
 * config, whose banner goes into logoData, and the first category page, whose first item goes into
 * headerData. Only the category callback goes on to loadArticles, and it does so on success,
 * failure or a null response; load-more calls loadArticles directly. loadArticles fills the
 * adapter in groups and advances pageNum, then fetchArticleStats overwrites like, reply, view and
 * zan counts. Scrolling fades in the title bar.
 */
package com.jalrirex.readilyshoot;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.jalrirex.api.ContentApi;
import com.jalrirex.api.ReadilyShootApi;
import com.jalrirex.activity.user.LoginActivity;
import com.jalrirex.adapter.CommentListAdapter;
import com.jalrirex.app.R;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.response.ConListData;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.readilyshoot.adpter.ArticleListAdapter;
import com.jalrirex.readilyshoot.adpter.viewholder.ArticleItemHolder;
import com.jalrirex.readilyshoot.img.camera.CameraActivity;
import com.jalrirex.readilyshoot.model.ArticleEntity;
import com.jalrirex.readilyshoot.model.AticleBean;
import com.jalrirex.readilyshoot.model.BaseEntity;
import com.jalrirex.readilyshoot.model.CommonConfig;
import com.jalrirex.readilyshoot.model.GroupBean;
import com.jalrirex.readilyshoot.model.HeaderBean;
import com.jalrirex.readilyshoot.model.LogoBean;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.user.ShareHelper;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.view.LoadingView;
import com.jalrirex.view.popupwindow.PopupWindowCommentNew;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.evnoto.util.AppTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.TranTool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/*
* 功能：随手拍页面
*/
public class ReadilyshootHomeAct extends BaseActivityReadilyshoot implements ArticleItemHolder.ArticleActionListener,LoadingView.OnClickReloadListener {

    protected String channelId = "-1";
    private PtrClassicFrameLayout refreshLayout;
    private RecyclerView recyclerView;
    private com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF wrapperAdapter;
    private ArticleListAdapter homeAdapter;
    private LoadingView loadingView;
    private boolean firstLoad = true;
    /**
     * Next page for fetchMyArticles: reset to 1 by each pull-to-refresh, and set to the server's
     * current page plus one after each successful page that is not the last.
     */
    private int pageNum = 1;
    /**
     * Filled by the category-page request. When its bannerData is set, page 1 gets an extra group
     * for it between the hot and latest groups, which moves the latest group from index 1 to index
     * 2.
     */
    private HeaderBean headerData = new HeaderBean();
    /**
     * Added to the list only on page 1, and only if the config request has already stored a banner
     * by the time the article response arrives.
     */
    private LogoBean logoData = new LogoBean();
    private PopupWindowCommentNew commentPopup;
    /**
     * Article whose comment popup was opened last, kept so onActivityResult can reopen the popup
     * for it.
     */
    private AticleBean currentArticle;
    private static final int CAMERA_PERMISSION_REQUEST = 1;
    private View titleLayout;
    private View titleLine;
    private TextView titleText2;
    /**
     * Ids of the most recently loaded page only; cleared at the start of every fetchArticleStats
     * call.
     */
    private List<String> articleIds = new ArrayList<>();
    /**
     * Video file path from the last video-comment result, reused by the request-code 32 branch of
     * onActivityResult.
     */
    private String videoPath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssp_home_page);
        pageName = "随手拍首页";
        initFootBar();
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initViews();
    }

    public void initViews() {
        titleLayout = findViewById(R.id.title_layout);
        titleLine = findViewById(R.id.title_line);
        titleText2 = (TextView) findViewById(R.id.title_tv);
        headerData.setTypeList(null);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.pullview);
        refreshLayout.setPtrHandler(new com.chanven.lib.cptr.PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // A refresh always starts over from the first page. Load-more is enabled again
                // because reaching a last page turns it off.
                pageNum = 1;
                if(!refreshLayout.isLoadMoreEnable()){
                    refreshLayout.setLoadMoreEnable(true);
                }
                //获取logo
                ReadilyShootApi.getInstance().fetchCommonConfig(new JsonObjectCallback(){

                    @Override
                    public void onResponse(Object data) {
                        handleResponse((SingleResult<CommonConfig>) data);
                    }

                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    // Stores the config banner in logoData only when the code is 0 and both data
                    // and banner are present. Errors and null responses keep the previous banner,
                    // and this request never triggers the list load.
                    public void handleResponse(SingleResult<CommonConfig> response) {
                        if (response == null) {
                            LogUtils.e("--------->response==null");
                            return;
                        }
                        if (response.getCode() == 0 && ObjTool.isNotNull(response.getData()) && ObjTool.isNotNull(response.getData().getBanner())) {
                            logoData.setBanner(response.getData().getBanner());
                        }
                    }
                });
                //获取头部图片
                ContentApi.getInstance().loadCategoryPage(ApiConfig.sourceId, 1, new JsonObjectCallback() {
                    @Override
                    public void onResponse(Object data) {
                        handleResponse((SingleResult<ConListData>) data);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // A failed header request still loads the article list, just without a new
                        // banner.
                        loadArticles();
                    }

                    // Every path through this handler ends in loadArticles, so the list loads
                    // whether or not the header banner arrived. Only the first gallery item is
                    // kept as the banner.
                    public void handleResponse(SingleResult<ConListData> response) {
                        if (response == null) {
                            loadArticles();
                            LogUtils.e("--------->response==null");
                            return;
                        }
                        if (response.getCode() == 0 && ObjTool.isNotNull(response.getData()) && ObjTool.isNotNull(response.getData().getLists())) {
                            List<ContentStruct> mGalleryList = response.getData().getLists();
                            if(mGalleryList != null && mGalleryList.size() > 0) {
                                headerData.setTypeList(null);
                                headerData.bannerData = mGalleryList.get(0);
                            }
                        }
                        loadArticles();
                    }
                });
            }
        });

        // Load-more reuses loadArticles with the pageNum left by the last successful response, so
        // a page that failed is requested again on the next load-more.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                loadArticles();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recycleview_ssp);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Before layout the title height is 0, so this guards the ratio computed below.
                if (titleLayout == null || titleLayout.getHeight() <= 0) {
                    return;
                }
                int mHeight = titleLayout.getHeight();
                int mScroll = computeScrollY(recyclerView);
                int mAlpha = 255;
                // Alpha rises linearly until the scroll passes the title height. With a 120 px
                // title and 60 px scrolled, scale is 0.5 and alpha is 127; at 120 px or more it
                // stays 255.
                if (mScroll < mHeight) {
                    float scale = new Float(mScroll) / new Float(mHeight);
                    mAlpha = (int) (255 * scale);
                }
                // mutate() gives each view its own drawable state, so the alpha change does not
                // reach other users of the same background drawable.
                titleLayout.getBackground().mutate().setAlpha(mAlpha);
                titleLine.getBackground().mutate().setAlpha(mAlpha);
                titleLayout.setVisibility(View.VISIBLE);
                // The title text goes from transparent to opaque black in step with the
                // background.
                titleText2.setTextColor(Color.parseColor(alphaToColor(mAlpha)));
            }
        });

        homeAdapter = new ArticleListAdapter(ReadilyshootHomeAct.this);
        // The library's header/footer wrapper is the adapter the RecyclerView actually gets, which
        // is why the stats update notifies the wrapper.
        wrapperAdapter = new com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF(homeAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(wrapperAdapter);

        // Both footer buttons are handled in this activity's onClick.
        footMiddleBtn.setOnClickListener(this);
        footRefresh.setOnClickListener(this);

        loadingView = (LoadingView) findViewById(R.id.loading_view);
        // Tapping reload on the error view calls onClickReload, which restarts the refresh.
        loadingView.setOnClickReloadListener(this);

        homeAdapter.setActionListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first refresh runs here instead of in onCreate, once per activity instance. Later
        // resumes only redraw the list.
        if(firstLoad){
            loadingView.start();
            refreshLayout.autoRefresh();
            firstLoad = false;
        }
        if(homeAdapter != null){
            homeAdapter.notifyDataSetChanged();
        }
    }

    /*
    * 功能：随手拍列表
    */
    public void loadArticles() {
        // pageNum decides the mode: 1 rebuilds the list from scratch, and higher values append new
        // articles to the latest group.
        ReadilyShootApi.getInstance().fetchMyArticles(pageNum,new JsonObjectCallback() {
            // Set by onError so that onAfter does not hide the error view onError has just shown.
            private boolean failed = false;

            @Override
            public void onResponse(Object data) {
                handleResponse((SingleResult<ArticleEntity>) data);
            }

            @Override
            public void onError(Call call, Exception e) {
                showToastShort("获取数据失败");
                failed = true;
                // A failed first page shows the full error view. A failed later page only marks
                // load-more as failed and keeps the items already loaded.
                if(pageNum == 1){
                    refreshLayout.refreshComplete();
                    loadingView.error();
                }else{
                    refreshLayout.setLoadMoreFail();
                    loadingView.stop();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Called after the response or error handler, closing the refresh spinner and the
                // loading dialog.
                refreshLayout.refreshComplete();
                dismissLoading();
                if(!failed){
                    loadingView.stop();
                }
            }

            public void handleResponse(SingleResult<ArticleEntity> response) {
                // Load-more is marked as able to continue here; the page-bar check further down
                // turns it off on the last page.
                if(pageNum == 1 ){
                    refreshLayout.refreshComplete();
                }else{
                    refreshLayout.loadMoreComplete(true);
                }

                if (response == null) {
                    LogUtils.e("--------->response==null");
                    return;
                }
                // Code 0 is success. On page 1 the list is cleared first, so a refresh replaces
                // the items instead of appending to them.
                if (response.getCode() == 0) {
                    if(pageNum == 1 ){
                        homeAdapter.clear();
                    }
                    ArticleEntity entity = response.getData();
                    if(entity != null){
                        if(pageNum == 1){
                            // On page 1 the list is rebuilt in this order: logo banner, channel
                            // header, then the numbered groups.
                            if(ObjTool.isNotNull(logoData) && ObjTool.isNotNull(logoData.getBanner())){
                                homeAdapter.addItem(logoData);
                            }
                            // A single channel needs no selector, so the header row is added only
                            // for two or more channels.
                            if(ObjTool.isNotNull(entity.getChannels()) && entity.getChannels().size() > 1){
                                HeaderBean headerBean = new HeaderBean();
                                headerBean.setTypeList(response.getData().getChannels());
                                homeAdapter.addItem(headerBean);
                            }

                            //今日热门
                            GroupBean group = new GroupBean();
                            group.text = "今日热门";
                            group.iconId =  R.drawable.ssp_icon_jrrm_normal;
                            // Group 0 holds the hot articles. They are copied through a BaseEntity
                            // array into a list of the base type.
                            homeAdapter.addGroup(group);
                            List<AticleBean> groupChildList = response.getData().getList();
                            homeAdapter.addItems(0, Arrays.asList(groupChildList.toArray(new BaseEntity[groupChildList.size()])));
                            // With a header banner, group 1 is the banner itself with no children
                            // and the latest articles go to group 2. Without one, they go to group
                            // 1.
                            if(ObjTool.isNotNull(headerData.bannerData)) {
                                homeAdapter.addGroup(headerData);
                                homeAdapter.addItems(1, new ArrayList());
                                //最新发布
                                GroupBean group1 = new GroupBean();
                                group1.text = "最新发布";
                                group1.iconId = R.drawable.ssp_icon_zxfb_normal;
                                homeAdapter.addGroup(group1);
                                List<AticleBean> groupChildListNew = response.getData().getNewArticles();
                                // A null list of new articles leaves the latest group empty.
                                if (ObjTool.isNotNull(groupChildListNew)) {
                                    homeAdapter.addItems(2, Arrays.asList(groupChildListNew.toArray(new BaseEntity[groupChildListNew.size()])));
                                }
                            } else {
                                GroupBean group1 = new GroupBean();
                                group1.text = "最新发布";
                                group1.iconId = R.drawable.ssp_icon_zxfb_normal;
                                homeAdapter.addGroup(group1);
                                List<AticleBean> groupChildListNew = response.getData().getNewArticles();
                                if (ObjTool.isNotNull(groupChildListNew)) {
                                    homeAdapter.addItems(1, Arrays.asList(groupChildListNew.toArray(new BaseEntity[groupChildListNew.size()])));
                                }
                            }
                        } else {
                            // Later pages only append to the latest group. The index matches the
                            // one page 1 used, because headerData changes only during a refresh,
                            // and a refresh resets the list to page 1.
                            if(ObjTool.isNotNull(headerData.bannerData)) {
                                List<AticleBean> groupChildListNew = response.getData().getNewArticles();
                                if (ObjTool.isNotNull(groupChildListNew)) {
                                    homeAdapter.addItems(2, Arrays.asList(groupChildListNew.toArray(new BaseEntity[groupChildListNew.size()])));
                                }
                            } else {
                                List<AticleBean> groupChildListNew = response.getData().getNewArticles();
                                if (ObjTool.isNotNull(groupChildListNew)) {
                                    homeAdapter.addItems(1, Arrays.asList(groupChildListNew.toArray(new BaseEntity[groupChildListNew.size()])));
                                }
                            }
                        }
                        // Example: nowpage 1 of 3 sets pageNum to 2 and keeps load-more on. Once
                        // pageNum reaches pages, load-more is disabled and pageNum stays where it
                        // is.
                        if(pageNum >= entity.getPagebar().getPages()){
                            refreshLayout.loadMoreComplete(false);
                        }else{
                            pageNum = entity.getPagebar().getNowpage() + 1;
                            refreshLayout.loadMoreComplete(true);
                        }
                        // Counts are filled in by a second request keyed by the article ids of
                        // this page.
                        fetchArticleStats(entity);
                    }
                } else if (response.getResult() == 1005) {//别的设备登陆
                    showToastShort("您的账户在其他机子上登录了，请重新登录");
                    // The stored session is cleared before the login screen is opened.
                    UserSession.clearUser();
                    openActivity(LoginActivity.class, true);
                } else {
                    String errorStr = response.getMessage();
                    showToastShort(errorStr);
                    // Other error codes show the server message and hide the loading view instead
                    // of showing the error view.
                    loadingView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.foot_middle_btn:
                // Below Android 6.0 the camera permission is granted at install time, so the
                // camera opens directly.
                if(isMarshmallowOrLater()) {
                    requestCameraPermission();
                }else{
                    TranTool.toAct(this,CameraActivity.class);
                }
                break;
            case R.id.foot_refresh://刷新
                // The refresh button runs the same path as a pull-to-refresh, starting again from
                // page 1.
                refreshLayout.autoRefresh(true);
                break;
            default:
                break;
        }
    }
    /**
     * 判断是否超过6.0版本（23）
     */
    public boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
    public void requestCameraPermission() {
        // Both request branches below end in the same call. The answer arrives in
        // onRequestPermissionsResult under CAMERA_PERMISSION_REQUEST.
        int result = android.support.v4.content.ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);

        // When the user denied it before, a toast explains and the request goes out again.
        if(result == PackageManager.PERMISSION_GRANTED){
            LogUtils.e("user has the permission already!");
            TranTool.toAct(this,CameraActivity.class);
        }else{
            LogUtils.e("user do not have this permission!");
            if(android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.CAMERA)){
                LogUtils.e("we should explain why we need this permission!");
                AppTool.tsMsg(context.getApplicationContext(),"摄像头权限已关闭，相关功能不能使用");
                android.support.v4.app.ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST);
            }else{
                LogUtils.e("==request the permission==");
                android.support.v4.app.ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch(requestCode) {
            case CAMERA_PERMISSION_REQUEST:
                // An empty grantResults array, as when the request is interrupted, counts as a
                // denial.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    LogUtils.e("user granted the permission!");
                    TranTool.toAct(this,CameraActivity.class);
                }else{
                    LogUtils.e("user denied the permission!");
                    AppTool.tsMsg(context.getApplicationContext(),"摄像头权限已关闭，相关功能不能使用");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds an #AARRGGBB string for black with the given alpha. For example, 5 gives #05000000
     * and 255 gives #ff000000; negative values are clamped to 0.
     */
    private String alphaToColor(int alpha) {
        String color = "";
        if (alpha < 0) {
            alpha = 0;
        }
        String alHex = Integer.toHexString(alpha);
        if (alHex.length() < 2) {
            color = "#0" + alHex + "000000";
        } else {
            color = "#" + alHex + "000000";
        }
        return color;
    }

    public int computeScrollY(RecyclerView recyclerView) {
        // Estimates the scroll offset as the first visible position times that row's height, minus
        // the row's top. For example, position 2, height 300 and top -50 give 650. The figure is
        // exact only when the rows above share that height.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int pos = layoutManager.findFirstVisibleItemPosition();// 找到顶端View
        View firstVisiableChildView = layoutManager.findViewByPosition(pos);
        int itemHeight = firstVisiableChildView.getHeight();
        return (pos) * itemHeight - firstVisiableChildView.getTop();
    }

    @Override
    public void onClickReload() {
        // Shows the loading state again and forces a refresh from page 1.
        loadingView.start();
        refreshLayout.autoRefresh(true);
    }

    /**
     * 远程获取网络数据
     */
    public void fetchArticleStats(ArticleEntity entity) {
        // Only ids from the response just loaded are sent. The reply, however, is applied to every
        // article in the adapter whose id appears in the returned map.
        articleIds.clear();
        if(ObjTool.isNotNull(entity)) {
            if (ObjTool.isNotNull(entity.getList())) {
                for (int i = 0; i < entity.getList().size(); i++) {
                    articleIds.add(entity.getList().get(i).getArticle_id());
                }
            }
            if (ObjTool.isNotNull(entity.getNewArticles())) {
                for (int i = 0; i < entity.getNewArticles().size(); i++) {
                    articleIds.add(entity.getNewArticles().get(i).getArticle_id());
                }
            }
            ReadilyShootApi.getInstance().fetchArticlesByIds(articleIds, new JsonObjectCallback() {
                @Override
                public void onResponse(Object data) {
                    handleResponse((SingleResult<HashMap<String,AticleBean>>) data);

                }

                @Override
                public void onError(Call call, Exception e) {

                }

                public void handleResponse(SingleResult<HashMap<String,AticleBean>> result) {
                    if (result == null || result.getCode() != 0) {
                        return;
                    }
                    HashMap<String,AticleBean> beanHashMap = result.getData();
                    int count = homeAdapter.getItemCount();
                    // All rows are walked because group headers and banners sit between the
                    // articles; rows that are not articles are skipped.
                    for (int i = 0; i < count; i++) {
                        if(homeAdapter.getItem(i) instanceof AticleBean) {
                            AticleBean bean = (AticleBean) homeAdapter.getItem(i);
                            AticleBean zanBean = beanHashMap.get(bean.getArticle_id());
                            if(ObjTool.isNotNull(zanBean)) {
                                bean.setLike(zanBean.isLike());
                                bean.setReply_num(zanBean.getReply_num());
                                bean.setView_num(zanBean.getView_num());
                                bean.setZan_num(zanBean.getZan_num());
                            }
                        }
                    }
                    // The wrapper is notified because it is the adapter attached to the
                    // RecyclerView.
                    wrapperAdapter.notifyDataSetChanged();
                }
            });

        }
    }


    @Override
    public void onLike(int position, AticleBean itemData) {

        // Opens the share popup, using the first image's URL as the picture, or an empty string
        // when the article has no images.
        String imageUrl = (itemData.getImgFileList() == null || itemData.getImgFileList().isEmpty()) ? "" : itemData.getImgFileList().get(0).getImgurl();
        ShareHelper.showPopupShare(context, itemData.getRedirect(), imageUrl, itemData.getArticle_content(), "" , context.getPackageName(), "content_view_share", null);
    }
    @Override
    public void onShare(int position, AticleBean itemData) {
        // Opens the comment popup and remembers the article so onActivityResult can reuse it.
        currentArticle = itemData;
        showCommentPopup(currentArticle);
    }
    @Override
    public void onComment(int position, AticleBean itemData) {
    }

    /**
     * 弹出评论框
     * */
    private void showCommentPopup(final AticleBean itemData) {
        if (ObjTool.isNotNull(commentPopup) || ObjTool.isNotNull(itemData)) {
            String catId = itemData.getChannel_id();//频道ID
            String connId = itemData.getArticle_id();
            // Empty audio and video comment flags default to "1".
            String allowAudioComment = TextUtils.isEmpty(itemData.getAllow_audio_comment())?"1":itemData.getAllow_audio_comment();
            String videoComment = TextUtils.isEmpty(itemData.getAllow_video_comment())?"1":itemData.getAllow_video_comment();

            //评论弹窗
            if (!ObjTool.isNotNull(commentPopup)) {
                CommentListAdapter mVideo5Adapter = new CommentListAdapter((Activity) context, new ArrayList<>(), false);
                commentPopup = new PopupWindowCommentNew((Activity) context, catId, connId, "suishoupai", "", allowAudioComment,videoComment, mVideo5Adapter);
            }
            commentPopup.setCatIDConID(catId, connId);
            commentPopup.setAllowAudioComment(allowAudioComment);
            commentPopup.setAllowVideoComment(videoComment);
            commentPopup.preInit(true);
            commentPopup.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            commentPopup.setOnConmmentListener(new PopupWindowCommentNew.OnConmmentListener() {
                @Override
                public void onSuccess() {
                    // A successful comment triggers a fetch of the article's info by its id.
                    ReadilyShootApi.getInstance().fetchArticleInfo(itemData.getArticle_id(),new JsonObjectCallback() {
                        @Override
                        public void onResponse(Object data) {
                            handleResponse((SingleResult<String>) data);
                        }

                        @Override
                        public void onError(Call call, Exception e) {

                        }

                        public void handleResponse(SingleResult<String> stringSingleResult) {
                        }
                    });
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; cancelled results leave the popup unchanged.
        if(resultCode == Activity.RESULT_OK){
            switch (requestCode){
                // Request code 32 uploads the path stored by an earlier video-comment result
                // instead of reading one from the intent.
                case 32:
                    if(ObjTool.isNotNull(videoPath) && ObjTool.isNotNull(commentPopup)) {
                        commentPopup.uploadVideo(videoPath);
                    }
                    break;
                case PopupWindowCommentNew.VIDEO_COMMENT_REQUEST://评论
                    // A returned video path is stored and uploaded through the popup. Without one,
                    // the popup is reopened for currentArticle with the returned comment type,
                    // which defaults to 1.
                    videoPath = data.getStringExtra("video_path");
                    if(ObjTool.isNotNull(videoPath) &&  ObjTool.isNotNull(commentPopup)){
                        commentPopup.uploadVideo(videoPath);
                    }else{
                        int commentType = data.getIntExtra("comment_type",1);
                        if(ObjTool.isNotNull(commentPopup)){
                            showCommentPopup(currentArticle);
                            commentPopup.setCommentType(commentType);
                        }
                    }

                    break;
            }
        }
    }
}
