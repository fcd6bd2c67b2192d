/*
 * Starts TalviLinActivity, checks that it records itself and requests the configured permissions,
 * then drives the full lifecycle. It expects the log to show SDK start-up and each
 * TalvilinStatistical hook.
 */
package com.talvilin.crystalen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.talvilin.crystal.configuration.TalviLinConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TalviLinActivityTest {

	@Test
	public void startSetsUpStatisticsAndLifecycleReachesItsHooks() {
		ActivityController<TalviLinActivity> controller = Robolectric.buildActivity(TalviLinActivity.class).setup();
		TalviLinActivity activity = controller.get();
		assertSame(activity, TalviLinActivity.getInstance());
		// With no permission granted in the test, the whole configured list is expected in a
		// single request, in its own order.
		assertArrayEquals(TalviLinConfig.Permissions, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

		// Calling restart after stop is what reaches the onRestart hook before the activity is
		// destroyed.
		controller.pause().stop().restart().destroy();
		String log = TestLog.messages();
		for (String expected : new String[] {
				"TalvilinStatistical statisticalMSG = 0",
				"TalvilinStatistical FacebookSdk onInitialized()",
				"activateApp YOUR_FACEBOOK_APP_ID",
				"onInstallConversionFailure() arg0:no attribution server",
				"TalvilinStatistical  onStart", "TalvilinStatistical  onResume", "TalvilinStatistical  onPause",
				"TalvilinStatistical  onStop", "TalvilinStatistical  onRestart", "TalvilinStatistical  onDestroy" }) {
			assertTrue("not logged: " + expected, log.contains(expected));
		}
	}
}
