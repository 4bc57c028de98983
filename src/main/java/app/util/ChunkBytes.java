package app.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChunkBytes {

	/**
	 * Returns a mutable list holding the given arrays.
	 */
	public static List wrap(byte[][] arrays) {
		// Copied into an ArrayList so the list can grow; the byte arrays themselves are shared.
		return new ArrayList(Arrays.asList(arrays));
	}

}
