package app.util;

import java.io.InputStream;

/**
 * Input stream that may support seeking and knows its position.
 */
public abstract class SeekableInputStream extends InputStream {

	public abstract boolean isSeekable();

	/**
	 * Moves to the given offset and returns the new position.
	 */
	public abstract long seek(long offset);

	/**
	 * @return length of the stream, or -1 if unknown.
	 */
	public abstract long getLength();

	public abstract long getPosition();

}
