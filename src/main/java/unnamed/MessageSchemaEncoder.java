/*
 * Converter singleton whose static block uses PayUtils2 to build a descriptor on ConverterType
 * from a ConverterKey with id 1, then tags 2 and 3, all with the default encoding.
 */
package unnamed;

public final class MessageSchemaEncoder implements Converter {
    public static final MessageSchemaEncoder INSTANCE = new MessageSchemaEncoder();

    static {
        Class<ConverterType> first = ConverterType.class;
        Class<ConverterType> second = ConverterType.class;
        Class<ConverterType> third = ConverterType.class;
        ConverterDefault encoding = ConverterDefault.DEFAULT;
        // The nesting runs from the inside out: key 1 goes on the first type, tag 2 on the second,
        // tag 3 on the third, and build takes the outermost result.
        PayUtils2.build(PayUtils2.annotate(third, PayUtils2.withTag(PayUtils2.annotate(second, PayUtils2.withTag(PayUtils2.annotate(first, new ConverterKey(1, encoding)), 2, encoding)), 3, encoding)));
    }

    @Override
    public final void write(Object value, Object context) {
        PayUtils2.check(value);
        ConversionContext conversionContext = (ConversionContext)context;
        throw null;
    }
}
