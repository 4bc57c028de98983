/*
 * Records an element's name, the prefix before its first colon and its attributes, so XmlWriter
 * can decide whether to write an xmlns declaration for it. The attributes are held either as a
 * String array of name/value pairs or as a List of MetaAttribute, and declaresNamespace searches
 * whichever form is held for an xmlns:prefix name.
 */
package app.util;

import java.util.List;

/**
 * Element info records the name, prefix and attributes of an element being
 * written, so that the namespace declarations of open elements can be checked.
 */
class ElementInfo {
    private String prefix;
    private String name;
    private Object attributes;

    public ElementInfo(String elementName, Object attributes) {
        prefix = XmlWriter.prefixOf(elementName);
        name = elementName;
        this.attributes = attributes;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getName() {
        return name;
    }

    /**
     * True when the name has no prefix, or when the element's own attributes declare its prefix;
     * XmlWriter writes no declaration in either case.
     */
    public boolean needsNamespaceDecl() {
        if (prefix == null) {
            return true;
        }
        return declaresNamespace(prefix);
    }

    public boolean declaresNamespace(String prefix) {
        if (attributes == null) {
            return false;
        }
        String namespaceAttribute;
        if (attributes instanceof String[]) {
            String[] attribs = (String[]) attributes;
            // Only even indexes hold attribute names; the odd ones are their values.
            for (int i = 0; i < attribs.length; i = i + 2) {
                namespaceAttribute = attribs[i];
                if (namespaceAttribute.startsWith("xmlns:")) {
                    if (namespaceAttribute.equals("xmlns:" + prefix)) {
                        return true;
                    }
                }
            }
        } else {
            List attribs = (List) attributes;
            for (int i = 0; i < attribs.size(); i++) {
                namespaceAttribute = ((MetaAttribute) attribs.get(i)).getName();
                if (namespaceAttribute.startsWith("xmlns:")) {
                    if (namespaceAttribute.equals("xmlns:" + prefix)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
