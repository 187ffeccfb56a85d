/*
 * Singleton Converter whose static initializer builds three nested singleton maps keyed by
 * ConverterType, tagged 1 innermost up to 3 outermost, all with the DEFAULT encoding, and passes
 * them to copyUnmodifiedDiscard without keeping the result.
 */
package unnamed;

public final class ProtoEncoder
implements Converter {
    public static final ProtoEncoder INSTANCE = new ProtoEncoder();

    static {
        ConverterDefault encoding = ConverterDefault.DEFAULT;
        PayUtils2.copyUnmodifiedDiscard(PayUtils2.singletonMap(ConverterType.class, PayUtils2.createWithMap(PayUtils2.singletonMap(ConverterType.class, PayUtils2.createWithMap(PayUtils2.singletonMap(ConverterType.class, new ConverterKey(1, encoding)), 2, encoding)), 3, encoding)));
    }

    @Override
    public final void write(Object value, Object target) {
        PayUtils2.castNullAny(value);
        ConversionContext context = (ConversionContext)target;
        throw null;
    }
}
