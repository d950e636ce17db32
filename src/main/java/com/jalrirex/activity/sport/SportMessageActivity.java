/*
 * Shows the signed-in user's sport messages in a list, loaded from WeijianApi and extended by
 * local broadcasts. onCreate registers a LocalBroadcastManager receiver for the refresh action,
 * then sets up the views and starts the first load. loadData hides the content behind a
 * LoadingView until loadCallback does one of three things: it fills the adapter, shows the no-data
 * image, or puts the loading view into its error state, from which onClickReload retries. The
 * adapter is built on the messages list and the receiver appends to that same list, so both must
 * keep referring to one instance.
 */
package com.jalrirex.activity.sport;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.adapter.sport.SportMsgAdapter;
import com.jalrirex.api.WeijianApi;
import com.jalrirex.app.R;
import com.jalrirex.model.sport.SportMsgEntity;
import com.jalrirex.model.template.ListResult;
import com.jalrirex.util.StatusBarUtil;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.view.LoadingView;
import com.jalrirex.view.listview.DampListView;
import com.evnoto.util.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;

/**
 * 我的消息
 */
public class SportMessageActivity extends BaseActivity implements LoadingView.OnClickReloadListener {

	private View contentLayout;
	private LoadingView loadingView;
	private List<SportMsgEntity> messages = new ArrayList<SportMsgEntity>();
	private Button sendButton ;
	private DampListView listView ;
	private EditText sendEditText ;
	private ImageView noDataImageView ;
	private String title;
	private SportMsgAdapter adapter ;
	private BroadcastReceiver refreshReceiver = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_sport_message);
		StatusBarUtil.setColor(this, R.color.color_default_blue);

		// Keeps the soft keyboard closed on entry even though the layout contains the send
		// EditText.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		//注冊广播
		refreshReceiver = new MessageRefreshReceiver();
		IntentFilter filter = new IntentFilter();
		// onClick sends with this same action string, so the two strings must change together.
		filter.addAction("com.sportmessage.activity.refresh");
		LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, filter);

		// initView must run before initData, because initData ends in loadData, whose showLoading
		// uses contentLayout and loadingView assigned in initView.
		initHeader();
		initView();
		initData();
	}

	@Override
	public void initView(){
		contentLayout = findViewById(R.id.content_layout);
		loadingView = (LoadingView) findViewById(R.id.loading_view);
		loadingView.setOnClickReloadListener(this);

		sendEditText = (EditText) findViewById(R.id.sendmessage);
		sendButton = (Button) findViewById(R.id.btn_send);
		// The activity itself is the listener; its onClick switches on the view id to find this
		// button.
		sendButton.setOnClickListener(this);

		listView = (DampListView) findViewById(R.id.listview);
		noDataImageView = (ImageView) findViewById(R.id.no_data_image_view);
	}

	@Override
	public void initData(){
		title = getIntent().getStringExtra("title");
		// Falls back to the default title when the starting Intent has no "title" extra.
		header.headTitleTv.setText(title == null?"运动消息":title);
		header.headLeftTv.setVisibility(View.VISIBLE);
		header.headLeftTv.setText("返回");
		Drawable back = ContextCompat.getDrawable(mContext, R.drawable.back_white);
		back.setBounds(0, 0, back.getMinimumWidth(), back.getMinimumHeight());
		header.headLeftTv.setCompoundDrawablesWithIntrinsicBounds(back, null, null, null);
		loadData();
	}


	public void loadData(){
		showLoading();

		// The result arrives on loadCallback, and a successful non-empty reply replaces the list
		// rather than appending to it.
		WeijianApi.getInstance().getUserMessages(UserSession.getUserId(), 1, 15, loadCallback);
	}


	public void showLoading() {
		contentLayout.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		loadingView.start();
	}

	public void showContent() {
		contentLayout.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
	}


	/**
	 * A null response and a nonzero code both end in the error state. A success with items
	 * replaces messages and builds a fresh adapter on it. A success with no items shows the
	 * content with the no-data image and leaves messages and any older adapter as they were.
	 */
	JsonObjectCallback<ListResult<SportMsgEntity>> loadCallback = new JsonObjectCallback<ListResult<SportMsgEntity>>() {

		@Override
		public void onResponse(ListResult<SportMsgEntity> response) {
			if (response == null) {
				loadingView.error();
				LogUtils.e("--------->response==null");
			} else if (response.getCode() == 0) {

				if (response.getData() != null && response.getData().size() > 0) {
					noDataImageView.setVisibility(View.GONE);
					messages = response.getData();
					// Reverses the response list in place, so the first item the server returned
					// ends up last, and messages later appended by the receiver follow it.
					Collections.reverse(messages);
					adapter = new SportMsgAdapter(mContext,messages);
					listView.setAdapter(adapter);
					showContent();
				} else {
					showContent();
					noDataImageView.setVisibility(View.VISIBLE);
				}

			} else {
				loadingView.error();
			}
		}

		@Override
		public void onError(Call call, Exception e) {
			// Only the loading view changes, so the content stays hidden until a reload succeeds.
			loadingView.error();

		}
	};


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_send:
				SportMsgEntity mSportMsgEntity = new SportMsgEntity();
				mSportMsgEntity.setMessage("哈哈哈哈");
				mSportMsgEntity.setCreatedAt(1467085655);

				// The button makes no API call; it builds an entity and broadcasts it under the
				// refresh action, so it reaches the list only through MessageRefreshReceiver.
				Intent intent = new Intent("com.sportmessage.activity.refresh");
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("data", mSportMsgEntity);
				intent.putExtras(mBundle);
				LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

				break;
			default:
				break;

		}
	}

	@Override
	public void onClickReload() {
		loadData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(refreshReceiver != null){
			// Removes the receiver registered in onCreate so LocalBroadcastManager no longer holds
			// this destroyed activity.
			LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);// 注销广播
		}
	}


	/**
	 * Appends the SportMsgEntity from the "data" extra to messages. If no load has created an
	 * adapter yet, it builds one over the list; otherwise it only notifies the existing adapter,
	 * which already wraps that same list.
	 */
	private class MessageRefreshReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			SportMsgEntity mSportMsgEntity = (SportMsgEntity) intent.getExtras().getSerializable("data");
			if(mSportMsgEntity!= null){
				messages.add(mSportMsgEntity);
				if (adapter == null) {
					// 列表尚无数据时创建适配器
					adapter = new SportMsgAdapter(mContext, messages);
					listView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
			}

		}
	}
}
