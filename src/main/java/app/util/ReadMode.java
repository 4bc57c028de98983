package app.util;

/**
 * How a reader serves the next chunk.
 */
public enum ReadMode {
	/**
	 * The only mode; ArchiveReader.nextChunk takes it.
	 */
	READ
}
