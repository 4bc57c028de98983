/*
 * Checks how Duration splits milliseconds into days, hours, minutes, seconds and milliseconds.
 */
package app.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class DurationTest {

	@Test
	void splitsMillisAndShowsDaysOnlyAboveZero() {
		// 90061001 ms is 86400000 (one day) plus 3661001, which is 1 h, 1 min, 1 s and 1 ms.
		assertEquals("1 01:01:01.001", Duration.fromMillis(90061001L).format(true));
		assertEquals("01:02:03", Duration.fromMillis(3723004L).format(false));
		assertEquals("00:00:00.000", Duration.fromMillis(0).toString());
	}
}
