/*
 * Checks the markup StringXmlWriter builds: attribute arrays, empty elements, closing what is
 * still open, and declaring each namespace prefix only on the first element that needs it.
 */
package app.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class StringXmlWriterTest {

	@Test
	void writesElementsAndClosesWhatIsOpen() {
		StringXmlWriter writer = new StringXmlWriter();
		// Attributes are given as name, value pairs, and a pair with a null value is left out.
		writer.startElement("list", new String[] { "size", "2", "skipped", null });
		writer.writeElement("item", null, "one");
		// With no text the element is written self-closed.
		writer.writeElement("item", new String[] { "empty", "yes" }, null);
		writer.endElement();
		writer.startElement("open", null);
		// getResult closes the element left open, so "open" ends with its own closing tag.
		assertEquals("<list size=\"2\"><item>one</item><item empty=\"yes\"/></list><open></open>", writer.getResult());
	}

	@Test
	void declaresEachNamespaceOnce() {
		StringXmlWriter writer = new StringXmlWriter();
		writer.registerEntity("xsi", "urn:mine");
		// Declaring xmlns:p here means p:item needs no declaration of its own.
		writer.startElement("root", new String[] { "xmlns:p", "urn:p" });
		writer.writeElement("p:item", null, "v");
		// The registered xsi prefix is declared on the first element that uses it, and the leaf
		// inside reuses it.
		writer.startElement("xsi:group", null);
		writer.writeElement("xsi:leaf", null, null);
		writer.endElement();
		// xs is never registered but still gets declared, with the XML Schema namespace.
		writer.writeElement("xs:type", null, "x");
		assertEquals("<root xmlns:p=\"urn:p\"><p:item>v</p:item>"
				+ "<xsi:group xmlns:xsi=\"urn:mine\"><xsi:leaf/></xsi:group>"
				+ "<xs:type xmlns:xs=\"http://www.w3.org/2001/XMLSchema\">x</xs:type></root>", writer.getResult());
		writer.reset();
		writer.writeElement("xsi:a", null, null);
		// After reset, xsi no longer maps to urn:mine and is declared with the schema-instance
		// namespace.
		assertEquals("<xsi:a xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"/>", writer.getResult());
	}
}
