package app.util;

/**
 * Archive entry metadata: the position of the entry within the archive, the
 * store giving its path, its name, its size and whether it is a directory.
 */
public class Entry implements ArchiveEntry, Comparable {

	/** Start offset from beginning of the archive */
	private long position;

	/** Store providing the entry's path; may be null */
	private EntryStore store;

	/**
	 * Name of the entry
	 */
	private String name;

	/** Size of the entry, in bytes */
	private long size;

	/** Directory flag; true if the entry is a directory */
	private boolean directory;

	/**
	 * Builds a non-directory archive entry.
	 * 
	 * @param position position of the entry in the archive
	 * @param store store providing the entry's path; may be null
	 * @param name name of the entry
	 * @param size size of the entry
	 */
	public Entry(long position, EntryStore store, String name, long size) {
		// Entries built this way are never directories.
		this(position, store, name, size, false);
	}

	public Entry(long position, EntryStore store, String name, long size, boolean directory) {
		super();
		this.position = position;
		this.store = store;
		this.name = name;
		this.size = size;
	    this.directory = directory;
	}

	/**
	 * Start offset in the archive where the current entry begins.
	 * 
	 * @return file position in archive
	 */
	public long getPosition() {
		return position;
	}

	/**
	 * Store that owns the entry
	 * 
	 * @return the entry store, possibly null
	 */
	public EntryStore getStore() {
		return store;
	}

	@Override
	public String getPath() {
        // With no store, there is no path.
        if (store == null) return null;
        return store.getPath();
	}

	/**
	 * Name of the current entry.
	 *  
	 * @return name of the entry
	 */
	public String getName() {
		return name;
	}

	/**
	 * Size in bytes of entry.
	 * 
	 * @return entry size in bytes
	 */
	@Override
	public long getSize() {
		return size;
	}

    /**
     * Returns new entry which is equivalent to this entry except for updated
     * position field.
     * 
     * @param position position of new entry from the start of file
     * @return new entry with position set to specified value
     */
	public Entry withPosition(long position) {
		// Store, name, size and directory flag are kept.
		return new Entry(position, store, name, size, directory);
	}

	/**
	 * Compares position with another entry. Returns -1 if this entry occurs
	 * earlier in the containing archive; +1 if the entry occurs later in the
	 * archive; or 0 if the two entries occur at the same position.
	 * 
	 * @param other the entry to which the current entry will be compared
	 * @return -1 for an earlier entry, +1 for a later entry, and zero if both
	 *         entries have identical positions in a containing archive
	 */
	public int compareWith(Entry other) {
		// Ordering uses position alone. Entries at the same position compare equal whatever their
		// names.
		if (getPosition() < other.getPosition()) {
			return -1;
		} else if (getPosition() > other.getPosition()) {
			return 1;
		} else
			return 0;
	}

	/**
	 * Returns name of this entry.
	 * 
	 * @return the name of the entry
	 */
	@Override
	public String toString() {
		return getName();
	}
	
	@Override
	public String getDisplayName() {
		return getName();
	}
	
	@Override
	public ChunkInputStream openStream() {
		// Always throws UnsupportedOperationException; an Entry carries metadata only.
		throw new UnsupportedOperationException();
	}
	
	@Override
	public boolean isDirectory() {
		return directory;
	}

	@Override
	public boolean isLink() {
		return false;
	}

	@Override
	public int compareTo(Object other) {
		// Throws ClassCastException if other is not an Entry.
		return compareWith((Entry) other);
	}
}
