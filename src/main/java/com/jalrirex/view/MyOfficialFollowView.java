/*
 * Shows the signed-in user's followed official accounts as a paged, pull-to-refresh list that can
 * switch into an edit mode for unfollowing several at once. Refresh, load-more and reload all
 * reset or advance the page counter and go through the same request, whose callback appends rows,
 * updates the end-of-list state and the empty view, and then tells an optional listener whether
 * any rows exist. In edit mode, item taps and the select-all box keep a running selection count in
 * step with the adapter's selection map, and that count drives the delete button. A successful
 * delete refreshes the list, leaves edit mode and records each removed id as unfollowed in the
 * follow preferences.
 */
package com.jalrirex.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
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

import com.jalrirex.adapter.OfficialFollowAdapter;
import com.jalrirex.app.R;
import com.jalrirex.model.Pagebar;
import com.jalrirex.model.template.ListResult;
import com.jalrirex.model.template.ObjResult;
import com.jalrirex.official.OfficialMainActivity;
import com.jalrirex.official.api.OfficialApi;
import com.jalrirex.official.model.OfficialDetailBean;
import com.jalrirex.util.ClickUtil;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.prefs.FollowPrefs;
import com.jalrirex.util.user.UserSession;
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

/**
 * Acts as the click listener for the delete button, the item-click listener for the list and the
 * reload listener for the loading view, so the callbacks below are wired to this instance in init.
 */
public class MyOfficialFollowView extends FrameLayout implements View.OnClickListener, AdapterView.OnItemClickListener, LoadingView.OnClickReloadListener{

    /**
     * One-based page index for the next request; load-more raises it before requesting, and a
     * failed load-more lowers it again.
     */
    private int mPage = 1;
    private PtrClassicFrameLayout mPtrLayout;

    /**
     * Passed to the adapter when the list is built and kept in step by changeEditStatus; taps
     * select rows while it is true and open the account page while it is false.
     */
    private boolean mIsEdit = false;
    private ListView mListView;
    private LinearLayout mNoDataLayout;
    private List<OfficialDetailBean> mDataList;
    private OfficialFollowAdapter mAdapter;

    /**
     * Number of selected rows, kept by hand alongside the adapter's selection map; the delete
     * button is enabled only while it is above zero.
     */
    private int mCount = 0;
    private LinearLayout mBottomLayout;
    private CheckBox mLeftCheckBbox;
    private RadioButton mRightRadioButton;
    /**
     * Comma-separated ids taken from the adapter when delete is tapped; changeEditStatus clears
     * it.
     */
    private String ids = "";

    /**
     * Slide-in and slide-out animations for the bottom delete bar, loaded once in init and reused
     * on every edit-mode change.
     */
    private Animation mInAnimation, mOutAnimation;
    private LoadingView mLoadingView;
    private Context mContext;

    public MyOfficialFollowView(@NonNull Context context) {
        super(context);
        mContext = context;
        init();
    }

