/*
 * Singleton Converter. Its class initializer uses PayUtils2 to build ConverterType maps nested
 * three levels deep, numbered 1, 2 and 3 from the inside out, each with ConverterDefault.DEFAULT,
 * once when the class is first loaded.
 */
package unnamed;

public final class MessageSchemaInstaller implements Converter {
    public static final MessageSchemaInstaller INSTANCE = new MessageSchemaInstaller();

    static {
        PayUtils2.copyUnmodifiedDiscard(PayUtils2.singletonMap(ConverterType.class, PayUtils2.createWithMap(PayUtils2.singletonMap(ConverterType.class, PayUtils2.createWithMap(PayUtils2.singletonMap(ConverterType.class, new ConverterKey(1, ConverterDefault.DEFAULT)), 2, ConverterDefault.DEFAULT)), 3, ConverterDefault.DEFAULT)));
    }

    @Override
    public final void write(final Object target, final Object context) {
        PayUtils2.castNullAny(target);
        final ConversionContext conversionContext = (ConversionContext) context;
        throw null;
    }
}
