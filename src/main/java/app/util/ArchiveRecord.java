/*
 * Immutable holder for one line of an archive listing: a sequence number, display name, byte size
 * and kind text, all fixed by the constructor.
 */
package app.util;

/**
 * One record of an archive listing.
 */
public class ArchiveRecord {

	private long number;
	private String name;
	private long size;
	/**
	 * Free text; Example passes "directory" or "file".
	 */
	private String kind;

	public ArchiveRecord(long number, String name, long size, String kind) {
		this.number = number;
		this.name = name;
		this.size = size;
		this.kind = kind;
	}

	public long getNumber() {
		return this.number;
	}

	public String getName() {
		return this.name;
	}

	public long getSize() {
		return this.size;
	}

	public String getKind() {
		return this.kind;
	}

}
