/*
 * Checks local notifications end to end against Robolectric's alarm and notification shadows. Each
 * push string holds entries joined by "_&_", in the form id_title_text_HH:MM_repeat_enabled_days.
 * The tests find each alarm by its request code, fire it, deliver the resulting broadcast on the
 * main looper, and read the notification that is shown.
 */
package com.talvilin.crystal.pushNotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.talvilin.crystalen.TalviLinActivity;
import com.talvilin.crystalen.TestLog;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class LocalPushTest {

	/**
	 * One day is 86,400,000 ms and one minute is 60,000 ms, which is the unit the alarm trigger
	 * times and intervals are given in.
	 */
	private static final long DAY = 24 * 60 * 60 * 1000;
	private static final long MINUTE = 60 * 1000;

	/**
	 * The zone is captured when the test object is built, so restoreZone can undo the setDefault
	 * calls that the zone test makes.
	 */
	private final TimeZone deviceZone = TimeZone.getDefault();
	private TalviLinActivity activity;
	private ShadowAlarmManager alarms;
	private ShadowNotificationManager notifications;

	@Before
	public void startGame() {
		activity = Robolectric.buildActivity(TalviLinActivity.class).setup().get();
		alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		notifications = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	@After
	public void restoreZone() {
		TimeZone.setDefault(deviceZone);
	}

	private static void push(String content) {
		TalviLinLocalNotification.getInstance().pushLocalNotification(content);
	}

	/** HH:MM in GMT+8, the given minutes from now. */
	private static String inGmt8(int minutes) {
		// Minutes that cross midnight wrap the day: at 23:59 GMT+8, inGmt8(2) gives "00:01".
		Calendar time = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
		time.add(Calendar.MINUTE, minutes);
		return String.format("%02d:%02d", time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE));
	}

	private ScheduledAlarm alarm(int id) {
		for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			// Each alarm is matched by its PendingIntent's request code, which the tests expect to
			// equal the entry's id.
			if (shadowOf(alarm.operation).getRequestCode() == id) {
				return alarm;
			}
		}
		return null;
	}

	/** Delivers the broadcasts sent, as the main thread does, and returns the notification that they show. */
	private Notification shown(Runnable send) {
		TestLog.deliver(send);
		// Every notification is expected under the one id 1000.
		return notifications.getNotification(1000);
	}

	/** Fires the alarm as AlarmManager does when its time comes. */
	private Notification fire(int id) {
		return shown(() -> alarms.fireAlarm(alarm(id)));
	}

	private static void assertShown(String title, String text, Notification notification) {
		assertEquals(title, shadowOf(notification).getContentTitle().toString());
		assertEquals(text, shadowOf(notification).getContentText().toString());
	}

	@Test
	public void enabledEntriesRepeatFromTheNextTimeInGmt8WhateverTheDeviceZone() {
		int id = 0;
		for (String zone : new String[] { "GMT-12", "GMT+14" }) {
			TimeZone.setDefault(TimeZone.getTimeZone(zone));
			// The ids run 1 and 2 in the first zone and 3 and 4 in the second, so alarms from the
			// first round cannot be mistaken for the second. The passed entry asks for 0 days, yet
			// it is expected to repeat daily.
			push((++id) + "_Soon_a_" + inGmt8(2) + "_1_1_2_&_" + (++id) + "_Passed_b_" + inGmt8(-2) + "_1_1_0");
			long now = SystemClock.elapsedRealtime();
			ScheduledAlarm soon = alarm(id - 1), passed = alarm(id);
			assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, soon.getType());
			assertEquals(2 * DAY, soon.getIntervalMs());
			assertEquals(DAY, passed.getIntervalMs());
			long soonIn = soon.getTriggerAtMs() - now, passedIn = passed.getTriggerAtMs() - now;
			// HH:MM drops the seconds. The soon entry therefore falls between one and two minutes
			// ahead, and the passed entry falls between two and three minutes short of a day
			// ahead.
			assertTrue(zone + ": " + soonIn, soonIn > 0 && soonIn <= 2 * MINUTE);
			assertTrue(zone + ": " + passedIn, passedIn > DAY - 3 * MINUTE && passedIn <= DAY);
		}
	}

	@Test
	public void firingShowsTheLastScheduledTextAndOnlyOneShotEntriesCancelTheirAlarm() {
		push("7_Old_text_20:30_1_1_2_&_8_Old_text_09:00_1_1_1");
		// The same ids are pushed again with new text, so the newer push must replace the earlier
		// alarms. Entry 8 has repeat set to 0, which makes it one-shot.
		push("7_Hello_Come back_20:30_1_1_2_&_8_Bye_See you_09:00_0_1_1");
		Notification hello = fire(7);
		assertShown("Hello", "Come back", hello);
		// Tapping the notification is expected to open TalviLinActivity.
		assertEquals(TalviLinActivity.class.getName(),
				shadowOf(hello.contentIntent).getSavedIntent().getComponent().getClassName());
		// The repeating alarm stays set after it fires, while the one-shot alarm 8 is gone after
		// it fires.
		assertNotNull(alarm(7));

		assertShown("Bye", "See you", fire(8));
		assertNull(alarm(8));
	}

	@Test
	public void textWithoutATitleIsShownUnderTheAppName() {
		// The broadcast is sent directly with no title extra, so the app name is expected as the
		// title.
		assertShown("Crystal", "Plain", shown(() -> activity.sendBroadcast(
				new Intent("LOCAL_PUSH").putExtra("ID", "5").putExtra("msg5", "Plain").putExtra("isRepeat", "1"))));
	}

	@Test
	public void disabledEntriesCancelAndMalformedOnesAreSkipped() {
		push("7_Hello_Come back_20:30_1_1_2");
		// Entry 7 is disabled and cancels the earlier alarm, entry 1 has only six fields, and
		// entry 2 has a time with no colon, so only entry 3 stays set.
		push("7_Hello_Come back_20:30_1_0_2_&_1_a_b_20:30_1_1_&_2_a_b_2030_1_1_1_&_3_a_b_20:30_1_1_1");
		assertEquals(1, alarms.getScheduledAlarms().size());
		assertNotNull(alarm(3));
	}
}
