/*
 * Keeps one list of comment rows (section titles, essence comments, a "more" row and latest
 * comments) behind a CommentListAdapter on a ScrollListView, and fills it from CommentApi through
 * three callbacks. The adapter must exist first, through addHeaderView or initAdapter, because
 * every initData overload calls into it; then getCommentList loads page one, loadMoreCommentList
 * appends later pages, and tapping a "more" row calls getEssenceComment. All three request paths
 * share the isLoading flag, so only one runs at a time, and each callback clears it in onAfter.
 * Outcomes go to PullRefreshListener and CommentNumberListener. After a comment is saved, the list
 * reloads and a reward check can show a popup once.
 */
package com.jalrirex.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.jalrirex.adapter.CommentListAdapter;
import com.jalrirex.api.CommentApi;
import com.jalrirex.api.ReadilyShootApi;
import com.jalrirex.api.ShakeApi;
import com.jalrirex.app.R;
import com.jalrirex.common.ApiConfig;
import com.jalrirex.model.AppRightResultStruct;
import com.jalrirex.model.BaseBean;
import com.jalrirex.model.CommentMoreBean;
import com.jalrirex.model.CommentTypeBean;
import com.jalrirex.model.VideoCommentListStruct;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.util.ClickUtil;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.view.popupwindow.PopupWindowCdtv5OneButton;
import com.jalrirex.view.popupwindow.PopupWindowListener;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;

/**
 * 视频评论管理类
 * 功能：拉取视频评论列表
 *
 * 使用方法
 * 初始化评论参数：initData()
 * 加载数据：getCommentList() （需要先调用： initData()）
 * 添加头部视图：addHeaderView()
 *
 * 通知上层刷新回调接口：PullRefreshListener
 * 通知上层监听事件回调接口：CommentListAdapter.CommentCallback，CommentListAdapter.ZanCallback
 * 滑动监听回调接口：ScrollViewListener
 */
public class  MyCommentManager {

    public interface CommentNumberListener{
        /**
         * Receives the total comment count from the pagebar of a successful first-page response,
         * or 0 when that response has no pagebar.
         */
        void getNowCount(int num);
        void setVisibility();
    }
    /**
     * 评论类型标题样式
     */
    public static final int COMMENT_TYPE_BETTER= 1;
    /**
     * Stored through setScrollListener.
     */
    public interface ScrollViewListener {
        /**
         * 滑动监听
         */
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
    /**
     * 回复监听事件
     */
    public static interface OnReplyListener {
        /**
         * Called from checkRight each time the reward result has is_take equal to "1", not only
         * the first time.
         */
        public abstract void onReplaySuccess();
    }
    /**
     * 点赞点击事件监听
     */
    public static interface OnZanListener{
        /**
         * Called from the adapter's ZanCallback after a like completes, before any extra article
         * request.
         */
        public abstract void onZanSuccess();
    }

    // 评论列表
    private List<BaseBean> commentList = new ArrayList<>();
    // 适配器对象
    protected CommentListAdapter mAdapter;
    // 列表展示在页面
    private ScrollListView listView;
    // 刷新回调监听事件
    private PullRefreshListener pullRefreshListener;
    // 滚动监听事件
    private ScrollViewListener listener;
    // 回复监听事件
    private OnReplyListener replyListener;
    // 点赞监听事件
    private OnZanListener zanListener;
    // 评论数量监听事件
    private CommentNumberListener commentNumberListener;

    // 上下文
    private Activity mContext;

    // 默认第一页
    private int currentPage = 1;
    // 是否正在加载
    private boolean isLoading = false;

    /**
     * module, catid and contentid must all pass ObjTool.isNotNull, or every fetch method returns
     * without sending a request.
     */
    private String module;
    private String catid;
    private String contentid;
    /**
     * Passed on to the adapter by initData; this class does not read it otherwise.
     */
    private String allowAudioComment;
    protected boolean isTopic;
    protected boolean isTxtImg;
    /**
     * While true, checkRight shows the notice popup; checkRight sets it to false after its first
     * success, so the popup appears at most once per initData.
     */
    protected boolean isFirstCheck;
    /**
     * checkRight acts only when both isCdtv5 and isAward are true.
     */
    protected boolean isCdtv5;
    /**
     * Stays null until an appright response with code 0 arrives; until then checkRight always
     * returns false.
     */
    private AppRightResultStruct appRightResultStruct;
    /**
     * Created on the first showNoticePop call and reused afterwards with new text.
     */
    private PopupWindowCdtv5OneButton pop;
    /**
     * Sent with every CommentApi request; set only by the two longer initData overloads.
     */
    private String commentKey;
    protected boolean isAward;
    private String allowVideoComment;
    /**
     * Compared with COMMENT_TYPE_BETTER: the value 1 gives title rows type style 1, and any other
     * value, including the default 0, gives style 2.
     */
    private int mCommentTypeTitleStyle;
    /**
     * Hides only the "latest" title row; the essence title is always added.
     */
    private boolean notShowTitle = false;

