/*
 * Per-thread time zone, set through current; threads that never set one get the JVM default.
 */
package app.util;

import java.util.TimeZone;

public class TimeZoneHolder {
	
	public static ThreadLocal current = new ThreadLocal();
	
	public static TimeZone getTimeZone() {
		TimeZone zone = (TimeZone)current.get();
		
		if (zone == null)
			return TimeZone.getDefault();
			
		return zone;
	}
}
