package app.util;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.zip.CRC32;

/**
 * A sequence of byte arrays holding the data of one chunk of an archive
 * entry. The byte arrays are treated as one continuous byte range.
 * <P>
 * A chunk flagged as last (see isLast) marks the end of the entry's stream.
 * Chunks are ordered by entry position and then by chunk number.
 */
public class Chunk implements Comparable {

	private long offset; // offset from start of archive
	private Entry entry; // entry owning the chunk
	private long number; // Chunk identifier
	private boolean last; // true if this is final chunk for entry
	private List data; // Data contained in this chunk
	private int length; // Length of content for this chunk
	private int mode; // load mode of the chunk
	private int level; // buffering strategy level
	/**
	 * Only meaningful while crcComputed is true; otherwise it holds zero.
	 */
	private long crc; // CRC32 checksum for chunk contents, if known
	private boolean crcComputed; // If true, crc has been computed

	/**
	 * Constructor for empty chunk created from a Entry
	 * 
	 * @param offset
	 *            position of chunk within overall sequence
	 * @param entry
	 *            the entry that the chunk is being constructed for
	 * @param number
	 *            identity of the chunk within its entry
	 */
	public Chunk(long offset, Entry entry, long number) {
		// A new chunk has no data, length zero, mode zero (unset), level 1 and no checksum. A
		// chunk number of zero makes it the first chunk of its entry.
		this.offset = offset;
		this.entry = entry;
		this.number = number;
		this.data = null;
		this.length = 0;
		this.mode = 0;
		this.last = false;
		this.level = 1;
		this.crcComputed = false;
	}

	/**
	 * Returns position of chunk from the start of the file
	 * 
	 * @return the chunk offset
	 */
	public long getOffset() {
		return this.offset;
	}

	public void setOffset(long offset) {
		this.offset = offset;
	}

	public Entry getEntry() {
		return this.entry;
	}

	public long getNumber() {
		return number;
	}

	/**
	 * Returns true if CRC32 checksum for the chunk has already been computed
	 * 
	 * @return true if checksum has been computed and can be retrieved by calling
	 *         getCrc
	 */
	public boolean isCrcComputed() {
		return crcComputed;
	}

	/**
	 * Returns computed CRC32 checksum
	 * 
	 * @return the checksum for the data content withing the chunk, zero if
	 *         isCrcComputed returns false (checksum was not yet computed).
	 */
	public long getCrc() {
		return crc;
	}

	/**
	 * Sets the CRC32 checksum for the chunk data. The checksum must be generated
	 * externally for the current chunk data.
	 * 
	 * @param crc the checksum value
	 */
	public void setCrc(long crc) {
		this.crcComputed = true;
		this.crc = crc;
	}

	/**
	 * Returns true if this chunk contains data
	 * 
	 * @return false if no data list has been set
	 */
	public boolean hasData() {
		return this.data != null;
	}

	/**
	 * Returns all data for this chunk.
	 * 
	 * @return List of byte array containing the data; bytes beyond length are
	 *         not part of the chunk.
	 */
	public List getData() {
		return this.data;
	}

	/**
	 * Returns number of valid bytes across all byte buffers
	 * 
	 * @return number of bytes in the chunk. The total number of bytes in the 
	 *         underlying byte buffers is equal to or greater than this length.
	 */
	public int getLength() {
		return this.length;
	}

	/**
	 * Sets chunk load mode.
	 * 
	 * @param mode the mode value
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * Returns mode value; zero if not set.
	 * 
	 * @return mode values
	 */
	public int getMode() {
		return this.mode;
	}

	/**
	 * Returns current level for the chunk. Level indicates current buffering
	 * strategy for the chunk content.
	 * 
	 * @return level value for the chunk
	 */
	public int getLevel() {
		return this.level;
	}

	/**
	 * Returns a copy of this chunk which can be set with chunk data and
	 * forwarded to external listeners.
	 * <P>
	 * Data of returned chunk will equal null. Level of the returned chunk
	 * will equal the current level of this chunk.
	 * 
	 * @return matching copy without data.
	 */
	public Chunk copy() {
		// Copy the current chunk (keeping original for source data)
		Chunk copy = new Chunk(this.offset, this.entry, this.number);
		copy.setMode(this.mode);
		copy.setLast(this.last);
		// The copy keeps identity, mode, last flag and level. Data, length and checksum are not
		// carried over, so callers must set them explicitly.
		copy.level = this.getLevel();
		return copy;
	}

	/**
	 * Returns a copy of this chunk whose entry is moved to the specified
	 * position. Data of returned chunk will equal null, so data should be
	 * copied in explicitly.
	 * 
	 * @param position the position of the entry of the returned chunk
	 * @return matching copy with entry position updated and no data.
	 */
	public Chunk copyWithEntry(long position) {
		// Copy the current chunk (keeping original for source data)
		Chunk copy = new Chunk(this.offset, this.entry.withPosition(position),
				this.number);
		// Same as copy, except the entry is replaced by one at the given position. Data, length
		// and checksum are left unset.
		copy.setMode(this.mode);
		copy.setLast(this.last);
		copy.level = this.getLevel();
		return copy;
	}

