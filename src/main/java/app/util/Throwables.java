package app.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Throwables {

	/**
	 * Returns the printed stack trace of the throwable.
	 */
	public static String stackTraceString(Throwable error) {
		StringWriter text = new StringWriter();
		// The text includes causes and suppressed exceptions, as printStackTrace prints them.
		error.printStackTrace(new PrintWriter(text, true));
		return text.toString();
	}

}
