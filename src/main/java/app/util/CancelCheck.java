package app.util;

/**
 * Tested while a task runs; true means the task should stop.
 */
public interface CancelCheck extends Predicate {
}
