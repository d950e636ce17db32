/*
 * Shows the user's award history, page by page, from ProgramApi.getAwardHistory using the current
 * auth token. Pull-down resets currPage to 1 and uses conListRefreshCallBack, which replaces
 * conList. Pull-up increments currPage and uses conListLoadMoreCallBack, which appends to conList
 * and steps the page back when a load fails. Unlike the refresh handler, both result handlers
 * report 1 to the listener for any response, and network errors report 0. The server's pagebar
 * decides whether load-more stays on, and showList notifies the adapter and keeps the hint text
 * visible.
 */
package com.jalrirex.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrirex.activity.NXLPXQActivity;
import com.jalrirex.adapter.AwardUndoneAdapter;
import com.jalrirex.api.ProgramApi;
import com.jalrirex.app.R;
import com.jalrirex.model.AwardStruct;
import com.jalrirex.model.newhttp.AwardList;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.util.ClickUtil;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.ScrollOffsetCallback;
import com.jalrirex.util.user.UserSession;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.evnoto.util.AppTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.TranTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 中奖记录列表，支持下拉刷新和上拉加载。
 */
public class XAwardUnDoneListView extends BaseFrameLayout {
	private Context mContext = null;
	private PtrClassicFrameLayout pullToRefreshListView = null;
	private TextView infoTv = null;
	protected ListView mListView;
	private int currPage = 1;	//当前页数从1开始
	private List<AwardStruct> conList = new ArrayList<AwardStruct>();	//----------数据列表
	private AwardUndoneAdapter conListAdapter = null;
	/**
	 * Cleared by initCatID as soon as the first auto-refresh is requested, whatever its outcome.
	 * After that, only reFreshData or a manual pull reloads from the server.
	 */
	private boolean isFirstLoad = true;
	private ScrollOffsetCallback mLinstener;

	public XAwardUnDoneListView(Context context) {
		super(context);
		init(context);
	}

