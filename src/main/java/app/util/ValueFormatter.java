/*
 * Turns metadata attributes and element values into the strings that XmlWriter writes.
 */
package app.util;

public interface ValueFormatter {
	public String formatAttribute(MetaAttribute attribute, AttributeNode node);

	public String formatElementValue(MetaElement element, DataNode metaNode);

}
