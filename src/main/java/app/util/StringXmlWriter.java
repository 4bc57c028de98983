package app.util;

/**
 * Collects the XML in a StringBuffer; the capacity defaults to 1024 when given as 0.
 */
public class StringXmlWriter extends XmlWriter {
	/**
	 * Holding buffer for the generated XML fragment
	 */
	private StringBuffer buffer;

	/**
	 * The initial capacity of the buffer.
	 */
	private int initialCapacity;

	/**
	 * Flag indicating that text is to be discarded
	 */
	private boolean discarding = false;

	public StringXmlWriter() {
		this("UTF-8");
	}

	public StringXmlWriter(int capacity) {
		this("UTF-8", capacity);
	}

	/**
	 * The encoding argument is not passed on; "UTF-8" is always used.
	 */
	public StringXmlWriter(String encoding) {
		this("UTF-8", 0);
	}

	public StringXmlWriter(String encoding, int capacity) {
		super(encoding);
		if (capacity == 0) {
			capacity = 1024;
		}

		this.initialCapacity = capacity;
		buffer = new StringBuffer(capacity);
	}


	/**
	 * Closes every still-open element first, so the result is well nested even if ends were
	 * missed.
	 */
	public String getResult() {
		// Write out any end elements that should have been written to close the document.
		closeAll();
		return buffer.toString();
	}

	@Override
	public void reset() {
		super.reset();
		// Keeps the buffer when it has not grown past the initial capacity; a grown one is
		// replaced so pooled writers do not keep large buffers.
		if (buffer.capacity() <= initialCapacity) {
			buffer.setLength(0);
		} else {
			// Rebuild the buffer - reset the init size
			buffer = new StringBuffer(initialCapacity);
		}
	}

	/**
	 * Buffer is set in every constructor and never nulled here, so this returns false.
	 */
	public boolean isReleased() {
		if (buffer == null) {
			return true;
		}
		return false;
	}

	public void release() {
		// Does nothing by default
	}

	@Override
	protected void finalize() throws Throwable {
		release();
		super.finalize();
	}

	/* Calls the extending class in order to output the XML fragment to an
	 * output deemed suitable
	 */
	@Override
	protected void append(String val) {
		if (discarding) {
			return;
		}

		buffer.append(val);
	}
}
