/*
 * Stand-in for the maker's arc.archive.ca.ArchiveStrings, which cannot be had:
 * only the member app.util calls.
 */
package arc.archive.ca;

public class ArchiveStrings {

	/**
	 * Returns the text with the value appended, padded with spaces to the width.
	 */
	public static String padField(String text, String value, int width) {
		StringBuffer field = new StringBuffer(text).append(value);
		for (int i = value.length(); i < width; i++) {
			field.append(' ');
		}
		return field.toString();
	}

}
