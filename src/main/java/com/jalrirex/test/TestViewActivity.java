/*
 * Shows one text view holding its own class name as the whole screen, with no layout resource and
 * no other behaviour.
 */
package com.jalrirex.test;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 开发测试页 (设置页入口)
 */
public class TestViewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("TestViewActivity");
        setContentView(text);
    }
}
