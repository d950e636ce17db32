/*
 * Shows the user's points total, today's check-in state, a calendar of checked-in days and a paged
 * list of point detail records for one chosen month. onCreate calls initView, which builds the
 * views and wires the scroll, pull-to-refresh and load-more listeners, and then initData, which
 * sets the current year and month, fires the total, status and calendar requests and schedules an
 * automatic refresh. Each request's callback fills its part of the list header or appends detail
 * rows. The year, month and pageIndex fields are shared by the month picker, the refresh handler
 * and loadDetailList. Checking in may first send the user to a bind screen and resume in
 * onActivityResult.
 */
package com.jalrirex.point;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.jalrirex.activity.TxtImgNewActivity;
import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.activity.user.PlatformCheckBind;
import com.jalrirex.api.PointApi;
import com.jalrirex.app.R;
import com.jalrirex.common.AppConstants;
import com.jalrirex.model.TvMoney;
import com.jalrirex.model.UserInfo;
import com.jalrirex.model.template.ListResult;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.point.adapter.PointAdapter;
import com.jalrirex.point.model.MonthDayBean;
import com.jalrirex.point.model.PointCheckInBean;
import com.jalrirex.point.model.PointCheckInResultBean;
import com.jalrirex.point.model.PointCheckInStatusBean;
import com.jalrirex.point.model.PointDetailBean;
import com.jalrirex.point.model.PointTotalBean;
import com.jalrirex.point.view.CustomCalenderView;
import com.jalrirex.util.DateUtil;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.TimeUtil;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.view.LoadingView;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.ListViewHandler;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.evnoto.util.AppTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.PhoneUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

/**
 * 我的橙子活动类
 */
public class MyPointActivity extends BaseActivity implements LoadingView.OnClickReloadListener {
    // 标题
    private TextView ruleBtnTxt;
    private View headerLine;
    private TextView headerTitleTxt;
    /**
     * True while the title sits centered, so the scroll listener only animates when the scroll
     * crosses the header height, not on every scroll event.
     */
    private boolean isTitleMoved = false;

    // 列表区域
    private PtrClassicFrameLayout ptrLayout;
    private ListView listView;
    private PointAdapter adapter;
    private List<PointDetailBean> pointDetailList;

    /**
     * One-based page of the detail list. It is reset to 1 whenever the list is cleared (refresh or
     * month change) and raised by load-more.
     */
    private int pageIndex = 1;
    /**
     * Request code for the bind screen; onActivityResult checks in only when that screen returns
     * RESULT_OK.
     */
    private static final int REQUEST_PLATFORM_BIND = 1;

    // 列表头
    private View headerView;
    // 总橙子数显示
    private TextView totalPointTxt;
    // 签到月份显示
    private TextView selectedMonthTxt;
    // 日历
    private CustomCalenderView calendarView;
    // 签到状态
    private TextView signInBtnTxt;

    // 选择时间区域
    private RelativeLayout choiceDateLayout;
    private TextView selectedDateTxt;
    private TimePickerView datePicker;
    /**
     * Selected year and zero-based Calendar.MONTH, shared by initData, the picker callback and
     * loadDetailList; both stay 0 until initData runs.
     */
    private int year = 0;
    private int month = 0;

