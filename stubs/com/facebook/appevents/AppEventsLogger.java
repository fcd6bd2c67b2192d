/*
 * Stand-in for the Facebook SDK's app events (an ad and analytics service, not rebuilt here):
 * activating the app writes its app id to the Android log under the tag "AppEventsLogger".
 */
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {

	public static void activateApp(Context context, String applicationId) {
		Log.i("AppEventsLogger", "activateApp " + applicationId);
	}
}
