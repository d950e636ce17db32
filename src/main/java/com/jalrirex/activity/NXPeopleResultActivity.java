/*
 * Shows the message from a serialized BmResultStruct passed as the "data" extra. The confirm
 * button is made visible and clickable only when its num is nonzero. A missing extra shows a
 * "查询失败" toast and closes the screen at once.
 */
package com.jalrirex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.app.R;
import com.jalrirex.model.BmResultStruct;
import com.evnoto.util.AppTool;
import com.evnoto.util.ObjTool;

public class NXPeopleResultActivity extends BaseActivity {
	
	private Button confirmButton;

	private TextView messageText;

	private BmResultStruct resultStruct;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.act_people_result);
		setup();
	}

	private void setup() {
		mContext = this;
		pageName = getResources().getString(R.string.NXPeopleResultActivity);
		initHeader();
		initView();
		initData();
	}

	@Override
	public void initView() {
		confirmButton = (Button) this.findViewById(R.id.confirm_btn);
		messageText = (TextView) this.findViewById(R.id.msg_tv);
	}

	@Override
	public void initData() {
		header.headTitleTv.setText("查询结果");
		// getSerializableExtra returns null when the extra is absent, which sends control to the
		// failure branch.
		resultStruct = (BmResultStruct) getIntent().getSerializableExtra("data");
		if (ObjTool.isNotNull(resultStruct)) {
			messageText.setText(""+resultStruct.message);
			// When num is 0, the button keeps whatever visibility the layout gives it and gets no
			// listener.
			if(0!=resultStruct.num){
				confirmButton.setVisibility(View.VISIBLE);
				confirmButton.setOnClickListener(this);
			}
		}else{
			AppTool.tsMsg(mContext, "查询失败");
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			default:
				break;
		}
	}

}
