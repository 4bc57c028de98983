package app.util;

public class MathUtil {

	/**
	 * @return -1, 0 or 1 as the value is below, at or above zero.
	 */
	public static int sign(long value) {
		// Long.signum, so Long.MIN_VALUE gives -1 without overflow.
		return Long.signum(value);
	}

}
