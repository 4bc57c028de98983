package app.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The shared table of namespace URIs by prefix.
 */
public class Namespaces {

	/**
	 * Filled once when the class loads; unknown prefixes give null.
	 */
	private static final Map uris = new HashMap();

	static {
		uris.put("xml", "http://www.w3.org/XML/1998/namespace");
		uris.put("xsi", "http://www.w3.org/2001/XMLSchema-instance");
		uris.put("xs", "http://www.w3.org/2001/XMLSchema");
	}

	/**
	 * @return the URI of the prefix, or null if the table has none.
	 */
	public static String uriFor(String prefix) {
		return (String) uris.get(prefix);
	}

}
