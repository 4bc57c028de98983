package app.util;

import static org.junit.jupiter.api.Assertions.*;

import arc.archive.ca.impl.io.ArchiveReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import org.junit.jupiter.api.Test;

class ArchiveStreamTest {

	@Test
	void readsBackWhatChunkWriterCut() throws Exception {
		byte[] data = ChunkCollector.bytes(1000);
		Entry entry = new Entry(0, new EntryStore("/store"), "data.bin", data.length);
		ArchiveStream stream = new ArchiveReader(ChunkCollector.cut(entry, data, 100)).nextEntry();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (InputStream in = stream.openStream()) {
			byte[] buffer = new byte[64];
			for (int n; (n = in.read(buffer)) != -1;) out.write(buffer, 0, n);
		}
		assertArrayEquals(data, out.toByteArray());
		assertEquals("data.bin", stream.getDisplayName());
		assertEquals("/store", stream.getPath());
	}

	@Test
	void emptyEntryGivesEmptyStream() throws Exception {
		Entry entry = new Entry(0, null, "empty", 0);
		ArchiveStream stream = new ArchiveReader(ChunkCollector.cut(entry, new byte[0], 100)).nextEntry();
		ChunkInputStream in = stream.openStream();
		assertTrue(in instanceof EmptyChunk);
		assertEquals(-1, in.read());
		assertEquals(0, in.remaining());
	}
}
