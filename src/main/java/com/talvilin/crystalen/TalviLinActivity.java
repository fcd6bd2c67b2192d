/*
 * Serves as the app's activity. On creation it records itself as the instance that getInstance
 * returns, asks at run time for the configured permissions not yet granted, and hands the saved
 * state to TalvilinStatistical. Each later lifecycle callback runs the framework's own step first
 * and then the matching TalvilinStatistical hook.
 */
package com.talvilin.crystalen;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.talvilin.crystal.configuration.TalviLinConfig;
import com.talvilin.crystal.utils.TalvilinStatistical;

import java.util.ArrayList;
import java.util.List;

public class TalviLinActivity extends Activity {

	private static TalviLinActivity instance = null;

	public static TalviLinActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This is set before the permission request and the statistics start, and getInstance
		// returns null until the first onCreate has run.
		instance = this;
		checkPermissions();
		TalvilinStatistical.getInstance().onCreate(this, savedInstanceState);
	}

	// 运行时请求尚未授予的权限
	private void checkPermissions() {
		// Only permissions still missing are collected, so granted ones are not asked for again.
		List<String> missing = new ArrayList<String>();
		for (String permission : TalviLinConfig.Permissions) {
			if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				missing.add(permission);
			}
		}
		// When every permission is already granted, no request is made at all.
		if (!missing.isEmpty()) {
			requestPermissions(missing.toArray(new String[0]), 0);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		TalvilinStatistical.getInstance().onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		TalvilinStatistical.getInstance().onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		TalvilinStatistical.getInstance().onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		TalvilinStatistical.getInstance().onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		TalvilinStatistical.getInstance().onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		TalvilinStatistical.getInstance().onDestroy();
	}
}
