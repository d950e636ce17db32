/*
 * Shows a full-screen popup for arranging news channels: a draggable grid of the user's subscribed
 * channels on top, and below it one grid per category of channels not yet subscribed. init() loads
 * both sets from the ChannelManage database, seeding it from the cached "sys" JSON file when the
 * user set is missing. Tapping an item in either grid captures a bitmap of it, adds a hidden copy
 * to the target adapter, and flies the bitmap across an overlay on the activity's decor view; the
 * animation end then reveals the copy and drops the source. The shared isMove flag blocks new taps
 * until that finishes. On dismiss, any change is written back to the database and reported to the
 * OnPopDismissListener.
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
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalrirex.adapter.ChannelAdapter2;
import com.jalrirex.adapter.ChannelUserAdapter;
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
import com.jalrirex.view.ChannelOtherView;
import com.jalrirex.view.DragGrid;
import com.evnoto.util.FileTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PopupWindowChannel extends PopupWindow implements OnClickListener,OnItemClickListener{
    private View mMenuView;
    private Context mContext;
    private boolean isChanged = false;//频道是否有变动
    /**
     * Categories of unsubscribed channels; index i here matches child i of otherChannel, because
     * init() adds one ChannelOtherView per entry in this list's order.
     */
    private List<RssChannelEntity> otherChannelList = new ArrayList<RssChannelEntity>();
    private RssChannelEntity userRssChannelEntity = null;
    private LayoutInflater inflater;
    /**
     * True while a move animation is pending or running; both click handlers ignore taps while it
     * is set, so only one item moves at a time.
     */
    private boolean isMove = false;
    private LinearLayout otherChannel = null;
    /**
     * Index into otherChannelList and otherChannel of the category involved in the current move,
     * found by matching cate_id.
     */
    private int current = 0;
    /**
     * Static, so the count is shared by every instance and is added to each time init() runs.
     */
    public static int DEFULT_NUM = 0;//初始的我的频道固定不变的item个数
    /**用户拖放频道的GridView,包括推荐*/
    private DragGrid userGridView;
    private ChannelUserAdapter userAdapter;
    /**关闭按钮*/
    private ImageView mCloseBtn;
    /**dismiss的监听事件*/
    private OnPopDismissListener mOnPopDismissListener;

    @SuppressWarnings("deprecation")
    public PopupWindowChannel(Context context) {
        super(context);
        mContext = context;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_windows_channel, null);
        userGridView = (DragGrid) mMenuView.findViewById(R.id.userGridView);
        otherChannel = (LinearLayout) mMenuView.findViewById(R.id.otherChannel);
        userGridView.setOnItemClickListener(this);
        
        mCloseBtn = (ImageView) mMenuView.findViewById(R.id.close_btn);
        mCloseBtn.setOnClickListener(this);

        // 设置PopupWindow的View
        this.setContentView(mMenuView);
        // 设置PopupWindow弹出窗体的宽
        this.setWidth(LayoutParams.FILL_PARENT);
        // 设置PopupWindow弹出窗体的高
        this.setHeight(LayoutParams.FILL_PARENT);
        // 设置PopupWindow弹出窗体可点击
        this.setFocusable(true);
        // 设置PopupWindow弹出窗体动画效果
        this.setAnimationStyle(R.style.CulturePopupWindowAnimation);
        // 实例化一个ColorDrawable颜色为全透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置PopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);

        // Registers PopupWindow's own dismiss listener; the public setOnDismissListener below
        // takes a different listener type and only stores it for this callback to call.
        this.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                // Saving happens whether the popup is closed by the close button or by any other
                // dismissal, since both end here.
                if (isChanged || userAdapter.hasChanged()) {
                    saveChannel();
                }

                if (null != mOnPopDismissListener) {
                    mOnPopDismissListener.OnDismiss(isChanged || userAdapter.hasChanged());
                }
            }
        });

        // Must run after the views are looked up, because it fills userGridView and otherChannel.
        init();
    }

    private void init() {
        // 解析用户固定项
        userRssChannelEntity = ChannelManage.getManage(CustomApplication.getInstance().getSqlHelper()).getUserChannel();
        // Falls back to the cached "sys" file when the database has no user channel set or that
        // set has no list.
        if (!ObjTool.isNotNull(userRssChannelEntity) || !ObjTool.isNotNull(userRssChannelEntity.getLists())) {
            String jsonStr = FileTool.readFile(AppConstants.DATA_DIR + "sys");
            if (ObjTool.isNotNull(jsonStr)) {
                SingleResult<SystemInfo> sys = (SingleResult<SystemInfo>) LocalDataParser.parseLocalData(ApiConfig.configPath, jsonStr);
                if (ObjTool.isNotNull(sys.getData()) && ObjTool.isNotNull(sys.getData().getRss()) && ObjTool.isNotNull(sys.getData().getRss().getLists())) {
                    RssChannelEntity rssChannelEntity = new RssChannelEntity();
                    rssChannelEntity.setCate_id("0");
                    rssChannelEntity.setName("已订阅");
                    // 插入本地数据库进行持久化
                    for (RssChannelEntity mRssChannel : sys.getData().getRss().getLists()) {
                        // The index is stepped back after each removal so the item that shifts
                        // into slot j is not skipped; for example, if items 0 and 1 are both
                        // fixed, removing 0 moves the old item 1 to 0, and j-- makes the loop
                        // check it again.
                        for(int j = 0; j < mRssChannel.getLists().size(); j++){
                            // An item counts as subscribed if it is fixed or marked default; such
                            // items go into a new "已订阅" entity with cate_id "0" and leave their
                            // category.
                            if ("1".equals(mRssChannel.getLists().get(j).getFixed()) || "1".equals(mRssChannel.getLists().get(j).getIsdefault())) {
                                rssChannelEntity.getLists().add(mRssChannel.getLists().get(j));
                                mRssChannel.getLists().remove(j);
                                j --;
                            }
                        }
                    }
                    // The database is cleared first, so the seeded user set (flag 1) and the
                    // remaining categories (flag 0) replace whatever was stored.
                    ChannelManage.getManage(CustomApplication.getInstance().getSqlHelper()).deleteAllChannel();
                    ChannelManage.getManage(CustomApplication.getInstance().getSqlHelper()).saveUserChannel(rssChannelEntity, 1);
                    for (RssChannelEntity mRssChannel : sys.getData().getRss().getLists()) {
                        ChannelManage.getManage(CustomApplication.getInstance().getSqlHelper()).saveUserChannel(mRssChannel, 0);
                    }
                }
            }
            // Reloads from the database so both lists come in the stored form rather than straight
            // from the parsed JSON.
            userRssChannelEntity = ChannelManage.getManage(CustomApplication.getInstance().getSqlHelper()).getUserChannel();
            otherChannelList = ChannelManage.getManage(CustomApplication.getInstance().getSqlHelper()).getOtherChannel();
        } else {
            otherChannelList = ChannelManage.getManage(CustomApplication.getInstance().getSqlHelper()).getOtherChannel();
        }

        // Counts fixed entries before the "推荐" item is inserted, so that item is not included;
        // three fixed channels add 3.
        for (ChannelEntity entity: userRssChannelEntity.getLists()) {
            if ("1".equals(entity.getFixed())) {
                DEFULT_NUM ++;
            }
        }

        // Puts a fixed "推荐" entry at position 0 of the user list; being fixed, it ignores taps in
        // onItemClick.
        ChannelEntity channelEntity = new ChannelEntity();
        channelEntity.setFixed("1");
        channelEntity.setName("推荐");
        userRssChannelEntity.getLists().add(0, channelEntity);

        userAdapter = new ChannelUserAdapter(mContext, userRssChannelEntity.getLists());
        userGridView.setAdapter(userAdapter);

        // 获取本地新增频道
        String jsonStr = FileTool.readFile(AppConstants.DATA_DIR + "sys");
        // Stays null when the file is missing or has no rss lists, in which case no categories are
        // appended.
        List<RssChannelEntity> locOtherChannelList = null;
        if (ObjTool.isNotNull(jsonStr)) {
            SingleResult<SystemInfo> sys = (SingleResult<SystemInfo>) LocalDataParser.parseLocalData(ApiConfig.configPath, jsonStr);
            if (ObjTool.isNotNull(sys.getData()) && ObjTool.isNotNull(sys.getData().getRss()) && ObjTool.isNotNull(sys.getData().getRss().getLists())) {
                locOtherChannelList = new ArrayList<RssChannelEntity>();
                for (RssChannelEntity mRssChannelEntity : sys.getData().getRss().getLists()) {
                    boolean has = false;
                    for (RssChannelEntity mRssChannel: otherChannelList) {
                        // Categories already loaded from the database are matched by cate_id; only
                        // the categories missing from it are added.
                        if (mRssChannelEntity.getCate_id().equals(mRssChannel.getCate_id())) {
                            has = true;
                            break;
                        }
                    }
                    if (!has) {
                        // The new entry copies only cate_id and name, not the category's channel
                        // list.
                        RssChannelEntity re = new RssChannelEntity();
                        re.setCate_id(mRssChannelEntity.getCate_id());
                        re.setName(mRssChannelEntity.getName());
                        locOtherChannelList.add(re);
                    }
                }
            }
        }
        // 本地更新的频道重新排序
        if (ObjTool.isNotNull(locOtherChannelList)) {
            // The combined list is re-sorted by the RssChannelEntity ordering, so new categories
            // fall into place instead of going to the end.
            otherChannelList.addAll(locOtherChannelList);
            Collections.sort(otherChannelList);
        }

        for (RssChannelEntity mRssChannel : otherChannelList) {
            final ChannelOtherView otherGridView = new ChannelOtherView(mContext);
            LogUtils.e("频道: " + mRssChannel.getName());
            otherGridView.initData(mRssChannel.getLists(), mRssChannel.getName());
            // Tapping a channel in a category moves it into the user grid.
            otherGridView.otherGridView.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long arg3) {
                    // Set before the isMove check, so a tap ignored during an animation still
                    // counts as a change at dismiss.
                    isChanged = true;

                    final ImageView moveImageView = getView(view);
                    // getView always returns a new ImageView, so in practice only isMove decides
                    // whether the tap starts a move.
                    if (moveImageView != null && !isMove) {
                        isMove = true;
                        TextView newTextView = (TextView) view.findViewById(R.id.text_item);
                        final int[] startLocation = new int[2];
                        newTextView.getLocationOnScreen(startLocation);
                        final ChannelEntity channel = ((ChannelAdapter2) parent
                                .getAdapter()).getChannel(position);
                        // The channel is appended to the user adapter hidden, so the grid makes
                        // room for it while the bitmap is still flying.
                        userAdapter.setVisible(false);
                        // 添加到最后一个
                        userAdapter.addChannel(channel);
                        // Waits 50 ms so the user grid can lay out the new item; its last visible
                        // child is then the target position for the animation.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    int[] endLocation = new int[2];
                                    // 获取终点的坐标
                                    userGridView.getChildAt(userGridView.getLastVisiblePosition()).getLocationOnScreen(endLocation);
                                    MoveAnim(moveImageView, startLocation, endLocation, channel, otherGridView.otherGridView);
                                    // Only marks the position; the item leaves the category
                                    // adapter when the animation ends, through remove().
                                    otherGridView.otherAdapter.setRemove(position);
                                } catch (Exception localException) {
                                	localException.printStackTrace();
                                    userAdapter.setVisible(true);
                                    userAdapter.notifyDataSetChanged();
                                    otherGridView.otherAdapter.setRemove(position);
                                    otherGridView.otherAdapter.remove();
                                    isMove = false;
                                }
                            }
                        }, 50L);
                    }
                }
            });

            otherChannel.addView(otherGridView);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
        // 如果点击的时候，之前动画还没结束，那么就让点击事件无效
        if (isMove) {
            return;
        }

        // Only the user grid is registered with this listener; category grids use the listeners
        // set in init().
        switch (parent.getId()) {
        case R.id.userGridView:
            // 固定项不可以进行任何操作
            if (userRssChannelEntity.getLists().get(position).getFixed().equals("1")) {
                
            } else {
                // Tapping a non-fixed user channel sends it back to the category with the same
                // cate_id.
                isChanged = true;
                // 如果是非可置顶项
                final ImageView moveImageView = getView(view);
                if (moveImageView != null) {
                    TextView newTextView = (TextView) view.findViewById(R.id.text_item);
                    final int[] startLocation = new int[2];
                    newTextView.getLocationOnScreen(startLocation);
                    final ChannelEntity channel = ((ChannelUserAdapter) parent.getAdapter()).getChannel(position);

                    // If no category has a matching cate_id, the loop finds nothing and the tap
                    // changes nothing but isChanged.
                    for (int i = 0; i < otherChannelList.size(); i++) {
                        if (otherChannelList.get(i).getCate_id().equals(channel.getCate_id())) {
                            current = i;
                            isMove = true;
                            ((ChannelOtherView)otherChannel.getChildAt(current)).otherAdapter.setVisible(false);
                            // The channel is inserted hidden into its category's adapter; the
                            // returned position is the animation target.
                            final int insertPos = ((ChannelOtherView)otherChannel.getChildAt(current)).otherAdapter.insertChannel(channel);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        int[] endLocation = new int[2];
                                        // 获取终点的坐标
                                        ((ChannelOtherView)otherChannel.getChildAt(current)).otherGridView.getChildAt(insertPos).getLocationOnScreen(endLocation);
                                        MoveAnim(moveImageView, startLocation, endLocation, channel, userGridView);
                                        // Marks the user item; it is removed from the user adapter
                                        // through removeSelectedChannel when the animation ends.
                                        userAdapter.setSelectedPosition(position);
                                    } catch (Exception localException) {
                                        // On failure the move is finished without animation: the
                                        // category item is shown, the user item removed, and the
                                        // lock released.
                                        localException.printStackTrace();;
                                        ChannelOtherView otherView = (ChannelOtherView) otherChannel.getChildAt(current);
                                        otherView.otherAdapter.setVisible(true);
                                        otherView.otherAdapter.notifyDataSetChanged();
                                        userAdapter.setSelectedPosition(position);
                                        userAdapter.removeSelectedChannel();
                                        isMove = false;
                                    }
                                }
                            }, 50L);

                            break;
                        }
                    }
                }
            }
            break;
        }
    }

    /**
     * 获取点击VIEW的镜像ImageView
     */
    private ImageView getView(View view) {
        // Drops any old cache so the snapshot reflects the item as it looks now.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        // Copies the cached bitmap, so the image stays valid after the drawing cache is turned off
        // on the next line.
        Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        ImageView iv = new ImageView(mContext);
        iv.setImageBitmap(cache);
        return iv;
    }
    
    /**
     * Animates a snapshot from startLocation to endLocation, both screen coordinates.
     * clickGridView is the grid the tap came from and decides the direction: a DragGrid means user
     * to category, anything else means category to user.
     */
    private void MoveAnim(View moveView, int[] startLocation, int[] endLocation, final ChannelEntity moveChannel, final GridView clickGridView) {
        // Flags the home page to reload its channels after any move.
        HomePageFragment.needReload = true;
        int[] initLocation = new int[2];
        // 获取传递过来的VIEW的坐标
        moveView.getLocationInWindow(initLocation);
        // 得到要移动的VIEW,并放入对应的容器中
        final ViewGroup moveViewGroup = getMoveViewGroup();
        // The snapshot is placed at its window location using margins inside a full-screen
        // overlay, so it can cross both grids.
        final View mMoveView = getMoveView(moveViewGroup, moveView, initLocation);
        // 创建移动动画
        TranslateAnimation moveAnimation = new TranslateAnimation(startLocation[0], 
        														  endLocation[0], 
        														  startLocation[1], 
        														  endLocation[1]);
        moveAnimation.setDuration(300L);// 动画时间
        // 动画配置
        AnimationSet moveAnimationSet = new AnimationSet(true);
        // The overlay is removed at the end anyway, so nothing stays at the end point.
        moveAnimationSet.setFillAfter(false);// 动画效果执行完毕后，View对象不保留在终止的位置
        moveAnimationSet.addAnimation(moveAnimation);
        mMoveView.startAnimation(moveAnimationSet);
        // The listener is attached after startAnimation; its callbacks reach the finishing work
        // below.
        moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isMove = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // Removes the snapshot, then the overlay from the decor view, leaving the window
                // as before the move.
                moveViewGroup.removeView(mMoveView);
                ((ViewGroup) moveViewGroup.getParent()).removeView(moveViewGroup);
                // Finds the category again by cate_id, since current may be stale for moves that
                // began in a category grid.
                for (int i = 0; i < otherChannelList.size(); i++) {
                    if (otherChannelList.get(i).getCate_id().equals(moveChannel.getCate_id())) {
                        current = i;
                        break;
                    }
                }
                // User-to-category move: show the hidden copy in the category and drop the marked
                // item from the user grid.
                if (clickGridView instanceof DragGrid) {
                    ((ChannelOtherView)otherChannel.getChildAt(current)).otherAdapter.setVisible(true);
                    ((ChannelOtherView)otherChannel.getChildAt(current)).otherAdapter.notifyDataSetChanged();
                    userAdapter.removeSelectedChannel();
                } else {
                    // Category-to-user move: show the hidden copy in the user grid and drop the
                    // marked item from the category.
                    userAdapter.setVisible(true);
                    userAdapter.notifyDataSetChanged();
                    ((ChannelOtherView)otherChannel.getChildAt(current)).otherAdapter.remove();
                }
                isMove = false;
            }
        });
    }

    /**
     * 创建移动的ITEM对应的ViewGroup布局容器
     */
    private ViewGroup getMoveViewGroup() {
        // mContext must be an Activity here, because the overlay is added to its window's decor
        // view.
        ViewGroup moveViewGroup = (ViewGroup) ((Activity)mContext).getWindow().getDecorView();
        LinearLayout moveLinearLayout = new LinearLayout(mContext);
        moveLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        moveViewGroup.addView(moveLinearLayout);
        return moveLinearLayout;
    }
    
    /**
     * 将要移动的VIEW，放入到对应的ViewGroup布局容器当中
     */
    private View getMoveView(ViewGroup viewGroup, View view, int[] initLocation) {
        int x = initLocation[0];
        int y = initLocation[1];
        // The view is added without the margins first; the layout params set next place it at the
        // given location.
        viewGroup.addView(view);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mLayoutParams.leftMargin = x;
        mLayoutParams.topMargin = y;
        view.setLayoutParams(mLayoutParams);
        return view;
    }
    
    private void saveChannel() {
        ChannelManage.getManage(CustomApplication.getInstance().getSqlHelper()).deleteAllChannel();
        // The user list saved is whatever the adapter holds, including the order set by dragging,
        // and it replaces the entity's list.
        userRssChannelEntity.setLists(userAdapter.getChannels());
        ChannelManage.getManage(CustomApplication.getInstance().getSqlHelper()).saveUserChannel(userRssChannelEntity, 1);
        // Every category is saved with flag 0, including categories appended from the "sys" file
        // in init().
        for (RssChannelEntity mRssChannel : otherChannelList) {
            ChannelManage.getManage(CustomApplication.getInstance().getSqlHelper()).saveUserChannel(mRssChannel, 0);
        }
    }

    // 实现onclick接口
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.close_btn:
            // Dismissing runs the dismiss callback set in the constructor, which saves and
            // notifies.
            dismiss();
            break;
        default:
            break;
        }
    }
    
    /**
     * 监听dismiss
     * @param listent
     */
    public void setOnDismissListener(OnPopDismissListener listent) {
        // Only one listener is kept; a later call replaces the earlier one.
        mOnPopDismissListener = listent;
    }
    
    /**
     * hasChanged is the same value that decided whether channels were saved, so a listener can
     * reload only when it is true.
     */
    public interface OnPopDismissListener {
        /**
         * 将所有东西消失的时候调用
         */
        void OnDismiss(boolean hasChanged);
    }
}
