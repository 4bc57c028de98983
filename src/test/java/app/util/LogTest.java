/*
 * Checks where Log.error sends a message: to standard output while no logger is set, to the logger
 * once one is set, and to the listeners once any are added. The logger is static, so it is cleared
 * in a finally block.
 */
package app.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class LogTest {

	@Test
	void errorGoesToStdOutThenLoggerThenListeners() throws Exception {
		RuntimeException error = new RuntimeException("cause");
		String printed = StdOut.capture(() -> Log.error("boom", error));
		// Without a logger the message is followed by a colon, a newline and the stack trace.
		assertTrue(printed.contains(":ERROR:boom:\njava.lang.RuntimeException: cause"), printed);
		assertTrue(printed.contains("at app.util.LogTest."));
		ByteArrayOutputStream logged = new ByteArrayOutputStream();
		Log.setLogger(new Logger("log", new PrintStream(logged, true)));
		try {
			// Once a logger is set nothing reaches standard output, and a null message leaves only
			// the exception text.
			assertEquals("", StdOut.capture(() -> Log.error(null, error)));
			assertTrue(logged.toString().contains(":ERROR:java.lang.RuntimeException: cause"));
			List<String> heard = new ArrayList<>();
			Log.addListener((message, throwable) -> heard.add(message + "/" + throwable.getMessage()));
			Log.error("again", error);
			assertEquals(List.of("again/cause"), heard);
			// With a listener added, the message reaches the listener and not the logger.
			assertFalse(logged.toString().contains("again"));
		} finally {
			Log.setLogger(null);
		}
	}
}
