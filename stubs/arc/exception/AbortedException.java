/*
 * Stand-in for the maker's arc.exception.AbortedException, which cannot be had:
 * an unchecked exception thrown when a copy is aborted.
 */
package arc.exception;

public class AbortedException extends RuntimeException {

	public AbortedException() {
		super("Aborted");
	}

}
