/*
 * Copies bytes between streams using a static pool of byte buffers. Every public copy goes through
 * copyWithOptionsAndChecksum. It hands the work to a direct-copy source or sink when either end
 * supports that. Otherwise it runs copyLoop, single-buffered, or double-buffered through a
 * BackgroundOutputStream when the length exceeds the large-copy threshold. copyLoop borrows its
 * buffers from the pool and returns them on every exit, and borrowBuffer and returnBuffer
 * synchronize on the class because the pool is shared.
 */
package app.util;

import arc.exception.AbortedException;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.List;
import java.util.zip.Checksum;

public class StreamUtils {

	/**
	 * Pool sizes, largest first; borrowBuffer depends on this descending order.
	 */
	public static int[] bufferSizes = new int[] {
			1048576, 524288, 262144, 131072,
		65536, 16384, 8192, 4096, 1024 
	};

	/**
	 * One lazily created pool per entry of bufferSizes, at the same index.
	 */
	private static List[] bufferPools = new List[bufferSizes.length];

    /**
     * -1 disables double buffering unless options supply their own threshold.
     */
    private static volatile long largeCopyThreshold = -1;

    public static void setLargeCopyThreshold(long threshold) {
        largeCopyThreshold = threshold;
    }

	public static long copy(InputStream in, OutputStream out, long length) 
		throws IOException {

		return copyWithOptions(in, out, length, null, null);
	}

	public static long copy(InputStream in, OutputStream out) 
		throws IOException {

		return copyWithOptions(in, out, -1, null, null);
	}

	/**
	 *	Copies a known number of bytes from a seekable stream to the output stream.
	 */
	public static long copy(SeekableInputStream in, OutputStream out, long length)
		throws IOException {

		return copyWithOptions(in, out, length, null, null);
	}

	private static long copyWithOptions(
			InputStream in, OutputStream out, long length,
			CopyOptions options,
			CopyMonitor monitor) throws IOException {

		return copyWithOptionsAndChecksum(in, out, length, options, monitor,
				null, null);
	}

	private static long copyWithOptionsAndChecksum(
			InputStream in, OutputStream out, long length,
			CopyOptions options,
			CopyMonitor monitor,
			ProgressMeter progressMeter,
			Checksum checksum) 
				throws IOException {

		// A length of 0 copies nothing; -1 means copy until end of stream.
		if (length == 0)
			return 0;

	    if (in instanceof DirectCopySource)
		    return ((DirectCopySource)in).copyTo(out);		    	


	    if (out instanceof DirectCopySink)
		    return ((DirectCopySink)out).copyFrom(in);		    	

		// The public copy methods pass no options, so the global threshold applies, buffers are
		// requested at 512 bytes and there is no cap. Options with large copy disabled force -1;
		// options that enable it without their own threshold keep the global one.
		long largeCopyThreshold = StreamUtils.largeCopyThreshold;
		long bufferSize = 512;
		long maxBufferSize = Long.MAX_VALUE;

		if (options != null) {
			if (options.largeCopyEnabled) {
				if (options.hasLargeCopyThreshold())
					largeCopyThreshold = options.largeCopyThreshold;
			} else {
				largeCopyThreshold = -1;
			}
			
			bufferSize = options.bufferSize;
			maxBufferSize = options.maxBufferSize;
		}

		// An unknown length (-1) never exceeds a non-negative threshold, so copies to end of
		// stream are always single-buffered.
		boolean doubleBuffered = (largeCopyThreshold != -1) && length > largeCopyThreshold;

		if (doubleBuffered)
			return copyLarge(in, out, length, bufferSize, maxBufferSize, 
				monitor, progressMeter, checksum);
		else
			return copyBuffered(in, out, length, bufferSize, maxBufferSize, 
				monitor, progressMeter, checksum);
	}

	private static long copyBuffered(InputStream in, OutputStream out, 
			long length, long bufferSize, long maxBufferSize, 
			CopyMonitor monitor,
			ProgressMeter progressMeter,
			Checksum checksum) throws IOException {

		return copyLoop(in, out, length, bufferSize, maxBufferSize, 
			monitor, false,
			progressMeter,
			checksum);
	}

