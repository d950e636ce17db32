/*
 * Shows a paged content list for one category inside a pull-to-refresh frame, and opens the tapped
 * item. A pull or autoRefresh runs onRefreshBegin, which resets currPage to 1 and calls loadData
 * with the refresh callback. Tapping load more calls loadData with the load-more callback. Both
 * callbacks share currPage and conList: refresh replaces the rows, load-more appends them, and
 * each either sets currPage to the next page from the response's page bar or ends load-more.
 * initCatID must run first, because loadData sends nothing until catId passes ObjTool.isNotNull.
 */
package com.jalrirex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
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
 * 资讯栏目列表
 */
public class XConPCLHListView extends BaseFrameLayout implements AdapterView.OnItemClickListener {

	private Context mContext = null;
	private ListView mListView;
    private PtrClassicFrameLayout mPullToRefresh;//下拉刷新
    /**
     * Page number sent by the next loadData call; it starts at 1 and only a code-0 response's page
     * bar moves it forward.
     */
    private int currPage = 1;
    /**
     * Backing rows for the adapter; the callbacks clear or append to this list in place and then
     * notify the adapter.
     */
    private List<ContentStruct> conList = new ArrayList<ContentStruct>();
    private ContentListAdapter2 conListAdapter = null;

    
    public String catId;
    /**
     * Becomes true after the first refresh response with code 0; from then on initCatID keeps the
     * existing catId and does not reload.
     */
    public boolean isLoading = false;//是否已加载过数据(类型切换重新刷新数据使用)
    
    
	public XConPCLHListView(Context context) {
        super(context);
        init(context);
    }

    public XConPCLHListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XConPCLHListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * 实例化控件
     */
    private void init(Context context) {
        mContext = context;

        // Inflating with this view as root attaches the layout here, so the lookups below search
        // the inflated children.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_p_clh_conlist, this);
    	mPullToRefresh = (PtrClassicFrameLayout) view.findViewById(R.id.pulll_to_refresh);
    	mListView = (ListView) view.findViewById(R.id.list_view);
        
        //内容列表适配器
        conListAdapter = new ContentListAdapter2(conList,mContext);
        mListView.setAdapter(conListAdapter);
        mListView.setOnItemClickListener(this);
        
        // A pull-down or autoRefresh always restarts from page 1 and sends the reply to the
        // refresh callback, which replaces the list.
        mPullToRefresh.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                currPage = 1;
                loadData(conListRefreshCallBack);
                // Turns load-more back on if it is off, so the reloaded list can page forward
                // again.
                if(!mPullToRefresh.isLoadMoreEnable()){
                	mPullToRefresh.setLoadMoreEnable(true);
                }
            }
        });
        //点击“手动加载更多”后的回调
        mPullToRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Uses the currPage left by the last response; after page 2 of 5, for example, it
                // requests page 3.
                loadData(conListLoadMoreCallBack);
            }
        });
        
        // Kept in the inherited loadingView so initCatID can show it and the refresh callback can
        // hide it.
        loadingView = view.findViewById(R.id.loading_view);
    }
    
    //初始化catID
    public void initCatID(String catId,String pageName,String wCat){
    	// pageName and wCat are updated on every call, even when isLoading skips the reload, so
    	// item clicks use the latest values.
    	this.pageName = pageName;
    	this.wCat = wCat;
    	if(!isLoading){//已加载过数据则不再覆盖catId
    		this.catId = catId;
        	currPage = 1;
        	showLoading(loadingView);
        	// Goes through the pull-to-refresh frame rather than calling loadData, so
        	// onRefreshBegin and the refresh callback handle the first page.
        	mPullToRefresh.autoRefresh();//自动刷新
    	}
    }
    
    //刷新数据
    public void refreshData(){
    	// Same path as a manual pull; catId is unchanged, so the current category is reloaded.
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
			// On network failure the loading view and refresh header are both closed so the screen
			// is not left busy; the existing rows are kept.
			disLoading(loadingView);
			mPullToRefresh.refreshComplete();
	    	AppTool.tsMsg(mContext,"网络连接异常");
		}
		// Closes the loading view and refresh header first, whatever the outcome. A null response
		// is only logged, and a nonzero code shows the server message. With code 0 the rows are
		// replaced only when data and its lists are present; otherwise the previous rows stay.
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
					
					// Paging ends when data or the page bar is missing or nowpage has reached
					// pages: nowpage 3 of 3 stops, while nowpage 1 of 3 sets currPage to 2 and
					// keeps load-more on.
					if(!ObjTool.isNotNull(response.getData()) || !ObjTool.isNotNull(response.getData().getPagebar())
							|| response.getData().getPagebar().getNowpage()>=response.getData().getPagebar().getPages()){//是否还有下一页
			   			//关闭加载更多
			   			mPullToRefresh.loadMoreComplete(false);
			   		}else{
			   			//设置页数
			   			currPage = response.getData().getPagebar().getNowpage()+1;
			   			//加载下一页
			   			mPullToRefresh.loadMoreComplete(true);
			   		}
				}else{
					AppTool.tsMsg(mContext,response.getMessage()+"");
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
			// Marks the footer as failed so the user can tap again; currPage is unchanged, so the
			// retry asks for the same page.
			mPullToRefresh.setLoadMoreFail();
	    	AppTool.tsMsg(mContext,"网络连接异常");
		}
		
		// Appends the page's rows without clearing. A null response or a nonzero code calls
		// loadMoreComplete(true), so the footer stays usable for a retry with the same currPage.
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
					
					// Same end test as refresh: at nowpage 4 of 4 the footer shows the end and
					// currPage keeps its value.
					if(!ObjTool.isNotNull(response.getData()) || !ObjTool.isNotNull(response.getData().getPagebar())
							|| response.getData().getPagebar().getNowpage()>=response.getData().getPagebar().getPages()){//是否还有下一页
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
		// When catId fails the check, only a toast is shown and no request goes out, so neither
		// callback runs.
		if(ObjTool.isNotNull(catId)){
			String fields="is_bigthumb,app_index_class,age,isTopic,id,catid,title,switch_type,keywords,switch_value_android,thumb,updatetime,description,seriestotal,contenttype,pictureurls,full_path,copyfrom,audiourl,videourl";
			// Requests 15 items for currPage, using the first channel prefix and the
			// comma-separated field list above.
			CategoryListApi.getInstance().loadCategoryList(netCallBack, catId, 15, currPage, AppConstants.CHANNEL_PREFIXES[0], fields);
        }else {
        	AppTool.tsMsg(mContext, "栏目ID为空，无法获取数据");
        }
	}
    
    /**
     * Returns the live list rather than a copy, so a caller's changes affect what the callbacks
     * later clear or append to.
     */
    public List<ContentStruct> getConList(){
    	return conList;
    }

    /**
     * Swaps in the caller's list and a new adapter over it; later refreshes clear and append to
     * that same list object, because the field now points to it.
     */
    public void setConList(List<ContentStruct> conList){
    	this.conList = conList;
    	conListAdapter = new ContentListAdapter2(this.conList,mContext);
    	mListView.setAdapter(conListAdapter);
    }


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Ignores taps that ClickUtil judges too fast, and reads the item from the adapter so the
		// position matches the adapter's rows.
		if (!ClickUtil.isFastClick()) {
			JumpRouter.onContentClick(mContext, (ContentStruct)parent.getAdapter().getItem(position), pageName, wCat);
		}
	}
	
	/**
	 * Maps a click position into conList with a one-row offset; position 1, for example, opens
	 * conList element 0.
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
