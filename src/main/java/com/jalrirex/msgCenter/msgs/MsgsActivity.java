/*
 * Shows the signed-in user's messages as a paged list with pull-to-refresh and load-more, a header
 * text button that acts on every loaded unread message, and a long-press popup for one message.
 * The refresh and load-more handlers set pageIndex and isRefreshing before asking the presenter
 * for a page. The presenter answers through the MsgView methods here, and showMessages either
 * replaces or extends the msgs list that the adapter wraps. After ids are marked read or deleted,
 * the activity edits msgs in place and recolours the header button from
 * presenter.appendMessages(msgs). initView must run before initData, because initData's
 * autoRefresh relies on the handlers and the list that initView sets up.
 */
package com.jalrirex.msgCenter.msgs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.adapter.recycler.ItemClickRecyclerAdapter;
import com.jalrirex.app.R;
import com.jalrirex.model.JumpModel;
import com.jalrirex.msgCenter.commentdetail.CommentDetailActivity;
import com.jalrirex.msgCenter.msgs.model.bean.MsgBean;
import com.jalrirex.msgCenter.msgs.presenter.MsgListPresenter;
import com.jalrirex.msgCenter.widget.MsgActionPopup;
import com.jalrirex.msgCenter.widget.PopupPositionUtil;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.util.jump.JumpRouter;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.view.DetailBottomView3;
import com.jalrirex.view.LoadingView;
import com.jalrirex.view.dialog.CustomDialogNoTitle;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.evnoto.util.AppTool;
import com.evnoto.util.ObjTool;
import com.evnoto.util.TranTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心列表页<br>
 * 长按列表项可标记消息为已读或删除消息<br>
 */
public class MsgsActivity extends BaseActivity implements MsgCallbacks.MsgView, LoadingView.OnClickReloadListener {
    /**
     * Intent extra keys read in onCreate. A non-empty msg_id is handed to presenter.showNotice in
     * initData.
     */
    public static final String EXTRA_MSG_ID = "msg_id";
    public static final String EXTRA_MSG_TITLE = "msg_title";
    /**
     * Assigned in initData and replaceable through setListener. Every list request and message
     * action goes through it.
     */
    MsgCallbacks.ListCallback presenter;
    /* 视图 */
    @Bind(R.id.headTitle) TextView mTitleTxt;
    @Bind(R.id.headRight) TextView mRightTxt;
    @Bind(R.id.bottom_view)DetailBottomView3 mBottomView;
    @Bind(R.id.ptr_layout)PtrClassicFrameLayout mPtrLayout;
    @Bind(R.id.msg_recycler_view)RecyclerView mMsgRecyclerView;
    @Bind(R.id.no_data_layout)LinearLayout mNoDataLayout;
    @Bind(R.id.loading_view)LoadingView mLoadingView;

