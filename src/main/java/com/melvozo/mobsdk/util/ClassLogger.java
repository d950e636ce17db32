/*
 * Hands out named loggers that write Logcat lines under one shared tag, prefixed with the current
 * thread name and a class name, and stay silent unless enabled. getLogger caches one instance per
 * name, so callers using the same name share one enabled switch.
 */
package com.melvozo.mobsdk.util;

import android.util.Log;

import com.melvozo.mobsdk.config.Config;

import java.util.Hashtable;

public class ClassLogger {

	/**
	 * Copied from Config.debugEnabled when the logger is built, so later changes to Config do not
	 * reach existing loggers. This public field can also be toggled for each logger.
	 */
	public boolean enabled = Config.debugEnabled;

	private String className;

	private static Hashtable<String, ClassLogger> loggers = new Hashtable<String, ClassLogger>();
	private static final String TAG = "[DkPlatform]";

	public static ClassLogger getLogger(String className) {
		// Hashtable makes each get and put thread-safe on its own. If two threads miss at once,
		// both may build a logger, and the last put is the one kept.
		ClassLogger logger = loggers.get(className);
		if (logger == null) {
			logger = new ClassLogger(className);
			loggers.put(className, logger);
		}
		return logger;
	}
	private ClassLogger(String className) {
		this.className = className;
	}

	public void verbose(String message) {
		if (enabled) {
			// For class name Foo on the main thread this logs {Thread:main}[Foo:] hello.
			Log.v(TAG, "{Thread:" + Thread.currentThread().getName()
					+ "}[" + this.className + ":] " + message);
		}
	}

	public void debug(String message) {
		if (enabled) {
			Log.d(TAG, "{Thread:" + Thread.currentThread().getName()
					+ "}[" + this.className + ":] " + message);
		}
	}
	public void info(String message) {
		if (enabled) {
			Log.i(TAG, "{Thread:" + Thread.currentThread().getName()
					+ "}[" + this.className + ":] " + message);
		}
	}

	public void infoWithTrace(String message, Throwable ex) {
		if (enabled) {
			// Log.getStackTraceString puts the exception's trace on the lines after the message.
			Log.i(TAG, "{Thread:" + Thread.currentThread().getName()
					+ "}[" + this.className + ":] " + message + "\n" + Log.getStackTraceString(ex));
		}
	}
	public void warn(String message) {
		if (enabled) {
			Log.w(TAG, "{Thread:" + Thread.currentThread().getName()
					+ "}[" + this.className + ":] " + message);
		}
	}

	public void warnWithTrace(String message, Throwable ex) {
		if (enabled) {
			Log.w(TAG, "{Thread:" + Thread.currentThread().getName()
					+ "}[" + this.className + ":] " + message + "\n" + Log.getStackTraceString(ex));
		}
	}

	public void error(String message) {
		if (enabled) {
			Log.e(TAG, "{Thread:" + Thread.currentThread().getName()
					+ "}[" + this.className + ":] " + message);
		}
	}

	public void errorWithTrace(String message, Throwable ex) {
		if (enabled) {
			Log.e(TAG, "{Thread:" + Thread.currentThread().getName()
					+ "}[" + this.className + ":] " + message + "\n" + Log.getStackTraceString(ex));
		}
	}
}
