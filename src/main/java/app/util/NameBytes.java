package app.util;

import java.io.UnsupportedEncodingException;

/**
 * Holds the UTF-8 encoded store path and entry name written for each entry
 * of a batch.
 */
class NameBytes {
	
	/**
	 * Store path encoded as UTF-8 bytes; null if no store is given.
	 */
	private byte[] path;

	/**
	 * Entry name encoded as UTF-8 bytes.
	 */
	private byte[] name;
	
	public NameBytes(EntryStore store, String name)
			throws UnsupportedEncodingException {
		super();
		if (store == null) {
			this.path = null;
		} else {
			// "utf8" is a Java alias for UTF-8; getBytes(String) declares the checked exception.
			this.path = store.getPath().getBytes("utf8");
		}
		// name must not be null, or this throws NullPointerException.
		this.name = name.getBytes("utf8");
	}

	public byte[] getPath() {
		return this.path;
	}
	
	public int pathLength() {
		if (this.path == null )
			return 0;
		return this.path.length;
	}
	
	public byte[] getName() {
		return this.name;
	}
	
	public int nameLength() {
		return this.name.length;
	}
	
	public int totalLength() {
		// An absent path counts as zero bytes. Example: path "ab" and name "cde" give 5.
		if (this.path == null) return this.name.length;
		return this.path.length + this.name.length;
	}

}
