/*
 * Checks how ChunkWriter cuts written bytes into numbered Chunks and hands each one to its
 * listener, here a ChunkCollector that keeps them in order. Small writes wait in the buffer,
 * larger ones go out directly, and close sends one empty chunk flagged last.
 */
package app.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ChunkWriterTest {

	@Test
	void buffersSmallWritesSendsLargeOnesDirectAndEndsWithLastMarker() throws Exception {
		ChunkCollector collector = new ChunkCollector();
		// Every chunk carries offset 7, and the last argument gives a 4-byte buffer, so the first
		// 3 bytes stay held.
		ChunkWriter writer = new ChunkWriter(7, new Entry(0, null, "e", 15), 4);
		writer.setListener(collector);
		writer.write(ChunkCollector.bytes(3));
		assertTrue(collector.chunks.isEmpty());
		// 1 byte fills the buffer, the other 9 go out as one chunk
		writer.write(ChunkCollector.bytes(10));
		// The buffer is empty at this point, so this flush adds no chunk between the 9 and the 1.
		writer.flush();
		writer.write(5);
		writer.flush();
		writer.close();
		// A repeated close must add nothing, or a fifth chunk would appear.
		writer.close();
		int[] lengths = { 4, 9, 1, 0 };
		assertEquals(lengths.length, collector.chunks.size());
		for (int i = 0; i < lengths.length; i++) {
			Chunk chunk = collector.chunks.get(i);
			assertEquals(i, chunk.getNumber());
			assertEquals(7, chunk.getOffset());
			assertEquals(lengths[i], chunk.getLength());
			assertEquals(i == 3, chunk.isLast());
		}
		assertFalse(collector.chunks.get(3).hasData());
		// chunkCount counts the three data chunks, not the empty last marker.
		assertEquals(3, writer.chunkCount());
	}

	@Test
	void readFromMakesOneChunkPerRead() throws Exception {
		ChunkCollector collector = new ChunkCollector();
		ChunkWriter writer = new ChunkWriter(0, new Entry(0, null, "e", 10), 4);
		writer.setListener(collector);
		// With a 4-byte buffer the 10 bytes come out as chunks of 4, 4 and 2, and readFrom returns
		// the total read.
		assertEquals(10, writer.readFrom(new java.io.ByteArrayInputStream(ChunkCollector.bytes(10))));
		assertEquals(3, collector.chunks.size());
		assertEquals(2, collector.chunks.get(2).getLength());
		// each chunk keeps its own array
		assertNotSame(collector.chunks.get(0).getData().get(0), collector.chunks.get(1).getData().get(0));
	}

	@Test
	void readFromSendsBufferedBytesFirst() throws Exception {
		ChunkCollector collector = new ChunkCollector();
		ChunkWriter writer = new ChunkWriter(0, new Entry(0, null, "e", 10), 4);
		writer.setListener(collector);
		byte[] data = ChunkCollector.bytes(10);
		// These 3 bytes are still buffered when readFrom starts; if they were sent after the
		// stream's bytes, the joined data would not match.
		writer.write(data, 0, 3);
		writer.readFrom(new java.io.ByteArrayInputStream(data, 3, 7));
		writer.close();
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		for (Chunk chunk : collector.chunks) if (chunk.hasData()) chunk.writeTo(out);
		assertArrayEquals(data, out.toByteArray());
	}
}