    public MyOfficialFollowView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public MyOfficialFollowView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    /**
     * Called by every constructor after mContext is set. It inflates the layout into this frame
     * and wires every listener, and it must run initListView before any refresh, because the
     * refresh handler clears mDataList and notifies mAdapter.
     */
    private void init(){
        View mainView = LayoutInflater.from(mContext).inflate(R.layout.view_my_follow, this);

        mListView = (ListView) mainView.findViewById(R.id.con_listview);
        mNoDataLayout = (LinearLayout) mainView.findViewById(R.id.no_data_view);
        mBottomLayout = (LinearLayout) mainView.findViewById(R.id.bottom_layout);

        mLeftCheckBbox = (CheckBox) mainView.findViewById(R.id.left_check_box);
        mRightRadioButton = (RadioButton) mainView.findViewById(R.id.right_radio_button);

        // Only the select-all box is registered here, so the id switch always reaches checkAll
        // with the new checked state.
        mLeftCheckBbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                switch (compoundButton.getId()){
                    case R.id.left_check_box:{
                        checkAll(b);
                        break;
                    }
                }
            }
        });

        mRightRadioButton.setOnClickListener(this);

        mPtrLayout = (PtrClassicFrameLayout) findViewById(R.id.main_ptr_layout);
        mPtrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // A pull-down starts again from page one and empties the list before requesting,
                // so rows from earlier pages are not appended twice.
                mPage = 1;
                mDataList.clear();
                mAdapter.notifyDataSetChanged();

                // Load-more may have been turned off by an earlier last page, so a fresh refresh
                // turns it back on.
                if(!mPtrLayout.isLoadMoreEnable()){
                    mPtrLayout.setLoadMoreEnable(true);
                }

                loadData();
            }
        });
        mPtrLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                mPage++;
                loadData();
            }
        });

        initListView();

        mInAnimation= AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in);
        mOutAnimation= AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_out);

        mLoadingView = (LoadingView) mainView.findViewById(R.id.loading_view);
        mLoadingView.setOnClickReloadListener(this);
    }

    /**
     * 选择或取消选择所有item
     * @param isCheckAll true选择所有item
     */
    private void checkAll(boolean isCheckAll){

        if(isCheckAll){
            mLeftCheckBbox.setText(getResources().getString(R.string.cancle_select_all));
            for(OfficialDetailBean struct : mDataList){
                mAdapter.getSelectedMap().put(struct, true);
            }
            // Every row is now selected, so the count is simply the list size, for example 5 rows
            // gives a count of 5.
            mCount = mDataList.size();
        }else{
            mLeftCheckBbox.setText(getResources().getString(R.string.select_all));
            // Only rows that were selected are decremented, so with 5 rows all selected the count
            // drops from 5 to 0.
            for(OfficialDetailBean struct : mDataList){
                if(mAdapter.getSelectedMap().get(struct)){
                    mAdapter.getSelectedMap().put(struct, false);
                    mCount--;
                }
            }
        }

        refreshRightTextView();
    }

    /**
     * Redraws the list so the checkboxes match the selection map, then shows the delete label with
     * the count and enables the button when something is selected, or shows the plain label and
     * disables it when nothing is.
     */
    private void refreshRightTextView(){
        mAdapter.notifyDataSetChanged();
        if(mCount>0){
            mRightRadioButton.setText(String.format(getResources().getString(R.string.delete_num), mCount));
            mRightRadioButton.setChecked(true);
            mRightRadioButton.setEnabled(true);
        }else{
            mRightRadioButton.setText(getResources().getString(R.string.delete));
            mRightRadioButton.setChecked(false);
            mRightRadioButton.setEnabled(false);
        }
    }

    private void initListView(){

        mDataList = new ArrayList<OfficialDetailBean>();
        // The adapter is given the same list instance, so later addAll and clear calls on
        // mDataList change what it shows.
        mAdapter = new OfficialFollowAdapter(mDataList, mContext, mIsEdit);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

    }

    /**
     * Appends a fetched page and lets the adapter rebuild its selection state for the enlarged
     * list.
     */
    private void bindData(List<OfficialDetailBean> list){

        mDataList.addAll(list);
        mAdapter.resetSelection();

    }

    /**
     * Starts over from page one with load-more enabled and the loading indicator running. Views
     * that hold this one can call it for the first load.
     */
    public void initData(){
        mPage = 1;
        mDataList.clear();
        mPtrLayout.setLoadMoreEnable(true);

        mLoadingView.start();

        loadData();
    }

    /**
     * Requests page mPage of the user's follows. Success and failure both end the refresh and
     * load-more indicators, so the pull gesture can be used again.
     */
    private void loadData(){

        OfficialApi.getInstance().getMyFollows(mPage, new JsonObjectCallback(){

            @Override
            public void onResponse(Object obj) {
                handleListResult((ListResult<OfficialDetailBean>)obj);
            }

            @Override
            public void onError(Call call, Exception e) {

                // A failed load-more gives its page back so the next attempt requests it again.
                if(mPage > 1){
                    mPage--;
                }

                //请求完成
                mPtrLayout.loadMoreComplete(true);
                mPtrLayout.refreshComplete();

                // When nothing is in the list, the failure shows the empty view and the loading
                // view's error state, which offers reload. Otherwise rows already shown stay
                // visible.
                if(!ObjTool.isNotNull(mDataList)){
                    mNoDataLayout.setVisibility(View.VISIBLE);
                    mLoadingView.error();
                }else{
                    mNoDataLayout.setVisibility(View.GONE);
                    mLoadingView.stop();
                }

            }

            public void handleListResult(ListResult<OfficialDetailBean> result) {
                // Stops the loading indicator for every response, including one with a non-zero
                // code.
                mLoadingView.stop();

                //请求完成
                mPtrLayout.loadMoreComplete(true);
                mPtrLayout.refreshComplete();

                // Rows are added only when the result exists, its code is 0 and it carries data;
                // any other response only updates the indicators and the empty view.
                if(ObjTool.isNotNull(result) && result.getCode()== 0 && ObjTool.isNotNull(result.getData())){

                    bindData(result.getData());
                    try {
                        Pagebar pagebar = result.getPaging();
                        // The current page reaching the total ends paging. For example, a now-page
                        // of 3 with 3 pages disables load-more with a message, using one text when
                        // rows exist and another when the list is empty.
                        if(pagebar.getNowpage()>=pagebar.getPages() ) {
                            if (ObjTool.isNotNull(mDataList)) {
                                mPtrLayout.loadMoreComplete(false, "暂无更多数据");
                            }else{
                                mPtrLayout.loadMoreComplete(false, "暂无数据");
                            }
                        }else{
                            mPtrLayout.loadMoreComplete(true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if(!ObjTool.isNotNull(mDataList)){
                    mNoDataLayout.setVisibility(View.VISIBLE);
                }else{
                    mNoDataLayout.setVisibility(View.GONE);
                }

                // The listener hears only about successful responses, with whether rows exist and
                // the current edit mode; a request failure does not notify it.
                if(ObjTool.isNotNull(mDataList) && ObjTool.isNotNull(myLoadOverListener)){
                    myLoadOverListener.onLoadOver(true, mIsEdit);
                }else if(!ObjTool.isNotNull(mDataList) && ObjTool.isNotNull(myLoadOverListener)){
                    myLoadOverListener.onLoadOver(false, mIsEdit);
                }
            }
        });

    }

    /**
     * Switching mode in either direction clears the chosen ids and the count, and resets the
     * delete button, before the bottom bar is shown or hidden.
     */
    public void changeEditStatus(boolean status){
        mIsEdit = status;
        mAdapter.setEditMode(status);

        ids = "";
        mCount = 0;
        refreshRightTextView();

        if(status){
            mBottomLayout.setVisibility(VISIBLE);

            mBottomLayout.startAnimation(mInAnimation);
        }else{
            mBottomLayout.setVisibility(GONE);
            mBottomLayout.startAnimation(mOutAnimation);
        }
    }

    /**
     * Scrolls back to the top over 200 ms, then starts the pull-to-refresh after the same 200 ms,
     * so the refresh begins once the scroll has ended.
     */
    public void refreshData(){
        mListView.smoothScrollBy(-Integer.MAX_VALUE , 200);

        mPtrLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrLayout.autoRefresh();
            }
        },200);
    }

    public boolean getEditStatus(){
        return mIsEdit;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.right_radio_button:{
                // The ids are read from the adapter at tap time, so they reflect the current
                // selection map rather than mCount.
                ids = mAdapter.getSelectedIds();
                deleteMyFollow(ids);
                break;
            }
        }
    }

    /**
     * Sends one unfollow request for all given ids. A network failure only shows a toast and
     * leaves edit mode and the selection unchanged.
     */
    private void deleteMyFollow(final String ids){
        OfficialApi.getInstance().batchUnfollow(ids, new JsonObjectCallback() {
            @Override
            public void onError(Call call, Exception e) {
                AppTool.tlMsg(mContext, "网络连接异常");
            }

            @Override
            public void onResponse(Object obj) {
                handleResult((ObjResult)obj);
            }

            public void handleResult(ObjResult result) {

                if(ObjTool.isNotNull(result) && 0 == result.getCode()){

                    // On success the list reloads through the refresh handler, which resets to
                    // page one and clears the old rows.
                    mPtrLayout.autoRefresh();

                    mIsEdit = false;
                    mCount = 0;

                    // Leaves edit mode, which hides the delete bar and resets the count and the
                    // button.
                    changeEditStatus(false);

                    setFollowStatus(ids);
                }
                // The server message is shown for any non-null result, whether it succeeded or
                // not.
                if(ObjTool.isNotNull(result)){
                    AppTool.tsMsg(mContext, result.getMessage());
                }
            }

        });
    }

    /**
     * Marks each id as unfollowed for the current user, so other screens that read the follow
     * preferences see the change. For example, "a,b" gives two saves with false.
     */
    public void setFollowStatus(String ids){
        if(ObjTool.isNotNull(ids)){
            String[] arr = ids.split(",");
            for(String id : arr){
                FollowPrefs.saveFollow(UserSession.getCurrentUser().getUserid(), id, false);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        // Taps that come too close together are ignored in both modes.
        if (!ClickUtil.isFastClick()) {

            if(mIsEdit){

                // The row's checkbox is toggled through its view holder, and the new state is
                // copied into the selection map so the next redraw keeps it.
                OfficialFollowAdapter.ViewHolder mHolder = (OfficialFollowAdapter.ViewHolder) view.getTag();
                mHolder.checkBox.toggle();
                mAdapter.getSelectedMap().put(mDataList.get(i), mHolder.checkBox.isChecked());
                if (mHolder.checkBox.isChecked()) {
                    mCount++;
                } else {
                    mCount--;
                }

                refreshRightTextView();

            }else{
                // The item comes from the list's own adapter, and its official id is passed in a
                // bundle to the account's main screen.
                OfficialDetailBean data = (OfficialDetailBean)adapterView.getAdapter().getItem(i);
                Bundle bundle = new Bundle();
                bundle.putString("Official_id", data.getOfficial_id());
                TranTool.toAct(mContext, OfficialMainActivity.class, bundle);
            }

        }

    }

    /**
     * True when the list holds at least one row; views that hold this one can use it to decide,
     * for example, whether to offer edit mode.
     */
    public boolean hasData(){
        return ObjTool.isNotNull(mDataList);
    }

    /**
     * A reload from the error view does the same full restart as the first load.
     */
    @Override
    public void onClickReload() {
        mLoadingView.start();
        initData();
    }

    /**
     * Optional; may stay null, and loadData checks for it before calling.
     */
    private LoadOverListener myLoadOverListener;

    /**
     * Receives whether the list has rows and whether edit mode is on, after each successful load.
     */
    public interface LoadOverListener{
        void onLoadOver(boolean hasData, boolean isEdit);
    }

    public void setLoadOverListener(LoadOverListener l){
        myLoadOverListener = l;
    }

}
