/*
 * Declares no state or behaviour; only its type and identity carry meaning.
 */
package app.util;

public class EmptyMarker {
}
