/*
 * Checks the line format Logger writes, a timestamp then level and message separated by colons,
 * and that listeners get the same lines as the stream.
 */
package app.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class LoggerTest {

	@Test
	void writesFormattedLinesToStreamAndListeners() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Logger logger = new Logger("test", new PrintStream(out, true));
		List<String> heard = new ArrayList<>();
		logger.addListener((source, message) -> heard.add(message));
		logger.log(Logger.JI_LEVEL_WARNING, "hello");
		// 42 is not a known level, so its name is printed as UNKNOWN.
		logger.log(42, "odd");
		String[] lines = out.toString().split(System.lineSeparator());
		assertTrue(lines[0].matches("\\d{2}-\\S+-\\d{4} \\d{2}:\\d{2}:\\d{2}\\.\\d{3}:WARN:hello"), lines[0]);
		assertTrue(lines[1].endsWith(":UNKNOWN:odd"));
		// The listener's messages equal the written lines, so listeners get the full formatted
		// line and not just the text.
		assertEquals(List.of(lines), heard);
	}
}
