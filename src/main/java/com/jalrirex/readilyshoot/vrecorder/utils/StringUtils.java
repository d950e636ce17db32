package com.jalrirex.readilyshoot.vrecorder.utils;

/**
 * The string checks ConvertUtils makes.
 */
public class StringUtils {

	/** Null, empty or only spaces. */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isNull(Object obj) {
		return obj == null;
	}
}