	private static long copyLoop(InputStream in, OutputStream out, 
			long length, long bufferSize, long maxBufferSize, 
			CopyMonitor monitor, boolean doubleBuffered,
			ProgressMeter progressMeter,
			Checksum checksum) throws IOException {

		ReadAheadSource readAheadSource = null;
		boolean lengthKnown = true;

		if (length == -1) {
			lengthKnown = false;
			// With an unknown length, length here only sizes the buffer: the source's preferred
			// size if it gives one, else the larger of bufferSize and available(). Example:
			// available() of 200000 requests 200000, which borrowBuffer turns into a 131072-byte
			// buffer.
			length = bufferSize;

			if (in instanceof BufferSizeHinting)
				length = ((BufferSizeHinting)in).preferredBufferSize();
			else {
				// Detect buffer size
				int available = in.available();
				if (available > length)
					length = available;
			}

			// When a read-ahead source says it cannot read ahead, each pass stops after its first
			// successful read.
			if (in instanceof ReadAheadSource) {
				readAheadSource = (ReadAheadSource)in;
			}
		}

		byte[] buffer = borrowBuffer(length, maxBufferSize);
		byte[] otherBuffer = null;

		BackgroundOutputStream writer = null;
		if (doubleBuffered) {
			otherBuffer = borrowBuffer(length, maxBufferSize);

			// The background writer replaces out, so writeChunk writes through it; the finally
			// block finishes it.
			writer = new BackgroundOutputStream(out, false);
			out = writer;
		}

		long written = 0;

		// Converts errors to IOException & returns buffers
        try {

			long startTime = System.currentTimeMillis();

			if (lengthKnown) {
				long remaining = length;

				long monitorInterval = Long.MAX_VALUE; 
				long bytesSinceLastCheckpoint = 0;

				if (monitor != null)
					monitorInterval = monitor.getCheckInterval();

				byte[] currentBuffer = null;

				// Read until all bytes are copied
				while (remaining > 0) {

					// Double-buffered passes alternate between the two borrowed buffers;
					// single-buffered passes keep reusing one.
					if (currentBuffer == null)
						currentBuffer = buffer;
					else 
					if (doubleBuffered) { 
						if (currentBuffer == buffer)
							currentBuffer = otherBuffer;
						else
							currentBuffer = buffer;
					}

					// Each pass fills min(remaining, buffer length) completely before writing.
					// Example: 3000 bytes borrow a 1024-byte buffer and take passes of 1024, 1024
					// and 952.
					long maxToRead = remaining;
					if (maxToRead > currentBuffer.length)
						maxToRead = currentBuffer.length;

					int read = 0;

					int remainingToRead = (int)maxToRead;

					long readStart = System.currentTimeMillis();
					// 1. Read bytes
					while (remainingToRead > 0) {

						// Abort is polled only after at least monitorInterval bytes have been read
						// since the last poll; with no monitor the interval is Long.MAX_VALUE.
						if (monitor != null && (bytesSinceLastCheckpoint >= monitorInterval)) {
							if (monitor.isAborted()) {
								throw new AbortedException();
							}
							bytesSinceLastCheckpoint = 0;
						}

						int justRead;
						try {
							justRead = in.read(currentBuffer, read, remainingToRead);
						} catch (AbortedException e) {
							throw e;
						} catch (Throwable t) {
							throw new IOException("Failed to read " + remainingToRead + " byte(s) from source after reading " + written + " out of " + length + " byte(s): " + t.getMessage(), t);
						}

						// A source that cannot supply the known length ends the copy with
						// EOFException.
						if (justRead <= 0)
							throw new EOFException();

						read += justRead;
						remainingToRead -= justRead;

						written += justRead;
						bytesSinceLastCheckpoint += justRead;
					}

					long readEnd = System.currentTimeMillis();

					try {
						// 2. Write bytes
						writeChunk(currentBuffer, 0, read, out, progressMeter, checksum);

						remaining -= maxToRead;

					} catch (AbortedException e) {
						throw e;
					} catch (Throwable t) {
						long writeEnd = System.currentTimeMillis();

						long totalTime = (writeEnd - startTime);
						long lastReadTime = readEnd - readStart;
						long lastWriteTime = writeEnd - readEnd;

						// Times are shown through Duration, for example 61500 ms as 00:01:01.500.
						throw new IOException("Failed to write to destination (attempting to write " + read + " byte(s). Written " + (length - remaining) + " out of " + length + "). Total read/write time: " + 
						Duration.fromMillis(totalTime) + " [" + totalTime + " ms], " + 
						"last read time: " + Duration.fromMillis(lastReadTime) + " [" + lastReadTime + " ms], " + 
						"last write time: " + Duration.fromMillis(lastWriteTime) + " [" + lastWriteTime + " ms]" +
						": " + t.getMessage(), t);
					}
				}

			} else {
				byte[] currentBuffer = null;

				while (true) {

					if (currentBuffer == null)
						currentBuffer = buffer;
					else 
					if (doubleBuffered) {
						if (currentBuffer == buffer)
							currentBuffer = otherBuffer;
						else
							currentBuffer = buffer;
					}

					// totalRead holds written as it was at the start of the pass, so totalRead !=
					// written means this pass read something.
					int read = 0;

					// Read until EOF

					int remainingToRead = currentBuffer.length;

					// Try to read up to buffer length

					// 1. Read bytes
					long totalRead = written;

					while (remainingToRead > 0) {

						int justRead = in.read(currentBuffer, read, remainingToRead);

						if (justRead > 0) {
							read += justRead;
							remainingToRead -= justRead;

							written += justRead;

							if (readAheadSource != null && !readAheadSource.canReadAhead())
								break;

						} else {

							// EOF

							// The source still reports available bytes although
							// read() returned nothing
							if (in.available() > 0) { 
								// Reached when read returned 0 or less while available() is still
								// positive. With nothing copied at all the copy fails; otherwise
								// this pass's bytes are written and the total is returned.
								if (written == 0) {
									// No bytes were copied at all
									throw new EOFException();
								}

								if (totalRead != written) {
									if (read > 0) {
										writeChunk(currentBuffer, 0, read, out, progressMeter, checksum);
									}
								}
								return written;
							}

							// A read of 0 also counts as end of stream here; the partly filled
							// buffer is written before returning.
							if (read > 0){ 
								// Write the rest of data
								writeChunk(currentBuffer, 0, read, out, progressMeter, checksum);
							}

							return written;
						}
					}

					// Send to sink
					writeChunk(currentBuffer, 0, read, out, progressMeter, checksum);
				}
			}

        } catch (AbortedException e) {
        	throw e;
        } catch (IOException e) {
		    throw e;
	    } catch (Throwable e) {
	    	// Other throwables become IOException; AbortedException and IOException keep their own
	    	// type.
	    	throw new IOException(e); 
	    } finally {
	    	// Return buffers
			returnBuffer(buffer);
			// Buffers go back to the pool on every exit, whether the copy succeeded or failed.
			if (otherBuffer != null)
				returnBuffer(otherBuffer);

			if (writer != null) {
				writer.finish(false);
			}
		}

		return written;
	}

