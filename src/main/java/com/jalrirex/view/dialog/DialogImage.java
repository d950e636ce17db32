/*
 * A Dialog that shows a single image in a translucent style and closes when the image is tapped.
 * Builder.create inflates image_dialog_layout and wires a tap-to-dismiss listener on the image
 * view. It then adds the layout as full-width content and applies the caller's choice of whether
 * touching outside cancels.
 */
package com.jalrirex.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalrirex.app.R;

/**
 * Title: ImageDialog 图片对话框，点击图片关闭
 */

public class DialogImage extends Dialog{
    public DialogImage(Context context) {
        super(context);
    }

    public DialogImage(Context context, int theme) {
        super(context, theme);
    }

    protected DialogImage(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static class Builder {
        private Context context;

        /**
         * Overwritten by each create call, so it refers to the image view of the most recently
         * built dialog.
         */
        private ImageView imageView;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Create the custom dialog
         */
        public DialogImage create(boolean cancel) {
            //首先得到整个View
            final DialogImage dialog = new DialogImage(context, R.style.translucence_dialog_style);
            // Inflated with a null parent because addContentView supplies the layout params below.
            View layout = LayoutInflater.from(context).inflate(R.layout.image_dialog_layout, null);

            //添加内容区域
            imageView = (ImageView) layout.findViewById(R.id.image_view);

            //添加点击事件
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // MATCH_PARENT width with WRAP_CONTENT height: the content spans the dialog width and
            // takes only the height it needs.
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // 设置点击外部是否取消
            dialog.setCanceledOnTouchOutside(cancel);
            return dialog;
        }

    }
}
