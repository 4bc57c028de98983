package app.util;

/**
 * An entry of an archive: its names, size and data.
 */
public interface ArchiveEntry {

	public String getDisplayName();

	public String getPath();

	public long getSize();

	/**
	 * The stream over the entry's data; see ChunkInputStream for its lengths.
	 */
	public ChunkInputStream openStream();

	public boolean isDirectory();

	public boolean isLink();

}
