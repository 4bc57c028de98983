package app.util;

import java.util.ArrayList;
import java.util.List;

/** Test listener collecting the chunks a ChunkWriter hands on, in order. */
class ChunkCollector implements ChunkListener {

	final List<Chunk> chunks = new ArrayList<>();

	public void onSink(ChunkSink sink) {
	}

	public void onChunk(Chunk chunk) {
		chunks.add(chunk);
	}

	/**
	 * Collects chunks from both callbacks and ignores the cancel check.
	 */
	public void onChunk(Chunk chunk, CancelCheck check) {
		chunks.add(chunk);
	}

	/** Cuts the bytes into chunks of chunkSize, closing the writer. */
	static List<Chunk> cut(Entry entry, byte[] bytes, int chunkSize) throws Exception {
		ChunkCollector collector = new ChunkCollector();
		ChunkWriter writer = new ChunkWriter(0, entry, chunkSize);
		writer.setListener(collector);
		writer.readFrom(new java.io.ByteArrayInputStream(bytes));
		// Closing is part of cutting, so the returned list ends with the last marker.
		writer.close();
		return collector.chunks;
	}

	static byte[] bytes(int length) {
		byte[] bytes = new byte[length];
		// A varying pattern so misplaced bytes show; byte 0 is 7 and byte 1 is 38.
		for (int i = 0; i < length; i++) bytes[i] = (byte) (i * 31 + 7);
		return bytes;
	}
}
