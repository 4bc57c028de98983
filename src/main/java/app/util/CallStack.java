package app.util;

public class CallStack {

	/**
	 * Returns the frame that called the method asking, as text.
	 */
	public static String describeCaller() {
		// 0 is this method, 1 the method asking, 2 its caller.
		StackTraceElement[] frames = new Throwable().getStackTrace();
		// A stack too short to hold a caller gives "unknown".
		return frames.length > 2 ? frames[2].toString() : "unknown";
	}

}
