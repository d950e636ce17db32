/*
 * Shows a full-screen popup listing categories in a drag-reorderable list, and hands the resulting
 * order back when it closes. The constructor inflates the layout, wires the close button and
 * configures the window. It then builds the adapter over all categories except the first. Any
 * dismissal, by the close button or otherwise, runs the dismiss listener. That listener forwards
 * the adapter's operated list to the registered OnPopDismissListener, if one is set.
 */
package com.jalrirex.view.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.jalrirex.app.R;
import com.jalrirex.model.CategoryStruct;
import com.jalrirex.view.listview.DragListAdapter;
import com.jalrirex.view.listview.DragListView;

import java.util.List;

public class PopupWindowVideoSequence extends PopupWindow implements View.OnClickListener {

	private DragListAdapter mAdapter;
	private Context mContext;
	private LayoutInflater inflater; 
	private View mMenuView;
	private DragListView mListView;
	private List<CategoryStruct> mList;
	private OnPopDismissListener mOnPopDismissListener;

	private ImageView mCloseBtn;

	public PopupWindowVideoSequence(Context context,List<CategoryStruct> list) {
		super(context);
		this.mContext = context;
		// subList(1, size) skips the first category and is a view backed by the caller's list; the
		// list must hold at least one element, e.g. five categories give four rows.
		this.mList=list.subList(1, list.size());
		inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.pop_windows_video_sequence, null);
		mListView = (DragListView) mMenuView.findViewById(R.id.drag_list_view);
		mCloseBtn = (ImageView) mMenuView.findViewById(R.id.close_btn);

		mCloseBtn.setOnClickListener(this);

		//设置pop显示
		setContentView(mMenuView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setAnimationStyle(R.style.CulturePopupWindowAnimation);		
		ColorDrawable dw = new ColorDrawable(00000000); 
		setBackgroundDrawable(dw);	

		setOnDismissListener(new OnDismissListener() {	
			@Override
			public void onDismiss() {
				// mAdapter is assigned by initData at the end of the constructor, so it exists
				// before any dismissal can happen; with no listener registered the result is
				// simply not delivered.
				if(mOnPopDismissListener!=null)
					mOnPopDismissListener.onPopDismiss(mAdapter.getOperatedList());
			}
		});

		initData();
	}

	private void initData(){
		this.mAdapter=new DragListAdapter(mContext, mList);
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close_btn:
			dismiss();
			break;
		}
	}
	
	/**
	 * <p>关闭PopuWindow监听接口
	 */
	public static interface OnPopDismissListener{
		void onPopDismiss(List<CategoryStruct> list);
	}

	/**
	 * <p>设置关闭监听
	 * @param listen
	 */
	public void setOnPopDismissListener(OnPopDismissListener listen){
		this.mOnPopDismissListener = listen;
	}
}
