/*
 * URL handler bound to one jar entry: every URL opened through it gets a connection to that same
 * entry, whatever the URL's path.
 */
package app.util;

import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

public class JarUrlStreamHandler extends URLStreamHandler {

	private JarFile jarFile;
	private ZipEntry entry;

	public JarUrlStreamHandler(JarFile jarFile, ZipEntry entry) {
		this.jarFile = jarFile;
		this.entry = entry;
	}

    @Override
    protected URLConnection openConnection(URL u) {
    	return new JarUrlConnection(u, jarFile, entry);
    }
}
