/*
 * Builds a tabbed screen whose pages come from the pipe-separated "cats" intent extra.
 * loadCategories turns each recognized entry into one list view and one tab title, and
 * initIndicator shows those titles in a MagicIndicator bound to the ViewPager. pageViews and
 * titles are filled in the same loop, so a tab index and a page index refer to the same entry.
 * Pages load lazily from onPageScrolled, and the footer refresh button scrolls or refreshes
 * whichever page is current. onCreate runs initView and setupViewPager before initData, because
 * loading categories needs the pager and writes into the adapter's list.
 */
package com.jalrirex.government;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.adapter.PageViewAdapter;
import com.jalrirex.app.R;
import com.jalrirex.government.view.GovAffairCategoryListView;
import com.jalrirex.government.view.GovAffairContentListView;
import com.jalrirex.government.view.GovDocListView;
import com.jalrirex.government.view.GovLeaderListView;
import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.evnoto.util.ObjTool;
import com.evnoto.util.PhoneUtil;
import com.evnoto.util.TranTool;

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

public class AffairCategoryActivity extends BaseActivity implements ViewPager.OnPageChangeListener{
	/**
	 * 标题文本
	 */
	private TextView headerTitleTxt;
	
	/**
	 * 办件查询
	 */
	private TextView headerRightTxt;
	
	/**
	 * view 切换
	 */
	private ViewPager viewPager;
	/**
	 * Tab strip; its navigator is built in initIndicator once all titles are known.
	 */
	private MagicIndicator menuTabsIndicator;
	private String title = "";
	private String catId="";
	/**
	 * Id of the category whose tab is selected first, compared with the first field of each entry
	 * in loadCategories.
	 */
	private String defaultCatId="";
	/**
	 * Entries are separated by "|", and each is a comma list of id, tab title, list kind and
	 * display style; for example "7,Guides,content_list,normal" yields a GovAffairContentListView
	 * with the tab Guides.
	 */
	private String cats="";

	/**
	 * Minimum tab divider width in dp, also used as the divider width when the screen is too
	 * narrow to share out spare space.
	 */
	private static final int DIVIDER_WIDTH_DP = 13;
	
