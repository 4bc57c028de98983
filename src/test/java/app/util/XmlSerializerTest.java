/*
 * Checks that an XmlSerializer that is not an XmlWriter still gets the whole node tree from
 * writeNode, as start, text and end calls.
 */
package app.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import org.junit.jupiter.api.Test;

class XmlSerializerTest {

	/** A serializer that is not an XmlWriter: it records the calls it gets. */
	static class Recording extends XmlSerializer {
		final StringBuilder calls = new StringBuilder();

		public void startElement(String name, String[] atts) {
			calls.append("start ").append(name).append(Arrays.toString(atts)).append(';');
		}

		public void writeString(String text, boolean escape) {
			calls.append("text ").append(text).append(';');
		}

		public void endElement() {
			calls.append("end;");
		}
	}

	@Test
	void writesContainersAndLeavesThroughItsCalls() {
		Recording serializer = new Recording();
		serializer.writeNode(XmlWriterTest.ENTRY, XmlWriterTest.node(), true, XmlWriterTest.BRACKETS);
		// Only defined attributes are passed, so "extra" is absent; text arrives unescaped, and
		// "note", which has no node, still gets a start, a null text and an end.
		assertEquals("start entry[id, [7]];start namenull;text A<B;end;start size[unit, [KB]];text 12;end;"
				+ "start notenull;text null;end;end;", serializer.calls.toString());
	}
}
