/*
 * Checks the FileUtils helpers for existence, length, deletion, path normalizing and forced sync,
 * including how each behaves with null, a missing file or a directory that is not empty. The
 * verbose-delete switch is static, so it is turned off again in a finally block.
 */
package app.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileUtilsTest {

	@TempDir
	File dir;

	@Test
	void deletesFiles() throws Exception {
		File file = new File(dir, "a.txt");
		java.nio.file.Files.writeString(file.toPath(), "abc");
		assertTrue(FileUtils.exists(file));
		assertEquals(3, FileUtils.length(file));
		// Deleting an existing file returns true whichever flag is passed.
		assertTrue(FileUtils.delete(file, false));
		assertFalse(FileUtils.exists(file));
		assertFalse(FileUtils.delete(file, true));
		File full = new File(dir, "full");
		assertTrue(new File(full, "x").mkdirs());
		// Deleting a directory that still holds an entry throws with the flag set, while
		// deleteQuietly returns false instead.
		assertThrows(IOException.class, () -> FileUtils.delete(full, true));
		assertFalse(FileUtils.deleteQuietly(full));
		assertTrue(FileUtils.deleteQuietly(new File(full, "x")));
		// With null, deleteQuietly and exists return false and length returns 0, without throwing.
		assertFalse(FileUtils.deleteQuietly(null));
		assertFalse(FileUtils.exists(null));
		assertEquals(0, FileUtils.length(null));
	}

	@Test
	void verboseDeleteNamesFileAndCaller() throws Exception {
		File file = new File(dir, "v.txt");
		assertTrue(file.createNewFile());
		FileUtils.setVerboseDelete(true);
		String out;
		try {
			out = StdOut.capture(() -> assertTrue(FileUtils.delete(file, true)));
		} finally {
			// Verbose delete is static state, so it is reset even if the delete fails, or later
			// tests would print.
			FileUtils.setVerboseDelete(false);
		}
		assertTrue(out.contains(",FILE-DELETE,"), out);
		// The printed line holds the absolute path, the result of the delete and the calling
		// class.
		assertTrue(out.contains(":INFO:Delete: " + file.getAbsolutePath() + " [deleted=true]: app.util.FileUtilsTest."), out);
		assertFalse(file.exists());
	}

	@Test
	void normalizesPaths() {
		// The absolute path comes back with every separator turned into a forward slash.
		assertEquals(dir.getAbsolutePath().replace(File.separatorChar, '/'), FileUtils.normalizedPath(dir));
		assertEquals("a/b", FileUtils.normalizeSeparators("a" + File.separator + "b"));
		assertNull(FileUtils.normalizedPath(null));
		assertNull(FileUtils.normalizeSeparators(null));
	}

	@Test
	void forceSyncReportsToStats() throws Exception {
		List<String> calls = new ArrayList<>();
		SyncStats stats = new SyncStats() {
			public void begin() {
				calls.add("begin");
			}

			public void end(long elapsedMillis) {
				calls.add("end " + (elapsedMillis >= 0));
			}
		};
		try (FileChannel channel = FileChannel.open(new File(dir, "s").toPath(), StandardOpenOption.CREATE,
				StandardOpenOption.WRITE)) {
			// With stats given, begin and a non-negative elapsed time are reported; the second
			// call, with false and null stats, reports nothing, so only two calls are recorded.
			FileUtils.forceSync(channel, true, stats);
			FileUtils.forceSync(channel, false, null);
		}
		assertEquals(List.of("begin", "end true"), calls);
	}
}
