/*
 * Checks that NameKey orders, compares and hashes by its name alone.
 */
package app.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class NameKeyTest {

	@Test
	void ordersAndComparesByName() {
		NameKey a = new NameKey("a");
		assertTrue(a.compareTo(new NameKey("b")) < 0);
		assertEquals(0, a.compareTo(new NameKey("a")));
		assertEquals(new NameKey("a"), a);
		assertEquals(new NameKey("a").hashCode(), a.hashCode());
		assertNotEquals(new NameKey("b"), a);
		// Only another NameKey can be equal; a String with the same text is not.
		assertNotEquals("a", a);
		// Two null names are equal, so equals must not fail on null.
		assertEquals(new NameKey(null), new NameKey(null));
	}
}
