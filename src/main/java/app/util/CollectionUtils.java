/*
 * Null-tolerant emptiness check: a null collection counts as empty.
 */
package app.util;

import java.util.Collection;

public class CollectionUtils {

	
    public static boolean isNotEmpty(Collection collection) {
    	if (collection == null) return false;
    	if (collection.isEmpty()) return false;
    	return true;
    }

}
