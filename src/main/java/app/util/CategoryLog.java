package app.util;

public class CategoryLog {

	/**
	 * Prints one line to standard output in Logger's format, named by the category.
	 */
	public static void log(String category, String message) {
		// Always logged at info level, whatever the message.
		System.out.println(Logger.format3(Logger.JI_LEVEL_INFO, category, message));
	}

}
