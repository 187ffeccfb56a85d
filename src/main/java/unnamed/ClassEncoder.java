/*
 * A singleton Converter. Its static initializer creates the one instance and passes
 * PayUtils2.build a nested chain of ConverterType properties keyed 1, 2 and 3, each with
 * ConverterDefault.DEFAULT.
 */
package unnamed;

public final class ClassEncoder implements Converter {
    public static final ClassEncoder INSTANCE;

    static {
        ClassEncoder classEncoder = new ClassEncoder();
        INSTANCE = classEncoder;
        PayUtils2.build(PayUtils2.withProperty(ConverterType.class, PayUtils2.withTag(PayUtils2.withProperty(ConverterType.class, PayUtils2.withTag(PayUtils2.withProperty(ConverterType.class, new ConverterKey(1, ConverterDefault.DEFAULT)), 2, ConverterDefault.DEFAULT)), 3, ConverterDefault.DEFAULT)));
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        // The first argument is handed to PayUtils2.checkValue before anything else is done with
        // it.
        PayUtils2.checkValue(obj);
        ConversionContext context = (ConversionContext) obj2;
        throw null;
    }
}
