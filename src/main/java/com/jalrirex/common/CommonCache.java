/*
 * Caches process-wide values in static fields, including a key built on first use.
 */
package com.jalrirex.common;

import com.jalrirex.app.CustomApplication;
import com.jalrirex.app.R;
import com.jalrirex.model.TvFmStruct;
import com.jalrirex.util.user.SignUtil;
import com.evnoto.util.ObjTool;

/**
 * 文件名称 ：CommonCache.java         
 * 属性描述 :一些常用的缓存数据
 */

public class CommonCache {
	
	
	/**
	 * 电台
	 */
	public  static TvFmStruct TV_FM_STRUCT = null;
	
	/** key，初始化一次即可 */
	public static String cachedKey = "";

	/**
	 * Builds the key from ENCODED_KEY_DATA and the BSTR resource via SignUtil only while cachedKey
	 * fails ObjTool.isNotNull, then reuses it.
	 */
	public static String getBstrKey() {
		if (!ObjTool.isNotNull(cachedKey)) {
			cachedKey = SignUtil.signParams(AppConstants.ENCODED_KEY_DATA,CustomApplication.appContext.getString(R.string.BSTR));
		}
		return cachedKey;

	}
	
	

	
}
