package com.jalrirex.view.dialog;

import android.content.Context;
import android.view.Gravity;

import com.jalrirex.app.R;

/**
 * The app's alert without a title: a message (or a view in its place) and up to two buttons,
 * built like CustomDialog.
 */
public class CustomDialogNoTitle extends CustomDialog {

    public CustomDialogNoTitle(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder extends CustomDialog.Builder {

        public Builder(Context context) {
            super(context, R.layout.custom_dialog_no_title);
        }

        @Override
        public CustomDialogNoTitle create(boolean cancelable) {
            return create(cancelable, Gravity.CENTER);
        }

        @Override
        public CustomDialogNoTitle create(boolean cancelable, int messageGravity) {
            CustomDialogNoTitle dialog = new CustomDialogNoTitle(context, R.style.CustomDialogTheme);
            bind(dialog, cancelable, messageGravity);
            return dialog;
        }
    }
}
