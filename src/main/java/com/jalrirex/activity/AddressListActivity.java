/*
 * Shows the user's shipping addresses in a pull-to-refresh list and lets them add, edit, delete or
 * mark an address as default through UserApi. Every onResume shows the loading view and reloads
 * the whole list, so changes made in AddAddressActivity appear on return. Delete and set-default
 * each end by triggering a refresh that reloads it again. When the "formeActivity" extra is
 * present, tapping a row sends that address back to the named caller instead of opening the
 * editor. The layout switches between a loading view, an empty state and the list.
 */
package com.jalrirex.activity;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jalrirex.api.UserApi;
import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.adapter.UserAddressAdapter;
import com.jalrirex.adapter.UserAddressAdapter2;
import com.jalrirex.app.R;
import com.jalrirex.model.UserAddress;
import com.jalrirex.model.template.ListResult;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.view.LoadingView;
import com.jalrirex.view.dialog.CustomDialog;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.evnoto.util.AppTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.TranTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 收货地址管理页面
 */
public class AddressListActivity extends BaseActivity implements UserAddressAdapter2.CountListener, LoadingView.OnClickReloadListener {
	private LinearLayout addAddressLayout = null;
	private LinearLayout emptyLayout;
	private ListView listView;

	private PtrClassicFrameLayout refreshLayout = null;

	/**
	 * The same list object is handed to the adapter, so loadAddresses changes it in place and then
	 * notifies the adapter rather than replacing it.
	 */
	private List<UserAddress> addressList = new ArrayList<UserAddress>();
	private UserAddressAdapter adapter = null;
	/**
	 * A non-empty value puts the list into selection mode in refreshListView.
	 */
	private String formerActivity = "";
	private CustomDialog dialog;
	/**
	 * The delete dialog is built once and its confirm listener reads this field. Storing the
	 * latest tapped address here is what makes a reused dialog delete the right row.
	 */
	private UserAddress pendingDeleteAddress;

