/*
 * Counts opened and closed resources. When switched on, it records each open resource, logs open
 * and close events with stack traces to the "open-streams" category, or both. open returns an id
 * that must be passed back to close. Every public method synchronizes on the class, which guards
 * openCount and the TreeMap.
 */
package app.util;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;

public class ResourceTracker {

	private static volatile boolean logEnabled = false;
	private static volatile boolean trackEnabled = false;

	public static void setLogEnabled(boolean enabled) {
		logEnabled = enabled;
	}

	public static void setTrackEnabled(boolean enabled) {
		trackEnabled = enabled;
	}

	private static AtomicLong idCounter = new AtomicLong();

	private static int openCount = 0;

	/**
	 * TrackedResource entries keyed by id in ascending order; close removes them.
	 */
	private static Map tracked = new TreeMap();

	private static String describe(String name, long id, int openCount, Object resource, Object key) {
		StringBuffer msg = new StringBuffer();

		msg.append(name);
		msg.append(" [").append(id).append("]");
		msg.append(" total=").append(openCount).append(":");
		
		msg.append(" key=").append(key);
		msg.append(":\n");

		return msg.toString() + StackTraces.currentAsString();
	}

	public static synchronized long open(Object resource, Object key) {
		return open(resource, key, true);
	}

	public static synchronized long open(Object resource, Object key, boolean log) {
		++openCount;

		// Stays -1 when neither tracking nor logging draws an id; close is then left with only
		// decrementing the count.
		long id = -1;

		if (trackEnabled) {
			id = idCounter.incrementAndGet();

			tracked.put(id, new TrackedResource(id, key, resource));
		}
		
		if (logEnabled && log) {
			// Logging alone still draws an id so that open and close messages can be matched.
			if (id == -1)
				id = idCounter.incrementAndGet();

			String msg = describe("open", id, openCount, resource, key);

			CategoryLog.log("open-streams", msg);
		}

		return id;
	}
	
	public static synchronized void close(long id, Object resource, Object key) {
		close(id, resource, key, true);
	}
	
	public static synchronized void close(long id, Object resource, Object key, boolean log) {
		--openCount;	

		if (id != -1) {

			if (logEnabled && log) {
				String msg = describe("close", id, openCount, resource, key);
				CategoryLog.log("open-streams", msg);
			}

			tracked.remove(id);
		}
	}

}
