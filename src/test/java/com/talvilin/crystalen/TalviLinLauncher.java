package com.talvilin.crystalen;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.SystemClock;

import com.talvilin.crystal.pushNotification.TalviLinLocalNotification;
import com.talvilin.crystal.utils.TalvilinStatistical;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLog;

/**
 * The program's start in its host, Robolectric (see the README): starts TalviLinActivity, hands the game's messages
 * -Dpush and -Dstatistical ('|' between statistics messages) to the app, fires each alarm set as AlarmManager does
 * when its time comes, and prints the app's log and each notification shown. Not a test: the test command leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class TalviLinLauncher {

	@Test
	public void run() {
		// Sends the app's log to standard output as it is written.
		ShadowLog.stream = System.out;
		ActivityController<TalviLinActivity> game = Robolectric.buildActivity(TalviLinActivity.class).setup();
		TalviLinActivity activity = game.get();
		// With the property unset, "" splits to one empty message. statistical therefore still
		// runs once and logs its error.
		for (String message : System.getProperty("statistical", "").split("\\|")) {
			TestLog.runAndJoin(() -> TalvilinStatistical.getInstance().statistical(message));
		}
		TalviLinLocalNotification.getInstance().pushLocalNotification(System.getProperty("push", ""));

		ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// Iterates over a copy, because firing a one-shot alarm removes it from the live list.
		for (ScheduledAlarm alarm : new ArrayList<>(alarms.getScheduledAlarms())) {
			System.out.println("Alarm " + shadowOf(alarm.operation).getRequestCode() + " set: fires in "
					+ (alarm.getTriggerAtMs() - SystemClock.elapsedRealtime()) / 60000 + " min, then every "
					+ alarm.getIntervalMs() / 3600000 + " h; firing it now");
			TestLog.deliver(() -> alarms.fireAlarm(alarm));
			for (Notification shown : shadowOf(notifications).getAllNotifications()) {
				System.out.println("Notification shown: " + shadowOf(shown).getContentTitle() + " / " + shadowOf(shown).getContentText());
			}
			// Clears the shown notifications so the next alarm prints only its own.
			notifications.cancelAll();
		}
		System.out.println("Alarms still set: " + alarms.getScheduledAlarms().size());
		// There is no restart here, so onRestart is never reached.
		game.pause().stop().destroy();
	}
}