	private View contentLayout;
	private LoadingView loadingView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_address_list);

		initArgs();
	}

	private void initArgs() {
		mContext = this;

		formerActivity = getIntent().getStringExtra("formeActivity");

		initHeader();
		initFooter();
		initView();
		initData();
	}

	@Override
	public void initView() {
		addAddressLayout = (LinearLayout) findViewById(R.id.add_address);
		emptyLayout = (LinearLayout) findViewById(R.id.onAddress);
		refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.pulltorefresh);
		// Load-more is off because one request returns the whole list.
		refreshLayout.setLoadMoreEnable(false);
		refreshLayout.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// A pull gesture, or autoRefresh from code, reloads through this handler; each
				// callback path calls refreshComplete to end the animation.
				loadAddresses();
			}
		});
		listView = (ListView) findViewById(R.id.listview);
		contentLayout = findViewById(R.id.content_layout);
		loadingView = (LoadingView) findViewById(R.id.loading_view);
		loadingView.setOnClickReloadListener(this);

		adapter = new UserAddressAdapter(mContext, addressList, itemActionListener);
		listView.setAdapter(adapter);
		listView.setDivider(new ColorDrawable(getResources().getColor(R.color.line_color)));
		listView.setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.dp5));
	}

	@Override
	public void initData() {		
		pageName = "收货地址";

		mFooter.mRefreshBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The footer refresh only acts while the list is visible. In the empty or loading
				// state the tap does nothing.
				if (refreshLayout.getVisibility() == View.VISIBLE)
					refreshLayout.autoRefresh();
			}
		});
		
		header.headTitleTv.setText("收货地址");
		addAddressLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_address:
			TranTool.toAct(mContext, AddAddressActivity.class);
			break;

		default:
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, including the first, so returning from the add or edit page
		// shows fresh data.
		showLoading();
		loadAddresses();
	}

	/**
	 * 接口请求列表数据
	 */
	private void loadAddresses() {
		UserApi.getInstance().getAddressList("app", UserSession.getAuthToken(), new JsonObjectCallback() {
			@Override
			public void onResponse(Object o) {
				handleResult((ListResult<UserAddress>) o);
			}

			@Override
			public void onError(okhttp3.Call call, Exception e) {
				// On a network error the loading view shows its error state and the pull animation
				// is stopped.
				loadingView.error();
				refreshLayout.refreshComplete();
				AppTool.tlMsg(mContext, "网络连接异常");
			}

			public void handleResult(ListResult<UserAddress> response) {
				refreshLayout.refreshComplete();

				if (response == null) {
					loadingView.error();
					LogUtils.e("--------->response==null");
				} else {
					if (response.getCode() == 0) {

						// Clearing before adding keeps repeated reloads from duplicating rows.
						// Null data shows the empty state, and a non-null but empty list also ends
						// in showEmpty before the adapter is notified.
						addressList.clear();
						if (ObjTool.isNotNull(response.getData())) {
							addressList.addAll(response.getData());
							if (ObjTool.isNotNull(addressList))
								showList();
							else
								showEmpty();
							refreshListView();
						} else {
							showEmpty();
						}
					} else {
						// A non-zero code shows the error state plus the server message, and the
						// old rows stay in addressList.
						loadingView.error();
						AppTool.tlMsg(mContext, response.getMessage());
					}
				}
			}
		});
	}

	// 设置收货地址为空
	private void showEmpty() {
		emptyLayout.setVisibility(View.VISIBLE);
		refreshLayout.setVisibility(View.GONE);
		showContent();
	}

	// 设置收货地址列表展示
	private void showList() {
		emptyLayout.setVisibility(View.GONE);
		refreshLayout.setVisibility(View.VISIBLE);
		showContent();
	}

	private void refreshListView() {
		adapter.notifyDataSetChanged();
		listView.setOnItemClickListener(null);
		// Picks the tap behaviour each time the data changes: selection mode when a caller was
		// named, edit mode otherwise.
		if (ObjTool.isNotNull(formerActivity))
			listView.setOnItemClickListener(new SelectAddressClickListener());
		else
			listView.setOnItemClickListener(new EditAddressClickListener());
		showContent();
	}

	/**
	 * Receives the per-row actions from the adapter. Edit opens the same page as a row tap in edit
	 * mode, and delete goes through confirmation first.
	 */
	UserAddressAdapter.UserAddressCallback itemActionListener = new UserAddressAdapter.UserAddressCallback() {

		@Override
		public void onSetDefault(UserAddress address) {
			setDefaultAddress(address);

		}

		@Override
		public void onEdit(UserAddress address) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("address", address);
			bundle.putBoolean("isEdit", true);
			TranTool.toAct(mContext, AddAddressActivity.class, bundle);

		}

		@Override
		public void onDelete(UserAddress address) {
			confirmDelete(address);

		}
	};

	/**
	 * 点击设置默认地址的接口
	 */
	private void setDefaultAddress(final UserAddress address) {
		showProgressDialog();
		// Sends a request carrying the address id. Whatever the outcome, any server message is
		// shown and the list is reloaded so it reflects the server state.
		UserApi.getInstance().getAddress("app", UserSession.getAuthToken(), address.getId(), new JsonObjectCallback() {
			@Override
			public void onResponse(Object o) {
				handleResult((SingleResult<UserAddress>) o);
			}

			@Override
			public void onError(okhttp3.Call call, Exception e) {
				dismissProgressDialog();
				AppTool.tlMsg(mContext, "设置默认收货地址失败");
			}

			public void handleResult(SingleResult<UserAddress> response) {
				dismissProgressDialog();
				if (ObjTool.isNotNull(response)) {
					if (ObjTool.isNotNull(response.getMessage()))
						AppTool.tlMsg(mContext, response.getMessage());

				}
				refreshLayout.autoRefresh();
			}
		});
	}

	protected void confirmDelete(final UserAddress address) {
		// Stored before the dialog is shown because the confirm listener reads it later.
		pendingDeleteAddress = address;
		// The dialog is built once and reused for every later delete request.
		if (dialog == null) {
			CustomDialog.Builder dialog = new CustomDialog.Builder(mContext);
			dialog.setTitle(getResources().getString(R.string.notice_title));
			dialog.setMessage("确定要删除该地址");

			dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					deleteAddress(pendingDeleteAddress);
				}
			});
			dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			this.dialog = dialog.create(true);
			this.dialog.show();
		} else if (!dialog.isShowing())
			dialog.show();
	}

	/**
	 * 删除地址
	 * 
	 * @param address
	 */
	private void deleteAddress(UserAddress address) {
		showProgressDialog();
		// On success or on a null response, any message is shown and autoRefresh reloads the list.
		// A network error only shows a failure toast.
		UserApi.getInstance().deleteAddress("app", UserSession.getAuthToken(), address.getId(), new JsonObjectCallback() {

			@Override
			public void onResponse(Object o) {
				handleResult((SingleResult<UserAddress>) o);
			}

			@Override
			public void onError(okhttp3.Call call, Exception e) {
				dismissProgressDialog();
				AppTool.tlMsg(mContext, "删除收货地址失败");
			}

			public void handleResult(SingleResult<UserAddress> response) {
				dismissProgressDialog();
				if (ObjTool.isNotNull(response)) {
					if (ObjTool.isNotNull(response.getMessage())) 
						AppTool.tlMsg(mContext, response.getMessage());

				}
				refreshLayout.autoRefresh();
			}
		});
	}

	/**
	 * The clicked position indexes addressList directly, matching the adapter's order. If
	 * formerActivity names none of the three known callers, the tap does nothing.
	 */
	class SelectAddressClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("address", addressList.get(arg2));
			if ("NXDHLPActivity".equals(formerActivity))
				TranTool.toActClearTop(mContext, NXDHLPActivity.class, bundle);
			else if ("NXDHSWActivity".equals(formerActivity))
				TranTool.toActClearTop(mContext, NXDHSWActivity.class, bundle);
			else if ("Cdtv5GetAwardToMailActivity".equals(formerActivity)) {
				TranTool.toActClearTop(mContext, Cdtv5GetAwardToMailActivity.class, bundle);
			}
		}
	}

	/**
	 * Opens AddAddressActivity in edit mode with the tapped address as its "address" extra.
	 */
	class EditAddressClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("address", addressList.get(position));
			bundle.putBoolean("isEdit", true);
			TranTool.toAct(mContext, AddAddressActivity.class, bundle);
		}
	}

	@Override
	public void onCountChanged(int listSize) {
		if (listSize <= 0) {
			showEmpty();
		} else
			showList();

	}

	/**
	 * Starts the loading animation and hides the content until showContent is called.
	 */
	public void showLoading() {
		loadingView.start();
		contentLayout.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
	}

	public void showContent() {
		contentLayout.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
	}

	@Override
	public void onClickReload() {
		showLoading();
		loadAddresses();
	}

}
