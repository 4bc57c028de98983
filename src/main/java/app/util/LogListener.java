/*
 * Notified by Logger.write with each formatted line it writes.
 */
package app.util;

public interface LogListener {
	void onMessage(Logger logger, String message);
}
