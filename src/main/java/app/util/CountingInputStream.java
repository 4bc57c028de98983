/*
 * Wraps a stream and counts the bytes delivered through it. Seeking and read-ahead queries go to
 * the wrapped stream when it supports them. getPosition reports -1 until the first byte is read,
 * then the running total, and the total length is never known.
 */
package app.util;

import lombok.SneakyThrows;

import java.io.IOException;
import java.io.InputStream;

public class CountingInputStream extends SeekableInputStream implements ReadAheadSource {

	// The wrapped input stream
	private InputStream in;
	/**
	 * Always set to true in the constructor, so close always closes the wrapped stream.
	 */
	private boolean closeWrapped;

	// Number of bytes read so far from the input stream
	private long bytesRead;

	public CountingInputStream(InputStream in) {
		this.in = in;
		this.closeWrapped = true;
		bytesRead = -1;
	}

	@Override
	public boolean isSeekable() {
		if (in instanceof SeekableInputStream) {
			return ((SeekableInputStream)in).isSeekable();
		}
		return false;
	}

	@Override
	@SneakyThrows
	public long seek(long offset) {
		if (in instanceof SeekableInputStream) {
			return ((SeekableInputStream)in).seek(offset);
		}
		throw new IOException("Seeking not supported");
	}

	@Override
	public int read(byte[] b, int o, int l) throws IOException {
		// readAvailable keeps reading until l bytes arrive or the stream ends, so one call can
		// span several reads of the wrapped stream.
		int read = StreamReader.readAvailable(in, b, o, l);

		if (read == -1)
			return -1;

		if (bytesRead == -1) {
			bytesRead = read;
		} else {
			bytesRead += read;
		}

		return read;
	}

	@Override
	public int read() throws IOException {
		int v = in.read();

		if (v != -1) {
			if (bytesRead == -1) {
				bytesRead = 1;
			} else {
				bytesRead ++;
			}
		}
		return v;
	}

	@Override
	public long getLength() {
		return -1;
	}

	@Override
	public long getPosition() {
		return bytesRead;
	}

	@Override
	public int available() throws IOException {
		if (in == null) {
			return 0;
		}

		return in.available();
	}

	@Override
	public void close() throws IOException {
		closeInput();
	}

	private void closeInput() throws IOException {
		if (in != null) {
			if (closeWrapped) {
				in.close();
			}
			in = null;
		}
	}

	@Override
	public boolean canReadAhead() {
		if (in instanceof ReadAheadSource) {
			return ((ReadAheadSource)in).canReadAhead();
		}
		return true; 
	}

}
