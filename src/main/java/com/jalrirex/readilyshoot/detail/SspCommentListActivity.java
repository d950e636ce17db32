/*
 * Paginated comment list for the article whose id arrives in the "article_id" extra.
 * Pull-to-refresh resets to page 1 and clears the list, and load-more moves pageIndex forward.
 * Both then call requestComments, and the shared listCallback appends each page and decides when
 * there is no more data. A comment popup opens for a new comment or for a reply, and a successful
 * send starts a refresh. A rightward fling of more than 150 dp anywhere on screen exits.
 */
package com.jalrirex.readilyshoot.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jalrirex.api.ReadilyShootApi;
import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.app.R;
import com.jalrirex.model.CommentStruct;
import com.jalrirex.model.template.ListResult;
import com.jalrirex.util.ImageLoader2;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.jump.JumpRouter;
import com.jalrirex.util.user.UserSession;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.PhoneUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 评论列表
 * 
 */
public class SspCommentListActivity extends BaseActivity implements GestureDetector.OnGestureListener , View.OnTouchListener, CommentAdapter.OnReplyListener {
	private ListView listView;
	private CommentAdapter adapter;
	private View mainView;
	private ImageView backButton;
	private View commentLayout;
	private ImageView userImage, loggedOutBg, loggedInBg;
	/**
	 * The activity itself is the detector's listener, so the onDown and onFling overrides below
	 * handle the gestures.
	 */
	private GestureDetector gestureDetector = new GestureDetector(this);;//手势
	private CommentInputPopup commentPopup;
	private String articleId;
	private PtrClassicFrameLayout refreshLayout;

	/**
	 * Pages are 1-based and hold 10 comments; a shorter page means the end of the list.
	 */
	private int pageSize = 10 ;
	private int pageIndex = 1 ;
	
