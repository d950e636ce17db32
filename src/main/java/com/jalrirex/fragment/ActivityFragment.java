/*
 * Fragment that shows an activity list: it inflates its layout, binds mListview through
 * ButterKnife, reads a status and a category id from its arguments and hands them to the list view
 * to load. The binding is released again in onDestroyView.
 */
package com.jalrirex.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalrirex.app.R;
import com.jalrirex.view.XConPCLHNewListView;
import com.evnoto.util.ObjTool;

public class ActivityFragment extends BaseFragment{
	
	@Bind(R.id.big_image_listview)
	XConPCLHNewListView mListview;
	
	private String actStatus;
	private String categoryId;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_fragment_layout, container, false);
		ButterKnife.bind(this, rootView);
		Bundle data = getArguments();
        // Without arguments both values stay null and are passed to the list as null.
        if(ObjTool.isNotNull(data)){
        	this.actStatus = data.getString("act_status");
        	this.categoryId = data.getString("catid");
        }
		// Must come after ButterKnife.bind, because loadList uses mListview.
		loadList();
		return rootView;
	}
	
	/**
	 * 加载活动列表
	 */
	private void loadList() {
		// title comes from BaseFragment and is empty unless something sets it.
		mListview.initCatID(categoryId,actStatus,title,"列表查看");
	}

	@Override
	protected void initData3() {
		
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this); 
	}

	@Override
	public void onClick(View v) {
		
	}
	
}
