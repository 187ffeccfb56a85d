/*
 * Converter singleton whose static initializer nests ConverterKey entries tagged 1 to 4 under
 * ConverterType.class and passes the result to PayUtils2.copyUnmodifiedDiscard.
 */
package unnamed;

public final class DescriptorSerializer implements Converter {
    public static final DescriptorSerializer INSTANCE = new DescriptorSerializer();
    static {
        Class<ConverterType> cls = ConverterType.class;

        ConverterDefault fieldKey = ConverterDefault.DEFAULT;
        // The innermost key has tag 1. Each createWithMap call wraps the map before it with the
        // next tag, ending at 4.
        PayUtils2.copyUnmodifiedDiscard(PayUtils2.singletonMap(ConverterType.class, PayUtils2.createWithMap(PayUtils2.singletonMap(cls, PayUtils2.createWithMap(PayUtils2.singletonMap(cls, PayUtils2.createWithMap(PayUtils2.singletonMap(cls, new ConverterKey(1, fieldKey)), 2, fieldKey)), 3, fieldKey)), 4, fieldKey)));
    }

    @Override
    public final void write(Object value, Object writer) {
        PayUtils2.castNullAny(value);
        ConversionContext node = (ConversionContext) writer;
        throw null;
    }
}
