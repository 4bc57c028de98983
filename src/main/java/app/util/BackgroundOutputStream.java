package app.util;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Writes each buffer to the wrapped stream on a background thread while the
 * caller fills the next one. One write is in flight at a time: a write waits
 * for the one before it, and the caller must leave an array untouched until
 * its next write or finish. A failure in the background is thrown from the
 * next write or from finish.
 */
public class BackgroundOutputStream extends OutputStream {

	private OutputStream out;

	/** True to close the wrapped stream when finished */
	private boolean closeWhenFinished;

	private ExecutorService writer;

	/** The write in flight, if any */
	private Future pending;

	public BackgroundOutputStream(OutputStream out, boolean closeWhenFinished) {
		this.out = out;
		this.closeWhenFinished = closeWhenFinished;
		// A daemon thread, so an unfinished stream does not keep the JVM running.
		this.writer = Executors.newSingleThreadExecutor(task -> {
			Thread thread = new Thread(task, "background-output");
			thread.setDaemon(true);
			return thread;
		});
	}

	@Override
	public void write(int value) throws IOException {
		// A new array each call, because the background write still reads it after this returns.
		write(new byte[] { (byte) value }, 0, 1);
	}

	@Override
	public void write(byte[] bytes, int offset, int length) throws IOException {
		// Waits for the previous write first, so writes reach the wrapped stream in order and only
		// one is queued.
		awaitPending();
		// Only the array reference is kept; its bytes are read when the task runs.
		this.pending = this.writer.submit(() -> {
			this.out.write(bytes, offset, length);
			return null;
		});
	}

	/**
	 * Waits for the last write and ends the thread.
	 *
	 * @param flush true to flush the wrapped stream after the last write.
	 */
	public void finish(boolean flush) throws IOException {
		try {
			awaitPending();
			if (flush) this.out.flush();
		} finally {
			// Shut down and closed even when the last write failed.
			this.writer.shutdown();
			if (this.closeWhenFinished) this.out.close();
		}
	}

	private void awaitPending() throws IOException {
		Future last = this.pending;
		// A failure is reported once.
		this.pending = null;
		if (last == null) return;
		try {
			last.get();
		} catch (ExecutionException x) {
			if (x.getCause() instanceof IOException) throw (IOException) x.getCause();
			// Other causes are wrapped, so callers only ever see IOException.
			throw new IOException(x.getCause());
		} catch (InterruptedException x) {
			// Restores the interrupt flag before reporting the interruption as an IO failure.
			Thread.currentThread().interrupt();
			throw new InterruptedIOException();
		}
	}

}
