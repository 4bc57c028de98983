/*
 * Checks that TimeZoneHolder keeps a time zone per thread and that a thread without one gets the
 * JVM default.
 */
package app.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.TimeZone;
import org.junit.jupiter.api.Test;

class TimeZoneHolderTest {

	@Test
	void threadHasItsOwnZone() throws Exception {
		TimeZone zone = TimeZone.getTimeZone("GMT+05:45");
		TimeZoneHolder.current.set(zone);
		try {
			assertSame(zone, TimeZoneHolder.getTimeZone());
			TimeZone[] other = new TimeZone[1];
			Thread thread = new Thread(() -> other[0] = TimeZoneHolder.getTimeZone());
			thread.start();
			thread.join();
			// The new thread never set a zone, so it gets the default, not the zone set on this
			// thread.
			assertEquals(TimeZone.getDefault(), other[0]);
		} finally {
			// Removing the zone keeps it from staying on this thread for later tests.
			TimeZoneHolder.current.remove();
		}
	}
}
