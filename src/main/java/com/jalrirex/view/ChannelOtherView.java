/*
 * Shows a titled grid of channels: initData sets the title text and binds a new ChannelAdapter2
 * over the given list to the grid. The grid, adapter and list are public fields, so callers can
 * reach them after initData.
 */
package com.jalrirex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalrirex.adapter.ChannelAdapter2;
import com.jalrirex.app.R;
import com.jalrirex.model.ChannelEntity;

import java.util.List;

public class ChannelOtherView extends BaseFrameLayout {

	public OtherGridView otherGridView;
	/**
	 * Null until initData; each initData call replaces it with a new adapter instead of updating
	 * the old one.
	 */
	public ChannelAdapter2 otherAdapter = null;
	public List<ChannelEntity> channelList;
	
	private TextView more_category_text;
	private TextView mNoticeTxt;
	private View mLine;
	private Context mContext = null;

	public ChannelOtherView(Context context) {
		super(context);
		init(context);
	}

	public ChannelOtherView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ChannelOtherView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		View view = LayoutInflater.from(mContext)
				.inflate(R.layout.view_other_channel, this);
		
		otherGridView = (OtherGridView) view.findViewById(R.id.otherGridView);
		more_category_text = (TextView) view
				.findViewById(R.id.more_category_text);
		mNoticeTxt = (TextView) view.findViewById(R.id.notice_txt);
		mLine = view.findViewById(R.id._line);
	}

	/** 初始化更多栏目数据 */
	public void initData(List<ChannelEntity> channelList, String channelName) {
		// The field keeps the list that was passed in, and the header shows channelName.
		this.channelList = channelList;
		more_category_text.setText(channelName);
		otherAdapter = new ChannelAdapter2(mContext, channelList);
		otherGridView.setAdapter(otherAdapter);
	}
}
