package app.util;

import java.io.IOException;
import java.io.InputStream;

/**
 * An output that reads its data from an input stream.
 */
public interface ChunkOutput {

	public long readFrom(InputStream in) throws IOException;

}
