/*
 * Hosts two feedback fragments in one frame and swaps between them with a radio group, hiding the
 * inactive one instead of removing it. If the fragment manager already holds both, initData gets
 * them back by their "left" and "right" tags; otherwise it adds both itself with the right one
 * hidden. Each radio change logs a click event and then calls switchFragment, which keeps
 * currentFragment pointing at the visible fragment.
 */
package com.jalrirex.activity.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalrirex.activity.base.BaseFragmentActivity;
import com.jalrirex.app.R;
import com.jalrirex.fragment.FeedBackFragmentLeft;
import com.jalrirex.fragment.FeedBackFragmentRight;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.util.StatusBarUtil;

public class FeedBackActivity extends BaseFragmentActivity{
	private FragmentTransaction fragmentTransaction;
	private TextView backView;
	private TextView titleView;
	private RadioGroup radioGroup ;
	
	private FeedBackFragmentLeft leftFragment;
	private FeedBackFragmentRight rightFragment ;
	/**
	 * Must always be the fragment that is showing, since switchFragment hides it before showing
	 * another.
	 */
	private Fragment currentFragment ;//当前选中的

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_feed_back);
		StatusBarUtil.setLightColor(this, R.color.color_default_light_gray);
        initView();
        initData();
    }

	@Override
	public void initView(){
		backView = (TextView)findViewById(R.id.back);
		titleView = (TextView)findViewById(R.id.title);
		radioGroup = (RadioGroup)findViewById(R.id.radio_group);
	}

	@Override
	public void initData(){
		backView.setOnClickListener(this);
		radioGroup.setOnCheckedChangeListener(checkedListener);
		leftFragment = (FeedBackFragmentLeft) getSupportFragmentManager().findFragmentByTag("left");
		rightFragment = (FeedBackFragmentRight) getSupportFragmentManager().findFragmentByTag("right");
		if (leftFragment != null && rightFragment != null) {
			// Both fragments were restored by the fragment manager, so adding them again would
			// duplicate them. The current fragment is taken to be the left one unless the right
			// one is visible.
			currentFragment = rightFragment.isHidden() ? leftFragment : rightFragment;
			return;
		}
		fragmentTransaction=getSupportFragmentManager().beginTransaction();
		//添加列表fragment
		leftFragment = new FeedBackFragmentLeft();
		rightFragment = new FeedBackFragmentRight();
		// The right fragment is added first but hidden in the same transaction, so only the left
		// one is visible after commit.
		fragmentTransaction.add(R.id.frame_layout,rightFragment,"right");
		fragmentTransaction.hide(rightFragment);
		fragmentTransaction.add(R.id.frame_layout,leftFragment,"left");
		currentFragment = leftFragment;
		fragmentTransaction.commit();
	}

	RadioGroup.OnCheckedChangeListener checkedListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch(checkedId){
				case R.id.radio_button_left://左边栏目
					// The label is set on the shared onClickInfo before it is serialized, so each
					// log entry names the button that was tapped.
					onClickInfo.setLabel(getResources().getString(R.string.feed_back_left_btn));
					MATool.getInstance().sendActionLog(context, pageName, "btn_click", JSONHelper.toJSON(onClickInfo));
					if(null==leftFragment){
						leftFragment = new FeedBackFragmentLeft();
					}
					switchFragment(leftFragment);
					break;
				case R.id.radio_button_right://右边栏目
					onClickInfo.setLabel(getResources().getString(R.string.feed_back_right_btn));
					MATool.getInstance().sendActionLog(context, pageName, "btn_click", JSONHelper.toJSON(onClickInfo));
					if(null==rightFragment){
						rightFragment = new FeedBackFragmentRight();
					}
					switchFragment(rightFragment);
					break;
				default:
					break;
			}
		}
	};

	public void switchFragment(Fragment to) {
		fragmentTransaction = getSupportFragmentManager().beginTransaction();
		// Selecting the fragment that is already current does nothing, so the only visible
		// fragment is never hidden.
		if (currentFragment != to) {
			// A fragment not yet in the manager is added; one already added is shown again,
			// keeping its state.
			if (!to.isAdded()) {	
				fragmentTransaction.hide(currentFragment)
						.add(R.id.frame_layout, to)
						.commit();
			} else {
				fragmentTransaction.hide(currentFragment).show(to).commit();
			}
			currentFragment = to;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
		}
	}
	
}
