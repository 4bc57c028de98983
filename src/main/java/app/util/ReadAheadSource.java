package app.util;

/**
 * A source that tells whether a copy may read further before writing.
 */
public interface ReadAheadSource {

	public boolean canReadAhead();

}
