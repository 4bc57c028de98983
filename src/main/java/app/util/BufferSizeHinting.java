package app.util;

/**
 * A stream that names the buffer size a copy of it should use.
 */
public interface BufferSizeHinting {

	/**
	 * Size in bytes a copy of this stream should use for its buffer.
	 */
	public long preferredBufferSize();

}
