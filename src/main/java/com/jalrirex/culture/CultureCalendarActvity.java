/*
 * Shows a month calendar as a list header and a week strip above it, both for the date the user
 * picks, and lists the culture activities for that day below them. Each request is filtered by the
 * category and district ids. Month and week views are kept in step: picking a day in either view
 * copies the date into the other and reloads the day list. Changing the month reloads that month's
 * activity markers and updates the arrow buttons. Pull-to-refresh, the today button and the footer
 * refresh button reload both month and day data, and the first load waits for the first onResume.
 */
package com.jalrirex.culture;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.adapter.ConListAdapter;
import com.jalrirex.api.CultureApi;
import com.jalrirex.api.VoteStatusApi;
import com.jalrirex.app.R;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.JumpModel;
import com.jalrirex.model.response.CandoCultureResponse;
import com.jalrirex.model.response.ConListData;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.util.ClickUtil;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.ListViewScrollListener;
import com.jalrirex.util.jump.JumpRouter;
import com.jalrirex.util.jump.TouchGestureListener;
import com.jalrirex.util.prefs.SwitchTypeChecker;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.view.MonthDateView;
import com.jalrirex.view.WeekDateView;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 文化活动日历界面
 */
public class CultureCalendarActvity extends BaseActivity implements AdapterView.OnItemClickListener,
		MonthDateView.OnDateChangeListener, WeekDateView.OnWeekClickListener {
	/**
	 * Category filter sent with every month and day request; the shown code only ever assigns it
	 * this value.
	 */
	private static final String DEFAULT_CATEGORY_ID = "2736";
	private ImageView leftArrow, rightArrow;
	private TextView dateText, todayText;
	private MonthDateView monthView;
	private ListView listView;
	private ConListAdapter adapter;
	private View headerView;

	private View titleLayout; // 标题容器
	private PtrClassicFrameLayout refreshLayout; // 刷新和加载更多容器
	private View suspendedView; // 悬浮点的view

	private WeekDateView weekView; // 顶部的日期周视图
	/**
	 * Makes the first onResume fire the initial requests, so returning to the screen later does
	 * not reload it.
	 */
	private boolean firstLoad = true;

	/**
	 * Backing list handed to the adapter; callbacks clear and refill this same instance and then
	 * notify, so it must not be swapped for a new list.
	 */
	private List<ContentStruct> contentList = new ArrayList<>();
	private String categoryId = DEFAULT_CATEGORY_ID, districtId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_culture_calendar);
		pageName = "文化日历";
		// A missing or empty district extra is turned into an empty string, so the API calls
		// always receive a non-null district.
		districtId = getIntent().getExtras().getString("districtId");
		if (!ObjTool.isNotNull(districtId)) {
			districtId = "";
		}
		// A caller-supplied page name replaces the default; it is passed to JumpRouter as the
		// source page label.
		pageName = ObjTool.isNotNull(getIntent().getExtras().getString("pageName")) ? getIntent().getExtras()
				.getString("pageName") : "文化日历";
		// Order matters: initData uses the footer's refresh button and the views found in
		// initView, so both must exist first.
		initFooter();
		initView();
		initData();
	}

	@Override
	public void initView() {
		refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.pull_view);
		titleLayout = findViewById(R.id.title_layout);
		suspendedView = findViewById(R.id.suspended_view);
		listView = (ListView) findViewById(R.id.list_view);
		// The header is inflated without a parent and the month view is looked up inside it, so
		// the calendar scrolls with the list instead of staying fixed.
		headerView = LayoutInflater.from(this).inflate(R.layout.culture_header_view, null);
		headerView.setFocusable(true);
		headerView.setFocusableInTouchMode(true);
		monthView = (MonthDateView) headerView.findViewById(R.id.monthDateView);

		leftArrow = (ImageView) findViewById(R.id.iv_left);
		rightArrow = (ImageView) findViewById(R.id.iv_right);
		dateText = (TextView) findViewById(R.id.date_text);
		todayText = (TextView) findViewById(R.id.today_tv);
		weekView = (WeekDateView) findViewById(R.id.week_calendar);

		// The header is added here, before initData calls setAdapter, which older ListView
		// versions require.
		listView.addHeaderView(headerView);

		// A pull reloads the month markers and the day list together; each callback's onAfter ends
		// the refresh indicator.
		refreshLayout.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
				loadCalendarMonth();
				loadDayContents();
			}
		});

		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void loadMore() {

			}
		});
		listView.setOnScrollListener(new ListViewScrollListener(listView) {
			@Override
			protected void dispatchScrollOffset(int scrolledY) {
				// The floating view appears once the list has scrolled past all but the last week
				// row of the calendar, e.g. 5 rows of 100 px give a threshold of 400; at the very
				// top it is hidden.
				if (scrolledY == 0) {
					suspendedView.setVisibility(View.GONE);
				} else if (scrolledY >= (monthView.getWeekRow() - 1) * monthView.getRowSize()) {
					suspendedView.setVisibility(View.VISIBLE);
				} else {
					suspendedView.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public void initData() {
		/* 初始化列表 */
		adapter = new ConListAdapter(contentList, mContext, true);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		leftArrow.setOnClickListener(this);
		rightArrow.setOnClickListener(this);
		todayText.setOnClickListener(this);
		mFooter.mRefreshBtn.setOnClickListener(this);
		monthView.setTextView(dateText);
		monthView.setDateChangeListener(this);
		monthView.setLongClickable(true);

		// Swiping left moves to the next month and swiping right to the previous one, the same as
		// the arrow buttons.
		monthView.setOnTouchListener(new MonthSwipeListener(this));

		weekView.setOnWeekClickListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (firstLoad) {
			firstLoad = false;
			loadCalendarMonth();
			loadDayContents();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			monthView.onLeftClick();
			break;

		case R.id.iv_right:
			monthView.onRightClick();
			break;

		// Scrolls back to the calendar, selects today, then reloads that month's markers and
		// today's list.
		case R.id.today_tv:
			listView.setSelection(0);
			monthView.setTodayToView();
			loadCalendarMonth();
			loadDayContents();
			break;

		case R.id.refresh_btn:
			listView.setSelection(0);
			loadCalendarMonth();
			loadDayContents();
			break;

		default:
			break;
		}
	}

	/**
	 * 根据月份获取日程数据
	 */
	public void loadCalendarMonth() {
		/* 加载日历 */
		if (ObjTool.isNotNull(monthView.getYearAndMonth())) {
			// Skipped when the month view has no year-month yet; the result goes to
			// calendarCallback, which feeds both date views.
			CultureApi.getInstance().requestCultureByMonth(monthView.getYearAndMonth(), categoryId, districtId,
					calendarCallback);
		}
	}

	/**
	 * 根据日期去加载一天的内容
	 */
	public void loadDayContents() {
		// The dialog is shown first and dismissed either right away when no day is selected or in
		// listCallback.onAfter.
		showProgressDialog();
		if (ObjTool.isNotNull(monthView.getYearAndMonthDay())) {
			CultureApi.getInstance().requestCultureByDate(monthView.getYearAndMonthDay(), categoryId, districtId,
					listCallback);
		} else {
			dismissProgressDialog();
		}
	}

	JsonObjectCallback<SingleResult<ConListData>> listCallback = new JsonObjectCallback<SingleResult<ConListData>>() {
		@Override
		public void onResponse(SingleResult<ConListData> response) {
			if (response == null) {
				LogUtils.e("--------->response==null");
			} else {
				// On success the list is replaced, not appended to, so a day with no data leaves
				// the list empty; a non-zero code keeps the previous day's items.
				if (response.getCode() == 0) {
					// 加载成功还是失败
					contentList.clear();
					if (ObjTool.isNotNull(response.getData()) && ObjTool.isNotNull(response.getData().getLists())) {
						contentList.addAll(response.getData().getLists());
					}
					adapter.notifyDataSetChanged();
				}
			}
		}

		@Override
		public void onAfter() {
			// Ends the dialog and both refresh indicators; false tells the layout there is nothing
			// more to load.
			dismissProgressDialog();
			refreshLayout.refreshComplete();
			refreshLayout.loadMoreComplete(false);
		}

		@Override
		public void onError(Call call, Exception e) {
			// Clears the list on failure so items from the previously selected day are not shown
			// under the new date.
			contentList.clear();
			adapter.notifyDataSetChanged();
			Toast.makeText(mContext, "加载失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
		}
	};
	/** 加载月日历数据回调 */
	JsonObjectCallback<SingleResult<CandoCultureResponse>> calendarCallback = new JsonObjectCallback<SingleResult<CandoCultureResponse>>() {
		@Override
		public void onResponse(SingleResult<CandoCultureResponse> response) {
			if (response == null) {
				LogUtils.e("--------->response==null");
			} else {
				if (response.getCode() == 0) {
					if (ObjTool.isNotNull(response.getData())) {
						// The same month data goes to both views so their activity markers match.
						monthView.setActivityData(response.getData());
						weekView.setActivityData(response.getData());
					}
				}
			}
		}

		@Override
		public void onAfter() {
			// Month and day requests run in parallel, so both callbacks end the dialog and the
			// refresh, whichever finishes first.
			dismissProgressDialog();
			refreshLayout.refreshComplete();
			refreshLayout.loadMoreComplete(false);
			listView.setFocusable(true);
			listView.setFocusableInTouchMode(true);
		};

		@Override
		public void onError(Call call, Exception e) {
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!ClickUtil.isFastDoubleClick()) {

			// Items come from the wrapping adapter, so the calendar header position yields no item
			// and is skipped by the null check below.
			ContentStruct bean = (ContentStruct) parent.getAdapter().getItem(position);
			if (ObjTool.isNotNull(bean)) {
				// 点击数
				JumpModel jump = new JumpModel();
				jump.setSwitch_type("culture_activity_detail");
				jump.setLogin(0);
				jump.setAuth(0);
				jump.setCheck(0);
				// Detail target is encoded as category id and content id joined by ";;".
				jump.setSwitch_value_android(bean.getCatid() + ";;" + bean.getId());
				JumpRouter.jump(mContext, jump, pageName, "文化活动_列表", false, null);
				// For known switch types the view count is bumped locally at once; otherwise it is
				// bumped only after checkVote answers with code 0.
				if (SwitchTypeChecker.isKnownSwitchType(bean.getSwitch_type())) {
					bean.setHits(bean.getHits() + 1);
				} else {
					VoteStatusApi.getInstance().checkVote(new JsonObjectCallback<SingleResult<String>>() {
						@Override
						public void onResponse(SingleResult<String> response) {
							if (response == null) {
								LogUtils.e("--------->response==null");
							} else {
								if (response.getCode() == 0) {
									bean.setHits(bean.getHits() + 1);
								}
							}
						}

						@Override
						public void onError(Call call, Exception e) {
						}
					}, bean.getCatid(), bean.getId(), UserSession.getAuthToken());
				}
			}

		}

	}

	/** 月份改变的回调 */
	@Override
	public void onMonthChanged() {
		// compareDate returning Integer.MIN_VALUE hides the left arrow and Integer.MAX_VALUE hides
		// the right arrow; any other value shows both.
		int compareState = monthView.compareDate(monthView.getYear() + "-" + monthView.getMonth());
		if (compareState > Integer.MIN_VALUE) {
			leftArrow.setVisibility(View.VISIBLE);
		} else {
			leftArrow.setVisibility(View.INVISIBLE);
		}
		if (compareState < Integer.MAX_VALUE) {
			rightArrow.setVisibility(View.VISIBLE);
		} else {
			rightArrow.setVisibility(View.INVISIBLE);
		}
		int year = Integer.parseInt(monthView.getYear());
		int month = Integer.parseInt(monthView.getMonth());
		int day = Integer.parseInt(monthView.getDay());
		// The week view takes a zero-based month, so a month string of "3" is passed as 2.
		weekView.setSelectYearMonth(year, month - 1, day);
		weekView.invalidate();

		// 改变月份之后重新加载月数据
		loadCalendarMonth();
	}

	/** 日期改变的回调 */
	@Override
	public void onDateChanged() {
		// Copies the picked day into the week strip, then reloads only the day list; month markers
		// are reloaded by onMonthChanged.
		int year = Integer.parseInt(monthView.getYear());
		int month = Integer.parseInt(monthView.getMonth());
		int day = Integer.parseInt(monthView.getDay());
		weekView.setSelectYearMonth(year, month - 1, day);
		weekView.invalidate();

		// 改变日期时重新加载日数据
		loadDayContents();
	}

	/**
	 * Maps horizontal swipes on the month view to month paging, keeping the base class's return
	 * value.
	 */
	private class MonthSwipeListener extends TouchGestureListener {
		public MonthSwipeListener(Context context) {
			super(context);
		}

		@Override
		public boolean onSwipeLeft() {
			monthView.onRightClick();
			return super.onSwipeLeft();
		}

		@Override
		public boolean onSwipeRight() {
			monthView.onLeftClick();
			return super.onSwipeRight();
		}
	}

	@Override
	public void onWeekClick() {
		// Reverse of onDateChanged: the week strip's day is copied into the month view, again
		// converting to a zero-based month.
		int year = Integer.parseInt(weekView.getYear());
		int month = Integer.parseInt(weekView.getMonth());
		int day = Integer.parseInt(weekView.getDay());
		monthView.setSelectYearMonth(year, month - 1, day);
		monthView.invalidate();

		// 改变日期时重新加载日数据
		loadDayContents();
	}
}
