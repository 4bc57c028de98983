package app.util;

/**
 * An entry waiting in a ChunkBatch with its position, size and checksum.
 */
class PendingEntry {

	private Entry entry;
	private long position;
	private long size;
	private long checksum;

	/**
	 * getOffset returns position and getLength returns size; only the accessor names differ.
	 */
	PendingEntry(Entry entry, long position, long size, long checksum) {
		this.entry = entry;
		this.position = position;
		this.size = size;
		this.checksum = checksum;
	}

	public Entry getEntry() {
		return this.entry;
	}

	public long getOffset() {
		return this.position;
	}

	public long getLength() {
		return this.size;
	}

	public long getCrc() {
		return this.checksum;
	}

}
