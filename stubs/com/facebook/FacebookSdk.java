/*
 * Stand-in for the Facebook SDK (an ad and analytics service, not rebuilt here): initialising
 * sets nothing up and reports the SDK initialised at once.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

	public interface InitializeCallback {
		void onInitialized();
	}

	public static void sdkInitialize(Context context, InitializeCallback callback) {
		if (callback != null) {
			callback.onInitialized();
		}
	}
}
