/*
 * Wraps common java.io.File operations with null checks, an optional NIO delete and logging of
 * deletes, and converts paths to forward-slash form. A static flag shared by all callers switches
 * deletion into the logging mode, and forceSync times a channel flush through an optional
 * SyncStats.
 */
package app.util;

import java.io.File;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;

public class FileUtils {
	/**
	 * Volatile, so a change made by setVerboseDelete on one thread is seen by deletes running on
	 * others.
	 */
	private static volatile boolean verboseDelete = false;
	private static volatile boolean initialized = false;
	private static Marker handler = null;
	private static volatile Boolean cachedFlag = null;

	public static void setVerboseDelete(boolean verbose) {
		verboseDelete = verbose;
	}

	/**
	 * Returns false for null or when delete throws; it always takes the plain File.delete path.
	 */
	public static boolean deleteQuietly(File file) {
		if (file == null) {
			return false;
		}
		try {
			return delete(file, false);
		} catch (Throwable ex) {
			return false;
		}
	}

	public static boolean delete(File file, boolean forceNio) throws IOException {
		if (file == null) {
			return false;
		}

		// In logging mode forceNio is ignored: File.delete runs, and its result, the absolute path
		// and the caller are printed.
		if (verboseDelete) {
			boolean deleted = file.delete();
			String stackFrame = CallStack.describeCaller();
			System.out.println(Logger.format2(Logger.JI_LEVEL_INFO, "FILE-DELETE", "Delete: " + file.getAbsolutePath() + " [deleted=" + deleted + "]: " + stackFrame, true));
			return deleted;
		}

		// Files.delete reports a missing file as false but lets other failures, such as a
		// non-empty directory, throw IOException.
		if (forceNio) {
			try {
				Files.delete(file.toPath());
				return true;
			} catch (NoSuchFileException e) {
				return false;
			}
		}
		return file.delete();
	}

	public static boolean exists(File file) {
		if (file == null) {
			return false;
		}
		return Files.exists(file.toPath());
	}

	public static boolean mkdirs(File file) {
		return file.mkdirs();
	}

	public static long length(File file) {
		if (file == null) {
			return 0L;
		}
		return file.length();
	}

	public static File[] listFiles(File file) {
		return file.listFiles();
	}

	/**
	 * Default separator
	 */
	public static final Character UNIX_SEPARATOR = '/';

	public static String normalizedPath(File file) {
		if (file == null) {
			return null;
		}
		return normalizeSeparators(file.getAbsolutePath());
	}

	/**
	 * With a backslash separator, C:\tmp\a.txt becomes C:/tmp/a.txt; when the separator is already
	 * '/', the path comes back unchanged.
	 */
	public static String normalizeSeparators(String pathName) {
		if (pathName == null) {
			return null;
		}
		if (File.separatorChar == UNIX_SEPARATOR) {
			return pathName;
		} else if (File.separatorChar == '\\') {
			return replaceBackslashes(pathName);
		} else {
			return pathName.replace(File.separator, "/");
		}
	}

	private static String replaceBackslashes(String pathName) {
		return pathName.replace(File.separator, "/");
	}

	/**
	 * stats.end receives the elapsed Clock time even when force throws, because it runs in
	 * finally.
	 */
	public static void forceSync(FileChannel fileChannel, boolean metaData, SyncStats stats) throws IOException {
		long start = 0L;
		if (stats != null) {
			start = Clock.now();
			stats.begin();
		}

		try {
			fileChannel.force(metaData);
		} finally {
			if (stats != null) {
				stats.end(Clock.now() - start);
			}

		}
	}
}
