/*
 * Shows the signed-in user's saved items as a paged list with pull-to-refresh, load-more and an
 * edit mode for deleting several rows at once. Refresh, load-more and reload all call
 * requestFavList with the shared page counter, and the load callbacks pass each result to
 * onListLoaded, which replaces or appends rows in favList. In edit mode, row taps, select-all and
 * deselect-all keep selectedCount in step with the adapter's isSelected map, and that count drives
 * the delete button and the confirm dialog. A confirmed delete stores the adapter's selected ids
 * in selectedIds; deleteCallback reads them back and removes the matching rows from favList.
 */
package com.jalrirex.activity.user;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.adapter.SelectDeleteAdapter;
import com.jalrirex.api.UserApi;
import com.jalrirex.app.R;
import com.jalrirex.common.AppConstants;
import com.jalrirex.model.ContentListResult;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.util.DeepCopyUtils;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.ScreenUtil2;
import com.jalrirex.util.jump.JumpRouter;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.view.LoadingView;
import com.jalrirex.view.dialog.CustomDialog;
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

/***
 * 用户收藏页面
 */
public class UserFavActivity extends BaseActivity implements LoadingView.OnClickReloadListener{

//	页面控件
	private ListView listView;
	private LinearLayout bottomLayout;
	private LinearLayout noDataView;
	private CheckBox selectAllCheckBox;
	private RadioButton deleteRadioButton;
	private Animation bottomInAnimation;
	private Animation bottomOutAnimation;


	//	资源
	private CustomDialog.Builder deleteDialogBuilder;
	private SelectDeleteAdapter favAdapter;
	/**
	 * The same list instance is passed to the adapter and is changed in place (cleared, appended,
	 * rows removed), followed by notifyDataSetChanged or resetSelection calls.
	 */
	private List<ContentStruct> favList = new ArrayList<ContentStruct>();//收藏列表
	/**
	 * Filled when the delete dialog is confirmed and read again in deleteCallback, which splits it
	 * to find which rows to drop.
	 */
	private String selectedIds = "";
	private boolean editMode = false;//是否在编辑模式
	/**
	 * Kept by hand rather than counted from the map: +1 or -1 per row tap, set to the list size by
	 * selectAll, -1 per cleared row in deselectAll, and 0 after a successful delete.
	 */
	private int selectedCount = 0; //	选中的收藏的数量


