/*
 * Shows a paged list of live entries for one column, with pull-to-refresh, load-more and an
 * optional header for a single live item. loadData stores the column and live ids and calls
 * refreshData, whose autoRefresh fires the PtrHandler. That handler resets page to 1 and sends the
 * list request with mCallBack and the single-item request with singleliveCallBack. Reaching the
 * end of the list sends loadLiveData with loadMoreCallBack for the page that setPage last stored.
 * Both list callbacks write into mList and call fillData. The spacer header added in init is why
 * header counts are compared with 1.
 */
package com.jalrirex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalrirex.api.ContentApi;
import com.jalrirex.adapter.ActivityLiveAdapter;
import com.jalrirex.app.R;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.LiveItemStruct;
import com.jalrirex.model.Pagebar;
import com.jalrirex.model.response.ActivityLiveResponse;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.util.ClickUtil;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.ScreenUtil2;
import com.jalrirex.util.jump.JumpRouter;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.evnoto.util.AppTool;
import com.evnoto.util.ObjTool;
import com.evnoto.util.PhoneUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 *   直播列表 视图
 *   逻辑：
 *
 *   1. 显示 直播列表数据
 *   2. 点击列表Item 跳转至 详情页
 *
 */
public class ActivityLiveView extends LinearLayout implements View.OnClickListener, LoadingView.OnClickReloadListener{

	protected OnClickInfo onClickInfo = new OnClickInfo();
	@Bind(R.id.listView)
	ListView listView;
	@Bind(R.id.list_view_frame)
	PtrClassicFrameLayout listViewFrame;
	@Bind(R.id.loading_view)
	LoadingView loadingView;
	private ActivityLiveAdapter activityLiveAdapter;

	private Context mContext;

	private List<ContentStruct> mList = new ArrayList<ContentStruct>();

	protected String pageName = "";
	protected String wCat = "";
	//栏目ID
	private String catId = "";
	//单个直播的ID
	private String liveId = "";
	//列表加载当前页
	private int page = 1;
	/**
	 * Header for the live item named by liveId; loadData replaces it on each call, and
	 * singleliveCallBack adds it to listView or removes it.
	 */
	private SingleLiveView singleLiveView;

	public ActivityLiveView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public ActivityLiveView(Context context) {
		// The two shorter constructors delegate to the three-argument one, so init runs exactly
		// once per instance.
		this(context, null);
	}

	public ActivityLiveView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * The previous single-live header is removed before a new one is made, so repeated calls leave
	 * no old header behind. loadingView.start shows the loading state until a list callback stops
	 * it or reports an error.
	 */
	public void loadData(String catId, String liveId, String pageName){
		this.pageName = pageName;
		this.catId = catId;
		this.liveId = liveId;
		if(singleLiveView != null) {
			listView.removeHeaderView(singleLiveView);
		}
		singleLiveView = new SingleLiveView(mContext);
		loadingView.start();
		refreshData();
	}

	public void refreshData(){
		listViewFrame.autoRefresh(true);
	}


