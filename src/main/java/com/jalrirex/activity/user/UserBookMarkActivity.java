/*
 * Shows the signed-in user's bookmarked content as a paged pull-to-refresh list, with an edit mode
 * for selecting and deleting entries. Pull-to-refresh resets page to 1 and uses listCallback,
 * which replaces dataList. Load-more raises page and uses loadMoreCallback, which appends. Both
 * then rebuild the adapter through updateList. Edit mode, toggled from the header's right text,
 * shows a bottom bar whose select-all box and delete button follow selectedCount. Confirming the
 * delete dialog sends the selected ids to the server, and deleteCallback drops the matching rows
 * locally.
 */
package com.jalrirex.activity.user;

import android.content.DialogInterface;
import android.graphics.Color;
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
import com.jalrirex.util.ClickUtil;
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

/**
 * 我的收藏
 * @ClassName: UserBookMarkActivity
 */
public class UserBookMarkActivity extends BaseActivity  implements LoadingView.OnClickReloadListener{
	private ListView listView;
	private CheckBox selectAllCheckBox;
	private RadioButton deleteButton;
	/*-------编辑状态下的底部操作栏UI变量---------*/
	private LinearLayout bottomLayout;
	private Animation showBottomAnimation;//编辑状态下底部操作栏显示动画
	private Animation hideBottomAnimation;//编辑状态下底部操作栏隐藏动画
	
	private LinearLayout  noDataView;//“没有数据”的提示View
	private CustomDialog.Builder deleteDialog;
	private SelectDeleteAdapter adapter;
	private List<ContentStruct> dataList = new ArrayList<ContentStruct>();
	private boolean editMode = false;//是否处于编辑模式
	/**
	 * Kept by hand rather than counted from the adapter. Each row toggle adds or subtracts one,
	 * select-all sets it to the list size, and it drives the delete button's label and enabled
	 * state.
	 */
	private int  selectedCount = 0;
	/**
	 * Pages start at 1 with 15 items each. Load-more raises it before the request and each failed
	 * load-more lowers it again, so it names the last page actually loaded.
	 */
	private int page = 1;
	/**
	 * Holds the ids sent in the last delete request, so deleteCallback can match rows once the
	 * server replies.
	 */
	private String selectedIds = "";

	private View  contentLayout;
	private LoadingView loadingView;
	
	private PtrClassicFrameLayout ptrFrame = null;


