package app.util;

/**
 * Receives the failure of a background task.
 */
public interface ErrorCallback {

	public void onError(Throwable error);

}
