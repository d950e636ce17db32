/*
 * Dialog in the given theme whose only content is one ProgressBar, set in the constructor.
 */
package com.gu.baselibrary.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * 请求时的加载框
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        setContentView(new ProgressBar(context));
    }
}
