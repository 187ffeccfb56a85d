/*
 * A stateless Converter whose write always fails, throwing an EncodingException that names the
 * value's class.
 */
package unnamed;

public final class ThrowingEncoder implements Converter {
    public static final ThrowingEncoder INSTANCE = new ThrowingEncoder();

    @Override // unnamed.Converter
    public final void write(Object obj, Object context) {
        ConversionContext conversionContext = (ConversionContext) context;
        ErrorType errorType = ErrorCodes.ERROR;
        // getCanonicalName returns null for anonymous and local classes, so in those cases the
        // message ends in "null".
        throw new EncodingException("Couldn't find encoder for type " + obj.getClass().getCanonicalName());
    }
}
