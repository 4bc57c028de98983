package app.util;

import java.io.InputStream;

/**
 * Input stream over the data of an archive entry.
 */
public abstract class ChunkInputStream extends InputStream {

	/**
	 * @return bytes left to read, or -1 if unknown.
	 */
	public abstract long remaining();

	/**
	 * @return length of the whole entry, or -1 if unknown.
	 */
	public abstract long totalLength();

}
