/*
 * Shows a pull-to-refresh list of shoot categories for the channel id passed in the "id" extra,
 * and opens that category's article list when a row is tapped. The first onResume calls
 * autoRefresh, whose handler resets page to 1 and calls loadData, while load-more calls loadData
 * with the current page. loadData fills the types list that CategoryAdapter displays, clearing it
 * only for page 1, and advances page while the server reports more pages.
 */
package com.jalrirex.readilyshoot;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalrirex.api.ReadilyShootApi;
import com.jalrirex.activity.user.LoginActivity;
import com.jalrirex.app.R;
import com.jalrirex.model.response.ArticleListData;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.readilyshoot.adpter.CategoryAdapter;
import com.jalrirex.readilyshoot.model.ReadilyShootTypeBean;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.view.LoadingView;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.evnoto.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 *  随手拍活动页（按类型显示）
 */
public class ReadilyshootCategoryListAct extends BaseActivityReadilyshoot implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {

	private ListView listView;
	private CategoryAdapter adapter;
	private PtrClassicFrameLayout refreshLayout;
	private LoadingView loadingView;
	private String channelId;
	protected String defaultId = "-1";

	/**
	 * Makes onResume start the automatic first load once, not on every return to this screen.
	 */
	private boolean needLoad = true;

	/**
	 * Next page to request; pull-to-refresh resets it to 1 and it grows only after a successful
	 * page that is not the last.
	 */
	private int page = 1; // refreshview 上下拉，清空或更新列表

	/**
	 * Given to CategoryAdapter in initView; loadData changes this list in place and then notifies
	 * the adapter.
	 */
	private List<ReadilyShootTypeBean> types = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ssp_category_page);
		channelId = this.getIntent().getStringExtra("id"); // 分类 id

		pageName = "随手拍活动页";
		initFootBar();

		initView();
	}

	public void initView() {
		footMiddleBtn.setVisibility(View.GONE); // 中间按钮隐藏
		footRefresh.setOnClickListener(this);

		listView = (ListView) findViewById(R.id.listview);
		adapter = new CategoryAdapter(this, types);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);

		refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.pullview);
		// Load-more stays off until the first refresh begins, so paging cannot start before page 1
		// has been requested.
		refreshLayout.setLoadMoreEnable(false);
		refreshLayout.setPtrHandler(new PtrDefaultHandler() {

			@Override
			public void onRefreshBegin(PtrFrameLayout arg0) {
				if (!refreshLayout.isLoadMoreEnable()) {
					refreshLayout.setLoadMoreEnable(true);
				}

				// Scrolls to the top and restarts from page 1, so the list is refilled from the
				// start.
				listView.setSelection(0);
				page = 1;
				loadData();
			}

		});

		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

			@Override
			public void loadMore() {
				loadData();
			}

		});


		loadingView = (LoadingView) findViewById(R.id.loading_view);
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (needLoad) {
			loadingView.start();
			refreshLayout.autoRefresh();
			needLoad = false;
		}
	}

	public void loadData() {
		ReadilyShootApi.getInstance().fetchArticleListData(channelId, page, new JsonObjectCallback<SingleResult<ArticleListData>>() {
			@Override
			public void onResponse(SingleResult<ArticleListData> response) {
				refreshLayout.refreshComplete();
				if (response == null) {
					LogUtils.e("--------->response==null");
					return;
				}
				if (response.getCode() == 0) {
					if (response.getData() != null) {
						// Page 1 replaces the list and later pages append to it. Example: after
						// page 1 of 3, page is 2, so the next load-more appends page 2's rows.
						if(page==1){
							types.clear();
						}
						types.addAll(response.getData().getLists());
						adapter.notifyDataSetChanged();
					}
					if (adapter.getCount() > 0) {
						loadingView.stop();
					} else {
						loadingView.error();
					}

					// If data or its pagebar is null, the exception is caught and printed, and
					// page and the load-more state stay as they were.
					try {
						// Example: nowpage 3 of pages 3 turns load-more off; nowpage 1 of 3 sets
						// page to 2 and keeps it on.
						if (response.getData().getPagebar().getNowpage() == response.getData().getPagebar().getPages()) { // 当前是最后一页
							refreshLayout.loadMoreComplete(false);
						} else {
							page++;
							refreshLayout.loadMoreComplete(true);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (response.getResult() == 1005) { // 在其他机子上登录
					showToastShort("您的账户在其他机子上登录了，请重新登录");
					UserSession.clearUser();
					openActivity(LoginActivity.class, true);
				} else {
					String errorStr = response.getMessage();
					showToastShort(errorStr);
					if (adapter.getCount() > 0) {
						loadingView.stop();
					} else {
						loadingView.error();
					}
				}
			}

			@Override
			public void onError(Call call, Exception e) {
				refreshLayout.setLoadMoreFail();
				showToastShort("获取数据失败");
				if (adapter.getCount() > 0) {
					loadingView.stop();
				} else {
					loadingView.error();
				}
			}

			@Override
			public void onAfter() {
				super.onAfter();
				// Called again here so the pull header also closes after onError, which does not
				// call refreshComplete itself.
				refreshLayout.refreshComplete();
				dismissLoading();
			}
		});
	}


	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// ReadilyshootConListAct reads these back from the "id" and "typeBean" extras.
		ReadilyShootTypeBean bean=adapter.getTypeAt(arg2);

		Intent intent = new Intent(this, ReadilyshootConListAct.class);
		intent.putExtra("id", bean.getChannel_id());
		intent.putExtra("typeBean",bean);
		startActivity(intent);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.foot_refresh:
				refreshLayout.autoRefresh();
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Returning true consumes the long press, so it does nothing further.
		return true;
	}
}
