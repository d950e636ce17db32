/*
 * Shows a channel's rule text under a fixed title with the right title button hidden. The channel
 * comes from the intent's "bean" extra, and a null rule shows "暂无说明".
 */
package com.jalrirex.readilyshoot;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.readilyshoot.model.ReadilyshootChannel;

/*
* 功能：随手拍规则说明
*/
public class ReadilyshootRuleAct extends BaseActivityReadilyshoot {
	private TextView ruleText;
	private ReadilyshootChannel channel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.readilyshoot_rue);
		ruleText = (TextView) findViewById(R.id.tv_content);

		initTitle();
		titleText.setText("规则说明");
		titleRight.setVisibility(View.GONE);

		channel = (ReadilyshootChannel) getIntent().getSerializableExtra("bean");
		// Without the extra, the text view keeps the text from its layout.
		if(channel != null){
			ruleText.setText(channel.getRule() == null ? "暂无说明" : channel.getRule());
		}

	}
}
