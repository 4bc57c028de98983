package app.example;

import app.util.ArchiveRecord;
import app.util.ArchiveStream;
import app.util.CancelCheck;
import app.util.Chunk;
import app.util.ChunkListener;
import app.util.ChunkSink;
import app.util.ChunkWriter;
import app.util.Entry;
import app.util.EntryStore;
import app.util.RecordPrinter;
import app.util.StreamUtils;
import arc.archive.ca.impl.io.ArchiveReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Cuts file IN into chunks, reads them back as an archive entry, prints its
 * listing line and copies the entry's stream to file OUT.
 */
public class Example {

	/**
	 * Exits with status 2 unless exactly two arguments are given.
	 */
	public static void main(String[] args) throws Exception {
		if (args.length != 2) {
			System.err.println("usage: Example IN OUT");
			System.exit(2);
		}
		// Made absolute so getParent names a directory even when IN is a bare file name.
		File in = new File(args[0]).getAbsoluteFile();
		Entry entry = new Entry(0, new EntryStore(in.getParent()), in.getName(), in.length());

		// Cut the file into chunks of at most 64 KiB, collected in archive order
		List chunks = new ArrayList();
		ChunkWriter writer = new ChunkWriter(0, entry, 65536);
		writer.setListener(new ChunkListener() {
			public void onSink(ChunkSink sink) {
			}

			public void onChunk(Chunk chunk) {
				chunks.add(chunk);
			}

			// The cancel check is ignored, so every chunk is kept.
			public void onChunk(Chunk chunk, CancelCheck check) {
				onChunk(chunk);
			}
		});
		try (InputStream data = new FileInputStream(in)) {
			writer.readFrom(data);
		}
		// The list is handed to ArchiveReader below, so all writing ends here first.
		writer.close();

		// Read the entry back from the archive
		ArchiveStream stream = new ArchiveReader(chunks).nextEntry();
		// Listed as record 1; anything that is not a directory is shown as "file".
		new RecordPrinter().printRecord(new ArchiveRecord(1, stream.getDisplayName(),
				stream.getSize(), stream.isDirectory() ? "directory" : "file"));
		try (InputStream data = stream.openStream(); OutputStream out = new FileOutputStream(args[1])) {
			StreamUtils.copy(data, out);
		}
	}

}
