/*
 * Per-thread locale, set through current; threads that never set one get the JVM default locale.
 */
package app.util;

import java.util.Locale;

public class LocaleHolder {

	public static ThreadLocal current = new ThreadLocal();

	public static Locale getLocale() {
		Locale locale = (Locale)current.get();
		
		if (locale == null)
			return Locale.getDefault();
			 
		return locale;
	}
}
