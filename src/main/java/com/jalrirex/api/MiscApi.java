/*
 * Groups unrelated requests: a signed space/poster post, a weather fetch and parser, two location
 * queries built from positional arguments, and a signed forum list post. Network methods hand
 * replies to a JsonObjectCallback. parseWeather is pure parsing that turns a weather JSON object
 * into a WeatherStruct, with parseWeatherItem filling one entry per day.
 */
package com.jalrirex.api;

import com.jalrirex.common.ApiConfig;
import com.jalrirex.model.ChengDuQuanList;
import com.jalrirex.model.WeatherSingleStruct;
import com.jalrirex.model.WeatherStruct;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.util.JsonObjectCallback;
import com.evnoto.util.ObjTool;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 杂的API
 *
 */
public class MiscApi {
	/**
	 * Lazy singleton: getInstance creates the instance on first call and returns that same
	 * instance afterwards.
	 */
	public static MiscApi instance;
	
	private MiscApi() {}
	
	public static MiscApi getInstance() {
		if(instance == null) {
			instance = new MiscApi();
		}
		return instance;
	}
	
	/**
	 * 载入空间信息
	 */
	public void loadSpaceInfo(final JsonObjectCallback<Object> callback) {
		// The spaceid is a fixed value, so every call requests the same space.
		final String SPACE_ID = "12";
		String url = "";
		JSONObject objParams = new JSONObject();
		try {
			objParams.put("spaceid",SPACE_ID);
			objParams = ApiConfig.addSignature(objParams);
			
			url = ApiConfig.mobApiHost + ApiConfig.posterNewPath;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
	}
	

	/**
	 * 加载天气信息
	 */
	public void loadWeatherHtml(final JsonObjectCallback<String> callback) {
		// A plain GET with headers and no signing; the raw reply goes to a String callback.
		String url = ApiConfig.weatherUrl;
		OkHttpUtils.get()
		.url(url)
		.headers(ApiConfig.getHeaders())
		.build()
		.execute(callback);
		
	}

	/**
	 * 解析天气信息
	 */
	public WeatherStruct parseWeather(JSONObject item) {
		WeatherStruct data = new WeatherStruct();
		// The sk and today sections are optional and their fields stay unset when absent, but
		// future is read below without a null check.
		JSONObject sk = item.optJSONObject("sk");
		JSONObject td = item.optJSONObject("today");
		JSONObject fu = item.optJSONObject("future");
		if (sk != null)
			data.currentTemp = sk.optString("temp");
		if (td != null) {
			data.city = td.optString("city");
			data.dateTime = td.optString("date_y");
		}

		ArrayList<String> keyList = new ArrayList<String>();

		// Keys are sorted as strings, so "k10" comes before "k2"; the first four in that order are
		// parsed.
		Iterator<?> itor = fu.keys();
		while (itor.hasNext()) {
			keyList.add(itor.next().toString());
		}
		Collections.sort(keyList);

		ArrayList<WeatherSingleStruct> weList = new ArrayList<WeatherSingleStruct>();

		// future must have at least four keys, or keyList.get throws IndexOutOfBoundsException.
		for (int i = 0; i < 4; i++) {
			weList.add(parseWeatherItem(fu.optJSONObject(keyList.get(i))));
		}
		data.list = weList;
		return data;
	}

	private WeatherSingleStruct parseWeatherItem(JSONObject jitem) {
		WeatherSingleStruct jdata = new WeatherSingleStruct();

		// The "type" value is stored in the city field of each entry.
		jdata.city = jitem.optString("type");
		jdata.date_y = jitem.optString("date");
		jdata.week = jitem.optString("week");
		jdata.temperature = jitem.optString("temperature");
		jdata.weather = jitem.optString("weather");
		jdata.wind = jitem.optString("wind");
		// The icon id comes from "fa" inside weather_id; when ObjTool.isNotNull rejects that
		// value, "fb" is used instead.
		jdata.weather_id = jitem.optJSONObject("weather_id").optString("fa");

		if (!ObjTool.isNotNull(jdata.weather_id))

		{
			jdata.weather_id = jitem.optJSONObject("weather_id").optString(
					"fb");
		}
		return jdata;
	}
	/**
	 * 搜索周边POI
	 * @param params ak, geotable_id, tags, location, radius, page_size
	 */
	public void searchNearby(JsonObjectCallback<String> callback, Object... params) {
		StringBuilder sb = new StringBuilder();
		// With fewer than six params the builder stays empty, so an empty url is passed to the
		// request.
		if(params.length>=6) {
			sb.append(ApiConfig.baiduNearbyUrl)
			.append("ak=").append(params[0])
			.append("&geotable_id=").append(params[1])
			.append("&tags=").append(params[2])
			.append("&location=").append(params[3])
			.append("&radius=").append(params[4])
			.append("&page_size=").append(params[5]);
		}
		
		OkHttpUtils.get()
		.url(sb.toString())
		.build().execute(callback);
	}

	/**
	 * 搜索区域内POI
	 * @param params ak, geotable_id, region, page_size, tags
	 */
	public void searchRegion(JsonObjectCallback<String> callback, Object... params) {
		StringBuilder sb = new StringBuilder();
		// Needs five params; with fewer, the builder stays empty and that empty string becomes the
		// url.
		if(params.length>=5) {
			sb.append(ApiConfig.baiduLocalUrl)
			.append("ak=").append(params[0])
			.append("&geotable_id=").append(params[1])
			.append("&region=").append(params[2])
			.append("&page_size=").append(params[3])
			.append("&tags=").append(params[4]);
		}
		// Unlike the ApiConfig-host calls, these location queries send no ApiConfig headers.
		OkHttpUtils.get()
		.url(sb.toString())
		.build().execute(callback);
	}

	/**
	 * 加载成都圈列表
	 */
	public void loadChengDuQuanList(JsonObjectCallback<SingleResult<ChengDuQuanList>> callback) {
		String url = "";
		JSONObject objParams = new JSONObject();
		try {
			objParams = ApiConfig.addSignature(objParams);
			String mk = ApiConfig.getSignature(objParams);
			// The signature text is appended to forumAppUrl after "?", and the signed object is
			// also posted as the body.
			url = ApiConfig.forumAppUrl + "?" + mk;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		OkHttpUtils.postString().url(url).headers(ApiConfig.getHeaders()).content(objParams.toString()).build().execute(callback);
	}
}
