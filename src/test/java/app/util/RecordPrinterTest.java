package app.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.jupiter.api.Test;

class RecordPrinterTest {

	@Test
	void printsPaddedLinesAndCounts() {
		RecordPrinter printer = new RecordPrinter();
		PrintStream console = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			assertTrue(printer.printRecord(new ArchiveRecord(3, "big.bin", 1536000, "file")));
			printer.printRecord(new ArchiveRecord(4, "one", 1, null));
		} finally {
			System.setOut(console);
		}
		String[] lines = out.toString().split(System.lineSeparator());
		assertEquals(String.format("%-7s%-32s%-8s%-10s%s", "3", "file", "1.54", "MB", "big.bin"), lines[0]);
		assertEquals(String.format("%-7s%-32s%-8s%-10s%s", "4", "", "1.0", "byte", "one"), lines[1]);
		assertEquals(2, printer.getCount());
		assertEquals(1536001, printer.getTotal());
	}
}
