/*
 * Shows the detail of one article. The article id comes from the intent, and the views are bound
 * and put into a loading state. ReadilyShootApi then fetches the detail and returns it through
 * articleCallback. A successful response is stored in article and handed to detailView. A failure
 * puts the loading view into an error state, and its reload click sends the request again. Grid
 * item clicks open either an image viewer with every item URL or the video player. The request is
 * cancelled and the views are unbound in onDestroy.
 */
package com.jalrirex.readilyshoot.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalrirex.api.ReadilyShootApi;
import com.jalrirex.activity.ShowPicActivity;
import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.app.R;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.readilyshoot.ApiConfig;
import com.jalrirex.readilyshoot.model.AticleBean;
import com.jalrirex.readilyshoot.vrecorder.VideoPlayerActivity;
import com.jalrirex.util.ScreenUtil2;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.view.AticleHeadView;
import com.jalrirex.view.DetailBottomView3;
import com.jalrirex.view.LoadingView;
import com.evnoto.util.AppTool;
import com.evnoto.util.ObjTool;
import com.evnoto.util.TranTool;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 文章详情
 * 
 */
public class AticleDetailAct extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Callers must put the article id string under this extra key; onCreate reads it before the
	 * first request.
	 */
	public static final String EXTRA_ARTICLE_ID = "articleId";
	
	@Bind(R.id.detail_view)
	AticleHeadView detailView;    //详情view
	@Bind(R.id.loading_view)
	LoadingView loadingView;      //loading view
	@Bind(R.id.bottom_view)
	DetailBottomView3 bottomView;

	private String articleId;
	private AticleBean article;
	
	/**
	 * Only back does anything, closing the screen; share, refresh and close are left empty.
	 */
	DetailBottomView3.DetailBottomClike bottomClickListener = new DetailBottomView3.DetailBottomClike() {
		
		@Override
		public void doShear() {
		}
		
		@Override
		public void doRefresh() {
			
		}
		
		@Override
		public void doClose() {
		}
		
		@Override
		public void back() {
			finish();
		}
	};
	JsonObjectCallback<SingleResult<AticleBean>> articleCallback = new JsonObjectCallback<SingleResult<AticleBean>>() {
		@Override
		public void onError(Call call, Exception e) {
			AppTool.tlMsg(AticleDetailAct.this, "获取详情数据失败");
			// loadingView is set back to null by ButterKnife.unbind in onDestroy, so it is checked
			// before use.
			if (ObjTool.isNotNull(loadingView)) {
				loadingView.error("获取详情失败");
			}
		}
		
		@Override
		public void onResponse(SingleResult<AticleBean> response) {
			if (ObjTool.isNotNull(loadingView)) {
				loadingView.stop();
			}
			if (response == null) {
				AppTool.tlMsg(AticleDetailAct.this, "获取数据为空");
			}else if(response.getCode() == 0){
				// article is only set here, so the video branch of onItemClick depends on a
				// successful response having arrived.
				article = response.getData();
				detailView.setData(article);
			}else {
				AppTool.tlMsg(AticleDetailAct.this, response.getMessage());
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_aticle_concise_detail);
		// Binding must come before initView, because the annotated fields stay null until then.
		ButterKnife.bind(this);
		articleId = getIntent().getStringExtra(EXTRA_ARTICLE_ID);
		pageName = getString(R.string.take_picture) + "详情";
		initView();
		initData();
	}
	
	@Override
	public void initView() {
		detailView.initGridView(this);
		loadingView.start();
		loadingView.setOnClickReloadListener(new LoadingView.OnClickReloadListener() {
			@Override
			public void onClickReload() {
				// The reload click repeats the same request with the same callback.
				initData();
			}
		});
		bottomView.setRefreshEnable(false);
		bottomView.setShareEnable(false);
		bottomView.setClickListener(bottomClickListener);
	}

	@Override
	public void initData() {
		ReadilyShootApi.getInstance().fetchArticleDetail(articleId, articleCallback);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void syncStats(){
		if (ApiConfig.currentArticle !=null) {
			ApiConfig.currentArticle.setLike(article.isLike());
			ApiConfig.currentArticle.setZan_num(article.getZan_num());
			ApiConfig.currentArticle.setView_num(article.getView_num());
			ApiConfig.currentArticle.setReply_num(article.getReply_num());
		}
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// item_type "1" is treated as an image and "2" as a video; other values do nothing.
		String item_type = detailView.mDataList.get(position).get("item_type");
		if ("1".equals(item_type)) {
			List<String> imageUrls = new ArrayList<String>();
			// URLs are collected for every item, videos included, so the clicked position can be
			// used directly as the index into imageUrls.
			for (int i = 0; i < detailView.mDataList.size(); i++) {
				String url = detailView.mDataList.get(i).get("item_img_url");
				imageUrls.add(url);
			}
			// Returns early if ShowPicActivity is already running, so a double tap does not open
			// it twice.
			if (ScreenUtil2.isActivityRunning(mContext, ShowPicActivity.class))
				return;
			Bundle bundle = new Bundle();
			bundle.putSerializable("imageUrls", (Serializable) imageUrls);
			bundle.putInt("index", position);
			TranTool.toAct(mContext, ShowPicActivity.class, bundle);
		} else if ("2".equals(item_type)) {
			//视频
			if (ScreenUtil2.isActivityRunning(mContext, VideoPlayerActivity.class))
				return;
			// Opens the player with type 1 and the article's video file URL, using request code
			// 1000.
			Intent intent = new Intent(mContext, VideoPlayerActivity.class);
			intent.putExtra("type", 1);
			intent.putExtra("path",article.getVideoItem().getFileurl());//文件路径
			startActivityForResult(intent, 1000);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels OkHttp requests tagged with articleCallback before the views are unbound.
		OkHttpUtils.getInstance().cancelTag(articleCallback);
		ButterKnife.unbind(this);
	}
}
