package com.jalrirex.readilyshoot.vrecorder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalrirex.app.R;

/**
 * The video editor reached from the preview with the video under "source" (the video SDK's effects
 * are a plain stand-in here, so the video is kept as it is): "完成" returns its path under "path",
 * back leaves it unchanged.
 */
public class VideoEditActivity extends Activity {
	private String source;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_edit);
		source = getIntent().getStringExtra("source");
		((TextView) findViewById(R.id.edit_source)).setText(source);
		findViewById(R.id.title_left_img).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.title_next).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.putExtra("path", source);
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}
}
