package com.talvilin.crystalen;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.Set;

import org.robolectric.shadows.ShadowLog;

/** The app's log as the tests read it, and a bounded wait for the threads that the app starts. */
public final class TestLog {

	public static String messages() {
		StringBuilder all = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			all.append(item.msg).append('\n');
		}
		return all.toString();
	}

	/** Runs the work, then waits up to five seconds for each thread that it started. */
	public static void runAndJoin(Runnable work) {
		// A thread that was not running before the work is treated as started by it.
		Set<Thread> running = Thread.getAllStackTraces().keySet();
		work.run();
		for (Thread started : Thread.getAllStackTraces().keySet()) {
			if (!running.contains(started)) {
				try {
					// After 5 s the join returns without failing, and a thread still running is
					// left behind.
					started.join(5000);
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
			}
		}
	}

	/** Sends, delivers what was sent as the main thread does, and waits for the threads that the delivery starts. */
	public static void deliver(Runnable send) {
		runAndJoin(() -> {
			send.run();
			// Runs whatever was posted to the main looper, such as sent broadcasts, before the
			// threads are joined.
			shadowOf(Looper.getMainLooper()).idle();
		});
	}
}
