package com.jalrirex.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.activity.user.UserAwardActivity;
import com.jalrirex.app.R;
import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.view.DetailBottomView;
import com.jalrirex.view.MyScrollView;
import com.evnoto.util.ObjTool;
import com.evnoto.util.TranTool;

/**
 * Confirmation screen shown after an item exchange: it reads the item details from the launching
 * Intent, fills the views, fades in the title bar as the page scrolls, and sends each button press
 * to a next screen plus an action log.
 */
public class NXDHCGActivity extends BaseActivity implements View.OnClickListener{

	private TextView commodityNameText = null;
	private TextView commodityCountText = null;
	private TextView spentText = null;
	private Button myGiftButton = null;
	private Button exchangeButton = null;
	
	/**
	 * These defaults are replaced in initPage by getStringExtra, which yields null for any extra
	 * the Intent lacks.
	 */
	private String itemName = "";
	private String itemNum = "";
	private String itemPrice = "";
	private String itemId = "";
	private String imageUrl = "";
	private String address = "";
	
	private TextView addressText = null;
	private LinearLayout addressLayout = null;
	/**
	 * One instance is reused for every click log, so its label must be set before each send or the
	 * previous label goes out.
	 */
	private OnClickInfo clickInfo = new OnClickInfo();
	
	private MyScrollView scrollView;
    private View titleLayout;
    private View lineView;
    private TextView titleText;
    private DetailBottomView bottomView;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nx_dhcg_layout);
		initPage();
	};

	/**
	 * The order matters: mContext and pageName are set before initView, which uses both, and
	 * initData runs last because it writes into views that initView looks up.
	 */
	private void initPage(){
		itemName = getIntent().getStringExtra("name");
		itemNum = getIntent().getStringExtra("num");
		itemPrice = getIntent().getStringExtra("price");
		itemId = getIntent().getStringExtra("id");
		imageUrl = getIntent().getStringExtra("imageUrl");
		address = getIntent().getStringExtra("address");
		mContext = this;
		pageName = getResources().getString(R.string.NXDHCGActivity);

		initView();
		initData();
	}
	@Override
	public void initView() {
		Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.share_bottom);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		
		commodityNameText = (TextView) findViewById(R.id.textview_commodity_name);
		commodityCountText = (TextView) findViewById(R.id.textview_commodity_count);
		spentText = (TextView) findViewById(R.id.textview_spent);
		myGiftButton = (Button) findViewById(R.id.my_gift);
		exchangeButton = (Button) findViewById(R.id.go_on_exchange);
		
		addressText = (TextView) findViewById(R.id.textview_address);
		addressLayout = (LinearLayout) findViewById(R.id.linearLayout_address);
	
		myGiftButton.setOnClickListener(this);
		exchangeButton.setOnClickListener(this);
				
		titleLayout = findViewById(R.id.title_layout);
		titleText = (TextView) findViewById(R.id.title_txt);
		titleText.setText(pageName);
		lineView = findViewById(R.id.line_view);
			
		scrollView = (MyScrollView) findViewById(R.id.scrollView);
		scrollView.setScrollListener(new MyScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // Before layout the height is 0, and dividing by it would give an infinite or
                // undefined alpha, so the scroll is ignored until the bar is measured.
                if (titleLayout == null || titleLayout.getHeight() <= 0) {
                    return;
                }
                int alpha;
                // Alpha rises linearly over one title-bar height of scroll; for a 200 px bar at t
                // = 50, 50 / 200 * 255 = 63.75, truncated to 63, and any t of 200 or more is fully
                // opaque at 255.
                if (t < titleLayout.getHeight()) {
                    alpha = (int) ((new Float(t) / new Float(titleLayout.getHeight())) * 255);
                } else {
                    alpha = 255;
                }
                
                // mutate() gives each view its own drawable state, so changing alpha here does not
                // alter other users of the same background resource.
                titleLayout.getBackground().mutate().setAlpha(alpha);
                lineView.getBackground().mutate().setAlpha(alpha);
                titleLayout.setVisibility(View.VISIBLE);
                titleText.setTextColor(Color.parseColor(alphaToColor(alpha)));
            }
        });
		bottomView = (DetailBottomView) findViewById(R.id.bottom_view);
		// Comment, collect and share are switched off, and only back() in the listener below does
		// anything, closing this screen.
		bottomView.setCommentEnable(false);
		bottomView.setCollectEnable(false);
		bottomView.setShareEnable(false);
		bottomView.setClickListener(new DetailBottomView.DetailBottomClike() {
			
			@Override
			public void jumpComment() {
			}
			
			@Override
			public void doShear() {
			}
			
			@Override
			public void doPraise(boolean isAdd) {
			}
			
			@Override
			public void doLike(boolean isAdd) {
			}
			
			@Override
			public void doComment() {
			}
			
			@Override
			public void back() {
				NXDHCGActivity.this.finish();
			}
		});
	}
	
	/**
	 * Builds an #AARRGGBB string for black at the given alpha, padding one hex digit to two; alpha
	 * 10 gives "a" and so "#0a000000", alpha 63 gives "#3f000000". Negative input becomes
	 * "#00000000", and there is no upper clamp, so callers keep alpha at 255 or below.
	 */
	private String alphaToColor(int alpha){
		if(alpha < 0){
			alpha = 0;
		}
		String color = Integer.toHexString(alpha);
		if(color.length() < 2){
			color = "#0"+color+"000000";
		}else{
			color = "#"+color+"000000";
		}
		return color;
	}

	@Override
	public void initData() {	
		commodityNameText.setText(itemName);
		commodityCountText.setText(itemNum);
		spentText.setText(itemPrice);
		
		// If ObjTool.isNotNull rejects the address, the whole address row is hidden instead of
		// showing an empty field.
		if(ObjTool.isNotNull(address))
			addressText.setText(address);
		else
			addressLayout.setVisibility(View.GONE);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// Each case first navigates, then logs a "btn_click" action with this page's name and a
		// label chosen for the button.
		switch(v.getId()) {
		case R.id.headLeft:
			exit();
			
			// 统计分析
			clickInfo.setLabel("橙掌柜");
			MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(clickInfo));
			break;

		case R.id.go_on_exchange:
			// Returns to OrangeMallActivity, clearing the activities above it if it is already on
			// the stack.
			TranTool.toActClearTop(mContext, OrangeMallActivity.class);
			// 统计分析
			clickInfo.setLabel("橙掌柜");
			MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(clickInfo));
			break;

		case R.id.my_gift:
			Bundle bundle = new Bundle();
			// selectItem 0 is passed so UserAwardActivity opens with its first item selected.
			bundle.putInt("selectItem", 0);
			TranTool.toActClearTop(mContext, UserAwardActivity.class, bundle);
			// 统计分析
			clickInfo.setLabel("我的奖品");
			MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(clickInfo));
			break;

		}
		
	}

}
