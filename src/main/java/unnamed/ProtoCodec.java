/*
 * Singleton Converter whose static initializer builds entries keyed by ConverterType through
 * PayUtils2 helpers. The entries use ConverterKey numbers 1 and 2 with the default encoding, and
 * the result is passed to PayUtils2.consume.
 */
package unnamed;

public final class ProtoCodec implements Converter {
    public static final ProtoCodec INSTANCE = new ProtoCodec();

    static {
        Class<ConverterType> fieldType = ConverterType.class;
        Class<ConverterType> aliasType = ConverterType.class;
        ConverterDefault encoding = ConverterDefault.DEFAULT;
        PayUtils2.consume(PayUtils2.withEntry(aliasType,
                PayUtils2.nextKey(PayUtils2.withEntry(fieldType, new ConverterKey(1, encoding)), 2, encoding)));
    }

    @Override
    public final void write(Object value, Object outputOrContext) {
        // Checks the value through PayUtils2.requireValue before the second argument is cast to
        // ConversionContext.
        PayUtils2.requireValue(value);
        ConversionContext context = (ConversionContext) outputOrContext;
        throw null;
    }
}
