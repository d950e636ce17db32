/*
 * Shows a four-column grid of service menus for a block. A serialized "block" extra is rendered at
 * once. Otherwise a "blockId" extra is fetched through SystemApi while a LoadingView spins. With
 * neither extra, the screen toasts and finishes. A menu tap routes through JumpRouter and then,
 * for logged-in users, reports use of the service; a reward toast appears when the reply carries
 * the "#CREDIT#" marker. A reload tap on the LoadingView repeats the fetch.
 */
package com.jalrirex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.adapter.GovServiceAdapter;
import com.jalrirex.api.PointApi;
import com.jalrirex.api.SystemApi;
import com.jalrirex.app.R;
import com.jalrirex.model.Block;
import com.jalrirex.model.BlockDetailList;
import com.jalrirex.model.template.ObjResult;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.util.ClickUtil;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.jump.JumpRouter;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.view.LoadingView;
import com.evnoto.util.AppTool;
import com.evnoto.util.ObjTool;

import java.util.List;

import okhttp3.Call;

/**
 * 服务菜单
 *
 */
public class OneServiceActivity extends BaseActivity implements LoadingView.OnClickReloadListener {
	private String blockId;
	private Block block;
	private GridView menuGrid;
	private LoadingView loadingView;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_one_service);
		setup();
	}

	private void setup() {
		mContext = this;
		// initView runs before the extras are checked, because both branches below use
		// loadingView.
		initView();
		// When both extras are present, "block" wins and blockId is never read.
		if(ObjTool.isNotNull(getIntent().getSerializableExtra("block"))) {
			block  = (Block) getIntent().getSerializableExtra("block");
			loadingView.stop();
			initData();
		}else if(ObjTool.isNotNull(getIntent().getStringExtra("blockId"))){
			blockId = getIntent().getStringExtra("blockId");
			loadingView.start();
			loadBlockDetail();
		}else{
			AppTool.tlMsg(mContext,"数据不存在");
			finish();
		}

	}

	@Override
	public void initView() {
		// 初始化头部
		this.initHeader();
		// 初始化底部
        this.initFooter();
		loadingView = (LoadingView) findViewById(R.id.loading_view);
		loadingView.setOnClickReloadListener(this);
		menuGrid = (GridView)this.findViewById(R.id.topView);
		// The header's left control and the footer refresh button are hidden; the loading view's
		// reload replaces the refresh button.
		header.headLeftTv.setVisibility(View.GONE);
		mFooter.mRefreshBtn.setVisibility(View.GONE);
		menuGrid.setNumColumns(4);

	}

	@Override
	public void initData() {
		if(ObjTool.isNotNull(block)) {
			pageName = block.getName();
			header.headTitleTv.setText(block.getName());
		}
		bindMenus();
	}

	/**
	 * This does nothing when blockId is null, which happens only on the "block" path.
	 * onClickReload relies on setup having stored the id.
	 */
	public void loadBlockDetail() {
		if (ObjTool.isNotNull(blockId)) {
			SystemApi.getInstance().getBlockDetail(blockId,
					new JsonObjectCallback<SingleResult<BlockDetailList>>() {

						@Override
						public void onResponse(SingleResult<BlockDetailList> result) {
							// The spinner stops before validation. A null result, a nonzero code,
							// or missing data, name or menus all switch the view to its error
							// state, from which the user can reload.
							loadingView.stop();
							if (ObjTool.isNotNull(result) && result.getCode() == 0 && ObjTool.isNotNull(result.getData()) && ObjTool.isNotNull(result.getData().getName()) && ObjTool.isNotNull(result.getData().getMenus())) {

								pageName = result.getData().getName();
								// 更新标题
								header.headTitleTv.setText(result.getData().getName());
								// 更新菜单
								showMenus(result.getData().getMenus());

							} else {
								//为null，或code != 0，或data、名称、菜单为空
								loadingView.error();
							}

						}

						@Override
						public void onError(Call call, Exception e) {
							loadingView.error();

						}

					});

		}
	}

	/**
	 * 绑定菜单
	 */
	private void bindMenus() {
		// The tap position indexes straight into block.getMenus(), the same list given to the
		// adapter, because a GridView has no header rows to offset positions.
		if(ObjTool.isNotNull(block)) {
			menuGrid.setAdapter(new GovServiceAdapter(mContext, block.getMenus()));

			menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
										int arg2, long arg3) {
					// A tap that ClickUtil reports as a fast double click is ignored, so the menu
					// is not opened twice.
					if (!ClickUtil.isFastDoubleClick()) {
						JumpRouter.onMenuClick(mContext, block.getMenus().get(arg2), pageName, null);
						loadCredit();
					}
				}

			});
		}
	}

	/**
	 * 显示菜单
	 */
	private void showMenus(List<Block.MenusEntity> menusEntityList){
		if(ObjTool.isNotNull(menusEntityList)) {
			menuGrid.setAdapter(new GovServiceAdapter(mContext, menusEntityList));

			menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
										int arg2, long arg3) {
					if (!ClickUtil.isFastDoubleClick()) {
						// The entry is read back from the adapter rather than captured from the
						// parameter list, which gives the same result.
						JumpRouter.onMenuClick(mContext, (Block.MenusEntity) arg0.getAdapter().getItem(arg2), pageName, null);
						loadCredit();
					}
				}

			});
		}

	}

	@Override
	public void onClick(View v) {

	}


	/**
	 * Only logged-in users trigger the call. With code 0 and a message such as "+5#CREDIT#", the
	 * marker is stripped and "+5" is shown in a point toast. Other replies and errors are dropped
	 * silently.
	 */
	public void loadCredit() {
		if (UserSession.isLoggedIn()) {

			PointApi.getInstance().useCandoService(
					new JsonObjectCallback<ObjResult>() {
						@Override
						public void onResponse(ObjResult result) {
							if (ObjTool.isNotNull(result)
									&& result.getCode() == 0
									&& ObjTool.isNotNull(result.getMessage())
									&& result.getMessage().contains(
									"#CREDIT#")) {
								showPointNoticeToast(result.getMessage().replace(
										"#CREDIT#", ""));
							}

						}

						@Override
						public void onError(Call call, Exception e) {

						}

					});

		}

	}

	/**
	 * LoadingView invokes this after an error; the spinner restarts and the block detail is
	 * fetched again with the stored blockId.
	 */
	@Override
	public void onClickReload() {
		loadingView.start();
		loadBlockDetail();
	}


}
