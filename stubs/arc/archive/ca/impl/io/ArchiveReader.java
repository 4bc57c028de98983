/*
 * Stand-in for the maker's archive reader, which cannot be had. It serves an
 * archive held in memory: a List of Chunks in archive order, each entry's
 * chunks numbered from 0 and ending with the one flagged last, as ChunkWriter
 * hands them to its listener.
 */
package arc.archive.ca.impl.io;

import app.util.ArchiveStream;
import app.util.ArchiveTask;
import app.util.CancelCheck;
import app.util.Chunk;
import app.util.ErrorCallback;
import app.util.ReadMode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArchiveReader {

	private List chunks;

	/** Index of the next chunk to serve */
	private int next;

	/** Streams of the entries being read, by entry */
	private Map streams;

	private volatile boolean closed;

	public ArchiveReader(List chunks) {
		this.chunks = chunks;
		this.next = 0;
		this.streams = new HashMap();
		this.closed = false;
	}

	/**
	 * Moves to the next chunk numbered 0, skipping what is left of the entry
	 * before, and returns the entry it begins; null at the end.
	 */
	public synchronized ArchiveStream nextEntry() {
		while (this.next < this.chunks.size() && !chunkAt(this.next).isFirst()) {
			this.next++;
		}
		if (this.closed || this.next == this.chunks.size()) return null;
		Chunk chunk = chunkAt(this.next++);
		Chunk head = chunk.copy();
		head.setLevelLength(chunk.getLevel(), chunk.getLength());
		ArchiveStream stream = new ArchiveStream(this, head);
		this.streams.put(head.getEntry(), stream);
		return stream;
	}

	/**
	 * Returns the chunk after the last one served, with its data; null at the end or once closed.
	 */
	public synchronized Chunk nextChunk(ReadMode mode) {
		if (this.closed || this.next == this.chunks.size()) return null;
		return chunkAt(this.next++);
	}

	/**
	 * Gives a chunk without data its data from the archive.
	 */
	public void loadData(Chunk chunk) {
		Chunk source = chunkAt(indexOf(chunk));
		chunk.setChunks(source.getLevel(), source.getData(), source.getLength());
	}

	/**
	 * The entry that begins with this chunk is done: forgets its stream.
	 */
	public synchronized void releaseEntry(Chunk chunk) {
		this.streams.remove(chunk.getEntry());
	}

	/**
	 * Reads the entry from the chunk on a thread of its own.
	 */
	public void startRead(Chunk chunk, CancelCheck check, ErrorCallback handler) {
		Thread thread = new Thread(new ArchiveTask(this, chunk, check, handler), "archive-read");
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * Hands the entry's chunks, from the given one to the one flagged last, to
	 * the entry's stream; stops once the check is true or the reader is closed.
	 */
	public static void readChunk(ArchiveReader reader, Chunk chunk, CancelCheck check) {
		ArchiveStream stream;
		synchronized (reader) {
			stream = (ArchiveStream) reader.streams.get(chunk.getEntry());
		}
		if (!chunk.hasData()) reader.loadData(chunk);
		int index = reader.indexOf(chunk);
		while (!reader.closed && !check.test()) {
			stream.onChunk(chunk);
			if (chunk.isLast()) return;
			chunk = reader.chunkAt(++index);
		}
	}

	public static void closeReader(ArchiveReader reader) {
		reader.closed = true;
	}

	private Chunk chunkAt(int index) {
		return (Chunk) this.chunks.get(index);
	}

	private int indexOf(Chunk chunk) {
		for (int i = 0; i < this.chunks.size(); i++) {
			Chunk other = chunkAt(i);
			if (other.getEntry() == chunk.getEntry() && other.getNumber() == chunk.getNumber()) return i;
		}
		throw new IllegalArgumentException("Chunk not in archive: " + chunk);
	}

}
