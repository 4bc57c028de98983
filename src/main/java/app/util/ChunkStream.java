package app.util;

import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.List;

/**
 * Input stream reading the data contained in a queue of Chunks. Chunks are
 * enqueued by another thread and must arrive in ascending ID order starting
 * at zero; otherwise an IOException is thrown. A chunk flagged as last ends
 * the stream.
 */
public class ChunkStream extends ChunkInputStream implements ChunkSource {

	/** Entry whose data is being read */
	private ArchiveStream owner;

	/** Position from the start of the entry currently being read */
	private long readPosition;

	/** Queued chunks waiting to supply data to the stream */ 
	private List queue;

	/** Read position within the first chunk in the queue */
	private int queueOffset;

	/** Single byte used by the single-byte read method */
	private byte[] singleByte;
	
	/** Captured error if chunk enqueuing fails externally */
	private Throwable error;
	
	/** True if end marker read or stream is closed */
	private boolean ended;
	/**
	 * Maximum number of queued chunks; enqueue blocks at this size.
	 */
	private int capacity;
	/**
	 * Number the next enqueued chunk must carry: 0, then 1, and so on.
	 */
	private long nextNumber;
	
	public ChunkStream(ArchiveStream owner, int capacity) {
		super();
		this.owner = owner;
		this.readPosition = 0;
		this.queue = new LinkedList();
		this.queueOffset = 0;
		this.singleByte = new byte[1];
		this.error = null;
		this.ended = false;
		this.capacity = capacity;
		this.nextNumber = 0;
	}
	
	@Override
	public long remaining() {
		if (this.ended) return 0;
		long totalLength = totalLength();
		// -1 means the total is unknown, so the remaining count is unknown too.
		if (totalLength == -1) return -1;
		return totalLength - this.readPosition;
	}
    
	@Override
	public long totalLength() {
		return this.owner.getSize();
	}

	@Override
	public int read() throws IOException {
		int bytes = read(this.singleByte, 0, 1);
		// Retries until a byte arrives or the end of the stream is reached.
		while (bytes == 0) { // zero bytes returned
			bytes = read(this.singleByte, 0, 1);
		}
		if (bytes == -1) { // -1 bytes indicates eof
			return -1;
		} else {
			int value = this.singleByte[0];
			// Maps the signed byte to 0-255. Example: -1 becomes 255.
			if (value < 0) value += 256;
			return value;
		}
	}

	@Override
	public synchronized int read(byte[] buffer, int begin, int length)
	    throws IOException {
		if (this.ended) return -1;
		int index = begin;
		int bytesRead = 0;
		while (bytesRead < length) {
		    synchronized(this) {
		        if (this.error != null)
		            throw new IOException(this.error);
		        while (this.queue.isEmpty()) {
		            // Being ended while waiting with an empty queue raises EOFException, unlike
		            // the -1 returned on entry.
		            if (this.ended) throw new EOFException();
			        if (this.error != null)
			            throw new IOException(this.error);
		            // Returns the bytes already read instead of blocking for more.
		            if (bytesRead > 0) return bytesRead;
		            try {
		                wait();
		            } catch (Throwable x) {}
		        }
		        Chunk chunk = (Chunk) this.queue.get(0);
		        // The last chunk's content is never read; it only ends the stream. -1 is returned
		        // only if this call read nothing.
		        if (chunk.isLast()) {
		        	this.queue.remove(0);
		        	this.ended = true;
		        	return bytesRead == 0 ? -1 : bytesRead;
		        }
			    // Example: chunk length 10, offset 6, request 8 copies 4 bytes and then removes
			    // the chunk.
			    int chunkLength = chunk.getLength() - this.queueOffset;
			    // Set read length to whichever is smallest of request length or chunk length
			    int readLength = length - bytesRead;
			    if (readLength > chunkLength) readLength = chunkLength;
			    chunk.copyOut(this.queueOffset, buffer, index, readLength);
	            index += readLength;
	            bytesRead += readLength;
			    this.readPosition += readLength;
	            this.queueOffset += readLength;
			    if (this.queueOffset == chunk.getLength()) {
				   this.queue.remove(0);
			       this.queueOffset = 0;
			       // Wakes producers blocked in enqueue on a full queue.
			       notifyAll();
			    }
		    }
		}
		return bytesRead;
	}

	private synchronized Chunk peekChunk() throws IOException {
		// Returns null once ended, so copyTo stops.
		if (this.ended) return null;
		if (this.error != null) throw new IOException(this.error);
		while (this.queue.isEmpty()) {
			if (this.ended) throw new EOFException();
			if (this.error != null) throw new IOException(this.error);
			try {
				wait();
			} catch (Throwable x) {}
		}					
		return (Chunk) this.queue.get(0);
	}

	private synchronized void dropChunk() {
		this.queue.remove(0);
		notifyAll();
	}

	@Override
	public long copyTo(OutputStream outputStream) throws IOException {
	    return copyTo(outputStream, null);
	}

	public long copyTo(OutputStream outputStream, CopyMonitor monitor) throws IOException {
		long bytesRead = 0;
		Chunk chunk = peekChunk();
		while (chunk != null) {
			if (chunk.isLast()) {
				// The last chunk ends the stream; its data is not written.
				this.ended = true;
				dropChunk();
				return bytesRead;
			}
			try {
				int written;
				if (this.queueOffset == 0) {
					written = chunk.writeTo(outputStream);
				} else {
					// A chunk partly taken by read: only its unread bytes are written.
					byte[] rest = new byte[chunk.getLength() - this.queueOffset];
					chunk.copyOut(this.queueOffset, rest, 0, rest.length);
					outputStream.write(rest);
					written = rest.length;
					this.queueOffset = 0;
				}
				bytesRead += written;
				this.readPosition += written;
			} catch (Throwable x) {
				// Records the failure so a producer blocked in enqueue throws.
				fail(x);
				throw x;
			}
			dropChunk();
			chunk = peekChunk();
		}
		return bytesRead;		
	}
	
	/**
	 * Adds a chunk to the queue, waiting while the queue is full.
	 */
	protected synchronized void enqueue(Chunk chunk) {
	    // Chunks offered after the end are silently dropped.
	    if (this.ended) return;
	    if (this.error != null)
	        throw sneakyThrow(new IOException(this.error));
	    // Blocks while capacity chunks are queued; close or fail releases the wait.
	    while (this.queue.size() >= this.capacity) {
	        try {
	            wait();
	        } catch (Throwable x) {
	        }
	        if (this.ended) return;
		    if (this.error != null)
		        throw sneakyThrow(new IOException(this.error));
	    }
		// A chunk out of sequence is rejected and not queued, and nextNumber stays unchanged.
		if (this.nextNumber != chunk.getNumber()) {
			throw sneakyThrow(new IOException("Invalid chunk in sequence: " + chunk));
		}
		this.nextNumber++;
		queue.add(chunk);
		notifyAll();
	}
	
	protected synchronized void fail(Throwable error) {
		this.error = error;
		notifyAll();		
	}
	
	/**
	 * Marks the end of the stream. A stream may not be re-opened once closed.
	 */
	@Override
	public synchronized void close() {
	    // Calling this again does nothing. Queued chunks stay, but read then returns -1.
	    if (this.ended) return;
		this.ended = true;
		notifyAll();
	}

	/** Throws the given throwable without declaring it. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
}