	/**
	 * Unchecking here also happens programmatically when updateEditMode leaves edit mode, and that
	 * routes through deselectAll as well.
	 */
	private CompoundButton.OnCheckedChangeListener checkedListener =new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			switch (buttonView.getId()) {
			case R.id.left_check_box:
				if(isChecked){
					selectAll();
				}else{
					deselectAll();
				};
				break;

			default:
				break;
			}
		}
	};


	JsonObjectCallback<SingleResult<String>> deleteCallback = new JsonObjectCallback()
	{
		@Override
		public void onResponse(Object result) {
			handleResponse( (SingleResult<String>)result);
		}
		@Override
		public void onError(Call call, Exception exception) {
			dismissProgressDialog();
			AppTool.tlMsg(mContext, "网络连接异常");
		}
		public void handleResponse(SingleResult<String> response){
			dismissProgressDialog();
			if(response == null){
				LogUtils.e("--------->response==null");
			}else{
				if(response.getCode() == 0){
					// Rows are walked from the end so removing index i never shifts rows not yet
					// visited. Example: rows [a,b,c] with b and c selected; i=2 removes c, i=1
					// removes b, i=0 keeps a.
					selectedCount = 0;
					refreshSelectionState();
					for(int i=dataList.size()-1;i>-1;i--){
						if(ScreenUtil2.parseIds(selectedIds).contains(dataList.get(i).getId()+"")){
							dataList.remove(i);
						}
					}					
					adapter.notifyDataSetChanged();
					// Once the last row is gone, the edit toggle and bottom bar are hidden and the
					// empty view is shown instead.
					if(dataList.size()<=0){
						header.headRightTv.setVisibility(View.GONE);
						bottomLayout.setVisibility(View.GONE);
						noDataView.setVisibility(View.VISIBLE);
					}else{
						noDataView.setVisibility(View.GONE);
					}
				}
				// The server's message is shown whether or not the code was 0.
				AppTool.tsMsg(mContext, response.getMessage());
			}
		}
	};


	JsonObjectCallback<SingleResult<ContentListResult>> listCallback = new JsonObjectCallback()
	{
		@Override
		public void onResponse(Object result) {
			handleResponse( (SingleResult<ContentListResult>)result);
		}
		@Override
		public void onError(Call call, Exception exception) {
			ptrFrame.refreshComplete() ;
			loadingView.error();
			AppTool.tlMsg(mContext, "网络连接异常");
		}
		public void handleResponse(SingleResult<ContentListResult> response){
			ptrFrame.refreshComplete() ;
			if(response == null){
				loadingView.error();
				LogUtils.e("--------->response==null");
			}else{
				if(response.getCode()==0){
					// A missing data object or list empties dataList instead of keeping the old
					// rows, so updateList shows the empty view.
					if(ObjTool.isNotNull(response.getData()) && ObjTool.isNotNull(response.getData().getLists())){
						dataList = response.getData().getLists();
					}else{
						dataList.clear();
					}
					updateList();
				}else if(response.getCode() == AppConstants.CODE_20004){
					showMutiLogDialog(null);
				}else{
					loadingView.error();
					AppTool.tlMsg(mContext, response.getMessage());
				};
			}
		}
	};

	JsonObjectCallback<SingleResult<ContentListResult>> loadMoreCallback = new JsonObjectCallback()
	{
		@Override
		public void onResponse(Object result) {
			handleResponse( (SingleResult<ContentListResult>)result);
		}
		@Override
		public void onError(Call call, Exception exception) {
			 // Rolls back the increment made in loadMore, so the next attempt asks for the same
			 // page.
			 page-- ;
			 ptrFrame.setLoadMoreFail() ;
		}
		public void handleResponse(SingleResult<ContentListResult> response){
			// Marked complete first; updateList may then switch load-more off when the page came
			// back short.
			ptrFrame.loadMoreComplete( true );
			if(response == null){
				page--;
				loadingView.error();
				LogUtils.e("--------->response==null");
			}else{
				if(response.getCode()==0){
					// A successful reply with no list appends nothing, skips updateList and leaves
					// page advanced.
					if(ObjTool.isNotNull(response.getData()) && ObjTool.isNotNull(response.getData().getLists())){
						dataList.addAll( response.getData().getLists() );
						updateList();
					}
				}else if(response.getCode() == AppConstants.CODE_20004){
					page--;
					showMutiLogDialog(null);
				}else{
					page--;
					AppTool.tlMsg(mContext, response.getMessage());
				};
			}
		}
	};
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_only_conlist);
		init();
	}
	
	private void init(){
		mContext = this;
		pageName = getResources().getString(R.string.UserBookMarkActivity);
		initHeader();
		initView();
		initData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Requests again only when the login check passes and ObjTool.isNotNull returns false for
		// dataList.
		if(JumpRouter.checkLogin(mContext) && !ObjTool.isNotNull(dataList) ){
			showLoading();
			requestBookmarks(listCallback);
		}
	}
	@Override
	public void initView() {

		listView = (ListView) findViewById(R.id.con_listview);
		bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
		selectAllCheckBox = (CheckBox) findViewById(R.id.left_check_box);
		deleteButton = (RadioButton) findViewById(R.id.right_radio_button);
		showBottomAnimation = AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in);
		hideBottomAnimation = AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_out);
		noDataView = (LinearLayout) findViewById(R.id.no_data_view);

		selectAllCheckBox.setOnCheckedChangeListener(checkedListener);
		deleteButton.setOnClickListener(this);
		
		contentLayout = findViewById(R.id.content_layout);
		loadingView = (LoadingView) findViewById(R.id.loading_view);
		loadingView.setOnClickReloadListener(this);
		
		ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.pull_to_refresh) ;
		ptrFrame.setPtrHandler (new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
				// Refresh first leaves edit mode, so selections never outlive the list being
				// replaced. It also re-enables load-more, which updateList may have switched off
				// after a short page.
				editMode = false;
				updateEditMode();
				if(adapter!=null){
					adapter.setEditMode(editMode);
				}
				page = 1;
				requestBookmarks(listCallback);
				if (!ptrFrame.isLoadMoreEnable()) {
					ptrFrame.setLoadMoreEnable( true );
				}
			}
		} );

		ptrFrame.setOnLoadMoreListener (new OnLoadMoreListener() {
			@Override
			public void loadMore() {
				editMode = false;
				updateEditMode();
				if(adapter!=null){
					adapter.setEditMode(editMode);
				}
				// Raised before the request; loadMoreCallback lowers it again on any failure.
				page ++ ;
				requestBookmarks(loadMoreCallback);
			}
		});
		
	}

	@Override
	public void initData() {
		header.headTitleTv.setText(getResources().getString(R.string.book_mark_title));
		header.headLeftTv.setOnClickListener(this);
		header.headLeftTv.setOnClickListener(this);
		header.headRightTv.setOnClickListener(this);
		header.headRightTv.setTextColor(Color.parseColor("#3f5ca9"));
		//ui更新
		updateEditMode();

		if(JumpRouter.checkLogin(mContext)){
			showLoading();
			// The auto refresh is posted 200 ms later and triggers onRefreshBegin, which makes the
			// first request while showLoading covers the content.
			ptrFrame.postDelayed (new Runnable() {
				@Override
				public void run() {
					ptrFrame.autoRefresh( true);
				}
			},200);
		}
	}

	private void deselectAll(){
		selectAllCheckBox.setText(getResources().getString(R.string.select_all));
		for(ContentStruct struct : dataList){
			// Only rows currently marked true lower selectedCount, so the count stays in step with
			// the marks.
			if(adapter.getIsSelected().get(struct)){
				adapter.getIsSelected().put(struct, false);
				selectedCount--;
			}
		}
		refreshSelectionState();
	}

	private void selectAll(){
		selectAllCheckBox.setText(getResources().getString(R.string.cancle_select_all));
		for(ContentStruct struct : dataList){
			adapter.getIsSelected().put(struct, true);
		}
		selectedCount = dataList.size();
		refreshSelectionState();
	}
	
	private void refreshSelectionState(){
		adapter.notifyDataSetChanged();
		if(selectedCount>0){
			deleteButton.setText(String.format(getResources().getString(R.string.delete_num), selectedCount));
			deleteButton.setChecked(true);
			deleteButton.setEnabled(true);
		}else{
			deleteButton.setText(getResources().getString(R.string.delete));
			deleteButton.setChecked(false);
			deleteButton.setEnabled(false);
		}
	}
	
	//更新编辑健状态
	private void updateEditMode(){
		// Leaving edit mode unchecks select-all, which fires checkedListener and so deselectAll.
		// The extra deselectAll covers rows checked one by one while select-all stayed unchecked,
		// where setChecked(false) fires nothing.
		if(editMode){
			header.headRightTv.setText(getResources().getString(R.string.canale));
			bottomLayout.setVisibility(View.VISIBLE);
			bottomLayout.startAnimation(showBottomAnimation);
		}else{
			header.headRightTv.setText(getResources().getString(R.string.edit));
			bottomLayout.setVisibility(View.GONE);
			bottomLayout.startAnimation(hideBottomAnimation);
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
			case R.id.headRight:
				editMode = !editMode;
				updateEditMode();
				adapter.setEditMode( editMode );
				break;
	
			case R.id.right_radio_button:
				showDeleteDialog();
				break;
	
			default:
				break;
		}
	}

	private void showDeleteDialog(){
		// The builder is made once and reused, but its message is rebuilt on each call so it shows
		// the current selectedCount.
		if(deleteDialog==null){
			deleteDialog = new CustomDialog.Builder(mContext);
			deleteDialog.setTitle(getResources().getString(R.string.tips));
			deleteDialog.setMessage(String.format(getResources().getString(R.string.delete_tips), selectedCount));
			deleteDialog.setPositiveButton(getResources().getString(R.string.yes),
					new DialogInterface.OnClickListener() {
	
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Ids are read from the adapter at confirmation time and stored for
							// deleteCallback's local removal.
							selectedIds = adapter.getSelectedIds(1001);
							deleteBookmarks(selectedIds);
							dialog.dismiss();
						}
					});
			deleteDialog.setNegativeButton(getResources().getString(R.string.no),
					new DialogInterface.OnClickListener() {
	
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			deleteDialog.create(true).show();
		}else{
			deleteDialog.setMessage(String.format(getResources().getString(R.string.delete_tips), selectedCount));
			deleteDialog.create(true).show();
		}
		
	}
	
	void requestBookmarks(JsonObjectCallback<SingleResult<ContentListResult>> callBack){
		// Always asks for 15 items of the current page with the session token; the callback passed
		// in decides whether the result replaces or extends the list.
		UserApi.getInstance().getContentList(UserSession.getAuthToken(), page, 15, callBack);
	}
	
	void updateList(){
		if(ObjTool.isNotNull(dataList)){
			noDataView.setVisibility(View.GONE);
			header.headRightTv.setVisibility(View.VISIBLE);
			// The adapter is replaced on every update. Refresh and load-more both leave edit mode
			// before they request.
			adapter = new SelectDeleteAdapter(dataList, mContext,editMode);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
										long arg3) {
					// Fast repeat clicks are ignored. In edit mode a tap toggles the row's
					// checkbox and mirrors the result into the adapter's map and selectedCount.
					if (!ClickUtil.isFastClick()) {
						if (editMode) {
							SelectDeleteAdapter.ViewHolder mHolder = (SelectDeleteAdapter.ViewHolder) arg1
									.getTag();
							mHolder.checkBox.toggle();
							adapter.getIsSelected().put(
									dataList.get(pos),
									mHolder.checkBox.isChecked());
							if (mHolder.checkBox.isChecked()) {
								selectedCount++;
							} else {
								selectedCount--;
							}
							refreshSelectionState();
						} else {
							// The row's id is swapped for its contentid only for the jump, then
							// restored, since deleteCallback matches rows by getId.
							String id = dataList.get(pos).getId();
							ContentStruct contentStruct = dataList.get(pos);
							contentStruct.setId(contentStruct.getContentid());
							JumpRouter.onContentClick(mContext, contentStruct,
									getResources().getString(
											R.string.UserBookMarkActivity), "");
							dataList.get(pos).setId(id);
						}
					}
				}

			});
		}
		if(!ObjTool.isNotNull(dataList)){
			header.headRightTv.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
		}
		showContent();
		// Example: on page 2 with 27 rows, 27 < 30, so load-more stops; with 30 rows it stays
		// enabled.
		if (dataList.size() < page * 15) {
			ptrFrame.loadMoreComplete( false );
		} else {
			ptrFrame.setLoadMoreEnable( true );
		}
	}
	
	/**
	 *  请求删除选中的收藏
	 */
	private void deleteBookmarks(String ids){
		// The progress dialog is dismissed on both the success and error paths of deleteCallback.
		showProgressDialog();
		UserApi.getInstance().clearItems(UserSession.getAuthToken(), ids, deleteCallback);
	}
	
	
	public void showLoading(){
		loadingView.start();
		contentLayout.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
	}
	public void showContent(){
		contentLayout.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
	}
	@Override
	public void onClickReload() {
		showLoading();
		page = 1;
		requestBookmarks(listCallback);
	}
	
}