	/**
	 * Sets chunk data equal to one byte buffer containing specified data.
	 * 
	 * @param level buffering strategy level (0 or higher) of data
	 * @param buffer byte array of data.
	 * @param length number of valid bytes in the buffer; may be less than
	 *            actual data length.
	 */
	public void setBytes(int level, byte[] buffer, int length) {
		// The single buffer becomes the only extent; length may be smaller than buffer.length.
		setChunks(level, ChunkBytes.wrap(new byte[][] { buffer }), length);
	}

	/**
	 * Sets chunk data equal to parameter fields.
	 * 
	 * @param level buffering strategy level (0 or higher) of data
	 * @param extents the list of byte arrays holding chunk content.
	 * @param length number of valid bytes in the buffers.
	 */
	public void setChunks(int level, List extents, int length) {
		this.level = level;
		this.data = extents;
		this.length = length;
		// A checksum of the old data no longer holds.
		this.crcComputed = false;
		this.crc = 0;
	}

	/**
	 * Sets current chunk level and length without touching the data.
	 * 
	 * @param level buffering strategy level
	 * @param length
	 *            number of following bytes
	 */
	public void setLevelLength(int level, int length) {
		this.level = level;
		this.length = length;
	}

	/**
	 * Allocate space to hold data for a single chunk as one byte array.
	 * 
	 * @param level
	 *            buffering strategy level
	 * @param length
	 *            actual length of data, which controls if current data list can
	 *            be reused
	 */
	private void allocate(int level, int length) {
		this.level = level;
		// The outer list is kept only when the length is unchanged. In either case it ends up
		// holding exactly one new array of length bytes.
		if (this.data == null || this.length != length) {
			this.data = new ArrayList(1); // allocate outer level if needed
		}
		this.data.clear();
		this.data.add(new byte[length]);
		this.length = length;
		this.crcComputed = false;
		this.crc = 0;
	}
	
	/**
	 * Allocate data sufficient for the given length then copy bytes into
	 * the buffer.
	 * 
	 * @param level buffering strategy level
	 * @param data the data to copy into allocated space
	 * @param start position in data of the first byte to copy
	 * @param length number of bytes to copy from data
	 */
	public void fill(int level, byte[] data, int start, int length) {
		// The data is copied into a fresh array, so the caller may reuse its own array afterwards.
		allocate(level, length);
		copyInto(0, data, start, length);
	}
	
	/**
	 * Copy bytes from the specified byte array into the first internal buffer.
	 * 
	 * @param start the position in the buffer at which to start placing bytes
	 * @param bytes the array of bytes to be loaded
	 * @param begin the starting position within the array of bytes
	 * @param length the number of bytes to transfer to buffer
	 */
	public void copyInto(int start, byte[] bytes, int begin, int length) {
		// Only the first extent is written. start + length must fit inside it, or System.arraycopy
		// throws IndexOutOfBoundsException.
		System.arraycopy(bytes, begin, this.data.get(0), start, length);
	}
	
	/**
	 * Copies a sequence of bytes out from the current buffers starting at
	 * the specified start position within the buffers and reading across
	 * multiple buffers if the specified number of bytes starting at the 
	 * given start position will pass-over a buffer edge.
	 * 
	 * @param start the start position within the chunk data
	 * @param bytes the array into which bytes are to be copied
	 * @param begin the position in the bytes buffer at which to begin adding
	 *            bytes; this will typically be zero.
	 * @param length the number of bytes to copy out from the source buffers
	 * @throws AssertionError if an attempt is made to read past the last byte
	 *         in the available buffers.
	 */
	public void copyOut(int start, byte[] bytes, int begin, int length) {
		// Walks extents by their full array lengths. Example: with extents of 4 and 6 bytes, start
		// 5 lands at offset 1 of the second extent.
		int skip = start;
		int nextExtent = 0;
		// Locate start position within the current buffers
		byte[] src = (byte[])this.data.get(nextExtent++);
		// A start past every extent makes data.get throw IndexOutOfBoundsException before any byte
		// is copied.
		while (skip >= src.length) {
			skip -= src.length;
			src = (byte[])this.data.get(nextExtent++);
		}
		// Position computed; begin copying out desired byte sequence
		int offset = skip;
		int bytesCopied = 0; // track how much of requested byte range is retrieved
		while (bytesCopied < length) {
			int bytesToCopy = length - bytesCopied;
			// Clamps the copy to the end of the current extent. Example: extents of 4 and 6, start
			// 2, length 4 gives 2 bytes from the first and 2 from the second.
			if (offset + bytesToCopy > src.length) {
				bytesToCopy = src.length - offset;
			}
			System.arraycopy(src, offset, bytes, begin, bytesToCopy);
			bytesCopied += bytesToCopy;
			// Copy out source buffer; length not yet satisfied
			if (bytesCopied < length) {
				// When nextExtent equals the list size, there is no extent left to continue from.
				if (nextExtent == this.data.size()) {
					throw new AssertionError(
					"Attempt to read past end of chunks");
				}
				offset = 0;
				begin += bytesToCopy;
				src = (byte[])this.data.get(nextExtent++);
			}
		}
	}

