package app.util;

import java.io.IOException;
import java.io.InputStream;

/**
 * An output that copies its data from an input itself, in place of a buffered copy.
 */
public interface DirectCopySink {

	public long copyFrom(InputStream in) throws IOException;

}
