package com.jalrirex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalrirex.app.R;

/**
 * Shows a piece of HTML given under "html" (an activity's rules), with "title" as its title when
 * given.
 */
public class ShowHtmlActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_html);
		String title = getIntent().getStringExtra("title");
		((TextView) findViewById(R.id.title_tv)).setText(title == null ? "活动规则" : title);
		findViewById(R.id.title_left_img).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		String html = getIntent().getStringExtra("html");
		((WebView) findViewById(R.id.html_view)).loadDataWithBaseURL(null, html == null ? "" : html, "text/html", "utf-8", null);
	}
}
