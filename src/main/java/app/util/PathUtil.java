package app.util;

public class PathUtil {

	/**
	 * True when the path ends with the marker; a null path is false.
	 */
	public static boolean isDirectoryPath(String path, String marker) {
		if (path == null) return false;
		// A plain suffix test, with no normalising of separators or case.
		return path.endsWith(marker);
	}

}
