/*
 * Writes formatted log lines to a print stream and passes each line to the registered
 * LogListeners. A line carries optional thread, application and logger-name fields, then a
 * timestamp, a level name and the message. format2 builds every line, for both the instance write
 * and the static print. Level filtering uses one static table shared by all loggers.
 */
package app.util;

import java.io.PrintStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class Logger  {
	
	public final static int JI_LEVEL_AUTH 			= 0;
	
	public final static int JI_LEVEL_ERROR 			= 1;
	public final static int JI_LEVEL_WARNING 		= 2;
	public final static int JI_LEVEL_INFO 			= 3;

	public final static int JI_LEVEL_IN 			= 4;		
	public final static int JI_LEVEL_OUT 			= 5;
	public final static int JI_LEVEL_EXEC_TIME		= 6;
	public final static int JI_LEVEL_NESTED			= 7;	
	
	public final static int JI_LEVEL_DEBUG 			= 8;
	
	/**
	 * Indexed by the level constants 0 to 8, so a level outside that range throws
	 * ArrayIndexOutOfBoundsException in isLevelEnabled; every level starts enabled.
	 */
	private static boolean[] levelEnabled = 
			new boolean[] { true, true, true, true, true, true, true, true, true};

	private String name;
	private PrintStream printStream;
	private List listeners;
	
	/**
	 * All three flags start false because the constructor leaves them unset.
	 */
	private boolean enabled;
	private boolean includeThread;
	private boolean showName;

	private static String appName = null;
	private static String appVersion = null;

	public Logger(String name, PrintStream printStream) {
		this.name = name;
		this.printStream = printStream;
		this.listeners = new Vector();
	}

	public synchronized void addListener(LogListener listener) {
		listeners.add(listener);
	}

	public static boolean isLevelEnabled(int level) {
		return levelEnabled[level];
	}

	/**
	 * While enabled is false every message is written; the per-level table filters only once
	 * enabled is true.
	 */
	public synchronized void log(int level, String message) {

		if (!enabled)
			write(level, message);

		else if (isLevelEnabled(level))
			write(level, message);
	}

	/**
	 * Synchronized, like addListener, so the listener list cannot change while it is iterated and
	 * lines written through one logger do not interleave.
	 */
	public synchronized  void write(int level, String message) {

		String formatted = format2(level,
			showName ? name : null, 
			message,
			includeThread);
		
		printStream.println(formatted);
		printStream.flush();

		Iterator i = listeners.iterator();
		while (i.hasNext()) {
			LogListener l = (LogListener)i.next();
			l.onMessage(this, formatted);
		}
	}
	
	/**
	 * Unlike write, always includes thread data, does not flush and notifies no listeners.
	 */
	public static void print(PrintStream printStream, int level, String message) {
		printStream.println(format2(level, null, message, true));
	}

	public static String format3(int level, String name, String message) {
		return format2(level, name, message, true);
	}
	
	/**
	 * Builds lines shaped like [threadId threadName],app=A,version=V,name,timestamp:LEVEL:message;
	 * each leading part is left out when its flag or value is absent.
	 */
	public static String format2(int level, String name, String message, boolean includeThread) {

		StringBuffer buff = new StringBuffer(1024);

		// 1. Write current thread data	

		if (includeThread) {
			Thread thread = Thread.currentThread();
			buff.append("[");
			buff.append(thread.getId());
			buff.append(" ");
			buff.append(thread.getName());
			buff.append("]");
			buff.append(",");
		}
		
		if (appName != null) {
			buff.append("app").append("=").append(appName).append(",");
		}

		if (appVersion != null) {
			buff.append("version").append("=").append(appVersion).append(",");
		}
		
		// 2. Write name, date and other data
		
		if (name != null) {
			buff.append(name);
			buff.append(",");
		}
		
		// A new SimpleDateFormat is made on each call because that class is not safe to share
		// between threads.
		DateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss.SSS");		
		buff.append(formatter.format(Clock.now()));
		
		buff.append(":");
		buff.append(levelName(level));
		buff.append(":");
		
		buff.append(message);
		
		return buff.toString();
	}	

	private static String levelName(int level) {
		switch (level) {
		case JI_LEVEL_INFO :
			return "INFO";
			
		case JI_LEVEL_WARNING :	
			return "WARN";
	
		case JI_LEVEL_ERROR :
			return "ERROR";
			
		case JI_LEVEL_DEBUG :
			return "DEBUG";
			
		case JI_LEVEL_IN :
			return "IN";

		case JI_LEVEL_OUT :
			return "OUT";
			
		case JI_LEVEL_EXEC_TIME :	
			return "EXEC-TIME";
			
		case JI_LEVEL_NESTED :
			return "NESTED";

		case JI_LEVEL_AUTH:
			return "AUTH";
		}

		// Any value that matches none of the level constants falls through to here.
		return "UNKNOWN";
	}
}
