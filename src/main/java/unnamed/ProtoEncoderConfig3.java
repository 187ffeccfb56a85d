/*
 * Converter whose class initializer builds a seven-level nested map keyed by ConverterType.class,
 * with keys 1 to 7 and ConverterDefault.DEFAULT, and passes it to PayUtils2.copyUnmodifiedDiscard
 * without keeping a result. write passes its value to PayUtils2.castNullAny and then throws.
 */
package unnamed;

public final class ProtoEncoderConfig3 implements Converter {
    public static final ProtoEncoderConfig3 instance = new ProtoEncoderConfig3();

    static {
        // Class initialization runs this block after instance is created, since instance is
        // declared above it.
        ConverterDefault converterDefault = ConverterDefault.DEFAULT;
        // Nested registration of ConverterType with keys 1 to 7
        PayUtils2.copyUnmodifiedDiscard(
                PayUtils2.singletonMap(ConverterType.class, PayUtils2.createWithMap(
                PayUtils2.singletonMap(ConverterType.class, PayUtils2.createWithMap(
                PayUtils2.singletonMap(ConverterType.class, PayUtils2.createWithMap(
                PayUtils2.singletonMap(ConverterType.class, PayUtils2.createWithMap(
                PayUtils2.singletonMap(ConverterType.class, PayUtils2.createWithMap(
                PayUtils2.singletonMap(ConverterType.class, PayUtils2.createWithMap(
                PayUtils2.singletonMap(ConverterType.class, new ConverterKey(1, converterDefault)),
                2, converterDefault)), 3, converterDefault)), 4, converterDefault)), 5, converterDefault)),
                6, converterDefault)), 7, converterDefault)));
    }

    @Override
    public final void write(Object obj, Object obj2) {
        PayUtils2.castNullAny(obj);
        ConverterContext context = (ConverterContext) obj2;
        throw null;
    }
}
