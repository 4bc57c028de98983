/*
 * Cuts byte patterns into chunks with ChunkCollector.cut, hands the list to ArchiveReader and
 * checks the ArchiveStream it yields for the first entry: its data and names, the stream's
 * lifetime, the error path, cancellation and chunk forwarding.
 */
package app.util;

import static org.junit.jupiter.api.Assertions.*;

import arc.archive.ca.impl.io.ArchiveReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.CRC32;
import org.junit.jupiter.api.Test;

class ArchiveStreamTest {

	@Test
	void readsBackWhatChunkWriterCut() throws Exception {
		byte[] data = ChunkCollector.bytes(1000);
		Entry entry = new Entry(0, new EntryStore("/store"), "data.bin", data.length);
		// Chunks of 100 bytes are read back through a 64-byte buffer, so some reads straddle a
		// chunk boundary.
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
		// A zero-length entry with a null store must open as an EmptyChunk that ends at once.
		Entry entry = new Entry(0, null, "empty", 0);
		ArchiveStream stream = new ArchiveReader(ChunkCollector.cut(entry, new byte[0], 100)).nextEntry();
		ChunkInputStream in = stream.openStream();
		assertTrue(in instanceof EmptyChunk);
		assertEquals(-1, in.read());
		assertEquals(0, in.remaining());
	}

	@Test
	void secondOpenGivesSameStreamAndCloseStopsTheRead() throws Exception {
		Entry entry = new Entry(0, null, "big", 1000);
		ArchiveStream stream = new ArchiveReader(ChunkCollector.cut(entry, ChunkCollector.bytes(1000), 10)).nextEntry();
		InputStream in = stream.openStream();
		// Opening twice must hand back the same stream object. Its first byte is byte 0 of the
		// test pattern.
		assertSame(in, stream.openStream());
		assertEquals(ChunkCollector.bytes(1)[0] & 0xFF, in.read());
		// Closing the stream it handed out must close the ArchiveStream too, so ClosedCheck
		// reports true and a further open throws. The preemptive timeout keeps an open that hangs
		// from stalling the run.
		in.close();
		assertTrue(stream.isClosed());
		assertTrue(new ClosedCheck(stream).test());
		assertTimeoutPreemptively(java.time.Duration.ofSeconds(5),
				() -> assertThrows(IOException.class, stream::openStream));
		// Each thread named archive-read gets up to five seconds to end, and one still alive fails
		// the test.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().equals("archive-read")) thread.join(5000);
			assertFalse(thread.getName().equals("archive-read") && thread.isAlive());
		}
	}

	@Test
	void readerErrorReachesTheStream() throws Exception {
		Entry entry = new Entry(0, null, "gap", 30);
		List<Chunk> chunks = ChunkCollector.cut(entry, ChunkCollector.bytes(30), 10);
		// Dropping the second chunk leaves a gap in the numbering. Reading must then fail with an
		// IOException whose cause reports the out-of-sequence chunk.
		chunks.remove(1);
		InputStream in = new ArchiveReader(chunks).nextEntry().openStream();
		IOException error = assertThrows(IOException.class, () -> in.readAllBytes());
		assertTrue(error.getCause().getMessage().startsWith("Invalid chunk in sequence"));
	}

	@Test
	void cancelClosesTheReader() throws Exception {
		List<Chunk> chunks = ChunkCollector.cut(new Entry(0, null, "e", 5), ChunkCollector.bytes(5), 10);
		ArchiveReader reader = new ArchiveReader(chunks);
		// The check always answers false and the error callback ignores its argument. After cancel
		// alone, the reader must give null for both the next entry and the next chunk.
		new ArchiveTask(reader, chunks.get(0), () -> false, error -> { }).cancel();
		assertNull(reader.nextEntry());
		assertNull(reader.nextChunk(ReadMode.READ));
	}

	@Test
	void directoryComesFromThePathMarker() {
		// isDirectory follows the store path. A path ending in the //DIRECTORY// marker gives
		// true, while an entry built with the extra true argument but a plain path gives false.
		Entry directory = new Entry(0, new EntryStore("a/b//DIRECTORY//"), "b", 0);
		assertTrue(new ArchiveStream(null, new Chunk(0, directory, 0)).isDirectory());
		Entry file = new Entry(0, new EntryStore("a/b"), "b", 0, true);
		assertFalse(new ArchiveStream(null, new Chunk(0, file, 0)).isDirectory());
	}

	@Test
	void readChunksForwardsEachChunkMoved() throws Exception {
		Entry entry = new Entry(0, null, "dir", 25, true);
		List<Chunk> chunks = ChunkCollector.cut(entry, ChunkCollector.bytes(25), 10);
		// Computing chunk 1's checksum beforehand lets the test see that only that chunk is
		// forwarded with one.
		long crc = chunks.get(1).computeCrc(new CRC32());
		ChunkCollector forwarded = new ChunkCollector();
		ArchiveStream stream = new ArchiveReader(chunks).nextEntry();
		// Forwarding at position 500: each chunk must keep its number and its data array, gain an
		// entry at 500 flagged as a directory, and carry a checksum only if it had one. The chunk
		// at index 3 must be marked last.
		stream.readChunks(500, forwarded);
		assertEquals(25, stream.getSize());
		assertEquals(chunks.size(), forwarded.chunks.size());
		for (int i = 0; i < chunks.size(); i++) {
			Chunk chunk = forwarded.chunks.get(i);
			assertEquals(500, chunk.getEntry().getPosition());
			assertTrue(chunk.getEntry().isDirectory());
			assertEquals(i, chunk.getNumber());
			assertSame(chunks.get(i).getData(), chunk.getData());
			assertEquals(i == 1, chunk.isCrcComputed());
		}
		assertEquals(crc, forwarded.chunks.get(1).getCrc());
		assertTrue(forwarded.chunks.get(3).isLast());
	}
}
