/*
 * Drives the message list screen. The view registers this presenter as its listener, then calls
 * back into it for paging, marking read, deleting and opening a notice. Each action goes through
 * MsgsController, and each anonymous callback checks the SingleResult (nulls, and in most cases
 * code 0) before telling the view what to show. showNotice calls showMessageWithFlag to mark an
 * unread notice read, then routes to the comment page, a JumpRouter target or the message detail
 * page. The view must also be a Context, because showNotice casts it for JumpRouter.
 */
package com.jalrirex.msgCenter.msgs.presenter;

import android.content.Context;
import android.os.Bundle;

import com.jalrirex.model.JumpModel;
import com.jalrirex.model.Pagebar;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.msgCenter.commentdetail.CommentDetailActivity;
import com.jalrirex.msgCenter.msgdetail.MsgDetailActivity;
import com.jalrirex.msgCenter.msgs.MsgCallbacks;
import com.jalrirex.msgCenter.msgs.model.async.MsgsController;
import com.jalrirex.msgCenter.msgs.model.bean.MsgBean;
import com.jalrirex.msgCenter.msgs.model.bean.MsgListData;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.jump.JumpRouter;
import com.jalrirex.util.user.UserSession;
import com.evnoto.util.ObjTool;

import java.util.List;

import okhttp3.Call;

public class MsgListPresenter implements MsgCallbacks.ListCallback {

    /**
     * Set once in the constructor. Every callback below reaches the screen through it.
     */
    MsgCallbacks.MsgView view;

    public MsgListPresenter(MsgCallbacks.MsgView msgsView) {
        this.view = msgsView;
        // Registration happens inside the constructor, so the view can call the listener methods
        // as soon as the presenter exists.
        view.setListener(this);
    }

