package com.melvozo.mobsdk.config;

import com.jalrirex.app.CustomApplication;
import com.jalrirex.app.R;

/**
 * The ad server: the api_host setting + "/mobsdk/"; HttpClient2 appends the method ("app/Init").
 */
public class UrlConfig {
	public static String baseUrl = CustomApplication.appContext.getString(R.string.api_host) + "/mobsdk/";
}
