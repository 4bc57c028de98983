package app.util;

/**
 * A Runnable that can be cancelled.
 */
public interface CancelableRunnable extends Runnable {

	/**
	 * Stops the task; how it stops is up to each implementation.
	 */
	public void cancel();
	
}
