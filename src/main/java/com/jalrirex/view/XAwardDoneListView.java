/*
 * Shows the user's award list, page by page, from ProgramApi.getAwardList using the current auth
 * token. Pull-down resets currPage to 1 and uses conListRefreshCallBack, which replaces conList.
 * Pull-up increments currPage and uses conListLoadMoreCallBack, which appends to conList and steps
 * the page back when a load fails. The server's pagebar, comparing nowpage with pages, decides
 * whether load-more stays on. conList is shared with the adapter and changed in place, and
 * showList notifies both the adapter and the optional listener.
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
import com.jalrirex.adapter.AwardAdapter;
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
public class XAwardDoneListView extends BaseFrameLayout {
	private Context mContext = null;
	private PtrClassicFrameLayout pullToRefreshListView = null;
	protected ListView mListView;
	private int currPage = 1;	//当前页数从1开始
	private TextView infoTv = null;
	
	private List<AwardStruct> conList = new ArrayList<AwardStruct>();	//----------数据列表
	private AwardAdapter conListAdapter = null;
	/**
	 * Cleared only when a refresh gets code 0, so initCatID keeps auto-refreshing until such a
	 * response arrives.
	 */
	private boolean isFirstLoad = true;
	private ScrollOffsetCallback mLinstener;

	public XAwardDoneListView(Context context) {
		super(context);
		init(context);
	}

	public XAwardDoneListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XAwardDoneListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
	
		// With this as the root, inflate returns this view, so view.findViewById and findViewById
		// search the same tree.
		View view = LayoutInflater.from(mContext).inflate(R.layout.view_p_award_conlist, this);
		pullToRefreshListView = (PtrClassicFrameLayout) view.findViewById(R.id.pulltorefresh);
		mListView = (ListView) findViewById(R.id.listview);
		conListAdapter = new AwardAdapter(conList,mContext);
		mListView.setAdapter(conListAdapter);
		infoTv=(TextView) view.findViewById(R.id.info_tv);
		infoTv.setText("请尽快领取奖品，过期将不能领取");
		pullToRefreshListView.setPtrHandler(new PtrDefaultHandler() {
		
			// 下拉刷新
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// A refresh restarts at page 1 and turns load-more back on if a previous last page
				// had disabled it.
				currPage=1;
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
				// Incremented before the request; the load-more callback decrements it when a load
				// fails, so it stays at the last page actually loaded.
				currPage++;
				loadData(conListLoadMoreCallBack);
			}
		});
		mListView.setOnItemClickListener(new DoneItemClickListener());
	}

	/**
	 * 首次加载时自动刷新，否则刷新列表显示。
	 */
	public void initCatID() {
		if (isFirstLoad) {
			pullToRefreshListView.autoRefresh(true);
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
		// The auth token is read fresh on every request, not cached in this view.
		ProgramApi.getInstance().getAwardList(callback,UserSession.getAuthToken(),currPage);
	}

	JsonObjectCallback<SingleResult<AwardList>> conListRefreshCallBack = new JsonObjectCallback<SingleResult<AwardList>>() {

		@Override
		public void onResponse(SingleResult<AwardList> response) {
			handleResult(response);
		}

		@Override
		public void onError(okhttp3.Call call, Exception e) {
			pullToRefreshListView.refreshComplete();
			AppTool.tsMsg(mContext, "网络连接异常");
		}

		public void handleResult(SingleResult<AwardList> response) {
			// The spinner is ended for every response, including a null one.
			pullToRefreshListView.refreshComplete();
			if(null==response){
				// A null response or a non-zero code leaves conList untouched and reports 0 to the
				// listener.
				if (null != mLinstener) {
					mLinstener.onScrollOffset(0);
				}
			}else{
				if(0==response.getCode()){
					isFirstLoad=false;
					// The list is cleared on any code-0 response, so a success without lists
					// empties the view.
					conList.clear();
					if(ObjTool.isNotNull(response.getData()) && ObjTool.isNotNull(response.getData().getLists())){
						conList.addAll(response.getData().getLists());
					}
					showList();
					mListView.setSelection(0);
					// The last page is reached when nowpage >= pages; for example, nowpage 1 of 3
					// keeps load-more on, while 3 of 3 turns it off. A null data short-circuits to
					// the last-page branch.
					if (response.getData() == null || response.getData().getPagebar().getNowpage() >= response.getData().getPagebar().getPages()) {
						if (ObjTool.isNotNull(conList)) {
							pullToRefreshListView.loadMoreComplete(false,"暂无更多数据");
						} else {
							pullToRefreshListView.loadMoreComplete(false, "暂无数据");
						}
					} else {
						pullToRefreshListView.loadMoreComplete(true);
					}
				}else{
					if (null != mLinstener) {
						mLinstener.onScrollOffset(0);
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
			// Stepping back means the next pull-up requests the same page again; for example, a
			// failed load of page 3 returns currPage to 2.
			currPage--;
			pullToRefreshListView.setLoadMoreFail();
			AppTool.tsMsg(mContext, "网络连接异常");
		}

		public void handleResult(SingleResult<AwardList> response) {
			// A missing response is logged, and a missing response or a non-zero code steps the page back.
			pullToRefreshListView.loadMoreComplete(true);
			if (response == null) {
				currPage--;
				LogUtils.e("--------->response==null");
			} else {
				if (0 == response.getCode()) {
					if(ObjTool.isNotNull(response.getData()) && ObjTool.isNotNull(response.getData().getLists())){
						conList.addAll(response.getData().getLists());
						showList();
					}
					// On the last page load-more is turned off with "no data". Otherwise it stays
					// enabled, overriding nothing set above.
					if (response.getData() == null || response.getData().getPagebar().getNowpage() >= response.getData().getPagebar().getPages()) {
						pullToRefreshListView.loadMoreComplete(false, "暂无数据");
					} else {
						pullToRefreshListView.setLoadMoreEnable(true);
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
		// The listener receives 1 each time the list is shown after data arrives.
		conListAdapter.notifyDataSetChanged();
		if (null != mLinstener) {
			mLinstener.onScrollOffset(1);
		}
	}

	/**
	 * Returns the live list the adapter displays, so changes to it show up on the next notify.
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
	class DoneItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
			if (!ClickUtil.isFastClick()) {
				// The item is read from the adapter at the tapped position. Navigation happens
				// only when both the item and its fa_id pass ObjTool.isNotNull, and fa_id is sent
				// as "commodityId".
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
