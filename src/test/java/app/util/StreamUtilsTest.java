/*
 * Checks the StreamUtils copy paths: an exact length, read to the end, a seekable source, a sink
 * that copies on its own, and a double-buffered copy for large lengths. Also checks the buffer
 * pool's size classes and reuse. The large-copy threshold is static and is set back in a finally
 * block.
 */
package app.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;
import org.junit.jupiter.api.Test;

class StreamUtilsTest {

	private static InputStream source(int length) {
		return new ByteArrayInputStream(ChunkCollector.bytes(length));
	}

	@Test
	void copiesKnownLengthExactly() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Only the requested 600 bytes are copied; the other 400 stay in the source.
		assertEquals(600, StreamUtils.copy(source(1000), out, 600));
		assertArrayEquals(ChunkCollector.bytes(600), out.toByteArray());
		// A source shorter than the given length causes an EOFException.
		assertThrows(EOFException.class, () -> StreamUtils.copy(source(10), new ByteArrayOutputStream(), 20));
	}

	@Test
	void copiesUnknownLengthToTheEnd() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		assertEquals(5000, StreamUtils.copy(source(5000), out));
		assertArrayEquals(ChunkCollector.bytes(5000), out.toByteArray());
	}

	@Test
	void copiesFromSeekableStream() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The long-length overload is used with a CountingInputStream source.
		assertEquals(300, StreamUtils.copy(new CountingInputStream(source(300)), out, 300L));
		assertArrayEquals(ChunkCollector.bytes(300), out.toByteArray());
	}

	@Test
	void directCopySinkTakesOver() throws Exception {
		class Sink extends ByteArrayOutputStream implements DirectCopySink {
			public long copyFrom(InputStream in) throws IOException {
				// The added 1000 shows that copy returns whatever copyFrom returns: 10 bytes
				// copied, 1010 reported.
				return in.transferTo(this) + 1000;
			}
		}
		Sink sink = new Sink();
		assertEquals(1010, StreamUtils.copy(source(10), sink, 10));
		assertArrayEquals(ChunkCollector.bytes(10), sink.toByteArray());
	}

	@Test
	void largeCopyIsDoubleBuffered() throws Exception {
		Set<String> writers = new HashSet<>();
		ByteArrayOutputStream out = new ByteArrayOutputStream() {
			public synchronized void write(byte[] b, int off, int len) {
				writers.add(Thread.currentThread().getName());
				super.write(b, off, len);
			}
		};
		OutputStream failing = new OutputStream() {
			public void write(int b) throws IOException {
				throw new IOException("disk full");
			}
		};
		// A threshold of 1000 sends the 300000-byte copy down the double-buffered path.
		StreamUtils.setLargeCopyThreshold(1000);
		try {
			assertEquals(300000, StreamUtils.copy(source(300000), out, 300000));
			// A write failure on the background thread reaches the caller as an IOException.
			assertThrows(IOException.class, () -> StreamUtils.copy(source(300000), failing, 300000));
		} finally {
			StreamUtils.setLargeCopyThreshold(-1);
		}
		assertArrayEquals(ChunkCollector.bytes(300000), out.toByteArray());
		// Every write reaches the sink from the thread named background-output, none from the
		// caller.
		assertEquals(Set.of("background-output"), writers);
	}

	@Test
	void buffersComeFromSizeClassesAndAreReused() {
		// A request of 100000 is capped at 65536, and a request of 10 is raised to 1024.
		assertEquals(65536, StreamUtils.borrowBuffer(100000, 0).length);
		assertEquals(1024, StreamUtils.borrowBuffer(10, 0).length);
		// With 5000 as the second argument, a 1 MiB request gets a 4096-byte buffer.
		assertEquals(4096, StreamUtils.borrowBuffer(1 << 20, 5000).length);
		byte[] buffer = StreamUtils.borrowBuffer(8192, 0);
		StreamUtils.returnBuffer(buffer);
		// A returned buffer is handed out again for a request of the same size.
		assertSame(buffer, StreamUtils.borrowBuffer(8192, 0));
	}
}
