/*
 * Shows a two-level type picker in a full-screen popup and dims the host activity while it is
 * open. The given list is shown through adpter1. Tapping an entry that has children swaps the
 * ListView to adpter2, filled with those children, and reveals the back button in the footer.
 * Tapping an entry without children reports it through onTypeItemClick. Back restores adpter1, and
 * the cancel controls dismiss the popup, which brings the activity's window alpha back to full.
 */
package com.jalrirex.view.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.readilyshoot.adpter.ReadliyTypeSelctAdapter;
import com.jalrirex.readilyshoot.model.ReadilyShootTypeBean;
import com.jalrirex.util.ScreenUtil2;
import com.evnoto.util.ObjTool;

import java.util.List;

/**
 * 类型选择弹窗
 *
 */

public class PopupWindowSspSelectType extends PopupWindow implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView listView;
    private ImageView mBackBtn;
	private TextView tvCancel2;
    private View mMenuView;
    private final View footerView;
    private ReadliyTypeSelctAdapter adpter1;
	private ReadliyTypeSelctAdapter adpter2;
    /**
     * Callback for a final choice; it fires only for entries whose children are null, never for
     * entries that open a sub-list.
     */
    public interface onTypeItemClick
    {
    	/**
		 * 列表点击
		 */
	    public void onItemClick(ReadilyShootTypeBean data);
	    
    }
    private View layout;
    private onTypeItemClick mListener;
    
    public PopupWindowSspSelectType(Activity context,List<ReadilyShootTypeBean> dataList,onTypeItemClick listener) {
        super(context); 
        mListener = listener;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.ssp_type_select_popwindow, null);
		listView = (ListView) mMenuView.findViewById(R.id.lv_popup_list);
		layout = mMenuView.findViewById(R.id.layout_list);
		ViewGroup.LayoutParams linearParams = layout.getLayoutParams();
		// Only the inner list layout is narrowed, to three quarters of the screen width in integer
		// pixels; for example, a 1080 px screen gives 1080*3/4 = 810.
		linearParams.width = ScreenUtil2.getScreenWidth(context)*3/4;
		adpter1 = new ReadliyTypeSelctAdapter(context);
		adpter2 = new ReadliyTypeSelctAdapter(context);
		// Only the first-level adapter receives the caller's list; adpter2 stays empty until an
		// entry with children is tapped.
		adpter1.appendTypes(dataList);
		listView.setAdapter(adpter1);
		listView.setOnItemClickListener(this);
		footerView = LayoutInflater.from(context).inflate(R.layout.ssp_type_select_popwindow_bottom, null);
		mBackBtn = (ImageView) footerView.findViewById(R.id.back_btn);
		mBackBtn.setOnClickListener(this);
		tvCancel2 = (TextView) footerView.findViewById(R.id.tv_cancel2);
		tvCancel2.setOnClickListener(this);
		// The footer stays attached to the ListView across adapter swaps, so back and cancel
		// remain reachable at both levels.
		listView.addFooterView(footerView);
        // 设置弹窗的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可获取焦点
        this.setFocusable(true);
        // The activity is dimmed to 0.6 alpha at construction, not when the popup is shown; the
        // dismiss listener below is the only place that restores 1.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
	    lp.alpha = 0.6f;
	    context.getWindow().setAttributes(lp);
	    this.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = context.getWindow().getAttributes();
			    lp.alpha = 1f;
			    context.getWindow().setAttributes(lp);
			}
		});
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The item is read from the ListView's own adapter, so the position counts the footer row
		// as well as the data rows.
		ReadilyShootTypeBean data = (ReadilyShootTypeBean) parent.getAdapter().getItem(position);
		if(ObjTool.isNotNull(data)){
			if(ObjTool.isNotNull(data.getChildren())){
				// One second-level adapter is reused for every parent entry, and the back button
				// is revealed so the user can return to adpter1.
				adpter2.setTypes(data.getChildren());
				listView.setAdapter(adpter2);
				mBackBtn.setVisibility(View.VISIBLE);
			}else{
				// The listener is optional, and a leaf selection does not dismiss the popup;
				// closing is left to the caller or the cancel controls.
				if (null != mListener)
					mListener.onItemClick(data);
			}
		}
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			listView.setAdapter(adpter1);
			listView.setVisibility(View.VISIBLE);
			mBackBtn.setVisibility(View.GONE);
			break;
		case R.id.tv_cancel2:
		// Both cancel ids share one path, and dismiss() triggers the alpha restore.
		case R.id.tv_cancel:
			dismiss();
			break;
		default:
			break;
		}
	}
}
