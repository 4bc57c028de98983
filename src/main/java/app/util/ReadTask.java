package app.util;

/**
 * The stream handed out by ArchiveStream.openStream. Chunks reach it through
 * ArchiveStream.onChunk; closing it also closes the source, so the background
 * read stops.
 */
class ReadTask extends ChunkStream {

	private ArchiveStream source;

	/**
	 * capacity is the number of chunks queued before enqueue waits; source is closed along with
	 * this stream.
	 */
	ReadTask(ArchiveStream owner, ArchiveStream source, int capacity) {
		super(owner, capacity);
		this.source = source;
	}

	@Override
	public void close() {
		super.close();
		// closeStream calls close again; the closed flag ends the loop.
		if (!this.source.isClosed()) this.source.closeStream();
	}

}
