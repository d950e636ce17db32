/*
 * An activity shown as a dialog whose title, message and button labels come from intent extras.
 * ButterKnife binds the views in onCreate, after setContentView, and routes button taps to the
 * annotated handlers. Cancel closes the activity; confirm launches the app named by the pkg extra
 * through AppTool and then closes. The neutral button is hidden, and every long press is consumed
 * without action.
 */
package com.jalrirex.view.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.jalrirex.app.R;
import com.evnoto.util.AppTool;

public class DialogAct extends Activity{
    @Bind(R.id.layout)
    LinearLayout layout;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.message)
    TextView message;
    @Bind(R.id.single_line)
    LinearLayout singleLine;
    @Bind(R.id.second_line)
    LinearLayout secondLine;
    @Bind(R.id.cancel_btn)
    Button cancelBtn;
    @Bind(R.id.confirm_btn)
    Button confirmBtn;
    @Bind(R.id.neutral_btn)
    Button neutralBtn;
    private String titleStr;
    private String messageStr;
    private String cancelBtnStr;
    private String okBtnStr;

    /**
     * Package name from the pkg extra; the confirm button launches it.
     */
    private String pkg;
    private String apkName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_dialog);
        // Must follow setContentView, since the binder looks up views in the content just set.
        ButterKnife.bind(this);
        titleStr = getIntent().getStringExtra("title");
        messageStr = getIntent().getStringExtra("message");
        cancelBtnStr = getIntent().getStringExtra("cancelBtnStr");
        okBtnStr = getIntent().getStringExtra("okBtnStr");
        pkg = getIntent().getStringExtra("pkg");
        apkName = getIntent().getStringExtra("apkName");

        message.setText(messageStr);
        title.setText(titleStr);
        cancelBtn.setText(cancelBtnStr);
        confirmBtn.setText(okBtnStr);
        neutralBtn.setVisibility(View.GONE);
    }

    @OnClick(R.id.cancel_btn)
    void onCancelBtnClick() {
        finish();
    }

    @OnLongClick(R.id.cancel_btn)
    boolean onCancelBtnLongClick() {
        return true;
    }

    @OnClick(R.id.neutral_btn)
    void onNeutralBtnClick() {
    }

    @OnLongClick(R.id.neutral_btn)
    boolean onNeutralBtnLongClick() {
        return true;
    }

    @OnClick(R.id.confirm_btn)
    void onConfirmBtnClick() {
         // finish runs once the launch call returns, closing the dialog after the launch request.
         AppTool.startApkActivity(this,pkg);
        finish();
    }

    @OnLongClick(R.id.confirm_btn)
    boolean onConfirmBtnLongClick() {
        return true;
    }
}
