/*
 * Appends a bracketed GTIN to a StringBuilder: the "(01)" prefix, a leading 9, four 3-digit blocks
 * read from the decoder, then one check digit.
 */
package unnamed;

public abstract class Gs1Writer
extends ConfigLoader {
    public final void appendGtin(StringBuilder builder, int position) {
        builder.append("(01)");
        int start = builder.length();
        builder.append('9');
        this.appendSerialAndCheck(builder, position, start);
    }

    public final void appendSerialAndCheck(StringBuilder builder, int position, int start) {
        // Each block reads a value of width 10 at offset position + 10 * block; values under 100
        // get leading zeros, so 5 is written as 005 and 42 as 042.
        for (int block = 0; block < 4; ++block) {
            int value = ((BoundaryChecker)this.decoder).extractNumericValue(block * 10 + position, 10);
            if (value / 100 == 0) {
                builder.append('0');
            }
            if (value / 10 == 0) {
                builder.append('0');
            }
            builder.append(value);
        }
        // Check digit over the 13 digits written after the "(01)" prefix
        int sum = 0;
        for (int i = 0; i < 13; ++i) {
            int digit = builder.charAt(i + start) - 48;
            // Even offsets from start weigh 3 and odd ones 1; for 9 followed by twelve zeros the
            // sum is 27, giving check 10 - 7 = 3.
            if ((i & 1) == 0) {
                digit *= 3;
            }
            sum += digit;
        }
        int check = 10 - sum % 10;
        // A sum that is a multiple of 10 yields 10 above, which is written as 0.
        builder.append(check != 10 ? check : 0);
    }

    public Gs1Writer(Config config) {
        super(config);
    }
}
