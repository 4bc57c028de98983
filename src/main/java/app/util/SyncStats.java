package app.util;

/**
 * Told when a file sync begins and how long it took.
 */
public interface SyncStats {

	public void begin();

	public void end(long elapsedMillis);

}