	private void init(Context mContext) {
		this.mContext = mContext;
		View view = LayoutInflater.from(mContext).inflate(R.layout.view_activity_live, this);
		ButterKnife.bind(this,view);
		//为listiview 添加间距
		AbsListView.LayoutParams layoutParams=new AbsListView.LayoutParams(ScreenUtil2.getScreenWidth(mContext), PhoneUtil.dip2px(mContext, 10.0F));

		// The first header is a strip 10dp high in main_color that spans the screen width. It
		// stays for the life of the view, so getHeaderViewsCount is 1 without the single-live
		// header and 2 with it.
		TextView headView = new TextView(mContext);
		headView.setBackgroundColor(getResources().getColor(R.color.main_color));
		headView.setLayoutParams(layoutParams);

		listView.addHeaderView(headView);

		// A refresh always restarts from page 1, scrolls to the top and turns load-more back on if
		// it was disabled.
		listViewFrame.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
				listView.setSelection(0);
				page = 1;
				loadLiveData(mCallBack);
				loadSingeLive();
				if(!listViewFrame.isLoadMoreEnable()) {
					listViewFrame.setLoadMoreEnable(true);
				}
			}
		});
		listViewFrame.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void loadMore() {
				loadLiveData(loadMoreCallBack);
			}
		});
		loadingView.setOnClickReloadListener(this);
	}

	/**
	 * 加载单个直播
	 */
	private void loadSingeLive(){
		// No request is made for an empty liveId, so the header created in loadData is not added
		// in that case.
		if(ObjTool.isNotNull(liveId)){
			ContentApi.getInstance().loadLiveItem(liveId,singleliveCallBack);
		}
	}

	JsonObjectCallback<SingleResult<LiveItemStruct>> singleliveCallBack = new JsonObjectCallback<SingleResult<LiveItemStruct>>() {
		@Override
		public void onResponse(SingleResult<LiveItemStruct> response) {
			showSingleLive(response);
		}

		@Override
		public void onError(Call call, Exception e) {
			// A count above 1 means singleLiveView sits next to the spacer, so only then is it
			// removed on failure.
			if(listView.getHeaderViewsCount() > 1 ) {
				listView.removeHeaderView(singleLiveView);
			}
		}

		private void showSingleLive(SingleResult<LiveItemStruct> response) {
			if(response != null){
				if(response.getCode() == 0 && ObjTool.isNotNull(response.getData())){
					singleLiveView.setData(response.getData());
					// The header is added only when the spacer is the sole header, so refreshing
					// again does not add it twice.
					if(listView.getHeaderViewsCount() <= 1 ) {
						listView.addHeaderView(singleLiveView);
					}
				}else {
					// A non-zero code or missing data takes the header out; a null response leaves
					// the headers as they are.
					if(listView.getHeaderViewsCount() >= 1 ) {
						listView.removeHeaderView(singleLiveView);
					}
				}
			}
		}
	};

	private void loadLiveData(JsonObjectCallback<SingleResult<ActivityLiveResponse>> callBack){
		// An empty catId ends the request at once. It closes the refresh indicator and puts
		// loadingView in its error state, whose reload tap reaches onClickReload.
		if(ObjTool.isNotNull(catId)) {
			ContentApi.getInstance().loadActivityLive(catId, page, callBack);
		} else{
			AppTool.tsMsg(mContext,"栏目ID为空，无法请求数据");
			listViewFrame.refreshComplete();
			loadingView.error();
		}

	}

	/**
	 * 下拉刷新回调
	 */
	JsonObjectCallback<SingleResult<ActivityLiveResponse>> mCallBack = new JsonObjectCallback<SingleResult<ActivityLiveResponse>>() {
		@Override
		public void onResponse(SingleResult<ActivityLiveResponse> response) {
			handleLiveListResponse(response);
		}

		@Override
		public void onError(Call call, Exception e) {
			// stop refresh
			listViewFrame.refreshComplete();
			loadingView.error();
		}

		public void handleLiveListResponse(SingleResult<ActivityLiveResponse> response) {
			// The refresh indicator and loading view are stopped before the code is checked, so a
			// non-zero code leaves the old rows on screen without an error state.
			listViewFrame.refreshComplete();
			loadingView.stop();
			if (response != null && response.getCode() == 0) {
				// A successful refresh replaces all rows. If the data or its list is missing,
				// mList stays empty and fillData shows no rows.
				mList.clear();
				if (ObjTool.isNotNull(response.getData()) && ObjTool.isNotNull(response.getData().getLists())) {
					mList.addAll(response.getData().getLists());
				}
				fillData();
				//初始化分页栏
				if (ObjTool.isNotNull(response.getData())) {
					setPage(response.getData().getPagebar());
				}
			}
		}
	};

	/**
	 * 加载更多回调
	 */
	JsonObjectCallback<SingleResult<ActivityLiveResponse>> loadMoreCallBack = new JsonObjectCallback<SingleResult<ActivityLiveResponse>>() {
		@Override
		public void onResponse(SingleResult<ActivityLiveResponse> response) {
			handleLoadMoreResponse(response);
		}

		@Override
		public void onError(Call call, Exception e) {
			// 加载更多失败
			listViewFrame.setLoadMoreFail();
			loadingView.error();
		}

		public void handleLoadMoreResponse(SingleResult<ActivityLiveResponse> response) {
			// Load-more appends to mList rather than replacing it. A missing pagebar ends paging,
			// and a null or non-zero response marks the load as failed.
			listViewFrame.refreshComplete();
			if (response != null && response.getCode() == 0 && ObjTool.isNotNull(response.getData())) {
				if (ObjTool.isNotNull(response.getData().getLists())) {
					mList.addAll(response.getData().getLists());
					fillData();
				}
				//设置分页栏
				if (ObjTool.isNotNull(response.getData().getPagebar())) {
					setPage(response.getData().getPagebar());
				} else {
					listViewFrame.loadMoreComplete(false);
				}
			} else {
				listViewFrame.setLoadMoreFail();
			}
		}
	};


	/**
	 * 设置分页栏
	 */
	private void setPage(Pagebar pagebar) {
		if(ObjTool.isNotNull(pagebar)) {
			// Example: nowpage 2 of pages 5 sets page to 3 and keeps load-more on. Nowpage 5 of 5
			// turns load-more off and leaves page unchanged. A null pagebar changes nothing.
			if (pagebar.getNowpage() == pagebar.getPages()) {
				listViewFrame.loadMoreComplete(false);
			} else {
				page = pagebar.getNowpage() + 1;
				listViewFrame.loadMoreComplete(true);
			}
		}
	}


	private void fillData() {
		// The adapter is built over mList on the first fill, together with the item click
		// listener. Later fills only call notifyDataSetChanged.
		if(ObjTool.isNotNull(activityLiveAdapter)){
			activityLiveAdapter.notifyDataSetChanged();
		}else {
			activityLiveAdapter = new ActivityLiveAdapter(mContext,mList);
			listView.setAdapter(activityLiveAdapter);

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// isFastClick drops rapid repeat taps.
					if (ClickUtil.isFastClick()) return;
					// parent's adapter is the ListView's header-aware adapter, so position counts
					// the header rows. Header rows give no ContentStruct, and the null check skips
					// them.
					ContentStruct data = (ContentStruct) parent.getAdapter().getItem(position);
					if(ObjTool.isNotNull(data)){
						JumpRouter.onContentClick(mContext, data, pageName, "列表");
					}
				}
			});
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onClickReload() {
		// Retries through the same autoRefresh path as loadData, so page goes back to 1 and both
		// requests are sent again.
		loadingView.start();
		listViewFrame.autoRefresh();
	}
}
