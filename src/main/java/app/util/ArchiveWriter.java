package app.util;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes entry batches to an archive stream and keeps the current position.
 * A batch header holds the record count (int), the byte length of the
 * records that follow (int) and the previous batch's offset (long, -1 for none).
 */
public class ArchiveWriter {

	private OutputStream out;
	/**
	 * Bytes written so far, counted when handed to the buffer; returned offsets come from here.
	 */
	private long position;

	public ArchiveWriter(OutputStream out) {
		this.out = new BufferedOutputStream(out);
		this.position = 0;
	}

	/**
	 * Writes a batch header and returns the offset it was written at.
	 */
	public long reserveEntries(int count, int length, long previous) throws IOException {
		long offset = this.position;
		// 16 bytes: count at 0, length at 4, previous offset at 8.
		byte[] header = new byte[4 + 4 + 8];
		ByteUtil.writeInt(header, 0, count);
		ByteUtil.writeInt(header, 4, length);
		ByteUtil.writeLong(header, 8, previous);
		writeBuffer(header, 0, header.length);
		return offset;
	}

	public void writeBuffer(byte[] bytes, int offset, int length) throws IOException {
		this.out.write(bytes, offset, length);
		// Counted before the buffer flushes, so position can run ahead of the wrapped stream.
		this.position += length;
	}

	/**
	 * Writes the bytes and flushes everything written so far.
	 */
	public void writeBytes(byte[] bytes, int offset, int length) throws IOException {
		writeBuffer(bytes, offset, length);
		this.out.flush();
	}
}
