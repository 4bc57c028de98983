package app.util;

public class Clock {

	/**
	 * @return the current time in milliseconds.
	 */
	public static long now() {
		// Wall-clock time, which can jump, so it is not meant for measuring intervals.
		return System.currentTimeMillis();
	}

}
