/*
 * Shows a weekly leaderboard, the user's own rank and orange totals, and a featured content item
 * at the top of the screen. setup runs initHeader, initView and initData in that order, and
 * initData starts the rank request through loadData. rankCallback stores the response in the
 * shared rankStruct field, renders the list and the personal rank, and then always calls
 * showContent. showContent requests the featured item while contentStruct is null. contentCallback
 * caches the response to a file, stores the first item, and calls showContent again, which now
 * renders it.
 */
package com.jalrirex.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jalrirex.adapter.RankAdapter;
import com.jalrirex.api.ProgramApi;
import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.app.R;
import com.jalrirex.common.AppConstants;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.RankStruct;
import com.jalrirex.model.response.ConListData;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.util.ImageLoader2;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.ScreenUtil2;
import com.jalrirex.util.jump.JumpRouter;
import com.jalrirex.util.user.ListViewUtil;
import com.jalrirex.util.user.UserSession;
import com.evnoto.util.AppTool;
import com.evnoto.util.FileTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.TranTool;

import java.io.IOException;

import okhttp3.Call;

/**
 * 排行榜
 *
 */
public class NXPHBActivity extends BaseActivity {

	/**
	 * Inflated once in initView and attached as the list header only the first time showRankList
	 * finds rows.
	 */
	private View headerView;
	private ListView rankListView;
	private LinearLayout rankInfoLayout;
	private TextView myRankText, myOrangeText,titleText,valueText;
	private ImageView thumbView,djgbView;

	private RankAdapter rankAdapter;
	/**
	 * Assigned by rankCallback just before showRank runs; showRankList and showMyRank read this
	 * field, not showRank's parameter.
	 */
	private RankStruct rankStruct;
	/**
	 * Stays null until contentCallback stores the first listed item; showContent uses the null
	 * check to decide between rendering and requesting.
	 */
	private ContentStruct contentStruct = null;

