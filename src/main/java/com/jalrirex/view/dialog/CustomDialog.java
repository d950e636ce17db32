/*
 * Builds a Dialog from an inflated layout. The Builder stores the title, message, optional content
 * view and two button specs; create makes a CustomDialog with the app theme and then calls bind.
 * bind inflates the layout, fills its views by id, wires each button through button, and sets
 * cancel behaviour. The package-private constructor and bind let a subclass reuse the same steps
 * with another layout. Each create call inflates a fresh view tree, while msgView is a single view
 * that is moved into each new dialog.
 */
package com.jalrirex.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalrirex.app.R;

/**
 * The app's alert: a title, a message (or a view in its place) and up to two buttons. A button
 * with no text is not shown. A tap on a button calls its listener with this dialog and
 * BUTTON_POSITIVE or BUTTON_NEGATIVE; without a listener the dialog just closes.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Setters return the builder for chaining; the int overloads resolve a string resource through
     * the context first.
     */
    public static class Builder {
        final Context context;
        final int layout;
        String title;
        String message;
        View msgView;
        String positiveText, negativeText;
        ColorStateList positiveColor, negativeColor;
        DialogInterface.OnClickListener positiveListener, negativeListener;

        public Builder(Context context) {
            this(context, R.layout.custom_dialog);
        }

        /**
         * Package-private so that a subclass builder can pass its own layout. That layout must
         * hold R.id.message, R.id.confirm_btn and R.id.cancel_btn; R.id.title is optional, and
         * R.id.dialog_content is needed only when a msgView is set.
         */
        Builder(Context context, int layout) {
            this.context = context;
            this.layout = layout;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitle(int title) {
            return setTitle(context.getString(title));
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int message) {
            return setMessage(context.getString(message));
        }

        /** A view shown in the message's place. */
        public Builder setMsgView(View view) {
            this.msgView = view;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            // No colour is passed, so the button keeps the text colour from the layout.
            return setPositiveButton(text, null, listener);
        }

        public Builder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getString(text), null, listener);
        }

        public Builder setPositiveButton(String text, ColorStateList color, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveColor = color;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            return setNegativeButton(text, null, listener);
        }

        public Builder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getString(text), null, listener);
        }

        public Builder setNegativeButton(String text, ColorStateList color, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeColor = color;
            negativeListener = listener;
            return this;
        }

        /** Builds the dialog; cancelable also lets a tap outside or Back close it. */
        public CustomDialog create(boolean cancelable) {
            return create(cancelable, Gravity.CENTER);
        }

        /** messageGravity places the message's lines, e.g. Gravity.START for update notes. */
        public CustomDialog create(boolean cancelable, int messageGravity) {
            CustomDialog dialog = new CustomDialog(context, R.style.CustomDialogTheme);
            bind(dialog, cancelable, messageGravity);
            return dialog;
        }

        void bind(Dialog dialog, boolean cancelable, int messageGravity) {
            View root = LayoutInflater.from(context).inflate(layout, null);
            TextView titleView = (TextView) root.findViewById(R.id.title);
            if (titleView != null) {
                titleView.setText(title);
                // A null title hides the title view.
                titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
            }
            TextView messageView = (TextView) root.findViewById(R.id.message);
            messageView.setText(message);
            messageView.setGravity(messageGravity);
            // The content view replaces everything inside dialog_content.
            if (msgView != null) {
                FrameLayout content = (FrameLayout) root.findViewById(R.id.dialog_content);
                // A view can have only one parent. Detaching it first lets the same msgView appear
                // again in a dialog built by a later create call; adding a view that still has a
                // parent throws.
                if (msgView.getParent() != null) {
                    ((ViewGroup) msgView.getParent()).removeView(msgView);
                }
                content.removeAllViews();
                content.addView(msgView);
            }
            button(dialog, (Button) root.findViewById(R.id.confirm_btn), positiveText, positiveColor,
                    positiveListener, DialogInterface.BUTTON_POSITIVE);
            button(dialog, (Button) root.findViewById(R.id.cancel_btn), negativeText, negativeColor,
                    negativeListener, DialogInterface.BUTTON_NEGATIVE);
            // The content is set only after all views are filled. The cancelable flag covers both
            // Back and a touch outside.
            dialog.setContentView(root);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
        }

        private static void button(final Dialog dialog, Button button, String text, ColorStateList color,
                                   final DialogInterface.OnClickListener listener, final int which) {
            // A null text hides the button and leaves it without a click listener.
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            if (color != null) {
                button.setTextColor(color);
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a listener, the dialog stays open unless the listener dismisses it. The
                    // which value tells a shared listener which button was tapped.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
