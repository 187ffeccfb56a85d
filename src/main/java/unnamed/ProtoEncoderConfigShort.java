/*
 * Converter whose class initializer builds a three-level nested map keyed by ConverterType.class,
 * with keys 1 to 3 and ConverterDefault.DEFAULT, and passes it to PayUtils2.copyUnmodifiedDiscard
 * without keeping a result. encode passes its value to PayUtils2.castNullAny and then throws.
 */
package unnamed;

public final class ProtoEncoderConfigShort implements Converter {
    public static final ProtoEncoderConfigShort instance = new ProtoEncoderConfigShort();

    static {
        ConverterDefault converterDefault = ConverterDefault.DEFAULT;
        // Nested registration of ConverterType with keys 1 to 3
        PayUtils2.copyUnmodifiedDiscard(
                PayUtils2.singletonMap(ConverterType.class, PayUtils2.createWithMap(
                PayUtils2.singletonMap(ConverterType.class, PayUtils2.createWithMap(
                PayUtils2.singletonMap(ConverterType.class, new ConverterKey(1, converterDefault)),
                2, converterDefault)), 3, converterDefault)));
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        PayUtils2.castNullAny(obj);
        ConverterContext context = (ConverterContext) obj2;
        throw null;
    }
}