	public XAwardUnDoneListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XAwardUnDoneListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		// With this as the root, the inflated children attach to this view, and the returned view
		// is this view.
		View view = LayoutInflater.from(mContext).inflate(R.layout.view_p_award_conlist, this);
		pullToRefreshListView = (PtrClassicFrameLayout) view.findViewById(R.id.pulltorefresh);
		mListView = (ListView) findViewById(R.id.listview);
		conListAdapter = new AwardUndoneAdapter(conList,mContext);
		mListView.setAdapter(conListAdapter);
		infoTv = (TextView) view.findViewById(R.id.info_tv);
		// A fixed hint shown above the list.
		infoTv.setText("请尽快收取奖品，过期将不能收取");
		mListView.setOnItemClickListener(new UnDoneItemClickListener());
		pullToRefreshListView.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// A refresh always restarts at page 1 and re-enables load-more, which an earlier
				// last page may have turned off.
				currPage = 1;
				loadData(conListRefreshCallBack);
				if(!pullToRefreshListView.isLoadMoreEnable()) {
					pullToRefreshListView.setLoadMoreEnable(true);
				}
			}
		});
		// 上拉加载更多
		pullToRefreshListView.setOnLoadMoreListener(new OnLoadMoreListener() {
			// 加载下一页
			@Override
			public void loadMore() {
			    // Advanced before the request; error, null and non-zero-code paths in the
			    // load-more callback step it back.
			    currPage++;
			    loadData(conListLoadMoreCallBack);
			}
		});
	}

	/**
	 * 首次加载时自动刷新，否则刷新列表显示。
	 */
	public void initCatID() {
		if (isFirstLoad) {
			pullToRefreshListView.autoRefresh(true);
			isFirstLoad = false;
		} else {
			if (conListAdapter != null) {
				conListAdapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * 刷新
	 */
	public void reFreshData() {
		currPage = 1;
		pullToRefreshListView.autoRefresh(true);
	}

	/**
	 * 加载数据
	 */
	private void loadData( JsonObjectCallback<SingleResult<AwardList>> callback ) {
		// The token is read on each request and passed with the current page.
		ProgramApi.getInstance().getAwardHistory(callback,UserSession.getAuthToken(),currPage);
	}

	JsonObjectCallback<SingleResult<AwardList>> conListRefreshCallBack = new JsonObjectCallback<SingleResult<AwardList>>() {

		@Override
		public void onResponse(SingleResult<AwardList> response) {
			handleResult(response);
		}

		@Override
		public void onError(okhttp3.Call call, Exception e) {
			// On a network error the spinner ends, a toast is shown and the listener receives 0.
			pullToRefreshListView.refreshComplete();
			AppTool.tsMsg(mContext, "网络连接异常");
			if (ObjTool.isNotNull(mLinstener)) {
				mLinstener.onScrollOffset(0);
			}
		}

		public void handleResult(SingleResult<AwardList> response) {
			// The listener receives 1 for every response, even a null or non-zero-code one, before
			// the response is inspected.
			pullToRefreshListView.refreshComplete();
			if (ObjTool.isNotNull(mLinstener)) {
				mLinstener.onScrollOffset(1);
			}
			// A null response is only logged, and the previous rows stay on screen.
			if (response == null) {
				LogUtils.e("--------->response==null");
			} else {
				if (0 == response.getCode()) {
					// The list is cleared on any code-0 response, so a success without lists
					// empties the view.
					conList.clear();
					if(ObjTool.isNotNull(response.getData()) && ObjTool.isNotNull(response.getData().getLists())){
						conList.addAll(response.getData().getLists());
					}
					showList();
					mListView.setSelection(0);
					// Load-more is turned off when ObjTool reports no data or nowpage >= pages;
					// for example, nowpage 2 of 2 shows "no more data", or "no data" when conList
					// is empty.
					if (!ObjTool.isNotNull(response.getData()) || response.getData().getPagebar().getNowpage() >= response.getData().getPagebar().getPages()) {
						if (ObjTool.isNotNull(conList)) {
							pullToRefreshListView.loadMoreComplete(false,"暂无更多数据");
						} else {
							pullToRefreshListView.loadMoreComplete(false,"暂无数据");
						}
					} else {
					   pullToRefreshListView.loadMoreComplete(true);
					}
				}
			}
		}
	};
	

	JsonObjectCallback<SingleResult<AwardList>> conListLoadMoreCallBack = new JsonObjectCallback<SingleResult<AwardList>>() {

		@Override
		public void onResponse(SingleResult<AwardList> response) {
			handleResult(response);
		}

		@Override
		public void onError(okhttp3.Call call, Exception e) {
			pullToRefreshListView.setLoadMoreFail();
			// The page steps back so a retry asks for the same page; for example, a failed page 4
			// leaves currPage at 3.
			currPage--;
			AppTool.tsMsg(mContext, "网络连接异常");
			if (ObjTool.isNotNull(mLinstener)) {
				mLinstener.onScrollOffset(0);
			}
		}

		public void handleResult(SingleResult<AwardList> response) {
			// Load-more is marked complete and enabled first, and the last-page check below may
			// turn it off.
			pullToRefreshListView.loadMoreComplete(true);
			if (ObjTool.isNotNull(mLinstener)) {
				mLinstener.onScrollOffset(1);
			}
			if (response == null) {
				// A null response or a non-zero code leaves conList unchanged and rolls back the
				// page.
				currPage--;
				LogUtils.e("--------->response==null");
			} else {
				if (0 == response.getCode()) {
					if(ObjTool.isNotNull(response.getData()) && ObjTool.isNotNull(response.getData().getLists())){
						conList.addAll(response.getData().getLists());
						showList();
					}
					// Past the last page load-more is turned off with "no data"; otherwise it
					// stays enabled.
					if (!ObjTool.isNotNull(response.getData()) || response.getData().getPagebar().getNowpage() >= response.getData().getPagebar().getPages()) {
						pullToRefreshListView.loadMoreComplete(false,"暂无数据");
					} else {
						pullToRefreshListView.loadMoreComplete(true);
					}
				} else {
					currPage--;
				}
			}
		}
	};
	/**
	 * 显示list
	 */
	public void showList() {
		// After notifying the adapter, the hint text is made visible whether or not the list has
		// rows.
		conListAdapter.notifyDataSetChanged();
		if(ObjTool.isNotNull(conList)){
			infoTv.setVisibility(VISIBLE);
		}else{
			infoTv.setVisibility(VISIBLE);
		}
	}

	/**
	 * Returns the live list the adapter displays.
	 */
	public List<AwardStruct> getConList() {
		return conList;
	}

	public void setConList(List<AwardStruct> conList) {
		this.conList = conList;
	}

	public void setOnShowDataOverListener(ScrollOffsetCallback mLinstener) {
		this.mLinstener = mLinstener;
	}
	
	 /**
	 * 跳转到内容详情
	 */
	class UnDoneItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
			if (!ClickUtil.isFastClick()) {
				// The item is read from the adapter at the tapped position. It opens only when
				// both the item and its fa_id pass ObjTool.isNotNull, and fa_id is sent as
				// "commodityId".
				AwardStruct mAwardStruct = (AwardStruct) arg0.getAdapter().getItem(pos);
				if(ObjTool.isNotNull(mAwardStruct) && ObjTool.isNotNull(mAwardStruct.getFa_id())){
					Bundle b = new Bundle();
					b.putString("commodityId", mAwardStruct.getFa_id());
					TranTool.toAct(mContext,NXLPXQActivity.class,b);
				}
			}
		}
	}
}
