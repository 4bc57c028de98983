package app.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Defines an XML element: its name, its attributes (MetaAttribute) and, for a
 * container, its children (MetaElement). Its DataNode is found in the parent
 * node under the element's name.
 */
public class MetaElement {

	private String name;
	private List attributes;
	private List children;

	public MetaElement(String name, List attributes, List children) {
		this.name = name;
		this.attributes = attributes;
		this.children = children;
	}

	public String getName() {
		return this.name;
	}

	/**
	 * Same as the name: the element's DataNode sits in its parent under that name.
	 */
	public String getNodeKey() {
		return this.name;
	}

	public List getAttributes() {
		return this.attributes;
	}

	/**
	 * @return the child elements, null for a leaf.
	 */
	public List getChildren() {
		return this.children;
	}

	public boolean isContainer() {
		// An empty list still makes a container; only null makes a leaf.
		return this.children != null;
	}

	public String valueOf(DataNode node) {
		if (node == null) return null;
		return node.getValue();
	}

	/**
	 * Returns the declared attributes as name/value pairs, each value from the
	 * formatter or, with none, from MetaAttribute.format; null without attributes.
	 */
	public String[] attributesOf(DataNode node, ValueFormatter formatter) {
		// No declared attributes gives null, not an empty array.
		if (this.attributes == null) return null;
		// Two slots per attribute, name then value, so 3 attributes give 6 entries.
		String[] pairs = new String[this.attributes.size() * 2];
		int index = 0;
		for (MetaAttribute attribute : (List<MetaAttribute>) this.attributes) {
			// A null node still yields every name, each paired with the value formatted from null.
			AttributeNode value = node == null ? null : node.attribute(attribute.getKey());
			pairs[index++] = attribute.getName();
			pairs[index++] = formatter == null ? attribute.format(value)
					: formatter.formatAttribute(attribute, value);
		}
		return pairs;
	}

	/**
	 * Returns the node's attributes that this element does not declare, as
	 * name/value pairs; null when there are none.
	 */
	public String[] extraAttributes(DataNode node) {
		// Walks the node's attributes in insertion order, so the pairs keep that order.
		if (node == null) return null;
		List pairs = new ArrayList();
		for (Iterator iterator = node.attributes.entrySet().iterator(); iterator.hasNext();) {
			Map.Entry attribute = (Map.Entry) iterator.next();
			if (!declares((String) attribute.getKey())) {
				pairs.add(attribute.getKey());
				pairs.add(((AttributeNode) attribute.getValue()).getValue());
			}
		}
		// Null rather than an empty array when every attribute is declared.
		if (pairs.isEmpty()) return null;
		return (String[]) pairs.toArray(new String[pairs.size()]);
	}

	private boolean declares(String key) {
		// Without declarations, every attribute of the node counts as extra.
		if (this.attributes == null) return false;
		for (MetaAttribute attribute : (List<MetaAttribute>) this.attributes) {
			if (attribute.getKey().equals(key)) return true;
		}
		return false;
	}

}
