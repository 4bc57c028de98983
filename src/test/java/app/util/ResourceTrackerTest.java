/*
 * Checks ResourceTracker's two static switches: with logging on, open and close print lines tagged
 * with the same id and followed by the caller's stack; with only tracking on, open returns new ids
 * silently. Each switch is turned off in a finally block.
 */
package app.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.regex.Pattern;
import org.junit.jupiter.api.Test;

class ResourceTrackerTest {

	@Test
	void logsOpenAndCloseWithMatchingIds() throws Exception {
		// An array lets the lambda pass the id out.
		long[] id = new long[1];
		ResourceTracker.setLogEnabled(true);
		String out;
		try {
			out = StdOut.capture(() -> {
				id[0] = ResourceTracker.open("resource", "key-1");
				ResourceTracker.close(id[0], "resource", "key-1");
			});
		} finally {
			ResourceTracker.setLogEnabled(false);
		}
		assertTrue(id[0] > 0);
		for (String event : new String[] { "open", "close" }) {
			// Each event prints its id, a running total that may be negative, the key, then stack
			// lines that reach this test class.
			assertTrue(Pattern.compile("open-streams,.*:INFO:" + event + " \\[" + id[0] + "\\] total=-?\\d+: key=key-1:\n"
					+ "(.*\n)*app\\.util\\.ResourceTrackerTest\\.").matcher(out).find(), out);
		}
	}

	@Test
	void trackingAloneGivesNewIdsSilently() throws Exception {
		// With both switches off, open returns -1 and tracks nothing.
		assertEquals(-1, ResourceTracker.open("resource", "key"));
		ResourceTracker.setTrackEnabled(true);
		try {
			assertEquals("", StdOut.capture(() -> {
				long first = ResourceTracker.open("resource", "key");
				long second = ResourceTracker.open("resource", "key");
				assertTrue(first > 0);
				// Every open gets a new id, even for the same resource and key.
				assertNotEquals(first, second);
				ResourceTracker.close(first, "resource", "key");
			}));
		} finally {
			ResourceTracker.setTrackEnabled(false);
		}
	}
}
