/*
 * Wraps one ProgressDialog built from the given context, so callers show, hide and set its message
 * and cancel rules through one object.
 */
package com.gu.baselibrary.view.loadview;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 带提示文字的加载框
 */
public class LoadingDialog {

    private final ProgressDialog dialog;

    public LoadingDialog(Context context) {
        dialog = new ProgressDialog(context);
    }

    public void setMessage(String message) {
        dialog.setMessage(message);
    }

    public void setCanCancel(boolean cancel) {
        dialog.setCancelable(cancel);
        dialog.setCanceledOnTouchOutside(cancel);
    }

    public void showLoading() {
        // Checking first keeps repeated showLoading or hideLoading calls from acting twice on the
        // same dialog.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void hideLoading() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
