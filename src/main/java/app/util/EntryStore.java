package app.util;

/**
 * Store owning archive entries, known by its path.
 */
public class EntryStore {

	private String path;

	public EntryStore(String path) {
		this.path = path;
	}

	public String getPath() {
		return this.path;
	}

}
