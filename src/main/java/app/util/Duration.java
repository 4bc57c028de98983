/*
 * Holds a duration split into days, hours, minutes, seconds and milliseconds. fromMillis builds
 * one from a millisecond count, and format renders it as [days ]HH:mm:ss[.SSS].
 */
package app.util;

import java.text.NumberFormat;

public class Duration {

	private int days;
	private int hours;
	private int minutes;
	private int seconds;
	private int millis;

	public Duration(int days, int hours, int minutes, int seconds, int millis) {
		this.days = days;
		this.hours = hours;
		this.minutes = minutes;
		this.seconds = seconds;
		this.millis = millis;
	}

	public int getDays() {
		return days;
	}

	public int getHours() {
		return hours;
	}

	public int getMinutes() {
		return minutes;
	}

	public int getSeconds() {
		return seconds;
	}

	public int getMillis() {
		return millis;
	}

	@Override
	public String toString() {
		return format(true);
	}

	public String format(boolean includeMillis) {

		String out = "";

		// Days appear only when positive, followed by a space.
		if (getDays() > 0) {
			out += getDays() + " ";
		}

		NumberFormat format =
	    	NumberFormat.getIntegerInstance();

		// Each field is padded to two digits with the default-locale integer format; milliseconds
		// are padded to three.
		format.setMinimumIntegerDigits(2);
		
		out += format.format(getHours()) + ":" +
			format.format(getMinutes()) + ":" +
			format.format(getSeconds());

		if (includeMillis) {
			format.setMinimumIntegerDigits(3);
			out += "." + format.format(getMillis());
		}

		return out;
	}

	public static Duration fromMillis(long millis) {
		// Takes whole units off, largest first, keeping the remainder. Example: 90061001 ms is 1
		// day (rest 3661001), 1 hour (rest 61001), 1 minute (rest 1001), 1 second and 1 ms, which
		// formats as "1 01:01:01.001".
		int days = (int)(millis / 86400000L);
			millis -= days * 86400000L;

		int hours = (int)(millis / 3600000L);
			millis -= hours * 3600000L;

		int minutes = (int)(millis / 60000L);
			millis -= minutes * 60000L;

		int seconds = (int)(millis / 1000L);
			millis -= seconds * 1000L;

		return new Duration(days, hours, minutes, seconds, (int)millis);
	}
}
