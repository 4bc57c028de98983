/*
 * Checks that JarUrlStreamHandler serves one given jar entry through a URL connection, giving both
 * the entry's length and its bytes.
 */
package app.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JarUrlStreamHandlerTest {

	@Test
	void servesTheJarEntry(@TempDir File dir) throws Exception {
		File jar = new File(dir, "t.jar");
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
			out.putNextEntry(new ZipEntry("a.txt"));
			out.write("hello".getBytes());
		}
		try (JarFile file = new JarFile(jar)) {
			// The handler is built around the entry, so the protocol and the path "/any" play no
			// part in what is served.
			URL url = new URL("entry", null, -1, "/any", new JarUrlStreamHandler(file, file.getEntry("a.txt")));
			URLConnection connection = url.openConnection();
			// The content length comes from the entry: 5 bytes for "hello".
			assertEquals(5, connection.getContentLength());
			try (InputStream in = connection.getInputStream()) {
				assertEquals("hello", new String(in.readAllBytes()));
			}
		}
	}
}
