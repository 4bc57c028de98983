/*
 * Checks Chunk over data split across two arrays given to setChunks. Copies must span both arrays,
 * writes and checksums must stop at the chunk's stated length, and the cached checksum must be
 * dropped when new data arrives.
 */
package app.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.zip.CRC32;
import org.junit.jupiter.api.Test;

class ChunkTest {

	private static Chunk twoExtents(int first, int second, int length) {
		byte[] bytes = ChunkCollector.bytes(first + second);
		Chunk chunk = new Chunk(0, new Entry(0, null, "e", length), 0);
		chunk.setChunks(1, ChunkBytes.wrap(new byte[][] {
				Arrays.copyOf(bytes, first), Arrays.copyOfRange(bytes, first, first + second) }), length);
		return chunk;
	}

	@Test
	void copyOutReadsAcrossExtents() {
		Chunk chunk = twoExtents(4, 6, 10);
		byte[] out = new byte[6];
		// Offset 2 with length 5 spans the 4-byte first array into the second, leaving out[0]
		// untouched. Reading 4 bytes from offset 8 would pass the 10-byte length and trips an
		// assertion.
		chunk.copyOut(2, out, 1, 5);
		assertEquals(0, out[0]);
		assertArrayEquals(Arrays.copyOfRange(ChunkCollector.bytes(7), 2, 7), Arrays.copyOfRange(out, 1, 6));
		assertThrows(AssertionError.class, () -> chunk.copyOut(8, new byte[4], 0, 4));
	}

	@Test
	void writeToAndCrcCountOnlyTheChunkLength() throws Exception {
		// Two 8-byte arrays hold 16 bytes, but a length of 10 limits writeTo and the checksum to
		// the first 10.
		Chunk chunk = twoExtents(8, 8, 10);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		assertEquals(10, chunk.writeTo(out));
		assertArrayEquals(ChunkCollector.bytes(10), out.toByteArray());
		CRC32 expected = new CRC32();
		expected.update(ChunkCollector.bytes(10));
		assertEquals(expected.getValue(), chunk.computeCrc(new CRC32()));
		assertTrue(chunk.isCrcComputed());
		CRC32 dirty = new CRC32();
		dirty.update(1);
		// A CRC32 already fed an extra byte still yields the value for the chunk's data alone.
		assertEquals(expected.getValue(), chunk.computeCrc(dirty));
		// new data drops the cached checksum
		chunk.fill(1, ChunkCollector.bytes(3), 0, 3);
		assertFalse(chunk.isCrcComputed());
		chunk.setCrc(5);
		chunk.setBytes(1, new byte[0], 0);
		// The CRC of no bytes is 0, not the 5 stored just before, so setBytes discards a stored
		// checksum.
		assertEquals(0, chunk.computeCrc(new CRC32()));
	}
}