    @Override
    public void onStatusChanged(boolean isFirst, int page) {
        // On the first load, the view's loadMore2 runs before the request goes out.
        if (isFirst){
            view.loadMore2();
        }

        // Final copy so the callbacks can tell whether page 1 was requested.
        final int page_ = page;
        MsgsController.getInstance().loadMsgs(page, new JsonObjectCallback<SingleResult<MsgListData>>() {
            @Override
            public void onResponse(SingleResult<MsgListData> response) {
                handleMsgList(response);
            }

            @Override
            public void onError(Call call, Exception e) {
                // On failure, the view always gets onPause2 and an empty state. onResume2 is added
                // only when page 1 failed.
                view.onPause2();
                view.setEmptyState(true, "");
                if (page_ ==1){
                    view.onResume2();
                }
            }


            public void handleMsgList(SingleResult<MsgListData> listResultSingleResult){
                // retry, onPause2 and setEmptyState run on every reply before any check. The
                // result code is not examined here, only nulls.
                view.retry();

                view.onPause2();
                view.setEmptyState(true, "");
                // The result, its MsgListData and the inner list must all be non-null before
                // anything is shown.
                if (ObjTool.isNotNull(listResultSingleResult)
                        && ObjTool.isNotNull(listResultSingleResult.getData())
                        && ObjTool.isNotNull(listResultSingleResult.getData().getData())){
                    view.showMessages(listResultSingleResult.getData().getData());


                    Pagebar pagebar = listResultSingleResult.getData().getPagebar();
                    try {
                        // With nowpage 3 of 3 pages, clearMessages runs. With nowpage 1 of 3, only
                        // the empty state is set again. A null pagebar throws, and the catch below
                        // prints it after the list has already been shown.
                        if (pagebar.getNowpage()>=pagebar.getPages()){
                            view.clearMessages();
                        }else{
                            view.setEmptyState(true,"");
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    
                }else if (page_ ==1){
                    view.onDestroy2();
                }else{
                    view.clearMessages();
                }
            }
        });
    }

    /**
     * When isOnItemClick is false, this is the bulk path: it marks everything read in the view
     * first, reloads on reply and reports the outcome. When true, it stays silent except for a
     * dialog on success.
     */
    @Override
    public void showMessageWithFlag(String ids, final boolean isOnItemClick) {
        if (!isOnItemClick) {
            view.markAllRead();
        }
        MsgsController.getInstance().readMsg(ids, new JsonObjectCallback<SingleResult<Boolean>>() {
            @Override
            public void onResponse(SingleResult<Boolean> response) {
                handleReadResult(response);
            }

            @Override
            public void onError(Call call, Exception e) {
                if (!isOnItemClick) {
                    view.reloadData();
                    view.showTip("");
                }
            }

            public void handleReadResult(SingleResult<Boolean> singleResult){
                if (!isOnItemClick) {
                    view.reloadData();
                    // getData() is unboxed, so a code-0 reply whose data is null throws here.
                    if (ObjTool.isNotNull(singleResult) && singleResult.getCode() == 0) {
                        if (singleResult.getData()) {
                            view.showDialog(singleResult.getMessage(), ids);
                        } else {
                            view.showTip(singleResult.getMessage());
                        }
                    } else if (ObjTool.isNotNull(singleResult) && ObjTool.isNotNull(singleResult.getMessage())) {
                        view.showTip(singleResult.getMessage());
                    } else {
                        view.showTip("");
                    }
                } else {
                    // On the item-click path, failures and a false result show nothing.
                    if (ObjTool.isNotNull(singleResult) && singleResult.getCode() == 0) {
                        if (singleResult.getData()) {
                            view.showDialog("", ids);
                        }
                    }
                }
            }
        });
    }

    /**
     * Sends a delete for ids. The view's markAllRead runs before the request, and reloadData runs
     * on every outcome.
     */
    @Override
    public void showMessage(String ids) {
        view.markAllRead();
        // Final copy so handleDeleteResult can pass the same ids to showConfirm.
        final String msgIDs = ids;
        MsgsController.getInstance().deleteMsg(ids, new JsonObjectCallback<SingleResult<Boolean>>() {
            @Override
            public void onResponse(SingleResult<Boolean> response) {
                handleDeleteResult(response);
            }

            @Override
            public void onError(Call call, Exception e) {
                view.reloadData();
                view.setEmptyText("");
            }

            public void handleDeleteResult(SingleResult<Boolean> singleResult){
                view.reloadData();
                if (ObjTool.isNotNull(singleResult) && singleResult.getCode() == 0) {
                    // Code 0 with true data asks for confirmation. Code 0 with false data shows
                    // the server message. Any other reply, or a null one, shows an empty text.
                    if (singleResult.getData()) {
                        view.showConfirm(singleResult.getMessage(), msgIDs);
                    } else {
                        view.setEmptyText(singleResult.getMessage());
                    }
                } else {
                    view.setEmptyText("");
                }
            }
        });
    }

    /**
     * Same as showMessageWithFlag with isOnItemClick false, so the view is reset and the outcome
     * is reported.
     */
    @Override
    public void showError(String ids) {
        showMessageWithFlag(ids, false);
    }

    @Override
    public boolean appendMessages(List<MsgBean> dataList) {
        // Stops at the first unread bean. For ifreaded values [1, 0, 1] it returns true at the
        // second entry. A null or empty list, or an all-read list, returns false.
        boolean needShow = false;
        if (ObjTool.isNotNull(dataList)) {
            for (MsgBean bean : dataList) {
                if (bean.getIfreaded() == MsgBean.MSG_STATUS_UNREAD) {
                    needShow = true;
                    break;
                }
            }
        }
        return needShow;
    }

    @Override
    public void showNotice(final String msgID) {
        // When ObjTool.isNotNull rejects msgID, no request is made and nothing happens.
        if (ObjTool.isNotNull(msgID)){
            MsgsController.getInstance().loadMsgByID(msgID, new JsonObjectCallback<SingleResult<MsgListData>>() {
                @Override
                public void onResponse(SingleResult<MsgListData> response) {
                    handleMsgById(response);
                }

                // Failures are ignored, so a failed lookup leaves the screen unchanged.
                @Override
                public void onError(Call call, Exception e) {

                }

                public  void handleMsgById(SingleResult<MsgListData> msgListDataSingleResult){
                    if (ObjTool.isNotNull(msgListDataSingleResult)
                            && msgListDataSingleResult.getCode() == 0
                            && ObjTool.isNotNull(msgListDataSingleResult.getData())
                            && ObjTool.isNotNull(msgListDataSingleResult.getData().getData())){
                        // Only the first entry is used. A code-0 reply with an empty list throws
                        // IndexOutOfBoundsException here.
                        MsgBean msgBean = msgListDataSingleResult.getData().getData().get(0);
                        // Logged-in users have an unread notice marked read. Passing true skips
                        // markAllRead and any tip.
                        if (UserSession.isLoggedIn() && msgBean.getIfreaded() == 0) {
                            showMessageWithFlag(msgBean.getId() + "", true);
                        }

                        if (MsgBean.MSG_JUMP_TYPE_COMMENT == msgBean.getUitype()) {
                            if (ObjTool.isNotNull(msgBean.getAppid()) && ObjTool.isNotNull(msgBean.getBody()) && ObjTool.isNotNull(msgBean.getBody().getUitype_id())) {
                                //去的评论详情页
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("msg_bean", msgBean);
                                bundle.putInt("activity_type", 1);
                                view.openPage(CommentDetailActivity.class, bundle);
                            } else if (ObjTool.isNotNull(msgBean.getBody()) && ObjTool.isNotNull(msgBean.getBody().getJump())) {
                                JumpModel jumpModel = msgBean.getBody().getJump();
                                // The cast throws ClassCastException if the view is not a Context.
                                JumpRouter.jump((Context) view, jumpModel, "", "", false, null);
                            }
                        }else {

                            // A jump target takes priority. Only a notice without one opens
                            // MsgDetailActivity with the bean itself.
                            if (ObjTool.isNotNull(msgBean.getBody()) && ObjTool.isNotNull(msgBean.getBody().getJump())) {
                                //去的相应的页面
                                JumpModel jumpModel = msgBean.getBody().getJump();
                                JumpRouter.jump((Context)view, jumpModel, "", "", false, null);
                            }else{
                                //去的消息详情页
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("msg_bean", msgBean);
                                view.openPage(MsgDetailActivity.class, bundle);
                            }
                        }
                    }
                }
            });
        }
    }


}
