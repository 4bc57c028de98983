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
	private byte[] name;

	/**
	 * Entry name encoded as UTF-8 bytes.
	 */
	private byte[] value;
	
	public NameBytes(EntryStore store, String name)
			throws UnsupportedEncodingException {
		super();
		if (store == null) {
			this.name = null;
		} else {
			// "utf8" is a Java alias for UTF-8; getBytes(String) declares the checked exception.
			this.name = store.getPath().getBytes("utf8");
		}
		// name must not be null, or this throws NullPointerException.
		this.value = name.getBytes("utf8");
	}

	public byte[] getName() {
		return this.name;
	}
	
	public int nameLength() {
		if (this.name == null )
			return 0;
		return this.name.length;
	}
	
	public byte[] getValue() {
		return this.value;
	}
	
	public int valueLength() {
		return this.value.length;
	}
	
	public int totalLength() {
		// An absent path counts as zero bytes. Example: path "ab" and name "cde" give 5.
		if (this.name == null) return this.value.length;
		return this.name.length + this.value.length;
	}

}
