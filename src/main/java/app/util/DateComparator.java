/*
 * Orders dates by the sign of their millisecond difference. Two dates within 24 hours of each
 * other compare equal when they fall on the same day of the year in the default calendar, so 01:00
 * and 23:00 on the same day give 0.
 */
package app.util;

import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;

public final class DateComparator implements Comparator {

	public int compareDates(Date a, Date b) {
		
		long diff = a.getTime() - b.getTime();
		
		if (Math.abs(diff) > 86400000L) {
			return MathUtil.sign(diff);
		}
		
		// Compare DAY_OF_YEAR
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(a);
		
		int da = calendar.get(Calendar.DAY_OF_YEAR);
		
		calendar.setTime(b);
		
		int db = calendar.get(Calendar.DAY_OF_YEAR);
		
		if (da == db) {
			return 0;
		}
		
		return MathUtil.sign(diff);
	}
	
	@Override
	public int compare(Object a, Object b) {
		return compareDates((Date)a, (Date)b);
	}
}
