package app.util;

/**
 * A stream of chunks that copies its data directly.
 */
public interface ChunkSource extends DirectCopySource {
}
