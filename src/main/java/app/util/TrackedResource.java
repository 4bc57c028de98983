/*
 * Record of one open resource kept by ResourceTracker: its id, key, the resource, the open time in
 * milliseconds and the stack captured when it was opened.
 */
package app.util;

class TrackedResource {
	
	private long id;
	private Object key;
	private Object resource;
	private long time;
	
	private StackTraceElement[] stack;
	
	public TrackedResource(long id, Object key, Object resource) {
		this.id = id;
		this.key = key;
		this.resource = resource;
		this.time = System.currentTimeMillis();
		
		this.stack = StackTraces.current();	
	}

}
