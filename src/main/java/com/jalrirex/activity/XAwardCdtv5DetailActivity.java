/*
 * Shows the detail of one award, identified by the "id" intent extra, after a claimAward request
 * through ShakeApi. initView sizes the header image, wires the reload, scroll and bottom bar
 * listeners, and then initData starts the request. dataCallback fills the title, info text and
 * first picture, and stores the award for sharing. Scrolling fades in the title bar and its text.
 */
package com.jalrirex.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.api.ShakeApi;
import com.jalrirex.app.R;
import com.jalrirex.model.Cdtv5MyAwardStruct;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.util.ImageLoader2;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.ScreenUtil2;
import com.jalrirex.util.user.ShareHelper;
import com.jalrirex.view.DetailBottomView;
import com.jalrirex.view.LoadingView;
import com.jalrirex.view.MyScrollView;
import com.evnoto.util.ObjTool;

import okhttp3.Call;

/**
 * 奖品详情页面
 */
public class XAwardCdtv5DetailActivity extends BaseActivity {

	protected String itemId;
	protected Cdtv5MyAwardStruct award;
	protected ImageView titleImage;
	protected TextView titleTv;
	protected TextView infoTv;
	protected LoadingView loadingView;
	
	private MyScrollView scrollView;
	private DetailBottomView bottomView;
	
	private View titleLayout;
	private TextView titleTxt;
	private View lineView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_award_detail);
		initView();
		initData();
	}

	@Override
	public void initView(){
		titleImage = (ImageView) findViewById(R.id.title_image);
		titleTv = (TextView) findViewById(R.id.tv_title);
		infoTv = (TextView) findViewById(R.id.tv_info);
		int width = ScreenUtil2.getScreenWidth(mContext);
		// Keeps the header image at a 718:348 aspect ratio. For example, a 1080 px wide screen
		// gives 1080 * 348 / 718 = 523 px of height, using integer division.
		titleImage.setLayoutParams(new LinearLayout.LayoutParams(width, width * 348 / 718));
		loadingView = (LoadingView) findViewById(R.id.loading_view);
		loadingView.setOnClickReloadListener(new LoadingView.OnClickReloadListener() {
			@Override
			public void onClickReload() {
				// Reload runs the same request again, so it retries with the same id extra.
				initData();
			}
		});
		
		titleLayout = findViewById(R.id.title_layout);
		titleTxt = (TextView) findViewById(R.id.title_txt);
		titleTxt.setText(pageName);
		lineView = findViewById(R.id.line_view);
		
		scrollView = (MyScrollView) findViewById(R.id.scrollView);
		scrollView.setScrollListener(new MyScrollView.ScrollViewListener() {
			@Override
			public void onScrollChanged(int l, int t, int oldl, int oldt) {
				// The height check skips events that come before layout, when the height is 0 and
				// would be a divisor.
				if(titleLayout != null && titleLayout.getHeight() > 0) {
					int mAlpha = 255;
					if (t < titleLayout.getHeight()) {
						// Alpha grows linearly with scroll offset up to the title bar's height.
						// For example, t = 50 with a height of 100 gives 0.5 * 255 = 127. From t
						// >= height on, it stays 255.
						mAlpha = (int) (new Float(t) / new Float(titleLayout.getHeight()) * 255);
					}
					// mutate() keeps the alpha change from reaching other views that share the
					// same drawable.
					titleLayout.getBackground().mutate().setAlpha(mAlpha);
					lineView.getBackground().mutate().setAlpha(mAlpha);
					titleLayout.setVisibility(View.VISIBLE);
					titleTxt.setTextColor(Color.parseColor(alphaToHex(mAlpha)));
				}
			}
		});
		
		bottomView = (DetailBottomView)findViewById(R.id.bottom_view);
		bottomView.setCommentEnable(false);
		bottomView.setCollectEnable(false);
		bottomView.setShareEnable(false);
		bottomView.setClickListener(new DetailBottomView.DetailBottomClike() {
			@Override
			public void back() {
				finish();
			}
			@Override
			public void doPraise(boolean isLike) {}
			@Override
			public void doLike(boolean isLike) {}
			@Override
			public void doComment() {}
			@Override
			public void jumpComment() {}
			@Override
			public void doShear() {}
		});
	}
	
	/**
	 * Builds an ARGB color string for black with the given alpha, and clamps negatives to 0. A
	 * one-digit hex value is zero-padded: 10 becomes "a" and then "#0a000000", while 255 becomes
	 * "#ff000000".
	 */
	private String alphaToHex(int a){
		if(a<0)
			a=0;
		String hexString=Integer.toHexString(a);
		if(hexString.length()<2) {
			hexString = "#0"+hexString+"000000";
		} else {
			hexString = "#"+hexString+"000000";
		}
		return hexString;
	}

	@Override
	public void initData(){
		// With no id extra, no request is sent and the loading view stays as it is.
		itemId = getIntent().getStringExtra("id");
		if (!TextUtils.isEmpty(itemId)) {
			ShakeApi.getInstance().claimAward(itemId, dataCallback);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.headRight:
			// Share works only once an award with at least one picture has loaded, and it uses the first picture.
			if(ObjTool.isNotNull(award) && award.getPics().size() > 0)
				ShareHelper.showGoodsShare(mContext, award.getTitle(), "示例频道", award.getPics().get(0), award.getItem_id(), award.getItem_info(), null);
			break;
		default:
			break;
		}
	}
	
	/**
	 * A network error, a null result, a non-zero code or missing data all put the loading view
	 * into its error state, from which reload calls initData again.
	 */
	JsonObjectCallback<SingleResult<Cdtv5MyAwardStruct>> dataCallback = new JsonObjectCallback<SingleResult<Cdtv5MyAwardStruct>>() {

		@Override
		public void onError(Call call, Exception error) {
			loadingView.error();
		}

		@Override
		public void onResponse(SingleResult<Cdtv5MyAwardStruct> arg0) {
			handleResult(arg0);
		}

		public void handleResult(SingleResult<Cdtv5MyAwardStruct> data) {
			if (data == null) {
				loadingView.error();
				return;
			}
			if (data.getCode()==0 && data.getData() != null) {
				loadingView.setVisibility(View.GONE);
				// Stored so the share branch in onClick can use the loaded title, id, info and
				// first picture.
				award = data.getData();
				titleTxt.setText(award.getTitle());
				titleTv.setText(award.getTitle());
				infoTv.setText(award.getItem_info());
				// Only the first picture is shown. An award without pictures keeps the image view
				// unloaded.
				if (data.getData().getPics().size() > 0) {
					ImageLoader2.getInstance().displayImage(mContext, titleImage, award.getPics().get(0),
							R.drawable.default_img_gallery);
				}
			} else {
				loadingView.error();
			}
		}
	};
	
}
