package com.jaltelio.QDReader.support;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DateFormatterTest {

	@Test
	public void wordCountSwitchesToTenThousandsAboveTenThousand() {
		assertEquals("10000字", DateFormatter.formatWordCount(10000));
		assertEquals("2万字", DateFormatter.formatWordCount(25999));
	}

	@Test
	public void timeLeftCountsWholeUnitsAndExpiresUnderAMinute() {
		long now = System.currentTimeMillis();
		assertEquals("2天后", DateFormatter.formatTimeLeft(now + 2 * 86400000L + 60000L));
		assertEquals("3小时后", DateFormatter.formatTimeLeft(now + 3 * 3600000L + 60000L));
		assertEquals("已过期", DateFormatter.formatTimeLeft(now - 1000L));
	}
}
