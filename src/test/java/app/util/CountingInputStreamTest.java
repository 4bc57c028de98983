/*
 * Checks that CountingInputStream reports a position only after the first read and then adds every
 * byte read. Seek and read-ahead questions go to the wrapped stream when it can answer them; a
 * plain stream cannot seek but can read ahead.
 */
package app.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import org.junit.jupiter.api.Test;

class CountingInputStreamTest {

	/** A wrapped stream that seeks and cannot read ahead. */
	static class Seekable extends SeekableInputStream implements ReadAheadSource {
		public int read() {
			return -1;
		}

		public boolean isSeekable() {
			return true;
		}

		/**
		 * The offset is passed straight back, so a seek through the wrapper must return 42
		 * unchanged.
		 */
		public long seek(long offset) {
			return offset;
		}

		public long getLength() {
			return -1;
		}

		public long getPosition() {
			return 0;
		}

		public boolean canReadAhead() {
			return false;
		}
	}

	@Test
	void positionCountsBytesReadAfterFirstRead() throws Exception {
		CountingInputStream in = new CountingInputStream(new ByteArrayInputStream(new byte[10]));
		// Before any read the position is -1, not 0.
		assertEquals(-1, in.getPosition());
		in.read();
		assertEquals(1, in.getPosition());
		assertEquals(6, in.read(new byte[6]));
		assertEquals(7, in.getPosition());
		assertEquals(3, in.read(new byte[6]));
		// At the end of the stream the read returns -1 and the position stays at 10.
		assertEquals(-1, in.read(new byte[6]));
		assertEquals(10, in.getPosition());
	}

	@Test
	void seeksOnlyThroughSeekableStream() {
		CountingInputStream seekable = new CountingInputStream(new Seekable());
		assertTrue(seekable.isSeekable());
		assertEquals(42, seekable.seek(42));
		// The wrapped stream's answer of false wins over the default of true that a plain stream
		// gets.
		assertFalse(seekable.canReadAhead());
		CountingInputStream plain = new CountingInputStream(new ByteArrayInputStream(new byte[1]));
		assertFalse(plain.isSeekable());
		assertThrows(IOException.class, () -> plain.seek(0));
		assertTrue(plain.canReadAhead());
	}
}
