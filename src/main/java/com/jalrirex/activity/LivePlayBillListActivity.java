/*
 * Shows a program schedule with one menu tab per day and a list of programs for the selected day,
 * and opens replay or live playback when a row is tapped. initData reads the schedule id and
 * channel data from the launch intent. requestBills then fetches the schedule, or offers network
 * settings when offline, and the callback hands the days to showBills. showBills picks today's
 * tab, binds it through bindSelectedDay, which stamps each program's state against server time,
 * and scrolls the playing program to mid-screen. Tapping a day tab rebinds the list through the
 * same bindSelectedDay.
 */
package com.jalrirex.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrirex.activity.audio.AudioBroadcastActivity;
import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.adapter.PlayBillAdapter;
import com.jalrirex.api.ContentApi2;
import com.jalrirex.app.R;
import com.jalrirex.model.LiveItemStruct;
import com.jalrirex.model.PlayBillItemStruct;
import com.jalrirex.model.PlayBillListStruct;
import com.jalrirex.model.PlayBillStruct;
import com.jalrirex.model.YueStruct;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.util.ClickUtil;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.prefs.ServerTimeCache;
import com.jalrirex.util.prefs.YuePrefs;
import com.jalrirex.view.LoadingView;
import com.jalrirex.view.VetItemMenu;
import com.jalrirex.view.dialog.CustomDialog;
import com.evnoto.util.AppTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.PhoneUtil;
import com.evnoto.util.StringTool;
import com.evnoto.util.TranTool;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;

/**
 * 节目单列表页面
 */