	private static void writeChunk(byte[] buffer, int offset, int count, OutputStream out, 
			ProgressMeter progressMeter, Checksum checksum) throws IOException {

		// Progress and checksum are updated only after the write succeeds, so both cover exactly
		// the bytes written.
		out.write(buffer, offset, count);

		if (progressMeter != null) {
			progressMeter.advance(count);
		}

		if (checksum != null) {
			checksum.update(buffer, offset, count);
		}
	}

	/**
	 * 	Input stream writer with double buffering
	 *	Provides decoupling between input source and output destination, allowing
	 *	IO bound operation on both ends
	 */
	private static long copyLarge(InputStream in, OutputStream out,
		long length, long bufferSize, long maxBufferSize, 
		CopyMonitor monitor,
		ProgressMeter progressMeter,
		Checksum checksum) 
		throws IOException {

		return copyLoop(in, out, length, bufferSize, maxBufferSize, 
			monitor, true, 
			progressMeter, 
			checksum);
	}

	public synchronized static byte[] borrowBuffer(long size, long maxBufferSize) {
		
		// A positive maxBufferSize caps the request; 0 or less means no cap.
		if (maxBufferSize > 0)
		if (size > maxBufferSize)
			size = maxBufferSize;

		int index = 0;
		int lastIndex = bufferSizes.length;

		// Finds the first, and so largest, pool size not above the request. Example: 100000 picks
		// 65536. Anything under 1024 is clamped to 1024, so the buffer can be larger than the
		// request.
		for(index = 0; index < lastIndex; index++) {
			if (size >= bufferSizes[index])
			break;
		}

		if (index == bufferSizes.length) {
			index = bufferSizes.length - 1;
		}

		int bufferSize = bufferSizes[index];

		List bufferPool = bufferPools[index];
		if (bufferPool == null) {
			// Create pool
			bufferPool = new LinkedList();
			bufferPools[index] = bufferPool;
		}

		// An empty pool gets a new buffer; the caller owns the buffer until it calls returnBuffer.
		if (bufferPool.size() == 0) {
			// Create buffer
			bufferPool.add(new byte[bufferSize]);
		}

		// Return the first pooled buffer
		return (byte[])bufferPool.remove(0);
	}

	public synchronized static void returnBuffer(byte[] buffer) {
		int index = 0;
		int lastIndex = bufferSizes.length;

		// The buffer's length must match a pool size whose pool already exists, which holds for
		// buffers from borrowBuffer.
		for(index = 0; index < lastIndex; index++) {
			if (buffer.length == bufferSizes[index])
			break;

		}

		bufferPools[index].add(buffer);
	}
}
