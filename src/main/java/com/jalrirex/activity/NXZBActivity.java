/*
 * Shows a screen whose header title is taken from the "title" intent extra. The extra is read
 * before setup so that initData can apply it; a missing extra leaves title null.
 */
package com.jalrirex.activity;

import android.os.Bundle;
import android.view.View;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.app.R;

public class NXZBActivity extends BaseActivity {

    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.x_act_zb_main);

        // This read must come before setup, because initData sets the header text from this field.
        title = getIntent().getStringExtra("title");
        setup();
    }

    private void setup() {
        mContext = this;

        initHeader();
        initView();
        initData();

    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        header.headTitleTv.setText(title);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
