package app.util;

import java.util.Stack;

/**
 * Writers are reused through a synchronized stack; pooling only starts once acquire has created a
 * writer.
 */
public class XmlWriterPool {
	/**
	 * Acquire a StringXmlWriter from the Pool
	 *
	 * @return StringXmlWriter ready for use
	 */
	public static synchronized StringXmlWriter acquire() {
		StringXmlWriter result;
		if (pool.empty()) {
			// New writers start with a 32768-character buffer, which reset keeps unless it grows.
			result = new StringXmlWriter(32768);
			poolEnabled = true;
		} else {
			result = (StringXmlWriter) pool.pop();
		}
		return result;
	}

	public static synchronized void release(StringXmlWriter writer) {
		if (writer == null) {
			return;
		}
		// If already release, ignore it again
		if (writer.isReleased()) {
			return;
		}

		// Writers released before any acquire are not pooled. A reset failure drops the writer
		// instead of throwing.
		if (poolEnabled) {
			try {
				writer.reset();
				pool.push(writer);
			} catch (Throwable t) {
				// Never throw on the release, object reclaimed by GC
			}
		}
	}

	/**
	 * Pool of unused StringXmlWriters for reuse.
	 */
	private static Stack pool = new Stack();

	/**
	 * Flag indicates that pooling is enabled. Set on the pool when a buffer is created.
	 */
	private static boolean poolEnabled = false;

}
