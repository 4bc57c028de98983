/*
 * Wraps a name so it can serve as a map key and be sorted. Equality goes through StringUtil.equal,
 * while hashCode and compareTo call the name's own methods, so those two need a non-null name, and
 * compareTo needs a NameKey argument.
 */
package app.util;

public class NameKey implements Comparable {
    private String name;

    public NameKey(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof NameKey) {
            return StringUtil.equal(name, ((NameKey) obj).name);
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        return name;
    }

    public int compareToName(NameKey k) {
        return name.compareTo(k.name);
    }

    @Override
    public int compareTo(Object obj) {
        return compareToName((NameKey) obj);
    }
}
