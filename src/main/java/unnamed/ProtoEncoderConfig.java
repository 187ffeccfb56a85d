/*
 * Converter singleton whose class initializer builds a descriptor for ConverterType from a key
 * numbered 1 plus tags 2, 3 and 4, each paired with ConverterDefault.DEFAULT.
 */
package unnamed;

public final class ProtoEncoderConfig implements Converter {
    public static final ProtoEncoderConfig INSTANCE = new ProtoEncoderConfig();

    static {
        Class<ConverterType> type = ConverterType.class;
        PayUtils2.buildDescriptor(PayUtils2.withProperty(type, PayUtils2.withTag(PayUtils2.withProperty(type, PayUtils2.withTag(PayUtils2.withProperty(type, PayUtils2.withTag(PayUtils2.withProperty(type, new ConverterKey(1, ConverterDefault.DEFAULT)), 2, ConverterDefault.DEFAULT)), 3, ConverterDefault.DEFAULT)), 4, ConverterDefault.DEFAULT)));
    }

    @Override
    public final void write(Object value, Object context) {
        PayUtils2.checkNotNull(value);
        ConversionContext conversionContext = (ConversionContext) context;
        throw null;
    }
}
