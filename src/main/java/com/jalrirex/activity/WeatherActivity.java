/*
 * Shows a weather forecast page: the header's refresh button and initData both call loadWeather.
 * That request's JSON is parsed with ModelJsonParser, and showWeather fills a current-conditions
 * panel and three forecast rows. The first forecast entry feeds the main panel and entries 1 to 3
 * feed the rows, with icons looked up by drawable name.
 */
package com.jalrirex.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.api.MiscApi;
import com.jalrirex.app.R;
import com.jalrirex.model.WeatherStruct;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.jump.ModelJsonParser;
import com.evnoto.util.AppTool;
import com.evnoto.util.DateTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;

import okhttp3.Call;

import org.json.JSONObject;

public class WeatherActivity extends BaseActivity {

	private TextView addressText;
	private TextView topTempText;
	private ImageView topIcon;

	private TextView dateText;
	private TextView temperatureText;
	private TextView weatherText;
	private TextView windText;

	private TextView weekText0;
	private TextView temperatureText0;
	private ImageView iconDay0;
	private TextView weatherText0;

	private TextView weekText1;
	private TextView temperatureText1;
	private ImageView iconDay1;
	private TextView weatherText1;

	private TextView weekText2;
	private TextView temperatureText2;
	private ImageView iconDay2;
	private TextView weatherText2;

	private TextView timeText;

	/**
	 * Used here only as the address label; the request in loadWeather takes no city argument.
	 */
	private String city = "成都";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weather);
		setup();
	}

	void setup() {
		mContext = this;

		initHeader();
		initView();
		initData();
	}

	@Override
	public void initView() {
		addressText = (TextView) findViewById(R.id.tv_address);
		addressText.setText(city);
		topTempText = (TextView) findViewById(R.id.tv_top_temp);
		topIcon = (ImageView) findViewById(R.id.img_top_weather);

		dateText = (TextView) findViewById(R.id.tv_right0);
		temperatureText = (TextView) findViewById(R.id.tv_right1);
		weatherText = (TextView) findViewById(R.id.tv_right2);
		windText = (TextView) findViewById(R.id.tv_right3);

		weekText0 = (TextView) findViewById(R.id.tv_weather_week0);
		temperatureText0 = (TextView) findViewById(R.id.tv_weather_temp0);
		iconDay0 = (ImageView) findViewById(R.id.img_weater_bottom0);
		weatherText0 = (TextView) findViewById(R.id.tv_weather_desc0);

		weekText1 = (TextView) findViewById(R.id.tv_weather_week1);
		temperatureText1 = (TextView) findViewById(R.id.tv_weather_temp1);
		iconDay1 = (ImageView) findViewById(R.id.img_weater_bottom1);
		weatherText1 = (TextView) findViewById(R.id.tv_weather_desc1);

		weekText2 = (TextView) findViewById(R.id.tv_weather_week2);
		temperatureText2 = (TextView) findViewById(R.id.tv_weather_temp2);
		iconDay2 = (ImageView) findViewById(R.id.img_weater_bottom2);
		weatherText2 = (TextView) findViewById(R.id.tv_weather_desc2);

		timeText = (TextView) findViewById(R.id.tv_time);
	}

	@Override
	public void initData() {
		header.headTitleTv.setText("天气");
		header.headRightTv.setText("刷新");
		header.headRightTv.setVisibility(View.VISIBLE);
		header.headRightTv.setOnClickListener(this);

		loadWeather();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.headRight:
				loadWeather();
				break;
		}
	}

	/**
	 * 获取天气预报
	 */
	private void loadWeather() {
		// Every callback path dismisses this dialog before doing anything else.
		showProgressDialog();
		MiscApi.getInstance().loadWeatherHtml(new JsonObjectCallback<String>() {
			@Override
			public void onResponse(String response) {
				handleResponse(response);
			}

			@Override
			public void onError(Call call, Exception error) {
				dismissProgressDialog();
				AppTool.tsMsg(mContext, "查询失败");
			}

			public void handleResponse(String response) {
				dismissProgressDialog();
				if (response == null) {
					LogUtils.e("--------->response==null");
				} else {
					try {
						JSONObject jr = new JSONObject(response);
						// resultcode is compared as a string. On any other code the message comes
						// from data.message, and a missing key there throws into the catch below,
						// which shows the generic failure text.
						if (jr.getString("resultcode").equals("200")) {
							WeatherStruct data = ModelJsonParser.parseWeather(jr.getJSONObject("result"));
							// A null parse result closes the page, unlike a bad result code, which
							// keeps it open.
							if (ObjTool.isNotNull(data)) {
								showWeather(data);
							} else {
								AppTool.tsMsg(mContext, "查询失败");
								finish();
							}
						} else {
							AppTool.tsMsg(mContext, jr.getJSONObject("data").getString("message") + "");
						}
					} catch (Exception e) {
						AppTool.tsMsg(mContext, "查询失败");
						e.printStackTrace();
					}
				}
			}
		});
	}

	protected void showWeather(WeatherStruct weather) {
		// Stamps the local time of this refresh, for example "2020-01-01 08:30:00  更新", with the
		// update label after two spaces.
		timeText.setText(DateTool.parseDateString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss") + "  更新");

		topTempText.setText(weather.currentTemp + "°");
		// Icons are drawable names built from "p" plus weather_id, so a weather_id of 3 looks up a
		// drawable named p3.
		topIcon.setImageResource(getIconResId(mContext, "p" + weather.list.get(0).weather_id));

		dateText.setText(weather.dateTime);
		temperatureText.setText(weather.list.get(0).temperature + "");
		weatherText.setText(weather.list.get(0).weather + "");
		windText.setText(weather.list.get(0).wind + "");

		// Forecast rows 0 to 2 read list entries 1 to 3; entry 0 is already used for the main
		// panel, so the list needs at least four entries.
		weekText0.setText(weather.list.get(1).week + "");
		temperatureText0.setText(weather.list.get(1).temperature + "");
		iconDay0.setImageResource(getIconResId(mContext, "p" + weather.list.get(1).weather_id));
		weatherText0.setText(weather.list.get(1).weather + "");

		weekText1.setText(weather.list.get(2).week + "");
		temperatureText1.setText(weather.list.get(2).temperature + "");
		iconDay1.setImageResource(getIconResId(mContext, "p" + weather.list.get(2).weather_id));
		weatherText1.setText(weather.list.get(2).weather + "");

		weekText2.setText(weather.list.get(3).week + "");
		temperatureText2.setText(weather.list.get(3).temperature + "");
		iconDay2.setImageResource(getIconResId(mContext, "p" + weather.list.get(3).weather_id));
		weatherText2.setText(weather.list.get(3).weather + "");
	}

	/**
	 * Resolves a drawable by name at runtime through getIdentifier, which returns 0 when no
	 * drawable has that name.
	 */
	private int getIconResId(Context mContext, String name) {
		return mContext.getResources().getIdentifier(name, "drawable", mContext.getPackageName());
	}
}
