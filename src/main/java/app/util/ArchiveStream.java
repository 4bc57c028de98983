package app.util;

import arc.archive.ca.impl.io.ArchiveReader;

import java.io.IOException;

/**
 * Archive entry whose data is read from an archive as a stream of chunks.
 * Repeated calls to openStream return the same stream; once the stream is
 * closed it cannot be requested again.
 */
public class ArchiveStream implements ArchiveEntry {

	/** Reader supplying the archive chunks */
	ArchiveReader reader;

	/**
	 * Chunk that begins the stream.
	 */
	Chunk firstChunk;

	/**
	 * Set true when the starting chunk is an empty first chunk.
	 */
	private boolean finished;

	/** Set true once readChunks has forwarded the starting chunk */
	private boolean headForwarded;

	/** Stream delivering the entry data */
	private ChunkStream stream;
	
	/** True when stream has been requested */
	private boolean reading;

	/** Stream closure flag; once closed a stream cannot be reopened */
	private volatile boolean closed;
	
	/** Failure indicator if opening the stream fails */
	private Throwable failure;
	
	/**
	 * Creates the entry for the chunk that begins it.
	 * 
	 * @param reader reader supplying the archive chunks.
	 * @param firstChunk starting chunk for the data stream.
	 */
	public ArchiveStream(ArchiveReader reader, Chunk firstChunk) {
		super();
		this.reader = reader;
		this.firstChunk = firstChunk;
		// Fixed at construction. An empty first chunk means there is no data to stream.
		this.finished = this.firstChunk.isEndMarker();
		this.stream = null;
		this.reading = false;
	}

	@Override
	public String getDisplayName() {
		return firstChunk.getEntry().getName();
	}
	
	@Override
	public String getPath() {
		EntryStore store = firstChunk.getEntry().getStore();
		if (store == null) return null;
		return store.getPath();
	}
	
	@Override
	public long getSize() {
		return this.firstChunk.getEntry().getSize();
	}

    /**
     * Returns the current ChunkStream if reading has already been started,
     * waiting for it to be set if necessary; otherwise marks the stream as
     * being read and returns null, as the caller must construct a new one.
	 *
     * @return reusable ChunkStream if already reading or null if the
     *         caller must construct a new one.
     * @throws IOException if the stream was closed while waiting; the failure
     *         is rethrown if opening the stream failed.
     */
	private synchronized ChunkStream acquireStream() {
        // Returning null here lets openStream take its empty path. reading is left unset, so every
        // call releases the entry and returns a new EmptyChunk.
        if (this.finished) return null;
        // Another caller has already claimed the stream; wait for it to call setStream or
        // streamFailed.
        if (this.reading) {
            while (this.stream == null) {
                // Checked before waiting: a closed stream is never set again.
                if (this.closed)
                    throw sneakyThrow(new IOException("Attempt to request " +
                        "archive stream that is already closed"));
                try {
                    // Interrupts and other throwables are swallowed; the loop rechecks its
                    // conditions after every wake-up.
                    wait();
                } catch(Throwable x) {}
                // The failure recorded by streamFailed is rethrown undeclared to each waiter.
                if (this.failure != null) throw sneakyThrow(this.failure);
            }
            return this.stream;
        }
        // The caller that gets null must end with setStream or streamFailed, or every later caller
        // waits forever.
        this.reading = true;
        return null;
	}
	
	private synchronized void streamFailed(Throwable error) {
		// reading is reset so a later call can try again. failure stays set so current waiters
		// rethrow it.
		this.reading = false;
		this.failure = error;
		notifyAll();
	}
	
	private synchronized void setStream(ChunkStream stream) {
		this.stream = stream;
		notifyAll();
	}

	@Override
	public ChunkInputStream openStream() {
		// If a stream already exists return it
	    ChunkStream existing = acquireStream();
	    if (existing != null) return existing;	    
	    try {
		    if (this.finished) {
		        this.reader.releaseEntry(firstChunk);
		        return new EmptyChunk(0L);
		    }
	        ReadTask task = new ReadTask(this, this, 4);
	        // Publishes the stream and wakes callers blocked in acquireStream, before the read
	        // starts, so onChunk has a stream for the first chunk.
	        setStream(task);
	        reader.startRead(firstChunk, new ClosedCheck(this),
	        	new ErrorHandler(this, task));
	        return task;
	    } catch (Throwable x) {
	    	streamFailed(x);
	    	throw x;
	    }
	}

	@Override
	public boolean isDirectory() {
		// Directory status comes from the path, not from the Entry's directory flag.
		return PathUtil.isDirectoryPath(this.firstChunk.getEntry().getPath(), "//DIRECTORY//");
	}
	
	@Override
	public boolean isLink() {
		return false;
	}

	public void onChunk(Chunk chunk) {
		// The field is read once into a local. Chunks arriving while no stream is set are dropped.
		ChunkStream stream = this.stream;
		if (stream != null) stream.enqueue(chunk);
	}
	
	final boolean isClosed() {
		return this.closed;
	}

	/**
	 * Closing before a stream exists does nothing. closed is set before stream.close so cancel
	 * checks see it, and waiters in acquireStream wake and throw.
	 */
	public synchronized void closeStream() {
		ChunkStream stream = this.stream;
	    if (stream == null) return;
	    this.closed = true;
	    stream.close();
	    this.stream = null;
	    notifyAll();
	}

	/**
	 * The starting chunk is forwarded once; after that headForwarded is set, so a later call
	 * continues with nextChunk. A null chunk ends reading early.
	 */
	public void readChunks(long position, ChunkListener listener) {
		// Forward the initial chunk first
		if (!this.headForwarded) {
			if (!this.firstChunk.hasData()) {
				reader.loadData(this.firstChunk);
			}
			forwardChunk(position, this.firstChunk, listener);
			if (this.firstChunk.isLast()) return;
			// Not the final chunk; mark it forwarded and read the following chunks
			this.headForwarded = true;
		}
		
		// Read all subsequent chunks on the stream
		Chunk chunk = reader.nextChunk(ReadMode.READ);
		while (chunk != null) {
			forwardChunk(position, chunk, listener);
			if (chunk.isLast()) return;
			chunk = reader.nextChunk(ReadMode.READ);
		}
	}
	
	private void forwardChunk(long position, Chunk chunk, ChunkListener listener) {
		// The forwarded chunk shares the source's data list rather than copying the bytes. The
		// checksum is carried over only if it was computed.
		Chunk forward = chunk.copyWithEntry(position);
		forward.setChunks(chunk.getLevel(), chunk.getData(), chunk.getLength());
		if (chunk.isCrcComputed()) forward.setCrc(chunk.getCrc());
		listener.onChunk(forward, new ClosedCheck(this));		
	}

	/** Throws the given throwable without declaring it. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The generic cast is erased, so a checked throwable escapes undeclared. The return type
		// lets callers write throw sneakyThrow(...).
		throw (T) thrown;
	}
}
