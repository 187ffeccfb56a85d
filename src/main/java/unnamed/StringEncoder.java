/*
 * Singleton ValueEncoder for strings: it casts the value to String and adds it to the
 * ValueEncoderContext, so a value that is not a String fails with ClassCastException.
 */
package unnamed;

import java.io.IOException;

public final class StringEncoder implements ValueEncoder {
    public static final StringEncoder INSTANCE = new StringEncoder();

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        String str = (String) obj;
        ValueEncoderContext context = (ValueEncoderContext) obj2;
        DefaultEncoder defaultEncoder = EncoderRegistry.defaultEncoder;
        context.add(str);
    }
}
