/*
 * Checks that DateComparator treats two times on the same day as equal and otherwise orders them
 * by time, returning exactly -1 or 1.
 */
package app.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Calendar;
import java.util.Date;
import org.junit.jupiter.api.Test;

class DateComparatorTest {

	private static Date at(int day, int hour) {
		Calendar calendar = Calendar.getInstance();
		// clear zeroes minutes, seconds and milliseconds, so only the day and hour differ between
		// dates.
		calendar.clear();
		calendar.set(2026, Calendar.JANUARY, day, hour, 0);
		return calendar.getTime();
	}

	@Test
	void sameDayComparesEqualElseByTime() {
		DateComparator comparator = new DateComparator();
		assertEquals(0, comparator.compare(at(10, 1), at(10, 23)));
		assertEquals(0, comparator.compare(at(10, 23), at(10, 1)));
		assertEquals(-1, comparator.compare(at(10, 23), at(11, 1)));
		assertEquals(1, comparator.compare(at(20, 1), at(10, 1)));
	}
}
