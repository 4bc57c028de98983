/*
 * Passes read failures to the ChunkStream, whose fail wakes waiting readers so their next read
 * throws an IOException.
 */
package app.util;

class ErrorHandler implements ErrorCallback {
	
	final ChunkStream task;
	final ArchiveStream owner;
	
	ErrorHandler(ArchiveStream owner, ChunkStream task) {
		this.owner = owner;
		this.task = task;
	}
	
	@Override
	public void onError(Throwable error) { 
		if (this.task != null) this.task.fail(error);
	}

}
