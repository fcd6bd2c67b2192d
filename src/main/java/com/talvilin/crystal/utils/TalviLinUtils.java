/*
 * Keeps one lazily created helper whose two methods write a message to the Android log under the
 * tag TalviLin, at debug and at error level.
 */
package com.talvilin.crystal.utils;

import android.util.Log;

public class TalviLinUtils {

	private static TalviLinUtils instance = null;

	private final static String TAG = "TalviLin";

	public static TalviLinUtils getInstance() {
		if (instance == null) {
			instance = new TalviLinUtils();
		}
		return instance;
	}

	// 调试日志
	public void printf(String msg) {
		Log.d(TAG, msg);
	}

	// 错误日志
	public void DebugErrorLog(String msg) {
		Log.e(TAG, msg);
	}
}
