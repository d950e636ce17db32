/*
 * Shows a paged content list for one category, filtered by an activity status, inside a
 * pull-to-refresh frame with a no-data view. initCatID stores catId and actStatus and sends the
 * first-page request itself. Later pulls go through onRefreshBegin, and load more appends further
 * pages. Both callbacks share currPage and conList: refresh replaces the rows and then toggles the
 * no-data view and footer, while load-more appends rows and moves currPage on from the page bar.
 * loadData sends nothing until catId passes ObjTool.isNotNull.
 */
package com.jalrirex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jalrirex.adapter.ContentListAdapter2;
import com.jalrirex.api.CategoryListApi;
import com.jalrirex.app.R;
import com.jalrirex.common.AppConstants;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.response.ConListData;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.util.ClickUtil;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.jump.JumpRouter;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.evnoto.util.AppTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 资讯栏目列表，按活动状态获取数据，带无数据提示
 */
public class XConPCLHNewListView extends BaseFrameLayout implements AdapterView.OnItemClickListener {

	private Context mContext = null;
	private ListView mListView;
	/**
	 * Shown in place of the list when conList fails ObjTool.isNotNull after a refresh or a refresh
	 * error; hidden otherwise.
	 */
	private LinearLayout mNoDataLayout;//无数据
    private PtrClassicFrameLayout mPullToRefresh;//下拉刷新
    /**
     * Page number for the next request; only a code-0 response's page bar advances it, and a
     * refresh resets it to 1.
     */
    private int currPage = 1;
    private List<ContentStruct> conList = new ArrayList<ContentStruct>();
    private ContentListAdapter2 conListAdapter = null;

    
    public String catId;//分栏目id
    /**
     * Sent with every request beside catId; only initCatID sets it, and only before the first
     * successful refresh.
     */
    private String actStatus; //活动状态
    /**
     * Set true by the first refresh response with code 0; after that, initCatID no longer replaces
     * catId or actStatus or reloads.
     */
    public boolean isLoading = false;//是否已加载过数据(类型切换重新刷新数据使用)
    
    
	public XConPCLHNewListView(Context context) {
        super(context);
        init(context);
    }

