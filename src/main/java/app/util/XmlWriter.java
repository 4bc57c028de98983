/*
 * Serializes elements, attributes and text as XML through an abstract append, which subclasses
 * direct to their own output. Start tags push an ElementInfo onto a stack and end tags pop it, so
 * endElement and closeAll close elements in reverse order and need a matching earlier start. The
 * same stack lets writeNamespace skip the xmlns declaration for a prefix that an open element
 * already uses or declares. Text and attribute values are escaped by XmlEscaper, which writes back
 * through this class as its XmlTextSink.
 */
package app.util;

import java.util.List;
import java.util.Stack;

public abstract class XmlWriter extends XmlSerializer implements XmlTextSink {
	/**
	 * element stack used to manage open elements
	 */
	private Stack elementStack = new Stack();
	/**
	 * Indicates whether this Serializer creates pretty printed XML records - it adds newlines
	 * to all elements.
	 */
	private boolean pretty;
	private String encoding;

	/**
	 * Depth counter, reset together with the writer
	 */
	private int depth;

	public XmlWriter(String enc) {
		this.encoding = enc;
		depth = 0;
		pretty = false;
	}

	/**
	 * Answer pretty - indicates whether newlines appear in the serialized record
	 *
	 * @return pretty
	 */
	public boolean isPretty() {
		return pretty;
	}

	@Override
	public void writeNode(MetaElement element, DataNode node, boolean writeElement, ValueFormatter formatter) {
		String value = element.valueOf(node);
		String[] attributes = element.extraAttributes(node);

		// If there is a value or there are children, write a full element; otherwise an empty one
		boolean valueElement = element.getChildren() != null || value != null;

		// Stays null when only the children are written, so no stack entry is pushed for an
		// element that was never opened.
		ElementInfo elInfo = null;
		if (writeElement) {
			append("<");
			String name = element.getName();
			append(name);
			elInfo = new ElementInfo(name, element.getAttributes());
			writeNamespace(elInfo);
			// collapse and write the attributes
			if (element.getAttributes() != null) {
				for (MetaAttribute attrib : (List<MetaAttribute>) element.getAttributes()) {
					append(" ");
					append(attrib.getName());
					append("=\"");
					// A null data node gives each attribute a null AttributeNode; without a
					// formatter, the attribute formats itself.
					AttributeNode anode = node == null ? null : node.attribute(attrib.getKey());
					writeEscaped(formatter == null ? attrib.format(anode) : formatter.formatAttribute(attrib, anode));
					append("\"");
				}
			}
			if (attributes != null) {
				for (int k = 0; k < attributes.length; k = k + 2) {
					// Extra attributes come as name/value pairs; a pair with a null value is left
					// out entirely.
					if (attributes[k + 1] != null) {
						append(" ");
						append(attributes[k]);
						append("=\"");
						writeEscaped(attributes[k + 1]);
						append("\"");
					}
				}
			}
			// Self-closing only when there are no children and no value; a leaf whose value is
			// null writes <name .../>.
			if (valueElement) {
				append(">");
				writeText(formatter == null ? value : formatter.formatElementValue(element, node));
			} else {
				append("/>");
			}
		}
		if (element.getChildren() != null) {
			if (writeElement && isPretty()) {
				append("\n");
			}
			if (elInfo != null) {
				// Pushed only while the children are written, so their namespace checks see this
				// element as an open ancestor.
				elementStack.push(elInfo);
			}
			for (MetaElement me : (List<MetaElement>) element.getChildren()) {
				// Children look up their data by node key; a null parent node passes null down the
				// whole subtree.
				DataNode metaNode = node == null ? null : node.child(me.getNodeKey());
				writeNode(me, metaNode, true, formatter);
			}
			if (elInfo != null) {
				elementStack.pop();
			}
		}

		if (writeElement && valueElement) {
			append("</");
			append(element.getName());
			append(">");
		}

		if (writeElement && isPretty()) {
			append("\n");
		}
	}

	@Override
	public void startElement(String elementName, String[] attributes) {
		writeStartTag(elementName, attributes, true);
	}

