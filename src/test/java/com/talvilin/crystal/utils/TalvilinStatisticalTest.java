package com.talvilin.crystal.utils;

import static com.talvilin.crystalen.TestLog.awaitLogged;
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

	@Test
	public void paySucceedAndRoleCreatedSendTheirEvents() {
		statistical.statistical("11;crystal001.05;49.99");
		statistical.statistical("16;acc;srv1");
		awaitLogged("trackEvent role null");
		awaitLogged("trackEvent purchase");
		String log = TestLog.messages();
		assertTrue(log, log.contains("af_revenue=49.99") && log.contains("af_currency=RUB"));
	}

	@Test
	public void onlyRoleLevels6And20SendALevelEvent() {
		statistical.statistical("9;acc;srv1;North;r9;Bob;6");
		statistical.statistical("9;acc;srv1;North;r9;Bob;7");
		statistical.statistical("9;acc;srv1;North;r9;Bob;06");
		statistical.statistical("9;acc;srv1;North;r9;Bob;20");
		awaitLogged("trackEvent lv6 null");
		awaitLogged("trackEvent lv20 null");
		assertEquals(2, eventsSent());
	}

	@Test
	public void emptyMessagesAndWrongFieldCountsAreLoggedAsErrors() {
		statistical.statistical("");
		statistical.statistical("9;acc;srv1;North;r9;Bob");
		awaitLogged("TalvilinStatistical statistical(msg) msg is null");
		awaitLogged("Statistical_RoleLevelUp msg length != 7");
		assertEquals(0, eventsSent());
	}
}
