/*
 * Bottom popup holding an AudioBillListView under a title bar with a close button. The constructor
 * inflates the layout, wires the views, computes the height cap and dims the host activity's
 * window; dismissing by the close button, by a touch outside, or otherwise restores the window's
 * alpha and clears the list's data. setData sizes the panel from the first day's row count before
 * handing all days to the list, and item taps are relayed to the listener set here.
 */
package com.jalrirex.activity.audio.bill;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.model.PlayBillItemStruct;
import com.jalrirex.model.PlayBillStruct;
import com.evnoto.util.ObjTool;
import com.evnoto.util.PhoneUtil;

import java.util.List;

/**
 * 节目单弹窗
 */

public class AudioBillPopupWindow extends PopupWindow {

	private RelativeLayout mainLayout;

	private TextView titleView;

	private View lineView;

	private Button closeButton;

	private LinearLayout listContainer;

	private OnPopupItemSelectedListener listener;

	private Activity activity;

	private LayoutInflater inflater;

	private View contentView;

	private AudioBillListView billListView;

	/**
	 * Most height, in pixels, given to the list rows; adjustHeight adds dp96 on top for the title
	 * area.
	 */
	private int maxHeight = 0;

	public AudioBillPopupWindow(Context context) {
		// The context must be an Activity, since its window is dimmed and restored; any other
		// Context fails this cast.
		this.activity = (Activity) context;
		// Three quarters of the screen height minus dp96. For example, height 1920 with dp96 at
		// 288 px gives 1440 - 288 = 1152.
		this.maxHeight = (int) (PhoneUtil.getDMHeight(activity) * 3 / 4 - activity.getResources().getDimension(R.dimen.dp96));
		this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.contentView = inflater.inflate(R.layout.audio_pop_windows_list, null);

		initViews();

		setContentView(contentView);
		setWidth(LinearLayout.LayoutParams.FILL_PARENT);
		setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		setFocusable(true);

		setAnimationStyle(R.style.AnimBottom);

		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		// The window is dimmed as soon as the popup is built, not when it is shown; onDismiss sets
		// alpha back to 1.
		lp.alpha = 0.6f;
		activity.getWindow().setAttributes(lp);

		setOutsideTouchable(true);

		setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Outside touches close the popup and are consumed; all other touches pass through
				// unchanged.
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					dismiss();
					return true;
				}
				return false;
			}
		});

		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
				lp.alpha = 1f;
				activity.getWindow().setAttributes(lp);
				// Clearing on dismiss empties the tabs and pages, so the next setData rebuilds
				// them from scratch.
				if (ObjTool.isNotNull(billListView)) {
					billListView.clearData();
				}
			}
		});
	}

	/**
	 * 加载布局文件，初使化各个子组件
	 */
	private void initViews() {
		mainLayout = (RelativeLayout) contentView.findViewById(R.id.main_layout);

		titleView = (TextView) contentView.findViewById(R.id.title_tv);

		lineView = contentView.findViewById(R.id.line_view);
		lineView.setVisibility(View.GONE);

		closeButton = (Button) contentView.findViewById(R.id.close_btn);

		listContainer = (LinearLayout) contentView.findViewById(R.id.content_layout);

		// The list view is built in code and placed into the container from the layout.
		billListView = new AudioBillListView(activity);
		billListView.setOnItemSelectedListener(new AudioBillListView.OnBillItemSelectedListener() {
			@Override
			public void onItemSelected(PlayBillItemStruct item, int position) {
				if (ObjTool.isNotNull(listener)) {
					listener.onItemSelected(item, position);
				}
			}
		});
		listContainer.addView(billListView);

		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}


	/**
	 * 设置数据
	 * 
	 * @param dataList 节目单数据
	 */
	public void setData(List<PlayBillStruct> dataList,String audioToper) {
		if (ObjTool.isNotNull(billListView)) {
			// Height is set from the same data before the list is filled.
			adjustHeight(dataList);
			billListView.setData(dataList);
		}
		// Title is the given text followed by 回放.
		titleView.setText(audioToper+"回放");
	}

	/**
	 * 调整高度
	 * 
	 * @param dataList 节目单数据
	 */
	private void adjustHeight(List<PlayBillStruct> dataList) {
		if (ObjTool.isNotNull(dataList)) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
			// Only the first day's row count is used, at dp48 per row. With dp48 at 144 px and
			// maxHeight 1152: 30 rows give 4320, so the panel is 1152 + 288 = 1440; 5 rows give
			// 720 + 288 = 1008.
			int listHeight = (int) (dataList.get(0).getBillcontent().size() * activity.getResources().getDimension(R.dimen.dp48));
			if (listHeight > maxHeight) {
				params.height = (int) (maxHeight + activity.getResources().getDimension(R.dimen.dp96));
			} else {
				params.height = (int) (listHeight + activity.getResources().getDimension(R.dimen.dp96));
			}

			mainLayout.setLayoutParams(params);
		}
	}

	/**
	 * 
	 * 设置选中item的监听
	 * 
	 * @param listener 监听
	 */
	public void setOnItemSelectedListener(OnPopupItemSelectedListener listener) {
		this.listener = listener;
	}

	/**
	 * 选中Item的监听
	 *
	 */
	public interface OnPopupItemSelectedListener {
		void onItemSelected(PlayBillItemStruct item, int position);
	}
}
