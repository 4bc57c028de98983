package app.util;

/**
 * The value of one attribute of a DataNode.
 */
public class AttributeNode {

	private String value;

	/**
	 * Stored as given; a null value is kept as null.
	 */
	public AttributeNode(String value) {
		this.value = value;
	}

	public String getValue() {
		return this.value;
	}

}