	/** 整个正文布局 */
	private View contentLayout;
	/** 空数据和加载页面 */
	private LoadingView loadingView;
	private PtrClassicFrameLayout refreshLayout;



//	分页
	private int page = 1;
	/**
	 * Set from the server's page bar in onListLoaded; after a successful delete, true means the
	 * list is reloaded from the first page.
	 */
	private boolean hasMore = false;
	/**
	 * setChecked(false) in updateEditMode also fires this listener when the box was checked, so
	 * leaving edit mode runs deselectAll through here.
	 */
	private CompoundButton.OnCheckedChangeListener selectAllListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			switch (buttonView.getId()) {
				case R.id.left_check_box:
					if (isChecked){
						selectAll();
					}else{
						deselectAll();
					}
					break;
		  	default:
			break;
		}
	}
};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_only_conlist);
		// The header and footer are set up before initView and initData, because initData wires
		// header and footer views.
		initPage();
	}


	private void initPage() {
		mContext = this;
		pageName = getResources().getString(R.string.UserFavActivity);
		initHeader();
		initFooter();
		initView();
		// initData runs last because it needs listView and refreshLayout, which initView has
		// already found.
		initData();
	}

	@Override
	public void initView() {
		listView = (ListView)findViewById(R.id.con_listview);
		bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
		selectAllCheckBox = (CheckBox) findViewById(R.id.left_check_box);
		deleteRadioButton = (RadioButton) findViewById(R.id.right_radio_button);
		bottomInAnimation = AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in);
		bottomOutAnimation = AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_out);
		noDataView = (LinearLayout) findViewById(R.id.no_data_view);

		selectAllCheckBox.setOnCheckedChangeListener(selectAllListener);
		deleteRadioButton.setOnClickListener(this);
		//		加载图
		this.contentLayout = findViewById(R.id.content_layout);
		this.loadingView = (LoadingView) findViewById(R.id.loading_view);
		this.loadingView.setOnClickReloadListener(this);

		this.refreshLayout = (PtrClassicFrameLayout) this.findViewById(R.id.pull_to_refresh);
		// A pull leaves edit mode first, so no stale selection survives. It then resets to page 1
		// and empties favList before requesting, and re-enables load-more in case an earlier
		// result had turned it off.
		this.refreshLayout.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
				editMode = false;
				updateEditMode(false);
				if(favAdapter != null)
					favAdapter.setEditMode(editMode);
				page = 1;
				favList.clear();
				requestFavList(loadCallback);
				if (!refreshLayout.isLoadMoreEnable()) {
					refreshLayout.setLoadMoreEnable(true);
				}
			}
		});
		// No page reset here: page was already advanced by the last successful load, so this asks
		// for the next page.
		this.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void loadMore() {
				editMode = false;
				updateEditMode(false);
				if(favAdapter != null)
					favAdapter.setEditMode(editMode);
				requestFavList(loadMoreCallback);
			}
		});
	}


	@Override
	public void initData() {
		header.headTitleTv.setText(getResources().getString(R.string.fav_title));
		header.headLeftTv.setOnClickListener(this);
		header.headRightTv.setOnClickListener(this);
		header.headRightTv.setTextColor(getResources().getColor(R.color.cwzx_black));
		mFooter.mRefreshBtn.setOnClickListener(this);

		favAdapter = new SelectDeleteAdapter(favList, mContext,editMode);
		listView.setAdapter(favAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adpter, View arg1, int pos,
					long arg3) {
				// The checked state is stored in the adapter's map, keyed by the row's
				// ContentStruct, so it persists when views are recycled.
				if(editMode){//编辑模式：checkbox打勾
					SelectDeleteAdapter.ViewHolder mHolder=(SelectDeleteAdapter.ViewHolder) arg1.getTag();
					mHolder.checkBox.toggle();
					favAdapter.getIsSelected().put(favList.get(pos),mHolder.checkBox.isChecked());
					if(mHolder.checkBox.isChecked()){
						selectedCount++;
					}else{
						selectedCount--;
					}
					refreshDeleteButton();
				}else{//非编辑模式：跳转页面

					ContentStruct c=favList.get(pos);
					// The copy gets its id replaced with contentid for navigation; changing the
					// list item itself would break deleteCallback, which matches rows by getId().
					ContentStruct c1 = DeepCopyUtils.deepCopy(c);
					c1.setId(c1.getContentid());
					JumpRouter.onContentClick(mContext,c1,getResources().getString(R.string.UserFavActivity),"");


				}
			}
		});
		// With editMode false, this shows the edit label, hides the bottom bar and unchecks
		// select-all.
		updateEditMode(false);
		// 仅在已登录时加载数据
		if(JumpRouter.checkLogin(mContext)){
			// autoRefresh starts the PtrHandler's onRefreshBegin, which sends the first page
			// request.
			showLoading();
			this.refreshLayout.postDelayed(new Runnable() {
				@Override
				public void run() {
					refreshLayout.autoRefresh(true);
				}
			}, 200);
		}
	}

	/**
	 * Only rows that were selected lower the count. So if 3 of 15 were checked, selectedCount goes
	 * from 3 to 0, not to -12.
	 */
	private void deselectAll() {
		selectAllCheckBox.setText(getResources().getString(R.string.select_all));
		for(ContentStruct favItem:favList){
			if(favAdapter.getIsSelected().get(favItem)){
				favAdapter.getIsSelected().put(favItem,false);
				selectedCount--;
			}
		}
		refreshDeleteButton();
	}

	/**
	 * The count is assigned rather than incremented, so rows already checked are not counted
	 * twice; 3 of 15 checked gives 15.
	 */
	private void selectAll() {
		selectAllCheckBox.setText(getResources().getString(R.string.cancle_select_all));
		for(ContentStruct favItem:favList){
			favAdapter.getIsSelected().put(favItem,true);
		}
		selectedCount = favList.size();
		refreshDeleteButton();
	}

	/**
	 * notifyDataSetChanged redraws the row checkboxes. A count of 3 shows the delete_num text
	 * formatted with 3 and enables the button; 0 shows the plain label and disables it.
	 */
	private void refreshDeleteButton() {
		favAdapter.notifyDataSetChanged();
		if(selectedCount>0){
			deleteRadioButton.setText(String.format(getResources().getString(R.string.delete_num), selectedCount));
			deleteRadioButton.setChecked(true);
			deleteRadioButton.setEnabled(true);
		}else{
			deleteRadioButton.setText(getResources().getString(R.string.delete));
			deleteRadioButton.setChecked(false);
			deleteRadioButton.setEnabled(false);
		}
	}

	/**
	 * The mode comes from the editMode field; the argument only chooses whether the bottom bar
	 * animates. Leaving edit mode clears every remaining selection.
	 */
	private void updateEditMode(boolean showAni){
		if(editMode){
			header.headRightTv.setText(getResources().getString(R.string.canale));
			bottomLayout.setVisibility(View.VISIBLE);
			if(showAni)bottomLayout.startAnimation(bottomInAnimation);
		}else{
			header.headRightTv.setText(getResources().getString(R.string.edit));
			bottomLayout.setVisibility(View.GONE);
			if(showAni)bottomLayout.startAnimation(bottomOutAnimation);
			selectAllCheckBox.setChecked(false);
			if(selectedCount>0){
				deselectAll();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.headLeft:
				exit();
				break;
			// The field is flipped before updateEditMode, which reads it, and the adapter is told
			// the new mode afterwards.
			case R.id.headRight:
				editMode= !editMode;
				updateEditMode(true);
				favAdapter.setEditMode(editMode);
				break;
			case R.id.right_radio_button :
				// The selected ids are read and deleted only once the dialog is confirmed.
				showDeleteDialog();
				break;
			// The footer's refresh button goes through the same pull-to-refresh path, so page and
			// list are reset as well.
			case R.id.refresh_btn :
				refreshLayout.autoRefresh(true);
				break;
			default:
			break;
		}
	}

	void requestFavList(JsonObjectCallback<SingleResult<ContentListResult>> callBack){
		// Asks for the current page with a page size of 15; the callback passed in decides whether
		// rows replace or extend the list.
		UserApi.getInstance().getHistoryList(UserSession.getAuthToken(), page, 15,callBack);
	}

	/**
	 * needClear is true only for first-page loads, so they replace the list while load-more
	 * appends. A null result means nothing arrived, so only the empty view and footer are updated.
	 */
	void onListLoaded(boolean needClear,ContentListResult mRedult){
		if (!ObjTool.isNotNull(mRedult)){
			if (!ObjTool.isNotNull(favList)){
				header.headRightTv.setVisibility(View.GONE);
				noDataView.setVisibility(View.VISIBLE);
			}
			showContent();
			hasMore = false;
			// 设置刷新控件状态
			if (ObjTool.isNotNull(favList)){
				this.refreshLayout.setFooterVisible(true);
				this.refreshLayout.loadMoreComplete(false,"暂无更多数据");
			}else{
				this.refreshLayout.setFooterVisible(false);
				this.refreshLayout.loadMoreComplete(false,"暂无数据");
			}
		}else{
			if(ObjTool.isNotNull(mRedult.getLists())){
				noDataView.setVisibility(View.GONE);
				header.headRightTv.setVisibility(View.VISIBLE);
				if (needClear) favList.clear();
				favList.addAll(mRedult.getLists());
				favAdapter.resetSelection();
				// After a replace, the list scrolls back to the top so the first page is shown
				// from its start.
				if(needClear)listView.setSelection(0);
			}
			if (!ObjTool.isNotNull(favList)){
				header.headRightTv.setVisibility(View.GONE);
				noDataView.setVisibility(View.VISIBLE);
			}
			showContent();
			// 页面没有更多数据
			if (mRedult.getPagebar().getNowpage() >= mRedult.getPagebar().getPages()){
				// 设置刷新控件状态
				if (ObjTool.isNotNull(favList)){
					this.refreshLayout.setFooterVisible(true);
					this.refreshLayout.loadMoreComplete(false,"暂无更多数据");
				}else{
					this.refreshLayout.setFooterVisible(false);
					this.refreshLayout.loadMoreComplete(false,"暂无数据");
				}
				hasMore = false;
			}else{
				this.refreshLayout.loadMoreComplete(true);
				hasMore = true;
			}
		}
	}

	private void showDeleteDialog(){
		// One builder is created and reused; only the message is rebuilt on later opens, because
		// selectedCount changes between them.
		if(deleteDialogBuilder==null){
			deleteDialogBuilder=new CustomDialog.Builder(mContext);
			//			设置标题
			deleteDialogBuilder.setTitle(getResources().getString(R.string.tips));
			//			设置提示信息
			deleteDialogBuilder.setMessage(String.format(getResources().getString(R.string.delete_tips), selectedCount));
			//			设置yes按钮
			deleteDialogBuilder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Kept in the field so deleteCallback can remove the same rows once the server
					// replies.
					selectedIds = favAdapter.getSelectedIds(1000);
					deleteFavs(selectedIds);
					dialog.dismiss();
				}
			});
			//			设置no按钮
			deleteDialogBuilder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			deleteDialogBuilder.create(true).show();
		}else{
			deleteDialogBuilder.setMessage(String.format(getResources().getString(R.string.delete_tips), selectedCount));
			deleteDialogBuilder.create(true).show();
		}
	}

	JsonObjectCallback<SingleResult<String>> deleteCallback = new JsonObjectCallback() {

		@Override
		public void onResponse(Object o) {
			handleDeleteResponse((SingleResult<String>) o);
		}

		@Override
		public void onError(Call call, Exception e) {
			dismissProgressDialog();
			AppTool.tlMsg(mContext,"网络连接异常");
		}

		public void handleDeleteResponse(SingleResult<String> response) {
			dismissProgressDialog();
			if(response==null){
				LogUtils.e("--------->response==null");
			}else{
				// On success the rows are removed back to front, so removing one does not shift
				// indices not yet visited. With list ids [7,5,9] and selected ids {5}: i=2 keeps
				// 9, i=1 removes 5, i=0 keeps 7, leaving [7,9]. Ids are compared as strings.
				if(response.getCode()==0){
					selectedCount =0;
					refreshDeleteButton();
					List<String> ids = ScreenUtil2.splitIds(selectedIds);
					for (int i=favList.size()-1;i>-1;i--){
						if(ids.contains(""+favList.get(i).getId())) favList.remove(i);
					}
					// Edit mode was on while deleting, so flipping it here exits it with the
					// bottom bar animating out.
					editMode = !editMode;
					updateEditMode(true);
					favAdapter.setEditMode(editMode);
					if(hasMore) refreshLayout.autoRefresh();
					// An empty list after deletion hides the edit button and bottom bar and shows
					// the empty view.
					if (favList.size() <= 0) {
						editMode = !editMode;
						header.headRightTv.setVisibility(View.GONE);
						bottomLayout.setVisibility(View.GONE);
						noDataView.setVisibility(View.VISIBLE);
					}else {
						noDataView.setVisibility(View.GONE);
					}
				}
				// The server's message is shown for any non-null reply, whether or not the code
				// was 0.
				AppTool.tsMsg(mContext,response.getMessage());
			}
		}
	};

	private void deleteFavs(String ids) {
		//执行删除操作
		showProgressDialog();
		UserApi.getInstance().deleteItems(UserSession.getAuthToken(), ids, deleteCallback);
	}


	/**
	 * First-page loader: on success with rows, they replace the list and page moves on, for
	 * example from 1 to 2, so the next load-more asks for page 2.
	 */
	JsonObjectCallback<SingleResult<ContentListResult>> loadCallback = new JsonObjectCallback() {

		@Override
		public void onResponse(Object o) {
			handleLoadResponse((SingleResult<ContentListResult>) o);
		}

		@Override
		public void onError(Call call, Exception e) {
			refreshLayout.refreshComplete();
			loadingView.error();
				AppTool.tlMsg(mContext,"网络连接异常");
		}

		public void handleLoadResponse(SingleResult<ContentListResult> response) {
			refreshLayout.refreshComplete();
			if(response==null){
				loadingView.error();
				LogUtils.e("--------->response==null");
			}else{
				if(response.getCode()==0){
					if (ObjTool.isNotNull(response.getData()) && ObjTool.isNotNull(response.getData().getLists())){
						onListLoaded(true,response.getData());
						page = page+1;
					}else {
						onListLoaded(false,null);
					}
				}else if(response.getCode()==AppConstants.CODE_20004){
					showMutiLogDialog(null);
				}else{
					AppTool.tlMsg(mContext,response.getMessage());
				}
			}
		}
	};

	/**
	 * Appending loader: load-more is marked complete and hasMore set true first, then onListLoaded
	 * can turn both off when the last page has arrived.
	 */
	JsonObjectCallback<SingleResult<ContentListResult>> loadMoreCallback = new JsonObjectCallback() {

		@Override
		public void onResponse(Object o) {
			handleLoadMoreResponse((SingleResult<ContentListResult>) o);
		}

		@Override
		public void onError(Call call, Exception e) {
			// page is not advanced on failure, so the next load-more asks for the same page again.
			refreshLayout.setLoadMoreFail();
			AppTool.tlMsg(mContext,"网络连接异常");
		}

		public void handleLoadMoreResponse(SingleResult<ContentListResult> response) {
			refreshLayout.loadMoreComplete(true);
			hasMore = true;
			if(response==null){
				loadingView.error();
				LogUtils.e("--------->response==null");
			}else{
				if(response.getCode()==0){
					if (ObjTool.isNotNull(response.getData()) && ObjTool.isNotNull(response.getData().getLists())){
						onListLoaded(false,response.getData());
						page = page+1;
					}else {
						onListLoaded(false,null);
					}
				}else if(response.getCode()==AppConstants.CODE_20004){
					showMutiLogDialog(null);
				}else{
					AppTool.tlMsg(mContext,response.getMessage());
				}
			}
		}
	};

	/**
	 * 显示页面等待加载
	 *
	 */
	public void showLoading() {
		this.loadingView.start();
		this.contentLayout.setVisibility(View.GONE);
		this.loadingView.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示页面正文内容
	 *
	 */
	public void showContent() {
		// Called on every onListLoaded path, so the loading view is always replaced once a result
		// is handled.
		this.contentLayout.setVisibility(View.VISIBLE);
		this.loadingView.setVisibility(View.GONE);
	}

	@Override
	public void onClickReload() {
		// This requests page 1 directly without going through refreshLayout; favList is not
		// cleared here, but onListLoaded replaces it when rows arrive.
		this.showLoading();
		this.page = 1;
		this.requestFavList(this.loadCallback);
	}

}
