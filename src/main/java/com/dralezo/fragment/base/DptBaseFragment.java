/*
 * Base fragment that gives subclasses shared dialogs and network-failure handling. Both dialog
 * methods build a two-button NormalDialog with grey left and red right button text. The first
 * dialog only closes itself; the second also finishes activities. A network failure reported
 * through doConnectionNetWorkFail ends in showSetNetDialog, which shows a short message through
 * AppTool rather than a dialog.
 */
package com.dralezo.fragment.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;

import com.dralezo.base.BaseFragment;
import com.flyco.dialog.listener.OnBtnRightClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.gu.baselibrary.baseui.ActivityStack;
import com.evnoto.util.AppTool;

public abstract class DptBaseFragment extends BaseFragment {
    public DptBaseFragment() {
    }
    /**
     * 提示对话框，点击任一按钮都只关闭对话框
     */
    protected void materialDialogNoTitleById(String title, String content, Context context, String cancel, String ensure, int position) {
        final NormalDialog dialog = new NormalDialog(context);
        // btnText takes the left label first, so ensure goes on the grey left button and cancel on
        // the red right one. The position argument is not read here.
        dialog.isTitleShow(true).title(title).content(content).btnText(ensure, cancel)
                .btnTextColor(Color.parseColor("#4e4e4e"), Color.parseColor("#e54a45")).show();
        dialog.setOnBtnLeftClickL(new com.flyco.dialog.listener.OnBtnLeftClickL() {
            @Override
            public void onBtnLeftClick() {
                dialog.dismiss();
            }
        });
        dialog.setOnBtnRightClickL(new OnBtnRightClickL() {
            @Override
            public void onBtnRightClick() {
                dialog.dismiss();
            }
        });
    }



    public  void handleErrorBiness(Context context, String title, String content ) {
        final NormalDialog dialog = new NormalDialog(context);
        // The left button gets an empty label and the right one gets the confirm text.
        dialog.isTitleShow(true).title(title).content(content).btnText("", "确定")
                .btnTextColor(Color.parseColor("#4e4e4e"), Color.parseColor("#e54a45")).show();
        dialog.setOnBtnLeftClickL(new com.flyco.dialog.listener.OnBtnLeftClickL() {
            @Override
            public void onBtnLeftClick() {
                // The left button clears every activity held by ActivityStack, then finishes the
                // activity behind mContext, and only then closes the dialog.
                ActivityStack.getInstance().finishAll();
                ((Activity) mContext).finish();
                dialog.dismiss();
            }
        });
        dialog.setOnBtnRightClickL(new OnBtnRightClickL() {
            @Override
            public void onBtnRightClick() {
                // The right button finishes only the activity behind mContext.
                dialog.dismiss();
                ((Activity) mContext).finish();
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    protected void doConnectionNetWorkFail() {
        // Any connection failure reported by the base class ends in the same short message.
        showSetNetDialog();
    }
    /**
     * 提示网络连接异常
     */
    public void showSetNetDialog() {
        AppTool.tsMsg(mContext, "网络连接异常");
    }
}
