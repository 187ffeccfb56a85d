/*
 * Parses a run of ASCII digits in text from start up to limit, returning the value and the index
 * just past the last digit. Signs are not accepted.
 */
package unnamed;

public final class ParsedInt {
    public final long value;
    public final int endIndex;

    public ParsedInt(long value, int endIndex) {
        this.value = value;
        this.endIndex = endIndex;
    }

    public static ParsedInt parse(int start, int limit, String text) {
        // Returns null for an empty range, a non-digit first character, or a value above
        // Integer.MAX_VALUE. For example, "12a" parsed from 0 to 3 gives value 12 with endIndex 2.
        if (start >= limit) return null;

        long value = 0;
        int index = start;

        while (index < limit) {
            int ch = text.charAt(index);

            if (ch < '0' || ch > '9') break;

            value = value * 10 + (ch - '0');

            // 限制范围
            if (value > Integer.MAX_VALUE) return null;

            index++;
        }

        if (index == start) return null;

        return new ParsedInt(value, index);
    }
}
