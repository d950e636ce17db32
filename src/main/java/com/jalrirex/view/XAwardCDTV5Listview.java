/*
 * Shows the signed-in user's prize records in a list with pull-down refresh and pull-up paging,
 * loaded from ShakeApi.getAwardList with the fixed argument "5". Both gestures set isRefresh and
 * currentPage and then call getDataFromnet. The shared netCallback reads isRefresh to decide
 * whether to replace or append to awardList. awardList is the same list the adapter reads, so it
 * is changed in place and followed by notifyDataSetChanged. Tapping a row records clickPosition
 * and opens a claim screen, and updateItem later uses that position to relabel the row.
 */
package com.jalrirex.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.jalrirex.activity.Cdtv5GetAwardToLocaleActivity;
import com.jalrirex.activity.Cdtv5GetAwardToMailActivity;
import com.jalrirex.adapter.AwardListAdapter;
import com.jalrirex.api.ShakeApi;
import com.jalrirex.app.R;
import com.jalrirex.model.Cdtv5AwardStruct;
import com.jalrirex.model.Cdtv5MyAwardStruct;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.util.ClickUtil;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.ScrollOffsetCallback;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.evnoto.util.ObjTool;
import com.evnoto.util.TranTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 中视5的奖品记录列表，支持下拉刷新和上拉加载。
 */
public class XAwardCDTV5Listview extends FrameLayout {
	private Context mContext;
	
	protected PtrClassicFrameLayout mPulltoRefresh;
	protected ListView mListView;
	
	/**
	 * Index of the last tapped row, read by updateItem to find the on-screen row to relabel after
	 * a claim.
	 */
	protected int clickPosition;
	private int currentPage;
	/**
	 * Set before each request: true by pull-down, false by load-more. Both result paths read it to
	 * choose between replacing and appending, and between ending the refresh and ending the
	 * load-more.
	 */
	private boolean isRefresh;
	private ScrollOffsetCallback mLinstener;

	/**
	 * The adapter is built on this exact instance, so it must only be cleared and filled in place,
	 * never reassigned.
	 */
	private List<Cdtv5MyAwardStruct> awardList = new ArrayList<Cdtv5MyAwardStruct>();
	protected AwardListAdapter mAdapter;
	/**
	 * Cleared only by a successful refresh, so initData keeps auto-refreshing until one refresh
	 * succeeds.
	 */
	private boolean isFirstLoad = true;

	public XAwardCDTV5Listview(Context context) {
		this(context, null);
		
		mContext = context;
	}

	public XAwardCDTV5Listview(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		mContext = context;
	}

