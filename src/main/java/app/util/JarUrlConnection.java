/*
 * URLConnection that serves one fixed entry of an open JarFile. connect has nothing to do, and
 * each getInputStream call opens a new stream on the entry. The content length is the entry's
 * size, which is -1 when unknown.
 */
package app.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

public class JarUrlConnection extends URLConnection {

	private JarFile jarFile;
	private ZipEntry entry;

	private InputStream inputStream;

	public JarUrlConnection(URL u, JarFile jarFile, ZipEntry entry) {
		super(u);

		this.jarFile = jarFile;
		this.entry = entry;

		inputStream = null;
	}

	@Override
	public int getContentLength() {
		return (int)entry.getSize();
	}
	
	@Override
	public void connect() {
	}
	
	@Override
	public InputStream getInputStream() throws IOException {
		return jarFile.getInputStream(entry);
	}	
}
