/*
 * Checks that XmlWriterPool resets a released writer and hands the same instance out again.
 */
package app.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class XmlWriterPoolTest {

	@Test
	void releasedWriterComesBackReset() {
		StringXmlWriter writer = XmlWriterPool.acquire();
		writer.startElement("a", null);
		XmlWriterPool.release(writer);
		assertSame(writer, XmlWriterPool.acquire());
		// The element written before release is gone, so release clears the writer.
		assertEquals("", writer.getResult());
	}
}
