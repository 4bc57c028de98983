/*
 * Runs an action with System.out pointed at an in-memory buffer and returns what it printed,
 * putting the console back even when the action throws.
 */
package app.util;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** Test helper: what an action prints to standard output. */
class StdOut {

	/**
	 * Unlike Runnable, an Action may throw checked exceptions, which capture passes on.
	 */
	interface Action {
		void run() throws Exception;
	}

	static String capture(Action action) throws Exception {
		PrintStream console = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			action.run();
		} finally {
			System.setOut(console);
		}
		// The bytes are decoded with the platform's default charset.
		return out.toString();
	}
}
