/*
 * Shows a full-screen popup where the user manages subscribed channels: a draggable grid of
 * subscribed channels sits above one grid per category of channels not yet subscribed. The
 * constructor inflates the layout and wires listeners, then `init` loads both lists from the
 * `ChannelManage` database, seeding it from the cached `sys` JSON when no subscribed list is
 * stored. Tapping a category item animates a snapshot of it into the subscribed grid, and tapping
 * a subscribed item in edit mode animates it back to its category. While an animation runs,
 * `isMove` blocks further taps. `isChanged` and the adapter's visibility decide whether
 * `saveChannel` rewrites every stored channel on dismiss, and `OnPopDismissListener` receives the
 * dismiss result and any chosen channel.
 */
package com.jalrirex.view.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalrirex.adapter.ChannelNewAdapter;
import com.jalrirex.adapter.UserChannelAdapter;
import com.jalrirex.api.LocalDataParser;
import com.jalrirex.app.CustomApplication;
import com.jalrirex.app.R;
import com.jalrirex.common.ApiConfig;
import com.jalrirex.common.AppConstants;
import com.jalrirex.fragment.home.HomePageFragment;
import com.jalrirex.model.ChannelEntity;
import com.jalrirex.model.ChannelManage;
import com.jalrirex.model.RssInfo.RssChannelEntity;
import com.jalrirex.model.SystemInfo;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.util.prefs.AreaChannelPrefs;
import com.jalrirex.util.prefs.GpsPrefs;
import com.jalrirex.view.ChannelOtherViewNew;
import com.jalrirex.view.DragGridNew;
import com.evnoto.util.FileTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PopupWindowChannelNew extends PopupWindow implements
		OnClickListener, OnItemClickListener {
	private Context mContext;
	private LayoutInflater inflater;
	private View mMenuView;
	private DragGridNew userGridView;
	
	/**
	 * Set by any tap in either grid; read on dismiss to decide whether to persist and what to
	 * report to the listener.
	 */
	private boolean isChanged = false;
	private OnPopDismissListener mOnPopDismissListener;
	private TextView mDoneTv;
	private View mCloseLayout;
	/**
	 * Static, so it is shared by every instance; `init` adds one for each stored subscribed
	 * channel whose fixed flag is "1".
	 */
	public static int DEFULT_NUM = 0;

	private TextView mTvCategory;
	private TextView mTvTips;
	private ImageView mCloseBtn;
	private UserChannelAdapter userAdapter;
	
	/**
	 * Child view i of `otherChannel` is built from element i of this list, so a category index
	 * found here is used directly as a child index.
	 */
	private List<RssChannelEntity> otherChannelList = new ArrayList<RssChannelEntity>();
	private RssChannelEntity userRssChannelEntity = null;
	private ChannelEntity mAreaEntity;
	/**
	 * True from a tap until its move animation ends or its fallback runs; `onItemClick` ignores
	 * taps while it is set.
	 */
	private boolean isMove = false;
	private LinearLayout otherChannel = null;
	/**
	 * Index into `otherChannelList`, and therefore into `otherChannel`'s children, of the category
	 * taking part in the current move.
	 */
	private int current = 0;

	public PopupWindowChannelNew(Context context) {
		super(context);
		mContext = context;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.pop_windows_channelnew, null);
		userGridView = (DragGridNew) mMenuView.findViewById(R.id.userGridView);
		otherChannel = (LinearLayout) mMenuView.findViewById(R.id.otherChannel);
		
		userGridView.setOnItemClickListener(this);
		// Entering edit mode on the drag grid shows the done button and swaps the header texts;
		// `resetData` restores them.
		userGridView.setOnEditListener(new DragGridNew.OnEditListener() {
			@Override
			public void onEdit() {
				mDoneTv.setVisibility(View.VISIBLE);
				mTvCategory.setText(mContext.getResources().
						getString(R.string.subscribe_my_category_info_2_new));
				mTvTips.setText("");
			}
		});

		mDoneTv = (TextView) mMenuView.findViewById(R.id.done_tv);
		mDoneTv.setOnClickListener(this);

		mCloseLayout = mMenuView.findViewById(R.id.close_layout);
		mCloseLayout.setOnClickListener(this);

		mTvCategory = (TextView)mMenuView.findViewById(R.id.my_category_text);
		mTvTips = (TextView) mMenuView.findViewById(R.id.my_category_tip_text);
		
		setContentView(mMenuView);
		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.FILL_PARENT);
		setFocusable(true);
		setAnimationStyle(R.style.CulturePopupWindowAnimation);
		// A transparent background, so only the inflated layout is visible over the activity.
		ColorDrawable dw = new ColorDrawable(0);
		setBackgroundDrawable(dw);

		// This is `PopupWindow`'s own dismiss hook, distinct from the `OnPopDismissListener`
		// setter below. Edit mode is left first, then the same condition decides both saving and
		// the flag passed to the listener.
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				resetData();
				if (isChanged || userAdapter.isVisible()) {
					saveChannel();
				}
				if (mOnPopDismissListener != null)
					mOnPopDismissListener.OnDismiss(isChanged|| userAdapter.isVisible());
			}
		});
		// Must run after the views above are looked up, because it fills `userGridView` and
		// `otherChannel`.
		init();
	}

	private void init(){
		userRssChannelEntity = ChannelManage.getManage(
				CustomApplication.getInstance().getSqlHelper())
				.getUserChannel();
		
		// With no stored subscribed list, the database is rebuilt from the cached `sys` file
		// before anything is shown.
		if(!ObjTool.isNotNull(userRssChannelEntity) || !ObjTool.isNotNull(userRssChannelEntity.getLists())){
			String jsonStr = FileTool.readFile(AppConstants.DATA_DIR+"sys");
			if(ObjTool.isNotNull(jsonStr)){
				SingleResult<SystemInfo> sys =(SingleResult<SystemInfo>) LocalDataParser.parseLocalData(ApiConfig.configPath,jsonStr);
				if(ObjTool.isNotNull(sys.getData()) && ObjTool.isNotNull(sys.getData().getRss()) 
						  && ObjTool.isNotNull(sys.getData().getRss().getLists())){
					
					//保存已订阅数据
					RssChannelEntity rssChannelEntity = new RssChannelEntity();
					rssChannelEntity.setCate_id("0");
					rssChannelEntity.setName("已订阅");
					// Moves every channel flagged fixed or default out of its category into the
					// new subscribed group. Decrementing `j` after a removal keeps the next
					// element from being skipped: for [A(fixed), B], A is removed at 0, `j` drops
					// to -1, and the next pass checks B at 0.
					for(RssChannelEntity mRssChannel:sys.getData().getRss().getLists()){
						for(int j=0;j<mRssChannel.getLists().size();j++){
							if("1".equals(mRssChannel.getLists().get(j).getFixed()) || "1".equals(mRssChannel.getLists().get(j).getIsdefault())){
								rssChannelEntity.getLists().add(mRssChannel.getLists().get(j));
								mRssChannel.getLists().remove(j);
								j--;
							}
						}
					}
					
					// Clears old rows before saving, so the subscribed group (flag 1) and each
					// remaining category (flag 0) are stored once.
					ChannelManage.getManage(
							CustomApplication.getInstance().getSqlHelper()).deleteAllChannel();
					ChannelManage
					.getManage(CustomApplication.getInstance().getSqlHelper()).saveUserChannel(rssChannelEntity,1);
					
					//保存其他数据
					for(RssChannelEntity mRssChannel:sys.getData().getRss().getLists()){
						ChannelManage
						.getManage(CustomApplication.getInstance().getSqlHelper()).saveUserChannel(mRssChannel,0);
					}
				}
			}
			
			// Both lists are reread from the database rather than taken from the parsed objects,
			// so later code sees what was stored.
			userRssChannelEntity = ChannelManage.getManage(
					CustomApplication.getInstance().getSqlHelper())
					.getUserChannel();
			otherChannelList = ChannelManage.getManage(
					CustomApplication.getInstance().getSqlHelper())
					.getOtherChannel();
		}else{
			otherChannelList = ChannelManage.getManage(
					CustomApplication.getInstance().getSqlHelper())
					.getOtherChannel();
		}
			
		// Counts before the recommendation entry is added, so that entry is not included in
		// `DEFULT_NUM`.
		for(ChannelEntity entity : userRssChannelEntity.getLists()){
			if("1".equals(entity.getFixed()))
				DEFULT_NUM++;
		}
		
		//添加推荐栏目
		ChannelEntity channelEntity = new ChannelEntity();
		channelEntity.setFixed("1");
		channelEntity.setName("推荐");
		// A fixed recommendation entry always heads the subscribed list but is not stored by
		// itself here.
		userRssChannelEntity.getLists().add(0, channelEntity);
		 
		//添加GPS获取到的栏目
		String channelName = AreaChannelPrefs.getChannel();
		if(GpsPrefs.isAreaInfoAllowed() && ObjTool.isNotNull(channelName)){
			ChannelEntity areaChannel = new ChannelEntity();
			areaChannel.setFixed("1");
			areaChannel.setName(channelName);
			areaChannel.setAuto(true);
			//插入用户已订阅非固定栏目之前
			for(int i=0;i<userRssChannelEntity.getLists().size();i++){
				if(!"1".equals(userRssChannelEntity.getLists().get(i).getFixed())){
					userRssChannelEntity.getLists().add(i,areaChannel);
					break;
				}
			}
			AreaChannelPrefs.clear();
		}
		
		userAdapter = new UserChannelAdapter(mContext,userRssChannelEntity.getLists());
		userGridView.setAdapter(userAdapter);
		// Reparses `sys` to find categories missing from the database. Each missing category is
		// added with only its id and name, without copying its channel list.
		String jsonStr = FileTool.readFile(AppConstants.DATA_DIR+"sys");
		List<RssChannelEntity> locOtherChannelList = null;
		if(ObjTool.isNotNull(jsonStr)){
			SingleResult<SystemInfo> sys =(SingleResult<SystemInfo>) LocalDataParser.parseLocalData(ApiConfig.configPath,jsonStr);
			if(ObjTool.isNotNull(sys.getData()) && ObjTool.isNotNull(sys.getData().getRss()) 
					  && ObjTool.isNotNull(sys.getData().getRss().getLists())){
				locOtherChannelList = new ArrayList<RssChannelEntity>();
				for(RssChannelEntity mRssChannelEntity:sys.getData().getRss().getLists()){
					boolean has = false;
					//查看是否有重复的
					for(RssChannelEntity mRssChannel:otherChannelList){
						if(mRssChannelEntity.getCate_id().equals(mRssChannel.getCate_id())){
							has = true;
							break;
						}
					}
					if(!has){
						RssChannelEntity re = new RssChannelEntity();
						re.setCate_id(mRssChannelEntity.getCate_id());
						re.setName(mRssChannelEntity.getName());
						locOtherChannelList.add(re);
					}
				}
			}
		}
		
		//重新排序
		if(ObjTool.isNotNull(locOtherChannelList)){
			otherChannelList.addAll(locOtherChannelList);
			// Order comes from `RssChannelEntity`'s own comparison, so database and file
			// categories are interleaved by it.
			Collections.sort(otherChannelList);
		}
		// Views are added in list order, which keeps child index equal to list index for the
		// lookups through `current`.
		for(RssChannelEntity mRssChannel:otherChannelList){
			final ChannelOtherViewNew otherGridView = new ChannelOtherViewNew(mContext);
			LogUtils.e("频道: "+mRssChannel.getName());
			otherGridView.initData(mRssChannel.getLists(), mRssChannel.getName());
			otherGridView.otherGridView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, final View view,
						final int position, long arg3) {
				isChanged = true;
				final ImageView moveImageView = getView(view);
				// A tap during a running move is still counted as a change, but starts no new
				// move.
				if (moveImageView != null && !isMove) {
					isMove = true;
					final TextView newTextView = (TextView) view.findViewById(R.id.text_item);
					final int[] startLocation = new int[2];
					newTextView.getLocationOnScreen(startLocation);
					final ChannelEntity channel = ((ChannelNewAdapter) parent.getAdapter()).getChannel(position);//获取点击的频道内容
					// The added item is kept hidden until the snapshot lands on it;
					// `onAnimationEnd` or the fallback makes it visible again.
					userAdapter.setLastItemVisible(false);
					userAdapter.addItem(channel);
					// The 50 ms delay lets the grid lay out the newly added item before its screen
					// position is read as the animation's end point.
					new Handler().postDelayed(new Runnable() {
						public void run() {
							try {
								int[] endLocation = new int[2];
								// 获取终点的坐标
						userGridView.getChildAt(userGridView.getLastVisiblePosition()).getLocationOnScreen(endLocation);
								MoveAnim(moveImageView, startLocation,endLocation, channel,otherGridView.otherGridView);
								// Only marks the position; the category adapter removes it when
								// the animation ends.
								otherGridView.otherAdapter.setRemove(position);
							} catch (Exception localException) {
								localException.printStackTrace();
								// Without the animation the move is finished here as onAnimationEnd does.
								otherGridView.otherAdapter.setRemove(position);
								otherGridView.otherAdapter.remove();
								userAdapter.setLastItemVisible(true);
								userAdapter.notifyDataSetChanged();
								isMove = false;
							}
						}
					}, 50L);
				}
				// Runs on every category tap, right after the item is added and before the delayed
				// move finishes, and tells the listener of a change even though the popup stays
				// open.
				if (isChanged || userAdapter.isVisible())
					saveChannel();
				if (mOnPopDismissListener != null)
					mOnPopDismissListener.OnDismiss(true);
				}
			});
			otherChannel.addView(otherGridView);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the subscribed grid is handled here; category grids have their own listeners set in
		// `init`.
		if(!isMove){
			switch (parent.getId()) {
			case R.id.userGridView:
				isChanged = true;
				if (userAdapter != null) {
					if (userAdapter.isEditMode()) {
						removeRss(position);
					} else {
						if(mOnPopDismissListener != null){
							// Outside edit mode a tap selects a channel: it is reported by its
							// position in the subscribed list, and dismissing then triggers the
							// save check.
							mOnPopDismissListener.OnChoose(userRssChannelEntity.getLists().get(position));
						}
						dismiss();
					}
				}
				break;
				default:
					break;
			}
		}
	}
	
	/**
	 * 删除我的订阅栏目
	 */
	private void removeRss(int position) {
		if (userAdapter != null && position < userAdapter.getCount()) {
			// Fixed channels, including the added recommendation and area entries, cannot be
			// unsubscribed.
			if(userRssChannelEntity.getLists().get(position).getFixed().equals("1")){
				return ;
			}
			isChanged = true;
			View view = userGridView.getChildAt(position);
			final ImageView moveImageView = getView(view);
			if (moveImageView != null) {
				final TextView newTextView = (TextView) view.findViewById(R.id.text_item);
				final int[] startLocation = new int[2];
				newTextView.getLocationOnScreen(startLocation);
				final ChannelEntity channel = userAdapter.getChannel(position);
				// A channel returns to the category whose id equals its own; if none matches,
				// nothing moves and `isMove` stays false.
				for(int i=0;i<otherChannelList.size();i++){
					if(otherChannelList.get(i).getCate_id().equals(channel.getCate_id())){
						current = i;
						isMove = true;
						((ChannelOtherViewNew)otherChannel.getChildAt(current)).otherAdapter.setVisible(false);
						// The channel is inserted hidden, and its returned position gives the grid
						// child used as the animation's end point.
						final int insertPos = ((ChannelOtherViewNew)otherChannel.getChildAt(current)).otherAdapter.insertChannel(channel);
						new Handler().postDelayed(new Runnable() {
							public void run() {
								try {
									int[] endLocation = new int[2];
									// 获取终点的坐标
									((ChannelOtherViewNew)otherChannel.getChildAt(current)).otherGridView.getChildAt(insertPos).getLocationOnScreen(endLocation);
									MoveAnim(moveImageView, startLocation,endLocation, channel, userGridView);
									// Marks the subscribed item for removal when the animation
									// ends, mirroring the category case.
									userAdapter.setRemovePosition(position);
								} catch (Exception localException) {
									localException.printStackTrace();
									ChannelOtherViewNew otherView = (ChannelOtherViewNew) otherChannel.getChildAt(current);
									otherView.otherAdapter.setVisible(true);
									otherView.otherAdapter.notifyDataSetChanged();
									userAdapter.setRemovePosition(position);
									userAdapter.remove();
									isMove = false;
								}
							}
						}, 50L);
						break;
					}
				}
			}
		}
	}

	/**
	 * 将点击的Item获取为ImageView,即移动图片
	 */
	private ImageView getView(View view) {
		// Dropping the old cache forces a fresh capture. The bitmap is copied because disabling
		// the cache releases the cached one.
		view.destroyDrawingCache();
		view.setDrawingCacheEnabled(true);
		Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
		view.setDrawingCacheEnabled(false);
		ImageView iv = new ImageView(mContext);
		iv.setImageBitmap(cache);
		return iv;
	}

	// 点击View 位移动画
	private void MoveAnim(View moveView, int[] startLocation,
			int[] endLocation, final ChannelEntity moveChannel,
			final GridView clickGridView) {
		// Any move tells the home page to reload its channels.
		HomePageFragment.needReload = true;//移动则需要重新加载
		int[] initLocation = new int[2];
		// 获取移动图片在窗口中的坐标
		moveView.getLocationInWindow(initLocation);
		// 将移动的图片加到容器中
		final ViewGroup moveViewGroup = getMoveViewGroup();
		// The snapshot is placed in an overlay container added to the activity's decor view, so it
		// can travel across the popup's grids.
		final View mMoveView = getMoveView(moveViewGroup, moveView, initLocation);
		// 创建移动动画
		TranslateAnimation moveAnimation = new TranslateAnimation(
				startLocation[0], endLocation[0], startLocation[1],
				endLocation[1]);
		// 动画持续时间
		moveAnimation.setDuration(300L);
		// 动画配置
		AnimationSet moveAnimationSet = new AnimationSet(true);
		// With fill-after off, the snapshot does not stay at the end point; it is removed in
		// `onAnimationEnd` anyway.
		moveAnimationSet.setFillAfter(false);
		// 动画效果执行
		moveAnimationSet.addAnimation(moveAnimation);
		mMoveView.startAnimation(moveAnimationSet);
		// 动画监听事件
		moveAnimationSet.setAnimationListener(new AnimationListener(){
			@Override
			public void onAnimationStart(Animation animation) {
				// 禁止页面响应点击
				isMove = true;
			}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				// 移到目标位置
				moveViewGroup.removeView(mMoveView);
				if (moveViewGroup.getParent() instanceof ViewGroup) {
					((ViewGroup) moveViewGroup.getParent()).removeView(moveViewGroup);
				}
				// Finds the category again by the moved channel's id, since `current` may have
				// been set by another path. If none matches, the previous value is kept.
				for(int i=0;i<otherChannelList.size();i++){
					if(otherChannelList.get(i).getCate_id().equals(moveChannel.getCate_id())){
						current = i;
						break;
					}
				}
				// 判断点击的是DragGrid还是OtherGridView
				if (clickGridView instanceof DragGridNew) {
					((ChannelOtherViewNew)otherChannel.getChildAt(current)).otherAdapter.setVisible(true);
					((ChannelOtherViewNew)otherChannel.getChildAt(current)).otherAdapter.notifyDataSetChanged();
					userAdapter.remove();
				} else {
					userAdapter.setLastItemVisible(true);
					userAdapter.notifyDataSetChanged();
					
					((ChannelOtherViewNew)otherChannel.getChildAt(current)).otherAdapter.remove();
				}
				isMove = false;
			}
		});
	}

	/**
	 * 创建移动的ITEM对应的ViewGroup布局容器
	 */
	private ViewGroup getMoveViewGroup() {
		// 对于这个Activity的根布局进行移动
		ViewGroup moveViewGroup = (ViewGroup) ((Activity) mContext).getWindow().getDecorView();
		LinearLayout moveLinearLayout = new LinearLayout(mContext);
		LayoutParams params = new LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		moveLinearLayout.setLayoutParams(params);
		moveViewGroup.addView(moveLinearLayout);
		return moveLinearLayout;
	}

	/**
	 * 将Item添加到Layout容器里执行移动
	 */
	private View getMoveView(ViewGroup viewGroup, View view, int[] initLocation) {
		int x = initLocation[0];
		int y = initLocation[1];
		viewGroup.addView(view);
		LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mLayoutParams.leftMargin = x;
		mLayoutParams.topMargin = y;
		view.setLayoutParams(mLayoutParams);
		return view;
	}

	/**
	 * 保存频道
	 */
	private void saveChannel() {
		// The full set is rewritten: clear everything, take the subscribed order from the adapter,
		// then store it with flag 1 and each category with flag 0.
		ChannelManage.getManage(CustomApplication.getInstance().getSqlHelper()).deleteAllChannel();
		userRssChannelEntity.setLists(userAdapter.getChannelList());
		ChannelManage.getManage(CustomApplication.getInstance().getSqlHelper()).saveUserChannel(userRssChannelEntity,1);
		for(RssChannelEntity mRssChannel : otherChannelList){
			ChannelManage.getManage(CustomApplication.getInstance().getSqlHelper()).saveUserChannel(mRssChannel, 0);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.done_tv:
			// The done button only leaves edit mode; saving waits for dismissal.
			resetData();
			break;
		case R.id.close_layout:
			dismiss();
			break;
		default:
			break;
		}
	}

	private void resetData() {
		// Restores the header texts and hides the done button that `onEdit` showed.
		mDoneTv.setVisibility(View.GONE);
		if (userAdapter != null)
			userAdapter.setEditMode(false);
		mTvCategory.setText(mContext.getResources().getString(
				R.string.subscribe_my_categorynew));
		mTvTips.setText(mContext.getResources().getString(
				R.string.subscribe_manager_category_info_new));
	}

	/**
	 * Overloads the `PopupWindow` setter by parameter type, so it leaves the internal dismiss hook
	 * set in the constructor in place.
	 */
	public void setOnDismissListener(OnPopDismissListener listent) {
		mOnPopDismissListener = listent;
	}

	public interface OnPopDismissListener {
		/**
		 * Receives true when the subscribed or category lists were changed or the adapter reports
		 * itself visible.
		 */
		void OnDismiss(boolean isChanged);
		void OnChoose(ChannelEntity ce);
	}

	/**
	 * Adds an area channel to an already built popup, using the same rule as `init`: it goes
	 * before the first non-fixed channel. When every channel is fixed, nothing is inserted, but
	 * the grid is still refreshed.
	 */
	public void addChannel(ChannelEntity areaEntity) {
		if(ObjTool.isNotNull(areaEntity)){
			mAreaEntity = areaEntity;
			if(ObjTool.isNotNull(userAdapter)){
				List<ChannelEntity> channelEntities = userAdapter.getChannelList();
				if(ObjTool.isNotNull(channelEntities)){
					//插入用户已订阅非固定栏目之前
					for(int i=0;i<channelEntities.size();i++){
						if(!"1".equals(channelEntities.get(i).getFixed())){
							channelEntities.add(i,areaEntity);
							break;
						}
					}
					userAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	}
