package app.util;

/**
 * Visits the records of an archive listing.
 */
public interface RecordListener {

	/**
	 * @return true to go on with the next record.
	 */
	public boolean printRecord(ArchiveRecord record);

}
