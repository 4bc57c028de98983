/*
 * Lets a long copy be cancelled: the copier polls isAborted once every getCheckInterval bytes.
 */
package app.util;

	public interface CopyMonitor {

		long getCheckInterval();

		boolean isAborted();
	}
