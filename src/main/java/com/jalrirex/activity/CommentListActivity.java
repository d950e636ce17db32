/*
 * Hosts an XCommentPListView for one content item, with a back button, a tap area that opens the
 * comment popup, and a login-dependent avatar that is refreshed in onResume. Every touch that
 * reaches the activity goes to a GestureDetector first, so a rightward fling closes the screen
 * from anywhere on it. init sets mContext before initView and initData, and onResume and the fling
 * check also use it.
 */
package com.jalrirex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.app.R;
import com.jalrirex.util.ImageLoader2;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.view.XCommentPListView;
import com.evnoto.util.ObjTool;
import com.evnoto.util.PhoneUtil;

/***
 * 评论列表页面
 */
public class CommentListActivity extends BaseActivity implements
        GestureDetector.OnGestureListener, View.OnTouchListener {

	// 评论列表
	private XCommentPListView commentList;
	// 信息的界面view
	private View mainView;
	// 返回btn
	private ImageView backButton;
	/**
	 * Created with the activity as its listener; it gets every event through dispatchTouchEvent
	 * and through onTouch on the main view.
	 */
	private GestureDetector gestureDetector = new GestureDetector(this);
	private String catId, conId, conTitle;
	private View commentLayout;
	private ImageView userImage;
	private ImageView loginPromptImage;
	private ImageView loggedInImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_commlist);
		init();
	}
	
	void init() {
		mContext = this;
		initView();
		initData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on each resume, so coming back from a login screen swaps the prompt image for the
		// user's avatar without reloading the list.
		if(UserSession.isLoggedIn()){
			loginPromptImage.setVisibility(View.GONE);
			loggedInImage.setVisibility(View.VISIBLE);
			ImageLoader2.getInstance().displayImage(mContext, userImage, UserSession.currentUser.getAvatar(),R.drawable.def_user);
		}else{
			loginPromptImage.setVisibility(View.VISIBLE);
			loggedInImage.setVisibility(View.GONE);
		}
	}

	@Override
	public void initView() {
		commentList = (XCommentPListView) findViewById(R.id.com_lv);
		mainView = findViewById(R.id.main);
		backButton = (ImageView) findViewById(R.id.back_btn);
		commentLayout = findViewById(R.id.comment_layout);
		userImage = (ImageView) findViewById(R.id.user_image);
		loginPromptImage = (ImageView) findViewById(R.id.image_loutbg);
		loggedInImage = (ImageView) findViewById(R.id.image_loginbg);
	}

	@Override
	public void initData() {
		catId = getIntent().getStringExtra("catID");
		conId = getIntent().getStringExtra("conID");
		conTitle = getIntent().getStringExtra("conTitle");
		mainView.setOnTouchListener(this);
		backButton.setOnClickListener(this);
		commentLayout.setOnClickListener(this);
		// The list view is given the two ids, the title and a fixed label, and from then on
		// handles its own loading and comment popup.
		commentList.initCatID(catId, conId, conTitle, "评论");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			exit();
			break;
		case R.id.comment_layout:
			commentList.showCommentPopWin(null);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Only horizontal distance counts, after px2dip conversion: a finger moving 200 to the
		// right exits, while a leftward move gives a negative value and never does. Velocity is
		// not used.
		if (PhoneUtil.px2dip(mContext, e2.getX() - e1.getX()) > 150)
			exit();
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true here keeps the detector tracking the gesture so that onFling can fire
		// later.
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees each event before normal dispatch, and the method returns true for
		// every event whatever the child views did with it.
		gestureDetector.onTouchEvent(ev);
		super.dispatchTouchEvent(ev);
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// After code 19 returns OK, a popup that is still open resubmits its comment and the
			// list's onResume is called.
			case 19:
				if (ObjTool.isNotNull(commentList)) {
					if (ObjTool.isNotNull(commentList.commentPopWin))
						if (commentList.commentPopWin.isShowing())
							commentList.commentPopWin.submitComment();
					commentList.onResume();
				}
				break;
			default:
				break;
			}
		}
	}
}
