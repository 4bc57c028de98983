package app.util;

import arc.archive.ca.impl.io.ArchiveReader;

/**
 * Task reading the chunks of an entry from an archive reader. Failures are
 * passed to the error handler.
 */
public class ArchiveTask implements CancelableRunnable {

	final Chunk chunk;
	final CancelCheck cancelCheck;
	final ErrorCallback errorHandler;
	final ArchiveReader reader;
	
	public ArchiveTask(ArchiveReader reader, Chunk chunk, CancelCheck cancelCheck,
		ErrorCallback errorHandler) {
		this.reader = reader;
		this.chunk = chunk;
		this.cancelCheck = cancelCheck;
		this.errorHandler = errorHandler;
	}

	@Override
    public void run() {
    	try {
            // Any failure, Errors included, goes to the error handler and is not rethrown.
            ArchiveReader.readChunk(this.reader, this.chunk, this.cancelCheck);
    	} catch (Throwable error) {
    		this.errorHandler.onError(error);
    	}
    }

	@Override
	public void cancel() {
		// Cancelling closes the whole reader, not only this read.
		ArchiveReader.closeReader(reader);
    }

}
