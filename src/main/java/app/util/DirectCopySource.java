package app.util;

import java.io.IOException;
import java.io.OutputStream;

/**
 * An input that copies its own data to an output, in place of a buffered copy.
 */
public interface DirectCopySource {

	/**
	 * Returns the number of bytes written to out.
	 */
	public long copyTo(OutputStream out) throws IOException;

}
