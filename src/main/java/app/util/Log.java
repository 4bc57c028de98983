/*
 * Static front end for error reporting. When any ErrorListener is registered, error hands the
 * error to the listeners only. Otherwise it appends the stack trace and writes it through the
 * installed Logger, or to standard output when no Logger is set.
 */
package app.util;

import java.util.List;
import java.util.Vector;

public class Log {

	private static Logger logger = null;

	public static void setLogger(Logger logger) {
		Log.logger = logger;
	}

	public static void addListener(ErrorListener listener) {
		listeners.add(listener);
	}

	public static void error(String message, Throwable exc) {


		if (CollectionUtils.isNotEmpty(listeners)) {

			for (ErrorListener listener : (List<ErrorListener>) listeners) {
				listener.onError(message, exc);
			}

		} else {
			if (message == null) {
				log(Throwables.stackTraceString(exc));
			} else {
				log(message + ":\n" + Throwables.stackTraceString(exc));
			}
		}
	}

	public static void log(String message) {

		// Every message goes out at the error level.
		if (logger == null) {
			Logger.print(System.out, Logger.JI_LEVEL_ERROR, message);
		} else {
			logger.log(Logger.JI_LEVEL_ERROR, message);
		}
	}

	private static List listeners = new Vector();
}