	private void writeAttributes(String[] attribs) {
		if (attribs != null) {
			for (int i = 0; i < attribs.length; i = i + 2) {
				if (attribs[i + 1] != null) {
					append(" ");
					append(attribs[i]);
					append("=\"");
					writeEscaped(attribs[i + 1]);
					append("\"");
				}
			}
		}
	}

	/**
	 * The element is pushed after writeNamespace, so its own prefix is judged by
	 * needsNamespaceDecl rather than by the stack scan.
	 */
	private void writeStartTag(String elementName, String[] attributes, boolean newLine) {
		ElementInfo element = new ElementInfo(elementName, attributes);

		append("<");
		append(element.getName());
		writeNamespace(element);
		elementStack.push(element);
		writeAttributes(attributes);
		append(">");
		if (newLine && isPretty()) {
			append("\n");
		}
	}

	/**
	 * "ns:item" gives "ns" and "item" gives null; only the first colon counts.
	 */
	static String prefixOf(String str) {
		int colon = str.indexOf(':');
		if (colon == -1) {
			return null;
		}
		return str.substring(0, colon);
	}

	private boolean isNamespaceDeclared(String prefix) {

		// Check the open elements for the prefix or a declaration of it
		for (int i = 0; i < elementStack.size(); i++) {
			ElementInfo element = (ElementInfo) elementStack.get(i);
			if (element.getPrefix() != null && element.getPrefix().equals(prefix)) {
				return true;
			}
			if (element.declaresNamespace(prefix)) {
				return true;
			}
		}
		return false;
	}

	private void writeNamespace(ElementInfo element) {
		if (element.needsNamespaceDecl()) {
			return;
		}

		if (isNamespaceDeclared(element.getPrefix())) {
			return;
		}

		// The URI comes first from prefixes registered on the serializer, then from
		// Namespaces.uriFor, and is appended without escaping.
		String uri = resolveEntity(element.getPrefix());
		append(" xmlns:");
		append(element.getPrefix());
		append("=\"");
		append(uri);
		append("\"");
		return;
	}

	@Override
	public void writeElement(String elementName, String[] attributes, String text) {
		// A null text writes a self-closing tag that is never pushed, so no endElement is owed for
		// it.
		if (text == null) {
			// Write the empty element
			ElementInfo element = new ElementInfo(elementName, attributes);
			append("<");
			append(element.getName());
			writeNamespace(element);
			writeAttributes(attributes);
			append("/>");
		} else {
			writeStartTag(elementName, attributes, false);
			writeText(text);
			closeElement(false);
		}
		// The newline is skipped when the text already ends in one, which avoids a blank line.
		if (isPretty() && (text == null || !text.endsWith("\n"))) {
			append("\n");
		}
	}

	public void writeEscaped(String unescaped) {
		XmlEscaper.writeEscaped(getVersion(), unescaped, this);
	}

	@Override
	public void write(String text) {
		append(text);
	}

	@Override
	public void writeText(String text) {
		writeString(text, true);
	}

	@Override
	public void writeString(String text, boolean escape) {
		if (text != null) {
			// In pretty mode, a lone "\n" is dropped and one leading newline is removed; for
			// example, "\nabc" writes "abc".
			if (isPretty()) {
				if (text.equals("\n")) {
					return;
				} else if (text.startsWith("\n")) {
					text = text.substring(1);
				}
			}
			if (escape) {
				writeEscaped(text);
			} else {
				append(text);
			}
		}
	}

	@Override
	public void endElement() {
		closeElement(true);

	}

	private void closeElement(boolean newLine) {
		// Stack.pop throws EmptyStackException when no element is open.
		ElementInfo elem = (ElementInfo) elementStack.pop();
		append("</");
		append(elem.getName());
		append(">");
		if (newLine && isPretty()) {
			append("\n");
		}
	}

	public void closeAll() {
		while (!elementStack.empty()) {
			endElement();
		}
	}

	@Override
	public void reset() {
		super.reset();
		// Leftover open elements from a previous use are discarded here without closing tags being
		// written.
		elementStack.clear();
		depth = 0;
	}

	/* Calls the extending class in order to output the XML fragment to an 
	 * output deemed suitable
	 */
	protected abstract void append(String val);
}
