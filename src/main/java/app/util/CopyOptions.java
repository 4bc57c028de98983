package app.util;

/**
 * Per-copy settings for StreamUtils; the defaults are its own.
 */
public class CopyOptions {

	public boolean largeCopyEnabled = true;
	/**
	 * -1 means no threshold is set; see hasLargeCopyThreshold.
	 */
	public long largeCopyThreshold = -1;
	public long bufferSize = 512;
	public long maxBufferSize = Long.MAX_VALUE;

	public boolean hasLargeCopyThreshold() {
		return this.largeCopyThreshold != -1;
	}

}
