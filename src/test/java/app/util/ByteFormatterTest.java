/*
 * Pins ByteFormatter.format: -1 gives a dash, Long.MAX_VALUE gives infinity, one byte takes the
 * singular, and units step by 1000, so 1000 is 1 KB and 1536000 is 1.54 MB.
 */
package app.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ByteFormatterTest {

	@Test
	void formatsInDecimalUnits() {
		assertEquals("-", ByteFormatter.format(-1));
		assertEquals("infinity bytes", ByteFormatter.format(Long.MAX_VALUE));
		assertEquals("1 byte", ByteFormatter.format(1));
		assertEquals("999 bytes", ByteFormatter.format(999));
		assertEquals("1 KB", ByteFormatter.format(1000));
		assertEquals("1.54 MB", ByteFormatter.format(1536000));
		assertEquals("1.235 GB", ByteFormatter.format(1234567890));
	}
}
