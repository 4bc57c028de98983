package app.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A node of a metadata tree: a value, attributes in insertion order and
 * children by key.
 */
public class DataNode {

	private String value;

	/** Attribute nodes by key, in insertion order */
	Map attributes = new LinkedHashMap();

	private Map children = new LinkedHashMap();

	public DataNode(String value) {
		this.value = value;
	}

	public String getValue() {
		return this.value;
	}

	/**
	 * A repeated key replaces the old value but keeps its first place in the order.
	 */
	public void setAttribute(String key, String value) {
		this.attributes.put(key, new AttributeNode(value));
	}

	/**
	 * @return the attribute, or null if absent.
	 */
	public AttributeNode attribute(String key) {
		return (AttributeNode) this.attributes.get(key);
	}

	/**
	 * A repeated key replaces the earlier child.
	 */
	public void add(String key, DataNode child) {
		this.children.put(key, child);
	}

	/**
	 * @return the child, or null if absent.
	 */
	public DataNode child(String key) {
		return (DataNode) this.children.get(key);
	}

}