    public XConPCLHNewListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XConPCLHNewListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * 实例化控件
     */
    private void init(Context context) {
        mContext = context;

        View view = LayoutInflater.from(mContext).inflate(R.layout.view_p_clh_conlist, this);
    	mPullToRefresh = (PtrClassicFrameLayout) view.findViewById(R.id.pulll_to_refresh);
    	mListView = (ListView) view.findViewById(R.id.list_view);
        
        //内容列表适配器
        conListAdapter = new ContentListAdapter2(conList,mContext);
        mListView.setAdapter(conListAdapter);
        mListView.setOnItemClickListener(this);
        
        // Load-more is on from the start, so the footer can page forward after the first direct
        // load.
        mPullToRefresh.setLoadMoreEnable(true);
        mPullToRefresh.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // Each pull restarts at page 1 and sends the reply to the refresh callback, which
                // replaces the rows.
                currPage = 1;
                loadData(conListRefreshCallBack);
                if(!mPullToRefresh.isLoadMoreEnable()){
                	mPullToRefresh.setLoadMoreEnable(true);
                }
            }
        });
        //点击“手动加载更多”后的回调
        mPullToRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Uses the currPage left by the last response; after page 1 of 4, for example, it
                // asks for page 2.
                loadData(conListLoadMoreCallBack);
            }
        });
        
        loadingView = view.findViewById(R.id.loading_view);
        // Looked up from the attached layout; the refresh callback sets its visibility after each
        // response and each failure.
        mNoDataLayout = (LinearLayout)view.findViewById(R.id.no_data_view);
    }
    
    //初始化catID
    public void initCatID(String catId,String actStatus,String pageName,String wCat){
    	// pageName and wCat change on every call, even when isLoading skips the reload, so item
    	// clicks use the latest values.
    	this.pageName = pageName;
    	this.wCat = wCat;
    	if(!isLoading){//已加载过数据则不再覆盖catId
    		this.catId = catId;
    		this.actStatus = actStatus;
        	currPage = 1;
     		showLoading(loadingView);
        	// Calls loadData directly rather than autoRefresh, so no pull header animation runs;
        	// the refresh callback still closes the loading view.
        	loadData(conListRefreshCallBack);
    	}
    }
    
    //刷新数据
    public void refreshData(){
    	// Goes through the pull frame, so onRefreshBegin resets to page 1 and reuses the stored
    	// catId and actStatus.
    	currPage = 1;
    	mPullToRefresh.autoRefresh();
    }
    

    /**
     * 刷新数据到内容列表
     */
    JsonObjectCallback<SingleResult<ConListData>> conListRefreshCallBack = new JsonObjectCallback<SingleResult<ConListData>>() {
		@Override
		public void onResponse(SingleResult<ConListData> response) {
	    	handleRefreshResult(response);
		}
		@Override
		public void onError(Call call, Exception e) {
			// On failure the busy indicators close and the no-data view follows the rows already
			// held, so earlier data stays visible.
			disLoading(loadingView);
			mPullToRefresh.refreshComplete();
	    	AppTool.tsMsg(mContext,"网络连接异常");
	    	if(ObjTool.isNotNull(conList)){
	    		mNoDataLayout.setVisibility(View.GONE);
	    	}else{
	    		mNoDataLayout.setVisibility(View.VISIBLE);
	    	}
		}
		
		// Closes the loading view and refresh header first, whatever the outcome; a null response
		// is only logged. For a non-null response the no-data view and footer are set after the
		// code check, so they follow conList even when the server returns an error code.
		public void handleRefreshResult(SingleResult<ConListData> response) {
			disLoading(loadingView);
			mPullToRefresh.refreshComplete();
			if(response==null){
				LogUtils.e("--------->response==null");
			}else{
				if(response.getCode()==0){
					isLoading = true;
					if(ObjTool.isNotNull(response.getData()) && ObjTool.isNotNull(response.getData().getLists())){//判断当前页是否有数据，有数据则处理列表
						conList.clear();
						conList.addAll(response.getData().getLists());
			   			conListAdapter.notifyDataSetChanged();
			   			
			   			//列表移到顶部
			   			mListView.setSelection(0);
					}
					
					// Paging ends when data or the page bar is null or nowpage has reached pages,
					// and the footer then shows a no-more-data text; nowpage 2 of 5 instead sets
					// currPage to 3.
					if(response.getData()==null || response.getData().getPagebar()==null || response.getData().getPagebar().getNowpage()>=response.getData().getPagebar().getPages()){//是否还有下一页
			   			//关闭加载更多
						mPullToRefresh.loadMoreComplete(false,"暂无更多数据");
			   		}else{
			   			//设置页数
			   			currPage = response.getData().getPagebar().getNowpage()+1;
			   			//加载下一页
			   			mPullToRefresh.loadMoreComplete(true);
			   		}
				}else{
					AppTool.tsMsg(mContext,response.getMessage()+"");
				}
				
				if(ObjTool.isNotNull(conList)){//根据是否有数据切换无数据提示
					// The footer and the no-data view are kept opposite: the footer shows with
					// rows and hides while the no-data view is shown.
					mPullToRefresh.setFooterVisible(true);
		    		mNoDataLayout.setVisibility(View.GONE);
		    	}else{
		    		mPullToRefresh.setFooterVisible(false);
		    		mNoDataLayout.setVisibility(View.VISIBLE);
		    	}
			}
		}
	};
	
	
    /**
     * 加载更多数据并添加到内容列表
     */
    JsonObjectCallback<SingleResult<ConListData>> conListLoadMoreCallBack = new JsonObjectCallback<SingleResult<ConListData>>() {
		@Override
		public void onResponse(SingleResult<ConListData> response) {
			handleLoadMoreResult(response);
		}

		@Override
		public void onError(Call call, Exception e) {
			// Marks the footer as failed for a retry; currPage is untouched, so the same page is
			// requested again.
			mPullToRefresh.setLoadMoreFail();
	    	AppTool.tsMsg(mContext,"网络连接异常");
		}
		
		// Appends without clearing and does not change the no-data view. A null response or a
		// nonzero code calls loadMoreComplete(true), so the footer stays usable for a retry.
		public void handleLoadMoreResult(SingleResult<ConListData> response) {
			if(response==null){
				mPullToRefresh.loadMoreComplete(true);
				LogUtils.e("--------->response==null");
			}else{
				if(response.getCode()==0){
					if(ObjTool.isNotNull(response.getData()) && ObjTool.isNotNull(response.getData().getLists())){//判断当前页是否有数据，有数据则处理列表
						conList.addAll(response.getData().getLists());
			   			conListAdapter.notifyDataSetChanged();
					}
					
					// Same end test as refresh: at nowpage 3 of 3 the footer shows the end and
					// currPage keeps its value.
					if(response.getData()==null || response.getData().getPagebar()==null || response.getData().getPagebar().getNowpage()>=response.getData().getPagebar().getPages()){//是否还有下一页
			   			//显示已经加载完毕
						mPullToRefresh.loadMoreComplete(false);
			   			LogUtils.e("=====底部显示已经加载完毕=====");
			   		}else{
			   			//设置页数
			   			currPage = response.getData().getPagebar().getNowpage()+1;
			   			//加载下一页
			   			mPullToRefresh.loadMoreComplete(true);
			   		}
				}else{
					mPullToRefresh.loadMoreComplete(true);
					AppTool.tsMsg(mContext,response.getMessage()+"");
				}
			}
		}
	};
	
	

	/**
	 * 获取数据(api接口调用)
	 */
	private void loadData(JsonObjectCallback<SingleResult<ConListData>> netCallBack) {
		// With no usable catId only a toast appears and no request is sent, so neither callback
		// runs.
		if(ObjTool.isNotNull(catId)){
			String fields="is_bigthumb,app_index_class,age,isTopic,id,catid,title,switch_type,keywords,switch_value_android,thumb,updatetime,description,seriestotal,contenttype,pictureurls,full_path,copyfrom,audiourl,videourl";
			// Requests 15 items for currPage filtered by actStatus, with the first channel prefix
			// and the field list above.
			CategoryListApi.getInstance().loadCategoryListByStatus(netCallBack, catId, actStatus, 15, currPage, AppConstants.CHANNEL_PREFIXES[0], fields);
        }else {
        	AppTool.tsMsg(mContext, "栏目ID为空，无法获取数据");
        }
	}
    
    /**
     * Returns the live list, so a caller's changes reach what the callbacks later clear or append
     * to.
     */
    public List<ContentStruct> getConList(){
    	return conList;
    }

    /**
     * Stores the caller's list and builds a new adapter over it; later loads modify that same
     * object through the field.
     */
    public void setConList(List<ContentStruct> conList){
    	this.conList = conList;
    	conListAdapter = new ContentListAdapter2(conList,mContext);
    	mListView.setAdapter(conListAdapter);
    }


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Skips taps that ClickUtil judges too fast, and takes the item from the adapter so the
		// position matches its rows.
		if (!ClickUtil.isFastClick()) {
			JumpRouter.onContentClick(mContext, (ContentStruct)parent.getAdapter().getItem(position), pageName, wCat);
		}
	}
	
	/**
	 * Maps a position into conList with a one-row offset; position 1, for example, opens conList
	 * element 0.
	 */
	class ConItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			//跳转内容
			JumpRouter.onContentClick(mContext, conList.get(arg2-1), pageName, wCat);
		}

	}
	
}
