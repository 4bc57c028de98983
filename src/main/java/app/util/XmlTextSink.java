package app.util;

/**
 * Receiver for escaped text fragments, written in order.
 */
public interface XmlTextSink {
	/**
	 * Write a portion of text into the output.
	 *
	 * @param text The text being written
	 */
	void write(String text);
}