    private LoadingView loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_point);

        // initView must run first because initData writes to selectedDateTxt and selectedMonthTxt,
        // which initHeader creates.
        initView();
        initData();

        // The overlay stays up until a request callback calls loadingView.stop().
        loadingView.start();
    }

    @Override
    public void initView() {
        headerTitleTxt = (TextView) findViewById(R.id.header_title_txt);
        ruleBtnTxt = (TextView) findViewById(R.id.rule_btn_txt);
        ruleBtnTxt.setOnClickListener(this);
        headerLine = findViewById(R.id.header_line_view);

        ptrLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_layout);
        listView = (ListView) findViewById(R.id.point_detail_list_view);
        initFooter();

        // The header is added before setAdapter in initAdapter, the order ListView required for
        // addHeaderView on older Android versions.
        initHeader();
        initAdapter();
        initDatePicker();

        ptrLayout.setOnScrollListenner(new ListViewHandler.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int scrollState, int firstVisibleItem, int visibleItemCount) {
                // 当列表滚过列表头高度后显示分割线并将标题居中
                if (ObjTool.isNotNull(headerView)) {
                    // The title moves only when the list state flips between "header scrolled
                    // past" and "header visible", as tracked by isTitleMoved.
                    int scrollY = getScrollY();
                    if (scrollY >= headerView.getHeight()) {
                        if (!isTitleMoved) {
                            headerLine.setVisibility(View.VISIBLE);

                            moveTitleToCenter();
                            isTitleMoved = true;
                        }
                    } else {
                        if (isTitleMoved) {
                            headerLine.setVisibility(View.GONE);

                            moveTitleToStart();
                            isTitleMoved = false;
                        }
                    }
                }
            }
        });

        ptrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // Load-more may have been switched off after the last page, so it is turned back
                // on because the list starts again from page 1.
                if (!ptrLayout.isLoadMoreEnable()) {
                    ptrLayout.setLoadMoreEnable(true);
                }

                pageIndex = 1;
                // Old rows are dropped before the request so that appendDetails fills an empty
                // list instead of stacking page 1 onto earlier pages.
                pointDetailList.clear();
                adapter.notifyDataSetChanged();
                loadDetailList();
                loadTotalPoint();
                loadCheckInStatus();
                loadCheckInRecords();
            }
        });

        ptrLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Asks for the next page of the same year and month that loadDetailList reads from
                // the fields.
                pageIndex++;
                loadDetailList();
            }
        });

        loadingView = (LoadingView) findViewById(R.id.loading_view);
        loadingView.setOnClickReloadListener(this);

        // The footer's refresh button goes to onClick, under the refresh_btn case.
        mFooter.mRefreshBtn.setOnClickListener(this);
    }

    /**
     * Estimates the scrolled distance: how far the first visible child sits above the top, plus
     * that child's height times its position, plus the header height once position 0 has left the
     * screen. Every row is taken to have the first child's height. Example: position 3, rows 100
     * px, top -40, header 600 gives 40 + 300 + 600 = 940.
     */
    public int getScrollY() {
        int scrollY = 0;
        View firstChild = listView.getChildAt(0);
        if (ObjTool.isNotNull(firstChild)) {
            int firstVisiblePosition = listView.getFirstVisiblePosition();
            int headerHeight = 0;
            if (firstVisiblePosition >= 1) {
                headerHeight = headerView.getHeight();
            }
            scrollY = -firstChild.getTop() + firstChild.getHeight() * firstVisiblePosition + headerHeight;
        }
        return scrollY;
    }

    public void moveTitleToCenter() {
        ObjectAnimator mover;
        // The target X centers the title on the screen width, for example (1080 - 300) / 2 = 390.
        mover = ObjectAnimator.ofFloat(headerTitleTxt, "X", headerTitleTxt.getX(), ((PhoneUtil.getDMWidth(mContext)) - headerTitleTxt.getWidth()) / 2);
        mover.setDuration(150L);
        mover.start();
    }

    public void moveTitleToStart() {
        ObjectAnimator mover;
        // Slides the title back to the dp28 left offset, speeding up as it goes.
        mover = ObjectAnimator.ofFloat(headerTitleTxt, "X", headerTitleTxt.getX(), getResources().getDimension(R.dimen.dp28));
        mover.setDuration(150L);
        mover.setInterpolator(new AccelerateInterpolator());
        mover.start();
    }

    @Override
    public void initData() {
        pageName = "我的橙子";

        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(System.currentTimeMillis()));
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        // Calendar months are zero-based, so the label shows month + 1 (MONTH 0 shows as 1).
        selectedDateTxt.setText(year + "年" + (month + 1) + "月");
        selectedMonthTxt.setText((month + 1) + "月份签到");

        // The 200 ms delay gives the layout time to settle before autoRefresh. The refresh handler
        // then loads page 1 of the details and repeats the three requests below.
        ptrLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrLayout.autoRefresh(true);
            }
        }, 200L);

        // initData also runs again after a successful check-in and on reload, which resets the
        // selection to the current month each time.
        loadTotalPoint();
        loadCheckInStatus();
        loadCheckInRecords();
    }

    private void initAdapter() {
        pointDetailList = new ArrayList<>();
        // The adapter is given this same list object, so rows change only through in-place
        // clear/addAll followed by notifyDataSetChanged.
        adapter = new PointAdapter(mContext, pointDetailList);
        listView.setAdapter(adapter);
    }

    protected void initHeader() {
        headerView = LayoutInflater.from(mContext).inflate(R.layout.view_point_detail_list_view_header, null);
        totalPointTxt = (TextView) headerView.findViewById(R.id.total_point_txt);
        selectedMonthTxt = (TextView) headerView.findViewById(R.id.selected_month_txt);
        calendarView = (CustomCalenderView) headerView.findViewById(R.id.calendar_view);
        signInBtnTxt = (TextView) headerView.findViewById(R.id.sign_in_btn_txt);
        signInBtnTxt.setOnClickListener(this);

        choiceDateLayout = (RelativeLayout) headerView.findViewById(R.id.choice_date_layout);
        choiceDateLayout.setOnClickListener(this);
        selectedDateTxt = (TextView) headerView.findViewById(R.id.selected_date_txt);

        // The header takes list position 0, which getScrollY accounts for.
        listView.addHeaderView(headerView);
    }

    // 月份选择器
    private void initDatePicker() {
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        // Lower bound of the selectable range. The month argument to Calendar.set is zero-based.
        startDate.set(2017, 9, 1);
        // The upper bound is the current moment, so later months cannot be picked.
        Calendar endDate = Calendar.getInstance();

        datePicker = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                LogUtils.e("Time : " + date.toString());
                year = cal.get(Calendar.YEAR);
                // The picked month replaces the shared fields. Only the detail list reloads;
                // selectedMonthTxt and the check-in calendar keep their values.
                month = cal.get(Calendar.MONTH);

                selectedDateTxt.setText(year + "年" + (month + 1) + "月");
                datePicker.dismiss();

                // Paging restarts at page 1 for the new month, and load-more is re-enabled in case
                // the previous month ended on its last page.
                pointDetailList.clear();
                pageIndex = 1;
                adapter.notifyDataSetChanged();
                ptrLayout.setLoadMoreEnable(true);
                loadDetailList();
            }
        }).setType(new boolean[]{true, true, false, false, false, false})
                .setLabel("", "", "", "", "", "")
                .setOutSideCancelable(false)
                .setTitleBgColor(0xFF444444)
                .setContentSize(pxToDp(getResources().getDimensionPixelSize(R.dimen.dp18)))
                .setSubmitColor(Color.parseColor("#1fb2e9"))
                .setCancelColor(Color.parseColor("#1fb2e9"))
                .setSubCalSize(getResources().getDimensionPixelSize(R.dimen.dp16))
                .setDate(selectedDate)//系统当前时间
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setBgColor(0xFFFFFF)
                .setDecorView(null)
                .build();
    }

    // 把文字尺寸从像素换算为dp
    private int pxToDp(int textSize) {
        float scale = getResources().getDisplayMetrics().density;
        // Divides pixels by density and rounds, for example 54 px at density 3.0 gives 18.
        int TEXT_SIZE = (int) ((float) textSize / scale + 0.5f);
        return TEXT_SIZE;
    }

    private void loadDetailList() {
        // Builds the whole month as a range from day 1 at 00:00:00 to the last day at 23:59:59.
        // The month is written unpadded as month + 1. Dividing the parsed milliseconds by 1000
        // gives the seconds passed to getPointDetails.
        int maxDay = DateUtil.getDaysInMonth(year, month);
        String startDate = year + "-" + (month + 1) + "-01 00:00:00";
        String endDate = year + "-" + (month + 1) + "-" + maxDay + " 23:59:59";
        long startTime = TimeUtil.parseTime(startDate, "yyyy-MM-dd HH:mm:ss") / 1000;
        long endTime = TimeUtil.parseTime(endDate, "yyyy-MM-dd HH:mm:ss") / 1000;

        PointApi.getInstance().getPointDetails(startTime, endTime, pageIndex, new JsonObjectCallback() {
            @Override
            public void onResponse(Object obj) {
                handleDetailListResult((ListResult<PointDetailBean>) obj);
            }

            @Override
            public void onError(Call call, Exception e) {
                // On failure the overlay, the refresh state and the load-more state are all ended
                // so the list can be pulled again.
                loadingView.stop();
                ptrLayout.refreshComplete();
                ptrLayout.loadMoreComplete(false);
            }
        });
    }

    private void appendDetails(List<PointDetailBean> dataList) {
        if (ObjTool.isNotNull(dataList)) {
            pointDetailList.addAll(dataList);
            adapter.notifyDataSetChanged();
        }
    }

    private void handleDetailListResult(ListResult<PointDetailBean> listResult) {
        loadingView.stop();
        ptrLayout.refreshComplete();
        // Load-more is first marked as having more data. The branches below override this when
        // paging reports no next page or the response is unusable.
        ptrLayout.loadMoreComplete(true);
        if (ObjTool.isNotNull(listResult) && 0 == listResult.getCode() && ObjTool.isNotNull(listResult.getData())) {
            appendDetails(listResult.getData());
            if (ObjTool.isNotNull(listResult.getPaging())) {
                if (listResult.getPaging().isHasNextPage()) {
                    ptrLayout.loadMoreComplete(true);
                } else {
                    // The footer text is chosen by ObjTool.isNotNull on the accumulated list: "no
                    // more data" versus "no data".
                    if (ObjTool.isNotNull(pointDetailList)) {
                        ptrLayout.loadMoreComplete(false, "暂无更多数据");
                    } else {
                        ptrLayout.loadMoreComplete(false, "暂无数据");
                    }
                }
            }
        } else {
            if (ObjTool.isNotNull(pointDetailList)) {
                ptrLayout.loadMoreComplete(false, "暂无更多数据");
            } else {
                ptrLayout.loadMoreComplete(false, "暂无数据");
            }
        }
    }

    /**
     * Last shown total as text; it starts at "0" and is replaced by the server total or, on error,
     * by the cached user value.
     */
    String lastTotalPoint = "0";

    private void loadTotalPoint() {
        PointApi.getInstance().getPointTotal(new JsonObjectCallback() {
            @Override
            public void onResponse(Object obj) {
                handleTotalPointResult((SingleResult<PointTotalBean>) obj);
            }

            @Override
            public void onError(Call call, Exception e) {
                loadingView.stop();
                // When the request fails, the gold value stored under key "0" in the current
                // user's money map is shown, if that entry exists.
                if (ObjTool.isNotNull(UserSession.getCurrentUser().getMymoneyMap().get("0"))) {
                    lastTotalPoint = "" + UserSession.getCurrentUser().getMymoneyMap().get("0").getFum_gold();
                    totalPointTxt.setText(lastTotalPoint);
                }
            }
        });
    }

    private void handleTotalPointResult(SingleResult<PointTotalBean> listResult) {
        loadingView.stop();
        if (ObjTool.isNotNull(listResult) && 0 == listResult.getCode() && ObjTool.isNotNull(listResult.getData())) {
            lastTotalPoint = "" + listResult.getData().getTotal();
            totalPointTxt.setText(lastTotalPoint);

            UserInfo user = UserSession.getCurrentUser();
            // The fresh total is written back into the session user and saved, so other screens
            // reading the session see it.
            user.setPoint(listResult.getData().getTotal());
            UserSession.saveUser(user);
        }
    }

    // 请求签到状态
    private void loadCheckInStatus() {
        PointApi.getInstance().getCheckInStatus(new JsonObjectCallback() {
            @Override
            public void onResponse(Object obj) {
                handleCheckInStatusResult((SingleResult<PointCheckInStatusBean>) obj);
            }

            @Override
            public void onError(Call call, Exception e) {
            }
        });
    }

    // 处理签到状态结果
    private void handleCheckInStatusResult(SingleResult<PointCheckInStatusBean> singleResult) {
        if (ObjTool.isNotNull(singleResult) && 0 == singleResult.getCode() && ObjTool.isNotNull(singleResult.getData())) {
            // When is_qiandao is true, the streak from getLianxu is shown. Otherwise "0" is
            // passed, and the unsigned branch does not display it.
            if (singleResult.getData().is_qiandao()) {
                updateCheckInButton(true, singleResult.getData().getLianxu());
            } else {
                updateCheckInButton(false, "0");
            }
        }
    }

    // 更新签到按钮状态
    private void updateCheckInButton(boolean isSingIn, String continuousDays) {
        // A checked-in state gets gray styling with the streak text; the not-checked-in state gets
        // yellow styling and is made clickable.
        if (isSingIn) {
            signInBtnTxt.setText("已连续签到" + continuousDays + "天");
            signInBtnTxt.setBackgroundResource(R.drawable.oval_text_view_bg_gray);
            signInBtnTxt.setTextColor(getResources().getColor(R.color.color_999999));
        } else {
            // 未签到的
            signInBtnTxt.setClickable(true);
            signInBtnTxt.setText("立即签到");
            signInBtnTxt.setBackgroundResource(R.drawable.oval_text_view_bg_yellow);
            signInBtnTxt.setTextColor(getResources().getColor(R.color.color_666666));
        }
    }

    private void checkIn() {
        // Both callbacks dismiss this dialog.
        showProgressDialog();
        PointApi.getInstance().checkIn(new JsonObjectCallback() {
            @Override
            public void onResponse(Object obj) {
                handleCheckInResult((ListResult<PointCheckInResultBean>) obj);
            }

            @Override
            public void onError(Call call, Exception e) {
                dismissProgressDialog();
                e.printStackTrace();
                AppTool.tsMsg(mContext.getApplicationContext(), "签到失败，请稍后重试");
            }
        });
    }

    // 处理签到结果
    private void handleCheckInResult(ListResult<PointCheckInResultBean> listResult) {
        dismissProgressDialog();
        if (ObjTool.isNotNull(listResult) && 0 == listResult.getCode()) {
            // A successful check-in reruns initData, which refreshes the total, status and
            // calendar and schedules a full list refresh for the current month.
            initData();
            // A message containing "#CREDIT#" has the marker removed and is shown with
            // showPointNoticeToast; any other message is shown as a plain toast. A code other than
            // 0 or CODE_10000 shows nothing.
            if (ObjTool.isNotNull(listResult.getMessage()) && listResult.getMessage().contains("#CREDIT#")) {
                showPointNoticeToast(listResult.getMessage().replace("#CREDIT#", ""));
            } else if (ObjTool.isNotNull(listResult.getMessage())) {
                AppTool.tsMsg(mContext.getApplicationContext(), listResult.getMessage());
            }
        } else if (ObjTool.isNotNull(listResult) && AppConstants.CODE_10000 == listResult.getCode()) {
            AppTool.tsMsg(mContext.getApplicationContext(), listResult.getMessage());
        }
    }

    // 请求签到记录
    private void loadCheckInRecords() {
        PointApi.getInstance().getCheckInCalendar("", new JsonObjectCallback() {
            @Override
            public void onResponse(Object obj) {
                handleCheckInRecordsResult((ListResult<PointCheckInBean>) obj);
            }

            @Override
            public void onError(Call call, Exception e) {
                loadingView.stop();
            }
        });
    }

    // 处理签到记录
    private void handleCheckInRecordsResult(ListResult<PointCheckInBean> singleResult) {
        loadingView.stop();
        if (ObjTool.isNotNull(singleResult) && 0 == singleResult.getCode() && ObjTool.isNotNull(singleResult.getData())) {
            updateCalendarMarks(singleResult.getData());
        }
    }

    private void updateCalendarMarks(List<PointCheckInBean> dataList) {
        List<MonthDayBean> monthDataList = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            MonthDayBean monthDayBean = new MonthDayBean();
            // The day is the third dash-separated part of getFqr_date, so a value ending in "-07"
            // gives "07". A value with fewer than two dashes throws
            // ArrayIndexOutOfBoundsException.
            String day = dataList.get(i).getFqr_date().split("-")[2];
            monthDayBean.setDay(day);
            monthDataList.add(monthDayBean);
        }
        // Replaces the calendar's marked days with only the days from this response.
        calendarView.setSelectedDays(monthDataList);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.rule_btn_txt:
                intent = new Intent(this, TxtImgNewActivity.class);
                // Opens the rules page with a fixed catID extra.
                intent.putExtra("catID", "2598");
                startActivity(intent);
                break;
            case R.id.refresh_btn:
                // Scrolling back by the largest int distance reaches the top. The refresh is then
                // delayed 200 ms to match the scroll duration.
                listView.smoothScrollBy(-Integer.MAX_VALUE, 200);
                ptrLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ptrLayout.autoRefresh();
                    }
                }, 200L);
                break;
            case R.id.sign_in_btn_txt:
                // A logged-in user whose mobile is not checked is sent to the bind screen first;
                // onActivityResult checks in after a RESULT_OK. Anyone else goes straight to
                // checkIn.
                if (UserSession.isLoggedIn() && !UserSession.getCurrentUser().isMobile_checked()) {
                    intent = new Intent(mContext, PlatformCheckBind.class);
                    startActivityForResult(intent, REQUEST_PLATFORM_BIND);
                } else {
                    checkIn();
                }
                break;
            // 月份选择按钮
            case R.id.choice_date_layout:
                datePicker.show();
                break;
            default:
                break;
        }
    }

    // 重试按钮实现
    @Override
    public void onClickReload() {
        // Retry shows the overlay again and repeats the whole initial load through initData.
        loadingView.start();
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_PLATFORM_BIND:
                if (RESULT_OK == resultCode) {
                    checkIn();
                }
                break;
            default:
                break;
        }
        // The base class receives every result after the bind case has been handled.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
