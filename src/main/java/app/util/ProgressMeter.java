package app.util;

/**
 * Told of the bytes a copy has written.
 */
public interface ProgressMeter {

	public void advance(long count);

}
