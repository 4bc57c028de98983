/*
 * Exercises ChunkStream without a reader thread: the test enqueues numbered chunks itself and
 * reads them back. The chunk helper turns null data into the end marker flagged last, and any
 * other data into bytes set with setBytes. The tests cover reads spanning chunks, the direct
 * copyTo path, the numbering check, blocking on a full queue and a failure handed to the reader.
 */
package app.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import org.junit.jupiter.api.Test;

class ChunkStreamTest {

	private final Entry entry = new Entry(0, null, "e", 10);

	private ChunkStream stream(int capacity) {
		// Capacity bounds how many chunks enqueue accepts before it blocks; with 1, a second
		// enqueue waits for a read.
		return new ChunkStream(new ArchiveStream(null, new Chunk(0, entry, 0)), capacity);
	}

	private Chunk chunk(long number, byte[] data) {
		Chunk chunk = new Chunk(0, entry, number);
		if (data == null) chunk.setLast(true);
		else chunk.setBytes(1, data, data.length);
		return chunk;
	}

	/** Queues the 10 test bytes as chunks of 6 and 4, then the last marker. */
	private ChunkStream filled() {
		ChunkStream stream = stream(4);
		byte[] data = ChunkCollector.bytes(10);
		stream.enqueue(chunk(0, Arrays.copyOf(data, 6)));
		stream.enqueue(chunk(1, Arrays.copyOfRange(data, 6, 10)));
		stream.enqueue(chunk(2, null));
		return stream;
	}

	@Test
	void readsQueuedChunksThenEnds() throws Exception {
		ChunkStream stream = filled();
		assertEquals(10, stream.remaining());
		byte[] out = new byte[10];
		// The 8-byte read returns all 8 though the first chunk holds 6, so read carries on into
		// the next chunk. The following read asks for 5 and gets the 2 left.
		assertEquals(8, stream.read(out, 0, 8));
		assertEquals(2, stream.read(out, 8, 5));
		assertEquals(-1, stream.read());
		assertArrayEquals(ChunkCollector.bytes(10), out);
	}

	@Test
	void copyToServesStreamUtilsDirectly() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A buffered copy of a known length would fail with EOFException at 10 bytes.
		assertEquals(10, StreamUtils.copy(filled(), out, 1000));
		assertArrayEquals(ChunkCollector.bytes(10), out.toByteArray());
		// after a partial read, only the unread bytes are copied
		ChunkStream stream = filled();
		assertEquals(2, stream.read(new byte[2], 0, 2));
		out.reset();
		// copyTo starts at the read position: 10 - 2 = 8 bytes, leaving remaining at 0.
		assertEquals(8, stream.copyTo(out));
		assertArrayEquals(Arrays.copyOfRange(ChunkCollector.bytes(10), 2, 10), out.toByteArray());
		assertEquals(0, stream.remaining());
	}

	@Test
	void refusesChunkOutOfSequence() {
		ChunkStream stream = stream(4);
		// The first chunk enqueued must be number 0. Number 1 is refused, and the stream still
		// accepts 0 afterwards.
		IOException error = assertThrows(IOException.class, () -> stream.enqueue(chunk(1, new byte[1])));
		assertTrue(error.getMessage().startsWith("Invalid chunk in sequence"));
		stream.enqueue(chunk(0, new byte[1]));
	}

	@Test
	void enqueueWaitsForRoom() throws Exception {
		ChunkStream stream = stream(1);
		stream.enqueue(chunk(0, new byte[] { 1 }));
		// With one chunk already queued, the producer's enqueue blocks and is still alive after
		// 300 ms. It ends only once read takes byte 1 off the queue.
		Thread producer = new Thread(() -> stream.enqueue(chunk(1, new byte[] { 2 })));
		producer.start();
		producer.join(300);
		assertTrue(producer.isAlive());
		assertEquals(1, stream.read());
		producer.join(5000);
		assertFalse(producer.isAlive());
		assertEquals(2, stream.read());
	}

	@Test
	void failureReachesTheReader() {
		ChunkStream stream = stream(4);
		RuntimeException cause = new RuntimeException("broken");
		// The next read must throw an IOException whose cause is the exact object given to fail.
		stream.fail(cause);
		IOException error = assertThrows(IOException.class, () -> stream.read(new byte[4], 0, 4));
		assertSame(cause, error.getCause());
	}
}
