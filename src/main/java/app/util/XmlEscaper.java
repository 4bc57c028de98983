package app.util;

/**
 * XmlEscaper scans strings for characters that need escaping before writing
 * them to a text sink. Strings that contain none of these characters are
 * written as they are:
 * <ul>
 * <li> &lt;
 * <li> &gt;
 * <li> &quot;
 * <li> &amp;
 * <li> carriage return
 * <li> characters that are not valid in XML
 * </ul>
 */
public class XmlEscaper {

    /**
     * Escape the specified value for inclusion in an XML stream. Characters are
     * replaced as follows:
     * <ol>
     * <li>&lt; - &amp;lt;</li>
     * <li>&gt; - &amp;gt;</li>
     * <li>&quot; - &amp;#34;</li>
     * <li>&amp; - &amp;#38;</li>
     * <li>carriage return - &amp;#13;</li>
     * <li>Any character that is not valid in XML - the replacement character U+FFFD</li>
     * </ol>
     *
     * @param version  The version of the XML file stream (not used)
     * @param val      The value to be escaped
     * @param sink     The sink receiving the escaped text
     */
    public static void writeEscaped(String version, String val, XmlTextSink sink) {
        if (val == null) {
            return;
        }

        int startIndex = findEscapeIndex(val, 0);
        if (startIndex == -1) {
            sink.write(val);
            return;
        }

        int searchFrom = 0;
        while (startIndex != -1) {
            if (startIndex != searchFrom) {
                // There is something to append
                sink.write(val.substring(searchFrom, startIndex));
            }
            char bad = val.charAt(startIndex);

            switch (bad) {
                case '<':
                    sink.write("&lt;");
                    break;
                case '>':
                    sink.write("&gt;");
                    break;
                case '&':
                    sink.write("&#38;");
                    break;
                case '"':
                    sink.write("&#34;");
                    break;
                case '\r':
                    sink.write("&#13;");
                    break;

                // Reached for other characters findEscapeIndex stops at, such as control bytes;
                // valid ones pass through unchanged and invalid ones become U+FFFD.
                default:
                    if (isValidXmlChar(bad)) {
                        sink.write(String.valueOf(bad));
                    } else {
                        // Bad character replaced with replacement char
                        sink.write("\ufffd");
                    }
            }
            // Each flagged character consumes exactly one position, so a surrogate pair is never
            // split here.
            searchFrom = startIndex + 1;
            startIndex = findEscapeIndex(val, searchFrom);
        }
        // Append anything that needs to be appended
        if (searchFrom < val.length()) {
            sink.write(val.substring(searchFrom));
        }
    }

    /**
     * Finds the next character that needs escaping or is not valid in XML.
     *
     * @param value   The value to be scanned
     * @param offset  The offset within the string to begin the scanning
     * @return the index of the character found, or -1 if there is none
     */
    private static int findEscapeIndex(
            String value, int offset) {
        int index;
        int valueLen = value.length();
        for (index = offset; index < valueLen; index++) {
            char c = value.charAt(index);
            // Control characters 0x00-0x08 are stopped at directly; tab and newline are valid and
            // skipped.
            if (c <= 0x08) {
                return index;
            }
            switch (c) {
                case 0x0D:
                    return index;

                case '"':
                case '&':
                case '<':
                case '>':
                    return index;

                default:
                    if (!isValidXmlChar(c)) {
                        return index;
                    }
                    break;
            }
        }
        return -1;
    }

    /**
     * Tab, newline, carriage return and the ranges 0x20-0xD7FF and 0xE000-0xFFFD are valid. A char
     * cannot exceed 0xFFFF, so the 0x10000-0x10FFFF test never matches.
     */
    public static boolean isValidXmlChar(char c) {
        // Surrogate characters are not checked as pairs; each one is accepted.
        if (Character.isSurrogate(c)) {
            return true;
        }

        switch (c) {
            // The following characters are always legal.
            case 0x09: // tab
            case 0x0A: // new line
            case 0x0D: // Carriage return
                return true;

            default:
                if (c >= 32 && c <= 0xD7FF) {
                    return true;
                }
                if (c >= 0xE000 && c <= 0xFFFD) {
                    return true;
                }
                if (c >= 0x10000 && c <= 0x10FFFF) {
                    return true;
                }
                return false;

        }
    }
}
