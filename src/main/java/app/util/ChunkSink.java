package app.util;

/**
 * Sink opened for chunks.
 */
public interface ChunkSink {
}
