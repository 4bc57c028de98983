/*
 * Checks how a StringXmlWriter writes a DataNode tree by following MetaElement and MetaAttribute
 * definitions, and how a ValueFormatter replaces values. ENTRY, BRACKETS and node are shared with
 * XmlSerializerTest.
 */
package app.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import org.junit.jupiter.api.Test;

class XmlWriterTest {

	/**
	 * The id attribute takes its value from the node's "key" attribute, and size's unit takes its
	 * value from "u".
	 */
	static final MetaElement ENTRY = new MetaElement("entry", List.of(new MetaAttribute("id", "key")), List.of(
			new MetaElement("name", null, null),
			new MetaElement("size", List.of(new MetaAttribute("unit", "u")), null),
			new MetaElement("note", null, null)));

	static final ValueFormatter BRACKETS = new ValueFormatter() {
		public String formatAttribute(MetaAttribute attribute, AttributeNode node) {
			return "[" + attribute.format(node) + "]";
		}

		public String formatElementValue(MetaElement element, DataNode node) {
			// Element values are uppercased, and a missing node or value yields null.
			return node == null || node.getValue() == null ? null : node.getValue().toUpperCase();
		}
	};

	static DataNode node() {
		DataNode node = new DataNode(null);
		node.setAttribute("key", "7");
		// "extra" has no definition; its ampersand shows how attribute values are escaped.
		node.setAttribute("extra", "x&y");
		node.add("name", new DataNode("a<b"));
		DataNode size = new DataNode("12");
		size.setAttribute("u", "KB");
		node.add("size", size);
		// No "note" child is added, so the writer has to handle a defined element with no node.
		return node;
	}

	private static String write(boolean writeElement, ValueFormatter formatter) {
		StringXmlWriter writer = new StringXmlWriter();
		writer.writeNode(ENTRY, node(), writeElement, formatter);
		return writer.getResult();
	}

	@Test
	void writesTreeFromDefinitions() {
		// The undefined attribute is written after the defined one, with & as &#38;, and the
		// missing note becomes an empty element.
		assertEquals("<entry id=\"7\" extra=\"x&#38;y\"><name>a&lt;b</name><size unit=\"KB\">12</size><note/></entry>",
				write(true, null));
	}

	@Test
	void formatterSuppliesValues() {
		// The formatter sees only defined attributes, so "extra" keeps its plain value.
		assertEquals("<entry id=\"[7]\" extra=\"x&#38;y\"><name>A&lt;B</name><size unit=\"[KB]\">12</size><note/></entry>",
				write(true, BRACKETS));
	}

	@Test
	void withoutElementOnlyChildrenAreWritten() {
		// With writeElement false, the entry tag and its attributes are left out and only the
		// children are written.
		assertEquals("<name>a&lt;b</name><size unit=\"KB\">12</size><note/>", write(false, null));
	}
}
