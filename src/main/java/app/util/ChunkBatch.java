package app.util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Entry writing handler which accumulates entries then writes them to an
 * archive in batches, and writes the closing trailer.
 */
public class ChunkBatch {

	private ArchiveWriter archive;

	/** Entries waiting to be written */
	private List pending;
	private int maxPending;
	private long lastOffset;

	/**
	 * Default constructor
	 * 
	 * @param archive to which entries will be written
	 * @param pending number of entries to buffer
	 */
	public ChunkBatch(ArchiveWriter archive, int pending) {
		this.archive = archive;
		this.pending = new LinkedList();
		this.maxPending = pending;
		// -1 until the first batch is reserved. Each reservation receives the previous offset, and
		// the trailer records the latest one.
		this.lastOffset = -1; // Updated each time a batch is reserved
	}

	public synchronized void add(Entry entry, long position, long size, long checksum)
			throws IOException {
		// Flushing before the add keeps at most maxPending entries pending.
		if (this.pending.size() == this.maxPending) {
			flushPending();
		}
		this.pending.add(new PendingEntry(entry, position, size, checksum));
	}

	public synchronized void flushPending() throws IOException {
		if (this.pending.isEmpty()) return; // no entries to flush
		writeEntries();
		// Cleared only after writing succeeds; on failure the entries stay pending.
		this.pending.clear();
	}

	public synchronized void flushAndWrite(long position, long checksum) throws IOException {
		flushPending();
		writeTrailer(position, checksum);
	}

	private void writeEntries() throws IOException {
		// Encode all names and determine the batch size
		int batchLength = 0;
		List names = new ArrayList(this.pending.size());
		for (Iterator iterator = this.pending.iterator(); iterator.hasNext();) {
			PendingEntry pending = (PendingEntry) iterator.next();
			NameBytes name = new NameBytes(pending.getEntry().getStore(),
					pending.getEntry().getName());
			names.add(name);
			// Each record is a 40-byte header plus its name bytes. Example: a 5-byte path and a
			// 7-byte name take 52 bytes.
			batchLength = batchLength + 20 + 20 + name.totalLength();
		}

		// Reserve space in the file for the batch
		this.lastOffset = this.archive.reserveEntries(names.size(),
				batchLength, this.lastOffset);

		// Write entries and names to the output archive
		byte[] bytes = new byte[20 + 20];
		// Keeps names aligned with pending, which is walked in the same order.
		int index = 0;
		for (Iterator iterator = this.pending.iterator(); iterator.hasNext();) {
			PendingEntry entry = (PendingEntry) iterator.next();
			Entry base = entry.getEntry();
			long position = entry.getOffset();
			long size = entry.getLength();
			NameBytes name = (NameBytes) names.get(index++);
			// Header layout: entry position at 0, offset at 8, size at 16, checksum at 24, path
			// length at 32, name length at 36.
			ByteUtil.writeLong(bytes, 0, base.getPosition());
			ByteUtil.writeLong(bytes, 8, position);
			ByteUtil.writeLong(bytes, 16, size);
			ByteUtil.writeLong(bytes, 24, entry.getCrc());
			ByteUtil.writeInt(bytes, 32, name.pathLength());
			ByteUtil.writeInt(bytes, 36, name.nameLength());
			archive.writeBuffer(bytes, 0, bytes.length);
			// With no store, no path bytes are written and the length field is 0.
			if (name.getPath() != null) {
				archive.writeBuffer(name.getPath(), 0, name.pathLength());
			}
			archive.writeBuffer(name.getName(), 0, name.nameLength());
		}
	}

	private void writeTrailer(long position, long checksum) throws IOException {
		// Trailer of three longs: last batch offset, position and checksum.
		byte[] bytes = new byte[8 + 8 + 8];
		ByteUtil.writeLong(bytes, 0, this.lastOffset);
		ByteUtil.writeLong(bytes, 8, position);
		ByteUtil.writeLong(bytes, 16, checksum);
		this.archive.writeBytes(bytes, 0, bytes.length);
	}

}
