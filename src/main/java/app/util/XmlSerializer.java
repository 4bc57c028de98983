package app.util;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * This is the base class for the serializing of XML data. It defines
 * the functions needed to write elements, attributes and text to an
 * output supplied by the subclass.
 */
public abstract class XmlSerializer {
	/**
	 * The version of the serialized XML
	 */
	private String version = "1.0";
	/**
	 * Entities used to resolve prefixes
	 */
	private Map entities = null;
	/**
	 * Locale used for the write, not set by default
	 */
	private Locale locale = null;

	/**
	 * Answer version - the version of the XML data produced by this Serializer
	 *
	 * @return String
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * Without writeElement only the children are written, each with the same node. Containers open
	 * a group, children are looked up by name, then the group is closed; a leaf is written in one
	 * call, which needs a formatter.
	 */
	public void writeNode(MetaElement element, DataNode node, boolean writeElement, ValueFormatter formatter) {
		if (writeElement) {
			// If the element is a container, write as a group, otherwise write as a single element
			if (element.isContainer()) {
				startElement(element.getName(), element.attributesOf(node, formatter));
				for (MetaElement me : (List<MetaElement>) element.getChildren()) {
					DataNode metaNode = node == null ? null : node.child(me.getName());
					writeNode(me, metaNode, true, formatter);
				}
				endElement();
			} else {
				// formatter is dereferenced here, so leaves need a non-null one.
				writeElement(element.getName(), element.attributesOf(node, formatter), formatter.formatElementValue(element, node));
			}

			return;
		}
		for (MetaElement me : (List<MetaElement>) element.getChildren()) {
			writeNode(me, node, true, formatter);
		}
	}

	/**
	 * Start the element. The element name and its attributes are written to the
	 * output.
	 *
	 * @param elementName String contains the element name
	 * @param atts String[] contains the element attributes.
	 */
	public abstract void startElement(String elementName, String[] atts);

	/**
	 * Write the start of an element followed by its text. The element is left open.
	 *
	 * @param elementName String that is the name of the element to be written
	 * @param atts        String[] defining the attributes of the element
	 * @param text        the text content of the element
	 */
	public void writeElementContent(String elementName, String[] atts, String text) {
		startElement(elementName, atts);
		writeText(text);
	}

	/**
	 * Write a complete element with its attributes and text.
	 *
	 * @param elementName String that is the name of the element to be written
	 * @param atts        String[] defining the attributes of the element
	 * @param text        the text content of the element
	 */
	public void writeElement(String elementName, String[] atts, String text) {
		writeElementContent(elementName, atts, text);
		endElement();
	}

	/**
	 * Write escaped text into the XML stream.
	 *
	 * @param text String that is the text to be written
	 */
	public void writeText(String text) {
		writeString(text, true);
	}

	/**
	 * Write String content into the XML output stream. The translateEscape flag
	 * controls whether the content is escaped before being written.
	 *
	 * @param writeData      String is the content
	 * @param translateEscape boolean if true the resulting contents must be escaped before
	 *                       being written
	 */

	public abstract void writeString(String writeData, boolean translateEscape);

	/**
	 * End the element being written. This closes the operation defined by
	 * a previous startElement or writeElement operation.
	 */
	public abstract void endElement();

	/**
	 * Clears prefix entities; subclasses must call this when overriding.
	 */
	public void reset() {
		entities = null;
	}

	/**
	 * Registers the namespace URI of a prefix on this serializer.
	 */
	public void registerEntity(String prefix, String uri) {
		if (entities == null) {
			entities = new HashMap();
		}
		entities.put(prefix, uri);
	}

	/**
	 * Entities registered on this serializer take priority; otherwise the shared namespace table
	 * is used.
	 */
	protected String resolveEntity(String value) {
		String result = null;

		if (entities != null) {
			result = (String) entities.get(value);
		}

		if (result == null) {
			result = Namespaces.uriFor(value);
		}

		return result;
	}

}
