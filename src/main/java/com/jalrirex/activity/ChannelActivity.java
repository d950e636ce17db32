/*
 * Lets the user edit channel subscriptions: a draggable grid of subscribed channels sits above one
 * ChannelOtherView grid per category of unsubscribed channels. initData loads both sets from
 * ChannelManage's database, seeding the database from the cached local sys config when no
 * subscribed list is stored, then appends config categories that are not stored. Tapping an item
 * in either grid snapshots it as a bitmap and inserts the channel into the destination adapter.
 * After 50 ms the snapshot is animated to its new cell, and the animation end settles both
 * adapters. The isMoving flag blocks overlapping moves, and exit writes the resulting order back
 * to the database.
 */
package com.jalrirex.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrirex.api.LocalDataParser;
import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.adapter.ChannelAdapter2;
import com.jalrirex.adapter.ChannelUserAdapter;
import com.jalrirex.app.CustomApplication;
import com.jalrirex.app.R;
import com.jalrirex.common.ApiConfig;
import com.jalrirex.common.AppConstants;
import com.jalrirex.fragment.home.HomePageFragment;
import com.jalrirex.model.ChannelEntity;
import com.jalrirex.model.ChannelManage;
import com.jalrirex.model.RssInfo;
import com.jalrirex.model.SystemInfo;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.util.StatusBarUtil;
import com.jalrirex.view.ChannelOtherView;
import com.jalrirex.view.DragGrid;
import com.evnoto.util.FileTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChannelActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	public String logTag = "ChannelActivity";
	
	private DragGrid userGridView;
	private ChannelUserAdapter userAdapter;
	/**
	 * Holds the subscribed channels; its list backs userAdapter and is stored with the second
	 * argument 1, while categories are stored with 0.
	 */
	private RssInfo.RssChannelEntity userChannel;
	/**
	 * One entry per category of unsubscribed channels, in the same order as the ChannelOtherView
	 * children of otherChannelLayout; the click and animation code use an index into this list as
	 * a child index there.
	 */
	private List<RssInfo.RssChannelEntity> otherChannels = new ArrayList<RssInfo.RssChannelEntity>();
	/**
	 * True while a move is pending or animating, so further taps in either grid are ignored;
	 * cleared at animation end or when the delayed step fails.
	 */
	private boolean isMoving = false;
	private LinearLayout otherChannelLayout = null;
	/**
	 * Index of the category involved in the current move, found by matching cate_id and shared
	 * between the click handlers and the animation callback.
	 */
	private int currentOtherIndex = 0;
	/**
	 * Number of subscribed channels whose fixed flag is "1"; being static, it outlives this
	 * activity instance and can be read without one.
	 */
	public static int fixedChannelCount = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.channel);
		StatusBarUtil.setColor(this, R.color.color_default_red);
		initHeader();
		initView();
		initData();
	}

	@Override
	public void initView() {
		Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.back_white);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		header.headLeftTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		userGridView = (DragGrid) findViewById(R.id.userGridView);
		otherChannelLayout = (LinearLayout) findViewById(R.id.otherChannel);
	}

	@Override
	public void initData() {
		header.headTitleTv.setText("频道订阅");
		userChannel = ChannelManage.getManage(
				CustomApplication.getInstance().getSqlHelper()).getUserChannel();
		// With a stored subscribed list, the unsubscribed categories are read from the database as
		// well; otherwise both sets are rebuilt from the config.
		if(ObjTool.isNotNull(userChannel) && ObjTool.isNotNull(userChannel.getLists())){
			otherChannels = ChannelManage.getManage(
					CustomApplication.getInstance().getSqlHelper()).getOtherChannel();
		} else {
			// 获取本地频道
			String jsonStr = FileTool.readFile(AppConstants.DATA_DIR + "sys");
			if (ObjTool.isNotNull(jsonStr)) {
				SystemInfo data = ((SingleResult<SystemInfo>) LocalDataParser
						.parseLocalData(ApiConfig.configPath, jsonStr)).getData();
				if (ObjTool.isNotNull(data) && ObjTool.isNotNull(data.getRss()) && ObjTool.isNotNull(data.getRss().getLists())) {
					RssInfo.RssChannelEntity rssChannelEntity = new RssInfo.RssChannelEntity();
					rssChannelEntity.setCate_id("0");
					rssChannelEntity.setName("已订阅栏目");
					// Channels flagged fixed or default move out of their category into the
					// subscribed entity. The j-- keeps the next element, which shifts into slot j,
					// from being skipped: for [A fixed, B fixed, C], A is removed at j=0, j
					// returns to 0, B is then checked and moved, and C stays.
					for (RssInfo.RssChannelEntity mRssChannel : data.getRss().getLists()) {
						for (int j = 0; j < mRssChannel.getLists().size(); j++) {
							if("1".equals(mRssChannel.getLists().get(j).getFixed()) || "1".equals(mRssChannel.getLists().get(j).getIsdefault())){
								rssChannelEntity.getLists().add(mRssChannel.getLists().get(j));
								mRssChannel.getLists().remove(j--);
							}
						}
					}
					// Wiping first makes the seed replace any stored rows: the subscribed entity
					// is saved with 1, then each category, now holding only its remaining
					// channels, with 0.
					ChannelManage.getManage(CustomApplication.getInstance().getSqlHelper()).deleteAllChannel();
					ChannelManage.getManage(CustomApplication.getInstance().getSqlHelper())
							.saveUserChannel(rssChannelEntity, 1);
					for (RssInfo.RssChannelEntity mRssChannel : data.getRss().getLists()) {
						ChannelManage.getManage(CustomApplication.getInstance().getSqlHelper())
								.saveUserChannel(mRssChannel, 0);
					}
				}
			}

			// Both sets are read back from the database so they match what was just stored.
			userChannel = ChannelManage.getManage(
					CustomApplication.getInstance().getSqlHelper()).getUserChannel();
			otherChannels = ChannelManage.getManage(
					CustomApplication.getInstance().getSqlHelper()).getOtherChannel();
		}

		// Reset before counting because the static value would otherwise keep counts from earlier
		// launches.
		fixedChannelCount = 0;
		for (ChannelEntity entity : userChannel.getLists()) {
			if ("1".equals(entity.getFixed())) {
				fixedChannelCount += 1;
			}
		}

		userAdapter = new ChannelUserAdapter(ChannelActivity.this,
				userChannel.getLists());
		userGridView.setAdapter(userAdapter);

		// Second pass over the config: each category whose cate_id is not among otherChannels is
		// appended as a new entity with only its id and name set, so it still gets a section.
		String jsonStr = FileTool.readFile(AppConstants.DATA_DIR + "sys");
		List<RssInfo.RssChannelEntity> locOtherChannelList = null;
		if (ObjTool.isNotNull(jsonStr)) {
			SystemInfo data = ((SingleResult<SystemInfo>) LocalDataParser
					.parseLocalData(ApiConfig.configPath, jsonStr)).getData();
			if (ObjTool.isNotNull(data) && ObjTool.isNotNull(data.getRss()) && ObjTool.isNotNull(data.getRss().getLists())) {
				locOtherChannelList = new ArrayList<RssInfo.RssChannelEntity>();
				for (RssInfo.RssChannelEntity mRssChannelEntity : data.getRss().getLists()) {
					boolean has = false;
					for (RssInfo.RssChannelEntity mRssChannel : otherChannels) {
						if (mRssChannelEntity.getCate_id().equals(mRssChannel.getCate_id())) {
							has = true;
							break;
						}
					}
					if(!has) {
						RssInfo.RssChannelEntity re = new RssInfo.RssChannelEntity();
						re.setCate_id(mRssChannelEntity.getCate_id());
						re.setName(mRssChannelEntity.getName());
						locOtherChannelList.add(re);
					}
				}
			}
		}
		if(ObjTool.isNotNull(locOtherChannelList)) {
			otherChannels.addAll(locOtherChannelList);
			// Sorting uses RssChannelEntity's natural ordering and fixes the section order, and
			// with it the child index of each section in otherChannelLayout.
			Collections.sort(otherChannels);
		}
		for (RssInfo.RssChannelEntity mRssChannel : otherChannels) {
			// Sections are added in otherChannels order, so child i of otherChannelLayout shows
			// otherChannels.get(i).
			final ChannelOtherView otherGridView = new ChannelOtherView(mContext);
			LogUtils.e("\u9891\u9053: " + mRssChannel.getName());
			otherGridView.initData(mRssChannel.getLists(), mRssChannel.getName());
			otherGridView.otherGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, final View view, final int position,
											long arg3) {
						final ImageView moveImageView = createDragImage(view);
						if (moveImageView == null)
							return;
						if (isMoving) {
							return;
						} else {
							isMoving = true;
						}
						TextView newTextView = (TextView) view
								.findViewById(R.id.text_item);
						final int[] startLocation = new int[2];
						newTextView.getLocationInWindow(startLocation);
						final ChannelEntity channel = ((ChannelAdapter2) parent.getAdapter()).getChannel(position);// 获取点击的频道内容
						// The channel joins the subscribed adapter at once so the grid has a
						// destination cell to measure; setVisible(false) is undone when the
						// animation ends.
						userAdapter.setVisible(false);
						userAdapter.addChannel(channel);
						// The 50 ms delay gives the grid time to lay out the new cell before its
						// window position is read.
						new Handler().postDelayed(new Runnable() {
							public void run() {
								try {
									int[] endLocation = new int[2];
									// 获取终点的坐标
									userGridView.getChildAt(userGridView.getLastVisiblePosition())
											.getLocationInWindow(endLocation);

									animateItemMove(moveImageView, startLocation , endLocation, channel, otherGridView.otherGridView);
									// Records the tapped position in the category adapter; its
									// remove() call in onAnimationEnd acts on this record.
									otherGridView.otherAdapter.setRemove(position);
								} catch (Exception localException) {
									localException.printStackTrace();
									userAdapter.setVisible(true);
									userAdapter.setSelectedPosition(userAdapter.getCount() - 1);
									userAdapter.removeSelectedChannel();
									userAdapter.notifyDataSetChanged();
									isMoving = false;
								}

							}
						}, 50L);
					}
				});
			otherChannelLayout.addView(otherGridView);
		}
		userGridView.setOnItemClickListener(this);
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// 将XML布局文件中的布局文件加到menu中
		getMenuInflater().inflate(R.menu.main, menu);
		// 返回true时才会显示
		return true;
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Handles taps on the subscribed grid by moving a non-fixed channel back into the category
	 * section whose cate_id matches it.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, final View view, final int position,
                            long id) {
		if (isMoving) {
			return;
		}
		switch (parent.getId()) {
		case R.id.userGridView:
			if(!userChannel.getLists().get(position).getFixed().equals("1")) {
				// 固定频道不可以进行任何操作
				isMoving = true;
				final ImageView moveImageView = createDragImage(view);
				if (moveImageView != null) {
					TextView newTextView = (TextView) view.findViewById(R.id.text_item);
					final int[] startLocation = new int[2];
					newTextView.getLocationInWindow(startLocation);
					final ChannelEntity channel = ((ChannelUserAdapter) parent.getAdapter()).getChannel(position);
					// The loop index of the matching category doubles as the child index of its
					// section in otherChannelLayout.
					for (int i = 0; i < otherChannels.size(); i++) {
						if (otherChannels.get(i).getCate_id().equals(channel.getCate_id())) {
							currentOtherIndex = i;
							((ChannelOtherView)otherChannelLayout.getChildAt(currentOtherIndex)).otherAdapter.setVisible(false);
							// insertChannel returns the position the channel takes in the category
							// grid, which is used after the delay to find the destination cell.
							final int insertPos = ((ChannelOtherView)otherChannelLayout.getChildAt(currentOtherIndex)).otherAdapter.insertChannel(channel);
							new Handler().postDelayed(new Runnable() {
								public void run() {
									try {
										int[] endLocation = new int[2];
										// 获取终点的坐标
										((ChannelOtherView)otherChannelLayout.getChildAt(currentOtherIndex)).otherGridView.getChildAt(insertPos)
												.getLocationInWindow(endLocation);
										animateItemMove(moveImageView, startLocation, endLocation, channel, userGridView);
										// Selecting the tapped position lets removeSelectedChannel
										// in onAnimationEnd delete this channel from the
										// subscribed list.
										userAdapter.setSelectedPosition(position);
									} catch (Exception localException) {
										localException.printStackTrace();
									}

								}
							}, 50L);
							break;
						}
					}
				}
			}
			break;
		default:
			break;
		}


	}

	/**
	 * Flies the snapshot from startLocation to endLocation over 300 ms in an overlay on the decor
	 * view, then updates both adapters according to which grid was tapped.
	 */
	private void animateItemMove(final View moveView, int[] startLocation, int[] endLocation, final ChannelEntity moveChannel, final GridView clickGridView) {
		// Every move sets the home page's static needReload flag.
		HomePageFragment.needReload = true;
		int[] initLocation = new int[2];
		// 获取传递过来的VIEW坐标
		moveView.getLocationInWindow(initLocation);
		// 得到要移动的VIEW,并放入对应的容器中
		final ViewGroup moveViewGroup = createMoveLayer();
		// The margins place the snapshot at initLocation inside the overlay, and the translation
		// then runs from the start window position to the end window position.
		final View mMoveView =  placeMoveView(moveViewGroup, moveView, initLocation);
		// 计算位移
		TranslateAnimation moveAnimation = new TranslateAnimation(
				startLocation[0], endLocation[0], startLocation[1] ,
				endLocation[1] );
		moveAnimation.setDuration(300L);// 动画时间

		AnimationSet moveAnimationSet = new AnimationSet(true);
		moveAnimationSet.setFillAfter(false);// 动画效果执行完毕后，View对象不保留在终止的位置
		moveAnimationSet.addAnimation(moveAnimation);
		mMoveView.startAnimation(moveAnimationSet);
		moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				isMoving = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Tears down the overlay: first the snapshot, then the layer itself from the decor
				// view.
				moveViewGroup.removeView(mMoveView);
				if (moveViewGroup.getParent() instanceof ViewGroup) {
					((ViewGroup) moveViewGroup.getParent()).removeView(moveViewGroup);
				}
				// The category index is recomputed from the moved channel's cate_id because the
				// category-to-subscribed path never sets it before animating.
				for (int i = 0; i < otherChannels.size(); i++) {
					if (otherChannels.get(i).getCate_id().equals(moveChannel.getCate_id())) {
						currentOtherIndex = i;
						break;
					}
				}
				// A DragGrid source means the move went from subscribed to category, so the
				// category grid is revealed and the selected channel is dropped from the
				// subscribed list. Otherwise the subscribed grid is revealed and the tapped item
				// is removed from its category.
				if(clickGridView instanceof DragGrid){
					((ChannelOtherView)otherChannelLayout.getChildAt(currentOtherIndex)).otherAdapter.setVisible(true);
					((ChannelOtherView)otherChannelLayout.getChildAt(currentOtherIndex)).otherAdapter.notifyDataSetChanged();
					userAdapter.removeSelectedChannel();
				}else{
					userAdapter.setVisible(true);
					userAdapter.notifyDataSetChanged();
					((ChannelOtherView)otherChannelLayout.getChildAt(currentOtherIndex)).otherAdapter.remove();
				}
				isMoving = false;
			}
		});
	}

	/**
	 * 获取移动的VIEW，放入对应ViewGroup布局容器
	 *
	 * @param viewGroup
	 * @param view
	 * @param initLocation
	 * @return
	 */
	private View placeMoveView(ViewGroup viewGroup, View view, int[] initLocation) {
		int x = initLocation[0];
		int y = initLocation[1];
		viewGroup.addView(view);
		// The arguments -2, -2 are WRAP_CONTENT, and the margins put the view's top-left corner at
		// initLocation within the layer.
		LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(-2, -2);
		mLayoutParams.leftMargin = x;
		mLayoutParams.topMargin = y;
		view.setLayoutParams(mLayoutParams);
		return view;
 	}

	/**
	 * 创建移动VIEW的容器
	 */
	private ViewGroup createMoveLayer() {
		// 对应于当前窗口的主视图
		ViewGroup moveViewGroup = (ViewGroup) getWindow()
				.getDecorView();
		// A full-size (-1, MATCH_PARENT) layer is added on top of the decor view so the snapshot
		// can move across the whole window.
		LinearLayout moveLinearLayout = new LinearLayout(this);
		moveLinearLayout
				.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
		moveViewGroup.addView(moveLinearLayout);
		return moveLinearLayout;
	}

	/**
	 * 获得所选item的view
	 *
	 * @param view
	 * @return
	 */
	private ImageView createDragImage(View view) {
		// Destroying the old cache makes the snapshot reflect the cell as it looks now; copying
		// the cache with createBitmap keeps the image valid after disabling the cache releases it.
		view.destroyDrawingCache();
		view.setDrawingCacheEnabled(true);
		Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
		view.setDrawingCacheEnabled(false);
		ImageView iv = new ImageView(this);
		iv.setImageBitmap(cache);
		return iv;
	}

	/**
	 * Replaces all stored rows with the current state: first the subscribed list in the order
	 * userAdapter now holds, saved with 1, then every category, saved with 0. Deleting first
	 * leaves no rows for channels that moved between the two sets.
	 */
	private void saveChannelOrder() {
		ChannelManage.getManage(
				CustomApplication.getInstance().getSqlHelper()).deleteAllChannel();
		userChannel.setLists(userAdapter.getChannelList());
		ChannelManage.getManage(
				CustomApplication.getInstance().getSqlHelper()).saveUserChannel(userChannel, 1);
		for (RssInfo.RssChannelEntity mRssChannel : otherChannels) {
			ChannelManage.getManage(CustomApplication.getInstance().getSqlHelper())
					.saveUserChannel(mRssChannel, 0);
		}
	}

	/**
	 * Saving runs after BaseActivity's exit, and onBackPressed calls this before the default back
	 * handling, so the order is stored on back navigation.
	 */
	@Override
	protected void exit() {
		super.exit();
		saveChannelOrder();
	}

	@Override
	public void onBackPressed() {
		exit();
		super.onBackPressed();
	}
	
}
