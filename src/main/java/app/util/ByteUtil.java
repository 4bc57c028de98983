/*
 * Big-endian encoding of ints and longs at an offset in a byte array: writers fill from the last
 * byte backward, shifting the value right eight bits each step, and readers fold bytes in from the
 * first.
 */
package app.util;

/**
 * Big-endian reads and writes of numbers in byte arrays.
 */
public class ByteUtil {

	public static void writeLong(byte[] bytes, int offset, long value) {
		for (int i = 7; i >= 0; i--) {
			bytes[offset + i] = (byte) value;
			value >>>= 8;
		}
	}

	public static void writeInt(byte[] bytes, int offset, int value) {
		for (int i = 3; i >= 0; i--) {
			bytes[offset + i] = (byte) value;
			value >>>= 8;
		}
	}

	public static long getLong(byte[] bytes, int offset) {
		long value = 0;
		for (int i = 0; i < 8; i++) {
			// Masking with 0xFF stops a negative byte from sign-extending, so eight 0xFF bytes
			// written for -1 read back as -1.
			value = (value << 8) | (bytes[offset + i] & 0xFF);
		}
		return value;
	}

	public static int getInt(byte[] bytes, int offset) {
		int value = 0;
		for (int i = 0; i < 4; i++) {
			value = (value << 8) | (bytes[offset + i] & 0xFF);
		}
		return value;
	}

}
