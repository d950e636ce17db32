/*
 * Shows the signed-in user's followed categories as a paged list, with pull-to-refresh, load-more
 * and an edit mode for picking rows and unfollowing them. After the login check, initData starts
 * an automatic refresh, which requests page 1 through requestList; refreshCallBack passes the
 * result to showList to replace the rows, while loadMoreCallBack makes showList append them. In
 * edit mode, row taps, select-all and unselectAll keep selectedCount in step with the adapter's
 * selected map. The delete button opens a confirmation dialog that sends the selected ids, and
 * deleteCallBack removes the matching rows from categoryList. categoryList is the list the adapter
 * was built with, so every change to it is made on that shared list.
 */
package com.jalrirex.activity.user;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import com.jalrirex.adapter.AttentionAdapter;
import com.jalrirex.api.UserApi;
import com.jalrirex.activity.ZhuantiSmallNew;
import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.app.R;
import com.jalrirex.common.AppConstants;
import com.jalrirex.model.CategoryStruct;
import com.jalrirex.model.MyAttention;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.util.ClickUtil;
import com.jalrirex.util.ScreenUtil2;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.jump.JumpRouter;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.view.LoadingView;
import com.jalrirex.view.dialog.CustomDialog;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.evnoto.util.AppTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.TranTool;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/***
 * 我的关注界面
 */
public class MyAttentionActivity extends BaseActivity implements LoadingView.OnClickReloadListener {

    /**
     * Passed to AttentionAdapter in initData. A refresh clears and refills it, load-more appends
     * to it, and a successful unfollow removes rows from it.
     */
    private List<CategoryStruct> categoryList = new ArrayList<CategoryStruct>();// 专题列表
    private ListView listView; // 专题listview
    private AttentionAdapter adapter; // 专题数据适配器
    /**
     * Filled from adapter.getSelectedIds() when deletion is confirmed. deleteCallBack reads it
     * back through ScreenUtil2.splitIds to find the rows whose catid was sent.
     */
    private String selectedIds = ""; // 要删除的所有资讯id，以逗号分隔
    /**
     * Flipped by the header's right button; pull-to-refresh and load-more both force it back to
     * false before requesting.
     */
    private boolean editMode = false; // 是否是编辑状态
    private LinearLayout bottomLayout; // 底部布局
    private CheckBox selectAllCheckBox; // 全选
    private RadioButton deleteButton; // 删除按钮
    private Animation pushBottomInAnim;
    private Animation pushBottomOutAnim;
    /**
     * Kept in step by hand with the adapter's selected map. A row tap adds or subtracts one,
     * selectAll sets it to the list size, unselectAll subtracts one per selected entry, and a
     * successful unfollow sets it to zero. refreshButtons uses it to label and enable the delete
     * button, and the dialog message shows it.
     */
    private int selectedCount = 0; // 已选中的专题个数
    /**
     * Built on the first delete tap. On later taps only the message is updated with the current
     * count before a new dialog is created and shown.
     */
    private CustomDialog.Builder deleteDialogBuilder;
    private LinearLayout noDataView;// 暂无专题布局
    private View contentLayout; // 专题内容布局
    private LoadingView loadingView;// 进度加载

