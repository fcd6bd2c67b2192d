/*
 * Checks how TalvilinStatistical turns semicolon-separated messages, each led by a type number,
 * into AppsFlyer events. Each message runs on the shared singleton, and the threads it starts are
 * joined before the log is read. Events sent are counted by the log lines under the AppsFlyer tag.
 */
package com.talvilin.crystal.utils;

import static com.talvilin.crystalen.TestLog.runAndJoin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talvilin.crystalen.TalviLinActivity;
import com.talvilin.crystalen.TestLog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TalvilinStatisticalTest {

	private final TalvilinStatistical statistical = TalvilinStatistical.getInstance();

	@Before
	public void startGame() {
		Robolectric.buildActivity(TalviLinActivity.class).setup();
	}

	private static int eventsSent() {
		return ShadowLog.getLogsForTag("AppsFlyer").size();
	}

	/** Sends the messages one after another: each works on the shared fields on a thread of its own. */
	private String logAfter(String... messages) {
		for (String message : messages) {
			runAndJoin(() -> statistical.statistical(message));
		}
		return TestLog.messages();
	}

	@Test
	public void paySucceedAndRoleCreatedSendTheirEvents() {
		// Type 11 carries a product and an amount, which is expected to be sent in RUB. Type 16
		// carries an account and a server and is expected to send a role event with no values.
		String log = logAfter("11;crystal001.05;49.99", "16;acc;srv1");
		assertTrue(log, log.contains("trackEvent role null") && log.contains("trackEvent purchase {")
				&& log.contains("af_revenue=49.99") && log.contains("af_currency=RUB"));
	}

	@Test
	public void onlyRoleLevels6And20SendALevelEvent() {
		// The test expects "06" to send nothing, so the level must match the text 6 or 20 exactly
		// and not its numeric value.
		String log = logAfter("9;acc;srv1;North;r9;Bob;6", "9;acc;srv1;North;r9;Bob;7",
				"9;acc;srv1;North;r9;Bob;06", "9;acc;srv1;North;r9;Bob;20");
		assertTrue(log, log.contains("trackEvent lv6 null") && log.contains("trackEvent lv20 null"));
		assertEquals(2, eventsSent());
	}

	@Test
	public void emptyMessagesWrongFieldCountsAndBadAmountsAreLoggedAsErrors() {
		// The empty message, a type 9 message with six fields, a missing amount and a non-numeric
		// amount each log an error and send no event.
		String log = logAfter("", "9;acc;srv1;North;r9;Bob", "11;crystal001.05", "11;crystal001.05;free");
		assertTrue(log, log.contains("TalvilinStatistical statistical(msg) msg is null")
				&& log.contains("Statistical_RoleLevelUp msg length != 7")
				&& log.contains("Statistical_PaySucceed msg amount error: java.lang.ArrayIndexOutOfBoundsException")
				&& log.contains("Statistical_PaySucceed msg amount error: java.lang.NumberFormatException"));
		assertEquals(0, eventsSent());
	}
}
