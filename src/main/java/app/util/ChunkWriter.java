package app.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * OutputStream that splits written data into chunks of a fixed size and
 * passes each chunk to a ChunkListener.
 * <P>
 * Each ChunkWriter accepts data for one entry given at construction time.
 * Chunks are numbered in the order they are written. The buffer is allocated
 * only when data has to be buffered. Closing the writer flushes buffered data
 * and then sends a final chunk flagged as last.
 */
public class ChunkWriter extends OutputStream implements ChunkOutput {
	
	/**
	 * Passed as the offset of every chunk created.
	 */
	private long chunkOffset;
	private Entry entry;
	/**
	 * Number given to the next chunk. After close it equals the count of data chunks.
	 */
	private long chunks;
	private ChunkListener listener;
	private int chunkSize;
	private byte[] singleByte;
	private byte[] buffer;

	/** Number of bytes actually contained in buffer byte array */
	private int bufferedCount;

	/**
	 * Creates a writer for the given entry.
	 * 
	 * @param chunkOffset offset given to the chunks created.
	 * @param entry entry the data belongs to.
	 * @param chunkSize size of the chunks created.
	 */
	public ChunkWriter(long chunkOffset, Entry entry, int chunkSize) {
		this.chunkOffset = chunkOffset;
		this.entry = entry;
		this.chunks = 0;
		this.listener = null;
		this.buffer = null; // Chunk buffer actually allocated by first write call
		this.chunkSize = chunkSize;
		this.singleByte = new byte[1];
		this.bufferedCount = 0;
	}
	
	public void setListener(ChunkListener listener) {
		this.listener = listener;
	}

	/**
	 * Writes a single byte to the chunk layer.
	 * 
	 * @param value
	 *            the byte to write
	 * @throws java.io.IOException
	 *             if the write fails
	 */
	@Override
	public void write(int value) throws java.io.IOException {
		this.singleByte[0] = (byte) value;
		// A single byte goes through the array path like any other write.
		write(this.singleByte, 0, 1);
	}

	/**
	 * Writes a range of bytes. There is no restriction imposed on the size of
	 * the range written.
	 * 
	 * @param bytes the array of bytes to be written.
	 * @param offset the offset within the array at which to begin reading bytes.
	 * @param length the number of bytes to write.
	 */
	@Override
	public void write(byte[] bytes, int offset, int length) throws IOException {
		int index = offset;
		int bytesWritten = 0;
		while (bytesWritten < length) {
			try {
				// bufferWrite may take fewer bytes than offered; loop until all are consumed.
				int bytesToWrite = bufferWrite(bytes, index, length - bytesWritten);
				index += bytesToWrite;
				bytesWritten += bytesToWrite;
			} catch (Throwable x) {
				// Every failure, IOException included, is wrapped in a new IOException.
				throw new IOException(x);
			}
		}
	}

	private int bufferWrite(byte[] bytes, int offset, int length)
			throws IOException {
		// Bypasses the buffer when it is empty, so one chunk may exceed chunkSize. Example:
		// chunkSize 4, write of 10 gives one 10-byte chunk; 3 then 10 buffers 3, fills 1, flushes,
		// then sends 9 directly.
		if (this.bufferedCount == 0 && length >= this.chunkSize) {
			// OK to transfer data directly to chunk
			Chunk chunk = new Chunk(this.chunkOffset, this.entry, this.chunks++);
			chunk.fill(1, bytes, offset, length);
			chunk.setMode(chunk.getLength());
			// setListener must be called first, or this throws NullPointerException.
			this.listener.onChunk(chunk, null);
			return length;
		}
		// Bytes to copy either remaining length in buffer or all bytes given
		int bytesToCopy = this.chunkSize - this.bufferedCount;
		if (length > bytesToCopy) {
			length = bytesToCopy;
		}

		// Allocate internal buffer if needed
		if (this.buffer == null) {
			this.buffer = new byte[this.chunkSize];
		}

		// Copy bytes into existing buffer at current buffer location
		System.arraycopy(bytes, offset, this.buffer, this.bufferedCount, length);
		this.bufferedCount += length;
		// A full buffer is sent at once, so bufferedCount stays below chunkSize between calls.
		if (this.bufferedCount == this.chunkSize) {
			// Buffer full; send it as a chunk
			flush();
		}
		return length;
	}
	
	@Override
    public long readFrom(InputStream stream) throws IOException {
	    long bytesRead = 0;
	    int bytes = 0;
	    // Bytes buffered by write go out first, so the read does not overwrite them.
	    flush();
	    // Each read becomes its own chunk, sized by what read returned. A read of zero bytes makes
	    // no chunk.
	    while (bytes > -1) {
	        try {
	            if (this.buffer == null) {
	                this.buffer = new byte[this.chunkSize];
	            }
	            bytes = stream.read(this.buffer);
	            if (bytes > 0) {
	            	Chunk chunk = new Chunk(this.chunkOffset, this.entry, this.chunks++);
	            	chunk.setBytes(1, this.buffer, bytes);
	            	// The chunk keeps the array, so the next read gets a fresh one.
	            	this.buffer = null;
	            	chunk.setMode(chunk.getLength());
	            	this.listener.onChunk(chunk, null);
	                bytesRead += bytes;
	            }
	        } catch (IOException x) {
	            // IOException passes through unchanged; other throwables are wrapped.
	            throw x;
	        } catch (Throwable x) {
	            throw new IOException(x);
	        }
	    }
	    return bytesRead;
	}
	
	@Override
	public void flush() throws IOException {
		if (this.bufferedCount == 0)
			return; // no bytes to flush
		Chunk chunk = new Chunk(this.chunkOffset, this.entry, this.chunks++);
		// fill copies the bytes, so the buffer can be reused for the next chunk.
		chunk.fill(1, this.buffer, 0, this.bufferedCount);
		try {
			chunk.setMode(chunk.getLength());
			this.listener.onChunk(chunk, null);
		} catch (Throwable x) {
			throw new IOException(x);
		}
		// Reset only after the listener succeeds; on failure the bytes stay buffered.
		this.bufferedCount = 0;
	}
	
	@Override
    public void close() throws IOException {
		// entry is nulled on close, so a second close does nothing.
		if (this.entry == null)
			return; // already closed
		flush();
		// The last marker has no data and takes the next number without advancing chunks. Example:
		// data chunks 0 to 2, then marker 3.
		Chunk chunk = new Chunk(this.chunkOffset, this.entry, this.chunks);
		chunk.setLast(true);
		try {
			this.listener.onChunk(chunk, null);
		} catch (Throwable x) {
			throw new IOException(x);
		}
		this.entry = null;
	}

	public long chunkCount() {
		return this.chunks;
	}

}