	private RelativeLayout.LayoutParams topLayoutParams = null;
	private LinearLayout.LayoutParams thumbLayoutParams = null;
	/**
	 * A single instance is reused for every logged click; its label is overwritten before each log
	 * call.
	 */
	private OnClickInfo clickInfo = new OnClickInfo();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.x_act_phb);
		setup();
	}

	/**
	 * The order matters: initData writes to the header built by initHeader and attaches listeners
	 * to views that initView looks up.
	 */
	private void setup() {
		mContext = this;
		pageName = getResources().getString(R.string.NXPHBActivity);
		initHeader();
		initView();
		initData();
	}

	@Override
	public void initView() {

		// Worked example: on a 1080-pixel-wide screen, width is 720 and height is 720 / 1.8 = 400.
		// The info block becomes 720x480 (height + 80) and the thumbnail 720x400.
		int width = ScreenUtil2.getScreenWidth(mContext) * 2 / 3;
		int height = (int) (width / 1.8);

		topLayoutParams = new RelativeLayout.LayoutParams(width, height + 80);
		topLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		topLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		thumbLayoutParams = new LinearLayout.LayoutParams(width, height);

		rankListView = (ListView) this.findViewById(R.id.con_listview);
		myRankText = (TextView) this.findViewById(R.id.wdpm_tv);
		titleText = (TextView) this.findViewById(R.id.tit_tv);
		valueText = (TextView) this.findViewById(R.id.value_tv);
		myOrangeText = (TextView) this.findViewById(R.id.my_orange);
		rankInfoLayout = (LinearLayout) this.findViewById(R.id.t1);
		rankInfoLayout.setOrientation(LinearLayout.VERTICAL);
		thumbView = (ImageView) this.findViewById(R.id.thumb_iv);
		djgbView = (ImageView) this.findViewById(R.id.djgb_iv);
		// The params types must match the parents: RelativeLayout params for rankInfoLayout,
		// LinearLayout params for thumbView.
		rankInfoLayout.setLayoutParams(topLayoutParams);
		thumbView.setLayoutParams(thumbLayoutParams);

		// Inflated without a parent; it only joins the hierarchy through addHeaderView in
		// showRankList.
		headerView = LayoutInflater.from(mContext).inflate(R.layout.view_header_ls_phb, null);

	}

	@Override
	public void initData() {
		header.headTitleTv.setText("周排行榜");
		header.headRightTv.setBackgroundResource(R.drawable.btn_gz_qp);
		header.headRightTv.setOnClickListener(this);
		header.headRightTv.setText("奖品说明");
		header.headRightTv.setTextColor(ContextCompat.getColor(mContext, R.color.cwzx_read));
		thumbView.setOnClickListener(this);
		djgbView.setOnClickListener(this);
		// Only the rank request starts here; the featured-content request follows from
		// rankCallback.
		loadData();
	}

	@Override
	public void onClick(View v) {
		Bundle bundle;
		switch (v.getId()) {
			case R.id.headRight:

				clickInfo.setLabel("奖品规则");
				MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(clickInfo));
				bundle = new Bundle();
				// Bundle keys are case-sensitive; this branch passes "catID", while the
				// announcement branch below passes "catId".
				bundle.putString("catID", "912");
				bundle.putString("title", "排行榜大奖说明");
				bundle.putString("pageName", pageName);
				TranTool.toAct(mContext, TxtImgNewActivity.class,bundle);

				break;
			case R.id.thumb_iv:
				// Taps on the thumbnail do nothing until contentCallback has filled contentStruct.
				if(ObjTool.isNotNull(contentStruct)){
					JumpRouter.onContentClick(mContext, contentStruct, pageName, "推荐位");
				}
				break;
			case R.id.djgb_iv:

				bundle = new Bundle();
				bundle.putString("catId", "757");
				bundle.putString("title", "获奖公布");
				bundle.putString("pageName", "获奖公布");
				TranTool.toAct(mContext,ZhuanTiSmallActivity.class, bundle);

				clickInfo.setLabel("获奖公布");
				MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(clickInfo));
				break;
		}
	}

	private void loadData() {
		// Both callbacks of the rank request dismiss this dialog, whether the request succeeds or
		// fails.
		showProgressDialog("数据加载中...");
		requestRank();
	}

	/**
	 * 请求排行数据
	 */
	private void requestRank() {
		// The response is delivered to rankCallback, which owns all further rendering and the
		// follow-up content request.
		ProgramApi.getInstance().getRankStruct(rankCallback, "1", UserSession.getAuthToken());

	}

	/**
	 * 显示数据
	 */
	private void showRank(RankStruct rStruct) {
		if (rStruct != null) {
			showRankList();
			showMyRank();
		} else {
			AppTool.tsMsg(mContext, "无数据");
		}

	}

	/**
	 * 显示我的排名等信息
	 */
	private void showMyRank() {
		// rank arrives as a string and is parsed with Long.parseLong, which throws on non-numeric
		// text. For example, "1500" is over 1000 and shows "您未入榜", while "12" renders a red 12
		// between "第" and "名". A null or empty rank leaves the buffer empty, which blanks the text
		// view.
		if (rankStruct.myrow != null) {
			StringBuffer sb = new StringBuffer();
			if (ObjTool.isNotNull(rankStruct.myrow.rank)) {
				if (Long.parseLong(rankStruct.myrow.rank) > 1000) {
					sb.append("您未入榜");
				} else {
					sb.append("<font color='#3f3f3f' >我的名次<br/>第</font>");
					sb.append("<font color='#e22d1e'>");
					sb.append(rankStruct.myrow.rank);
					sb.append("</font>");
					sb.append("<font color='#3f3f3f' >名</font>");
				}
			}
			myRankText.setText(Html.fromHtml(sb.toString()));
		}

		// The three counts are appended as they are; a null count is written by StringBuffer as
		// the text "null".
		if (rankStruct.myrow != null) {
			StringBuffer thisWeekGoldInfo = new StringBuffer();
			thisWeekGoldInfo.append("<font color='#3f3f3f' >本周获得橙子：</font>");
			thisWeekGoldInfo.append("<font color='#e22d1e'>");
			thisWeekGoldInfo.append(rankStruct.myrow.fum_gold_this_week);
			thisWeekGoldInfo.append("</font>");
			thisWeekGoldInfo.append("<font color='#3f3f3f' >个</font><br/>");

			thisWeekGoldInfo.append("<font color='#3f3f3f' >剩余橙子总量：</font>");
			thisWeekGoldInfo.append("<font color='#e22d1e'>");
			thisWeekGoldInfo.append(rankStruct.myrow.fum_gold);
			thisWeekGoldInfo.append("</font>");
			thisWeekGoldInfo.append("<font color='#3f3f3f' >个</font><br/>");

			thisWeekGoldInfo.append("<font color='#3f3f3f' >历史橙子总量：</font>");
			thisWeekGoldInfo.append("<font color='#e22d1e'>");
			thisWeekGoldInfo.append(rankStruct.myrow.fum_gold_total);
			thisWeekGoldInfo.append("</font>");
			thisWeekGoldInfo.append("<font color='#3f3f3f' >个</font>");

			myOrangeText.setText(Html.fromHtml(thisWeekGoldInfo.toString()));
		}

	}

	/**
	 * 排行榜列表
	 */
	private void showRankList() {
		// The headerViewsCount guard keeps repeated loads from stacking duplicate headers. Each
		// call builds a new adapter, and ListViewUtil then sets the list height from its contents.
		if (ObjTool.isNotNull(rankStruct.listrow)) {
			if (rankListView.getHeaderViewsCount() == 0) {
				rankListView.addHeaderView(headerView);
			}
			rankAdapter = new RankAdapter(rankStruct.listrow, mContext);
			rankListView.setAdapter(rankAdapter);
			new ListViewUtil().setListViewHeight(rankListView);
		} else {
			AppTool.tsMsg(mContext, "无数据");
		}
	}

	/**
	 * Success here means getResult() == 1, while contentCallback checks getCode() == 0 instead.
	 */
	JsonObjectCallback<SingleResult<RankStruct>> rankCallback =new JsonObjectCallback<SingleResult<RankStruct>>() {

		@Override
		public void onResponse(SingleResult<RankStruct> response) {
			dismissProgressDialog();
			if (response.getResult() == 1) {
				if (response.getData() != null) {
					rankStruct = response.getData();
					showRank(rankStruct);
				} else {
					AppTool.tsMsg(mContext, "获取排行失败");
				}
			} else {
				AppTool.tsMsg(mContext, "获取排行失败");
			}
			// This runs on every outcome, success or failure, so the featured content still loads
			// when the rank request fails.
			showContent();
		}
		@Override
		public void onError(Call call, Exception e) {
			dismissProgressDialog();
			AppTool.tsMsg(mContext, "获取排行失败");
			// The error path also continues to showContent, which keeps the featured-content
			// request independent of the rank result.
			showContent();
		}

	};

	/**
	 * 请求头部数据
	 */
	private void requestContent() {
		// The category id here, "758", matches the cache file name that contentCallback writes.
		ProgramApi.getInstance().getConList(contentCallback, "758", 15, 1, AppConstants.CHANNEL_PREFIXES[0], "is_bigthumb,app_index_class,age,isTopic,id,catid,title,switch_type,keywords,switch_value_android,thumb,updatetime,description,seriestotal,contenttype,pictureurls,full_path,copyfrom,audiourl,videourl");

	}


	/**
	 * 渲染头部数据
	 */
	private void showContent(){
		// The first call, with contentStruct still null, sends the request. contentCallback then
		// stores an item and calls back here to render it. String concatenation turns a null title
		// or description into the text "null".
		if(ObjTool.isNotNull(contentStruct)){
			ImageLoader2.getInstance().displayImage(mContext, thumbView, contentStruct.getThumb(), R.drawable.default_img_conlist);
			titleText.setText(""+contentStruct.getTitle());
			valueText.setText(""+ contentStruct.getDescription());
		}else{
			requestContent();
		}
	}

	JsonObjectCallback<SingleResult<ConListData>> contentCallback = new JsonObjectCallback<SingleResult<ConListData>>() {

		@Override
		public void onResponse(SingleResult<ConListData> response) {
			dismissProgressDialog();
			// A null response is only logged; nothing is shown to the user.
			if (response == null) {
				LogUtils.e("--------->response==null");
			} else {
				if (response.getCode() == 0) {
					try {
						// The serialized response is cached to LIST_CONTENT_DIR + "758". An
						// IOException is printed, and rendering still goes ahead.
						FileTool.writeFileSdcardFile(AppConstants.LIST_CONTENT_DIR+"758", JSON.toJSONString(response));
					} catch (IOException e) {
						e.printStackTrace();
					}
					// Only the first item is used. A null or empty list leaves contentStruct null
					// and does not call showContent, so there is no repeated request.
					if (ObjTool.isNotNull(response.getData().getLists())) {
						contentStruct = response.getData().getLists().get(0);
						showContent();
					}

				} else {
					AppTool.tsMsg(mContext, "" + response.getMessage());
				}
			}

		}

		@Override
		public void onError(Call call, Exception e) {
			dismissProgressDialog();
			AppTool.tsMsg(mContext, "获取信息失败");
		}

	};

}
