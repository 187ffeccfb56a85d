/*
 * Singleton Converter. Loading the class builds a map from ConverterType to a nested map, made
 * from ConverterType mapped to ConverterKey(1, DEFAULT) with argument 2, and passes it to
 * PayUtils2.copyUnmodifiedDiscard.
 */
package unnamed;

public final class EncoderRegistrar implements Converter {
    public static final EncoderRegistrar INSTANCE = new EncoderRegistrar();

    @Override
    public final void encode(Object value, Object context) {
        PayUtils2.castNullAny(value);
        ConversionContext conversionContext = (ConversionContext) context;
        throw null;
    }

    static {
        Class cls = ConverterType.class;
        PayUtils2.copyUnmodifiedDiscard(PayUtils2.singletonMap(cls, PayUtils2.createWithMap(PayUtils2.singletonMap(cls, new ConverterKey(1, ConverterDefault.DEFAULT)), 2, ConverterDefault.DEFAULT)));
    }
}
