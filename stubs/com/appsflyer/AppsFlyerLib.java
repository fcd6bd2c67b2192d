/*
 * Stand-in for the AppsFlyer SDK (an attribution service, not rebuilt here). There is no
 * attribution server: startTracking reports that to the listener, and trackEvent writes each
 * event to the Android log under the tag "AppsFlyer" so that a sent event can be seen.
 */
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {

	private static final AppsFlyerLib instance = new AppsFlyerLib();

	private String devKey;
	private AppsFlyerConversionListener listener;

	public static AppsFlyerLib getInstance() {
		return instance;
	}

	public void init(String devKey, AppsFlyerConversionListener listener, Context context) {
		this.devKey = devKey;
		this.listener = listener;
	}

	public void startTracking(Application application) {
		if (listener != null) {
			listener.onInstallConversionFailure("no attribution server in this stand-in (dev key " + devKey + ")");
		}
	}

	public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
		Log.i("AppsFlyer", "trackEvent " + eventName + " " + eventValues);
	}
}