    /**
     * One-based page sent with a page size of 15. Refresh and reload reset it to 1, load-more
     * increments it before requesting, and a failed load-more steps it back.
     */
    private int currentPage = 1;
    private PtrClassicFrameLayout refreshLayout;
    /**
     * True when the last page received had nowpage below pages; after a successful unfollow a true
     * value triggers a refresh so the list is refilled from page 1.
     */
    private boolean hasMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_attention);

        init();
    }

    /**
     * 初始化
     */
    private void init() {
        // mContext is assigned first because initView loads the animations with it and initData
        // builds the adapter with it; initView must run before initData, which uses the views it
        // finds.
        mContext = this;
        pageName =getResources().getString(R.string.MyAttentionActivity);
        initHeader(); // 初始化头部
        initFooter(); // 初始化错误加载布局
        initView(); // 初始化UI
        initData(); // 初始化数据
    }

    /***
     * 初始化UI
     */
    @Override
    public void initView() {
        listView = (ListView) findViewById(R.id.con_listview);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        selectAllCheckBox = (CheckBox) findViewById(R.id.left_check_box);
        deleteButton = (RadioButton) findViewById(R.id.right_radio_button);
        pushBottomInAnim = AnimationUtils.loadAnimation(mContext,
                R.anim.push_bottom_in);
        pushBottomOutAnim = AnimationUtils.loadAnimation(mContext,
                R.anim.push_bottom_out);
        noDataView = (LinearLayout) findViewById(R.id.no_data_view);

        selectAllCheckBox.setOnCheckedChangeListener(checkedChangeListener);
        // The delete button is handled by this activity's onClick under the id right_radio_button.
        deleteButton.setOnClickListener(this);

        // 加载提示
        contentLayout = findViewById(R.id.content_layout);
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        loadingView.setOnClickReloadListener(this);

        // 下拉刷新
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.pull_to_refresh);
        // A pull-down first leaves edit mode without animation, which clears any selection through
        // updateEditMode, and then requests page 1 so the reply replaces the list.
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {

                editMode = false;
                updateEditMode(false);
                if (adapter != null) {
                    adapter.setEditMode(editMode);
                }

                currentPage = 1;
                requestList(refreshCallBack);

                // 如果加载更多失败了，要重新将加载更多置为可用
                if (!refreshLayout.isLoadMoreEnable()) {
                    refreshLayout.setLoadMoreEnable(true);
                }
            }
        });
        // Load-more also leaves edit mode first, then asks for the next page; if that request
        // fails, loadMoreCallBack.onError undoes the increment.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {

                editMode = false;
                updateEditMode(false);
                if (adapter != null) {
                    adapter.setEditMode(editMode);
                }

                currentPage++;
                requestList(loadMoreCallBack);
            }
        });
    }

    /***
     * 初始化数据
     */
    @Override
    public void initData() {
        header.headTitleTv.setText(getResources().getString(R.string.my_concern));
        header.headLeftTv.setOnClickListener(this);
        header.headRightTv.setOnClickListener(this);
        header.headRightTv.setTextColor(getResources().getColor(R.color.cwzx_black));

        mFooter.mRefreshBtn.setOnClickListener(this);
        // The adapter receives categoryList itself and the current editMode, which is false at
        // this point.
        adapter = new AttentionAdapter(categoryList, mContext, editMode);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressWarnings({"unchecked", "unused"})
            @Override
            public void onItemClick(AdapterView<?> adpter, View view, int pos,
                                    long id) {
                // In edit mode a tap toggles the row's checkbox through the view holder tag,
                // stores the new state in the selected map keyed by the CategoryStruct, and moves
                // selectedCount. Outside edit mode it opens ZhuantiSmallNew with catId, title and
                // a pageName joined with "_", so page "A" and category "B" give "A_B".
                if (!ClickUtil.isFastClick()) {// 不允许快速点击
                    if (editMode) {
                        AttentionAdapter.ViewHolder mHolder = (AttentionAdapter.ViewHolder) view
                                .getTag();
                        mHolder.checkBox.toggle();
                        adapter.getSelectedMap().put(categoryList.get(pos),
                                mHolder.checkBox.isChecked());
                        if (mHolder.checkBox.isChecked()) {
                            selectedCount++;
                        } else {
                            selectedCount--;
                        }
                        refreshButtons();
                    } else {
                        CategoryStruct data = (CategoryStruct) adpter
                                .getAdapter().getItem(pos);
                        Bundle bundle = new Bundle();
                        bundle.putString("catId", data.getCatid());
                        bundle.putString("title", data.getCatname());
                        bundle.putString("pageName", pageName+"_"+data.getCatname());
                        TranTool.toAct(mContext,ZhuantiSmallNew.class,bundle);
                    }
                }
            }
        });

        // Puts the header and bottom bar in the non-edit state before any data arrives.
        updateEditMode(false);

        // 登录
        boolean loggedIn = JumpRouter.checkLogin(mContext);
        if (loggedIn){
            showLoading();
            refreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.autoRefresh(true);
                }
            }, 200);
        }
    }

    /***
     * 取消所有已选择的
     */
    private void unselectAll() {
        // Only entries that are currently true are flipped and counted down, so 3 selected rows
        // out of 5 take selectedCount from 3 to 0.
        selectAllCheckBox.setText(getResources().getString(R.string.select_all));
        for (CategoryStruct struct : categoryList) {
            if (adapter.getSelectedMap().get(struct)) {
                adapter.getSelectedMap().put(struct, false);
                selectedCount--;
            }
        }
        refreshButtons();
    }

    /***
     * 选择所有
     */
    private void selectAll() {
        selectAllCheckBox.setText(getResources()
                .getString(R.string.cancle_select_all));
        // The count is set to the list size rather than increased per row, so rows that were
        // already selected are not counted twice: 2 of 5 selected gives 5, not 7.
        for (CategoryStruct struct : categoryList) {
            adapter.getSelectedMap().put(struct, true);
        }
        selectedCount = categoryList.size();
        refreshButtons();
    }

    /***
     * 刷新编辑按钮
     */
    private void refreshButtons() {
        // The adapter is notified first so the checkboxes redraw. The button then shows the
        // delete_num text formatted with the count, and it is checked and enabled only while the
        // count is above zero.
        adapter.notifyDataSetChanged();
        if (selectedCount > 0) {
            deleteButton.setText(String.format(getResources().getString(
                    R.string.delete_num), selectedCount));
            deleteButton.setChecked(true);
            deleteButton.setEnabled(true);
        } else {
            deleteButton.setText(getResources().getString(R.string.delete));
            deleteButton.setChecked(false);
            deleteButton.setEnabled(false);
        }
    }

    /***
     * 更新编辑状态
     *
     * @param showAni
     */
    private void updateEditMode(boolean showAni) {
        // Only the header button passes showAni as true. Leaving edit mode unchecks select-all,
        // which calls unselectAll through checkedChangeListener if it was checked; the count check
        // below covers rows picked one by one without select-all.
        if (editMode) {
            header.headRightTv.setText(getResources().getString(R.string.canale));
            bottomLayout.setVisibility(View.VISIBLE);
            if (showAni)
                bottomLayout.startAnimation(pushBottomInAnim);
        } else {
            header.headRightTv.setText(getResources().getString(R.string.edit));
            bottomLayout.setVisibility(View.GONE);
            if (showAni)
                bottomLayout.startAnimation(pushBottomOutAnim);
            selectAllCheckBox.setChecked(false);
            if (selectedCount > 0) {
                unselectAll();
            }
        }
    }

    // 是否全选监听
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            // This runs for user taps and for setChecked calls made in code: checked selects every
            // row, and unchecked clears every row.
            switch (buttonView.getId()) {
                case R.id.left_check_box:// 全选
                    if (isChecked)
                        selectAll();
                    else
                        unselectAll();
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.headLeft:
                exit();
                break;
            // editMode is flipped before updateEditMode runs, because that method reads the new
            // value to choose the header text and the bottom bar state.
            case R.id.headRight:
                editMode = !editMode;
                updateEditMode(true);
                adapter.setEditMode(editMode);
                break;
            case R.id.right_radio_button:
                // Asks for confirmation first; the dialog stores the ids in the field before
                // sending, so the delete callback can tell which rows to drop.
                showDeleteDialog();
                break;
            // Starts the same pull-to-refresh path as a pull-down, so page 1 is requested again.
            case R.id.refresh_btn:// 刷新
                refreshLayout.autoRefresh(true);
                break;
            default:
                break;
        }
    }


    ////////////////////////////// 接口请求 ////////////////////////////

    void requestList(JsonObjectCallback<SingleResult<MyAttention>> callBack){
        // The caller's callback decides whether the reply replaces the list (refreshCallBack) or
        // appends to it (loadMoreCallBack).
        UserApi.getInstance().getMyAttention(UserSession.getAuthToken(),
                currentPage,15, callBack);
    }

    /**
     * 获取关注列表 刷新
     */
    JsonObjectCallback<SingleResult<MyAttention>> refreshCallBack
            = new JsonObjectCallback<SingleResult<MyAttention>>() {

        @Override
        public void onResponse(SingleResult<MyAttention> response) {
            // 停止刷新
            refreshLayout.refreshComplete();

            // The refresh is stopped before branching so the header always closes. Code 0 with
            // lists replaces the rows, and code 0 without lists goes to showList's empty path.
            // CODE_20004 opens the multi-login dialog, and any other code shows the server
            // message.
            if (response == null) {
                loadingView.error();
                LogUtils.e("--------->response==null");
            } else if (response.getCode() == 0) {
                if (ObjTool.isNotNull(response.getData()) &&
                        ObjTool.isNotNull(response.getData().getLists())) {
                    showList(true,response.getData());
                }else{
                    showList(false,null);
                }
            } else if (response.getCode() != AppConstants.CODE_20004) {
                AppTool.tlMsg(mContext, response.getMessage());
            } else {
                showMutiLogDialog(null);
            }
        }
        @Override
        public void onError(Call call, Exception exception) {
            // The loading view's error state offers a reload, which arrives in onClickReload.
            refreshLayout.refreshComplete();
            loadingView.error();
            AppTool.tlMsg(mContext, "网络连接异常");
        }
    };
    /**
     * 获取关注列表 加载更多
     */
    JsonObjectCallback<SingleResult<MyAttention>> loadMoreCallBack
            = new JsonObjectCallback<SingleResult<MyAttention>>() {

        @Override
        public void onResponse(SingleResult<MyAttention> response) {
            // Load-more is first marked complete with more allowed; showList then corrects that
            // from the page bar, or disables it when no lists arrive.
            refreshLayout.loadMoreComplete(true);
            if (response == null) {
                loadingView.error();
                LogUtils.e("--------->response==null");
            } else if (response.getCode() == 0) {
                if (ObjTool.isNotNull(response.getData()) &&
                        ObjTool.isNotNull(response.getData().getLists())) {
                    showList(false,response.getData());
                }else{
                    showList(false,null);
                }
            } else if (response.getCode() != AppConstants.CODE_20004) {
                AppTool.tlMsg(mContext, response.getMessage());
            } else {
                showMutiLogDialog(null);
            }
        }

        @Override
        public void onError(Call call, Exception exception) {
            // A failed page steps currentPage back, so a retry asks for the same page again.
            currentPage--;
            refreshLayout.setLoadMoreFail();
            AppTool.tlMsg(mContext, "网络连接异常");
        }
    };

    void showList(boolean needClear,MyAttention mMyAttention){
        // When there is no data, the no-data view appears only if ObjTool.isNotNull rejects
        // categoryList, so rows already shown stay. Load-more is then turned off.
        if (!ObjTool.isNotNull(mMyAttention)) {
            if (!ObjTool.isNotNull(categoryList)){
                header.headRightTv.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
            }
            hideLoading();

            refreshLayout.loadMoreComplete(false);
            hasMore = false;
            return;
        }
        if (ObjTool.isNotNull(mMyAttention.getLists())) {
            noDataView.setVisibility(View.GONE);
            header.headRightTv.setVisibility(View.VISIBLE);
            if(needClear) categoryList.clear();
            categoryList.addAll(mMyAttention.getLists());
            adapter.resetSelection();
            // The list scrolls to the top only when its contents were replaced, not when a page is
            // appended.
            if (needClear)
                listView.setSelection(0);
        }
        if (!ObjTool.isNotNull(categoryList)){
            header.headRightTv.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        }
        hideLoading();
        // When nowpage reaches pages, load-more stops: page 2 of 2 sets hasMore false, while page
        // 1 of 3 keeps it true.
        if (mMyAttention.getPagebar().getNowpage() >= mMyAttention.getPagebar().getPages()) {
            refreshLayout.loadMoreComplete(false);
            hasMore = false;
        } else {
            refreshLayout.loadMoreComplete(true);
            hasMore = true;
        }
    }

    /***
     * 显示 删除 dialog
     */
    private void showDeleteDialog() {
        if (deleteDialogBuilder == null) {
            deleteDialogBuilder = new CustomDialog.Builder(mContext);
            deleteDialogBuilder.setTitle(getResources()
                    .getString(R.string.tips));
            deleteDialogBuilder.setMessage(String.format(getResources()
                    .getString(R.string.delete_tips), selectedCount));
            deleteDialogBuilder.setPositiveButton(getResources().getString(R.string.yes),
                    new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            // The ids are read when the user confirms, not when the dialog opens,
                            // so they match the rows checked at that moment.
                            selectedIds = adapter.getSelectedIds();
                            deleteIds(selectedIds); // 删除所有选中的关注

                            dialog.dismiss();
                        }
                    });
            deleteDialogBuilder.setNegativeButton(getResources().getString(R.string.no),
                    new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                        }
                    });
            deleteDialogBuilder.create(true).show();
        } else {
            deleteDialogBuilder.setMessage(String.format(getResources()
                    .getString(R.string.delete_tips),selectedCount));
            deleteDialogBuilder.create(true).show();
        }
    }

    /**
     * 取消关注
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private void deleteIds(String ids) {
        // The progress dialog is dismissed in both deleteCallBack branches.
        showProgressDialog();
        UserApi.getInstance().unfollowCategory(
                UserSession.getAuthToken() ,ids,deleteCallBack);
    }

    /**
     * 取消关注
     */
    JsonObjectCallback<SingleResult<String>> deleteCallBack = new JsonObjectCallback<SingleResult<String>>(){

        @Override
        public void onResponse(SingleResult<String> response) {
            dismissProgressDialog();
            if (response == null) {
                LogUtils.e("--------->response==null");
            } else {
                if (response.getCode() == 0) {// 取消关注成功
                    selectedCount = 0;
                    List<String> lists =ScreenUtil2.splitIds(selectedIds);// 已选择的专题列表
                    // The loop runs backward so that removing by index does not skip rows: with
                    // two selected rows A and B, a forward loop would move B into A's index after
                    // removing A and never test it.
                    for (int i=categoryList.size()-1;i>-1;i--) {// 删除关注
                        if (lists.contains(categoryList.get(i).getCatid())) {
                            categoryList.remove(i);
                        }
                    }
                    refreshButtons();

                    // When more pages exist, refreshing reloads from page 1 so rows from later
                    // pages fill the gap left by the removed ones.
                    if (hasMore) {
                        refreshLayout.autoRefresh();
                    }

                    // With no rows left, editMode is flipped, and the edit button and bottom bar
                    // are hidden in favour of the no-data view.
                    if (categoryList.size() <=0) {
                        editMode =!editMode;
                        header.headRightTv.setVisibility(View.GONE);
                        bottomLayout.setVisibility(View.GONE);
                        noDataView.setVisibility(View.VISIBLE);
                    }else{
                        noDataView.setVisibility(View.GONE);
                    }
                }
                // The server message is shown for every non-null reply, whether the unfollow
                // succeeded or not.
                AppTool.tsMsg(mContext,response.getMessage());
            }
        }

        @Override
        public void onError(Call call, Exception exception) {
            dismissProgressDialog();
            AppTool.tlMsg(mContext, "网络连接异常");
        }
    };

    ///////////////////////////////////////////////////////////////////////
    ///                          进度                                    //
    ///////////////////////////////////////////////////////////////////////

    public void showLoading() {
        // The content is hidden while loading; showList calls hideLoading to bring it back.
        loadingView.start();
        contentLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        contentLayout.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onClickReload() {
        // 重新加载
        showLoading();
        // A reload always starts at page 1 and uses refreshCallBack, so its reply replaces the
        // list.
        currentPage = 1;
        requestList(refreshCallBack);
    }
}
