/*
 * Checks that EntryHeaderReader reads a header only when all of its bytes are there, holds it
 * until detach, and reports the end once a header carries the end signature.
 */
package app.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.InputStream;
import org.junit.jupiter.api.Test;

class EntryHeaderReaderTest {

	@Test
	void readsHeadersUntilTheEndSignature() throws Exception {
		// Each header here is 12 bytes, a long then an int; the second header's long is -1 and its
		// int is left at zero.
		byte[] data = new byte[24];
		ByteUtil.writeLong(data, 0, 42);
		ByteUtil.writeInt(data, 8, 12);
		ByteUtil.writeLong(data, 12, -1L);
		EntryHeaderReader reader = new EntryHeaderReader(new ByteArrayInputStream(data));
		assertTrue(reader.hasHeader());
		assertEquals(42, reader.getSignature());
		assertFalse(reader.isEnd());
		// the held header is kept until detached
		reader.ensureHeader();
		InputStream in = reader.detach();
		// Detaching leaves the held header consumed, so only the second header's 12 bytes remain
		// in the stream.
		assertEquals(12, in.available());
		reader.ensureHeader();
		assertTrue(reader.isEnd());
		assertEquals(0, in.available());
	}

	@Test
	void partialHeaderIsNotReadWithoutBlocking() throws Exception {
		// 5 bytes are fewer than a header, so hasHeader and available report nothing rather than
		// block, and ensureHeader fails with EOFException.
		EntryHeaderReader reader = new EntryHeaderReader(new ByteArrayInputStream(new byte[5]));
		assertFalse(reader.hasHeader());
		assertEquals(0, reader.available());
		assertThrows(EOFException.class, reader::ensureHeader);
	}
}
