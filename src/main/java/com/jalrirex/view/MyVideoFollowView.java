/*
 * Shows the signed-in user's followed categories in a pull-to-refresh list, fetched from UserApi
 * 15 rows per page, and lets the user select rows in an edit mode and unfollow them in one
 * request. init wires the refresh and load-more handlers, and both call loadData. Its callback
 * appends rows through bindData, sets the load-more footer from the page bar, toggles the empty
 * layout and reports to a LoadOverListener. In edit mode a bottom bar appears: its check box
 * selects every row and its delete button sends the adapter's selected ids. mCount tracks the
 * selected rows and sets the delete button's label and enabled state. initData starts the first
 * load.
 */
package com.jalrirex.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.AttrRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import com.jalrirex.api.UserApi;
import com.jalrirex.activity.ZhuantiSmallNew;
import com.jalrirex.adapter.AttentionAdapter;
import com.jalrirex.app.R;
import com.jalrirex.model.CategoryStruct;
import com.jalrirex.model.MyAttention;
import com.jalrirex.model.Pagebar;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.util.prefs.FollowPrefs;
import com.jalrirex.util.ClickUtil;
import com.jalrirex.util.JsonObjectCallback;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.evnoto.util.AppTool;
import com.evnoto.util.ObjTool;
import com.evnoto.util.TranTool;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MyVideoFollowView extends FrameLayout implements View.OnClickListener, AdapterView.OnItemClickListener,
        LoadingView.OnClickReloadListener {

    private Context mContext;
    private LoadingView mLoadingView;
    private ListView mListView;
    private LinearLayout mBottomLayout, mNoDataLayout;
    private CheckBox mLeftCheckBbox;
    private RadioButton mRightRadioButton;
    private AttentionAdapter mAdapter;
    private List<CategoryStruct> mDataList;
    private PtrClassicFrameLayout mPtrLayout;

    /**
     * Page number to request next, starting at 1. Load-more increments it, refresh and initData
     * reset it to 1, and onError steps it back so a failed page is asked for again.
     */
    private int mPage = 1;
    private boolean mIsEdit = false;
    /**
     * Number of selected rows, kept by the row taps and by checkAll. Above 0 it enables the delete
     * button and fills its text, so 3 selected rows format delete_num with 3.
     */
    private int mCount = 0;

    private Animation mInAnimation, mOutAnimation;
    /**
     * Comma-separated ids from the last delete tap. They are cleared whenever edit mode changes.
     */
    private String ids = "";
    /**
     *      加载完成监听
     */
    private LoadOverListener myLoadOverListener;

    public MyVideoFollowView(@NonNull Context context) {
        super(context);
        mContext = context;
        init();
    }

    public MyVideoFollowView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public MyVideoFollowView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    /**
     * Inflates the layout into this view itself, then binds the controls. initListView creates
     * mDataList and mAdapter, which the refresh handler, checkAll and the row taps all use.
     */
    private void init() {
        View mainView = LayoutInflater.from(mContext).inflate(R.layout.view_my_follow, this);
        mListView = (ListView) mainView.findViewById(R.id.con_listview);
        mNoDataLayout = (LinearLayout) mainView.findViewById(R.id.no_data_view);
        mBottomLayout = (LinearLayout) mainView.findViewById(R.id.bottom_layout);
        mLeftCheckBbox = (CheckBox) mainView.findViewById(R.id.left_check_box);
        mRightRadioButton = (RadioButton) mainView.findViewById(R.id.right_radio_button);
        mLeftCheckBbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                switch (buttonView.getId()) {
                    case R.id.left_check_box:
                        checkAll(isChecked);
                        break;
                    default:
                        break;
                }
            }
        });
        mRightRadioButton.setOnClickListener(this);

        mPtrLayout = (PtrClassicFrameLayout) findViewById(R.id.main_ptr_layout);
        mPtrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh restarts at page 1 with an empty list, so the append in bindData
                // rebuilds the list instead of adding duplicates. Load-more is switched back on
                // because the last page turns it off.
                mPage = 1;
                mDataList.clear();
                mAdapter.notifyDataSetChanged();
                if (!mPtrLayout.isLoadMoreEnable()) {
                    mPtrLayout.setLoadMoreEnable(true);
                }
                loadData();
            }
        });

        mPtrLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Advances the page before the request; onError steps it back if the request
                // fails.
                mPage++;
                loadData();
            }
        });

        initListView();
        // Slide animations for showing and hiding the bottom edit bar in changeEditStatus.
        mInAnimation = AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in);
        mOutAnimation = AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_out);
        mLoadingView = (LoadingView) mainView.findViewById(R.id.loading_view);
        mLoadingView.setOnClickReloadListener(this);
    }

    /**
     * 全选或全不选
     *
     * @param isCheckAll
     */
    private void checkAll(boolean isCheckAll) {
        // Selecting all marks every loaded row and sets mCount to the row count. Clearing
        // decrements mCount only for rows that were marked, so 5 rows with 2 marked take mCount
        // from 2 to 0.
        if (isCheckAll) {//全选
            mLeftCheckBbox.setText(getResources().getString(R.string.cancle_select_all));
            for (CategoryStruct struct : mDataList) {
                mAdapter.getSelectedMap().put(struct, true);
            }
            mCount = mDataList.size();
        } else {//全不选
            mLeftCheckBbox.setText(getResources().getString(R.string.select_all));
            for (CategoryStruct struct : mDataList) {
                if (mAdapter.getSelectedMap().get(struct)) {
                    mAdapter.getSelectedMap().put(struct, false);
                    mCount--;
                }
            }
        }
        refreshRightTextView();
    }

    /**
     * 刷新右侧删除按钮
     */
    private void refreshRightTextView() {
        // Redraws the rows so their check marks match the selection map, then updates the delete
        // button. At a count of 0 the button is unchecked and disabled, so an empty selection
        // cannot be sent.
        mAdapter.notifyDataSetChanged();
        if (mCount > 0) {
            mRightRadioButton.setText(String.format(getResources().getString(R.string.delete_num), mCount));
            mRightRadioButton.setChecked(true);
            mRightRadioButton.setEnabled(true);
        } else {
            mRightRadioButton.setText(getResources().getString(R.string.delete));
            mRightRadioButton.setChecked(false);
            mRightRadioButton.setEnabled(false);
        }
    }

    /**
     * The adapter gets this same list instance, so a later clear or addAll on mDataList changes
     * what it shows once it is notified.
     */
    private void initListView() {
        mDataList = new ArrayList<CategoryStruct>();
        mAdapter = new AttentionAdapter(mDataList, mContext, mIsEdit);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }

    /**
     *      绑定数据
     * @param dataList
     */
    private void bindData(List<CategoryStruct> dataList) {
        // Appends instead of replacing, because paging adds each page after the last; callers
        // empty the list themselves when loading page 1. resetSelection is then called on the
        // adapter.
        mDataList.addAll(dataList);
        mAdapter.resetSelection();
    }

    /**
     *      初始化数据
     */
    public void initData() {
        // Starts from page 1 with an empty list and the loading view running;
        // handleAttentionResult or onError stops the loading view.
        mPage = 1;
        mDataList.clear();
        mPtrLayout.setLoadMoreEnable(true);
        mLoadingView.start();
        loadData();
    }

    /**
     *      加载数据
     */
    private void loadData() {
        // Requests page mPage with 15 rows per page, using the session token. The callback below
        // handles both the success path and the failure path.
        UserApi.getInstance().getMyAttention(UserSession.getAuthToken(), mPage, 15, new JsonObjectCallback() {
            @Override
            public void onResponse(Object res) {
                handleAttentionResult((SingleResult<MyAttention>) res);
            }

            @Override
            public void onError(Call call, Exception e) {
                // Undoes the load-more increment, so the next load-more asks for the same page;
                // page 1 is never decremented.
                if (mPage > 1) {
                    mPage--;
                }
                mPtrLayout.loadMoreComplete(true);
                mPtrLayout.refreshComplete();

                // When nothing is loaded, the empty layout and the loading view's error state
                // appear. Otherwise the rows already shown stay visible.
                if (!ObjTool.isNotNull(mDataList)) {
                    mNoDataLayout.setVisibility(View.VISIBLE);
                    mLoadingView.error();
                } else {
                    mNoDataLayout.setVisibility(View.GONE);
                    mLoadingView.stop();
                }
            }

            /**
             * 处理获取我的关注数据
             *
             * @param result
             */
            public void handleAttentionResult(SingleResult<MyAttention> result) {
                // Both indicators stop before the result is checked, so they clear even when the
                // code is not 0 or the data is null.
                mLoadingView.stop();
                mPtrLayout.loadMoreComplete(true);
                mPtrLayout.refreshComplete();
                if (ObjTool.isNotNull(result)) {
                    if (result.getCode() == 0 && ObjTool.isNotNull(result.getData()) && ObjTool.isNotNull(result.getData().getLists())) {
                        bindData(result.getData().getLists());
                        try {
                            Pagebar pagebar = result.getData().getPagebar();
                            // On the last page load-more is turned off with a message: nowpage 3
                            // of 3 pages ends paging, while nowpage 2 of 3 keeps it on. A null
                            // pagebar throws, and the catch below handles it.
                            if(pagebar.getNowpage() >= pagebar.getPages()){
                                if (ObjTool.isNotNull(mDataList)) {
                                    mPtrLayout.loadMoreComplete(false,"暂无更多数据");
                                } else {
                                    mPtrLayout.loadMoreComplete(false,"暂无数据");
                                }
                            }else {
                                mPtrLayout.loadMoreComplete(true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // The empty state and the listener run after every response, failed ones included,
                // and depend only on what mDataList holds. The listener gets true when rows exist
                // and false otherwise, together with the current edit flag.
                if (!ObjTool.isNotNull(mDataList)) {
                    mNoDataLayout.setVisibility(View.VISIBLE);
                } else {
                    mNoDataLayout.setVisibility(View.GONE);
                }
                if (ObjTool.isNotNull(mDataList) && ObjTool.isNotNull(myLoadOverListener)) {
                    myLoadOverListener.onLoadOver(true, mIsEdit);
                } else if (!ObjTool.isNotNull(mDataList) && ObjTool.isNotNull(myLoadOverListener)) {
                    myLoadOverListener.onLoadOver(false, mIsEdit);
                }
            }
        });
    }

    @Override
    public void onClickReload() {

    }

    /**
     *      编辑状态改变
     * @param isEdit
     */
    public void changeEditStatus(boolean isEdit) {
        // Entering or leaving edit mode clears the pending ids and count before the button
        // refresh, so the delete button always starts disabled. The bottom bar then slides in or
        // out.
        mIsEdit = isEdit;
        mAdapter.setEditMode(isEdit);
        ids = "";
        mCount = 0;
        refreshRightTextView();
        if (isEdit) {
            mBottomLayout.setVisibility(View.VISIBLE);
            mBottomLayout.startAnimation(mInAnimation);
        } else {
            mBottomLayout.setVisibility(View.GONE);
            mBottomLayout.startAnimation(mOutAnimation);
        }
    }

    public void refreshData(){
        // Scrolls as far up as possible over 200 ms, then starts the pull-to-refresh after the
        // same delay.
        mListView.smoothScrollBy(-Integer.MAX_VALUE, 200);
        mPtrLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrLayout.autoRefresh();
            }
        }, 200);
    }

    public boolean getEditStatus() {
        return mIsEdit;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_radio_button:
                // Takes the selected ids from the adapter and sends them in one unfollow request.
                ids = mAdapter.getSelectedIds();
                deleteMyAttention(ids);
                break;
            default:
                break;
        }

    }

    /**
     *      删除我的关注
     *
     * @param ids
     */
    private void deleteMyAttention(final String ids) {
        UserApi.getInstance().unfollowCategory(UserSession.getAuthToken(), ids, new JsonObjectCallback() {
            @Override
            public void onResponse(Object res) {
                handleDeleteResult((SingleResult<String>) res);
            }

            @Override
            public void onError(Call call, Exception e) {
                AppTool.tlMsg(mContext, "网络连接异常");
            }

            /**
             * 处理删除
             *
             * @param result
             */
            public void handleDeleteResult(SingleResult<String> result) {
                // Only code 0 with non-null data refreshes the list, leaves edit mode and marks
                // the ids as unfollowed locally. When a result exists, its server message is shown
                // in either case.
                if (ObjTool.isNotNull(result)) {
                    if (result.getCode() == 0 && ObjTool.isNotNull(result.getData())) {
                        mPtrLayout.autoRefresh();
                        mIsEdit = false;
                        mCount = 0;
                        changeEditStatus(false);
                        setFollowStatus(ids);
                    }
                    AppTool.tsMsg(mContext, result.getMessage());
                }

            }
        });
    }

    /**
     * Splits the comma-separated ids and records each one as not followed for the current user, so
     * "12,40" writes two entries. When ObjTool.isNotNull rejects ids, nothing is written.
     */
    public void setFollowStatus(String ids){
        if(ObjTool.isNotNull(ids)){
            String tag[] = ids.split(",");
            for(String id : tag){
                FollowPrefs.saveFollow(UserSession.getCurrentUser().getUserid(), id, false);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps that ClickUtil reports as too fast are ignored.
        if (ClickUtil.isFastClick()) {
            return;
        }
        // In edit mode a tap toggles the row's check box through its ViewHolder and copies the new
        // state into the selection map and into mCount. Outside edit mode the row's category id
        // and name open ZhuantiSmallNew.
        if (mIsEdit) {
            AttentionAdapter.ViewHolder mHolder = (AttentionAdapter.ViewHolder) view.getTag();
            mHolder.checkBox.toggle();
            mAdapter.getSelectedMap().put(mDataList.get(position), mHolder.checkBox.isChecked());
            if (mHolder.checkBox.isChecked()) {
                mCount++;
            } else {
                mCount--;
            }
            refreshRightTextView();
        } else {
            CategoryStruct item = (CategoryStruct) parent.getAdapter().getItem(position);
            Bundle bundle = new Bundle();
            bundle.putString("catId", item.getCatid());
            bundle.putString("title", item.getCatname());
            bundle.putString("pageName", item.getCatname());
            TranTool.toAct(mContext, ZhuantiSmallNew.class, bundle);
        }
    }

    public boolean hasData(){
        return ObjTool.isNotNull(mDataList);
    }

    public void setLoadOverListener(LoadOverListener loadOverListener) {
        this.myLoadOverListener = loadOverListener;
    }

    /**
     * Called at the end of each page load: flag tells whether any rows are loaded, and isEdit
     * gives the edit mode at that moment.
     */
    public interface LoadOverListener {
        public void onLoadOver(boolean flag, boolean isEdit);
    }
}
