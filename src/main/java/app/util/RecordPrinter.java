package app.util;

import arc.archive.ca.ArchiveStrings;

/**
 * Simple implementation of interface RecordListener that prints a brief
 * listing of every record with no option for further selection.
 */
public class RecordPrinter implements RecordListener {

	private long count;
	private long total;

	/**
	 * Process a single record during an archive listing
	 * 
	 * @param record
	 *            the record being visited
	 * @return always true, so that the next record in the archive is processed
	 */
	@Override
	public boolean printRecord(ArchiveRecord record) {
		long number = record.getNumber();
		String entry = record.getName();
		long size = record.getSize();
		String kind = record.getKind();
		// Columns are built left to right from the number, kind and size, each padded to a fixed
		// width. The entry name goes last and is not padded. A null kind prints as an empty
		// column.
		String text = "";
		// Record Number: 7 characters wide
		text = ArchiveStrings.padField(text, Long.toString(number), 7);
		// Entry Type: 32 characters wide
		kind = kind == null ? "" : kind;
		text = ArchiveStrings.padField(text, kind, 32);
		// Size: 8 characters, 10 units
		text = ArchiveStrings.padField(text, String.valueOf(ByteFormatter
				.scaleValue(size)), 8);
		text = ArchiveStrings.padField(text, ByteFormatter.unitName(size), 10);
		text += entry;
		System.out.println(text);
		count++;
		// Running sum of record sizes, returned by getTotal. count and total only ever grow.
		this.total += record.getSize();
		return true;
	}

	/**
	 * Total number of entries visited during the listing
	 * 
	 * @return a count of records processed
	 */
	public long getCount() {
		return count;
	}

	/**
	 * Sum of getSize over every record printed so far; zero before any record.
	 */
	public long getTotal() {
		return total;
	}

}
