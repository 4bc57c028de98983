package app.util;

public class StringUtil {

	/**
	 * Null-tolerant equality: two nulls are equal.
	 */
	public static boolean equal(String a, String b) {
		if (a == null) return b == null;
		// A non-null a defers to equals, so a null b gives false.
		return a.equals(b);
	}

}
