/*
 * Shows several days of programme listings as swipeable pages, with a tab strip of day titles
 * above them. initView inflates the layout, then creates the titles list and the listViews list,
 * each shared by reference with an adapter: navigatorAdapter reads titles and BillPagerAdapter
 * reads listViews, so each change to one list is followed by notifyDataSetChanged on its adapter.
 * setData rebuilds both from the same list of days, one tab and one AudioBillSingleListView per
 * day, and item taps flow from each page up to the single listener set here. clearData empties
 * both so the view can be refilled.
 */
package com.jalrirex.activity.audio.bill;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.jalrirex.app.R;
import com.jalrirex.model.PlayBillItemStruct;
import com.jalrirex.model.PlayBillStruct;
import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.util.TimeUtil;
import com.evnoto.util.ObjTool;
import com.evnoto.util.PhoneUtil;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;

/**
 * 节目单列表自定义组件
 */

public class AudioBillListView extends FrameLayout {

	private ViewGroup rootView;

	private MagicIndicator magicIndicator;

	private ViewPager viewPager;

	private List<String> titles;

	/**
	 * Pages, one per day; pageAdapter holds this same list object, so it is changed in place
	 * rather than replaced.
	 */
	private List<AudioBillSingleListView> listViews;

	private BillPagerAdapter pageAdapter;

	private CommonNavigator navigator;
	private CommonNavigatorAdapter navigatorAdapter;

	private Context context;

	private OnBillItemSelectedListener listener;

	/**
	 * Smallest gap between tabs, in dp, used by the divider drawable when wider gaps would not fit
	 * on screen.
	 */
	private static final int DIVIDER_WIDTH_DP = 13;

