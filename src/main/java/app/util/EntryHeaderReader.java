/*
 * Reads fixed 12-byte entry headers: an 8-byte signature followed by a 4-byte length, both decoded
 * by ByteUtil. A signature of Long.MIN_VALUE means no header is loaded. hasHeader and ensureHeader
 * load one, and detach clears it so the next call reads a fresh header.
 */
package app.util;

import java.io.IOException;
import java.io.InputStream;

public class EntryHeaderReader {

	private InputStream in;
	private byte[] header;

	private long signature;
	private int headerLength;

	private long entriesRead;

	public EntryHeaderReader(InputStream in) {
		this.in = in;
		this.header = new byte[12];
		this.signature = Long.MIN_VALUE;
	}

	public boolean hasHeader() throws IOException {
		if (signature != Long.MIN_VALUE) {
			return true;
		}
		// Reads only when a whole header is already available, so hasHeader does not wait for
		// data; ensureHeader reads anyway and may block.
		if (in.available() >= header.length) {
			readHeader();
			return true;
		}
		return false;
	}

	private void readHeader() throws IOException {
		
		StreamReader.readFully(in, header);
		
		signature = ByteUtil.getLong(header, 0);
		headerLength = ByteUtil.getInt(header, 8);
		
		entriesRead ++;
	}

	public void ensureHeader() throws IOException {
		if (signature != Long.MIN_VALUE) {
			return;
		}
		readHeader();
	}

	public boolean isEnd() {
		// A signature with all bits set (-1) marks the end of the entries.
		if (signature == 0xFFFFFFFFFFFFFFFFL)
			return true;

		return false;
	}

	public long getSignature() {
		return signature;
	}

	public int available() throws IOException {
		if (signature == Long.MIN_VALUE) {
			return 0;
		}
		return in.available();
	}

	public InputStream detach() {
		signature = Long.MIN_VALUE;
		return in;
	}

	public void close() throws IOException {
		if (in != null) {
			in.close();
		}
	}
}