public class LivePlayBillListActivity extends BaseActivity
		implements LoadingView.OnClickReloadListener,
        VetItemMenu.OnItemSelectedListener {

	// 顶部筛选
	private VetItemMenu menu;

	// 节目单列表
	private ListView billListView;
	private PlayBillAdapter adapter;

	private TextView titleView;

    /**
     * Rows of the day now shown, already marked by markPlayStates; the click listener and the
     * live-row scan in showBills read it by list position.
     */
    private ArrayList<PlayBillItemStruct> billItems;

	private List<PlayBillStruct> bills = null;
	private String iosUrl;
	private LoadingView loadingView;
    private LiveItemStruct liveItem;
	

	/**
	 * Index into bills of the day shown; set from findTodayIndex on load and by the tab listener
	 * on each tap.
	 */
	private int selectedIndex = 0;
	private String title = "";
	private String playBillId = "";
	private String catId = "";
	private String conId = "";
	private String androidUrl = "";
	
	
    Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {   
         switch (msg.what) {   
              case 1:
            	  	// Counts the rows on screen: first visible 4 and last 11 give 8. A live row at
            	  	// index 20 is then selected as 20 - 8/2 = 16, which places it about half a
            	  	// screen below the top.
            	  	int visibleItem=billListView.getLastVisiblePosition()-billListView.getFirstVisiblePosition()+1;
            	  	// 为了确保当前正在直播的节目是显示在详情界面的正中间，而使用这个方法设置position是为了确保用户在Activity初始化时默认ListView显示在直播节目的位置上
            	  	billListView.setSelection((Integer) (msg.obj)-visibleItem/2);
                  break;   
              default:   
                  break;   
          }   
      } 
	}; 
	
	// 节目单网络请求的回调
	JsonObjectCallback<SingleResult<PlayBillListStruct>> responseCallback =new JsonObjectCallback() {
		@Override
		public void onResponse(Object o) {
			handleResponse((SingleResult<PlayBillListStruct>) o);
		}

		@Override
		public void onError(Call call, Exception e) {
			dismissProgressDialog();
			loadingView.error();
			AppTool.tlMsg(LivePlayBillListActivity.this.mContext, "网络连接异常");
		}

		// Every path first dismisses the progress dialog; a null reply leaves the error view, from
		// which onClickReload can retry.
		public void handleResponse(SingleResult<PlayBillListStruct> response) {
			dismissProgressDialog();
			if (response == null) {
				loadingView.error();
			} else {
				if (response.getCode() == 0) {
					if (ObjTool.isNotNull(response.getData())&& ObjTool
							.isNotNull(response.getData().getLists())) {
						bills = response.getData().getLists();
						if (ObjTool.isNotNull(bills)) {
							showBills();
						} else {
							loadingView.error();
						}
					} else {
						loadingView.error();
					}
					
				}  else {
					loadingView.error();
					AppTool.tlMsg(LivePlayBillListActivity.this.mContext,response.getMessage());
					// A non-zero code closes the page. A code-0 reply whose data or list is null
					// shows the error state.
					finish();
				}
			}

		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_playbill_list);
		initPage();
	}

	/**
	 * 初始化界面
	 */
	private void initPage() {
		mContext = this;
		initFooter();
		initView();
		initData();
	}

	@Override
	public void initView() {
		billListView = (ListView) findViewById(R.id.bill_list_lv);
		menu=(VetItemMenu) findViewById(R.id.menu_channel);
		titleView = (TextView) findViewById(R.id.title);
		//代码设置频道的宽和高，单位为像素
		menu.initSet((int) getResources().getDimension(R.dimen.dp30),
				(int) getResources().getDimension(R.dimen.dp40));
		loadingView = (LoadingView) findViewById(R.id.loading_view);
		loadingView.setOnClickReloadListener(this);
		// 直播页面没有刷新
		mFooter.mRefreshBtn.setVisibility(View.GONE);
	}

	@Override
	public void initData() {
		// All values come from the launching intent; catID, conID, the title and both replay URLs
		// are passed on to the playback pages in bindSelectedDay.
		title = getIntent().getStringExtra("title");
		playBillId = getIntent().getStringExtra("playBillID");
		catId = getIntent().getStringExtra("catID");
		conId = getIntent().getStringExtra("conID");
		androidUrl = getIntent().getStringExtra("android_url_hf");
		iosUrl = getIntent().getStringExtra("ios_url_hf");
        liveItem = (LiveItemStruct) getIntent().getSerializableExtra("live_item");

		pageName = "回放_" + title;

		if (ObjTool.isNotNull(title)) {
			titleView.setText(title);
			titleView.setVisibility(View.VISIBLE);
		} else {
			titleView.setVisibility(View.GONE);
		}
		
		// Without a schedule id there is nothing to request on first load, so the page goes
		// straight to the error state.
		if (ObjTool.isNotNull(playBillId)) {
			requestBills();
		} else {
			loadingView.error();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	// ---------------------------------- 节目单网络请求方法 ----------------------
	void requestBills() {
		// When offline, a dialog offers the system settings; either button leaves the error state
		// behind it so the user can tap reload after returning.
		if (!PhoneUtil.isNetAvaiable(mContext)) {
			// 没有可用的网络时，提示打开网络设置
			CustomDialog.Builder dialog = new CustomDialog.Builder(mContext);
			dialog.setTitle(getResources().getString(R.string.notice_title));
			dialog.setMessage(getResources().getString(R.string.no_net_dialog_message));
			dialog.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					Intent intent = new Intent(Settings.ACTION_SETTINGS);
					startActivity(intent);
					loadingView.error();
				}
			});
			dialog.setNegativeButton(getResources().getString(R.string.no),new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					loadingView.error();
				}
			});

			dialog.create(false).show();
		} else {
			// Starts the loading animation; bindSelectedDay stops it once a day is shown, and
			// error paths switch it to the error state.
			loadingView.start();
			ContentApi2.getInstance().getPlaybillList(playBillId, responseCallback);
		}

	}
	// -------------------- 请求 end------------------

	// -------------------- 显示节目单列表方法：首先显示节目单菜单，根据点击的菜单事件来显示不同的节目单列表 ------------------

	void showBills() {
		if (ObjTool.isNotNull(bills) && ObjTool.isNotNull(menu)) { 
			menu.setMenus(bills);
			menu.setOnItemSelectedListener(this);
			//找到今日
			selectedIndex = findTodayIndex(bills);
			//高亮菜单
			menu.setCurrentPos(selectedIndex);
			//显示选中日期的节目单
			bindSelectedDay();
			// Looks for the first row flagged as playing (1), and does nothing if the day has
			// none. The 200 ms delay gives the list time to lay out the new adapter's rows,
			// because the handler reads visible positions from the current layout.
			for (int i = 0; billItems != null && i < billItems.size(); i++) {
				PlayBillItemStruct playBillItemStruct = billItems.get(i);
				if (playBillItemStruct.getFlag() == 1) {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = i;
					// 延时执行
					handler.sendMessageDelayed(msg, 200);
					break;
				}
			}
		} else {
			loadingView.error();
			AppTool.tsMsg(mContext, "无数据...");
		}
	}
	
	// 清除节目单列表
	private void clearAdapter() {
		billListView.setAdapter(null);
	}
	

	private void bindSelectedDay() {
		// markPlayStates updates the day's rows in place and returns the same list, so billItems
		// and bills.get(selectedIndex).getBillcontent() are one list and the listener may read
		// either by pos.
		if (ObjTool.isNotNull(bills.get(selectedIndex).getBillcontent())) {
            billItems = markPlayStates( bills.get(selectedIndex).getBillcontent());
            adapter = new PlayBillAdapter(billItems, mContext);
			billListView.setAdapter(adapter);
			billListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View view, int pos, long arg3) {
					// Ignores rapid repeat taps so that one tap opens a single playback page.
					if (!ClickUtil.isFastDoubleClick()) {
						PlayBillItemStruct pbs = billItems.get(pos);
						Bundle bundle = new Bundle();
						// Radio channels ("fm") open audio pages; all others open the video page.
						// In both branches only flags 0 (past) and 1 (playing) navigate, and
						// reserved (2) or upcoming (3) rows do nothing when tapped.
						if(ObjTool.isNotNull(liveItem)&&"fm".equals(liveItem.getTvorfm())){
							//电台，不需要完整地址
							if (pbs.getFlag() == 0) {
								// 回看页面
                                bundle.putString("title", pbs.getTitle());
								bundle.putString("catID", catId);
								bundle.putString("conID", conId);
								bundle.putString("wsStreamTimeABS", String.valueOf(pbs.getStart_time()));
								bundle.putString("wsStreamTimeABSEnd",String.valueOf(pbs.getEnd_time()));
								bundle.putString("android_url_hf", androidUrl);
								bundle.putString("ios_url_hf", iosUrl);
								TranTool.toAct(mContext, AudioReplayActivity.class, bundle);
							} else if (pbs.getFlag() == 1) {
								bundle.putString("catID", catId);
								bundle.putString("conID", conId);
								bundle.putString("playBillID", playBillId);
								bundle.putString("title", title);
								bundle.putSerializable("liStruct", liveItem);
								TranTool.toAct(mContext, AudioBroadcastActivity.class, bundle);
							}
						}else{
							// A replay passes the program's start and end times as strings, plus
							// the day's date, the titles and the row object, and sets isHuiFang; a
							// live row passes only catID and conID.
							if (pbs.getFlag() == 0) {
								// 回看页面
								bundle.putString("android_url_hf", androidUrl);
								bundle.putString("ios_url_hf", iosUrl);
								bundle.putString("wsStreamTimeABS", bills.get(selectedIndex).getBillcontent().get(pos).getStart_time()+"");
								bundle.putString("wsStreamTimeABSEnd",bills.get(selectedIndex).getBillcontent().get(pos).getEnd_time()+"");
								bundle.putString("catID", catId);
								bundle.putString("conID", conId);
								bundle.putBoolean("isHuiFang", true);
								bundle.putString("playBillID", playBillId);
								bundle.putString("title", title);
								bundle.putString("conTitle", pbs.getTitle());
								bundle.putString("category", "回放");
								bundle.putString("date", bills.get(selectedIndex).getPlaydate());
								bundle.putSerializable("billItemBean", pbs);
								TranTool.toAct(mContext,VideoZBCopyActivity.class, bundle);
							} else if (pbs.getFlag() == 1) {
								bundle.putString("catID", catId);
								bundle.putString("conID", conId);
		                        TranTool.toAct(mContext, VideoZBCopyActivity.class, bundle);
							}
						}

					}
				}
			});

            // The only place in this class where the loading view is stopped after a success.
            loadingView.stop();
		} else {
			loadingView.error();
			AppTool.tsMsg(mContext, "无节目单...");
		}
	}
	// ---------------------------- 显示end -----------------------------------------------------------

	// 播放状态标记属性: 0代表回看 1代表正在播放 2代表已经预约 3代表未开始且未预约
	private ArrayList<PlayBillItemStruct> markPlayStates(ArrayList<PlayBillItemStruct> list) {
		// Marks each row in place against server time. Playing needs start <= now < end, so at
		// exactly the start time a row counts as playing and at exactly the end as past.
		long timeStamp = ServerTimeCache.currentServerTime();
        ArrayList<YueStruct> yueList = YuePrefs.readYueList();
		// With now = 1000, a program from 900 to 1100 gets 1, one from 1100 to 1200 gets 3 (or 2
		// if reserved), and one from 800 to 1000 gets 0.
		for (PlayBillItemStruct pbs : list) {
			if (pbs.getStart_time() <= timeStamp && timeStamp < pbs.getEnd_time()) {
				pbs.setFlag(1);
             } else if (pbs.getEnd_time() > timeStamp) {
				// 预约判断
                pbs.setFlag(3);
				// A future program counts as reserved when a saved reservation matches this
				// channel's conId and catId, ignoring case, and its timeStamp equals the program's
				// start time exactly.
				for (YueStruct yue : yueList) {
					if (conId.equalsIgnoreCase(yue.conID) && catId.equalsIgnoreCase(yue.catID) && pbs.getStart_time() == yue.timeStamp) {
						pbs.setFlag(2);
						break;
					}
				}
			} else {
				pbs.setFlag(0);
			}
		}
		return list;
	}
	
	//根据当前日期找到今日所在的tab; 如果无法确定则直接显示第一个Tab
	private int findTodayIndex(List<PlayBillStruct> billList) {
		// Defaults to the first tab. An exception can only occur before a match is stored, so
		// after it is tracked and logged the result stays 0.
		int index = 0;
		try {
			Calendar cal = Calendar.getInstance();
			for (int i = 0; i < billList.size(); i++) {
				PlayBillStruct pbs = billList.get(i);
				// The first day that checkIsToday accepts is used; any later match is ignored.
				if(StringTool.checkIsToday(cal,pbs.getPlaydate())){
					index = i;
					break;
				}
			}
		} catch (Exception e) {
			trackError(e, mContext);
			LogUtils.e(mContext.getClass().getName() + ":getNowDayIndex()" + e.getMessage());
		}
		return index;
	}

	// 点击切换日期菜单监听
	@Override
	public void onItemSelected(View paramView, PlayBillStruct paramChannel, int pos) {
		// Clears the old adapter before rebinding, so a day without content shows an empty list
		// rather than the previous day's rows; unlike the first load, the list is not scrolled to
		// a live row here.
		selectedIndex = pos;
		clearAdapter();
		bindSelectedDay();
	}

	@Override
	public void onClickReload() {
		// Retries the whole request, including the offline check.
		requestBills();
	}

}