	public AudioBillListView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public AudioBillListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public AudioBillListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initView();
	}

	/**
	 * 加载布局文件
	 */
	private void initView() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = (ViewGroup) inflater.inflate(R.layout.audio_view_broadcast_bill_list, this);
		// Order matters: titles and the pager adapter exist before initNavigator, whose adapter
		// counts titles and which binds the indicator to viewPager.
		findViews();
		initTitles();
		initPager();
		initNavigator();
	}

	/**
	 * 找到各子View
	 */
	private void findViews() {
		magicIndicator = (MagicIndicator) rootView.findViewById(R.id.tabs_indicator);
		viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
	}

	/**
	 * 设置切换导航栏
	 */
	private void initNavigator() {
		navigator = new CommonNavigator(context);
		// Tabs are built on demand from titles; getCount follows titles.size(), so tabs appear
		// only after updateTitles fills the list and notifies.
		navigatorAdapter = new CommonNavigatorAdapter() {
			@Override
			public int getCount() {
				return titles.size();
			}

			@Override
			public IPagerTitleView getTitleView(Context context, final int index) {
				// Each tab is a colour-switching title wrapped in a badge container, moving
				// between the grey normal colour and the selected colour.
				BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
				SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
				simplePagerTitleView.setNormalColor(getResources().getColor(R.color.color_666666));
				simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.color_FF6101));
				simplePagerTitleView.setText(titles.get(index));
				// Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dimension resource, already
				// converted to pixels, is used as is.
				simplePagerTitleView.setTextSize(0,getResources().getDimension(R.dimen.text_size_14));
				simplePagerTitleView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// A tap moves the pager to this tab's page, then logs the tab title with
						// the action name nav_click through MATool.
						viewPager.setCurrentItem(index);
						OnClickInfo l = new OnClickInfo();
						l.setLabel(titles.get(index));
						MATool.getInstance().
								sendActionLog(AudioBillListView.this.context,titles.get(index),"nav_click", JSONHelper.toJSON(l));
					}
				});
				badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);
				return badgePagerTitleView;
			}

			@Override
			public IPagerIndicator getIndicator(Context context) {
				LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
				linePagerIndicator.setLineHeight(com.yixia.weibo.sdk.util.ConvertToUtils.dipToPX(context, 2.0f));
				linePagerIndicator.setMode(0);
				linePagerIndicator.setColors(getResources().getColor(R.color.color_FF6101));
				return linePagerIndicator;
			}
		};

		navigator.setAdapter(navigatorAdapter);
		magicIndicator.setNavigator(navigator);
		LinearLayout titleContainer = navigator.getTitleContainer();
		// Dividers go only between tabs, and their width is computed each time the container asks
		// the drawable for its intrinsic width.
		titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
		titleContainer.setDividerDrawable(new ColorDrawable() {
			@Override
			public int getIntrinsicWidth() {
				// divider的宽度
				int width = PhoneUtil.getDMWidth(context);
				// iwidth is the indicator's natural width, measured with no size limit.
				int iwidth = measureWidth(magicIndicator);
				// Spreads the spare width over titles.size()+1 gaps, never below 13 dp. For
				// example, width 1080 px, indicator 600 px, 4 titles and dipToPX(13) giving 39:
				// 1080 is not below 5*39+600 = 795, so each gap is (1080-600)/5 = 96 px; when 1080
				// is below that sum, each gap is 39 px.
				if ((width < (titles.size()+1) * com.yixia.weibo.sdk.util.ConvertToUtils.dipToPX(context, DIVIDER_WIDTH_DP)+iwidth)) {
					return com.yixia.weibo.sdk.util.ConvertToUtils.dipToPX(context, DIVIDER_WIDTH_DP);
				}else {
					return (width - iwidth)/(titles.size()+1);
				}
			}
		});
		// Binding makes the indicator follow the pager's scrolling and selected page.
		ViewPagerHelper.bind(magicIndicator, viewPager);

	}

	//测量View的宽度
	 public int measureWidth(View v) {
		// Measures v with no width or height limit and returns the width it asks for; this
		// re-measures v itself.
		int w = View.MeasureSpec.makeMeasureSpec(0,
				 View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				 View.MeasureSpec.UNSPECIFIED);
		v.measure(w, h);
		int height = v.getMeasuredHeight();
		int width = v.getMeasuredWidth();
		return width;
	 }
	/**
	 * 设置ViewPager
	 */
	private void initPager() {
		listViews = new ArrayList<>();
		pageAdapter = new BillPagerAdapter(listViews);
		viewPager.setAdapter(pageAdapter);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	/**
	 * 初始化title的列表
	 */
	private void initTitles() {
		titles = new ArrayList<>();
	}

	/**
	 * 设置数据
	 * 
	 * @param dataList 目单数据（多天）
	 */
	public void setData(List<PlayBillStruct> dataList) {
		// When the ObjTool.isNotNull check fails nothing changes, so the old tabs and pages stay;
		// clearData is what empties the view.
		if (ObjTool.isNotNull(dataList)) {
			updateTitles(dataList);
			updatePages(dataList);
		}
	}

	/**
	 * 清空数据
	 */
	public void clearData() {
		// Each list is cleared and its adapter notified right away, so neither adapter reports a
		// count that no longer matches its list.
		titles.clear();
		navigatorAdapter.notifyDataSetChanged();
		listViews.clear();
		pageAdapter.notifyDataSetChanged();
	}

	/**
	 * 更新标题数据
	 * 
	 * @param dataList 节目单数据
	 */
	private void updateTitles(List<PlayBillStruct> dataList) {
		if (ObjTool.isNotNull(dataList)) {
			titles.clear();
			for (PlayBillStruct pbs : dataList) {
				// Tab text is the day's getPlaydate2 value, a space, then its getWeek value; tab i
				// matches page i because both loops walk dataList in the same order.
				titles.add(pbs.getPlaydate2() + " " + pbs.getWeek());
			}
			navigatorAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 更新页面视图数据
	 * 
	 * @param dataList 节目单数据
	 */
	private void updatePages(List<PlayBillStruct> dataList) {
		if (ObjTool.isNotNull(dataList)) {
			listViews.clear();
			for (PlayBillStruct bs : dataList) {
				// A new page view is made for each day on every call; the previous page views are
				// dropped from listViews.
				AudioBillSingleListView v = new AudioBillSingleListView(context);
				v.setData(bs);
				// The listener field is read at tap time, so setOnItemSelectedListener may be
				// called before or after setData.
				v.setOnItemSelectedListener(new AudioBillSingleListView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(PlayBillItemStruct item, int position) {
						if (ObjTool.isNotNull(listener)) {
							listener.onItemSelected(item, position);
						}
					}
				});
				listViews.add(v);
			}
			pageAdapter.notifyDataSetChanged();
			// Opens on the last page when the last day's play date equals TimeUtil's today date;
			// otherwise the pager's current page is left as it was.
			if (dataList.get(dataList.size()-1).getPlaydate().equals(TimeUtil.getTodayDate())) {
				viewPager.setCurrentItem(dataList.size()-1);
			}
		}
	}

	/**
	 * 选中Item的时触发的监听
	 * 
	 * @param listener 监听
	 */
	public void setOnItemSelectedListener(OnBillItemSelectedListener listener) {
		this.listener = listener;
	}

	/**
	 * Receives the tapped programme and its row index within that day's page.
	 */
	public interface OnBillItemSelectedListener {
		void onItemSelected(PlayBillItemStruct item, int position);
	}

}
