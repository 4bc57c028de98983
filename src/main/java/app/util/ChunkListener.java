package app.util;

/**
 * Callback interface receiving the chunks read from an archive.
 */
public interface ChunkListener {

	/**
	 * Receives notice that a sink has been opened for chunks.
	 * 
	 * @param sink sink providing access to the data.
	 */
	public void onSink(ChunkSink sink);

	/**
	 * Invoked when a new complete chunk has been read from the source archive.
	 * 
	 * @param chunk the newly read Chunk
	 */
	public void onChunk(Chunk chunk);
	
	/**
	 * Invoked when a new complete chunk has been read from the source archive,
	 * as with onChunk(Chunk) but with support for cancelling the task that is
	 * streaming data into the listener.
	 * 
	 * @param chunk the newly read Chunk
	 * @param check if not null should be tested as data for the chunk is read
	 *            or processed; if test() returns true processing should halt.
	 */
	public void onChunk(Chunk chunk, CancelCheck check);

}
