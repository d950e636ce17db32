/*
 * Chat-style feedback screen: the user types a message that is appended to the list as an outgoing
 * entry, and a background thread posts one incoming greeting after two seconds. Both paths send a
 * MSG_RECEIVED message to the handler, so list changes happen on the handler's thread and not on
 * the sender's. The handler adds each entity to the shared messages list, refreshes the adapter
 * and plays a notification sound for incoming entries.
 */
package com.jalrirex.fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.jalrirex.adapter.SportMsgAdapter;
import com.jalrirex.app.R;
import com.jalrirex.model.sport.SportMsgEntity;
import com.jalrirex.view.listview.DampListView;

import java.util.ArrayList;
import java.util.List;

public class FeedBackFragmentLeft extends BaseFragment{

	private View bottomLayout;
	private DampListView listView;
	private SportMsgAdapter adapter;

	private EditText messageInput;
	private Button sendButton;

	private MediaPlayer mediaPlayer ;

	private final int MSG_RECEIVED = 100;

	private List<SportMsgEntity> messages = new ArrayList<>();

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_feed_back_left, container, false);
		// Keeps the soft keyboard hidden when the screen opens.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		initData3();
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Releases the sound player; the handler checks it for null, so a message that arrives
		// after this plays no sound.
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
		
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send:
			String content = messageInput.getText().toString().trim();
			// Blank or whitespace-only input sends nothing, but the field is cleared either way.
			if (!TextUtils.isEmpty(content)) {
				Message msg = new Message();
				msg.what = MSG_RECEIVED;
				SportMsgEntity mSportMsgEntity = new SportMsgEntity();
				// false marks the entry as the user's own, so the handler plays no sound for it.
				mSportMsgEntity.setComMsg(false);
				mSportMsgEntity.setUsername("用户名");
				mSportMsgEntity.setMessage(content);
				msg.obj = mSportMsgEntity;
				handler.sendMessage(msg);
			}
			messageInput.setText("");
		}
	}

	@Override
	protected void initData3() {
		// MediaPlayer.create returns null if the sound cannot be loaded, which the handler's null
		// check covers.
		mediaPlayer = MediaPlayer.create(getActivity(), R.raw.msg);

		bottomLayout = rootView.findViewById(R.id.bottom_layout); 
		messageInput = (EditText) rootView.findViewById(R.id.send_message);
		sendButton = (Button) rootView.findViewById(R.id.btn_send);
		sendButton.setOnClickListener(this);

		listView = (DampListView) rootView.findViewById(R.id.listview);
		adapter = new SportMsgAdapter(getActivity(), messages);
		listView.setAdapter(adapter);

		/**
		 * 测试数据
		 */
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 通过睡眠时间来模拟接收消息
				try {
					Thread.sleep(2000);
					Message msg = new Message();
					msg.what = MSG_RECEIVED;
					SportMsgEntity mSportMsgEntity = new SportMsgEntity();
					mSportMsgEntity.setComMsg(true);
					mSportMsgEntity.setUsername("看度PM");
					mSportMsgEntity.setMessage("你好，我是看度产品经理，欢迎您对看度提出您的宝贵意见。");
					msg.obj = mSportMsgEntity;
					handler.sendMessage(msg);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
		
	}
	

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_RECEIVED: // 接收到消息
				SportMsgEntity mSportMsgEntity = (SportMsgEntity) msg.obj;

				if (mSportMsgEntity.isComMsg() && mediaPlayer != null) {
					mediaPlayer.start();
				}

				// messages is the same list the adapter was given, so adding to it and notifying
				// is enough to show the new entry.
				messages.add(mSportMsgEntity);
				adapter.notifyDataSetChanged();
				break;
			}
		};
	};

	
}