    private LinearLayoutManager layoutManager;
    /**
     * The single list shared with MsgsAdapter. It is changed in place with clear, addAll and
     * remove, followed by a notify, so the adapter must keep holding this same instance.
     */
    private List<MsgBean> msgs;
    /**
     * Page number sent to the presenter. Pull-to-refresh resets it to 1 and load-more increments
     * it, so a refresh followed by two load-mores requests pages 1, 2 and 3.
     */
    private int pageIndex = 1;
    private MsgsAdapter msgAdapter;
    /**
     * Library wrapper around msgAdapter. The RecyclerView holds this wrapper, while item clicks
     * are registered on msgAdapter.
     */
    private com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF ptrAdapter;
    /**
     * Created on the first long press and then reused. The position stored on it tells its action
     * listener which item was pressed.
     */
    private MsgActionPopup longClickMenu;
    /**
     * True only from initData until the first onRefreshBegin, so only that first request passes
     * true to onStatusChanged.
     */
    private boolean isFirstLoad = false;
    /**
     * Tells showMessages whether the incoming page replaces the list (refresh) or is appended to
     * it (load-more).
     */
    private boolean isRefreshing = false;
    private CustomDialogNoTitle deleteDialog;
    private String msgId = "";
    private String msgTitle = "";
    /**
     * Id of the message picked for deletion. It is set before the confirm dialog opens and read
     * when confirm is pressed.
     */
    private String selectedMsgId = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getStringExtra returns null when an extra is absent, which replaces the "" defaults.
        // initData only forwards msgId when ObjTool.isNotNull accepts it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_msgs);
        // Must run before initView, because that method uses every @Bind field.
        ButterKnife.bind(this);
        // pageName becomes the header title in refresh() and the prefix of action-log names.
        pageName="消息中心";
        msgId = getIntent().getStringExtra(EXTRA_MSG_ID);
        msgTitle = getIntent().getStringExtra(EXTRA_MSG_TITLE);
        initView();
        initData();
    }

    @Override
    public void initView() {
        initPtrLayout();
        initRecycler();
        mBottomView.setShareEnable(false);
        // Only doRefresh and back act. The share and close callbacks are empty, and sharing is
        // disabled on the line above.
        mBottomView.setClickListener(new DetailBottomView3.DetailBottomClike() {
            @Override
            public void doShear() {

            }

            @Override
            public void doClose() {

            }

            @Override
            public void doRefresh() {
                // Jumps to the first item, then starts the same refresh path a pull-down would.
                mMsgRecyclerView.scrollToPosition(0);
                mPtrLayout.autoRefresh();
            }

            @Override
            public void back() {
                finish();

            }
        });
        // Sets the header title to pageName and the header right text to "全部已读".
        refresh();
        hideLoading();
        // Header right clicks arrive in onClick, and reload clicks on the loading view arrive in
        // onClickReload.
        mRightTxt.setOnClickListener(this);
        mLoadingView.setOnClickReloadListener(this);
    }

    @Override
    public void initData() {
        // Created before autoRefresh, because onRefreshBegin calls presenter.onStatusChanged.
        presenter = new MsgListPresenter(this);
        // 标记为第一次加载
        isFirstLoad = true;
        // 自动刷新
        mPtrLayout.autoRefresh();

        if (ObjTool.isNotNull(msgId)) {
            presenter.showNotice(msgId);
        }
    }

    /**
     * 视图按钮点击监听<br>
     */
    @Override
    public void onClick(View v) {
        // Only the header right text is handled. It works on the messages loaded so far, not on
        // unloaded pages.
        switch (v.getId()) {
            // 标记所有为已读
            case R.id.headRight:
                // 获取所有未查看的消息id
                StringBuffer idsBuffer = new StringBuffer();
                // Appends each unread id (ifreaded 0) followed by a comma. For example, unread ids
                // 5 and 9 give "5,9,", which is trimmed to "5,9".
                for (MsgBean bean : msgs) {
                    if (bean.getIfreaded() == 0) {
                        idsBuffer.append("" + bean.getId());
                        idsBuffer.append(",");
                    }
                }
                // A comma is present exactly when at least one unread id was appended; otherwise a
                // "no unread" toast is shown.
                if (idsBuffer.toString().contains(",")) {
                    // 标记全部消息为已读
                    String ids = idsBuffer.substring(0, idsBuffer.length() - 1);
                    // The trimmed, comma-joined ids go to presenter.showError.
                    presenter.showError(ids);
                } else {
                    AppTool.tsMsg(mContext, getString(R.string.no_unread_msg_notice));
                }
                break;
        }
    }

    @Override
    public void setListener(MsgCallbacks.ListCallback listener) {
        presenter = listener;
    }

    @Override
    public void refresh() {
        mTitleTxt.setText(pageName);
    }

    @Override
    public void hideLoading() {
        mRightTxt.setText("全部已读");
    }

    /**
     * The header right text is visible only to logged-in users. true gives it the active colour
     * and false gives it grey; callers pass presenter.appendMessages(msgs).
     */
    @Override
    public void setLoading(boolean isShow) {
        if (UserSession.isLoggedIn()) {
            mRightTxt.setVisibility(View.VISIBLE);
            if (isShow) {
                mRightTxt.setTextColor(getResources().getColor(R.color.msg_head_read_all_color));
            } else {
                mRightTxt.setTextColor(getResources().getColor(R.color.color_A8A8A8));
            }
        } else {
            mRightTxt.setVisibility(View.GONE);
        }
    }
    @Override
    public void loadMore2() {
        // Starts the loading view. onClickReload calls this before it re-requests page 1.
        mLoadingView.start();
    }

    @Override
    public void retry() {
        mLoadingView.stop();
    }

    @Override
    public void onResume2() {
        // Switches the loading view to its error display.
        mLoadingView.error();
    }

    @Override
    public void onPause2() {
        // Ends the pull-to-refresh animation, guarded by an ObjTool.isNotNull check on mPtrLayout.
        if (ObjTool.isNotNull(mPtrLayout)) {
            mPtrLayout.refreshComplete();
        }
    }

    @Override
    public void setEmptyState(boolean hasMore, String text) {
        if (ObjTool.isNotNull(mPtrLayout)) {
            // Finishes load-more with the given more-pages flag and footer text, then recolours
            // the header button.
            mPtrLayout.loadMoreComplete(hasMore, text);
        }
        setLoading(presenter.appendMessages(msgs));
    }

    @Override
    public void onDestroy2() {
        // Shows the empty layout, hides the load-more footer and greys the header button.
        mNoDataLayout.setVisibility(View.VISIBLE);
        mPtrLayout.setFooterVisible(false);
        setLoading(false);
    }

    @Override
    public void showMessages(List<MsgBean> msgBeans) {
        mNoDataLayout.setVisibility(View.GONE);
        mPtrLayout.setVisibility(View.VISIBLE);
        // A refresh replaces the list and a load-more appends to it. With 20 items shown, a
        // refreshed page of 20 leaves 20 items, while a load-more page of 20 leaves 40.
        if (isRefreshing) {
            // 刷新加载, 则清空
            msgs.clear();
        }
        msgs.addAll(msgBeans);
        msgAdapter.notifyDataSetChanged();
    }

    @Override
    public void clearMessages() {
        // Leaves msgs untouched. It only ends load-more with the no-more-data text and recolours
        // the header button.
        mPtrLayout.loadMoreComplete(false, getResources().getString(R.string.no_more_data));
        setLoading(presenter.appendMessages(msgs));
    }

    @Override
    public void markAllRead() {
        showProgressDialog();
    }

    @Override
    public void showProgress(String msg) {
        showProgressDialog(msg);
    }

    @Override
    public void reloadData() {
        dismissProgressDialog();
    }

    @Override
    public void showTip(String msg) {
        if (ObjTool.isNotNull(msg)) {
            AppTool.tsMsg(mContext, msg);
        }
    }

    /**
     * Toasts msg if present, then sets ifreaded to 1 on each listed id found in msgs. For example,
     * "5,9" updates messages 5 and 9, and ids not in the list are ignored.
     */
    @Override
    public void showDialog(String msg, String ids) {
        if (ObjTool.isNotNull(msg)) {
            AppTool.tsMsg(mContext, msg);
        }
        // 更新阅读状态
        if (ObjTool.isNotNull(ids)) {
            String[] idArr = ids.split(",");
            for (String id : idArr) {
                for (MsgBean bean : msgs) {
                    // Ids are compared as strings, and the inner break stops at the first matching
                    // bean for each id.
                    if (id.equals("" + bean.getId())) {
                        bean.setIfreaded(1);
                        break;
                    }
                }
            }
        }
        // Redraws even when ids is empty, so the header colour and rows always reflect the current
        // list.
        msgAdapter.notifyDataSetChanged();
        setLoading(presenter.appendMessages(msgs));
    }

    @Override
    public void setEmptyText(String msg) {
        if (ObjTool.isNotNull(msg)) {
            AppTool.tsMsg(mContext, msg);
        }
    }

    @Override
    public void showConfirm(String msg, String ids) {
        if (ObjTool.isNotNull(msg)) {
            AppTool.tsMsg(mContext, msg);
        }
        // 从列表中删除当前消息id
        if (ObjTool.isNotNull(ids)) {
            // Removes each listed id from msgs. Every remove is immediately followed by break, so
            // the for-each iterator is never advanced after the list changes.
            String[] idArr = ids.split(",");
            for (String id: idArr) {
                for (MsgBean bean : msgs) {
                    if (id.equals("" + bean.getId())) {
                        msgs.remove(bean);
                        break;
                    }
                }
            }
        }

        // If ObjTool.isNotNull rejects msgs after the removals, the list is reloaded through
        // autoRefresh instead of only redrawn.
        if (ObjTool.isNotNull(msgs)) {
            msgAdapter.notifyDataSetChanged();
        } else {
            // 消息为空, 则刷新
            mPtrLayout.autoRefresh();
        }
        setLoading(presenter.appendMessages(msgs));
    }

    @Override
    public void openPage(Class clazz, Bundle bundle) {
        TranTool.toAct(mContext, clazz, bundle);
    }


    /**
     * 初始化列表<br>
     */

    private void initRecycler() {
        // The list is created before the adapter so that MsgsAdapter receives this same instance.
        msgs = new ArrayList<>();
        msgAdapter = new MsgsAdapter(msgs, mContext);
        layoutManager = new LinearLayoutManager(mContext);
        ptrAdapter = new com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF(msgAdapter);
        mMsgRecyclerView.setLayoutManager(layoutManager);
        mMsgRecyclerView.setAdapter(ptrAdapter);

        msgAdapter.setOnItemClickListener(new ItemClickRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Clicked items are read straight from msgs by position.
                final MsgBean msgBean = msgs.get(position);
                // 标记为已读
                if (UserSession.isLoggedIn()) {
                    if (msgBean.getIfreaded() == 0) {
                        presenter. showMessageWithFlag("" + msgBean.getId(), true);
                    }
                }
                String sysMsgType = "";
                // Maps systype to a log label: 0 is system, 1 is interactive, and 2 and 3 are both
                // activity. Any other value leaves it empty, so systype 1 logs "消息中心_互动消息" and an
                // unknown type logs "消息中心_".
                switch (msgBean.getSystype()) {
                    case 0:
                        sysMsgType = "系统消息";
                        break;
                    case 1:
                        sysMsgType = "互动消息";
                        break;
                    case 2:
                        sysMsgType = "活动消息";
                        break;
                    case 3:
                        sysMsgType = "活动消息";
                        break;
                    default:
                        break;
                }
                MATool.getInstance().sendActionLog(mContext, pageName + "_" + sysMsgType, "content_view", JSONHelper.toJSON(msgBean));

                // For uitype 1 with an appid, a body and the body's uitype_id,
                // CommentDetailActivity opens with the bean and activity_type 1. Otherwise, and
                // for every other uitype, the body's jump model is routed if present, and nothing
                // opens without one.
                if (1 == msgBean.getUitype()) {
                    // 判断消息的 uitype_id 是否能够跳转到回复消息实体
                    if (ObjTool.isNotNull(msgBean.getAppid()) && ObjTool.isNotNull(msgBean.getBody())
                            && ObjTool.isNotNull(msgBean.getBody().getUitype_id())) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("msg_bean", msgBean);
                        bundle.putInt("activity_type", 1);
                        TranTool.toAct(mContext, CommentDetailActivity.class, bundle);
                    } else {
                        if (ObjTool.isNotNull(msgBean.getBody()) && ObjTool.isNotNull(msgBean.getBody().getJump())) {
                            JumpModel jumpModel = msgBean.getBody().getJump();
                            JumpRouter.jump(mContext, jumpModel, "", "", false, null);
                        }
                    }
                } else {
                    if (ObjTool.isNotNull(msgBean.getBody()) && ObjTool.isNotNull(msgBean.getBody().getJump())) {
                        JumpModel jumpModel = msgBean.getBody().getJump();
                        JumpRouter.jump(mContext, jumpModel, "", "", false, null);
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
                // The popup is offered only to logged-in users and is anchored at the touch point
                // recorded by the adapter.
                if (UserSession.isLoggedIn()) {
                    showLongClickMenu(msgAdapter.getTouchPoint(), view, position);
                }
            }
        });
    }

    private void initPtrLayout() {

        mPtrLayout.setPtrHandler(new PtrDefaultHandler() {
            // The isFirstLoad value is sent once and then cleared. Load-more is switched back on
            // if it was off, so a freshly loaded list can page again.
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                //  刷新时, 将页码设为 1
                pageIndex = 1;
                isRefreshing = true;
                presenter.onStatusChanged(isFirstLoad, pageIndex);
                isFirstLoad = false;
                if (!mPtrLayout.isLoadMoreEnable()) {
                    mPtrLayout.setLoadMoreEnable(true);
                }
            }
        });

        mPtrLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                pageIndex++;
                isRefreshing = false;
                presenter.onStatusChanged(false, pageIndex);
            }
        });

    }

    /**
     * 长按显示消息操作菜单<br>
     *
     * @param pos 长按时的触点位置
     * @param view 被长按的列表项视图
     * @param position 被长按的列表项位置
     */
    private void showLongClickMenu(int[] pos, View view, int position) {
        // 广播消息(to_uid 为 -1)且已阅读时, 不显示菜单
        if (-1 != msgs.get(position).getTo_uid() || 1 != msgs.get(position).getIfreaded()) {
            // The popup is skipped only for a message that is both a broadcast (to_uid -1) and
            // already read. For example, an unread broadcast offers only the read action, and a
            // read message to a normal uid offers only delete.
            if (!ObjTool.isNotNull(longClickMenu)) {
                // The listener is created once, so it takes its position from
                // longClickMenu.getPosition(), which is reset on every press, rather than from
                // this call's position argument.
                longClickMenu = new MsgActionPopup(mContext, new MsgActionPopup.OnActionListener() {
                    @Override
                    public void onActionClick(int currentId) {
                        int longClickPos = longClickMenu.getPosition();
                        switch (currentId) {
                            // 标记为已读
                            case 0:
                                presenter.showMessageWithFlag("" + msgs.get(longClickPos).getId(), false);
                                break;

                            // 删除消息
                            case 1:
                                // Stored before the dialog opens, because the dialog's confirm
                                // callback reads it later.
                                selectedMsgId = "" + msgs.get(longClickPos).getId();
                                showDeleteDialog();
                                break;
                            default:
                                break;
                        }
                    }
                });
            }

            longClickMenu.setPosition(position);
            // Broadcast messages cannot be deleted, and already-read messages cannot be marked
            // read again.
            if (-1 == msgs.get(position).getTo_uid()) {
                longClickMenu.setCanDelete(false);
            } else {
                longClickMenu.setCanDelete(true);
            }
            if (1 == msgs.get(position).getIfreaded()) {
                longClickMenu.setCanRead(false);
            } else {
                longClickMenu.setCanRead(true);
            }

            // Turns the touch point, the item view and the menu view into window coordinates for
            // the popup's top-start corner.
            int[] windowPos = PopupPositionUtil.calculatePosition(mContext, pos, view, longClickMenu.getMenuView());
            longClickMenu.showAtLocation(view, Gravity.TOP| Gravity.START, windowPos[0], windowPos[1]);
        }
    }

    @Override
    public void onClickReload() {
        loadMore2();
        // Requests page 1 with the first-load flag set, without going through the pull-to-refresh
        // handler.
        presenter.onStatusChanged(true, 1);
    }

    /**
     * 显示删除提示框
     */
    private void showDeleteDialog() {
        // The dialog is built on the first call and only re-shown afterwards. Because confirm
        // reads selectedMsgId at click time, a reused dialog acts on the most recently chosen
        // message.
        if (deleteDialog == null) {
            CustomDialogNoTitle.Builder builder = new CustomDialogNoTitle.Builder(mContext);
            builder.setMessage(mContext.getResources().getString(R.string.msg_is_confirm_delete));
            builder.setPositiveButton("确认", getResources().getColorStateList(R.color.msg_head_read_all_color), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // onClickInfo, which is not declared in this class, is labelled and logged
                    // before selectedMsgId is passed to presenter.showMessage.
                    onClickInfo.setLabel("删除消息");
                    MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(onClickInfo));
                    presenter.showMessage(selectedMsgId);
                }
            });
            builder.setNegativeButton("取消", getResources().getColorStateList(R.color.dialog_cancel_color), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            deleteDialog = builder.create(true);
            deleteDialog.show();
        } else {
            if (!deleteDialog.isShowing()) {
                deleteDialog.show();
            }
        }
    }

}
