/*
 * Fallback Converter that rejects every value. encode throws EncodingException naming the value's
 * canonical class, so a type without a registered encoder fails at once.
 */
package unnamed;

public final class MissingEncoder implements Converter {
    public static final MissingEncoder INSTANCE = new MissingEncoder();

    @Override
    public final void encode(Object obj, Object obj2) {
        ConverterContext context = (ConverterContext) obj2;
        throw new EncodingException("Couldn't find encoder for type ".concat(String.valueOf(obj.getClass().getCanonicalName())));
    }
}
