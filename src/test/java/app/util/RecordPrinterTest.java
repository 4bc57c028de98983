/*
 * Checks that RecordPrinter prints each ArchiveRecord as one line of padded columns and keeps a
 * running count and byte total.
 */
package app.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class RecordPrinterTest {

	@Test
	void printsPaddedLinesAndCounts() throws Exception {
		RecordPrinter printer = new RecordPrinter();
		String out = StdOut.capture(() -> {
			assertTrue(printer.printRecord(new ArchiveRecord(3, "big.bin", 1536000, "file")));
			printer.printRecord(new ArchiveRecord(4, "one", 1, null));
		});
		String[] lines = out.split(System.lineSeparator());
		// Columns are padded to 7, 32, 8 and 10; 1536000 bytes shows as 1.54 MB, which is 1536000
		// / 1000000 rounded to two places.
		assertEquals(String.format("%-7s%-32s%-8s%-10s%s", "3", "file", "1.54", "MB", "big.bin"), lines[0]);
		// A null type prints as an empty column, and one byte shows as 1.0 byte.
		assertEquals(String.format("%-7s%-32s%-8s%-10s%s", "4", "", "1.0", "byte", "one"), lines[1]);
		assertEquals(2, printer.getCount());
		// The total is 1536000 + 1, the sum of both sizes.
		assertEquals(1536001, printer.getTotal());
	}
}
