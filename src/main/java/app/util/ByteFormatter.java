/*
 * Formats byte counts as readable text using decimal units (1000, not 1024). format takes the
 * number from scaleValue and the unit from unitName, so the two must keep the same thresholds.
 */
package app.util;

import java.text.DecimalFormat;

public class ByteFormatter {

	/**
	 * Allows up to eight fraction digits and drops trailing zeros, so the rounding in scaleValue
	 * decides the visible precision.
	 */
	private static final DecimalFormat decimalFormat = new DecimalFormat("###.########");

	public static String format(long size) {
		if (size < 0) {
			return "-";
		} else
		if (size == Long.MAX_VALUE) {
			return "infinity bytes";
		}

		double value = scaleValue(size);
		String name = unitName(size);

		StringBuffer buff = new StringBuffer();

		buff.append(decimalFormat.format(value));
		buff.append(" ");
		buff.append(name);

		return buff.toString();
	}

	public static double scaleValue(long size) {

		double value = size;
		// Rounding factor: two decimals for KB and MB, three for GB and TB, four for PB, five for
		// EB. Example: 1234567 becomes 1.234567; times 100 it rounds to 123, giving "1.23 MB".
		double scale = 100D;

		if (size >= 1000000000000000000L) {
			value = value / 1E18;
			scale = 100000D;
		} else
		if (size >= 1000000000000000L) {
			value = value / 1E15;
			scale = 10000D;
		} else 
		if (size >= 1000000000000L) {
			value = value / 1E12;
			scale = 1000D;
		} else 
		if (size >= 1000000000L) {
			value = value / 1E9;
			scale = 1000D;
		} else 
		if (size >= 1000000L) {
			value = value / 1E6;
		} else 
		if (size >= 1000L) {
			value = value / 1000D;
		} else  {
			// Below 1000 the raw count is returned without scaling or rounding.
			return size;
		}

		value = Math.round(value * scale) / scale;
		return value;
	}

	public static String unitName(long size) {
		if (size >= 1000000000000000000L) {
			return "EB";
		} else
		if (size >= 1000000000000000L) {
			return "PB";
		} else
		if (size >= 1000000000000L) {
			return "TB";
		} else 
		if (size >= 1000000000L) {
			return "GB";
		} else 
		if (size >= 1000000L) {
			return "MB";
		} else 
		if (size >= 1000L) {
			return "KB";
		} else  {
			return size == 1 ? "byte" : "bytes";
		}
	}
	
}