    public MyCommentManager(Context context,ScrollListView view) {
        // The context is cast to Activity, so passing any other Context throws ClassCastException
        // here; the Activity is needed later for getWindow in showNoticePop.
        mContext = (Activity) context;
        this.listView = view;
        // Lets the adapter release its player when the list view leaves the window.
        listView.setOnDetachedFromWindowListener(detachedFromWindowListener);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Drops taps that ClickUtil counts as too fast.
                if (ClickUtil.isFastClick()) return;
                // Header views take the first list positions, so position minus the header count
                // is the index into commentList. With one header, position 3 maps to index 2; a
                // negative result means a header was tapped.
                if (position - listView.getHeaderViewsCount() < 0) return;
                // Only a "more" row reacts, and only while no request is running; a tap during any
                // load is ignored and the row keeps its state.
                if (!MyCommentManager.this.isLoading && MyCommentManager.this.commentList.get(position - listView.getHeaderViewsCount()) instanceof CommentMoreBean) {
                    CommentMoreBean moreBean = (CommentMoreBean) MyCommentManager.this.commentList.get(position - listView.getHeaderViewsCount());
                    // Type 2 puts the row into its loading state before the request;
                    // essenceCommentCallback sets it back to 1 on failure or when more essence
                    // pages remain.
                    moreBean.setMoreNoticeType(2);
                    mAdapter.notifyDataSetChanged();
                    getEssenceComment();
                }
            }
        });

    }

    /**
     * 初始化评论参数
     * @param module
     * @param catid
     * @param contentid
     * @param allowAudioComment
     * @param pullRefreshListener
     */
    public void initData(String module, String catid, String contentid, String allowAudioComment, PullRefreshListener pullRefreshListener ){
        // This overload leaves commentKey and the five boolean flags as they were, so requests use
        // whatever key an earlier call set.
        this.module = module;
        this.catid = catid;
        this.contentid = contentid;
        this.allowAudioComment = allowAudioComment;
        this.pullRefreshListener = pullRefreshListener;
        // Requires mAdapter to exist, so initAdapter or addHeaderView must run first.
        mAdapter.setCommentParams(catid, contentid, module, allowAudioComment);
    }
    /**
     * 初始化评论参数
     * @param module
     * @param catid
     * @param contentid
     * @param allowAudioComment
     * @param isTopic
     * @param isTxtImg
     * @param isFirstCheck
     * @param isCdtv5
     * @param isAward
     * @param pullRefreshListener
     */
    public void initData(String module, String catid, String contentid, String allowAudioComment, boolean isTopic, boolean isTxtImg, boolean isFirstCheck, boolean isCdtv5, boolean isAward, PullRefreshListener pullRefreshListener ){
        this.module = module;
        this.catid = catid;
        this.contentid = contentid;
        this.allowAudioComment = allowAudioComment;
        this.pullRefreshListener = pullRefreshListener;
        this.isTopic = isTopic;
        this.isTxtImg = isTxtImg;
        this.isFirstCheck = isFirstCheck;
        this.isCdtv5 = isCdtv5;
        this.isAward = isAward;
        // This overload always takes ApiConfig.cachedUrl as the key.
        commentKey = ApiConfig.cachedUrl;
        mAdapter.setCommentParamsWithKey(catid, contentid, module, commentKey, allowAudioComment);
    }
    /**
     * 初始化评论参数
     * @param module
     * @param catid
     * @param contentid
     * @param allowAudioComment
     * @param pullRefreshListener
     */
    public void initData(String module, String commentKey, String catid, String contentid, String allowAudioComment, boolean isTopic, boolean isTxtImg, boolean isFirstCheck, boolean isCdtv5, boolean isAward, PullRefreshListener pullRefreshListener ){
        this.module = module;
        this.catid = catid;
        this.contentid = contentid;
        this.allowAudioComment = allowAudioComment;
        this.pullRefreshListener = pullRefreshListener;
        this.isTopic = isTopic;
        this.isTxtImg = isTxtImg;
        this.isFirstCheck = isFirstCheck;
        this.isCdtv5 = isCdtv5;
        this.isAward = isAward;
        // A null or empty key falls back to ApiConfig.cachedUrl, as in the overload above.
        if(ObjTool.isNotNull(commentKey)){
            this.commentKey = commentKey;
        }else{
            this.commentKey = ApiConfig.cachedUrl;
        }
        mAdapter.setCommentParamsWithKey(catid, contentid, module, this.commentKey, allowAudioComment);
    }

    /**
     * 设置精评论标志
     * @param mEssence
     */
    public void setmEssence(boolean mEssence) {
        this.mEssence = mEssence;
    }
    private boolean mEssence;

    /**
     * 设置评论类型标题样式
     * @param mCommentTypeTitleStyle
     */
    public void setmCommentTypeTitleStyle(int mCommentTypeTitleStyle){
        // Read when the title rows are built; see COMMENT_TYPE_BETTER.
        this.mCommentTypeTitleStyle = mCommentTypeTitleStyle;
    }
    /**
     * 设置评论列表不显示标题 ---最新评论
     */
    public void setNotShowTitle(boolean notShowTitle){
        // Must be set before getCommentList to affect the title rows it builds.
        this.notShowTitle = notShowTitle;
    }


    /**
     * 获取评论列表
     */
    public void getCommentList() {

        // Without identifiers, both indicators are closed with hasMore true and no request is
        // sent.
        if(!ObjTool.isNotNull(module)||!ObjTool.isNotNull(catid)||!ObjTool.isNotNull(contentid)) {
            if(pullRefreshListener!=null) {
                pullRefreshListener.onRefreshComplete();
                pullRefreshListener.onLoadMoreComplete(true);
            }

            return;
        }

        // A refresh made while any request is running, including a load-more or essence request,
        // is dropped with no callback to the listener.
        if(isLoading)
            return;
        isLoading = true;
        // A refresh always restarts paging from page 1, and the essence page counter is reset
        // with it.
        currentPage = 1;
        currentEssencePage = 1;
        // 添加评论类型
        if(!ObjTool.isNotNull(commentList)){
            CommentTypeBean typeBean = new CommentTypeBean();
            typeBean.setmCommentType(mContext.getResources().getString(R.string.comment_type_latest));
            if(MyCommentManager.COMMENT_TYPE_BETTER == mCommentTypeTitleStyle){
                typeBean.setmTypeStyle(1);
            }else{
                typeBean.setmTypeStyle(2);
            }
            if(!notShowTitle){
                commentList.add(typeBean);
            }
            mAdapter.notifyDataSetChanged();
        }
        // The response goes to getList, which rebuilds the list from scratch.
        CommentApi.getInstance().getCommentListByKey(module, currentPage, catid, contentid, commentKey, getList);
    }
    //第一页视频评论
    JsonObjectCallback<SingleResult<VideoCommentListStruct>> getList = new JsonObjectCallback<SingleResult<VideoCommentListStruct>>()
    {
        @Override
        public void onAfter()
        {
            super.onAfter();
            // isLoading is cleared only in the onAfter hooks of the three callbacks; if none ran,
            // every later fetch would be refused.
            isLoading = false;
        }

        @Override
        public void onResponse(SingleResult<VideoCommentListStruct> response) {

            handleCommentList(response);
        }

        @Override
        public void onError(Call call, Exception e)
        {
            // Closes the refresh and marks load-more as failed; the list and currentPage are left
            // unchanged.
            if (pullRefreshListener != null) {
                pullRefreshListener.onRefreshComplete();
                pullRefreshListener.onLoadMoreFail();
            }
        }

        public void handleCommentList(SingleResult<VideoCommentListStruct> data){

            // A null result, a nonzero code or missing data ends the load with hasMore false. The
            // message depends on whether commentList has any row, title rows included.
            if(data ==null||data.getCode()!=0||!ObjTool.isNotNull(data.getData())){
                if(pullRefreshListener!=null) {
                    pullRefreshListener.onRefreshComplete();
                }
                if(pullRefreshListener!=null&& ObjTool.isNotNull(commentList))
                    pullRefreshListener.onLoadMoreComplete(false, "暂无更多评论");
                else if(pullRefreshListener!=null&& !ObjTool.isNotNull(commentList))
                    pullRefreshListener.onLoadMoreComplete(false, "暂无评论");
                return;
            }

            if(pullRefreshListener!=null) {
                pullRefreshListener.onRefreshComplete();
            }

            // Defaults to 0 when the response has no pagebar.
            int totleCount = 0;

            if(ObjTool.isNotNull(data.getData().getPagebar())){
                totleCount = data.getData().getPagebar().getCount();
            }

            if(commentNumberListener!=null) {
                commentNumberListener.getNowCount(totleCount);
            }

            // Becomes false once the essence block below has cleared and rebuilt the list, so the
            // later blocks append after the essence rows instead of clearing them.
            boolean isShowSectionTitle = true;

            // Builds the essence section: the "better" title, each essence comment tagged with
            // comment type 2, an optional "more" row when the server reports more, then layout
            // type 1 on every row so far.
            if(ObjTool.isNotNull(data.getData().getEssence()) && ObjTool.isNotNull(data.getData().getEssence().getLists())) {
                commentList.clear();
                isShowSectionTitle = false;
                // 添加评论类型
                CommentTypeBean typeBean = new CommentTypeBean();
                typeBean.setmCommentType(mContext.getResources().getString(R.string.comment_type_better));
                if(MyCommentManager.COMMENT_TYPE_BETTER == mCommentTypeTitleStyle){
                    typeBean.setmTypeStyle(1);
                }else{
                    typeBean.setmTypeStyle(2);
                }
                commentList.add(typeBean);
                for (VideoCommentListStruct.ListsEntity essenceComments : data.getData().getEssence().getLists()) {
                    // Comment type 2 is how the page-1 path of handleEssenceComments later finds
                    // and removes these rows.
                    essenceComments.setCommentType(2);
                    commentList.add(essenceComments);
                }
                // 是否显示更多
                if (data.getData().getEssence().isMore()) {
                    CommentMoreBean moreBean = new CommentMoreBean();
                    commentList.add(moreBean);
                }
                // Marks the title and "more" rows with layout type 1 as well, not only the
                // comments.
                for (BaseBean bean:commentList){
                    bean.setItemLayoutType(1);
                }
            }

            if(ObjTool.isNotNull(data.getData().getLists())){
                List<VideoCommentListStruct.ListsEntity> lists = data.getData().getLists();

                // Clears only when the essence block did not run, removing any placeholder title
                // or stale rows.
                if(isShowSectionTitle){
                    commentList.clear();
                }

                CommentTypeBean typeBean = new CommentTypeBean();
                typeBean.setmCommentType(mContext.getResources().getString(R.string.comment_type_latest));
                if(MyCommentManager.COMMENT_TYPE_BETTER == mCommentTypeTitleStyle){
                    typeBean.setmTypeStyle(1);
                }else{
                    typeBean.setmTypeStyle(2);
                }

                // The latest title is skipped only when the list is still empty and notShowTitle
                // is set; after an essence section it is always added.
                if(!ObjTool.isNotNull(commentList)&&notShowTitle){
                    // 不需要添加
                }else{
                    commentList.add(typeBean);
                }

                commentList.addAll(lists);
                VideoCommentListStruct.PagebarEntity pageBar = data.getData().getPagebar();
                // 更新当前页数
                if (ObjTool.isNotNull(pageBar) && pageBar.getNowpage() < pageBar.getPages()) {
                    currentPage = pageBar.getNowpage() + 1;
                    if (pullRefreshListener != null) {
                        pullRefreshListener.onLoadMoreComplete(true);
                    }
                } else if (pullRefreshListener != null) {
                    if(ObjTool.isNotNull(pageBar) && pageBar.getNowpage() >= pageBar.getPages()&&ObjTool.isNotNull(commentList))
                        pullRefreshListener.onLoadMoreComplete(false, "暂无更多评论");
                    else if(ObjTool.isNotNull(pageBar) && pageBar.getNowpage() >= pageBar.getPages()&&!ObjTool.isNotNull(commentList))
                        pullRefreshListener.onLoadMoreComplete(false, "暂无评论");
                }
            }
            else{

                // The server sent no latest comments, so the list keeps any essence section, gains
                // a latest title unless notShowTitle is set, and reports that no more comments
                // exist.
                if(isShowSectionTitle){
                    commentList.clear();
                }

                CommentTypeBean typeBean = new CommentTypeBean();
                typeBean.setmCommentType(mContext.getResources().getString(R.string.comment_type_latest));
                if(MyCommentManager.COMMENT_TYPE_BETTER == mCommentTypeTitleStyle){
                    typeBean.setmTypeStyle(1);
                }else{
                    typeBean.setmTypeStyle(2);
                }
                // 默认添加最新标题
                if(!notShowTitle){
                    commentList.add(typeBean);
                }
                if (pullRefreshListener != null && ObjTool.isNotNull(commentList)) {
                    pullRefreshListener.onLoadMoreComplete(false, "暂无更多评论");
                } else if (pullRefreshListener != null && !ObjTool.isNotNull(commentList)) {
                        pullRefreshListener.onLoadMoreComplete(false, "暂无评论");
                }
            }

            // Sends a second "no comments" completion when only one row remains and the response
            // carries a hasShaPinTime with shafa_time above 0 and a show value. It overrides the
            // message sent above.
            mAdapter.notifyDataSetChanged();
            if(pullRefreshListener != null && ObjTool.isNotNull(commentList) && commentList.size() == 1&& ObjTool.isNotNull(data.getData().getHasShaPinTime())
                    && data.getData().getHasShaPinTime().getShafa_time() > 0 && ObjTool.isNotNull(data.getData().getHasShaPinTime().getShow()))
            {
                pullRefreshListener.onLoadMoreComplete(false, "暂无评论");
            }
        }

    };

    /**
     * 加载更多
     */
    public void loadMoreCommentList() {
        // Without identifiers, load-more ends at once with hasMore false; the message depends on
        // whether the list has rows.
        if(!ObjTool.isNotNull(module)||!ObjTool.isNotNull(catid)||!ObjTool.isNotNull(contentid)) {
            if(pullRefreshListener!=null&& ObjTool.isNotNull(commentList))
                pullRefreshListener.onLoadMoreComplete(false, "暂无更多评论");
            else if(pullRefreshListener!=null&& !ObjTool.isNotNull(commentList))
                pullRefreshListener.onLoadMoreComplete(false, "暂无评论");
            return;
        }

        // When another request is running, the call is dropped and the listener gets no completion
        // callback.
        if(!isLoading) {
            isLoading = true;
            // Uses the currentPage set by the last successful page response. Example: after
            // nowpage 1 of 3 this requests page 2.
            CommentApi.getInstance().getCommentListByKey(module, currentPage, catid, contentid, this.commentKey, loadMord);
        }
    }
    //分页视频评论
    JsonObjectCallback<SingleResult<VideoCommentListStruct>> loadMord = new JsonObjectCallback<SingleResult<VideoCommentListStruct>>()
    {
        @Override
        public void onAfter()
        {
            super.onAfter();
            isLoading = false;
        }

        @Override
        public void onResponse(SingleResult<VideoCommentListStruct> response) {
            handleMoreComments(response);
        }

        @Override
        public void onError(Call call, Exception e)
        {
            // Only load-more is marked failed; currentPage is unchanged, so a retry requests the
            // same page.
            if (pullRefreshListener != null) {
                pullRefreshListener.onLoadMoreFail();
            }
        }

        public void handleMoreComments(SingleResult<VideoCommentListStruct> data){
            // A response with an empty or missing list is treated as the end of the comments.
            if(!ObjTool.isNotNull(data)||data.getCode()!=0||!ObjTool.isNotNull(data.getData())||!ObjTool.isNotNull(data.getData().getLists())){
                if(pullRefreshListener!=null&& ObjTool.isNotNull(commentList))
                    pullRefreshListener.onLoadMoreComplete(false, "暂无更多评论");
                else if(pullRefreshListener!=null&& !ObjTool.isNotNull(commentList))
                    pullRefreshListener.onLoadMoreComplete(false, "暂无评论");
                return;
            }

            List<VideoCommentListStruct.ListsEntity> lists = data.getData().getLists();
            VideoCommentListStruct.PagebarEntity pageBar = data.getData().getPagebar();

            // Logs the thread id of the callback.
            LogUtils.e("onResponse Tid: " + android.os.Process.myTid());

            // New rows go to the end and keep their own layout type, unlike essence rows, which
            // get type 1.
            commentList.addAll(lists);
            mAdapter.notifyDataSetChanged();
            // Same paging rule as the first page: currentPage moves to nowpage + 1 while nowpage <
            // pages.
            if (ObjTool.isNotNull(pageBar) && pageBar.getNowpage() < pageBar.getPages()) {
                currentPage = pageBar.getNowpage() + 1;
                if (pullRefreshListener != null) {
                    pullRefreshListener.onLoadMoreComplete(true);
                }
            } else if (pullRefreshListener != null) {
                if(ObjTool.isNotNull(pageBar) && pageBar.getNowpage() >= pageBar.getPages()&&ObjTool.isNotNull(commentList))
                    pullRefreshListener.onLoadMoreComplete(false, "暂无更多评论");
                else if(ObjTool.isNotNull(pageBar) && pageBar.getNowpage() >= pageBar.getPages()&&!ObjTool.isNotNull(commentList))
                    pullRefreshListener.onLoadMoreComplete(false, "暂无评论");
            }

        }
    };

    // 记录当前精评论页码
    private int currentEssencePage = 1;

    /**
     * 获取精评论列表
     */
    public void getEssenceComment() {

        // Returns silently when busy or when identifiers are missing; a "more" row already set to
        // type 2 then keeps that state.
        if(!ObjTool.isNotNull(module)||!ObjTool.isNotNull(catid)||!ObjTool.isNotNull(contentid)||isLoading)
            return;
        isLoading = true;
        // Essence pages come from getCommentReplies and use their own page counter,
        // currentEssencePage, which getCommentList resets to 1.
        CommentApi.getInstance().getCommentReplies(module, currentEssencePage, catid, contentid,this.commentKey, essenceCommentCallback);
    }
    // 精评论加载回调
    JsonObjectCallback<SingleResult<VideoCommentListStruct>> essenceCommentCallback = new JsonObjectCallback<SingleResult<VideoCommentListStruct>>()
    {
        @Override
        public void onAfter()
        {
            super.onAfter();
            isLoading = false;
        }

        @Override
        public void onResponse(SingleResult<VideoCommentListStruct> response) {

            handleEssenceComments(response);

        }

        @Override
        public void onError(Call call, Exception e)
        {
            // 错误回调后将更多状态恢复为1
            for (BaseBean bean : commentList) {
                if (bean instanceof CommentMoreBean) {
                    CommentMoreBean moreBean = (CommentMoreBean) bean;
                    moreBean.setMoreNoticeType(1);
                    break;
                }
            }
            mAdapter.notifyDataSetChanged();
        }

        public void handleEssenceComments(SingleResult<VideoCommentListStruct> data) {
            if (ObjTool.isNotNull(data) && data.getCode() == 0 && ObjTool.isNotNull(data.getData()) && ObjTool.isNotNull(data.getData().getLists())) {
                List<VideoCommentListStruct.ListsEntity> lists = data.getData().getLists();
                VideoCommentListStruct.PagebarEntity pageBar = data.getData().getPagebar();
                // Layout type 1 makes the new rows render like the essence section built in
                // handleCommentList.
                for (BaseBean baseBean:lists){
                    baseBean.setItemLayoutType(1);
                }
                // Later pages are inserted just before the "more" row. For [title, e1, e2, more,
                // latestTitle, …] the row is at index 3, so the new rows start at 3. With no
                // "more" row, position stays 0 and the rows go to the top. These rows are not
                // given comment type 2.
                if (currentEssencePage != 1) {
                    int position = 0;
                    // 先找到更多的地方，以便将精评论显示到更多之前
                    for (int index = 0, len = commentList.size(); index < len; index++) {
                        BaseBean mIBaseBean = commentList.get(index);
                        if (mIBaseBean instanceof CommentMoreBean) {
                            position = index;
                            break;
                        }
                    }
                    commentList.addAll(position, lists);
                } else {
                    // 先移除所有的精评论
                    Iterator<BaseBean> iterator = commentList.iterator();
                    while (iterator.hasNext()) {
                        BaseBean commentBean = iterator.next();
                        if (commentBean instanceof VideoCommentListStruct.ListsEntity) {
                            if (((VideoCommentListStruct.ListsEntity) commentBean).getCommentType() == 2) {
                                iterator.remove();
                            }
                        }
                    }
                    // 将精评论补充到全部评中
                    commentList.addAll(1, lists);
                }
                // With more pages, the counter moves to nowpage + 1 and the "more" row returns to
                // its idle state; otherwise the first "more" row is removed.
                if (ObjTool.isNotNull(pageBar) && pageBar.getNowpage() < pageBar.getPages()) {
                    currentEssencePage = pageBar.getNowpage() + 1;
                    for (BaseBean bean : commentList) {
                        if (bean instanceof CommentMoreBean) {
                            CommentMoreBean moreBean = (CommentMoreBean) bean;
                            moreBean.setMoreNoticeType(1);
                            break;
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    // 将精评论中更多移除
                    for (Iterator<BaseBean> iterator = commentList.iterator(); iterator.hasNext(); ) {
                        BaseBean baseBean = iterator.next();
                        if (baseBean instanceof CommentMoreBean) {
                            iterator.remove();
                            break;
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
                return;
            }

            // 失败后将更多状态恢复为1
            for (BaseBean bean : commentList) {
                if (bean instanceof CommentMoreBean) {
                    CommentMoreBean moreBean = (CommentMoreBean) bean;
                    moreBean.setMoreNoticeType(1);
                    break;
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    };

    /**
     * 添加头部视图数据
     * @param v
     */
    public void addHeaderView(View v){
        // ListView on older Android versions requires header views before setAdapter, so the
        // adapter is created only after the header is added. Each call builds a new adapter.
        listView.addHeaderView(v);
        initAdapter();
    }

    /**
     * 添加头部数据之后就可以初始化Adapter
     */
    public void initAdapter() {
        // The adapter is given commentList, and every change made in this class is followed by
        // notifyDataSetChanged.
        mAdapter = new CommentListAdapter(mContext, commentList, false);
        listView.setAdapter(mAdapter);
        mAdapter.setCommentCallback(new CommentListAdapter.CommentCallback() {
            @Override
            public void onCommentSaved() {

                // Reloads from page one; if a request is already running, the reload is dropped by
                // getCommentList.
                getCommentList();

                // Checks the cached reward result first. If that fails, appright asks the server,
                // and its response runs checkRight again.
                if (!checkRight()) {
                    appright();
                }
                // For the "suishoupai" module, the article info is also requested after a save;
                // the response and any error are ignored.
                if ("suishoupai".equals(module)) {
                    ReadilyShootApi.getInstance().fetchArticleInfo(contentid, new JsonObjectCallback<SingleResult<String>>() {
                        @Override
                        public void onResponse(SingleResult<String> response) {
                            handleArticleInfo(response);

                        }

                        @Override
                        public void onError(Call call, Exception e) {
                        }

                        public void handleArticleInfo(SingleResult<String> data) {
                            // 不处理
                        }
                    });
                }
            }
        });

        mAdapter.setZanCallback(new CommentListAdapter.ZanCallback() {
            @Override
            public void onZanComplete() {
                // The zan listener is notified whatever the module; the article request below runs
                // only for "suishoupai".
                if(ObjTool.isNotNull(zanListener))
                    zanListener.onZanSuccess();
                if ("suishoupai".equals(module)) {
                    ReadilyShootApi.getInstance().fetchArticleInfo(contentid, new JsonObjectCallback<SingleResult<String>>() {
                        @Override
                        public void onResponse(SingleResult<String> response) {
                            handleArticleInfo(response);
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                        }

                        public void handleArticleInfo(SingleResult<String> data) {
                            // 不处理
                        }
                    });
                }
            }
        });
    }

    /**
     * 调用晒啊权限
     */
    private void appright( ) {

        // Runs only for a logged-in user. The key joins the identifiers: catid 12 and contentid
        // 345 give "content_12-345".
        if( UserSession.isLoggedIn()  ) {
            ShakeApi.getInstance().getAppRight("content_" + catid  + "-" + contentid, new JsonObjectCallback<SingleResult<AppRightResultStruct>>() {
                @Override
                public void onResponse(SingleResult<AppRightResultStruct> response) {
                    handleAppRight(response);

                }

                @Override
                public void onError(Call call, Exception e) {
                }

                public void handleAppRight(SingleResult<AppRightResultStruct> data) {
                    if ( ObjTool.isNotNull(data) && data.getCode() == 0 && ObjTool.isNotNull(data.getData()) ) {
                        // Stores the result so later saves can use checkRight without a request;
                        // the return value of checkRight is not used here.
                        appRightResultStruct = data.getData();

                        checkRight();

                    }

                }
            });
        }

    }

    private boolean checkRight() {
        boolean flag = false;
        // Returns true only when a reward result exists, both flags are set and is_take is "1";
        // otherwise it does nothing and returns false.
        if ( ObjTool.isNotNull(appRightResultStruct) && isCdtv5 && isAward ) {
            if ("1".equals(appRightResultStruct.getIs_take())) {

                if(replyListener != null)
                    replyListener.onReplaySuccess();

                // The popup shows only on the first success, but replyListener above fires on
                // every one.
                if (isFirstCheck) {// 出弹窗
                    showNoticePop(appRightResultStruct.getMessage());
                }
                // 起作用只有第一次有效
                isFirstCheck = false;
                flag = true;

            }
        }
        return flag;
    }

    /**
     * 清空数据
     */
    public void clearData(){
        // Safe to call before the adapter exists, unlike clearCommentData.
        commentList.clear();
        if(mAdapter!=null)
            mAdapter.notifyDataSetChanged();
    }

    public void retryZan() {
        // Delegates to the adapter; does nothing before initAdapter.
        if (mAdapter != null)
            mAdapter.retryLike();
    }

    public void retryReply() {
        // Delegates to the adapter; does nothing before initAdapter.
        if (mAdapter != null)
            mAdapter.submitPendingComment();
    }

    public CommentListAdapter getAdapter(){
        // Returns null before initAdapter or addHeaderView has run.
        if(mAdapter != null)
            return mAdapter;
        else
            return null;
    }

    private void showNoticePop(String content) {
        // The popup is built once; later calls only replace its title, text and button label.
        if(!ObjTool.isNotNull(pop)) {
            pop = new PopupWindowCdtv5OneButton(mContext, "温馨提示", content, "确认", new PopupWindowListener() {
                @Override
                public void leftButListener(float flag1, float flag2, Object obj) {

                }

                @Override
                public void rightButListener(float leftX, float leftY) {
                }
                @Override
                public void forkListener(float leftX, float leftY) {

                }
            });
        }
        else
            pop.setContent("温馨提示", content, "确认");
        // Anchored to the Activity's decor view at bottom centre, with no offset.
        pop.showAtLocation(mContext.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
    }
    public void setScrollListener(ScrollViewListener listener){
        // Only stores the listener.
        this.listener = listener;
    }

    public void setOnReplyListener(OnReplyListener listener){
        this.replyListener = listener;
    }

    public void setOnZanListener(OnZanListener listener){
        this.zanListener = listener;
    }

    public void setCommentNumberListener(CommentNumberListener listener){
        this.commentNumberListener = listener;
    }

    public List<BaseBean> getCommentData(){
        // Returns a new list, so callers can add or remove rows without touching commentList; the
        // row objects themselves are shared.
        List<BaseBean> data = new ArrayList<>();
        data.addAll(commentList);
        return data;
    }

    public void clearCommentData() {
        commentList.clear();
        // Requires the adapter; before initAdapter this throws NullPointerException.
        mAdapter.notifyDataSetChanged();
    }

    public void setCommentData(List<VideoCommentListStruct.ListsEntity> data) {
        // Rows are appended with no title and no layout type change; a null or empty argument adds
        // nothing, but the adapter is still notified.
        if(ObjTool.isNotNull(data))
            commentList.addAll(data);
        mAdapter.notifyDataSetChanged();
    }

    ScrollListView.DetachedFromWindowListener detachedFromWindowListener = new ScrollListView.DetachedFromWindowListener() {
        @Override
        public void onDetachedFromWindow() {
            // Releases the adapter's player when the list view leaves the window, if the adapter
            // exists.
            if (mAdapter != null){
                mAdapter.releasePlayer();
            }
        }
    };

    /**
     * 通知刷新收尾
     * 加载最多
     */
    public interface PullRefreshListener{
        /**
         * Called when a first-page request ends, whether by success, error, a failed response or
         * missing identifiers.
         */
        public void onRefreshComplete();
        /**
         * hasMore true means currentPage points at a page that has not been loaded yet.
         */
        public void onLoadMoreComplete(boolean hasMore);
        /**
         * Called on a network error from the first-page or load-more request; essence errors only
         * reset the "more" row.
         */
        public void onLoadMoreFail();
        /**
         * message is one of two fixed texts, chosen by whether commentList holds any row.
         */
        public void onLoadMoreComplete(boolean hasMore,String message);
        public void onLoadMoreComplete(boolean hasMore,String message1,String message2);
    }
}
