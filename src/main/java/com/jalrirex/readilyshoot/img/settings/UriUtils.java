package com.jalrirex.readilyshoot.img.settings;

import android.text.TextUtils;

/**
 * URI辅助工具类
 *
 */
public class UriUtils {

	private UriUtils() {
	}

	public static String toUri(String path) {
		if (TextUtils.isEmpty(path)) {
			path = "";
		} else {
			if (!(path.startsWith("file://") || path.startsWith("http://") || path.contains("://"))) {
				path = "file://" + path;
			}
		}
		return path;
	}
}