	/**
	 * The adapter gets this same list, so appending to it and calling refreshAdapter updates the
	 * screen.
	 */
	private List<CommentStruct> comments= new ArrayList<CommentStruct>();
	JsonObjectCallback<ListResult<CommentStruct>> listCallback = new JsonObjectCallback<ListResult<CommentStruct>>() {
		
		@Override
		public void onError(Call call, Exception e) {
			// A failed page marks load-more as failed. A failed later page steps pageIndex back, so
			// the next load-more fetches it again.
			if (pageIndex > 1) {
				pageIndex--;
			}
			refreshLayout.setLoadMoreFail();
			e.printStackTrace();
		}
		
		@Override
		public void onResponse(ListResult<CommentStruct> response) {
			// Both the refresh and the load-more indicators are completed on every response,
			// whichever one started the request.
			refreshLayout.refreshComplete();
			refreshLayout.loadMoreComplete(true);
			if(response == null){
				LogUtils.e("--------->response==null");
			}else{
				// A non-zero code appends nothing and does not refresh the adapter.
				if(response.getCode() == 0){
					List<CommentStruct> commentStructList =  response.getData();
					if(ObjTool.isNotNull(commentStructList) && commentStructList.size() > 0){
						for (int i = 0; i < commentStructList.size(); i++) {
							// Each comment is replaced in place by JumpRouter.parseComment's
							// result before being appended.
							CommentStruct cs = JumpRouter.parseComment(commentStructList.get(i));
							commentStructList.set(i, cs);
						}
						comments.addAll(commentStructList);
						//判断是否还有更多数据
						if(commentStructList.size() < pageSize ){
							refreshLayout.setNoMoreData("");
						}
					}else{
						refreshLayout.setNoMoreData("");
					}
					refreshAdapter();
				}
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_ssp_comm_list);
		mContext = this;
		articleId = getIntent().getStringExtra("article_id");
		setup();
	}

	void setup() {
		initView();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (UserSession.isLoggedIn()) {
			loggedOutBg.setVisibility(View.GONE);
			loggedInBg.setVisibility(View.VISIBLE);
			ImageLoader2.getInstance().displayAvatar(mContext, userImage, UserSession.currentUser.getAvatar(), R.drawable.def_user);
		} else {
			loggedOutBg.setVisibility(View.VISIBLE);
			loggedInBg.setVisibility(View.GONE);
		}
	}

	@Override
	public void initView() {
		listView = (ListView) findViewById(R.id.review_list);
		mainView = findViewById(R.id.main);
		backButton = (ImageView) findViewById(R.id.back_btn);
		commentLayout = findViewById(R.id.comment_layout);
		userImage = (ImageView) findViewById(R.id.user_image);
		loggedOutBg = (ImageView) findViewById(R.id.image_loutbg);
		loggedInBg = (ImageView) findViewById(R.id.image_loginbg);
		refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.refresh_layout);
		
		refreshLayout.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// The page is reset, the list cleared and the adapter notified before the request,
				// so old rows vanish at once. Load-more is turned back on if it had been disabled.
				pageIndex = 1;
				comments.clear();
				refreshAdapter();
				requestComments();
				if(!refreshLayout.isLoadMoreEnable()){
					refreshLayout.setLoadMoreEnable(true);
				}
			}
		});
		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void loadMore() {
				// The page number moves forward before the request; onError steps it back if that
				// page fails.
				pageIndex ++;
				requestComments();
			}
		});
	}

	@Override
	public void initData() {
		// Touches on the main view go to the gesture detector.
		mainView.setOnTouchListener(this);
		backButton.setOnClickListener(this);
		commentLayout.setOnClickListener(this);
		
		// The adapter is attached before the delayed autoRefresh, so the first response already
		// has somewhere to appear.
		setupAdapter();
		refreshLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				// autoRefresh runs onRefreshBegin, which loads page 1.
				refreshLayout.autoRefresh(true);
			}
		}, 200);
	}
	
	/**
	 * The list is cleared after being handed to the adapter, so both keep sharing the same
	 * instance.
	 */
	public void setupAdapter() {
		adapter = new CommentAdapter(mContext, comments);
		listView.setAdapter(adapter);
		adapter.setReplyListener(this);
		comments.clear();
	}

	public void requestComments() {
		ReadilyShootApi.getInstance().fetchComments(articleId, pageIndex, pageSize, listCallback);
	}

	private void refreshAdapter(){
		adapter.notifyDataSetChanged();
	}
	
	private void showCommentInput(CommentStruct cs){
		// Passes an empty id when no comment is given (a top-level comment), and the comment's id
		// when replying.
		commentPopup = new CommentInputPopup(SspCommentListActivity.this, articleId, cs== null ? "" : cs.getId(), new CommentInputPopup.OnCommentSentListener() {
			@Override
			public void onCommentSent() {
				// After a comment is sent, the list is reloaded from page 1 200 ms later.
				refreshLayout.postDelayed(new Runnable() {
					@Override
					public void run() {
						refreshLayout.autoRefresh(true);
					}
				}, 200);
			}
		});
		commentPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		commentPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		commentPopup.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			exit();
			break;
		case R.id.comment_layout:
			showCommentInput(null);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true from onDown lets the detector keep tracking the gesture, so onFling can
		// fire.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// The horizontal travel is converted from px to dp. Only a rightward move of more than 150
		// dp exits, and leftward flings give a negative value that is ignored.
		int diffX = PhoneUtil.px2dip(mContext, e2.getX() - e1.getX());
		if (diffX > 150) {
			exit();
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,float distanceY) {
		return false;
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
		// Every event goes to the detector before normal dispatch, so a fling over the list or
		// other children is still seen. True is always returned.
		gestureDetector.onTouchEvent(ev);//让gestureDetector检测一次
		super.dispatchTouchEvent(ev);
		return true;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
		// When the activity started with request code 19 returns RESULT_OK and the popup is still
		// showing, the pending comment is sent.
		case 19:
			if (ObjTool.isNotNull(commentPopup) && commentPopup.isShowing()) {
				commentPopup.sendComment();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * A reply tap in the adapter opens the input aimed at that comment.
	 */
	@Override
	public void onReply(CommentStruct data) {
		showCommentInput(data);
	}
}