	public XAwardCDTV5Listview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	private void init() {

		// Passing this as the root attaches the inflated children to this FrameLayout, which lets
		// findViewById below find them.
		LayoutInflater.from(getContext()).inflate(R.layout.view_award_cdtv5,
				this);

		mPulltoRefresh = (PtrClassicFrameLayout) findViewById(R.id.pulltorefresh);
		mListView = (ListView) findViewById(R.id.listview);
		
		mAdapter = new AwardListAdapter(awardList);
		mListView.setAdapter(mAdapter);
		
		mPulltoRefresh.setPtrHandler(new PtrDefaultHandler() {
			// 下拉刷新
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				isRefresh = true;
				// A refresh always restarts at page 1 and re-enables load-more, which an earlier
				// short page may have turned off.
				currentPage = 1;
				getDataFromnet();
				mPulltoRefresh.setLoadMoreEnable(true);
			}
		});
		// 上拉加载
		mPulltoRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {

			@Override
			public void loadMore() {
				isRefresh = false;
				// The page is advanced before the request, so the callback receives the next
				// page's items.
				currentPage++;
				getDataFromnet();
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (!ClickUtil.isFastClick()) {
					clickPosition = position;
					Cdtv5MyAwardStruct data = awardList.get(position);
					Bundle bundle = new Bundle();
					bundle.putString("record_id",data.getRecord_id());
					// Status "0" with end_mark "1" always opens the local-claim screen. Otherwise
					// way "3" opens the mail screen and any other way opens the local-claim
					// screen. For example, status "1" with way "3" goes to mail.
					if("0".equals(data.getStatus()) && "1".equals(data.getEnd_mark())){
						TranTool.toAct(mContext, Cdtv5GetAwardToLocaleActivity.class,bundle);
					}else{
						if("3".equals(data.getWay())){
							TranTool.toAct(mContext, Cdtv5GetAwardToMailActivity.class,bundle);
						}else{
							TranTool.toAct(mContext, Cdtv5GetAwardToLocaleActivity.class,bundle);
						}
					}
				}
			}

		});
	}

	/**
	 * 首次加载时自动刷新，否则刷新列表显示。
	 */
	public void initData() {
		if (isFirstLoad) {
			// autoRefresh fires onRefreshBegin, which resets to page 1 and fetches.
			mPulltoRefresh.autoRefresh(true);
		} else {
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * 刷新
	 */
	public void reFreshData() {
		currentPage = 1;
		mPulltoRefresh.autoRefresh(true);
	}

	/**
	 * 从网络下载数据。
	 */
	private void getDataFromnet() {
			// The fixed "5" and currentPage go to the API, and every result comes back through
			// netCallback.
			ShakeApi.getInstance().getAwardList("5", currentPage, netCallback);
	}


	JsonObjectCallback<SingleResult<Cdtv5AwardStruct>> netCallback = new JsonObjectCallback<SingleResult<Cdtv5AwardStruct>>() {

		@Override
		public void onResponse(SingleResult<Cdtv5AwardStruct> result) {
			handleResult(result);
		}

		@Override
		public void onError(okhttp3.Call call, Exception e) {
			showFail();
		}

		public void handleResult(SingleResult<Cdtv5AwardStruct> result) {
			if (result == null) {
				showFail();
			} else {
				// A non-zero code or missing data is handled the same as a network error.
				if (0 != result.getCode() || result.getData() == null) {
					showFail();
				} else {
					Cdtv5AwardStruct awardStr = result.getData();
					List<Cdtv5MyAwardStruct> datas = awardStr.getLists();
					if (isRefresh) {
						// On a successful refresh the spinner ends, the old rows are dropped and
						// the listener receives 1 before the new rows are added.
						isFirstLoad = false;
						mPulltoRefresh.refreshComplete();
						awardList.clear();
						mLinstener.onScrollOffset(1);
					}
					awardList.addAll(datas);
					mAdapter.notifyDataSetChanged();
					if (isRefresh) {
						mListView.setSelection(0);
					}
					// A page shorter than 15 items is taken as the last page. For example, 15
					// items keeps load-more on, while 7 items turns it off with "no more data" if
					// rows exist, or "no data" if the list is empty.
					if (datas.size() < 15) {
						if (ObjTool.isNotNull(awardList)) {
							mPulltoRefresh.loadMoreComplete(false,"暂无更多数据");
						}else{
							mPulltoRefresh.loadMoreComplete(false,"暂无数据");
						}
					} else {
						mPulltoRefresh.loadMoreComplete(true);
					}
				}
			}
		}
	};

	/*
	 * 显示刷新失败。
	 */
	private void showFail() {
		// A failed refresh ends the spinner and reports 0 to the listener, while a failed
		// load-more is marked as failed.
		if (isRefresh) {
			mPulltoRefresh.refreshComplete();
			mLinstener.onScrollOffset(0);
		} else {
			mPulltoRefresh.setLoadMoreFail();
		}
		// After any failure, load-more is disabled, with the message chosen by whether any rows
		// are already shown.
		if (ObjTool.isNotNull(awardList)) {
			mPulltoRefresh.loadMoreComplete(false,"暂无更多数据");
		}else{
			mPulltoRefresh.loadMoreComplete(false,"暂无数据");
		}
	}

	/**
	 * The listener must be set before any load finishes, because the refresh and failure paths
	 * call it directly.
	 */
	public void setOnShowDataOverListener(ScrollOffsetCallback mLinstener) {
		this.mLinstener = mLinstener;
	}

	/**
	 * 更新此项item
	 */
	public void updateItem() {
		int firstvisible = mListView.getFirstVisiblePosition();
		int lastvisibale = mListView.getLastVisiblePosition();
		// Only a visible row is touched. Its child index is the position minus the first visible
		// position; for example, clickPosition 7 with first visible 5 gives child 2.
		if (clickPosition >= firstvisible && clickPosition <= lastvisibale) {
			View view = mListView.getChildAt(clickPosition - firstvisible);
			AwardListAdapter.AwardViewHolder viewHolder = (AwardListAdapter.AwardViewHolder) view.getTag();
			// Only the row's views change here; the entry in awardList is left as it was.
			viewHolder.leftTypeView.setText("已领取");
			viewHolder.rightTypeView.setVisibility(View.GONE);
		}
	} 
}
