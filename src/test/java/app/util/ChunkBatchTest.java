/*
 * Drives ChunkBatch with two entries per batch over an ArchiveWriter and decodes the output by
 * hand. Each batch is a 16-byte header followed by records, and flushAndWrite ends the output with
 * a 24-byte trailer. Each record has a 40-byte fixed part followed by its path and name text.
 */
package app.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import org.junit.jupiter.api.Test;

class ChunkBatchTest {

	@Test
	void writesBatchesRecordsAndTrailer() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ChunkBatch batch = new ChunkBatch(new ArchiveWriter(out), 2);
		EntryStore store = new EntryStore("/s");
		batch.add(new Entry(100, store, "a", 5), 1000, 5, 11);
		batch.add(new Entry(200, null, "bc", 7), 2000, 7, 22);
		// a full batch is written before the third entry is added
		batch.add(new Entry(300, store, "d", 9), 3000, 9, 33);
		// The second flushPending must write nothing, since the expected total counts only two
		// batch headers.
		batch.flushPending();
		batch.flushPending();
		batch.flushAndWrite(4000, 99);
		byte[] b = out.toByteArray();
		// 16 + 85 bytes for the first batch, 16 + 43 for the second and 24 for the trailer, 184
		// bytes in all.
		assertEquals(16 + 43 + 42 + 16 + 43 + 24, b.length);

		assertEquals(2, ByteUtil.getInt(b, 0));
		assertEquals(85, ByteUtil.getInt(b, 4));
		// -1 as the previous offset marks the first batch.
		assertEquals(-1, ByteUtil.getLong(b, 8));
		assertRecord(b, 16, 100, 1000, 5, 11, "/s", "a");
		// A null store is written as an empty path, so this record is 40 + 2 = 42 bytes.
		assertRecord(b, 59, 200, 2000, 7, 22, "", "bc");

		assertEquals(1, ByteUtil.getInt(b, 101));
		assertEquals(43, ByteUtil.getInt(b, 105));
		// The second batch starts at 16 + 85 = 101 and points back to the first batch at offset 0.
		assertEquals(0, ByteUtil.getLong(b, 109));
		assertRecord(b, 117, 300, 3000, 9, 33, "/s", "d");

		// The trailer at 117 + 43 = 160 holds the last batch's offset, then the two values given
		// to flushAndWrite.
		assertEquals(101, ByteUtil.getLong(b, 160));
		assertEquals(4000, ByteUtil.getLong(b, 168));
		assertEquals(99, ByteUtil.getLong(b, 176));
	}

	private static void assertRecord(byte[] b, int at, long position, long offset, long size, long crc,
			String path, String name) {
		assertEquals(position, ByteUtil.getLong(b, at));
		assertEquals(offset, ByteUtil.getLong(b, at + 8));
		assertEquals(size, ByteUtil.getLong(b, at + 16));
		assertEquals(crc, ByteUtil.getLong(b, at + 24));
		assertEquals(path.length(), ByteUtil.getInt(b, at + 32));
		assertEquals(name.length(), ByteUtil.getInt(b, at + 36));
		// Path and name are stored back to back, with lengths taken from the ints at 32 and 36.
		assertEquals(path + name, new String(Arrays.copyOfRange(b, at + 40, at + 40 + path.length() + name.length())));
	}
}