	/**
	 * List handed to the PageViewAdapter; pages are appended later, so the adapter is notified
	 * after loading.
	 */
	private List<View> pageViews = null;
	private PageViewAdapter pagerAdapter = null;
	/**
	 * Tab captions, kept parallel by index to pageViews.
	 */
	private List<String> titles = new ArrayList<>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_affair_category);

		catId = getIntent().getExtras().getString("catId");
		// Uses the default caption whenever ObjTool.isNotNull rejects the title extra.
		title = ObjTool.isNotNull(getIntent().getExtras().getString("title")) ? getIntent().getExtras().getString("title") : "事务分类";
		defaultCatId = getIntent().getExtras().getString("defaultCatId");
		cats = getIntent().getExtras().getString("cats");
		
		initView();
		setupViewPager();
		initFooter();
		initData();
	}
	

	@Override
	public void initView() {
		headerTitleTxt = (TextView)findViewById(R.id.header_title_txt);
		headerTitleTxt.setText(title);
		
		headerRightTxt = (TextView)findViewById(R.id.header_right_txt);
		headerRightTxt.setText("办件查询");
		headerRightTxt.setOnClickListener(this);
		// The right header action appears only for the guide caption; tapping it reaches onClick,
		// which opens AffairQueryActivity.
		if ("办事指南".equals(title)) {
			headerRightTxt.setVisibility(View.VISIBLE);
		} else {
			headerRightTxt.setVisibility(View.GONE);
		}
		
		viewPager = (ViewPager)findViewById(R.id.view_pager);
		menuTabsIndicator = (MagicIndicator)findViewById(R.id.menu_tabs_indicator);
	}

	@Override
	public void initData() {
		mFooter.mRefreshBtn.setOnClickListener(this);
		//加载分类信息
		loadCategories();
	}

	
	/**
	 * 初始化 viewPager 页视图
	 */
	private void setupViewPager() {

		// Created empty here and filled by loadCategories, which then calls notifyDataSetChanged
		// on the adapter.
		pageViews = new ArrayList<View>();
		pagerAdapter = new PageViewAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);
		
		// Registering this activity lets onPageScrolled drive lazy loading of each page.
		viewPager.addOnPageChangeListener(this);
	}
	
	/**
	 * 加载分类
	 */
	private void loadCategories() {
		// Stays -1 when no recognized entry's id equals defaultCatId.
		int pos = -1;
		//分类信息
		if (ObjTool.isNotNull(cats)) {
			// split takes a regex, so the pipe is escaped; an unescaped "|" would match the empty
			// string and split between every character.
			String[] catArr = cats.split("\\|");
			
			for (int i=0; i<catArr.length; i++) {
				// Indexes 2 and 3 are read for every entry, so an entry with fewer than four comma
				// fields throws ArrayIndexOutOfBoundsException.
				String[]itemCatArr = catArr[i].split(",");
				if ("category_list".equals(itemCatArr[2]) && "list".equals(itemCatArr[3])) {
					GovAffairCategoryListView categoryListView = new GovAffairCategoryListView(mContext);
					categoryListView.setData(itemCatArr[0], title, itemCatArr[1]);
					pageViews.add(categoryListView);
				} else if ("category_list".equals(itemCatArr[2]) && "zhengwu_faw_category_list".equals(itemCatArr[3])) {
					GovDocListView docListView = new GovDocListView(mContext);
					docListView.setData(itemCatArr[0], title, itemCatArr[1]);
					pageViews.add(docListView);

				} else if ("content_list".equals(itemCatArr[2]) && "normal".equals(itemCatArr[3])) {
					GovAffairContentListView contentListView = new GovAffairContentListView(mContext);
					contentListView.setData(itemCatArr[0], title, itemCatArr[1]);
					pageViews.add(contentListView);
				} else if ("content_list".equals(itemCatArr[2]) && "zhengwu_leader_list".equals(itemCatArr[3])) {
					GovLeaderListView leaderListView = new GovLeaderListView(mContext);
					leaderListView.setData(itemCatArr[0], title, itemCatArr[1]);
					pageViews.add(leaderListView);
				} else {
					// An unrecognized kind and style pair gets neither a page nor a title.
					continue;
				}

				// A title is added only for an entry that matched a branch above, so each tab
				// index selects the page added with it.
				titles.add(itemCatArr[1]);
				// If several recognized entries share the default id, the last one's tab is
				// selected.
				if (defaultCatId.equals(itemCatArr[0])) {
					pos = titles.size() - 1;
				}
			}
			
			// Built after the loop so getCount sees the final number of titles.
			initIndicator();
			
			// Notifying after the pages are appended lets the pager create them before the default
			// page is selected.
			pagerAdapter.notifyDataSetChanged();
			//设置默认页面
			viewPager.setCurrentItem(pos);
		}
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.refresh_btn:
			if(ObjTool.isNotNull(pageViews)){
				View currentView = pageViews.get(viewPager.getCurrentItem());
				// Only category lists reload; the other three page kinds just scroll back to the
				// top.
				if (currentView instanceof GovAffairCategoryListView){//分类列表
					((GovAffairCategoryListView)currentView).scrollToTopAndRefresh();
				} else if (currentView instanceof GovAffairContentListView){
					((GovAffairContentListView)currentView).scrollToTop();
				} else if (currentView instanceof GovDocListView) {
					((GovDocListView)currentView).scrollToTop();
				} else if (currentView instanceof GovLeaderListView) {
					((GovLeaderListView)currentView).scrollToTop();
				}
			}
			
			break;
			
		case R.id.header_right_txt:
			TranTool.toAct(mContext, AffairQueryActivity.class);
			break;
		default:
			break;
		}
	}


	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		//页面滑动时加载数据
		View currentView = pageViews.get(position);
		// position is the first page on screen, so a page reached by swiping forward is asked to
		// load once the scroll settles on it.
		if (currentView instanceof GovAffairCategoryListView) {
			((GovAffairCategoryListView)currentView).loadIfNeeded();
		} else if (currentView instanceof GovAffairContentListView) {
			((GovAffairContentListView)currentView).loadIfNeeded();
		} else if (currentView instanceof GovDocListView) {
			((GovDocListView)currentView).loadIfNeeded();
		} else if (currentView instanceof GovLeaderListView) {
			((GovLeaderListView)currentView).loadIfNeeded();
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageSelected(int position) {

	}

	/**
	 * 菜单 indicator
	 */
	private void initIndicator() {
		CommonNavigator commonNavigator = new CommonNavigator(this);
		commonNavigator.setAdapter(new CommonNavigatorAdapter() {
			@Override
			public int getCount() {
				// Reads titles live, so the count always matches the loaded pages.
				return titles.size();
			}

			@Override
			public IPagerTitleView getTitleView(Context context, final int index) {
				BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);

				SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
				simplePagerTitleView.setNormalColor(getResources().getColor(R.color.ss_comment_time));
				simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.color_333333));
				simplePagerTitleView.setText(titles.get(index));
				simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_14));
				// A tap selects the matching page and sends an action log labeled with the tab
				// text.
				simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						viewPager.setCurrentItem(index);

						OnClickInfo onClickInfo = new OnClickInfo();
						onClickInfo.setLabel(titles.get(index));
						MATool.getInstance().sendActionLog(mContext, titles.get(index), "nav_click", JSONHelper.toJSON(onClickInfo));
					}
				});

				badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);
				return badgePagerTitleView;
			}

			@Override
			public IPagerIndicator getIndicator(Context context) {
				LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
				linePagerIndicator.setLineHeight(com.yixia.weibo.sdk.util.ConvertToUtils.dipToPX(context, 2.0F));
				linePagerIndicator.setMode(1);
				linePagerIndicator.setXOffset(-com.yixia.weibo.sdk.util.ConvertToUtils.dipToPX(mContext, 6.0F));
				linePagerIndicator.setColors(getResources().getColor(R.color.gov_indicator_color));
				return linePagerIndicator;
			}
		});

		menuTabsIndicator.setNavigator(commonNavigator);
		LinearLayout titleContainer = commonNavigator.getTitleContainer();
		titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);

		// Built with no color, so it only adds blank spacing between titles, its width coming from
		// getIntrinsicWidth.
		ColorDrawable colorDrawable = new ColorDrawable() {
			@Override
			public int getIntrinsicWidth() {
				int screenWidth = PhoneUtil.getDMWidth(mContext);
				// Measured without constraints, giving the indicator's natural content width.
				int indicatorWidth = getViewWidth(menuTabsIndicator);
				// LinearLayout asks for this width whenever it lays out dividers, so the value is
				// recomputed each time. Example: a 1080 px screen, a measured indicator of 600 px
				// and 4 titles give (1080 - 600) / 5 = 96 px. If the screen is narrower than the
				// indicator plus 5 times the ConvertToUtils.dipToPX value for DIVIDER_WIDTH_DP, that value is used
				// instead.
				if (screenWidth < indicatorWidth + (titles.size() + 1) * com.yixia.weibo.sdk.util.ConvertToUtils.dipToPX(mContext, DIVIDER_WIDTH_DP)){
					return com.yixia.weibo.sdk.util.ConvertToUtils.dipToPX(mContext, DIVIDER_WIDTH_DP);
				} else {
					int itemWidth = (screenWidth - indicatorWidth) / (titles.size() + 1);
					return itemWidth;
				}
			}
		};

		titleContainer.setDividerDrawable(colorDrawable);
		// Binding makes the tab highlight follow the pager's scrolling and selection.
		ViewPagerHelper.bind(menuTabsIndicator, viewPager);
	}

	@Override
	public int getViewWidth(View view) {
		// UNSPECIFIED specs with size 0 let the view report the size it wants, with no limit from
		// its parent.
		int width = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int height = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		view.measure(width, height);
		int viewHeight = view.getMeasuredHeight();
		int viewWidth = view.getMeasuredWidth();
		return viewWidth;
	}
}
