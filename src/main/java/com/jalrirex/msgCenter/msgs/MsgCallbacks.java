/*
 * Declares the callback interfaces the message center uses between its screens and the components
 * they drive. Only interface declarations appear here, so all behaviour comes from the classes
 * that implement them.
 */
package com.jalrirex.msgCenter.msgs;

import android.os.Bundle;

import com.jalrirex.msgCenter.msgs.model.bean.MsgBean;

import java.util.List;

/**
 * 消息中心 部分回调
 */
public class MsgCallbacks {
    public interface MsgView {
        void showMessages(List<MsgBean> messages);

        void setLoading(boolean loading);

        /**
         * Links the two main contracts: a MsgView is handed a ListCallback, through which the list
         * side reports messages, notices, errors and status back.
         */
        void setListener(ListCallback listener);

        void openPage(Class page, Bundle bundle);

        void showProgress(String msg);

        void showDialog(String content, String type);

        void showTip(String content);

        void showConfirm(String title, String url);

        void loadMore2();

        void setEmptyState(boolean empty, String text);

        void setEmptyText(String text);

        void retry();

        void onResume2();

        void onPause2();

        void onDestroy2();

        void reloadData();

        void clearMessages();

        void markAllRead();

        void refresh();

        void hideLoading();
    }




    public interface ListCallback {
        void showMessage(String content);

        void showMessageWithFlag(String content, boolean isLoadMore);

        boolean appendMessages(List<MsgBean> messages);

        void showNotice(String content);

        void showError(String content);

        /**
         * Reports whether the list holds data together with an unread count, so a caller can
         * update its empty state and badge in one call.
         */
        void onStatusChanged(boolean hasData, int unreadCount);


    }

    public interface DetailCallback {
        void onShow();

        void onShowText(String text);

        void onHide();
    }

    public interface LifecycleCallback {
        void onOpen();

        void onClose();

        void onReset();
    }

    public interface FinishCallback {
        void onFinish();
    }

    public interface ToggleCallback {
        void onEnable();

        void onDisable();

        void onToggle(boolean enabled);
    }


}
