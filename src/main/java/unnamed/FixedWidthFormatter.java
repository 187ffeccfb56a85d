/*
 * Formats a numeric field read from the shared bit source into a StringBuilder. Subclasses decide
 * how the raw value is written and which width number it yields, and this class appends that
 * number zero-padded.
 */
package unnamed;

public abstract class FixedWidthFormatter extends Gs1Writer {
    public abstract void appendValue(StringBuilder builder, int value);

    public abstract int computeWidth(int value);

    public final void formatFixed(StringBuilder builder, int position, int bitCount) {
        // The inherited decoder field is cast to BoundaryChecker, so it must be one here.
        int value = ((BoundaryChecker) this.decoder).extractNumericValue(position, bitCount);
        appendValue(builder, value);
        int width = computeWidth(value);
        // left-pad with zeros to six digits
        int divisor = 100000;
        // Tries divisors 100000 down to 10 and adds a zero for each one larger than the width. For
        // width 42 that gives four zeros then 42, which is 000042, and width 0 gives 000000.
        for (int digit = 0; digit < 5; digit++) {
            if (width / divisor == 0) {
                builder.append('0');
            }
            divisor /= 10;
        }
        builder.append(width);
    }

    public FixedWidthFormatter(BitBuffer source) {
        super(source);
    }
}
