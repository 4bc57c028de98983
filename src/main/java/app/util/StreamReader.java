/*
 * Blocking read and skip helpers that loop over InputStream until the requested amount is handled
 * or the stream ends.
 */
package app.util;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public class StreamReader {

	public static void readFully(InputStream in, byte[] buffer) throws IOException {
		readFully(in, buffer, 0, buffer.length);
	}

	public static void readFully(InputStream in, byte[] buffer, int offset, int length)
		throws IOException {

		readFully(in, buffer, offset, length, true);
	}

	/**
	 * Returns true when length bytes were read. At end of stream it either throws EOFException
	 * (for example "Read 4 byte(s), when expected to read: 10 byte(s).") or returns false, leaving
	 * the partial bytes in buffer.
	 */
	public static boolean readFully(InputStream in, byte[] buffer, int offset, int length,
		boolean throwIfNotFull)
		throws IOException {

		boolean fullyRead = true;

		for(int i = 0; i < length;) {
			int read = in.read(buffer, offset + i, length - i);
			if (read >= 0) {
				i += read;
			} else {
				if (throwIfNotFull)
					throw new EOFException("Read " + i + " byte(s), " + 
						"when expected to read: " + length + " byte(s).");

				fullyRead = false;
				break;
			}
		}

		return fullyRead;
	}

	public static void skipFully(InputStream in, long bytes) 
		throws IOException {

		if (in == null) {
			throw new IOException("Attempt to skip bytes on null input stream");
		}
		

		final long originalBytesToSkip = bytes;
		while (bytes > 0) {
			long read = in.skip(bytes);
			if (read > 0) {
				bytes -= read;
			} else if (in.read() == -1) {
				throw new EOFException("Expected to skip " + originalBytesToSkip + " byte(s), but only skipped " + (originalBytesToSkip - bytes) + " byte(s) before end of stream encountered");
			} else {
				--bytes;
			}
		}
	}

	public static int readAvailable(InputStream in, byte[] buffer, int offset, int length) 
		throws IOException {

		int i = 0;
		while(i < length) {
			int read = in.read(buffer, offset + i, length - i);
			if (read < 0) {
				// At end of stream the partial count is returned; -1 is returned only when nothing
				// was read.
				return (i == 0) ? read : i;
			}
			i += read;
		}

		return i;
	}
}
