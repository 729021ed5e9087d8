/*
 * Static helpers that pass a tag and message straight to Android's Log at info, debug and warn
 * levels.
 */
package com.netease.nertc;

import android.util.Log;

/**
 * 插件日志, 写到 Android 的日志
 */
public class NERtcLogger {

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, msg);
	}
}
