package app.util;

/**
 * Defines an XML attribute written from the DataNode attribute of a key.
 */
public class MetaAttribute {

	private String name;
	private String key;

	public MetaAttribute(String name, String key) {
		this.name = name;
		this.key = key;
	}

	/**
	 * @return the XML name of the attribute.
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * @return the key of the DataNode attribute.
	 */
	public String getKey() {
		return this.key;
	}

	/**
	 * @return the node's value, null for a null node.
	 */
	public String format(AttributeNode node) {
		// A missing attribute gives null, so callers can tell an absent attribute from an empty
		// value.
		if (node == null) return null;
		return node.getValue();
	}

}
