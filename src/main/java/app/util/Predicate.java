/*
 * A condition with no arguments; test reports whether it currently holds.
 */
package app.util;

public interface Predicate {
	boolean test();
}
