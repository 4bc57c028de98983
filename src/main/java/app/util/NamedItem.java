/*
 * Holds a single name, read through getName; the class never assigns it.
 */
package app.util;

public class NamedItem {
    private String name;

    public String getName() {
        return name;
    }

}
