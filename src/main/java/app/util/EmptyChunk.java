package app.util;

/**
 * Stream of an entry that has no data: it ends at once.
 */
public class EmptyChunk extends ChunkInputStream {

	private long length;

	/**
	 * length is reported by totalLength only; reads end at once whatever it is.
	 */
	public EmptyChunk(long length) {
		this.length = length;
	}

	@Override
	public int read() {
		return -1;
	}

	@Override
	public long remaining() {
		return 0;
	}

	@Override
	public long totalLength() {
		return this.length;
	}

}