	/**
	 * Write data for this chunk to the provided output stream.
	 * 
	 * @param stream the output stream to receive a copy of the Chunk
	 * @return length of the chunk
	 * @throws IOException if writing to the stream fails.
	 */
	public int writeTo(OutputStream stream) throws IOException {
		// At most getLength bytes are written in total, so bytes past the length in the last
		// extents are skipped. Example: length 10 over two 8-byte extents writes 8, then 2, then
		// zero for any later extent.
		int length = getLength();
		int bytesRemaining = length;
		Iterator iterator = this.data.iterator();
		while (iterator.hasNext()) {
			byte[] bytes = (byte[]) iterator.next();
			int bytesToWrite = bytesRemaining;
			if (bytesToWrite > bytes.length)
				bytesToWrite = bytes.length;
			stream.write(bytes, 0, bytesToWrite);
			bytesRemaining -= bytesToWrite;
		}
		return length;
	}
	
	/**
	 * Computes and returns CRC32 checksum for chunk content. Checksum
	 * is calculated on first call then returned directly on subsequent
	 * calls (value is cached).
	 * 
	 * @param crc CRC32 instance used to generate chunk checksum
	 * @return checksum value
	 */
	public long computeCrc(CRC32 crc) {
		// Returns the cached value if computeCrc or setCrc already ran. The CRC32 passed in is
		// only used on the first call.
		if (this.crcComputed)
			return this.crc;
		this.crc = calculateCrc(crc);
		this.crcComputed = true;
		return this.crc;		
	}
	
	/**
	 * Actually creates checksum for chunk content. Should not normally be
	 * invoked directly by caller; use computeCrc which also caches the
	 * content.
	 * 
	 * @param crc a CRC32 instance with a value of zero prior to invocation
	 * @return the checksum value, zero if the chunk has no content
	 */
	public long calculateCrc(CRC32 crc) {
		// An empty chunk returns 0 without touching crc; CRC32 of empty input is also 0.
		if (this.length == 0)
			return 0;
		int bytesRead = getLength();
		Iterator iterator = this.data.iterator();
		while (iterator.hasNext()) {
			byte[] buffer = (byte[]) iterator.next();
			// Uses the same clamping as writeTo, so only the first getLength bytes are summed.
			int bytesToRead = bytesRead;
			if (bytesToRead > buffer.length) bytesToRead = buffer.length;
			crc.update(buffer, 0, bytesToRead);
			bytesRead -= bytesToRead;
		}
		return crc.getValue();		
	}

	/**
	 * Returns true if the ID of this chunk indicates it represents the
	 * start of a entry.
	 * 
	 * @return true if chunk has ID indicating it begins a entry
	 */
	public boolean isFirst() {
		// Chunk number zero always marks the start of an entry.
		return this.number == 0;
	}

	/**
	 * Returns true if this chunk represents the end of a stream.
	 * 
	 * @return true if this is the last chunk in a entry
	 */
	public boolean isLast() {
		return this.last;
	}

	/**
	 * Returns true if this is the first chunk of an entry and holds no data.
	 * 
	 * @return true if current Chunk is an empty first chunk
	 */
	public boolean isEndMarker() {
		// An end marker is chunk number zero with length zero; the last flag is not consulted.
		if (!isFirst()) {
			return false;
		}
		if (length == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Sets the last flag to indicate the chunk is the final one in the stream.
	 * 
	 * @param last true sets last flag to indicate final chunk in entry
	 */
	public void setLast(boolean last) {
		this.last = last;
	}

	/**
	 * Compares this chunk with another chunk. Chunks are ordered in ascending
	 * order by entry and then chunk number.
	 * 
	 * @param other the chunk to compare against this Chunk
	 * @return -1 if current chunk comes before the parameter; zero if the chunks
	 *         are equivalent, +1 if parameter chunk comes after the other chunk
	 */
	public int compareWith(Chunk other) {
		// Orders by entry position first, then chunk number. Example: entry 100 chunk 5 sorts
		// before entry 200 chunk 0.
		int result = this.getEntry().compareWith(other.getEntry());
		if (result != 0)
			return result;
		if (getNumber() < other.getNumber()) {
			return -1;
		} else if (getNumber() > other.getNumber()) {
			return +1;
		} else
			return 0;
	}

	@Override
	public String toString() {
		return "[E=" + this.entry.getPosition() + ", ID=" + this.number + "]: last=" + isLast()
				+ " length=" + getLength();
	}

	@Override
	public Object clone() {
		// Returns a data-less copy built by copy(); Object.clone is not called.
		return copy();
	}

	@Override
	public int compareTo(Object other) {
		// Throws ClassCastException if other is not a Chunk.
		return compareWith((Chunk) other);
	}

}
