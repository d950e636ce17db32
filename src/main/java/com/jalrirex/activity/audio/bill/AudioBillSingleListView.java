/*
 * Shows one day's programmes in a ListView and reports row taps to a listener. setData refills the
 * list that BillItemAdapter reads, marks each item as live, not started or ended when the day is
 * today, refreshes the adapter, then after 200 ms scrolls so the live row sits near the middle.
 * The flags written here decide how BillItemAdapter draws each row.
 */
package com.jalrirex.activity.audio.bill;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.jalrirex.app.R;
import com.jalrirex.model.PlayBillItemStruct;
import com.jalrirex.model.PlayBillStruct;
import com.jalrirex.util.TimeUtil;
import com.jalrirex.util.prefs.ServerTimeCache;
import com.evnoto.util.ObjTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 单日节目单列表自定义组件
 */

public class AudioBillSingleListView extends FrameLayout {

	private ViewGroup rootView;
	private Context context;

	private ListView listView;
	private BillItemAdapter adapter;

	/**
	 * Same list object as the adapter's; setData clears and refills it in place.
	 */
	private List<PlayBillItemStruct> items;

	private OnItemSelectedListener listener;

	public AudioBillSingleListView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public AudioBillSingleListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public AudioBillSingleListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	/**
	 * 加载布局文件，完成初始化
	 */
	private void init() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = (ViewGroup) inflater.inflate(R.layout.audio_view_broadcast_list, this);
		findViews();
		setupExtras();
		setupList();
	}

	/**
	 * 找到各子组件
	 */
	private void findViews() {
		listView = (ListView) rootView.findViewById(R.id.broadcast_list_view);
	}

	/**
	 * 初始化列表
	 */
	private void setupList() {
		items = new ArrayList<>();
		adapter = new BillItemAdapter(items, context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (ObjTool.isNotNull(listener)) {
					// position indexes items directly, since the adapter draws items in the same
					// order.
					listener.onItemSelected(items.get(position), position);
				}
			}
		});
	}

	private void setupExtras() {
	}

	/**
	 * 设置数据
	 * 
	 * @param struct
	 */
	public void setData(final PlayBillStruct struct) {
		// When either ObjTool check fails, the previous rows stay on screen.
		if (ObjTool.isNotNull(struct) && ObjTool.isNotNull(struct.getBillcontent())) {
			items.clear();
			items.addAll(buildItems(struct));
			refreshAdapter();
			// Deferred by 200 ms; scrollToLive reads the first and last visible positions, which
			// depend on the list having laid out the new rows.
			listView.postDelayed(new Runnable() {
				@Override
				public void run() {
					scrollToLive(struct);
				}
			}, 200);
		}
	}

	/**
	 * 初始化Item数据
	 * 
	 * @param struct 节目单数据
	 * @return Item数据集合
	 */
	private List<PlayBillItemStruct> buildItems(PlayBillStruct struct) {
		List<PlayBillItemStruct> list = new ArrayList<>();
		// The new list holds the same item objects as the day's content, so setFlag below also
		// changes them inside struct.
		list.addAll(struct.getBillcontent());
		// 如果是当日，判断并修改item的状态flag
		if (struct.getPlaydate().equals(TimeUtil.getTodayDate())) {
			// Times are compared as plain longs, so item start and end times must use the same
			// unit as this server time.
			long timeStamp = ServerTimeCache.currentServerTime();
			for (PlayBillItemStruct pbs : list) {
				// For start 100 and end 200: now 100 or 150 gives 1 (live). Now 50 gives 3 (not
				// started). Now 200 or later gives 0 (ended).
				if (pbs.getStart_time() <= timeStamp && timeStamp < pbs.getEnd_time()) {
					// 正在播放
					pbs.setFlag(1);
				} else {
					if (pbs.getEnd_time() > timeStamp) {
						// 尚未开始
						pbs.setFlag(3);
					} else {
						// 已结束
						pbs.setFlag(0);
					}
				}
			}
		}
		return list;
	}

	/**
	 * 列表滚动到Live所在的位置
	 * 
	 * @param billStruct 节目单数据
	 */
	private void scrollToLive(PlayBillStruct billStruct) {
		// Only today's page scrolls to a live row; other days keep their position.
		if (billStruct.getPlaydate().equals(TimeUtil.getTodayDate())) {
			int size = items.size();
			for (int i = 0; i < size; i++) {
				if (1 == items.get(i).getFlag()) {
					// k is the visible row count minus one, and selecting i - k/2 puts the first
					// live row near the middle. For example, rows 0 to 8 visible give k = 8, so
					// live row 20 selects row 16.
					int k = listView.getLastVisiblePosition() - listView.getFirstVisiblePosition();
					listView.setSelection(i - k / 2);
					break;
				}
			}
		}
	}

	/**
	 * 刷新适配器，更新视图
	 */
	private void refreshAdapter() {
		adapter.notifyDataSetChanged();
	}

	/**
	 * 设置选中Item时的监听
	 * 
	 * @param listener 监听
	 */
	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		this.listener = listener;
	}

	public interface OnItemSelectedListener {
		void onItemSelected(PlayBillItemStruct item, int position);
	}

}
