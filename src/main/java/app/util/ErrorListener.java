/*
 * Receives each error passed to Log.error, which then skips its own logging.
 */
package app.util;

public interface ErrorListener {

	void onError(String message, Throwable throwable);
}
