package app.util;

import java.util.Arrays;

public class StackTraces {

	/**
	 * Returns the current thread's frames, without those of this class.
	 */
	public static StackTraceElement[] current() {
		StackTraceElement[] frames = new Throwable().getStackTrace();
		int first = 0;
		// Skips the leading frames of this class, so both current and currentAsString drop out; an
		// empty stack gives an empty array.
		while (first < frames.length && frames[first].getClassName().equals(StackTraces.class.getName())) {
			first++;
		}
		return Arrays.copyOfRange(frames, first, frames.length);
	}

	/**
	 * Returns the current thread's frames as text, one frame a line.
	 */
	public static String currentAsString() {
		StringBuffer text = new StringBuffer();
		for (StackTraceElement frame : current()) {
			text.append(frame).append("\n");
		}
		return text.toString();
	}

}
