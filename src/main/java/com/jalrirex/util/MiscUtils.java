/*
 * Small helpers: the font setting kept in shared preferences, a one-line exception summary and a
 * blank-string test.
 */
package com.jalrirex.util;

import android.content.SharedPreferences;

import com.jalrirex.app.CustomApplication;

public class MiscUtils {
	//设置字体
	public static boolean setFont(int fontValue) {
		SharedPreferences sp = CustomApplication.getInstance().getSharedPreferences("spFont", 0);
		// commit writes synchronously and returns whether the write succeeded.
		return sp.edit().putInt("font", fontValue).commit();
	}
	
	//获取字体
	public static int getFont() {
		SharedPreferences sp = CustomApplication.getInstance().getSharedPreferences("spFont", 0);
		// 1 is returned until a font has been stored.
		return sp.getInt("font", 1);
	}
	
	public static String describeException(Exception ex) {
		StackTraceElement[] ste = ex.getStackTrace();
		String className = "";
		String methodName = "";
		String message = "";
		int lineNumber = 0;
		if(ste != null && ste.length != 0) {
			className = ste[0].getClassName();
			methodName = ste[0].getMethodName();
			lineNumber = ste[0].getLineNumber();
			// Uses only the top stack frame, e.g. "java.lang.IllegalStateException: bad at
			// a.b.C.run():42"; with no frames the result is an empty string.
			message = ex.toString() + " at " + className + "." + methodName + "():" + lineNumber;
		}
		return message;
	}
	//空
	public static boolean isBlank(String string) {
		// Whitespace-only strings count as blank.
		return string == null || string.trim().equals("");
	}
}
