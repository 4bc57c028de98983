/*
 * Checks the StreamReader helpers against a stream that hands back its 5 bytes in short reads, so
 * each helper must loop until it has enough or the stream ends.
 */
package app.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.util.Arrays;
import org.junit.jupiter.api.Test;

class StreamReaderTest {

	/** 5 bytes that arrive in reads of 2, 2 and 1. */
	private static InputStream shortReads() {
		byte[] data = ChunkCollector.bytes(5);
		// A SequenceInputStream reads from one part at a time, so the reads return 2, 2 and 1
		// bytes.
		return new SequenceInputStream(java.util.Collections.enumeration(Arrays.asList(
				new ByteArrayInputStream(data, 0, 2), new ByteArrayInputStream(data, 2, 2),
				new ByteArrayInputStream(data, 4, 1))));
	}

	@Test
	void readFullyGathersShortReadsAndReportsShortStreams() throws Exception {
		byte[] buffer = new byte[5];
		StreamReader.readFully(shortReads(), buffer);
		assertArrayEquals(ChunkCollector.bytes(5), buffer);
		EOFException error = assertThrows(EOFException.class, () -> StreamReader.readFully(shortReads(), new byte[7]));
		// Asking for 7 bytes from 5 gives an EOFException that names both counts.
		assertEquals("Read 5 byte(s), when expected to read: 7 byte(s).", error.getMessage());
		// With the last argument false, a short stream returns false instead of throwing.
		assertFalse(StreamReader.readFully(shortReads(), new byte[7], 0, 7, false));
	}

	@Test
	void skipFullyStopsAtTheEnd() throws Exception {
		InputStream in = shortReads();
		StreamReader.skipFully(in, 3);
		// After skipping 3, the next read returns the fourth byte.
		assertEquals(ChunkCollector.bytes(4)[3], (byte) in.read());
		assertThrows(EOFException.class, () -> StreamReader.skipFully(shortReads(), 6));
		// A null stream is reported as an IOException.
		assertThrows(IOException.class, () -> StreamReader.skipFully(null, 1));
	}

	@Test
	void readAvailableFillsUntilTheEnd() throws Exception {
		InputStream in = shortReads();
		byte[] buffer = new byte[8];
		// Reading up to 7 bytes from offset 1 gathers all 5 across the short reads and returns 5
		// when the stream ends first.
		assertEquals(5, StreamReader.readAvailable(in, buffer, 1, 7));
		// Once the stream is exhausted, -1 comes back rather than 0.
		assertEquals(-1, StreamReader.readAvailable(in, buffer, 0, 8));
	}
}
